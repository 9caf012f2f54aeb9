// Stand-in for the maker's SDK: root layout of the action-bar screens (com.dingdone.baseui.widget).
package com.dingdone.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** 页面根布局：让出状态栏等系统窗口区域 */
public class DDFitSystemView extends FrameLayout {

    public DDFitSystemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFitsSystemWindows(true);
    }
}
