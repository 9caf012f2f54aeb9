// Stand-in for the maker's SDK: module config, one entry of main_ui.moduleList (com.dingdone.commons.config).
package com.dingdone.commons.config;

import java.io.Serializable;

public class DDModule implements Serializable {
    public String id;
    public String name;
    /** 模块类型，如 listui、h5、soli、more */
    public String uiType;
    /** 模块界面，如 listui1、weather */
    public String ui;
    public String view_id;
    /** 是否显示在主界面 */
    public boolean isMainShow;

    /**
     * Modules are the same module when their ids are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DDModule)) {
            return false;
        }
        return id == null ? ((DDModule) o).id == null : id.equals(((DDModule) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
