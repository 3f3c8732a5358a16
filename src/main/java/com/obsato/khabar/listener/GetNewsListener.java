/*
 * Callback for a news page request: the list of news, a failure, or an error code.
 */
package com.obsato.khabar.listener;

import com.obsato.khabar.model.News;

import java.util.List;

public interface GetNewsListener {
    void onResponseSuccess(List<News> news);
    void onResponseFailure(Throwable throwable);
    void onResponseError(String errorCode);
}
