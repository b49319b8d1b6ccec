package com.billy.android.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Stand-in for the SmartSwipe library: a consumer that opens (closes away) the wrapped activity's
 * content with an animation; what opening means is up to the subclass.
 */
public abstract class SwipeConsumer {

    SmartSwipeWrapper wrapper;
    protected int scrimColor;
    private boolean horizontalEnabled;

    public SwipeConsumer setScrimColor(int color) {
        scrimColor = color;
        return this;
    }

    public SwipeConsumer enableHorizontal() {
        horizontalEnabled = true;
        return this;
    }

    public boolean isHorizontalEnabled() {
        return horizontalEnabled;
    }

    /**
     * Opens to the left with an animation, then lets the subclass finish the job.
     */
    public void smoothLeftOpen() {
        if (wrapper == null) {
            return;
        }
        Animator animator = createOpenAnimator(wrapper.activity);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onOpened(wrapper.activity);
            }
        });
        animator.start();
    }

    protected abstract Animator createOpenAnimator(android.app.Activity activity);

    protected abstract void onOpened(android.app.Activity activity);
}
