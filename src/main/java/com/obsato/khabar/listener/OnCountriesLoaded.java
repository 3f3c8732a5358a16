/*
 * Callback that receives the loaded country names as a string array.
 */
package com.obsato.khabar.listener;

public interface OnCountriesLoaded {
    void setOnCountriesLoaded(String[] countries);
}
