/*
 * Splits a view-change push payload into a root view id, a sub view id and three maps for
 * attributes, related views and resources. The constructor parses these right after the base class
 * stores the raw data. Every field is read whatever the message's operation is. All three maps are
 * built by toMap, which getViewAttrs also exposes statically so other code can turn any JSON
 * object string into the same map form.
 */
package com.zenbefen.android.preview.common;

import android.text.TextUtils;

import com.dingdone.base.utils.DDJsonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push message describing a view change: root view, sub view, attributes, related views and resources.
 */
public class PreviewPushMsgV2 extends PreviewPushMessage {

    private String root_view_id; // 代表整个页面
    private String view_id;
    private Map<String, Object> attrs; // view属性
    private Map<String, Object> relate_views; // 修改style， 关联样式view
    private Map<String, Object> resource;

    public PreviewPushMsgV2(String data) {
        super(data);
        parsePushMsg();
    }

    @Override
    public void parsePushMsg() {
        root_view_id = DDJsonUtils.parseJsonBykey(data, "root_view_id");
        view_id = DDJsonUtils.parseJsonBykey(data, "view_id");

        // A key that is missing or empty leaves its map null, so these getters can return null
        // rather than an empty map.
        String viewStr = DDJsonUtils.parseJsonBykey(data, "attrs");
        if (!TextUtils.isEmpty(viewStr)) {
            attrs = toMap(viewStr);
        }

        viewStr = DDJsonUtils.parseJsonBykey(data, "relate_views");
        if (!TextUtils.isEmpty(viewStr)) {
            relate_views = toMap(viewStr);
        }

        viewStr = DDJsonUtils.parseJsonBykey(data, "resource");
        if (!TextUtils.isEmpty(viewStr)) {
            resource = toMap(viewStr);
        }

    }

    public String getRootViewId() {
        return root_view_id;
    }

    public String getSubViewId() {
        return view_id;
    }

    public Map<String, Object> getArrts() {
        return attrs;
    }

    public Map<String, Object> getRelateViews() {
        return relate_views;
    }

    public Map<String, Object> getResourceMap() {
        return resource;
    }

    public static Map<String, Object> getViewAttrs(String data) {
        return toMap(data);
    }

    /**
     * Copies each top-level key of a JSON object into a HashMap. Values keep their org.json types,
     * so nested objects stay JSONObject or JSONArray and JSON null is JSONObject.NULL. Empty input
     * gives null, while text that is not a JSON object is logged and yields an empty map.
     */
    private static Map<String, Object> toMap(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        try {
            JSONObject json = new JSONObject(data);
            Iterator<String> keyIter = json.keys();
            String key;
            Object value;
            while (keyIter.hasNext()) {
                key = keyIter.next();
                value = json.get(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

}
