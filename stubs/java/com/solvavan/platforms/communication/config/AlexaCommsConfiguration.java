// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.communication.config;

import com.solvavan.platforms.core.config.EngineConfiguration;

public class AlexaCommsConfiguration {
    public static EngineConfiguration createCommsConfig(String certsPath) { return new EngineConfiguration("comms", certsPath); }
}
