/*
 * Turns one news id into a notification. The constructor immediately asks the API for that single
 * story. A successful response with at least one item goes to the notification config, which
 * builds the notification. An "Invalid_Access_Token" error starts a re-login; if the returned
 * profile has a non-blank id, the user's details are saved to preferences and the same request is
 * sent again. Every other error, and every failure, is dropped, so no notification appears.
 */
package com.obsato.khabar.services.firebase;

import android.content.Context;

import com.obsato.khabar.api.ApiService;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.config.NotificationConfig;
import com.obsato.khabar.listener.GetLoginDataListener;
import com.obsato.khabar.listener.GetNewsListener;
import com.obsato.khabar.model.News;
import com.obsato.khabar.model.Profile;

import java.util.List;

public class NewsNotificationsModel implements GetNewsListener {
    private Context context;
    private NotificationConfig notificationConfig;
    private String newsId;

    /**
     * Work starts in the constructor. notificationConfig is assigned before the request is sent
     * because the success callback reads it.
     */
    public NewsNotificationsModel(Context context,String newsId) {
        this.context = context;
        this.newsId = newsId;
        notificationConfig = new NotificationConfig(context);
        handleNewsNotification();
    }

    /**
     * Wraps the single id in a one-element array for the multi-news call. It runs again after a
     * successful re-login.
     */
    private void handleNewsNotification() {
        String[] ids = new String[]{newsId};
        ApiService.connection.loadMultipleNews(context, ids, this);
    }

    @Override
    public void onResponseSuccess(List<News> news) {
        // Only the first story is used. A null or empty list produces nothing.
        if (news != null && news.size() > 0 && notificationConfig != null){
            notificationConfig.createNewsNotification(news.get(0));
        }
    }

    @Override
    public void onResponseFailure(Throwable throwable) {

    }

    @Override
    public void onResponseError(String error) {
        // Only this exact error string leads to a re-login; any other error is ignored.
        if (error.equals("Invalid_Access_Token")) {
            ApiService.connection.reLogin(context, new GetLoginDataListener() {
                @Override
                public void onResponseSuccess(Profile profile) {
                    // A profile counts as a login only with a non-blank id. The credentials are
                    // saved before the retry so the retry runs after the new token is stored.
                    if (profile != null && profile.id != null && !profile.id.trim().isEmpty()) {
                        ConfigPreference configPreference = ConfigPreference.open(context);
                        configPreference.setUserEmail(profile.email);
                        configPreference.setProfileLink(profile.profilelink);
                        configPreference.setAccessToken(profile.accesstoken);
                        configPreference.setUserName(profile.username);
                        configPreference.setUserId(profile.id);
                        handleNewsNotification();
                    } else {
                        // A blank profile goes to the outer failure handler, which does nothing.
                        NewsNotificationsModel.this.onResponseFailure(new Throwable("Server Error"));
                    }
                }

                @Override
                public void onResponseFailure(Throwable throwable) {

                }

                @Override
                public void onResponseError(String error) {

                }
            });
        }
    }
}
