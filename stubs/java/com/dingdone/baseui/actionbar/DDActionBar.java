// Stand-in for the maker's SDK: the screens' action bar (com.dingdone.baseui.actionbar).
package com.dingdone.baseui.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dingdone.baseui.utils.DDScreenUtils;

/**
 * 标题栏：左侧返回等动作视图（菜单 id 200）、居中标题、加载圈、右侧按 id 添加的菜单，高度固定。
 */
public class DDActionBar extends LinearLayout {

    public interface OnMenuClickListener {
        void onMenuClick(int mid, View v);
    }

    private final LinearLayout actionLayout;
    private final TextView titleView;
    private final ProgressBar loading;
    private final LinearLayout menuLayout;
    private OnMenuClickListener menuClickListener;

    public DDActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 高度固定为 getBarHeight()，内容页按它留出上边距
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getBarHeight()));

        actionLayout = new LinearLayout(context);
        actionLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(actionLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        loading = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        loading.setVisibility(GONE);
        addView(loading, new LayoutParams(DDScreenUtils.toDip(24), DDScreenUtils.toDip(24)));

        menuLayout = new LinearLayout(context);
        menuLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(menuLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public int getBarHeight() {
        return DDScreenUtils.toDip(48);
    }

    public void setMenuClickListener(OnMenuClickListener listener) {
        this.menuClickListener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /** 左侧动作视图，点击回调菜单 200 */
    public void setActionView(View view) {
        actionLayout.removeAllViews();
        actionLayout.addView(view);
        bindMenu(200, view);
    }

    /** 右侧菜单，按添加顺序从左到右排列 */
    public void addMenu(int mid, View view) {
        menuLayout.addView(view);
        bindMenu(mid, view);
    }

    public void showLoading() {
        loading.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loading.setVisibility(GONE);
    }

    private void bindMenu(final int mid, View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuClickListener != null) {
                    menuClickListener.onMenuClick(mid, v);
                }
            }
        });
    }
}
