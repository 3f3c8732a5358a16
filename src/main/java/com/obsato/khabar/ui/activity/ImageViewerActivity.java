/*
 * Pages through the image links of the News in the "data" extra, starting at the "position" extra,
 * using ImagesPagerAdapter in full-screen mode with a tap listener that does nothing. Saving first
 * checks the write-storage permission. If it is missing, a request is made, and a grant brings
 * control back to saveImage through onRequestPermissionsResult, which then passes the current
 * page's link to NotificationConfig.
 */
package com.obsato.khabar.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;

import com.obsato.khabar.R;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.config.NotificationConfig;
import com.obsato.khabar.listener.OnImageClick;
import com.obsato.khabar.model.News;
import com.obsato.khabar.ui.adapter.details.ImagesPagerAdapter;

/**
 * The images of the "data" News full screen, from the "position" extra; save keeps the shown image
 * under Pictures and posts the "image saved" notification.
 */
public class ImageViewerActivity extends BaseActivity {

    private ViewPager pager;
    private News news;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStyle();
        setLanguage();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        news = getIntent().getParcelableExtra("data");
        pager = (ViewPager) findViewById(R.id.images_pager);
        // The listener has to be Parcelable because the adapter puts it into each page's argument
        // Bundle; this one ignores taps and writes nothing to the parcel.
        pager.setAdapter(new ImagesPagerAdapter(getSupportFragmentManager(), news.image, new OnImageClick() {
            @Override
            public void onClick(String image) {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
            }
        }, true));
        // Set after the adapter is attached, so ViewPager can clamp a position beyond the last
        // image to the last page.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        AppCompatButton save = (AppCompatButton) findViewById(R.id.save);
        ConfigFonts.changeTextViewFont(save);
        save.setOnClickListener(view -> saveImage());
    }

    private void saveImage() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
        } else {
            // Saves the link of the page being shown; for example, the third page saves
            // news.image[2].
            new NotificationConfig(this).createImageShareNotification(news.image[pager.getCurrentItem()]);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result goes to super first, before it is handled here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for this request code retries; a denial or an empty result, such as from a
        // cancelled dialog, ends without saving.
        if (requestCode == STORAGE_PERMISSION_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveImage();
        }
    }
}
