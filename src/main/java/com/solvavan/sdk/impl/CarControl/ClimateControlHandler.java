package com.solvavan.sdk.impl.CarControl;

/**
 * Climate control; the app registers none.
 */
public class ClimateControlHandler {
}
