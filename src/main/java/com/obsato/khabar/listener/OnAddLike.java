/*
 * Callback for a like or dislike: the two counts as strings, a failure, or an error code.
 */
package com.obsato.khabar.listener;

public interface OnAddLike {
    void setOnLikeAdded(String like, String dislike);
    void onResponseFailure(Throwable throwable);
    void onResponseError(String errorCode);
}
