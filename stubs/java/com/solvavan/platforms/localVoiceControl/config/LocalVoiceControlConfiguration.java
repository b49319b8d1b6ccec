// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.localVoiceControl.config;

import com.solvavan.platforms.core.config.EngineConfiguration;

public class LocalVoiceControlConfiguration {
    public enum SocketPermission { ALL, OWNER, GROUP }

    public static EngineConfiguration createIPCConfig(String controllerPath, SocketPermission controllerPermission, String platformPath,
                                                      SocketPermission platformPermission, String address, String messageRouterPath) {
        return new EngineConfiguration("localVoiceControl", controllerPath, controllerPermission, platformPath, platformPermission, address, messageRouterPath);
    }
}
