/*
 * Covers reading a story: the pager opened from the latest list, the single-story screen opened by
 * id, the full-screen image viewer, and sharing. Setup signs in, chooses four sources, opens
 * MainActivity and waits for the five-story first page of the latest list. It then records the
 * first story's view and like counts and taps its row to capture the pager intent. Tests launch
 * NewsDetailsPagerActivity or NewsDetailsActivity with that intent or a news id and find the shown
 * story through page. They check the counters, the server's like totals, the result handed back to
 * the list, and the notifications and chooser intents.
 */
package com.obsato.khabar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.obsato.khabar.AppTest;
import com.obsato.khabar.R;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.model.News;
import com.obsato.khabar.model.NewsCursor;
import com.obsato.khabar.ui.fragment.FragmentPostDetails;
import com.obsato.khabar.ui.fragment.base.FragmentNewsPosts;
import com.obsato.khabar.ui.fragment.home.FragmentNews;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class ReadingTest extends AppTest {

    /**
     * This is the intent the row tap produced. It is reused as the launch intent and as the
     * request intent passed to receiveResult.
     */
    private Intent storyFromTheList;
    private News first;
    /**
     * The view and like counts are taken before any test acts and serve as the baseline for the
     * asserts.
     */
    private int views;
    private int likes;
    private RecyclerView rows;
    private MainActivity main;

    @Before
    public void openAStoryFromTheLatestNews() {
        signIn("fb-1");
        chooseFeeds(1, 3, 5, 7);
        ConfigPreference.open(context).setIsChooseResources(true);
        main = launch(MainActivity.class, new Intent());
        FragmentNewsPosts[] latest = new FragmentNewsPosts[1];
        waitFor(() -> {
            for (Fragment page : main.getSupportFragmentManager().getFragments()) {
                if (page instanceof FragmentNews && page.getView() != null) {
                    for (Fragment tab : page.getChildFragmentManager().getFragments()) {
                        if (tab instanceof FragmentNewsPosts && cursor((FragmentNewsPosts) tab).newsType == NewsCursor.NewsType.LATEST) {
                            latest[0] = (FragmentNewsPosts) tab;
                        }
                    }
                }
            }
            // Setup waits both for the latest list and for exactly five stories in it.
            return latest[0] != null && cursor(latest[0]).getArray().size() == 5;
        });
        first = cursor(latest[0]).getArray().get(0);
        views = first.views;
        likes = first.like;
        rows = (RecyclerView) latest[0].getView().findViewById(R.id.material_listview);
        waitFor(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.like_layout) != null);
        rows.getChildAt(0).performClick();
        // The intent is captured but not followed, so each test chooses how to launch the pager.
        storyFromTheList = shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void thePagerShowsTheStoryCountsTheViewSwipesOnLoadsOlderAndReturnsTheCursor() {
        NewsDetailsPagerActivity pager = launch(NewsDetailsPagerActivity.class, storyFromTheList);
        View story = page(pager, 0);
        assertEquals(first.title, text(story, R.id.news_title));
        // Opening the story counts one view, so the counter must read views + 1.
        waitFor(() -> text(story, R.id.viewsCounterTxt).equals(String.valueOf(views + 1)));
        // The image pager of this story must hold two images.
        assertEquals(2, ((ViewPager) story.findViewById(R.id.news_img)).getAdapter().getCount());
        RecyclerView similar = (RecyclerView) story.findViewById(R.id.similar_posts_list);
        waitFor(() -> similar.getAdapter() != null && similar.getAdapter().getItemCount() > 0);

        ViewPager stories = (ViewPager) pager.findViewById(R.id.newsPager);
        // Item 4 is the last of the five loaded stories, and moving there must make the pager load
        // older ones, so its count passes 5.
        stories.setCurrentItem(4);
        waitFor(() -> stories.getAdapter().getCount() > 5);

        pager.onBackPressed();
        // Back must finish with RESULT_OK and put the cursor under "newsCursor", sized like the
        // pager's adapter.
        assertEquals(Activity.RESULT_OK, shadowOf(pager).getResultCode());
        NewsCursor returned = shadowOf(pager).getResultIntent().getParcelableExtra("newsCursor");
        assertEquals(stories.getAdapter().getCount(), returned.getArray().size());
    }

    @Test
    public void aStoryIsLikedMarkedFavouriteResizedAndLinksOut() {
        NewsDetailsPagerActivity pager = launch(NewsDetailsPagerActivity.class, storyFromTheList);
        View story = page(pager, 0);
        story.findViewById(R.id.like_layout).performClick();
        waitFor(() -> text(story, R.id.like_txt).equals(String.valueOf(likes + 1)));

        pager.findViewById(R.id.fav).performClick();
        waitFor(() -> pager.findViewById(R.id.fav).isSelected());
        pager.findViewById(R.id.fav).performClick();
        waitFor(() -> !pager.findViewById(R.id.fav).isSelected());

        pager.findViewById(R.id.radio_large).performClick();
        // The large option stores font state 2. The description's size is compared against 20sp
        // converted with the pager's display metrics, because getTextSize returns pixels.
        assertEquals(2, ConfigPreference.open(context).getFontState());
        TextView description = (TextView) story.findViewById(R.id.news_desc);
        float large = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, pager.getResources().getDisplayMetrics());
        waitFor(() -> description.getTextSize() == large);

        story.findViewById(R.id.original_btn).performClick();
        // The original-story button must pass the story's link under "link".
        assertEquals(first.link, shadowOf(pager).getNextStartedActivity().getStringExtra("link"));
        story.findViewById(R.id.provider_layout).performClick();
        assertEquals(first.feedid, shadowOf(pager).getNextStartedActivity().getStringExtra(FeedActivity.EXTRA_ID));
    }

    @Test
    public void aLikeIsSentAgainOnceAnExpiredTokenIsRenewedFromTheListAndFromTheStory() {
        // The like is sent from the list under an expired token, and the server's total must reach
        // likes + 1, so the request has to go through after renewal.
        server.expireTokens();
        rows.getChildAt(0).findViewById(R.id.like_layout).performClick();
        waitFor(() -> server.likes(first.id) == likes + 1);

        NewsDetailsPagerActivity pager = launch(NewsDetailsPagerActivity.class, storyFromTheList);
        View story = page(pager, 0);
        server.expireTokens();
        // The story already holds the like, so this tap takes it back.
        story.findViewById(R.id.like_layout).performClick();
        // The total must fall back to likes, so the take-back request also has to go through after
        // the token is renewed again.
        waitFor(() -> server.likes(first.id) == likes);
    }

    @Test
    public void theListShowsTheCountsChangedInThePagerOnItsReturn() {
        NewsDetailsPagerActivity pager = launch(NewsDetailsPagerActivity.class, storyFromTheList);
        View story = page(pager, 0);
        story.findViewById(R.id.like_layout).performClick();
        waitFor(() -> text(story, R.id.like_txt).equals(String.valueOf(likes + 1)));
        ((ViewPager) pager.findViewById(R.id.newsPager)).setCurrentItem(1);
        // Waiting for page 1 ensures the pager has moved before back is pressed.
        page(pager, 1);
        pager.onBackPressed();
        // The result comes back parcelled, as between two activities on a device.
        Parcel parcel = Parcel.obtain();
        // Writing the result to a parcel and reading it back puts the returned cursor through its
        // Parcelable form.
        shadowOf(pager).getResultIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The original row intent is given as the request, so the list can match the result to its
        // own launch.
        shadowOf(main).receiveResult(storyFromTheList, Activity.RESULT_OK, Intent.CREATOR.createFromParcel(parcel));
        rows.scrollToPosition(0);
        // The first row must show likes + 1 once the returned cursor is applied.
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null
                && text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.like_txt).equals(String.valueOf(likes + 1)));
    }

    @Test
    public void aFailedLoadOfOlderStoriesClosesItsProgressDialog() {
        // Every "news" request fails, so loading older stories fails too.
        server.answerError("news", "Server_Busy");
        NewsDetailsPagerActivity pager = launch(NewsDetailsPagerActivity.class, storyFromTheList);
        page(pager, 0);
        ((ViewPager) pager.findViewById(R.id.newsPager)).setCurrentItem(4);
        Dialog loading = ShadowDialog.getLatestDialog();
        // Moving to item 4 must open a ProgressDialog, which must close once the request fails.
        assertTrue(loading instanceof ProgressDialog);
        waitFor(() -> !loading.isShowing());
    }

    @Test
    public void theStoryStaysOnItsPageWhenThePagerIsRecreated() {
        ActivityController<NewsDetailsPagerActivity> pager = Robolectric.buildActivity(NewsDetailsPagerActivity.class, storyFromTheList).setup();
        page(pager.get(), 0);
        // After recreate, page 0 is found again and must still show the first story's title.
        pager.recreate();
        View story = page(pager.get(), 0);
        waitFor(() -> first.title.equals(text(story, R.id.news_title)));
    }

    @Test
    public void aStoryOpenedByItsIdShowsTheErrorWhenARenewalIsRefused() {
        server.expireTokens();
        // The token is expired and the renewal is refused as well, so the screen opened by id must
        // end on its error view.
        server.answerError("login", "Login_Refused");
        // The story id is passed as a string extra under "newsid".
        NewsDetailsActivity single = launch(NewsDetailsActivity.class, new Intent().putExtra("newsid", String.valueOf(first.id)));
        waitFor(() -> single.findViewById(R.id.error_view) != null && single.findViewById(R.id.error_view).isShown());
    }

    @Test
    public void aStoryOpenedByItsIdLoadsAndCanBeMarkedFavourite() {
        NewsDetailsActivity single = launch(NewsDetailsActivity.class, new Intent().putExtra("newsid", String.valueOf(first.id)));
        waitFor(() -> single.findViewById(R.id.news_title) != null && first.title.equals(text(single.getWindow().getDecorView(), R.id.news_title)));
        single.findViewById(R.id.fav).performClick();
        waitFor(() -> single.findViewById(R.id.fav).isSelected());
    }

    @Test
    public void theImagesOpenFullScreenAndASavedImageCanBeSharedOrDeleted() {
        NewsDetailsPagerActivity pager = launch(NewsDetailsPagerActivity.class, storyFromTheList);
        View story = page(pager, 0);
        // Tapping the play icon must start ImageViewerActivity.
        story.findViewById(R.id.playIcon).performClick();
        Intent viewer = shadowOf(pager).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());

        ImageViewerActivity images = launch(ImageViewerActivity.class, viewer);
        assertEquals(2, ((ViewPager) images.findViewById(R.id.images_pager)).getAdapter().getCount());
        images.findViewById(R.id.save).performClick();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Saving posts one notification, whose action 0 shares the saved image and action 1
        // deletes it.
        waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification saved = shadowOf(notifications).getAllNotifications().get(0);

        Intent share = shadowOf(saved.actions[0].actionIntent).getSavedIntent();
        // The share intent's data path must name the saved file, so the file must exist after the
        // save.
        File image = new File(share.getData().getPath());
        assertTrue(image.exists());
        // Launching TransparentActivity with the share intent must start a chooser.
        TransparentActivity sharing = launch(TransparentActivity.class, share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(sharing).getNextStartedActivity().getAction());

        // The delete action must remove both the file and the notification.
        launch(TransparentActivity.class, shadowOf(saved.actions[1].actionIntent).getSavedIntent());
        assertTrue(!image.exists());
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void aStoryIsSharedAsAnImageCardWithItsLink() {
        NewsDetailsPagerActivity pager = launch(NewsDetailsPagerActivity.class, storyFromTheList);
        page(pager, 0);
        pager.findViewById(R.id.share).performClick();
        Intent[] chooser = new Intent[1];
        // The assignment inside the condition keeps the first started activity found, as the
        // chooser may start only after the card image is written.
        waitFor(() -> (chooser[0] = shadowOf(pager).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(first.link));
        File card = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The shared card must be a non-empty file whose name starts with "IMG-KHABAR-".
        assertTrue(card.getName().startsWith("IMG-KHABAR-") && card.length() > 0);
    }

    /**
     * Waits for the FragmentPostDetails whose news id equals the id at position in the pager's
     * cursor, and for the pager to be on that same item. It then returns that fragment's view. A
     * wrong position keeps the wait going.
     */
    private View page(NewsDetailsPagerActivity pager, int position) {
        ViewPager stories = (ViewPager) pager.findViewById(R.id.newsPager);
        View[] page = new View[1];
        waitFor(() -> {
            for (Fragment fragment : pager.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof FragmentPostDetails && fragment.getView() != null
                        && ((FragmentPostDetails) fragment).getNewsId() == pager.getNewsCursor().getArray().get(position).id) {
                    page[0] = fragment.getView();
                }
            }
            return page[0] != null && stories.getCurrentItem() == position;
        });
        return page[0];
    }

    /**
     * Reads the text of the TextView with the given id under view, and fails with a cast or null
     * error if it is missing or not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
