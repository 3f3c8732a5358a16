package com.obsato.khabar.services.firebase;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.obsato.khabar.config.Config;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives push messages; both the notification part and the data part are handled, so one message
 * carrying both triggers two news lookups.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FIREBASE_MESSAGE";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        if (message == null) {
            return;
        }
        Log.e(TAG, "From: " + message.getFrom());
        // Check if message contains a notification payload.
        if (message.getNotification() != null) {
            Log.e(TAG, "Notification Body: " + message.getNotification().getBody());
            handleNotification(message);
        }
        // The data map becomes a JSON object key by key; any failure is logged and dropped here
        // rather than thrown.
        if (message.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + message.getData().toString());
            try {
                JSONObject json = new JSONObject(message.getData());
                handleDataMessage(json);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    private void handleNotification(RemoteMessage message) {
        if (!Config.isAppIsInBackground(getApplicationContext(), null)) {
            // app is in foreground, broadcast the push message
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", message.getNotification().getBody());
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
            // In the foreground the broadcast and the tray notification both happen; the
            // background branch differs only in skipping the broadcast.
            new NewsNotificationsModel(getApplicationContext(), message.getNotification().getBody());
        } else {
            // app is in background, show the notification in  notification tray
            new NewsNotificationsModel(getApplicationContext(), message.getNotification().getBody());
        }
    }

    /**
     * Expects a "body" holding an integer news id; without "type" the message counts as "news",
     * and "system" messages are ignored entirely.
     */
    private void handleDataMessage(JSONObject json) {
        Log.e(TAG, "push json: " + json.toString());
        try {
            String type = json.has("type") ? json.getString("type") : "news";
            if (type.equals("system")) {
                return;
            }
            // getInt throws when "body" is missing or not numeric, which lands in the
            // JSONException branch, so no broadcast or notification is made.
            String data = String.valueOf(json.getInt("body"));
            if (!Config.isAppIsInBackground(getApplicationContext(), null)) {
                // app is in foreground, broadcast the push message
                Intent pushNotification = new Intent("pushNotification");
                pushNotification.putExtra("message", data);
                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
                new NewsNotificationsModel(getApplicationContext(), data);
            } else {
                // app is in background, show the notification in  notification tray
                new NewsNotificationsModel(getApplicationContext(), data);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }
}
