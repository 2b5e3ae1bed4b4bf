/*
 * Product strings for one similar deal plus a status string; every field starts null.
 */
package com.jalrador.datastructure;

public class PDISimilarDeals {
	
	public String categoryid =  null;
	public String categorykey =  null;
	public String productid =  null;
	public String productkey =  null;
    public String productname =  null;
    public String price =  null;
    public String productimage =  null;
    public String status =  null;
}
