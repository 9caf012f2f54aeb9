// Stand-in for the maker's SDK: loading / empty / failure cover over a page (com.dingdone.baseui.widget).
package com.dingdone.baseui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** 覆盖层：加载中、无数据、加载失败三种状态，hideAll 后整个覆盖层隐藏 */
public class DDCoverLayer extends FrameLayout {

    private final ProgressBar progressBar;
    private final TextView emptyView;
    private final TextView failureView;

    public DDCoverLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // 显示时挡住下面的页面
        setClickable(true);
        progressBar = new ProgressBar(context);
        emptyView = stateText(context, "暂无数据，点击刷新");
        failureView = stateText(context, "加载失败，点击重试");
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(emptyView);
        addView(failureView);
        hideAll();
    }

    private static TextView stateText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return tv;
    }

    public void setProgressBarColor(int color) {
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public void setEmptyClickListener(OnClickListener listener) {
        emptyView.setOnClickListener(listener);
    }

    public void setFailureClickLisntener(OnClickListener listener) {
        failureView.setOnClickListener(listener);
    }

    public void showLoading() {
        show(progressBar);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showFailure() {
        show(failureView);
    }

    public void hideAll() {
        show(null);
        setVisibility(GONE);
    }

    private void show(View state) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(state == progressBar ? VISIBLE : GONE);
        emptyView.setVisibility(state == emptyView ? VISIBLE : GONE);
        failureView.setVisibility(state == failureView ? VISIBLE : GONE);
    }
}
