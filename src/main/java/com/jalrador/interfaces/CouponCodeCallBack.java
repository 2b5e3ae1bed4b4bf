/*
 * Hands the implementer a list of coupons, each one a map of string fields.
 */
package com.jalrador.interfaces;

import java.util.ArrayList;
import java.util.HashMap;

public interface CouponCodeCallBack {
    void CouponCodeCallBack(ArrayList<HashMap<String, String>> coupons);

}
