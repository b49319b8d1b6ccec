package com.selritec.azero.azeromobile.impl.navigation;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.solvavan.sdk.AzeroManager;
import com.solvavan.sdk.impl.LocationProvider.LocationProviderHandler;
import com.solvavan.sdk.util.log;

/**
 * Keeps the best recent location from the network and GPS providers. A worse fix is not accepted
 * while the cached one is still within LOCATION_UPDATE_TIMEOUT.
 */
public class LocalLocationProviderHandler implements LocationListener {
    private final static String TAG        = "LocationProvider";
    /**
     * 1000 * 60 = 60000 ms, so updates come at most once a minute. A distance of 0 means movement
     * alone does not limit them.
     */
    private final static int    MIN_REFRESH_TIME = 1000 * 60;
    private final static int    MIN_REFRESH_DISTANCE = 0;
    /**
     * 1000 * 120 = 120000 ms. A cached fix older than two minutes is replaced even by a less
     * accurate one.
     */
    private final static int    LOCATION_UPDATE_TIMEOUT = 1000 * 120;

    private       LocationProviderHandler mLocationProviderHandler = null;
    private final Geocoder                mGeocoder;
    private final LocationManager         mLocationManager;
    private Location                mCurrentLocation;

    /**
     * Instantiates a new instance of this class, looks up the SDK location provider handler
     * and starts listening for location updates.
     *
     * @param context    represents android context
     */
    public LocalLocationProviderHandler(Context context) {
        log.e(String.format(TAG + ", LocationProviderHandler init "));
        // look up the Location Provider Handler registered with the SDK
        mLocationProviderHandler = (LocationProviderHandler) AzeroManager.getInstance().getHandler("LocationProviderHandler");
        // initialize the Geocoder
        mGeocoder = new Geocoder(context);

        // initialize the Location Manager
        mLocationManager = (LocationManager)context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

        // request location updates
        requestLocationUpdates(LocationManager.NETWORK_PROVIDER);
        // A disabled provider is registered too, so its onProviderEnabled() arrives once the user
        // turns it on.
        requestLocationUpdates(LocationManager.GPS_PROVIDER);

        // get the last known locations available from the location manager
        getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // GPS is read after network, so when both have a last fix, GPS replaces network unless it
        // is less accurate and the network fix is still fresh.
        getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    /**
     * Called when the location has changed.
     * There are no restrictions on the use of the supplied Location object.
     *
     * @param location The new location, as a Location object.
     */
    @Override
    public void onLocationChanged(Location location) {
        setLocation(location);
    }

    /**
     * Called when the provider status changes. This method is called when
     * a provider is unable to fetch a location or if the provider has recently
     * become available after a period of unavailability.
     *
     * @param provider the name of the location provider associated with this
     *                 update.
     * @param status   {@link LocationProvider#OUT_OF_SERVICE} if the
     *                 provider is out of service, and this is not expected to change in the
     *                 near future; {@link LocationProvider#TEMPORARILY_UNAVAILABLE} if
     *                 the provider is temporarily unavailable but is expected to be available
     *                 shortly; and {@link LocationProvider#AVAILABLE} if the
     *                 provider is currently available.
     * @param extras   an optional Bundle which will contain provider specific
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        log.d(String.format(TAG + "provider status changed: %s, status: %s", provider, status));
    }

    /**
     * Called when the provider is enabled by the user.
     *
     * @param provider the name of the location provider associated with this
     *                 update.
     */
    @Override
    public void onProviderEnabled(String provider) {
        log.d(String.format(TAG + "provider enabled: %s", provider));

        // Registers the provider again, now that it is enabled.
        requestLocationUpdates(provider);
    }

    /**
     * Called when the provider is disabled by the user. If requestLocationUpdates
     * is called on an already disabled provider, this method is called
     * immediately.
     *
     * @param provider the name of the location provider associated with this
     *                 update.
     */
    @Override
    public void onProviderDisabled(String provider) {
        log.d(String.format(TAG + "provider disabled: %s", provider));
    }

    /**
     * <p>Request location updates with the default minimum time and location update refresh distance.
     *
     * @param provider the name of the {@link LocationProvider} used to obtain location data
     */
    private void requestLocationUpdates(String provider) {
        log.e(String.format(TAG + "Requesting location updates using %s", provider));

        try {
            if (!mLocationManager.isProviderEnabled(provider)) {
                log.e(String.format(TAG + "Request location updates attempted, but %s location provider is disabled", provider));
            }

            // A missing location permission raises SecurityException here. It is only logged, so
            // construction still completes without updates.
            mLocationManager.requestLocationUpdates(provider, MIN_REFRESH_TIME, MIN_REFRESH_DISTANCE, this);
        } catch (SecurityException e) {
            log.e(TAG + e.getMessage());
        }
    }

    /**
     * Use the location manager to get the available location updates.
     *
     * @param provider the name of the {@link LocationProvider} used to obtain location data
     */
    private void getLastKnownLocation(String provider) {
        Location location;
        try {
            if (!mLocationManager.isProviderEnabled(provider)) {
                log.e(String.format(TAG + "Attempted to get last known location but %s location provider is disabled", provider));
                return;
            }
            location = mLocationManager.getLastKnownLocation(provider);
            if (location != null) {
                setLocation(location);
            } else {
                log.i(String.format(TAG + "last %s location not found", provider));
            }
        } catch (SecurityException e) {
            log.e(TAG + e.getMessage());
        }
    }

    /**
     * Cache the updated location.
     *
     * @param location the current location, as an instance of {@link Location}
     */
    private void setLocation(Location location) {
        // The first fix is always cached, whatever its accuracy.
        if (mCurrentLocation == null) {
            log.e(TAG + "location updated: " + locationToString(location));
            mCurrentLocation = location;
            mLocationProviderHandler.setLocation(location);
        } else {
            // get the time in milliseconds since mCurrentLocation has been modified
            long timeSinceModification = System.currentTimeMillis() - mCurrentLocation.getTime();

            // getAccuracy() is a radius in metres, so a larger value means less accurate. For
            // example, a 50 m fix 30 s old is kept over a new 200 m fix, but a 50 m fix 150 s old
            // is not.
            if (location.getAccuracy() > mCurrentLocation.getAccuracy() &&
                    timeSinceModification <= LOCATION_UPDATE_TIMEOUT) {
                // new location is less accurate and the cached one has not timed out, return
                return;
            }
            // new location is at least as accurate or the cached one has timed out, update
            log.e(TAG + "location updated: " + locationToString(location));
            mCurrentLocation = location;
            mLocationProviderHandler.setLocation(location);
        }
    }

    /**
     * Helper method to create a string representation of a {@link Location}.
     *
     * @param location the location to represent as a String
     * @return the string representation of the location
     */
    private String locationToString(Location location) {
        return String.format(TAG + "provider: %s, latitude: %s, longitude: %s, altitude: %s, accuracy: %s",
                location.getProvider(), location.getLatitude(), location.getLongitude(), location.getAltitude(),
                location.getAccuracy());
    }
}
