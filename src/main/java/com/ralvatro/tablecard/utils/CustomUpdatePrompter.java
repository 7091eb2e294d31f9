/*
 * Implements the XUpdate prompter hook. It shows the app's own UpdateDialog when the update
 * proxy's context is a FragmentActivity, and the library's UpdateDialogActivity otherwise. Both
 * receive the proxy wrapped in DefaultPrompterProxyImpl, together with the update and prompt
 * entities.
 */
package com.ralvatro.tablecard.utils;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.ralvatro.tablecard.view.UpdateDialog;
import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.logs.UpdateLog;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;
import com.xuexiang.xupdate.proxy.impl.DefaultPrompterProxyImpl;
import com.xuexiang.xupdate.widget.UpdateDialogActivity;

public class CustomUpdatePrompter implements IUpdatePrompter {
    @Override
    public void showPrompt(UpdateEntity updateEntity, IUpdateProxy updateProxy, PromptEntity promptEntity) {
        //使用自定义的提示流程
        Context context = updateProxy.getContext();
        // Neither dialog can be shown without a context, so the prompt is skipped after the error
        // is logged.
        if (context == null) {
            // 没有context则报错
            UpdateLog.e("showPrompt failed, context is null!");
            return;
        }
        if (context instanceof FragmentActivity) {//使用MD风格的更新弹窗
            UpdateDialog.show(((FragmentActivity) context).getSupportFragmentManager(), updateEntity, new DefaultPrompterProxyImpl(updateProxy), promptEntity);
        } else {//使用Activity更新弹窗
            UpdateDialogActivity.show(context, updateEntity, new DefaultPrompterProxyImpl(updateProxy), promptEntity);
        }
    }
}
