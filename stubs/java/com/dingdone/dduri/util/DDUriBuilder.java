// Stand-in for the maker's SDK: builds dingdone:// URIs with a query (com.dingdone.dduri.util).
package com.dingdone.dduri.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class DDUriBuilder {

    /** base 后接编码后的查询参数，空值记为空串 */
    public static String builder(String base, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(base);
        char sep = base.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            try {
                sb.append(sep).append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
            sep = '&';
        }
        return sb.toString();
    }
}
