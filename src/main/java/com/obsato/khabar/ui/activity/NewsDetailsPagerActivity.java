/*
 * Shows the stories held by a NewsCursor from the launching intent as swipeable detail pages, one
 * fragment per story, and returns the cursor as the result on back. Reaching the cursor's last
 * position triggers loadData with OLD, whose callbacks append the reply to the cursor and refresh
 * the adapter. Toolbar buttons toggle favourites (flipped locally first, then replaced by the
 * server copy), share the current story, and reveal a font-size card whose choice is saved and
 * broadcast. On first use, a chain of 500 ms-delayed tips walks the font button, the favourite
 * button and a demo swipe, each shown once through a preference flag.
 */
package com.obsato.khabar.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Animatable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.ceryle.radiorealbutton.RadioRealButton;
import co.ceryle.radiorealbutton.RadioRealButtonGroup;

import com.obsato.khabar.R;
import com.obsato.khabar.api.ApiService;
import com.obsato.khabar.config.Config;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.config.ShareConfig;
import com.obsato.khabar.listener.GetLoginDataListener;
import com.obsato.khabar.listener.GetNewsListener;
import com.obsato.khabar.listener.OnDialogDismiss;
import com.obsato.khabar.model.News;
import com.obsato.khabar.model.NewsCursor;
import com.obsato.khabar.model.Profile;
import com.obsato.khabar.ui.adapter.details.NewsDetailsPagerAdapter;
import com.obsato.khabar.ui.fragment.FragmentPostDetails;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;
import io.codetail.widget.RevealFrameLayout;

import java.lang.reflect.Field;
import java.util.List;

public class NewsDetailsPagerActivity extends BaseActivity implements View.OnClickListener,
        GetNewsListener {

    /**
     * Views bound by ButterKnife.bind in onCreate; none may be touched before that call.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.fav)
    AppCompatImageButton fav;

    @BindView(R.id.font_size)
    AppCompatImageButton fontSize;

    @BindView(R.id.font_size_card)
    CardView fontSizeCard;
    @BindView(R.id.font_size_dialog)
    RevealFrameLayout fontSizeDialog;
    @BindView(R.id.font_size_radio_group)
    RadioRealButtonGroup fontSizeRadioGroup;
    @BindView(R.id.radio_large)
    RadioRealButton largeRadioButton;
    @BindView(R.id.radio_medium)
    RadioRealButton mediumRadioButton;
    @BindView(R.id.radio_small)
    RadioRealButton smallRadioButton;

    @BindView(R.id.share)
    AppCompatImageButton share;

    @BindView(R.id.newsPager)
    ViewPager newsPager;

    @BindView(R.id.pagerHintView)
    RelativeLayout pagerCaseView;
    @BindView(R.id.swipeTitle)
    AppCompatTextView swipeTitle;
    @BindView(R.id.swipe_desc)
    AppCompatTextView swipeDesc;
    /**
     * Set in onCreate and used for preferences, dialogs, network checks and broadcasts.
     */
    Context context;
    /**
     * True when the last OLD page ended on a timestamp different from the stored lastNewsDate.
     */
    boolean canLoadMore = false;
    /**
     * Set in onDestroy; response callbacks check it so a late reply does not touch a finished
     * activity.
     */
    boolean destroy = false;
    /**
     * Read in onAnimationEnd: true only for the closing reveal, so the card is hidden once it has
     * shrunk to zero.
     */
    boolean hideAfterAnimation = false;
    /**
     * Tracks whether the font card is open, so tapping favourite closes it first.
     */
    boolean isDialogShown = false;
    private NewsDetailsPagerAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * The one shared source of stories for the adapter, the pager, the favourite logic and the
     * activity result.
     */
    private NewsCursor newsCursor;
    /**
     * The share task in flight, kept so a new share or a page change can cancel it.
     */
    private AsyncTask shareAsync;

    public NewsCursor getNewsCursor() {
        return newsCursor;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Run before super.onCreate and setContentView, so whatever they apply is in place before
        // the layout inflates.
        setLanguage();
        setStyle();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_details);
        ButterKnife.bind(this);
        context = this;

        // Must come before setupListView, which reads newsCursor.lastVisiblePosition straight
        // away.
        getExtras();
        setupListView();

    }


    @Override
    public void onBackPressed() {
        // Reuses the launching intent, so the result carries the cursor with any added pages and
        // the last visible position.
        Intent data = getIntent();
        data.putExtra("newsCursor", newsCursor);
        setResult(RESULT_OK, data);
        supportFinishAfterTransition();
    }

    /**
     * If the extra is missing or is not a NewsCursor, newsCursor stays null and setupListView then
     * dereferences null.
     */
    private void getExtras() {
        Parcelable p = getIntent().getParcelableExtra("newsCursor");
        if (p instanceof NewsCursor) {
            newsCursor = (NewsCursor) p;
        }
    }


    /**
     * Derives isFav from whether fav is non-null and mirrors it on the button; an index past the
     * end of the list is ignored, leaving the button as it was.
     */
    private void checkFav(int currentItem) {
        Log.i("CHECK_FAV", "pos : " + currentItem);
        Log.i("CHECK_FAV", "size : " + getNewsCursor().getArray().size());
        if (getNewsCursor().getArray().size() > currentItem) {
            News news = getNewsCursor().getArray().get(currentItem);
            news.isFav = news.fav != null;
            fav.setSelected(news.isFav);
        }
    }

    private void setupListView() {
        checkFav(newsCursor.lastVisiblePosition);
        ConfigFonts.changeTextViewFont(swipeDesc);
        ConfigFonts.changeTextViewFont(swipeTitle);
        fontSizeDialog.setOnClickListener(this);
        fontSize.setOnClickListener(this);
        fav.setOnClickListener(this);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // Pages are built straight from the cursor's list, so adding items to it and calling
        // notifyDataSetChanged is enough to show them.
        adapter = new NewsDetailsPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return getNewsCursor().getArray() == null ? 0 : getNewsCursor().getArray().size();
            }


            @Override
            protected Fragment createItem(int position) {
                Log.i("POSITION_TAG", "adapter position : " + position);
                Log.i("POSITION_TAG", "in adap size : " + getNewsCursor().getArray().size());
                FragmentPostDetails fragmentPostDetails = new FragmentPostDetails();
                fragmentPostDetails.setNews(getNewsCursor().getArray().get(position));
                fragmentPostDetails.setWithProviderClick(newsCursor.withProviderClick);
                return fragmentPostDetails;
            }

            // After notifyDataSetChanged, each live fragment is moved to the current index of its
            // news id, so pages keep their story when items are added ahead of them.
            @Override
            public int getItemPosition(@android.support.annotation.NonNull Object object) {
                if (object instanceof FragmentPostDetails && newsCursor != null)
                    return newsCursor.getPositionOf(((FragmentPostDetails) object).getNewsId());
                else
                    return POSITION_NONE;
            }
        };
        newsPager.setAdapter(adapter);
        newsPager.setOffscreenPageLimit(0);
        // Without smooth scroll, so the pager opens directly on the story that was tapped.
        newsPager.setCurrentItem(newsCursor.lastVisiblePosition, false);
        newsPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Re-enables a share button still disabled from the previous page and cancels its
                // task.
                share.setClickable(true);
                if (shareAsync != null && !shareAsync.isCancelled())
                    shareAsync.cancel(true);
                // Keeps the cursor's position in step with the pager so the back result and
                // favourite state follow the visible page.
                if (newsCursor.lastVisiblePosition != position) {
                    newsCursor.lastVisiblePosition = position;
                    Log.i("SCROLL_TO_POSITION", "pos : " + newsCursor.lastVisiblePosition);
                    checkFav(newsCursor.lastVisiblePosition);
                }
                // Landing on the cursor's last position asks for the next older page.
                if (position == getNewsCursor().getLastPosition()) {
                    loadData(ApiService.NewsType.OLD);
                }
            }
        });
        share.setOnClickListener(v -> {
            // The current page's story; a null entry aborts the share.
            News news = getNewsCursor().getArray().get(newsPager.getCurrentItem());
            if (news == null) return;
            if (shareAsync != null && !shareAsync.isCancelled())
                shareAsync.cancel(true);
            // The callback re-enables the button, which stays unclickable from below until the
            // task calls back or a page change re-enables it.
            shareAsync = new ShareConfig(context).shareNews(news, 10, () -> v.setClickable(true));
            if (v instanceof AppCompatImageButton && ((AppCompatImageButton) v).getDrawable() instanceof Animatable)
                ((Animatable) ((AppCompatImageButton) v).getDrawable()).start();
            v.setClickable(false);
        });
        // Restores the saved font position; each change is saved and broadcast so listeners can
        // apply the new size.
        fontSizeRadioGroup.setPosition(ConfigPreference.open(context).getFontState(), true);
        fontSizeRadioGroup.setOnPositionChangedListener((button, currentPosition, lastPosition) -> {
            ConfigPreference.open(context).setFontState(currentPosition);
            context.sendBroadcast(new Intent("com.fekracomputer.chnage.base_font.size"));
        });
        // Starts the first-run tip chain: font case, then favourite case, then pager case.
        showFontCase();
    }

    /**
     * Search cursors with no keywords never hit the network; they only hide the progress dialog.
     */
    public void loadData(ApiService.NewsType type) {
        if (getNewsCursor().keyWords.isEmpty() && (getNewsCursor().newsType == NewsCursor.NewsType.SEARCH_ALL_RESOURCES
                || getNewsCursor().newsType == NewsCursor.NewsType.SEARCH_MY_RESOURCES
                || getNewsCursor().newsType == NewsCursor.NewsType.SEARCH_VIDEOS)) {
            loadView(false);
            return;
        }

        // Stored before the NEW-to-RECENT switch below, so a RECENT request made that way is still
        // handled as NEW in onResponseSuccess.
        getNewsCursor().type = type;
        Log.i("POST_LAST_ID", " lastNewsDate : " + getNewsCursor().lastNewsDate);
        // lastNewsDate of -100 is set by onResponseSuccess when paging stopped advancing; then
        // only NEW may load. NEW with firstNewsDate 0 falls back to RECENT.
        if (getNewsCursor().lastNewsDate == -100 && type != ApiService.NewsType.NEW)
            return;
        else if (type == ApiService.NewsType.NEW && getNewsCursor().firstNewsDate == 0) {
            type = ApiService.NewsType.RECENT;
        }
        if (Config.isNetworkAvailable(context)) {
            loadView(true);
            getNewsCursor().loadData(this, type, this);
        } else {
            if (getNewsCursor().getArray().size() == 0) {
                loadView(false);
            }
        }
    }

    /**
     * Creates one ProgressDialog on first use and reuses it; false dismisses it only if it is
     * showing.
     */
    private void loadView(boolean loadProgress) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.loading_more_news));
        }
        if (loadProgress)
            progressDialog.show();
        else if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    public void onResponseSuccess(List<News> responses) {
        if (destroy)
            return;
        loadView(false);
        // A lastNewsDate of -1 means the list is replaced rather than extended.
        if (getNewsCursor().lastNewsDate == -1)
            getNewsCursor().getArray().clear();
        if (responses != null && responses.size() > 0) {
            if (getNewsCursor().type == ApiService.NewsType.NEW) {
                getNewsCursor().addArray(true, responses);
            } else {
                // Example: stored lastNewsDate 5000 and the page ends at 4200, so canLoadMore is
                // true and 4200 is stored; if the page ends at 5000 again, -100 is stored and
                // further OLD loads stop.
                long lastNewsDate = responses.get(responses.size() - 1).datetimestamp;
                canLoadMore = lastNewsDate != getNewsCursor().lastNewsDate;
                getNewsCursor().lastNewsDate = !canLoadMore ? -100 : lastNewsDate;
                getNewsCursor().addArray(false, responses);
            }
            // Taken from the list after adding, so firstNewsDate follows whatever item sits at
            // index 0.
            getNewsCursor().firstNewsDate = getNewsCursor().getArray().get(0).datetimestamp;
        } else if (getNewsCursor().getArray().size() != 0) {
            if (getNewsCursor().type == ApiService.NewsType.NEW)
                Snackbar.make(newsPager, getString(R.string.no_new_stories), Snackbar.LENGTH_LONG).show();
            else if (getNewsCursor().type == ApiService.NewsType.OLD)
                Snackbar.make(newsPager, getString(R.string.no_more_stories), Snackbar.LENGTH_LONG).show();
        }
        Log.i("ID_CHECKER", "lastNewsDate : " + getNewsCursor().lastNewsDate);
        Log.i("ID_CHECKER", "firstNewsDate : " + getNewsCursor().firstNewsDate);
        if (adapter != null && !destroy)
            adapter.notifyDataSetChanged();

        if (newsPager != null && !destroy)
            newsPager.invalidate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroy = true;
    }

    @Override
    public void onResponseError(String msg) {
        // Only an expired access token is handled here. Other error messages reach
        // onResponseFailure, as the reply then carries no news.
        if (msg.equals("Invalid_Access_Token"))
            ApiService.connection.reLogin(context, new GetLoginDataListener() {
                @Override
                public void onResponseSuccess(Profile profile) {
                    // A profile with a blank or missing id is treated as a failure and shows the
                    // connection error.
                    if (profile != null && profile.id != null && !profile.id.trim().isEmpty()) {
                        ConfigPreference configPreference = ConfigPreference.open(context);
                        configPreference.setUserEmail(profile.email);
                        configPreference.setProfileLink(profile.profilelink);
                        configPreference.setAccessToken(profile.accesstoken);
                        configPreference.setUserName(profile.username);
                        configPreference.setUserId(profile.id);
                        // Retries after saving the new credentials: RECENT when the list is set to
                        // be replaced (lastNewsDate -1), otherwise OLD.
                        loadData((getNewsCursor().lastNewsDate == -1 ? ApiService.NewsType.RECENT : ApiService.NewsType.OLD));
                    } else {
                        NewsDetailsPagerActivity.this.onResponseFailure(new Throwable("Server Error"));
                    }
                }

                @Override
                public void onResponseError(String msg) {

                }

                @Override
                public void onResponseFailure(Throwable throwable) {
                    NewsDetailsPagerActivity.this.onResponseFailure(throwable);
                }
            });
    }

    @Override
    public void onResponseFailure(Throwable throwable) {
        if (destroy)
            return;
        loadView(false);
        Snackbar.make(newsPager, getString(R.string.internet_error), Snackbar.LENGTH_LONG).show();
    }

    /**
     * Matches ids as strings and scrolls with animation to the first match; with no match the
     * pager stays put.
     */
    public void swipeNews(String newsId) {
        for (int i = 0; i < getNewsCursor().getArray().size(); i++) {
            if (String.valueOf(getNewsCursor().getArray().get(i).id).equals(newsId)) {
                newsPager.setCurrentItem(i, true);
                break;
            }
        }
    }


    /**
     * Passes the current page index so the cursor can pick stories relative to it.
     */
    public List<News> getSimilarNews(int size) {

        return getNewsCursor().getSimilar(size, newsPager.getCurrentItem());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies style then language, the reverse of the order used in onCreate.
        setStyle();
        setLanguage();


    }

    private void showFontCase() {
        // Delayed 500 ms; when the tip was already seen it goes straight on to the favourite tip.
        fontSize.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ConfigPreference.open(context).isCaseChangeFont())
                    Config.showCase(NewsDetailsPagerActivity.this, fontSize, getString(R.string.font_size_button_case),
                            getString(R.string.font_size_button_case_desc), true, new OnDialogDismiss() {
                                @Override
                                public void setOnDialogDismiss() {
                                    // The flag is saved only on dismiss, so a tip closed any other
                                    // way shows again next time.
                                    ConfigPreference.open(context).setCaseChangeFont(true);
                                    showFavCase();
                                }
                            });
                else
                    showFavCase();
            }
        }, 500);

    }

    /**
     * Second tip in the chain, also delayed 500 ms, and it always continues to showPagerCase.
     */
    private void showFavCase() {
        fav.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ConfigPreference.open(context).isCaseAddFav())
                    Config.showCase(NewsDetailsPagerActivity.this, fav, getString(R.string.fav_button_case),
                            getString(R.string.fav_button_case_desc), true, new OnDialogDismiss() {
                                @Override
                                public void setOnDialogDismiss() {
                                    ConfigPreference.open(context).setCaseAddFav(true);
                                    showPagerCase();
                                }
                            });
                else
                    showPagerCase();
            }
        }, 500);

    }


    /**
     * Demonstrates swiping once: moves a page away, comes back after 800 ms, then shows the hint
     * overlay and saves the flag.
     */
    private void showPagerCase() {
        if (!ConfigPreference.open(context).isCaseNewsDetailsPager()) {
            try {
                Class<?> viewpager = ViewPager.class;
                // Swaps ViewPager's private scroller for FixedSpeedScroller so the demo moves
                // slowly; if reflection throws, the default scroller stays and the demo still
                // runs.
                Field scroller = viewpager.getDeclaredField("mScroller");
                scroller.setAccessible(true);
                FixedSpeedScroller speedScroller = new FixedSpeedScroller(newsPager.getContext());
                // The replacement stays installed for this activity, so later animated
                // setCurrentItem calls also take 1500 ms.
                scroller.set(newsPager, speedScroller);
            } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {

            }

            // Goes forward when a next page exists, otherwise back; with a single page neither
            // move happens.
            if (newsPager.getCurrentItem() + 1 < newsPager.getAdapter().getCount()) {
                newsPager.setCurrentItem(newsPager.getCurrentItem() + 1, true);
            } else if (newsPager.getCurrentItem() - 1 > -1) {
                newsPager.setCurrentItem(newsPager.getCurrentItem() - 1, true);
            }
            newsPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Prefers going back, which undoes the forward move made above; after a
                    // backward move it steps forward again instead.
                    if (newsPager.getCurrentItem() - 1 > -1)
                        newsPager.setCurrentItem(newsPager.getCurrentItem() - 1, true);
                    else if (newsPager.getCurrentItem() + 1 < newsPager.getAdapter().getCount())
                        newsPager.setCurrentItem(newsPager.getCurrentItem() + 1, true);

                    showPagerHint();
                    ConfigPreference.open(context).
                            setCaseNewsDetailsPager(true);


                }
            }, 800);


        }

    }

    /**
     * The overlay stays visible until tapped.
     */
    private void showPagerHint() {
        pagerCaseView.setVisibility(View.VISIBLE);
        pagerCaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.font_size:
                handleFontSizeDialog(view);
                break;
            case R.id.font_size_dialog:
                // Tapping the dimmed area outside the card toggles it closed via the font button.
                fontSize.performClick();
                break;

            case R.id.fav:
                // performClick toggles, so the open card is closed before the favourite changes.
                if (isDialogShown)
                    fontSize.performClick();
                boolean isFav = getNewsCursor().getArray().get(newsPager.getCurrentItem()).isFav;
                // Flips the flag locally by setting fav to null or empty, so checkFav updates the
                // button before the server answers.
                getNewsCursor().getArray().get(newsPager.getCurrentItem()).fav = isFav ? null : "";
                checkFav(newsPager.getCurrentItem());
                ApiService.connection.addFavouriteNews(getNewsCursor().getArray().get(newsPager.getCurrentItem()).id,
                        context, new GetNewsListener() {
                            @Override
                            public void onResponseSuccess(List<News> response) {
                                if (response.size() > 0) {
                                    News favNews = response.get(0);
                                    for (int i = 0; i < getNewsCursor().getArray().size(); i++) {
                                        // The server copy replaces each entry with that id,
                                        // refreshing its fav field and the button.
                                        if (getNewsCursor().getArray().get(i).id == favNews.id) {
                                            getNewsCursor().getArray().set(i, favNews);
                                            checkFav(i);
                                        }
                                    }

                                }
                            }

                            @Override
                            public void onResponseError(String msg) {

                            }

                            @Override
                            public void onResponseFailure(Throwable throwable) {

                            }
                        });

                break;
        }

    }

    /**
     * Reveal centre is the middle of the clicked view in its parent's coordinates; example: left
     * 100, right 148, top 0, bottom 48, width and height 48 give cx 124, cy 24 and radius
     * hypot(124, 24), about 126.3.
     */
    private void handleFontSizeDialog(View view) {
        int cx = (view.getLeft() + view.getRight()) / 2;
        int cy = (view.getTop() + view.getBottom()) / 2;
        float finalRadius = (float) Math.hypot(Math.max(cx, view.getWidth() - cx), Math.max(cy,
                view.getHeight() - cy));
        SupportAnimator anim;
        // The same button opens and closes the card: GONE grows the reveal from 0, otherwise it
        // shrinks to 0 and hides at the end.
        if (fontSizeDialog.getVisibility() == View.GONE) {
            hideAfterAnimation = false;
            isDialogShown = true;
            anim = ViewAnimationUtils.createCircularReveal(fontSizeCard, cx, cy, 0, finalRadius);
        } else {
            isDialogShown = false;
            hideAfterAnimation = true;
            anim = ViewAnimationUtils.createCircularReveal(fontSizeCard, cx, cy, finalRadius, 0);
        }

        anim.addListener(new SupportAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart() {
                // The card must be visible from the start of either animation, or the opening
                // reveal would not be seen.
                fontSizeDialog.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd() {
                if (hideAfterAnimation)
                    fontSizeDialog.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel() {

            }

            @Override
            public void onAnimationRepeat() {

            }
        });
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(200);
        anim.start();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions, @android.support.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded with the current page index so the visible fragment can handle it; 0 is used
        // when the pager is gone.
        if (adapter != null)
            adapter.onRequestPermissionsResult((newsPager == null ? 0 : newsPager.getCurrentItem()), requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (adapter != null)
            adapter.onActivityResult((newsPager == null ? 0 : newsPager.getCurrentItem()), requestCode, resultCode, data);
    }

    /**
     * Scroller that gives every scroll the same duration, installed into the pager by
     * showPagerCase.
     */
    private class FixedSpeedScroller extends Scroller {

        /**
         * Duration in milliseconds for every scroll this scroller starts.
         */
        private int mDuration = 1500;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }


        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }


}
