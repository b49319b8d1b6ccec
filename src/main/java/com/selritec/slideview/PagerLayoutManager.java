/*
 * A LinearLayoutManager that snaps one page at a time through a PagerSnapHelper and reports page
 * changes to an OnPageChangeListener. The first child attached is reported as selected, and each
 * detached child is reported as unselected. Later selections come from handleScrollEvent, either
 * when scrolling goes idle or after the layout that follows a scrollToPosition jump.
 * currentPostion holds the last page reported, so a page is not reported twice in a row.
 * setOnPageChangeListener must be called before any child attaches, because the attach and detach
 * handlers call the listener without a null check.
 */
package com.selritec.slideview;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class PagerLayoutManager extends LinearLayoutManager implements
        RecyclerView.OnChildAttachStateChangeListener {

    private static final String TAG = "PagerLayoutManager";

    /**
     * Finds the page view the list settles on; it is attached to the list in onAttachedToWindow.
     */
    private PagerSnapHelper mPagerSnapHelper;
    /**
     * Set by the first attached child, so the initial selection is reported only once.
     */
    private boolean haveSelect;
    /**
     * Position last reported through onPageSelected, compared in handleScrollEvent.
     */
    private int currentPostion;
    /**
     * Returned by canScrollVertically; when false, the list does not scroll vertically.
     */
    boolean canScrollVertically = true;
    // Set by a jump, so the layout that shows the target page reports it as selected.
    private boolean selectAfterLayout;


    PagerLayoutManager(Context context) {
        super(context);
        mPagerSnapHelper = new PagerSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        recyclerView.addOnChildAttachStateChangeListener(this);
        mPagerSnapHelper.attachToRecyclerView(recyclerView);
        super.onAttachedToWindow(recyclerView);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        // Undoes onAttachedToWindow, so a list attached again holds the listener once.
        recyclerView.removeOnChildAttachStateChangeListener(this);
        super.onDetachedFromWindow(recyclerView, recycler);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        Log.d(TAG, "onChildViewAttachedToWindow " + view);

        // Only the first attach reports a selection; after that, selections are reported by
        // handleScrollEvent.
        if (!haveSelect) {
            Log.d(TAG, "onPageSelected ");
            haveSelect = true;
            currentPostion = getPosition(view);
            mOnPageChangeListener.onPageSelected(currentPostion, view);
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        Log.d(TAG, "onChildViewDetachedFromWindow " + view);
        // Every detached child is reported as unselected, whether or not it was the selected page.
        int postion = getPosition(view);

        mOnPageChangeListener.onPageUnSelected(postion, view);
    }

    @Override
    public void scrollToPosition(int position) {
        // The selection is worked out once the jump has been laid out, in onLayoutCompleted.
        selectAfterLayout = true;
        Log.d(TAG, "scrollToPosition position: " + position);
        super.scrollToPosition(position);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (selectAfterLayout) {
            // The flag is reset first, so only the first layout after a jump reports the new page.
            selectAfterLayout = false;
            handleScrollEvent();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        Log.d(TAG, "onScrollStateChanged " + state);
        // Selection is checked only once scrolling has stopped, not during drags or settling.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            handleScrollEvent();
        }
        super.onScrollStateChanged(state);

    }

    private void handleScrollEvent() {
        Log.d(TAG, "handleScrollEvent ");
        // The snap view is the page the helper settles on; with no children it is null and nothing
        // is reported.
        View view = mPagerSnapHelper.findSnapView(this);
        if (view != null) {
            if (mOnPageChangeListener != null) {
                int position = getPosition(view);
                Log.d(TAG, "onScrollStateChanged currentPostion " + currentPostion);
                Log.d(TAG, "onScrollStateChanged position " + position);
                // For example, with currentPostion 2 and a snap to 3, page 3 is reported; a later
                // snap back onto 2 reports 2, but settling on 3 again reports nothing.
                if (currentPostion != position) {
                    Log.d(TAG, "onScrollStateChanged onPageSelected");
                    currentPostion = position;
                    mOnPageChangeListener.onPageSelected(position, view);
                }
            }
        }
    }


    public void setCanScrollVertically(boolean canScrollVertically) {
        this.canScrollVertically = canScrollVertically;
    }

    @Override
    public boolean canScrollVertically() {
        return canScrollVertically;
    }

    private OnPageChangeListener mOnPageChangeListener;

    void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.mOnPageChangeListener = onPageChangeListener;
    }

    //处理一些rv 的bug
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Any exception from the base layout is printed and dropped, so this pass returns
        // normally.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
