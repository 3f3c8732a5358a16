/*
 * Callback for adding a comment: the new comment, a failure, or an error code.
 */
package com.obsato.khabar.listener;

import com.obsato.khabar.model.Comment;

public interface OnAddComment {
    void setOnCommentAdded(Comment comment);
    void onResponseFailure(Throwable throwable);
    void onResponseError(String errorCode);
}
