// Stand-in for the maker's SDK: cached response row (com.dingdone.commons.dbbean).
package com.dingdone.commons.dbbean;

/**
 * 接口应答缓存：一行一个请求地址
 */
public class DDCacheBean {

    /** 完整的请求地址（含参数） */
    public String url;
    /** 应答原文 */
    public String data;
}
