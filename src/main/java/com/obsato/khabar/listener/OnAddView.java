/*
 * Callback for recording a view: whether it was added, a failure, or an error code.
 */
package com.obsato.khabar.listener;

public interface OnAddView {
    void setOnViewAdded(boolean isAdded);
    void onResponseFailure(Throwable throwable);
    void onResponseError(String errorCode);
}
