/*
 * Homecallback and HomeCache share one signature: named sections mapped to lists of string maps, a
 * category list, a title and a share message.
 */
package com.jalrador.interfaces;

import java.util.ArrayList;
import java.util.HashMap;

public interface HomeScreenCallBack {
    void Homecallback(HashMap<String, ArrayList<HashMap<String, String>>> section, ArrayList<HashMap<String, String>> categories,String title,String sharemessage);
    void HomeCache(HashMap<String, ArrayList<HashMap<String, String>>> section, ArrayList<HashMap<String, String>> categories,String title,String sharemessage);
}
