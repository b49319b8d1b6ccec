/*
 * Lists four voices, each constant holding its lowercase name, which getTtsType returns.
 */
package com.solvavan.sdk.util.model;

public enum TtsType {

    JINGJING("jingjing"),
    JIAOJIAO("jiaojiao"),
    XIAOJUN("xiaojun"),
    XIAOLEI("xiaolei");

    String ttsType;

    TtsType(String ttsType) {
        this.ttsType = ttsType;
    }

    public String getTtsType() {
        return ttsType;
    }
}
