/*
 * Confirms logging a web session in or out. The target URL arrives as the "url" extra, and both
 * the login and logoff buttons call requestUrl, which sends a GET with the stored token as
 * sessionid, plus logout=1 for logoff. Success shows the given tip and closes the screen; failure
 * re-enables the buttons, hides loading and shows the server's message. Cancel just closes the
 * screen.
 */
package com.zenbefen.android.main.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dingdone.app.R;
import com.dingdone.base.http.v2.res.NetCode;
import com.dingdone.base.http.v2.res.ObjectRCB;
import com.dingdone.base.http.v2.volley.DDParamter;
import com.dingdone.base.log.MLog;
import com.dingdone.baseui.dialog.DDToast;
import com.zenbefen.android.main.BaseActionBarActivity;
import com.zenbefen.android.main.UserSharedPreference;
import com.zenbefen.android.main.util.Presenter;

public class WeloginActivity extends BaseActionBarActivity {
    //无用-占位
    static int i = 0;
    /**
     * Read from the "url" extra in onCreate and used unchanged by every request.
     */
    private String url;

    @BindView(R.id.btn_login) Button btnLogin;
    @BindView(R.id.btn_cancel) Button btnCancel;
    @BindView(R.id.btn_logoff) Button btnLogoff;
    @BindView(R.id.tv_msg) TextView tvMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_weblogin);
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("url");
        MLog.log("loginUrl:%0", url);
        tvMsg.setText("您即将在浏览器上登录网页版");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("登录网页版");
        actionBar.setActionView(getActionView(R.drawable.navbar_icon_back_selector));
    }

    private void initMessage() {
    }

    private void loginClick() {
        requestUrl(false, "登录成功");
    }

    private void logoffClick() {
        requestUrl(true, "已退出网页版");
    }

    /** 带着 session 请求扫描到的地址，成功后关闭 */
    private void requestUrl(boolean isLogoff, final String succTip) {
        // Disables login and cancel and shows loading until the server answers; a failure enables
        // them again, and the logoff button stays enabled.
        enableScreen(false);
        actionBar.showLoading();
        DDParamter params = new DDParamter();
        // The token is read when the request is sent, so it reflects the login stored at that
        // moment.
        params.add("sessionid", UserSharedPreference.getSp().getToken());
        if (isLogoff) {
            // The presence of this parameter is what marks a logoff; login sends sessionid alone.
            params.add("logout", 1);
        }
        Presenter.GET(url, params, new ObjectRCB<String>() {
            @Override
            public void onSuccess(String object) {
                DDToast.showToast(mContext, succTip);
                // The screen closes on success, so the buttons are re-enabled only on the error
                // path.
                finish();
            }

            @Override
            public void onError(NetCode code) {
                enableScreen(true);
                actionBar.hideLoading();
                DDToast.showToast(mContext, code.msg);
            }
        });
    }

    private void cancelClick() {
        this.finish();
    }

    private void enableScreen(boolean isEnable) {
        btnLogin.setEnabled(isEnable);
        btnCancel.setEnabled(isEnable);
    }

    @OnClick({R.id.btn_login, R.id.btn_logoff, R.id.btn_cancel})
    public void onClick(View view) {
        // Each button maps to one action, and ids outside these three do nothing.
        switch (view.getId()) {
            case R.id.btn_login:
                loginClick();
                break;
            case R.id.btn_logoff:
                logoffClick();
                break;
            case R.id.btn_cancel:
                cancelClick();
                break;
        }
    }
}
