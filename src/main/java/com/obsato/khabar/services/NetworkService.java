/*
 * Polls connectivity every minute on a Timer thread. Each check first asks the system for an
 * active network and then fetches an IP geolocation JSON document; a successful fetch also stores
 * city, country and coordinates in ConfigPreference. When the result differs from the static
 * networkConnected flag, the flag is updated, the currency and weather services are started, and a
 * broadcast carries the new state. While online with no stored device id, it broadcasts a new id
 * to DeviceIdReceiver, which stores it, so later checks skip that step.
 */
package com.obsato.khabar.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.model.IPData;
import com.obsato.khabar.receiver.BootReceiver;
import com.obsato.khabar.receiver.DeviceIdReceiver;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class NetworkService extends Service {
    public static final String NETWORK_RECEIVER_ACTION = "com.fekracomputer.khabar.network.receiver";
    /**
     * Starts true, so a first check that finds the network up changes nothing, while one that
     * finds it down broadcasts at once.
     */
    public static boolean networkConnected = true;
    public static final String URL = "http://ip-api.com/json/";
    /**
     * 60,000 ms, so a change is noticed within about a minute.
     */
    long NETWORK_INTERVAL = 60000; // 1 minute
    private Context context;
    private Timer timer;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        countdown();
        return START_NOT_STICKY;
    }

    public void countdown() {

        if (timer != null)
            timer.cancel();

        timer = new Timer("timerName");
        TimerTask timerTask = new NetworkCheckTask();
        timer.schedule(timerTask, 0, NETWORK_INTERVAL);
    }

    private void checkInternet() {
        boolean isConnected = isConnected();

        // Only a change triggers sendData, so a steady state does not restart the services every
        // minute.
        if (networkConnected != isConnected) {
            networkConnected = isConnected;
            sendData();
        }

        if (isConnected && ConfigPreference.open(this).getDeviceId().trim().isEmpty()) {
            String deviceID = getDeviceID();
            Intent intent = new Intent(DeviceIdReceiver.ACTION);
            // setPackage limits delivery to receivers in this app.
            intent.setPackage(getPackageName());
            intent.putExtra(DeviceIdReceiver.DEVICE_ID_TAG, deviceID);
            sendBroadcast(intent);
        }
    }

    /**
     * Returns the stored id when there is one. Otherwise it broadcasts the alarm-settings action,
     * which BootReceiver handles by rebuilding its alarms, and returns a fresh random UUID that
     * DeviceIdReceiver then stores.
     */
    public String getDeviceID() {
        String uniqueID = ConfigPreference.open(this).getDeviceId();

        if (uniqueID != null && !uniqueID.isEmpty())
            return uniqueID;

        Log.i("ADD_VIEW_TAG", "uniqueID : " + uniqueID);
        Intent intent = new Intent(BootReceiver.ACTION_ALARMS_SETTINGS);
        context.sendBroadcast(intent);

        return UUID.randomUUID().toString();

    }

    private void sendData() {

        // These starts carry no "sendNotification" extra, so the services refresh or replay their
        // data without turning notification on.
        startService(new Intent(this, CurrencyService.class));
        startService(new Intent(this, WeatherService.class));

        Intent intent = new Intent(NETWORK_RECEIVER_ACTION);
        intent.putExtra("connected", networkConnected);
        // Listeners read the new state from the "connected" extra.
        context.sendBroadcast(intent);

    }


    /**
     * Being online means both an active connected network and a successful HTTP fetch. Any
     * IOException, such as failing to connect within 5000 ms, counts as offline.
     */
    private boolean isConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();

        if (!isConnected)
            return false;

        StringBuilder builder = new StringBuilder();
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(URL);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("User-Agent", "test");
            urlConnection.setRequestProperty("Connection", "close");
            urlConnection.setConnectTimeout(5000); //choose your own timeframe
            urlConnection.connect();

            BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());


            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
            String inputLine;
            while ((inputLine = bufferedReader.readLine()) != null) {
                builder.append(inputLine);
            }

            Log.i("IPDATA_TAG", "data : " + builder.toString());

            // A body that does not start with "{" is treated as offline even when the request
            // succeeded, and nothing is stored.
            if (!builder.toString().startsWith("{"))
                return false;
            IPData data = new Gson().fromJson(builder.toString(), IPData.class);

            if (data != null) {

                ConfigPreference preference = ConfigPreference.open(context);

                if (data.getCity() != null && !data.getCity().trim().isEmpty())
                    preference.setCityName(data.getCity());

                if (data.getCountryCode() != null && !data.getCountryCode().trim().isEmpty()) {
                    preference.setCountryCode(data.getCountryCode());

                    // The selected country is filled from the detected one only while it is empty,
                    // so a country the user chose is not overwritten.
                    if (preference.getSelectedCountryCode() == null || preference.getSelectedCountryCode().trim().isEmpty())
                        preference.setSelectedCountryCode(preference.getCountryCode());
                }


                if (data.getCountry() != null && !data.getCountry().trim().isEmpty()) {
                    preference.setCountryName(data.getCountry());

                    if (preference.getSelectedCountryName() == null || preference.getSelectedCountryName().trim().isEmpty())
                        preference.setSelectedCountryName(preference.getCountryName());

                }

                // A coordinate of exactly 0 is taken as missing and leaves the stored value
                // unchanged.
                if (data.getLat() != 0)
                    preference.setLat(data.getLat());
                if (data.getLon() != 0)
                    preference.setLng(data.getLon());
            }


            // Connectivity comes from the status code, read after the stored fields have already
            // been updated.
            return (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK);
        } catch (IOException e) {
            Log.i("warning", "Error checking internet connection", e);
            return false;
        } finally {
            // The connection is closed on every path, including early returns and exceptions.
            if (urlConnection != null)
                urlConnection.disconnect();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null)
            timer.cancel();

        // Starts itself again on destroy so polling keeps running, on the new instance's timer.
        startService(new Intent(context, NetworkService.class));
    }


    private class NetworkCheckTask extends TimerTask {
        @Override
        public void run() {
            checkInternet();
        }
    }
}
