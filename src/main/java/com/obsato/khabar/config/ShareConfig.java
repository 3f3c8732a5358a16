/*
 * Builds and launches share intents for the app itself and for single news items. shareApp and
 * shareNews first ask for storage permission on Android M and later, and stop there if it is
 * missing. shareApp then saves a bundled image as a PNG and passes it to shareLink. shareNews
 * starts a ShareNews background task, which downloads the news image and provider logo with Glide
 * into the imageBitmap and providerBitmap fields, draws a card on a tiled background, saves it
 * through getFile and passes its file Uri to shareLink. shareLink fills an ACTION_SEND intent for
 * the chosen target and opens a chooser, except for type 20, which opens the Facebook share
 * dialog, and the OnShareComplete listener is told when the task finishes or is cancelled.
 */
package com.obsato.khabar.config;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.obsato.khabar.R;
import com.obsato.khabar.model.News;
import com.obsato.khabar.ui.custom.CustomTypefaceSpan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class ShareConfig {

    /**
     * Request code given to requestPermissions by shareApp and shareNews. The hosting activity
     * receives it in its permission result and must call the share method again, because neither
     * method resumes by itself once permission is granted.
     */
    public static final int STORAGE_REQUEST_CODE = 12;

    /**
     * Used for resources, package queries and starting activities. The permission branches and
     * share type 20 cast it to Activity, so it must be an Activity whenever those paths run.
     */
    private Context context;
    /**
     * Provider logo, set by ShareNews.doInBackground and then replaced in createShareNewsContent
     * by an 80 by 80 version. It is kept on the enclosing instance, so both steps of the task read
     * the same value.
     */
    private Bitmap providerBitmap = null;
    /**
     * Main news image downloaded by ShareNews. It stays null when the item has no image, and the
     * card is then drawn without an image band.
     */
    private Bitmap imageBitmap = null;

    public ShareConfig(Context context) {
        this.context = context;
    }

    /**
     * On Android M and later without storage permission this only asks for it and returns.
     * Otherwise it writes the bundled share image to a PNG and shares the fixed link. Because the
     * title is null, the text extra ends up empty, and type 10 matches no case, so the default
     * branch builds the intent.
     */
    public void shareApp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ((Activity) context).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        STORAGE_REQUEST_CODE);
                return;
            }
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.khabr_share);
        File shareFile = getFile(context, bitmap);
        Uri fileUri = null;
        // The Uri stays null if the PNG could not be written, and shareLink then sets a plain text
        // type instead of attaching a file.
        if (shareFile != null && shareFile.exists())
            fileUri = Uri.fromFile(shareFile);
        shareLink("https://goo.gl/oj5FcN", null, null, fileUri, 10);

    }

    /**
     * Returns null when permission must be requested first, so callers have to handle a null task.
     * Otherwise it returns the running task, and cancelling that task still reaches the listener
     * through onCancelled.
     */
    public AsyncTask shareNews(News object, int type, OnShareComplete onShareComplete) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ((Activity) context).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        STORAGE_REQUEST_CODE);
                return null;
            }
        }
        ShareNews shareNews = new ShareNews(object, onShareComplete, type);
        // The thread pool executor lets the blocking Glide downloads run without waiting behind
        // other AsyncTasks on the serial executor.
        return shareNews.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Types 1 to 6 each target one package, and only when that package has a launch intent; if it
     * has none, the intent keeps no type or extras and still goes to the chooser. Type 7 targets a
     * package found among text/plain handlers. Type 20 shows the Facebook share dialog with the
     * bitmap. Any other value builds a generic intent.
     */
    public void shareLink(String linkTo, String title, Bitmap bitmap, Uri uri, int shareType) {

        String appName = context.getString(R.string.app_name);

        PackageManager packageManager = context.getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_SEND);
        testIntent.setType("text/plain");
        // Only case 7 uses this list of activities that accept text/plain shares.
        List<ResolveInfo> resolvedInfoList = packageManager.queryIntentActivities(testIntent, 0);
        Log.i("SHARE_TAG", "try to get share intent");
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            switch (shareType) {
                case 1:
                    if (context.getPackageManager().getLaunchIntentForPackage("com.whatsapp") != null) {
                        sendIntent.setPackage("com.whatsapp");
                        if (uri != null) sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        sendIntent.setType("image/*");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
                        // Worked example: title "T" and link "L" give "T\n#", then the news_link
                        // string, then "\nL\n\n#", then the download string and "\n" plus the
                        // store URL for this package. A null link gives "T\n#" followed directly
                        // by the download string. A null or empty title makes the whole text
                        // empty.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, title == null || title.isEmpty() ? "" : title.concat("\n").concat(linkTo == null ? "#" : "#" + context.getString(R.string.news_link) + "\n" + linkTo.concat("\n\n#"))
                                .concat(context.getString(R.string.app_download) + "\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName()));
                    }
                    break;
                case 2:
                    if (context.getPackageManager().getLaunchIntentForPackage("com.google.android.apps.plus") != null) {
                        sendIntent.setType("text/*");
                        sendIntent.setPackage("com.google.android.apps.plus");
                        if (uri != null) sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, title == null || title.isEmpty() ? "" : title.concat("\n").concat(linkTo == null ? "#" : "#" + context.getString(R.string.news_link) + "\n" + linkTo.concat("\n\n#"))
                                .concat(context.getString(R.string.app_download) + "\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName()));
                    }
                    break;
                case 3:
                    if (context.getPackageManager().getLaunchIntentForPackage("com.instagram.android") != null) {
                        sendIntent.setType("image/*");
                        sendIntent.setPackage("com.instagram.android");
                        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (uri != null) sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, title == null || title.isEmpty() ? "" : title.concat("\n").concat(linkTo == null ? "#" : "#" + context.getString(R.string.news_link) + "\n" + linkTo.concat("\n\n#"))
                                .concat(context.getString(R.string.app_download) + "\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName()));
                    }
                    break;
                case 4:
                    if (context.getPackageManager().getLaunchIntentForPackage("com.facebook.katana") != null) {
                        // For this target the image type is used only when a file Uri is attached;
                        // otherwise the type is plain text.
                        if (uri == null)
                            sendIntent.setType("text/plain");
                        else
                            sendIntent.setType("image/*");
                        sendIntent.setPackage("com.facebook.katana");
                        if (uri != null) sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, title == null || title.isEmpty() ? "" : title.concat("\n").concat(linkTo == null ? "#" : "#" + context.getString(R.string.news_link) + "\n" + linkTo.concat("\n\n#"))
                                .concat(context.getString(R.string.app_download) + "\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName()));
                    }
                    break;
                case 5:
                    if (context.getPackageManager().getLaunchIntentForPackage("com.twitter.android") != null) {
                        sendIntent.setType("text/*");
                        sendIntent.setPackage("com.twitter.android");
                        if (uri != null) sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, title == null || title.isEmpty() ? "" : title.concat("\n").concat(linkTo == null ? "#" : "#" + context.getString(R.string.news_link) + "\n" + linkTo.concat("\n\n#"))
                                .concat(context.getString(R.string.app_download) + "\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName()));
                    }
                    break;
                case 6:
                    if (context.getPackageManager().getLaunchIntentForPackage("com.linkedin.android") != null) {
                        sendIntent.setType("text/*");
                        sendIntent.setPackage("com.linkedin.android");
                        if (uri != null) sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, title == null || title.isEmpty() ? "" : title.concat("\n").concat(linkTo == null ? "#" : "#" + context.getString(R.string.news_link) + "\n" + linkTo.concat("\n\n#"))
                                .concat(context.getString(R.string.app_download) + "\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName()));
                    }
                    break;
                case 7:
                    // Every resolved activity whose package name contains the checked string sets
                    // the same fields, so several matches just write the same values again.
                    for (int count = 0; count < resolvedInfoList.size(); count++) {
                        if (resolvedInfoList.get(count).activityInfo.packageName.contains("com.google.android.gm")) {
                            sendIntent.setType("image/*");
                            sendIntent.setPackage("com.google.android.gm");
                            if (uri != null) sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, title == null || title.isEmpty() ? "" : title.concat("\n").concat(linkTo == null ? "#" : "#" + context.getString(R.string.news_link) + "\n" + linkTo.concat("\n\n#"))
                                    .concat(context.getString(R.string.app_download) + "\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName()));
                        }
                    }
                    break;
                case 20:
                    // Builds a photo post from the in-memory bitmap rather than from the file Uri.
                    // The caption uses the same text rule as the intent cases.
                    SharePhoto photo = new SharePhoto.Builder()
                            .setBitmap(bitmap)
                            .setCaption(title == null || title.isEmpty() ? "" : title.concat("\n").concat(linkTo == null ? "#" : "#" + context.getString(R.string.news_link) + "\n" + linkTo.concat("\n\n#"))
                                    .concat(context.getString(R.string.app_download) + "\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName()))
                            .build();

                    SharePhotoContent content = new SharePhotoContent.Builder()
                            .addPhoto(photo)
                            .build();
                    // The dialog shows itself, so the chooser step below is skipped for this type.
                    ShareDialog.show(((Activity) context), content);
                    break;
                default:
                    if (uri == null)
                        sendIntent.setType("text/plain");
                    else
                        sendIntent.setType("*/*");
                    if (uri != null) sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, title == null || title.isEmpty() ? "" : title.concat("\n").concat(linkTo == null ? "#" : "#" + context.getString(R.string.news_link) + "\n" + linkTo.concat("\n\n#"))
                            .concat(context.getString(R.string.app_download) + "\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName()));
                    break;
            }
            // Every other type goes through the system chooser titled "Share Using!", including
            // types whose target package was missing.
            if (shareType != 20) {
                String shareChooseText = "Share Using!";
                Intent shareIntent = Intent.createChooser(sendIntent, shareChooseText);
                context.startActivity(shareIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("SHARE_TAG", "error while getting share intent");
        }
    }

    /**
     * Static variant that needs no instance. The given text is used as both subject and body, with
     * the store link for this package appended to the body. The chooser intent is returned for the
     * caller to start.
     */
    public static Intent getShareIntent(Context context, Uri uri, String text) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);

        if (uri == null)
            sendIntent.setType("text/plain");
        else
            sendIntent.setType("image/*");
        if (uri != null) sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

        sendIntent.putExtra(Intent.EXTRA_SUBJECT, text);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text + "\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName());
        return Intent.createChooser(sendIntent, "Share Using!");
    }

    /**
     * Returns a subfolder of the app's private cache directory, creating it when absent. The
     * result of mkdirs is not checked, so the folder may still be missing.
     */
    private static File getCacheDir(Context context) {
        File imagePath = context.getCacheDir();
        File myDir = new File(imagePath.getPath() + File.separator + "khabar_cash");
        if (!myDir.exists())
            myDir.mkdirs();
        return myDir;
    }

    /**
     * Writes the bitmap as a PNG into a folder named after the app under the public Pictures
     * directory, which is why callers need storage permission first. The File is returned even
     * when writing failed, so callers check exists() before building a Uri.
     */
    public static File getFile(Context context, Bitmap bitmap) {
        File myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name));
        if (!myDir.exists())
            myDir.mkdirs();

        File file = null;
        try {
            // The millisecond timestamp gives each share its own file name, so an earlier image is
            // not overwritten.
            file = new File(myDir, "IMG-KHABAR-" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Android ignores the quality value of 100 for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("SHARE_TAG", "error : " + e.toString());
        }
        if (file == null) Log.i("SHARE_TAG", "file is null");
        else if (!file.exists()) Log.i("SHARE_TAG", "file not exist");
        return file;
    }

    /**
     * Downloads the bitmaps, then draws and shares the card on the worker thread. The result enum
     * reaches onPostExecute only for logging, because the listener method takes no argument.
     */
    private class ShareNews extends AsyncTask<Void, Void, OnShareComplete.ShareError> {

        private News news;
        private OnShareComplete onShareComplete;
        private int type;
        boolean isProviderDownload = false, isImageDownloaded = false;

        public ShareNews(News news, OnShareComplete onShareComplete, int type) {
            this.news = news;
            this.onShareComplete = onShareComplete;
            this.type = type;
        }

        /**
         * Cancelling still calls the listener, so it hears about both completion and cancellation.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            onShareComplete.setOnShareComplete();
        }

        @Override
        protected OnShareComplete.ShareError doInBackground(Void... params) {
            // Each share starts without the bitmaps of the one before.
            imageBitmap = null;
            providerBitmap = null;

            // A field counts as present only when it is non-null and not blank. Of the image
            // array, only the first entry is checked and used.
            boolean isProviderImage = news.providerImageLink != null && !news.providerImageLink.trim().isEmpty();
            boolean isImage = news.image != null && news.image.length > 0 && !news.image[0].trim().isEmpty();
            if (isProviderImage && isImage) {
                try {
                    // submit().get() blocks this worker thread until Glide delivers the bitmap. An
                    // interrupt or load failure is only printed, and the field stays null.
                    imageBitmap = Glide.with(context)
                            .asBitmap()
                            .load(news.image[0])
                            .submit()
                            .get();
                    providerBitmap = Glide.with(context).asBitmap().load(news.providerImageLink).submit().get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                // A missing main image ends the task with FAILED_DOWNLOAD_IMAGE. A missing
                // provider logo does not, because createShareNewsContent falls back to the
                // launcher icon.
                if (imageBitmap == null)
                    return OnShareComplete.ShareError.FAILED_DOWNLOAD_IMAGE;
            } else if (isImage) {
                try {
                    imageBitmap = Glide.with(context)
                            .asBitmap()
                            .load(news.image[0])
                            .submit()
                            .get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                if (imageBitmap == null)
                    return OnShareComplete.ShareError.FAILED_DOWNLOAD_IMAGE;
            } else if (isProviderImage) {
                try {
                    providerBitmap = Glide.with(context).asBitmap().load(news.providerImageLink).submit().get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }

            // Drawing, saving and launching the share all happen on this background thread.
            return createShareNewsContent(news, type);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(OnShareComplete.ShareError shareError) {
            super.onPostExecute(shareError);
            // The listener is called whatever the result is; only the log shows which one it was.
            Log.i("TAG_SHARE", "type : " + shareError.name());
            onShareComplete.setOnShareComplete();
        }

        /**
         * Lays out the card from top to bottom: a header row with the app name and feed title
         * beside the logo, then the title text, the news image and the description, with a faint
         * watermark near the top left. The height is summed from these parts so that the scaled
         * background fits them. The card is saved through getFile and passed to shareLink, and
         * SUCCESS is returned even if the save or the launch failed.
         */
        private OnShareComplete.ShareError createShareNewsContent(final News object, int shareType) {

            Log.i("SHARE_TAG", "bitmaps loaded");

            final ConfigPreference preference = ConfigPreference.open(context);
            boolean isDarkStyle = preference.isDark();

            Resources r = context.getResources();
            // The background is picked from preference.isDark(). The same bitmap is also tiled
            // across the card later.
            Bitmap original = DrawableConfig.getBitmapFromResources(context, isDarkStyle ? R.drawable.share_background_dark : R.drawable.share_background_light);

            // getConfig can return null, so ARGB_8888 is the fallback used for every copy below.
            Bitmap.Config config = original.getConfig();
            if (config == null)
                config = Bitmap.Config.ARGB_8888;
            Spanned textSpan = new SpannableStringBuilder("");
            boolean isTitle = false, isDescription = false;
            String text = "", description = "";

            if (object.title != null) {
                isTitle = true;
                // On Android N and later the overload with a mode flag is used. Both overloads
                // turn HTML tags into spans inside a Spanned.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    textSpan = Html.fromHtml((object.title == null ? "" : object.title), Html.FROM_HTML_MODE_LEGACY);
                else
                    textSpan = Html.fromHtml((object.title == null ? "" : object.title));
            }
            SpannableStringBuilder textSpanNormal = new SpannableStringBuilder(textSpan);
            textSpanNormal.setSpan(new CustomTypefaceSpan("", ConfigFonts.getFontFromAssets(context)), 0, textSpan.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // toString keeps only the characters. The drawn text takes its font from the paints
            // set further down.
            text = textSpanNormal.toString();
            // For example, a 250-character title becomes its first 199 characters plus " ...",
            // which is 203 characters in all.
            if (text.length() > 200) {
                text = text.substring(0, 199).concat(" ...");
            }

            // When description is null, textSpan still holds the title, so description gets the
            // title's text. It is drawn only when isDescription is true.
            if (object.description != null) {
                isDescription = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    textSpan = Html.fromHtml(object.description, Html.FROM_HTML_MODE_LEGACY);
                else
                    textSpan = Html.fromHtml(object.description);
            }
            textSpanNormal = new SpannableStringBuilder(textSpan);
            textSpanNormal.setSpan(new CustomTypefaceSpan("", ConfigFonts.getFontFromAssets(context)), 0, textSpan.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            description = textSpanNormal.toString();
            // For example, a 600-character description becomes its first 499 characters plus "
            // ...".
            if (description.length() > 500) {
                description = description.substring(0, 499).concat(" ...");
            }
            // The title text is at most 203 characters here, so the integer division text.length()
            // / 512 is 0 and the width is 600.
            int width = 600 + ((text.length() / 512) * 50);
            if (providerBitmap == null)
                providerBitmap = BitmapFactory.decodeResource(r, R.mipmap.ic_launcher_round);
            // The logo goes through DrawableConfig.createRoundedImages, is then scaled to 80 by 80
            // so the header row is at least 80 pixels tall, and is copied into the shared config.
            providerBitmap = DrawableConfig.createRoundedImages(context, providerBitmap, 5, 200, false);
            providerBitmap = Bitmap.createScaledBitmap(providerBitmap, 80, 80, false);
            providerBitmap = providerBitmap.copy(config, false);

            Bitmap mark = BitmapFactory.decodeResource(r, R.mipmap.khabar_mark);
            // The watermark is scaled to a fixed 180 by 180 pixels.
            mark = Bitmap.createScaledBitmap(mark, 180, 180, false);
            mark = mark.copy(config, false);


            if (imageBitmap != null) {
                int w = imageBitmap.getWidth(), h = imageBitmap.getHeight();
                // Scales the image to the card width while keeping its aspect ratio, then trims 30
                // from each side to leave 15-pixel margins. For example, a 1200 by 800 image gives
                // newHeight 400 and becomes a 570 by 370 bitmap.
                int newWidth = width, newHeight = (h * newWidth) / w;
                imageBitmap = Bitmap.createScaledBitmap(imageBitmap, newWidth - 30, newHeight - 30, false);
                imageBitmap = imageBitmap.copy(config, false);
            }

            TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.LINEAR_TEXT_FLAG);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            textPaint.setTextSize(20);
            textPaint.setColor(ContextCompat.getColor(context, isDarkStyle ? R.color.intro_magazine_background : R.color.colorPrimary));

            textPaint.setTypeface(ConfigFonts.getFontFromAssets(context));
            // The header is "#" plus the app name, with the feed title on a second line. It wraps
            // within 600 - 45 - 80 = 475 pixels so that it stays clear of the logo.
            String title = "#" + context.getString(R.string.app_name) + "\n" + object.feedtitle;
            StaticLayout titleLayout = new StaticLayout(
                    title,
                    textPaint,
                    width - 45 - providerBitmap.getWidth(),
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            StaticLayout textLayout = null, descriptionLayout = null;
            // The title and description layouts exist only when their flags are set, so every
            // later use checks isTitle or isDescription first.
            if (isTitle) {
                TextPaint tp = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.LINEAR_TEXT_FLAG);
                tp.setStyle(Paint.Style.FILL);
                tp.setTextSize(20);
                tp.setColor(ContextCompat.getColor(context, isDarkStyle ? R.color.white : R.color.black));

                tp.setTypeface(ConfigFonts.getFontFromAssets(context));
                // Line spacing of 1.4 over a width of 570 keeps the 15-pixel side margins.
                textLayout = new StaticLayout(
                        cleanText(text),
                        tp,
                        width - 30,
                        Layout.Alignment.ALIGN_NORMAL, 1.4f, 0.0f, false);
            }
            if (isDescription) {
                TextPaint dp = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.LINEAR_TEXT_FLAG);
                dp.setStyle(Paint.Style.FILL);
                dp.setTextSize(18);
                dp.setColor(ContextCompat.getColor(context, isDarkStyle ? R.color.comment_background_light : R.color.cardview_dark_background));

                dp.setTypeface(ConfigFonts.getFontFromAssets(context));
                descriptionLayout = new StaticLayout(
                        cleanText(description),
                        dp,
                        width - 30,
                        Layout.Alignment.ALIGN_NORMAL, 1.4f, 0.0f, false);
            }

            // Example: a 60-pixel header beside the 80-pixel logo, a 90-pixel title, a 200-pixel
            // description and a 370-pixel image give 80 + 90 + 200 + 75 + 385 = 830.
            int height = Math.max(titleLayout.getHeight(), providerBitmap.getHeight()) + (isTitle ? textLayout.getHeight() : 0)
                    + (isDescription ? descriptionLayout.getHeight() : 0)
                    + 75 + ((imageBitmap != null) ? (imageBitmap.getHeight() + 15) : 0);

            // A mutable copy of the background, scaled to the card size, becomes the canvas
            // target.
            Bitmap workingBitmap = original.copy(config, true);

            Bitmap copyBitmap = Bitmap.createScaledBitmap(workingBitmap, width, height, false);


            Canvas canvas = new Canvas(copyBitmap);
            canvas.save();
            // The background is tiled first so that everything drawn afterwards sits on top of it.
            tileBitmap(canvas, original);
            // The logo goes at the top right: x = 600 - 15 - 80 = 505 and y = 15.
            canvas.drawBitmap(providerBitmap, width - 15 - providerBitmap.getWidth(), 15, null);
            // Moves the origin to x 15 and y (80 - 15) / 2 = 32. All later drawing is relative to
            // this origin.
            canvas.translate(15, (providerBitmap.getHeight() - 15) / 2);
            titleLayout.draw(canvas);
            // Moves down past the taller of the header text and the logo.
            canvas.translate(0, (Math.max(titleLayout.getHeight(), providerBitmap.getHeight())));
            if (isTitle)
                textLayout.draw(canvas);
            if (imageBitmap != null)
                canvas.drawBitmap(imageBitmap, 0, 15 + (isTitle ? textLayout.getHeight() : 0), null);

            // Moves back to the header origin, so the watermark at (15, 15) lands at (30, 47) on
            // the card. Alpha 80 out of 255 makes it faint.
            canvas.translate(0, -(Math.max(titleLayout.getHeight(), providerBitmap.getHeight())));
            Paint paint = new Paint();
            paint.setAlpha(80);
            canvas.drawBitmap(mark, 15, 15, paint);
            canvas.translate(0, (Math.max(titleLayout.getHeight(), providerBitmap.getHeight())));
            // Moves down past the title, the image and a 30-pixel gap to reach the top of the
            // description.
            canvas.translate(0, 30 + (isTitle ? textLayout.getHeight() : 0)
                    + ((imageBitmap != null) ? imageBitmap.getHeight() : 0));
            if (isDescription)
                descriptionLayout.draw(canvas);

            // Undoes every translation, which balances the earlier save.
            canvas.restore();

            File file = getFile(context, copyBitmap);

            String link = "http://news-app.example/news/" + object.id;
            // A non-blank video is preferred, then a non-blank link, and otherwise a page URL
            // built from the news id is used.
            if (object.video != null && !object.video.trim().isEmpty()) {
                link = object.video;
            } else if (object.link != null && !object.link.trim().isEmpty()) {
                link = object.link;
            }
            // Percent escapes are decoded so that the shared text shows readable characters.
            link = Uri.decode(link);
            Uri imageUri = null;
            if (file != null && file.exists()) imageUri = Uri.fromFile(file);
            // Passes the bitmap, which only type 20 uses, and the file Uri, which the intent types
            // attach.
            shareLink(link, object.title, copyBitmap, imageUri, shareType);
            return OnShareComplete.ShareError.SUCCESS;
        }

        /**
         * The non-greedy match removes each tag separately, so "a<b>c</b>d" becomes "acd". A "<"
         * with no later ">" is left in place.
         */
        private String cleanText(String in) {
            return in.replaceAll("\\<.*?\\>", "");
        }

        /**
         * Draws copies of the tile left to right, row by row, starting at the canvas's top left,
         * until the whole width and height are covered. For example, a 250-pixel-wide tile on a
         * 600-wide canvas is drawn at x 0, 250 and 500, and the last copy is clipped.
         */
        private void tileBitmap(Canvas canvas, Bitmap tile) {
            int tileWidth = tile.getWidth();
            int tileHeight = tile.getHeight();
            int tileX = 0;
            int tileY = 0;
            int canvasHeight = canvas.getHeight();
            int canvasWidth = canvas.getWidth();
            while (tileY < canvasHeight) {
                while (tileX < canvasWidth) {
                    canvas.drawBitmap(tile, tileX, tileY, null);
                    tileX = tileX + tileWidth;
                }
                tileX = 0;
                tileY = tileY + tileHeight;
            }
        }
    }

    /**
     * Listener with no arguments. It is called from onPostExecute whatever the result, and from
     * onCancelled.
     */
    public interface OnShareComplete {
        void setOnShareComplete();

        /**
         * Result of the ShareNews task, which onPostExecute logs by name.
         */
        enum ShareError {SUCCESS, FAILED_DOWNLOAD_PROVIDER, FAILED_DOWNLOAD_IMAGE}
    }
}
