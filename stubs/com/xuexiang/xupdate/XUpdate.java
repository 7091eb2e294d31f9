/*
 * Stand-in for XUpdate 2.0-2.1 (com.xuexiang.xupdate.XUpdate), which no registry serves. Written from the app's
 * callers: init keeps the application (where downloads are stored and installed from), newBuild starts an update check.
 */
package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;

public class XUpdate {
    private static final XUpdate INSTANCE = new XUpdate();

    private Application application;

    public static XUpdate get() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    Application getApplication() {
        return application;
    }

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }
}
