/*
 * show stores the XUpdate entities in fields and then shows the fragment. onCreateView reads those
 * fields to fill the text and set which buttons are visible. onClick passes each button's choice
 * to the prompter proxy and, while a download runs, updates tvUpdate from its callbacks. Because
 * the fields are set only in show, the dialog must be opened through show.
 */
package com.ralvatro.tablecard.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ralvatro.tablecard.R;
import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IPrompterProxy;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;

/**
 * The update prompt: the new version and what changed; tvUpdate downloads it with the progress
 * shown, tvBackground (when background update is supported) lets it download on its own, and
 * tvCancel closes the prompt unless the update is forced.
 */
public class UpdateDialog extends DialogFragment implements View.OnClickListener {
    /**
     * These three are set only by show and are read in onCreateView and onClick.
     */
    private UpdateEntity updateEntity;
    private IPrompterProxy prompterProxy;
    private PromptEntity promptEntity;
    private TextView tvUpdate;

    public static void show(FragmentManager fragmentManager, UpdateEntity updateEntity, IPrompterProxy prompterProxy, PromptEntity promptEntity) {
        UpdateDialog dialog = new UpdateDialog();
        dialog.updateEntity = updateEntity;
        dialog.prompterProxy = prompterProxy;
        dialog.promptEntity = promptEntity;
        // The tag names this dialog in the fragment manager.
        dialog.show(fragmentManager, "update_dialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update, container, false);
        ((TextView) view.findViewById(R.id.tvTitle)).setText("发现新版本 " + updateEntity.getVersionName());
        ((TextView) view.findViewById(R.id.tvContent)).setText(updateEntity.getUpdateContent());
        tvUpdate = view.findViewById(R.id.tvUpdate);
        TextView tvBackground = view.findViewById(R.id.tvBackground);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        tvBackground.setVisibility(promptEntity.isSupportBackgroundUpdate() ? View.VISIBLE : View.GONE);
        tvCancel.setVisibility(updateEntity.isForce() ? View.GONE : View.VISIBLE);
        // A forced update cannot be dismissed by Back or an outside touch, and it has no cancel
        // button.
        setCancelable(!updateEntity.isForce());
        tvUpdate.setOnClickListener(this);
        tvBackground.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvUpdate) {
            // Disabled so a second tap cannot start another download. onError turns it back on for
            // a retry.
            tvUpdate.setEnabled(false);
            prompterProxy.startDownload(updateEntity, new OnFileDownloadListener() {
                @Override
                public void onStart() {
                    tvUpdate.setText("下载中 0%");
                }

                @Override
                public void onProgress(float progress, long total) {
                    // progress runs from 0 to 1. For example, 0.456 × 100 is 45.6, which rounds to
                    // 46, so the button shows "下载中 46%".
                    tvUpdate.setText("下载中 " + Math.round(progress * 100) + "%");
                }

                @Override
                public boolean onCompleted(File file) {
                    // Allows state loss, because the download callbacks can arrive after the
                    // activity has saved its state.
                    dismissAllowingStateLoss();
                    return true;
                }

                @Override
                public void onError(Throwable throwable) {
                    tvUpdate.setEnabled(true);
                    tvUpdate.setText("下载失败，重试");
                }
            });
        } else if (id == R.id.tvBackground) {
            // The download goes on without this dialog, which closes right away.
            prompterProxy.backgroundDownload();
            dismissAllowingStateLoss();
        } else if (id == R.id.tvCancel) {
            prompterProxy.cancelDownload();
            dismissAllowingStateLoss();
        }
    }
}
