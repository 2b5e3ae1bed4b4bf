/*
 * Product string fields plus a Similar_Deals list of PDISimilarDeals entries, all null until set.
 */
package com.jalrador.datastructure;

import java.util.List;

public class PDISimilarDealObj {
	
	public String categoryid =  null;
	public String categorykey =  null;
    public String productname =  null;
    public String productid =  null;
	public String productkey =  null;
    public String productimage =  null;
    public String price =  null;
	public List<PDISimilarDeals> Similar_Deals = null;
	
}
