/*
 * RecyclerView that scales only the vertical fling velocity to 75% before handing it to the normal
 * fling.
 */
package com.obsato.khabar.ui.custom.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView whose flings go three quarters as fast, like the sources list's.
 */
public class SpeedyRecyclerView extends RecyclerView {

    public SpeedyRecyclerView(Context context) {
        super(context);
    }

    public SpeedyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // A vertical fling of 4000 px/s becomes 3000, and 1001 becomes 750 once the cast truncates
        // 750.75; horizontal velocity passes through unchanged.
        return super.fling(velocityX, (int) (velocityY * .75));
    }
}
