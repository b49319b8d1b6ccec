/*
 * Gives every NavigationHandler.NavigationListener callback an empty body, so a subclass overrides
 * only the events it handles.
 */
package com.solvavan.sdk.impl.Navigation;

import com.solvavan.platforms.navigation.Navigation;

public abstract class AbstractNavigationDispatcher implements NavigationHandler.NavigationListener{
    @Override
    public void onShowAlternativeRoutes(Navigation.AlternateRouteType alternateRouteType) {

    }

    @Override
    public void onControlDisplay(Navigation.ControlDisplay controlDisplay) {

    }

    @Override
    public void onNavigateToPreviousWaypoint() {

    }

    @Override
    public void onAnnounceManeuver(String maneuver) {

    }

    @Override
    public void onAnnounceRoadRegulatio(Navigation.RoadRegulation roadRegulation) {

    }

    @Override
    public void onStartNavigation(String navigationArgumentsJson) {

    }

    @Override
    public void onShowPreviousWaypoints() {

    }

    /**
     * Default answer is null; NavigationHandler returns it unchanged when this is the first
     * registered listener.
     */
    @Override
    public String onGetNavigationState() {
        return null;
    }

    /**
     * Default reports the cancel as failed.
     */
    @Override
    public boolean onCancelNavigation() {
        return false;
    }
}
