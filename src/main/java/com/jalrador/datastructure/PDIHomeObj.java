/*
 * One PDIHome entry: id, key and name strings plus a PDIHomeSubObj list.
 */
package com.jalrador.datastructure;

import java.util.List;

public class PDIHomeObj {
	public String catid     =  null;
	public List<PDIHomeSubObj> items = null;
	public String catkey          = null;
	public String catname         = null;
}
