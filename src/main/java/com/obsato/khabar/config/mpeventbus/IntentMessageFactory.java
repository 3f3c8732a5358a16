/*
 * Wraps one event payload in an IntentMessageProducer whose putExtra stores the payload under the
 * caller's event name and records its kind under the fixed "event_type" key as an
 * MPEventBus.EventType value. Nothing is written until putExtra is called with an Intent; the
 * producer only holds the captured payload. The overload is chosen at compile time from the
 * argument's static type, so the tag follows that type. A String picks the String overload and is
 * tagged STRING, not CHAR_SEQUENCE or SERIALIZABLE.
 */
package com.obsato.khabar.config.mpeventbus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

class IntentMessageFactory {

    /**
     * A value whose static type is both Parcelable and Serializable matches two overloads equally,
     * so it needs a cast to compile.
     */
    public static IntentMessageProducer get(final CharSequence event) {
        return new IntentMessageProducer() {
            @Override
            public void putExtra(String eventName, Intent intent) {
                intent.putExtra(eventName, event);
                intent.putExtra("event_type", MPEventBus.EventType.CHAR_SEQUENCE);
            }
        };
    }

    public static IntentMessageProducer get(final Bundle event) {
        return new IntentMessageProducer() {
            @Override
            public void putExtra(String eventName, Intent intent) {
                intent.putExtra(eventName, event);
                intent.putExtra("event_type", MPEventBus.EventType.BUNDLE);
            }
        };
    }

    public static IntentMessageProducer get(final Parcelable event) {
        return new IntentMessageProducer() {
            @Override
            public void putExtra(String eventName, Intent intent) {
                intent.putExtra(eventName, event);
                intent.putExtra("event_type", MPEventBus.EventType.PARCELABLE);
            }
        };
    }

    public static IntentMessageProducer get(final Serializable event) {
        return new IntentMessageProducer() {
            @Override
            public void putExtra(String eventName, Intent intent) {
                intent.putExtra(eventName, event);
                intent.putExtra("event_type", MPEventBus.EventType.SERIALIZABLE);
            }
        };
    }

    public static IntentMessageProducer get(final String event) {
        return new IntentMessageProducer() {
            @Override
            public void putExtra(String eventName, Intent intent) {
                intent.putExtra(eventName, event);
                intent.putExtra("event_type", MPEventBus.EventType.STRING);
            }
        };
    }

}
