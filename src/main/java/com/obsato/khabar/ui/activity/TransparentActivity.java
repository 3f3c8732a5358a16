/*
 * Invisible helper screen started with a "type" extra. For "share" it opens a share chooser for
 * the intent's data Uri and stays until the chooser returns. For "delete" it removes the file at
 * that Uri's path, dismisses the notification by its code and closes at once.
 */
package com.obsato.khabar.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obsato.khabar.R;
import com.obsato.khabar.config.NotificationConfig;
import com.obsato.khabar.config.ShareConfig;

import java.io.File;

public class TransparentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);

        String type = getIntent().getStringExtra("type");
        if (type.equals("share"))
            startShare(getIntent().getData());
        else if (type.equals("delete")) {
            startDelete(getIntent().getData());
        }
    }

    private void startDelete(Uri data) {
        File file = new File(data.getPath());
        if (file.exists())
            file.delete();
        // notificationCode defaults to 0 when the extra is absent.
        NotificationConfig.clearNotifications(this, getIntent().getIntExtra("notificationCode", 0));
        supportFinishAfterTransition();
    }

    private void startShare(Uri data) {
        Intent shareIntent = ShareConfig.getShareIntent(this, data, getString(R.string.app_name));
        startActivityForResult(shareIntent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes whatever the request code or result, so the screen lives only as long as the
        // share sheet.
        supportFinishAfterTransition();
    }

}
