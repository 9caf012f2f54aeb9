// Stand-in for the maker's SDK: title (text or picture) config bean (com.dingdone.commons.config).
package com.dingdone.commons.config;

import java.io.Serializable;

public class DDTitleContent implements Serializable {
    public String text;
    public String drawable;
    public int drawableHeight;
    public float drawableWHScale;
}
