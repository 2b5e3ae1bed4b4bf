/*
 * Gson-mapped holder for a product reply: each annotated field reads the JSON key of the same
 * name, and Products carries the nested PDIProductObj rows.
 */
package com.jalrador.datastructure;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PDIProduct {
	
	@SerializedName("success")
    public String success =  null;
	@SerializedName("categoryid")
    public String categoryid =  null;
	@SerializedName("categorykey")
	public String categorykey =  null;
	@SerializedName("productname")
    public String productname =  null;
	@SerializedName("productid")
    public String productid =  null;
	@SerializedName("productkey")
	public String productkey =  null;
	@SerializedName("productimage")
    public String productimage =  null;
	@SerializedName("price")
    public String price =  null;	
    /**
     * Unannotated, so Gson matches the key Products by field name, case included.
     */
    public List<PDIProductObj> Products = null;   
}
