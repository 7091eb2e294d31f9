/*
 * Stand-in for XUpdate 2.0-2.1's DefaultPrompterProxyImpl (com.xuexiang.xupdate.proxy.impl), which no registry
 * serves. Hands a dialog's actions on to the running update.
 */
package com.xuexiang.xupdate.proxy.impl;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IPrompterProxy;
import com.xuexiang.xupdate.proxy.IUpdateProxy;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

public class DefaultPrompterProxyImpl implements IPrompterProxy {
    private final IUpdateProxy updateProxy;

    public DefaultPrompterProxyImpl(IUpdateProxy updateProxy) {
        this.updateProxy = updateProxy;
    }

    @Override
    public void startDownload(UpdateEntity updateEntity, OnFileDownloadListener listener) {
        updateProxy.startDownload(updateEntity, listener);
    }

    @Override
    public void backgroundDownload() {
        updateProxy.backgroundDownload();
    }

    @Override
    public void cancelDownload() {
        updateProxy.cancelDownload();
    }
}
