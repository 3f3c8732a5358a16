/*
 * Checks that the feed screen shows one source's stories, one group's stories, or the signed-in
 * account's favourites. Each test signs in first. It then opens the screen through open, which
 * takes the intent that Config.startFeedActivity fires and launches FeedActivity with it. It reads
 * the loaded stories back from the FragmentNewsPosts in the container through loaded. The
 * favourites test relies on order: the empty list is checked before a favourite is added through
 * ApiService, and a second screen is opened afterwards so the list is fetched again.
 */
package com.obsato.khabar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.obsato.khabar.AppTest;
import com.obsato.khabar.R;
import com.obsato.khabar.api.ApiService;
import com.obsato.khabar.config.Config;
import com.obsato.khabar.listener.GetNewsListener;
import com.obsato.khabar.model.News;
import com.obsato.khabar.model.NewsCursor;
import com.obsato.khabar.ui.fragment.base.FragmentNewsPosts;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class FeedActivityTest extends AppTest {

    @Before
    public void signInWithSources() {
        signIn("fb-1");
    }

    @Test
    public void aSourcesFeedAndAGroupsNewsOpenUnderTheirTitles() {
        // Every story loaded for feed id "3" must carry that feed id, so a story from any other
        // source fails the loop.
        FeedActivity feed = open(NewsCursor.NewsType.FEED_NEWS, "3", "Sports Arena", "Egyptian football and more");
        assertEquals("Sports Arena", ((Toolbar) feed.findViewById(R.id.toolbar)).getTitle().toString());
        for (News news : loaded(feed)) {
            assertEquals("3", news.feedid);
        }

        // Group news is matched on groupid rather than feedid, and it is opened with a null
        // subtitle.
        FeedActivity group = open(NewsCursor.NewsType.GROUP_NEWS, "economy", "Economy", null);
        for (News news : loaded(group)) {
            assertEquals("economy", news.groupid);
        }
    }

    @Test
    public void favouritesListWhatWasMarkedAndSaySoWhenThereIsNone() {
        FeedActivity empty = open(NewsCursor.NewsType.FAVOURATES, null, null, null);
        TextView error = (TextView) empty.findViewById(R.id.error_txt);
        // The error text is read only once it is shown, because the empty answer arrives after
        // launch.
        waitFor(() -> error.isShown());
        assertEquals(empty.getString(R.string.fav_error), error.getText().toString());

        // A story is toggled into the favourites from its page.
        boolean[] done = new boolean[1];
        // A one-element array lets the anonymous listener set a flag that the waitFor lambda can
        // read. Only onResponseSuccess sets it, so a failure or error leaves the wait unsatisfied.
        ApiService.connection.addFavouriteNews(7, context, new GetNewsListener() {
            @Override
            public void onResponseSuccess(List<News> news) {
                done[0] = true;
            }

            @Override
            public void onResponseFailure(Throwable throwable) {
            }

            @Override
            public void onResponseError(String errorCode) {
            }
        });
        waitFor(() -> done[0]);
        FeedActivity favourites = open(NewsCursor.NewsType.FAVOURATES, null, null, null);
        assertEquals(context.getString(R.string.favourites), ((Toolbar) favourites.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(7, loaded(favourites)[0].id);
        assertTrue(loaded(favourites)[0].fav != null);
    }

    private FeedActivity open(NewsCursor.NewsType type, String id, String title, String subtitle) {
        Config.startFeedActivity(context, type, id, title, subtitle);
        // Config starts the activity through the context instead of returning it, so the intent is
        // taken from the application's shadow and handed to launch.
        return launch(FeedActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private News[] loaded(FeedActivity feed) {
        FragmentNewsPosts list = (FragmentNewsPosts) feed.getSupportFragmentManager().findFragmentById(R.id.container);
        // Waiting for a non-empty cursor means every caller gets at least one story, and an empty
        // list keeps the wait going.
        waitFor(() -> cursor(list).getArray().size() > 0);
        View empty = list.getView().findViewById(R.id.error_view);
        // Once stories are loaded, the list's error view must be gone.
        assertEquals(View.GONE, empty.getVisibility());
        return cursor(list).getArray().toArray(new News[0]);
    }
}
