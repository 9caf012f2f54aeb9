/*
 * Keeps at most one WebSocket push channel open and turns its JSON frames into app behaviour. A
 * registration ack goes to the init listener, a pushed message becomes an in-package broadcast,
 * and a status check is answered on the socket. initPush and stopPushService share the static
 * webSocket under the class lock, and each new initPush closes the previous socket first.
 * isCurrent lets callbacks from a replaced socket drop out. Listener calls and broadcasts are
 * posted to the main thread because OkHttp delivers WebSocket callbacks on its own thread.
 */
package com.zenbefen.android.preview.utils;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.dingdone.base.context.DDApplication;
import com.zenbefen.android.main.ManagerApplication;
import com.zenbefen.android.main.UserSharedPreference;
import com.zenbefen.android.main.bean.AppinfoBean;
import com.zenbefen.android.main.util.Constants;
import com.zenbefen.android.main.util.Presenter;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预览推送通道：websocket 连接 RAINBOW_HOST + guid + "/" + 设备id，
 * 收到的预览消息以 preview_push 广播发出；回调在主线程
 */
public class PreviewInitUtil {

    public interface OnInitListener {
        void onInit(boolean isSucc, String message);
    }

    /**
     * Built from the shared client so it reuses that client's connection pool; a read timeout of 0
     * turns the timeout off, so an idle push socket isn't dropped while it waits for frames.
     */
    private static final OkHttpClient client = ConfigTaskQueue.CLIENT.newBuilder()
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .build();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The socket in use, or null when none is open or the last one failed; read and written under
     * the class lock.
     */
    private static WebSocket webSocket;

    /**
     * 建立新连接（先关闭旧连接），注册成功或连接失败时回调 listener
     */
    public static synchronized void initPush(final OnInitListener listener) {
        // Once the field is cleared here, callbacks from the old socket fail isCurrent and are
        // ignored.
        stopPushService();
        AppinfoBean app = UserSharedPreference.getSp().getAppInfo();
        if (app == null || TextUtils.isEmpty(app.guid)) {
            postInit(listener, false, "未找到应用信息");
            return;
        }
        // Example: guid abc and device id 123 give RAINBOW_HOST + "abc/123".
        String url = Presenter.RAINBOW_HOST + app.guid + "/" + getDeviceId();
        webSocket = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket ws, String text) {
                if (!isCurrent(ws)) {
                    return;
                }
                try {
                    JSONObject frame = new JSONObject(text);
                    final String message = frame.optString(Constants.MSG_KEY_MESSAGE);
                    // A frame without a type gets -1 and matches no case, so it is ignored, like
                    // any unknown type.
                    switch (frame.optInt(Constants.MSG_KEY_TYPE, -1)) {
                        case Constants.MSG_PUSH_REG_SUCC:
                            postInit(listener, true, message);
                            break;
                        case Constants.MSG_PUSH_RECV_MSG:
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(Constants.ACTION_PREVIEW_PUSH);
                                    intent.setPackage(DDApplication.getApp().getPackageName());
                                    intent.putExtra(Constants.MSG_KEY_MESSAGE, message);
                                    DDApplication.getApp().sendBroadcast(intent);
                                }
                            });
                            break;
                        // The reply echoes the check type with message "ok" and is sent straight
                        // from the callback thread, since send only queues the frame.
                        case Constants.MSG_PUSH_CHECK_STATUS:
                            JSONObject status = new JSONObject();
                            status.put(Constants.MSG_KEY_TYPE, Constants.MSG_PUSH_CHECK_STATUS);
                            status.put(Constants.MSG_KEY_MESSAGE, "ok");
                            ws.send(status.toString());
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                if (!isCurrent(ws)) {
                    return;
                }
                // Clearing the field under the class lock means a later stopPushService won't try
                // to close the failed socket.
                synchronized (PreviewInitUtil.class) {
                    webSocket = null;
                }
                // Falls back to a fixed text when the throwable has no message, so the listener
                // never gets a null message from this path.
                postInit(listener, false, t.getMessage() != null ? t.getMessage() : "连接失败");
            }
        });
    }

    public static synchronized void stopPushService() {
        if (webSocket != null) {
            // 1000 is the WebSocket normal-closure code.
            webSocket.close(1000, null);
            webSocket = null;
        }
    }

    private static synchronized boolean isCurrent(WebSocket ws) {
        return ws == webSocket;
    }

    /**
     * A null listener just discards the result; otherwise the call is posted to the main looper,
     * so onInit runs on the UI thread even when initPush was called from another thread.
     */
    private static void postInit(final OnInitListener listener, final boolean isSucc, final String message) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInit(isSucc, message);
            }
        });
    }

    /**
     * 设备id；系统不给（无权限或新系统）时用 ANDROID_ID
     */
    private static String getDeviceId() {
        String deviceId = null;
        try {
            deviceId = ManagerApplication.getInstance().getDeiceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(DDApplication.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }
}
