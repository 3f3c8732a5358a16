/*
 * Shows sports news in a tab strip over a swipeable pager, with a local sports tab and an
 * international sports tab, each a news-posts child. When the view is created, the views are bound
 * and loadData either builds the children through getNewsFrags or takes them back from saved
 * state. setupAdapter then connects the tab list to the pager. onSaveInstanceState writes each
 * child under its tab title for loadData to read back, and permission and activity results are
 * passed on to every tab.
 */
package com.obsato.khabar.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsato.khabar.R;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.model.NewsCursor;
import com.obsato.khabar.model.PagerInfo;
import com.obsato.khabar.ui.adapter.PagerAdapter;
import com.obsato.khabar.ui.custom.smartTab.SmartTabLayout;
import com.obsato.khabar.ui.custom.viewpager.LockableViewPager;
import com.obsato.khabar.ui.fragment.base.FragmentNewsPosts;
import com.irozon.library.HideKey;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class FragmentSportsNews extends Fragment {

    @BindView(R.id.viewPagerSearchTab)
    SmartTabLayout tabSearchLayout;

    @BindView(R.id.viewpager)
    LockableViewPager viewPager;

    /**
     * Tabs in display order: one or two entries, depending on whether a country is selected.
     */
    private List<PagerInfo> array = new LinkedList<>();

    private Fragment internationalSportsNews, localSportsNews;

    private PagerAdapter adapter;

    private Context context;

    private Bundle savedInstanceState;

    private boolean isStarted = false;
    private boolean isDataLoaded = false;

    /**
     * Example: an input of 42 gives 42 * 255 / 210 = 51. Nothing happens before tabSearchLayout is
     * bound.
     */
    public void setAlpha(int alpha) {
        // rescale the 0-210 input to the 0-255 alpha range
        int progress = alpha * 255 / 210;
        Log.i("ALPHA_TAG", "alpha : " + progress);
        if (tabSearchLayout != null) {
            if (!ConfigPreference.open(context).isDark())
                tabSearchLayout.setBackgroundColor(Color.argb(progress, 255, 255, 255));
            else
                tabSearchLayout.setBackgroundColor(Color.argb(progress, 49, 51, 53));
        }
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();

        // Reuses the search layout, so the ids bound for this fragment are the ones that layout
        // provides.
        return inflater.inflate(R.layout.fragment_search_news, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        HideKey.initialize(context, view);

        this.savedInstanceState = savedInstanceState;
        loadData();
    }

    private void loadData() {
        isDataLoaded = true;
        if (savedInstanceState == null) {
            getData();
        } else {
            // Restored children get their type back from the title: the international sports
            // string gives INTERNATIONAL_SPORTS, and any other name gives LOCAL_SPORTS.
            for (String name : savedInstanceState.getStringArray("newsArray")) {
                Fragment frag = getChildFragmentManager().getFragment(savedInstanceState, name);
                if (frag instanceof FragmentNewsPosts) {
                    NewsCursor.NewsType type = NewsCursor.NewsType.LOCAL_SPORTS;
                    if (name.equals(getString(R.string.international_sports)))
                        type = NewsCursor.NewsType.INTERNATIONAL_SPORTS;

                    ((FragmentNewsPosts) frag).setNewsType(type);
                }
                // Each saved page returns to the tab list in its saved order.
                array.add(new PagerInfo(frag, name));
            }
        }
        setupAdapter();
    }

    private void getData() {
        getNewsFrags();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String[] frags = new String[array.size()];
        for (int i = 0; i < array.size(); i++) {
            frags[i] = array.get(i).getName();
            // Keyed by tab title, the same key loadData uses.
            getChildFragmentManager().putFragment(outState, frags[i], array.get(i).getFragment());

        }
        outState.putStringArray("newsArray", frags);
    }

    private void setupAdapter() {
        tabSearchLayout.setCustomTabTypeface(ConfigFonts.getFontFromAssets(context));
        viewPager.setPagingEnabled(true);
        // Mirrored for an Arabic default locale.
        if (Locale.getDefault().getLanguage().contains("ar"))
            viewPager.setRotationY(180f);
        adapter = new PagerAdapter(getChildFragmentManager(), array);
        viewPager.setAdapter(adapter);
        tabSearchLayout.setViewPager(viewPager);
        // keep all pages in memory
        viewPager.setOffscreenPageLimit(array.size());
    }

    /**
     * Children are created once; the tab list is built anew on every call.
     */
    private void getNewsFrags() {
        // Cleared so repeated calls do not duplicate tabs.
        array.clear();
        // Local sports fragment
        if (localSportsNews == null) {
            localSportsNews = new FragmentNewsPosts();
            ((FragmentNewsPosts) localSportsNews).setNewsType(NewsCursor.NewsType.LOCAL_SPORTS);
            ((FragmentNewsPosts) localSportsNews).setPadding(false);

        }
        // The local tab is listed only when a selected country code is set and not empty. With no
        // country the pager has a single international tab, though the local child is still
        // created and kept.
        if(ConfigPreference.open(context).getSelectedCountryCode() != null && !ConfigPreference.open(context).getSelectedCountryCode().isEmpty())
        array.add(new PagerInfo(localSportsNews, getString(R.string.local_sports)));

        // international sports fragment
        if (internationalSportsNews == null) {
            // The international child is also limited to the "sport" group id.
            internationalSportsNews = new FragmentNewsPosts();
            ((FragmentNewsPosts) internationalSportsNews).setNewsType(NewsCursor.NewsType.INTERNATIONAL_SPORTS);
            ((FragmentNewsPosts) internationalSportsNews).setPadding(false);
            ((FragmentNewsPosts) internationalSportsNews).setGroupId("sport");

        }
        // Always added, so the list is never empty after getNewsFrags.
        array.add(new PagerInfo(internationalSportsNews, getString(R.string.international_sports)));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (PagerInfo fragment : array) {
            // Forwarded to every tab, so a child that asked for the permission gets the result.
            fragment.getFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (PagerInfo fragment : array) {
            // Activity results are forwarded the same way.
            fragment.getFragment().onActivityResult(requestCode, resultCode, data);
        }
    }
}
