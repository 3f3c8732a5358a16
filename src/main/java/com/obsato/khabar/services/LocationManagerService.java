/*
 * Keeps the location fresh by calling LocationTracker.updateLocation right away and then every
 * fifteen minutes on a Timer thread. It also updates at once whenever the ACTION_UPDATE_LOCATION
 * broadcast arrives. The receiver is registered in onCreate and unregistered in onDestroy, and the
 * tracker is created on first use and then reused.
 */
package com.obsato.khabar.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.obsato.khabar.utility.LocationTracker;

import java.util.Timer;
import java.util.TimerTask;

public class LocationManagerService extends Service {
    public static final String ACTION_UPDATE_LOCATION = "action.update.location";
    BroadcastReceiver locationChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("WEATHER_TAG", "location changed");
            updateLocation();
        }
    };
    /**
     * 15 × 60 × 1000 = 900,000 ms between scheduled updates.
     */
    long LOCATION_INTERVAL = 900000; // 15 minutes
    private Context context;
    private Timer timer;
    private LocationTracker locationTracker;

    public LocationManagerService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        registerReceiver(locationChangedReceiver, new IntentFilter(ACTION_UPDATE_LOCATION));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startLocationTracker();
        // START_STICKY asks the system to recreate the service after it is killed, which restarts
        // the timer.
        return START_STICKY;
    }


    private void startLocationTracker() {

        countdown();
    }


    public void countdown() {

        // Cancelling the previous timer before scheduling keeps repeated starts from stacking
        // several timers on one instance.
        if (timer != null)
            timer.cancel();

        timer = new Timer("timerName");
        TimerTask timerTask = new LocationUpdateTask();
        // A delay of 0 runs the first update at once; later runs follow every LOCATION_INTERVAL.
        timer.schedule(timerTask, 0, LOCATION_INTERVAL);
    }


    private void updateLocation() {


        // Reached from both the timer thread and the broadcast receiver, and both paths reuse the
        // one tracker.
        if (locationTracker == null)
            locationTracker = new LocationTracker(context);
        locationTracker.updateLocation();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(locationChangedReceiver);
        if (timer != null)
            timer.cancel();

        // Starts itself again on destroy so tracking keeps running, on the new instance's timer.
        startService(new Intent(context, LocationManagerService.class));
    }


    private class LocationUpdateTask extends TimerTask {
        @Override
        public void run() {
            Log.i("LOCATION_TRACKER", "timer start");

            updateLocation();
        }
    }
}
