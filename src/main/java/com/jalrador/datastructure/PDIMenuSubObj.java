/*
 * A PDIMenuObj submenu entry holding only an id and a name.
 */
package com.jalrador.datastructure;

public class PDIMenuSubObj {
	
    public String smid   = null;
    public String smname = null;
}
