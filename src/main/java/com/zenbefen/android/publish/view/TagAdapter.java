/*
 * Keeps its own copy of the tag items and, after each change, has the attached TagFlowLayout
 * rebuild every tag view through initTagView.
 */
package com.zenbefen.android.publish.view;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签数据适配器：数据变化时让所属的 TagFlowLayout 重建标签。
 */
public abstract class TagAdapter<T> {
    private List<T> datas = new ArrayList<T>();
    TagFlowLayout flowLayout;

    public TagAdapter(List<T> datas) {
        if (datas != null) {
            this.datas.addAll(datas);
        }
    }

    public int getCount() {
        return datas.size();
    }

    T getItem(int position) {
        return datas.get(position);
    }

    /**
     * @param isRefresh true 替换全部数据，false 追加到后面
     */
    public void appendData(List<T> list, boolean isRefresh) {
        if (isRefresh) {
            datas.clear();
        }
        if (list != null) {
            datas.addAll(list);
        }
        // flowLayout stays null until TagFlowLayout.setAdapter sets it, so earlier changes are
        // only stored and appear on that first rebuild.
        if (flowLayout != null) {
            flowLayout.onChanged();
        }
    }

    public abstract TagBaseView initTagView(FlowLayout parent, int position, T t);
}
