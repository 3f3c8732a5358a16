package com.obsato.khabar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obsato.khabar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void aNewUserGoesFromTheSplashThroughTheIntroductionToSignIn() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent intro = shadowOf(splash).getNextStartedActivity();
        assertEquals(IntroductionActivity.class.getName(), intro.getComponent().getClassName());

        Activity introduction = Robolectric.buildActivity(IntroductionActivity.class, intro).setup().get();
        introduction.findViewById(R.id.start).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(introduction).getNextStartedActivity().getComponent().getClassName());
    }
}
