/*
 * Status codes kept per download key in HeadsetDownloader's status map.
 */
package com.selritec.azero.lib_update;

public interface UpdateStatus {
    int DOWNLOADING = 0;

    int DOWNLOAD_ERROR = 1;

    int UNINSTALL = 2;

    int UN_DOWNLOAD = -1;
}
