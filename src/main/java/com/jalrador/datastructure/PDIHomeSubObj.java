/*
 * One PDIHomeObj item: name, id, price, picture and key strings.
 */
package com.jalrador.datastructure;

public class PDIHomeSubObj {
	public String pname  = null;
	public String pid    = null;
	public String price  = null;
	public String pic    = null;
	public String productkey = null;
}
