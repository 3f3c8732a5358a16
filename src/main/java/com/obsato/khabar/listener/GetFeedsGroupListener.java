/*
 * Callback for a provider groups request: the list of groups, a thrown failure, or an error code.
 */
package com.obsato.khabar.listener;

import com.obsato.khabar.model.ProviderGroup;

import java.util.List;

public interface GetFeedsGroupListener {
    void onGroupsResponseSuccess(List<ProviderGroup> groups);
    void onResponseFailure(Throwable throwable);
    void  onResponseError(String errorCode);
}
