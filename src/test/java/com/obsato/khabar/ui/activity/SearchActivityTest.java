/*
 * Exercises the search screen, built with an ActivityController in openSearch so that tests can
 * recreate it or take it through pause and resume. Each test signs in, chooses feeds 1 and 3 and
 * types a keyword through searchFor. It then finds the FragmentNewsPosts tab for a NewsCursor type
 * with tab and waits on that tab's cursor array. The filter test works through the bottom sheet:
 * two date pickers, the ChooseDialog of groups and feeds, and the filter button. It then expects
 * the all-sources tab to hold only stories that match the filter.
 */
package com.obsato.khabar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.buildware.widget.indeterm.IndeterminateCheckBox;
import com.obsato.khabar.AppTest;
import com.obsato.khabar.R;
import com.obsato.khabar.model.News;
import com.obsato.khabar.model.NewsCursor;
import com.obsato.khabar.ui.dialog.ChooseDialog;
import com.obsato.khabar.ui.fragment.base.FragmentNewsPosts;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class SearchActivityTest extends AppTest {

    /**
     * Kept so that tests can recreate the activity or cycle its lifecycle. After a recreate,
     * search has to be read again from it.
     */
    private ActivityController<SearchActivity> controller;
    private SearchActivity search;

    @Before
    public void openSearch() {
        signIn("fb-1");
        chooseFeeds(1, 3);
        controller = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup();
        search = controller.get();
    }

    @Test
    public void aSearchStillReachesTheTabsOnceTheScreenIsRecreated() {
        // Recreating replaces the activity and its fragments, so tab is looked up only afterwards,
        // and the search must still reach the new my-sources tab.
        controller.recreate();
        search = controller.get();
        FragmentNewsPosts mine = tab(NewsCursor.NewsType.SEARCH_MY_RESOURCES);
        searchFor("the");
        waitFor(() -> cursor(mine).getArray().size() > 0);
    }

    @Test
    public void aKeywordFindsNewsInMySourcesInAllSourcesAndInVideos() {
        FragmentNewsPosts mine = tab(NewsCursor.NewsType.SEARCH_MY_RESOURCES);
        TextView prompt = (TextView) mine.getView().findViewById(R.id.error_txt);
        // Before any search, the first tab shows a prompt asking for a keyword.
        waitFor(() -> prompt.isShown());
        assertEquals(search.getString(R.string.search_enter_keyword), prompt.getText().toString());

        searchFor("the");
        ViewPager tabs = (ViewPager) search.findViewById(R.id.viewpager);
        FragmentNewsPosts all = tab(NewsCursor.NewsType.SEARCH_ALL_RESOURCES);
        FragmentNewsPosts videos = tab(NewsCursor.NewsType.SEARCH_VIDEOS);
        FragmentNewsPosts[] lists = {mine, all, videos};
        // Each tab is made the current page in turn, and its list is then waited on until it has
        // stories.
        for (int shown = 0; shown < 3; shown++) {
            tabs.setCurrentItem(shown);
            FragmentNewsPosts list = lists[shown];
            waitFor(() -> cursor(list).getArray().size() > 0);
        }
        for (News news : cursor(mine).getArray()) {
            // openSearch chose only feeds 1 and 3, so every story in my sources must come from one
            // of them.
            assertTrue(news.feedid.equals("1") || news.feedid.equals("3"));
        }
        // The all-sources tab must hold at least one story from a feed outside the chosen two.
        assertTrue(cursor(all).getArray().stream().anyMatch(news -> !news.feedid.equals("1") && !news.feedid.equals("3")));
        for (News news : cursor(videos).getArray()) {
            assertTrue(!news.video.isEmpty());
        }
    }

    @Test
    public void aSecondSearchShowsTheSecondWordsStoriesInTheListsRows() {
        // Feeds 9 and 10 are chosen only after the screen is open, and the two searches below are
        // expected to find stories from them.
        chooseFeeds(9, 10);
        FragmentNewsPosts mine = tab(NewsCursor.NewsType.SEARCH_MY_RESOURCES);
        RecyclerView rows = (RecyclerView) mine.getView().findViewById(R.id.material_listview);
        searchFor("heat");
        // firstTitle returns "" while the list has no rows, so the check fails until rows arrive.
        // The second wait needs the first row to change, which shows the second search's results
        // replaced the first ones.
        waitFor(() -> firstTitle(rows).startsWith("Heat wave advice"));
        searchFor("sleep");
        waitFor(() -> firstTitle(rows).startsWith("Study links sleep"));
    }

    @Test
    public void theFilterShowsOffTheFirstTabAndItsDatesAndGroupsNarrowTheSearch() {
        searchFor("a");
        ViewPager tabs = (ViewPager) search.findViewById(R.id.viewpager);
        View filter = search.findViewById(R.id.filter);
        tabs.setCurrentItem(1);
        // The filter button is expected to become visible once a tab other than the first is
        // current.
        waitFor(() -> filter.getVisibility() == View.VISIBLE);
        filter.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();

        // All three dates are taken relative to now, so the test keeps working on any run day.
        Calendar today = Calendar.getInstance();
        Calendar twoDaysAgo = Calendar.getInstance();
        twoDaysAgo.add(Calendar.DAY_OF_MONTH, -2);
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        sheet.findViewById(R.id.from_date).performClick();
        // The from date is first set to last year, so the reopened picker below shows that an
        // earlier pick does not lower its largest year.
        pickDay("dateFromDialog", lastYear);
        // Picked again, the from date can still be any year up to this one.
        sheet.findViewById(R.id.from_date).performClick();
        // Runs pending main-thread work so the picker opened by the click is added before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The date pickers are found in the platform fragment manager, not the support one.
        assertEquals(today.get(Calendar.YEAR), ((DatePickerDialog) search.getFragmentManager().findFragmentByTag("dateFromDialog")).getMaxYear());
        pickDay("dateFromDialog", twoDaysAgo);
        sheet.findViewById(R.id.to_date).performClick();
        pickDay("dateToDialog", today);
        assertTrue(((TextView) sheet.findViewById(R.id.to_date)).getText().length() > 0);

        // Opens the ChooseDialog, which lists groups first and shows a group's feeds in its
        // dialog_container child.
        sheet.findViewById(R.id.resources).performClick();
        ChooseDialog choose = (ChooseDialog) shown(() -> search.getSupportFragmentManager().findFragmentByTag("chooseDialog"));
        RecyclerView groups = (RecyclerView) choose.getView().findViewById(R.id.list);
        waitFor(() -> groups.getChildCount() > 1);
        // Back from another app, the dialog still lists every group.
        int listed = groups.getAdapter().getItemCount();
        // Takes the activity through pause, stop, start and resume, as leaving for another app and
        // coming back would, and then checks the group count is unchanged.
        controller.pause().stop().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(listed, groups.getAdapter().getItemCount());
        // A feed of the economy group is picked, then the sport group as a whole.
        groups.getChildAt(2).performClick();
        // Lets the child fragment transaction that opens the group's feed list finish.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView feeds = (RecyclerView) shown(() -> choose.getChildFragmentManager().findFragmentById(R.id.dialog_container))
                .getView().findViewById(R.id.list);
        // The economy group is expected to list two feeds. The first of them is checked.
        waitFor(() -> feeds.getChildCount() == 2);
        ((IndeterminateCheckBox) feeds.getChildAt(0).findViewById(R.id.checkbox)).setChecked(true);
        // Popping the child back stack returns to the group list. That view is new, so it is
        // looked up again.
        choose.getChildFragmentManager().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView groupsAgain = (RecyclerView) shown(() -> choose.getChildFragmentManager().findFragmentById(R.id.dialog_container))
                .getView().findViewById(R.id.list);
        // With only one of its two feeds checked, the economy row at position 2 should show the
        // indeterminate state.
        waitFor(() -> groupsAgain.getChildCount() > 2 && ((IndeterminateCheckBox) groupsAgain.getChildAt(2).findViewById(R.id.checkbox)).isIndeterminate());
        ((IndeterminateCheckBox) groupsAgain.getChildAt(1).findViewById(R.id.checkbox)).setChecked(true);
        choose.getView().findViewById(R.id.ok).performClick();
        // One feed and one whole group are picked, and the sheet's counter is expected to read 2.
        assertEquals("2", ((TextView) sheet.findViewById(R.id.resources_counter)).getText().toString());

        // The sheet's filter button is found by its label text, searched from the window's decor
        // view.
        button(sheet.getWindow().getDecorView(), search.getString(R.string.filter_btn)).performClick();
        FragmentNewsPosts all = tab(NewsCursor.NewsType.SEARCH_ALL_RESOURCES);
        // The picked day keeps the time of day it was picked at.
        long from = twoDaysAgo.getTimeInMillis() / 1000 - 60;
        // Every story must come from the sport group or from feed "5", which the test treats as
        // the picked economy feed, and must not be older than from.
        waitFor(() -> cursor(all).getArray().size() > 0 && cursor(all).getArray().stream().allMatch(news ->
                (news.groupid.equals("sport") || news.feedid.equals("5")) && news.datetimestamp >= from));
    }

    private void searchFor(String keyword) {
        EditText field = (EditText) search.findViewById(R.id.search);
        field.setText(keyword);
        // Sends the keyboard's search action, so the search runs as if the user pressed the search
        // key.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static String firstTitle(RecyclerView rows) {
        TextView title = rows.getChildCount() == 0 ? null : (TextView) rows.getChildAt(0).findViewById(R.id.news_title);
        return title == null ? "" : title.getText().toString();
    }

    private void pickDay(String tag, Calendar day) {
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) search.getFragmentManager().findFragmentByTag(tag);
        // Calendar.MONTH is zero-based, and the month is passed on as is. The library's OK button
        // then confirms the chosen day.
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
    }

    /**
     * Looks through the child fragments of every top-level fragment and returns the first
     * FragmentNewsPosts whose cursor has the given type. shown waits until such a tab exists and
     * has a view.
     */
    private FragmentNewsPosts tab(NewsCursor.NewsType type) {
        return (FragmentNewsPosts) shown(() -> {
            for (Fragment page : search.getSupportFragmentManager().getFragments()) {
                for (Fragment tab : page.getChildFragmentManager().getFragments()) {
                    if (tab instanceof FragmentNewsPosts && cursor((FragmentNewsPosts) tab).newsType == type) {
                        return tab;
                    }
                }
            }
            return null;
        });
    }

    private Fragment shown(java.util.function.Supplier<Fragment> find) {
        // find is called again on each check, because the fragment may be added or get its view
        // later.
        waitFor(() -> find.get() != null && find.get().getView() != null);
        return find.get();
    }

    /**
     * Depth-first search that returns the first view in tree order whose text equals label,
     * starting with root itself. A Button is a TextView, so buttons match. Returns null when
     * nothing matches.
     */
    private static View button(View root, String label) {
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = button(((ViewGroup) root).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
