// Stand-in for the Weibo SDK's UIUtils (no served artifact has it): dp to px only.
package com.sina.weibo.sdk.utils;

import android.content.Context;

public class UIUtils {
    /** dp in the context's screen density, rounded to the nearest pixel. */
    public static int dip2px(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
