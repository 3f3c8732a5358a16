/*
 * Hosts a single sports news fragment under a collapsing app bar. onCreate binds views and, when
 * recreated, restores the fragment saved in onSaveInstanceState. setupViews then wires the
 * toolbar, forwards how far the app bar has collapsed to the fragment as an alpha value, and
 * attaches the fragment. The save, restore, listener and attach steps all share the one fragment
 * reference.
 */
package com.obsato.khabar.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsato.khabar.R;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.ui.fragment.FragmentSportsNews;

public class SportsActivity extends BaseActivity {

    private FragmentSportsNews fragmentSportsNews;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.content_frame)
    NestedScrollView scrollView;

    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Language and theme are applied before super.onCreate, so the window and the inflated
        // views pick them up.
        setLanguage();
        setStyle();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports);
        context = this;
        ButterKnife.bind(this);

        //Restore the fragment's instance
        if (savedInstanceState == null) {
            setupViews();
        } else {
            restoreInstanceState(savedInstanceState);
            setupViews();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //Save the fragment's instance
        getSupportFragmentManager().putFragment(outState, "fragmentSportsNews", fragmentSportsNews);
    }

    /**
     * Reads back the fragment saved under "fragmentSportsNews", so addFragment reuses it instead
     * of creating a new one.
     */
    private void restoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        //Restore the fragment's instance
        fragmentSportsNews = (FragmentSportsNews) getSupportFragmentManager().getFragment(savedInstanceState, "fragmentSportsNews");
    }

    private void setupViews() {

        ConfigFonts.applyFontForToolbarTitle(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportFinishAfterTransition();
            }
        });
        scrollView.setFillViewport(true);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            int intColorCode = 0;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // The offset is 0 when the bar is fully expanded and negative as it collapses. It
                // is negated and capped at 255, so -120 gives 120 and -300 gives 255.
                intColorCode = -offset;
                if (intColorCode > 255) {
                    intColorCode = 255;
                }
                if (fragmentSportsNews != null)
                    fragmentSportsNews.setAlpha(intColorCode);
            }
        });

        addFragment();
    }

    private void addFragment() {
        if (fragmentSportsNews == null) {
            fragmentSportsNews = new FragmentSportsNews();

        }
        // replace swaps out whatever occupies the container. Allowing state loss avoids an
        // exception if the state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragmentSportsNews).commitAllowingStateLoss();
    }
}
