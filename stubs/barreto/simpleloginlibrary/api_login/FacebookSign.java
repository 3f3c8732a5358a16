package barreto.simpleloginlibrary.api_login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;

/**
 * Stand-in for simpleloginlibrary (not served by any registry here): sign-in is a service, so
 * signIn hands the callback the account given to setAccount by a test or the person running the
 * app, on the main thread, or cancels when none was given.
 */
public class FacebookSign {

    public interface InfoLoginFaceCallback {
        void getInfoFace(String id, String name, String email, String link);

        void erroLoginFace(FacebookException error);

        void cancelLoginFace();
    }

    /** id, name, email and picture link of the account that signs in; null cancels. */
    private static String[] account;

    private final InfoLoginFaceCallback callback;

    public FacebookSign(Activity activity, InfoLoginFaceCallback callback) {
        this.callback = callback;
    }

    public static void setAccount(String id, String name, String email, String link) {
        account = id == null ? null : new String[]{id, name, email, link};
    }

    public void signIn() {
        final String[] signedIn = account;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (signedIn == null) {
                callback.cancelLoginFace();
            } else {
                callback.getInfoFace(signedIn[0], signedIn[1], signedIn[2], signedIn[3]);
            }
        });
    }

    public void resultFaceLogin(int requestCode, int resultCode, Intent data) {
    }
}
