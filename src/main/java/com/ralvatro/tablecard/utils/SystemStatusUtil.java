/*
 * Detects a software navigation bar by comparing screen sizes.
 */
package com.ralvatro.tablecard.utils;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.View;

public class SystemStatusUtil {

    /**
     * 是否有虚拟导航栏：屏幕实际高度（或宽度）大于应用可用的高度（或宽度）。
     * StatusBarUtil.setTranslucent 只让内容延伸到状态栏下面，导航栏不遮 view，所以 view 不用改动。
     */
    public static boolean checkDeviceHasNavigationBar(Activity activity, View view) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        // getSize leaves out system decor such as the navigation bar, while getRealSize does not.
        // A bar on the side in landscape shows up in x.
        display.getSize(size);
        display.getRealSize(realSize);
        return realSize.y > size.y || realSize.x > size.x;
    }
}
