/*
 * Delivers UserDetails to the implementer as a list of string maps.
 */
package com.jalrador.interfaces;

import java.util.ArrayList;
import java.util.HashMap;

public interface RegisterCallBack {
    void RegisterCallBack(ArrayList<HashMap<String,String>> UserDetails);
}
