/*
 * Lists the user's own feed providers in a sticky-header list and loads them the first time the
 * fragment is both started and visible. loadData checks the network, shows progress and calls the
 * API with this fragment as listener. A reply with rows appends them to the list the adapter wraps
 * and stores new providers in the local database; an empty reply or a failure switches to a shared
 * error panel. An invalid access token triggers a re-login, saves the new profile and loads again.
 * A delayed prompt highlights the edit button until the user dismisses it once.
 */
package com.obsato.khabar.ui.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsato.khabar.R;
import com.obsato.khabar.api.ApiService;
import com.obsato.khabar.config.Config;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.database.DBModel;
import com.obsato.khabar.enums.ErrorType;
import com.obsato.khabar.listener.GetFeedsProvidersListener;
import com.obsato.khabar.listener.GetLoginDataListener;
import com.obsato.khabar.listener.OnDialogDismiss;
import com.obsato.khabar.model.Profile;
import com.obsato.khabar.model.ProviderFeed;
import com.obsato.khabar.ui.activity.LoginActivity;
import com.obsato.khabar.ui.activity.ResourcesActivity;
import com.obsato.khabar.ui.activity.SearchActivity;
import com.obsato.khabar.ui.adapter.home.MyResourcesAdapter;
import com.obsato.khabar.ui.custom.alerter.Alerter;
import com.obsato.khabar.ui.custom.materialPrompt.MaterialTapTargetPrompt;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FragmentMyResources extends Fragment implements GetFeedsProvidersListener, View.OnClickListener {


    @BindView(R.id.list)
    StickyListHeadersListView listView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.search)
    AppCompatImageButton search;
    @BindView(R.id.edit)
    AppCompatImageButton edit;
    @BindView(R.id.progress)
    AVLoadingIndicatorView progress;
    @BindView(R.id.error_view)
    View errorView;
    @BindView(R.id.error_img)
    ImageView errorImg;
    @BindView(R.id.error_txt)
    AppCompatTextView errorTxt;
    @BindView(R.id.error_btn)
    AppCompatButton errorBtn;
    /**
     * The adapter wraps the same list object that replies are appended to, so notifyArray is how
     * new rows reach the screen.
     */
    private MyResourcesAdapter adapter;
    //list main
    private List<ProviderFeed> array = new LinkedList<>();
    Context context;
    private Bundle savedInstanceState;
    private View parent;
    /**
     * Mirrors the latest visibility hint; together with isStarted it gates the first load.
     */
    private boolean isViewShown = false;
    private boolean isStarted = false;
    /**
     * Set as the first step of setupViews, so setupViews runs at most once for each fragment
     * instance.
     */
    private boolean isDataLoaded = false;
    private ErrorType errorType;
    /**
     * Gate for the edit-button prompt, switched off through showingCase.
     */
    private boolean showingCases = true;
    /**
     * The prompt that showCase returns, kept so showingCase(false) can dismiss it; it stays null
     * until the prompt is shown.
     */
    private MaterialTapTargetPrompt editCaseView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        parent = inflater.inflate(R.layout.fragment_my_resources, container, false);
        return parent;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
        parent = view;

        this.savedInstanceState = savedInstanceState;

        // An Arabic default locale mirrors the page by turning the root view 180 degrees.
        if (Locale.getDefault().getLanguage().contains("ar"))
            parent.setRotationY(180);


        ConfigFonts.applyFontForToolbarTitle(toolbar);
        ConfigFonts.changeTextViewFont(errorBtn);
        ConfigFonts.changeTextViewFont(errorTxt);


    }

    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        // onStart and the visibility hint can arrive in either order, so each checks both flags,
        // and whichever arrives second starts the load.
        if (isStarted && isViewShown) {
            if (!isDataLoaded) setupViews();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isViewShown = isVisibleToUser;
        if (isStarted && isViewShown) {
            if (!isDataLoaded)
                setupViews();
        }
    }

    private void setupViews() {
        // Setting the flag before any other work stops the other lifecycle callback from running
        // setup again.
        isDataLoaded = true;


        edit.setOnClickListener(this);
        adapter = new MyResourcesAdapter(context, array);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Any change of scroll state hides an Alerter message that is showing.
                if (Alerter.isShowing()) Alerter.hide();
            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });


        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, SearchActivity.class));
            }
        });


        // The load starts before the prompt is scheduled, so the prompt's delay runs alongside the
        // request.
        loadData();

        showEditCase();

    }


    private void showEditCase() {
        // Waits 1.5 seconds before showing the prompt on the edit button; showingCases, the
        // preference and whether the page is still attached are read when it runs.
        edit.postDelayed(new Runnable() {
            @Override
            public void run() {
                // All three conditions are read when the delay ends: the fragment must still be
                // attached, the prompt must not have been dismissed before, and prompts must still
                // be enabled.
                if (isAdded() && !ConfigPreference.open(context).isCaseEditResources() && showingCases)
                    editCaseView = Config.showCase(getActivity(), edit, getString(R.string.edit_res_button_case), getString(R.string.edit_res_button_case_desc), true, new OnDialogDismiss() {
                        @Override
                        public void setOnDialogDismiss() {
                            // Dismissing the prompt records that fact, so later visits do not show
                            // it again.
                            ConfigPreference.open(context).setCaseEditResources(true);
                        }
                    });
            }
        }, 1500);
    }


    private void loadData() {

        if (Config.isNetworkAvailable(context)) {
            handleError(ErrorType.NONE);
            // The spinner shows only when no rows are on screen; a reload over existing rows keeps
            // the list visible.
            if (array.size() == 0)
                progress.setVisibility(View.VISIBLE);

            // Asks for the "myfeeds" providers with an empty second argument; replies come back to
            // this fragment's listener methods.
            ApiService.connection.loadRssFeedsProviders(context, "myfeeds", "", this);

        } else {
            handleError(ErrorType.INTERNET);
            progress.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResponseSuccess(List<ProviderFeed> list) {

        // The spinner hides on every successful reply, whether or not it carries rows.
        progress.setVisibility(View.GONE);

        if (list != null && list.size() > 0) {
            handleError(ErrorType.NONE);

            array.addAll(list);
            adapter.notifyArray();

            // Only providers whose feedid is not yet in the database are inserted, so repeated
            // loads do not add duplicate rows.
            for (ProviderFeed item : list) {
                if (!DBModel.connection.isProviderFeedFound(context, item.feedid))
                    DBModel.connection.addProviderFeed(context, item);
            }


        } else {

            // An empty or null reply clears the resources table and shows the no-data panel only
            // when the list is still empty; rows already shown stay as they are.
            if (array.size()==0) {
                DBModel.connection.clearDataFromResourcesTable(context);
                handleError(ErrorType.NO_DATA);
            }
        }


    }

    @Override
    public void onResponseFailure(Throwable t) {
        progress.setVisibility(View.GONE);

        // A failure shows the internet error only when nothing is displayed, so rows loaded
        // earlier stay visible.
        if (array.size() == 0)
            handleError(ErrorType.INTERNET);
    }

    @Override
    public void onResponseError(String err) {

        // Only this exact error string triggers a re-login; a reply carrying any other error has no
        // data, so the failure callback follows it.
        if (err.equals("Invalid_Access_Token")) {
            // The re-login result is handled here: a valid profile is stored and the load
            // repeated, and a failure is routed to this fragment's own failure handler.
            ApiService.connection.reLogin(context, new GetLoginDataListener() {
                @Override
                public void onResponseSuccess(Profile user) {

                    // A null user or a blank id counts as a failure and leads to the
                    // internet-error path, which shows only if the list is empty.
                    if (user == null || user.id.trim().isEmpty()) {
                        FragmentMyResources.this.onResponseFailure(new Throwable("Server Error"));
                        return;
                    }

                    ConfigPreference preference = ConfigPreference.open(context);
                    preference.setUserEmail(user.email);
                    preference.setProfileLink(user.profilelink);
                    preference.setAccessToken(user.accesstoken);
                    preference.setUserName(user.username);
                    preference.setUserId(user.id);

                    // The profile, including the new access token, is stored before the load is
                    // repeated.
                    loadData();

                }

                @Override
                public void onResponseError(String error) {

                }

                @Override
                public void onResponseFailure(Throwable t) {
                    FragmentMyResources.this.onResponseFailure(t);
                }
            });
        }

    }

    @Override
    public void onClick(View view) {
        // Only the edit button is routed through this listener; the search button has its own
        // listener.
        switch (view.getId()) {
            case R.id.edit:
                context.startActivity(new Intent(context, ResourcesActivity.class));
                break;
        }
    }


    private void handleError(ErrorType type) {
        // Records the state that was last applied to the shared error panel.
        errorType = type;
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
                // The retry listener is set again each time; it repeats the whole network check
                // and request.
                errorBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
                break;
            case NO_DATA:
                errorView.setVisibility(View.VISIBLE);
                errorImg.setImageResource(R.mipmap.ic_no_resources);
                // Login state chooses both the message and the button label: signed-in users are
                // offered resource selection, and everyone else is offered login.
                errorTxt.setText(ConfigPreference.open(context).isLogin() ? R.string.no_resources : R.string.login_info);
                errorBtn.setText(ConfigPreference.open(context).isLogin() ? R.string.choose_resources : R.string.login);
                errorBtn.setVisibility(View.VISIBLE);
                errorBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Login state is checked again at click time, because it can change while
                        // the panel is visible.
                        if (ConfigPreference.open(context).isLogin()) {
                            startActivity(new Intent(context, ResourcesActivity.class));
                        } else {
                            startActivity(new Intent(context, LoginActivity.class));
                            // The host activity is finished after the login screen opens, so the
                            // user cannot go back to this page without logging in.
                            getActivity().finish();
                        }
                    }
                });
                break;
            case ENTER_KEYWORDS:
                errorView.setVisibility(View.VISIBLE);
                errorImg.setImageResource(R.mipmap.ic_search);
                errorTxt.setText(R.string.search_enter_keyword);
                // The keyword prompt has no action, so its button is hidden.
                errorBtn.setVisibility(View.GONE);
                break;
        }
    }

    public void updateTheme() {

    }


    /**
     * Passing false blocks a prompt that is still pending and dismisses one that is already
     * visible.
     */
    public void showingCase(boolean showing) {
        showingCases = showing;
        if (!showing && editCaseView != null)
            editCaseView.dismiss();
    }
}
