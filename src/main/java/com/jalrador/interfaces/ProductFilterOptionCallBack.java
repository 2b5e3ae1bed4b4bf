package com.jalrador.interfaces;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Delivers filter options together with the active range, discount, sort and brand settings.
 */
public interface ProductFilterOptionCallBack {
    void ProductFilterOptionCallBack(ArrayList<HashMap<String, String>> options,String ranges,String discount,String sort_order,String sort_column,String brands);
}
