package com.obsato.khabar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.obsato.khabar.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import newsserver.NewsServer;
import java.time.Duration;

/**
 * Starts the app as its launcher does, under Robolectric and with the replacement server of
 * stubs/newsserver: SplashActivity, then each screen it opens, while the main looper runs for a few seconds as on a device. It prints the screen that is
 * showing at the end and draws it to target/screen.png. Run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        NewsServer server = NewsServer.start();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 50 steps of 100 ms give five seconds of looper time. At most one new screen is built per
        // step, and the last one built is the one reported.
        for (int step = 0; step < 50; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Started activities are only recorded on the application. Each one is built here, so
            // the activities it starts in turn are picked up too.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
            }
        }
        System.out.println("Showing: " + screen.getClass().getSimpleName());
        View content = screen.getWindow().getDecorView();
        // The decor view has its laid-out size after setup(). NATIVE graphics mode makes the draw
        // below produce real pixels.
        Bitmap picture = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(picture));
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        server.stop();
    }
}
