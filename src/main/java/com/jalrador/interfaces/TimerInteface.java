/*
 * Reports completion through processFinish with a single boolean flag.
 */
package com.jalrador.interfaces;

public interface TimerInteface {
    void processFinish(boolean sec);
}
