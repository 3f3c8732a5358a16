package com.varunest.sparkbutton;

import android.widget.ImageView;

/**
 * Stand-in for SparkButton's listener (not served by any registry here): what a spark button tells
 * when it is tapped and when its animation starts and ends.
 */
public interface SparkEventListener {
    void onEvent(ImageView button, boolean buttonState);

    void onEventAnimationEnd(ImageView button, boolean buttonState);

    void onEventAnimationStart(ImageView button, boolean buttonState);
}
