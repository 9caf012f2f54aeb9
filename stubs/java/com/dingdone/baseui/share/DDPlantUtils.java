// Stand-in for the maker's SDK: share platform keys (com.dingdone.baseui.share).
package com.dingdone.baseui.share;

public class DDPlantUtils {

    public static final String SHARE_PLAT_QQ = "QQ";
    public static final String SHARE_PLAT_QZONE = "QZone";
    public static final String SHARE_PLAT_WECHAT = "Wechat";
    public static final String SHARE_PLAT_WECHAT_MOMENTS = "WechatMoments";
    public static final String SHARE_PLAT_SINA = "SinaWeibo";
    public static final String SHARE_PLAT_EMAIL = "Email";
    public static final String SHARE_PLAT_MESSAGE = "ShortMessage";
}
