/*
 * Shows the screen where the user picks news resources and saves that choice to the server.
 * onCreate applies style and language, inflates the layout, binds views and puts the main
 * resources fragment in the container. The save button and the back key both run handleOnSave().
 * That method checks the local database for provider feeds, sends the provider ids to the API, and
 * on success marks resources as chosen and returns to MainActivity. An expired access token
 * triggers a re-login and a retry, and a style-change broadcast recreates the activity while it is
 * started.
 */
package com.obsato.khabar.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obsato.khabar.R;
import com.obsato.khabar.api.ApiService;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.database.DBModel;
import com.obsato.khabar.listener.GetLoginDataListener;
import com.obsato.khabar.listener.OnAddView;
import com.obsato.khabar.model.Profile;
import com.obsato.khabar.ui.custom.alerter.Alerter;
import com.obsato.khabar.ui.dialog.SubResourcesDialog;
import com.obsato.khabar.ui.fragment.resources.FragmentMainResources;

public class ResourcesActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.save)
    AppCompatButton save;

    @BindView(R.id.search)
    AppCompatImageButton search;

    @BindView(R.id.title)
    AppCompatTextView title;

    /**
     * Set to this activity in onCreate and used as the Context for the database, API, preference
     * and font calls, including inside the callbacks.
     */
    private Context context;
    /**
     * Built on the first save and reused after that, so later saves only show it again; every
     * callback path dismisses it.
     */
    private MaterialDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Style and language are applied before super.onCreate and setContentView, so whatever
        // they set is in place before the layout is inflated.
        setStyle();
        setLanguage();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_resources);

        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout; setupViews() depends on these fields being non-null.
        ButterKnife.bind(this);
        context = this;
        addFragment();
        setupViews();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLanguage();
        setStyle();
    }

    /**
     * Replaces whatever sits in the container and tags the new fragment "main".
     * commitAllowingStateLoss avoids an exception if the activity's state has already been saved,
     * at the cost of the transaction possibly being lost on restore.
     */
    private void addFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, new FragmentMainResources(), "main")
                .commitAllowingStateLoss();
    }

    private void setupViews() {
        ConfigFonts.applyFontForToolbarTitle(toolbar);
        toolbar.setTitle(R.string.resources);

        ConfigFonts.changeTextViewFont(save);
        ConfigFonts.changeTextViewFont(title);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleOnSave();
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SubResourcesDialog().show(getSupportFragmentManager(), "subDialog");
            }
        });
    }

    /**
     * With no provider feeds stored locally, nothing is sent and a warning is shown instead.
     * Otherwise the provider ids go to the server, and the outcome decides whether the activity
     * finishes or stays.
     */
    private void handleOnSave() {
        if (progressDialog != null)
            progressDialog.show();
        else
            progressDialog = new MaterialDialog.Builder(this)
                    .content(R.string.please_wait_save_resources)
                    .typeface(ConfigFonts.getFontFromAssets(context), ConfigFonts.getFontFromAssets(context))
                    .progress(true, 0)
                    .show();

        // The local feed count gates the request. With zero feeds the else branch shows the
        // warning and the user stays on this screen.
        if (DBModel.connection.providerFeedsCount(context) > 0) {
            DBModel.connection.exportDatabase(context);
            int[] ids = DBModel.connection.getProviderIds(context);
            for (int id : ids)
                Log.i("TAG_RSS", "id : " + id);

            // All three callbacks dismiss the progress dialog first. Only a successful save with
            // isSaved true leaves the screen.
            ApiService.connection.saveUserPreference(context, ids, new OnAddView() {
                @Override
                public void setOnViewAdded(boolean isSaved) {
                    if (progressDialog != null)
                        progressDialog.dismiss();

                    if (isSaved) {
                        ConfigPreference.open(context).setIsChooseResources(true);
                        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity to the front and
                        // closes the activities above it, and finish() also removes this one.
                        startActivity(new Intent(ResourcesActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    } else
                        Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onResponseFailure(Throwable t) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponseError(String msg) {
                    if (progressDialog != null)
                        progressDialog.dismiss();

                    // Only this exact error text starts the re-login; any other error message just
                    // dismisses the dialog and shows nothing further.
                    if (msg.equals("Invalid_Access_Token")) { // refresh access token and query again
                        if (progressDialog != null)
                            progressDialog.show();

                        ApiService.connection.reLogin(context, new GetLoginDataListener() {
                            @Override
                            public void onResponseSuccess(Profile profile) {
                                if (progressDialog != null)
                                    progressDialog.dismiss();

                                // The new profile is stored only when its id is non-blank.
                                // handleOnSave() then runs again from the start and resends the
                                // ids with the refreshed access token.
                                if (profile != null && !profile.id.trim().isEmpty()) {
                                    ConfigPreference cPref = ConfigPreference.open(context);
                                    cPref.setUserEmail(profile.email);
                                    cPref.setProfileLink(profile.profilelink);
                                    cPref.setAccessToken(profile.accesstoken);
                                    cPref.setUserName(profile.username);
                                    cPref.setUserId(profile.id);

                                    handleOnSave();
                                }
                            }

                            // Re-login failures and errors only dismiss the dialog, so the user
                            // stays here and can save again.
                            @Override
                            public void onResponseFailure(Throwable t) {
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                            }

                            @Override
                            public void onResponseError(String msg) {
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                            }
                        });
                    }
                }
            });
        } else {
            if (progressDialog != null)
                progressDialog.dismiss();

            // The warning stays on screen for 6000 ms, which is 6 seconds, uses the app font for
            // title and text, and is aligned to the start edge.
            Alerter.create(this)
                    .setBackgroundColorRes(R.color.intro_weather_background)
                    .setTextTypeface(ConfigFonts.getFontFromAssets(context))
                    .setTitleTypeface(ConfigFonts.getFontFromAssets(context))
                    .setIcon(ContextCompat.getDrawable(context, R.mipmap.ic_no_resources))
                    .setTextColor(R.color.white)
                    .setTitleColor(R.color.white)
                    .setContentGravity(Gravity.START)
                    .setDuration(6000)
                    .setTitle(R.string.resources_warning)
                    .setText(R.string.resources_warning_desc)
                    .show();
        }

    }

    /**
     * Any broadcast matching the filter recreates the activity, so onCreate runs again and
     * reapplies style and language.
     */
    BroadcastReceiver changeStyleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            recreate();
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered here and unregistered in onStop, so style changes are only
        // handled while the activity is visible.
        registerReceiver(changeStyleReceiver, new IntentFilter("com.obsaTo.change.style"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(changeStyleReceiver);
    }

    /**
     * Back does not call super, so it never closes the screen directly; it tries to save, and the
     * activity finishes only through a successful save.
     */
    @Override
    public void onBackPressed() {
        handleOnSave();
    }
}
