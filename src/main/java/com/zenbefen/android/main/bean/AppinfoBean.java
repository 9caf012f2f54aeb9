/*
 * Serializable description of one app: its guid, name, icon, share address, and the release and
 * debug build details held in the nested AppVersion.
 */
package com.zenbefen.android.main.bean;

import java.io.Serializable;

public class AppinfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String guid;

    public String name;

    public String icon;

    public String shareUrl;

    public AppVersion version;

    /**
     * 正式版与测试版的打包信息
     */
    public static class AppVersion implements Serializable {

        private static final long serialVersionUID = 1L;

        public AppVersionType release;

        public AppVersionType debug;
    }
}
