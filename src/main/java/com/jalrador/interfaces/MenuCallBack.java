/*
 * Either signals Error with no details, or delivers categories together with named lists of string
 * maps.
 */
package com.jalrador.interfaces;

import java.util.ArrayList;
import java.util.HashMap;

public interface MenuCallBack {
    void Error();
    void menucallback(ArrayList<HashMap<String, String>> categories, HashMap<String,ArrayList<HashMap<String, String>>> list);
}
