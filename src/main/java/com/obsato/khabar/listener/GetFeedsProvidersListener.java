/*
 * Callback for a provider feeds request: the list of feeds, a thrown failure, or an error code.
 */
package com.obsato.khabar.listener;

import com.obsato.khabar.model.ProviderFeed;

import java.util.List;

public interface GetFeedsProvidersListener {
    void onResponseSuccess(List<ProviderFeed> feeds);
    void onResponseFailure(Throwable throwable);
    void onResponseError(String errorCode);
}
