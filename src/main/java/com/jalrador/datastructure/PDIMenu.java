/*
 * Holds a success string and a list of PDIMenuObj; both start null.
 */
package com.jalrador.datastructure;

import java.util.List;

public class PDIMenu {
	public String success  =  null;
	public List<PDIMenuObj> menus = null; 
}
