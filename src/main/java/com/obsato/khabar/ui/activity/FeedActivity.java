/*
 * Reads the type, id, title and subtitle extras that Config.startFeedActivity writes, and sets up
 * a toolbar whose close icon finishes the screen. It then adds one FragmentNewsPosts configured
 * for that type. The fragment is created only on first launch; after a configuration change, the
 * fragment manager keeps the one already in the container.
 */
package com.obsato.khabar.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.obsato.khabar.R;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.model.NewsCursor;
import com.obsato.khabar.ui.fragment.base.FragmentNewsPosts;

/**
 * One news list opened by Config.startFeedActivity: a provider's feed, a group's news or the
 * favourites, under a toolbar with its title and subtitle.
 */
public class FeedActivity extends BaseActivity {

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SUBTITLE = "subtitle";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStyle();
        setLanguage();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);

        // valueOf throws if the extra is missing or is not a NewsType name, so this screen must be
        // started with startFeedActivity or with the same extras.
        NewsCursor.NewsType type = NewsCursor.NewsType.valueOf(getIntent().getStringExtra(EXTRA_TYPE));
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A missing title falls back to the favourites string.
        toolbar.setTitle(title == null ? getString(R.string.favourites) : title);
        toolbar.setSubtitle(getIntent().getStringExtra(EXTRA_SUBTITLE));
        toolbar.setNavigationIcon(R.mipmap.ic_close);
        toolbar.setNavigationOnClickListener(view -> finish());
        // Runs after setTitle and setSubtitle, since the toolbar creates its title views only once
        // they are set.
        ConfigFonts.applyFontForToolbarTitle(toolbar);

        // Only when there is no saved state: after a rotation the container already holds the
        // restored fragment, and replacing it would rebuild the list.
        if (savedInstanceState == null) {
            FragmentNewsPosts news = new FragmentNewsPosts();
            news.setNewsType(type);
            String id = getIntent().getStringExtra(EXTRA_ID);
            if (type == NewsCursor.NewsType.FEED_NEWS) {
                // For a provider's feed, provider clicks are turned off and the id is taken as the
                // feed id.
                news.setWithProviderClick(false);
                news.setFeedId(id);
            } else if (type == NewsCursor.NewsType.GROUP_NEWS) {
                news.setGroupId(id);
            } else {
                // Any other type, such as FAVOURATES, gets no id and is marked visible to the user
                // directly.
                news.setUserVisibleHint(true);
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.container, news).commit();
        }
    }
}
