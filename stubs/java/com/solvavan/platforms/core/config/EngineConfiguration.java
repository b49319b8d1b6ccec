// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.core.config;

/** One configuration entry: a name and its values, read by the stand-in engine. */
public class EngineConfiguration {
    public final String name;
    public final Object[] values;

    public EngineConfiguration(String name, Object... values) {
        this.name = name;
        this.values = values;
    }
}
