/*
 * Builds request URLs from host strings that are set elsewhere at startup, and passes GET and
 * multipart POST calls to DDHttp. The host fields must be assigned before any URL is built.
 */
package com.zenbefen.android.main.util;

import com.dingdone.base.http.DDHttp;
import com.dingdone.base.http.RequestParams;
import com.dingdone.base.http.v2.res.ObjectRCB;
import com.dingdone.base.http.v2.volley.DDParamter;
import com.zenbefen.android.main.UserSharedPreference;

/**
 * 接口地址与请求入口；各 host 由 InitUtil.initHost 按业态设置
 */
public class Presenter {

    public static String CLIENT_API;
    public static String ADMIN_HOST;
    public static String RAINBOW_HOST;
    /*使用手册*/
    public static String USAGE_BOOK_URL = "http://admin.platform.example/help/usage_book.html";

    public static String getRequestUrl(String path) {
        return CLIENT_API + path;
    }

    /**
     * @param withGuid 为 true 时在 path 前加上当前生效的 guid
     */
    public static String getRequestUrl(String path, boolean withGuid) {
        // Example: with guid "g1" and path "list", the result is CLIENT_API followed by "g1/list".
        // The guid is read from the user preferences on each call.
        if (withGuid) {
            return CLIENT_API + UserSharedPreference.getSp().getCurrentGuid() + "/" + path;
        }
        return getRequestUrl(path);
    }

    /**
     * The shorter forms default to no parameters and no cached response.
     */
    public static void GET(String url, ObjectRCB<?> callBack) {
        GET(url, null, false, callBack);
    }

    public static void GET(String url, DDParamter params, ObjectRCB<?> callBack) {
        GET(url, params, false, callBack);
    }

    /**
     * @param isCache 为 true 时保存应答，连不上服务器时用保存的应答
     */
    public static void GET(String url, DDParamter params, boolean isCache, ObjectRCB<?> callBack) {
        DDHttp.get(url, params, isCache, callBack);
    }

    /**
     * multipart 上传
     */
    public static void POST(String url, RequestParams params, ObjectRCB<?> callBack) {
        DDHttp.post(url, params, callBack);
    }
}
