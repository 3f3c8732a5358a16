/*
 * Static helpers with no state beyond a URL template and two compiled patterns. They open screens
 * (a news list, the store page), look up string and integer resources by name, tint reaction icons
 * and drawables, build flag image URLs from country or currency codes, and pull video ids out of
 * YouTube and Dailymotion links. The extras written by startFeedActivity are exactly what
 * FeedActivity reads back, so the two must change together.
 */
package com.obsato.khabar.config;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.obsato.khabar.R;
import com.obsato.khabar.listener.OnDialogDismiss;
import com.obsato.khabar.model.NewsCursor;
import com.obsato.khabar.ui.activity.FeedActivity;
import com.obsato.khabar.ui.app.KhabarApplication;
import com.obsato.khabar.ui.custom.materialPrompt.MaterialTapTargetPrompt;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * App-wide helpers: connectivity, screens opened from many places, resource lookups by name,
 * reaction colours and video links.
 */
public class Config {

    /**
     * Filled in by getCountryFlagUrlByCountryCode with a lower-cased country code.
     */
    private static final String FLAG_URL = "http://flags.news-app.example/%s.png";
    /**
     * Group 1 is the 11-character id that follows watch?…v=, embed/, v/ or youtu.be/. For example,
     * youtube.com/watch?list=x&v=abcdefghijk yields abcdefghijk.
     */
    private static final Pattern YOUTUBE_ID = Pattern.compile("(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/)|youtu\\.be/)([\\w-]{11})");
    /**
     * Group 1 is the id after video/, embed/video/ or dai.ly/, up to the first non-alphanumeric
     * character. For example, dai.ly/x7abc?p=1 yields x7abc.
     */
    private static final Pattern DAILYMOTION_ID = Pattern.compile("(?:dailymotion\\.com/(?:embed/)?video/|dai\\.ly/)([a-zA-Z0-9]+)");

    /**
     * Ignores both arguments and reads only the static KhabarApplication.isAppOpen.
     */
    public static boolean isAppIsInBackground(Context context, Object unused) {
        return !KhabarApplication.isAppOpen;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no active network. A network that exists but
        // is still connecting also counts as unavailable.
        return network != null && network.isConnected();
    }

    public static void startFeedActivity(Context context, NewsCursor.NewsType type, String groupId, String title) {
        // Passes a null subtitle, which leaves the toolbar with no subtitle.
        startFeedActivity(context, type, groupId, title, null);
    }

    /**
     * Opens one news list: a provider's feed (FEED_NEWS, id is the feed id), a group's news
     * (GROUP_NEWS, id is the group id) or the favourites (FAVOURATES).
     */
    public static void startFeedActivity(Context context, NewsCursor.NewsType type, String id, String title, String subtitle) {
        // The type is sent as its name() and FeedActivity turns it back with valueOf, so a null
        // type throws here before anything is started.
        context.startActivity(new Intent(context, FeedActivity.class)
                .putExtra(FeedActivity.EXTRA_TYPE, type.name())
                .putExtra(FeedActivity.EXTRA_ID, id)
                .putExtra(FeedActivity.EXTRA_TITLE, title)
                .putExtra(FeedActivity.EXTRA_SUBTITLE, subtitle));
    }

    public static MaterialTapTargetPrompt showCase(Activity activity, View target, String title, String desc,
                                                   boolean idleAnimation, OnDialogDismiss onDismiss) {
        return new MaterialTapTargetPrompt(activity, target, title, desc, idleAnimation, onDismiss);
    }

    /** The string resource named after a server value such as a group id; 0 when there is none. */
    public static int getStringIdentifier(Context context, String name) {
        // Looks the name up among this package's string resources; for example, "sports" finds
        // R.string.sports if such a resource exists.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getIntegerIdentifier(Context context, String name) {
        // The same lookup as getStringIdentifier, but among integer resources; it gives 0 when
        // there is none.
        return context.getResources().getIdentifier(name, "integer", context.getPackageName());
    }

    public static void changeLikeColor(Context context, ImageView imageView, boolean liked) {
        // Liked gets the "up" colour and anything else gets the neutral one; changeDisLikeColor
        // does the same with the "down" colour.
        imageView.setColorFilter(ContextCompat.getColor(context, liked ? R.color.rate_up : R.color.rate_equal));
    }

    public static void changeDisLikeColor(Context context, ImageView imageView, boolean disliked) {
        imageView.setColorFilter(ContextCompat.getColor(context, disliked ? R.color.rate_down : R.color.rate_equal));
    }

    public static Drawable changeDrawableColor(Drawable drawable, int color) {
        // mutate() comes first so the tint stays on this drawable rather than spreading to other
        // drawables loaded from the same resource, which share state by default.
        Drawable tinted = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(tinted, color);
        return tinted;
    }

    public static void rateApp(Context context) {
        // Tries the Play Store app through the market: scheme first. If no app handles it,
        // ActivityNotFoundException falls back to the web page for the same package.
        Uri market = Uri.parse("market://details?id=" + context.getPackageName());
        try {
            // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity.
            context.startActivity(new Intent(Intent.ACTION_VIEW, market).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void setClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The app name is the clip's label; the text is its content.
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.app_name), text));
    }

    /** Logs the signing key hash that Facebook sign-in is registered with. */
    public static void printHashKey(Context context) {
        try {
            // GET_SIGNATURES fills info.signatures, and one hash is logged per signature.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" is SHA-1; each certificate's digest is logged in Base64 on a single line.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i("KEY_HASH", Base64.encodeToString(md.digest(), Base64.NO_WRAP));
            }
        } catch (Exception e) {
            Log.e("KEY_HASH", "no key hash", e);
        }
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Flags of 0 hide the keyboard however it was opened. The view must be attached so that it
        // has a window token.
        keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String getCountryFlagUrlByCountryCode(String countryCode) {
        return String.format(FLAG_URL, countryCode == null ? "" : countryCode.toLowerCase(Locale.ENGLISH));
    }

    /** The flag of the country a currency belongs to: the first two letters of its ISO code. */
    public static String getCountryFlagUrlByCurrencyCode(String currencyCode) {
        // "USD" gives "US", so the URL of the US flag. Codes shorter than two characters are used
        // whole, and a null code throws on length().
        return getCountryFlagUrlByCountryCode(currencyCode.length() < 2 ? currencyCode : currencyCode.substring(0, 2));
    }

    public static boolean isYouTubeLink(String link) {
        return YOUTUBE_ID.matcher(link).find();
    }

    public static boolean isDailyMotionLink(String link) {
        return DAILYMOTION_ID.matcher(link).find();
    }

    public static String getYoutubeVideoId(String link) {
        Matcher matcher = YOUTUBE_ID.matcher(link);
        // Gives group 1, the id, or an empty string when the link does not match;
        // getDailyMotionVideoId works the same way with its own pattern.
        return matcher.find() ? matcher.group(1) : "";
    }

    public static String getDailyMotionVideoId(String link) {
        Matcher matcher = DAILYMOTION_ID.matcher(link);
        return matcher.find() ? matcher.group(1) : "";
    }
}
