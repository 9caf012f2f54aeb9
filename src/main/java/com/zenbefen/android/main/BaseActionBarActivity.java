/*
 * Base screen that puts a custom action bar and the page content together in one frame layout.
 * onCreate registers the activity in the app-wide activity list and builds the root frame and the
 * bar. It then sets up the shared fields and finally calls the overridable initActionBar;
 * onDestroy removes the activity from the list again. The setContentView overloads insert the
 * content under or behind the bar. Touch dispatch watches each down/up pair for a horizontal swipe
 * and calls left2Right or right2Left, which do nothing here. Pause and resume are forwarded to
 * Bugtags and AVAnalytics.
 */
package com.zenbefen.android.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.avos.avoscloud.AVAnalytics;
import com.bugtags.library.Bugtags;
import com.dingdone.app.R;
import com.dingdone.base.db.DDSqlite;
import com.dingdone.baseui.actionbar.DDActionBar;
import com.dingdone.baseui.context.DDUIApplication;
import com.dingdone.baseui.utils.DDScreenUtils;
import com.dingdone.baseui.widget.DDFitSystemView;
import com.zenbefen.android.main.util.InitUtil;

public class BaseActionBarActivity extends FragmentActivity implements DDActionBar.OnMenuClickListener {

    public Context mContext;

    protected Activity mActivity;

    protected DDActionBar actionBar;

    // 父布局
    protected FrameLayout layout = null;

    protected DDSqlite db;

    protected Handler mHandler;

    // 记录主题 色值
    protected int themeColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DDUIApplication.getUIApp().addActivity(this);
        // getRootView runs before actionBar exists, so overrides must not touch the bar.
        // super.setContentView is needed because this class's own override would try to add the
        // root frame into itself.
        layout = getRootView();
        super.setContentView(layout);
        actionBar = new DDActionBar(this, null);
        actionBar.setMenuClickListener(this);
        // The bar is the first child; content added later goes in at index 0, so the bar stays
        // drawn on top.
        layout.addView(actionBar);
        mContext = this;
        mActivity = this;
        InitUtil.init(mContext);
        db = DDSqlite.create(mContext);
        themeColor = getResources().getColor(R.color.app_color);
        mHandler = new Handler();
        // Runs last so overrides can already use mContext, db, themeColor and mHandler.
        initActionBar();
    }
    protected FrameLayout getRootView() {
        return new DDFitSystemView(this, null);
    }
    /**初始化ActionBar*/
    protected void initActionBar(){
        actionBar.setBackgroundColor(Color.WHITE);
        actionBar.setTitleColor(Color.BLACK);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(layoutResID, true);
    }
    public void setContentView(int layoutResID, boolean isBelowActionBar) {
        // Inflated with no parent, so the layout's own root params are dropped and replaced by
        // match-parent params in the View overload.
        View v = getLayoutInflater().inflate(layoutResID, null);
        setContentView(v, isBelowActionBar);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, true);
    }
    public void setContentView(View view, boolean isBelowActionBar) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (isBelowActionBar) {
            // A top margin equal to the bar height pushes the content below the bar; with false
            // the content fills the whole frame and the bar overlaps it.
            lp.topMargin = actionBar.getBarHeight();
        }
        // Each call adds another view behind the existing children rather than replacing earlier
        // content.
        layout.addView(view, 0, lp);
    }

    /***************************ActionBar点击事件****************************/
    @Override
    public void onMenuClick(int mid, View v) {
        // Only menu id 200 is handled, by closing the screen; subclasses override to handle other
        // ids.
        switch (mid) {
            case 200:
                finish();
                break;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        Bugtags.onPause(this);
        AVAnalytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bugtags.onResume(this);
        AVAnalytics.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DDUIApplication.getUIApp().removeActivity(this);
    }

    /**
     * Swipe state shared between the DOWN and the following UP event; values are raw pixels, not
     * dp.
     */
    float x1 = 0, y1 = 0, x2 = 0, y2 = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Bugtags.onDispatchTouchEvent(this, ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x1 = ev.getX();
                y1 = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                x2 = (int)ev.getX();
                y2 = (int)ev.getY();
                // A swipe needs vertical drift under 50 px and horizontal travel over 200 px.
                // Example: down at (300,100), up at (50,120) gives dy 20 and dx 250, and x1 > x2,
                // so right2Left runs.
                if (Math.abs(y1 - y2) < 50) {
                    if (Math.abs(x1 - x2) > 200) {
                        if (x1 > x2) {
                            right2Left();
                        } else {
                            left2Right();
                        }
                    }
                }
                break;
        }
        // Detection never consumes the event; it is always passed on to normal dispatch.
        return super.dispatchTouchEvent(ev);
    }


    //向右滑
    protected void left2Right() {
    }

    //向左滑
    protected void right2Left() {
    }

    public View getActionView(int drawableId) {
        ImageView iv = new ImageView(this);
        iv.setImageResource(drawableId);
        // A 45dp square with 7dp padding, for use as an action-bar item. LinearLayout params
        // assume a LinearLayout parent.
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(DDScreenUtils.toDip(45), DDScreenUtils.toDip(45));
        int p = DDScreenUtils.toDip(7);
        iv.setPadding(p,p,p,p);
        iv.setLayoutParams(lp);
        return iv;
    }
    /**
     * 当前界面是否已经销毁
     * @return true=已销毁，false=未销毁
     */
    public boolean activityIsNULL() {
        // Returns isFinishing, so it is true as soon as finish() is called, even before the
        // activity is destroyed.
        return isFinishing();
    }


}
