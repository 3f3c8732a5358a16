/*
 * Shows a sticky-header list of countries: an auto-detect row built from the stored country name
 * and code, followed by the countries the server reports. On a fresh start onViewCreated fetches
 * the list; after recreation it takes the list from the saved bundle instead. setupViews then
 * attaches an adapter built from whatever the list holds at that moment. The server callback later
 * replaces that adapter with one built from the full list. For Arabic locales the whole page is
 * mirrored.
 */
package com.obsato.khabar.ui.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsato.khabar.R;
import com.obsato.khabar.api.ApiService;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.listener.OnCountriesLoaded;
import com.obsato.khabar.ui.adapter.home.MoreAdapter;

import java.util.ArrayList;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FragmentMore extends Fragment {


    /**
     * Holds the display rows, with the auto-detect row first; it is saved and restored under the
     * key "countries".
     */
    private ArrayList<String> countriesItem = new ArrayList<>();

    @BindView(R.id.list)
    StickyListHeadersListView listView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    Context context;
    private View parent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        parent = inflater.inflate(R.layout.fragment_more, container, false);
        return parent;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
        parent = view;

        // An Arabic default locale mirrors the page by turning the root view 180 degrees around
        // its vertical axis.
        if (Locale.getDefault().getLanguage().contains("ar"))
            parent.setRotationY(180);

        ConfigFonts.applyFontForToolbarTitle(toolbar);
        ConfigFonts.changeTextViewFont(toolbarTitle);

        // getCountries adds the auto-detect row before setupViews runs, so the first adapter
        // already shows that row while the server request is pending.
        if (savedInstanceState == null) {
            getCountries();

        } else onRestoreInstanceState(savedInstanceState);


        setupViews();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the rows so that a recreated fragment skips the network call.
        outState.putStringArrayList("countries", countriesItem);
    }

    private void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        countriesItem = savedInstanceState.getStringArrayList("countries");
    }

    private void setupViews() {

        // The adapter gets a snapshot array taken now; the server callback hands the full list on
        // in a new adapter.
        if (listView.getAdapter() == null) {
            // The array is a copy taken now, so rows added to countriesItem later do not show
            // until a new adapter is set.
            String[] items = countriesItem.toArray(new String[countriesItem.size()]);
            listView.setAdapter(new MoreAdapter(context, items));
        }
    }


    private void getCountries() {
        ConfigPreference preference = ConfigPreference.open(context);
        // Example: with stored name "Egypt" and code "EG", the row reads the auto_detect text
        // followed by "  -  Egypt (EG).".
        countriesItem.add(context.getResources().getString(R.string.auto_detect).concat("  -  " + preference.getCountryName().concat(" (" + preference.getCountryCode() + ").")));


        ApiService.connection.getSupportedCountries(context, new OnCountriesLoaded() {
            @Override
            public void setOnCountriesLoaded(String[] countries) {
                for (String country : countries) {

                    // Skips the stored country, comparing case-insensitively ("eg" matches "EG"),
                    // because the auto-detect row already shows it.
                    if (!country.toLowerCase().equals(ConfigPreference.open(context).getCountryCode().toLowerCase())) {
                        // The Locale pairs the stored default language with the country code, so
                        // getDisplayCountry names the country in that language; for example,
                        // language "en" and code "de" give "Germany (DE).".
                        Locale locale = new Locale(ConfigPreference.open(context).getDefaultLanguage(), country);
                        countriesItem.add(locale.getDisplayCountry().concat(" (" + country.toUpperCase() + ")."));
                    }
                }
                // A new adapter replaces the initial copy, so the rows fetched from the server
                // appear.
                listView.setAdapter(new MoreAdapter(context, countriesItem.toArray(new String[0])));
            }

        });


    }


}
