/*
 * Downloads a firmware binary from a fixed file name under a base URL to external storage, checks
 * it against an expected MD5 and reports progress, success or failure through a callback. start()
 * derives a 16-character key from the URL and package name. That key names the local file and
 * indexes a static status map shared by every instance. The download thread is launched only when
 * no download is running or finished. The worker reuses a local file whose size and MD5 already
 * match, otherwise streams the body to disk, verifies it and sets the status to UNINSTALL or
 * DOWNLOAD_ERROR; its callbacks run on that background thread.
 */
package com.selritec.azero.lib_update;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <p>\u4e0b\u8f7d\u5668</p>
 */

public class HeadsetDownloader {
    private static final String TAG = "HeadsetDownloader";

    /**
     * \u4e0b\u8f7d\u5730\u5740\uff08\u5305\u62ec\u57df\u540d\u548c\u76ee\u5f55\uff09
     */
    private String baseUrl;
    /**
     * Built in the constructor as baseUrl plus fileName with no separator added, so baseUrl has to
     * end with one.
     */
    private String downloadFileUrl;
    /**
     * Expected digest; checkMD5 compares it to the computed file hash with exact string equality,
     * so its case and format must match what AppUtils.getFileMD5 returns.
     */
    private String mMD5;

    /**
     * \u5b58\u50a8\u76ee\u5f55\uff0c\u4e00\u822c\u662f\u5185\u5916\u5b58\u7684\u6839\u76ee\u5f55"/"
     */
    private String storagePrefix;

    /**
     * \u4e0b\u8f7d\u56fa\u4ef6\u7684\u540d\u5b57\uff0c\u62fc\u63a5\u5728baseUrl\u540e\u9762
     */
    private String fileName = "SelriTec_TA_pro.bin";
    private String localVersion;
    private String storageFilePath;
    /**
     * Static, so downloads of the same key are tracked across all instances; keys are
     * downloadFileUrlMd5 values and values are UpdateStatus constants, written both by start() on
     * the caller's thread and by the worker thread.
     */
    public static ArrayMap<String, Integer> downLoadStatusMap = new ArrayMap<String, Integer>();
    /**
     * \u662f\u5426\u5f3a\u5236\u5bf9\u65b9\u6253\u5f00\u201c\u5141\u8bb8\u5b89\u88c5\u672a\u77e5\u6765\u6e90\u201d\u6743\u9650
     */
    private boolean isForceGrantUnKnowSource;
    private HeadsetDownloadCallBack downloadProgressCallBack;
    private VersionUpdateListener versionUpdateListener;
    /**
     * Null until start() runs; it is the status map key and part of the local file name.
     */
    private String downloadFileUrlMd5;


    /**
     * 安装apk所用的intent type
     */
    private static final String intentType =  "application/vnd.android.package-archive";
    private Context mContext;
    private long localVersionCode = 0;

    /**
     * FileProvider的authority
     */
    private String authority;

    /**
     * 当前通知id 未使用
     */
    private int downloadFileNotifyId;
    /**
     * 用于通知栏消息,未使用
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private Notification notification;

    /**
     * 每秒能返回多个进度，且每秒都是新的进度数值，没有必要每次都回调，需要做去重处理
     * 此处为当前下载进度，取int，展现给用户：进度百分比
     */
    private int oldProgress;
    /**
     * Written only by the worker; truncated to an int percentage.
     */
    private int progress;

    /**
     * Only stores the arguments and builds the download URL; nothing is fetched until start() is
     * called.
     */
    public HeadsetDownloader(Context context, String baseUrl, String md5, boolean isForceGrantUnKnowSource, HeadsetDownloadCallBack dialogStatusCallback) {
        this.mContext = context;
        this.baseUrl = baseUrl;
        this.mMD5 = md5;
        this.downloadFileUrl =  baseUrl + fileName;
        this.isForceGrantUnKnowSource = isForceGrantUnKnowSource;
        this.downloadProgressCallBack = dialogStatusCallback;
    }

    /* 获取大写的MD5签名结果 */
    private String getUpperMD5Str16(String strSrc) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(strSrc.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            System.out.println("NoSuchAlgorithmException caught!");
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] byteArray = md5.digest();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < byteArray.length; ++i) {
            // toHexString drops leading zeros, so a byte 0x0A gives "a" and is padded to "0a",
            // later uppercased to "0A", keeping every byte two characters wide.
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                sb.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            } else {
                sb.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }
        String firstStep = sb.toString().toUpperCase();
        // Characters 8 to 23 are digest bytes 4 to 11, so the result is always 16 characters long.
        firstStep = firstStep.substring(8, 24);
        return firstStep;
    }

    public void start() {
        Log.d(TAG, "start ");
        String packageName = mContext.getPackageName();

        // Including the package name gives different apps different keys and files for the same
        // URL.
        downloadFileUrlMd5 = getUpperMD5Str16(downloadFileUrl + packageName);
        downloadFileNotifyId = downloadFileUrlMd5.hashCode();
        authority = packageName + ".fileProvider";
        storagePrefix =  Environment.getExternalStorageDirectory().getPath() + "/" ;
        // The file lives directly in the external storage root, named from the key, so the same
        // URL and package always map to the same path.
        storageFilePath = storagePrefix + "selritec_pro_" + downloadFileUrlMd5 + ".bin";

        Integer status = downLoadStatusMap.get(downloadFileUrlMd5);
        // The null test comes first so the following comparisons only unbox a non-null Integer; an
        // error or unknown state restarts the download.
        if (status == null || status == UpdateStatus.UN_DOWNLOAD || status == UpdateStatus.DOWNLOAD_ERROR) {
            Log.d(TAG, "start THREAD" );
            // Marked before the thread runs, so a second start right away does not download again.
            downLoadStatusMap.put(downloadFileUrlMd5, UpdateStatus.DOWNLOADING);
            new Thread(mDownFileRunnable).start();
        } else {
            if (status == UpdateStatus.DOWNLOADING ) {
                Log.d(TAG, "starting already");
                Toast.makeText(mContext, "正在下载固件", Toast.LENGTH_SHORT).show();
            } else if (status == UpdateStatus.UNINSTALL) {
                Log.d(TAG, "DOWN SUC ");
                File file = new File(storageFilePath);
                boolean md5Right = checkMD5(file, mMD5);
                if (md5Right) {
                    downLoadStatusMap.put(downloadFileUrlMd5, UpdateStatus.UNINSTALL);
                    if(downloadProgressCallBack != null) {
                        downloadProgressCallBack.onInstallStart(storageFilePath);
                    }
                } else {
                    // Deleting the file and marking DOWNLOAD_ERROR lets the next start() download
                    // it again.
                    file.delete();
                    downLoadStatusMap.put(downloadFileUrlMd5, UpdateStatus.DOWNLOAD_ERROR);
                    if(downloadProgressCallBack != null) {
                        downloadProgressCallBack.downloadException("md5 check failed");
                    }
                }
            }
        }
    }

    /**
     * 下载固件文件
     */
    private Runnable mDownFileRunnable = new Runnable() {
        @Override
        public void run() {
            //set downloading
            downLoadStatusMap.put(downloadFileUrlMd5, UpdateStatus.DOWNLOADING);
            // Declared here so that finally closes them on failure too.
            FileOutputStream fos = null;
            InputStream input = null;
            try {
                Log.d(TAG, "real start download");
                URL url = new URL(downloadFileUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // getContentLength returns -1 when the server sends no length; an existing file
                // can then never match in size, so it is always downloaded again.
                int length = conn.getContentLength();

                //创建目录
                File storeFileDir = new File(storagePrefix);
                // storagePrefix is the external storage root, so mkdir only matters if that
                // directory is missing.
                if(!storeFileDir.exists()){
                    storeFileDir.mkdir();
                }
                File apkFile = new File(storageFilePath);

                //如果文件大小和本地存储位置的文件大小对比一样且md5对比结果也OK，则直接安装本地文件;否则执行删除后下载，节省用户的流量
                if(apkFile.exists() && apkFile.length() == length) {
                    boolean md5Right = checkMD5(apkFile, mMD5);
                    if(md5Right) {
                        progress = 100;
                        if(downloadProgressCallBack != null) {
                            downloadProgressCallBack.downloadProgress(progress);
                        }

                        downLoadStatusMap.put(downloadFileUrlMd5, UpdateStatus.UNINSTALL);
                        if(downloadProgressCallBack != null) {
                            downloadProgressCallBack.onInstallStart(storageFilePath);
                        }
                        // The streams are still null here, so the finally block only resets
                        // oldProgress.
                        return;
                    }else {
                        apkFile.delete();
                    }
                }

                fos = new FileOutputStream(apkFile);
                byte[] buffer = new byte[2048];
                int count = 0;
                int total = 0;
                input = conn.getInputStream();
                // The loop ends when read returns -1 at the end of the stream.
                while ((count = input.read(buffer)) > 0) {
                    total = total + count;
                    // Float division avoids integer truncation; 1024 of 4096 bytes gives 0.25
                    // times 100, which is 25.
                    progress = (int) (total / (float) length * 100);
                    // Many reads share the same percentage, so each value is reported once and
                    // only when it increases.
                    if (progress > oldProgress) {
                        if(downloadProgressCallBack != null) {
                            downloadProgressCallBack.downloadProgress(progress);
                        }
                        oldProgress = progress;
                    }
                    fos.write(buffer, 0, count);
                }

                // The MD5 check runs after the whole body is written; a mismatch deletes the file
                // so a retry starts clean.
                boolean md5Right = checkMD5(apkFile, mMD5);
                if (md5Right) {
                    downLoadStatusMap.put(downloadFileUrlMd5, UpdateStatus.UNINSTALL);
                    if(downloadProgressCallBack != null) {
                        downloadProgressCallBack.onInstallStart(storageFilePath);
                    }
                } else {
                    apkFile.delete();
                    downLoadStatusMap.put(downloadFileUrlMd5, UpdateStatus.DOWNLOAD_ERROR);
                    if(downloadProgressCallBack != null) {
                        downloadProgressCallBack.downloadException("md5 check failed");
                    }
                }

                // 下载完成,关闭流
                fos.flush();
                fos.close();
                input.close();
            } catch (Exception e) {
                Log.e(TAG, "download error ", e);
                // Any failure, including one from a callback, marks the key as failed so start()
                // will try again.
                downLoadStatusMap.put(downloadFileUrlMd5, UpdateStatus.DOWNLOAD_ERROR);

                if(downloadProgressCallBack != null) {
                    downloadProgressCallBack.downloadException(e.getMessage());
                }
                // Only the logged text depends on the exception type; three network exception
                // types share one message.
                if(e instanceof FileNotFoundException) {
                    Log.d(TAG, getStringFrom(R.string.download_failure_file_not_found));
                } else if (e instanceof ConnectException) {
                    Log.d(TAG, getStringFrom(R.string.download_failure_net_deny));
                } else if (e instanceof UnknownHostException) {
                    Log.d(TAG, getStringFrom(R.string.download_failure_net_deny));
                } else if(e instanceof UnknownServiceException) {
                    Log.d(TAG, getStringFrom(R.string.download_failure_net_deny));
                } else if(e.toString().contains("Permission denied")) {
                    Log.d(TAG, getStringFrom(R.string.download_failure_storage_permission_deny));
                } else{
                    Log.d(TAG, getStringFrom(R.string.apk_update_download_failed));
                }
            } finally {
                // Reset so the next download reports progress again from zero.
                oldProgress = 0;
                try { if (fos != null) fos.close(); } catch (IOException ignored) { }
                try { if (input != null) input.close(); } catch (IOException ignored) { }
            }
        }
    };

    /**
     * Resolves a string resource through the context passed to the constructor.
     */
    public String getStringFrom(int resId) {
        return mContext.getResources().getString(resId);
    }

    //检查下载的文件md5
    private boolean checkMD5(File file, String md5) {
        // A null or empty computed hash, or a null expected value, always yields false.
        String fileMd5 = AppUtils.getFileMD5(file);
        Log.d(TAG, "checkMD5 fileMd5: " + fileMd5);
        Log.d(TAG, "checkMD5 md5: " + md5);
        if (!TextUtils.isEmpty(fileMd5) && fileMd5.equals(md5))
            return true;
        else {
            return false;
        }
    }

    /**
     * Receives the result of HeadsetVersionChecker: whether an update is needed, the release notes
     * and the MD5 of the newest image.
     */
    public interface VersionUpdateListener {
        void updateCallback(boolean isNeedUpdate, String updateInfo, String md5);
    }
}
