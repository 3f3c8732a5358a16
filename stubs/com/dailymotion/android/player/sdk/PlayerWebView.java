package com.dailymotion.android.player.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.Map;

/**
 * Stand-in for the Dailymotion player SDK (not served by any registry here): a web view that loads
 * the video's embed page with the options given as its query.
 */
public class PlayerWebView extends WebView {

    private String videoId;

    public PlayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(String id, Map<String, String> params) {
        videoId = id;
        StringBuilder url = new StringBuilder("http://www.dailymotion.com/embed/video/").append(id).append("?autoplay=1");
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.append('&').append(param.getKey()).append('=').append(param.getValue());
        }
        loadUrl(url.toString());
    }

    /** The id of the video loaded last. */
    public String getVideoId() {
        return videoId;
    }
}
