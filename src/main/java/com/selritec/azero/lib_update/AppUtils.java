/*
 * Hashes a file's contents with MD5 for checking a downloaded package.
 */
package com.selritec.azero.lib_update;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class AppUtils {

    /** The file's MD5 as 32 lower-case hex digits, or null when it can't be read. */
    public static String getFileMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int count;
            // Reads in 8 KB chunks and feeds only the bytes actually read, so a short final chunk
            // adds no stale bytes.
            while ((count = in.read(buffer)) > 0) {
                digest.update(buffer, 0, count);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xFF keeps negative bytes from printing as ffffff-prefixed values,
                // so each byte gives exactly two digits.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, whether a missing file, a read error or no MD5 provider, gives null
            // rather than an exception.
            return null;
        }
    }
}
