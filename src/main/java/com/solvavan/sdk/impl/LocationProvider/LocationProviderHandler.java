package com.solvavan.sdk.impl.LocationProvider;

import com.solvavan.platforms.location.LocationProvider;

/**
 * The device location for the engine.
 */
public class LocationProviderHandler extends LocationProvider {
}
