// Stand-in for the maker's SDK: colour/background config bean (com.dingdone.commons.config).
package com.dingdone.commons.config;

import java.io.Serializable;

public class DDColor implements Serializable {
    public String color;
    public String aColor;
    /** 背景图文件名（预览资源目录下） */
    public String drawable;
}
