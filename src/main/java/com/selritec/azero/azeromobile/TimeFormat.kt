package com.selritec.azero.azeromobile

/**
 * A play time in milliseconds as "mm:ss", or "h:mm:ss" from one hour on; e.g. 65000 gives "01:05".
 */
fun Int.stringForTime(): String {
    val totalSeconds = this / 1000
    val seconds = totalSeconds % 60
    val minutes = totalSeconds / 60 % 60
    val hours = totalSeconds / 3600
    return if (hours > 0) {
        String.format("%d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format("%02d:%02d", minutes, seconds)
    }
}

@JvmName("formatTime")
fun stringForTime(timeMs: Int): String = timeMs.stringForTime()
