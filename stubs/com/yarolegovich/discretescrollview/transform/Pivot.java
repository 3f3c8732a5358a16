package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/**
 * Stand-in for DiscreteScrollView (not served by any registry here): a horizontal RecyclerView that
 * settles on one item, transforms the items by their distance from the centre and reports the
 * scroll between the current item and the next.
 */
public class Pivot {

    public enum X {
        LEFT, CENTER, RIGHT
    }

    public enum Y {
        TOP, CENTER, BOTTOM
    }

    static void apply(View view, X x, Y y) {
        view.setPivotX(x.ordinal() * view.getWidth() / 2f);
        view.setPivotY(y.ordinal() * view.getHeight() / 2f);
    }
}
