/*
 * Callback for a currency request: the currency data, a failure, or an error code.
 */
package com.obsato.khabar.listener;

import com.obsato.khabar.model.Currency;

public interface GetCurrencyListener {
    void onResponseSuccess(Currency currency);
    void onResponseFailure(Throwable throwable);
    void onResponseError(String errorCode);
}
