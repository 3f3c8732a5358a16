/*
 * Subclasses make the pages through createItem. This class records each page when it is
 * instantiated and drops it when it is destroyed, so pages holds only the fragments that are
 * alive. The activity passes permission and activity results in along with a pager position, and
 * pageAt finds the live fragment at that position by asking getItemPosition.
 */
package com.obsato.khabar.ui.adapter.details;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The article pager's pages, made by createItem. It keeps the pages that exist so that permission
 * and activity results reach the page at a position, wherever getItemPosition has moved it.
 */
public abstract class NewsDetailsPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Only the live pages: filled in instantiateItem and emptied in destroyItem.
     */
    private final List<Fragment> pages = new ArrayList<>();

    public NewsDetailsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    protected abstract Fragment createItem(int position);

    @Override
    public Fragment getItem(int position) {
        return createItem(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment page = (Fragment) super.instantiateItem(container, position);
        // super can hand back a fragment that is already held, for example one restored from saved
        // state, so each page is added only once.
        if (!pages.contains(page)) {
            pages.add(page);
        }
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removed so that a destroyed page can no longer receive a result.
        pages.remove(object);
        super.destroyItem(container, position, object);
    }

    private Fragment pageAt(int position) {
        for (Fragment page : pages) {
            // A lookup succeeds only if getItemPosition returns the page's real index; if several
            // pages match, the first one wins.
            if (getItemPosition(page) == position) {
                return page;
            }
        }
        // With no live page at the position, both callers below drop the result.
        return null;
    }

    public void onRequestPermissionsResult(int position, int requestCode, String[] permissions, int[] grantResults) {
        Fragment page = pageAt(position);
        if (page != null) {
            page.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onActivityResult(int position, int requestCode, int resultCode, Intent data) {
        Fragment page = pageAt(position);
        if (page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }
}
