/*
 * Declares the native entry points of the sai-denoise library, which the static block loads before
 * any call. The entry points cover setup with a callback, feeding audio bytes, beam and VoIP
 * switching, and release.
 */
package com.selritec.open_denoise.denoise;

public class DenoiseJni {

    static {
        System.loadLibrary("sai-denoise");
    }

    public native String stringFromJNI();

    public native int initDenoise(boolean enableWake, String config, String uuid, String licenseKey, SaiClient.Callback callback, String imei);

    public native void feedData(byte[] data);

    public native int startBeam(float threshold);

    public native int stopBeam();

    public native int startVoip(boolean isBegin);

    public native void releaseDenoise();

}
