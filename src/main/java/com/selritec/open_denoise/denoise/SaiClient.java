/*
 * Wraps the native denoise engine in one shared instance that tracks whether an engine session is
 * active. init checks the config, UUID and license key, reads a device identifier, releases any
 * running session and starts a new one. The other calls forward to the native side only while a
 * session is active; otherwise they return SAI_ASP_UNSUPPORTED or do nothing. Results come back
 * through the Callback handed to the native side at init.
 */
package com.selritec.open_denoise.denoise;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.util.Objects;

public class SaiClient {

    public static final int SAI_ASP_SUCCESS = 0;
    public static final int SAI_ASP_UNAUTHORIZED = 1;
    public static final int SAI_ASP_UNSUPPORTED = 2;
    public static final int SAI_ASP_INVALID_CONFIG = 3;
    public static final int SAI_ASP_INVALID_ENCODING = 4;
    public static final int SAI_ASP_UNKNOWN_ERROR = 5;

    /**
     * Serial passed to the engine in place of an IMEI whenever getimei cannot read one.
     */
    private static final String device_sn_default = "jkds839undsai=su";

    /**
     * Receives engine output: processed VoIP and ASR audio with its length, wake-word events with
     * confidence, keyword text, source angle and PCM, and VAD states.
     */
    public interface Callback {
        void onVoipDataCallback(byte[] data, int length);

        void onWakeupCallback(float confidence, String keywords, float sound_source_angle, byte[] wkupPcm);

        void onVadCallback(int vad);

        void onAsrDataCallback(byte[] data, int length);
    }

    /**
     * The holder idiom builds INSTANCE on the first getInstance call, when the JVM initialises
     * this class; building it creates the DenoiseJni that loads the native library.
     */
    private static final class Holder {
        private static final SaiClient INSTANCE = new SaiClient();
    }

    /**
     * True only between a successful init and the next release, and checked by every forwarding
     * method.
     */
    private boolean isRunning = false;
    private final DenoiseJni denoiseJni;

    private static final String VERSION = "0.5.0";

    static {
        Log.d("SelriTec.SaiClient", "VERSION: " + " " + VERSION + "\n");
    }

    private SaiClient() {
        denoiseJni = new DenoiseJni();
    }

    // Falls back to the default serial when the phone service, the permission or the IMEI is missing.
    private static String getimei(Context context) {
        String ret = device_sn_default;
        Objects.requireNonNull(context);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return ret;

        } else {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return ret;
            }
            // Below API 26 the identifier comes from getDeviceId, and from 26 on it comes from
            // getImei.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ret = telephonyManager.getImei();
                    } else {
                        ret = telephonyManager.getDeviceId();
                    }

                    Log.e("SelriTec.SaiClient", "get iemi : " + ret);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (ret != null) {
                    return ret;
                } else {
                    return device_sn_default;
                }
            } else {
                try {
                    ret = telephonyManager.getImei();
                } catch (Exception e) {
                    e.printStackTrace();
                    return device_sn_default;
                }
                // A null identifier also falls back to the default serial, so getimei returns a
                // non-null string on every path.
                if (ret != null) {
                    return ret;
                } else {
                    return device_sn_default;
                }
            }
        }
    }

    public static SaiClient getInstance() {
        return Holder.INSTANCE;
    }

    private String testJni() {
        return denoiseJni.stringFromJNI();
    }


    /**
     * @param config     config文件
     * @param UUID       UUID
     * @param licensekey licenseKey
     * @param callback   callback
     * @return sai_asp_error_code
     */
    public int init(Context context, boolean enableWake, String config, String UUID, String licensekey, Callback callback) {

        // The identifier is read before the arguments are checked, so it is looked up even when
        // init then fails validation.
        String imei = getimei(context);
        // The key is printed only when it is null or empty; any other key is logged as ***.
        Log.e("SelriTec", "enableWake  = " + enableWake + ", config = " + config + ", UUID = " + UUID + ", licensekey = " + (isNull(licensekey) ? licensekey : "***"));
        // The call is rejected before any native call, and isRunning keeps its previous value.
        if (isNull(config) || isNull(UUID) || isNull(licensekey)) {
            return SAI_ASP_INVALID_CONFIG;
        }
        // Re-initialising while running first tears down the current session, so the old session
        // is released before the new one starts.
        if (isRunning) {
            release();
        }
        int ret = denoiseJni.initDenoise(enableWake, config, UUID, licensekey, callback, imei);
        // A failed init leaves isRunning false, even if a session was running before, because that
        // session was already released above.
        isRunning = (ret == SAI_ASP_SUCCESS);
        return ret;
    }

    public void feedData(byte[] data) {
        // Audio fed before a successful init, or after release, is dropped without notice.
        if (!isRunning) {
            return;
        }
        denoiseJni.feedData(data);
    }

    /**
     * @return sai_asp_error_code
     */
    public int startBeam(float threshold) {
        if (!isRunning) {
            return SAI_ASP_UNSUPPORTED;
        }
        return denoiseJni.startBeam(threshold);
    }

    /**
     * @return sai_asp_error_code
     */
    public int stopBeam() {
        if (!isRunning) {
            return SAI_ASP_UNSUPPORTED;
        }
        return denoiseJni.stopBeam();
    }


    /**
     * 开启 Voip 通话
     */
    public int startVoip() {
        if (!isRunning) {
            return SAI_ASP_UNSUPPORTED;
        }
        // VoIP start and stop share one native call and are told apart by the flag: true here,
        // false in stopVoip.
        return denoiseJni.startVoip(true);
    }

    /**
     * 停止Voip 通话
     */
    public int stopVoip() {
        if (!isRunning) {
            return SAI_ASP_UNSUPPORTED;
        }
        return denoiseJni.startVoip(false);
    }

    public void release() {
        if (!isRunning) {
            return;
        }
        denoiseJni.releaseDenoise();
        // The flag is cleared after the native release, so a second release call does nothing.
        isRunning = false;
    }

    private boolean isNull(String config) {
        // Null and the empty string are treated alike, so either value for config, UUID or key
        // makes init return SAI_ASP_INVALID_CONFIG.
        return "".equals(config) || (config == null);
    }

    public static final int SAI_VAD_EVENT_BEGIN = 0;
    public static final int SAI_VAD_EVENT_END = 1;

}
