/*
 * Stand-in for XUpdate 2.0-2.1's UpdateManager (com.xuexiang.xupdate.UpdateManager), which no registry serves.
 * Written from the app's callers: update() fetches the update url through OkGo, reads the version JSON
 * (VersionCode, VersionName, ModifyContent, DownloadUrl, UpdateStatus) and, when VersionCode is newer than
 * the installed versionCode, hands it to the app's prompter. The download also goes through OkGo into the
 * application's cache dir; the finished APK is offered to the installer through the app's FileProvider
 * (authority <package>.fileprovider).
 */
package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.logs.UpdateLog;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Checks the update url and runs one download: update() fetches the JSON with OkGo, parses it with
 * Gson and calls the prompter only for a higher VersionCode, while startDownload writes the APK to
 * the cache dir and reports to downloadListener until backgroundDownload or cancelDownload clears
 * it. When the download finishes, the APK is installed unless a listener's onCompleted returns
 * false. In this stub the check goes straight through OkGo and Gson, whereas XUpdate sends it
 * through the IUpdateHttpService the app sets on XUpdate and then through its update parser.
 */
public class UpdateManager implements IUpdateProxy {
    private final Context context;
    private final String updateUrl;
    private final IUpdatePrompter updatePrompter;
    private final PromptEntity promptEntity;
    /** Hears the download while a prompt shows it; null once it runs in the background. */
    private volatile OnFileDownloadListener downloadListener;

    private UpdateManager(Builder builder) {
        context = builder.context;
        updateUrl = builder.updateUrl;
        updatePrompter = builder.updatePrompter;
        promptEntity = new PromptEntity(builder.supportBackgroundUpdate);
    }

    @Override
    public Context getContext() {
        return context;
    }

    public void update() {
        OkGo.<UpdateEntity>get(updateUrl).tag(context).execute(new AbsCallback<UpdateEntity>() {
            @Override
            public UpdateEntity convertResponse(okhttp3.Response response) throws Throwable {
                return new Gson().fromJson(response.body().string(), UpdateEntity.class);
            }

            @Override
            public void onSuccess(Response<UpdateEntity> response) {
                UpdateEntity updateEntity = response.body();
                if (updateEntity != null && updateEntity.getVersionCode() > installedVersionCode()) {
                    updatePrompter.showPrompt(updateEntity, UpdateManager.this, promptEntity);
                }
            }

            @Override
            public void onError(Response<UpdateEntity> response) {
                UpdateLog.e("check update failed: " + response.getException());
            }
        });
    }

    private int installedVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    public void startDownload(UpdateEntity updateEntity, OnFileDownloadListener listener) {
        downloadListener = listener;
        final File file = new File(XUpdate.get().getApplication().getCacheDir(), "update_" + updateEntity.getVersionCode() + ".apk");
        OkGo.<File>get(updateEntity.getDownloadUrl()).tag(this).execute(new AbsCallback<File>() {
            @Override
            public void onStart(Request<File, ? extends Request> request) {
                OnFileDownloadListener listener = downloadListener;
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public File convertResponse(okhttp3.Response response) throws Throwable {
                ResponseBody body = response.body();
                long total = body.contentLength();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int percent = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        if (total > 0 && done * 100 / total != percent) {
                            percent = (int) (done * 100 / total);
                            postProgress(percent / 100f, total);
                        }
                    }
                }
                return file;
            }

            @Override
            public void onSuccess(Response<File> response) {
                OnFileDownloadListener listener = downloadListener;
                if (listener == null || listener.onCompleted(response.body())) {
                    install(response.body());
                }
            }

            @Override
            public void onError(Response<File> response) {
                UpdateLog.e("download failed: " + response.getException());
                OnFileDownloadListener listener = downloadListener;
                if (listener != null) {
                    listener.onError(response.getException());
                }
            }
        });
    }

    private void postProgress(final float progress, final long total) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OnFileDownloadListener listener = downloadListener;
                if (listener != null) {
                    listener.onProgress(progress, total);
                }
            }
        });
    }

    private void install(File file) {
        Application application = XUpdate.get().getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(application, application.getPackageName() + ".fileprovider", file),
                        "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        application.startActivity(intent);
    }

    /** The download goes on without the prompt and installs when done. */
    @Override
    public void backgroundDownload() {
        downloadListener = null;
    }

    @Override
    public void cancelDownload() {
        downloadListener = null;
        OkGo.getInstance().cancelTag(this);
    }

    public static class Builder {
        private final Context context;
        private String updateUrl;
        private boolean supportBackgroundUpdate;
        private IUpdatePrompter updatePrompter;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder supportBackgroundUpdate(boolean supportBackgroundUpdate) {
            this.supportBackgroundUpdate = supportBackgroundUpdate;
            return this;
        }

        public Builder updatePrompter(IUpdatePrompter updatePrompter) {
            this.updatePrompter = updatePrompter;
            return this;
        }

        public void update() {
            new UpdateManager(this).update();
        }
    }
}
