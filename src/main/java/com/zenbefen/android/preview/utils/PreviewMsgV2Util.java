/*
 * Applies a version-two merge push by editing cached page styles in memory, optionally downloading
 * resources, and then saving and re-rendering the edited pages. dealMessage collects merged JSON
 * per page id in one map through mergeStyle and findView. Nothing is written until saveStyles
 * runs: at once when there are no resources, or after the download queue drains with no failures.
 * The result is reported through ILoadFinish.
 */
package com.zenbefen.android.preview.utils;

import android.text.TextUtils;

import com.dingdone.base.utils.DDFileUtils;
import com.dingdone.commons.v3.controller.DDComponentController;
import com.zenbefen.android.main.util.Task;
import com.zenbefen.android.main.util.TaskQueue;
import com.zenbefen.android.preview.common.ILoadFinish;
import com.zenbefen.android.preview.common.PreviewPushMsgV2;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合并版本二处理类：把 attrs 合并进页面样式中 view_id 对应的 view（relate_views 为
 * {关联页面id: 其中的view id}，同样合并），下载 resource（{url: 文件名}），保存并交给渲染
 */
public class PreviewMsgV2Util {

    public static void dealMessage(String message, final ILoadFinish loadFinish) {
        final PreviewPushMsgV2 push = new PreviewPushMsgV2(message);
        // 页面id -> 合并后的样式
        final Map<String, String> styles = new LinkedHashMap<String, String>();
        // The main view must merge or the whole message is rejected; related views below are
        // best-effort, and a missing one is skipped silently.
        if (!mergeStyle(push.getRootViewId(), push.getSubViewId(), push.getArrts(), styles)) {
            loadFinish.onLoadFinish(false, "未找到视图样式，请刷新配置后重试");
            return;
        }
        if (push.getRelateViews() != null) {
            for (Map.Entry<String, Object> relate : push.getRelateViews().entrySet()) {
                // Page ids already in styles reuse their merged text, so two edits to the same
                // page both survive.
                mergeStyle(relate.getKey(), String.valueOf(relate.getValue()), push.getArrts(), styles);
            }
        }

        Map<String, Object> resource = push.getResourceMap();
        // With nothing to download, the styles are saved and the callback runs synchronously on
        // the caller's thread.
        if (resource == null || resource.isEmpty()) {
            saveStyles(push.getTarget(), styles);
            loadFinish.onLoadFinish(true, null);
            return;
        }
        PreviewNotifyUtil.notifyConfigResLoading();
        final ConfigTaskQueue queue = new ConfigTaskQueue();
        // One-element array so the anonymous listener can set the flag; once any task fails it
        // stays true and the merged styles are discarded.
        final boolean[] isFailed = {false};
        queue.setListener(new TaskQueue.TaskQueueListener() {
            @Override
            public void taskComplete(Task task) {
                checkFinish();
            }

            @Override
            public void taskFailed(Task task, String cause) {
                isFailed[0] = true;
                checkFinish();
            }

            // Acts only when isQueueEmpty reports true, then chooses failure or save by the flag.
            private void checkFinish() {
                if (!queue.isQueueEmpty()) {
                    return;
                }
                if (isFailed[0]) {
                    loadFinish.onLoadFinish(false, "资源获取失败，请重试");
                } else {
                    saveStyles(push.getTarget(), styles);
                    loadFinish.onLoadFinish(true, null);
                }
            }
        });
        for (Map.Entry<String, Object> res : resource.entrySet()) {
            queue.addTask(new ResourseTask(res.getKey(), String.valueOf(res.getValue())));
        }
    }

    /**
     * 把 attrs 合并进页面 rootViewId 的样式（已合并过的取 styles 中的）中 id 为 viewId 的 view
     *
     * @return 找到该 view 并合并时为 true
     */
    private static boolean mergeStyle(String rootViewId, String viewId, Map<String, Object> attrs, Map<String, String> styles) {
        if (TextUtils.isEmpty(rootViewId) || TextUtils.isEmpty(viewId)) {
            return false;
        }
        // A page's stored file is read only the first time its id is seen; a missing file,
        // unreadable text or invalid JSON all yield false.
        String style = styles.get(rootViewId);
        if (style == null) {
            File file = PreviewConfigUtil.getPreviewConfigFile(false, rootViewId);
            if (file == null || !file.exists()) {
                return false;
            }
            StringBuilder text = DDFileUtils.readFile(file.getAbsolutePath());
            if (text == null) {
                return false;
            }
            style = text.toString();
        }
        try {
            JSONObject root = new JSONObject(style);
            JSONObject view = findView(root, viewId);
            if (view == null) {
                return false;
            }
            PreviewMsgUtil.mergeViewAttrs(view, attrs);
            // The serialized root is stored, not the view, because view is a node inside root and
            // was edited in place.
            styles.put(rootViewId, root.toString());
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 在 view 及其 subviews 中按 id 查找
     */
    private static JSONObject findView(JSONObject view, String viewId) {
        // Depth-first, parent before children; the first matching id wins, and non-object entries
        // in subviews are skipped.
        if (viewId.equals(view.optString("id"))) {
            return view;
        }
        JSONArray subviews = view.optJSONArray("subviews");
        for (int i = 0; subviews != null && i < subviews.length(); i++) {
            JSONObject subview = subviews.optJSONObject(i);
            JSONObject found = subview == null ? null : findView(subview, viewId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void saveStyles(String target, Map<String, String> styles) {
        for (Map.Entry<String, String> style : styles.entrySet()) {
            // Each page is written to its config and then handed to the renderer under the push's
            // target, in the order the pages were merged.
            PreviewConfigUtil.saveListCfg(style.getValue(), style.getKey());
            DDComponentController.updateViewStyle(target, style.getKey(), style.getValue());
        }
    }
}
