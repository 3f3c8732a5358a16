package com.obsato.khabar.ui.custom.bottomNavigation;

/*
 *   Notified when the selected item of the Bottom Navigation View changes.
 *
 * */
public interface OnSelectedItemChangeListener {

    /**
     * Receives the view id of the tab that is now selected.
     */
    void onSelectedItemChanged(int selectedTabId);
}
