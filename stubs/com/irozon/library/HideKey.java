package com.irozon.library;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Stand-in for HideKey (not served by any registry here): a touch on any view but a text field
 * hides the soft keyboard.
 */
public class HideKey {

    public static void initialize(Activity activity) {
        initialize(activity, activity.findViewById(android.R.id.content));
    }

    public static void initialize(final Context context, View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener((touched, event) -> {
                InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.hideSoftInputFromWindow(touched.getWindowToken(), 0);
                return false;
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                initialize(context, group.getChildAt(i));
            }
        }
    }
}
