/*
 * Delivers sort options to the implementer as a list of string maps.
 */
package com.jalrador.interfaces;

import java.util.ArrayList;
import java.util.HashMap;

public interface SortListCallBack {
    void SortListCallBack(ArrayList<HashMap<String, String>> options);
}
