/*
 * Reports a chosen option through two separate callbacks, one by id string and one by name string.
 */
package com.jalrador.interfaces;

public interface FilterOptionSelectCallBack {
    void SelectId(String id);
    void SelectItemName(String itemname);
}
