package com.ralvatro.tablecard.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.ralvatro.tablecard.utils.SPUtils;

/**
 * Push alias of the signed-in account: pushes for an account (the projection results) are sent to
 * its alias, the account stored under sp_userId.
 */
public class AliasUitl {
    private static AliasUitl instance;
    private Context context;

    private AliasUitl(Context context) {
        this.context = context.getApplicationContext();
    }

    /** A new instance is made when the application changes (a new process, or a new test application). */
    public static AliasUitl getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AliasUitl(context);
        }
        return instance;
    }

    public void setAlias() {
        String account = (String) SPUtils.getInstance(context).get("sp_userId", "");
        JPushInterface.resumePush(context);
        JPushInterface.setAlias(context, 1, account);
    }

    public void stopPush() {
        JPushInterface.stopPush(context);
    }
}
