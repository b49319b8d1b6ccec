package com.selritec.slideview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical pager: a RecyclerView laid out by PagerLayoutManager, one page per screen. The
 * adapter hears page changes; the slide listener hears when the list can go no further.
 */
public class VideoPlayRecyclerView extends FrameLayout {

    private final RecyclerView mRecyclerView;
    private final PagerLayoutManager mLayoutManager;
    private OnSlidePosListener mOnSlidePosListener;

    public VideoPlayRecyclerView(Context context) {
        this(context, null);
    }

    public VideoPlayRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mLayoutManager = new PagerLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE || mOnSlidePosListener == null) {
                    return;
                }
                if (!recyclerView.canScrollVertically(1)) {
                    mOnSlidePosListener.onSLideToBottom();
                } else if (!recyclerView.canScrollVertically(-1)) {
                    mOnSlidePosListener.onSlideToTop();
                }
            }
        });
    }

    public void setAdapter(VideoPlayAdapter<?> adapter) {
        mLayoutManager.setOnPageChangeListener(adapter);
        mRecyclerView.setAdapter(adapter);
    }

    public void setOnSlidePosListener(OnSlidePosListener listener) {
        mOnSlidePosListener = listener;
    }

    /**
     * Scrolls (rather than jumps) to the page, so the pager sees the scroll settle and reports
     * the page reached as selected.
     */
    public void scrollToPosition(int position) {
        mRecyclerView.smoothScrollToPosition(position);
    }

    public void setCanScrollVertically(boolean canScrollVertically) {
        mLayoutManager.setCanScrollVertically(canScrollVertically);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.addOnScrollListener(listener);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
