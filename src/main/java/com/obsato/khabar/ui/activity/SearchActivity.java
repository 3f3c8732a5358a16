/*
 * Runs a news search screen with a keyword field in a collapsing app bar, a results fragment, and
 * a filter button that opens a bottom dialog for choosing resources and a from/to date range.
 * Pressing enter or the search action in the field, or confirming the filter dialog, calls
 * performSearch. performSearch tints the filter button by whether any filter is set and hands the
 * keyword, groups, feeds and dates to the fragment. The filter state lives in fields shared by the
 * dialog callbacks, and it is saved to and restored from the instance Bundle. The filter button
 * stays hidden until a broadcast, received only between onStart and onStop, asks for it to be
 * shown or hidden with an animation.
 */
package com.obsato.khabar.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsato.khabar.R;
import com.obsato.khabar.config.Config;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.listener.OnDialogDismiss;
import com.obsato.khabar.model.ProviderFeed;
import com.obsato.khabar.model.ProviderGroup;
import com.obsato.khabar.ui.custom.bottomDialog.BottomDialog;
import com.obsato.khabar.ui.dialog.ChooseDialog;
import com.obsato.khabar.ui.fragment.FragmentSearchNews;
import com.irozon.library.HideKey;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to true by showDialog and to false by the dialog's positive and negative buttons; when
     * it is still true after recreation, onCreate reopens the dialog.
     */
    boolean filterDialogShown;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.search)
    AppCompatEditText searchEdit;
    @BindView(R.id.filter)
    AppCompatImageButton filter;
    @BindView(R.id.content_frame)
    NestedScrollView scrollView;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    /**
     * Ids from the last choice in showChooseDialog, paired with groups below; null before any
     * choice and after clearFilter, and passed to the fragment unchanged.
     */
    int[] feeds;
    /**
     * These labels live in the separately inflated filter layout, so setupBottomDialog looks them
     * up there instead of binding them with the activity's views.
     */
    AppCompatTextView fromDate;
    AppCompatTextView toDate;
    String[] groups;
    private SimpleDateFormat dateFormat;
    private BottomDialog bottomDialog;
    private Context context;
    private SearchTypes type;
    private FragmentSearchNews fragmentSearchNews;
    /**
     * Either date may be null. The date pickers swap the two when a new value would put from after
     * to, so whenever both are set, from is not after to.
     */
    Date from;
    Date to;
    private AppCompatTextView resourcesCount;
    private String keyWord = "";
    /**
     * Resource count reported by the choose dialog; 0 shows the "all" text and, with both dates
     * null, counts as no filter for the button tint.
     */
    private int count = 0;
    private View bottomView;
    /**
     * Mirrors the last "show" extra received; it is saved so the button's visibility survives
     * recreation.
     */
    private boolean showFilter = false;
    /**
     * Acts only when the extra differs from showFilter, so repeated broadcasts with the same value
     * don't restart the animation. When showing, the button becomes visible before the scale-up
     * starts and the one-time hint is scheduled; when hiding, the view is set GONE only after the
     * scale-down ends, so the shrinking can be seen.
     */
    private BroadcastReceiver showFilterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips all work while the filter button is not bound.
            if (filter != null) {
                if (showFilter != intent.getBooleanExtra("show", false)) {
                    showFilter = intent.getBooleanExtra("show", false);
                    if (showFilter) {
                        showFilterCase();
                    }

                    Animation animation = AnimationUtils.loadAnimation(SearchActivity.this.context, showFilter ? R.anim.scale_up : R.anim.scale_down);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Reads the field at the end of the animation, so if a later broadcast
                            // turned the button back on, it is not hidden.
                            if (!showFilter) {
                                filter.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    if (showFilter) {
                        filter.setVisibility(View.VISIBLE);
                    }
                    filter.startAnimation(animation);
                }


            }


        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Language and style are set before setContentView inflates the layout below.
        setLanguage();
        setStyle();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Kept as a field for the dialogs, the receiver and the preference lookups.
        context = this;
        HideKey.initialize(this);
        // Binding must follow setContentView, because the views are found in the inflated layout.
        ButterKnife.bind(this);
        // On first launch the search type comes from the intent and a new fragment is created; no
        // filter exists yet, so the filter labels are left as inflated.
        if (savedInstanceState == null) {
            getDataArguments();
            setupViews();
        } else {
            // Restore must come before setupViews. setupViews uses showFilter for the button's
            // visibility, and addFragment reuses the restored fragment instead of creating a
            // second one.
            restoreInstanceState(savedInstanceState);
            setupViews();
            // Views exist only after setupViews, so the restored count, dates and keyword are
            // written back to them here.
            changeCountText();
            changeDateText();
            searchEdit.setText(keyWord);
            if (filterDialogShown) {
                showDialog();
            }

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores a fragment-manager reference to the fragment, so restoreInstanceState gets the
        // same instance back instead of making a new one.
        getSupportFragmentManager().putFragment(outState, "fragmentSearchNews", fragmentSearchNews);
        // A null date or array is stored as null and read back as null, which keeps "no filter"
        // across recreation.
        outState.putSerializable("type", type);
        outState.putSerializable("from", from);
        outState.putSerializable("to", to);
        outState.putIntArray("feeds", feeds);
        outState.putStringArray("groups", groups);
        outState.putString("keyWord", keyWord);
        outState.putInt("count", count);
        outState.putBoolean("filterDialogShown", filterDialogShown);
        outState.putBoolean("showFilter", showFilter);

    }

    /**
     * Only delegates; all state is written by the single-argument overload above.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Called from onCreate before setupViews. It reads back each value under the key used by
     * onSaveInstanceState and logs the result.
     */
    private void restoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        fragmentSearchNews = (FragmentSearchNews) getSupportFragmentManager().getFragment(savedInstanceState, "fragmentSearchNews");
        type = (SearchTypes) savedInstanceState.getSerializable("type");
        from = (Date) savedInstanceState.getSerializable("from");
        to = (Date) savedInstanceState.getSerializable("to");
        feeds = savedInstanceState.getIntArray("feeds");
        groups = savedInstanceState.getStringArray("groups");
        keyWord = savedInstanceState.getString("keyWord");
        count = savedInstanceState.getInt("count");
        filterDialogShown = savedInstanceState.getBoolean("filterDialogShown");
        showFilter = savedInstanceState.getBoolean("showFilter");
        if (fragmentSearchNews == null) {
            Log.i("RESTORE_DATA", "fragmentSearchNews : " + "null");
        }
        Log.i("RESTORE_DATA", "type : " + type);
        Log.i("RESTORE_DATA", "from : " + from);
        Log.i("RESTORE_DATA", "to : " + to);
        Log.i("RESTORE_DATA", "keyWord : " + keyWord);
        Log.i("RESTORE_DATA", "count : " + count);
        Log.i("RESTORE_DATA", "filterDialogShown : " + filterDialogShown);
        Log.i("RESTORE_DATA", "feeds : " + feeds);
        Log.i("RESTORE_DATA", "groups : " + groups);
    }

    /**
     * Leaves type null when the intent has no "searchtype" extra; within this class type is only
     * saved, restored and logged.
     */
    private void getDataArguments() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("searchtype")) {
                type = (SearchTypes) getIntent().getExtras().get("searchtype");
            }
        }
    }

    private void setupViews() {
        ConfigFonts.changeTextViewFont(searchEdit);
        ConfigFonts.applyFontForToolbarTitle(toolbar);
        // Labels show a two-digit day, the full month name in the device's default locale, and a
        // four-digit year.
        dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays the exit transition, if there is one, before finishing.
                SearchActivity.this.supportFinishAfterTransition();
            }
        });
        scrollView.setFillViewport(true);

        // Turns the collapse offset of the app bar into an alpha for the fragment. The offset is
        // 0 or negative, so -offset grows as the bar collapses and is capped at 255. For example,
        // an offset of -300 gives 255.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            int intColorCode = 0;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                intColorCode = -offset;
                if (intColorCode > 255) {
                    intColorCode = 255;
                }

                if (fragmentSearchNews != null) {
                    fragmentSearchNews.setAlpha(intColorCode);
                }
            }
        });
        addFragment();

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                Log.i("ACTION_TAG", "id : " + actionId);
                if (keyEvent != null) {
                    Log.i("ACTION_TAG", "event.getKeyCode() : " + keyEvent.getKeyCode());
                }

                // && binds tighter than ||, so this fires on an enter key event or on the IME
                // search action. Returning false lets the editor go on with its default handling.
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // keyWord changes only here, so text that is typed but not submitted is not
                    // used by a filter search.
                    keyWord = view.getText().toString();
                    performSearch();
                }
                return false;
            }
        });
        setupBottomDialog();
    }

    private void setupBottomDialog() {
        // showFilter is false on first launch and holds the restored value after recreation.
        filter.setVisibility(showFilter ? View.VISIBLE : View.GONE);
        filter.setOnClickListener(this);
        // Inflated with no parent and later handed to BottomDialog, so the filter labels stay
        // reachable while the dialog is hidden.
        bottomView = LayoutInflater.from(context).inflate(R.layout.layout_filter, null, false);
        bottomView.findViewById(R.id.resources).setOnClickListener(this);
        fromDate = (AppCompatTextView) bottomView.findViewById(R.id.from_date);
        toDate = (AppCompatTextView) bottomView.findViewById(R.id.to_date);
        fromDate.setOnClickListener(this);
        toDate.setOnClickListener(this);
        resourcesCount = (AppCompatTextView) bottomView.findViewById(R.id.resources_counter);
        resourcesCount.setEnabled(ConfigPreference.open(context).isDark());
        ConfigFonts.changeTextViewFont(fromDate);
        ConfigFonts.changeTextViewFont(toDate);
        ConfigFonts.changeTextViewFont(resourcesCount);
        resourcesCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Converts dp to pixels, rounding to nearest: at density 2.0, 5dp gives (int) 10.5
                // = 10px and 10dp gives 20px. Text longer than two characters, such as "123", gets
                // 5dp on every side. Shorter text, such as "12", gets 10dp left and right.
                float densityMultiplier = getResources().getDisplayMetrics().density;
                int firstPad = (int) (5 * densityMultiplier + 0.5f);
                int secondPad = (int) (10 * densityMultiplier + 0.5f);

                if (editable.length() > 2) {
                    resourcesCount.setPadding(firstPad, firstPad, firstPad, firstPad);
                } else {
                    resourcesCount.setPadding(secondPad, firstPad, secondPad, firstPad);
                }
            }
        });


    }

    private void showDialog() {
        // Built once and then reused, so later calls only show it again with the same view and
        // callbacks. It cannot be cancelled, so only its buttons close it. Reset clears the filter
        // but neither dismisses nor searches.
        if (bottomDialog == null) {
            bottomDialog = new BottomDialog.Builder(this)
                    .setTitle(R.string.filter)
                    .setCustomView(bottomView)
                    .setPositiveText(R.string.filter_btn)
                    .setCancelable(false)
                    .setTypeFace(ConfigFonts.getFontFromAssets(context))
                    .setPositiveBackgroundColorResource(ConfigPreference.open(context).isDark() ? R.color.intro_magazine_background : R.color.colorPrimary)
                    .setPositiveTextColorResource(android.R.color.white)
                    .onPositive(new BottomDialog.ButtonCallback() {
                        @Override
                        public void onClick(BottomDialog dialog) {
                            // Searches with the current fields before dismissing.
                            performSearch();
                            bottomDialog.dismiss();
                            filterDialogShown = false;
                        }
                    })
                    .setResetText(R.string.clear)
                    .onReset(new BottomDialog.ButtonCallback() {
                        @Override
                        public void onClick(@NonNull BottomDialog dialog) {
                            clearFilter();
                        }
                    })
                    .setNegativeText(R.string.cancel)
                    .onNegative(new BottomDialog.ButtonCallback() {
                        @Override
                        public void onClick(BottomDialog dialog) {
                            bottomDialog.dismiss();
                            filterDialogShown = false;
                        }
                    }).show();
        } else {
            bottomDialog.show();
        }

        // Set after showing in both branches; the positive and negative callbacks reset it.
        filterDialogShown = true;
    }

    /**
     * Does not call performSearch, so the fragment keeps its last results until the dialog's
     * positive button searches again.
     */
    private void clearFilter() {
        to = null;
        from = null;
        changeDateText();
        feeds = null;
        groups = null;
        count = 0;
        changeCountText();
        filter.setColorFilter(ContextCompat.getColor(context, R.color.cardview_dark_background));
    }

    private void performSearch() {
        // Any date, or a positive count, gives the accent tint; otherwise the button gets the grey
        // tint.
        if (to != null || from != null || count > 0) {
            boolean isDark = ConfigPreference.open(context).isDark();
            filter.setColorFilter(ContextCompat.getColor(context, isDark ? R.color.intro_magazine_background : R.color.colorPrimary));

        } else {
            filter.setColorFilter(ContextCompat.getColor(context, R.color.cardview_dark_background));

        }

        // The keyword may be empty; it is passed along with the filters regardless.
        if (fragmentSearchNews != null) {
            Log.i("PerformSearchCheck", "it's oky in search activity : " + keyWord);
            fragmentSearchNews.setKeyword(keyWord, groups, feeds, from, to);
        }
    }

    /**
     * Creates a fragment only when none was restored. commitAllowingStateLoss lets the replace go
     * through even after state has been saved, though the change can then be lost.
     */
    private void addFragment() {
        if (fragmentSearchNews == null) {
            fragmentSearchNews = new FragmentSearchNews();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragmentSearchNews).commitAllowingStateLoss();

    }

    @Override
    public void onClick(View view) {
        // One handler serves the filter button and the three clickable views inside the filter
        // layout.
        switch (view.getId()) {
            case R.id.resources:
                showChooseDialog();
                break;
            case R.id.from_date:
                showFromDateDialog();
                break;
            case R.id.to_date:
                showToDateDialog();
                break;
            case R.id.filter:
                showDialog();
                break;
        }
    }

    private void showFromDateDialog() {
        // The picker opens on the current from date, or on today if none is set.
        final Calendar calendar = Calendar.getInstance();
        boolean isDark = ConfigPreference.open(context).isDark();
        if (from != null) {
            calendar.setTime(from);
        }
        final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int month, int day) {
                // getInstance keeps the current time of day and only the year, 0-based month and
                // day are replaced, so from carries the time at which it was picked; after()
                // compares down to that time.
                Calendar fromDate = Calendar.getInstance();
                fromDate.set(Calendar.YEAR, year);
                fromDate.set(Calendar.MONTH, month);
                fromDate.set(Calendar.DAY_OF_MONTH, day);
                from = fromDate.getTime();
                // Swapping keeps from before to when the new from falls after the set to date.
                if (to != null)
                    if (from.after(to)) {
                        Date temp = from;
                        from = to;
                        to = temp;
                    }
                changeDateText();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Closes the picker when the activity pauses.
        datePickerDialog.dismissOnPause(true);
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Dismisses explicitly when the picker is cancelled.
                datePickerDialog.dismiss();
            }
        });
        datePickerDialog.setTitle(getString(R.string.from_date_filter));
        datePickerDialog.setOkText(R.string.ok);
        datePickerDialog.setCancelText(R.string.cancel);

        datePickerDialog.setAccentColor(ContextCompat.getColor(context, isDark ? R.color.intro_magazine_background : R.color.colorPrimary));
        datePickerDialog.setThemeDark(isDark);
        // Years run from 1950 to the current year. When to is set, both the year range and the
        // latest pickable date stop at to. The calendar is reused for this only after it has
        // supplied the picker's initial date.
        datePickerDialog.setYearRange(1950, Calendar.getInstance().get(Calendar.YEAR));
        datePickerDialog.autoDismiss(false);

        if (to != null) {
            calendar.setTime(to);
            datePickerDialog.setYearRange(1950, calendar.get(Calendar.YEAR));
            datePickerDialog.setMaxDate(calendar);
        }

        datePickerDialog.show(getFragmentManager(), "dateFromDialog");
    }

    private void showToDateDialog() {
        // The picker opens on the current to date, or on today if none is set.
        final Calendar newCalendar = Calendar.getInstance();
        if (to != null) {
            newCalendar.setTime(to);
        }
        boolean isDark = ConfigPreference.open(context).isDark();

        final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int month, int day) {
                // Same date-building and swap as in showFromDateDialog, keeping from not after to.
                Calendar toDate = Calendar.getInstance();
                toDate.set(Calendar.YEAR, year);
                toDate.set(Calendar.MONTH, month);
                toDate.set(Calendar.DAY_OF_MONTH, day);
                to = toDate.getTime();
                if (from != null)
                    if (from.after(to)) {
                        Date temp = from;
                        from = to;
                        to = temp;
                    }
                changeDateText();
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setTitle(getString(R.string.to_date_filter));
        datePickerDialog.setOkText(R.string.ok);
        datePickerDialog.setCancelText(R.string.cancel);
        datePickerDialog.setAccentColor(ContextCompat.getColor(context, isDark ? R.color.intro_magazine_background : R.color.colorPrimary));
        datePickerDialog.setThemeDark(isDark);
        datePickerDialog.autoDismiss(false);
        datePickerDialog.dismissOnPause(true);
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                datePickerDialog.dismiss();
            }
        });

        // The to date cannot pass today. When from is set, it also cannot fall before from, and
        // the years start at from's year.
        Calendar maxCalendar = Calendar.getInstance();
        datePickerDialog.setMaxDate(maxCalendar);
        datePickerDialog.setYearRange(1950, maxCalendar.get(Calendar.YEAR));
        if (from != null) {
            Calendar fromCalendar = Calendar.getInstance();
            fromCalendar.setTime(from);
            datePickerDialog.setYearRange(fromCalendar.get(Calendar.YEAR), maxCalendar.get(Calendar.YEAR));
            datePickerDialog.setMinDate(fromCalendar);
        }
        datePickerDialog.show(getFragmentManager(), "dateToDialog");
    }

    /**
     * Null dates show as blank labels.
     */
    private void changeDateText() {
        if (from != null)
            fromDate.setText(dateFormat.format(from));
        else
            fromDate.setText("");
        if (to != null)
            toDate.setText(dateFormat.format(to));
        else
            toDate.setText("");

    }

    /**
     * On dismissal the count is stored and both arrays are rebuilt in list order. Each feedid is
     * parsed with Integer.valueOf, which throws NumberFormatException if the text is not a number.
     */
    private void showChooseDialog() {
        final ChooseDialog dialog = new ChooseDialog();
        dialog.setOnDismissDialog(new ChooseDialog.OnDismissDialog() {
            @Override
            public void selectedItem(int count, List<ProviderFeed> feedList, List<ProviderGroup> groupList) {
                SearchActivity.this.count = count;
                changeCountText();
                groups = new String[groupList.size()];
                feeds = new int[feedList.size()];
                for (int cr = 0; cr < groups.length; cr++) {
                    groups[cr] = groupList.get(cr).groupid;
                }
                for (int cr = 0; cr < feeds.length; cr++) {
                    feeds[cr] = Integer.valueOf(feedList.get(cr).feedid);
                }
            }
        });

        dialog.show(getSupportFragmentManager(), "chooseDialog");
    }

    private void changeCountText() {

        // 0 means no resource restriction and shows the "all" string.
        if (count == 0) {
            resourcesCount.setText(R.string.all);
        } else {
            resourcesCount.setText((String.valueOf(count)));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so broadcasts sent while the activity
        // is stopped are missed and showFilter keeps its last value.
        registerReceiver(showFilterReceiver, new IntentFilter("com.fekracomputer.show.filter"));
    }

    private void showFilterCase() {

        // Waits 1500 ms, then shows the hint only while the preference is unset; dismissing the
        // hint sets it, so the hint appears at most once.
        filter.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ConfigPreference.open(context).isCaseFilterSearch()) {
                    Config.showCase(SearchActivity.this, filter, getString(R.string.filter_button_case),
                            getString(R.string.filter_button_case_desc),
                            false, new OnDialogDismiss() {
                                @Override
                                public void setOnDialogDismiss() {
                                    ConfigPreference.open(context).setCaseFilterSearch(true);
                                }
                            });
                }
            }
        }, 1500);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(showFilterReceiver);
    }

    /**
     * Passes the result on to the fragment, if there is one.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (fragmentSearchNews != null) {
            fragmentSearchNews.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragmentSearchNews != null) {
            fragmentSearchNews.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Values carried in the "searchtype" extra and in saved state.
     */
    public enum SearchTypes {NEWS, RESOURCES, MAGAZINE}

}
