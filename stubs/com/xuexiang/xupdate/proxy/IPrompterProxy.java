/*
 * Stand-in for XUpdate 2.0-2.1's IPrompterProxy (com.xuexiang.xupdate.proxy.IPrompterProxy), which no registry
 * serves. What an update dialog may do: start the download (listener null: download and install without a
 * dialog), let it go on in the background, or cancel it.
 */
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

public interface IPrompterProxy {
    void startDownload(UpdateEntity updateEntity, OnFileDownloadListener listener);

    void backgroundDownload();

    void cancelDownload();
}
