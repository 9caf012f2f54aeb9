/*
 * Application entry point. attachBaseContext installs MultiDex first. onCreate then stores a
 * static instance, marks the app as a preview, and registers a receiver for three preview actions.
 * It then runs initApplication, which sets up images, storage, crash handling, screen utilities,
 * sharing, URI routing, push and Bugtags in a fixed order. Static helpers close screens on the
 * tracked activity stack and report device and model details.
 */
package com.zenbefen.android.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;

import com.bugtags.library.Bugtags;
import com.bugtags.library.BugtagsOptions;
import com.dingdone.app.R;
import com.dingdone.base.image.DDImageConfig;
import com.dingdone.base.image.DDImageLoader;
import com.dingdone.base.reflect.DDReflect;
import com.dingdone.baseui.context.DDCrashHandler;
import com.dingdone.baseui.context.DDUIApplication;
import com.dingdone.baseui.utils.DDScreenUtils;
import com.dingdone.dduri.DDUriController;
import com.zenbefen.android.main.bean.AppinfoBean;
import com.zenbefen.android.main.bean.UserInfo;
import com.zenbefen.android.main.push.PushManager;
import com.zenbefen.android.main.util.Constants;
import com.zenbefen.android.main.util.InitUtil;
import com.zenbefen.android.preview.common.PreviewBroadcastReceiver;

public class ManagerApplication extends DDUIApplication {

    private static ManagerApplication mInstance = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initApplication so that code run during initialisation already gets a
        // non-null getInstance.
        mInstance = this;
        isPreview = true;

        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_PREVIEW_MENU);
        filter.addAction(Constants.ACTION_PREVIEW_PUSH);
        filter.addAction(Constants.ACTION_PREVIEW_START);
        // Registered on the application object and never unregistered here, so it lives as long as
        // the process.
        registerReceiver(new PreviewBroadcastReceiver(), filter);

        initApplication();
    }
    private void initApplication() {
        initPackageName();
        initImageLoader();
        initSqlite();
        crashHandler();
        InitUtil.init(this);
        DDScreenUtils.init();
        initShare();
        DDUriController.init(this);
        PushManager.initPush(this);
        // Runs last; it reads stored app and user data through UserSharedPreference.
        initBugtags(this);
    }
    @Override
    protected void initImageLoader() {
        DDImageLoader.init(new DDImageConfig(R.drawable.dd_default_repeat_bg, R.drawable.dd_default_repeat_bg), this);
    }
    private void initShare() {
        // ShareSDK is started by reflection, so this class has no compile-time reference to it.
        DDReflect.on("cn.sharesdk.framework.ShareSDK").call("initSDK", this);
    }
    /**
     * 注册CrashHandler
     */
    @Override
    protected void crashHandler() {
        DDCrashHandler crashHandler = DDMyCrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
    }
    public static ManagerApplication getInstance() {
        return mInstance;
    }

    /**
     * finish当前Activity到目标Activity之间的所有Activity
     * finish between current Activity and TARGET ACTIVITY,
     *
     * @param targetActivity
     */
    public static void finishInvalidActivity(Class<?> targetActivity) {
        finishInvalidActivity(targetActivity, false);
    }

    /**
     * finish当前Activity到目标Activity之间的所有Activity
     * finish between current Activity and TARGET ACTIVITY,
     *
     * @param targetActivity
     * @param isClearTop     是否同时finish当前Activity
     */
    public static void finishInvalidActivity(Class<?> targetActivity, boolean isClearTop) {
        // Removes the current top activity, then finishes and removes each tracked activity above
        // the target until the target is on top or the list is empty. Example: stack [A,B,C,D]
        // with target B gives D set aside, C finished, the loop stopping at B, and D re-added, so
        // [A,B,D]. If the target is not tracked, every tracked activity is finished.
        Activity mine = getUIApp().topActivity();
        getUIApp().removeActivity(mine);
        Activity topActivity = getUIApp().topActivity();
        while (topActivity != null && !topActivity.getClass().equals(targetActivity)) {
            getUIApp().removeActivity(topActivity);
            topActivity.finish();
            topActivity = getUIApp().topActivity();
        }
        if (isClearTop) {
            // mine was already removed from the list, so finishing it leaves it untracked;
            // otherwise it is put back on top.
            mine.finish();
        } else {
            getUIApp().addActivity(mine);
        }
    }
    public String getDeiceId() {
        TelephonyManager manager = (TelephonyManager) getApp().getSystemService(Context.TELEPHONY_SERVICE);
        // Needs the phone-state permission and may return null on devices without telephony.
        return manager.getDeviceId();
    }
    public String getMobileInfo() {
        // Produces text such as "android <model> <release>".
        StringBuffer sb = new StringBuffer();
        sb.append("android ");
        sb.append(Build.MODEL);
        sb.append(" ");
        sb.append(Build.VERSION.RELEASE);
        return sb.toString();
    }
    private void initBugtags(Application app) {

        //+++++++++++++++++++++++++++++++++++++++Bugtags_UserData++++++++++++++++++++++++++++++++++++++++++++++++++
        Bugtags.setUserData("PackageName", Constants.PACKAGE_NAME);
        Bugtags.setUserData("AppVersion", Constants.APP_VERSION_CODE);
        // Both lookups are keyed by the current user id, so they return null before any login, and
        // those tags are then skipped; version, debug and release are null-checked one level at a
        // time.
        AppinfoBean app_info = UserSharedPreference.getSp().getAppInfo();
        if (app_info != null){
            Bugtags.setUserData("AppName", app_info.name);
            Bugtags.setUserData("Guid", app_info.guid);
            if (app_info.version != null) {
                if (app_info.version.debug != null)
                    Bugtags.setUserData("DebugTime", app_info.version.debug.publishTime);
                if (app_info.version.release != null)
                    Bugtags.setUserData("ReleaseTime", app_info.version.release.publishTime);
            }
        }
        UserInfo user_info = UserSharedPreference.getSp().getUserData();
        if (user_info != null) {
            Bugtags.setUserData("LoginUserId", user_info.user_id);
            Bugtags.setUserData("LoginUserName", user_info.user_name);
        }
        //+++++++++++++++++++++++++++++++++++++++Bugtags_UserData++++++++++++++++++++++++++++++++++++++++++++++++++

        BugtagsOptions options = new BugtagsOptions.Builder()
                .trackingLocation(true)
                .trackingCrashLog(true)
                .trackingConsoleLog(true)
                .trackingUserSteps(true)
                .crashWithScreenshot(true)
                .versionName(Constants.APP_VERSION_NAME)
                .versionCode(Integer.parseInt(Constants.APP_VERSION_CODE))
                .build();
        Bugtags.start
                ("YOUR_BUGTAGS_APP_KEY", app, 0, options);
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so classes in secondary dex files can already be loaded during
        // initialisation.
        MultiDex.install(this);
    }
}
