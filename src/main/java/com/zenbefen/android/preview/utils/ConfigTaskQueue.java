package com.zenbefen.android.preview.utils;

import com.zenbefen.android.main.util.TaskQueue;

import okhttp3.OkHttpClient;

/**
 * 配置与资源下载任务队列
 */
public class ConfigTaskQueue extends TaskQueue {
    /** 配置、资源任务及预览推送共用的连接 */
    static final OkHttpClient CLIENT = new OkHttpClient();
}
