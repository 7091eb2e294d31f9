package com.ralvatro.tablecard;

import android.app.Activity;
import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.clj.fastble.BleManager;
import com.lzy.okgo.OkGo;
import com.ralvatro.tablecard.bean.PhotoBean;
import com.ralvatro.tablecard.http.TokenInterceptor;
import com.xuexiang.xupdate.XUpdate;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * The application: keeps the open activities and the template gallery (photos), and sets up the
 * HTTP stack (with the token refresh), Bluetooth, the update check and push at start.
 */
public class MainApplication extends Application {
    private static MainApplication instance;
    public List<PhotoBean> photos;
    private List<Activity> activities = new ArrayList<>();

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new TokenInterceptor(this))
                .build();
        OkGo.getInstance().init(this).setOkHttpClient(client);
        BleManager.getInstance().init(this);
        XUpdate.get().init(this);
        JPushInterface.init(this);
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open activity, which closes the app. */
    public void destroyActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
