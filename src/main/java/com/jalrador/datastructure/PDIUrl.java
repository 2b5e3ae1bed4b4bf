/*
 * A base URL and six further string fields, each null until set; no code here combines them.
 */
package com.jalrador.datastructure;

public class PDIUrl {
	
	public String baseurl  	         = null;
	public String slidemenuitems 	 = null;
	public String homescreenitems	 = null;
	public String productlistingMobiles = null;
	public String productlistingLaptop  = null;
	public String productlistingCamera  = null;
	public String totalproducts		 = null;
}
