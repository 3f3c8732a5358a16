/*
 * Shows a list of news provider groups together with a list of popular providers, loaded by two
 * API requests whose callbacks all return to this fragment. The data lives in two lists that are
 * handed to one adapter; every callback refills those same lists in place and then notifies the
 * adapter. Refreshing, a failed load or an error reply each feed one error view, which is shown
 * only when nothing loaded is visible. An invalid token leads to a new login and then a repeat of
 * both requests. A toolbar menu item switches the list between grid and single-column layout.
 */
package com.obsato.khabar.ui.fragment.resources;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dexafree.materialList.card.Card;
import com.dexafree.materialList.listeners.OnDismissCallback;
import com.dexafree.materialList.view.MaterialListView;
import com.obsato.khabar.R;
import com.obsato.khabar.api.ApiService;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.database.DBModel;
import com.obsato.khabar.enums.ErrorType;
import com.obsato.khabar.listener.GetFeedsGroupListener;
import com.obsato.khabar.listener.GetFeedsProvidersListener;
import com.obsato.khabar.listener.GetLoginDataListener;
import com.obsato.khabar.model.Profile;
import com.obsato.khabar.model.ProviderFeed;
import com.obsato.khabar.model.ProviderGroup;
import com.obsato.khabar.ui.adapter.resources.MainResAdapter;
import com.obsato.khabar.ui.custom.scrolling.HidingScrollListener;
import com.obsato.khabar.ui.dialog.SubResourcesDialog;

import java.util.LinkedList;
import java.util.List;

public class FragmentMainResources extends Fragment implements View.OnClickListener, Toolbar.OnMenuItemClickListener, MainResAdapter.onItemClick, GetFeedsGroupListener, SwipeRefreshLayout.OnRefreshListener, GetFeedsProvidersListener {

  /**
   * These views are filled by ButterKnife.bind in onViewCreated, so they are null inside
   * onCreateView.
   */
  @BindView(R.id.material_listview) MaterialListView listView;
  @BindView(R.id.swipeRefresh) SwipeRefreshLayout refreshLayout;
  @BindView(R.id.error_view) View errorView;
  @BindView(R.id.error_img) ImageView errorImg;
  @BindView(R.id.error_txt) AppCompatTextView errorTxt;
  @BindView(R.id.error_btn) AppCompatButton errorBtn;

  private MainResAdapter adapter;
  /**
   * Groups shown by the adapter; after a successful load the first entry is always the synthetic
   * "myfeeds" group.
   */
  private List<ProviderGroup> array = new LinkedList<>();
  private List<ProviderFeed> popularArray = new LinkedList<>();

  /**
   * Set from getActivity in onCreateView and used for requests, broadcasts, resources and the
   * database.
   */
  Context context;
  /**
   * True while the list shows several columns; the menu handler reads it to decide which way to
   * switch.
   */
  boolean isGrid = true;
  private ErrorType errorType;

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    context = getActivity();
    return inflater.inflate(R.layout.fragment_main_resources, container, false);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding must happen before setupViews, which touches the bound fields right away.
    ButterKnife.bind(this, view);

    setupViews();
  }

  private void setupViews() {
    // Starts both requests and hides any error before the spinner and adapter are set up; the
    // callbacks later use the adapter field.
    getData();

    ConfigFonts.changeTextViewFont(errorBtn);
    ConfigFonts.changeTextViewFont(errorTxt);
    refreshLayout.setOnRefreshListener(this);
    // Shows the spinner for the first load; either callback stops it on its first reply.
    refreshLayout.setRefreshing(true);

    adapter = new MainResAdapter(context, popularArray, array, this);

    // Item change animations last 700 ms.
    listView.getItemAnimator().setChangeDuration(700);
    listView.setAdapter(adapter);
    listView.setOnDismissCallback(new OnDismissCallback() {
      @Override public void onDismiss(@NonNull Card card, int position) {
      }
    });
    listView.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves each touch event to the list's own scrolling.
        return false;
      }
    });

    // Each scroll movement is rebroadcast with its distance under the extra "distance", so other
    // components can react to the list scrolling.
    listView.setOnScrollListener(new HidingScrollListener(context) {
      @Override public void onMoved(int distance) {
        Intent intent = new Intent();
        intent.setAction("com.obsaTo.scroll");
        intent.putExtra("distance", distance);
        context.sendBroadcast(intent);
      }
    });
  }

  private void getData() {
    // Clearing the error first means a retry from the error button or a pull to refresh hides the
    // old message while the requests run.
    handleError(ErrorType.NONE);
    ApiService.connection.loadFeedsGroup(context, this);
    // Asks for 10 popular providers; both requests report back to this fragment.
    ApiService.connection.loadPopularFeedsProviders(context, 10, this);
  }

  private void getArrays() {
    // Adds 15 blank groups and 15 providers; indices 0, 3, 6, 9 and 12 get the first label, so 5
    // of 15 carry it.
    for (int i = 0; i < 15; i++) {
      array.add(new ProviderGroup("", "", ""));
      popularArray.add(new ProviderFeed(i % 3 == 0 ? "EGYPT PROVIDER" : "TECH PROVIDER"));
    }
  }

  private void checkScreenSize() {
    final Configuration configuration = context.getResources().getConfiguration();
    // The mask keeps only the size bits of screenLayout, so other layout flags do not affect the
    // switch.
    final int screenLayout = (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);

    // Column counts grow with screen size, for example a large screen gets 6 columns in landscape
    // and 4 in portrait; unknown sizes use the small and normal values.
    switch (screenLayout) {
      case Configuration.SCREENLAYOUT_SIZE_SMALL:
      case Configuration.SCREENLAYOUT_SIZE_NORMAL:
        listView.setColumnCountLandscape(4);
        listView.setColumnCountPortrait(3);
        break;
      case Configuration.SCREENLAYOUT_SIZE_LARGE:
        listView.setColumnCountLandscape(6);
        listView.setColumnCountPortrait(4);
        break;
      case Configuration.SCREENLAYOUT_SIZE_XLARGE:
        listView.setColumnCountLandscape(9);
        listView.setColumnCountPortrait(5);
        break;
      default:
        listView.setColumnCountLandscape(4);
        listView.setColumnCountPortrait(3);
        break;
    }
  }

  @Override public void onClick(View v) {
    v.getId();
  }

  @Override public boolean onMenuItemClick(MenuItem item) {
    if (item.getItemId() == R.id.action_list_to_grid) {
      // Taps are ignored while the icon animation is still running, so a quick double tap cannot
      // flip the state twice; the icon must be an Animatable.
      if (!((Animatable) item.getIcon()).isRunning()) {
        if (!isGrid) {//list
          item.setIcon(AnimatedVectorDrawableCompat.create(context, R.drawable.avd_list_to_grid));
          // Restores the size-based column counts when going back to the grid.
          checkScreenSize();
        } else {//GRID
          item.setIcon(AnimatedVectorDrawableCompat.create(context, R.drawable.avd_grid_to_list));
          // Single-column layout in both orientations gives the list view.
          listView.setColumnCountPortrait(1);
          listView.setColumnCountLandscape(1);
        }
        isGrid = !isGrid;
        ((Animatable) item.getIcon()).start();
        listView.invalidate();
      }
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Opens the chosen group in a dialog owned by the child fragment manager under the tag
   * "subDialog".
   */
  @Override public void setOnItemClick(ProviderGroup group) {
    SubResourcesDialog dialog = new SubResourcesDialog();
    dialog.setGroup(group);
    dialog.show(getChildFragmentManager(), "subDialog");
  }

  @Override public void onGroupsResponseSuccess(List<ProviderGroup> data) {
    refreshLayout.setRefreshing(false);
    // An empty reply leaves the current groups on screen; the empty-data message appears only if
    // the popular list is empty too.
    if (data.size() > 0) {
      handleError(ErrorType.NONE);
      // The image path is formatted from the group key, giving "images/groups/myfeeds.png" under
      // the API base.
      String url = "http://api.news.example/v3/" + String.format("images/groups/%s.png", "myfeeds");
      ProviderGroup providerGroup = new ProviderGroup("myfeeds",
          String.valueOf(DBModel.connection.providerFeedsCount(context)), url);
      // The list is refilled in place rather than replaced, so the adapter built over it sees the
      // new items after notifyDataSetChanged.
      array.clear();
      array.add(providerGroup);
      array.addAll(data);
      adapter.notifyDataSetChanged();
    } else {
      if (popularArray.size() == 0) handleError(ErrorType.NO_DATA);
    }
  }

  @Override public void onResponseSuccess(List<ProviderFeed> data) {
    refreshLayout.setRefreshing(false);
    if (data.size() > 0) {
      handleError(ErrorType.NONE);
      popularArray.clear();
      popularArray.addAll(data);
      adapter.notifyDataSetChanged();
    } else {
      // Mirrors the group callback: with 0 popular providers and groups already shown, no error
      // appears.
      if (array.size() == 0) handleError(ErrorType.NO_DATA);
    }
  }

  /**
   * A failed request stops the refresh indicator and shows the connection error only when nothing
   * is on screen. Data already loaded stays visible.
   */
  @Override public void onResponseFailure(Throwable t) {
    refreshLayout.setRefreshing(false);
    // For example, a failure after groups loaded but before popular providers arrived leaves the
    // groups visible and shows no message.
    if (array.size() == 0 && popularArray.size() == 0) handleError(ErrorType.INTERNET);
  }

  /**
   * An invalid access token makes the fragment log in again, save the new profile to preferences,
   * and then repeat both requests. A reply carrying any other error has no data, so the failure
   * callback follows it.
   */
  @Override public void onResponseError(String error) {
    // Only this exact error string triggers a new login; any other error text is ignored here.
    if (error.equals("Invalid_Access_Token")) {
      ApiService.connection.reLogin(context, new GetLoginDataListener() {
        @Override public void onResponseSuccess(Profile data) {
          // An empty profile or a blank id is treated as a failed request, so the connection error
          // shows if the screen is empty.
          if (data == null || data.id.trim().isEmpty()) {
            FragmentMainResources.this.onResponseFailure(new Throwable("Server Error"));
          } else {
            // The new token and profile fields are saved before getData, so the repeated requests
            // can use the refreshed login.
            ConfigPreference pref = ConfigPreference.open(context);
            pref.setUserEmail(data.email);
            pref.setProfileLink(data.profilelink);
            pref.setAccessToken(data.accesstoken);
            pref.setUserName(data.username);
            pref.setUserId(data.id);
            getData();
          }
        }

        @Override public void onResponseFailure(Throwable t) {
          FragmentMainResources.this.onResponseFailure(t);
        }

        @Override public void onResponseError(String error) {
        }
      });
    }
  }

  /**
   * Pull to refresh repeats both requests without clearing the lists, so the old items stay until
   * new data arrives.
   */
  @Override public void onRefresh() {
    getData();
  }

  /**
   * Records the type and sets up the shared error view; only INTERNET shows the button, which
   * retries both requests.
   */
  private void handleError(ErrorType type) {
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
        errorBtn.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            getData();
          }
        });
        break;
      case NO_DATA:
        errorView.setVisibility(View.VISIBLE);
        errorTxt.setText(R.string.search_error_no_feeds_data);
        errorImg.setImageResource(R.mipmap.ic_no_resources);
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
}
