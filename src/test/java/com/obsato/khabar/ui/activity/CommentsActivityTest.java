/*
 * Tests CommentsActivity against the replacement server: paging through a story's comments by
 * scrolling, pulling to refresh, adding a comment, renewing an expired token and liking the story
 * in the list's first row. Each test signs in, opens the activity for the same story through open,
 * and waits on the main looper until the activity's comment list or views show the result. The
 * comment list is the activity's own array field, read by reflection, so its size tracks exactly
 * what has been loaded.
 */
package com.obsato.khabar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obsato.khabar.AppTest;
import com.obsato.khabar.R;
import com.obsato.khabar.model.Comment;
import com.obsato.khabar.model.News;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

public class CommentsActivityTest extends AppTest {

    @Test
    public void commentsPageToTheEndRefreshAndANewOneGoesOnTopButAnEmptyOneIsNotSent() {
        signIn("fb-1");
        CommentsActivity comments = open();
        List<Comment> shown = ReflectionHelpers.getField(comments, "array");
        // The first page holds ten comments.
        waitFor(() -> shown.size() == 10);
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.listView);
        // The scroll runs inside the wait so the list keeps moving until the second page adds the
        // last two comments, twelve in all.
        waitFor(() -> {
            list.scrollBy(0, list.getHeight() / 2);
            return shown.size() == 12;
        });
        // The next page is empty, so the list stops asking for more: its last row is a comment.
        waitFor(() -> {
            list.scrollBy(0, list.getHeight());
            return list.getChildAt(list.getChildCount() - 1).findViewById(R.id.comment) != null;
        });
        // A pull to refresh starts at the top and loads the first page again.
        list.scrollToPosition(0);
        // The looper is idled so that the scroll to the top settles before the refresh starts.
        shadowOf(Looper.getMainLooper()).idle();
        comments.onRefresh();
        // The refresh replaces the list with the first page, so the size goes back to ten.
        waitFor(() -> shown.size() == 10);

        EditText text = (EditText) comments.findViewById(R.id.add_comment_edit);
        // A click with the text box empty must send nothing. One second of looper time would let a
        // send show up, and the size still has to be ten.
        comments.findViewById(R.id.add_comment_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(10, shown.size());
        text.setText("Great match");
        comments.findViewById(R.id.add_comment_btn).performClick();
        waitFor(() -> shown.size() == 11);
        // The new comment is put at index 0, ahead of the older ones.
        assertEquals("Great match", shown.get(0).content);
        // The new comment shows in the first row under the story.
        waitFor(() -> {
            // Adapter position 1 is used because position 0 holds the story.
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
            TextView comment = row == null ? null : (TextView) row.itemView.findViewById(R.id.comment);
            return comment != null && "Great match".contentEquals(comment.getText());
        });

        // The count returned is the story's total, its twelve comments and the new one, though
        // the refresh showed only the first page.
        comments.onBackPressed();
        assertEquals(13, ((News) shadowOf(comments).getResultIntent().getParcelableExtra("data")).comments);
    }

    @Test
    public void anExpiredTokenIsRenewedForTheCommentsAndARefusedRenewalShowsTheError() {
        signIn("fb-1");
        // The tokens are expired before the activity opens, so the first load only succeeds if the
        // token is renewed.
        server.expireTokens();
        CommentsActivity comments = open();
        List<Comment> shown = ReflectionHelpers.getField(comments, "array");
        waitFor(() -> shown.size() == 10);

        server.expireTokens();
        // This time the renewal itself is refused with this error code, so the refresh must end on
        // the error view.
        server.answerError("login", "Login_Refused");
        comments.onRefresh();
        waitFor(() -> comments.findViewById(R.id.error_view).isShown());
    }

    @Test
    public void theStoryAtTheTopCanBeLiked() {
        signIn("fb-1");
        CommentsActivity comments = open();
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.listView);
        waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.like_layout) != null);
        View story = list.getChildAt(0);
        // The like count is read before the click, and the wait expects exactly one more.
        String likes = ((TextView) story.findViewById(R.id.like_txt)).getText().toString();
        story.findViewById(R.id.like_layout).performClick();
        waitFor(() -> ((TextView) story.findViewById(R.id.like_txt)).getText().toString()
                .equals(String.valueOf(Integer.parseInt(likes) + 1)));
    }

    private CommentsActivity open() {
        // The story goes to the activity parcelled under data. The result read when going back
        // uses the same key.
        News news = new News(0);
        news.id = 1;
        news.feedid = "1";
        news.title = "Parliament passes the new budget";
        news.like = 7;
        Intent intent = new Intent();
        intent.putExtra("position", 0);
        intent.putExtra("data", news);
        return launch(CommentsActivity.class, intent);
    }
}
