/*
 * Tests the app's background work against the replacement server set up by AppTest: Firebase
 * pushes and token registration, the alarms BootReceiver schedules from stored preferences, the
 * weather and currency notifications that follow them, NetworkService's online and offline checks,
 * the restart of destroyed services, the offline banner and location tracking. Each test drives
 * receivers and services directly through Robolectric. It then uses waitFor to run the main looper
 * until preferences, notifications, broadcasts or server records show the result. The private
 * helpers find scheduled alarms by request code, filter out the connectivity broadcasts and cancel
 * a NetworkService's timer so its repeating checks stop.
 */
package com.obsato.khabar.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessaging;
import com.obsato.khabar.AppTest;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.receiver.BootReceiver;
import com.obsato.khabar.services.firebase.MyFirebaseInstanceIDService;
import com.obsato.khabar.services.firebase.MyFirebaseMessagingService;
import com.obsato.khabar.ui.activity.MainActivity;
import com.obsato.khabar.ui.activity.NewsDetailsActivity;
import com.obsato.khabar.ui.activity.SplashActivity;
import com.obsato.khabar.ui.app.KhabarApplication;
import com.obsato.khabar.ui.custom.alerter.Alerter;
import com.obsato.khabar.utility.LocationTracker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class BackgroundTest extends AppTest {

    /** The request codes of the weather and currency alarms. */
    private static final int WEATHER = 12;
    private static final int CURRENCY = 22;

    @Test
    public void aPushedStoryIsNotifiedAndOpensItsArticleEvenAfterTheTokenExpired() {
        signIn("fb-1");
        // The tokens are expired after sign-in, so the stored access token is stale for any server
        // call the pushes cause; the notification is still expected to appear.
        server.expireTokens();
        // With the app marked open, the pushed news id is also expected in a local
        // pushNotification broadcast, which the receiver below collects.
        KhabarApplication.isAppOpen = true;
        List<Intent> pushed = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pushed.add(intent);
            }
        }, new IntentFilter("pushNotification"));

        // The system push comes first. The count of exactly one notification afterwards shows that
        // only the news push posted one, and it is looked up by its news id, 12.
        push("system", "9");
        push("news", "12");
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notifications).getNotification(12) != null);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // The saved intent is what a tap on the notification would start.
        Intent open = shadowOf(shadowOf(notifications).getNotification(12).contentIntent).getSavedIntent();
        assertEquals(NewsDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("12", open.getStringExtra("newsid"));
        assertEquals("12", pushed.get(0).getStringExtra("message"));
    }

    @Test
    public void theTokenIsStoredRegisteredAndTheAppSubscribesToItsTopic() {
        signIn("fb-1");
        // The device id is set by hand because the server's registration record is looked up by it
        // below.
        ConfigPreference.open(context).setDeviceId("device-1");
        // Set so that MainActivity opens as it does for a user who has already chosen feeds.
        ConfigPreference.open(context).setIsChooseResources(true);
        launch(MainActivity.class, new Intent());
        // Starting the service stores a token in the preferences. It must not be empty, and it
        // must reach the server under the device id.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 0);
        String token = ConfigPreference.open(context).getFirebaseToken();
        assertFalse(token.isEmpty());
        waitFor(() -> server.registration("device-1") != null);
        assertEquals(token, server.registration("device-1").get("token").getAsString());
        // The topic subscription completes asynchronously, so the test waits for it as well.
        waitFor(() -> FirebaseMessaging.getInstance().getTopics().contains("global"));
    }

    @Test
    public void alarmsFollowTheStoredSchedulesAndNoneAreSetWhileNotificationsAreOff() {
        ConfigPreference preference = ConfigPreference.open(context);
        // Traced through the asserts below, schedule code 1 gives a weather alarm every hour and
        // code 2 gives a currency alarm every four hours.
        preference.setWeatherNotification(1);
        preference.setCurrencyNotification(2);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A boot broadcast schedules both alarms again from the stored codes.
        new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(AlarmManager.INTERVAL_HOUR, interval(alarms, WEATHER));
        assertEquals(4 * AlarmManager.INTERVAL_HOUR, interval(alarms, CURRENCY));

        // The time was chosen three days before this boot.
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 8);
        at.set(Calendar.MINUTE, 15);
        // Going back three days keeps 8:15 but puts the stored time in the past. The first trigger
        // checked below must therefore have been moved to a future 8:15.
        at.add(Calendar.DAY_OF_MONTH, -3);
        preference.setWeatherNotificationHour(at.getTimeInMillis());
        // Code 3 sets a daily weather alarm at the stored time, as the 24-hour interval shows.
        // Currency code 0 leaves no currency alarm.
        preference.setWeatherNotification(3);
        preference.setCurrencyNotification(0);
        // This action applies changed settings to the alarms without a reboot.
        new BootReceiver().onReceive(context, new Intent(BootReceiver.ACTION_ALARMS_SETTINGS));
        assertEquals(24 * AlarmManager.INTERVAL_HOUR, interval(alarms, WEATHER));
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(alarm(alarms, WEATHER).triggerAtTime);
        assertEquals(8, first.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, first.get(Calendar.MINUTE));
        assertTrue(first.after(Calendar.getInstance()));
        assertEquals(null, alarm(alarms, CURRENCY));

        // With general notifications off, the same action leaves no alarm of either kind
        // scheduled.
        preference.setGeneralNotification(false);
        new BootReceiver().onReceive(context, new Intent(BootReceiver.ACTION_ALARMS_SETTINGS));
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void anAlarmPostsTheWeatherAndCurrencyNotificationsThatOpenTheApp() {
        ConfigPreference preference = ConfigPreference.open(context);
        signIn("fb-1");
        // The coordinates and country code give the weather and currency services a place to fetch
        // data for.
        preference.setLat(30.04);
        preference.setLng(31.24);
        preference.setSelectedCountryCode("eg");
        // The alarm broadcast only starts WeatherService. Robolectric records started services
        // without running them, so the test takes the intent and runs the service itself.
        new BootReceiver().onReceive(context, new Intent(BootReceiver.ACTION_ALARM).putExtra("type", WEATHER));
        Intent weather = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WeatherService.class.getName(), weather.getComponent().getClassName());
        Robolectric.buildService(WeatherService.class, weather).create().startCommand(0, 0);
        // CurrencyService is started directly with sendNotification set, not through the CURRENCY
        // alarm.
        Robolectric.buildService(CurrencyService.class, new Intent().putExtra("sendNotification", true)).create().startCommand(0, 0);

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both services post asynchronously. Each notification opens SplashActivity, and its open
        // extra names the screen to show.
        waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 2);
        Intent open = shadowOf(shadowOf(notifications).getNotification(120).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("weather", open.getStringExtra("open"));
        assertEquals("currency", shadowOf(shadowOf(notifications).getNotification(111).contentIntent).getSavedIntent().getStringExtra("open"));
    }

    @Test
    public void theOnlineCheckStoresTheIpLocationAndAnOfflineCheckFlipsTheStateOnce() {
        ConfigPreference preference = ConfigPreference.open(context);
        // The static flag is reset first so that the wait below sees it become true during this
        // test.
        NetworkService.networkConnected = false;
        NetworkService online = Robolectric.buildService(NetworkService.class).create().startCommand(0, 0).get();
        // The online check is expected to store the location the server derives from the device's
        // address: the city, the country code and the latitude asserted next.
        waitFor(() -> NetworkService.networkConnected && "Cairo".equals(preference.getCityName()));
        // The timer is cancelled so that later periodic checks cannot change the state before it
        // is asserted.
        stop(online);
        assertEquals("EG", preference.getCountryCode());
        assertEquals(30.04, preference.getLat(), 0.001);
        // The first time online the device gets its id.
        waitFor(() -> !preference.getDeviceId().isEmpty());
        // The first connectivity broadcast reports connected as true.
        assertTrue(connectivityBroadcasts().get(0).getBooleanExtra("connected", false));

        // With the server stopped, the next check fails and clears the flag.
        server.stop();
        NetworkService offline = Robolectric.buildService(NetworkService.class).create().startCommand(0, 0).get();
        waitFor(() -> !NetworkService.networkConnected);
        // countdown is called by hand to bring the offline state to its broadcast. Exactly two
        // connectivity broadcasts afterwards show that the state flipped only once.
        offline.countdown();
        waitFor(() -> connectivityBroadcasts().size() == 2);
        stop(offline);
        assertFalse(connectivityBroadcasts().get(1).getBooleanExtra("connected", true));
    }

    @Test
    public void aDestroyedServiceStopsItsTimerAsItStartsItselfAgain() {
        // destroy is expected to start the service again and to cancel its timer. For each service
        // the test checks both the next started service and the timer.
        NetworkService network = Robolectric.buildService(NetworkService.class).create().startCommand(0, 0).destroy().get();
        LocationManagerService location = Robolectric.buildService(LocationManagerService.class).create().startCommand(0, 0).destroy().get();
        for (Service service : new Service[]{network, location}) {
            assertEquals(service.getClass().getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
            Timer timer = ReflectionHelpers.getField(service, "timer");
            // Timer.schedule throws IllegalStateException once the timer is cancelled, and that is
            // how the cancellation is detected.
            assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0));
        }
    }

    @Test
    public void goingOfflineShowsTheBannerWhoseTapOpensTheNetworkSettings() {
        signIn("fb-1");
        ConfigPreference.open(context).setIsChooseResources(true);
        MainActivity main = launch(MainActivity.class, new Intent());
        // The broadcast stands in for NetworkService reporting that the connection was lost.
        main.sendBroadcast(new Intent(NetworkService.NETWORK_RECEIVER_ACTION).putExtra("connected", false));
        waitFor(Alerter::isShowing);
        // The banner on screen is reached through Alerter's static showing field and then that
        // object's banner field.
        View banner = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(Alerter.class, "showing"), "banner");
        banner.performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    /** The device's geocoder, which knows one place. */
    @Implements(Geocoder.class)
    public static class RiyadhGeocoder {
        /**
         * Returns the same single address for any coordinates, so the city and country stored
         * later come from here and not from the fix.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address riyadh = new Address(Locale.ENGLISH);
            riyadh.setCountryCode("SA");
            riyadh.setCountryName("Saudi Arabia");
            riyadh.setLocality("Riyadh");
            return Collections.singletonList(riyadh);
        }
    }

    @Test
    @Config(shadows = RiyadhGeocoder.class)
    public void locationIsAskedForThenAFixIsStoredAndAnnouncedWithItsCountryAndCity() {
        // With fine location denied, initialize returns false and records a permission request
        // with code 99.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The activity is built but not set up; it only needs to be present to receive the
        // permission request.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        assertFalse(LocationTracker.initialize(main, false));
        assertEquals(99, shadowOf(main).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.71);
        fix.setLongitude(46.68);
        fix.setAccuracy(20);
        // The GPS provider is enabled and the fix is simulated so that the service has a position
        // to read.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(fix);

        // The service is only created, not started. The update-location broadcast is then expected
        // to make it store the fix.
        Robolectric.buildService(LocationManagerService.class).create();
        context.sendBroadcast(new Intent("action.update.location"));
        // An exact comparison holds because the stored latitude is expected to be the simulated
        // value unchanged.
        waitFor(() -> ConfigPreference.open(context).getLat() == 24.71);
        assertEquals(46.68, ConfigPreference.open(context).getLng(), 0);
        assertEquals("Riyadh", ConfigPreference.open(context).getCityName());
        // The selected country comes from the geocoder's SA and not from the coordinates.
        assertEquals("SA", ConfigPreference.open(context).getSelectedCountryCode());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(intent -> "action.location.change".equals(intent.getAction())));
    }

    /**
     * Builds the intent the messaging service receives for a message on the global topic, with the
     * news id as its body.
     */
    private void push(String type, String newsId) {
        Intent message = new Intent(context, MyFirebaseMessagingService.class);
        message.putExtra("from", "/topics/global");
        message.putExtra("type", type);
        message.putExtra("body", newsId);
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 0);
    }

    /**
     * Matches on the request code of the alarm's PendingIntent. Returns null when no such alarm is
     * scheduled, which the currency check relies on.
     */
    private static ShadowAlarmManager.ScheduledAlarm alarm(AlarmManager alarms, int requestCode) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == requestCode) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * Throws NullPointerException when no alarm has this request code.
     */
    private static long interval(AlarmManager alarms, int requestCode) {
        return alarm(alarms, requestCode).interval;
    }

    /**
     * Returns every broadcast sent so far, in order, keeping only NetworkService's connectivity
     * ones.
     */
    private List<Intent> connectivityBroadcasts() {
        List<Intent> sent = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (NetworkService.NETWORK_RECEIVER_ACTION.equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        return sent;
    }

    /**
     * Cancels the service's timer so that its periodic checks stop with the test.
     */
    private static void stop(NetworkService check) {
        ((Timer) ReflectionHelpers.getField(check, "timer")).cancel();
    }
}
