package com.billy.android.swipe.consumer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.billy.android.swipe.SwipeConsumer;

/**
 * Stand-in for the SmartSwipe library: the activity's content closes like a door (folds to its
 * left edge while the scrim shows behind it), then the activity finishes.
 */
public class ActivityDoorBackConsumer extends SwipeConsumer {

    public ActivityDoorBackConsumer(Activity activity) {
    }

    @Override
    protected Animator createOpenAnimator(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(scrimColor));
        content.setPivotX(0);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(content, View.SCALE_X, 1f, 0f),
                ObjectAnimator.ofFloat(content, View.ALPHA, 1f, 0f));
        set.setDuration(400);
        return set;
    }

    @Override
    protected void onOpened(Activity activity) {
        activity.finish();
    }
}
