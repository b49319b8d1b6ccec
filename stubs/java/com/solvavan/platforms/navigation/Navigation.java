// Stand-in for the proprietary voice engine (com.solvavan.platforms): only what the app calls.
package com.solvavan.platforms.navigation;

import com.solvavan.platforms.core.PlatformInterface;
import com.solvavan.platforms.iface.TemplateRuntime;

/** Navigation directives; the engine shows their cards through the template runtime it is given. */
public abstract class Navigation extends PlatformInterface {
    public enum ErrorType { NAVIGATION_START_FAILED, SHOW_PREVIOUS_WAYPOINTS_FAILED, PREVIOUS_NAVIGATION_START_FAILED, ROUTE_OVERVIEW_FAILED, DEFAULT_ERROR }

    public enum ErrorCode { INTERNAL_SERVICE_ERROR, ROUTE_NOT_FOUND, NO_PREVIOUS_WAYPOINTS, NOT_SUPPORTED, NOT_NAVIGATING }

    public enum EventName { NAVIGATION_STARTED, PREVIOUS_WAYPOINTS_SHOWN, PREVIOUS_NAVIGATION_STARTED, ROUTE_OVERVIEW_SHOWN, DIRECTIONS_LIST_SHOWN, ZOOMED_IN, ZOOMED_OUT, MAP_CENTERED, ORIENTED_NORTH, SCROLLED_NORTH, SCROLLED_UP, SCROLLED_EAST, SCROLLED_RIGHT, SCROLLED_SOUTH, SCROLLED_DOWN, SCROLLED_WEST, SCROLLED_LEFT, MUTED_ROUTE_GUIDANCE, UNMUTED_ROUTE_GUIDANCE, DEFAULT }

    public enum AlternateRouteType { DEFAULT, SHORTER_TIME, SHORTER_DISTANCE }

    public enum ControlDisplay { SHOW_ROUTE_OVERVIEW, SHOW_DIRECTIONS_LIST, ZOOM_IN, ZOOM_OUT, CENTER_MAP_ON_CURRENT_LOCATION, ORIENT_NORTH, SCROLL_NORTH, SCROLL_UP, SCROLL_EAST, SCROLL_RIGHT, SCROLL_SOUTH, SCROLL_DOWN, SCROLL_WEST, SCROLL_LEFT, MUTE_ROUTE_GUIDANCE, UNMUTE_ROUTE_GUIDANCE }

    public enum RoadRegulation { SPEED_LIMIT, CARPOOL_RULES }

    protected TemplateRuntime templateRuntime;

    public void setTemplateRuntime(TemplateRuntime templateRuntime) {
        this.templateRuntime = templateRuntime;
    }

    public boolean cancelNavigation() {
        return false;
    }

    public String getNavigationState() {
        return "";
    }

    public abstract void startNavigation(String payload);
    public abstract void showPreviousWaypoints();
    public abstract void navigateToPreviousWaypoint();
    public abstract void showAlternativeRoutes(AlternateRouteType alternateRouteType);
    public abstract void controlDisplay(ControlDisplay controlDisplay);
    public abstract void announceManeuver(String payload);
    public abstract void announceRoadRegulation(RoadRegulation roadRegulation);

    public void navigationEvent(EventName event) {
    }

    public void navigationError(ErrorType type, ErrorCode code, String description) {
    }

    public void showAlternativeRoutesSucceeded(String payload) {
    }
}
