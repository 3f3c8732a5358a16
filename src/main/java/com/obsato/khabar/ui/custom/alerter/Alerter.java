/*
 * Builds a banner view tree in code, configured through chained setters, and attaches it to the
 * top of the window's decor view on show. A static field remembers the banner on screen. show
 * first clears it through hide, and every removal path goes through remove: the timer, a swipe, a
 * banner click or hide. remove cancels the pending timer, detaches the view and clears that field.
 * Buttons are added in the order their setters are called.
 */
package com.obsato.khabar.ui.custom.alerter;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A banner over the top of the screen with an icon, a title, a text and up to two buttons. It
 * hides itself after its duration unless that is infinite, and on a sideways swipe when enabled.
 * One banner shows at a time.
 */
public class Alerter {

    private static final long DEFAULT_DURATION = 3000;
    /**
     * The banner currently on screen, shared by all instances; set by show and cleared by remove
     * only while it still points at the instance being removed.
     */
    private static Alerter showing;

    private final Activity activity;
    private final LinearLayout banner;
    private final LinearLayout texts;
    private final LinearLayout buttons;
    private final ImageView icon;
    private final TextView title;
    private final TextView text;
    /**
     * Runs the auto-hide on the main thread; remove clears everything posted to it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long duration = DEFAULT_DURATION;
    private boolean infinite;
    private Typeface positiveTypeface;
    private Typeface negativeTypeface;

    private Alerter(Activity activity) {
        this.activity = activity;
        // 16 dp in pixels, used as padding and, doubled, as the icon's side: 32 px at density 1.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        banner = new LinearLayout(activity);
        banner.setOrientation(LinearLayout.VERTICAL);
        banner.setPadding(padding, padding, padding, padding);
        banner.setClickable(true);
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        icon = new ImageView(activity);
        row.addView(icon, new LinearLayout.LayoutParams(2 * padding, 2 * padding));
        texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, 0, padding, 0);
        title = new TextView(activity);
        // Hidden until setTitle, so a text-only banner has no empty title line.
        title.setVisibility(View.GONE);
        text = new TextView(activity);
        texts.addView(title);
        texts.addView(text);
        // Zero width with weight 1 lets the texts take whatever width the icon leaves in the row.
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        banner.addView(row);
        buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        banner.addView(buttons);
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public static boolean isShowing() {
        return showing != null;
    }

    public static void hide() {
        if (showing != null) {
            showing.remove();
        }
    }

    public Alerter setTitle(@StringRes int titleRes) {
        title.setText(titleRes);
        title.setVisibility(View.VISIBLE);
        return this;
    }

    public Alerter setText(@StringRes int textRes) {
        text.setText(textRes);
        return this;
    }

    public Alerter setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
        return this;
    }

    public Alerter setTitleTypeface(Typeface typeface) {
        // The title stays bold with any typeface given here.
        title.setTypeface(typeface, Typeface.BOLD);
        return this;
    }

    public Alerter setTextTypeface(Typeface typeface) {
        text.setTypeface(typeface);
        return this;
    }

    public Alerter setTitleColor(@ColorRes int color) {
        title.setTextColor(ContextCompat.getColor(activity, color));
        return this;
    }

    public Alerter setTextColor(@ColorRes int color) {
        text.setTextColor(ContextCompat.getColor(activity, color));
        return this;
    }

    public Alerter setBackgroundColorRes(@ColorRes int color) {
        banner.setBackgroundColor(ContextCompat.getColor(activity, color));
        return this;
    }

    public Alerter setContentGravity(int gravity) {
        texts.setGravity(gravity);
        return this;
    }

    public Alerter setDuration(long milliseconds) {
        duration = milliseconds;
        return this;
    }

    public Alerter enableInfiniteDuration(boolean infinite) {
        this.infinite = infinite;
        return this;
    }

    public Alerter enableSwipeToDismiss() {
        // A one-element array, because the lambda can only capture an effectively final variable
        // but must store the down position.
        final float[] downX = new float[1];
        banner.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX[0] = event.getRawX();
            } else if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getRawX() - downX[0]) > view.getWidth() / 3f) {
                remove();
                return true;
            }
            // Other events and short swipes fall through, so the banner's click listener still
            // fires.
            return false;
        });
        return this;
    }

    public Alerter setOnClickListener(View.OnClickListener listener) {
        banner.setOnClickListener(view -> {
            remove();
            listener.onClick(view);
        });
        return this;
    }

    public Alerter setPositiveButton(String label, View.OnClickListener listener) {
        addButton(label, listener, positiveTypeface);
        return this;
    }

    public Alerter setNegativeButton(String label, View.OnClickListener listener) {
        addButton(label, listener, negativeTypeface);
        return this;
    }

    /** Applies to the positive button set after this call. */
    public Alerter setPositiveButtonTypeface(Typeface typeface) {
        positiveTypeface = typeface;
        return this;
    }

    /** Applies to the negative button set after this call. */
    public Alerter setNegativeButtonTypeface(Typeface typeface) {
        negativeTypeface = typeface;
        return this;
    }

    private void addButton(String label, View.OnClickListener listener, Typeface typeface) {
        AppCompatButton button = new AppCompatButton(activity);
        button.setText(label);
        button.setTypeface(typeface);
        button.setOnClickListener(listener);
        // Buttons line up right-aligned in the order they were added.
        buttons.addView(button);
    }

    public Alerter show() {
        // Removes any banner already showing, from this or another alerter, so only one is
        // attached at a time.
        hide();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Added to the decor view above the activity's content, full width and pinned to the top.
        decor.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        showing = this;
        if (!infinite) {
            // Auto-hides after duration ms, 3000 unless changed. With infinite set, the banner
            // stays until a swipe, a banner click, hide or another show removes it.
            handler.postDelayed(this::remove, duration);
        }
        return this;
    }

    private void remove() {
        // Cancels the pending auto-hide, so a banner removed early leaves nothing queued.
        handler.removeCallbacksAndMessages(null);
        // The parent check makes a repeated remove a no-op.
        if (banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        // Leaves the static field alone if another banner has since taken it.
        if (showing == this) {
            showing = null;
        }
    }
}
