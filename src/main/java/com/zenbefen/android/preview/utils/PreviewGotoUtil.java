/*
 * Sends the app to the screen a preview push names: startPreview dispatches on the target to the
 * main UI, the welcome page, the guide page or a module list screen. Each helper takes the current
 * top activity from DDUIApplication, launches from it, and returns quietly when there is none. The
 * list and main UI paths close PreviewMenuActivity screens 300 ms after launching. The remaining
 * helpers create a fragment from a class name and check whether the guide or welcome preview has
 * both config and a downloaded image.
 */
package com.zenbefen.android.preview.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dingdone.app.R;
import com.dingdone.base.log.MLog;
import com.dingdone.baseui.context.DDUIApplication;
import com.dingdone.baseui.dialog.DDToast;
import com.dingdone.commons.config.DDConfig;
import com.dingdone.commons.config.DDModule;
import com.dingdone.commons.control.DDController;
import com.zenbefen.android.main.ManagerApplication;
import com.zenbefen.android.main.util.InitUtil;
import com.zenbefen.android.preview.BasePreviewModuleActivity;
import com.zenbefen.android.preview.PreviewMenuActivity;
import com.zenbefen.android.preview.common.PreviewPushMessage;

import java.io.File;
import java.util.Locale;

public class PreviewGotoUtil {

    /**
     * 预览跳转
     */
    public static void startPreview(PreviewPushMessage push) {
        // A null push is ignored with no feedback.
        if (push != null) {
            //刷新主界面
            if (TextUtils.equals("main_ui", push.getTarget())) {
                toMainUI();
            } else if (TextUtils.equals("welcome", push.getTarget())) {
                toWelcome();
            } else if (TextUtils.equals("guide", push.getTarget())) {
                toGuideActivity();
            } else {
                // Any target other than the three fixed names is taken as a module id; if DDConfig
                // has no such module, toListUI gets null and does nothing.
                String moduleid = push.getTarget();
                DDModule module = DDConfig.getModule(moduleid);
                toListUI(module);
            }
        }
    }


    /**
     * 跳转到启动页
     */
    public static void toWelcome() {
        Activity activity = DDUIApplication.getUIApp().topActivity();
        if (activity == null) {
            return;
        }
        InitUtil.goToActivity(activity, new Intent(), "welcome");
        // The match is on a substring of the class name, and the old welcome screen is finished
        // only after the new one is started, so the fresh one replaces it.
        if (activity.getClass().getName().contains("PreviewWelcomeActivity")) {
            activity.finish();
        }
    }

    /**
     * 跳转到引导页
     */
    public static void toGuideActivity() {
        Activity activity = DDUIApplication.getUIApp().topActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("flag", false);
        InitUtil.goToSoliActivity(activity, intent, "guide");
        // Same substring rule as the welcome case, so any class whose name contains
        // "GuideActivity" is finished.
        if (activity.getClass().getName().contains("GuideActivity")) {
            activity.finish();
        }
    }


    /**
     * 跳转到列表界面
     */
    public static void toListUI(final DDModule module) {
        if (module != null) {
            //先获取到顶部的activity
            Activity topActivity = DDUIApplication.getUIApp().topActivity();
            if (topActivity != null) {
                // A module screen already on top is updated in place; one that is finishing is
                // about to go away, so a new screen is started instead.
                if (topActivity instanceof BasePreviewModuleActivity && !topActivity.isFinishing()) {
                    ((BasePreviewModuleActivity) topActivity).updatePreviewListUI(module);
                } else {
                    //跳转到预览列表界面
                    Intent intent = new Intent(topActivity, BasePreviewModuleActivity.class);
                    intent.putExtra("module", module);
                    topActivity.startActivity(intent);
                    // new Handler() binds to the calling thread's Looper, so this must run on a
                    // thread that has one, such as the main thread. The delay lets the new screen
                    // start before the menu screens are closed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ManagerApplication.finishInvalidActivity(PreviewMenuActivity.class);
                        }
                    }, 300);
                }

            }
        }
    }

    /**
     * 跳转到主页
     */
    public static void toMainUI() {
        try {
            //先获取到顶部的activity
            Activity topActivity = DDUIApplication.getUIApp().topActivity();
            if (topActivity != null) {
                //根据主题匹配到中间的class
                String mainClass = DDController.getMainUIClass(DDConfig.appConfig.appInfo.mainui.toLowerCase(Locale.ENGLISH));
                if (mainClass != null) {
                    Intent intent = new Intent();
                    intent.setClassName(topActivity, mainClass);
                    topActivity.startActivity(intent);
                    // overridePendingTransition has to follow startActivity; leaving the menu
                    // slides, any other source switches with no animation.
                    if (topActivity instanceof PreviewMenuActivity) {
                        topActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    } else {
                        topActivity.overridePendingTransition(0, 0);
                    }
                    //销毁所有的PreviewMenuActivity界面
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ManagerApplication.finishInvalidActivity(PreviewMenuActivity.class);
                        }
                    }, 300);
                } else {
                    // No class is mapped for this theme, so the user is told the screen can't be
                    // previewed yet and to upgrade.
                    DDToast.showToast(topActivity, "暂不支持此界面的预览,请升级版本");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when that class is absent from the build.
     */
    public static Fragment getFragmentMore() {
        return getFragmentByPath("com.dingdone.app.mainui1.MoreFragment1");
    }


    private static Fragment getFragmentByPath(String morePath) {
        Fragment fragmet = null;
        try {
            // newInstance needs a public no-argument constructor; a missing class, a missing
            // constructor or a class that is not a Fragment all end in the logged error and a null
            // result.
            fragmet = (Fragment) Class.forName(morePath).newInstance();
        } catch (Exception e) {
            MLog.logE("getModuleFragment: 未找到%0", morePath);
        }
        return fragmet;
    }

    /**
     * True for listui, h5 and youzan whatever ui is. soli counts only with weather or aboutus.
     * Case is ignored, and a null argument never matches.
     */
    public static boolean isPreviewListUIType(String uiType, String ui) {
        return "listui".equalsIgnoreCase(uiType) || "h5".equalsIgnoreCase(uiType) || "youzan".equalsIgnoreCase(uiType)
                || ("soli".equalsIgnoreCase(uiType) && ("weather".equalsIgnoreCase(ui) || "aboutus".equalsIgnoreCase(ui)));
    }

    /**
     * False without guide config; otherwise true only if guide_1.png, the first image
     * mergeResource writes for guide foregrounds, is on disk.
     */
    public static boolean isPreviewGuide() {
        if (DDConfig.appConfig == null || DDConfig.appConfig.guide == null) {
            return false;
        }
        File guideFile = PreviewConfigUtil.getPreviewResFile(false, "guide_1.png");
        return guideFile.exists();
    }

    /**
     * Same rule for the splash config and its welcome_bg.png file.
     */
    public static boolean isPreviewWelcome() {
        if (DDConfig.appConfig == null || DDConfig.appConfig.splash == null) {
            return false;
        }
        File welFile = PreviewConfigUtil.getPreviewResFile(false, "welcome_bg.png");
        return welFile.exists();
    }

}
