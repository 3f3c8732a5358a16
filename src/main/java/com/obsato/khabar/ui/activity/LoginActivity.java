/*
 * Signs a user in with Facebook or Google and registers that account with the app's server. A card
 * click checks connectivity, records the provider in type and starts the matching sign-in helper.
 * The helper's result comes back through onActivityResult and one of the provider callbacks, which
 * call login to send the account to ApiService with this activity as the listener. A successful
 * profile is written to ConfigPreference. The user then goes either to ResourcesActivity or, after
 * the "myfeeds" providers are copied into the local database, to MainActivity, and the progress
 * bar is hidden on each result path.
 */
package com.obsato.khabar.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import barreto.simpleloginlibrary.api_login.FacebookSign;
import barreto.simpleloginlibrary.api_login.GoogleSign;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.FacebookException;
import com.obsato.khabar.R;
import com.obsato.khabar.api.ApiService;
import com.obsato.khabar.config.Config;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.database.DBModel;
import com.obsato.khabar.listener.GetFeedsProvidersListener;
import com.obsato.khabar.listener.GetLoginDataListener;
import com.obsato.khabar.model.Profile;
import com.obsato.khabar.model.ProviderFeed;
import com.obsato.khabar.services.NetworkService;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;

import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener, GetLoginDataListener , FacebookSign.InfoLoginFaceCallback, GoogleSign.InfoLoginGoogleCallback {
    private static final String TAG = "PROFILE_DATA";
    @BindView(R.id.facebook_card)
    CardView fbCard;
    @BindView(R.id.google_card)
    CardView googleCard;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    @BindView(R.id.desc)
    AppCompatTextView desc;
    @BindView(R.id.fb_txt)
    AppCompatTextView fbTxt;
    @BindView(R.id.google_txt)
    AppCompatTextView googleTxt;
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Provider of the sign-in in progress, "facebook" or "google". It is set before signIn and
     * again in the provider callbacks, then sent to the server and used in onResponseSuccess to
     * choose which provider id is stored.
     */
    private String type;
    FacebookSign facebookSign;
    GoogleSign googleSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Style and language are applied before super.onCreate and before the layout is inflated,
        // so both are in place before any view exists.
        setStyle();
        setLanguage();
        super.onCreate(savedInstanceState);
        // The sign-in helpers are created here, each given this activity as both host and
        // callback, so they exist before any click or onActivityResult can reach them.
        initHelpers();

        setContentView(R.layout.activity_login);
        // Binding has to follow setContentView, because the @BindView fields are looked up in the
        // inflated layout; before this line they are null.
        ButterKnife.bind(this);
        context = this;

        fbCard.setOnClickListener(this);
        googleCard.setOnClickListener(this);

        ConfigFonts.changeTextViewFont(desc);
        ConfigFonts.changeTextViewFont(fbTxt);
        ConfigFonts.changeTextViewFont(googleTxt);
    }

    private void initHelpers() {
        facebookSign=new FacebookSign(this,this);
        googleSign=new GoogleSign(this,this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This runs only when the activity handles the change itself instead of being recreated,
        // so style and language are applied again here.
        setStyle();
        setLanguage();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.facebook_card:
                loginByFacebook();
                break;
            case R.id.google_card:
                loginByGoogle();
                break;
        }
    }

    private void loginByFacebook() {
        // Sign-in starts only when both the system check and NetworkService's flag report a
        // connection; otherwise a toast is shown and nothing else changes.
        if (Config.isNetworkAvailable(context) && NetworkService.networkConnected) {
            progressBar.setVisibility(View.VISIBLE);
            type = "facebook";
            facebookSign.signIn();

        } else {
            Toast.makeText(context, R.string.internet_error, Toast.LENGTH_LONG).show();
        }
    }

    private void loginByGoogle() {
        if (Config.isNetworkAvailable(context) && NetworkService.networkConnected) {
            progressBar.setVisibility(View.VISIBLE);
            type = "google";
            googleSign.signIn();

        } else {
            Toast.makeText(context, R.string.internet_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the provider's account data to the server together with the stored device id and
     * selected country code. type must already be set by the caller, and this activity is passed
     * as the listener for the reply.
     */
    private void login(String id,String name,String email,String imageUrl) {
        progressBar.setVisibility(View.VISIBLE);
        String deviceId = ConfigPreference.open(context).getDeviceId();
        Log.i(TAG, "name : " + name);
        Log.i(TAG, "email : " + email);
        Log.i(TAG, "link : " + imageUrl);
        Log.i(TAG, "id : " + id);
        ApiService.connection.login(context, name, email, type, id, imageUrl,
                deviceId, ConfigPreference.open(context).getSelectedCountryCode(), this);
    }

    @Override
    public void onResponseSuccess(Profile profile) {
        progressBar.setVisibility(View.GONE);
        // A null profile, or one whose id is blank after trimming, counts as no login: the
        // progress bar is hidden and nothing is stored.
        if (profile != null && !profile.id.trim().isEmpty()) {
            ConfigPreference pref = ConfigPreference.open(context);
            pref.setUserEmail(profile.email);
            pref.setIsLogin(true);
            pref.setProfileLink(profile.profilelink);
            pref.setAccessToken(profile.accesstoken);
            pref.setUserName(profile.username);
            pref.setLoginType(type);
            // The stored login id follows the provider: with type "facebook" facebookid is kept,
            // and with "google" or any other value googleid is kept.
            String id = type.equals("facebook")
                    ? profile.facebookid : profile.googleid;
            pref.setLoginId(id);
            pref.setUserId(profile.id);
            // When status is true, resource choice is marked done and the saved providers are
            // fetched before MainActivity opens; when it is false, the user goes to
            // ResourcesActivity to choose first.
            if (profile.status) {
                pref.setIsChooseResources(true);
                saveMyFeeds();
            } else {
                startActivity(new Intent(this, ResourcesActivity.class));
                supportFinishAfterTransition();
            }
            // Runs in both branches, after the next screen has already been requested.
            ApiService.connection.registerFirebase(this, "Login Activity");
        }
    }

    /**
     * Shows a non-cancelable dialog while the user's "myfeeds" providers are downloaded; the
     * success path dismisses it and moves on, a failure dismisses it and shows the network error.
     */
    private void saveMyFeeds() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.loading_resources));
        progressDialog.setCancelable(false);
        progressDialog.show();
        ApiService.connection.loadRssFeedsProviders(context, "myfeeds", "", new GetFeedsProvidersListener() {
            @Override
            public void onResponseSuccess(List<ProviderFeed> list) {

                // Providers already in the database are skipped by feedid, so logging in again
                // adds no duplicates; an empty list goes straight on to MainActivity.
                for (ProviderFeed feed : list) {
                    // save feed
                    if (!DBModel.connection.isProviderFeedFound(context, feed.feedid)) {
                        DBModel.connection.addProviderFeed(context, feed);
                    }
                }

                progressDialog.dismiss();
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                supportFinishAfterTransition();
            }

            @Override
            public void onResponseFailure(Throwable t) {
                progressDialog.dismiss();
                // On failure the dialog closes and the user stays on this screen, free to try
                // again.
                Toast.makeText(context, R.string.internet_error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponseError(String message) {

            }
        });
    }

    @Override
    public void onResponseFailure(Throwable t) {
        // Server login failures are only logged; the user sees no message.
        progressBar.setVisibility(View.GONE);
        Log.i(TAG, "error : " + t.getMessage());
    }

    @Override
    public void onResponseError(String error) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hidden on every result, whether or not sign-in succeeded, because a successful sign-in
        // shows it again in login; the null check covers a result arriving while the views are not
        // bound.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // Every result is passed to both helpers; this method does not choose between them by
        // request code.
        facebookSign.resultFaceLogin(requestCode,resultCode,data);
        googleSign.resultGoogleLogin(requestCode,resultCode,data);
    }


    @Override
    public void getInfoFace(String id, String name, String email, String link) {
        // type is taken from the callback itself, so login and onResponseSuccess use the provider
        // that actually answered.
        type="facebook";
        login(id,name,email,link);
    }

    @Override
    public void erroLoginFace(FacebookException error) {

    }

    @Override
    public void cancelLoginFace() {

    }

    @Override
    public void getInfoLoginGoogle(GoogleSignInAccount account) {
        type="google";
        // A Google account without a photo sends an empty string as the image URL instead of null.
        login(account.getId(),account.getDisplayName(),account.getEmail(),account.getPhotoUrl()==null?"":account.getPhotoUrl().toString());
    }

    @Override
    public void loginFailed() {

    }

    @Override
    public void connectionFailedApiClient(ConnectionResult connectionResult) {

    }
}
