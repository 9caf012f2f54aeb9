// Stand-in for the maker's SDK: pull-to-refresh callbacks of XScrollerView (com.dingdone.baseui.listview).
package com.dingdone.baseui.listview;

public interface IXListViewListener {

    /** 下拉刷新 */
    void onRefresh();

    /** 加载更多 */
    void onLoadMore();
}
