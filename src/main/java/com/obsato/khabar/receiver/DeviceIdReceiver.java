/*
 * Stores a device id delivered by broadcast, then registers with the API service under the label
 * "Device Id Receiver"; NetworkService sends this broadcast while online without a stored id.
 */
package com.obsato.khabar.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obsato.khabar.api.ApiService;
import com.obsato.khabar.config.ConfigPreference;

public class DeviceIdReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.fekra.khabr.device.id";
    public static final String DEVICE_ID_TAG = "device_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        String deviceId = intent.getStringExtra(DEVICE_ID_TAG);

        // A missing or empty id is ignored, so nothing is stored or registered.
        if (deviceId == null || deviceId.isEmpty())
            return;

        ConfigPreference.open(context).setDeviceId(deviceId);


        ApiService.connection.registerFirebase(context, "Device Id Receiver");
    }
}
