/*
 * Callback with no arguments, run when a dialog is dismissed.
 */
package com.obsato.khabar.listener;

public interface OnDialogDismiss {
    void setOnDialogDismiss();
}
