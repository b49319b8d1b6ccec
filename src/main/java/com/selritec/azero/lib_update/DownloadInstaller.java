/*
 * Checks a server for a newer app build and installs it. checkoutVerion fetches version.json from
 * baseUrl on a new thread and tells the listener whether the server's version code is higher.
 * start then streams the package to external storage on another thread, reports whole-percent
 * progress, and hands the file to the system installer. oldProgress is shared between progress
 * steps and is reset at the start of each download.
 */
package com.selritec.azero.lib_update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>应用更新：检查版本文件，下载安装包并交给系统安装</p>
 * Every callback runs on the checking or downloading thread.
 */
public class DownloadInstaller {
    private static final String TAG = "DownloadInstaller";

    /**
     * 版本文件和安装包在服务器上的名字，拼接在baseUrl后面
     */
    private static final String VERSION_FILE_NAME = "version.json";
    private static final String APK_FILE_NAME = "azero_mobile.apk";

    /**
     * 安装apk所用的intent type
     */
    private static final String intentType = "application/vnd.android.package-archive";

    private Context mContext;
    private String baseUrl;
    /**
     * 是否强制对方打开“允许安装未知来源”权限
     */
    private boolean isForceGrantUnKnowSource;
    private DownloadProgressCallBack downloadProgressCallBack;
    /**
     * Last percent passed to downloadProgress, so each percent is reported at most once per
     * download.
     */
    private int oldProgress;

    public DownloadInstaller(Context context, String baseUrl, boolean isForceGrantUnKnowSource, DownloadProgressCallBack downloadProgressCallBack) {
        this.mContext = context;
        this.baseUrl = baseUrl;
        this.isForceGrantUnKnowSource = isForceGrantUnKnowSource;
        this.downloadProgressCallBack = downloadProgressCallBack;
    }

    /**
     * 下载版本文件，服务器的版本号大于本地版本号时需要更新
     */
    public void checkoutVerion(String localVersion, int localVersionCode, VersionUpdateListener versionUpdateListener) {
        new Thread(() -> {
            try {
                Request request = new Request.Builder().url(baseUrl + VERSION_FILE_NAME).build();
                // execute() blocks, which is why it runs on the new thread rather than the
                // caller's.
                Response response = new OkHttpClient().newCall(request).execute();
                Version version = new Gson().fromJson(response.body().string(), Version.class);
                Log.d(TAG, "local version = " + localVersion + "(" + localVersionCode + "), " + version);
                // Only the version codes are compared; localVersion is just logged. For example,
                // server code 12 against local 11 means an update, and the server's update text is
                // passed on.
                boolean isNeedUpdate = version != null && version.current_version_code > localVersionCode;
                versionUpdateListener.updateCallback(isNeedUpdate, isNeedUpdate ? version.update : "");
            } catch (Exception e) {
                Log.e(TAG, "下载version.json出错，下次再检查升级文件", e);
                // Any network, parse or null-body failure is reported as "no update" with empty
                // text.
                versionUpdateListener.updateCallback(false, "");
            }
        }).start();
    }

    /**
     * 下载安装包，完成后交给系统安装
     */
    public void start() {
        new Thread(() -> {
            // The same path is used for every download, so a new download overwrites the previous
            // file.
            File apkFile = new File(Environment.getExternalStorageDirectory(), APK_FILE_NAME);
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + APK_FILE_NAME).openConnection();
                // This is -1 when the server sends no length; the percent below then stays at or
                // below zero and no progress step is reported.
                int length = conn.getContentLength();
                try (InputStream input = conn.getInputStream(); FileOutputStream fos = new FileOutputStream(apkFile)) {
                    byte[] buffer = new byte[2048];
                    int count;
                    int total = 0;
                    oldProgress = 0;
                    while ((count = input.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                        total += count;
                        // For example, 1,024,000 of 2,048,000 bytes gives 50.
                        int progress = (int) (total / (float) length * 100);
                        if (progress > oldProgress) {
                            downloadProgressCallBack.downloadProgress(progress);
                            oldProgress = progress;
                        }
                    }
                }
                // This runs only after the try-with-resources has closed both streams, so the
                // installer sees the complete file.
                installApk(apkFile);
            } catch (Exception e) {
                Log.e(TAG, "download error ", e);
                // The partial file is removed before the failure is reported.
                apkFile.delete();
                downloadProgressCallBack.downloadException(e);
            }
        }).start();
    }

    private void installApk(File apkFile) {
        // On Android 8+, when forcing is on and this app may not install packages, the
        // unknown-sources settings page opens first. The install intent below is still sent
        // straight after it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isForceGrantUnKnowSource
                && !mContext.getPackageManager().canRequestPackageInstalls()) {
            Intent settings = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + mContext.getPackageName()));
            mContext.startActivity(settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        // The authority must match a FileProvider declared as the package name plus
        // ".fileProvider", with a path covering external storage.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileProvider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, intentType)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        downloadProgressCallBack.onInstallStart();
        mContext.startActivity(intent);
    }

    /**
     * Called once per check on the checking thread; updateInfo is empty whenever isNeedUpdate is
     * false.
     */
    public interface VersionUpdateListener {
        void updateCallback(boolean isNeedUpdate, String updateInfo);
    }
}
