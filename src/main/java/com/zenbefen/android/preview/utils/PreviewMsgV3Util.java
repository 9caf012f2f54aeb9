/*
 * Handles a version-three merge push by asking PreviewConfigUtil.loadViewConfig to load the root
 * view's page style for the push target, passing loadFinish along.
 */
package com.zenbefen.android.preview.utils;

import com.zenbefen.android.preview.common.ILoadFinish;
import com.zenbefen.android.preview.common.PreviewPushMsgV2;

/**
 * 合并版本三处理类：重新获取整个页面（root_view_id）的样式
 */
public class PreviewMsgV3Util {

    public static void dealMessage(String message, ILoadFinish loadFinish) {
        PreviewPushMsgV2 push = new PreviewPushMsgV2(message);
        PreviewConfigUtil.loadViewConfig(push.getTarget(), push.getRootViewId(), loadFinish);
    }
}
