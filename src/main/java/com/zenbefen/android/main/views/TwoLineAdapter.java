/*
 * Fills the platform's two-line list row from each JSON object, using its title and the field
 * named by detailKey.
 */
package com.zenbefen.android.main.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dingdone.baseui.listview.DataAdapter;

/**
 * 列表项两行：第一行 title，第二行为 detailKey 对应的字段（如内容的 brief、消息的 content）。
 */
public class TwoLineAdapter extends DataAdapter<JSONObject> {
    private final String detailKey;

    public TwoLineAdapter(String detailKey) {
        this.detailKey = detailKey;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is given; a reused row already holds both text
            // views.
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        JSONObject item = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getString("title"));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getString(detailKey));
        return convertView;
    }
}
