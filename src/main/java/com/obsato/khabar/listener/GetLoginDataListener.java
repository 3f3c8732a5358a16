/*
 * Callback for a login request: the user's profile, a failure, or an error code.
 */
package com.obsato.khabar.listener;

import com.obsato.khabar.model.Profile;

public interface GetLoginDataListener {
    void onResponseSuccess(Profile profile);
    void onResponseFailure(Throwable throwable);
    void onResponseError(String errorCode);
}
