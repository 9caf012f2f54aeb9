// Stand-in for the maker's SDK: the app's "system" config (com.dingdone.commons.config).
package com.dingdone.commons.config;

import java.io.Serializable;

public class DDAppConfig implements Serializable {
    public AppInfo appInfo;
    public Api api;
    /** 启动页配置 */
    public Splash splash;
    /** 引导页配置 */
    public Guide guide;

    public static class AppInfo implements Serializable {
        public String guid;
        public String name;
        /** 主界面主题，如 mainui1 */
        public String mainui;
        public String city;
    }

    public static class Api implements Serializable {
        public String clientApi;
    }

    public static class Splash implements Serializable {
        public DDColor bg;
        /** 停留时长 */
        public int duration;
    }

    public static class Guide implements Serializable {
        /** 前景图（guide_1.png…） */
        public DDColor fg;
        /** 背景图（guide_bg_1.png…） */
        public DDColor bg;
        public int count;
    }
}
