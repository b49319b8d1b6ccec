/*
 * Holds one snapshot of a device's state and identifiers as a mutable bean: firmware version,
 * volume, Wi-Fi and Bluetooth flags, network addresses, serial number and three platform
 * identifiers. Each private field has one plain setter and getter with no checks. Callers fill it
 * field by field and read it back, and implementing Serializable lets the whole object be stored
 * or handed on as one value.
 */
package com.selritec.azero.azeromobile.device;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field therefore makes older serialized copies fail to load.
 */
public class DeviceInfoBean implements Serializable {

    //固件版本
    private String firmwareVersion;
    //音量
    private int volume;
    //wifi名称
    private String wifiSsid;
    //wifi是否开启
    private boolean wifiActive;
    //蓝牙是否开启
    private boolean bluetoothActive;
    //ip地址
    private String ip;
    //mac地址
    private String mac;
    //设备序列号
    private String deviceSN;
    //电信平台上的IMEI
    private String imei;
    //中国移动的IMEI
    private String cmei;
    //中国联通平台的IMEI
    private String cuei;

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getFirmwareVersion() {
        return this.firmwareVersion;
    }

    /**
     * Any int is accepted, and an unset volume reads as 0, the same as a real 0.
     */
    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getVolume() {
        return this.volume;
    }

    public void setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
    }

    public String getWifiSsid() {
        return this.wifiSsid;
    }

    public void setWifiActive(boolean wifiActive) {
        this.wifiActive = wifiActive;
    }

    public boolean getWifiActive() {
        return this.wifiActive;
    }

    public void setBluetoothActive(boolean bluetoothActive) {
        this.bluetoothActive = bluetoothActive;
    }

    public boolean getBluetoothActive() {
        return this.bluetoothActive;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return this.ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return this.mac;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getDeviceSN() {
        return this.deviceSN;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImei() {
        return this.imei;
    }

    public void setCmei(String cmei) {
        this.cmei = cmei;
    }

    public String getCmei() {
        return this.cmei;
    }

    public void setCuei(String cuei) {
        this.cuei = cuei;
    }

    public String getCuei() {
        return this.cuei;
    }

}
