/*
 * Switches push delivery by changing DataPushReceiver's enabled state in the package manager.
 * initPush applies the saved push setting at startup, and startPush and stopPush both end in
 * setReceiverState.
 */
package com.zenbefen.android.main.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.zenbefen.android.main.SettingSharedPreference;

/**
 * 通过启用/禁用 DataPushReceiver 开关推送
 */
public class PushManager {

    /**
     * 启动时按保存的设置开关推送
     */
    public static void initPush(Context context) {
        if (SettingSharedPreference.getSp().getPushIsNotify()) {
            startPush(context);
        } else {
            stopPush(context);
        }
    }

    public static void startPush(Context context) {
        setReceiverState(context, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    public static void stopPush(Context context) {
        setReceiverState(context, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    private static void setReceiverState(Context context, int state) {
        ComponentName receiver = new ComponentName(context, DataPushReceiver.class);
        // DONT_KILL_APP keeps the app process running when the state changes, and the package
        // manager keeps the new state across restarts.
        context.getPackageManager().setComponentEnabledSetting(receiver, state, PackageManager.DONT_KILL_APP);
    }
}
