/*
 * Routes engine log events to the SDK logger, with errors and critical events at error level and
 * all others at info. postInfo and postError let SDK code log through the same path.
 */
package com.solvavan.sdk.impl.Logger;

import com.solvavan.platforms.logger.Logger;
import com.solvavan.sdk.util.log;

/**
 * Writes the engine's log lines, and the SDK's own through postInfo/postError, to the SDK log.
 */
public class LoggerHandler extends Logger {

    @Override
    public boolean logEvent(Level level, long time, String source, String message) {
        // ERROR and CRITICAL go to the error log; every other level, including warnings, goes to
        // info.
        if (level == Level.ERROR || level == Level.CRITICAL) {
            log.e(source + ": " + message);
        } else {
            log.i(source + ": " + message);
        }
        // Always reports the event as handled.
        return true;
    }

    public void postInfo(String tag, String message) {
        logEvent(Level.INFO, System.currentTimeMillis(), tag, message);
    }

    public void postError(String tag, String message) {
        logEvent(Level.ERROR, System.currentTimeMillis(), tag, message);
    }
}
