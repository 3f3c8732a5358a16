/*
 * Shows a sticky-header list of feed providers, fetched through ApiService either for one provider
 * group or for a keyword search across "all", with this fragment as the response listener. Views
 * are set up only once both onStart has run and the visible hint is true. At that point setupViews
 * wraps the shared array in a new adapter and calls loadData, which either sends a request or
 * shows an error panel. The response callbacks stop the refresh spinner, then either refill the
 * array in place or show a no-data panel through handleError. setKeywords and the swipe gesture
 * both re-enter loadData.
 */
package com.obsato.khabar.ui.fragment.resources;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsato.khabar.R;
import com.obsato.khabar.api.ApiService;
import com.obsato.khabar.config.Config;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.database.DBModel;
import com.obsato.khabar.enums.ErrorType;
import com.obsato.khabar.listener.GetFeedsProvidersListener;
import com.obsato.khabar.model.ProviderFeed;
import com.obsato.khabar.model.ProviderGroup;
import com.obsato.khabar.ui.adapter.resources.SubResAdapter;

import java.util.LinkedList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FragmentSubResources extends Fragment implements View.OnClickListener, Toolbar.OnMenuItemClickListener, GetFeedsProvidersListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.material_listview)
    StickyListHeadersListView listView;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.error_view)
    View errorView;
    @BindView(R.id.error_img)
    ImageView errorImg;
    @BindView(R.id.error_txt)
    AppCompatTextView errorTxt;
    @BindView(R.id.error_btn)
    AppCompatButton errorBtn;


    private Bundle savedInstanceState;
    /**
     * The same list instance is handed to every adapter built in setupViews, and responses refill
     * it in place before notifyArray, so assigning a new list here would leave the adapter showing
     * the old one.
     */
    private List<ProviderFeed> array = new LinkedList<>();
    /**
     * isStarted and isViewShown together gate setupViews, so the bound views exist before they are
     * touched.
     */
    private boolean isViewShown = false, isStarted = false, isDataLoaded = false;
    Context context;
    private SubResAdapter adapter;
    private ProviderGroup providerGroup;
    /**
     * Starts empty, so with no provider group the first loadData shows the ENTER_KEYWORDS panel
     * instead of sending a request.
     */
    private String keyWords = "";
    private ErrorType errorType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The host activity, captured here, is the context used later by the adapter, the network
        // check and the API call.
        context = getActivity();
        return inflater.inflate(R.layout.fragment_sub_resources, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        this.savedInstanceState = savedInstanceState;

        // Marks the fragment visible itself, so the following onStart finds both flags set and
        // builds the views even if the host never sets the hint; if the fragment is already
        // started, setup runs right here.
        setUserVisibleHint(true);

    }

    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;

        // isStarted was just set, so only isViewShown decides whether setup happens.
        if (isStarted && isViewShown) {
            setupViews();

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isViewShown = isVisibleToUser;
        // A host may set the hint before the view is created; isStarted is still false then, so no
        // unbound view is touched.
        if (isStarted && isViewShown) {
            setupViews();
        }
    }

    /**
     * May run on every later onStart, each time building a fresh adapter over the same array and
     * reloading.
     */
    private void setupViews() {
        ConfigFonts.changeTextViewFont(errorBtn);
        ConfigFonts.changeTextViewFont(errorTxt);

        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(this);


        adapter = new SubResAdapter(context, array);
        listView.setAdapter(adapter);

        loadData();
    }

    private void loadData() {
        // When offline, the error is shown without a request, and the refresh spinner stops.
        if (!Config.isNetworkAvailable(context)) {
            handleError(ErrorType.INTERNET);
            refreshLayout.setRefreshing(false);
            return;
        }

        // Hides any earlier error panel before a request goes out.
        handleError(ErrorType.NONE);


        // Keywords are trimmed only for this test: a blank string such as "  " with no group falls
        // through to ENTER_KEYWORDS, while a set group sends its groupid even when the keywords
        // are empty.
        if (providerGroup == null && !keyWords.trim().isEmpty()) {
            ApiService.connection.loadRssFeedsProviders(context, "all", keyWords, this);
        } else if (providerGroup != null) {
            ApiService.connection.loadRssFeedsProviders(context, providerGroup.groupid, keyWords, this);
        } else {
            refreshLayout.setRefreshing(false);
            handleError(ErrorType.ENTER_KEYWORDS);

        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * Read only by loadData, so a group set after the views are built takes effect at the next
     * refresh or keyword change.
     */
    public void setProviderGroup(ProviderGroup providerGroup) {
        this.providerGroup = providerGroup;
    }

    @Override
    public void onResponseSuccess(List<ProviderFeed> feeds) {
        Log.i("CAT_RSS_TAG", "onResponseSuccess");
        refreshLayout.setRefreshing(false);
        // An empty result leaves the previous array contents in place and only shows the no-data
        // panel over them.
        if (feeds.size() > 0) {
            handleError(ErrorType.NONE);

            array.clear();
            array.addAll(feeds);


        } else {
            // With no group set, an empty search result also clears the resources table through
            // DBModel.
            if (providerGroup == null) {
                DBModel.connection.clearDataFromResourcesTable(context);
            }
            handleError(ErrorType.NO_DATA);
        }
        // Runs in both branches, so the adapter must already exist, meaning setupViews has run.
        adapter.notifyArray();
    }

    @Override
    public void onResponseFailure(Throwable t) {
        Log.i("CAT_RSS_TAG", "onResponseFailure");

        refreshLayout.setRefreshing(false);
        // A thrown failure shows the same no-data panel as an empty result and offers no retry
        // button.
        handleError(ErrorType.NO_DATA);

    }

    @Override
    public void onResponseError(String message) {
        Log.i("CAT_RSS_TAG", "onResponseError");
        refreshLayout.setRefreshing(false);
        handleError(ErrorType.NO_DATA);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Uses refreshLayout directly, so this must only be called after the views are bound; the
     * cleared array reaches the list only when the next response calls notifyArray.
     */
    public void setKeywords(String keyWords) {
        this.keyWords = keyWords;
        array.clear();
        refreshLayout.setRefreshing(true);
        loadData();
    }
    /**
     * Stores the state and switches the single error panel; only INTERNET shows the button, and
     * every other case hides it or hides the whole panel.
     */
    private void handleError(ErrorType type) {
        errorType = type;

        switch (type) {
            case NONE:
                this.errorView.setVisibility(View.GONE);
                break;
            case INTERNET:
                this.errorView.setVisibility(View.VISIBLE);
                this.errorTxt.setText(R.string.internet_error);
                this.errorImg.setImageResource(R.mipmap.ic_internet_error);
                this.errorBtn.setVisibility(View.VISIBLE);
                this.errorBtn.setText(R.string.try_again);
                // Re-attached each time the offline panel is shown; pressing it re-runs the
                // network check in loadData.
                this.errorBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
                break;
            case NO_DATA:
                this.errorView.setVisibility(View.VISIBLE);
                this.errorTxt.setText(R.string.search_error_no_feeds_data);
                this.errorImg.setImageResource(R.mipmap.ic_no_resources);
                this.errorBtn.setVisibility(View.GONE);
                break;
            case ENTER_KEYWORDS:
                this.errorView.setVisibility(View.VISIBLE);
                this.errorImg.setImageResource(R.mipmap.ic_search);
                this.errorTxt.setText(R.string.search_enter_keyword);
                this.errorBtn.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

}
