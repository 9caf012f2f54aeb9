/*
 * Asks the server whether a newer app version exists. If one does, it shows a confirm dialog whose
 * OK button opens the version's URL in a viewer the system chooses. showTip only controls the
 * feedback for "already up to date" and for failure; an available update is always offered.
 */
package com.zenbefen.android.main.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dingdone.base.http.v2.res.NetCode;
import com.dingdone.base.http.v2.res.ObjectRCB;
import com.dingdone.baseui.dialog.DDAlert;
import com.dingdone.baseui.dialog.DDToast;
import com.zenbefen.android.main.bean.AppVersionInfo;

/**
 * 检查助手新版本：有更新弹框提示，确定后打开下载地址
 */
public class VersionUpdateUtil {

    /**
     * @param showTip 已是最新或检查失败时是否提示
     */
    public static void checkUpdate(final Activity activity, final boolean showTip) {
        DataPresenter.checkUpgrade(new ObjectRCB<String>() {
            @Override
            public void onSuccess(String data) {
                // The response can arrive after the activity has started finishing, and no dialog
                // is shown then.
                if (activity.isFinishing()) {
                    return;
                }
                final AppVersionInfo version = JSON.parseObject(data, AppVersionInfo.class);
                // A null parse result or an upgrade flag of false counts as already up to date.
                if (version != null && version.upgrade) {
                    DDAlert.showAlertDialog(activity, "版本更新", version.message, new DDAlert.OnAlertDialogCancelListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }, new DDAlert.OnAlertDialogOkListener() {
                        @Override
                        public void onOK(Dialog dialog) {
                            dialog.dismiss();
                            // If the URL is empty, OK only closes the dialog.
                            if (!TextUtils.isEmpty(version.url)) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.url)));
                            }
                        }
                    });
                } else if (showTip) {
                    DDToast.showToast(activity, "已是最新版本");
                }
            }

            @Override
            public void onError(NetCode code) {
                if (showTip && !activity.isFinishing()) {
                    // Shows the server's message when there is one, otherwise a generic failure
                    // text.
                    DDToast.showToast(activity, TextUtils.isEmpty(code.msg) ? "检查更新失败" : code.msg);
                }
            }
        });
    }
}
