// Stand-in for the maker's SDK: image view used by the layouts (com.dingdone.baseui.widget).
package com.dingdone.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DDImageView extends ImageView {

    public DDImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
