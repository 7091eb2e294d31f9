/*
 * Stand-in for XUpdate 2.0-2.1's UpdateDialogActivity (com.xuexiang.xupdate.widget), which no registry serves.
 * The prompt for contexts that are no FragmentActivity: an activity showing the new version in a dialog; "升级"
 * downloads and installs it. It must be declared in the app's manifest.
 */
package com.xuexiang.xupdate.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IPrompterProxy;

public class UpdateDialogActivity extends Activity {
    private static UpdateEntity sUpdateEntity;
    private static IPrompterProxy sPrompterProxy;

    public static void show(Context context, UpdateEntity updateEntity, IPrompterProxy prompterProxy, PromptEntity promptEntity) {
        sUpdateEntity = updateEntity;
        sPrompterProxy = prompterProxy;
        Intent intent = new Intent(context, UpdateDialogActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final UpdateEntity updateEntity = sUpdateEntity;
        final IPrompterProxy prompterProxy = sPrompterProxy;
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("是否升级到" + updateEntity.getVersionName() + "版本？")
                .setMessage(updateEntity.getUpdateContent())
                .setCancelable(!updateEntity.isForce())
                .setPositiveButton("升级", (dialog, which) -> prompterProxy.startDownload(updateEntity, null))
                .setOnDismissListener(dialog -> finish());
        if (!updateEntity.isForce()) {
            builder.setNegativeButton("取消", null);
        }
        builder.show();
    }
}
