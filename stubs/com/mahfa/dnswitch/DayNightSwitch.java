package com.mahfa.dnswitch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for DayNightSwitch (not served by any registry here): a switch drawn as a sky, light by
 * day and dark by night, whose knob slides over when tapped; the switch listener hears the new
 * state when the slide ends, just before the animation listener's onAnimEnd.
 */
public class DayNightSwitch extends View {

    private static final int DAY_SKY = Color.parseColor("#87CEEB");
    private static final int NIGHT_SKY = Color.parseColor("#1B2340");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isNight;
    /** 0 shows day, 1 shows night. */
    private float progress;
    private DayNightSwitchListener listener;
    private DayNightSwitchAnimListener animListener;

    public DayNightSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(view -> toggle());
    }

    public void setIsNight(boolean night) {
        isNight = night;
        progress = night ? 1 : 0;
        invalidate();
    }

    public void setListener(DayNightSwitchListener listener) {
        this.listener = listener;
    }

    public void setAnimListener(DayNightSwitchAnimListener animListener) {
        this.animListener = animListener;
    }

    private void toggle() {
        isNight = !isNight;
        ValueAnimator animator = ValueAnimator.ofFloat(progress, isNight ? 1 : 0).setDuration(300);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            if (animListener != null) {
                animListener.onAnimValueChanged(progress);
            }
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animListener != null) {
                    animListener.onAnimStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onSwitch(isNight);
                }
                if (animListener != null) {
                    animListener.onAnimEnd();
                }
            }
        });
        animator.start();
    }

    /**
     * Only a rounded sky and a round knob are drawn here, and their colors flip once progress
     * passes 0.5, which is much plainer than the library's animated scene.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        paint.setColor(progress < 0.5f ? DAY_SKY : NIGHT_SKY);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);
        paint.setColor(progress < 0.5f ? Color.YELLOW : Color.WHITE);
        canvas.drawCircle(radius + progress * (getWidth() - 2 * radius), radius, radius * 0.8f, paint);
    }
}
