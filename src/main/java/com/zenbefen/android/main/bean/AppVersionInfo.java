/*
 * Serializable update-check result that holds the upgrade flag, the release notes and the download
 * address as public fields.
 */
package com.zenbefen.android.main.bean;

import java.io.Serializable;

public class AppVersionInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /*是否有新版本*/
    public boolean upgrade;

    /*更新说明*/
    public String message;

    /*下载地址*/
    public String url;
}
