// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.logger.config;

import com.solvavan.platforms.core.config.EngineConfiguration;
import com.solvavan.platforms.logger.Logger;

public class LoggerConfiguration {
    public static EngineConfiguration createAzeroFileSinkConfig(String id, Logger.Level level, String dir, String prefix,
                                                                int maxSize, int maxFiles, boolean append) {
        return new EngineConfiguration("fileSink", id, level, dir, prefix, maxSize, maxFiles, append);
    }
}
