// Stand-in for the maker's SDK: data request callback of ListViewLayout (com.dingdone.baseui.listview).
package com.dingdone.baseui.listview;

public interface DataLoadListener<T> {

    /** 需要数据时回调：isRefresh=true 为刷新（从头加载），false 为加载下一页 */
    void onLoadData(T listView, boolean isRefresh);
}
