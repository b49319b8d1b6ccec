/*
 * Writes a small LRC file and checks how SlideLyricView parses it and tracks the current line. The
 * tag line without a timestamp is dropped, and a line with two timestamps becomes two entries.
 * Entries are ordered by time, and currentLine follows the playback time given to
 * setCurrentTimeMillis.
 */
package com.selritec.azero.azeromobile.ui.widget

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SlideLyricViewTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun lyricFollowsPlayback() {
        val lrc = folder.newFile("song.lrc")
        // "[00:01.50]" parses to 1500 ms, "[00:10.25]" to 10250 ms, and "[00:20]", which has no
        // fraction, to 20000 ms.
        lrc.writeText("[ti:Song]\n[00:01.50]first\n[00:05.00][00:20]chorus\n[00:10.25]second\n")
        val view = SlideLyricView(RuntimeEnvironment.getApplication())
        view.setLyricFile(lrc)
        assertEquals(listOf(1500L, 5000L, 10250L, 20000L), view.lines.map { it.timeMillis })
        assertEquals(listOf("first", "chorus", "second", "chorus"), view.lines.map { it.text })

        view.setCurrentTimeMillis(500)
        // 500 ms comes before the first entry at 1500 ms, so there is no current line and the view
        // reports −1.
        assertEquals(-1, view.currentLine)
        view.setCurrentTimeMillis(10250)
        shadowOf(Looper.getMainLooper()).idle()
        // 10250 ms equals the start of entry 2, so that entry is current.
        assertEquals(2, view.currentLine)
        view.setCurrentTimeMillis(25000)
        // 25000 ms is past the last entry at 20000 ms, so the last index, 3, is current.
        assertEquals(3, view.currentLine)
    }
}
