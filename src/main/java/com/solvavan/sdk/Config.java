/*
 * Holds the identity, server choice and runtime options handed to the SDK. The constructor fixes
 * the product, client, device serial, server and local VAD flag, which have getters only. The keep
 * field, volume flag, TTS stream type and timeout list can be changed afterwards through setters.
 */
package com.solvavan.sdk;

import com.solvavan.platforms.iface.config.AzeroConfiguration;

/**
 * 配置类
 */
public class Config {
    private String productID;
    private String clientID;
    private String deviceSN;
    /**
     * Its toString gives the plain name, "FAT" or "PRO".
     */
    private SERVER server;
    private boolean enableLocalVAD;
    private String keepField;
    /**
     * Stays false unless setShowSetVolume is called.
     */
    private boolean showSetVolume = false;
    /**
     * Defaults to STREAM_MUSIC, so getTtsStreamType returns 3 until a setter changes it.
     */
    private TTSStreamType ttsStreamType = TTSStreamType.STREAM_MUSIC;
    /**
     * Null until set; Configuration then substitutes its own three default timeouts, while any
     * non-null array, even an empty one, is used unchanged.
     */
    private AzeroConfiguration.TemplateRuntimeTimeout[] timeoutList;

    /**
     * 构造
     *
     * @param productID     产品ID
     * @param clientID      客户端ID
     * @param deviceSN      设备序列号
     * @param server        服务器(FAT或PRO)
     * @param enableLocalVAD 是否启用local VAD
     */
    public Config(String productID, String clientID, String deviceSN, SERVER server,
                  boolean enableLocalVAD) {
        this.productID = productID;
        this.clientID = clientID;
        this.deviceSN = deviceSN;
        this.server = server;
        this.enableLocalVAD = enableLocalVAD;
    }

    public SERVER getServer() {
        return server;
    }

    public String getProductID() {
        return productID;
    }

    public String getClientID() {
        return clientID;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public boolean isEnableLocalVAD() {
        return enableLocalVAD;
    }

    public String getKeepField() {
        return keepField;
    }

    public void setKeepField(String keepField) {
        this.keepField = keepField;
    }

    public void setShowSetVolume(boolean showSetVolume) {
        this.showSetVolume = showSetVolume;
    }

    public boolean getShowSetVolume() {
        return this.showSetVolume;
    }

    public void setTtsStreamType(TTSStreamType ttsStreamType) {
        this.ttsStreamType = ttsStreamType;
    }

    /**
     * Returns the enum's int code rather than the enum itself. After setTtsStreamType(null) this
     * call throws NullPointerException.
     */
    public int getTtsStreamType() {
        return ttsStreamType.getStreamType();
    }

    public AzeroConfiguration.TemplateRuntimeTimeout[] getTimeoutList() {
        return timeoutList;
    }

    public void setTimeoutList(AzeroConfiguration.TemplateRuntimeTimeout[] timeoutList) {
        this.timeoutList = timeoutList;
    }

    /**
     * 服务器FAT/PRO
     */
    public enum SERVER {
        FAT("FAT"),
        PRO("PRO");

        private String server;

        SERVER(String server) {
            this.server = server;
        }

        @Override
        public String toString() {
            // Returns the text stored by the constructor, which matches each constant's name.
            return this.server;
        }
    }

    public enum TTSStreamType {
        STREAM_VOICE(0),
        STREAM_SYSTEM(1),
        STREAM_RING(2),
        STREAM_MUSIC(3),
        STREAM_ALARM(4),
        STREAM_NOTIFICATION(5);

        private int streamType;
        /**
         * Each constant carries a fixed code from 0 to 5 in declaration order, for example
         * STREAM_ALARM holds 4.
         */
        TTSStreamType(int type) {
            streamType = type;
        }

        public int getStreamType() {
            return streamType;
        }
    }
}
