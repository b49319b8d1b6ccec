/*
 * Plain mutable holder for a command payload: an index, navigation and player strings, a preload
 * flag, and the Parameters that YoukuVideoSource reads when it builds searches. It has only
 * getters and setters, with no validation.
 */
package com.solvavan.sdk.strategy.bean;

public class Payload {

    /**
     * Defaults to 0, and preload to false, until set; the setters accept any value, including null
     * Parameters.
     */
    private int index;

    private String navigation;
    private String localPlayerId;
    private String playContextToken;
    private boolean preload;
    private Parameters parameters;

    public String getLocalPlayerId() {
        return localPlayerId;
    }

    public void setLocalPlayerId(String localPlayerId) {
        this.localPlayerId = localPlayerId;
    }

    public String getPlayContextToken() {
        return playContextToken;
    }

    public void setPlayContextToken(String playContextToken) {
        this.playContextToken = playContextToken;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isPreload() {
        return preload;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public String getNavigation() {
        return navigation;
    }

    public void setNavigation(String navigation) {
        this.navigation = navigation;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }
}
