/*
 * Fills one HandlerContainer step by step and hands it out through create. Setters either take a
 * caller-built LocalMediaSource, checked against the source type its slot expects, or take an enum
 * constant and build the matching SDK handler. Built handlers receive the application context and
 * their own new AppExecutors. Calls can come in any order, and a later call for the same slot
 * replaces the earlier handler. Only the speech recognizer must be set before create.
 */
package com.solvavan.sdk;

import android.content.Context;

import com.solvavan.platforms.iface.LocalMediaSource;
import com.solvavan.sdk.impl.LocalMediaSource.AMLocalMediaSource;
import com.solvavan.sdk.impl.LocalMediaSource.CDLocalMediaSource;
import com.solvavan.sdk.impl.LocalMediaSource.FMLocalMediaSource;
import com.solvavan.sdk.impl.LocalMediaSource.IQYLocalMediaSource;
import com.solvavan.sdk.impl.LocalMediaSource.YKLocalMediaSource;
import com.solvavan.sdk.impl.PhoneCallController.PhoneCallControllerHandler;
import com.solvavan.sdk.impl.SpeechRecognizer.AbsSpeechRecognizer;
import com.solvavan.sdk.util.Utils;
import com.solvavan.sdk.util.executors.AppExecutors;

public class HandlerContainerBuilder {
    public enum MUSIC {
        SELRITEC,
        MIGU
    }
    public enum VIDEO {
        MIGU,
        MIFENG,
        YOUKU,
        IQIYI
    }
    public enum AUDIO {
        SELRITEC
    }
    public enum PHONE {
        PHONE
    }

    private HandlerContainer handlerContainer;
    private Context context;

    public HandlerContainerBuilder(Context context) {
        // Stores the application context instead of the caller's, and every media source built
        // below receives this one.
        this.context = context.getApplicationContext();
        handlerContainer = new HandlerContainer();
    }

    /**
     * Passes the recognizer and a message to Utils.throwIfNull. Each call returns the same
     * container instance, so setter calls made after create still change the object already
     * returned.
     */
    public HandlerContainer create() {
        Utils.throwIfNull(handlerContainer.getSpeechRecognizer(), "SpeechRecognizer must be set");
        return handlerContainer;
    }

    public HandlerContainerBuilder setSpeechRecognizer(AbsSpeechRecognizer speechRecognizer) {
        handlerContainer.setSpeechRecognizer(speechRecognizer);
        return this;
    }

    /**
     * Accepts only a LINE_IN handler for the audio slot. A null handler throws
     * NullPointerException at getSource instead of IllegalSourceException.
     */
    public HandlerContainerBuilder setAuidoHandler(LocalMediaSource handler) throws IllegalSourceException {
        if (handler.getSource() != LocalMediaSource.Source.LINE_IN) {
            throw new IllegalSourceException("Source must be LINE_IN");
        }
        handlerContainer.setAudioMediaSource(handler);
        return this;
    }

    /**
     * Accepts only an FM_RADIO handler; any other source throws IllegalSourceException and leaves
     * the video slot unchanged.
     */
    public HandlerContainerBuilder setVideoHandler(LocalMediaSource handler) throws IllegalSourceException {
        if (handler.getSource() != LocalMediaSource.Source.FM_RADIO) {
            throw new IllegalSourceException("Source must be FM_RADIO");
        }
        handlerContainer.setVideoMediaSource(handler);
        return this;
    }

    /**
     * Accepts only a COMPACT_DISC handler for the music slot; a mismatch throws before anything is
     * stored.
     */
    public HandlerContainerBuilder setMusicHandler(LocalMediaSource handler) throws IllegalSourceException {
        if (handler.getSource() != LocalMediaSource.Source.COMPACT_DISC) {
            throw new IllegalSourceException("Source must be COMPACT_DISC");
        }
        handlerContainer.setMusicMediaSource(handler);
        return this;
    }

    public HandlerContainerBuilder setAudioHandler(AUDIO type) {
        switch (type) {
            case SELRITEC:
                break;
        }
        return this;
    }

    /**
     * Every constant builds a new handler and replaces the video slot. The first two constants use
     * FM_RADIO. The last two pass their own video source types, which the handler-taking
     * setVideoHandler would reject. A null type throws NullPointerException at the switch.
     */
    public HandlerContainerBuilder setVideoHandler(VIDEO type) {
        switch (type) {
            case MIGU:
                AMLocalMediaSource amMediaSource = new AMLocalMediaSource(new AppExecutors(), context, LocalMediaSource.Source.FM_RADIO);
                handlerContainer.setVideoMediaSource(amMediaSource);
                break;
            case MIFENG:
                FMLocalMediaSource fmMediaSource = new FMLocalMediaSource(new AppExecutors(), context, LocalMediaSource.Source.FM_RADIO);
                handlerContainer.setVideoMediaSource(fmMediaSource);
                break;
            case YOUKU:
                YKLocalMediaSource ykMediaSource = new YKLocalMediaSource(new AppExecutors(), context, LocalMediaSource.Source.YOUKU_VIDEO);
                handlerContainer.setVideoMediaSource(ykMediaSource);
                break;
            case IQIYI:
                IQYLocalMediaSource iqyMediaSource = new IQYLocalMediaSource(new AppExecutors(), context, LocalMediaSource.Source.IQIYI_VIDEO);
                handlerContainer.setVideoMediaSource(iqyMediaSource);
                break;
        }
        return this;
    }
    /**
     * Only MIGU matches a case; SELRITEC leaves the music slot as it was. A null type throws
     * NullPointerException.
     */
    public HandlerContainerBuilder setMusicHandler(MUSIC type) {
        switch (type) {
            case MIGU:
                CDLocalMediaSource cdMediaSource = new CDLocalMediaSource(new AppExecutors(), context, LocalMediaSource.Source.COMPACT_DISC);
                handlerContainer.setMusicMediaSource(cdMediaSource);
                break;
        }
        return this;
    }

    /**
     * Every call stores a new PhoneCallControllerHandler, replacing the previous phone call
     * controller. The second controller slot is not touched.
     */
    public HandlerContainerBuilder setPhoneCallHandler(PHONE type) {
        switch (type) {
            case PHONE:
                handlerContainer.setPhoneCallController(new PhoneCallControllerHandler());
                break;
        }
        return this;
    }


}
