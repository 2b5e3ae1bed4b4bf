package com.jalrador.interfaces;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Delivers filter options together with the reply's key, the filter and the category they were asked for.
 */
public interface ProductFilterOptionCallBack {
    void ProductFilterOptionCallBack(ArrayList<HashMap<String, String>> options,String keyValue,String filter,String categoryid,String categorykey,String category);
}
