// Stand-in for the maker's SDK: request parameters (com.dingdone.base.http.v2.volley).
package com.dingdone.base.http.v2.volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：GET 时拼成查询串，POST JSON 时转为 JSONObject
 */
public class DDParamter {

    private final Map<String, Object> params = new LinkedHashMap<String, Object>();

    public void add(String key, Object value) {
        params.put(key, value);
    }

    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                object.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }

    /** 如 a=1&b=x%20y，值为 null 时按空串 */
    public String toQueryString() {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                Object value = entry.getValue();
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }
}
