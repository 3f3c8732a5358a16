package com.obsato.khabar.model;

import android.support.v4.app.Fragment;

/**
 * One page of a pager: its fragment and its tab title.
 */
public class PagerInfo {

    private final Fragment fragment;
    private final String name;

    /**
     * Both values are fixed once the object is built. Nothing here checks them for null.
     */
    public PagerInfo(Fragment fragment, String name) {
        this.fragment = fragment;
        this.name = name;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getName() {
        return name;
    }
}
