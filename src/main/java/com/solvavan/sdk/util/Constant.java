/*
 * Shared string constants: key names for stored settings, an Intent extra key, and base URLs of
 * the authorization endpoint for three environments.
 */
package com.solvavan.sdk.util;

/**
 * 公用常量
 */
public class Constant {
    //SP
    public static final String SP_SERVER = "SERVER";
    public static final String SP_CLINT_ID="CLITENT_ID";
    public static final String SP_DEVICE_SN="DEVICE_SN";
    public static final String SP_PRODUCT_ID="PRODUCT_ID";
    public static final String SP_LOCAL_VAD="LOCAL_VAD";

    //EXTRA
    public static final String EXTRA_TEMPLATE="EXTRA_TEMPLATE";



    //地址
    public static final String BASE_ENDPOINT_URL_FAT = "https://api-fat.vendor.example/v1/auth/access/";
    /**
     * Each base URL ends in a slash, so a path appended to it should not begin with one.
     */
    public static final String BASE_ENDPOINT_URL_DEV = "https://api-dev.vendor.example/v1/auth/access/";
    public static final String BASE_ENDPOINT_URL_PRO = "https://api.vendor.example/v1/auth/access/";
}
