package com.billy.android.swipe;

import android.app.Activity;

/**
 * Stand-in for the SmartSwipe library (served by no registry here): wraps an activity so that
 * swipe consumers can act on its content. Only the calls the app makes.
 */
public class SmartSwipe {

    public static SmartSwipeWrapper wrap(Activity activity) {
        return new SmartSwipeWrapper(activity);
    }
}
