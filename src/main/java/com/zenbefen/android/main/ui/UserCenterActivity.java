/*
 * Shows the logged-in user's profile and settings screen: version labels, cache size, push switch
 * and avatar, plus actions for help, cache clearing, update checks, account switching and logout.
 * onCreate reads the stored user. If one exists, initData fills the screen; if none exists, the
 * session is logged off and the user goes back to WelcomeActivity. The cache-size text lives in a
 * static field: initData re-measures it one second after start through GetFileSize, and ClearTask
 * resets it to "0Byte" after clearing. onClick compares that field with the default to decide
 * whether there is anything to clear.
 */
package com.zenbefen.android.main.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.Transformation;
import com.dingdone.app.R;
import com.dingdone.base.http.DDHttp;
import com.dingdone.base.image.DDImageLoader;
import com.dingdone.base.utils.DDStorageUtils;
import com.dingdone.base.utils.DDUtil;
import com.dingdone.baseui.dialog.DDAlert;
import com.dingdone.baseui.dialog.DDToast;
import com.dingdone.commons.dbbean.DDCacheBean;
import com.zenbefen.android.main.BaseActionBarActivity;
import com.zenbefen.android.main.ManagerApplication;
import com.zenbefen.android.main.SettingSharedPreference;
import com.zenbefen.android.main.UserSharedPreference;
import com.zenbefen.android.main.bean.UserInfo;
import com.zenbefen.android.main.push.PushManager;
import com.zenbefen.android.main.util.Constants;
import com.zenbefen.android.main.util.Presenter;
import com.zenbefen.android.main.util.VersionUpdateUtil;
import com.zenbefen.android.preview.utils.PreviewConfigUtil;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

public class UserCenterActivity extends BaseActionBarActivity {
    @BindView(R.id.user_center_head_img) ImageView userHeadImg;
    @BindView(R.id.setting_notify) CheckBox pushNotify;
    @BindView(R.id.setting_cache_size) TextView tvCacheSize;
    @BindView(R.id.setting_app_version) TextView tvAppVersion;
    @BindView(R.id.app_version_code) TextView tvAppVersionCode;

    private UserInfo userInfo;

    /**
     * Created while the activity is constructed on the main thread, so the runnables posted to it
     * run there and may update views.
     */
    private Handler mHandler = new Handler();
    //清理应用缓存
    private static final String DEFAULT_FILE_CACHE_SIZE = "0Byte";
    /**
     * Static, so the last measured size outlives this activity and is shown at once the next time
     * the screen opens. "0Byte" is also what FormetFileSize returns for zero bytes, so an empty
     * cache and the default look the same.
     */
    private static String TEMP_FILE_CACHE_SIZE = DEFAULT_FILE_CACHE_SIZE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_usercenter);
        ButterKnife.bind(this);
        // A null user means no login is stored, and the else branch sends the user back to the
        // welcome screen instead of filling this one.
        userInfo = UserSharedPreference.getSp().getUserData();
        if (userInfo != null) {
            actionBar.setTitle(userInfo.user_name);
            initData();
        } else {
            DDToast.showToast(mContext, getString(R.string.token_invalid));
            UserSharedPreference.getSp().logoff();
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setActionView(getActionView(R.drawable.navbar_icon_back_selector));
        // The NAVBAR_MENU_EDIT id registered here is the one onMenuClick compares against to open
        // EditUserInfoActivity.
        actionBar.addMenu(Constants.NAVBAR_MENU_EDIT, getActionView(R.drawable.navbar_icon_edit_selector));
    }

    private void initData() {
        tvAppVersionCode.setText("V" + Constants.APP_VERSION_NAME);
        tvAppVersion.setText("V" + Constants.APP_VERSION_NAME);

        // Shows the remembered value first so the label is not blank during the one-second wait
        // before re-measuring.
        tvCacheSize.setText(TEMP_FILE_CACHE_SIZE);
        // The cache directory is measured on the main thread after one second. getSize returns
        // null if measuring throws, and that null is then stored in the static field and shown.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                File file = DDStorageUtils.getCacheDirectory(mContext);
                TEMP_FILE_CACHE_SIZE = getSize(file);
                tvCacheSize.setText(TEMP_FILE_CACHE_SIZE);
            }
        }, 1000);

        pushNotify.setChecked(SettingSharedPreference.getSp().getPushIsNotify());

        SettingSharedPreference.getSp().getIsHasNewMsg();

        Transformation<Bitmap> transform = DDImageLoader.getCircleTransform(mContext);
        // Appending "" turns a null avatar into the string "null" rather than passing null to the
        // loader.
        DDImageLoader.loadImage(mContext, userInfo.avatar + "", userHeadImg, transform);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        // The edit menu opens profile editing; every other id goes to the base class.
        if (Constants.NAVBAR_MENU_EDIT == mid) {
            startActivity(new Intent(this, EditUserInfoActivity.class));
        } else {
            super.onMenuClick(mid, v);
        }
    }

    @OnClick({R.id.user_center_help,
            R.id.user_center_message, R.id.user_center_push_notify,
            R.id.user_center_clear_cache, R.id.user_center_update,
            R.id.user_center_feedback, R.id.user_center_switch,
            R.id.user_center_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_center_help:
                Intent intent = new Intent(mActivity, WebActivity.class);
                intent.putExtra("url", Presenter.USAGE_BOOK_URL);
                startActivity(intent);
                break;
            case R.id.user_center_message:
                DDToast.showToast(mContext, getResources().getString(R.string.toast_option_wait));
                break;
            case R.id.user_center_push_notify:
                // The stored preference, not the checkbox, decides which way to toggle. The
                // preference, the push service and the checkbox are then all set to the new state
                // together.
                if (SettingSharedPreference.getSp().getPushIsNotify()) {
                    SettingSharedPreference.getSp().setPushIsNotify(false);
                    PushManager.stopPush(mContext);
                    pushNotify.setChecked(false);
                } else {
                    SettingSharedPreference.getSp().setPushIsNotify(true);
                    PushManager.startPush(mContext);
                    pushNotify.setChecked(true);
                }
                break;
            case R.id.user_center_clear_cache:
                if (!DDUtil.hasStorage()){
                    DDToast.showToast(mActivity, "无SD卡");
                    return;
                }
                // Example: an empty cache measures 0 bytes and formats as "0Byte", which matches
                // the default, so only a toast appears and ClearTask does not start. 1536 bytes
                // would read "1.5KB" and start the task.
                if(TextUtils.equals(TEMP_FILE_CACHE_SIZE, DEFAULT_FILE_CACHE_SIZE)){
                    DDToast.showToast(mContext, getResources().getString(R.string.taost_cache_none));
                }else {
                    new ClearTask().execute();
                }
                break;
            case R.id.user_center_update:
                VersionUpdateUtil.checkUpdate(mActivity, true);
                break;
            case R.id.user_center_feedback:
                DDToast.showToast(mContext, getResources().getString(R.string.toast_option_wait));
                break;
            case R.id.user_center_switch:
                Intent welcome = new Intent(this,WelcomeActivity.class);
                // Passing LOGIN_TYPE_SWITCH makes WelcomeActivity skip its automatic move to the
                // main screen and show a back icon for the current platform.
                welcome.putExtra(Constants.INTENT_KEY_LOGINTYPE, Constants.LOGIN_TYPE_SWITCH);
                startActivity(welcome);
                break;
            case R.id.user_center_logout:
                // Only the OK listener calls logoff; cancel just dismisses the dialog.
                DDAlert.showAlertDialog(mActivity, "退出登录", "确定退出登录?", "取消",
                        "确定", new DDAlert.OnAlertDialogCancelListener() {

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }, new DDAlert.OnAlertDialogOkListener() {

                            @Override
                            public void onOK(Dialog dialog) {
                                dialog.dismiss();
                                logoff();
                            }
                        });
                break;
        }
    }
    protected void logoff() {
        Dialog progress = DDAlert.showAlertProgress(mContext,
                getResources().getString(R.string.toast_logout_ing), false);
        // Logout runs right after the non-cancellable progress dialog is shown, which is
        // dismissed once it is done.
        logEnd();
        progress.dismiss();
    }

    private void logEnd() {
        // The login platform is read after UserSharedPreference.logoff has run, so LoginActivity
        // receives whatever platform the preference still holds after logoff.
        PreviewConfigUtil.clearCfgResource();
        UserSharedPreference.getSp().logoff();
        ManagerApplication.finishInvalidActivity(WelcomeActivity.class, true);
        Intent login = new Intent(mActivity, LoginActivity.class);
        String loginPlat = UserSharedPreference.getSp().getLoginPlat();
        login.putExtra(Constants.INTENT_KEY_LOGINTYPE, loginPlat);
        startActivity(login);
    }

    /**
     * Directories are summed recursively with getFileSize, and single files go through
     * getFileSizes. Any exception is printed and the method returns null, so callers must allow
     * for a null result.
     */
    public String getSize(File file) {
        GetFileSize getSize = new GetFileSize();
        String size = null;
        try {
            if (file.isDirectory()) {
                size = getSize.FormetFileSize(getSize.getFileSize(file));
            } else {
                size = getSize.FormetFileSize(getSize.getFileSizes(file));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public class GetFileSize {
        /**
         * 取得文件大小
         */
        public long getFileSizes(File f) throws Exception {
            // For an existing file the size comes from FileInputStream.available(). A missing file
            // is created and reported as 0, and a stream error also leaves 0.
            long s = 0;
            if (f.exists()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(f);
                    s = fis.available();
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                f.createNewFile();
            }
            return s;
        }

        /**
         * 取得文件夹大小
         */
        public long getFileSize(File f) throws Exception {
            // Adds File.length of each plain file and recurses into subdirectories, so an empty
            // directory gives 0.
            long size = 0;
            File flist[] = f.listFiles();
            for (int i = 0, l = flist.length; i < l; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getFileSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
            return size;
        }

        /**
         * 转换文件大小
         */
        public String FormetFileSize(long fileS) {
            // Picks the largest unit that keeps the value above 1, using at most two decimals and
            // dropping trailing zeros. Examples: 500 gives "500Byte", 1536 gives "1.5KB", and
            // 3145728 gives "3MB".
            DecimalFormat df = new DecimalFormat("#.##");
            String fileSizeString = "";
            if (fileS < 1024) {
                fileSizeString = df.format((double) fileS) + "Byte";
            } else if (fileS < 1048576) {
                fileSizeString = df.format((double) fileS / 1024) + "KB";
            } else if (fileS < 1073741824) {
                fileSizeString = df.format((double) fileS / 1048576) + "MB";
            } else {
                fileSizeString = df.format((double) fileS / 1073741824) + "GB";
            }
            return fileSizeString;
        }
    }

    /**
     * onPreExecute shows a progress dialog, and doInBackground clears the HTTP cache and the
     * DDCacheBean rows off the main thread. One second after completion, the main thread resets
     * the label, dismisses the dialog and shows a toast.
     */
    private class ClearTask extends AsyncTask<Void, Void, Void>{
        private Dialog dialog;
        @Override
        protected Void doInBackground(Void... voids) {
            DDHttp.clearCache();
            // The condition "1=1" matches every row, so all DDCacheBean entries are deleted.
            db.deleteByWhere(DDCacheBean.class, "1=1");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Resets the field to the default instead of re-measuring, so the next tap on
                    // clear cache sees "0Byte" and only shows a toast.
                    TEMP_FILE_CACHE_SIZE=DEFAULT_FILE_CACHE_SIZE;
                    tvCacheSize.setText(TEMP_FILE_CACHE_SIZE);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    DDToast.showToast(mActivity, getResources().getString(R.string.toast_cache_cleaned));
                }
            }, 1000);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = DDAlert.showAlertProgress(mContext, getResources().getString(R.string.toast_cache_cleaning));
        }
    }
}
