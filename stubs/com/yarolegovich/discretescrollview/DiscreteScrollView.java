package com.yarolegovich.discretescrollview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DiscreteScrollView (not served by any registry here): a horizontal RecyclerView that
 * settles on one item, transforms the items by their distance from the centre and reports the
 * scroll between the current item and the next.
 */
public class DiscreteScrollView extends RecyclerView {

    public interface ScrollListener<T extends ViewHolder> {
        void onScroll(float scrollPosition, @NonNull T currentHolder, @NonNull T newCurrent);
    }

    private final List<ScrollListener<ViewHolder>> scrollListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer transformer;
    private int offscreenItems;
    private int transitionTimeMillis = 150;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A plain horizontal LinearLayoutManager that does no snapping of its own. The library
        // installs a layout manager of its own and throws IllegalArgumentException if another is
        // set, while this stub lets any layout manager replace this one.
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false) {
            @Override
            protected int getExtraLayoutSpace(State state) {
                return getChildCount() == 0 ? 0 : getChildAt(0).getWidth() * offscreenItems;
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onItemsMoved();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    settle();
                }
            }
        });
    }

    public void setOffscreenItems(int items) {
        offscreenItems = items;
        requestLayout();
    }

    public void setItemTransitionTimeMillis(int millis) {
        transitionTimeMillis = millis;
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.transformer = transformer;
        onItemsMoved();
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewHolder> void addScrollListener(ScrollListener<T> listener) {
        scrollListeners.add((ScrollListener<ViewHolder>) listener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        onItemsMoved();
    }

    /** Signed distance of a child's centre from this view's centre, in child widths. */
    private float offsetOf(View child) {
        float childCenter = (child.getLeft() + child.getRight()) / 2f;
        return (childCenter - getWidth() / 2f) / Math.max(1, child.getWidth());
    }

    private View closestChild() {
        View closest = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (closest == null || Math.abs(offsetOf(child)) < Math.abs(offsetOf(closest))) {
                closest = child;
            }
        }
        return closest;
    }

    private void onItemsMoved() {
        View current = closestChild();
        if (current == null) {
            return;
        }
        if (transformer != null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                transformer.transformItem(child, Math.max(-1f, Math.min(1f, offsetOf(child))));
            }
        }
        float offset = offsetOf(current);
        int next = getChildAdapterPosition(current) + (offset > 0 ? -1 : 1);
        ViewHolder currentHolder = getChildViewHolder(current);
        ViewHolder newCurrent = findViewHolderForAdapterPosition(next);
        if (newCurrent != null) {
            for (ScrollListener<ViewHolder> listener : scrollListeners) {
                // Listeners get only the size of the offset, from 0 to about 1. The library's
                // scroll position runs from -1 to 1, and its sign gives the direction.
                listener.onScroll(Math.abs(offset), currentHolder, newCurrent);
            }
        }
    }

    /** Scrolls the item nearest the centre to the centre, over the item transition time. */
    private void settle() {
        View current = closestChild();
        if (current == null) {
            return;
        }
        final int distance = (int) (offsetOf(current) * current.getWidth());
        if (distance == 0) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(0, distance).setDuration(transitionTimeMillis);
        final int[] done = {0};
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            scrollBy(value - done[0], 0);
            done[0] = value;
        });
        animator.start();
    }
}
