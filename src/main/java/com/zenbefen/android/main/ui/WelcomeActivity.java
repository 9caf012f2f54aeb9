/*
 * Launch and platform-choice screen. onCreate records the start time, reads the switch extra and
 * the stored platform, and requests permissions. Once a storage permission is granted, init runs a
 * single time: it sets a platform-specific back icon when switching, runs InitUtil, and, unless
 * switching, enters the main screen when a user id and token are stored. Tapping a platform button
 * stores that platform, sets its host, and goes to the main or login screen depending on
 * checkLogin. goToMain keeps this screen up until three seconds after onCreate before opening
 * AppListActivity.
 */
package com.zenbefen.android.main.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dingdone.app.R;
import com.dingdone.baseui.context.DDUIApplication;
import com.dingdone.baseui.dialog.DDAlert;
import com.dingdone.baseui.dialog.DDToast;
import com.zenbefen.android.main.BaseActionBarActivity;
import com.zenbefen.android.main.ManagerApplication;
import com.zenbefen.android.main.UserSharedPreference;
import com.zenbefen.android.main.util.Constants;
import com.zenbefen.android.main.util.InitUtil;
import com.zenbefen.android.main.util.PermissionUtil;
import com.zenbefen.android.permission.MultiplePermissionsReport;
import com.zenbefen.android.permission.PermissionRequest;
import com.zenbefen.android.permission.PermissionToken;
import com.zenbefen.android.permission.listener.MultiplePermissionsListener;
import com.zenbefen.android.permission.listener.PermissionDeniedResponse;
import com.zenbefen.android.permission.listener.PermissionGrantedResponse;

import java.util.List;

public class WelcomeActivity extends BaseActionBarActivity implements MultiplePermissionsListener {
    /**
     * Set in onCreate; goToMain measures the elapsed time from this value.
     */
    private long startTime;
    /**
     * Minimum time in milliseconds this screen stays up before the main screen opens.
     */
    private long MAX_WAIT_TIME = 3000;

    private Handler mHandler;
    private Dialog loginProDlg;
    private String loginPlat;
    /**
     * Set by UserCenterActivity's switch action; when non-empty, the user came here to change
     * platform.
     */
    private String loginSwitch;

    @BindView(R.id.btn_login_normal) LinearLayout btnLoginNormal;
    @BindView(R.id.btn_login_media) LinearLayout btnLoginMedia;
    @BindView(R.id.btn_login_business) LinearLayout btnLoginBusiness;

    /**
     * Guards init, because onPermissionsChecked may call it once for each granted storage
     * permission.
     */
    private boolean isInited = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and removed again in onDestroy.
        DDUIApplication.getUIApp().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_welcome);
        ButterKnife.bind(this);

        mHandler = new Handler();
        startTime = System.currentTimeMillis();

        loginSwitch = getIntent().getStringExtra(Constants.INTENT_KEY_LOGINTYPE);//切换平台登录
        loginPlat = UserSharedPreference.getSp().getLoginPlat();
        mActivity = this;

        // The answer arrives through onPermissionsChecked or onPermissionRationaleShouldBeShown,
        // and init waits for it.
        PermissionUtil.requestPermissions(mActivity, 3, this);
    }

    @Override
    protected void initActionBar() {
        actionBar.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, also asks the app to finish activities of the
        // BaseActionBarActivity class.
        DDUIApplication.getUIApp().finishActivity(BaseActionBarActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An exit during the wait drops the pending move to the main screen.
        mHandler.removeCallbacksAndMessages(null);
        DDUIApplication.getUIApp().removeActivity(this);
    }

    private void init(){
        if (!isInited) {
            isInited = true;
            //切换平台登录
            if(!TextUtils.isEmpty(loginSwitch) ){
                // The normal platform's icon is the default, and the media and business platforms
                // override it. loginPlat must be non-null here.
                int drawable = R.drawable.login_switch_back_normal;
                if(loginPlat.equals(Constants.PLAT_MEDIA)){
                    drawable = R.drawable.login_switch_back_media;
                }else if(loginPlat.equals(Constants.PLAT_BUSINESS)){
                    drawable = R.drawable.login_switch_back_business;
                }
                actionBar.setActionView(getActionView(drawable));
            }

            InitUtil.init(this);

            // Not switching platform and already logged in: go straight to the main screen
            if (!Constants.LOGIN_TYPE_SWITCH.equals(loginSwitch) && checkLogin()) {
                goToMain();
            }
        }
    }

    /**
     * Shows a non-cancellable progress dialog named after the platform. It returns true only when
     * both the user id and the token are non-empty, and in that case leaves the dialog open for
     * goToMain to dismiss. Otherwise it logs off, dismisses the dialog and returns false.
     */
    protected boolean checkLogin(){
        boolean result = true;

        String platName = getResources().getString(R.string.login_normal);
        if(loginPlat.equals(Constants.PLAT_MEDIA)){
            platName = getResources().getString(R.string.login_media);
        }else if(loginPlat.equals(Constants.PLAT_BUSINESS)){
            platName = getResources().getString(R.string.login_business);
        }
        String platTip = String.format(getResources().getString(R.string.toast_launching), platName);
        loginProDlg = DDAlert.showAlertProgress(mContext, platTip, false);
        //先判断session和userId
        String userId = UserSharedPreference.getSp().getCurrentUserId();
        String session = UserSharedPreference.getSp().getToken();
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(session)){
            UserSharedPreference.getSp().logoff();
            if (loginProDlg != null)
                loginProDlg.dismiss();
            result = false;
        }
        return result;
    }

    //直接进入主界面
    private void goToMain(){
        if (loginProDlg != null) {
            loginProDlg.dismiss();
        }
        // Example: if 1200 ms have passed since onCreate, the runnable waits 1800 ms. If more than
        // 3000 ms have passed, the delay is negative, which Handler treats as zero, so the
        // runnable runs at once.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                startActivity(new Intent(mActivity, AppListActivity.class));
                finish();
            }
        }, MAX_WAIT_TIME - (System.currentTimeMillis() - startTime));
    }

    //跳转至登录界面
    private void goToLogin(String plat){
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra(Constants.INTENT_KEY_LOGINTYPE, plat);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back-key press exits the whole app through exitApp and returns without calling the
        // superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            DDUIApplication.exitApp(mActivity);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.btn_login_normal, R.id.btn_login_media, R.id.btn_login_business})
    public void onClick(View view) {
        // An id outside these three leaves loginPlat unchanged.
        switch (view.getId()) {
            case R.id.btn_login_normal:
                loginPlat = Constants.PLAT_NORMAL;
                break;
            case R.id.btn_login_media:
                loginPlat = Constants.PLAT_MEDIA;
                break;
            case R.id.btn_login_business:
                loginPlat = Constants.PLAT_BUSINESS;
                break;
        }

        // The host and the stored platform are updated before checkLogin, so the check and the
        // next screen use the newly chosen platform.
        InitUtil.initHost(loginPlat);

        UserSharedPreference.getSp().changePlat(loginPlat);

        if(checkLogin()){
            goToMain();
        } else{
            goToLogin(loginPlat);
        }

        ManagerApplication.finishInvalidActivity(WelcomeActivity.class);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the raw result to PermissionUtil, which reports back through the listener
        // methods below.
        PermissionUtil.onPermissionsRequested(permissions, grantResults);
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // Either storage permission being granted triggers init, and isInited keeps it to a single
        // run.
        for(PermissionGrantedResponse response : report.getGrantedPermissionResponses()) {
            if (response.getPermissionName().equals(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                    response.getPermissionName().equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                init();
            }
        }
        // A denied storage permission only shows a toast; init does not run, so no automatic move
        // to the main screen happens.
        for (PermissionDeniedResponse response : report.getDeniedPermissionResponses()) {
            if (response.getPermissionName().equals(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                    response.getPermissionName().equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DDToast.showToast(mContext, "助手需要该权限，储存配置文件");
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, final PermissionToken token) {
        // Cancel abandons the permission request, while OK continues it so the system prompt is
        // shown.
        DDAlert.showAlertDialog(this, "权限申请", "助手需要该权限，储存配置文件", new DDAlert.OnAlertDialogCancelListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
                token.cancelPermissionRequest();
            }
        }, new DDAlert.OnAlertDialogOkListener() {
            @Override
            public void onOK(Dialog dialog) {
                dialog.dismiss();
                token.continuePermissionRequest();
            }
        });
    }
}
