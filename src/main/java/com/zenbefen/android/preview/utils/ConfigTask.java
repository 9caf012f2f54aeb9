/*
 * Fetches a configuration document over HTTP on the shared client and stores the response's data
 * field as the task result. Every failure is thrown as an exception: a URL OkHttp can't parse, a
 * non-2xx status, or a non-zero error_code in the JSON envelope.
 */
package com.zenbefen.android.preview.utils;

import com.dingdone.base.http.v2.res.Response;
import com.zenbefen.android.main.util.Task;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * 获取配置：请求成功后任务数据为返回的 data（json 原文）
 */
public class ConfigTask extends Task {
    private String url;

    /** params：调用方都不带参数（null），地址里已含查询串 */
    public ConfigTask(String url, Map<String, String> params) {
        this.url = url;
    }

    @Override
    public void run() throws Exception {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IOException("无效的地址：" + url);
        }
        // execute() blocks the calling thread; the body is read inside try so the response is
        // closed even when the status check throws.
        okhttp3.Response httpResponse = ConfigTaskQueue.CLIENT.newCall(new Request.Builder().url(httpUrl).build()).execute();
        String body;
        try {
            if (!httpResponse.isSuccessful()) {
                throw new IOException("HTTP " + httpResponse.code());
            }
            body = httpResponse.body().string();
        } finally {
            httpResponse.close();
        }
        Response response = new Response(body);
        // error_message becomes the exception text, so setData is reached only when error_code is
        // 0.
        if (response.error_code != 0) {
            throw new IOException(response.error_message);
        }
        setData(response.data);
    }
}
