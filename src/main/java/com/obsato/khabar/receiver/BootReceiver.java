/*
 * Schedules and handles repeating alarms that start the weather and currency services with
 * notifications turned on. On boot or on the settings action, checkAlarms cancels both alarms,
 * reads the general switch and the two feed settings from ConfigPreference, and re-arms each
 * enabled feed through startWeatherAlarm or startCurrencyAlarm. Each alarm fires a PendingIntent
 * aimed back at this receiver with ACTION_ALARM and a "type" extra. onReceive uses that extra to
 * pick which service to start. The request codes double as type values, so the two alarms stay
 * distinct.
 */
package com.obsato.khabar.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.services.CurrencyService;
import com.obsato.khabar.services.WeatherService;

import java.util.Calendar;

public class BootReceiver extends BroadcastReceiver {


    /**
     * NetworkService broadcasts this when it has no stored device id, and it is handled here like
     * boot, so the alarms are rebuilt.
     */
    public static final String ACTION_ALARMS_SETTINGS = "android.obsato.alarm.receiver.settings";
    public static final String ACTION_ALARM = "android.obsato.alarm.receiver";
    /**
     * Used both as the PendingIntent request code and as the "type" extra, so one number
     * identifies the weather alarm when it is sent and when it is received.
     */
    private final int WEATHER_REQUEST_CODE = 12;
    private final int CURRENCY_REQUEST_CODE = 22;

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case ACTION_ALARM:
                // A missing "type" extra falls back to the weather code, so such an alarm starts
                // the weather service. An unknown type matches neither case and starts nothing.
                int type = intent.getIntExtra("type", WEATHER_REQUEST_CODE);
                switch (type) {
                    case WEATHER_REQUEST_CODE:
                        startWeatherService(context);
                        break;
                    case CURRENCY_REQUEST_CODE:
                        startCurrencyService(context);
                        break;
                }


                break;


            case ACTION_ALARMS_SETTINGS:
            // AlarmManager clears its alarms when the device reboots, so boot must re-arm them
            // from the stored settings, the same work a settings change needs.
            case Intent.ACTION_BOOT_COMPLETED:
                checkAlarms(context);
                break;

        }
    }

    private void startCurrencyService(Context context) {
        Intent currencyIntent = new Intent(context, CurrencyService.class);
        // The true flag makes the service post a notification with its next result; starts without
        // this extra leave the service's flag as it was.
        currencyIntent.putExtra("sendNotification", true);
        context.startService(currencyIntent);
    }

    private void startWeatherService(Context context) {
        Intent weatherIntent = new Intent(context, WeatherService.class);
        weatherIntent.putExtra("sendNotification", true);
        context.startService(weatherIntent);
    }


    private void checkAlarms(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);


        // A feed setting of 0 means that feed is off; 1, 2 and 3 choose the schedule in the start
        // methods.
        boolean isGeneralAlarm = ConfigPreference.open(context).isGeneralNotification();
        int weatherAlarm = ConfigPreference.open(context).getWeatherNotification();
        int currencyAlarm = ConfigPreference.open(context).getCurrencyNotification();


        // Both alarms are cancelled before anything is re-armed. A feed switched off, or the
        // general switch turned off, loses its old alarm, and an enabled feed does not keep its
        // previous start time.
        if (alarmManager != null) {
            alarmManager.cancel(getCurrencyIntent(context));
            alarmManager.cancel(getWeatherIntent(context));
        }

        if (!isGeneralAlarm)
            return;

        if (weatherAlarm != 0)
            startWeatherAlarm(context, alarmManager, weatherAlarm);


        if (currencyAlarm != 0)
            startCurrencyAlarm(context, alarmManager, currencyAlarm);


    }

    private void startWeatherAlarm(Context context, AlarmManager alarmManager, int weatherAlarm) {
        Calendar calendar = Calendar.getInstance();

        long interval = 1;
        // Setting 1 repeats hourly from an hour ahead, 2 every four hours from four hours ahead,
        // and 3 daily from the stored notification time. Any other nonzero value keeps the
        // one-hour interval with a start at the current moment, moved ahead by the loop below once
        // it has passed.
        if (weatherAlarm == 1) {
            calendar.add(Calendar.HOUR_OF_DAY, 1); // add one hour
        } else if (weatherAlarm == 2) {
            calendar.add(Calendar.HOUR_OF_DAY, 4); // add four hour
            interval = 4;
        } else if (weatherAlarm == 3) {
            calendar.setTimeInMillis(ConfigPreference.open(context).getWeatherNotificationHour());
            interval = 24;

        }

        // Intervals are added until the start is ahead, so a start time several days old moves to
        // the next chosen time; for setting 3 each step is 24 hours.
        while (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.HOUR_OF_DAY, (int) interval); // add one interval
            Log.i("TAG_TIME_ALARM", " ADD ONE DAY");
        }


        Log.i("TAG_TIME_ALARM", "INTERVAL -> " + interval + " DAY_OF_MONTH -> " + calendar.get(Calendar.DAY_OF_MONTH) + " MONTH -> " + calendar.get(Calendar.MONTH) + " YEAR -> " + calendar.get(Calendar.YEAR) + " HOUR_OF_DAY -> " + calendar.get(Calendar.HOUR_OF_DAY) + " MINUTE -> " + calendar.get(Calendar.MINUTE) + " SECOND -> " + calendar.get(Calendar.SECOND));

        // INTERVAL_HOUR is 3,600,000 ms, so setting 2 gives 4 × 3,600,000 = 14,400,000 ms between
        // firings and setting 3 gives 86,400,000 ms.
        long intervalTime = AlarmManager.INTERVAL_HOUR * interval;
        // RTC_WAKEUP counts the start in wall-clock time and wakes the device when the alarm
        // fires.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), intervalTime, getWeatherIntent(context));
    }

    /**
     * Mirrors startWeatherAlarm for the currency feed, reading the currency hour and scheduling
     * the currency PendingIntent.
     */
    private void startCurrencyAlarm(Context context, AlarmManager alarmManager, int currencyAlarm) {

        Calendar calendar = Calendar.getInstance();

        long interval = 1;
        if (currencyAlarm == 1) {
            calendar.add(Calendar.HOUR_OF_DAY, 1); // add one hour
        } else if (currencyAlarm == 2) {
            calendar.add(Calendar.HOUR_OF_DAY, 4); // add four hour
            interval = 4;
        } else if (currencyAlarm == 3) {
            calendar.setTimeInMillis(ConfigPreference.open(context).getCurrencyNotificationHour());
            interval = 24;

        }

        // Same catch-up as the weather alarm. For setting 3, with a stored 08:00 from three days
        // back and the time now 10:00, four 24-hour steps land on tomorrow at 08:00.
        while (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.HOUR_OF_DAY, (int) interval); // add one interval
            Log.i("TAG_TIME_ALARM", " ADD ONE DAY");
        }


        Log.i("TAG_TIME_ALARM", "INTERVAL -> " + interval + " DAY_OF_MONTH -> " + calendar.get(Calendar.DAY_OF_MONTH) + " MONTH -> " + calendar.get(Calendar.MONTH) + " YEAR -> " + calendar.get(Calendar.YEAR) + " HOUR_OF_DAY -> " + calendar.get(Calendar.HOUR_OF_DAY) + " MINUTE -> " + calendar.get(Calendar.MINUTE) + " SECOND -> " + calendar.get(Calendar.SECOND));

        long intervalTime = AlarmManager.INTERVAL_HOUR * interval;
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), intervalTime, getCurrencyIntent(context));
    }

    /**
     * Builds an equal PendingIntent on each call, so the one passed to cancel in checkAlarms
     * matches the one scheduled. Matching compares action, component and request code but not
     * extras, which is why the request code keeps weather and currency apart.
     */
    private PendingIntent getWeatherIntent(Context context) {
        Intent weatherIntent = new Intent(context, BootReceiver.class);
        weatherIntent.setAction(ACTION_ALARM);
        weatherIntent.putExtra("type", WEATHER_REQUEST_CODE);
        return PendingIntent.getBroadcast(context, WEATHER_REQUEST_CODE, weatherIntent, 0);
    }

    private PendingIntent getCurrencyIntent(Context context) {
        Intent currencyIntent = new Intent(context, BootReceiver.class);
        currencyIntent.setAction(ACTION_ALARM);
        currencyIntent.putExtra("type", CURRENCY_REQUEST_CODE);
        return PendingIntent.getBroadcast(context, CURRENCY_REQUEST_CODE, currencyIntent, 0);
    }


}
