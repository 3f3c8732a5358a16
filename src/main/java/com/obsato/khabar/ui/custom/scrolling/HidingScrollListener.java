package com.obsato.khabar.ui.custom.scrolling;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;

/**
 * Tracks how far a bar of the action bar's height should be moved off screen as a list scrolls,
 * from 0 (shown) to the bar's height (hidden), and reports it through onMoved.
 */
public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {

    private final int barHeight;
    private int distance = 0;

    public HidingScrollListener(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true);
        // The bar height is the theme's actionBarSize, converted to pixels for this display.
        barHeight = TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Clamps the offset to between 0 and the bar height. With a 168 px bar and distance 150,
        // dy 40 gives 168 and dy -200 gives 0. onMoved runs only when the value changes, so
        // scrolling past either end is not reported again.
        int moved = Math.max(0, Math.min(barHeight, distance + dy));
        if (moved != distance) {
            distance = moved;
            onMoved(distance);
        }
    }

    public abstract void onMoved(int distance);
}
