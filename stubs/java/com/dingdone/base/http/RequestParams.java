// Stand-in for the maker's SDK: multipart form parameters (com.dingdone.base.http).
package com.dingdone.base.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * multipart 表单参数：文本字段与文件字段
 */
public class RequestParams {

    final Map<String, String> strings = new LinkedHashMap<String, String>();
    final Map<String, File> files = new LinkedHashMap<String, File>();

    public void put(String key, String value) {
        strings.put(key, value);
    }

    public void put(String key, File file) throws FileNotFoundException {
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        files.put(key, file);
    }
}
