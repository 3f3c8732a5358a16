/*
 * Fetches a four-entry daily forecast for the stored coordinates and language, caches the parsed
 * result in a static field and posts it to the event bus. A start replays the cache when there is
 * one and fetches otherwise. The "action.location.change" broadcast always triggers a new fetch.
 * When the starting intent asked for it and the general switch is on, the next result also
 * produces one notification, after which the flag resets.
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

import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.config.NotificationConfig;
import com.obsato.khabar.config.mpeventbus.MPEventBus;
import com.obsato.khabar.model.WeatherEvent;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Calendar;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class WeatherService extends Service {

    public static final String WEATHER_ACTION = "action.weather.obsato";
    private static final String BASE_URL = "https://api.openweathermap.org/data/2.5/forecast/";
    /**
     * Static, so the cached forecast outlives a single service instance and each start can replay
     * it without a request.
     */
    private static WeatherEvent event = null;
    BroadcastReceiver locationChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("WEATHER_TAG", "location changed");
            getWeather();
        }
    };
    private boolean sendNotification = false;
    private Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        registerReceiver(locationChangedReceiver, new IntentFilter("action.location.change"));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("sendNotification"))
            sendNotification = intent.getBooleanExtra("sendNotification", false);
        if (event == null)
            getWeather();
        else
            sendData(event);
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // registers the receiver again.
        return START_STICKY;
    }

    private void getWeather() {
        double lat = ConfigPreference.open(context).getLat();
        double lng = ConfigPreference.open(context).getLng();
        String lang = ConfigPreference.open(context).getDefaultLanguage();
        // Returning a raw ResponseBody lets Retrofit work without a converter factory; Gson parses
        // the JSON below.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).build();

        // The relative path "daily" resolves against the base URL ending in "forecast/". The query
        // sends lat, lon, cnt 4, appid, lang and metric units.
        Call call = retrofit.create(ForecastApi.class).getDailyForecast(lat, lng, 4, "YOUR_OPENWEATHERMAP_APP_ID", lang, "metric");
        Log.i("WEATHER_TAG", "url : " + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Non-200 responses and bodies not starting with "{" are dropped without
                    // touching the cache.
                    if (response.code() != HttpURLConnection.HTTP_OK)
                        return;

                    String data = response.body().string();

                    if (!data.startsWith("{"))
                        return;

                    Log.i("WEATHER_TAG", "data : " + data);

                    WeatherEvent event = new GsonBuilder().create().fromJson(data, WeatherEvent.class);

                    sendData(event);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            // A failed request changes nothing, so the next start tries again while the cache is
            // still empty.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }


    private void sendData(WeatherEvent event) {
        // The cache is set before the null check, so a null parse clears it and the next start
        // fetches again.
        WeatherService.event = event;
        if (event == null)
            return;


        String cityName = ConfigPreference.open(context).getCityName();
        // A non-blank city name from preferences, which NetworkService fills from the IP lookup,
        // replaces the name in the response before posting.
        if (!cityName.trim().isEmpty())
            event.city.name = cityName;

        MPEventBus.getDefault().postToAll(event);

        if (!ConfigPreference.open(context).isGeneralNotification() || !sendNotification)
            return;


        ConfigPreference.open(this).setLastWeatherNotificationTime(Calendar.getInstance().getTimeInMillis());
        NotificationConfig notificationConfig = new NotificationConfig(this);
        notificationConfig.createWeatherNotification(event);
        sendNotification = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(locationChangedReceiver);
    }

    /**
     * GET "daily" with six query parameters; the response body comes back unparsed.
     */
    public interface ForecastApi {
        @GET("daily")
        Call<ResponseBody> getDailyForecast(@Query("lat") double lat, @Query("lon") double lng, @Query("cnt") int cnt, @Query("appid") String appid, @Query("lang") String lang, @Query("units") String units);
    }
}
