package com.selritec.azero.lib_update;

/**
 * HeadsetDownloader's report: progress in percent, a failure message, or the checked file's path.
 */
public interface HeadsetDownloadCallBack {
    void downloadProgress(int progress);

    void downloadException(String msg);

    void onInstallStart(String filePath);
}
