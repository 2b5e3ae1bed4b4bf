/*
 * Called with the ObservableScrollView plus its x and y values and the old x and y values.
 */
package com.jalrador.interfaces;

import com.jalrador.libs.ObservableScrollView;

public interface ScrollViewListener {

    void onScrollChanged(ObservableScrollView scrollView,
                         int x, int y, int oldx, int oldy);
}
