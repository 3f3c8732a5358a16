/*
 * Keeps a checked flag and mirrors it in a full-size child ImageView using the platform's big star
 * drawables. Clicks go through toggle, which flips the flag. Only when a listener is set does it
 * report the change, scale the star from 60% back to full size, and report the animation's end.
 */
package com.obsato.khabar.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obsato.khabar.R;
import com.varunest.sparkbutton.SparkEventListener;

/**
 * A follow button: a star (ivImage) that is lit while checked. A tap, or toggle(), flips it, tells
 * the SparkEventListener and plays a short pop; setChecked changes it silently.
 */
public class SparkButton extends FrameLayout {

    private final ImageView image;
    private SparkEventListener listener;
    private boolean checked;

    public SparkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setId(R.id.ivImage);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Sets the off star at once, so the button never shows empty before its first state
        // change.
        setChecked(false);
        setOnClickListener(view -> toggle());
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        image.setImageResource(checked ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setEventListener(SparkEventListener listener) {
        this.listener = listener;
    }

    public void toggle() {
        setChecked(!checked);
        // Without a listener the star still flips, but no events fire and no pop plays.
        if (listener == null) {
            return;
        }
        listener.onEvent(image, checked);
        listener.onEventAnimationStart(image, checked);
        image.setScaleX(0.6f);
        image.setScaleY(0.6f);
        // The end action reads the checked field when the 300 ms scale-up finishes, so a toggle
        // during the animation reports the newer state.
        image.animate().scaleX(1f).scaleY(1f).setDuration(300)
                .withEndAction(() -> listener.onEventAnimationEnd(image, checked)).start();
    }
}
