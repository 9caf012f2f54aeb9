/*
 * Builds one tag as centred, single-line, dark-grey text of size 14 on the tag_bg_selector
 * background.
 */
package com.zenbefen.android.publish.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.dingdone.app.R;
import com.dingdone.baseui.utils.DDScreenUtils;

/**
 * 单个标签：圆角背景上的一段文字。
 */
public class TagBaseView extends TextView {

    public TagBaseView(Context context, String tag) {
        super(context);
        setText(tag);
        setTextColor(Color.DKGRAY);
        setTextSize(14);
        setSingleLine(true);
        setGravity(Gravity.CENTER);
        // Padding is 12 horizontally and 5 vertically, converted by DDScreenUtils.toDip like the
        // tag margins in TagFlowLayout.
        int h = DDScreenUtils.toDip(12), v = DDScreenUtils.toDip(5);
        setPadding(h, v, h, v);
        setBackgroundResource(R.drawable.tag_bg_selector);
    }
}
