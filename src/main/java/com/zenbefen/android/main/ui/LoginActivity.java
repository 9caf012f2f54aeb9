/*
 * Signs a user in. login checks the two fields, locks the form and shows progress, then runs
 * LoginAsyncTask, which POSTs the credentials as JSON and returns both the raw body and the
 * sessionid cookie. onPostExecute parses the body and posts a LOGIN_SUCC or LOGIN_FAIL message to
 * mHandler. On success the session is stored with the user id and login type and the app moves to
 * AppListActivity; on failure the error is shown and the form is unlocked. The login type from the
 * starting intent picks the button and back-icon styling and is passed to InitUtil.initHost.
 */
package com.zenbefen.android.main.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dingdone.app.R;
import com.dingdone.base.http.v2.res.Response;
import com.dingdone.base.http.v2.volley.DDParamter;
import com.dingdone.baseui.dialog.DDAlert;
import com.dingdone.baseui.dialog.DDToast;
import com.zenbefen.android.main.BaseActionBarActivity;
import com.zenbefen.android.main.UserSharedPreference;
import com.zenbefen.android.main.util.Constants;
import com.zenbefen.android.main.util.InitUtil;
import com.zenbefen.android.main.util.Presenter;
import com.zenbefen.android.main.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActionBarActivity {

    @BindView(R.id.et_user_id)
    EditText etUserId;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;

    /**
     * Taken from the launching intent; used for styling and host setup, and stored alongside the
     * session on success.
     */
    private String loginType;
    /**
     * Shown when a login starts and dismissed by either handler branch.
     */
    private Dialog loginDialog;
    /**
     * Message codes for mHandler; each of its two branches handles one of them.
     */
    private static final int LOGIN_SUCC = 1000;
    private static final int LOGIN_FAIL = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        ButterKnife.bind(this);

        // The intent must carry this extra, since equals is called on it right away; any value
        // other than the media and business types gets the normal styling.
        loginType = getIntent().getStringExtra(Constants.INTENT_KEY_LOGINTYPE);
        int drawable = -1;
        if (loginType.equals(Constants.PLAT_MEDIA)) {
            drawable = R.drawable.login_switch_back_media;
            btnLogin.setBackgroundResource(R.drawable.btn_login_media_selector);
        } else if (loginType.equals(Constants.PLAT_BUSINESS)) {
            drawable = R.drawable.login_switch_back_business;
            btnLogin.setBackgroundResource(R.drawable.btn_login_business_selector);
        } else {
            drawable = R.drawable.login_switch_back_normal;
            btnLogin.setBackgroundResource(R.drawable.btn_login_normal_selector);
        }
        actionBar.setActionView(getActionView(drawable));
        InitUtil.initHost(loginType);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("登录");
    }

    private void editAble(boolean enable) {
        etUserId.setEnabled(enable);
        etPassword.setEnabled(enable);
        btnLogin.setEnabled(enable);
    }

    @OnClick(R.id.btn_login)
    void login(View v) {
        // The user id is trimmed but the password is sent as typed, so surrounding spaces count as
        // part of it.
        String userId = etUserId.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(userId)) {
            DDToast.showToast(mContext, "请输入帐号");
        } else if (TextUtils.isEmpty(password)) {
            DDToast.showToast(mContext, "请输入密码");
        } else {
            String loginUrl = Presenter.ADMIN_HOST + "user/login/";
            // Inputs stay disabled while the request runs, so a second tap cannot start another
            // task; only the failure branch re-enables them.
            editAble(false);
            actionBar.showLoading();
            loginDialog = DDAlert.showAlertProgress(mContext, getResources().getString(R.string.toast_login_ing), false);
            // Argument order matters: doInBackground reads the URL, user name and password as
            // params 0, 1 and 2.
            new LoginAsyncTask().execute(loginUrl, userId, password);
        }
    }

    class LoginAsyncTask extends AsyncTask<String, Integer, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            // Both keys are always put, so after any exception the map holds null for body and
            // cookie, which onPostExecute reports as a generic failure.
            Map<String, Object> result = new HashMap<>();
            HttpURLConnection conn = null;
            String responseCookie = null;
            byte[] responseBody = null;
            try {
                String urlStr = params[0];
                DDParamter paraMap = new DDParamter();
                paraMap.add("username", params[1]);
                paraMap.add("password", params[2]);
                URL url = new URL(urlStr);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                OutputStream os = conn.getOutputStream();
                // getBytes() with no argument encodes with the platform default charset, which is
                // UTF-8 on Android.
                byte[] requestBody = paraMap.toJSONObject().toString().getBytes();
                os.write(requestBody);
                os.flush();
                os.close();
                // HttpURLConnection throws an IOException from getInputStream for error statuses
                // such as 404 or 500, so those also end in the catch with a null body.
                InputStream is = conn.getInputStream();
                responseBody = Utils.getBytesByInputStream(is);

                // Headers are read here, before the finally block disconnects the connection.
                responseCookie = getResponseCookie(conn);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            result.put("responseCookie", responseCookie);
            result.put("responseBody", responseBody);
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            // The sessionid value from getResponseCookie.
            String responseCookie = (String) result.get("responseCookie");
            byte[] responseBody = (byte[]) result.get("responseBody");
            // A body with a non-zero error_code fails with the server's message; error_code 0
            // passes the cookie on even when it is null, e.g. when no Set-Cookie line mentioned
            // sessionid.
            if (responseBody != null) {
                Response response = new Response(getStringByBytes(responseBody));
                if (response.error_code == 0) {//请求成功
                    sendSucc(responseCookie);
                } else {
                    sendFail(response.error_message);
                }
            } else {
                sendFail("请求失败");
            }
        }

        /**
         * Both send helpers wrap one string under the "data" key, so mHandler reads either result
         * the same way.
         */
        private void sendSucc(String res) {
            Message msg = new Message();
            msg.what = LOGIN_SUCC;
            Bundle data = new Bundle();
            data.putString("data", res);
            msg.setData(data);
            mHandler.sendMessage(msg);
        }

        private void sendFail(String error) {
            Message msg = new Message();
            msg.what = LOGIN_FAIL;
            Bundle data = new Bundle();
            data.putString("data", error);
            msg.setData(data);
            mHandler.sendMessage(msg);
        }

        private String getResponseCookie(HttpURLConnection conn) {
            Map<String, List<String>> responseHeaderMap = conn.getHeaderFields();
            // one index per header line: a repeated header (several Set-Cookie) has several
            int size = 0;
            for (List<String> values : responseHeaderMap.values()) {
                size += values.size();
            }
            // Stays null when no Set-Cookie line mentions sessionid.
            String session = null;
            for (int i = 0; i < size; i++) {
                // the status line has no header key
                if ("Set-Cookie".equals(conn.getHeaderFieldKey(i))) {
                    String headerValue = conn.getHeaderField(i);
                    // Example: "sessionid=abc123; Path=/; HttpOnly" splits on ';' into three
                    // parts; the first contains sessionid, and the text after its first '=' gives
                    // "abc123". When several lines or parts match, the last one found wins.
                    if (headerValue.contains("sessionid")) {
                        String[] values = headerValue.split(";");
                        for (int index = 0; index < values.length; index++) {
                            String indexStr = values[index];
                            if (indexStr.contains("sessionid")) {
                                session = values[index].substring(indexStr.indexOf("=") + 1);
                            }
                        }
                    }
                }
            }
            return session;
        }

        /**
         * Builds one "key:value" line per index, from 0 up to the number of distinct header names;
         * a null key, as for the status line, is appended as the text "null".
         */
        private String getResponseHeader(HttpURLConnection conn) {
            Map<String, List<String>> responseHeaderMap = conn.getHeaderFields();
            int size = responseHeaderMap.size();
            StringBuilder sbResponseHeader = new StringBuilder();
            for (int i = 0; i < size; i++) {
                String responseHeaderKey = conn.getHeaderFieldKey(i);
                String responseHeaderValue = conn.getHeaderField(i);
                sbResponseHeader.append(responseHeaderKey);
                sbResponseHeader.append(":");
                sbResponseHeader.append(responseHeaderValue);
                sbResponseHeader.append("\n");
            }
            return sbResponseHeader.toString();
        }

        /**
         * 把网络请求获得的字节数组转换成字符串
         */
        private String getStringByBytes(byte[] bytes) {
            // Starts empty, so an unsupported charset yields "" rather than null, and the Response
            // is then built from the empty string.
            String text = "";
            try {
                text = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return text;
        }
    }

    /**
     * Created on the main thread with a callback, so each message is handled on the main looper
     * after onPostExecute has returned.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle data = msg.getData();
            if (msg.what == LOGIN_SUCC) {
                if (null != data) {
                    String session = data.getString("data");
                    // The user id is read again from the field, which cannot have changed because
                    // editAble(false) locked it during the request.
                    String userId = etUserId.getText().toString().trim();
                    UserSharedPreference.getSp().saveSession(userId, session, loginType);
                    if (loginDialog != null && loginDialog.isShowing()) {
                        loginDialog.dismiss();
                    }
                    // On success the form is not re-enabled and the loading indicator is not
                    // hidden, since this activity finishes and AppListActivity takes over.
                    startActivity(new Intent(mActivity, AppListActivity.class));
                    finish();
                }

            } else if (msg.what == LOGIN_FAIL) {
                if (loginDialog != null && loginDialog.isShowing()) {
                    loginDialog.dismiss();
                }
                if (null != data) {
                    String error = data.getString("data");
                    DDToast.showToast(mContext, error);
                }
                // Failure undoes everything login set up: the dialog, the disabled inputs and the
                // action-bar loading indicator.
                editAble(true);
                actionBar.hideLoading();
            }

            // Returning true marks the message as handled.
            return true;
        }
    });
}
