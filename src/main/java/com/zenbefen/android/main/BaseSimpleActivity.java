/*
 * Lighter base screen with no action bar. It registers in the app-wide activity list, sets up
 * context, database and theme-color fields, and forwards pause and resume to Bugtags and
 * AVAnalytics. Its touch dispatch detects left and right swipes the same way as
 * BaseActionBarActivity.
 */
package com.zenbefen.android.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.avos.avoscloud.AVAnalytics;
import com.bugtags.library.Bugtags;
import com.dingdone.app.R;
import com.dingdone.base.db.DDSqlite;
import com.dingdone.baseui.context.DDUIApplication;
import com.zenbefen.android.main.util.InitUtil;

/**
 * 描述：一个较简洁的BaseActivity,主要提供检测左右滑动手势功能
 *
 */
public class BaseSimpleActivity extends FragmentActivity {
    public Context mContext;

    protected Activity mActivity;
    protected DDSqlite db;
    // 记录主题 色值
    protected int themeColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getUIApp is reached through ManagerApplication, which inherits it from DDUIApplication.
        // onDestroy removes the activity from the same list.
        ManagerApplication.getUIApp().addActivity(this);
        mContext = this;
        mActivity = this;
        InitUtil.init(mContext);
        db = DDSqlite.create(mContext);
        themeColor = getResources().getColor(R.color.app_color);
    }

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
                // Same thresholds as the action-bar base: under 50 px vertical drift and over 200
                // px horizontal travel, measured in raw pixels.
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

        // Exceptions thrown during normal dispatch are printed and swallowed, and the event is
        // then reported as unhandled by returning false.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //向右滑
    protected void left2Right() {
    }

    //向左滑
    protected void right2Left() {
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

    /**
     * 当前界面是否已经销毁
     * @return true=已销毁，false=未销毁
     */
    public boolean activityIsNULL() {
        // True once finish() has been called, not only after destruction.
        return isFinishing();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DDUIApplication.getUIApp().removeActivity(this);
    }
}
