/*
 * Drives the tab switch animations of the bottom bar: each call builds fresh animations for one
 * tab's title and icon and starts them together, all lasting ANIMATION_DURATION. The icon's
 * vertical position is moved by a ValueAnimator that rewrites its FrameLayout top margin on every
 * frame, while the title is scaled, and in some branches faded, with view Animations held at their
 * end state. The type given at construction picks the style for every later call, and the margins
 * it moves between match those LayoutParamsHelper sets for the same type. The color overloads also
 * recolor the title and icon at once before any motion starts.
 */
package com.obsato.khabar.ui.custom.bottomNavigation;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsato.khabar.config.Config;

/*
 *   Object of this class will be responsible for the animation of items
 *   when they activate and deactivate
 *
 *
 * */
public class AnimationHelper {
    /**
     * Shared by every animation in this class.
     */
    public static int ANIMATION_DURATION = 100;
    /**
     * Style chosen once in the constructor; only 0 and 1 have branches, so any other value makes
     * every animate method just log and return without touching the views.
     */
    private int type;

    public AnimationHelper(int type) {
        this.type = type;
    }

    /**
     * Moves a tab to its unselected look: the icon fades to 30% opacity and drops, and the title
     * shrinks to nothing (type 0) or goes from 1.2 back to normal size while fading (type 1). New
     * animator objects are built on each call, so it can run repeatedly on the same views.
     */
    public void animateDeactivate(final TextView tabTitle, final ImageView tabIcon) {
        Log.i("CHECK_TABS","animateDeactivate without colors");
        switch (type) {

            case 0: {
                // 0.3 f is just a percentage (30%)
                AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.3f);
                alphaAnimation.setDuration(ANIMATION_DURATION);
                // Fill-after keeps the icon at 30% once the animation ends; without it the view
                // would snap back to full opacity.
                alphaAnimation.setFillAfter(true);


                // Type 0 pushes the icon from 6 down to 16, both passed through Util.dpToPx; 16 is
                // the same top margin LayoutParamsHelper gives a type 0 icon at rest.
                ValueAnimator iconValueAnimator = ValueAnimator.ofInt(Util.dpToPx(6), Util.dpToPx(16));
                iconValueAnimator.setDuration(ANIMATION_DURATION);
                iconValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // The cast needs the icon's params to be FrameLayout params, so the icon
                        // must sit in a FrameLayout; other params throw ClassCastException on the
                        // first frame. Setting the params back is what makes the new margin take
                        // effect.
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tabIcon.getLayoutParams();
                        params.topMargin = (int) valueAnimator.getAnimatedValue();
                        tabIcon.setLayoutParams(params);
                    }
                });


                // Scales the title from full size to zero around its bottom center (pivot x 0.5, y
                // 1 of its own size), so it collapses downward and stays hidden because of
                // fill-after.
                ScaleAnimation titleScaleAnimation = new ScaleAnimation(1, 0, 1, 0, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, 1);
                titleScaleAnimation.setDuration(ANIMATION_DURATION);
                titleScaleAnimation.setFillAfter(true);


                // The animations start back to back with equal durations, so they run side by side
                // and finish together.
                tabTitle.startAnimation(titleScaleAnimation);
                tabIcon.startAnimation(alphaAnimation);
                iconValueAnimator.start();
                break;
            }

            case 1: {
                // 0.3 f is just a percentage (30%)
                AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.3f);
                alphaAnimation.setDuration(ANIMATION_DURATION);
                alphaAnimation.setFillAfter(true);


                // Type 1 drops the icon only from 6 to 8, a much smaller move than type 0's 6 to
                // 16; 8 matches the resting margin LayoutParamsHelper sets for type 1.
                ValueAnimator iconValueAnimator = ValueAnimator.ofInt(Util.dpToPx(6), Util.dpToPx(8));
                iconValueAnimator.setDuration(ANIMATION_DURATION);
                iconValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tabIcon.getLayoutParams();
                        params.topMargin = (int) valueAnimator.getAnimatedValue();
                        tabIcon.setLayoutParams(params);
                    }
                });


                ScaleAnimation titleScaleAnimation = new ScaleAnimation(1.2f, 1f, 1.2f, 1f, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, 1);
                // The true argument makes the children share one interpolator, and the set's
                // duration is applied to them; fill-after leaves the title at normal size and 30%
                // opacity.
                AnimationSet titleAnimationSet = new AnimationSet(true);
                titleAnimationSet.setDuration(ANIMATION_DURATION);
                titleAnimationSet.addAnimation(titleScaleAnimation);
                titleAnimationSet.addAnimation(alphaAnimation);
                titleAnimationSet.setFillAfter(true);


                tabIcon.startAnimation(alphaAnimation);
                tabTitle.startAnimation(titleAnimationSet);
                iconValueAnimator.start();
                break;
            }

        }
    }

    /**
     * Reverses animateDeactivate: the icon fades back to full opacity and rises, and the title
     * grows from nothing to 1.2 times its size (type 0) or from normal size to 1.2 (type 1).
     */
    public void animateActivate(final TextView tabTitle, final ImageView tabIcon) {
        Log.i("CHECK_TABS","animateActivate without colors");
        switch (type) {

            case 0: {
                // .3f is a percentage (30%)
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1f);
                alphaAnimation.setDuration(ANIMATION_DURATION);
                alphaAnimation.setFillAfter(true);


                // Type 0 lifts the icon from 16 to 6; with the 24 tall icon its bottom lands at
                // 30, the top margin LayoutParamsHelper gives the title, so the grown title sits
                // right under it.
                ValueAnimator iconValueAnimator = ValueAnimator.ofInt(Util.dpToPx(16), Util.dpToPx(6));
                iconValueAnimator.setDuration(ANIMATION_DURATION);
                iconValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tabIcon.getLayoutParams();
                        params.topMargin = (int) valueAnimator.getAnimatedValue();
                        tabIcon.setLayoutParams(params);
                    }
                });


                // Grows the title from zero to 1.2 about its bottom center; fill-after keeps it
                // enlarged while the tab stays selected.
                ScaleAnimation titleScaleAnimation = new ScaleAnimation(0, 1.2f, 0, 1.2f, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, 1);
                titleScaleAnimation.setDuration(ANIMATION_DURATION);
                titleScaleAnimation.setFillAfter(true);


                tabTitle.startAnimation(titleScaleAnimation);
                tabIcon.startAnimation(alphaAnimation);
                iconValueAnimator.start();
                break;
            }

            case 1: {
                // .3f is a percentage (30%)
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1f);
                alphaAnimation.setDuration(ANIMATION_DURATION);
                alphaAnimation.setFillAfter(true);


                // Type 1 lifts the icon from its resting 8 up to 6.
                ValueAnimator iconValueAnimator = ValueAnimator.ofInt(Util.dpToPx(8), Util.dpToPx(6));
                iconValueAnimator.setDuration(ANIMATION_DURATION);
                iconValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tabIcon.getLayoutParams();
                        params.topMargin = (int) valueAnimator.getAnimatedValue();
                        tabIcon.setLayoutParams(params);
                    }
                });


                // Unlike type 0 the title starts at normal size, because type 1 deactivation
                // leaves it at 1 rather than shrinking it away.
                ScaleAnimation titleScaleAnimation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, 1);
                AnimationSet titleAnimationSet = new AnimationSet(true);
                titleAnimationSet.setDuration(ANIMATION_DURATION);
                titleAnimationSet.addAnimation(alphaAnimation);
                titleAnimationSet.addAnimation(titleScaleAnimation);
                titleAnimationSet.setFillAfter(true);


                tabIcon.startAnimation(alphaAnimation);
                tabTitle.startAnimation(titleAnimationSet);
                iconValueAnimator.start();
                break;
            }

        }
    }

    /**
     * The icon and the title are recoloured to colorTo at once; no alpha fade runs in this variant.
     */
    public void animateActivate(final TextView tabTitle, final ImageView tabIcon, int colorFrom, Drawable tabIconDrawable, int colorTo) {
        Log.i("CHECK_TABS","animateActivate with colors : "+type);
        tabTitle.setTextColor(colorTo);
        // The icon gets the drawable that Config.changeDrawableColor returns for tabIconDrawable
        // and colorTo, replacing whatever drawable it showed.
        tabIcon.setImageDrawable(Config.changeDrawableColor(tabIconDrawable, colorTo));



        switch (type) {
            case 0: {

                // Same margin motion as the uncolored type 0 branch, 16 to 6, but no fade runs, so
                // the icon's opacity is left as it is.
                ValueAnimator iconValueAnimator = ValueAnimator.ofInt(Util.dpToPx(16), Util.dpToPx(6));
                iconValueAnimator.setDuration(ANIMATION_DURATION);
                iconValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tabIcon.getLayoutParams();
                        params.topMargin = (int) valueAnimator.getAnimatedValue();
                        tabIcon.setLayoutParams(params);
                    }
                });


                ScaleAnimation titleScaleAnimation = new ScaleAnimation(0, 1.2f, 0, 1.2f, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, 1);
                titleScaleAnimation.setDuration(ANIMATION_DURATION);
                titleScaleAnimation.setFillAfter(true);


                tabTitle.startAnimation(titleScaleAnimation);
                iconValueAnimator.start();
                break;
            }

            case 1: {

                ValueAnimator iconValueAnimator = ValueAnimator.ofInt(Util.dpToPx(8), Util.dpToPx(6));
                iconValueAnimator.setDuration(ANIMATION_DURATION);
                iconValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tabIcon.getLayoutParams();
                        params.topMargin = (int) valueAnimator.getAnimatedValue();
                        tabIcon.setLayoutParams(params);
                    }
                });


                // The scale animation has no duration of its own; the set it is added to supplies
                // ANIMATION_DURATION and fill-after.
                ScaleAnimation titleScaleAnimation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, 1);
                AnimationSet titleAnimationSet = new AnimationSet(true);
                titleAnimationSet.setDuration(ANIMATION_DURATION);
                titleAnimationSet.addAnimation(titleScaleAnimation);
                titleAnimationSet.setFillAfter(true);


                tabTitle.startAnimation(titleAnimationSet);
                iconValueAnimator.start();
                break;
            }

        }
    }

    /**
     * Returns a tab to its unselected look with colors: the icon is redrawn with colorFrom at once
     * and moves down, the title shrinks to nothing (type 0) or back from 1.2 to 1 (type 1).
     */
    public void animateDeactivate(final TextView tabTitle, final ImageView tabIcon, int colorFrom, Drawable tabIconDrawable, int colorTo) {
        Log.i("CHECK_TABS","animateDeactivate with colors : "+type);

        tabIcon.setImageDrawable(Config.changeDrawableColor(tabIconDrawable, colorFrom));
        switch (type) {

            case 0: {
                // 0.3 f is just a percentage (30%)
                AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.3f);
                alphaAnimation.setDuration(ANIMATION_DURATION);
                alphaAnimation.setFillAfter(true);

                // The icon drops from 6 back to its resting 16.
                ValueAnimator iconValueAnimator = ValueAnimator.ofInt(Util.dpToPx(6), Util.dpToPx(16));
                iconValueAnimator.setDuration(ANIMATION_DURATION);
                iconValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tabIcon.getLayoutParams();
                        params.topMargin = (int) valueAnimator.getAnimatedValue();
                        tabIcon.setLayoutParams(params);
                    }
                });


                ScaleAnimation titleScaleAnimation = new ScaleAnimation(1, 0, 1, 0, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, 1);
                titleScaleAnimation.setDuration(ANIMATION_DURATION);
                titleScaleAnimation.setFillAfter(true);


                // Only the title scale and the icon margin run here; the icon keeps its current
                // opacity.
                tabTitle.startAnimation(titleScaleAnimation);
                iconValueAnimator.start();
                break;
            }

            case 1: {
                ValueAnimator iconValueAnimator = ValueAnimator.ofInt(Util.dpToPx(6), Util.dpToPx(8));
                iconValueAnimator.setDuration(ANIMATION_DURATION);
                iconValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tabIcon.getLayoutParams();
                        params.topMargin = (int) valueAnimator.getAnimatedValue();
                        tabIcon.setLayoutParams(params);
                    }
                });


                // As in the colored activate branch, the set alone gives this scale its duration
                // and fill-after.
                ScaleAnimation titleScaleAnimation = new ScaleAnimation(1.2f, 1f, 1.2f, 1f, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, 1);
                AnimationSet titleAnimationSet = new AnimationSet(true);
                titleAnimationSet.setDuration(ANIMATION_DURATION);
                titleAnimationSet.addAnimation(titleScaleAnimation);
                titleAnimationSet.setFillAfter(true);


                tabTitle.startAnimation(titleAnimationSet);
                iconValueAnimator.start();
                // Only type 1 resets the title color to colorFrom, right after its animation
                // starts; in type 0 the title keeps its color but is scaled to nothing.
                tabTitle.setTextColor(colorFrom);
                break;
            }

        }
    }


}
