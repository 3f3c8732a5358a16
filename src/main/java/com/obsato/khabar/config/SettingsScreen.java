/*
 * Opens the system wireless settings from any context. open wraps the given context in a new
 * instance each time it is called, and nothing else is kept.
 */
package com.obsato.khabar.config;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system's settings screens.
 */
public class SettingsScreen {

    private final Context context;

    private SettingsScreen(Context context) {
        this.context = context;
    }

    public static SettingsScreen open(Context context) {
        return new SettingsScreen(context);
    }

    public void showNetworkSettingScreen() {
        // NEW_TASK lets the settings screen start from a context that is not an Activity.
        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
