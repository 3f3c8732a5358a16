/*
 * Subclass of the library's MaterialListView that keeps its behavior but damps vertical flings.
 */
package com.obsato.khabar.ui.custom.materialRecyclerview;

import android.content.Context;
import android.util.AttributeSet;

public class MaterialListView extends com.dexafree.materialList.view.MaterialListView {
    public MaterialListView(final Context context) {
        super(context);
    }

    public MaterialListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialListView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Vertical velocity is scaled to three quarters and truncated toward zero, so 4000 becomes
     * 3000 and -1001 becomes -750; horizontal velocity passes through unchanged.
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(velocityX, (int) (velocityY * .75));
   }

}
