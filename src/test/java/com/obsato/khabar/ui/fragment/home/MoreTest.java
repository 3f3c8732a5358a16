/*
 * Tests the More tab of MainActivity under Robolectric. Each test starts signed in, with device
 * "device-1" and country EG stored in ConfigPreference, and with the tab open. It clicks rows of
 * the tab's sticky-header list, then checks the stored preferences, the started intents, the last
 * broadcast action and what the test server recorded. The list field must be set by showMore
 * before row can build a view: row 0 is the profile, 1 the notifications and 2 the settings.
 * choose and tap drive the MaterialDialog on screen.
 */
package com.obsato.khabar.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obsato.khabar.AppTest;
import com.obsato.khabar.R;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.model.NewsCursor;
import com.obsato.khabar.receiver.BootReceiver;
import com.obsato.khabar.services.CurrencyService;
import com.obsato.khabar.ui.activity.FeedActivity;
import com.obsato.khabar.ui.activity.MainActivity;
import com.obsato.khabar.ui.activity.ResourcesActivity;
import com.obsato.khabar.ui.activity.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MoreTest extends AppTest {

    private MainActivity main;
    /**
     * Set by showMore once the FragmentMore view has a list with an adapter; row and countries
     * read it.
     */
    private StickyListHeadersListView list;
    private ConfigPreference preference;

    /**
     * The preferences are written before showMore launches MainActivity, so the screen starts with
     * them in place.
     */
    @Before
    public void openMore() {
        signIn("fb-1");
        chooseFeeds(1);
        preference = ConfigPreference.open(context);
        preference.setIsChooseResources(true);
        preference.setDeviceId("device-1");
        preference.setFirebaseToken("push-token");
        preference.setCountryCode("EG");
        preference.setSelectedCountryCode("EG");
        preference.setCountryName("Egypt");
        showMore();
    }

    private void showMore() {
        // Cleared first so that waitFor cannot accept a list left from an earlier launch, since
        // aFailedAnswerToTheCountriesLeavesTheDetectedOneAlone calls this a second time.
        list = null;
        main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.tab_more).performClick();
        waitFor(() -> {
            for (Fragment page : main.getSupportFragmentManager().getFragments()) {
                if (page instanceof FragmentMore && page.getView() != null) {
                    list = (StickyListHeadersListView) page.getView().findViewById(R.id.list);
                }
            }
            // The adapter is required too, because row calls getAdapter().getView.
            return list != null && list.getAdapter() != null;
        });
    }

    @Test
    public void theProfileAndSettingsRowsOpenTheirScreens() {
        View profile = row(0);
        profile.findViewById(R.id.edit).performClick();
        // next pops started intents in order, so each click here is followed by exactly one next.
        assertEquals(ResourcesActivity.class.getName(), next().getComponent().getClassName());
        profile.findViewById(R.id.fav).performClick();
        assertEquals(NewsCursor.NewsType.FAVOURATES.name(), next().getStringExtra(FeedActivity.EXTRA_TYPE));

        View settings = row(2);
        settings.findViewById(R.id.about).performClick();
        Intent about = next();
        assertEquals(WebActivity.class.getName(), about.getComponent().getClassName());
        assertTrue(about.getStringExtra("link").endsWith("/about"));
        settings.findViewById(R.id.rate_app).performClick();
        assertTrue(next().getData().toString().endsWith("id=" + context.getPackageName()));
        settings.findViewById(R.id.share_app).performClick();
        assertEquals(Intent.ACTION_CHOOSER, next().getAction());
    }

    @Test
    public void newsNotificationsFollowTheGeneralSwitchAndReachTheServer() {
        View notifications = row(1);
        Checkable news = (Checkable) notifications.findViewById(R.id.news_notification_switch);
        notifications.findViewById(R.id.general_notification_switch_layout).performClick();
        assertFalse(preference.isGeneralNotification());
        assertFalse(news.isChecked());
        assertFalse(notifications.findViewById(R.id.news_notification_switch).isEnabled());
        // The registration is checked for null before it is read, because the server may not have
        // received it yet.
        waitFor(() -> server.registration("device-1") != null && !server.registration("device-1").get("notification").getAsBoolean());

        notifications.findViewById(R.id.news_notification_switch_layout).performClick();
        notifications.findViewById(R.id.general_notification_switch_layout).performClick();
        assertTrue(preference.isGeneralNotification());
        assertTrue(preference.isNewsNotification());
        assertTrue(news.isChecked());
        waitFor(() -> server.registration("device-1").get("notification").getAsBoolean());
    }

    @Test
    public void aScheduleIsStoredAndTheAlarmsAreSetAgain() {
        View notifications = row(1);
        notifications.findViewById(R.id.choose_weather_notification).performClick();
        choose(1);
        assertEquals(1, preference.getWeatherNotification());
        assertEquals(BootReceiver.ACTION_ALARMS_SETTINGS, lastBroadcast());

        notifications.findViewById(R.id.choose_currency_notification).performClick();
        MaterialDialog choice = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Item 3 is only tapped, without OK; the latest dialog after that is a TimePickerDialog.
        tap(choice, 3);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(7, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(3, preference.getCurrencyNotification());
        Calendar at = Calendar.getInstance();
        // The hour is stored as epoch milliseconds and read back with the default time zone, so
        // 7:30 gives HOUR_OF_DAY 7 and MINUTE 30.
        at.setTimeInMillis(preference.getCurrencyNotificationHour());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(BootReceiver.ACTION_ALARMS_SETTINGS, lastBroadcast());
    }

    @Test
    public void nightModeAndLanguageAreStoredAndAnnounced() {
        View settings = row(2);
        settings.findViewById(R.id.night_mode_switch_layout).performClick();
        waitFor(() -> preference.isDark() && "com.obsaTo.change.style".equals(lastBroadcast()));

        settings.findViewById(R.id.choose_language).performClick();
        choose(0);
        assertEquals("en", preference.getDefaultLanguage());
        assertEquals("com.obsaTo.change.language", lastBroadcast());
    }

    @Test
    public void aPickedCountryIsStoredAsItsCodeAndTheRestartedMainShowsItsCurrency() {
        Robolectric.buildService(CurrencyService.class).create().startCommand(0, 0);
        // countries opens and dismisses the country dialog on each poll, so this passes once more
        // than one country is listed.
        waitFor(() -> CurrencyService.event != null && list.getAdapter() != null && countries() > 1);
        row(2).findViewById(R.id.choose_country).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // findFirst().get() throws if no item ends with "(SA).", which fails the test. indexOf
        // then turns that item into its position.
        int saudi = dialog.getItems().indexOf(dialog.getItems().stream().filter(c -> c.toString().endsWith("(SA).")).findFirst().get());
        choose(saudi);
        assertEquals("SA", preference.getSelectedCountryCode());
        assertEquals("com.obsaTo.change.language", lastBroadcast());

        // The main screen restarts and starts the currency service again, which fetches Saudi rates.
        MainActivity restarted = launch(MainActivity.class, nextStarted(main));
        Robolectric.buildService(CurrencyService.class).create().startCommand(0, 0);
        TextView currency = (TextView) restarted.findViewById(R.id.main_currency_txt);
        waitFor(() -> "SAR".contentEquals(currency.getText()));
    }

    @Test
    public void aFailedAnswerToTheCountriesLeavesTheDetectedOneAlone() {
        server.answerStatus("getcountries", 500);
        showMore();
        // Nothing signals the failed answer, so the test waits a fixed 1.5 s of wall-clock time
        // before counting.
        long answered = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > answered);
        assertEquals(1, countries());
    }

    /**
     * Counts the entries of the country dialog. The dialog is dismissed so it does not stay open
     * when later clicks are made.
     */
    private int countries() {
        row(2).findViewById(R.id.choose_country).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        int count = dialog.getItems().size();
        dialog.dismiss();
        return count;
    }

    /** Picks an item of the choice dialog on screen and presses OK. */
    private void choose(int item) {
        // Uses the most recently shown dialog, so it must be called right after the click that
        // opens the choice list.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        tap(dialog, item);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    private void tap(MaterialDialog dialog, int item) {
        RecyclerView items = dialog.getRecyclerView();
        // A RecyclerView binds only positions in view. findViewHolderForAdapterPosition gives null
        // until the scroll has laid out the item, hence the wait.
        items.scrollToPosition(item);
        waitFor(() -> items.findViewHolderForAdapterPosition(item) != null);
        items.findViewHolderForAdapterPosition(item).itemView.performClick();
    }

    private View row(int position) {
        // Builds a fresh row view with no view to reuse, detached from the list; clicks on it
        // still run the adapter's listeners.
        return list.getAdapter().getView(position, null, list.getWrappedList());
    }

    private Intent next() {
        // Gives null when no activity was started, and the callers would then fail on getComponent
        // or getStringExtra.
        return shadowOf(main).getNextStartedActivity();
    }

    private String lastBroadcast() {
        List<Intent> sent = shadowOf(main.getApplication()).getBroadcastIntents();
        // Fails with IndexOutOfBoundsException if nothing has been broadcast yet.
        return sent.get(sent.size() - 1).getAction();
    }
}
