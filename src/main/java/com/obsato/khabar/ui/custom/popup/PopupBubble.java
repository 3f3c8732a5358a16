/*
 * Styled text pill whose show and hide switch its visibility, through the AnimationUtils popup and
 * popout animators unless animation is turned off. A single RecyclerViewListener bound to this
 * bubble follows the scrolling. activate attaches it to the list given through setRecyclerView,
 * and deactivate detaches it; setRecyclerView alone attaches nothing.
 */
package com.obsato.khabar.ui.custom.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.obsato.khabar.R;

/**
 * The "N new stories" pill over a news list. While active it shows as the list scrolls down and
 * hides as it scrolls up; a tap tells the PopupBubbleClickListener.
 */
public class PopupBubble extends AppCompatTextView {

    /**
     * Length in ms of both the pop-in and the pop-out animation.
     */
    private static final long ANIMATION_MS = 300;

    public interface PopupBubbleClickListener {
        void bubbleClicked(Context context);
    }

    /**
     * Created once per bubble, so activate and deactivate always add and remove the same listener
     * object.
     */
    private final RecyclerViewListener scrollListener = new RecyclerViewListener(this);
    private RecyclerView recyclerView;
    /**
     * Animated by default; withAnimation(false) makes show and hide switch visibility at once.
     */
    private boolean animate = true;

    public PopupBubble(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        // A large corner radius on an accent-filled drawable gives the pill shape.
        background.setCornerRadius(100);
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        // Horizontal padding is twice the vertical: 8 dp top and bottom, 16 dp at the sides, which
        // is 24 and 48 px at density 3.
        setPadding(2 * padding, padding, 2 * padding, padding);
    }

    public void withAnimation(boolean animate) {
        this.animate = animate;
    }

    public void show() {
        // Already visible means nothing to do, so repeated scroll callbacks don't restart the
        // pop-in.
        if (getVisibility() == VISIBLE) {
            return;
        }
        if (animate) {
            AnimationUtils.popup(this, ANIMATION_MS).start();
        } else {
            setVisibility(VISIBLE);
        }
    }

    public void hide() {
        // Treats both INVISIBLE and GONE as already hidden.
        if (getVisibility() != VISIBLE) {
            return;
        }
        if (animate) {
            AnimationUtils.popout(this, ANIMATION_MS, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // GONE is set only when the pop-out ends, so the animation stays visible while
                    // it runs.
                    setVisibility(GONE);
                }
            }).start();
        } else {
            setVisibility(GONE);
        }
    }

    /** Starts following the list's scrolling. */
    public void activate() {
        if (recyclerView != null) {
            // Removing before adding keeps repeated activate calls from registering the listener
            // twice.
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    public void deactivate() {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
    }

    public void updateText(String text) {
        setText(text);
    }

    public void updateTypeFace(Typeface typeface) {
        setTypeface(typeface);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setPopupBubbleListener(final PopupBubbleClickListener listener) {
        // The listener receives the bubble's own context.
        setOnClickListener(view -> listener.bubbleClicked(getContext()));
    }
}
