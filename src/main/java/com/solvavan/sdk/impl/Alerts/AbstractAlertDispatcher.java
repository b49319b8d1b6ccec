/*
 * Implements every alert listener callback as empty, so a subclass overrides only the events it
 * needs before registering with AlertsHandler.
 */
package com.solvavan.sdk.impl.Alerts;

import com.solvavan.platforms.iface.Alerts;

public abstract class AbstractAlertDispatcher implements AlertsHandler.AlertsListener{

    @Override
    public void onAlertStateChanged(String token, Alerts.AlertState state, String reason) {
    }

    @Override
    public void onAlertCreated(String token, String detailedInfo) {

    }

    @Override
    public void onAlertDeleted(String token) {

    }
}
