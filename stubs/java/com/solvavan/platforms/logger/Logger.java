// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.logger;

import com.solvavan.platforms.core.PlatformInterface;

/** Engine logging: the engine hands its log lines to the registered logger. */
public abstract class Logger extends PlatformInterface {
    public enum Level { VERBOSE, INFO, METRIC, WARN, ERROR, CRITICAL }

    public abstract boolean logEvent(Level level, long time, String source, String message);
}
