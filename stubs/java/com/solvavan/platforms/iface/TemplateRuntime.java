// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.iface;

import com.solvavan.platforms.core.PlatformInterface;

/** Display cards: the engine hands their JSON payloads here. */
public abstract class TemplateRuntime extends PlatformInterface {
    public abstract void renderTemplate(String payload);
    public abstract void renderPlayerInfo(String payload);
    public abstract void clearTemplate();
    public abstract void clearPlayerInfo();
}
