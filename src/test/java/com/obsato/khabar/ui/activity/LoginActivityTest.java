/*
 * Drives LoginActivity through its Facebook and Google cards, with accounts set in advance on
 * FacebookSign and GoogleSign. It checks which activity comes next and what ConfigPreference,
 * DBModel and the test server hold afterwards. A new account goes to ResourcesActivity and
 * registers the device's push token. A returning account whose sources were chosen earlier goes to
 * MainActivity with those sources restored. The returning-account tests sign in and choose feeds
 * first, then clear the preferences so the second sign-in starts from empty local state.
 */
package com.obsato.khabar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.obsato.khabar.AppTest;
import com.obsato.khabar.R;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.database.DBModel;
import com.obsato.khabar.services.NetworkService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;

import barreto.simpleloginlibrary.api_login.FacebookSign;
import barreto.simpleloginlibrary.api_login.GoogleSign;

public class LoginActivityTest extends AppTest {

    @Test
    public void aNewFacebookUserIsSignedInRegisteredForPushAndSentToChooseSources() {
        ConfigPreference preference = ConfigPreference.open(context);
        // The device id and push token are set before the click because the registration the
        // server receives is checked for this token under this device id.
        preference.setDeviceId("device-1");
        preference.setFirebaseToken("push-token");
        FacebookSign.setAccount("fb-1", "Omar", "omar@example.com", "http://images.example/omar.png");

        LoginActivity login = launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.facebook_card).performClick();

        assertEquals(ResourcesActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(preference.isLogin());
        assertFalse(preference.getAccessToken().isEmpty());
        assertEquals("fb-1", preference.getLoginId());
        // The registration is waited for rather than read at once, since it can arrive after the
        // next activity has started.
        waitFor(() -> server.registration("device-1") != null);
        assertEquals("push-token", server.registration("device-1").get("token").getAsString());
    }

    @Test
    public void aReturningGoogleUserGetsTheirSourcesBackAndGoesToTheNews() {
        GoogleSignInAccount account = new GoogleSignInAccount("g-7", "Layla", "layla@example.com", Uri.parse("http://images.example/layla.png"));
        // The account chose two sources on another device.
        signInWithGoogle(account);
        // Two sources, 3 and 5, are chosen, so the restored count asserted below is 2.
        chooseFeeds(3, 5);
        // Clearing the preferences drops the login and the chosen-sources flag, so only the
        // server's copy can bring the sources back.
        ConfigPreference.open(context).clearPref();

        GoogleSign.setAccount(account);
        LoginActivity login = launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.google_card).performClick();

        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(ConfigPreference.open(context).isChooseResources());
        assertEquals(2, DBModel.connection.providerFeedsCount(context));
        assertTrue(DBModel.connection.isProviderFeedFound(context, "5"));
    }

    @Test
    public void aReturningUserWhoseSourcesCannotBeFetchedIsToldSoAndStays() {
        GoogleSignInAccount account = new GoogleSignInAccount("g-7", "Layla", "layla@example.com", null);
        signInWithGoogle(account);
        chooseFeeds(3, 5);
        ConfigPreference.open(context).clearPref();
        // The feeds request is made to fail, so restoring the sources fails after the sign-in
        // itself.
        server.answerError("feeds", "Server_Busy");

        GoogleSign.setAccount(account);
        LoginActivity login = launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.google_card).performClick();
        waitFor(() -> login.getString(R.string.internet_error).equals(ShadowToast.getTextOfLatestToast()));
        // On this failure path the progress dialog must be closed and no activity started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signInIsRefusedWhileTheOnlineCheckFails() {
        FacebookSign.setAccount("fb-1", "Omar", "omar@example.com", "");
        server.stop();
        // The service is created and given one start command, and the instance is kept so its
        // timer field can be reached.
        NetworkService check = Robolectric.buildService(NetworkService.class).create().startCommand(0, 0).get();
        // The wait ends once the service has flagged the network as down. Its timer is then
        // cancelled so a later check cannot set the flag back while sign-in is tried.
        waitFor(() -> !NetworkService.networkConnected);
        ((Timer) ReflectionHelpers.getField(check, "timer")).cancel();

        LoginActivity login = launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.facebook_card).performClick();

        assertEquals(login.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());
        assertFalse(ConfigPreference.open(context).isLogin());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * Signs in with Google once and asserts that some activity was started. The returning-account
     * tests depend on this before calling chooseFeeds.
     */
    private void signInWithGoogle(GoogleSignInAccount account) {
        GoogleSign.setAccount(account);
        LoginActivity login = launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.google_card).performClick();
        assertNotNull(nextStarted(login));
    }
}
