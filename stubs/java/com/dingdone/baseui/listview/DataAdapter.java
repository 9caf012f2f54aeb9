// Stand-in for the maker's SDK: list adapter holding the loaded data (com.dingdone.baseui.listview).
package com.dingdone.baseui.listview;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** 列表数据适配器，子类实现 getView 绘制每一项 */
public abstract class DataAdapter<T> extends BaseAdapter {

    private final List<T> data = new ArrayList<T>();

    /** 刷新时替换全部数据，否则追加在末尾 */
    public void appendData(List<T> list, boolean isRefresh) {
        if (isRefresh) {
            data.clear();
        }
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
