/*
 * Click callback taking a type string; because it is Parcelable, an implementation can be placed
 * in a Parcel or Bundle.
 */
package com.obsato.khabar.listener;

import android.os.Parcelable;

public interface OnImageClick extends Parcelable {
    void onClick(String type);
}
