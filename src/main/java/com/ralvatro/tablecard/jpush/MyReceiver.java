package com.ralvatro.tablecard.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.ralvatro.tablecard.EventBean;
import com.ralvatro.tablecard.constant.Constant;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the push messages (registered in the manifest) and hands each one on as the local
 * broadcast "apply_screens"; the instance CheckedDevFragment registers for that broadcast turns it
 * into the sticky event the fragment's result list waits for.
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Intent local = new Intent("apply_screens");
            local.putExtra(Constant.Jpush_Extras, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
            LocalBroadcastManager.getInstance(context).sendBroadcast(local);
        } else if ("apply_screens".equals(intent.getAction())) {
            EventBus.getDefault().postSticky(new EventBean(Constant.Event_Jpush, intent.getStringExtra(Constant.Jpush_Extras)));
        }
    }
}
