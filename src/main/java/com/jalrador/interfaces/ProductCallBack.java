/*
 * totalcallback and HomeCache take the same arguments: named sections of string-map lists, plus a
 * product list.
 */
package com.jalrador.interfaces;

import java.util.ArrayList;
import java.util.HashMap;

public interface ProductCallBack {
    void totalcallback(HashMap<String, ArrayList<HashMap<String, String>>> section, ArrayList<HashMap<String, String>> product);
    void HomeCache(HashMap<String, ArrayList<HashMap<String, String>>> section, ArrayList<HashMap<String, String>> product);
}
