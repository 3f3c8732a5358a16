package com.dexafree.materialList.listeners;

import android.support.annotation.NonNull;

import com.dexafree.materialList.card.Card;

/**
 * Stand-in for MaterialList (not served by any registry here): a RecyclerView laid out in one
 * column or a grid, by the column count set for the current orientation.
 */
public interface OnDismissCallback {
    void onDismiss(@NonNull Card card, int position);
}
