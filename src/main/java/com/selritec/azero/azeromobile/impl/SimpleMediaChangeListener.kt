package com.selritec.azero.azeromobile.impl

import com.solvavan.platforms.iface.MediaPlayer

/**
 * A media listener that ignores every event: subclasses override only the ones they need.
 */
open class SimpleMediaChangeListener : MediaPlayer.OnMediaStateChangeListener {
    override fun onMediaStateChange(playerName: String, mediaState: MediaPlayer.MediaState?) {}

    override fun onPositionChange(playerName: String, position: Long, duration: Long) {}

    override fun onMediaError(playerName: String, msg: String, mediaError: MediaPlayer.MediaError?) {}
}
