/*
 * Loads currency data through ApiService and posts each usable result to the event bus. When the
 * starting intent asked for it and the general switch is on, it also shows one notification. A
 * start either fetches, when nothing is cached, or replays the cached result through the same
 * sendData path, so an alarm start can notify without a new fetch.
 */
package com.obsato.khabar.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.obsato.khabar.api.ApiService;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.config.NotificationConfig;
import com.obsato.khabar.config.mpeventbus.MPEventBus;
import com.obsato.khabar.listener.GetCurrencyListener;
import com.obsato.khabar.model.Currency;

import java.util.Calendar;

/**
 * Fetches currency data once per chosen country and caches it in a static field shared by every
 * start.
 */
public class CurrencyService extends Service {

    public static Currency event;
    boolean sendNotification = false;
    private Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The flag changes only when the extra is present, so starts from NetworkService, which
        // carry no extra, do not clear a request left by an alarm.
        if (intent != null && intent.hasExtra("sendNotification"))
            sendNotification = intent.getBooleanExtra("sendNotification", false);
        // Once a result is cached, later starts reuse it until a change of the chosen country
        // drops it.
        if (event == null)
            getCurrency();
        else
            sendData(event);
        // START_NOT_STICKY: the system does not recreate the service after killing it, and the
        // next alarm or network change starts it again.
        return START_NOT_STICKY;
    }

    private void getCurrency() {

        ApiService.connection.loadCurrency(context, new GetCurrencyListener() {
            @Override
            public void onResponseSuccess(Currency event) {

                sendData(event);
            }

            // Errors and failures leave the cache empty and post nothing, so the next start simply
            // fetches again.
            @Override
            public void onResponseError(String errorMessage) {

            }

            @Override
            public void onResponseFailure(Throwable t) {

            }
        });

    }

    private void sendData(Currency event) {
        // Results with no currency or no prices are dropped before caching, so an incomplete
        // response is not cached here.
        if (event == null || event.currency == null || event.currency.isEmpty() || event.prices == null || event.prices.size() == 0)
            return;

        if (event.prices != null)
            sendNotification(event);

        CurrencyService.event = event;

        MPEventBus.getDefault().postToAll(event);
    }

    private void sendNotification(Currency event) {
        if (!ConfigPreference.open(context).isGeneralNotification() || !sendNotification)
            return;


        ConfigPreference.open(this).setLastCurrencyNotificationTime(Calendar.getInstance().getTimeInMillis());
        NotificationConfig notificationConfig = new NotificationConfig(this);
        notificationConfig.createCurrencyNotification(event);
        // Resetting the flag limits notifications to one per requesting start.
        sendNotification = false;

    }


}
