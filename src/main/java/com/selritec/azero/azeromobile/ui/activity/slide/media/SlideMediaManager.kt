/*
 * Connects the SDK's audio player handler to a SlideMediator. init looks up the handler registered
 * as "AudioPlayerHandler" in AzeroManager and adds one listener that forwards position, state and
 * error events to the mediator. The mediator can be set before or after init, because the listener
 * reads it when each event arrives. Events that arrive while no mediator is set are dropped. The
 * query methods pass straight to the handler and return null when none was found.
 */
package com.selritec.azero.azeromobile.ui.activity.slide.media

import com.solvavan.platforms.iface.MediaPlayer
import com.solvavan.sdk.AzeroManager
import com.solvavan.sdk.impl.MediaPlayer.MediaPlayerHandler
import com.selritec.azero.azeromobile.impl.SimpleMediaChangeListener

class SlideMediaManager {
    private var mMediator: SlideMediator? = null
    /**
     * Stays null until init finds a handler. Until then isPlaying, getDuration and setPosition
     * return null instead of a value.
     */
    private var mediaPlayerHandle: MediaPlayerHandler? = null
    private var listener: SimpleMediaChangeListener? = null

    //设置 mediator，用于接收播放状态变化
    fun setMediator(mediator: SlideMediator) {
        mMediator = mediator
    }

    fun isPlaying(): Boolean? {
        return mediaPlayerHandle?.isPlaying()
    }

    fun getDuration(): Long? {
        return mediaPlayerHandle?.getDuration()

    }

    fun setPosition(position: Long): Boolean? {
        return mediaPlayerHandle?.setPosition(position)
    }

    /** Takes the listener off the app-wide handler, so the mediator and its screen can go. */
    fun release() {
        mediaPlayerHandle?.removeOnMediaStateChangeListener(listener)
    }

    fun init() {
        // An earlier init's listener is removed first, so listeners never pile up.
        release()
        // The handler is looked up twice. If the registered object is not a MediaPlayerHandler,
        // the cast throws ClassCastException.
        mediaPlayerHandle = if (AzeroManager.getInstance().getHandler("AudioPlayerHandler") != null) {
            AzeroManager.getInstance().getHandler("AudioPlayerHandler") as MediaPlayerHandler
        } else {
            null
        }

        // With no handler, init returns and registers nothing.
        if (mediaPlayerHandle == null) {
            return
        }

        // Each callback checks mMediator when the event arrives, so a mediator set after init
        // still receives later events.
        listener = object : SimpleMediaChangeListener() {
            override fun onPositionChange(playerName: String, position: Long, duration: Long) {
                if (mMediator != null) {
                    mMediator?.onPositionChange(playerName, position, duration)
                }
            }

            override fun onMediaStateChange(playerName: String, mediaState: MediaPlayer.MediaState?) {
                if (mMediator != null) {
                    mMediator?.onMediaStateChange(playerName, mediaState)
                }
            }

            override fun onMediaError(playerName: String, msg: String, mediaError: MediaPlayer.MediaError?) {
                if (mMediator != null) {
                    mMediator?.onMediaError(playerName, msg, mediaError)
                }
            }
        }
        mediaPlayerHandle?.addOnMediaStateChangeListener(listener)
    }
}
