package com.solvavan.sdk.impl.LocationProvider;

import android.location.Location;

import com.solvavan.platforms.location.LocationProvider;

/**
 * The device location for the engine: the last fix the app handed in (null until one is).
 */
public class LocationProviderHandler extends LocationProvider {
    private Location mLocation;

    public void setLocation(Location location) {
        mLocation = location;
    }

    @Override
    public Location getLocation() {
        return mLocation;
    }
}
