package io.codetail.animation;

import android.view.View;

/**
 * Stand-in for CircularReveal (not served by any registry here): the platform's own circular reveal
 * behind the library's calls.
 */
public class ViewAnimationUtils {

    public static SupportAnimator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        // Uses only the platform reveal, which exists from API 21; the library also animates
        // reveals on older versions.
        return new SupportAnimator(android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius));
    }
}
