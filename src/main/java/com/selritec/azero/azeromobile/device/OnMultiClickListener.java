/*
 * Filters out fast repeat clicks before handing a click on to the subclass's onMultiClick.
 */
package com.selritec.azero.azeromobile.device;

import android.view.View;

import java.util.Calendar;

public abstract class OnMultiClickListener implements View.OnClickListener {
    private long lastClickTime = 0;
    private long MIN_CLICK_DELAY_TIME = 500;

    @Override
    public void onClick(View view) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // lastClickTime moves only on accepted clicks. Clicks at 1000 and 1400 ms give a gap of
        // 400, so the second is dropped; a click at 1600 gives 600 and passes. A gap of exactly
        // 500 is dropped.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onMultiClick(view);
        }
    }

    public abstract void onMultiClick(View view);
}
