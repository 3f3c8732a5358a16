package com.dexafree.materialList.view;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.dexafree.materialList.listeners.OnDismissCallback;

/**
 * Stand-in for MaterialList (not served by any registry here): a RecyclerView laid out in one
 * column or a grid, by the column count set for the current orientation.
 */
public class MaterialListView extends RecyclerView {

    private int columnCountPortrait = 1;
    private int columnCountLandscape = 1;

    public MaterialListView(Context context) {
        this(context, null);
    }

    public MaterialListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyColumnCount();
    }

    /** Cards are not swiped away here, so the callback is never called. */
    public void setOnDismissCallback(OnDismissCallback callback) {
    }

    public void setColumnCountPortrait(int count) {
        columnCountPortrait = count;
        applyColumnCount();
    }

    public void setColumnCountLandscape(int count) {
        columnCountLandscape = count;
        applyColumnCount();
    }

    public int getColumnCount() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? columnCountLandscape : columnCountPortrait;
    }

    private void applyColumnCount() {
        int columns = getColumnCount();
        setLayoutManager(columns == 1 ? new LinearLayoutManager(getContext()) : new GridLayoutManager(getContext(), columns));
    }
}
