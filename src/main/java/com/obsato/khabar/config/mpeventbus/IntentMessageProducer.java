/*
 * Writes one event into an Intent under a given event name.
 */
package com.obsato.khabar.config.mpeventbus;

import android.content.Intent;

interface IntentMessageProducer {
    void putExtra(String eventName, Intent intent);
}
