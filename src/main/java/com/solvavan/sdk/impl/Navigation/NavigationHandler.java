/*
 * Receives navigation requests through the overridden Navigation callbacks and relays each one to
 * the registered listeners, while the onNavigation... methods pass errors, events and results the
 * other way through inherited Navigation methods. The listener list's own monitor guards
 * registration and every dispatch, so callbacks run while that lock is held. Void requests reach
 * every listener in registration order. The two requests that return a value take it from the
 * first registered listener only and fall back to the superclass result when none is registered.
 */
package com.solvavan.sdk.impl.Navigation;

import android.util.Log;

import com.solvavan.platforms.navigation.Navigation;

import java.util.ArrayList;
import java.util.List;

public class NavigationHandler extends Navigation {
    private static final String TAG = "NavigationHandler";
    /**
     * Insertion order is kept, and it decides which listener answers cancelNavigation and
     * getNavigationState.
     */
    private final List<NavigationListener> listeners = new ArrayList<>();

    /*
     * 回调取消导航成功或者失败
     * @return {@code true} if the operation succeeds, or {@code false} otherwise.
     */
    @Override
    public boolean cancelNavigation() {
        Log.d(TAG, "cancelNavigation: ");
        synchronized (listeners) {
            for (NavigationListener listener : listeners) {
                // The loop returns on its first pass, so only the earliest registered listener is
                // asked; with listeners A then B, B's onCancelNavigation is never called.
                return listener.onCancelNavigation();
            }
        }
        // Reached only when no listener is registered.
        return super.cancelNavigation();
    }

    /*
     * 获取导航状态
     *
     * @return json
     */
    @Override
    public String getNavigationState() {
        Log.d(TAG, "getNavigationState: ");
        synchronized (listeners) {
            for (NavigationListener listener : listeners) {
                return listener.onGetNavigationState();
            }
        }
        // Reached only with an empty list; otherwise the first listener's answer, even null, is
        // what callers get.
        return super.getNavigationState();
    }

    /*
     * 导航开始
     *
     * @param navigationArgumentsJson json导航解析参数
     */
    @Override
    public void startNavigation(String navigationArgumentsJson) {
        Log.d(TAG, "startNavigation: ");
        synchronized (listeners) {
            for (NavigationListener listener : listeners) {
                // Broadcast while holding the lock: a listener that registers or unregisters from
                // inside this callback changes the ArrayList during iteration, which can throw
                // ConcurrentModificationException.
                listener.onStartNavigation(navigationArgumentsJson);
            }
        }
    }

    @Override
    public void showPreviousWaypoints() {
        Log.d(TAG, "showPreviousWaypoints: ");
        synchronized (listeners) {
            for (NavigationListener listener : listeners) {
                listener.onShowPreviousWaypoints();
            }
        }
    }

    @Override
    public void navigateToPreviousWaypoint() {
        synchronized (listeners) {
            for (NavigationListener listener : listeners) {
                listener.onNavigateToPreviousWaypoint();
            }
        }
    }

    @Override
    public void showAlternativeRoutes(AlternateRouteType alternateRouteType) {
        synchronized (listeners) {
            for (NavigationListener listener : listeners) {
                listener.onShowAlternativeRoutes(alternateRouteType);
            }
        }
    }

    @Override
    public void controlDisplay(ControlDisplay controlDisplay) {
        synchronized (listeners) {
            for (NavigationListener listener : listeners) {
                listener.onControlDisplay(controlDisplay);
            }
        }
    }

    @Override
    public void announceManeuver(String maneuver) {
        Log.d(TAG, "announceManeuver: ");
        synchronized (listeners) {
            for (NavigationListener listener : listeners) {
                listener.onAnnounceManeuver(maneuver);
            }
        }
    }

    @Override
    public void announceRoadRegulation(RoadRegulation roadRegulation) {
        Log.d(TAG, "announceRoadRegulation: ");
        synchronized (listeners) {
            for (NavigationListener listener : listeners) {
                listener.onAnnounceRoadRegulatio(roadRegulation);
            }
        }
    }

    /**
     * 封装, 当导航出现错误时触发
     */
    public void onNavigationError(Navigation.ErrorType errorType, Navigation.ErrorCode errorCode, String message) {
        // Listeners are not consulted here; the call goes straight to the inherited
        // navigationError.
        navigationError(errorType, errorCode, message);
    }

    /**
     * 封装, 当导航出现事件时触发
     */
    public void onNavigationEvent(Navigation.EventName event) {
        navigationEvent(event);
    }

    /**
     * 封装, 备选路线显示成功时触发
     */
    public void onNavigationSuccess(String payload) {
        showAlternativeRoutesSucceeded(payload);
    }

    public void registerNavigationDispatcherListener(NavigationListener listener) {
        synchronized (listeners) {
            if (listener != null) {
                // Null is ignored, and a listener already present by equals is not added again, so
                // each appears at most once and is called once per dispatch.
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }

    public void unregisterNavigationDispatcherListener(NavigationListener listener) {
        synchronized (listeners) {
            if (listener != null) {
                // Removes the matching entry if present; an unknown or null listener leaves the
                // list unchanged.
                listeners.remove(listener);
            }
        }
    }

    /**
     * Visible only within this package and to subclasses of NavigationHandler.
     */
    protected interface NavigationListener {
        void onShowAlternativeRoutes(Navigation.AlternateRouteType alternateRouteType);

        void onControlDisplay(Navigation.ControlDisplay controlDisplay);

        void onNavigateToPreviousWaypoint();

        void onAnnounceManeuver(String maneuver);

        void onAnnounceRoadRegulatio(Navigation.RoadRegulation roadRegulation);

        void onStartNavigation(String navigationArgumentsJson);

        void onShowPreviousWaypoints();

        String onGetNavigationState();

        boolean onCancelNavigation();
    }
}
