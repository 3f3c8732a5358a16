/*
 * Horizontal LinearLayout that, once inflated, gives each TabItem child a layout type, a click
 * callback carrying its index and its selected state, starting with the first. Selection is held
 * as a child index. Changing it deselects the old child, selects the new one, and posts the new
 * child's view id to the listener after the tab animation's duration.
 */
package com.obsato.khabar.ui.custom.bottomNavigation;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of TabItem children, one selected at a time. A tap, or setSelectedItem, selects a tab and
 * tells the OnSelectedItemChangeListener that tab's view id once its animation has run.
 */
public class BottomNavigation extends LinearLayout implements OnTabItemClickListener {

    private OnSelectedItemChangeListener listener;
    /**
     * Index of the selected child; -1 until inflation selects the first.
     */
    private int selectedItem = -1;

    public BottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // More than three tabs get type 0, otherwise 1: four tabs use 0, three use 1.
        int type = getChildCount() > 3 ? 0 : 1;
        for (int i = 0; i < getChildCount(); i++) {
            // Every child has to be a TabItem; any other view fails this cast.
            TabItem tab = (TabItem) getChildAt(i);
            tab.setType(type);
            // Each tab reports its own index back through onTabItemClick.
            tab.setOnTabItemClickListener(i, this);
            tab.setSelected(i == 0);
        }
        selectedItem = 0;
    }

    @Override
    public void onTabItemClick(int position) {
        setSelectedItem(position);
    }

    public void setSelectedItem(int position) {
        // Tapping the selected tab again does nothing and notifies no one.
        if (position == selectedItem) {
            return;
        }
        getChildAt(selectedItem).setSelected(false);
        getChildAt(position).setSelected(true);
        selectedItem = position;
        final int tabId = getChildAt(position).getId();
        // The listener is read when the delayed runnable fires, after the tab animation's length,
        // so it uses whichever listener is set at that moment.
        postDelayed(() -> {
            if (listener != null) {
                listener.onSelectedItemChanged(tabId);
            }
        }, AnimationHelper.ANIMATION_DURATION);
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setTypeface(Typeface typeface) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TabItem) getChildAt(i)).setTypeface(typeface);
        }
    }

    public void setOnSelectedItemChangeListener(OnSelectedItemChangeListener listener) {
        this.listener = listener;
    }
}
