// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.storage.config;

import com.solvavan.platforms.core.config.EngineConfiguration;

public class StorageConfiguration {
    public static EngineConfiguration createLocalStorageConfig(String db) { return new EngineConfiguration("localStorage", db); }
}
