package com.solvavan.sdk.impl.LocalMediaSource;

import android.content.Context;

import com.solvavan.platforms.iface.LocalMediaSource;
import com.solvavan.sdk.strategy.MediaStrategyDelegate;
import com.solvavan.sdk.strategy.MiguMusicSource;
import com.solvavan.sdk.util.executors.AppExecutors;
import com.solvavan.sdk.util.log;
import com.veltavo.carmusicserviceclient.MiguSDKForTxz;

/**
 * Local source that hands the engine's music requests to MediaStrategyDelegate, on the main thread.
 * Its strategy is MiguMusicSource, over the Migu music app's AIDL service, which it binds when created.
 */
public class CDLocalMediaSource extends LocalMediaSource {
    private final AppExecutors mAppExecutors;
    private final MediaStrategyDelegate mediaStrategyDelegate = new MediaStrategyDelegate();
    private boolean m_authorized = false;
    private String state = "IDLE";

    public CDLocalMediaSource(AppExecutors appExecutors, Context context, Source source) {
        super(source, null);
        mAppExecutors = appExecutors;
        MiguSDKForTxz.init(context, null);
        MiguSDKForTxz.bindToMiguService();
        mediaStrategyDelegate.setLocalSource(context, new MiguMusicSource());
    }

    @Override
    public boolean authorize(boolean authorized) {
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
        mAppExecutors.mainThread().execute(() -> mediaStrategyDelegate.playMusic(payload));
        return true;
    }

    @Override
    public boolean playControl(PlayControlType type) {
        if (!m_authorized) {
            return false;
        }
        setFocus();
        if (type == PlayControlType.PAUSE || type == PlayControlType.RESUME) {
            state = type == PlayControlType.PAUSE ? "PAUSED" : "PLAYING";
        }
        mAppExecutors.mainThread().execute(() -> mediaStrategyDelegate.playControl(type));
        return true;
    }

    @Override
    public boolean seek(long offset) {
        mAppExecutors.mainThread().execute(() -> mediaStrategyDelegate.seek(offset));
        return m_authorized;
    }

    @Override
    public boolean adjustSeek(long deltaOffset) {
        mAppExecutors.mainThread().execute(() -> mediaStrategyDelegate.adjustSeek(deltaOffset));
        return m_authorized;
    }

    @Override
    public LocalMediaSourceState getState() {
        LocalMediaSourceState sourceState = new LocalMediaSourceState();
        sourceState.playbackState = new PlaybackState();
        sourceState.playbackState.state = state;
        sourceState.playbackState.playbackSource = "咪咕音乐";
        sourceState.sessionState = new SessionState();
        return sourceState;
    }
}
