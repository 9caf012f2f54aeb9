// Stand-in for the maker's SDK: builds dingdone:// URIs with a query (com.dingdone.dduri.util).
package com.dingdone.dduri.util;

import com.dingdone.base.http.v2.volley.DDParamter;

import java.util.Map;

public class DDUriBuilder {

    /** base 后接编码后的查询参数，空值记为空串 */
    public static String builder(String base, Map<String, String> params) {
        if (params.isEmpty()) {
            return base;
        }
        DDParamter query = new DDParamter();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            query.add(entry.getKey(), entry.getValue());
        }
        return base + (base.indexOf('?') < 0 ? '?' : '&') + query.toQueryString();
    }
}
