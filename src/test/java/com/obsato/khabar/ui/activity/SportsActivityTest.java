/*
 * Checks that the sports screen splits its stories by type. The user signs in with the selected
 * country code set to "eg", and the LOCAL_SPORTS tab is expected to hold only feed "3". The
 * INTERNATIONAL_SPORTS tab is expected to include feed "4", and every story in it must belong to
 * the "sport" group.
 */
package com.obsato.khabar.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.obsato.khabar.AppTest;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.model.News;
import com.obsato.khabar.model.NewsCursor;
import com.obsato.khabar.ui.fragment.base.FragmentNewsPosts;

import org.junit.Test;

public class SportsActivityTest extends AppTest {

    @Test
    public void localSportsAreTheSelectedCountrysAndInternationalSportsAreAll() {
        signIn("fb-1");
        ConfigPreference.open(context).setSelectedCountryCode("eg");
        SportsActivity sports = launch(SportsActivity.class, new Intent());
        FragmentNewsPosts local = tab(sports, NewsCursor.NewsType.LOCAL_SPORTS);
        FragmentNewsPosts international = tab(sports, NewsCursor.NewsType.INTERNATIONAL_SPORTS);
        // Both tabs are marked visible to the user, so both can load without changing the current
        // page.
        local.setUserVisibleHint(true);
        international.setUserVisibleHint(true);
        waitFor(() -> cursor(local).getArray().size() > 0 && cursor(international).getArray().size() > 0);
        for (News news : cursor(local).getArray()) {
            assertEquals("3", news.feedid);
        }
        assertEquals(true, cursor(international).getArray().stream().anyMatch(news -> news.feedid.equals("4")));
        for (News news : cursor(international).getArray()) {
            assertEquals("sport", news.groupid);
        }
    }

    /**
     * Unlike the search test's helper, this one scans every child fragment and keeps the last
     * match. It only accepts a tab that already has its view. The one-element array lets the
     * lambda store its result.
     */
    private FragmentNewsPosts tab(SportsActivity sports, NewsCursor.NewsType type) {
        FragmentNewsPosts[] found = new FragmentNewsPosts[1];
        waitFor(() -> {
            for (Fragment page : sports.getSupportFragmentManager().getFragments()) {
                for (Fragment tab : page.getChildFragmentManager().getFragments()) {
                    if (tab instanceof FragmentNewsPosts && cursor((FragmentNewsPosts) tab).newsType == type && tab.getView() != null) {
                        found[0] = (FragmentNewsPosts) tab;
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
