/*
 * Delivers a list of string maps with message, pagetitle and sharemsg strings, or signals OnError
 * with no details.
 */
package com.jalrador.interfaces;

import java.util.ArrayList;
import java.util.HashMap;

public interface ProductListCallBack {
    void Productcallback(ArrayList<HashMap<String, String>> list,String message,String pagetitle,String sharemsg);
    void OnError();

}
