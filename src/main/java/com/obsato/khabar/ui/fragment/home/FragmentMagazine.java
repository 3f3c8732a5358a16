/*
 * Shows feeds grouped into magazine sections in a sticky-header list, with a search button that
 * opens the search screen. setupViews runs once the fragment is both started and visible. It
 * attaches the adapter and calls loadData, which requests the feeds from ApiService and passes
 * this fragment as the listener. onResponseSuccess turns the flat feed list into one Magazine per
 * run of a group id and refreshes the adapter. The failure and error callbacks show the shared
 * error panel, or re-login and reload when the access token has expired.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsato.khabar.R;
import com.obsato.khabar.api.ApiService;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.enums.ErrorType;
import com.obsato.khabar.listener.GetFeedsProvidersListener;
import com.obsato.khabar.listener.GetLoginDataListener;
import com.obsato.khabar.model.Magazine;
import com.obsato.khabar.model.Profile;
import com.obsato.khabar.model.ProviderFeed;
import com.obsato.khabar.ui.activity.SearchActivity;
import com.obsato.khabar.ui.adapter.home.MagazineAdapter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FragmentMagazine extends Fragment implements GetFeedsProvidersListener {

	private View parent;
	private Bundle savedInstanceState;

	@BindView(R.id.list)
	StickyListHeadersListView listView;
	@BindView(R.id.progress)
	AVLoadingIndicatorView progress;
	@BindView(R.id.search)
	AppCompatImageButton search;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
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

	Context context;

	/**
	 * Sections shown by the adapter, which shares this list, so it is cleared and refilled in
	 * place.
	 */
	List<Magazine> array = new LinkedList<>();
	private MagazineAdapter adapter;
	/**
	 * Must be set through addScrollListener before setupViews, because the adapter receives the
	 * value held at construction and does not see later assignments.
	 */
	private OnHorizontalListScroll onHorizontalListScroll;
	private ErrorType errorType;
	private boolean isViewShown = false;
	private boolean isStarted = false;
	private boolean isDataLoaded = false;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		context = getActivity();
		parent = inflater.inflate(R.layout.fragment_magazine, container, false);
		return parent;

	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ButterKnife.bind(this, view);
		parent = view;
		this.savedInstanceState = savedInstanceState;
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
		// Setup happens once, after both onStart and a visible hint, whichever comes last.
		if (isStarted && isViewShown && !isDataLoaded) {
			setupViews();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		isViewShown = isVisibleToUser;
		// The hint can arrive before onStart, while views are not ready, so the started flag
		// guards setup here too.
		if (isStarted && isViewShown && !isDataLoaded) {
			setupViews();
		}

	}

	private void setupViews() {

		// Set first so repeated lifecycle calls add no second adapter or request.
		isDataLoaded = true;

		progress.setVisibility(View.VISIBLE);

		adapter = new MagazineAdapter(context, array, onHorizontalListScroll);
		listView.setAdapter(adapter);

		this.search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Starts the search screen from the activity captured in onCreateView.
				context.startActivity(new Intent(context, SearchActivity.class));
			}
		});

		loadData();
	}

	private void loadData() {

		// Hides the error panel and shows the centre spinner only while no sections exist, then
		// sends the magazine request with no network check.
		handleError(ErrorType.NONE);

		if (array.size() == 0) {
			progress.setVisibility(View.VISIBLE);
		}

		ApiService.connection.loadMagazine(context, this);
	}

	@Override
	public void onResponseSuccess(List<ProviderFeed> feeds) {
		// The spinner stops for every reply; a null or empty list keeps the existing sections and
		// shows the no-data panel only when there are none.
		progress.setVisibility(View.GONE);

		if (feeds != null && feeds.size() > 0) {

			for (ProviderFeed feed : feeds) {
				Log.i("FEEDS_GROUPS_TAG", "group : " + feed.groupid);
			}

			handleError(ErrorType.NONE);
			array.clear();

			// Collect group ids, one per run of consecutive feeds of the same group.
			String lastGroupId = "";
			List<String> groupIds = new LinkedList<String>();
			// Example: group ids A, A, B, B, A give groupIds A, B, A, because only a change from
			// the previous feed's id adds an entry.
			for (ProviderFeed feed : feeds) {
				if (!feed.groupid.equals(lastGroupId)) {
					groupIds.add(feed.groupid);
					lastGroupId = feed.groupid;
				}
			}

			// Every group id collects all feeds with that id, so a repeated id in groupIds yields
			// duplicate Magazine entries; the index i becomes the Magazine's first value.
			for (int i = 0; i < groupIds.size(); i++) {
				String groupId = groupIds.get(i);
				List<ProviderFeed> groupArray = new LinkedList<ProviderFeed>();
				// Scans the whole feed list for each group id, so a group's feeds keep their reply
				// order even when they are not adjacent.
				for (ProviderFeed feed : feeds) {
					if (feed.groupid.equals(groupId)) {
						groupArray.add(feed);
					}
				}
				// Example: group ids A, A, B add Magazine 0 for A with two feeds and Magazine 1
				// for B with one.
				array.add(new Magazine(i, groupId, groupArray));
			}

			adapter.notifyDataSetChanged();

		} else if (array.size() == 0) {
			handleError(ErrorType.NO_DATA);
		}

	}

	@Override
	public void onResponseFailure(Throwable throwable) {

		progress.setVisibility(View.GONE);
		// Only an empty list gets the internet error, so a failed reload keeps the earlier
		// sections on screen.
		if (array.size() == 0) {
			handleError(ErrorType.INTERNET);
		}

	}

	@Override
	public void onResponseError(String error) {
		// An expired token triggers a fresh login, saves the returned profile and repeats the
		// request; a reply carrying any other error has no data, so the failure callback follows it.
		if (error.equals("Invalid_Access_Token")) {
			ApiService.connection.reLogin(context, new GetLoginDataListener() {
				@Override
				public void onResponseSuccess(Profile profile) {
					// The login counts only if the profile's id is non-blank; any other reply is
					// treated as a server failure.
					if (profile != null && !profile.id.trim().isEmpty()) {

						ConfigPreference preference = ConfigPreference.open(context);
						preference.setUserEmail(profile.email);
						preference.setProfileLink(profile.profilelink);
						preference.setAccessToken(profile.accesstoken);
						preference.setUserName(profile.username);
						preference.setUserId(profile.id);

						// The request is repeated only after the five profile fields are stored.
						loadData();
					} else {
						FragmentMagazine.this.onResponseFailure(new Throwable("Server Error"));
					}
				}

				@Override
				public void onResponseFailure(Throwable throwable) {
					FragmentMagazine.this.onResponseFailure(throwable);
				}

				@Override
				public void onResponseError(String error) {

				}
			});
		}
	}

	private List<ProviderFeed> sortArray(List<ProviderFeed> array) {
		Collections.sort(array, new FeedsComparator());
		return array;
	}

	public void addScrollListener(OnHorizontalListScroll onHorizontalListScroll) {
		this.onHorizontalListScroll = onHorizontalListScroll;
	}

	/**
	 * Records the state and reconfigures the shared error panel. The two retry states point the
	 * button at loadData, replacing any earlier listener, and the keyword state hides the button.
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
				errorTxt.setText(R.string.magazine_error);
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
				errorImg.setImageResource(R.mipmap.ic_search);
				errorTxt.setText(R.string.search_enter_keyword);
				errorBtn.setVisibility(View.GONE);
				break;
		}

	}

	public void updateTheme() {
	}

	/**
	 * Callback with a single flag, handed to MagazineAdapter when setupViews builds it.
	 */
	public interface OnHorizontalListScroll {

		public void canScroll(boolean canScroll);
	}

	public class FeedsComparator implements Comparator<ProviderFeed> {

		@Override
		public int compare(ProviderFeed o1, ProviderFeed o2) {

			// Orders by group id ignoring case, so "news" and "News" compare equal and keep their
			// order, since Collections.sort is stable.
			return o1.groupid.compareToIgnoreCase(o2.groupid);
		}

	}

}
