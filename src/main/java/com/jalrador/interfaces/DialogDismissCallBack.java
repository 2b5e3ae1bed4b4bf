/*
 * Declares a single callback, Dismiss, that carries no data and returns nothing.
 */
package com.jalrador.interfaces;

public interface DialogDismissCallBack {
    public void Dismiss();
}
