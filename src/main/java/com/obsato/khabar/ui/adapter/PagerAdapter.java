/*
 * Supplies a view pager with one fragment and one tab title for each PagerInfo entry, in list
 * order.
 */
package com.obsato.khabar.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obsato.khabar.model.PagerInfo;

import java.util.List;

public class PagerAdapter extends FragmentPagerAdapter {

    private List<PagerInfo> array;

    public PagerAdapter(FragmentManager fm, List<PagerInfo> array) {
        super(fm);
        this.array = array ;
    }

    @Override
    public Fragment getItem(int position) {
        return array.get(position).getFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return array.get(position).getName();
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages; getItem and getPageTitle index the list directly, so
        // positions must stay below this count.
        return array == null? 0 : array.size();
    }
}
