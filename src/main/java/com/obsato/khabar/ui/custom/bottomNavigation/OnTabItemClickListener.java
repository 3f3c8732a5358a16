package com.obsato.khabar.ui.custom.bottomNavigation;

/*
 *   Notified when an item of the Bottom Navigation View is clicked,
 *   with the position of that item.
 *
 * */
public interface OnTabItemClickListener {

    /**
     * Gets the position of the clicked item.
     */
    void onTabItemClick(int position);
}
