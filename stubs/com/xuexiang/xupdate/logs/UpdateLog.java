/*
 * Stand-in for XUpdate 2.0-2.1's logger (com.xuexiang.xupdate.logs.UpdateLog), which no registry serves.
 */
package com.xuexiang.xupdate.logs;

import android.util.Log;

public final class UpdateLog {
    private static final String TAG = "XUpdate";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
