// Stand-in for the maker's SDK: one entry of a list or grid menu (com.dingdone.baseui.dialog).
package com.dingdone.baseui.dialog;

public class DDAlertMenuItem {

    /** 图标资源 */
    public int icon;

    public String title;

    /** 文字颜色，如 "#999999" */
    public String textColor;

    public DDAlertMenuItem(String title) {
        this.title = title;
    }

    public DDAlertMenuItem(int icon, String title, String textColor) {
        this.icon = icon;
        this.title = title;
        this.textColor = textColor;
    }
}
