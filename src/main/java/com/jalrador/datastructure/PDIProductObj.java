/*
 * One row of PDIProduct.Products, repeating the product fields as plain strings that start null.
 */
package com.jalrador.datastructure;

public class PDIProductObj {
	
	public String categoryid =  null;
	public String categorykey =  null;
    public String productname =  null;
    public String productid =  null;
	public String productkey =  null;
    public String productimage =  null;
    public String price =  null;
    
}
