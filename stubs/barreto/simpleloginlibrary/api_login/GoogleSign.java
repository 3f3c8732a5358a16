package barreto.simpleloginlibrary.api_login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for simpleloginlibrary (not served by any registry here): sign-in is a service, so
 * signIn hands the callback the account given to setAccount by a test or the person running the
 * app, on the main thread, or cancels when none was given.
 */
public class GoogleSign {

    public interface InfoLoginGoogleCallback {
        void getInfoLoginGoogle(GoogleSignInAccount account);

        void loginFailed();

        void connectionFailedApiClient(ConnectionResult connectionResult);
    }

    private static GoogleSignInAccount account;

    private final InfoLoginGoogleCallback callback;

    public GoogleSign(Activity activity, InfoLoginGoogleCallback callback) {
        this.callback = callback;
    }

    public static void setAccount(GoogleSignInAccount signedIn) {
        account = signedIn;
    }

    public void signIn() {
        final GoogleSignInAccount signedIn = account;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (signedIn == null) {
                callback.loginFailed();
            } else {
                callback.getInfoLoginGoogle(signedIn);
            }
        });
    }

    public void resultGoogleLogin(int requestCode, int resultCode, Intent data) {
    }
}
