/*
 * Builds and posts system notifications for currency rates, weather, news items and saved images.
 * It also has static helpers to cancel notifications, get the default sound and parse timestamps.
 * Each create method follows the same path: configure a NotificationCompat builder (high priority
 * on API 16+, vibration on API 21+), build a PendingIntent for the tap, compose the title and
 * text, choose an inbox, big-text or big-picture style, then post through NotificationManager.
 * Currency and weather posts reuse fixed ids, so a new post replaces the previous one; news posts
 * use the item id, and image shares use a random id. News and image notifications first load a
 * bitmap with Glide and post from its ready callback. A static lastNewsId, shared by all
 * instances, drops a news item whose id equals the one handled just before.
 */
package com.obsato.khabar.config;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obsato.khabar.R;
import com.obsato.khabar.model.Currency;
import com.obsato.khabar.model.News;
import com.obsato.khabar.model.WeatherEvent;
import com.obsato.khabar.ui.activity.NewsDetailsActivity;
import com.obsato.khabar.ui.activity.SplashActivity;
import com.obsato.khabar.ui.activity.TransparentActivity;
import com.obsato.khabar.ui.custom.CustomTypefaceSpan;

import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Define the notification to show
 * call clearNotifications(Context context) to clear notification from status bar
 */

public class NotificationConfig {
    /**
     * This value serves both as the notification id and as the PendingIntent request code. Each
     * currency post therefore replaces the previous notification, and FLAG_CANCEL_CURRENT replaces
     * its tap intent.
     */
    private static final int NOTIFICATION_CURRENCY_ID = 111;
    /**
     * This plays the same dual role for weather, so only one weather notification exists at a
     * time.
     */
    private static final int NOTIFICATION_WEATHER_ID = 120;
    private Context mContext;
    private static String TAG = "NOTIFICATION_TAG";
    /**
     * The field is static, so the duplicate check spans every NotificationConfig instance in the
     * process. It starts at -1 before any news has been handled. Only back-to-back repeats are
     * filtered: ids 5, 7, 5 all post, while 5, 5 posts once.
     */
    private static int lastNewsId = -1;

    public NotificationConfig(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * To get default notification sound {@link RingtoneManager#TYPE_NOTIFICATION}
     *
     * @return uri of the default notification sound
     */
    public static Uri getNotificationSound() {
        // Returns the system default URI and does not check whether a sound is actually set.
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    /**
     * Clear all notification from status bar
     *
     * @param context used to locate the notification manager
     */
    public static void clearNotifications(Context context) {
        // cancelAll removes every notification this app has posted, including news and image-share
        // ones, not just one category.
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Clear single notification from status bar
     *
     * @param context        used to locate the notification manager
     * @param notificationId the id of the notification you want to clear
     */
    public static void clearNotifications(Context context, int notificationId) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notificationId must be the same id passed to notify: the fixed currency or weather
        // id, the news item id, or the random share id.
        notificationManager.cancel(notificationId);
    }

    /**
     * To create time of notification item
     *
     * @param date timestamp format "yyyy-MM-dd HH:mm:ss" which get the date&tile from it
     * @return long time format
     */
    public static long getTimeMilliSec(String date) {
        // The pattern is parsed with the default locale. On ParseException the stack trace is
        // printed and 0 is returned, so callers that pass the result to setWhen end up with epoch
        // time zero.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date1 = format.parse(date);
            return date1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * create currency notification
     */
    public void createCurrencyNotification(@NonNull Currency currencyObj) {
        // A single builder is used per call; the version checks below add priority only on API 16+
        // and vibration only on API 21+.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext);
        //set priority level for the notification from {MAX:MIN}
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
        //set the vibration pattern to use
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setVibrate(new long[]{200, 500});
        }

        // click action
        Intent clickIntent = new Intent(mContext, SplashActivity.class);
        // The "open" extra set to "currency" goes to SplashActivity. CLEAR_TOP with SINGLE_TOP
        // lets an existing instance at the top receive the intent instead of stacking a new one.
        clickIntent.putExtra("open", "currency");
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // FLAG_CANCEL_CURRENT cancels any pending intent already held under this request code and
        // creates a new one, so the extras always match the latest post.
        PendingIntent clickPendingIntent = PendingIntent.getActivity(mContext, NOTIFICATION_CURRENCY_ID,
                clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        String mTitle = mContext.getString(R.string.app_name).concat("  | |  ").concat(mContext.getString(R.string.intro_curreny));
        String currencyValue="0.0";
        // The loop scans every price and keeps the value of the last entry named "USD". If there
        // is none, the text stays "0.0". For example, prices EUR then USD give the USD value; two
        // USD entries give the second one.
        for (Currency.Prices prices:currencyObj.prices){
            if (prices.name.equals("USD")){
                currencyValue=String.valueOf(prices.value);
            }
        }
        // The message is the currency code, " VS USD", a newline, then the value. The same string
        // feeds both the inbox line and the collapsed content text.
        String mMessage = currencyObj.currency.concat("  VS  USD \n").concat(currencyValue);

        //sound
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        //get the current date
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy MMM dd HH:mm a",
                Locale.getDefault());
        // In the builder chain below, the later setWhen and setSmallIcon calls replace the earlier
        // ones. The shown time is therefore the currency's updatedtime and the small icon is
        // ic_currency, while the summary line shows the time of posting.
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setBigContentTitle(mTitle);
        inboxStyle.setSummaryText(formatter.format(Calendar.getInstance().getTime()));
        inboxStyle.addLine(mMessage);
        //build the notification
        Notification notification = notificationBuilder
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setTicker(mTitle)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(mTitle)
                .setContentIntent(clickPendingIntent)
                .setSound(soundUri)
                .setStyle(inboxStyle)
                .setWhen(currencyObj.updatedtime.getTime())
                .setSmallIcon(R.drawable.ic_currency)
                .setColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark))
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher_round))
                .setContentText(mMessage)
                .build();

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under the fixed id replaces any earlier currency notification rather than adding
        // a new one.
        notificationManager.notify(NOTIFICATION_CURRENCY_ID, notification);
    }

    /**
     * Posts a weather summary for the first forecast entry. The list and that entry's weather list
     * must each contain at least one item, because both are read with get(0).
     */
    public void createWeatherNotification(@NonNull WeatherEvent weatherObj) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext);
        //set priority level for the notification from {MAX:MIN}
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
        //set the vibration pattern to use
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setVibrate(new long[]{200, 500});
        }

        // click action
        Intent clickIntent = new Intent(mContext, SplashActivity.class);
        clickIntent.putExtra("open", "weather");
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent clickPendingIntent = PendingIntent.getActivity(mContext, NOTIFICATION_WEATHER_ID,
                clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        String mTitle = mContext.getString(R.string.app_name).concat("  | |  ").concat(mContext.getString(R.string.intro_weather));
        // Only the first forecast entry is used; an empty list throws IndexOutOfBoundsException
        // here.
        WeatherEvent.Data data = weatherObj.list.get(0);
        String value;
        // An English NumberFormat keeps the digits Latin whatever the device locale. Each
        // temperature is cast to int before formatting, which truncates toward zero: 23.8 shows as
        // "23" followed by the degree string and "C".
        NumberFormat myFormat = NumberFormat.getInstance(Locale.ENGLISH);
        Calendar cal = Calendar.getInstance();
        // The current hour picks the temperature field: 6–10 morn, 11–16 day, 17–20 eve, and
        // everything else (21–23 and 0–5) night. At 14:00, for example, the day value is used.
        if (cal.get(Calendar.HOUR_OF_DAY) > 5 && cal.get(Calendar.HOUR_OF_DAY) <= 10)
            value = "".concat(myFormat.format((int) data.temp.morn))
                    .concat(mContext.getString(R.string.degree).concat("C"));
        else if (cal.get(Calendar.HOUR_OF_DAY) > 10 && cal.get(Calendar.HOUR_OF_DAY) <= 16)
            value = "".concat(myFormat.format((int) data.temp.day))
                    .concat(mContext.getString(R.string.degree).concat("C"));
        else if (cal.get(Calendar.HOUR_OF_DAY) > 16 && cal.get(Calendar.HOUR_OF_DAY) <= 20)
            value = "".concat(myFormat.format((int) data.temp.eve))
                    .concat(mContext.getString(R.string.degree).concat("C"));
        else
            value = "".concat(myFormat.format((int) data.temp.night))
                    .concat(mContext.getString(R.string.degree).concat("C"));


        // The collapsed text joins city, temperature and the first weather description with
        // newlines. The inbox style adds the same three parts as separate lines.
        String mMessage = weatherObj.city.name.concat("   \n  ").concat(value).concat("  \n  ").concat(data.weather.get(0).description);

        //sound
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        //get the current date
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy MMM dd HH:mm a",
                Locale.getDefault());
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setBigContentTitle(mTitle);
        // The summary reuses cal, the same instant that chose the temperature field, and the later
        // setWhen also uses cal.
        inboxStyle.setSummaryText(formatter.format(cal.getTime()));
        inboxStyle.addLine(weatherObj.city.name).addLine(value).addLine(data.weather.get(0).description);
        //build the notification
        Notification notification = notificationBuilder
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setTicker(mTitle)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(mTitle)
                .setContentIntent(clickPendingIntent)
                .setSound(soundUri)
                .setStyle(inboxStyle)
                .setWhen(cal.getTimeInMillis())
                .setSmallIcon(R.drawable.ic_weather)
                .setColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark))
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher_round))
                .setContentText(mMessage)
                .build();

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_WEATHER_ID, notification);
    }

    /**
     * When there is no usable first image, the notification is posted at once in text style.
     * Otherwise Glide loads the first image URL asynchronously, and posting happens only from
     * onResourceReady. The news check and lastNewsId update run after the bitmap arrives.
     */
    public void createNewsNotification(@NonNull News newsObj) {
        // The order of the checks matters: null comes before length, and length before reading
        // image[0], so each later test is reached only when it is valid.
        if (newsObj.image == null || newsObj.image.length <= 0 || newsObj.image[0].isEmpty()) {
            createNewsNotification(newsObj, null);
        } else {
            Glide.with(mContext).asBitmap().load(newsObj.image[0]).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    createNewsNotification(newsObj, resource);
                }

            });
        }
    }

    private void createNewsNotification(@NonNull News event, Bitmap bitmap) {
        // Repeating the id that was just handled returns without posting. The field is updated
        // before the notification is built, so this id counts as handled even if a later step
        // throws.
        if (event.id == lastNewsId) return;
        lastNewsId = event.id;

        NotificationCompat.Builder newsNotificationBuilder = new NotificationCompat.Builder(mContext);
        //set priority level for the notification from {MAX:MIN}
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            newsNotificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
        //set the vibration pattern to use
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            newsNotificationBuilder.setVibrate(new long[]{200, 500});
        }

        // click action
        Intent clickIntent = new Intent(mContext, NewsDetailsActivity.class);
        // The item id travels as a String extra. It is also the request code and the notification
        // id, so different items get separate tap intents and notifications, while reposting the
        // same id replaces its own.
        clickIntent.putExtra("newsid", String.valueOf(event.id));
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent clickPendingIntent = PendingIntent.getActivity(mContext, event.id,
                clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // A null title becomes an empty string before HTML parsing. The typeface span covers the
        // whole parsed text, but toString() on the next lines keeps only the characters. The shown
        // message is therefore the title with its HTML markup removed and without the font span.
        Spanned itemTitle = Html.fromHtml(event.title == null ? "" : event.title);
        SpannableStringBuilder holder = new SpannableStringBuilder(itemTitle);
        holder.setSpan(new CustomTypefaceSpan("", ConfigFonts.getFontFromAssets(mContext)), 0, itemTitle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        // The title is the app name, " | ", then the feed title.
        String mTitle = mContext.getString(R.string.app_name).concat(" | ").concat(event.feedtitle);
        String mMessage = holder.toString();
        //sound
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Exactly one of the two styles is created. With no bitmap, BigTextStyle shows the full
        // title and uses the reformatted datetime as its summary. With a bitmap, BigPictureStyle
        // uses the title text as its summary.
        NotificationCompat.BigTextStyle bigTextStyle = null;
        NotificationCompat.BigPictureStyle bigPictureStyle = null;
        if (bitmap == null) {
            bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(mTitle);
            // ConfigDate converts datetime from the "yyyy-MM-dd HH:mm:ss" pattern to a display
            // pattern with the month name.
            bigTextStyle.setSummaryText(ConfigDate.getCorrectDate(event.datetime, "yyyy-MM-dd HH:mm:ss", "yyyy MMM dd HH:mm a"));

            bigTextStyle.bigText(mMessage);
        } else {
            bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.setBigContentTitle(mTitle);
            bigPictureStyle.setSummaryText(mMessage);

            bigPictureStyle.bigPicture(bitmap);
        }
        //build the notification

        Notification notification = newsNotificationBuilder
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setTicker(mTitle)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(mTitle)
                .setContentIntent(clickPendingIntent)
                .setSound(soundUri)
                .setStyle(bigTextStyle == null ? bigPictureStyle : bigTextStyle)
                .setWhen(getTimeMilliSec(event.datetime))
                .setSmallIcon(R.drawable.ic_news)
                .setColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark))
                .setLargeIcon(bitmap == null ? BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher_round) : bitmap)
                .setContentText(mMessage)
                .build();

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting is skipped when the notification service is unavailable. The other create
        // methods call notify without this check.
        if (notificationManager != null)
            notificationManager.notify(event.id, notification);
    }

    public void createImageShareNotification(String imageUrl) {
        // The bitmap is loaded asynchronously. ShareConfig then supplies a File for it, and
        // Uri.fromFile turns that into a file-scheme Uri before the notification is built.
        Glide.with(mContext).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                File imgFile = ShareConfig.getFile(mContext, resource);
                Uri uri = Uri.fromFile(imgFile);
                createImageShareNotification(resource, uri);
            }

        });
    }

    private void createImageShareNotification(Bitmap bitmap, Uri uri) {

        Log.i("URI_TAG", "uri : " + uri);

        // The id is random in the range 1 to 100, so two shares can receive the same id, and the
        // later one replaces the earlier notification.
        int notificationId = new Random().nextInt(100) + 1;
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext);
        //set priority level for the notification from {MAX:MIN}
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
        //set the vibration pattern to use
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setVibrate(new long[]{200, 500});
        }
        //sound
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Lowercase hh gives a 12-hour clock here, unlike the HH pattern used by the other
        // methods.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy MMM dd hh:mm a",
                Locale.getDefault());
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(mContext.getString(R.string.save_success));
        bigPictureStyle.setSummaryText(formatter.format(Calendar.getInstance().getTime()));
        Intent shareIntent = new Intent(mContext, TransparentActivity.class);
        // Both action intents go to TransparentActivity with the file Uri as data and the
        // notification id as "notificationCode"; only the "type" extra, "share" or "delete", tells
        // them apart.
        shareIntent.putExtra("type", "share");
        shareIntent.putExtra("notificationCode", notificationId);
        shareIntent.setData(uri);
        // Fixed request codes 0 and 1 are used with no flags. Intent data takes part in
        // PendingIntent matching, so shares of different files get distinct intents, while extras
        // are not compared.
        PendingIntent pendingShareIntent = PendingIntent.getActivity(mContext, 0, shareIntent, 0);
        Intent deleteIntent = new Intent(mContext, TransparentActivity.class);
        deleteIntent.putExtra("notificationCode", notificationId);
        deleteIntent.putExtra("type", "delete");
        deleteIntent.setData(uri);
        PendingIntent pendingDeleteIntent = PendingIntent.getActivity(mContext, 1, deleteIntent, 0);
        bigPictureStyle.bigPicture(bitmap);
        //build the notification
        Notification notification = notificationBuilder
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setTicker(mContext.getString(R.string.save_success))
                .setWhen(0)
                .setAutoCancel(true)

                .setSound(soundUri)
                .setContentTitle(mContext.getString(R.string.app_name))
                .setContentText(mContext.getString(R.string.save_success))
                .setStyle(bigPictureStyle)
                .setWhen(Calendar.getInstance().getTimeInMillis())
                .setLargeIcon(bitmap == null ? BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher_round) : bitmap)
                .setSmallIcon(R.drawable.ic_notification_download)
                .addAction(R.drawable.ic_notification_share, "SHARE", pendingShareIntent)
                .addAction(R.drawable.ic_notification_delete, "DELETE", pendingDeleteIntent)
                .build();

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under the random id lets several share notifications stay side by side.
        notificationManager.notify(notificationId, notification);
    }

    /**
     * used to show a notification that contains small image
     *
     * @param notificationBuilder the builder and it depend on media or news notification
     */
    private void showSmallNotification(NotificationCompat.Builder notificationBuilder, int notifyImg, String mTitle, String mMessage, String timeStamp, PendingIntent pendingIntent, Uri soundUri) {
        //set priority level for the notification from {MAX:MIN}
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
        //set the vibration pattern to use
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setVibrate(new long[]{200, 500});
        }
        // The inbox style holds the single message line. The notification is posted under fixed id
        // 100, so each call replaces the previous one.
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.addLine(mMessage);
        //build the notification
        Notification notification = notificationBuilder
                .setSmallIcon(notifyImg)
                .setTicker(mTitle)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(mTitle)
                .setContentIntent(pendingIntent)
                .setSound(soundUri)
                .setStyle(inboxStyle)
                .setWhen(getTimeMilliSec(timeStamp))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), notifyImg))
                .setContentText(mMessage)
                .build();

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(100, notification);
    }

    /**
     * used to show a notification that contains big image
     *
     * @param bitmap              the big picture to show
     * @param notificationBuilder the builder and it depend on media or news notification
     */
    private void showBigNotification(Bitmap bitmap, NotificationCompat.Builder notificationBuilder, int notifyImg, String mTitle, String mMessage, String timeStamp, PendingIntent pendingIntent, Uri soundUri) {
        //set priority level for the notification from {MAX:MIN}
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
        //set the vibration pattern to use
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setVibrate(new long[]{200, 500});
        }
        // The summary strips HTML from the message through Html.fromHtml, while setContentText
        // further down still gets the raw string. The notification is posted under fixed id 101.
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(mTitle);
        bigPictureStyle.setSummaryText(Html.fromHtml(mMessage).toString());
        bigPictureStyle.bigPicture(bitmap);
        //build the notification

        Notification notification = notificationBuilder
                .setSmallIcon(notifyImg)
                .setTicker(mTitle)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(mTitle)
                .setContentIntent(pendingIntent)
                .setSound(soundUri)
                .setStyle(bigPictureStyle)
                .setWhen(getTimeMilliSec(timeStamp))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), notifyImg))
                .setContentText(mMessage)
                .build();

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(101, notification);
    }

    /**
     * to play the default notification when receive any notification
     */
    public void playNotificationSound() {
        // Any exception from resolving or playing the ringtone is caught and printed. For example,
        // getRingtone can return null, and the resulting NullPointerException on play is absorbed
        // here.
        try {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(mContext, alarmSound);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
