// Stand-in for the maker's SDK: pull-to-refresh scroll container (com.dingdone.baseui.listview).
package com.dingdone.baseui.listview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 可下拉刷新的滚动布局：数据视图依次排在上次刷新时间之下 */
public class XScrollerView extends SwipeRefreshLayout {

    private final TextView refreshTime;
    private final LinearLayout dataLayout;

    public XScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScrollView scrollView = new ScrollView(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        refreshTime = new TextView(context);
        refreshTime.setGravity(Gravity.CENTER);
        refreshTime.setTextColor(Color.GRAY);
        refreshTime.setTextSize(12);
        refreshTime.setVisibility(GONE);
        dataLayout = new LinearLayout(context);
        dataLayout.setOrientation(LinearLayout.VERTICAL);
        column.addView(refreshTime, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(dataLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** 下拉松手后回调 listener.onRefresh */
    public void setXListViewListener(final IXListViewListener listener) {
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public void setProgressBarColor(int color) {
        setColorSchemeColors(color);
    }

    public void showRefreshProgress() {
        setRefreshing(true);
    }

    public void stopRefresh() {
        setRefreshing(false);
    }

    /** 毫秒时间戳，显示为日期时间 */
    public void setRefreshTime(String time) {
        refreshTime.setText("最后更新：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(time))));
        refreshTime.setVisibility(VISIBLE);
    }

    public void addDataView(View view) {
        dataLayout.addView(view);
    }

    public void removeDataView(int index) {
        if (index < dataLayout.getChildCount()) {
            dataLayout.removeViewAt(index);
        }
    }
}
