/*
 * Holds only the activity and its consumers as a plain object, where the library's wrapper is a
 * ViewGroup around the content.
 */
package com.billy.android.swipe;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SmartSwipe library: holds the consumers attached to one activity.
 */
public class SmartSwipeWrapper {

    final Activity activity;
    private final List<SwipeConsumer> consumers = new ArrayList<>();

    SmartSwipeWrapper(Activity activity) {
        this.activity = activity;
    }

    public SmartSwipeWrapper removeAllConsumers() {
        consumers.clear();
        return this;
    }

    public <T extends SwipeConsumer> T addConsumer(T consumer) {
        consumers.add(consumer);
        consumer.wrapper = this;
        return consumer;
    }
}
