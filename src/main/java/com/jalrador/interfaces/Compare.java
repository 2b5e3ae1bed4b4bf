/*
 * Pairs two callbacks for comparing products: one receives a single string, and the other receives
 * both products' string maps with their names, images and prices.
 */
package com.jalrador.interfaces;

import java.util.HashMap;
import java.util.Set;

public interface Compare {
    void ProductSpec(String jsonStr);
    void compare(Set<String> keyList, HashMap<String,String> productA_data, HashMap<String,String> productB_data,String nameA,String imageA,String nameB,String imageB,String priceA,String priceB);

}
