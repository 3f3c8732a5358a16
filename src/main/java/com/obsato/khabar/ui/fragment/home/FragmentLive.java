/*
 * Shows live channel feeds: the first feed of each reply appears as a full-width item in a header
 * above a RecyclerView grid, and the rest fill the grid. The grid has two columns in portrait and
 * three in landscape. Setup runs once the fragment is both started and visible. setupViews builds
 * the grid and calls loadData, which asks ApiService for the feeds and passes this fragment as the
 * listener. The response callbacks refill the two lists, rebuild the header view and switch the
 * error panel through handleError; an expired access token leads to a re-login, a saved profile
 * and a reload.
 */
package com.obsato.khabar.ui.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.obsato.khabar.R;
import com.obsato.khabar.api.ApiService;
import com.obsato.khabar.config.Config;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.config.ImageManager;
import com.obsato.khabar.enums.ErrorType;
import com.obsato.khabar.listener.GetFeedsProvidersListener;
import com.obsato.khabar.listener.GetLoginDataListener;
import com.obsato.khabar.model.Profile;
import com.obsato.khabar.model.ProviderFeed;
import com.obsato.khabar.ui.activity.VideoPlayerActivity;
import com.obsato.khabar.ui.adapter.home.LiveChannelsAdapter;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Passed as the listener to ApiService so feed replies reach the three response callbacks; as the
 * refresh listener, a swipe reloads the feeds.
 */
public class FragmentLive extends Fragment implements GetFeedsProvidersListener, SwipeRefreshLayout.OnRefreshListener {

	@BindView(R.id.header)
	RecyclerViewHeader header;
	@BindView(R.id.container_layout)
	LinearLayout containerLayout;
	@BindView(R.id.listView)
	RecyclerView listView;
	@BindView(R.id.progress)
	AVLoadingIndicatorView progress;

	@BindView(R.id.toolbar)
	Toolbar toolbar;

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
	@BindView(R.id.toolbar_title)
	TextView toolbarTitle;

	private Context context;
	View parent;

	/**
	 * Grid items, from the second feed onward of the latest non-empty reply. The adapter gets this
	 * same list, so it is cleared and refilled in place, never replaced.
	 */
	private List<ProviderFeed> array = new LinkedList<ProviderFeed>();
	/**
	 * Holds at most one feed, the first of the latest non-empty reply; the header view shows it
	 * and its click listener opens it.
	 */
	private List<ProviderFeed> headerArray = new LinkedList<ProviderFeed>();

	private Bundle savedInstanceState;

	/**
	 * Display width in pixels. In landscape it is reduced by the navigation width only after the
	 * grid item width is computed, so only header items built later see the smaller value.
	 */
	private int screenWidth;
	private boolean isLandscape;
	private LiveChannelsAdapter adapter;
	private ErrorType errorType;
	/**
	 * setupViews runs only when isStarted and isViewShown are both true and isDataLoaded is still
	 * false; onViewCreated clears isDataLoaded so a new view is set up again.
	 */
	private boolean isViewShown = false;
	private boolean isStarted = false;
	private boolean isDataLoaded = false;
	private Call<ResponseBody> call;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		context = getActivity();
		parent = inflater.inflate(R.layout.fragment_live, container, false);

		return parent;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		parent = view;
		ButterKnife.bind(this, view);
		this.savedInstanceState = savedInstanceState;
		// A new view needs its grid and adapter set up again.
		isDataLoaded = false;

		// Any default language code containing "ar" mirrors the whole layout by turning the root
		// view 180 degrees about its vertical axis.
		if (Locale.getDefault().getLanguage().contains("ar")) {
			parent.setRotationY(180);
		}

		ConfigFonts.applyFontForToolbarTitle(toolbar);
		ConfigFonts.changeTextViewFont(errorBtn);
		ConfigFonts.changeTextViewFont(errorTxt);
		ConfigFonts.changeTextViewFont(toolbarTitle);

	}

	@Override
	public void onStart() {
		super.onStart();
		isStarted = true;
		// Whichever of onStart and setUserVisibleHint comes last triggers setup, and isDataLoaded
		// keeps it from running twice.
		if (isStarted && isViewShown && !isDataLoaded) {
			setupViews();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		isViewShown = isVisibleToUser;
		// The visibility hint can arrive before onStart, while the bound views are not ready, so
		// the started flag guards setup here too.
		if (isStarted && isViewShown && !isDataLoaded) {
			setupViews();
		}
	}

	private void setupViews() {

		// Set first so that a later onStart or visibility change neither rebuilds the grid nor
		// sends a second request.
		isDataLoaded = true;

		progress.setVisibility(View.VISIBLE);
		refreshLayout.setOnRefreshListener(this);

		int orientation = context.getResources().getConfiguration().orientation;

		// Example: a 1080-pixel portrait screen gives itemWidth 1080 / 2 = 540, and a 1920-pixel
		// landscape screen gives 1920 / 3 = 640.
		int columns = 2;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLandscape = true;
			columns = 3;
		}

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;

		int itemWidth = screenWidth / columns;

		GridLayoutManager layoutManager = new GridLayoutManager(context, columns);
		listView.setLayoutManager(layoutManager);
		adapter = new LiveChannelsAdapter(this, array, itemWidth);
		listView.setAdapter(adapter);

		// Attached after the layout manager and adapter are set, so the header sits above this
		// grid.
		header.attachTo(listView);

		loadData();

		// Runs after itemWidth is passed to the adapter, so grid cells keep the full-width split
		// while the header poster built in getNewView uses the width minus the navigation panel.
		if (isLandscape) {
			screenWidth = screenWidth - getResources().
					getDimensionPixelOffset(R.dimen.navigation_landscape_width);
		}

	}

	/**
	 * Without a network, no request is sent, the internet error shows and both spinners stop. With
	 * one, the centre spinner shows only while the grid is empty, so a refresh over existing items
	 * shows just the swipe spinner.
	 */
	private void loadData() {
		if (Config.isNetworkAvailable(context)) {

			handleError(ErrorType.NONE);
			if (array.size() == 0) {
				progress.setVisibility(View.VISIBLE);
			}
			call = ApiService.connection.loadLiveStream(context, this);
		} else {
			handleError(ErrorType.INTERNET);
			progress.setVisibility(View.GONE);
			refreshLayout.setRefreshing(false);
		}

	}

	@Override
	public void onResponseSuccess(List<ProviderFeed> newList) {


		// Both spinners stop before any check, so an empty reply also ends a pull-to-refresh.
		refreshLayout.setRefreshing(false);
		progress.setVisibility(View.GONE);

		// A null or empty list keeps the current items; the no-data panel appears only when the
		// grid is already empty.
		if (newList != null && newList.size() > 0) {

			handleError(ErrorType.NONE);

			array.clear();
			headerArray.clear();
			// Removes the previous header view so the container holds only the item built below.
			clearContainerViews();

			// The first feed goes to the header, the rest to the grid.
			for (int i = 0; i < newList.size(); i++) {

				// Example: five feeds put feed 0 in headerArray and feeds 1 to 4 in the grid; a
				// one-feed reply leaves the grid empty and shows only the header.
				if (i == 0) {
					headerArray.add(newList.get(i));
				} else {
					array.add(newList.get(i));
				}

			}

			// The adapter reads this same array, so one change notification redraws the grid;
			// changeItemsLayout then builds the header view from headerArray.
			adapter.notifyDataSetChanged();
			changeItemsLayout();

		} else if (array.size() == 0) {
			handleError(ErrorType.NO_DATA);
		}

	}

	private void clearContainerViews() {

		// Clear previous views.
		if (containerLayout.getChildCount() > 0) {
			containerLayout.removeAllViews();
		}
	}

	private void changeItemsLayout() {

		addSingleView();

	}

	private void addSingleView() {
		// onResponseSuccess calls this only after adding a feed to headerArray, so index 0 exists;
		// the view uses the full screenWidth.
		View fullItemView = getNewView(0, true);
		containerLayout.addView(fullItemView);
	}

	/**
	 * Inflates a channel item for the header feed at the given index, sets fonts and poster size,
	 * loads the image with a placeholder and opens the player on click.
	 */
	private View getNewView(final int item, boolean isMainView) {


		final ProviderFeed liveChannel = headerArray.get(item);

		final View view = LayoutInflater.from(context).inflate(R.layout.item_live_channel, null, false);

		ImageView poster = (ImageView) view.findViewById(R.id.img);
		AppCompatTextView title = (AppCompatTextView) view.findViewById(R.id.title);
		AppCompatTextView liveTxt = (AppCompatTextView) view.findViewById(R.id.live);
		AppCompatTextView desc = (AppCompatTextView) view.findViewById(R.id.desc);

		ConfigFonts.changeTextViewFont(liveTxt);
		ConfigFonts.changeTextViewFont(title);
		ConfigFonts.changeTextViewFont(desc);

		int width;
		if (isMainView) {
			width = screenWidth;
		} else {
			width = item == 0 ? screenWidth * 2 / 3 : screenWidth / 3;
		}

		// Poster height is two thirds of its width; for example, a main view on a 1080-pixel
		// screen gets a 1080 by 720 poster.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width * 2 / 3);
		poster.setLayoutParams(params);

		ImageManager.loadImage(context, liveChannel.feedimg, R.mipmap.placeholder,
				R.mipmap.placeholder, poster);

		title.setText(liveChannel.feedtitle);
		desc.setText(liveChannel.feedsubtitle);

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The feed is looked up in headerArray when tapped, not taken from the view's
				// build time.
				viewChannel(headerArray.get(item));

			}
		});

		return view;
	}

	@Override
	public void onResponseFailure(Throwable throwable) {

		Log.i("PROVIDER_TAG", "error : " + throwable.getMessage());

		// Only an empty grid gets the internet error, so a failed refresh leaves the earlier items
		// on screen.
		refreshLayout.setRefreshing(false);
		progress.setVisibility(View.GONE);

		if (array.size() == 0) {
			handleError(ErrorType.INTERNET);
		}

	}

	@Override
	public void onResponseError(String error) {
		// An expired token is handled by logging in again and, on success, saving the new profile
		// and repeating the request; a reply carrying any other error has no data, so the failure
		// callback follows it.
		if (error.equals("Invalid_Access_Token")) {
			ApiService.connection.reLogin(context, new GetLoginDataListener() {
				@Override
				public void onResponseSuccess(Profile profile) {
					// The login counts only if the profile has an id with non-blank text; any
					// other reply goes to the fragment's own failure handler as a server error.
					if (profile != null && !profile.id.trim().isEmpty()) {

						ConfigPreference preference = ConfigPreference.open(context);
						preference.setUserEmail(profile.email);
						preference.setProfileLink(profile.profilelink);
						preference.setAccessToken(profile.accesstoken);
						preference.setUserName(profile.username);
						preference.setUserId(profile.id);

						// The feed request is repeated only after all five profile fields are
						// stored.
						loadData();
					} else {
						FragmentLive.this.onResponseFailure(new Throwable("Server Error"));
					}
				}

				@Override
				public void onResponseFailure(Throwable throwable) {
					// A failed re-login stops the spinners and may show the internet error, like
					// any failed feed request.
					FragmentLive.this.onResponseFailure(throwable);
				}

				@Override
				public void onResponseError(String error) {

				}
			});
		}
	}

	/**
	 * Passes the whole feed to the player screen as Gson JSON under the "channels_data" extra.
	 */
	public void viewChannel(ProviderFeed liveChannel) {

		String channelJson = new Gson().toJson(liveChannel);
		Intent intent = new Intent(context, VideoPlayerActivity.class);
		intent.putExtra("channels_data", channelJson);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {

		// A swipe takes the same path as the first load; the response callbacks or the offline
		// branch end the refresh animation.
		loadData();

	}

	/**
	 * Stores the state and reconfigures the shared error panel. Each visible state sets its own
	 * text, image and button, and each new retry listener replaces the one before.
	 */
	private void handleError(ErrorType errorType) {
		this.errorType = errorType;
		switch (errorType) {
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
					@Override
					public void onClick(View view) {
						loadData();
					}
				});
				break;
			case NO_DATA:
				errorView.setVisibility(View.VISIBLE);
				errorTxt.setText(R.string.live_error);
				errorBtn.setText(R.string.try_again);
				errorImg.setImageResource(R.mipmap.ic_internet_error);

				errorBtn.setVisibility(View.VISIBLE);
				errorBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						loadData();
					}
				});

				break;

			case ENTER_KEYWORDS:
				errorView.setVisibility(View.VISIBLE);
				// The keyword prompt shows a search icon and hides the retry button.
				errorImg.setImageResource(R.mipmap.ic_search);
				errorTxt.setText(R.string.search_enter_keyword);
				errorBtn.setVisibility(View.GONE);
				break;
		}

	}

	public void updateTheme() {
	}
}
