package com.obsato.khabar.ui.custom.bottomNavigation;

/*
 *   Notified when the selected item of the Bottom Navigation View changes.
 *
 * */
public interface OnSelectedItemChangeListener {

    /**
     * Receives the position that was selected before the change.
     */
    void onSelectedItemChanged(int oldPosition);
}
