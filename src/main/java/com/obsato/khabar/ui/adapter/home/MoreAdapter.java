/*
 * Builds a three-row settings screen for a sticky-header list: row 0 shows the user's profile, row
 * 1 the notification switches and schedules, and row 2 the language, country, night mode and link
 * buttons. getView inflates each row once, keeps it in a field, and on every call re-binds it from
 * ConfigPreference through the matching inflate*Holder method. The schedule, language and country
 * dialogs hold the user's tap in a pending field (changeCurrency, changeWeather, changedLang,
 * changedCountry). That choice is written to preferences and announced by a broadcast only on OK,
 * or when a time is picked, and is reset on cancel. The notification switches write their
 * preferences straight away and then repeat the server registration through ApiService.
 */
package com.obsato.khabar.ui.adapter.home;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obsato.khabar.R;
import com.obsato.khabar.api.ApiService;
import com.obsato.khabar.config.Config;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.config.ImageManager;
import com.obsato.khabar.config.ShareConfig;
import com.obsato.khabar.model.NewsCursor;
import com.obsato.khabar.services.CurrencyService;
import com.obsato.khabar.ui.activity.ResourcesActivity;
import com.obsato.khabar.ui.activity.WebActivity;
import com.mahfa.dnswitch.DayNightSwitch;
import com.mahfa.dnswitch.DayNightSwitchAnimListener;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.rm.rmswitch.RMSwitch;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Each of the three positions has its own sticky header, because getHeaderId returns the position
 * itself.
 */
public class MoreAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Index of the currency item last tapped in the open dialog, or -1 when none is pending. The
     * list callback sets it, and OK, the time picker or cancel reset it to -1.
     */
    private int changeCurrency = -1;
    /**
     * Pending weather schedule index with the same -1 rule as changeCurrency, used by
     * handleWeatherNotificationDialog.
     */
    private int changeWeather = -1;
    /**
     * Country code tapped in the country dialog but not yet saved; null means nothing is pending.
     */
    private String changedCountry = null;
    /**
     * Language code ("en" or "ar") tapped in the language dialog but not yet saved; null means
     * nothing is pending.
     */
    private String changedLang = null;
    /**
     * Each dialog is kept in a field so its button and time-picker callbacks can dismiss it;
     * opening the same dialog again overwrites the reference.
     */
    private MaterialDialog currencyMaterialDialog;
    private MaterialDialog weatherMaterialDialog;
    private MaterialDialog languageMaterialDialog;
    private MaterialDialog countryMaterialDialog;
    /**
     * The order of this resource array must match showLanguageDialog, which maps index 0 to "en"
     * and index 1 to "ar".
     */
    private String[] language_values;
    private String defaultLanguage;
    /**
     * The last entry is treated as the custom-time option: when it is chosen, a time picker opens
     * and the bound label gets the saved time appended.
     */
    private String[] weather_notification_values;
    private String[] currency_notification_values;
    /**
     * Snapshot of the selected country code, taken in the constructor and updated only when the
     * country dialog saves a new code; the OK handler compares the pending code with it to skip
     * no-op changes.
     */
    private String defaultCountryCode;
    /**
     * Supplied by the caller. Every item except item 0 must carry its code in parentheses, because
     * both the preselection search and the code extraction rely on that text.
     */
    private String countries_values[];
    /**
     * 12-hour clock with an AM/PM marker in the device locale, so a stored time of 19:30 is shown
     * as "07:30 PM".
     */
    private SimpleDateFormat dateFormat;
    /**
     * Scratch calendar used only while formatting the saved notification times; each bind replaces
     * it with a fresh instance.
     */
    private Calendar defCal;

    /**
     * Reads the resource arrays and snapshots the stored language and country once, so the dialogs
     * later compare against these values and not against fresh preference reads.
     */
    public MoreAdapter(Context context, String[] countries_values) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        language_values = context.getResources().getStringArray(R.array.languages);
        weather_notification_values = context.getResources().getStringArray(R.array.weather_notification_items);
        currency_notification_values = context.getResources().getStringArray(R.array.currency_notification_items);
        defaultLanguage = ConfigPreference.open(context).getDefaultLanguage();
        defaultCountryCode = ConfigPreference.open(context).getSelectedCountryCode();
        this.countries_values = countries_values;
        dateFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = inflater.inflate(R.layout.item_header, parent, false);
            holder.headerName = (AppCompatTextView) convertView.findViewById(R.id.header_name);
            ConfigFonts.changeTextViewFont(holder.headerName);

            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        if (position == 0) {
            holder.headerName.setText(context.getString(R.string.personal_data));
        } else if (position == 2) {
            holder.headerName.setText(context.getString(R.string.settings));
        } else if (position == 1) {
            holder.headerName.setText(context.getString(R.string.notification));
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Returning the position makes every header id distinct, so each row starts its own
        // section.
        return position;
    }

    @Override
    public int getCount() {
        // Fixed at three rows, matching the three branches in getView and getHeaderView.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no data object; the boxed position is returned, and the views read everything
        // they show from preferences.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The three row views are cached here and convertView is ignored for rows 0 to 2. Each row is
     * inflated once per adapter and returned on every call, so its listeners and switch observers
     * stay on the same views.
     */
    private View personalView;
    private View notificationView;
    private View settingsView;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            PersonalHolder holder;
            // The first call for this row does the lookups and font changes and stores the holder
            // in the view tag; later calls only fetch the holder back.
            if (personalView == null) {
                holder = new PersonalHolder();
                personalView = inflater.inflate(R.layout.item_profile, parent, false);

                holder.editTxt = (AppCompatTextView) personalView.findViewById(R.id.edit_txt);
                ConfigFonts.changeTextViewFont(holder.editTxt);

                holder.favTxt = (AppCompatTextView) personalView.findViewById(R.id.fav_txt);
                ConfigFonts.changeTextViewFont(holder.favTxt);

                holder.email = (AppCompatTextView) personalView.findViewById(R.id.email_txt);
                ConfigFonts.changeTextViewFont(holder.email);

                holder.name = (AppCompatTextView) personalView.findViewById(R.id.name_txt);
                ConfigFonts.changeTextViewFont(holder.name);

                holder.img = (CircularImageView) personalView.findViewById(R.id.profile_img);

                holder.favLayout = (LinearLayout) personalView.findViewById(R.id.fav_layout);
                holder.editResLayout = (LinearLayout) personalView.findViewById(R.id.res_edit_layout);

                holder.fav = (LinearLayout) personalView.findViewById(R.id.fav);
                holder.edit = (LinearLayout) personalView.findViewById(R.id.edit);
                personalView.setTag(holder);
            } else {
                holder = (PersonalHolder) personalView.getTag();
            }
            // Re-binding on every call refreshes the name, email and picture from preferences even
            // though the view itself is reused.
            inflatePersonalHolder(holder);
            return personalView;
        } else if (position == 1) {
            NotificationHolder holder;
            // The notification row is built once in the same way; a holder kept in the tag avoids
            // repeated findViewById calls.
            if (notificationView == null) {
                holder = new NotificationHolder();
                notificationView = inflater.inflate(R.layout.item_notification, parent, false);

                holder.weatherTxt = (AppCompatTextView) notificationView.findViewById(R.id.weather_notification_txt);
                holder.currencyTxt = (AppCompatTextView) notificationView.findViewById(R.id.currency_notification_txt);

                ConfigFonts.changeTextViewFont(holder.weatherTxt);
                ConfigFonts.changeTextViewFont(holder.currencyTxt);

                holder.changeWeatherTxt = (AppCompatTextView) notificationView.findViewById(R.id.default_weather_txt);
                holder.changeCurrencyTxt = (AppCompatTextView) notificationView.findViewById(R.id.default_currency_txt);

                ConfigFonts.changeTextViewFont(holder.changeWeatherTxt);
                ConfigFonts.changeTextViewFont(holder.changeCurrencyTxt);

                holder.notificationSwitch = (RMSwitch) notificationView.findViewById(R.id.general_notification_switch);
                holder.newsNotificationSwitch = (RMSwitch) notificationView.findViewById(R.id.news_notification_switch);

                holder.notificationTxt = (AppCompatTextView) notificationView.findViewById(R.id.general_notification_switch_txt);
                holder.newsNotificationTxt = (AppCompatTextView) notificationView.findViewById(R.id.news_notification_switch_txt);

                holder.notificationLayout = (LinearLayout) notificationView.findViewById(R.id.general_notification_switch_layout);
                holder.newsNotificationLayout = (LinearLayout) notificationView.findViewById(R.id.news_notification_switch_layout);

                ConfigFonts.changeTextViewFont(holder.notificationTxt);
                ConfigFonts.changeTextViewFont(holder.newsNotificationTxt);

                holder.chooseCurrencyNotification = (LinearLayout) notificationView.findViewById(R.id.choose_currency_notification);
                holder.chooseWeatherNotification = (LinearLayout) notificationView.findViewById(R.id.choose_weather_notification);
                notificationView.setTag(holder);
            } else {
                holder = (NotificationHolder) notificationView.getTag();
            }
            // Re-binding here also re-applies the enabled state and labels derived from the
            // current notification preferences.
            inflateNotificationHolder(holder);
            return notificationView;
        } else if (position == 2) {
            SettingsHolder holder;
            // The settings row is built once; later calls re-run inflateSettingsHolder so the
            // language, country and night mode values reflect saved changes.
            if (settingsView == null) {
                holder = new SettingsHolder();
                settingsView = inflater.inflate(R.layout.item_settings, parent, false);

                holder.changeLangTxt = (AppCompatTextView) settingsView.findViewById(R.id.change_lang_txt);
                ConfigFonts.changeTextViewFont(holder.changeLangTxt);

                holder.changeCountryTxt = (AppCompatTextView) settingsView.findViewById(R.id.change_country_txt);
                ConfigFonts.changeTextViewFont(holder.changeCountryTxt);

                holder.nightModeSwitch = (DayNightSwitch) settingsView.findViewById(R.id.night_mode_switch);
                holder.nightModeLayout = (LinearLayout) settingsView.findViewById(R.id.night_mode_switch_layout);

                holder.nightModeTxt = (AppCompatTextView) settingsView.findViewById(R.id.night_mode_switch_txt);
                ConfigFonts.changeTextViewFont(holder.nightModeTxt);

                holder.notice = (AppCompatTextView) settingsView.findViewById(R.id.notice);
                ConfigFonts.changeTextViewFont(holder.notice);

                holder.rateApp = (AppCompatButton) settingsView.findViewById(R.id.rate_app);
                ConfigFonts.changeTextViewFont(holder.rateApp);

                holder.shareApp = (AppCompatButton) settingsView.findViewById(R.id.share_app);
                ConfigFonts.changeTextViewFont(holder.shareApp);

                holder.about = (AppCompatButton) settingsView.findViewById(R.id.about);
                ConfigFonts.changeTextViewFont(holder.about);

                holder.policies = (AppCompatButton) settingsView.findViewById(R.id.policies);
                ConfigFonts.changeTextViewFont(holder.policies);

                holder.chooseLanguage = (LinearLayout) settingsView.findViewById(R.id.choose_language);

                holder.changeCountry = (LinearLayout) settingsView.findViewById(R.id.choose_country);

                holder.fbLayout = (LinearLayout) settingsView.findViewById(R.id.fb_layout);

                holder.fbTxt = (AppCompatTextView) settingsView.findViewById(R.id.fb_text);

                holder.languageTxt = (AppCompatTextView) settingsView.findViewById(R.id.language_txt);
                holder.countryTxt = (AppCompatTextView) settingsView.findViewById(R.id.country_txt);

                ConfigFonts.changeTextViewFont(holder.languageTxt);
                ConfigFonts.changeTextViewFont(holder.countryTxt);
                ConfigFonts.changeTextViewFont(holder.fbTxt);
                settingsView.setTag(holder);
            } else {
                holder = (SettingsHolder) settingsView.getTag();
            }
            inflateSettingsHolder(holder);
            return settingsView;
        }
        // getCount limits positions to 0 through 2, so this line is reached only for other
        // positions, where convertView is returned unchanged.
        return convertView;
    }

    /**
     * Attaches the notification row's listeners and then binds its data. It runs on every getView
     * for row 1 and again after a currency or weather schedule is saved.
     */
    private void inflateNotificationHolder(NotificationHolder holder) {

        // RMSwitch observers are added, not replaced, so they are added only on the first call for
        // a switch; they read the holder from its tag. The equality check against the stored
        // preference keeps the setChecked calls made by inflateNotificationHolderData from
        // writing or re-registering twice for one change.
        boolean observed = holder.notificationSwitch.getTag(R.id.holder) != null;
        // Tagging after the read means only the first call finds no tag, so later calls skip
        // adding observers.
        holder.notificationSwitch.setTag(R.id.holder, holder);
        if (!observed) holder.notificationSwitch.addSwitchObserver((switchView, isChecked) -> {
            // Turning general notifications on also forces news notifications on. Turning them off
            // leaves the stored news value alone, but the bind shows the news switch unchecked.
            if (isChecked != ConfigPreference.open(context).isGeneralNotification()) {
                ConfigPreference.open(context).setGeneralNotification(isChecked);
                if (isChecked) {
                    ConfigPreference.open(context).setNewsNotification(true);
                }
                NotificationHolder tag = (NotificationHolder) switchView.getTag(R.id.holder);
                // Re-binding from the holder flips the enabled state, colours and chooser
                // listeners to match the new general setting.
                inflateNotificationHolderData(tag);
                handleNotificationWithServer();
            }
        });
        holder.notificationLayout.setTag(R.id.holder, holder);
        // A tap anywhere on the row toggles the switch, which in turn fires the observer.
        // setOnClickListener replaces the previous listener, so re-running this on each bind adds
        // nothing.
        holder.notificationLayout.setOnClickListener(v -> {
            NotificationHolder tag = (NotificationHolder) v.getTag(R.id.holder);
            tag.notificationSwitch.toggle();
        });
        holder.newsNotificationLayout.setTag(R.id.holder, holder);
        holder.newsNotificationLayout.setOnClickListener(v -> {
            NotificationHolder tag = (NotificationHolder) v.getTag(R.id.holder);
            tag.newsNotificationSwitch.toggle();
        });
        // Same guard as the general switch: the preference is written, and the server registration
        // repeated, only when the value really changes while general notifications are on, as the
        // switch is only shown off while they are off.
        if (!observed) holder.newsNotificationSwitch.addSwitchObserver((switchView, isChecked) -> {
            if (ConfigPreference.open(context).isGeneralNotification() && isChecked != ConfigPreference.open(context).isNewsNotification()) {
                ConfigPreference.open(context).setNewsNotification(isChecked);
                handleNotificationWithServer();
            }
        });
        // Binding comes after the observers are attached, so its setChecked calls reach the
        // observers; the equality checks in them stop any write when the value already matches.
        inflateNotificationHolderData(holder);
    }

    /**
     * Derives the row's state from preferences: the switches, the enabled state of the news switch
     * and both choosers, the schedule labels and the text colours.
     */
    private void inflateNotificationHolderData(NotificationHolder holder) {

        boolean isGeneralNotification = ConfigPreference.open(context).isGeneralNotification();
        // setChecked with the stored value reaches the observer, but the observer sees no
        // difference from the preference and does nothing.
        holder.notificationSwitch.setChecked(isGeneralNotification);

        holder.newsNotificationSwitch.setEnabled(isGeneralNotification);

        holder.chooseWeatherNotification.setEnabled(isGeneralNotification);
        holder.chooseCurrencyNotification.setEnabled(isGeneralNotification);

        // This checked state is set again at the end of the method, where it is forced off while
        // general notifications are off.
        holder.newsNotificationSwitch.setChecked(ConfigPreference.open(context).isNewsNotification());


        // The stored index is used directly as an array index, so it must lie within the resource
        // array. Example with four entries: a stored index of 3 is the last one, so the label
        // becomes the entry text, three spaces and the saved time, such as "07:30 PM".
        if (ConfigPreference.open(context).getWeatherNotification() == weather_notification_values.length - 1) {
            defCal = Calendar.getInstance();
            // The saved time is epoch milliseconds written by the time picker; dateFormat shows
            // only its hour and minute.
            defCal.setTimeInMillis(ConfigPreference.open(context).getWeatherNotificationHour());
            holder.changeWeatherTxt.setText(weather_notification_values[ConfigPreference.open(context).getWeatherNotification()].concat("   ")
                    .concat(dateFormat.format(defCal.getTime())));
        } else {
            holder.changeWeatherTxt.setText(weather_notification_values[ConfigPreference.open(context).getWeatherNotification()]);
        }

        // The currency label follows the same custom-time rule as the weather label, but with four
        // spaces before the time.
        if (ConfigPreference.open(context).getCurrencyNotification() == currency_notification_values.length - 1) {
            defCal = Calendar.getInstance();
            defCal.setTimeInMillis(ConfigPreference.open(context).getCurrencyNotificationHour());
            holder.changeCurrencyTxt.setText(currency_notification_values[ConfigPreference.open(context).getCurrencyNotification()].concat("    ")
                    .concat(dateFormat.format(defCal.getTime())));
        } else {
            holder.changeCurrencyTxt.setText(currency_notification_values[ConfigPreference.open(context).getCurrencyNotification()]);
        }

        // Read once here and used to choose between the dark and light colours in the enabled
        // branch.
        boolean dark = ConfigPreference.open(context).isDark();


        // While general notifications are on, the choosers open their dialogs and the texts use
        // normal colours. While they are off, the listeners are cleared and every text in the row
        // gets the disabled colour.
        if (isGeneralNotification) {
            holder.chooseWeatherNotification.setOnClickListener(view -> handleWeatherNotificationDialog(holder));
            holder.chooseCurrencyNotification.setOnClickListener(view -> handleCurrencyNotificationDialog(holder));

            holder.changeCurrencyTxt.setTextColor(context.getResources().getColor(dark ? R.color.date_dark_mode : R.color.date_light_mode));
            holder.changeWeatherTxt.setTextColor(context.getResources().getColor(dark ? R.color.date_dark_mode : R.color.date_light_mode));

            holder.currencyTxt.setTextColor(context.getResources().getColor(dark ? R.color.white : R.color.login_background));
            holder.weatherTxt.setTextColor(context.getResources().getColor(dark ? R.color.white : R.color.login_background));
            holder.newsNotificationTxt.setTextColor(context.getResources().getColor(dark ? R.color.white : R.color.login_background));

        } else {
            holder.chooseWeatherNotification.setOnClickListener(null);
            holder.chooseCurrencyNotification.setOnClickListener(null);

            holder.changeCurrencyTxt.setTextColor(context.getResources().getColor(R.color.disable_color));
            holder.changeWeatherTxt.setTextColor(context.getResources().getColor(R.color.disable_color));

            holder.currencyTxt.setTextColor(context.getResources().getColor(R.color.disable_color));
            holder.weatherTxt.setTextColor(context.getResources().getColor(R.color.disable_color));
            holder.newsNotificationTxt.setTextColor(context.getResources().getColor(R.color.disable_color));
        }

        // The final news state is the stored value when general notifications are on, and false
        // otherwise. This false does not overwrite the stored news value, because the news
        // observer acts only while general notifications are on.
        holder.newsNotificationSwitch.setChecked(isGeneralNotification ? ConfigPreference.open(context).isNewsNotification() : isGeneralNotification);
    }


    /**
     * Repeats the registration with the "Setting" label after each real change to either
     * notification switch.
     */
    private void handleNotificationWithServer() {
        ApiService.connection.registerFirebase(context, "Setting");
    }

    /**
     * Runs on every getView for row 2. It re-attaches the button handlers, syncs night mode, and
     * rebuilds the language and country labels from preferences.
     */
    private void inflateSettingsHolder(SettingsHolder holder) {
        holder.about.setOnClickListener(v -> {
            // WebActivity receives the page address in the "link" extra.
            context.startActivity(new Intent(context, WebActivity.class).putExtra("link", "http://news-app.example/about"));
        });
        holder.policies.setOnClickListener(v -> {
            context.startActivity(new Intent(context, WebActivity.class).putExtra("link", "http://news-app.example/policies"));
        });
        holder.shareApp.setOnClickListener(view -> new ShareConfig(context).shareApp());
        holder.rateApp.setOnClickListener(view -> Config.rateApp(context));


        // Shows the stored theme before the listener is set, so this initial state is not sent to
        // setListener's callback.
        holder.nightModeSwitch.setIsNight(ConfigPreference.open(context).isDark());
        holder.nightModeLayout.setTag(R.id.holder, holder);
        holder.nightModeLayout.setOnClickListener(view -> {
            SettingsHolder tag = (SettingsHolder) view.getTag(R.id.holder);
            // A tap on the row is forwarded to the switch so it runs its own toggle and animation.
            tag.nightModeSwitch.performClick();
        });
        // The preference is written as soon as the switch changes, while the style broadcast waits
        // for the animation to end.
        holder.nightModeSwitch.setListener(isDark -> {
            ConfigPreference.open(context).setIsDark(isDark);
        });
        holder.nightModeSwitch.setAnimListener(new DayNightSwitchAnimListener() {
            @Override
            public void onAnimStart() {

            }

            @Override
            public void onAnimEnd() {
                // The style-change broadcast is sent only after the switch animation has finished.
                context.sendBroadcast(new Intent("com.obsaTo.change.style"));
            }

            @Override
            public void onAnimValueChanged(float v) {

            }
        });

        // "ar" is checked before "en". A stored language containing neither leaves the label with
        // its previous text.
        if (ConfigPreference.open(context).getDefaultLanguage().contains("ar")) {
            holder.languageTxt.setText(context.getString(R.string.ar));
        } else if (ConfigPreference.open(context).getDefaultLanguage().contains("en")) {
            holder.languageTxt.setText(context.getString(R.string.en));
        }


        holder.chooseLanguage.setOnClickListener(view -> showLanguageDialog());
        holder.fbLayout.setOnClickListener(v -> {
            launchFacebook();
        });


        // The label gets the auto-detect prefix when the detected country code equals the selected
        // one, ignoring case. For example, detected "de" and selected "DE" named "Germany" show
        // the auto-detect text followed by "Germany (DE)".
        String selectedCountryCode = ConfigPreference.open(context).getSelectedCountryCode();
        String selectedCountryName = ConfigPreference.open(context).getSelectedCountryName();
        boolean isAutoDetect = false;
        if (ConfigPreference.open(context).getCountryCode().toLowerCase().equals(selectedCountryCode.toLowerCase())) {
            isAutoDetect = true;
        }
        holder.countryTxt.setText((isAutoDetect ? context.getString(R.string.auto_detect) + " " : "").concat(selectedCountryName.concat(" (" + selectedCountryCode.toUpperCase() + ")")));

        holder.changeCountry.setOnClickListener(view -> showCountryDialog());
    }

    /**
     * The picture is loaded only for a non-empty profile link, with default_user as both
     * placeholder and error image; with no link, the image view keeps its current content. Both
     * action layouts are always made visible.
     */
    private void inflatePersonalHolder(PersonalHolder holder) {
        ConfigPreference preference = ConfigPreference.open(context);
        if (preference.getProfileLink() != null && !preference.getProfileLink().isEmpty()) {
            ImageManager.loadImage(context, preference.getProfileLink(), R.mipmap.default_user, R.mipmap.default_user, holder.img);
        }

        holder.email.setText(preference.getUserEmail());
        holder.name.setText(preference.getUserName());
        holder.editResLayout.setVisibility(View.VISIBLE);
        holder.favLayout.setVisibility(View.VISIBLE);

        holder.edit.setOnClickListener(v -> context.startActivity(new Intent(context, ResourcesActivity.class)));
        // Opens the feed in favourites mode, with the remaining three arguments passed as null.
        holder.fav.setOnClickListener(v -> Config.startFeedActivity(context, NewsCursor.NewsType.FAVOURATES, null, null, null));
    }

    /**
     * Views of row 0, looked up once and kept in the row's tag.
     */
    class PersonalHolder {
        AppCompatTextView name;
        AppCompatTextView email;
        AppCompatTextView editTxt;
        AppCompatTextView favTxt;
        CircularImageView img;
        LinearLayout fav, edit;
        LinearLayout favLayout, editResLayout;
    }

    /**
     * Views of row 1. The same instance is also stored under R.id.holder on the switches and row
     * layouts, so their callbacks can reach the other views.
     */
    class NotificationHolder {

        RMSwitch notificationSwitch;
        RMSwitch newsNotificationSwitch;

        AppCompatTextView notificationTxt;
        AppCompatTextView newsNotificationTxt;

        LinearLayout notificationLayout;
        LinearLayout newsNotificationLayout;

        AppCompatTextView weatherTxt;
        AppCompatTextView changeWeatherTxt;
        AppCompatTextView currencyTxt;
        AppCompatTextView changeCurrencyTxt;

        LinearLayout chooseCurrencyNotification;
        LinearLayout chooseWeatherNotification;
    }

    /**
     * Views of row 2, kept in the row's tag; nightModeLayout also carries it under R.id.holder for
     * its click handler.
     */
    class SettingsHolder {
        AppCompatTextView changeLangTxt;
        AppCompatTextView changeCountryTxt;
        AppCompatTextView nightModeTxt;
        DayNightSwitch nightModeSwitch;
        AppCompatTextView notice;
        AppCompatButton rateApp;
        AppCompatButton shareApp;
        AppCompatButton about;
        AppCompatButton policies;
        LinearLayout chooseLanguage;
        LinearLayout nightModeLayout;
        LinearLayout changeCountry;
        AppCompatTextView languageTxt;
        AppCompatTextView countryTxt;
        LinearLayout fbLayout;
        AppCompatTextView fbTxt;
    }

    /**
     * Title view of a section header, kept in the header view's tag.
     */
    class HeaderHolder {
        AppCompatTextView headerName;
    }

    /**
     * Single-choice dialog preselected with the stored currency schedule index. Because of
     * alwaysCallSingleChoiceCallback, every tap runs onSelection, so changeCurrency always holds
     * the latest tap until OK commits it.
     */
    private void handleCurrencyNotificationDialog(final NotificationHolder holder) {
        currencyMaterialDialog = new MaterialDialog.Builder(context)
                .title(R.string.notification_currency)
                .items(currency_notification_values)
                .itemsCallbackSingleChoice(ConfigPreference.open(context).getCurrencyNotification(), new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                        Log.i("LANGUAGE_TAG", "position : " + i);
                        Log.i("LANGUAGE_TAG", "text : " + charSequence);
                        changeCurrency = i;
                        // Tapping the last item opens a time picker right away, starting at the
                        // saved time. Setting a time saves the time and the choice and dismisses
                        // the list dialog, without waiting for OK.
                        if (i == currency_notification_values.length - 1) {
                            Calendar curCal = Calendar.getInstance();
                            curCal.setTimeInMillis(ConfigPreference.open(context).getCurrencyNotificationHour());
                            // The final true argument shows the picker in 24-hour mode, although
                            // the label uses the 12-hour dateFormat.
                            new TimePickerDialog(context,
                                    (timePicker, hour, min) -> {
                                        curCal.set(Calendar.HOUR_OF_DAY, hour);
                                        curCal.set(Calendar.MINUTE, min);
                                        // Only the hour and minute are replaced, so the day part
                                        // of the stored milliseconds comes from the calendar built
                                        // from the previous value.
                                        ConfigPreference.open(context).setCurrencyNotificationHour(curCal.getTimeInMillis());

                                        if (changeCurrency != -1) {
                                            ConfigPreference.open(context).setCurrencyNotification(changeCurrency);
                                            // Re-binding refreshes the label with the new time;
                                            // observers are not added again because of the tag
                                            // guard.
                                            inflateNotificationHolder(holder);
                                            // Announces the changed schedule through the
                                            // alarm-settings broadcast, the same one the OK
                                            // handler sends.
                                            context.sendBroadcast(new Intent("android.obsato.alarm.receiver.settings"));
                                        }

                                        changeCurrency = -1;
                                        currencyMaterialDialog.dismiss();

                                    }, curCal.get(Calendar.HOUR_OF_DAY), curCal.get(Calendar.MINUTE), true).show();
                        }
                        // Returning true lets the tapped radio button stay checked.
                        return true;
                    }
                })
                .alwaysCallSingleChoiceCallback()
                .positiveText(R.string.ok)
                .onPositive((dialog, which) -> {
                    Log.i("LANGUAGE_TAG", "changeCurrency : " + changeCurrency);
                    // -1 means no item was tapped since the dialog opened. For example, OK pressed
                    // right away writes nothing and sends no broadcast.
                    if (changeCurrency != -1) {
                        ConfigPreference.open(context).setCurrencyNotification(changeCurrency);
                        inflateNotificationHolder(holder);
                        context.sendBroadcast(new Intent("android.obsato.alarm.receiver.settings"));
                    }

                    changeCurrency = -1;
                    currencyMaterialDialog.dismiss();
                })
                .negativeText(R.string.cancel).typeface(ConfigFonts.getFontFromAssets(context), ConfigFonts.getFontFromAssets(context))
                .onNegative((dialog, which) -> {
                    // Cancel drops the pending choice so the next dialog starts with no pending
                    // value.
                    changeCurrency = -1;
                    currencyMaterialDialog.dismiss();
                })
                .show();
    }

    /**
     * Same flow as the currency dialog, using changeWeather, the weather preference and the
     * weather time.
     */
    private void handleWeatherNotificationDialog(final NotificationHolder holder) {
        weatherMaterialDialog = new MaterialDialog.Builder(context)
                .title(R.string.notification_weather)
                .items(weather_notification_values)
                .itemsCallbackSingleChoice(ConfigPreference.open(context).getWeatherNotification(), new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                        Log.i("LANGUAGE_TAG", "position : " + i);
                        Log.i("LANGUAGE_TAG", "text : " + charSequence);
                        changeWeather = i;
                        // Tapping the last weather item opens the time picker at the saved weather
                        // time, and saving it commits the choice without OK.
                        if (i == weather_notification_values.length - 1) {
                            Calendar curCal = Calendar.getInstance();
                            curCal.setTimeInMillis(ConfigPreference.open(context).getWeatherNotificationHour());
                            new TimePickerDialog(context,
                                    (timePicker, hour, min) -> {
                                        curCal.set(Calendar.HOUR_OF_DAY, hour);
                                        curCal.set(Calendar.MINUTE, min);
                                        ConfigPreference.open(context).setWeatherNotificationHour(curCal.getTimeInMillis());

                                        if (changeWeather != -1) {
                                            ConfigPreference.open(context).setWeatherNotification(changeWeather);
                                            inflateNotificationHolder(holder);
                                            context.sendBroadcast(new Intent("android.obsato.alarm.receiver.settings"));
                                        }

                                        changeWeather = -1;
                                        weatherMaterialDialog.dismiss();

                                    }, curCal.get(Calendar.HOUR_OF_DAY), curCal.get(Calendar.MINUTE), true).show();
                        }
                        return true;
                    }
                })
                .alwaysCallSingleChoiceCallback()
                .positiveText(R.string.ok)
                .onPositive((dialog, which) -> {
                    Log.i("LANGUAGE_TAG", "changeWeather : " + changeWeather);
                    if (changeWeather != -1) {
                        ConfigPreference.open(context).setWeatherNotification(changeWeather);
                        inflateNotificationHolder(holder);
                        context.sendBroadcast(new Intent("android.obsato.alarm.receiver.settings"));
                    }

                    changeWeather = -1;
                    weatherMaterialDialog.dismiss();
                })
                .negativeText(R.string.cancel).typeface(ConfigFonts.getFontFromAssets(context), ConfigFonts.getFontFromAssets(context))
                .onNegative((dialog, which) -> {
                    changeWeather = -1;
                    weatherMaterialDialog.dismiss();
                })
                .show();
    }

    /**
     * Picks the item to preselect. It is 0 when the selected code equals the detected one,
     * compared with case; otherwise it is the first item ending in the selected code, upper-cased,
     * inside "(...)." It stays 0 if nothing matches. For example, selected "de" searches for the
     * suffix "(DE).".
     */
    private void showCountryDialog() {
        // Item 0 is the auto-detected country; each item ends with its country code, "(CC)."
        int selected = 0;
        ConfigPreference preference = ConfigPreference.open(context);
        if (!preference.getCountryCode().equals(preference.getSelectedCountryCode())) {
            int len = countries_values.length;
            for (int i = 0; i < len; i++) {
                if (countries_values[i].endsWith("(" + preference.getSelectedCountryCode().toUpperCase() + ").")) {
                    selected = i;
                    break;
                }
            }
        }
        countryMaterialDialog = new MaterialDialog.Builder(context)
                .title(R.string.change_country)
                .items(countries_values)
                .itemsCallbackSingleChoice(selected, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                        Log.i("LANGUAGE_TAG", "position : " + i);
                        Log.i("LANGUAGE_TAG", "text : " + charSequence);
                        // Index 0 maps to the detected country code and any other index i to
                        // the code at the end of countries_values[i].
                        if (i == 0) {
                            changedCountry = ConfigPreference.open(context).getCountryCode();
                        } else {
                            // Takes the text between the last '(' and the last ')', so "Germany
                            // (DE)." gives "DE", in the case used by the item.
                            changedCountry = countries_values[i].substring(countries_values[i].lastIndexOf('(') + 1, countries_values[i].lastIndexOf(')'));
                        }
                        Log.i("LANGUAGE_TAG", "changedCountry : " + changedCountry);
                        return true;
                    }
                })
                .alwaysCallSingleChoiceCallback()
                .positiveText(R.string.ok)
                .onPositive((dialog, which) -> {
                    Log.i("LANGUAGE_TAG", "defaultLanguage : " + defaultCountryCode);
                    Log.i("LANGUAGE_TAG", "changedLang onClick : " + changedCountry);
                    // No tap, or the same code as the current snapshot, closes the dialog without
                    // saving or broadcasting.
                    if (changedCountry == null || changedCountry.equals(defaultCountryCode)) {
                        changedCountry = null;
                        countryMaterialDialog.dismiss();
                        return;
                    }
                    defaultCountryCode = changedCountry;
                    ConfigPreference.open(context).setSelectedCountryCode(defaultCountryCode);
                    // CurrencyService's static event is cleared whenever a new country is saved.
                    CurrencyService.event = null;

                    // getDisplayCountry() with no argument names the country in the device's
                    // default display locale; the language argument only builds the Locale.
                    Locale locale = new Locale(defaultLanguage, defaultCountryCode);
                    ConfigPreference.open(context).setSelectedCountryName(locale.getDisplayCountry());

                    // A country change sends the same broadcast as a language change.
                    context.sendBroadcast(new Intent("com.obsaTo.change.language"));

                    changedCountry = null;
                    countryMaterialDialog.dismiss();
                })
                .negativeText(R.string.cancel).typeface(ConfigFonts.getFontFromAssets(context), ConfigFonts.getFontFromAssets(context))
                .onNegative((dialog, which) -> {
                    changedCountry = null;
                    countryMaterialDialog.dismiss();
                })
                .show();
    }

    /**
     * Opens the page in an app that handles the page URI if any activity resolves it with
     * MATCH_DEFAULT_ONLY; otherwise it falls back to the web address of the same page.
     */
    public final void launchFacebook() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("fb://page/1000000000000000"));
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() == 0) {
            intent.setData(Uri.parse("https://www.facebook.com/1000000000000000"));
        }
        context.startActivity(intent);
    }

    public void showLanguageDialog() {

        // Preselection follows the stored language: "ar" gives index 1 and "en" index 0. Anything
        // else stays -1, so no item starts checked.
        int selected = -1;
        if (ConfigPreference.open(context).getDefaultLanguage().contains("ar")) {
            selected = 1;
        } else if (ConfigPreference.open(context).getDefaultLanguage().contains("en")) {
            selected = 0;
        }

        languageMaterialDialog = new MaterialDialog.Builder(context)
                .title(R.string.change_language)
                .items(language_values)
                .itemsCallbackSingleChoice(selected, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                        Log.i("LANGUAGE_TAG", "position : " + i);
                        Log.i("LANGUAGE_TAG", "text : " + charSequence);
                        // Only indices 0 and 1 map to a code; any other index leaves changedLang
                        // as it was.
                        switch (i) {
                            case 0:
                                changedLang = "en";
                                break;
                            case 1:
                                changedLang = "ar";
                                break;
                        }
                        Log.i("LANGUAGE_TAG", "changedLang : " + changedLang);
                        return true;
                    }
                })
                .alwaysCallSingleChoiceCallback()
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Log.i("LANGUAGE_TAG", "defaultLanguage : " + defaultLanguage);
                        Log.i("LANGUAGE_TAG", "changedLang onClick : " + changedLang);
                        // No tap, or the language already in use, closes the dialog without saving
                        // or broadcasting.
                        if (changedLang == null || changedLang.equals(defaultLanguage)) {
                            changedLang = null;
                            languageMaterialDialog.dismiss();
                            return;
                        }
                        // Updating the snapshot makes a later change in this adapter compare
                        // against the new language.
                        defaultLanguage = changedLang;
                        ConfigPreference.open(context).setDefaultLanguage(defaultLanguage);
                        context.sendBroadcast(new Intent("com.obsaTo.change.language"));
                        changedLang = null;
                        languageMaterialDialog.dismiss();
                    }
                })
                .negativeText(R.string.cancel).typeface(ConfigFonts.getFontFromAssets(context), ConfigFonts.getFontFromAssets(context))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        changedLang = null;
                        languageMaterialDialog.dismiss();
                    }
                })
                .show();
    }

}
