// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.carControl;

import com.solvavan.platforms.core.config.EngineConfiguration;

public class CarControlConfiguration {
    public static EngineConfiguration createCarControlConfig(String db) { return new EngineConfiguration("carControl", db); }
}
