/*
 * Shows the introduction's title, text and a start button in the app typeface. The button opens
 * LoginActivity and finishes this screen, so Back from login does not return here.
 */
package com.obsato.khabar.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;

import com.obsato.khabar.R;
import com.obsato.khabar.config.ConfigFonts;

/**
 * First run for a user who is not signed in: what the app offers, then on to LoginActivity.
 */
public class IntroductionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStyle();
        setLanguage();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        // The casts depend on the view types in the layout; changeTextViewFont needs only a
        // TextView.
        ConfigFonts.changeTextViewFont((AppCompatTextView) findViewById(R.id.intro_title));
        ConfigFonts.changeTextViewFont((AppCompatTextView) findViewById(R.id.intro_desc));
        AppCompatButton start = (AppCompatButton) findViewById(R.id.start);
        ConfigFonts.changeTextViewFont(start);
        start.setOnClickListener(view -> {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        });
    }
}
