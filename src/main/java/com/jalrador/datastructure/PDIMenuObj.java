/*
 * One PDIMenu entry: id, name, key and image plus a PDIMenuSubObj list.
 */
package com.jalrador.datastructure;

import java.util.List;

public class PDIMenuObj {
	public String menuid   = null;
	public List<PDIMenuSubObj> submenu = null;
	public String menuname = null;
	public String menukey  = null;
	public String image    = null;
}
