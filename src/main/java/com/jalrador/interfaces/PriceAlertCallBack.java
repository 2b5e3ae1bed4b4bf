/*
 * Delivers one message string through a method that has the interface's own name.
 */
package com.jalrador.interfaces;

public interface PriceAlertCallBack {
    void PriceAlertCallBack(String message);

}
