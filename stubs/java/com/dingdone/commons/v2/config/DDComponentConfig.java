// Stand-in for the maker's SDK: one entry of the app's "components" config (com.dingdone.commons.v2.config).
package com.dingdone.commons.v2.config;

import java.io.Serializable;

public class DDComponentConfig implements Serializable {
    public String id;
    public String name;
    /** 所属模块id */
    public String module_id;
}
