/*
 * Shows the comments for one news story, lets the user post a comment and share the story, and
 * returns the updated story on exit. The story, its list position and its holder position come in
 * the launching intent. onCreate reads them, binds the views, loads the first page and reports a
 * view. Pages are fetched with lastId as a cursor: 0 means start over; otherwise it holds the id
 * of the last comment received. The endless adapter calls loadData when more items are wanted. The
 * view and comment counts change locally on the News object that onBackPressed hands back.
 */
package com.obsato.khabar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Animatable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsato.khabar.R;
import com.obsato.khabar.api.ApiService;
import com.obsato.khabar.config.Config;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.config.ShareConfig;
import com.obsato.khabar.enums.ErrorType;
import com.obsato.khabar.listener.GetCommentsListener;
import com.obsato.khabar.listener.GetLoginDataListener;
import com.obsato.khabar.listener.OnAddComment;
import com.obsato.khabar.listener.OnAddView;
import com.obsato.khabar.model.Comment;
import com.obsato.khabar.model.News;
import com.obsato.khabar.model.Profile;
import com.obsato.khabar.ui.adapter.CommentsAdapter;
import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;

import java.util.LinkedList;
import java.util.List;

public class CommentsActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, GetCommentsListener, OnAddComment {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.share)
    AppCompatImageButton share;
    @BindView(R.id.add_comment_edit)
    AppCompatEditText editText;
    @BindView(R.id.add_comment_btn)
    AppCompatImageButton sendComment;
    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.comment_progress)
    ProgressBar commentProgress;
    @BindView(R.id.error_view)
    View errorView;
    @BindView(R.id.error_img)
    ImageView errorImg;
    @BindView(R.id.error_txt)
    AppCompatTextView errorTxt;
    @BindView(R.id.error_btn)
    AppCompatButton errorBtn;

    /**
     * Displays array directly; it is built with the same News object so it can show story details.
     */
    private CommentsAdapter adapter;
    /**
     * Wraps adapter and adds a loading footer. It is told through onDataReady whether the last
     * page had items.
     */
    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;
    /**
     * The one list shared with the adapter. It is only changed in place (clear, addAll, add at
     * index 0) so the adapter keeps seeing the same instance; posted comments go in at the top.
     */
    private List<Comment> array = new LinkedList<>();
    private News news;
    /**
     * position and holderPosition are only passed back on exit. lastId is the paging cursor, and 0
     * means the first page.
     */
    private int position, holderPosition, lastId = 0;
    /**
     * The current share task; it is cancelled before a new one starts.
     */
    private AsyncTask shareAsync;

    /**
     * Returns the story, with any changes to its view and comment counts, plus its original
     * positions, using RESULT_OK. The toolbar's navigation button also goes through here.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("holderPosition", holderPosition);
        bundle.putParcelable("data", news);
        returnIntent.putExtras(bundle);
        setResult(RESULT_OK, returnIntent);
        supportFinishAfterTransition();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Language and theme must be set before super.onCreate and setContentView so the inflated
        // layout uses them. getData must come before setupViews, because the adapter receives
        // news, and views must be bound before loadData touches them.
        setLanguage();
        setStyle();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        ButterKnife.bind(this);
        getData();
        setupViews();
        loadData();
        changeViewsCount();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setStyle();
        setLanguage();
    }

    /**
     * Missing positions default to 0. news is assigned only when the "data" extra is a News.
     */
    private void getData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        position = bundle.getInt("position", 0);
        holderPosition = bundle.getInt("holderPosition", 0);
        Parcelable parcelable = bundle.getParcelable("data");
        if (parcelable instanceof News) {
            news = (News) parcelable;
        }
    }

    /**
     * Reports a view of the story to the server and adds one to the local views count when the
     * server confirms. An expired token leads to a re-login and then this method runs again.
     */
    private void changeViewsCount() {
        if (news == null) {
            return;
        }
        ApiService.connection.addView(getContext(), news.id, new OnAddView() {
            @Override
            public void setOnViewAdded(boolean isViewAdded) {
                if (isViewAdded) {
                    news.views++;
                }
            }

            @Override
            public void onResponseFailure(Throwable throwable) {

            }

            @Override
            public void onResponseError(String error) {
                if (error.equals("Invalid_Access_Token")) {
                    ApiService.connection.reLogin(getContext(), new GetLoginDataListener() {
                        @Override
                        public void onResponseSuccess(Profile profile) {
                            // The fresh credentials are saved first, so the repeated call runs
                            // with the new token stored.
                            if (profile != null && !profile.id.trim().isEmpty()) {
                                ConfigPreference configPreference = ConfigPreference.open(getContext());
                                configPreference.setUserEmail(profile.email);
                                configPreference.setProfileLink(profile.profilelink);
                                configPreference.setAccessToken(profile.accesstoken);
                                configPreference.setUserName(profile.username);
                                configPreference.setUserId(profile.id);
                                changeViewsCount();
                            }
                        }

                        @Override
                        public void onResponseFailure(Throwable throwable) {

                        }

                        @Override
                        public void onResponseError(String error) {

                        }
                    });
                }
            }
        });
    }

    private void setupViews() {
        ConfigFonts.applyFontForToolbarTitle(toolbar);
        ConfigFonts.changeTextViewFont(editText);
        ConfigFonts.changeTextViewFont(errorBtn);
        ConfigFonts.changeTextViewFont(errorTxt);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        share.setOnClickListener(this);
        sendComment.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        adapter = new CommentsAdapter(getContext(), array, news);
        // loadData is the callback for loading more pages, and R.layout.loading_view is the
        // footer. onDataReady(false) here is the same value passed later when a page comes back
        // empty.
        endlessRecyclerViewAdapter = new EndlessRecyclerViewAdapter(getContext(), adapter, this::loadData, R.layout.loading_view, true);
        endlessRecyclerViewAdapter.onDataReady(false);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        listView.setAdapter(endlessRecyclerViewAdapter);
        listView.getItemAnimator().setChangeDuration(700);
        // Starts idle: the send button is shown and the posting spinner is hidden.
        showHideAddViews(true);
    }

    /**
     * true means idle (send button shown); false means a post is in flight (spinner shown
     * instead).
     */
    private void showHideAddViews(boolean flag) {
        commentProgress.setVisibility(flag ? View.GONE : View.VISIBLE);
        sendComment.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * Offline: shows the internet error with a retry button and stops the refresh spinner. Online:
     * the refresh spinner appears only while the list is empty, so loading later pages doesn't
     * trigger it.
     */
    private void loadData() {
        if (Config.isNetworkAvailable(getContext())) {
            if (array.size() == 0) {
                refreshLayout.setRefreshing(true);
            }
            handleError(ErrorType.NONE);
            // lastId tells the server where to continue; 0 requests the first page.
            ApiService.connection.loadNewsComments(getContext(), news.id, lastId, this);
        } else {
            handleError(ErrorType.INTERNET);
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                // Cancels any earlier share task still pending, so only one runs at a time.
                if (shareAsync != null && !shareAsync.isCancelled()) {
                    shareAsync.cancel(true);
                }
                shareAsync = new ShareConfig(CommentsActivity.this).shareNews(news, 10, () -> {

                });
                if (v instanceof AppCompatImageButton) {
                    AppCompatImageButton imageButton = (AppCompatImageButton) v;
                    if (imageButton.getDrawable() instanceof Animatable) {
                        ((Animatable) imageButton.getDrawable()).start();
                    }
                }
                // Blocks repeat taps for 5000 ms while the share icon animates and the share task
                // runs.
                v.setClickable(false);
                v.setEnabled(false);
                v.postDelayed(() -> {
                    v.setClickable(true);
                    v.setEnabled(true);
                }, 5000);
                break;
            case R.id.add_comment_btn:
                // Empty text does nothing. Text that is only whitespace is still sent.
                if (editText.getText().toString().length() == 0) {
                    return;
                }
                // The spinner replaces the send button until the comment callback or an error
                // callback restores it.
                showHideAddViews(false);
                ApiService.connection.addComment(getContext(), news.id, editText.getText().toString(), this);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor makes the next response replace the list instead of adding to it.
        lastId = 0;
        loadData();
    }

    private void handleError(ErrorType type) {
        switch (type) {
            case NONE:
                errorView.setVisibility(View.GONE);
                break;
            case INTERNET:
                errorView.setVisibility(View.VISIBLE);
                errorTxt.setText(R.string.internet_error);
                errorImg.setImageResource(R.mipmap.ic_internet_error);
                errorBtn.setVisibility(View.VISIBLE);
                errorBtn.setText(R.string.try_again);
                // The retry button calls loadData again with the current cursor, so a failed later
                // page is retried, not the first one.
                errorBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadData();
                    }
                });
                break;
            case NO_DATA:
                errorView.setVisibility(View.VISIBLE);
                errorTxt.setText(R.string.no_comments);
                errorImg.setImageResource(R.mipmap.ic_no_comments);
                errorBtn.setVisibility(View.GONE);
                break;
            case ENTER_KEYWORDS:
                errorView.setVisibility(View.VISIBLE);
                errorImg.setImageResource(R.mipmap.ic_search);
                errorTxt.setText(R.string.search_enter_keyword);
                errorBtn.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Example: after a refresh, lastId is 0. A page whose last comment has id 41 clears the list,
     * adds the page and sets lastId to 41 for the next request. An empty page leaves the list
     * alone, shows "no comments" only if nothing is loaded, and reports no data to the endless
     * adapter.
     */
    @Override
    public void onCommentsResponseSuccess(List<Comment> comments) {
        showHideAddViews(true);
        handleError(ErrorType.NONE);
        refreshLayout.setRefreshing(false);
        if (comments.size() > 0) {
            if (lastId == 0) {
                array.clear();
            }
            lastId = comments.get(comments.size() - 1).id;
            array.addAll(comments);
            adapter.notifyAds(true);
            // The local count grows to the number of items loaded, and never drops below the
            // story's own total.
            news.comments = Math.max(news.comments, array.size());
        } else if (array.size() == 0) {
            handleError(ErrorType.NO_DATA);
        }
        endlessRecyclerViewAdapter.onDataReady(comments.size() > 0);
    }

    /**
     * A null comment or id 0 means the post failed. The typed text stays in the box, and "no
     * comments" shows only if the list is empty. On success, the count goes up, the box clears,
     * the keyboard hides, and the new comment is put at the top.
     */
    @Override
    public void setOnCommentAdded(Comment comment) {
        showHideAddViews(true);
        handleError(ErrorType.NONE);
        if (comment == null || comment.id == 0) {
            if (array.size() == 0) {
                handleError(ErrorType.NO_DATA);
            }
        } else {
            news.comments++;
            editText.getText().clear();
            Config.hideKeyboardFrom(getContext(), editText);
            array.add(0, comment);
            adapter.notifyAds(true);
            listView.smoothScrollToPosition(1);
        }
    }

    /**
     * Used for network failures and failed re-logins. It restores the send button, shows the
     * internet error with retry, and stops the refresh spinner.
     */
    @Override
    public void onResponseFailure(Throwable throwable) {
        showHideAddViews(true);
        handleError(ErrorType.INTERNET);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onResponseError(String error) {
        showHideAddViews(true);
        // Only an expired token is handled: after re-login the current page is reloaded; a blank
        // profile or a failed re-login shows the network error.
        if (error.equals("Invalid_Access_Token")) {
            ApiService.connection.reLogin(getContext(), new GetLoginDataListener() {
                @Override
                public void onResponseSuccess(Profile profile) {
                    if (profile != null && !profile.id.trim().isEmpty()) {
                        ConfigPreference configPreference = ConfigPreference.open(getContext());
                        configPreference.setUserEmail(profile.email);
                        configPreference.setProfileLink(profile.profilelink);
                        configPreference.setAccessToken(profile.accesstoken);
                        configPreference.setUserName(profile.username);
                        configPreference.setUserId(profile.id);
                        loadData();
                    } else {
                        CommentsActivity.this.onResponseFailure(new Throwable("Server Error"));
                    }
                }

                @Override
                public void onResponseFailure(Throwable throwable) {
                    CommentsActivity.this.onResponseFailure(throwable);
                }

                @Override
                public void onResponseError(String error) {

                }
            });
        }
    }

    /**
     * Returns the activity itself as the Context for the API and helper calls.
     */
    private Context getContext() {
        return this;
    }
}
