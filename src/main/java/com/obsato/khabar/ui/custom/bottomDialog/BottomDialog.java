/*
 * Wraps a platform Dialog whose content is built in code: an optional title, an optional
 * caller-supplied view and a right-aligned row of buttons, placed full width at the bottom of the
 * window. A Builder collects string and color resource ids, where 0 means unset, along with
 * callbacks and a typeface. Its show builds the whole view tree in the private constructor and
 * shows it. A button click never dismisses on its own; each callback receives the BottomDialog and
 * decides.
 */
package com.obsato.khabar.ui.custom.bottomDialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog at the bottom of the screen: a title, a custom view and up to three buttons (positive,
 * reset and negative), each handing the dialog to its callback.
 */
public class BottomDialog {

    /**
     * Every button's callback receives the BottomDialog, so it can dismiss it.
     */
    public interface ButtonCallback {
        void onClick(@NonNull BottomDialog dialog);
    }

    private final Dialog dialog;

    private BottomDialog(Builder builder) {
        Activity activity = builder.activity;
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.white));
        // 0 is the unset value, so no title view is made without setTitle.
        if (builder.title != 0) {
            TextView title = new TextView(activity);
            title.setText(builder.title);
            title.setTextSize(20);
            title.setTypeface(builder.typeface);
            content.addView(title);
        }
        if (builder.customView != null) {
            // A view can have only one parent, so a custom view still attached elsewhere, such as
            // in a dialog built earlier with the same view, is detached first; addView would throw
            // otherwise.
            if (builder.customView.getParent() != null) {
                ((ViewGroup) builder.customView.getParent()).removeView(builder.customView);
            }
            content.addView(builder.customView);
        }
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        // Added left to right as negative, reset, positive, in a row that gravity END pushes to
        // the right; only the positive button gets custom colors.
        addButton(buttons, builder, builder.negativeText, builder.onNegative, 0, 0);
        addButton(buttons, builder, builder.resetText, builder.onReset, 0, 0);
        addButton(buttons, builder, builder.positiveText, builder.onPositive, builder.positiveBackground, builder.positiveTextColor);
        content.addView(buttons);

        dialog = new Dialog(activity);
        // The no-title feature has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCancelable(builder.cancelable);
        Window window = dialog.getWindow();
        // Bottom gravity plus a full-width, wrap-height layout turns the window into a sheet along
        // the screen's bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void addButton(LinearLayout buttons, Builder builder, int text, final ButtonCallback callback,
                           @ColorRes int background, @ColorRes int textColor) {
        // A zero text id means the button was never configured, so it is left out.
        if (text == 0) {
            return;
        }
        AppCompatButton button = new AppCompatButton(builder.activity);
        button.setText(text);
        button.setTypeface(builder.typeface);
        // Zero color ids keep the button's default background and text color.
        if (background != 0) {
            button.setBackgroundColor(ContextCompat.getColor(builder.activity, background));
        }
        if (textColor != 0) {
            button.setTextColor(ContextCompat.getColor(builder.activity, textColor));
        }
        button.setOnClickListener(view -> {
            // A button without a callback does nothing, not even dismiss.
            if (callback != null) {
                callback.onClick(this);
            }
        });
        buttons.addView(button);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Activity activity;
        /**
         * All resource ids, where 0 means unset; setting one back to 0 removes that part.
         */
        private int title, positiveText, negativeText, resetText, positiveBackground, positiveTextColor;
        private View customView;
        /**
         * The dialog can be cancelled with Back unless setCancelable(false) is called.
         */
        private boolean cancelable = true;
        private Typeface typeface;
        private ButtonCallback onPositive, onNegative, onReset;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(@StringRes int title) {
            this.title = title;
            return this;
        }

        public Builder setCustomView(View view) {
            customView = view;
            return this;
        }

        public Builder setPositiveText(@StringRes int text) {
            positiveText = text;
            return this;
        }

        public Builder setNegativeText(@StringRes int text) {
            negativeText = text;
            return this;
        }

        public Builder setResetText(@StringRes int text) {
            resetText = text;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTypeFace(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder setPositiveBackgroundColorResource(@ColorRes int color) {
            positiveBackground = color;
            return this;
        }

        public Builder setPositiveTextColorResource(@ColorRes int color) {
            positiveTextColor = color;
            return this;
        }

        public Builder onPositive(ButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(ButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public Builder onReset(ButtonCallback callback) {
            onReset = callback;
            return this;
        }

        /**
         * Each call builds and shows a new dialog from the current settings; keep the returned one
         * in order to dismiss it.
         */
        public BottomDialog show() {
            BottomDialog dialog = new BottomDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
