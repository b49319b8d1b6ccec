// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.core;

/** Base of every interface the app registers with the engine; the engine keeps a reference to it. */
public abstract class PlatformInterface {
    protected Engine engine;
}
