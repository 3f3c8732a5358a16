/*
 * Applies one shared typeface and the user's chosen text size to views. The typeface is read from
 * assets on first use and kept in a static field that later calls reuse. The size comes from the
 * stored font-size state, which indexes a table of three sp values.
 */
package com.obsato.khabar.config;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * The app's one typeface, loaded once from assets, and the text size chosen in the font-size
 * setting (ConfigPreference.getFontState: 0 small, 1 medium, 2 large).
 */
public class ConfigFonts {

    private static final String FONT_PATH = "fonts/DejaVuSans.ttf";
    /**
     * Indexed by the font-size state, so a state outside 0..2 makes changeSize throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] TEXT_SIZES_SP = {14, 17, 20};

    private static Typeface typeface;

    public static Typeface getFontFromAssets(Context context) {
        // Loaded on first use and then kept for the life of the process; the context is used only
        // for its assets.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), FONT_PATH);
        }
        return typeface;
    }

    public static void changeTextViewFont(TextView textView) {
        textView.setTypeface(getFontFromAssets(textView.getContext()));
    }

    public static void changeCheckBoxFont(TextView checkBox) {
        changeTextViewFont(checkBox);
    }

    public static void applyFontForToolbarTitle(Toolbar toolbar) {
        // A Toolbar keeps its title and subtitle as TextView children that it creates only when
        // they are set, so this must run after setTitle, as FeedActivity does.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                changeTextViewFont((TextView) child);
            }
        }
    }

    public static void changeSize(Context context, TextView textView) {
        int state = ConfigPreference.open(context).getFontState();
        // For example, state 2 sets 20sp and state 0 sets 14sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZES_SP[state]);
    }
}
