/*
 * Adapts the platform notifications interface: the media player handler and the speaker it reports
 * go to the base class, and indicator changes are only written to the log.
 */
package com.solvavan.sdk.impl.Notifications;

import com.solvavan.platforms.iface.Notifications;
import com.solvavan.sdk.impl.Logger.LoggerHandler;
import com.solvavan.sdk.impl.MediaPlayer.MediaPlayerHandler;

/**
 * Notifications: their sound plays through the given player; the indicator is logged.
 */
public class NotificationsHandler extends Notifications {
    private static final String TAG = "NotificationsHandler";
    private final LoggerHandler mLogger;

    public NotificationsHandler(LoggerHandler logger, MediaPlayerHandler mediaPlayerHandler) {
        // getSpeaker() is called before super returns, so a null player handler fails at
        // construction.
        super(mediaPlayerHandler, mediaPlayerHandler.getSpeaker());
        mLogger = logger;
    }

    @Override
    public void setIndicator(IndicatorState state) {
        mLogger.postInfo(TAG, "Indicator State: " + state);
    }
}
