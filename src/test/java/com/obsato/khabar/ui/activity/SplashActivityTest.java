/*
 * Checks where SplashActivity sends the user. It uses the plain Robolectric runner and the stored
 * ConfigPreference flags directly, without the AppTest base. A new user is sent to
 * IntroductionActivity, whose start button leads on to LoginActivity. A signed-in user is sent to
 * ResourcesActivity until the choose-resources flag is set, and to MainActivity after that.
 */
package com.obsato.khabar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obsato.khabar.R;
import com.obsato.khabar.config.ConfigPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void aNewUserGoesFromTheSplashThroughTheIntroductionToSignIn() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // For a new user, the next started activity is read right after setup, without moving the
        // clock forward the way afterSplash does.
        Intent intro = shadowOf(splash).getNextStartedActivity();
        assertEquals(IntroductionActivity.class.getName(), intro.getComponent().getClassName());

        Activity introduction = Robolectric.buildActivity(IntroductionActivity.class, intro).setup().get();
        introduction.findViewById(R.id.start).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(introduction).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSignedInUserGoesToChooseSourcesUntilTheyAreChosenThenToTheNews() {
        ConfigPreference preference = ConfigPreference.open(RuntimeEnvironment.getApplication());
        preference.setIsLogin(true);
        assertEquals(ResourcesActivity.class.getName(), afterSplash());

        // The login flag set above stays stored, so only the choose-resources flag changes the
        // second destination.
        preference.setIsChooseResources(true);
        assertEquals(MainActivity.class.getName(), afterSplash());
    }

    private String afterSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the main looper for 1500 ms, so work posted with a delay up to that long has run
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }
}
