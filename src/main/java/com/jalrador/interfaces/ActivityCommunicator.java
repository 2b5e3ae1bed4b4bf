/*
 * Declares a single callback, passDataToActivity, that takes no arguments and returns nothing.
 */
package com.jalrador.interfaces;

public interface ActivityCommunicator {
    void passDataToActivity();
}
