/*
 * Builds the home screen: a three-tab pager of news post fragments, toolbar buttons that open
 * weather and currency cards with a circular reveal, and a chain of walk-through prompts for those
 * buttons. On a fresh start getNewsFrags builds the tab fragments. After recreation, loadData
 * takes them back from the child fragment manager using the tab titles that onSaveInstanceState
 * wrote, along with the last weather and currency events. Weather and currency data arrive as
 * event bus posts only between onStart and onStop. Each handler stores its event so loadData can
 * replay it after a restore. isDialogShown decides what the toolbar buttons and back handling do,
 * and setOpen lets a caller ask for one card to be revealed.
 */
package com.obsato.khabar.ui.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obsato.khabar.R;
import com.obsato.khabar.config.Config;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.config.ImageManager;
import com.obsato.khabar.config.mpeventbus.MPEventBus;
import com.obsato.khabar.listener.OnDialogDismiss;
import com.obsato.khabar.model.Currency;
import com.obsato.khabar.model.NewsCursor;
import com.obsato.khabar.model.PagerInfo;
import com.obsato.khabar.model.WeatherEvent;
import com.obsato.khabar.ui.activity.NewCrosswordActivity;
import com.obsato.khabar.ui.activity.SearchActivity;
import com.obsato.khabar.ui.activity.SportsActivity;
import com.obsato.khabar.ui.adapter.PagerAdapter;
import com.obsato.khabar.ui.adapter.home.CurrencyAdapter;
import com.obsato.khabar.ui.custom.FocusView;
import com.obsato.khabar.ui.custom.materialPrompt.MaterialTapTargetPrompt;
import com.obsato.khabar.ui.custom.smartTab.SmartTabLayout;
import com.obsato.khabar.ui.custom.viewpager.LockableViewPager;
import com.obsato.khabar.ui.fragment.base.FragmentNewsPosts;
import com.obsato.khabar.utility.LocationTracker;
import com.irozon.library.HideKey;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;
import io.codetail.widget.RevealFrameLayout;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the tab list, the reveal state, the prompt state and the last received events; every view
 * field is bound by ButterKnife in onViewCreated and is null before that call.
 */
public class FragmentNews extends Fragment {

    @BindView(R.id.main_desc)
    AppCompatTextView mainDesc;
    @BindView(R.id.main_temp)
    AppCompatTextView mainTemp;
    @BindView(R.id.city)
    AppCompatTextView city;
    @BindView(R.id.day1_icon)
    ImageView day1Icon;
    @BindView(R.id.day1_name)
    AppCompatTextView day1Name;
    @BindView(R.id.day2_icon)
    ImageView day2Icon;
    @BindView(R.id.day2_name)
    AppCompatTextView day2Name;
    @BindView(R.id.day3_icon)
    ImageView day3Icon;
    @BindView(R.id.day3_name)
    AppCompatTextView day3Name;
    @BindView(R.id.main_icon)
    ImageView mainIcon;
    @BindView(R.id.main_max)
    AppCompatTextView mainMax;
    @BindView(R.id.main_min)
    AppCompatTextView mainMin;
    /**
     * Shown when the city name is tapped to ask for a new location, and hidden again by the next
     * weather event.
     */
    @BindView(R.id.updateLocationProgress)
    ProgressBar locationUpdateProgress;
    @BindView(R.id.day1_max)
    AppCompatTextView day1Max;
    @BindView(R.id.day1_min)
    AppCompatTextView day1Min;
    @BindView(R.id.day2_max)
    AppCompatTextView day2Max;
    @BindView(R.id.day2_min)
    AppCompatTextView day2Min;
    @BindView(R.id.day3_max)
    AppCompatTextView day3Max;
    @BindView(R.id.day3_min)
    AppCompatTextView day3Min;
    @BindView(R.id.wind_txt)
    AppCompatTextView windTxt;
    @BindView(R.id.humidity_txt)
    AppCompatTextView humidityTxt;
    /**
     * onWeatherEvent hides weatherProgress and shows this layout once a non-null event arrives.
     */
    @BindView(R.id.weather_layout)
    LinearLayout weatherLayout;
    @BindView(R.id.weather_progress)
    ProgressBar weatherProgress;
    @BindView(R.id.main_currency_country_txt)
    AppCompatTextView mainCurrencyCountry;
    @BindView(R.id.main_currency_txt)
    AppCompatTextView mainCurrencyTxt;
    @BindView(R.id.main_currency_updated_txt)
    AppCompatTextView mainCurrencyUpdatedTxt;
    @BindView(R.id.main_currency_image)
    SimpleDraweeView mainCurrencyImage;
    @BindView(R.id.main_currency_percentage)
    AppCompatTextView mainCurrencyPercentageTxt;
    @BindView(R.id.main_currency_rate_img)
    SimpleDraweeView mainCurrencyRateImage;
    @BindView(R.id.main_currency_listView)
    RecyclerView currencyRecyclerView;
    @BindView(R.id.currency_layout)
    LinearLayout currencyLayout;
    @BindView(R.id.currency_progress)
    ProgressBar currencyProgress;
    @BindView(R.id.currency)
    AppCompatImageButton currency;
    @BindView(R.id.weather)
    AppCompatImageButton weather;
    @BindView(R.id.search)
    AppCompatImageButton search;
    @BindView(R.id.crossword)
    AppCompatImageButton crossword;
    @BindView(R.id.sport)
    AppCompatImageButton sport;
    @BindView(R.id.title)
    TextView title;
    /**
     * Whether this container is GONE decides if handleWeatherDialog opens or closes the weather
     * card.
     */
    @BindView(R.id.weather_dialog_container)
    RevealFrameLayout weatherDialog;
    @BindView(R.id.currency_dialog_container)
    RevealFrameLayout currencyDialog;
    @BindView(R.id.weather_card)
    CardView weatherCard;
    @BindView(R.id.currency_card)
    CardView currencyCard;
    /**
     * Points at the pressed button while a card is open and is cleared when the card closes or its
     * backdrop is tapped.
     */
    @BindView(R.id.focusView)
    FocusView focusView;
    @BindView(R.id.viewpager)
    LockableViewPager viewPager;
    @BindView(R.id.viewPagerTab)
    SmartTabLayout tabLayout;
    @BindView(R.id.actionbar_container)
    CardView actionbarContainer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Ordered tab list: index 0 latest news, 1 most read, 2 popular videos; loadData reads indices
     * 0 to 2 back, and canExitApp and onBackClick treat item 0 as the home tab.
     */
    private List<PagerInfo> array = new LinkedList<>();
    private PagerAdapter adapter;
    /**
     * The hosting activity, captured in onCreateView; it stays null before that call.
     */
    private Context context;
    /**
     * Rebuilt on every non-null currency event so the current default locale is used.
     */
    SimpleDateFormat currencyUpdatedDateformat;
    private boolean landScapeMode = false;
    private View parent;
    /**
     * The walk-through prompts start only when both isViewShown and isStarted are true; whichever
     * of setUserVisibleHint or onStart sets the second flag starts them.
     */
    private boolean isViewShown = false;
    private boolean isStarted = false;
    /**
     * Kept from onViewCreated so loadData can tell a fresh start from a restore.
     */
    private Bundle savedInstanceState;
    /**
     * Both prompt fields are kept so showingCase can finish a prompt that is still on screen.
     */
    private MaterialTapTargetPrompt weatherCaseView;
    private MaterialTapTargetPrompt currencyCaseView;
    /**
     * The three tab fragments; getNewsFrags creates only the ones that are still null, and
     * loadData reassigns them from the restored list.
     */
    private Fragment mainNews;
    private Fragment popularNews;
    private Fragment popularVideos;
    private boolean isDataLoaded = false;
    /**
     * The last events received, written to the bundle on save; they stay null until an event
     * arrives.
     */
    private Currency currencyEvent;
    private WeatherEvent weatherEvent;
    /**
     * Gate for every prompt step; showingCase sets it and passes it on to the latest-news tab.
     */
    private boolean showCase = true;
    /**
     * Card requested through setOpen: "weather" or "currency" reveals that card, and any other
     * value, including null, reveals nothing.
     */
    private String open;

    /**
     * Weather icon codes are appended to this base, followed by ".png", to form the image address.
     */
    private final String BASE_WEATHER_ICON = "http://openweathermap.org/img/w/";

    public FragmentNews() {
    }


    /**
     * Fresco is initialized before inflation because the layout contains SimpleDraweeView widgets,
     * which need it in place when they are created.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();

        Fresco.initialize(context);
        parent = inflater.inflate(R.layout.fragment_news, container, false);
        return parent;
    }

    /**
     * Binding has to come before loadData, because loadData and everything it calls touch the
     * bound views.
     */
    @Override
    public void onViewCreated(View parent, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(parent, savedInstanceState);
        this.parent = parent;
        ButterKnife.bind(this, parent);

        HideKey.initialize(context, parent);
        this.savedInstanceState = savedInstanceState;
        loadData();
    }

    /**
     * The parent pager may call this before or after onStart, so both this method and onStart
     * check the two flags.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isViewShown = isVisibleToUser;
        if (isStarted && isViewShown)
            showCurrencyCase();
    }

    /**
     * Registers on the bus here and unregisters in onStop, so weather and currency events reach
     * this fragment only while it is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        if (isViewShown)
            showCurrencyCase();
        MPEventBus.getDefault().register(this);
    }

    private void loadData() {

        // A language code containing "ar" mirrors the whole root view horizontally.
        if (Locale.getDefault().getLanguage().contains("ar")) {
            parent.setRotationY(180);
        }
        isDataLoaded = true;
        // A null bundle means a fresh start, so new tab fragments are built; otherwise the saved
        // tab titles, fragments and events are restored.
        if (savedInstanceState == null) {
            getData();
        } else {
            currencyEvent = (Currency) savedInstanceState.getSerializable("currency");
            weatherEvent = (WeatherEvent) savedInstanceState.getSerializable("weather");
            String[] titles = savedInstanceState.getStringArray("newsArray");
            // This assumes onSaveInstanceState stored "newsArray". A bundle without that key would
            // leave titles null here.
            for (String name : titles) {
                Fragment frag = getChildFragmentManager().getFragment(savedInstanceState, name);
                // A restored posts fragment gets its news type back from its title: a title equal
                // to the most_reading string gives POPULAR_READING, popular_videos gives
                // POPULAR_VIDEOS, and any other title, including latest_news, gives LATEST.
                if (frag instanceof FragmentNewsPosts) {
                    NewsCursor.NewsType type = NewsCursor.NewsType.LATEST;
                    if (name.equals(getString(R.string.most_reading))) {
                        type = NewsCursor.NewsType.POPULAR_READING;
                    } else if (name.equals(getString(R.string.popular_videos))) {
                        type = NewsCursor.NewsType.POPULAR_VIDEOS;
                    }

                    ((FragmentNewsPosts) frag).setNewsType(type);
                }
                // The fragment is added under its title even when it is not a FragmentNewsPosts.
                this.array.add(new PagerInfo(frag, name));
            }
            // These indices depend on onSaveInstanceState having written the titles in tab order.
            mainNews = this.array.get(0).getFragment();
            popularNews = this.array.get(1).getFragment();
            popularVideos = this.array.get(2).getFragment();

        }
        // The adapter is created only after the tab list is filled, because it is built from that
        // list.
        setupAdapter();
        setupDialogsViews();
        // Replays the saved events to fill the cards; when an event is null, its handler stores
        // the null and returns before touching any view.
        onWeatherEvent(weatherEvent);
        onCurrencyEvent(currencyEvent);
    }


    /**
     * Each tab title serves as the bundle key for its fragment, so titles must be distinct. With
     * three tabs, three names are written, each with its fragment stored under it, and the same
     * names are saved under "newsArray" for loadData.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String[] titles = new String[this.array.size()];
        for (int i = 0; i < this.array.size(); i++) {
            titles[i] = this.array.get(i).getName();
            getChildFragmentManager().putFragment(outState, titles[i], this.array.get(i).getFragment());
        }
        outState.putSerializable("currency", currencyEvent);
        outState.putSerializable("weather", weatherEvent);
        outState.putStringArray("newsArray", titles);
    }

    /**
     * Tapping a card's backdrop closes that card by clicking its own button, which runs the hide
     * reveal.
     */
    private void setupDialogsViews() {
        currencyDialog.setOnClickListener(v -> {
            if (isDialogShown) {
                currency.performClick();
                focusView.clearFocusView();
            }
        });
        weatherDialog.setOnClickListener(v -> {
            if (isDialogShown) {
                weather.performClick();
                focusView.clearFocusView();
            }
        });

        // While the weather card is open, tapping currency only closes the weather card; a second
        // tap is needed to open currency. The weather button does the same in reverse.
        currency.setOnClickListener(v -> {
            if (isDialogShown && weatherDialog.getVisibility() == View.VISIBLE) {
                weather.performClick();
                return;
            }
            handleCurrencyDialog(v);
        });
        weather.setOnClickListener(v -> {
            if (isDialogShown && currencyDialog.getVisibility() == View.VISIBLE) {
                currency.performClick();
                return;
            }
            handleWeatherDialog(v);
        });
        // Search, crossword and sport first close any open card; only a tap made with no card open
        // starts the activity.
        search.setOnClickListener(v -> {
            if (isDialogShown && weatherDialog.getVisibility() == View.VISIBLE) {
                weather.performClick();
                return;
            }
            if (isDialogShown && currencyDialog.getVisibility() == View.VISIBLE) {
                currency.performClick();
                return;
            }
            context.startActivity(new Intent(context, SearchActivity.class));
        });
        crossword.setOnClickListener(v -> {
            if (isDialogShown && weatherDialog.getVisibility() == View.VISIBLE) {
                weather.performClick();
                return;
            }
            if (isDialogShown && currencyDialog.getVisibility() == View.VISIBLE) {
                currency.performClick();
                return;
            }
            context.startActivity(new Intent(context, NewCrosswordActivity.class));
        });
        sport.setOnClickListener(v -> {
            if (isDialogShown && weatherDialog.getVisibility() == View.VISIBLE) {
                weather.performClick();
                return;
            }
            if (isDialogShown && currencyDialog.getVisibility() == View.VISIBLE) {
                currency.performClick();
                return;
            }
            context.startActivity(new Intent(context, SportsActivity.class));
        });


        // The crossword button is hidden, though its click listener is still set above.
        crossword.setVisibility(View.GONE);


        ConfigFonts.changeTextViewFont(mainTemp);
        ConfigFonts.changeTextViewFont(city);
        ConfigFonts.changeTextViewFont(mainDesc);
        ConfigFonts.changeTextViewFont(mainMax);
        ConfigFonts.changeTextViewFont(mainMin);
        ConfigFonts.changeTextViewFont(windTxt);
        ConfigFonts.changeTextViewFont(humidityTxt);
        ConfigFonts.changeTextViewFont(day1Max);
        ConfigFonts.changeTextViewFont(day1Min);
        ConfigFonts.changeTextViewFont(day1Name);
        ConfigFonts.changeTextViewFont(day2Max);
        ConfigFonts.changeTextViewFont(day2Min);
        ConfigFonts.changeTextViewFont(day2Name);
        ConfigFonts.changeTextViewFont(day3Max);
        ConfigFonts.changeTextViewFont(day3Min);
        ConfigFonts.changeTextViewFont(day3Name);
        ConfigFonts.changeTextViewFont(title);
        ConfigFonts.changeTextViewFont(mainCurrencyCountry);
        ConfigFonts.changeTextViewFont(mainCurrencyTxt);
        ConfigFonts.changeTextViewFont(mainCurrencyUpdatedTxt);
        ConfigFonts.changeTextViewFont(mainCurrencyPercentageTxt);

        // The currency strip's enabled state follows the dark-theme preference.
        currencyRecyclerView.setEnabled(ConfigPreference.open(context).isDark());
        currencyRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        currencyRecyclerView.setHasFixedSize(true);
        // Starts with an empty list; onCurrencyEvent later replaces the adapter's contents in
        // place.
        currencyRecyclerView.setAdapter(new CurrencyAdapter(context, new LinkedList<>()));

        // Runs here so a card requested through setOpen before the views existed is revealed once
        // the listeners are ready.
        showDialogs();
    }

    /**
     * Each call toggles the requested card, so it reveals the card only while the card is hidden.
     * Before binding, the handlers' null checks make the call do nothing, and setupDialogsViews
     * repeats it later.
     */
    private void showDialogs() {
        if (open != null && open.equals("weather"))
            handleWeatherDialog(weather);
        else if (open != null && open.equals("currency"))
            handleCurrencyDialog(currency);
    }

    /**
     * Read by the end listener of whichever reveal ran last; both cards share it and
     * isDialogShown.
     */
    boolean hideAfterAnimation = false;
    boolean isDialogShown = false;

    /**
     * Opens the weather card when its container is GONE and closes it otherwise. Opening grows a
     * circle from the button's centre and closing shrinks it back.
     */
    private void handleWeatherDialog(View v) {
        if (weatherDialog == null)
            return;

        // The centre comes from the button's bounds in its parent, while the radius uses the
        // larger offset in each axis. Example: left 100, right 148, top 0, bottom 48 and size
        // 48x48 give cx 124 and cy 24, so the radius is hypot(124, 24), about 126.3.
        int cx = (v.getLeft() + v.getRight()) / 2;
        int cy = (v.getTop() + v.getBottom()) / 2;
        float finalRadius = (float) Math.hypot(Math.max(cx, v.getWidth() - cx), Math.max(cy, v.getHeight() - cy));

        SupportAnimator animator;
        // isDialogShown flips to true when opening starts and to false when closing starts, not
        // when either animation ends.
        if (weatherDialog.getVisibility() == View.GONE) {
            hideAfterAnimation = false;
            isDialogShown = true;

            focusView.setView(v);

            animator = ViewAnimationUtils.createCircularReveal(weatherCard, cx, cy, 0, finalRadius);
        } else {
            focusView.clearFocusView();

            isDialogShown = false;
            hideAfterAnimation = true;

            animator = ViewAnimationUtils.createCircularReveal(weatherCard, cx, cy, finalRadius, 0);
        }
        animator.addListener(new SupportAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart() {
                // The container is made visible as the animation starts so the reveal is seen;
                // when closing, it is already visible.
                weatherDialog.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd() {
                // Reads the field when the animation ends, so a toggle made during the animation
                // decides whether the container is hidden.
                if (hideAfterAnimation) {
                    weatherDialog.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel() {

            }

            @Override
            public void onAnimationRepeat() {

            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Both directions run for 150 ms with ease-in-out.
        animator.setDuration(150L);
        animator.start();
    }

    /**
     * Same toggle as handleWeatherDialog, applied to the currency card and its container.
     */
    private void handleCurrencyDialog(View v) {
        if (currencyDialog == null)
            return;

        int cx = (v.getLeft() + v.getRight()) / 2;
        int cy = (v.getTop() + v.getBottom()) / 2;

        float finalRadius = (float) Math.hypot(Math.max(cx, v.getWidth() - cx), Math.max(cy, v.getHeight() - cy));

        SupportAnimator animator;
        if (currencyDialog.getVisibility() == View.GONE) {
            hideAfterAnimation = false;
            isDialogShown = true;
            focusView.setView(v);


            animator = ViewAnimationUtils.createCircularReveal(currencyCard, cx, cy, 0, finalRadius);
        } else {
            focusView.clearFocusView();

            hideAfterAnimation = true;
            isDialogShown = false;

            animator = ViewAnimationUtils.createCircularReveal(currencyCard, cx, cy, finalRadius, 0);
        }
        animator.addListener(new SupportAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart() {
                currencyDialog.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd() {
                if (hideAfterAnimation) {
                    currencyDialog.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel() {

            }

            @Override
            public void onAnimationRepeat() {

            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(150L);
        animator.start();
    }

    /**
     * Used only on a fresh start; a restore takes the fragments from the bundle instead.
     */
    private void getData() {
        getNewsFrags();
    }

    /**
     * Applies the fonts, builds the adapter over the current tab list and connects the tab strip
     * to the pager.
     */
    private void setupAdapter() {
        ConfigFonts.applyFontForToolbarTitle(toolbar);
        tabLayout.setCustomTabTypeface(ConfigFonts.getFontFromAssets(context));

        landScapeMode = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        viewPager.setPagingEnabled(true);
        // The pager gets its own horizontal mirror for Arabic, on top of the root mirror applied
        // in loadData.
        if (Locale.getDefault().getLanguage().contains("ar")) {
            viewPager.setRotationY(180);
        }
        adapter = new PagerAdapter(getChildFragmentManager(), array);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        // The offscreen limit equals the tab count, three here, so every tab fragment stays alive.
        viewPager.setOffscreenPageLimit(array.size());


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {


                // The limit is raised only when the selected position reaches it; with three tabs,
                // positions 0 to 2 never reach 3, so the limit stays unchanged.
                if (position >= viewPager.getOffscreenPageLimit()) {
                    viewPager.setOffscreenPageLimit(position);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * Tab order comes from the order of the add calls: latest news, then most read, then popular
     * videos.
     */
    private void getNewsFrags() {

        // Fragments that already exist are reused, and the tab list is built anew.
        array.clear();
        if (mainNews == null) {
            mainNews = new FragmentNewsPosts();
            ((FragmentNewsPosts) mainNews).setNewsType(NewsCursor.NewsType.LATEST);
        }
        array.add(new PagerInfo(mainNews, getString(R.string.latest_news)));
        if (popularNews == null) {
            popularNews = new FragmentNewsPosts();
            ((FragmentNewsPosts) popularNews).setNewsType(NewsCursor.NewsType.POPULAR_READING);
        }
        array.add(new PagerInfo(popularNews, getString(R.string.most_reading)));
        if (popularVideos == null) {
            popularVideos = new FragmentNewsPosts();
            ((FragmentNewsPosts) popularVideos).setNewsType(NewsCursor.NewsType.POPULAR_VIDEOS);
        }
        array.add(new PagerInfo(popularVideos, getString(R.string.popular_videos)));
    }

    /**
     * Unregisters before calling super, which pairs with the registration in onStart.
     */
    @Override
    public void onStop() {
        MPEventBus.getDefault().unregister(this);
        isStarted = false;
        super.onStop();
    }

    /**
     * Forwards the result to every tab fragment so the one that asked for the permission can
     * handle it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (PagerInfo pair : array) {
            pair.getFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Forwards the result to every tab fragment, as onRequestPermissionsResult does.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (PagerInfo pair : array) {
            pair.getFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Stores the event before the null check, so a null event also clears what will be saved. The
     * code reads event.list entries 0 to 3: today, then the next three days.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeatherEvent(WeatherEvent event) {
        weatherEvent = event;
        Log.i("WEATHER_TAG", "event : called");

        if (weatherEvent == null)
            return;
        weatherProgress.setVisibility(View.GONE);

        boolean isRightToLeft = getResources().getBoolean(R.bool.is_right_to_left);
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());

        // main View
        weatherLayout.setVisibility(View.VISIBLE);
        locationUpdateProgress.setVisibility(View.GONE);
        String cityString = event.city.name;
        city.setText(cityString);
        // Tapping the city shows the progress bar, reinitializes the location tracker and
        // broadcasts the update action; the next weather event hides the progress bar.
        city.setOnClickListener(v -> {
            locationUpdateProgress.setVisibility(View.VISIBLE);
            LocationTracker.initialize(getActivity(), true);
            context.sendBroadcast(new Intent("action.update.location"));
        });


        WeatherEvent.Data day = event.list.get(0);

        // This morning value is only a default; the hour check below always replaces it.
        double tempDouble = day.temp.morn;
        double minTemp = day.temp.min;
        double maxTemp = day.temp.max;

        Calendar calendar = Calendar.getInstance();
        int hours = calendar.get(Calendar.HOUR_OF_DAY);

        // Hours 6 to 10 use the morning value, 11 to 16 the day value, 17 to 20 the evening value,
        // and 21 to 5 the night value. For example, 14:00 gives hours 14, which uses day.temp.day.
        if (hours > 5 && hours <= 10)
            tempDouble = day.temp.morn;
        else if (hours > 10 && hours <= 16)
            tempDouble = day.temp.day;
        else if (hours > 16 && hours <= 20)
            tempDouble = day.temp.eve;
        else
            tempDouble = day.temp.night;

        // The cast truncates rather than rounds: 23.7 shows as 23, followed by the degree string
        // and "C".
        String temp = numberFormat.format((int) tempDouble).concat(getString(R.string.degree).concat("C"));
        mainTemp.setText(temp);

        String desc = day.weather.get(0).description;
        mainDesc.setText(desc);

        String deg = getString(R.string.degree);
        // In right-to-left layouts the degree sign goes before the number; otherwise it follows.
        // For example, a minimum of 18.9 becomes "18" plus the degree sign in a left-to-right
        // layout.
        String min = (isRightToLeft ? deg : "").concat(numberFormat.format((int) minTemp))
                .concat((!isRightToLeft ? deg : ""));
        mainMin.setText(min);

        String max = (isRightToLeft ? deg : "").concat(numberFormat.format((int) maxTemp))
                .concat((!isRightToLeft ? deg : ""));
        mainMax.setText(max);

        String icon = day.weather.get(0).icon;

        ImageManager.loadImage(context, BASE_WEATHER_ICON + icon + ".png", mainIcon);

        humidityTxt.setText(numberFormat.format(day.humidity).concat("%"));

        double wind = day.speed;
        // Wind speed is formatted in the default locale and followed by the unit string.
        windTxt.setText(numberFormat.format(wind).concat(getString(R.string.m_s)));

        day = event.list.get(1);

        // dt is in seconds, so it is multiplied by 1000 to get the milliseconds Calendar expects;
        // the long day name uses the default locale.
        long dateDayLong = day.dt * 1000L;
        Calendar calendarDay = Calendar.getInstance();
        calendarDay.setTimeInMillis(dateDayLong);

        String dayName = calendarDay.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());

        day1Name.setText(dayName);

        maxTemp = day.temp.max;
        minTemp = day.temp.min;


        max = (isRightToLeft ? deg : "").concat(numberFormat.format((int) maxTemp))
                .concat((!isRightToLeft ? deg : ""));
        day1Max.setText(max);

        min = (isRightToLeft ? deg : "").concat(numberFormat.format((int) minTemp))
                .concat((!isRightToLeft ? deg : ""));
        day1Min.setText(min);

        icon = day.weather.get(0).icon;
        ImageManager.loadImage(context, BASE_WEATHER_ICON + icon + ".png", day1Icon);

        // The second and third forecast days repeat the same steps with entries 2 and 3.
        day = event.list.get(2);

        dateDayLong = day.dt * 1000L;
        calendarDay = Calendar.getInstance();
        calendarDay.setTimeInMillis(dateDayLong);

        dayName = calendarDay.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());

        day2Name.setText(dayName);

        maxTemp = day.temp.max;
        minTemp = day.temp.min;


        max = (isRightToLeft ? deg : "").concat(numberFormat.format((int) maxTemp))
                .concat((!isRightToLeft ? deg : ""));
        day2Max.setText(max);

        min = (isRightToLeft ? deg : "").concat(numberFormat.format((int) minTemp))
                .concat((!isRightToLeft ? deg : ""));
        day2Min.setText(min);

        icon = day.weather.get(0).icon;
        ImageManager.loadImage(context, BASE_WEATHER_ICON + icon + ".png", day2Icon);


        day = event.list.get(3);

        dateDayLong = day.dt * 1000L;
        calendarDay = Calendar.getInstance();
        calendarDay.setTimeInMillis(dateDayLong);

        dayName = calendarDay.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());

        day3Name.setText(dayName);

        maxTemp = day.temp.max;
        minTemp = day.temp.min;


        max = (isRightToLeft ? deg : "").concat(numberFormat.format((int) maxTemp))
                .concat((!isRightToLeft ? deg : ""));
        day3Max.setText(max);

        min = (isRightToLeft ? deg : "").concat(numberFormat.format((int) minTemp))
                .concat((!isRightToLeft ? deg : ""));
        day3Min.setText(min);

        icon = day.weather.get(0).icon;
        ImageManager.loadImage(context, BASE_WEATHER_ICON + icon + ".png", day3Icon);

    }

    /**
     * Stores the event before the null check, as onWeatherEvent does; then it fills the main
     * currency row, the USD change and the horizontal list of prices.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrencyEvent(Currency event) {
        currencyEvent = event;
        Log.i("CURRENCY_TAG", "event : called");

        if (event == null)
            return;
        currencyProgress.setVisibility(View.GONE);
        currencyUpdatedDateformat = new SimpleDateFormat("yyyy MMM dd HH:mm:ss a", Locale.getDefault());

        currencyLayout.setVisibility(View.VISIBLE);

        // The flag and the country name come from the selected country in preferences, not from
        // the event.
        mainCurrencyImage.setImageURI(Uri.parse(Config.getCountryFlagUrlByCountryCode(ConfigPreference.open(context).getSelectedCountryCode())));
        mainCurrencyTxt.setText(event.currency.toUpperCase());
        mainCurrencyCountry.setText(ConfigPreference.open(context).getSelectedCountryName().toUpperCase());
        mainCurrencyUpdatedTxt.setText(currencyUpdatedDateformat.format(event.updatedtime));
        // the last USD entry decides the rate icon; equal when there is none
        int rateIcon = R.mipmap.ic_rate_equal;
        for (Currency.Prices price : event.prices) {
            if (price.name.equalsIgnoreCase("USD")) {
                // For example, a difference of 0.5 and a percentage of 1.2 give "0.5   ( 1.2 % )".
                String text = String.valueOf(price.difference).concat
                        ("   ( ").concat(String.valueOf(price.percentage)).concat(" % )");
                mainCurrencyPercentageTxt.setText(text);

                if (price.difference > 0) {
                    mainCurrencyPercentageTxt.setTextColor(context.getResources().getColor(R.color.rate_up));
                    rateIcon = R.mipmap.ic_rate_up;
                } else if (price.difference < 0) {
                    mainCurrencyPercentageTxt.setTextColor(context.getResources().getColor(R.color.rate_down));
                    rateIcon = R.mipmap.ic_rate_down;
                } else {
                    mainCurrencyPercentageTxt.setTextColor(context.getResources().getColor(R.color.rate_equal));
                    rateIcon = R.mipmap.ic_rate_equal;
                }
            }
        }
        // Builds a res: URI from the resource id so Fresco loads the rate icon from app resources.
        Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(rateIcon)).build();
        mainCurrencyRateImage.setImageURI(uri);
        // Replaces the list's contents in place and then refreshes the list.
        if (currencyRecyclerView.getAdapter() != null && currencyRecyclerView.getAdapter() instanceof CurrencyAdapter) {
            ((CurrencyAdapter) currencyRecyclerView.getAdapter()).getArray().clear();
            ((CurrencyAdapter) currencyRecyclerView.getAdapter()).getArray().addAll(event.prices);
            currencyRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Exit is allowed only with no card open, the first tab selected, and the latest-news tab
     * agreeing, or that tab not yet created.
     */
    public boolean canExitApp() {
        return !isDialogShown && viewPager.getCurrentItem() == 0 && (mainNews == null || ((FragmentNewsPosts) mainNews).canExitApp());
    }

    /**
     * Back first closes a card through the currency button, which redirects to the weather button
     * when the weather card is open. Otherwise it returns to the first tab, and only on that tab
     * does it pass the press to the latest-news fragment.
     */
    public void onBackClick() {
        if (isDialogShown) {
            currency.performClick();
        } else if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        } else if (mainNews != null) {
            if (!((FragmentNewsPosts) mainNews).canExitApp())
                ((FragmentNewsPosts) mainNews).onBackClick();
        }
    }

    /**
     * Prompt chain: currency, then weather, then provider. A step whose preference flag shows it
     * was already seen is skipped, and dismissing a prompt records its flag and moves to the next
     * step.
     */
    private void showCurrencyCase() {
        if (ConfigPreference.open(context).isCaseCurrency() && showCase)
            showWeatherCase();
        else if (showCase && !isDetached()) {
            // The delay lets the button lay out before the prompt is attached to it; a page left
            // meanwhile shows none.
            currency.postDelayed(() -> {
                // isAdded is checked again after the delay, since the fragment can be detached
                // while the delay runs.
                if (isAdded()) currencyCaseView = Config.showCase(getActivity(), currency,
                    getString(R.string.currency_button_case), getString(R.string.currency_button_case_desc), true, new OnDialogDismiss() {
                        @Override
                        public void setOnDialogDismiss() {
                            ConfigPreference.open(context).setCaseCurrency(true);
                            showWeatherCase();
                        }
                    });
            }, 1500);
        }
    }

    /**
     * Same pattern as showCurrencyCase, with a shorter 500 ms delay.
     */
    private void showWeatherCase() {
        if (ConfigPreference.open(context).isCaseWeather() && showCase)
            showProviderCase();
        else if (showCase && !isDetached()) {
            weather.postDelayed(() -> {
                if (isAdded()) weatherCaseView = Config.showCase(getActivity(), weather,
                    getString(R.string.weather_button_case), getString(R.string.weather_button_case_desc), true, new OnDialogDismiss() {
                        @Override
                        public void setOnDialogDismiss() {
                            ConfigPreference.open(context).setCaseWeather(true);
                            showProviderCase();
                        }
                    });
            }, 500);
        }
    }

    /**
     * The provider prompt lives in the latest-news tab, so this step is passed to that fragment.
     */
    private void showProviderCase() {
        if (mainNews != null && !ConfigPreference.open(context).isCaseProviderLayout() && showCase)
            ((FragmentNewsPosts) mainNews).showProviderCase();
    }

    /**
     * Finishes any prompt still on screen whether the gate is being opened or closed.
     */
    public void showingCase(boolean showCase) {
        this.showCase = showCase;
        if (mainNews != null)
            ((FragmentNewsPosts) mainNews).showingCase(showCase);
        if (currencyCaseView != null) currencyCaseView.finish();
        if (weatherCaseView != null) weatherCaseView.finish();
    }

    /**
     * Stores the requested card and tries to reveal it at once; if the views are not bound yet,
     * setupDialogsViews reveals it later.
     */
    public void setOpen(String open) {
        this.open = open;
        showDialogs();
    }
}
