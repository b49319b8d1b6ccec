/*
 * Fetches version.json from baseUrl on a new thread with OkHttp, parses it with Gson into Version
 * and decides whether the newest firmware entry is higher than the local version. checkoutVerion
 * stores the listener and local version, then starts the worker. The worker reports through
 * updateCallback on its own thread, passing false and nulls when the fetch, parsing or data checks
 * fail. updateVersion holds the server version only after a positive result and is read through
 * getUpdateVersion.
 */
package com.selritec.azero.lib_update;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>版本检查器</p>
 */

public class HeadsetVersionChecker {
    private static final String TAG = "HeadsetVersionChecker";
    private Context mContext;
    private HeadsetDownloader.VersionUpdateListener versionUpdateListener;
    /**
     * 版本文件的在服务器上的存储位置
     */
    private String baseUrl;
    private static final String HEADSET_VERSION_FILE_NAME = "version.json";
    /**
     * 比对的版本号
     */
    private String localVersion;
    /**
     * 下载版本内容
     */
    private String updateVersion;

    public HeadsetVersionChecker(Context context, String baseUrl) {
        this.mContext = context;
        this.baseUrl = baseUrl;
    }

    /**
     * Returns at once; the result arrives later through the listener on the worker thread.
     */
    public void checkoutVerion(String localVerion, HeadsetDownloader.VersionUpdateListener versionUpdateListener) {
        this.versionUpdateListener = versionUpdateListener;
        this.localVersion = localVerion;
        new Thread(mDownVersionFileRunnable).start();
    }

    /**
     * Stays null unless a check found a newer version; it is written by the worker thread.
     */
    public String getUpdateVersion() {
        return updateVersion;
    }

    /**
     * 下载版本文件
     * 比对 返回
     * VersionBean ：比对结果
     */
    private Runnable mDownVersionFileRunnable = new Runnable() {
        public void run() {

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(baseUrl + HEADSET_VERSION_FILE_NAME)
                    .build();
            String jsonData;
            Version.CurrentImgVersionBean versionBean = null;
            try {
                Response response = client.newCall(request).execute();
                // Reads the whole response body into a string before parsing.
                jsonData = response.body().string();
                Gson gson = new Gson();
                Version versionGson = gson.fromJson(jsonData, Version.class);
                Log.e(TAG, "versionGson = " + versionGson);
                Log.e(TAG, "local version = " + localVersion);
                if (versionGson != null) {
                    // A missing or empty image list means there is nothing to compare, so no
                    // update is reported.
                    if (versionGson.current_img_version == null || versionGson.current_img_version.isEmpty()) {
                        versionUpdateListener.updateCallback(false, null, null);
                        return;
                    }
                    // The file lists versions oldest first, so the last complete entry is the newest.
                    for (Version.CurrentImgVersionBean temp: versionGson.current_img_version) {
                        // Entries lacking a version or an MD5 are skipped, so a newer but
                        // incomplete entry cannot be chosen.
                        if (!TextUtils.isEmpty(temp.SelriTec_TA_PRO) && !TextUtils.isEmpty(temp.md5)) {
                            versionBean = temp;
                        }
                    }
                }
                if (versionBean == null) {
                    Log.e(TAG, "versionBean == null, return");
                    versionUpdateListener.updateCallback(false, null, null);
                    return;
                }
                // The dot is escaped because split takes a regular expression, where a bare dot
                // matches any character.
                String[] split = versionBean.SelriTec_TA_PRO.split("\\.");
                // Exactly four numeric parts are required for the part-by-part comparison below.
                if (split.length != 4) {
                    Log.e(TAG, "code check fail, return");
                    versionUpdateListener.updateCallback(false, null, null);
                    return;
                }

                boolean isNeedUpdate = false;
                String[] localSplit = localVersion.split("\\.");
                for (int i = 0; i < 4; i++) {
                    int serverC = Integer.parseInt(split[i]);
                    int localC = Integer.parseInt(localSplit[i]);
                    if (localC > serverC) {
                        Log.e(TAG, "localC>serverC, no need update");
                        break;
                    } else if (localC < serverC) {
                        Log.e(TAG, "localC<serverC, need update");
                        isNeedUpdate = true;
                        break;
                    }
                    Log.e(TAG, "judge next number");
                }
                if (isNeedUpdate) {
                    updateVersion = versionBean.SelriTec_TA_PRO;
                }
                Log.e(TAG, "isNeedUpdate " + isNeedUpdate);
                // The release notes and MD5 are passed even when no update is needed.
                versionUpdateListener.updateCallback(isNeedUpdate, versionGson.update, versionBean.md5);
            } catch (Exception e) {
                Log.e(TAG, "下载version.json出错，下次再检查升级文件");
                versionUpdateListener.updateCallback(false, null, null);
                e.printStackTrace();
            }
        }
    };
}
