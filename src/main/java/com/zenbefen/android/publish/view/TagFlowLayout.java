/*
 * Shows the tags a TagAdapter builds and rebuilds all of them whenever the adapter reports a
 * change. setAdapter links adapter and layout both ways and runs the first build. onChanged clears
 * the children and creates one view per item, with a 5-unit margin on every side. Each view gets a
 * click handler that flips its selected state when selection is on and passes the tag's text to
 * the listener.
 */
package com.zenbefen.android.publish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dingdone.baseui.utils.DDScreenUtils;

/**
 * 显示 TagAdapter 标签的流式布局，可选中（点击切换选中状态）并回调点击。
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter adapter;
    private boolean tagSelectable = true;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        // This back-reference lets TagAdapter.appendData call onChanged; a previous layout given
        // the same adapter stops getting its updates.
        adapter.flowLayout = this;
        onChanged();
    }

    public void setTagSelectable(boolean tagSelectable) {
        this.tagSelectable = tagSelectable;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    void onChanged() {
        removeAllViews();
        int margin = DDScreenUtils.toDip(5);
        for (int i = 0; i < adapter.getCount(); i++) {
            final TagBaseView tagView = adapter.initTagView(this, i, adapter.getItem(i));
            MarginLayoutParams lp = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, margin, margin, margin);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read at tap time, so setTagSelectable also affects tags already
                    // shown.
                    if (tagSelectable) {
                        v.setSelected(!v.isSelected());
                    }
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(v, ((TextView) v).getText().toString(), TagFlowLayout.this);
                    }
                }
            });
            addView(tagView, lp);
        }
    }
}
