package com.obsato.khabar.ui.custom.materialRecyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Polls the list every CHECK_INTERVAL milliseconds and reports the last visible position once
 * two ticks in a row see the same one.
 */
public class MaterialListViewScrollChecker {
    private com.dexafree.materialList.view.MaterialListView listView;
    private RecyclerView.Adapter adapter;
    private OnScrollIdle onScrollIdle;

    public MaterialListViewScrollChecker(com.dexafree.materialList.view.MaterialListView listView,
                                         RecyclerView.Adapter adapter, OnScrollIdle onScrollIdle) {
        this.listView = listView;
        this.adapter = adapter;
        this.onScrollIdle = onScrollIdle;
        init();
    }

    private void init() {
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.i("SCROLL_STATE", "state : " + newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    countdown();
                }
            }
        });
        // Polling stops while the list is off the window, as when its screen closes, and starts
        // again when the list comes back.
        listView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                countdown();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                timer.cancel();
            }
        });
        // Starts polling right away so an idle list reports before any scroll happens.
        countdown();
    }

    private Timer timer;
    long CHECK_INTERVAL = 3000;
    private int lastVisiblePosition = -1;

    public interface OnScrollIdle {
        void onScrollIdle(int lastPosition);
    }

    /**
     * Cancelling the old timer first keeps only one polling thread alive; each call restarts the
     * first check at once.
     */
    public void countdown() {
        if (timer != null) timer.cancel();

        timer = new Timer("timerName");

        // Each tick is handed to the list's UI thread, so the list is read and onScrollIdle is
        // called on the main thread.
        timer.schedule(new ScrollCheckTask(), 0, CHECK_INTERVAL); // interval milliseconds

    }

    private class ScrollCheckTask extends TimerTask {

        @Override
        public void run() {
            listView.post(MaterialListViewScrollChecker.this::checkFirstVisibleItem);
        }
    }

    private void checkFirstVisibleItem() {
        // Empty adapter, missing adapter or missing layout manager skip the tick without touching
        // lastVisiblePosition.
        if (listView.getLayoutManager() != null && adapter != null && adapter.getItemCount() > 0) {
            int tempLastVisiblePosition = 0;
            if (listView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                // Only the first span's last position is used as the list's position.
                int[] lastVisiblePositions = new int[listView.getColumnCount()];
                ((StaggeredGridLayoutManager) listView.getLayoutManager()).findLastVisibleItemPositions(lastVisiblePositions);
                tempLastVisiblePosition = lastVisiblePositions[0];
            } else if (listView.getLayoutManager() instanceof LinearLayoutManager) {
                tempLastVisiblePosition = ((LinearLayoutManager) listView.getLayoutManager()).findLastVisibleItemPosition();
            }
            // same position as the previous tick means the list has not moved
            if (tempLastVisiblePosition == lastVisiblePosition) {
                onScrollIdle.onScrollIdle(lastVisiblePosition);
            }
            // Stored every tick, so a list that stays still reports again on each following tick.
            lastVisiblePosition = tempLastVisiblePosition;
        }
    }
}
