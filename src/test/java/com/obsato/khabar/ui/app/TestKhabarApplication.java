package com.obsato.khabar.ui.app;

import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.config.NotificationConfig;
import com.obsato.khabar.database.DBModel;
import com.obsato.khabar.services.CurrencyService;
import com.obsato.khabar.services.NetworkService;
import com.obsato.khabar.services.WeatherService;
import com.obsato.khabar.ui.custom.alerter.Alerter;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;

/**
 * The application Robolectric builds for each test in place of KhabarApplication. A device starts
 * each run in a new process; here the app's static state is cleared instead, and the native
 * library folder that Fresco's loader reads is set, as a device sets it.
 */
public class TestKhabarApplication extends KhabarApplication {

    @Override
    public void onCreate() {
        // Fields are found by name. A renamed field throws IllegalStateException here and fails
        // every test at startup.
        clear(ConfigPreference.class, "preference");
        clear(ConfigPreference.class, "pref");
        clear(DBModel.connection.class, "dbCreator");
        clear(DBModel.connection.class, "db");
        clear(WeatherService.class, "event");
        clear(CurrencyService.class, "event");
        clear(EventBus.class, "defaultInstance");
        clear(Alerter.class, "showing");
        // This field is set to -1 rather than cleared, since clear() writes null.
        ReflectionHelpers.setStaticField(NotificationConfig.class, "lastNewsId", -1);
        // Every test starts online, with the app marked as not open.
        NetworkService.networkConnected = true;
        isAppOpen = false;
        // The path is relative to the working directory; mkdirs() does nothing if the folder
        // exists.
        File nativeLibraries = new File("target/native-libs");
        nativeLibraries.mkdirs();
        getApplicationInfo().nativeLibraryDir = nativeLibraries.getAbsolutePath();
        // The app starts last, on the cleared state.
        super.onCreate();
    }

    /**
     * For static fields only, since the target object passed is null.
     */
    private static void clear(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
