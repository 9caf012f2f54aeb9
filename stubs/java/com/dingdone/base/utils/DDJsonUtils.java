// Stand-in for the maker's SDK: JSON helpers on fastjson (com.dingdone.base.utils).
package com.dingdone.base.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import java.util.List;

/**
 * JSON 解析与生成；解析失败时返回 null
 */
public class DDJsonUtils {

    public static <T> T parseBean(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 取 JSON 对象中 key 的值：字符串原样，对象和数组为其 JSON 文本；没有时为 null */
    public static String parseJsonBykey(String json, String key) {
        try {
            return JSON.parseObject(json, Feature.OrderedField).getString(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static String parseJsonBykey(org.json.JSONObject json, String key) {
        Object value = json == null ? null : json.opt(key);
        if (value == null || value == org.json.JSONObject.NULL) {
            return null;
        }
        return value.toString();
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
