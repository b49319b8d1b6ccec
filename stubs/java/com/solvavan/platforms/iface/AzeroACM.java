// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.iface;

import com.solvavan.platforms.core.PlatformInterface;

public class AzeroACM extends PlatformInterface {
    public void handleDirective(String name, String payload) {
    }
}
