/*
 * Entry screen that stores the device's country in preferences and then routes the user: to the
 * introduction when not logged in, otherwise, after a 1.5 second delay, to the main screen or to
 * resource selection. The detected country code and name are stored first. The selected country is
 * filled from them only while it is still empty, so a user's earlier choice survives. Routing
 * happens only on a fresh start, while the app-open counter rises on every creation.
 */
package com.obsato.khabar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.obsato.khabar.R;
import com.obsato.khabar.config.Config;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.config.NotificationConfig;

import java.util.Locale;

public class SplashActivity extends BaseActivity {

    /**
     * Holds the incoming "open" extra, which is forwarded unchanged to the main screen; it stays
     * null when the extra is absent.
     */
    String open = null;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        context = this;
        // Runs before super.onCreate and setContentView, so the layout inflates under the locale
        // it sets.
        setLanguage();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (getIntent().hasExtra("open")) {
            open = getIntent().getStringExtra("open");
        }

        String countryName = Locale.getDefault().getDisplayCountry();
        Locale.getDefault().getISO3Country();

        String localeCountry;
        // API 24 and later expose a locale list whose first entry is the primary one; older
        // versions read the single deprecated locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            localeCountry = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        } else {//noinspection deprecation
            localeCountry = context.getResources().getConfiguration().locale.getCountry();
        }
        // Blank values are not written, so the last stored code is kept.
        if (localeCountry != null && !localeCountry.isEmpty()) {
            ConfigPreference.open(context).setCountryCode(localeCountry);
        }

        if (countryName != null && !countryName.isEmpty()) {
            ConfigPreference.open(context).setCountryName(countryName);
        }

        ConfigPreference configPreference = ConfigPreference.open(context);
        if (configPreference.getSelectedCountryCode() == null || configPreference.getSelectedCountryCode().isEmpty()) {
            configPreference.setSelectedCountryCode(configPreference.getCountryCode());
        }

        if (configPreference.getSelectedCountryName() == null || configPreference.getSelectedCountryName().isEmpty()) {
            configPreference.setSelectedCountryName(configPreference.getCountryName());
        }

        Config.printHashKey(context);

        // A recreated instance, for example after rotation, skips routing, so the next screen is
        // not launched twice.
        if (savedInstanceState == null) {
            if (!ConfigPreference.open(context).isLogin()) {
                startActivity(new Intent(context, IntroductionActivity.class));
                finish();
            } else {
                startThread();
            }
        }

        // For app rate feature we should increment app open/runs.
        ConfigPreference.open(context).setCounterRateApp(ConfigPreference.open(context).getCounterRateApp() + 1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        NotificationConfig.clearNotifications(getApplicationContext());
    }

    /**
     * The Runnable is posted to a Handler on the main thread. Both branches call finish(), so the
     * splash leaves the back stack whichever screen opens.
     */
    private void startThread() {
        new Handler().postDelayed(() -> {
            if (ConfigPreference.open(context).isChooseResources()) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("open", open);
                startActivity(intent);
                finish();
            }
            // resources not chosen yet
            else {
                startActivity(new Intent(context, ResourcesActivity.class));
                finish();
            }
        }, 1500);
    }
}
