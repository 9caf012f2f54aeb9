/*
 * Turns push broadcasts into system notifications, but only while notifications are enabled in the
 * settings preferences. onReceive checks the broadcast action, reads the data extra and parses it
 * into a DataPushMessage with DDJsonUtils, then passes it to sendNotification. sendNotification
 * shows the message's alert text, and for the open-URL operator it adds a tap action that opens
 * WebActivity on the pushed URL. onReceive stores the context in a field, so sendNotification only
 * works after onReceive has run.
 */
package com.zenbefen.android.main.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.dingdone.app.R;
import com.dingdone.base.log.MLog;
import com.dingdone.base.utils.DDJsonUtils;
import com.zenbefen.android.main.SettingSharedPreference;
import com.zenbefen.android.main.ui.WebActivity;

public class DataPushReceiver extends BroadcastReceiver {

    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the setting is off, the push is dropped here and nothing is kept for later.
        if (!SettingSharedPreference.getSp().getPushIsNotify()) {
            return;
        }

        mContext = context;
        MLog.log("receive avos ====================");
        // Any exception while reading or parsing, such as a null action or missing extras, is
        // caught and printed, so the receiver does not crash.
        try {
            if (intent.getAction().equals(
                    "com.dingdone.push.action")) {
                String msg = intent.getExtras().getString("com.avos.avoscloud.Data");
                MLog.log("msg:" + msg);
                DataPushMessage pushMsg = DDJsonUtils.parseBean(msg, DataPushMessage.class);
                // A null parse result produces no notification.
                if (pushMsg != null) {
                    sendNotification(pushMsg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendNotification(DataPushMessage msg) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                mContext).setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(mContext.getResources().getString(R.string.app_name))
                .setContentText(msg.alert);
        mBuilder.setDefaults(Notification.DEFAULT_SOUND
                | Notification.DEFAULT_VIBRATE);

        Intent intent = new Intent();
        if (TextUtils.equals(msg.data.operator, DataPushContent.OPERATOR.OPEN_URL.getValue())) {
            intent.setClass(mContext, WebActivity.class);
            intent.putExtra("url", msg.data.value);
            // The fixed request code 200 with FLAG_CANCEL_CURRENT cancels the earlier pending
            // intent, so only the newest URL's tap action stays valid.
            PendingIntent in = PendingIntent.getActivity(mContext, 200,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT);
            mBuilder.setContentIntent(in);
        } else if (TextUtils.equals(msg.data.operator, DataPushContent.OPERATOR.PACKAGE.getValue())) {

        }
        Notification notification = mBuilder.build();
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationMgr = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Every push uses the fixed id 100, so a new notification replaces the one still shown
        // instead of stacking.
        notificationMgr.notify(100, notification);
    }
}
