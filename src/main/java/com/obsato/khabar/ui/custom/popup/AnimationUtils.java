/*
 * Builds scale-and-fade animators for a popup: popup grows a view from nothing while fading it in,
 * popout shrinks and fades it out. Neither method starts the animator it returns.
 */
package com.obsato.khabar.ui.custom.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;

public class AnimationUtils {
    static ObjectAnimator popup(View view, long duration) {
        // Alpha is zeroed before the view is made visible, so it does not show at full opacity
        // before the first frame runs.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleX", 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        );
        objectAnimator.setDuration(duration);
        // The overshoot lets scale pass 1 briefly before settling, giving a bounce.
        objectAnimator.setInterpolator(new OvershootInterpolator());
        return objectAnimator;
    }

    static ObjectAnimator popout(View view, long duration, AnimatorListenerAdapter listenerAdapter) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f),
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0f)
        );
        objectAnimator.setDuration(duration);
        // Only onAnimationEnd is forwarded to the passed listener, and a null listener is allowed.
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (listenerAdapter != null)
                    listenerAdapter.onAnimationEnd(animation);
            }
        });
        // The view dips slightly before shrinking.
        objectAnimator.setInterpolator(new AnticipateOvershootInterpolator());
        return objectAnimator;
    }

}
