/*
 * Shows preview progress as one low-importance notification whose icon and text change by stage,
 * and announces a ready preview with an in-package broadcast. Every stage helper goes through
 * notifyPreview with the same id, so each call replaces the previous notice; tapping it sends the
 * preview-menu broadcast.
 */
package com.zenbefen.android.preview.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dingdone.base.context.DDApplication;
import com.zenbefen.android.main.util.Constants;
import com.zenbefen.android.preview.common.PreviewPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预览状态通知（同一条通知，点击打开预览菜单）及开始预览广播
 */
public class PreviewNotifyUtil {
    private static final int NOTIFY_ID = 0x7e01;
    private static final String CHANNEL_ID = "preview";

    public static void notifyConfigRefreshing() {
        notifyPreview(android.R.drawable.stat_notify_sync, "配置更新中...");
    }

    public static void notifyConfigLoaded() {
        notifyPreview(android.R.drawable.stat_notify_sync_noanim, "配置已更新，点击打开预览菜单");
    }

    public static void notifyConfigResLoading() {
        notifyPreview(android.R.drawable.stat_sys_download, "资源下载中...");
    }

    public static void notifyConfigResFail() {
        notifyPreview(android.R.drawable.stat_notify_error, "资源获取失败，请重试");
    }

    /**
     * 配置已就绪，广播 preview_start 显示推送的目标界面
     */
    public static void startPreviewBroadcast(PreviewPushMessage msg) {
        // The notification switches to its loaded state before the start broadcast goes out.
        notifyConfigLoaded();
        Context context = DDApplication.getApp();
        JSONObject message = new JSONObject();
        // Only the three routing fields are forwarded; org.json drops a key whose value is null,
        // so a missing field is absent from the extra rather than null.
        try {
            message.put("target", msg.getTarget());
            message.put("action", msg.getAction());
            message.put("operation", msg.getOperation());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Constants.ACTION_PREVIEW_START);
        // setPackage keeps the broadcast inside this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra(Constants.MSG_KEY_MESSAGE, message.toString());
        context.sendBroadcast(intent);
    }

    private static void notifyPreview(int icon, String text) {
        Context context = DDApplication.getApp();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26, where a notification without one isn't shown; creating
        // a channel whose id already exists leaves it in place.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "预览", NotificationManager.IMPORTANCE_LOW));
        }
        Intent menu = new Intent(Constants.ACTION_PREVIEW_MENU);
        menu.setPackage(context.getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for the menu broadcast
        // on every call.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, menu, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle("应用预览")
                .setContentText(text)
                .setContentIntent(pendingIntent);
        manager.notify(NOTIFY_ID, builder.build());
    }
}
