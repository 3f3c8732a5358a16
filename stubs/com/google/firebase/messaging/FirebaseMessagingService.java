package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Cloud Messaging (not served by any registry here): push is a service, so
 * it delivers what it is handed: an Intent started at the messaging service, whose extras are the
 * message ("from", "gcm.notification.body" and the data entries).
 */
public class FirebaseMessagingService extends Service {

    /** Like the real service, each message is handled off the main thread. */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            final RemoteMessage message = new RemoteMessage(intent.getExtras());
            // There is one thread per message here, so handlers may overlap; Firebase handles
            // messages one at a time.
            new Thread(() -> onMessageReceived(message)).start();
        }
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
