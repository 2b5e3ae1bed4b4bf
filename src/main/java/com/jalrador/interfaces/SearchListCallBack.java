/*
 * Delivers one list of string maps through Productcallback.
 */
package com.jalrador.interfaces;

import java.util.ArrayList;
import java.util.HashMap;

public interface SearchListCallBack {
    void Productcallback(ArrayList<HashMap<String, String>> product);

}
