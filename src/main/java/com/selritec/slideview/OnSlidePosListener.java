/*
 * Callback pair fired when a list reaches its top or its bottom.
 */
package com.selritec.slideview;

public interface OnSlidePosListener {

    void onSlideToTop();

    void onSLideToBottom();
}
