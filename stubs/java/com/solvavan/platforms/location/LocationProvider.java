// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.location;

import com.solvavan.platforms.core.PlatformInterface;

/** The device location for the engine; the stand-in never asks for it. */
public class LocationProvider extends PlatformInterface {
}
