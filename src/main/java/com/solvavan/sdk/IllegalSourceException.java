/*
 * Checked exception that the builder's setters throw for a media handler with the wrong source.
 */
package com.solvavan.sdk;

public class IllegalSourceException extends Exception {

    private String msg;

    public IllegalSourceException(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
