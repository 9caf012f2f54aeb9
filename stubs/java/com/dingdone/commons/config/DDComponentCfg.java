// Stand-in for the maker's SDK: one component of a module's list config (com.dingdone.commons.config).
package com.dingdone.commons.config;

import java.io.Serializable;

public class DDComponentCfg implements Serializable {
    public String id;
    public String name;
    public String view_id;
    public DDColor bg;
}
