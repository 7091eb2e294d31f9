package com.ralvatro.tablecard.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取，值按类型（String、Integer、Boolean）存放。
 */
public class SPUtils {

    private static final String SP_NAME = "tablecard";

    public static volatile SPUtils spUtils;
    private final Context context;
    private final SharedPreferences sp;

    private SPUtils(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Keeps the application context. A new instance is made when the application changes (a new
     * process, or a new test application).
     */
    public static SPUtils getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (spUtils == null || spUtils.context != app) {
            synchronized (SPUtils.class) {
                if (spUtils == null || spUtils.context != app) {
                    spUtils = new SPUtils(app);
                }
            }
        }
        return spUtils;
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /**
     * Returns the stored value of the default's type, or the default when the key is unset.
     */
    public Object get(String key, Object defaultValue) {
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
