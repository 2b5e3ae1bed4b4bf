package com.jalrador.interfaces;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Delivers the store list and the category list together in one call.
 */
public interface CouponHomeCallBack {
    void CouponHomeCallBack(ArrayList<HashMap<String, String>> stores,ArrayList<HashMap<String, String>> categories);

}
