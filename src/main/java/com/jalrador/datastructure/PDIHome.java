/*
 * Holds a success string, a PDIHomeObj list and a share URL; all fields start null.
 */
package com.jalrador.datastructure;

import java.util.List;

public class PDIHome {
    public String success =  null;
    public List<PDIHomeObj> homescreens =  null;
    public String share_url = null;
}
