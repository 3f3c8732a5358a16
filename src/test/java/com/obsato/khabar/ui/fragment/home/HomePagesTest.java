/*
 * Covers the home pages of MainActivity: my sources, the magazine and live channels.
 * signInWithSources chooses feeds 3, 4 and 7 and sets the choose-resources flag. page taps a tab
 * and waits for a fragment of the given class that has a view. The tests check which activity and
 * extras each tap starts, the empty state and error views, and that leaving before the first load
 * finishes still lets queued work run.
 */
package com.obsato.khabar.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obsato.khabar.AppTest;
import com.obsato.khabar.R;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.database.DBModel;
import com.obsato.khabar.model.NewsCursor;
import com.obsato.khabar.model.ProviderFeed;
import com.obsato.khabar.ui.activity.FeedActivity;
import com.obsato.khabar.ui.activity.MainActivity;
import com.obsato.khabar.ui.activity.ResourcesActivity;
import com.obsato.khabar.ui.activity.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class HomePagesTest extends AppTest {

    private MainActivity main;

    @Before
    public void signInWithSources() {
        signIn("fb-1");
        chooseFeeds(3, 4, 7);
        ConfigPreference.open(context).setIsChooseResources(true);
        main = launch(MainActivity.class, new Intent());
    }

    @Test
    public void mySourcesAreListedByGroupKeptLocallyAndOpenTheirNews() {
        View page = page(R.id.tab_resources, FragmentMyResources.class);
        StickyListHeadersListView list = (StickyListHeadersListView) page.findViewById(R.id.list);
        // Three sources are listed, and the same three are stored in the local feed table.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals(3, DBModel.connection.providerFeedsCount(context));

        StickyListHeadersAdapter sources = list.getAdapter();
        // The header that the list shows above its third row, the first of the technology group.
        waitFor(() -> list.getWrappedList().getChildCount() == 3);
        // The header click starts a screen with the GROUP_NEWS type and the group id "technology"
        // as extras.
        list.getWrappedList().getChildAt(2).findViewById(R.id.header_layout).performClick();
        Intent group = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsCursor.NewsType.GROUP_NEWS.name(), group.getStringExtra(FeedActivity.EXTRA_TYPE));
        assertEquals("technology", group.getStringExtra(FeedActivity.EXTRA_ID));
        // getView builds the row for adapter position 2 directly, apart from the screen, and a tap
        // on its provider area opens feed "7".
        sources.getView(2, null, list).findViewById(R.id.provider_layout).performClick();
        assertEquals("7", shadowOf(main).getNextStartedActivity().getStringExtra(FeedActivity.EXTRA_ID));
        page.findViewById(R.id.edit).performClick();
        assertEquals(ResourcesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoSourcesMySourcesOffersToChooseThem() {
        // chooseFeeds is called with no ids, after which the test expects an empty local table and
        // the choose button.
        chooseFeeds();
        View choose = page(R.id.tab_resources, FragmentMyResources.class).findViewById(R.id.error_btn);
        waitFor(() -> choose.isShown());
        assertEquals(0, DBModel.connection.providerFeedsCount(context));
        choose.performClick();
        assertEquals(ResourcesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMagazineShowsCoversBySectionThatOpenTheirNews() {
        StickyListHeadersListView list = (StickyListHeadersListView) page(R.id.tab_magazine, FragmentMagazine.class).findViewById(R.id.list);
        // The magazine is expected to list six sections.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        StickyListHeadersAdapter sections = list.getAdapter();
        // The header built for position 1 belongs to the "sport" group.
        sections.getHeaderView(1, null, list).findViewById(R.id.header_layout).performClick();
        assertEquals("sport", shadowOf(main).getNextStartedActivity().getStringExtra(FeedActivity.EXTRA_ID));

        View section = sections.getView(1, null, list);
        RecyclerView covers = (RecyclerView) section.findViewById(R.id.magazine_list);
        assertEquals(2, covers.getAdapter().getItemCount());
        // The cover view holder is created and bound by hand, because the covers list sits in a
        // row that was built directly and has not been laid out.
        RecyclerView.ViewHolder cover = covers.getAdapter().createViewHolder(covers, 0);
        covers.getAdapter().bindViewHolder(cover, 0);
        cover.itemView.performClick();
        Intent feed = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsCursor.NewsType.FEED_NEWS.name(), feed.getStringExtra(FeedActivity.EXTRA_TYPE));
        // The first cover opens FEED_NEWS for feed "3".
        assertEquals("3", feed.getStringExtra(FeedActivity.EXTRA_ID));
    }

    @Test
    public void liveChannelsOpenThePlayer() {
        // The tab_prayer tab shows FragmentLive.
        View page = page(R.id.tab_prayer, FragmentLive.class);
        RecyclerView grid = (RecyclerView) page.findViewById(R.id.listView);
        LinearLayout header = (LinearLayout) page.findViewById(R.id.container_layout);
        // Live is expected to show one channel in the header and two in the grid. Tapping the
        // header's channel starts the player.
        waitFor(() -> header.getChildCount() == 1 && grid.getAdapter().getItemCount() == 2);

        header.getChildAt(0).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        ProviderFeed channel = new Gson().fromJson(player.getStringExtra("channels_data"), ProviderFeed.class);
        assertTrue(channel.feedlivechannel.startsWith("http"));
    }

    @Test
    public void aSectionWithASingleSourceShowsThatSource() {
        // Removing feed "12" before launching is expected to leave a section whose single source,
        // "Culture Hub", is shown by name.
        server.removeFeed("12");
        main = launch(MainActivity.class, new Intent());
        StickyListHeadersListView list = (StickyListHeadersListView) page(R.id.tab_magazine, FragmentMagazine.class).findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        boolean shown = false;
        for (int section = 0; section < 6; section++) {
            // |= keeps shown true once any section matches, so the loop checks every section.
            shown |= "Culture Hub".contentEquals(((TextView) list.getAdapter().getView(section, null, list).findViewById(R.id.name)).getText());
        }
        assertTrue(shown);
    }

    @Test
    public void aServerErrorShowsTheErrorViewOfMySourcesTheMagazineAndLive() {
        // With feeds and magazine both failing, all three pages are expected to show their error
        // view.
        server.answerError("feeds", "Server_Busy");
        server.answerError("magazine", "Server_Busy");
        main = launch(MainActivity.class, new Intent());
        View[] pages = {page(R.id.tab_resources, FragmentMyResources.class), page(R.id.tab_magazine, FragmentMagazine.class),
                page(R.id.tab_prayer, FragmentLive.class)};
        for (View page : pages) {
            waitFor(() -> page.findViewById(R.id.error_view).isShown());
        }
    }

    @Test
    public void aRefusedRenewalShowsTheErrorViewOfTheMagazineAndLive() {
        // Tokens are expired and the renewal login is refused, so the magazine and live pages are
        // expected to show their error view.
        server.expireTokens();
        server.answerError("login", "Login_Refused");
        main = launch(MainActivity.class, new Intent());
        View magazine = page(R.id.tab_magazine, FragmentMagazine.class);
        waitFor(() -> magazine.findViewById(R.id.error_view).isShown());
        View live = page(R.id.tab_prayer, FragmentLive.class);
        waitFor(() -> live.findViewById(R.id.error_view).isShown());
    }

    @Test
    public void leavingBeforeTheFirstPromptsAppearIsSafe() {
        // A separate activity is built, switched to my sources and destroyed at once. The main
        // looper then runs for two seconds, and the test passes if nothing throws.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        home.get().findViewById(R.id.tab_resources).performClick();
        home.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Taps a tab and returns the view of the page it shows. */
    private View page(int tab, Class<? extends Fragment> type) {
        main.findViewById(tab).performClick();
        View[] page = new View[1];
        // Scans all fragments and keeps the last one of the given class that has a view. The
        // one-element array lets the lambda store it.
        waitFor(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    page[0] = fragment.getView();
                }
            }
            return page[0] != null;
        });
        return page[0];
    }
}
