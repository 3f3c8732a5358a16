package com.obsato.khabar.ui.app;

import android.app.Application;

/**
 * The app's Application; isAppOpen is true while MainActivity is on screen.
 */
public class KhabarApplication extends Application {

    /**
     * Static, so it lasts as long as the process and starts false in a new one.
     * Config.isAppIsInBackground reads it.
     */
    public static boolean isAppOpen = false;
}
