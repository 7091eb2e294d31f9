/*
 * Stand-in for XUpdate 2.0-2.1's IUpdateProxy (com.xuexiang.xupdate.proxy.IUpdateProxy), which no registry serves.
 * The running update: the context it was started from, and its download.
 */
package com.xuexiang.xupdate.proxy;

import android.content.Context;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

public interface IUpdateProxy {
    Context getContext();

    void startDownload(UpdateEntity updateEntity, OnFileDownloadListener listener);

    void backgroundDownload();

    void cancelDownload();
}
