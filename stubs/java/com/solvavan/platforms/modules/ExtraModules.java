// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.modules;

import android.content.Context;

/** The optional engine modules; none of them ships with the stand-in. */
public class ExtraModules {
    public ExtraModules(Context context) {
    }

    public boolean isAmazonLiteEnabled() {
        return false;
    }

    public boolean isAlexaCommsEnabled() {
        return false;
    }
}
