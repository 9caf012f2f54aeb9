// Stand-in for the maker's SDK: a share platform entry of the share menu (com.dingdone.baseui.share).
package com.dingdone.baseui.share;

public class PlatBean {

    public int icon;

    public String title;

    /** 平台标识，见 DDPlantUtils */
    public String key;

    public PlatBean(int icon, String title, String key, boolean checked) {
        this.icon = icon;
        this.title = title;
        this.key = key;
    }
}
