/*
 * Exercises MainActivity for an account signed in with four chosen sources and the chosen-sources
 * flag set. The tests cover the bottom navigation and back, paging and refreshing the news lists,
 * and the new-stories bubble after a reconnect broadcast. They also cover the retry offered
 * without a network, the actions on a news row, and a reaction sent under an expired token. The
 * helpers find a list by its NewsType among the child fragments of the FragmentNews page, because
 * the lists are nested inside that page, and then reach its RecyclerView and first row.
 */
package com.obsato.khabar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obsato.khabar.AppTest;
import com.obsato.khabar.R;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.model.News;
import com.obsato.khabar.model.NewsCursor;
import com.obsato.khabar.ui.fragment.base.FragmentNewsPosts;
import com.obsato.khabar.ui.fragment.home.FragmentNews;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;

public class MainActivityTest extends AppTest {

    /**
     * Each test assigns this before calling list, since list searches this activity's fragments.
     */
    private MainActivity main;

    @Before
    public void signInWithSources() {
        signIn("fb-1");
        chooseFeeds(1, 3, 5, 7);
        // The flag is set so the account counts as having already chosen its sources.
        ConfigPreference.open(context).setIsChooseResources(true);
    }

    @Test
    public void theBottomNavigationSwitchesPagesAndBackReturnsToTheNews() {
        main = launch(MainActivity.class, new Intent());
        ViewPager pages = (ViewPager) main.findViewById(R.id.viewpager);
        // The tabs are in page order, so clicking tabs[page - 1] must bring ViewPager item page.
        // Item 0 is the news page, which none of these tabs selects.
        int[] tabs = {R.id.tab_resources, R.id.tab_magazine, R.id.tab_prayer, R.id.tab_more};
        for (int page = 1; page <= 4; page++) {
            main.findViewById(tabs[page - 1]).performClick();
            int expected = page;
            waitFor(() -> pages.getCurrentItem() == expected);
            // A person looks at the page before the next tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // Back from page 4 must return to page 0 rather than finish the activity.
        main.onBackPressed();
        waitFor(() -> pages.getCurrentItem() == 0);
        assertTrue(!main.isFinishing());
    }

    @Test
    public void theNewsListsLoadPageToTheEndAndRefresh() {
        main = launch(MainActivity.class, new Intent());
        FragmentNewsPosts latest = list(NewsCursor.NewsType.LATEST);
        // The first page of the latest list holds five stories.
        waitFor(() -> cursor(latest).getArray().size() == 5);
        // Four sources of six stories each, five to a page.
        RecyclerView rows = rows(latest);
        // Each try scrolls half the list's height to trigger the next page. The wait ends at 24
        // rows: four sources of six stories each, which at five to a page takes five pages, the
        // last holding four.
        waitFor(() -> {
            rows.scrollBy(0, rows.getHeight() / 2);
            return rows.getAdapter().getItemCount() == 24;
        });
        assertEquals(24, cursor(latest).getArray().size());

        // Publishing one story to source 3 must make the refresh grow the list from 24 to 25, with
        // the new story at index 0.
        server.publish("3", "Late goal wins the derby");
        latest.onRefresh();
        waitFor(() -> cursor(latest).getArray().size() == 25);
        assertEquals("Late goal wins the derby", cursor(latest).getArray().get(0).title);

        FragmentNewsPosts popular = list(NewsCursor.NewsType.POPULAR_READING);
        FragmentNewsPosts videos = list(NewsCursor.NewsType.POPULAR_VIDEOS);
        // Both tabs are marked visible before the wait, as the test needs both lists loaded at
        // once.
        popular.setUserVisibleHint(true);
        videos.setUserVisibleHint(true);
        waitFor(() -> cursor(popular).getArray().size() > 0 && cursor(videos).getArray().size() > 0);
        for (News news : cursor(popular).getArray()) {
            // The popular list must hold only stories with at least 10 views, and the video list
            // only stories with a non-empty video.
            assertTrue(news.views >= 10);
        }
        for (News news : cursor(videos).getArray()) {
            assertTrue(!news.video.isEmpty());
        }
    }

    @Test
    public void reconnectingShowsHowManyNewStoriesThereAre() {
        main = launch(MainActivity.class, new Intent());
        FragmentNewsPosts latest = list(NewsCursor.NewsType.LATEST);
        waitFor(() -> cursor(latest).getArray().size() == 5);
        server.publish("1", "Budget passes");
        server.publish("5", "Rates held");

        // Sending this action with connected set to true stands for the app's network-change
        // broadcast reporting a reconnect.
        main.sendBroadcast(new Intent("com.fekracomputer.khabar.network.receiver").putExtra("connected", true));
        TextView bubble = (TextView) latest.getView().findViewById(R.id.popup);
        waitFor(() -> bubble.getVisibility() == View.VISIBLE);
        // Two stories were published, one to source 1 and one to source 5, so the bubble text must
        // begin with the count "2 ".
        assertTrue(bubble.getText().toString().startsWith("2 "));

        // The bubble loads the new stories; a later return with another new story shows it again.
        bubble.performClick();
        // Tapping the bubble loads both stories, 5 + 2 = 7, and hides it. The next publish then
        // shows "1 ", so the count covers only stories newer than those already loaded.
        waitFor(() -> cursor(latest).getArray().size() == 7 && bubble.getVisibility() == View.GONE);
        server.publish("3", "Cup final moved");
        main.sendBroadcast(new Intent("com.fekracomputer.khabar.network.receiver").putExtra("connected", true));
        waitFor(() -> bubble.getVisibility() == View.VISIBLE);
        assertTrue(bubble.getText().toString().startsWith("1 "));
    }

    @Test
    public void withoutInternetTheListOffersARetryThatLoadsIt() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The active network is removed before launch and kept in network so it can be restored
        // for the retry.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main = launch(MainActivity.class, new Intent());
        FragmentNewsPosts latest = list(NewsCursor.NewsType.LATEST);
        View error = latest.getView().findViewById(R.id.error_view);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.internet_error), ((TextView) latest.getView().findViewById(R.id.error_txt)).getText().toString());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        latest.getView().findViewById(R.id.error_btn).performClick();
        waitFor(() -> cursor(latest).getArray().size() == 5);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void aNewsRowReactsCopiesAndOpensCommentsItsSourceAndTheStory() {
        main = launch(MainActivity.class, new Intent());
        FragmentNewsPosts latest = list(NewsCursor.NewsType.LATEST);
        View row = firstRow(latest);
        News news = cursor(latest).getArray().get(0);
        // The like count is read from the model before any tap. The label must show likes + 1
        // after the first tap and likes again after the second.
        int likes = news.like;

        row.findViewById(R.id.like_layout).performClick();
        // The like control is waited on until it is clickable again, which the test treats as the
        // end of the like request.
        waitFor(() -> row.findViewById(R.id.like_layout).isClickable());
        assertEquals(String.valueOf(likes + 1), ((TextView) row.findViewById(R.id.like_txt)).getText().toString());
        row.findViewById(R.id.like_layout).performClick();
        // The second tap must also put the model's like field back to its first value.
        waitFor(() -> row.findViewById(R.id.like_layout).isClickable() && news.like == likes);
        assertEquals(String.valueOf(likes), ((TextView) row.findViewById(R.id.like_txt)).getText().toString());

        row.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(news.link));

        row.findViewById(R.id.comment_layout).performClick();
        // Each click starts one activity, and getNextStartedActivity takes them in the order they
        // were started.
        assertEquals(CommentsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        row.findViewById(R.id.provider_layout).performClick();
        Intent feed = shadowOf(main).getNextStartedActivity();
        // Tapping the source must pass the story's feed id under FeedActivity.EXTRA_ID.
        assertEquals(news.feedid, feed.getStringExtra(FeedActivity.EXTRA_ID));
        row.performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailsPagerActivity.class.getName(), details.getComponent().getClassName());
    }

    @Test
    public void aReactionUnderAnExpiredTokenSignsInAgainAndTheRowStaysUsable() {
        main = launch(MainActivity.class, new Intent());
        FragmentNewsPosts latest = list(NewsCursor.NewsType.LATEST);
        View row = firstRow(latest);
        String expired = ConfigPreference.open(context).getAccessToken();
        // After the server expires tokens, the stored access token must change once the reaction
        // is sent, which shows the app signed in again.
        server.expireTokens();

        // The view held in like is the dislike control.
        View like = row.findViewById(R.id.dislike_layout);
        like.performClick();
        waitFor(() -> like.isClickable());
        assertNotEquals(expired, ConfigPreference.open(context).getAccessToken());
    }

    /**
     * Keeps looping until a FragmentNewsPosts of the given type has a view. The search looks only
     * under added FragmentNews pages, and if several match, the last one found wins.
     */
    private FragmentNewsPosts list(NewsCursor.NewsType type) {
        FragmentNewsPosts[] found = new FragmentNewsPosts[1];
        waitFor(() -> {
            for (Fragment page : main.getSupportFragmentManager().getFragments()) {
                if (page instanceof FragmentNews && page.isAdded()) {
                    for (Fragment tab : page.getChildFragmentManager().getFragments()) {
                        if (tab instanceof FragmentNewsPosts && cursor(((FragmentNewsPosts) tab)).newsType == type
                                && tab.getView() != null) {
                            found[0] = (FragmentNewsPosts) tab;
                        }
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private View firstRow(FragmentNewsPosts list) {
        RecyclerView rows = rows(list);
        // Waits until the first child exists and contains a like control, so a caller can click
        // its actions straight away.
        waitFor(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.like_layout) != null);
        return rows.getChildAt(0);
    }

    private static RecyclerView rows(FragmentNewsPosts list) {
        return (RecyclerView) list.getView().findViewById(R.id.material_listview);
    }
}
