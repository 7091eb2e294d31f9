/*
 * Logs messages at error level under the app's one tag.
 */
package com.ralvatro.tablecard.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "tablecard";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
