package com.obsato.khabar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.obsato.khabar.api.ApiService;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.listener.GetLoginDataListener;
import com.obsato.khabar.listener.OnAddView;
import com.obsato.khabar.model.NewsCursor;
import com.obsato.khabar.model.Profile;
import com.obsato.khabar.ui.fragment.base.FragmentNewsPosts;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

/**
 * Runs each test against a fresh replacement server, with helpers that let the main looper run
 * while the app waits for it, and that make a signed-in user as the sign-in screen would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected NewsServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = NewsServer.start();
        context = RuntimeEnvironment.getApplication();
        // The person has allowed location and storage, as the app asks on its first start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper, with its clock, until the condition holds or about ten seconds pass.
     */
    protected void waitFor(BooleanSupplier condition) {
        // Checked before any idling, so a condition that already holds costs no looper time.
        boolean done = condition.getAsBoolean();
        // Up to 2000 rounds: 2000 × 5 ms of real sleep is about 10 s, while the looper clock moves
        // 2000 × 20 ms = 40 s. The real sleep gives other threads, such as server replies, time to
        // run.
        for (int waited = 0; !done && waited < 2000; waited++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            LockSupport.parkNanos(5_000_000);
            done = condition.getAsBoolean();
        }
        // On timeout the test fails here instead of going on with the condition unmet.
        assertTrue("timed out", done);
    }

    /** Waits for the activity to start another one, and returns that intent. */
    protected Intent nextStarted(Activity activity) {
        // A one-element array lets the lambda store its result, since captured locals must be
        // effectively final.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is kept from the first
        // non-null call.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The news list state of a FragmentNewsPosts. */
    protected static NewsCursor cursor(FragmentNewsPosts list) {
        return ReflectionHelpers.callInstanceMethod(list, "getNewsCursor");
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Signs a Facebook user in through ApiService and keeps the profile, as LoginActivity does. */
    protected void signIn(String facebookId) {
        Profile[] profile = new Profile[1];
        // The failure and error callbacks do nothing. A refused login leaves profile null, and the
        // wait below ends in "timed out".
        ApiService.connection.login(context, "Omar", "omar@example.com", "facebook", facebookId, "", "device-1", "eg",
                new GetLoginDataListener() {
                    @Override
                    public void onResponseSuccess(Profile result) {
                        profile[0] = result;
                    }

                    @Override
                    public void onResponseFailure(Throwable throwable) {
                    }

                    @Override
                    public void onResponseError(String errorCode) {
                    }
                });
        waitFor(() -> profile[0] != null);
        // The preferences are written only after the reply, because the token, id, name and email
        // come from it.
        ConfigPreference preference = ConfigPreference.open(context);
        preference.setIsLogin(true);
        preference.setAccessToken(profile[0].accesstoken);
        preference.setUserId(profile[0].id);
        preference.setUserName(profile[0].username);
        preference.setUserEmail(profile[0].email);
        preference.setLoginType("facebook");
        preference.setLoginId(facebookId);
    }

    /** Saves the signed-in user's chosen feeds on the server. */
    protected void chooseFeeds(int... feedIds) {
        boolean[] saved = new boolean[1];
        ApiService.connection.saveUserPreference(context, feedIds, new OnAddView() {
            @Override
            public void setOnViewAdded(boolean isAdded) {
                saved[0] = isAdded;
            }

            @Override
            public void onResponseFailure(Throwable throwable) {
            }

            @Override
            public void onResponseError(String errorCode) {
            }
        });
        // Only a true isAdded ends the wait. A false one, a failure or an error runs the wait out
        // to its timeout.
        waitFor(() -> saved[0]);
    }
}
