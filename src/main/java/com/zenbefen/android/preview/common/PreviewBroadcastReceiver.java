/*
 * Routes three preview broadcast actions: a push message, the start of a preview and the opening
 * of the preview menu. Any other action is ignored.
 */
package com.zenbefen.android.preview.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenbefen.android.main.util.Constants;
import com.zenbefen.android.preview.PreviewDialogActivity;
import com.zenbefen.android.preview.utils.PreviewGotoUtil;
import com.zenbefen.android.preview.utils.PreviewMsgUtil;

/**
 * 预览广播：推送消息、开始预览、打开预览菜单
 */
public class PreviewBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read for every action, though the menu action does not use it.
        String message = intent.getStringExtra(Constants.MSG_KEY_MESSAGE);
        if (Constants.ACTION_PREVIEW_PUSH.equals(intent.getAction())) {
            PreviewMsgUtil.dealPushMessage(message);
        } else if (Constants.ACTION_PREVIEW_START.equals(intent.getAction())) {
            PreviewGotoUtil.startPreview(new PreviewPushMessage(message));
        } else if (Constants.ACTION_PREVIEW_MENU.equals(intent.getAction())) {
            Intent menu = new Intent(context, PreviewDialogActivity.class);
            // Needed to start an activity from a context that is not an activity, such as the one
            // a receiver gets.
            menu.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(menu);
        }
    }
}
