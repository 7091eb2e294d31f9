/*
 * Stand-in for XUpdate 2.0-2.1's OnFileDownloadListener (com.xuexiang.xupdate.service), which no registry serves.
 * Hears a download on the main thread; onCompleted returns true to have the APK installed.
 */
package com.xuexiang.xupdate.service;

import java.io.File;

public interface OnFileDownloadListener {
    void onStart();

    /** progress from 0 to 1; total in bytes. */
    void onProgress(float progress, long total);

    boolean onCompleted(File file);

    void onError(Throwable throwable);
}
