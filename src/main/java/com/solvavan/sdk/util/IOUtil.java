/*
 * Copies one file out of the app's assets to a destination file, creating parent directories
 * first. Failures are logged rather than thrown, so callers must check the destination themselves.
 */
package com.solvavan.sdk.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtil {


        /**
         * With overwrite false an existing destination is left untouched; with true,
         * FileOutputStream truncates and rewrites it.
         */
        public static void copyAsset(Context context, String name, File destinationFile, boolean overwrite) {
            try {
                if (destinationFile.exists() && !overwrite) {
                    log.w(String.format("Skipping existing file in cache: %s to: %s",
                            name, destinationFile));
                } else {
                    // 创建缓存目录/若创建失败则返回
                    if (!destinationFile.getParentFile().exists() && !destinationFile.getParentFile().mkdirs()) {
                        // Without this early return, opening the output stream would fail with an
                        // IOException.
                        log.w("Could not create cache directory: " + destinationFile.getParentFile());
                        return;
                    }
                    // try-with-resources closes both streams even when a read or write throws; the
                    // IOException then reaches the outer catch, and bytes already written stay in
                    // the file.
                    try (InputStream is = context.getAssets().open(name);
                         OutputStream os = new FileOutputStream(destinationFile)) { // 将指定文件读出为InputStream/并将InputStream写入为OutputStream
                        byte[] buffer = new byte[1024];
                        // Copies in 1024-byte chunks; read returns -1 at end of stream, which ends
                        // the loop.
                        for (int read; (read = is.read(buffer)) > 0; ) {
                            os.write(buffer, 0, read);
                        }
                    }
                }
            } catch (IOException e) {
                log.w(e.getMessage());
            }
        }

}
