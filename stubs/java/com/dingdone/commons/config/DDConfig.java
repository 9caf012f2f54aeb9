// Stand-in for the maker's SDK: the renderer's in-memory app config (com.dingdone.commons.config).
package com.dingdone.commons.config;

import com.dingdone.commons.v2.config.DDComponentConfig;

import java.util.ArrayList;
import java.util.List;

public class DDConfig {
    public static DDAppConfig appConfig;
    public static DDMenu menu;
    public static List<DDModule> moduleList;
    /** 主界面显示的模块，由 getMainShowModuleList 生成 */
    public static List<DDModule> mainShowModuleList;
    public static List<DDComponentConfig> componentList;

    public static DDModule getModule(String moduleId) {
        if (moduleList != null && moduleId != null) {
            for (DDModule module : moduleList) {
                if (moduleId.equals(module.id)) {
                    return module;
                }
            }
        }
        return null;
    }

    /**
     * Rebuilds mainShowModuleList from the given modules (those flagged isMainShow, in order) and
     * returns it.
     */
    public static List<DDModule> getMainShowModuleList(List<DDModule> modules) {
        if (mainShowModuleList == null) {
            mainShowModuleList = new ArrayList<DDModule>();
        }
        mainShowModuleList.clear();
        if (modules != null) {
            for (DDModule module : modules) {
                if (module.isMainShow) {
                    mainShowModuleList.add(module);
                }
            }
        }
        return mainShowModuleList;
    }

    public static String getMainUIName() {
        if (appConfig != null && appConfig.appInfo != null && appConfig.appInfo.mainui != null) {
            return "主界面(" + appConfig.appInfo.mainui + ")";
        }
        return "主界面";
    }

    /**
     * The components entry of a module, or null.
     */
    public static DDComponentConfig getComponentConfig(String moduleId) {
        if (componentList != null && moduleId != null) {
            for (DDComponentConfig config : componentList) {
                if (moduleId.equals(config.module_id)) {
                    return config;
                }
            }
        }
        return null;
    }
}
