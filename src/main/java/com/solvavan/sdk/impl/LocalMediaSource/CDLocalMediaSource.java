package com.solvavan.sdk.impl.LocalMediaSource;

import android.content.Context;

import com.solvavan.sdk.strategy.MiguMusicSource;
import com.solvavan.sdk.util.executors.AppExecutors;
import com.veltavo.carmusicserviceclient.MiguSDKForTxz;

/**
 * Local source for the engine's music requests. Its strategy is MiguMusicSource, over the Migu music
 * app's AIDL service, which it binds when created.
 */
public class CDLocalMediaSource extends StrategyLocalMediaSource {

    public CDLocalMediaSource(AppExecutors appExecutors, Context context, Source source) {
        super(appExecutors, context, source, new MiguMusicSource(), "咪咕音乐");
        MiguSDKForTxz.init(context, null);
        MiguSDKForTxz.bindToMiguService();
    }

    @Override
    protected void playPayload(String payload) {
        mediaStrategyDelegate.playMusic(payload);
    }
}
