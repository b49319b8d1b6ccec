/*
 * Builds device-bound credential strings by joining a device identifier with the current time and
 * passing the result to Engine. encrypt prefixes an hour-precision timestamp with the ID from
 * getimei, or a built-in fallback, and hands the bytes to Engine's getToken. getToken joins IMEI,
 * Android ID and serial into one device string, pairs it with a compact hour timestamp, and
 * Base64-encodes what Engine's generateLicense returns. Both inputs carry the current hour, so
 * what goes to Engine changes every hour.
 */
package com.solvavan.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.app.ActivityCompat;

import com.solvavan.platforms.core.Engine;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class TokenUtil {
    /**
     * Used in place of the device ID whenever getimei returns null.
     */
    private static final String default_sn = "jkds839undsai=su";
    /**
     * Used as the device string when IMEI, Android ID and serial together come out empty.
     */
    private static final String DEFAULT_DEVICESN = "58a4569590d6a80fcff59bba3ec25fce";

    public static String encrypt(Context context) {
        String time= getSystemTime();
        if (time == null||time.length()==0) {
            return time;
        }
        String imei = getimei(context);
        if(imei == null){
            imei = default_sn;
        }
        time = imei+time;
        // getBytes here and new String below use the platform default charset, so the returned
        // characters depend on it.
        byte[] plainText = time.getBytes();
        byte[] cipherText = Engine.create().getToken(plainText);
        time = new String(cipherText);
        return time;
    }

    // 获取系统时间+小时
    private static String getSystemTime() {
        // Pattern yyyy-MM-dd HH gives 13 characters with hour precision; no Locale is passed, so
        // the default locale formats it.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH");
        Date curDate = new Date();
        String date = formatter.format(curDate);
        if (date == null) {
            date = "1997-09-12 12";
        }
        return date;
    }

    /**
     * Returns null when there is no telephony service, when READ_PHONE_STATE is not granted, or
     * when the lookup throws; encrypt then falls back to default_sn.
     */
    private static String getimei(Context context) {
        TelephonyManager manager = (TelephonyManager) Objects.requireNonNull(context).getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        if (manager == null) {
            return imei;
        }
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return imei;
        }
        if (Build.VERSION.SDK_INT < 26) {
            try {
                imei = Build.VERSION.SDK_INT >= 26 ? manager.getImei() : manager.getDeviceId();   //获取imei
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                imei = manager.getImei();   //获取imei
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return imei;
    }

    private static String getTime(){
        // Compact yyyyMMddHH form, ten digits, with a fixed locale so the output does not follow
        // the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH", Locale.CHINA);
        Date data= new Date(System.currentTimeMillis());
        String time = sdf.format(data);
        return time;
    }

    /**
     * Concatenates IMEI, Android ID and serial in that order with no separator.
     */
    private static String getDeviceSn(Context context) {
        String imei = getImei(context);
        String androidId = getAndroidId(context);
        String serial = "";
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    serial = Build.getSerial();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        log.d("getDeviceSn: imei = " + imei + ", androidId = " + androidId + ", serial = " + serial);
        // A null IMEI adds nothing, but StringBuilder.append writes a null Android ID as the text
        // null.
        String result = ((imei == null) ? new StringBuilder() : new StringBuilder(imei + "")).append(androidId).append(serial).toString();
        // Only a fully empty result falls back to DEFAULT_DEVICESN.
        if(TextUtils.isEmpty(result)) result = DEFAULT_DEVICESN;
        return result;
    }

    private static String getAndroidId(Context context) {
        String androidId;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            androidId = "";
        }
        return androidId;
    }

    /**
     * Same service and permission checks as getimei; below API 26 it uses getDeviceId, at exactly
     * 26 getImei, and above 26 the Android ID setting.
     */
    private static String getImei(Context context) {
        TelephonyManager manager = (TelephonyManager) Objects.requireNonNull(context).getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        if (manager == null) {
            return imei;
        }
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return imei;
        }
        if (Build.VERSION.SDK_INT < 26) {
            try {
                imei = manager.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(Build.VERSION.SDK_INT > 26) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID).toString();
        } else {
            try {
                imei = manager.getImei();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return imei;
    }


    /**
     * Each call creates a new Engine, passes the device string and the ten-digit hour string, and
     * Base64-encodes the returned bytes on a single line, since NO_WRAP adds no line breaks.
     */
    public static String getToken(Context context){
        String time = getTime();
        String sn = getDeviceSn(context);
        byte[] ret = Engine.create().generateLicense(sn, time); // 生成license
        String license = Base64.encodeToString(ret, Base64.NO_WRAP);// 将license二进制转换为base64字符串

        return license;
    }

}
