/*
 * Shows one kind of news list held in the NewsCursor from getNewsCursor(), loading it lazily once
 * the fragment has been both started and made visible. getData builds a NewsAdapter wrapped in an
 * EndlessRecyclerViewAdapter, whose load-more callback calls loadData; loadData hands each request
 * to the cursor with this fragment as GetNewsListener. The onResponse callbacks then update the
 * cursor's list, its firstNewsDate and lastNewsDate paging bounds, and the error view.
 * Pull-to-refresh and the popup bubble both request NEW items. internetReceiver asks the cursor to
 * check for new items, and the count comes back through setOnNewNewsFound.
 */
package com.obsato.khabar.ui.fragment.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsato.khabar.R;
import com.obsato.khabar.api.ApiService;
import com.obsato.khabar.config.Config;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.enums.ErrorType;
import com.obsato.khabar.listener.GetLoginDataListener;
import com.obsato.khabar.listener.GetNewsListener;
import com.obsato.khabar.listener.OnDialogDismiss;
import com.obsato.khabar.listener.OnNewNewsFound;
import com.obsato.khabar.model.News;
import com.obsato.khabar.model.NewsCursor;
import com.obsato.khabar.model.Profile;
import com.obsato.khabar.ui.adapter.details.SimilarPostsAdapter;
import com.obsato.khabar.ui.adapter.home.NewsAdapter;
import com.obsato.khabar.ui.custom.alerter.Alerter;
import com.obsato.khabar.ui.custom.materialPrompt.MaterialTapTargetPrompt;
import com.obsato.khabar.ui.custom.popup.PopupBubble;
import com.obsato.khabar.ui.custom.recyclerview.SpeedyRecyclerView;
import com.irozon.library.HideKey;
import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own news callback, pull-to-refresh listener and new-item listener, so every network
 * result for the cursor flows back into the methods below.
 */
public class FragmentNewsPosts extends FragmentBaseNewsPosts implements GetNewsListener, SwipeRefreshLayout.OnRefreshListener
        , OnNewNewsFound {

    @BindView(R.id.error_txt)
    AppCompatTextView errorTxt;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.material_listview)
    SpeedyRecyclerView listView;
    @BindView(R.id.popup)
    PopupBubble popupBubble;
    @BindView(R.id.error_view)
    View errorView;
    @BindView(R.id.error_btn)
    AppCompatButton errorBtn;
    @BindView(R.id.error_img)
    ImageView errorImg;
    private MaterialTapTargetPrompt providerCaseView;
    /**
     * Set to true on the first visible hint and never reset, so once shown the fragment still
     * counts as shown after being hidden.
     */
    private boolean isViewShown = false;
    /**
     * Set in onStart and never cleared in onStop; together with isViewShown it gates the first
     * getData call.
     */
    private boolean isStarted = false;
    /**
     * Set at the start of getData, so the adapter is built at most once per instance even though
     * onStart and setUserVisibleHint can both call getData.
     */
    private boolean isDataLoaded = false;
    private Context context;
    private View parentView;
    /**
     * Kept from onViewCreated until getData, which restores from it instead of building a fresh
     * adapter when it is non-null.
     */
    private Bundle savedInstanceState;
    private NewsAdapter adapter;
    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;
    private boolean showCase = true;
    /**
     * Set in onDestroy; onResponseSuccess, onResponseFailure and setOnNewNewsFound return early
     * when it is true, so late responses do not touch the views.
     */
    boolean destroy = false;
    /**
     * Saved and restored under the "padding" key; when false, setupAdapter zeroes the list's
     * padding before attaching the adapter.
     */
    private boolean padding = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later methods use this context, including receiver registration in onStart, so onStart
        // relies on onCreateView having run first.
        context = getActivity();
        parentView = inflater.inflate(R.layout.fragment_news_posts, container, false);
        return (parentView);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        parentView = view;
        this.savedInstanceState = savedInstanceState;
        ButterKnife.bind(this, parentView);
        HideKey.initialize(context, view);
        setupViews();
    }

    private void setupViews() {
        // Hiding with animation turned off and then turning it back on makes the bubble start
        // hidden with no visible transition, while later show and hide calls animate.
        popupBubble.withAnimation(false);
        popupBubble.hide();
        popupBubble.withAnimation(true);
        // For a default language code containing "ar", the whole view is mirrored by a 180 degree
        // Y rotation, except for the feed, group and favourites kinds.
        if (Locale.getDefault().getLanguage().contains("ar") && getNewsCursor().newsType != NewsCursor.NewsType.FEED_NEWS &&
                getNewsCursor().newsType != NewsCursor.NewsType.GROUP_NEWS && getNewsCursor().newsType != NewsCursor.NewsType.FAVOURATES) {
            this.parentView.setRotationY(180);
        }
        ConfigFonts.changeTextViewFont(errorBtn);
        ConfigFonts.changeTextViewFont(errorTxt);
        checkScreenSize();
    }

    private void checkScreenSize() {
        // The size class comes from masking screenLayout. Large screens get a two-column staggered
        // grid only in landscape, xlarge screens always get two columns, and every other size gets
        // a single vertical list.
        switch (context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                // on a large screen device ...
                if (Config.isLandscape(context))
                    listView.setLayoutManager(new StaggeredGridLayoutManager(2,
                            StaggeredGridLayoutManager.VERTICAL));
                else {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context
                            , LinearLayoutManager.VERTICAL, false);
                    listView.setLayoutManager(layoutManager);
                }
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                listView.setLayoutManager(new StaggeredGridLayoutManager(2,
                        StaggeredGridLayoutManager.VERTICAL));
                break;
            default:
                LinearLayoutManager layoutManager = new LinearLayoutManager(context
                        , LinearLayoutManager.VERTICAL, false);
                listView.setLayoutManager(layoutManager);
                break;
        }
    }


    private void getData() {
        // Setting the flag before any work means a second trigger during setup does not run
        // setupAdapter again.
        isDataLoaded = true;
        if (savedInstanceState == null) {
            setupAdapter();
        } else
            getSavedData(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isViewShown = true;
        }
        // Data loads only when onStart has also run; otherwise onStart makes the same check and
        // calls getData itself.
        if (isStarted && isViewShown && !isDataLoaded) {
            getData();
        }
    }

    @Override
    protected void getSavedData(@NonNull Bundle savedInstanceState) {
        super.getSavedData(savedInstanceState);
        // Bundle.getBoolean returns false when the key is absent. If no adapter exists yet, it is
        // built and the list scrolls to the lastVisiblePosition stored by onSaveInstanceState;
        // otherwise the existing adapter is only refreshed.
        padding = savedInstanceState.getBoolean("padding");
        if (adapter == null) {
            setupAdapter();
            listView.scrollToPosition(getNewsCursor().lastVisiblePosition);
        } else
            adapter.notifyNewsAdapter();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // For a staggered grid, the array is sized to the span count and the first column's
        // position is used. A linear list reports a single position.
        int firstVisiblePosition = 0;
        if (listView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            int[] firstVisibleItems = new
                    int[((StaggeredGridLayoutManager) listView.getLayoutManager()).getSpanCount()];
            ((StaggeredGridLayoutManager) listView.getLayoutManager()).findFirstVisibleItemPositions(firstVisibleItems);
            firstVisiblePosition = firstVisibleItems[0];

        } else if (listView.getLayoutManager() instanceof LinearLayoutManager) {
            firstVisiblePosition = ((LinearLayoutManager) listView.getLayoutManager())
                    .findFirstVisibleItemPosition();

        }
        // Only positive positions are stored, so a list at the top (0), or an empty one, keeps the
        // previously saved value.
        if (firstVisiblePosition > 0)
            getNewsCursor().lastVisiblePosition = firstVisiblePosition;
        // The cursor is saved whole under "newsCursor", so its list, paging dates and scroll
        // position survive recreation alongside padding.
        outState.putParcelable("newsCursor", getNewsCursor());
        outState.putBoolean("padding", padding);
    }

    private void setupAdapter() {
        popupBubble.updateTypeFace(ConfigFonts.getFontFromAssets(context));
        popupBubble.hide();
        // Tapping the bubble runs the same NEW refresh as a pull gesture, then hides and
        // deactivates the bubble and shows the spinner while the load runs.
        popupBubble.setPopupBubbleListener(view -> {
            onRefresh();
            popupBubble.hide();
            popupBubble.deactivate();
            refreshLayout.setRefreshing(true);
        });
        popupBubble.setRecyclerView(listView);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);
        refreshLayout.setOnRefreshListener(this);
        // The adapter is built over the list returned by the cursor's getArray(). Later changes to
        // that list become visible through notifyNewsAdapter calls.
        adapter = new NewsAdapter(this, getNewsCursor().getArray(), getNewsCursor().withProviderClick, false);

        adapter.setHasStableIds(true);
        // Load-more picks its direction from lastNewsDate: -1 means no page has arrived yet, so
        // RECENT is requested; any other value continues OLD from that date.
        endlessRecyclerViewAdapter = new EndlessRecyclerViewAdapter(context, adapter,
                () -> loadData((getNewsCursor().lastNewsDate == -1) ? ApiService.NewsType.RECENT : ApiService.NewsType.OLD),
                R.layout.loading_view, true);
        if (!padding)
                listView.setPadding(0, 0, 0, 0);
        listView.setAdapter(endlessRecyclerViewAdapter);
        // Passing canLoadMore tells the endless wrapper whether to keep showing its loading row at
        // the end.
        endlessRecyclerViewAdapter.onDataReady(getNewsCursor().canLoadMore);
        handleLoading();
    }

    private void handleLoading() {
        // A search kind with blank keywords shows the enter-keywords prompt instead of loading. A
        // restored, non-empty adapter triggers no load at all.
        if (getNewsCursor().keyWords.trim().isEmpty() && (getNewsCursor().newsType == NewsCursor.NewsType.SEARCH_ALL_RESOURCES ||
                getNewsCursor().newsType == NewsCursor.NewsType.SEARCH_MY_RESOURCES || getNewsCursor().newsType == NewsCursor.NewsType.SEARCH_VIDEOS)) {
            refreshLayout.setRefreshing(false);
            handleError(ErrorType.ENTER_KEYWORDS);
        } else if (adapter.getItemCount() == 0) {
            // With an empty list, the spinner starts at once and the first request follows after a
            // 1000 ms delay.
            refreshLayout.setRefreshing(true);
            new Handler().postDelayed(() ->
                    loadData((getNewsCursor().lastNewsDate == -1) ? ApiService.NewsType.RECENT : ApiService.NewsType.OLD), 1000);
        }
    }

    public void loadData(ApiService.NewsType newsType) {
        // This repeats the blank-search guard from handleLoading, because load-more, retry and
        // refresh also reach this method. A normal load first clears any error view.
        if (getNewsCursor().keyWords.trim().isEmpty() && (getNewsCursor().newsType == NewsCursor.NewsType.SEARCH_ALL_RESOURCES ||
                getNewsCursor().newsType == NewsCursor.NewsType.SEARCH_MY_RESOURCES || getNewsCursor().newsType == NewsCursor.NewsType.SEARCH_VIDEOS)) {
            refreshLayout.setRefreshing(false);
            handleError(ErrorType.ENTER_KEYWORDS);
            return;
        } else {
            handleError(ErrorType.NONE);
        }
        // The requested type is stored before any early return, and again once a refresh falls
        // back to RECENT, so onResponseSuccess reads the direction of the latest request.
        getNewsCursor().type = newsType;
        // -100 marks that the oldest page has been reached, so only NEW requests continue. For
        // example, once the last page has arrived, a load-more asking OLD returns here.
        if (getNewsCursor().lastNewsDate == -100 && newsType != ApiService.NewsType.NEW)
            return;

        // firstNewsDate stays 0 until an item has arrived, so a NEW refresh on an empty list
        // becomes a RECENT first-page load.
        if (newsType == ApiService.NewsType.NEW && getNewsCursor().firstNewsDate == 0)
            newsType = ApiService.NewsType.RECENT;
        getNewsCursor().type = newsType;
        if (Config.isNetworkAvailable(context)) {
            // The spinner is shown only for an empty list or a NEW refresh; load-more requests
            // rely on the endless wrapper's loading row instead.
            if (getNewsCursor().getArray().size() == 0 || newsType == ApiService.NewsType.NEW)
                refreshLayout.setRefreshing(true);
            getNewsCursor().loadData(getContext(), newsType, this);

        } else {
            // Offline with nothing listed shows the internet error and its retry button. With
            // items already listed, only the spinner is stopped.
            if (getNewsCursor().getArray().size() == 0) {
                refreshLayout.setRefreshing(false);
                handleError(ErrorType.INTERNET);
            } else {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onResponseSuccess(List<News> newsList) {
        if (destroy)
            return;
        refreshLayout.setRefreshing(false);

        // lastNewsDate is still -1 only for a first-page load, for example after setKeyWords reset
        // it, so the old entries are dropped before the response is added.
        if (getNewsCursor().lastNewsDate == -1)
            getNewsCursor().getArray().clear();
        if (newsList != null && newsList.size() > 0) {
            handleError(ErrorType.NONE);
            // NEW results go through addArray(true, ...) and leave lastNewsDate and canLoadMore
            // untouched, so OLD paging continues from where it was.
            if (getNewsCursor().type == ApiService.NewsType.NEW)
                getNewsCursor().addArray(true, newsList);
            else {
                // The last item's timestamp becomes the next OLD bound. If it equals the current
                // bound, paging stops and lastNewsDate becomes -100. For example, bound 1500 with
                // a page ending at 1200 gives bound 1200, while a page ending at 1500 gives -100.
                long lastNewsDate = newsList.get(newsList.size() - 1).datetimestamp;
                getNewsCursor().canLoadMore = (lastNewsDate != getNewsCursor().lastNewsDate);
                getNewsCursor().lastNewsDate = (getNewsCursor().canLoadMore) ? lastNewsDate : -100;
                getNewsCursor().addArray(false, newsList);
            }
            // Index 0 holds the value that loadData checks to decide whether NEW can be requested
            // or must fall back to RECENT.
            getNewsCursor().firstNewsDate = getNewsCursor().getArray().get(0).datetimestamp;
            if (endlessRecyclerViewAdapter != null)
                endlessRecyclerViewAdapter.onDataReady(getNewsCursor().canLoadMore);
        } else {
            // An empty response shows NO_DATA only when nothing is listed; otherwise a snackbar is
            // shown for NEW or OLD, and RECENT shows nothing. Any type other than NEW then turns
            // off the endless loading row.
            if (getNewsCursor().getArray().size() == 0)
                handleError(ErrorType.NO_DATA);
            else
                if (getNewsCursor().type == ApiService.NewsType.NEW)
                    Snackbar.make(listView, getString(R.string.no_new_stories), Snackbar.LENGTH_LONG).show();
                else if (getNewsCursor().type == ApiService.NewsType.OLD)
                    Snackbar.make(listView, getString(R.string.no_more_stories), Snackbar.LENGTH_LONG).show();
            if (endlessRecyclerViewAdapter != null && getNewsCursor().type != ApiService.NewsType.NEW)
                endlessRecyclerViewAdapter.onDataReady(false);

        }
        Log.i("ID_CHECKER", "lastNewsDate : " + getNewsCursor().lastNewsDate);
        Log.i("ID_CHECKER", "firstNewsDate : " + getNewsCursor().firstNewsDate);
        if (adapter != null)
            adapter.notifyNewsAdapter();
    }

    @Override
    public void onResponseFailure(Throwable throwable) {
        if (destroy)
            return;
        // The endless wrapper is reset with the current canLoadMore, so load-more can fire again
        // after a failure. The error view appears only when the list is empty.
        refreshLayout.setRefreshing(false);
        if (endlessRecyclerViewAdapter != null)
            endlessRecyclerViewAdapter.onDataReady(getNewsCursor().canLoadMore);
        if (getNewsCursor().getArray().size() == 0) {
            handleError(ErrorType.INTERNET);
        }
    }

    @Override
    public void onResponseError(String message) {
        // Only "Invalid_Access_Token" is handled further; any other message just stops the
        // spinner.
        refreshLayout.setRefreshing(false);
        // An expired token triggers a re-login. On a valid profile, the credentials are stored and
        // the same load is retried. A profile without an id, or a failed re-login, is treated as a
        // failure.
        if (message.equals("Invalid_Access_Token")) {
            ApiService.connection.reLogin(context, new GetLoginDataListener() {
                @Override
                public void onResponseSuccess(Profile profile) {
                    if (profile != null && profile.id != null && !profile.id.trim().isEmpty()) {
                        ConfigPreference preference = ConfigPreference.open(context);
                        preference.setUserEmail(profile.email);
                        preference.setProfileLink(profile.profilelink);
                        preference.setAccessToken(profile.accesstoken);
                        preference.setUserName(profile.username);
                        preference.setUserId(profile.id);
                        // The retry uses the same RECENT-or-OLD direction rule as load-more.
                        loadData((getNewsCursor().lastNewsDate == -1) ? ApiService.NewsType.RECENT : ApiService.NewsType.OLD);
                    } else {
                        FragmentNewsPosts.this.onResponseFailure(new Throwable("Server Error"));
                    }
                }

                @Override
                public void onResponseFailure(Throwable throwable) {
                    FragmentNewsPosts.this.onResponseFailure(throwable);
                }

                @Override
                public void onResponseError(String message) {

                }
            });
        }
    }

    @Override
    public void setOnNewNewsFound(int numberOfNewNews) {
        if (destroy)
            return;
        if (numberOfNewNews > 0) {
            popupBubble.updateText(String.valueOf(numberOfNewNews).concat("  ")
                    .concat(getString(R.string.new_stories)));
            popupBubble.activate();
            popupBubble.show();
        }

    }

    @Override
    public void onRefresh() {
        // For a blank search, only the pull spinner is stopped. Otherwise the bubble is cleared,
        // because the NEW load that follows will bring in the items it announced.
        if (getNewsCursor().keyWords.trim().isEmpty() && (getNewsCursor().newsType == NewsCursor.NewsType.SEARCH_ALL_RESOURCES ||
                getNewsCursor().newsType == NewsCursor.NewsType.SEARCH_MY_RESOURCES || getNewsCursor().newsType == NewsCursor.NewsType.SEARCH_VIDEOS)) {
            refreshLayout.setRefreshing(false);
        } else {
            popupBubble.hide();
            popupBubble.deactivate();
            loadData(ApiService.NewsType.NEW);
        }
    }


    private void handleError(ErrorType type) {
        // The chosen type is also recorded on the cursor's errorType before the views change.
        getNewsCursor().errorType = type;
        switch (type) {
            case NONE:
                errorView.setVisibility(View.GONE);
                break;

            case NO_DATA:
                errorView.setVisibility(View.VISIBLE);
                // The NO_DATA image and text depend on the list kind: video kinds, favourites, or
                // news with a separate search message. The retry button is hidden in every NO_DATA
                // case.
                if (getNewsCursor().newsType == NewsCursor.NewsType.SEARCH_VIDEOS ||
                        getNewsCursor().newsType == NewsCursor.NewsType.POPULAR_VIDEOS) {
                    errorImg.setImageResource(R.mipmap.ic_no_videos);
                    errorTxt.setText((getNewsCursor().newsType == NewsCursor.NewsType.SEARCH_VIDEOS) ?
                            R.string.search_error_no_videos : R.string.no_videos_data);
                } else if (getNewsCursor().newsType == NewsCursor.NewsType.FAVOURATES) {
                    errorImg.setImageResource(R.mipmap.ic_no_fav);
                    errorTxt.setText(R.string.fav_error);
                }else {
                    errorImg.setImageResource(R.mipmap.ic_no_news);
                    errorTxt.setText((getNewsCursor().newsType == NewsCursor.NewsType.SEARCH_ALL_RESOURCES ||
                            getNewsCursor().newsType == NewsCursor.NewsType.SEARCH_MY_RESOURCES) ?
                            R.string.search_error_no_data : R.string.no_news_data);
                }
                errorBtn.setVisibility(View.GONE);
                break;

            case INTERNET:
                errorView.setVisibility(View.VISIBLE);
                errorTxt.setText(R.string.internet_error);
                errorImg.setImageResource(R.mipmap.ic_internet_error);
                errorBtn.setVisibility(View.VISIBLE);
                // Retry reloads with the same RECENT-or-OLD rule as load-more, so it restarts
                // either a first page or the next older page.
                errorBtn.setOnClickListener(view ->
                        loadData((getNewsCursor().lastNewsDate == -1) ? ApiService.NewsType.RECENT : ApiService.NewsType.OLD));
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
     * Turning the prompt off also finishes any prompt already showing. showProviderCase checks the
     * flag before creating a new one.
     */
    public void showingCase(boolean allow) {
        this.showCase = allow;
        if (providerCaseView != null)
            providerCaseView.finish();
    }

    public void showProviderCase() {
        // Runs only with more than three items and after a 500 ms delay, so the list is laid out.
        // It anchors the prompt on the provider area of the first completely visible item, taking
        // the last column's entry for a grid.
        if (adapter != null && adapter.getItemCount() > 3 && showCase) {
            listView.postDelayed(() -> {
                int[] firstVisibleItemPositions = null;
                if (listView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    firstVisibleItemPositions = new
                            int[((StaggeredGridLayoutManager) listView.getLayoutManager()).getSpanCount()];
                    ((StaggeredGridLayoutManager) listView.getLayoutManager()).findFirstCompletelyVisibleItemPositions(firstVisibleItemPositions);
                } else if (listView.getLayoutManager() instanceof LinearLayoutManager) {
                    firstVisibleItemPositions = new int[1];
                    firstVisibleItemPositions[firstVisibleItemPositions.length - 1] = ((LinearLayoutManager) listView.getLayoutManager())
                            .findFirstCompletelyVisibleItemPosition();
                }

                if (firstVisibleItemPositions != null && firstVisibleItemPositions.length > 0) {
                    int pos = firstVisibleItemPositions[firstVisibleItemPositions.length - 1];
                    // The completely-visible lookup can return -1 when no item is fully shown, so
                    // negative or out-of-range positions skip the prompt.
                    if (adapter.getWithAdsArray().size() > pos && pos >= 0) {
                        RecyclerView.ViewHolder viewHolder = listView.findViewHolderForAdapterPosition(pos);
                        String providerName = adapter.getWithAdsArray().get(pos).feedtitle;
                        if (viewHolder instanceof NewsAdapter.NewsHolder) {
                            LinearLayout providerLayout = ((NewsAdapter.NewsHolder) viewHolder).providerLayout;
                            providerCaseView = Config.showCase(getActivity(), providerLayout,
                                    providerName,
                                    getString(R.string.provider_layout_case_desc).concat("  ").concat(providerName),
                                    false,
                                    new OnDialogDismiss() {
                                        @Override
                                        public void setOnDialogDismiss() {
                                            // Dismissing the prompt stores the provider-layout
                                            // flag in preferences.
                                            ConfigPreference.open(context).setCaseProviderLayout(true);
                                        }

                                    });
                        }

                    }
                }

            }, 500);
        }
    }

    private void loadRateApp() {
        // The rating alert appears only when preferences allow it and the counter exceeds 40. The
        // counter is then reset to 0, so the count starts over.
        if (ConfigPreference.open(context).canShowRateApp() && ConfigPreference.open(context).getCounterRateApp() > 40) {
            rateApp();
            ConfigPreference.open(context).setCounterRateApp(0);
        }
    }

    private void rateApp() {
        // A detached fragment has no context, so the alert is skipped.
        if (context == null)
            return;
        Alerter.create(getActivity())
                .setIcon(ContextCompat.getDrawable(context, R.mipmap.ic_fav))
                .setText(R.string.rate_desc)
                .setTextTypeface(ConfigFonts.getFontFromAssets(context))
                .setTextColor(R.color.white)
                .enableInfiniteDuration(true)
                .setContentGravity(Gravity.START)
                .setPositiveButtonTypeface(ConfigFonts.getFontFromAssets(context))
                .setPositiveButton(getString(R.string.rate_now), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "Rate now" opens the rating via Config.rateApp and turns the show-rate
                        // preference off; "later" only hides the alert and leaves that preference
                        // unchanged.
                        Config.rateApp(context);
                        ConfigPreference.open(context).setShowRateDialog(false);
                        if (Alerter.isShowing())
                            Alerter.hide();
                    }
                })
                .setNegativeButtonTypeface(ConfigFonts.getFontFromAssets(context))
                .setNegativeButton(getString(R.string.later), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Alerter.isShowing())
                            Alerter.hide();
                    }
                }).setBackgroundColorRes(R.color.rate_background).show();
    }

    public boolean canExitApp() {
        // When the list has items, the first visible position is logged for the current layout
        // manager; the method returns true in every case.
        if (endlessRecyclerViewAdapter != null && endlessRecyclerViewAdapter.getItemCount() != 0) {
            int firstVisibleItemPositions[] = new int[1];
            if (listView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                firstVisibleItemPositions = new
                        int[((StaggeredGridLayoutManager) listView.getLayoutManager()).getSpanCount()];
                ((StaggeredGridLayoutManager) listView.getLayoutManager()).findFirstVisibleItemPositions(firstVisibleItemPositions);
                Log.i("Provider_tag", "Grid pos : " + firstVisibleItemPositions[firstVisibleItemPositions.length - 1]);
            } else if (listView.getLayoutManager() instanceof LinearLayoutManager) {
                firstVisibleItemPositions[firstVisibleItemPositions.length - 1] = ((LinearLayoutManager) listView.getLayoutManager())
                        .findFirstVisibleItemPosition();
                Log.i("Provider_tag", "Linear pos : " + firstVisibleItemPositions[firstVisibleItemPositions.length - 1]);
            }

        }
        return true;
    }

    public void onBackClick() {
        // Scrolls smoothly to the top and then runs the same refresh as a pull gesture.
        listView.smoothScrollToPosition(0);
        onRefresh();
    }

    public void setNewsType(NewsCursor.NewsType newsType) {
        // Both setters delegate to the cursor and do nothing when getNewsCursor() returns null.
        if (getNewsCursor() != null)
            getNewsCursor().setNewsType(newsType);
    }

    public void setWithProviderClick(boolean withProviderClick) {
        if (getNewsCursor() != null)
            getNewsCursor().setWithProviderClick(withProviderClick);

    }

    public void setGroupId(String groupId) {
        // Replaces any group filter with this single id. Except for the two sports kinds, it then
        // forces the visible hint, which loads data if onStart has already run.
        getNewsCursor().groups = new String[]{groupId};
        if (getNewsCursor().newsType != NewsCursor.NewsType.LOCAL_SPORTS &&
                getNewsCursor().newsType != NewsCursor.NewsType.INTERNATIONAL_SPORTS) {
            setUserVisibleHint(true);
        }
    }

    public void setFeedId(String feedId) {
        getNewsCursor().feedid = feedId;
        // Forcing the visible hint means setting a feed id alone can start the first load once the
        // fragment is started.
        setUserVisibleHint(true);
    }

    public void setKeyWords(String keyWords, String[] groups, int[] feeds, Date from, Date to) {
        Log.i("PerformSearchCheck", "it's oky in  FragmentNewsPosts : " + keyWords);
        // Feeds count as changed when exactly one side is null or the lengths differ; element
        // comparison follows for two non-null arrays.
        boolean allowFeedCheck = ((getNewsCursor().feeds != null && feeds != null && getNewsCursor().feeds.length != feeds.length) ||
                (getNewsCursor().feeds == null && feeds != null) || (getNewsCursor().feeds != null && feeds == null));

        boolean allowFeedCheckFound = false;
        boolean allowGroupCheckFound = false;
        if (getNewsCursor().feeds != null && feeds != null)
            for (int feed : getNewsCursor().feeds)
                for (int newFeed : feeds) {
                    // The flag is overwritten on each comparison and the inner loop stops at a
                    // match, so after both loops it holds the result for the last old feed: true
                    // only if that feed is absent from the new array. The group loop below works
                    // the same way.
                    allowFeedCheckFound = (newFeed != feed);
                    if (newFeed == feed)
                        break;
                }

        boolean allowGroupCheck = ((getNewsCursor().groups != null && groups != null && getNewsCursor().groups.length != groups.length) ||
                (getNewsCursor().groups == null && groups != null) || (getNewsCursor().groups != null && groups == null));
        if (getNewsCursor().groups != null && groups != null)
            for (String group : getNewsCursor().groups)
                for (String newGroup : groups) {
                    allowGroupCheckFound = (!newGroup.equals(group));
                    if (newGroup.equals(group))
                        break;
                }


        // A difference found by the loops wins; otherwise the null and length result stands.
        allowGroupCheck = (allowGroupCheckFound) ? allowGroupCheckFound : allowGroupCheck;
        allowFeedCheck = (allowFeedCheckFound) ? allowFeedCheckFound : allowFeedCheck;


        // Dates are compared by getTime(), and a null on only one side counts as a change.
        boolean allowFromCheck = ((getNewsCursor().from == null && from != null) || (getNewsCursor().from != null && from == null) ||
                (getNewsCursor().from != null && from != null && getNewsCursor().from.getTime() != from.getTime()));
        boolean allowToCheck = ((getNewsCursor().to == null && to != null) || (getNewsCursor().to != null && to == null) ||
                (getNewsCursor().to != null && to != null && getNewsCursor().to.getTime() != to.getTime()));
        // The new filters are stored whether or not anything changed, so the next request always
        // uses them.
        getNewsCursor().groups = groups;
        getNewsCursor().feeds = feeds;
        getNewsCursor().from = from;
        getNewsCursor().to = to;
        // Any change resets paging to a first page: the list is cleared, lastNewsDate goes to -1,
        // firstNewsDate to 0 and the scroll position to 0. The spinner is started only when the
        // list was already empty before the clear.
        if (!getNewsCursor().keyWords.equals(keyWords) || allowGroupCheck || allowFeedCheck || allowFromCheck || allowToCheck) {
            if (refreshLayout != null && getNewsCursor().getArray().size() == 0)
                refreshLayout.setRefreshing(true);
            getNewsCursor().keyWords = keyWords;
            getNewsCursor().getArray().clear();
            getNewsCursor().lastNewsDate = -1;
            getNewsCursor().firstNewsDate = 0;
            getNewsCursor().lastVisiblePosition = 0;
            if (endlessRecyclerViewAdapter != null)
                endlessRecyclerViewAdapter.notifyDataSetChanged();
            // A reload runs only when the fragment is both shown and started; lastNewsDate was
            // just set to -1, so this requests RECENT.
            if (isViewShown && isStarted)
                loadData((getNewsCursor().lastNewsDate == -1) ? ApiService.NewsType.RECENT : ApiService.NewsType.OLD);
        }
    }

    public void setPadding(boolean padding) {
        // Takes effect only when setupAdapter next runs, and is carried across recreation through
        // the saved state.
        this.padding = padding;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Request code 12 returns one News and its position. The list entry is replaced only
            // when the ids match. set returns the replaced object, whose counters are then
            // overwritten with the returned ones, so other references to it show the new counts.
            if (requestCode == 12) {
                Bundle bundle = data.getExtras();
                int position = bundle.getInt("position", 0);
                Parcelable parcelable = bundle.getParcelable("data");
                if (parcelable instanceof News) {
                    News returnedNews = (News) parcelable;
                    if (adapter.getWithAdsArray() != null && adapter.getWithAdsArray().size() > position &&
                            adapter.getWithAdsArray().get(position).id == returnedNews.id) {
                        News updatedNews = adapter.getWithAdsArray().set(position, returnedNews);
                        updatedNews.comments = returnedNews.comments;
                        updatedNews.like = returnedNews.like;
                        updatedNews.dislike = returnedNews.dislike;
                        updatedNews.views = returnedNews.views;
                        updatedNews.react = returnedNews.react;
                        adapter.notifyItemChanged(position);
                    }
                }
            } else if (requestCode == 11) {
                // Request code 11 updates an item inside a nested popular list: the holder is
                // found by holderPosition, and the matching id in its SimilarPostsAdapter is
                // replaced and redrawn.
                Bundle bundle = data.getExtras();
                int position = bundle.getInt("position", 0);
                int holderPosition = bundle.getInt("holderPosition", 0);
                Parcelable parcelable = bundle.getParcelable("data");
                if (parcelable instanceof News) {
                    News returnedNews = (News) parcelable;
                    RecyclerView.ViewHolder holder = adapter.getHolder(holderPosition);
                    if (holder != null && holder instanceof NewsAdapter.PopularHolder) {
                        NewsAdapter.PopularHolder popularHolder = (NewsAdapter.PopularHolder) holder;
                        if (popularHolder.popularList.getAdapter() instanceof SimilarPostsAdapter) {
                            SimilarPostsAdapter popularAdapter = (SimilarPostsAdapter) popularHolder.popularList.getAdapter();
                            for (int i = 0; i < popularAdapter.getArray().size(); i++) {
                                if (popularAdapter.getArray().get(i).id == returnedNews.id) {
                                    popularAdapter.getArray().set(i, returnedNews);
                                    popularAdapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                    }
                }
            } else if (requestCode == LOAD_DETAILS_CODE && adapter != null && adapter.getWithAdsArray()!=null) {
                Parcelable parcelable = data.getParcelableExtra("newsCursor");
                if (parcelable instanceof NewsCursor) {
                    NewsCursor newsCursor = (NewsCursor) parcelable;
                    // The cursor's list and scroll position are replaced with those of the cursor
                    // returned from the details screen, and the rate prompt may then appear.
                    getNewsCursor().getArray().clear();
                    getNewsCursor().addArray(false, newsCursor.getArray());
                    getNewsCursor().lastVisiblePosition = newsCursor.lastVisiblePosition;
                }
                if (adapter != null)
                    adapter.notifyNewsAdapter();
                loadRateApp();
                // lastVisiblePosition indexes the cursor's own list. The item at that index is
                // looked up by id in getWithAdsArray, and its index there is what gets scrolled to
                // and stored.
                if (getNewsCursor().getArray().size() > getNewsCursor().lastVisiblePosition && getNewsCursor().lastVisiblePosition >= 0 &&
                        adapter.getWithAdsArray()!=null) {
                    for (int i = 0; i < adapter.getWithAdsArray().size(); i++) {
                        if (adapter.getWithAdsArray().get(i) != null && adapter.getWithAdsArray().get(i).id
                                == getNewsCursor().getArray().get(getNewsCursor().lastVisiblePosition).id) {
                            listView.smoothScrollToPosition(i);
                            adapter.notifyItemChanged(i);
                            getNewsCursor().lastVisiblePosition = i;
                            break;
                        }
                    }

                }
            }

        }
    }

    @Override
    public void onDestroy() {
        // The flag is set before super.onDestroy, so callbacks arriving from then on are ignored.
        destroy = true;
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        // Covers the case where the visible hint arrived before the fragment started.
        if (isViewShown && isStarted && !isDataLoaded)
            getData();
        // Both receivers are registered on every start and unregistered in onStop, keeping each
        // registration paired within one start and stop cycle.
        context.registerReceiver(fontReceiver, new IntentFilter("com.fekracomputer.chnage.base_font.size"));
        context.registerReceiver(internetReceiver, new IntentFilter("com.fekracomputer.khabar.network.receiver"));

    }

    @Override
    public void onStop() {
        super.onStop();
        context.unregisterReceiver(fontReceiver);
        context.unregisterReceiver(internetReceiver);
    }

    private BroadcastReceiver fontReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A font-size broadcast only redraws the existing items; no data is reloaded.
            if (adapter != null)
                adapter.notifyNewsAdapter();

        }
    };
    BroadcastReceiver internetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "connected" extra defaults to true. Only the LATEST, POPULAR_VIDEOS and
            // POPULAR_READING kinds ask the cursor to check for new items, and the result returns
            // through setOnNewNewsFound.
            boolean connected = intent.getBooleanExtra("connected", true);
            if ((getNewsCursor().newsType == NewsCursor.NewsType.LATEST ||
                    getNewsCursor().newsType == NewsCursor.NewsType.POPULAR_VIDEOS ||
                    getNewsCursor().newsType == NewsCursor.NewsType.POPULAR_READING ) && connected) {
                getNewsCursor().checkNewNews(getContext(), FragmentNewsPosts.this);
            }

        }
    };

}
