// Stand-in for the maker's SDK: a module's list config, saved as module_<id>_style (com.dingdone.commons.config).
package com.dingdone.commons.config;

import java.io.Serializable;
import java.util.List;

public class DDListConfig implements Serializable {
    public String title;
    /** h5 模块的地址 */
    public String url;
    public DDColor bg;
    public List<DDComponentCfg> components;
}
