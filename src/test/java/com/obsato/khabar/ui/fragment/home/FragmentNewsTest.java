/*
 * Checks the weather and currency cards on the home screen. openTheNews signs in, chooses feeds 1
 * and 3, sets the choose-resources flag, a latitude and longitude, and Egypt as the country, and
 * then launches MainActivity. Each test starts its service by hand through Robolectric and waits
 * for the card's main text to fill before checking the rest of the card.
 */
package com.obsato.khabar.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obsato.khabar.AppTest;
import com.obsato.khabar.R;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.services.CurrencyService;
import com.obsato.khabar.services.WeatherService;
import com.obsato.khabar.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class FragmentNewsTest extends AppTest {

    private MainActivity main;

    @Before
    public void openTheNews() {
        signIn("fb-1");
        chooseFeeds(1, 3);
        ConfigPreference preference = ConfigPreference.open(context);
        preference.setIsChooseResources(true);
        preference.setLat(24.71);
        preference.setLng(46.68);
        preference.setSelectedCountryCode("eg");
        preference.setSelectedCountryName("Egypt");
        main = launch(MainActivity.class, new Intent());
    }

    @Test
    public void theWeatherCardShowsTheForecastAndTheCityRefreshesTheLocation() {
        // The service is created and started directly, so the card fills from its result.
        Robolectric.buildService(WeatherService.class).create().startCommand(0, 0);
        TextView city = text(R.id.city);
        waitFor(() -> city.getText().length() > 0);
        // The city name is expected to be "Riyadh" for the coordinates set in openTheNews.
        assertEquals("Riyadh", city.getText().toString());
        assertTrue(text(R.id.main_temp).getText().toString().endsWith("°C"));
        assertTrue(text(R.id.humidity_txt).getText().toString().endsWith("%"));
        assertTrue(text(R.id.wind_txt).getText().toString().endsWith(main.getString(R.string.m_s)));
        for (int day : new int[]{R.id.day1_name, R.id.day2_name, R.id.day3_name}) {
            assertTrue(text(day).getText().length() > 0);
        }

        // Tapping the city shows the location progress view and sends a broadcast. The last
        // broadcast sent must carry the action "action.update.location".
        city.performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.updateLocationProgress).getVisibility());
        assertEquals("action.update.location", shadowOf(main.getApplication()).getBroadcastIntents()
                .get(shadowOf(main.getApplication()).getBroadcastIntents().size() - 1).getAction());
    }

    @Test
    public void theCurrencyCardListsTheSelectedCountrysRates() {
        Robolectric.buildService(CurrencyService.class).create().startCommand(0, 0);
        TextView currency = text(R.id.main_currency_txt);
        waitFor(() -> currency.getText().length() > 0);
        // The currency shown follows the selected country code "eg".
        assertEquals("EGP", currency.getText().toString());
        assertTrue(text(R.id.main_currency_percentage).getText().toString().startsWith("0.12"));
        RecyclerView rates = (RecyclerView) main.findViewById(R.id.main_currency_listView);
        // The rates list is expected to hold four rows.
        assertEquals(4, rates.getAdapter().getItemCount());
    }

    private TextView text(int id) {
        return (TextView) main.findViewById(id);
    }
}
