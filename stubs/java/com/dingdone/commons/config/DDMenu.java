// Stand-in for the maker's SDK: main UI menu config (com.dingdone.commons.config).
package com.dingdone.commons.config;

import java.io.Serializable;

public class DDMenu implements Serializable {
    /** 主界面菜单名称 */
    public String name;
    public DDColor bg;
    public DDTitleContent title;
    public MainNavBar mainNavBar;

    public static class MainNavBar implements Serializable {
        /** 导航栏左按钮 */
        public DDColor navLeftDrawable;
    }
}
