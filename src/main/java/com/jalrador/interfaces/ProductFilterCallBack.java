/*
 * Delivers a list of filter options, each one a map of strings.
 */
package com.jalrador.interfaces;

import java.util.ArrayList;
import java.util.HashMap;

public interface ProductFilterCallBack {
    void Productfiltercallback(ArrayList<HashMap<String, String>> options);
}
