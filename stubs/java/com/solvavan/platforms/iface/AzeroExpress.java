// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.iface;

import com.solvavan.platforms.core.PlatformInterface;

/** Custom events to the cloud and the cloud's custom directives back. */
public class AzeroExpress extends PlatformInterface {
    public void handleExpressDirective(String name, String payload) {
    }

    /** Sends a JSON event ({"event":{"header":{namespace,name,...},"payload":{...}}}). */
    public boolean sendEvent(String event) {
        return engine != null && engine.onExpressEvent(event);
    }
}
