/*
 * One-method callback for a tag click inside a FlowLayout.
 */
package com.zenbefen.android.publish.view;

import android.view.View;

/**
 * 标签点击回调：view 为被点的标签，tag 为它的文字。
 */
public interface OnTagClickListener {
    boolean onTagClick(View view, String tag, FlowLayout parent);
}
