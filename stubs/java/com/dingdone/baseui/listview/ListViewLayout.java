// Stand-in for the maker's SDK: list with pull-to-refresh and load more (com.dingdone.baseui.listview).
package com.dingdone.baseui.listview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉刷新、滑到底部加载更多的列表。需要数据时回调 DataLoadListener.onLoadData，
 * 页面请求结束后调用 appendData（成功）或 showFailure（失败）。
 */
public class ListViewLayout extends SwipeRefreshLayout {

    private final XListView listView;
    private DataLoadListener<ListViewLayout> loadListener;

    public ListViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new XListView(context);
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                ListViewLayout.this.onRefresh();
            }
        });
    }

    public XListView getListView() {
        return listView;
    }

    public void setListLoadCall(DataLoadListener<ListViewLayout> listener) {
        this.loadListener = listener;
    }

    public void setProgressBarColor(int color) {
        setColorSchemeColors(color);
    }

    /** 页面打开时的首次加载 */
    public void firstLoad() {
        onRefresh();
    }

    /** 从头重新加载 */
    public void onRefresh() {
        if (loadListener != null) {
            loadListener.onLoadData(this, true);
        }
    }

    /** 请求成功：数据交给适配器（刷新时替换，否则追加）；加载更多返回空表示没有更多了 */
    @SuppressWarnings("unchecked")
    public <T> void appendData(List<T> data, boolean isRefresh) {
        ((DataAdapter<T>) listView.getMyAdapter()).appendData(data, isRefresh);
        listView.noMore = !isRefresh && (data == null || data.isEmpty());
        finishLoad();
    }

    /** 请求失败：结束刷新和加载状态 */
    public void showFailure() {
        finishLoad();
    }

    private void finishLoad() {
        setRefreshing(false);
        listView.loading = false;
        listView.footer.setText(listView.noMore ? "没有更多了" : "加载更多");
    }

    public class XListView extends ListView {

        private final TextView footer;
        private ListAdapter myAdapter;
        private boolean pullLoadEnable = true;
        private boolean loading;
        private boolean noMore;

        XListView(Context context) {
            super(context);
            footer = new TextView(context);
            footer.setGravity(Gravity.CENTER);
            footer.setTextColor(Color.GRAY);
            int p = (int) (12 * context.getResources().getDisplayMetrics().density);
            footer.setPadding(p, p, p, p);
            footer.setText("加载更多");
            footer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMore();
                }
            });
            addFooterView(footer, null, false);
            setOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // 停在最后一项时加载下一页
                    if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
                        loadMore();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        }

        /** 关掉时去掉底部的加载更多 */
        public void setPullLoadEnable(boolean enable) {
            pullLoadEnable = enable;
            if (!enable) {
                removeFooterView(footer);
            }
        }

        public void showRefreshProgress() {
            setRefreshing(true);
        }

        @Override
        public void setAdapter(ListAdapter adapter) {
            myAdapter = adapter;
            super.setAdapter(adapter);
        }

        /** 页面设置的适配器（不含底部视图的包装） */
        public ListAdapter getMyAdapter() {
            return myAdapter;
        }

        private void loadMore() {
            if (!pullLoadEnable || loading || noMore || loadListener == null || myAdapter == null || myAdapter.getCount() == 0) {
                return;
            }
            loading = true;
            footer.setText("正在加载...");
            loadListener.onLoadData(ListViewLayout.this, false);
        }
    }
}
