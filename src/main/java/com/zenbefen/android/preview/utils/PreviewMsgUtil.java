/*
 * Entry point for a raw preview push string: it parses the message and, for a module target, makes
 * sure that module's list config has been downloaded. It then passes the text to the V1, V2 or V3
 * handler chosen by the action. Results are reported through PreviewNotifyUtil: a preview
 * broadcast on success, a resource failure notice otherwise. A helper also copies attribute maps
 * into a JSON view object.
 */
package com.zenbefen.android.preview.utils;

import com.dingdone.commons.config.DDConfig;
import com.dingdone.commons.config.DDModule;
import com.zenbefen.android.preview.common.ILoadFinish;
import com.zenbefen.android.preview.common.PreviewPushMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PreviewMsgUtil {

    /**
     * Refreshing is signalled before anything else. main_ui, welcome and guide pushes go straight
     * to the merge; module ids unknown to DDConfig stop here.
     */
    public static void dealPushMessage(final String message) {

        PreviewNotifyUtil.notifyConfigRefreshing();

        final PreviewPushMessage msg = new PreviewPushMessage(message);
        if (isListTarget(msg.getTarget())) {
            DDModule module = DDConfig.getModule(msg.getTarget());
            if (module != null) {
                // A module whose config is already loaded is merged at once; otherwise its config
                // is fetched first and the merge runs only if the fetch succeeds.
                if (PreviewConfigUtil.isModuleInit(msg.getTarget())) {
                    dealMsgToVersion(msg, message);
                } else {
                    List<String> moduleids = new ArrayList<String>();
                    moduleids.add(msg.getTarget());
                    PreviewConfigUtil.loadModuleConfig(moduleids, new ILoadFinish() {
                        @Override
                        public void onLoadFinish(boolean isSuccess, String failMsg) {
                            if (isSuccess) {
                                dealMsgToVersion(msg, message);
                            } else {
                                PreviewNotifyUtil.notifyConfigResFail();
                            }
                        }
                    });
                }
            }
        } else {
            dealMsgToVersion(msg, message);
        }
    }

    /**
     * The action picks the handler: "preview" goes to V1, "preview_v2" to V2 and "preview_v3" to
     * V3. Any other action does nothing and sends no notification. All three callbacks ignore
     * failMsg and broadcast the original parsed msg on success.
     */
    private static void dealMsgToVersion(final PreviewPushMessage msg, final String message) {
        if (msg.getAction().equals("preview")) {//合并版本1
            PreviewMsgV1Util.dealMessage(message, new ILoadFinish() {
                @Override
                public void onLoadFinish(boolean isSuccess, String failMsg) {
                    if (isSuccess) {
                        PreviewNotifyUtil.startPreviewBroadcast(msg);
                    } else {
                        PreviewNotifyUtil.notifyConfigResFail();
                    }
                }
            });
        } else if (msg.getAction().equals("preview_v2")) {//合并版本2
            PreviewMsgV2Util.dealMessage(message, new ILoadFinish() {
                @Override
                public void onLoadFinish(boolean isSuccess, String failMsg) {
                    if (isSuccess) {
                        PreviewNotifyUtil.startPreviewBroadcast(msg);
                    } else {
                        PreviewNotifyUtil.notifyConfigResFail();
                    }
                }
            });
        } else if (msg.getAction().equals("preview_v3")) {//合并版本3
            PreviewMsgV3Util.dealMessage(message, new ILoadFinish() {
                @Override
                public void onLoadFinish(boolean isSuccess, String failMsg) {
                    if (isSuccess) {
                        PreviewNotifyUtil.startPreviewBroadcast(msg);
                    } else {
                        PreviewNotifyUtil.notifyConfigResFail();
                    }
                }
            });
        }
    }


    /**
     * Each entry is written with put, so existing keys are overwritten; a null on either side
     * returns with nothing changed.
     */
    public static void mergeViewAttrs(JSONObject objSubView, Map<String, Object> attrs) {
        if (objSubView == null || attrs == null) {
            return;
        }

        try {
            Iterator<String> keys = attrs.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                objSubView.put(key, attrs.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //是否是列表界面
    private static boolean isListTarget(String target) {
        // Only these three exact, case-sensitive names are screen targets; every other string
        // counts as a module id.
        return (!target.equals("guide")
                && !target.equals("main_ui")
                && !target.equals("welcome"));
    }


}
