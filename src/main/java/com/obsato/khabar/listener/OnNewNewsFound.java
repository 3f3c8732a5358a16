/*
 * Callback for a new-news check: the count of newer items, a failure, or an error code.
 */
package com.obsato.khabar.listener;

public interface OnNewNewsFound {
    void setOnNewNewsFound(int numberOfNewNews);
    void onResponseFailure(Throwable throwable);
    void onResponseError(String errorCode);
}
