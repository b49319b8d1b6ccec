// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.location;

import android.location.Location;

import com.solvavan.platforms.core.PlatformInterface;

/** The device location for the engine, which asks for it when a request needs it. */
public abstract class LocationProvider extends PlatformInterface {
    public abstract Location getLocation();
}
