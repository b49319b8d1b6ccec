/*
 * Bridges the engine's local-media calls to another app's player. The engine must call
 * authorize(true) before play or playControl will act. Each accepted call is posted to the main
 * thread and run there through MediaStrategyDelegate. The class also tracks a coarse play state
 * itself, because the delegate reports none back.
 */
package com.solvavan.sdk.impl.LocalMediaSource;

import android.content.Context;

import com.solvavan.platforms.iface.LocalMediaSource;
import com.solvavan.sdk.strategy.MediaStrategyDelegate;
import com.solvavan.sdk.strategy.ILocalMediaStrategy;
import com.solvavan.sdk.util.executors.AppExecutors;
import com.solvavan.sdk.util.log;

/**
 * Local source that hands the engine's requests to one other app's strategy through
 * MediaStrategyDelegate, on the main thread; the subclass says which strategy and how a play
 * request goes to the delegate.
 */
abstract class StrategyLocalMediaSource extends LocalMediaSource {
    private final AppExecutors mAppExecutors;
    protected final MediaStrategyDelegate mediaStrategyDelegate = new MediaStrategyDelegate();
    private final String playbackSource;
    /**
     * Starts false, so play and playControl refuse every call until the engine authorizes.
     */
    private boolean m_authorized = false;
    /**
     * Reported as-is by getState; only play and playControl change it.
     */
    private String state = "IDLE";

    StrategyLocalMediaSource(AppExecutors appExecutors, Context context, Source source, ILocalMediaStrategy strategy, String playbackSource) {
        super(source, null);
        mAppExecutors = appExecutors;
        this.playbackSource = playbackSource;
        // The strategy is fixed at construction; every later call goes through this delegate.
        mediaStrategyDelegate.setLocalSource(context, strategy);
    }

    /** Hands a play request's payload to the delegate. */
    protected abstract void playPayload(String payload);

    @Override
    public boolean authorize(boolean authorized) {
        // Echoes the flag back as the result.
        m_authorized = authorized;
        return authorized;
    }

    @Override
    public boolean play(String payload) {
        if (!m_authorized) {
            log.i("Cannot play local source, not authorized");
            return false;
        }
        setFocus();
        state = "PLAYING";
        // Returns true once the request is queued, before the other app has actually started.
        mAppExecutors.mainThread().execute(() -> playPayload(payload));
        return true;
    }

    @Override
    public boolean playControl(PlayControlType type) {
        if (!m_authorized) {
            return false;
        }
        setFocus();
        // Only PAUSE and RESUME change the tracked state; skip and other controls leave it
        // unchanged.
        if (type == PlayControlType.PAUSE || type == PlayControlType.RESUME) {
            state = type == PlayControlType.PAUSE ? "PAUSED" : "PLAYING";
        }
        mAppExecutors.mainThread().execute(() -> mediaStrategyDelegate.playControl(type));
        return true;
    }

    @Override
    public boolean seek(long offset) {
        mAppExecutors.mainThread().execute(() -> mediaStrategyDelegate.seek(offset));
        // Unlike play, the seek is posted whatever the authorization; only the return value
        // reflects it.
        return m_authorized;
    }

    @Override
    public boolean adjustSeek(long deltaOffset) {
        mAppExecutors.mainThread().execute(() -> mediaStrategyDelegate.adjustSeek(deltaOffset));
        return m_authorized;
    }

    @Override
    public LocalMediaSourceState getState() {
        // A fresh object on each call; the session state keeps its default fields.
        LocalMediaSourceState sourceState = new LocalMediaSourceState();
        sourceState.playbackState = new PlaybackState();
        sourceState.playbackState.state = state;
        sourceState.playbackState.playbackSource = playbackSource;
        sourceState.sessionState = new SessionState();
        return sourceState;
    }
}
