/*
 * Base for the app's activities: it applies the saved language and the light or dark theme, starts
 * and stops background services, and shows a connectivity banner. CommentsActivity calls
 * setLanguage and setStyle before super.onCreate. While the activity is started, it listens for a
 * broadcast that carries a "connected" flag. The first report after registration shows a banner
 * only if the connection is down. Each later report shows either a lasting offline alert or a
 * six-second reconnected alert.
 */
package com.obsato.khabar.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;

import com.obsato.khabar.R;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.config.SettingsScreen;
import com.obsato.khabar.services.CurrencyService;
import com.obsato.khabar.services.LocationManagerService;
import com.obsato.khabar.services.NetworkService;
import com.obsato.khabar.services.WeatherService;
import com.obsato.khabar.services.firebase.MyFirebaseInstanceIDService;
import com.obsato.khabar.ui.custom.alerter.Alerter;
import com.obsato.khabar.utility.LocationTracker;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {


    public static final int STORAGE_PERMISSION_CODE = 12;


    /**
     * Last reported connectivity. It counts as connected when the broadcast has no "connected"
     * extra.
     */
    boolean isConnectedToInternet = true;
    /**
     * True until the first broadcast is handled, so an initial "connected" report shows no banner.
     */
    boolean isFirstTime = true;

    /**
     * Set when the offline alert is shown. Cleared when the user taps it or when the reconnected
     * alert is shown.
     */
    boolean isInternetAlertShown = false;

    /**
     * Builds a Locale from the saved language code and applies it both as the JVM default and to
     * the application resources, so strings loaded later use that language.
     */
    public void setLanguage() {
        Locale locale;
        Configuration config;
        locale = new Locale(ConfigPreference.open(this).getDefaultLanguage());
        Locale.setDefault(locale);
        config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config, null);
    }

    public void setStyle() {
        setTheme(ConfigPreference.open(BaseActivity.this).isDark() ? R.style.AppThemeDark : R.style.AppTheme);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so banners appear only while the activity is
        // started. The pair must stay balanced, because unregistering a receiver that was never
        // registered throws.
        registerReceiver(internetReceiver, new IntentFilter("com.fekracomputer.khabar.network.receiver"));
    }

    @Override
    protected void onStop() {
        unregisterReceiver(internetReceiver);
        super.onStop();
    }

    /**
     * When the saved latitude and longitude are both exactly 0.0 (no location stored), the tracker
     * is initialized with true, otherwise with false. Then five services are started.
     */
    protected void startService() {
        Log.i("START_SERVICE_LOG", "started");
        if (ConfigPreference.open(this).getLat() == 0.0 && ConfigPreference.open(this).getLng() == 0.0) {
            LocationTracker.initialize(this, true);
        } else {
            LocationTracker.initialize(BaseActivity.this, false);

        }
        startService(new Intent(BaseActivity.this, MyFirebaseInstanceIDService.class));
        startService(new Intent(BaseActivity.this, LocationManagerService.class));
        startService(new Intent(BaseActivity.this, WeatherService.class));
        startService(new Intent(BaseActivity.this, CurrencyService.class));
        startService(new Intent(BaseActivity.this, NetworkService.class));
    }

    /**
     * Stops only three of the five services started above; the instance-id and location-manager
     * services keep running.
     */
    protected void stopService() {
        stopService(new Intent(BaseActivity.this, WeatherService.class));
        stopService(new Intent(BaseActivity.this, CurrencyService.class));
        stopService(new Intent(BaseActivity.this, NetworkService.class));
    }


    public BroadcastReceiver internetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isConnectedToInternet = intent.getBooleanExtra("connected", true);
            // Trace: a first broadcast with connected=true makes this condition false, so the else
            // branch only clears isFirstTime and no banner shows. A first broadcast with
            // connected=false, or any later broadcast, shows one of the two alerts.
            if (!isFirstTime || !isConnectedToInternet) {
                isFirstTime = false;
                if (!isConnectedToInternet) {
                    // This alert has no time limit; it stays until it is swiped away or tapped,
                    // and a tap opens the network settings screen.
                    Alerter.create(BaseActivity.this)
                            .setText(R.string.internet_error)
                            .setIcon(ContextCompat.getDrawable(context, R.mipmap.ic_internet_error))
                            .setTextTypeface(ConfigFonts.getFontFromAssets(context))
                            .setTextColor(R.color.white)
                            .enableInfiniteDuration(true)
                            .enableSwipeToDismiss()
                            .setContentGravity(Gravity.START)
                            .setOnClickListener(v -> {
                                isInternetAlertShown = false;
                                SettingsScreen.open(BaseActivity.this).showNetworkSettingScreen();
                            })
                            .setBackgroundColorRes(ConfigPreference.open(context).isDark() ? R.color.colorPrimary : R.color.colorPrimaryDark)
                            .show();
                    isInternetAlertShown = true;
                } else {
                    // The reconnected alert disappears by itself after 6000 ms and uses a fixed
                    // colour, whatever the theme.
                    Alerter.create(BaseActivity.this)
                            .setText(R.string.success_internet)
                            .setIcon(ContextCompat.getDrawable(context, R.mipmap.ic_internet_on))
                            .setTextTypeface(ConfigFonts.getFontFromAssets(context))
                            .setTextColor(R.color.white)
                            .setDuration(6000)
                            .setContentGravity(Gravity.START)
                            .setBackgroundColorRes(R.color.connected)
                            .show();
                    isInternetAlertShown = false;
                }
            } else {
                isFirstTime = false;
            }
        }
    };
}
