/*
 * Stand-in for the JPush Android client API (not served by the registry) and for the push service
 * behind it, which can't be had. It keeps the alias the app sets and, while push is not stopped,
 * delivers a custom message sent to that alias the way the client does: a broadcast
 * ACTION_MESSAGE_RECEIVED carrying EXTRA_MESSAGE, received by the app's manifest receiver.
 * init() connects it to the backend stand-in, which sends the per-card projection results.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ralvatro.standin.BackendStandIn;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static Context appContext;
    private static String alias;
    private static boolean stopped;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        BackendStandIn.pushSink = JPushInterface::deliver;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    /** The push service's side: a message for an alias reaches the app on its main thread. */
    public static void deliver(String toAlias, String message) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appContext != null && !stopped && toAlias != null && toAlias.equals(alias)) {
                appContext.sendBroadcast(new Intent(ACTION_MESSAGE_RECEIVED)
                        .setPackage(appContext.getPackageName())
                        .putExtra(EXTRA_MESSAGE, message));
            }
        });
    }
}
