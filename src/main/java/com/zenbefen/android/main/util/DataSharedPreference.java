/*
 * Keeps a search history in the "data" preferences file as one joined string. getSearchKeys splits
 * it back into a list, and saveSearchKey reuses that list before writing it again. getSp creates
 * one instance on its first call and returns it after that.
 */
package com.zenbefen.android.main.util;

import android.text.TextUtils;

import com.dingdone.base.context.DDSharePreference;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：保存数据相关的记录（文件 "data"）
 *            搜索历史：最新的在前，不重复，以 Constants.DATA_SEPARATOR 连接
 */
public class DataSharedPreference extends DDSharePreference {

    /*搜索历史*/
    private static final String TAG_SEARCH_KEYS = "search_keys";
    private static DataSharedPreference sp;

    public DataSharedPreference() {
        NAME = "data";
    }

    public static DataSharedPreference getSp() {
        if (sp == null) {
            sp = new DataSharedPreference();
        }
        return sp;
    }

    /**
     * 保存搜索关键字，放到最前面，去掉旧的重复项
     */
    public void saveSearchKey(String keyWord) {
        // With history [a, b, c], saving "b" removes it and puts it back at the front, giving [b,
        // a, c]. Saving "d" gives [d, a, b, c].
        List<String> keys = getSearchKeys();
        keys.remove(keyWord);
        keys.add(0, keyWord);
        save(TAG_SEARCH_KEYS, TextUtils.join(Constants.DATA_SEPARATOR, keys));
    }

    public List<String> getSearchKeys() {
        List<String> keys = new ArrayList<String>();
        String data = getString(TAG_SEARCH_KEYS);
        // An absent or empty value gives an empty list, and empty pieces between separators are
        // dropped.
        if (!TextUtils.isEmpty(data)) {
            for (String key : data.split(Constants.DATA_SEPARATOR)) {
                if (!TextUtils.isEmpty(key)) {
                    keys.add(key);
                }
            }
        }
        return keys;
    }

    public void clearSearchHistory() {
        remove(TAG_SEARCH_KEYS);
    }
}
