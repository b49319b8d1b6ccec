/*
 * Reports download progress, a download failure, and the installer's launch.
 */
package com.selritec.azero.lib_update;

/**
 * <p>下载进度回调，在下载线程上调用</p>
 */
public interface DownloadProgressCallBack {
    void downloadException(Exception e);

    void downloadProgress(int progress);

    void onInstallStart();
}
