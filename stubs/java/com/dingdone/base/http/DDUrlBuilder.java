// Stand-in for the maker's SDK: url builder (com.dingdone.base.http).
package com.dingdone.base.http;

/**
 * 依次拼接 url 片段
 */
public class DDUrlBuilder {

    private final StringBuilder url;

    public DDUrlBuilder(String baseUrl) {
        url = new StringBuilder(baseUrl);
    }

    public void add(String part) {
        url.append(part);
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
