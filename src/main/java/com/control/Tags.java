/*
 * Shared string constants: key names for reading and writing menu, category and product maps and
 * Bundle arguments, cache names, and fixed messages shown to the user.
 */
package com.control;

public class Tags {
	/**
	 * These are public static but not final, so any code can reassign them at run time;
	 * SameProductError is the only final one.
	 */
	public static String MENUTAG_MENUNAME="menuname";
	public static String MENUTAG_MENUKEY="menukey";
	public static String MENUTAG_MENUID="menuid";
	public static String MENUTAG_MENUIMAGE="image";
	public static String MENUTAG_SUBMENUNAME="submenuname";
	public static String MENUTAG_SUBMENUID="submenuid";
	
	public static String CATGORYTAG_CATGORY_NAME="catname";
	public static String CATGORYTAG_CATGORY_ID="catid";
	public static String CATGORYTAG_CATGORY_KEY="catkey";
	
	public static String CATGORYTAG_CATGORYPRODUCT_NAME="pname";
	public static String CATGORYTAG_CATGORYPRODUCT_ID="pid";
	public static String CATGORYTAG_CATGORYPRODUCT_KEY="pkey";
	public static String CATGORYTAG_CATGORYPRODUCT_PRICE="price";
	public static String CATGORYTAG_CATGORYPRODUCT_PIC="pic";
	/**
	 * Holds the same value as PRODUCTTAG_PRODUCT_KEY, so both names address the same map key.
	 */
	public static String CATGORYTAG_CATGORYPRODUCT_PKEY="productkey";
	
	public static String CACHEMENU_HEADER="MenuHeader";
	public static String CACHEMENU_HEADER_CHID="MenuHeaderChild";
	public static String CACHE_HOMECATOGERY_NAME="Homecatogryname";
	public static String CACHE_HOMECATOGERY_CONTENT="Homecatogrycontent";
	public static String CACHE_PRODUCTLIST="ProductList";
	
	/**
	 * NotificationFragmentActivity uses these both to read search result maps and as argument keys
	 * for DetailFragment.
	 */
	public static String PRODUCTTAG_PRODUCT_KEY="productkey";
	public static String PRODUCTTAG_CATGORY_KEY="categorykey";
	public static String PRODUCTTAG_CATGORY_ID="categoryid";
	public static String PRODUCTTAG_PRODUCT_ID="productid";
	public static String PRODUCTTAG_PRODUCT_PRICE="price";
	public static String PRODUCTTAG_PRODUCT_PIC="productimage";
	public static String PRODUCTTAG_PRODUCT_NAME="productname";
	
	/**
	 * Same set as above with 1 appended to each key, so for example "price" becomes "price1".
	 */
	public static String PRODUCTTAG_PRODUCT_KEY2="productkey1";
	public static String PRODUCTTAG_CATGORY_KEY2="categorykey1";
	public static String PRODUCTTAG_CATGORY_ID2="categoryid1";
	public static String PRODUCTTAG_PRODUCT_ID2="productid1";
	public static String PRODUCTTAG_PRODUCT_PRICE2="price1";
	public static String PRODUCTTAG_PRODUCT_PIC2="productimage1";
	public static String PRODUCTTAG_PRODUCT_NAME2="productname1";
	
	/**
	 * Shown as a toast when a refresh is attempted without a connection.
	 */
	public static String noInternet="NO NetworkConnection";
	public static final String SameProductError = "Same Products Cant be Compare";

}
