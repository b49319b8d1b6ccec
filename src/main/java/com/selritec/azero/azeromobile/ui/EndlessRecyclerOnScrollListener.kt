/*
 * Scroll listener that calls the subclass's onLoadMore when scrolling stops at the end of the list
 * after moving forward. Every scroll step also reaches the subclass's onScrolled.
 */
package com.selritec.azero.azeromobile.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class EndlessRecyclerOnScrollListener : RecyclerView.OnScrollListener() {

    private var isSlidingUpward = false

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val manager = recyclerView.layoutManager as LinearLayoutManager?
        // 当不滚动时
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 获取最后一个可见的ItemPosition
            if (manager == null) {
                throw NullPointerException()
            }
            // The last item must be visible and the latest scroll delta must have moved toward
            // later items. A backward or zero-dy scroll that ends at the bottom does not load.
            if (manager.findLastVisibleItemPosition() == manager.itemCount - 1 && isSlidingUpward) {
                onLoadMore()
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Overwritten on every scroll step, so the idle check sees only the final direction; dy of
        // 0 counts as not forward.
        isSlidingUpward = dy > 0
        onScrolled()
    }

    abstract fun onLoadMore()

    abstract fun onScrolled()
}
