/*
 * Scroll listener that shows the given PopupBubble while the list moves down or stays put and
 * hides it while the list moves up; a null bubble is ignored.
 */
package com.obsato.khabar.ui.custom.popup;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class RecyclerViewListener extends RecyclerView.OnScrollListener {

    private PopupBubble popupBubble;

    public RecyclerViewListener(PopupBubble popupBubble) {
        this.popupBubble = popupBubble;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // dy is the vertical scroll since the last callback, and zero counts as downward, so a
        // callback with dy of 0 also shows the bubble.
        if (dy >= 0) {
            if (popupBubble != null)
                popupBubble.show();
        } else {
            if (popupBubble != null) {
                popupBubble.hide();
            }
        }
    }

    /**
     * Needs a LinearLayoutManager or subclass, or the cast fails; an empty list reports position
     * -1, giving false.
     */
    private boolean isTopVisible(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstChildPosition = layoutManager.findFirstVisibleItemPosition();
        return firstChildPosition == 0;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                break;
        }

    }
}
