/*
 * A local media source that routes the engine's play requests into the video path of
 * MifengVideoSource.
 */
package com.solvavan.sdk.impl.LocalMediaSource;

import android.content.Context;

import com.solvavan.sdk.strategy.MifengVideoSource;
import com.solvavan.sdk.util.executors.AppExecutors;

/**
 * Local source for the engine's video requests, through MifengVideoSource.
 */
public class FMLocalMediaSource extends StrategyLocalMediaSource {

    public FMLocalMediaSource(AppExecutors appExecutors, Context context, Source source) {
        // This name becomes the playbackSource reported by getState.
        super(appExecutors, context, source, new MifengVideoSource(), "蜜蜂视频");
    }

    @Override
    protected void playPayload(String payload) {
        // The base class calls this on the main thread after the authorization check.
        mediaStrategyDelegate.playVideo(payload);
    }
}
