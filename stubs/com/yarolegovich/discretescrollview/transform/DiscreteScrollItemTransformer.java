package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/**
 * Stand-in for DiscreteScrollView (not served by any registry here): a horizontal RecyclerView that
 * settles on one item, transforms the items by their distance from the centre and reports the
 * scroll between the current item and the next.
 */
public interface DiscreteScrollItemTransformer {
    /** position is the item's distance from the centre, from -1 to 1. */
    void transformItem(View item, float position);
}
