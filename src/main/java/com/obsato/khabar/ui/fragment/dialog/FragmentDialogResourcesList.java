/*
 * Shows a pull-to-refresh list of either provider groups (when no parent is set) or the feeds of
 * one parent, loaded through ApiService, and flags loaded entries found in the caller's chosen
 * lists. setProviderParent must run before the view is created, since setupViews picks the adapter
 * from providerParent. Its arguments are saved and restored across recreation. Responses arrive in
 * the listener methods, which replace the shown list in place and flag matches by id; the public
 * change methods forward choices to the OnProviderChange callback.
 */
package com.obsato.khabar.ui.fragment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsato.khabar.R;
import com.obsato.khabar.api.ApiService;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.listener.GetFeedsGroupListener;
import com.obsato.khabar.listener.GetFeedsProvidersListener;
import com.obsato.khabar.listener.GetLoginDataListener;
import com.obsato.khabar.model.Profile;
import com.obsato.khabar.model.ProviderFeed;
import com.obsato.khabar.model.ProviderGroup;
import com.obsato.khabar.ui.adapter.search.ChooseGroupResAdapter;
import com.obsato.khabar.ui.adapter.search.ChooseSubResAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FragmentDialogResourcesList extends Fragment implements GetFeedsProvidersListener, SwipeRefreshLayout.OnRefreshListener, GetFeedsGroupListener {


    /**
     * Null selects group mode; any other value selects feed mode and is sent as the parent in the
     * provider request.
     */
    private String providerParent;
    private Context context;

    /**
     * Chosen entries from the caller, only read here to decide which loaded items to flag; they
     * must be non-null once a non-empty response arrives, because the matching loops iterate them.
     */
    private List<ProviderFeed> providerFeeds;
    private List<ProviderGroup> providerGroups;
    private OnProviderChange onChooseGroup;
    @BindView(R.id.list)
    RecyclerView listView;

    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.progress)
    ProgressBar progressBar;

    /**
     * True from onStop until the next onStart; response callbacks return at once while it is set,
     * so a stopped fragment's views are not touched.
     */
    private boolean destroy = false;
    /**
     * The lists given to the adapters; they are cleared and refilled in place so each adapter
     * keeps the same list instance.
     */
    private List<ProviderFeed> feedsArray = new LinkedList<>();
    private List<ProviderGroup> groupsArray = new LinkedList<>();
    private ChooseSubResAdapter feedsAdapter;
    private ChooseGroupResAdapter groupsAdapter;

    /**
     * Unflags every loaded feed and group and resets each group's phase to 0, then redraws. The
     * callback and the caller's chosen lists are left as they are.
     */
    public void clearAll(){

        for (ProviderFeed feed : feedsArray){
            feed.selected = false;
        }
        for (ProviderGroup group : groupsArray){
            group.selected = false;
            group.phase = 0;
        }
        if(feedsAdapter != null)
            feedsAdapter.notifyDataSetChanged();
        if(groupsAdapter != null)
            groupsAdapter.notifyDataSetChanged();

    }

    /**
     * Only stores the values; setupViews and loadData read them later.
     */
    public void setProviderParent(String providerParent , List<ProviderFeed> providerFeeds
    , List<ProviderGroup> providerGroups , OnProviderChange onChooseGroup){
        this.providerParent = providerParent;
        this.onChooseGroup = onChooseGroup;
        this.providerFeeds = providerFeeds;
        this.providerGroups = providerGroups;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        return inflater.inflate(R.layout.fragment_dialog_resources_list, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The feed and group lists are cast to Serializable, so the caller must pass Serializable
        // list types; the callback can be stored because OnProviderChange extends Parcelable.
        outState.putString("providerParent",providerParent);
        outState.putParcelable("onChooseGroup",onChooseGroup);
        outState.putSerializable("providerFeeds",(Serializable)providerFeeds);
        outState.putSerializable("providerGroups",(Serializable)providerGroups);

    }


    @Override
    public void onStop() {
        super.onStop();
        destroy = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        destroy = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Saved values override whatever setProviderParent set, so a recreated fragment keeps its
        // mode and chosen lists.
        if(savedInstanceState != null){
            providerParent = savedInstanceState.getString("providerParent");
            onChooseGroup = (OnProviderChange) savedInstanceState.getParcelable("onChooseGroup");
            providerFeeds = (List<ProviderFeed>) savedInstanceState.getSerializable("providerFeeds");
            providerGroups = (List<ProviderGroup>) savedInstanceState.getSerializable("providerGroups");
        }
        setupViews();
    }

    /**
     * Stays true until the first response callback of any kind, success or failure; until then
     * onResume does not replay.
     */
    boolean firstTime = true;

    @Override
    public void onResume() {
        super.onResume();
        // On later resumes the loaded lists are fed back in as results, so the selection state is
        // marked again; an empty list leaves the view as it is.
        if(!firstTime){
            // Copies are passed because the handlers clear their target list before adding
            // results; passing groupsArray itself would empty it and add nothing.
            onGroupsResponseSuccess(new ArrayList<>(groupsArray));
            onResponseSuccess(new ArrayList<>(feedsArray));
        }
    }

    private void setupViews() {
        Log.i("SELECTED_FEED", "setupViews : ");
        // Shown before the first load regardless of what the lists hold.
        progressBar.setVisibility(View.VISIBLE);
        refreshLayout.setOnRefreshListener(this);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        if(providerParent == null) {
            groupsAdapter = new ChooseGroupResAdapter(this, groupsArray);
            listView.setAdapter(groupsAdapter);
        }else{
            feedsAdapter = new ChooseSubResAdapter(this, feedsArray);
            listView.setAdapter(feedsAdapter);
        }
        loadData();
    }

    public void changeFragment(String group) {
        if(onChooseGroup != null) onChooseGroup.setOnChooseGroup(group);
    }

    /**
     * Requests data for the current mode; the progress bar is shown only when that list is still
     * empty, so a reload over loaded items shows just the swipe spinner.
     */
    private void loadData() {
        if (providerParent == null){
            if(groupsArray.size() == 0) progressBar.setVisibility(View.VISIBLE);
            ApiService.connection.loadFeedsGroup(context, this);
        }else {
            if(feedsArray.size() == 0) progressBar.setVisibility(View.VISIBLE);
            ApiService.connection.loadRssFeedsProviders(context,providerParent,"",this);
        }
    }


    @Override
    public void onResponseSuccess(List<ProviderFeed> results) {

        // Late responses after onStop are dropped without marking firstTime.
        if (destroy) return;
        firstTime = false;
        Log.i("SELECTED_FEED", "onResponseSuccess : ");
        progressBar.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        // A null or empty result keeps the previous entries but still hides both spinners.
        if (results != null && results.size() > 0) {
            feedsArray.clear();
            feedsArray.addAll(results);
            // A loaded feed is flagged if any chosen feed has the same feedid; e.g. chosen {a, c}
            // and loaded {a, b, c} flag a and c, while b keeps the flag it arrived with.
            for(ProviderFeed feed : feedsArray)
                for(ProviderFeed feed2 : providerFeeds){
                    if(feed2.feedid.equals(feed.feedid)){
                        Log.i("SELECTED_FEED", "feed : " + feed.feedtitle);
                        feed.selected = true;
                        break;
                    }
                }
            if (feedsAdapter != null)
                feedsAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onGroupsResponseSuccess(List<ProviderGroup> results) {

        if (destroy) return;

        progressBar.setVisibility(View.GONE);
        firstTime = false;
        Log.i("SELECTED_FEED", "onGroupsResponseSuccess : ");

        refreshLayout.setRefreshing(false);
        if (results != null && results.size() > 0) {
            groupsArray.clear();
            groupsArray.addAll(results);

            // Flags loaded groups whose groupid matches a chosen group, skipping null entries on
            // either side.
            for(ProviderGroup group : groupsArray)
                for(ProviderGroup g : providerGroups){
                    if(group != null && g != null && g.groupid.equals(group.groupid)){
                        Log.i("SELECTED_FEED", "group : " + group.groupid);
                        group.selected = true;
                        break;
                    }
                }

            // A group gets phase 1 when at least one chosen feed belongs to it; other groups keep
            // the phase they arrived with.
            for(ProviderGroup group : groupsArray)
                for(ProviderFeed feed : providerFeeds){
                    if(feed != null && feed.groupid.equals(group.groupid)){
                        group.phase = 1;
                        break;
                    }
                }
            if (groupsAdapter != null)
                groupsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResponseFailure(Throwable t) {

        if (destroy)
            return;
        firstTime = false;
        Log.i("SELECTED_FEED", "onResponseFailure : ");
        progressBar.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onResponseError(String error) {
        // Only an expired token is handled: after relogin the saved profile is refreshed and the
        // same request is retried. Any other error string is ignored, and a null error throws.
        if (error.equals("Invalid_Access_Token")) {
            ApiService.connection.reLogin(context, new GetLoginDataListener() {
                @Override
                public void onResponseSuccess(Profile profile) {
                    // A null profile or a blank id after trimming counts as failure and is
                    // reported as "Server Error".
                    if (profile != null
                            && !profile.id.trim().isEmpty()) {
                        ConfigPreference configPreference = ConfigPreference.open(context);
                        configPreference.setUserEmail(profile.email);
                        configPreference.setProfileLink(profile.profilelink);
                        configPreference.setAccessToken(profile.accesstoken);
                        configPreference.setUserName(profile.username);
                        configPreference.setUserId(profile.id);
                        // Retries the request for the same mode with the refreshed credentials.
                        loadData();
                    } else
                        FragmentDialogResourcesList.this.onResponseFailure(new Throwable("Server Error"));

                }

                @Override
                public void onResponseError(String error) {

                }

                @Override
                public void onResponseFailure(Throwable t) {
                    FragmentDialogResourcesList.this.onResponseFailure(t);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // A swipe reloads the current mode; a response callback stops the spinner.
        loadData();
    }

    /**
     * Does nothing when no callback was set, as with changeGroup and changeFragment.
     */
    public void changeFeed(boolean selected, ProviderFeed feed) {
        if(onChooseGroup != null) onChooseGroup.setOnAddRemoveFeed(selected,feed);
    }

    public void changeGroup(boolean selected, ProviderGroup group) {
        if(onChooseGroup != null) onChooseGroup.setOnAddRemoveGroup(selected,group);
    }


    /**
     * Extends Parcelable so onSaveInstanceState can write the callback into the saved state.
     */
    public interface OnProviderChange extends Parcelable {
        void setOnChooseGroup(String group);
        void setOnAddRemoveFeed(boolean selected, ProviderFeed feed);
        void setOnAddRemoveGroup(boolean selected, ProviderGroup group);
    }
}
