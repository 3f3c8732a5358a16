package com.obsato.khabar.services.firebase;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.obsato.khabar.api.ApiService;
import com.obsato.khabar.config.ConfigPreference;

/**
 * Keeps the push token: stores it, registers it with the server and tells MainActivity through the
 * "registrationComplete" local broadcast, so that it subscribes to the app's topic.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        // The token is stored before the server call and the broadcast, so anything run after them
        // reads the new value.
        ConfigPreference.open(this).setFirebaseToken(token);
        ApiService.connection.registerFirebase(getApplicationContext(), "Token Refresh");
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", token);
        // A local broadcast, so only receivers inside this app get the token.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
