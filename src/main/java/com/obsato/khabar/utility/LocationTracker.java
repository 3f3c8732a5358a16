/*
 * Requests location-related permissions, optionally asks Play services to check location settings
 * and prompt the user, and stores the last known position with its reverse-geocoded country and
 * city in ConfigPreference. Static path: initialize checks needPermission, then either requests
 * permissions or builds and connects the shared GoogleApiClient, whose onConnected runs
 * showSettingDialog. Instance path: updateLocation picks an enabled provider, reads its last known
 * fix and hands it to saveLocation. saveLocation writes changed coordinates, broadcasts
 * ACTION_LOCATION_CHANGED, and then runs getLocationInfo. The static client is shared by all
 * callers and replaced on each GPS-requiring initialize.
 */
package com.obsato.khabar.utility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.obsato.khabar.config.ConfigPreference;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationTracker {
    private Context context;
    /**
     * Broadcast by saveLocation only when the stored coordinates are overwritten.
     */
    public static final String ACTION_LOCATION_CHANGED = "action.location.change";
    /**
     * Request code for the permission request in initialize; the caller matches it in its
     * permission-result callback.
     */
    public static final int GPSTRACKER_PERMISSIONS_REQUEST = 99;
    /**
     * Request code for the settings-resolution dialog; its result comes back to the Activity's
     * onActivityResult.
     */
    public static final int REQUEST_OPEN_GPS = 123;

    /**
     * Overwritten by every initGoogleAPIClient call; showSettingDialog and the reconnect handler
     * use whichever client is current.
     */
    private static GoogleApiClient mGoogleApiClient = null;


    public LocationTracker(Context context) {
        this.context = context;
    }

    /**
     * True if any one of the three permissions is missing, for example fine and coarse granted but
     * storage denied, in which case initialize asks for all three again.
     */
    public static boolean needPermission(Context context) {
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                || (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                || (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Takes an Activity because resolving the settings problem starts a dialog that must report
     * back to an activity.
     */
    private static void showSettingDialog(final Activity context) {
        // This request only describes the desired accuracy and intervals for the settings check;
        // no location updates are requested anywhere in this class.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult result) {

                final Status status = result.getStatus();
                result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can initialize location
                        // requests here.
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(
                                    context, REQUEST_OPEN_GPS);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        break;
                }
            }
        });
    }

    private static void initGoogleAPIClient(final Activity context) {
        //Without Google API Client Auto Location Dialog will not work
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                        // The settings check passes the client to checkLocationSettings, so it is
                        // started only after the connection succeeds.
                        showSettingDialog(context);
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        // Reconnecting leads to onConnected again, which repeats the settings
                        // check.
                        mGoogleApiClient.connect();
                    }
                })
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    private static void requestEnableGPS(Activity context) {
        initGoogleAPIClient(context);
    }


    /**
     * Returns false when permissions had to be requested, so no GPS prompt is shown and the caller
     * must call again after they are granted. It returns true even though the settings check
     * finishes later and asynchronously.
     */
    public static boolean initialize(Activity context, boolean isGpsRequired) {
        if (needPermission(context)) {
            ActivityCompat.requestPermissions(context, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION
                    , Manifest.permission.ACCESS_COARSE_LOCATION
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE}, GPSTRACKER_PERMISSIONS_REQUEST);
            return false;
        }
        if (isGpsRequired)
            requestEnableGPS(context);

        return true;
    }

    public boolean updateLocation() {
        //return true if success, false if not

        if (context == null)
            return false;

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With enabledOnly true, this is null when no enabled provider fits the criteria, and the
        // method reports failure.
        String provider = locationManager.getBestProvider(getCriteria(), true);

        if (provider == null) {
            return false;
        }

        // Returns the provider's cached fix without requesting a new one, so it can be null or
        // old.
        Location location = locationManager.getLastKnownLocation(provider);
        if (location != null) {
            saveLocation(location);
            return true;
        }
        return false;
    }

    private Criteria getCriteria() {

        Criteria criteria = new Criteria();
        // Coarse, low-power accuracy is asked for, while altitude, speed and bearing are also
        // marked as required.
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setAltitudeRequired(true);
        criteria.setSpeedRequired(true);
        criteria.setCostAllowed(true);
        criteria.setBearingRequired(true);
        criteria.setHorizontalAccuracy(Criteria.ACCURACY_MEDIUM);
        criteria.setVerticalAccuracy(Criteria.ACCURACY_MEDIUM);
        criteria.setBearingAccuracy(Criteria.ACCURACY_MEDIUM);
        criteria.setSpeedAccuracy(Criteria.ACCURACY_MEDIUM);

        return criteria;
    }

    private void saveLocation(Location location) {
        // A fix at exactly 0,0 is treated as no fix and neither stored nor geocoded.
        if (context == null || (location.getLongitude() == 0 && location.getLatitude() == 0)) {
            return;
        }
        Log.i("LOCATION_TRACKER", "lat : " + location.getLatitude() + " , lng : " + location.getLongitude());

        double lat = ConfigPreference.open(context).getLat();
        double lng = ConfigPreference.open(context).getLng();

        // Both coordinates must differ from the stored ones and accuracy must be under 200 m:
        // stored (10, 20) against a fix at (10, 25) keeps the old values and sends no broadcast,
        // because latitude is unchanged.
        if (lat != location.getLatitude() && lng != location.getLongitude() && location.getAccuracy() < 200f) {
            ConfigPreference.open(context).setLat(location.getLatitude());
            ConfigPreference.open(context).setLng(location.getLongitude());
            ConfigPreference.open(context).setLocationUpdate(location.getTime());

            context.sendBroadcast(new Intent(ACTION_LOCATION_CHANGED));

        }
        // Geocoding runs even when the coordinates above were not stored.
        getLocationInfo(location.getLatitude(), location.getLongitude());
    }

    private void getLocationInfo(double latitude, double longitude) {
        // getFromLocation blocks until the lookup finishes, so updateLocation takes that long on
        // its caller's thread.
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = null;

        try {
            // Asks for at most one address; an IOException leaves addresses null, and nothing is
            // stored.
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }


        if (addresses != null && addresses.size() > 0) {
            ConfigPreference.open(context).setCountryCode(addresses.get(0).getCountryCode());
            ConfigPreference.open(context).setCountryName(addresses.get(0).getCountryName());

            ConfigPreference configPreference = ConfigPreference.open(context);
            // The selected country is filled only when it is empty, so a value already chosen is
            // kept and the detected country only provides the first value.
            if (configPreference.getSelectedCountryCode() == null || configPreference.getSelectedCountryCode().trim().isEmpty()) {
                configPreference.setSelectedCountryCode(configPreference.getCountryCode());
            }
            if (configPreference.getSelectedCountryName() == null || configPreference.getSelectedCountryName().trim().isEmpty()) {
                configPreference.setSelectedCountryName(configPreference.getCountryName());
            }

            Log.i("LOCATION_TRACKER_TAG", "code : " + addresses.get(0).getCountryCode());
            Log.i("LOCATION_TRACKER_TAG", "country : " + addresses.get(0).getCountryName());

            Log.i("LOCATION_TRACKER_TAG", "getAdminArea : " + addresses.get(0).getAdminArea());
            Log.i("LOCATION_TRACKER_TAG", "getSubAdminArea : " + addresses.get(0).getSubAdminArea());

            Log.i("LOCATION_TRACKER_TAG", "getFeatureName : " + addresses.get(0).getFeatureName());

            Log.i("LOCATION_TRACKER_TAG", "getLocality : " + addresses.get(0).getLocality());
            Log.i("LOCATION_TRACKER_TAG", "getSubLocality : " + addresses.get(0).getSubLocality());


            // Takes the first non-null of locality, sub-locality, admin area, sub-admin area and
            // feature name; for example, a null locality with sub-locality "X" gives "X". If all
            // are null, the empty string blocks the write below.
            String city = "";
            if (addresses.get(0).getLocality() != null) {
                city = addresses.get(0).getLocality();
            } else if (addresses.get(0).getSubLocality() != null) {
                city = addresses.get(0).getSubLocality();
            } else if (addresses.get(0).getAdminArea() != null) {
                city = addresses.get(0).getAdminArea();
            } else if (addresses.get(0).getSubAdminArea() != null) {
                city = addresses.get(0).getSubAdminArea();
            } else if (addresses.get(0).getFeatureName() != null) {
                city = addresses.get(0).getFeatureName();
            }

            Log.i("LOCATION_TRACKER_TAG", "city : " + city);

            if (!city.trim().isEmpty())
                ConfigPreference.open(context).setCityName(city);

        }
    }
}
