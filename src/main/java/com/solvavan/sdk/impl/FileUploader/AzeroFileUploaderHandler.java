/*
 * Joins a directory and file name into one path, hands it to the inherited onUploadFile hook, and
 * maps its boolean result to 0 or -1.
 */
package com.solvavan.sdk.impl.FileUploader;

import com.solvavan.platforms.iface.AzeroFileUploader;

import java.io.File;

public class AzeroFileUploaderHandler extends AzeroFileUploader {
    public int uploadFile(String filePath, String fileName, String apiUrl) {
        if (onUploadFile(new File(filePath, fileName).getPath(), apiUrl)) {
            return 0; // 上传成功
        }
        // A false result from onUploadFile returns -1, so callers cannot tell why the upload
        // failed.
        return -1;
    }
}
