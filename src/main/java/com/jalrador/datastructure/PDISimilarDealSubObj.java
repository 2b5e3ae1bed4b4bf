/*
 * Short-form item: name, id, price, picture and key strings, all null until set.
 */
package com.jalrador.datastructure;

public class PDISimilarDealSubObj {

    public String pname  = null;
    public String pid    = null;
	public String price  = null;
    public String pic    = null;
	public String productkey = null;
}
