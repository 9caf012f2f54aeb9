// Stand-in for the maker's SDK: application with the activity stack (com.dingdone.baseui.context).
package com.dingdone.baseui.context;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dingdone.base.context.DDApplication;

import java.util.ArrayList;
import java.util.List;

/** 记录打开的界面（最后加入的在顶部），提供退出应用和布局加载 */
public class DDUIApplication extends DDApplication {

    /** 是否为预览版应用 */
    public static boolean isPreview;

    private final List<Activity> activities = new ArrayList<Activity>();

    public static DDUIApplication getUIApp() {
        return (DDUIApplication) getApp();
    }

    /** 加入栈顶；已在栈中的移到栈顶 */
    public void addActivity(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public Activity topActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** 关闭该类（含子类）的所有界面 */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (cls.isInstance(activity)) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    /** 关闭所有界面退出应用 */
    public static void exitApp(Activity activity) {
        getUIApp().finishActivity(Activity.class);
        activity.finish();
    }

    public static View getView(Context context, int layout) {
        return getView(context, layout, null);
    }

    public static View getView(Context context, int layout, ViewGroup root) {
        return LayoutInflater.from(context).inflate(layout, root);
    }

    /** 图片加载初始化，由子类实现 */
    protected void initImageLoader() {
    }

    /** 崩溃日志处理注册，由子类实现 */
    protected void crashHandler() {
    }
}
