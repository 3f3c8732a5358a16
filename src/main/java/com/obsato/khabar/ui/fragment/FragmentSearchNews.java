/*
 * Shows search results in swipeable tabs, built as three news-posts children for the user's own
 * resources, all resources and videos. setKeyword stores the keyword, groups, feeds and date
 * range, and passes them at once to any child that already exists; getNewsFrags hands the stored
 * values to children it creates later. When the view is created, loadData either builds the
 * children or takes them back from saved state, and setupAdapter then connects the tab list to the
 * pager and tab strip. onSaveInstanceState writes each child under its tab title so loadData can
 * find it again.
 */
package com.obsato.khabar.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class FragmentSearchNews extends Fragment {

    @BindView(R.id.viewPagerSearchTab)
    SmartTabLayout tabSearchLayout;

    @BindView(R.id.viewpager)
    LockableViewPager viewPager;
    
    private PagerAdapter adapter;

    /**
     * Tabs in display order. The same list feeds the adapter, the saved state and the forwarding
     * of results, so it must be filled before setupAdapter runs.
     */
    private List<PagerInfo> array = new LinkedList<>();

    /**
     * Null until getNewsFrags builds them or loadData restores them; setKeyword reaches only those
     * that are not null.
     */
    private Fragment mainNews, popularNews, popularVideos;

    private String keyword = "";

    private String[] groups;

    private int[] feeds;

    private Date from, to;

    private Context context;

    private Bundle savedInstanceState;

    private boolean isStarted = false;
    private boolean isDataLoaded = false;

    /**
     * Can be called before the view exists: the values stay in fields, and getNewsFrags picks them
     * up when it creates each child.
     */
    public void setKeyword(String keyword, String[] groups, int[] feeds, Date from, Date to) {
        this.keyword = keyword;
        this.groups = groups;
        this.feeds = feeds;
        this.from = from;
        this.to = to;
        if (mainNews != null) {
            Log.i("PerformSearchCheck", "it's oky in  FragmentSearchNews : " + keyword);
            ((FragmentNewsPosts) mainNews).setKeyWords(keyword, groups, feeds, from, to);
        }
        if (popularNews != null) {
            Log.i("PerformSearchCheck", "it's oky in  FragmentSearchNews : " + keyword);
            ((FragmentNewsPosts) popularNews).setKeyWords(keyword, groups, feeds, from, to);
        }
        if (popularVideos != null) {
            ((FragmentNewsPosts) popularVideos).setKeyWords(keyword, groups, feeds, from, to);
        }
    }

    /**
     * Uses integer arithmetic: an input of 105 gives 105 * 255 / 210 = 26775 / 210 = 127 (rounded
     * down), and 210 gives 255, fully opaque. The strip is white in the light theme and dark grey
     * in the dark one. Before binding, tabSearchLayout is null and the call does nothing.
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
        // Kept for setAlpha and setupAdapter; setAlpha reads it only once tabSearchLayout is
        // bound, which happens after this assignment.
        context = getActivity();

        return inflater.inflate(R.layout.fragment_search_news, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before loadData, because setupAdapter uses tabSearchLayout and
        // viewPager.
        ButterKnife.bind(this, view);
        HideKey.initialize(context, view);

        // Kept so loadData can choose between building fresh children and restoring the saved
        // ones.
        this.savedInstanceState = savedInstanceState;
        loadData();
    }

    /**
     * On restore the children come back from the child fragment manager; their news type is set
     * again and they are kept as the tabs that later keywords and filters go to.
     */
    private void loadData() {
        isDataLoaded = true;
        if (savedInstanceState == null) {
            getData();
        } else {
            // The saved names are the tab titles in their old order, so the tabs come back in the
            // same order.
            for (String name : savedInstanceState.getStringArray("newsArray")) {
                Fragment frag = getChildFragmentManager().getFragment(savedInstanceState, name);
                if (frag instanceof FragmentNewsPosts) {
                    NewsCursor.NewsType type = NewsCursor.NewsType.SEARCH_MY_RESOURCES;
                    // The search type is recovered from the title alone. A name equal to the
                    // all-resources string gives SEARCH_ALL_RESOURCES, one equal to the videos
                    // string gives SEARCH_VIDEOS, and any other name falls back to
                    // SEARCH_MY_RESOURCES.
                    if (name.equals(getString(R.string.all_resources)))
                        type = NewsCursor.NewsType.SEARCH_ALL_RESOURCES;
                    else if (name.equals(getString(R.string.videos)))
                        type = NewsCursor.NewsType.SEARCH_VIDEOS;

                    ((FragmentNewsPosts) frag).setNewsType(type);
                    if (type == NewsCursor.NewsType.SEARCH_ALL_RESOURCES) popularNews = frag;
                    else if (type == NewsCursor.NewsType.SEARCH_VIDEOS) popularVideos = frag;
                    else mainNews = frag;
                }
                array.add(new PagerInfo(frag, name));
            }
        }

        setupAdapter();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each child goes into the bundle through the child fragment manager, keyed by its tab
        // title; the titles stored under "newsArray" are what loadData walks on restore.
        String[] frags = new String[array.size()];
        for (int i = 0; i < array.size(); i++) {
            frags[i] = array.get(i).getName();
            getChildFragmentManager().putFragment(outState, frags[i], array.get(i).getFragment());

        }
        outState.putStringArray("newsArray", frags);
    }

    private void getData() {
        getNewsFrags();
    }

    private void setupAdapter() {
        tabSearchLayout.setCustomTabTypeface(ConfigFonts.getFontFromAssets(context));
        viewPager.setPagingEnabled(true);
        // For an Arabic default locale, the pager is rotated 180 degrees around its vertical axis,
        // which mirrors it.
        if (Locale.getDefault().getLanguage().contains("ar"))
            viewPager.setRotationY(180f);
        adapter = new PagerAdapter(getChildFragmentManager(), array);
        viewPager.setAdapter(adapter);
        tabSearchLayout.setViewPager(viewPager);
        // keep all pages in memory
        viewPager.setOffscreenPageLimit(array.size());
        // broadcast whether the filter should be shown, i.e. when it's not the first page
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The limit starts at the page count, so the highest position is one below it and
                // this branch changes nothing for a list built here. For example, three tabs give
                // a limit of 3 and positions 0 to 2.
                if (position >= viewPager.getOffscreenPageLimit())
                    viewPager.setOffscreenPageLimit(position);
                // The "show" extra is false on the first tab and true on any other.
                context.sendBroadcast(new Intent("com.fekracomputer.show.filter")
                        .putExtra("show", position != 0));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // set click listener on "my Resources" to change page to it
        tabSearchLayout.getTabAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves the pager to the first tab only when another page is showing.
                if (viewPager.getCurrentItem() != 0)
                    viewPager.setCurrentItem(0);
            }
        });

    }

    /**
     * Each child is built once and reused; the tab list is built anew on every call, as a new view
     * needs it again.
     */
    private void getNewsFrags() {
        // Clearing first keeps repeated calls from adding the same tabs twice.
        array.clear();
        ///////////////// MY RESOURCES /////////////////
        if (mainNews == null) {
            // A new child gets its search type, no padding and the filters stored so far by
            // setKeyword.
            mainNews = new FragmentNewsPosts();
            ((FragmentNewsPosts) mainNews).setNewsType(NewsCursor.NewsType.SEARCH_MY_RESOURCES);
            ((FragmentNewsPosts) mainNews).setPadding(false);
            ((FragmentNewsPosts) mainNews).setKeyWords(keyword, groups, feeds, from, to);

        }
        // The tab title is also the key used when saving this child, and the string matched in
        // loadData to find its type.
        array.add(new PagerInfo(mainNews, getString(R.string.my_resources)));

        ///////////////// ALL_RESOURCES /////////////////
        if (popularNews == null) {
            popularNews = new FragmentNewsPosts();
            ((FragmentNewsPosts) popularNews).setNewsType(NewsCursor.NewsType.SEARCH_ALL_RESOURCES);
            ((FragmentNewsPosts) popularNews).setPadding(false);
            ((FragmentNewsPosts) popularNews).setKeyWords(keyword, groups, feeds, from, to);

        }
        array.add(new PagerInfo(popularNews, getString(R.string.all_resources)));

        ///////////////// VIDEOS /////////////////

        if (popularVideos == null) {
            popularVideos = new FragmentNewsPosts();
            ((FragmentNewsPosts) popularVideos).setNewsType(NewsCursor.NewsType.SEARCH_VIDEOS);
            ((FragmentNewsPosts) popularVideos).setPadding(false);
            ((FragmentNewsPosts) popularVideos).setKeyWords(keyword, groups, feeds, from, to);

        }
        array.add(new PagerInfo(popularVideos, getString(R.string.videos)));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded to every tab, so a child that made the request receives the result.
        for (PagerInfo fragment : array) {
            fragment.getFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (PagerInfo fragment : array) {
            fragment.getFragment().onActivityResult(requestCode, resultCode, data);
        }
    }
}
