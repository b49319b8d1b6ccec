// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.iface;

import com.solvavan.platforms.core.PlatformInterface;

/** File upload to the cloud: the stand-in takes any file it can read. */
public class AzeroFileUploader extends PlatformInterface {
    public boolean onUploadFile(String path, String apiUrl) {
        return new java.io.File(path).canRead();
    }
}
