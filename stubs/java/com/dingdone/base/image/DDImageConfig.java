// Stand-in for the maker's SDK: image loader settings (com.dingdone.base.image).
package com.dingdone.base.image;

/**
 * 图片加载的占位图与失败图
 */
public class DDImageConfig {

    public final int placeholderRes;
    public final int errorRes;

    public DDImageConfig(int placeholderRes, int errorRes) {
        this.placeholderRes = placeholderRes;
        this.errorRes = errorRes;
    }
}
