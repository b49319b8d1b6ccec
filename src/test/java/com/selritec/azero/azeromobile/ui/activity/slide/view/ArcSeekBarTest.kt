/*
 * Checks how ArcSeekBar maps touches on a 400×400 layout. A tap at the top of the arc and one at
 * its lower-right end report 500 and 1000 to onStopTrackingTouch. A touch at the centre is not
 * consumed, and the static progressAt sends points in the gap below the arc to the nearer end.
 */
package com.selritec.azero.azeromobile.ui.activity.slide.view

import android.os.SystemClock
import android.view.MotionEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ArcSeekBarTest {
    /**
     * Builds a MotionEvent whose down time and event time are both now, with metaState 0, and
     * returns whether the bar consumed it.
     */
    private fun touch(bar: ArcSeekBar, action: Int, x: Float, y: Float): Boolean {
        val now = SystemClock.uptimeMillis()
        return bar.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    @Test
    fun dragOnTheArcSeeksAndTheCentreIsLeftToTheCover() {
        val bar = ArcSeekBar(RuntimeEnvironment.getApplication())
        bar.layout(0, 0, 400, 400)
        val stops = mutableListOf<Int>()
        bar.setOnProgressChangeListener(object : ArcSeekBar.OnProgressChangeListener {
            override fun onProgressChanged(seekBar: ArcSeekBar, progress: Int, isUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: ArcSeekBar) {}
            override fun onTrackingEnd(seekBar: ArcSeekBar?) {}
            override fun onStopTrackingTouch(seekBar: ArcSeekBar) { stops.add(seekBar.progress) }
        })
        // The radius is half the 400 px side minus 2 × 4 dp; at density 1 that gives 200 − 8 = 192
        // px.
        val radius = 200f - 2 * 4 * bar.resources.displayMetrics.density
        // the top of the arc is its middle
        touch(bar, MotionEvent.ACTION_DOWN, 200f, 200f - radius)
        touch(bar, MotionEvent.ACTION_UP, 200f, 200f - radius)
        // the right end of the arc (45° below 3 o'clock) is the end of the track
        touch(bar, MotionEvent.ACTION_DOWN, 200f + radius * 0.7071f, 200f + radius * 0.7071f)
        touch(bar, MotionEvent.ACTION_UP, 200f + radius * 0.7071f, 200f + radius * 0.7071f)
        // One value is recorded per ACTION_UP: 500 for the top tap and 1000 for the end of the
        // track.
        assertEquals(listOf(500, 1000), stops)

        assertFalse(touch(bar, MotionEvent.ACTION_DOWN, 200f, 200f))
        // a touch in the gap below goes to the nearer end
        assertEquals(0, ArcSeekBar.progressAt(-1f, 10f))
        assertEquals(1000, ArcSeekBar.progressAt(1f, 10f))
    }
}
