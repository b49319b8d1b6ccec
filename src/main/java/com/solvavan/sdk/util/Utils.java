/*
 * Gathers device details (Wi-Fi MAC, IP, app version, IMEI, serial number) from Android system
 * services, and builds JSON events for the SDK's custom agent. Most event methods follow one
 * pattern: build a bean tree of event, header and payload, stamp the header with a fresh id from
 * getUuid, serialize it with Gson and pass the string to the agent's sendEvent. The identifier
 * readers are independent of one another, and each returns a fallback value or null rather than
 * throwing when a lookup fails. A config summary logger and a file helper that creates parent
 * directories complete the set.
 */
package com.solvavan.sdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.solvavan.platforms.iface.LocalMediaSource;
import com.solvavan.sdk.AzeroManager;
import com.solvavan.sdk.Config;
import com.solvavan.sdk.HandlerContainer;
import com.solvavan.sdk.HandlerContainerBuilder;
import com.solvavan.sdk.impl.LocalMediaSource.AMLocalMediaSource;
import com.solvavan.sdk.impl.LocalMediaSource.CDLocalMediaSource;
import com.solvavan.sdk.impl.LocalMediaSource.FMLocalMediaSource;
import com.solvavan.sdk.impl.LocalMediaSource.IQYLocalMediaSource;
import com.solvavan.sdk.impl.LocalMediaSource.YKLocalMediaSource;
import com.solvavan.sdk.util.beans.AcquireTtsBean;
import com.solvavan.sdk.util.beans.ChangeTtsTypeBean;
import com.solvavan.sdk.util.beans.DeviceStatisticsBean;
import com.solvavan.sdk.util.beans.LaucherBean;
import com.solvavan.sdk.util.beans.LocaleModeBean;
import com.solvavan.sdk.util.beans.MeasureBean;
import com.solvavan.sdk.util.beans.QueryBean;
import com.solvavan.sdk.util.model.TtsType;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class Utils {

    /**
     * Picks the MAC source by API level: below M (23) it asks WifiManager; from M up to, but not
     * including, N (24) it reads the sysfs file; from N on it scans network interfaces. Each
     * branch reads only the wlan0 interface, so other interfaces are never reported.
     */
    public static String getMac(Context context) {
        String mac;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ) {
            mac = getLocalMacFromformWifi(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mac = getMacFromFile();
        } else {
            mac = getMacFromHardWare();
        }

        return mac;
    }


    /**
     * Walks every interface but acts only on the one named wlan0, compared case-insensitively. It
     * returns the fixed fallback string when wlan0 has no hardware address, when no wlan0 exists,
     * or when enumeration throws SocketException.
     */
    private static String getMacFromHardWare() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "02:00:00:00:00:00";
                }
                StringBuilder sb = new StringBuilder();
                // Each byte becomes two uppercase hex digits and a colon; for example, bytes
                // 0x0A,0x1B give "0A:1B:".
                for (byte b : macBytes) {
                    sb.append(String.format("%02X:",b));
                }
                // Drops the trailing colon, turning "0A:1B:" into "0A:1B"; the length check keeps
                // an empty address from failing on deleteCharAt(-1).
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() -1);
                }
                return sb.toString();
            }
        } catch (SocketException  ex) {
            ex.printStackTrace();
        }

        return "02:00:00:00:00:00";
    }

    /**
     * Reads the first line of the wlan0 address file. The fallback string survives only when
     * opening or reading throws; an empty file makes readLine return null, and that null is
     * returned.
     */
    private static String getMacFromFile() {
        String wifiMac = "02:00:00:00:00:00";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")));
            wifiMac = reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the reader in finally so it is released whether or not readLine failed; an
            // error on close is ignored because the value is already read.
            if (reader != null) try { reader.close(); } catch (IOException ignored) { }
        }

        return wifiMac;
    }


    /**
     * Returns whatever the platform's WifiInfo reports for the MAC address, with no fallback of
     * its own.
     */
    private static String getLocalMacFromformWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo winfo = wifiManager.getConnectionInfo();
        String mac = winfo.getMacAddress();
        return mac;
    }

    /**
     * The result is the decimal text of the int that WifiInfo reports, not a dotted address
     * string.
     */
    public static String getIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo winfo = wifiManager.getConnectionInfo();
        int ip = winfo.getIpAddress();
        return String.valueOf(ip);
    }

    /**
     * Looks up this app's own package and returns its versionName. It returns an empty string when
     * the package lookup throws NameNotFoundException.
     */
    public static String getSoftVersion(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            if (info != null) {
                return info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Returns null in three cases: the context has no telephony service, READ_PHONE_STATE is not
     * granted, or the lookup throws. A null context fails fast with NullPointerException.
     */
    public static String getimei(Context context) {
        String deviceId = null;

        Objects.requireNonNull(context);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null == telephonyManager) {
            return null;
        }
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE
        ) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        try {
            // getImei exists only from API 26 (O); older releases use getDeviceId.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
                deviceId = telephonyManager.getImei();
            } else {
                deviceId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephonyManager.getImei() : telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceId;
    }

    /**
     * Reads the ro.serialno system property through reflection on the hidden SystemProperties
     * class, since that class is not part of the public SDK. Any reflection failure is logged and
     * the method returns null.
     */
    public static String getSn() {
        String sn = null;
        try {
            @SuppressLint("PrivateApi") Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // get is a static method, so the receiver passed to invoke is ignored; the property
            // value comes back as an Object and is cast to String.
            sn = (String) get.invoke(c, "ro.serialno");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sn;
    }


    public static void wakeUpAndUnlock(Context context) {
        // [1]主要目的获取PowerManager对象
        PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        final  boolean screenOn = pm.isScreenOn();//获取屏幕是否是亮起的

        Log.d("WakeScreen0", "screenOn: " + screenOn);
        if (!screenOn)//判断屏幕是否亮起 如果没有,则唤醒
        {
            // ACQUIRE_CAUSES_WAKEUP makes acquiring the lock turn the screen on, which is what
            // wakes the device here; the lock is then released straight away.
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            wl.acquire(10000); // 获取wakeLock,超时时间为10秒候自动释放
            wl.release();
        }
    }
    /**
     * Throws NullPointerException with the caller's message when object is null, and does nothing
     * otherwise.
     */
    public static void throwIfNull(Object object, String errorMsg) throws NullPointerException {
        if(object == null) {
            throw new NullPointerException(errorMsg);
        }
    }

    public static String getUuid() {
        // A random UUID's 36-character text minus its four hyphens leaves 32 hex characters, and
        // every event header uses that as its message id.
        return  UUID.randomUUID().toString().replace("-","");
    }

    /**
     * Unlike the other senders, this one returns the JSON it sent, so callers can keep or log the
     * exact request.
     */
    public static String acquireTts(String text) {
        AcquireTtsBean acquireTtsBean = new AcquireTtsBean();
        AcquireTtsBean.EventBean event = new AcquireTtsBean.EventBean();
        AcquireTtsBean.EventBean.HeaderBean header = new AcquireTtsBean.EventBean.HeaderBean();
        AcquireTtsBean.EventBean.PayloadBean payload = new AcquireTtsBean.EventBean.PayloadBean();
        header.setMessageId(getUuid());
        payload.setContent(text);
        event.setHeader(header);
        event.setPayload(payload);
        acquireTtsBean.setEvent(event);
        String json = new Gson().toJson(acquireTtsBean);
        AzeroManager.getInstance().getCustomAgent().sendEvent(json);
        return json;
    }

    public static void changeTtsType(TtsType ttsType) {
        ChangeTtsTypeBean changeTtsTypeBean = new ChangeTtsTypeBean();
        ChangeTtsTypeBean.EventBean event = new ChangeTtsTypeBean.EventBean();
        ChangeTtsTypeBean.EventBean.HeaderBean header = new ChangeTtsTypeBean.EventBean.HeaderBean();
        ChangeTtsTypeBean.EventBean.PayloadBean payload = new ChangeTtsTypeBean.EventBean.PayloadBean();
        // The payload carries the value from ttsType.getTtsType(), not the enum object itself.
        payload.setTtsType(ttsType.getTtsType());
        header.setMessageId(getUuid());
        event.setHeader(header);
        event.setPayload(payload);
        changeTtsTypeBean.setEvent(event);

        String json = new Gson().toJson(changeTtsTypeBean);
        AzeroManager.getInstance().getCustomAgent().sendEvent(json);
    }

    /**
     * Sends both readings as given; Gson omits null fields by default, so a null temperature or
     * distance is left out of the JSON.
     */
    public static void sendMeasureMessage(Float temperature, Float distance) {
        MeasureBean measureBean = new MeasureBean();
        MeasureBean.EventBean event = new MeasureBean.EventBean();
        MeasureBean.EventBean.HeaderBean header = new MeasureBean.EventBean.HeaderBean();
        MeasureBean.EventBean.PayloadBean payload = new MeasureBean.EventBean.PayloadBean();
        payload.setTemperature(temperature);
        payload.setDistance(distance);
        header.setMessageId(getUuid());
        event.setHeader(header);
        event.setPayload(payload);
        measureBean.setEvent(event);

        String json = new Gson().toJson(measureBean);
        AzeroManager.getInstance().getCustomAgent().sendEvent(json);
    }

    public static void acquireLauncher(String acquireType, String contentId, int count) {
        LaucherBean laucherBean = new LaucherBean();
        LaucherBean.EventBean event = new LaucherBean.EventBean();
        LaucherBean.EventBean.PayloadBean payload = new LaucherBean.EventBean.PayloadBean();
        LaucherBean.EventBean.HeaderBean header = new LaucherBean.EventBean.HeaderBean();
        header.setMessageId(getUuid());
        payload.setAcquireType(acquireType);
        payload.setContentId(contentId);
        // A count of zero or less is swapped for a default: 30 when acquireType is
        // "AcquireLauncherContent", otherwise 5. For example, ("AcquireLauncherContent", id, 0)
        // sends 30, ("Other", id, -1) sends 5 and ("Other", id, 7) keeps 7.
        if (count <= 0) {
            if ("AcquireLauncherContent".equals(acquireType)) {
                count = 30;
            } else {
                count = 5;
            }
        }
        payload.setCount(count);
        event.setHeader(header);
        event.setPayload(payload);
        laucherBean.setEvent(event);

        String json = new Gson().toJson(laucherBean);
        AzeroManager.getInstance().getCustomAgent().sendEvent(json);
    }

    public static void sendQueryText(String text) {
        QueryBean queryBean = new QueryBean();
        QueryBean.EventBean event = new QueryBean.EventBean();
        QueryBean.EventBean.PayloadBean payload = new QueryBean.EventBean.PayloadBean();
        QueryBean.EventBean.HeaderBean header = new QueryBean.EventBean.HeaderBean();
        header.setMessageId(getUuid());
        // Always sends an empty dialog request id alongside the fresh message id.
        header.setDialogRequestId("");
        payload.setText(text);
        event.setHeader(header);
        event.setPayload(payload);
        queryBean.setEvent(event);

        String json = new Gson().toJson(queryBean);
        AzeroManager.getInstance().getCustomAgent().sendEvent(json);
    }

    /**
     * The caller's JSON text becomes the event payload as a string value, so Gson writes it as an
     * escaped JSON string inside the envelope rather than as a nested object. The parameter is
     * then reused to hold the outgoing envelope.
     */
    public static void sendDeviceStatistics(String json) {
        DeviceStatisticsBean deviceStatisticsBean = new DeviceStatisticsBean();
        DeviceStatisticsBean.EventBean event = new DeviceStatisticsBean.EventBean();
        DeviceStatisticsBean.EventBean.HeaderBean header = new DeviceStatisticsBean.EventBean.HeaderBean();

        header.setMessageId(getUuid());
        event.setHeader(header);
        event.setPayload(json);
        deviceStatisticsBean.setEvent(event);

        json = new Gson().toJson(deviceStatisticsBean);
        AzeroManager.getInstance().getCustomAgent().sendEvent(json);
    }

    public static void changeLocaleMode(String payloadMode, String payloadValue) {
        // Returns without sending anything when the manager has no custom agent yet, so calls made
        // before the agent exists are dropped silently.
        if (AzeroManager.getInstance().getCustomAgent() == null) {
            return;
        }
        LocaleModeBean localeModeBean = new LocaleModeBean();
        LocaleModeBean.EventBean event = new LocaleModeBean.EventBean();
        LocaleModeBean.EventBean.PayloadBean payload = new LocaleModeBean.EventBean.PayloadBean();
        LocaleModeBean.EventBean.HeaderBean header = new LocaleModeBean.EventBean.HeaderBean();
        header.setMessageId(getUuid());
        payload.setMode(payloadMode);
        payload.setValue(payloadValue);
        event.setHeader(header);
        event.setPayload(payload);
        localeModeBean.setEvent(event);

        String json = new Gson().toJson(localeModeBean);
        AzeroManager.getInstance().getCustomAgent().sendEvent(json);
    }

    /**
     * Builds a multi-line summary of the client, product, serial number, server and media
     * handlers, and logs it in a single call.
     */
    public static void printOutConfigInformation(Config userConfig, HandlerContainer handlerContainer) {
        // Audio and music default to SELRITEC; video stays empty unless the source is one of the
        // four types checked below.
        String audioMediaPlayerID = HandlerContainerBuilder.AUDIO.SELRITEC.toString();
        String musicMediaPlayerID = HandlerContainerBuilder.MUSIC.SELRITEC.toString();
        String videoMediaPlayerID = "";
        handlerContainer.getAudioMediaSource();
        if (handlerContainer.getMusicMediaSource() != null
                && handlerContainer.getMusicMediaSource() instanceof CDLocalMediaSource) {
            musicMediaPlayerID = HandlerContainerBuilder.MUSIC.SELRITEC.toString();
        }
        // Maps the video source's concrete class to a handler name; a source of any other class
        // leaves the video entry empty in the summary.
        if (handlerContainer.getVideoMediaSource() != null){
            LocalMediaSource videoMediaSource = handlerContainer.getVideoMediaSource();
            if (videoMediaSource instanceof AMLocalMediaSource) {
                videoMediaPlayerID = HandlerContainerBuilder.VIDEO.MIGU.toString();
            } else if (videoMediaSource instanceof FMLocalMediaSource) {
                videoMediaPlayerID = HandlerContainerBuilder.VIDEO.MIFENG.toString();
            } else if (videoMediaSource instanceof YKLocalMediaSource) {
                videoMediaPlayerID = HandlerContainerBuilder.VIDEO.YOUKU.toString();
            } else if (videoMediaSource instanceof IQYLocalMediaSource){
                videoMediaPlayerID = HandlerContainerBuilder.VIDEO.IQIYI.toString();
            }
        }

        StringBuilder builder = new StringBuilder();
        builder.append(" \n");
        // No newline follows this label, so "client id:" appears on the same line.
        builder.append("VERSION INFO:");
        builder.append("client id:").append(userConfig.getClientID()).append("\n");
        builder.append("product id:").append(userConfig.getProductID()).append("\n");
        builder.append("device sn:").append(userConfig.getDeviceSN()).append("\n");
        builder.append("server:").append(userConfig.getServer()).append("\n");
        builder.append("audio handler:").append(audioMediaPlayerID).append("\n");
        builder.append("music handler:").append(musicMediaPlayerID).append("\n");
        builder.append("video handler:").append(videoMediaPlayerID).append("\n");
        builder.append("azero version:").append("2.1.5");

        log.d(builder.toString());
    }


    /**
     * Returns a File for fileName inside location without creating the file itself. Only the
     * missing location directory is created, with any missing parents.
     */
    public static File makeFile(File location, String fileName){
        File file = new File(location,fileName);
        if(!location.exists()){
            // A failed mkdirs is only logged, and the File is still returned, so writing to it
            // later can fail when the directory is missing.
            if(location.mkdirs()){
                log.d("mkdirs success.");
            }else{
                log.e("mkdirs "+location.getPath()+" failed.");
            }
        }
        return file;
    }

}
