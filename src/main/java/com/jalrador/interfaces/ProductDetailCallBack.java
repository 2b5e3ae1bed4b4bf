/*
 * One callback delivers a list of string maps, and three others each deliver a single string.
 */
package com.jalrador.interfaces;

import java.util.ArrayList;
import java.util.HashMap;

public interface ProductDetailCallBack {
    void Productcallback(ArrayList<HashMap<String, String>> product);
    void ProductShops(String Shops);
    void Productshare_url(String share_url);
    void ProductSpec(String specs);

}
