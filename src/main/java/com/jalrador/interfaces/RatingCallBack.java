/*
 * Delivers a list of string maps through a method that has the interface's own name.
 */
package com.jalrador.interfaces;

import java.util.ArrayList;
import java.util.HashMap;

public interface RatingCallBack {
    void RatingCallBack(ArrayList<HashMap<String, String>> list);

}
