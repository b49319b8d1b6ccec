/*
 * Places VideoPlayRecyclerView in a bare AppCompatActivity with a six-page adapter of empty
 * full-size views. The test records each onPageSelected position and counts onSLideToBottom calls.
 * It jumps between pages with scrollToPosition and advances the main looper's clock after each
 * jump.
 */
package com.selritec.slideview

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoPlayRecyclerViewTest {
    @Test
    fun jumpsSelectTheirPageAndTheLastPageAsksForMore() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val pager = VideoPlayRecyclerView(activity)
        activity.setContentView(pager)
        val selected = mutableListOf<Int>()
        var bottom = 0
        pager.setOnSlidePosListener(object : OnSlidePosListener {
            override fun onSlideToTop() {}
            override fun onSLideToBottom() { bottom++ }
        })
        pager.setAdapter(object : VideoPlayAdapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(activity).apply { layoutParams = RecyclerView.LayoutParams(-1, -1) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 6
            override fun onPageSelected(position: Int, itemView: View) { selected.add(position) }
            override fun onPageUnSelected(position: Int, itemView: View) {}
        })
        val looper = shadowOf(Looper.getMainLooper())
        // Two seconds of looper time let the first layout happen and select page 0.
        looper.idleFor(Duration.ofSeconds(2))
        pager.scrollToPosition(3)
        looper.idleFor(Duration.ofSeconds(3))
        assertEquals(listOf(0, 3), selected)
        // Index 3 is not the last of the six pages, so no bottom event fires.
        assertEquals(0, bottom)
        pager.scrollToPosition(5)
        looper.idleFor(Duration.ofSeconds(3))
        assertEquals(listOf(0, 3, 5), selected)
        // Index 5 is the last of the six pages, so reaching it fires onSLideToBottom once.
        assertEquals(1, bottom)
        // This call goes to the inner RecyclerView directly, bypassing the pager's own
        // scrollToPosition.
        pager.recyclerView.scrollToPosition(1) // a jump with no scroll selects its page too
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(0, 3, 5, 1), selected)
    }
}
