// Stand-in for the maker's SDK: HTTP client on HttpURLConnection (com.dingdone.base.http).
package com.dingdone.base.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dingdone.base.android.volley.DownloadCallBack;
import com.dingdone.base.context.DDApplication;
import com.dingdone.base.db.DDSqlite;
import com.dingdone.base.http.v2.res.ObjectRCB;
import com.dingdone.base.http.v2.res.Response;
import com.dingdone.base.http.v2.volley.DDParamter;
import com.dingdone.base.image.DDImageLoader;
import com.dingdone.base.utils.DDStorageUtils;
import com.dingdone.base.utils.DDUtil;
import com.dingdone.commons.dbbean.DDCacheBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 请求在后台线程执行，回调经主线程 Handler 交回。
 * 带缓存的 GET 把成功的应答存为 DDCacheBean，连不上服务器时用它应答。
 */
public class DDHttp {

    /** 连不上服务器 */
    private static final int CODE_NET_ERROR = -1;
    private static final String MSG_NET_ERROR = "网络连接失败，请检查网络";
    private static final int TIMEOUT = 15000;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "DDHttp");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** GET，params 拼在 url 的查询串后 */
    public static void get(String url, DDParamter params, final boolean isCache, final ObjectRCB<?> callBack) {
        final String fullUrl = appendParams(url, params);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String body = readBody(open(fullUrl, "GET"));
                    Response response = new Response(body);
                    // 只缓存成功（error_code 为 0）的应答
                    if (isCache && response.error_code == 0) {
                        saveCache(fullUrl, body);
                    }
                    deliver(callBack, response);
                } catch (StatusException e) {
                    deliverError(callBack, e.status, "请求失败(" + e.status + ")");
                } catch (IOException e) {
                    String cache = isCache ? readCache(fullUrl) : null;
                    if (cache != null) {
                        deliver(callBack, new Response(cache));
                    } else {
                        deliverError(callBack, CODE_NET_ERROR, MSG_NET_ERROR);
                    }
                }
            }
        });
    }

    /** multipart/form-data 的 POST */
    public static void post(final String url, final RequestParams params, final ObjectRCB<?> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open(url, "POST");
                    writeMultipart(conn, params);
                    deliver(callBack, new Response(readBody(conn)));
                } catch (StatusException e) {
                    deliverError(callBack, e.status, "请求失败(" + e.status + ")");
                } catch (IOException e) {
                    deliverError(callBack, CODE_NET_ERROR, MSG_NET_ERROR);
                }
            }
        });
    }

    /**
     * 下载到 file（先写临时文件，成功后替换，失败时原文件不变）；tag 为请求的标记
     */
    public static void download(final String url, Object tag, final File file, final DownloadCallBack<File> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File temp = new File(file.getPath() + ".tmp");
                InputStream is = null;
                OutputStream os = null;
                try {
                    HttpURLConnection conn = open(url, "GET");
                    checkStatus(conn);
                    file.getParentFile().mkdirs();
                    is = conn.getInputStream();
                    os = new FileOutputStream(temp);
                    copy(is, os);
                    os.close();
                    if (!temp.renameTo(file)) {
                        throw new IOException("rename failed: " + file);
                    }
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callBack.getData(file);
                        }
                    });
                } catch (IOException e) {
                    DDUtil.closeStream(os);
                    temp.delete();
                    final NetCode code = e instanceof StatusException
                            ? new NetCode(((StatusException) e).status, "下载失败")
                            : new NetCode(CODE_NET_ERROR, MSG_NET_ERROR);
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onError(code);
                        }
                    });
                } finally {
                    DDUtil.closeStream(is);
                }
            }
        });
    }

    /** 清空缓存目录（含图片磁盘缓存），需在后台线程调用 */
    public static void clearCache() {
        Context context = DDApplication.getApp();
        DDImageLoader.clearDiskCache(context);
        File[] files = DDStorageUtils.getCacheDirectory(context).listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static String appendParams(String url, DDParamter params) {
        if (params == null) {
            return url;
        }
        return url + (url.endsWith("?") ? "" : url.contains("?") ? "&" : "?") + params.toQueryString();
    }

    private static HttpURLConnection open(String url, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    /** 读出 2xx 应答的正文，其余状态抛 StatusException */
    private static String readBody(HttpURLConnection conn) throws IOException {
        try {
            checkStatus(conn);
            InputStream is = conn.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                copy(is, out);
                return out.toString("UTF-8");
            } finally {
                DDUtil.closeStream(is);
            }
        } finally {
            conn.disconnect();
        }
    }

    /** 非 2xx 状态抛 StatusException */
    private static void checkStatus(HttpURLConnection conn) throws IOException {
        int status = conn.getResponseCode();
        if (status / 100 != 2) {
            throw new StatusException(status);
        }
    }

    private static void copy(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = is.read(buffer)) != -1) {
            os.write(buffer, 0, count);
        }
    }

    private static void writeMultipart(HttpURLConnection conn, RequestParams params) throws IOException {
        String boundary = "----DDHttpBoundary" + System.currentTimeMillis();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream os = conn.getOutputStream();
        try {
            for (Map.Entry<String, String> entry : params.strings.entrySet()) {
                String value = entry.getValue() == null ? "" : entry.getValue();
                os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n" + value + "\r\n").getBytes("UTF-8"));
            }
            for (Map.Entry<String, File> entry : params.files.entrySet()) {
                File file = entry.getValue();
                String type = URLConnection.guessContentTypeFromName(file.getName());
                os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                        + (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes("UTF-8"));
                InputStream is = new FileInputStream(file);
                try {
                    copy(is, os);
                } finally {
                    DDUtil.closeStream(is);
                }
                os.write("\r\n".getBytes("UTF-8"));
            }
            os.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } finally {
            DDUtil.closeStream(os);
        }
    }

    /** 每个地址留最新一条 */
    private static void saveCache(String url, String body) {
        DDSqlite db = DDSqlite.create(DDApplication.getApp());
        db.deleteByWhere(DDCacheBean.class, "url=?", url);
        DDCacheBean bean = new DDCacheBean();
        bean.url = url;
        bean.data = body;
        db.save(bean);
    }

    private static String readCache(String url) {
        List<DDCacheBean> list = DDSqlite.create(DDApplication.getApp()).findAllByWhere(DDCacheBean.class, "url=?", url);
        return list.isEmpty() ? null : list.get(0).data;
    }

    private static void deliver(final ObjectRCB<?> callBack, final Response response) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callBack.onResponse(response);
            }
        });
    }

    private static void deliverError(final ObjectRCB<?> callBack, int code, String msg) {
        final com.dingdone.base.http.v2.res.NetCode netCode = new com.dingdone.base.http.v2.res.NetCode(code, msg);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callBack.onError(netCode);
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** 服务器应答了非 2xx 状态 */
    private static class StatusException extends IOException {
        final int status;

        StatusException(int status) {
            super("HTTP " + status);
            this.status = status;
        }
    }
}
