package com.jalrador.interfaces;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Delivers filtered results with a total as a string, or OnError.
 */
public interface ProductFilterResultCallBack {
    void ProductFilterResultCallBack(ArrayList<HashMap<String, String>> list,String total_compare_items);
    void OnError();

}
