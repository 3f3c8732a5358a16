/*
 * Drives the source-choosing screen under Robolectric. Before each test, openResources signs in as
 * "fb-1" and launches ResourcesActivity; the tests then tap its views and check the local feed
 * table, the dialogs it opens, the next started activity or the feeds the server recorded. Views
 * and dialogs appear only after loading, so the helpers at the bottom wait for them: mostFollowed
 * returns the first popular card, cardNamed matches group cards by title, dialog returns a
 * fragment once it has a view, and listedFeeds counts a dialog's feeds. Tests that need a
 * different server answer set server up first and then launch a second activity.
 */
package com.obsato.khabar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obsato.khabar.AppTest;
import com.obsato.khabar.R;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.database.DBModel;
import com.obsato.khabar.ui.custom.alerter.Alerter;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.function.Supplier;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ResourcesActivityTest extends AppTest {

    /**
     * Launched by openResources before each test. The error and unnamed-group tests leave it alone
     * and read from an activity they launch after changing server.
     */
    private ResourcesActivity resources;

    @Before
    public void openResources() {
        signIn("fb-1");
        resources = launch(ResourcesActivity.class, new Intent());
    }

    @Test
    public void followingAndLeavingAPopularSourceChangesTheLocalTable() {
        View mostFollowed = mostFollowed();

        // The same add button toggles. The first tap stores the popular card's feed "4" in the
        // local table, and the second tap removes it again.
        mostFollowed.findViewById(R.id.add_btn).performClick();
        assertTrue(DBModel.connection.isProviderFeedFound(context, "4"));
        mostFollowed.findViewById(R.id.add_btn).performClick();
        // The table holds no other feed at this point, so after the second tap the count is
        // expected to be zero.
        assertEquals(0, DBModel.connection.providerFeedsCount(context));
    }

    @Test
    public void aGroupListsItsFeedsAndSearchFindsFeedsByKeyword() {
        RecyclerView groups = (RecyclerView) resources.findViewById(R.id.material_listview);
        String politics = resources.getString(R.string.politics);
        // After the popular row and the local "my sources" group, politics is the first group.
        waitFor(() -> groups.getAdapter().getItemCount() > 2);
        // cardNamed sees only the child views that are currently attached, so position 2 has to be
        // scrolled into view before the politics card can be found.
        groups.scrollToPosition(2);
        waitFor(() -> cardNamed(groups, politics) != null);
        cardNamed(groups, politics).performClick();
        // The group dialog is a child fragment, tagged "subDialog", of the fragment tagged "main".
        // The search dialog opened below uses the same tag but sits directly in the activity's
        // fragment manager.
        assertEquals(2, listedFeeds(dialog(() -> resources.getSupportFragmentManager().findFragmentByTag("main")
                .getChildFragmentManager().findFragmentByTag("subDialog"))));

        resources.findViewById(R.id.search).performClick();
        DialogFragment search = dialog(() -> resources.getSupportFragmentManager().findFragmentByTag("subDialog"));
        EditText keywords = (EditText) search.getView().findViewById(R.id.search);
        assertEquals(View.VISIBLE, keywords.getVisibility());
        keywords.setText("goal");
        // Sends the keyboard's search action, as pressing the search key would. The keyword "goal"
        // is expected to match exactly one feed.
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, listedFeeds(search));
    }

    @Test
    public void aBlankSearchAsksForKeywordsWithoutASpinner() {
        resources.findViewById(R.id.search).performClick();
        DialogFragment search = dialog(() -> resources.getSupportFragmentManager().findFragmentByTag("subDialog"));
        EditText keywords = (EditText) search.getView().findViewById(R.id.search);
        // Text made only of spaces counts as blank, so the search shows the enter-keyword prompt,
        // and the refresh spinner is checked to be stopped.
        keywords.setText("  ");
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(resources.getString(R.string.search_enter_keyword), ((TextView) search.getView().findViewById(R.id.error_txt)).getText().toString());
        assertFalse(((SwipeRefreshLayout) search.getView().findViewById(R.id.swipeRefresh)).isRefreshing());
    }

    @Test
    public void aServerErrorShowsTheErrorAndStopsTheSpinner() {
        // Both loads of the screen are made to fail before a new activity is launched, because the
        // activity from openResources has already loaded.
        server.answerError("feedsgroups", "Server_Busy");
        server.answerError("popularfeeds", "Server_Busy");
        // getRootView climbs from the list to the top of the window, so the error view and the
        // SwipeRefreshLayout can be looked up from there.
        View page = launch(ResourcesActivity.class, new Intent()).findViewById(R.id.material_listview).getRootView();
        waitFor(() -> page.findViewById(R.id.error_view).isShown());
        assertFalse(((SwipeRefreshLayout) page.findViewById(R.id.swipeRefresh)).isRefreshing());
    }

    @Test
    public void aGroupTheAppHasNoNameForShowsItsId() {
        // Adds a group with the id "science". The test expects the card to show that id as its
        // title.
        server.addGroup("science");
        RecyclerView groups = (RecyclerView) launch(ResourcesActivity.class, new Intent()).findViewById(R.id.material_listview);
        waitFor(() -> {
            // The item count can still grow while groups load, so the list scrolls to the current
            // last position on each check before looking for the card.
            groups.scrollToPosition(groups.getAdapter().getItemCount() - 1);
            return cardNamed(groups, "science") != null;
        });
    }

    @Test
    public void savingWithoutSourcesWarnsAndStays() {
        // Nothing has been chosen, so saving must show the Alerter and start no activity.
        resources.findViewById(R.id.save).performClick();
        assertTrue(Alerter.isShowing());
        assertNull(shadowOf(resources).getNextStartedActivity());
    }

    @Test
    public void savingChosenSourcesSendsThemAndOpensTheNewsEvenAfterTheTokenExpired() {
        // Tokens are expired before saving. The save is still expected to reach the server and
        // open MainActivity.
        server.expireTokens();
        mostFollowed().findViewById(R.id.add_btn).performClick();

        resources.findViewById(R.id.save).performClick();

        assertEquals(MainActivity.class.getName(), nextStarted(resources).getComponent().getClassName());
        assertTrue(ConfigPreference.open(context).isChooseResources());
        // The server must hold exactly feed "4" for the signed-in user's id, taken from
        // ConfigPreference.
        assertEquals(Arrays.asList("4"), server.chosenFeeds(ConfigPreference.open(context).getUserId()));
    }

    /** The first card of the popular row, once the row has come. */
    private View mostFollowed() {
        // A one-element array lets the wait lambda store the list it finds, because a captured
        // local variable must be effectively final.
        RecyclerView[] popular = new RecyclerView[1];
        waitFor(() -> (popular[0] = (RecyclerView) resources.findViewById(R.id.popular_res_list_view)) != null
                && popular[0].getChildCount() > 0);
        // findViewByPosition returns the view of adapter position 0. The wait above made sure at
        // least one child exists.
        return popular[0].getLayoutManager().findViewByPosition(0);
    }

    /**
     * Searches only the currently attached rows and returns the first one whose res_name text
     * equals name. Rows without a res_name view are skipped, and the method returns null when no
     * row matches.
     */
    private static View cardNamed(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.res_name);
            if (title != null && name.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private DialogFragment dialog(Supplier<Fragment> shown) {
        // The supplier is called again on each check, because the fragment and its view may be
        // added later. The cast below assumes the found fragment is a DialogFragment.
        waitFor(() -> shown.get() != null && shown.get().getView() != null);
        return (DialogFragment) shown.get();
    }

    private int listedFeeds(DialogFragment dialog) {
        StickyListHeadersListView list = (StickyListHeadersListView) dialog.getView().findViewById(R.id.material_listview);
        // The wait needs a positive count, so this never returns zero. It returns the count seen
        // once at least one row is there.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list.getAdapter().getCount();
    }
}
