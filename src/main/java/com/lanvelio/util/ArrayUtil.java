package com.lanvelio.util;

public class ArrayUtil {

    /** Bytes as upper-case hex pairs separated by spaces, e.g. "01 A0 FF"; "" for null. */
    public static String toHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
