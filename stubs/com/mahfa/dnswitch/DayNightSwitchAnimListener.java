package com.mahfa.dnswitch;

/**
 * Stand-in for DayNightSwitch (not served by any registry here): a switch drawn as a sky, light by
 * day and dark by night, whose knob slides over when tapped; the switch listener hears the new
 * state when the slide ends, just before the animation listener's onAnimEnd.
 */
public interface DayNightSwitchAnimListener {
    void onAnimStart();

    void onAnimEnd();

    void onAnimValueChanged(float value);
}
