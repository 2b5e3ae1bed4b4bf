package com.jalrador.interfaces;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Delivers filtered results with the reply's message as a string, or OnError.
 */
public interface ProductFilterResultCallBack {
    void ProductFilterResultCallBack(ArrayList<HashMap<String, String>> list,String message);
    void OnError();

}
