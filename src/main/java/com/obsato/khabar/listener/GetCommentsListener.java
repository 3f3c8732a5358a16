/*
 * Callback for a comment request: a list of comments, a failure, or an error code.
 */
package com.obsato.khabar.listener;

import com.obsato.khabar.model.Comment;

import java.util.List;

public interface GetCommentsListener {
    void onCommentsResponseSuccess(List<Comment> comments);
    void onResponseFailure(Throwable throwable);
    void onResponseError(String errorCode);
}
