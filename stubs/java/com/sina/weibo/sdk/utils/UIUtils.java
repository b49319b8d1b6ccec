// Stand-in for the Weibo SDK's UIUtils (the SDK is not served): only the dp conversion the app calls.
package com.sina.weibo.sdk.utils;

import android.content.Context;

public class UIUtils {

    public static int dip2px(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
