package com.obsato.khabar.config.mpeventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus: events posted by the services reach the @Subscribe methods of the
 * registered screens through greenrobot's EventBus, on the thread their subscription asks for.
 */
public class MPEventBus {

    /** The kinds of event an Intent can carry, tagged under "event_type". */
    enum EventType {
        CHAR_SEQUENCE, BUNDLE, PARCELABLE, SERIALIZABLE, STRING
    }

    /**
     * Every call goes to EventBus.getDefault(), so this object holds no state of its own.
     */
    private static final MPEventBus DEFAULT = new MPEventBus();

    public static MPEventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        // EventBus throws when a subscriber registers twice, so this check lets a screen call
        // register on every start.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public void postToAll(Object event) {
        EventBus.getDefault().post(event);
    }
}
