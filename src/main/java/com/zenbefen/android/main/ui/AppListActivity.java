/*
 * Main screen for the user's app. Each onStart runs a chain: updateAppInfo fetches user info, its
 * success calls onRefresh to fetch the app info, and a successful result is rendered by
 * setDataToView and followed half a second later by loadStatistics. The field app keeps the last
 * loaded info and is shared by the release/debug radio listener, the error path and the share
 * dialog. setDataToView draws whichever build the radio group selects. The action-bar menu opens a
 * QR scanner or the user center, and a scanned URL is routed to a login screen or a web screen.
 */
package com.zenbefen.android.main.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dingdone.app.R;
import com.dingdone.base.http.v2.res.NetCode;
import com.dingdone.base.http.v2.res.ObjectRCB;
import com.dingdone.base.image.DDImageLoader;
import com.dingdone.base.utils.DDTimeUtils;
import com.dingdone.baseui.context.DDUIApplication;
import com.dingdone.baseui.dialog.DDToast;
import com.dingdone.baseui.listview.IXListViewListener;
import com.dingdone.baseui.listview.XScrollerView;
import com.dingdone.baseui.widget.DDCoverLayer;
import com.dingdone.baseui.widget.DDImageView;
import com.zenbefen.android.main.BaseActionBarActivity;
import com.zenbefen.android.main.UserSharedPreference;
import com.zenbefen.android.main.bean.AppVersionType;
import com.zenbefen.android.main.bean.AppinfoBean;
import com.zenbefen.android.main.bean.StatisticsBean;
import com.zenbefen.android.main.bean.UserInfo;
import com.zenbefen.android.main.push.PushManager;
import com.zenbefen.android.main.util.Constants;
import com.zenbefen.android.main.util.DDMShareUtils;
import com.zenbefen.android.main.util.DataPresenter;
import com.zenbefen.android.main.util.VersionUpdateUtil;
import com.zenbefen.android.main.views.BaleProgressView;
import com.zenbefen.android.main.views.NumberTextView;
import com.zenbefen.android.preview.PreviewMenuActivity;
import com.zenbefen.android.publish.PublishContentList;
import com.zenbefen.android.publish.PublishDrafts;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements IXListViewListener so that the scroller's pull-to-refresh calls onRefresh.
 */
public class AppListActivity extends BaseActionBarActivity implements IXListViewListener {
    private XScrollerView scrollerView;
    /**
     * Cover that overlays the loading, empty and failure states, and whose empty and failure taps
     * retry the load.
     */
    private DDCoverLayer coverLayer;

    @BindView(R.id.rg_type)
    RadioGroup typeGroup;
    @BindView(R.id.rb_release)
    RadioButton rbRelease;
    @BindView(R.id.rb_debug)
    RadioButton rbDebug;

    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_appname)
    TextView tvAppName;
    @BindView(R.id.layout_version)
    LinearLayout versionLayout;
    @BindView(R.id.tv_version_android)
    TextView tvVersionAndroid;
    @BindView(R.id.layout_progress)
    LinearLayout progressLayout;
    @BindView(R.id.progress_android)
    BaleProgressView progressAndroid;
    @BindView(R.id.iv_app_icon)
    DDImageView ivAppIcon;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_erweima)
    DDImageView ivQrcode;

    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.btn_share)
    LinearLayout btnShare;

    @BindView(R.id.tv_today_liveness)
    NumberTextView todayLiveness;
    @BindView(R.id.tv_today_active)
    NumberTextView todayActive;
    @BindView(R.id.tv_month_active)
    NumberTextView monthActive;
    @BindView(R.id.tv_all_active)
    NumberTextView allActive;

    @BindView(R.id.layout_info)
    LinearLayout layoutInfo;

    /**
     * Last app info that loaded successfully. It stays null until the first success, and a later
     * failed reload leaves the old value in place.
     */
    private AppinfoBean app;
    private LinearLayout noAppTipLayout;//缺少guid的布局
    private TextView tipRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_applist);

        scrollerView = (XScrollerView) findViewById(R.id.scrollerview);
        coverLayer = (DDCoverLayer) findViewById(R.id.coverlayer_layout);
        noAppTipLayout = (LinearLayout) findViewById(R.id.tip_layout);
        tipRefresh = (TextView) findViewById(R.id.tip_refresh);

        tipRefresh.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tipRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 更新userInfo，判断绑定app
                updateAppInfo();
            }
        });

        // A tap on the empty or failure cover retries only onRefresh and skips the user-info step
        // that onStart runs first.
        View.OnClickListener reloadListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        };
        coverLayer.setProgressBarColor(themeColor);
        coverLayer.setEmptyClickListener(reloadListener);
        coverLayer.setFailureClickLisntener(reloadListener);

        // Must run before any data arrives, because it binds the detail views that setDataToView
        // writes to.
        initAppView();
        PushManager.startPush(mContext);

        // Posting delays the update check until onCreate has returned and the current message has
        // finished.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // 检测更新
                VersionUpdateUtil.checkUpdate(mActivity, false);
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.app_list_title));
        actionBar.setActionView(getActionView(R.drawable.navbar_icon_scan_selector));
        actionBar.addMenu(Constants.NAVBAR_MENU_USER, getActionView(R.drawable.navbar_icon_user_selector));
    }


    @Override
    protected void onStart() {
        super.onStart();
        // 每次进入都更新一次userinfo
        coverLayer.showLoading();
        // Because this runs on every onStart, returning from any screen opened here, including the
        // scanner, reloads both user info and app info.
        updateAppInfo();
    }

    /**
     * Reached by pull-to-refresh, by a cover retry and by a successful user-info fetch. With no
     * stored token it logs off and opens WelcomeActivity without finishing this activity;
     * otherwise it requests the app info.
     */
    @Override
    public void onRefresh() {
        noAppTipLayout.setVisibility(View.GONE);
        scrollerView.showRefreshProgress();
        String token = UserSharedPreference.getSp().getToken();
        if (TextUtils.isEmpty(token)) {
            UserSharedPreference.getSp().logoff();
            DDToast.showToast(mContext, getString(R.string.token_invalid));
            // 跳转到登录
            Intent welcome = new Intent(this, WelcomeActivity.class);
            startActivity(welcome);
        } else {
            DataPresenter.getAppInfo(new ObjectRCB<AppinfoBean>() {
                @Override
                public void onSuccess(AppinfoBean appinfoBean) {
                    // Returns early when activityIsNULL reports true, before any view is touched.
                    if (activityIsNULL()) {
                        return;
                    }
                    scrollerView.stopRefresh();
                    // A null body counts as no app: the empty cover shows and the scroller is
                    // hidden.
                    if (appinfoBean == null) {
                        coverLayer.showEmpty();
                        scrollerView.setVisibility(View.GONE);
                    } else {
                        coverLayer.hideAll();
                        // The refresh label is given the current time in milliseconds as a string.
                        scrollerView.setRefreshTime("" + System.currentTimeMillis());
                        app = appinfoBean;
                        // The info is saved to preferences before it is rendered, so the stored
                        // copy matches what the screen shows.
                        UserSharedPreference.getSp().saveAppInfo(app);
                        setDataToView(app);
                        // Statistics are requested 500 ms after rendering, and only on a
                        // successful app-info load.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 获取统计
                                loadStatistics();
                            }
                        }, 500);
                    }
                }

                @Override
                public void onError(NetCode netCode) {
                    if (activityIsNULL()) {
                        return;
                    }
                    scrollerView.stopRefresh();
                    DDToast.showToast(mContext, netCode.msg);
                    // If an earlier load succeeded, its data stays on screen and only the toast
                    // shows. The failure cover appears only when nothing has loaded yet.
                    if (app == null) {
                        scrollerView.setVisibility(View.GONE);
                        coverLayer.showFailure();
                    }
                }
            });
        }
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Inflates item_app_detail into the scroller and binds the annotated fields to that view, not
     * to the activity layout, so those fields stay null until this runs.
     */
    private void initAppView() {
        View mContentView = DDUIApplication.getView(mContext, R.layout.item_app_detail);
        scrollerView.addDataView(mContentView);
        scrollerView.setXListViewListener(this);
        scrollerView.setProgressBarColor(themeColor);
        scrollerView.setBackgroundColor(getResources().getColor(R.color.background));

        ButterKnife.bind(this, mContentView);

        // Switching between release and debug redraws the stored app with no network call. While
        // app is still null, this shows the empty cover.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setDataToView(app);
            }
        });
    }

    /**
     * Draws one build of appInfo: the release build when rbRelease is checked, otherwise the debug
     * build. A null appInfo or version shows the empty cover. A missing build shows the unpackaged
     * state with sharing disabled. An existing build shows its version and time, and shows the
     * progress views while its status is packing.
     */
    private void setDataToView(AppinfoBean appInfo) {
        coverLayer.hideAll();
        scrollerView.setVisibility(View.VISIBLE);
        boolean isRelease = rbRelease.isChecked();
        // The nested ternary picks the build without dereferencing null, before the null check
        // below returns.
        AppVersionType appType = appInfo == null ? null : (appInfo.version == null ? null : (isRelease ? appInfo.version.release : appInfo.version.debug));

        if (appInfo == null || appInfo.version == null) {
            coverLayer.showEmpty();
            return;
        }
        tvAppName.setText(appInfo.name);
        DDImageLoader.loadImage(mContext, appInfo.icon, ivAppIcon);
        tvStatus.setVisibility(View.VISIBLE);

        // A missing build for the selected type is treated as not packaged.
        if (appType == null) {
            ivQrcode.setImageResource(R.drawable.icon_erweima_gray);

            //未打包
            tvStatus.setBackgroundResource(R.drawable.bg_status_nobale);
            tvStatus.setText(getResources().getString(R.string.app_state_unpackage));
            progressLayout.setVisibility(View.GONE);
            versionLayout.setVisibility(View.GONE);
            // 分享控件不可用
            btnShare.setEnabled(false);
            tvShare.setTextColor(getResources().getColor(R.color.app_share_disable));
            ivShare.setImageResource(R.drawable.list_icon_share_unpress);
        } else {
            versionLayout.setVisibility(View.VISIBLE);
            // Concatenating with "" means the loader gets the text "null" when qrcode is null, not
            // a null reference.
            DDImageLoader.loadImage(mContext, "" + appType.qrcode, ivQrcode);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // publishTime is in seconds, and appending "000" turns it into milliseconds, e.g.
            // "1500000000" becomes 1500000000000. A missing or non-integer value leaves the time
            // empty.
            String _time = "";
            try {
                _time = df.format(new Date(Long.parseLong(appType.publishTime + "000")));
            } catch (NumberFormatException e) {
                // no publish time yet: the time stays empty
            }
            tvTime.setText(getResources().getString(R.string.app_update_time) + _time);
            // Counts selected builds in the packing state. With one build shown it is 0 or 1, and
            // it picks the badge below.
            int status = 0;
            tvVersionAndroid.setText(getResources().getString(R.string.app_version) + appType.versionName);
            if (AppVersionType.APP_STATUS.STATUS_PACKING.getState().equals(appType.status)) {
                // 打包中
                status++;
                // While packing, the packing text replaces the version text that was just set.
                tvVersionAndroid.setText(getResources().getString(R.string.app_state_packing));
                progressAndroid.setVisibility(View.VISIBLE);
                progressAndroid.startAnim();
            } else {
                // 不在打包中
                progressAndroid.setVisibility(View.INVISIBLE);
            }

            if (status > 0) {
                // 有正在打包的应用
                tvStatus.setBackgroundResource(R.drawable.bg_status_baling);
                tvStatus.setText(getResources().getString(R.string.app_state_packing));
                progressLayout.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.VISIBLE);
            } else {
                // 没有正在打包的,隐藏打包相关的view
                progressLayout.setVisibility(View.GONE);
                // The status badge made visible above is hidden again when the build is not
                // packing.
                tvStatus.setVisibility(View.GONE);
            }

            // Sharing is enabled for any existing build, but the debug check below disables it
            // again.
            btnShare.setEnabled(true);
            tvShare.setTextColor(getResources().getColor(R.color.app_share_enable));
            ivShare.setImageResource(R.drawable.list_icon_share);
        }

        if (!isRelease) {
            // debug下，不论如何都不可操作
            btnShare.setEnabled(false);
            tvShare.setTextColor(getResources().getColor(R.color.app_share_disable));
            ivShare.setImageResource(R.drawable.list_icon_share_unpress);
        }
    }

    /**
     * 更新userInfo
     */
    private void updateAppInfo() {
        coverLayer.showLoading();
        noAppTipLayout.setVisibility(View.GONE);
        // The app info is loaded only from the success path, so a user-info error stops the chain
        // and leaves the current screen as it is.
        DataPresenter.getUserInfo(new ObjectRCB<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                coverLayer.hideAll();
                onRefresh();
            }

            @Override
            public void onError(NetCode netCode) {
                coverLayer.hideAll();
                String guid = UserSharedPreference.getSp().getCurrentGuid();
                // The missing-app tip shows only when the server returns NETCODE_NO_GUID and no
                // guid is stored locally. Other errors only show a toast.
                if (netCode.code == DataPresenter.NETCODE_NO_GUID && TextUtils.isEmpty(guid)) {
                    // 提示用户
                    noAppTipLayout.setVisibility(View.VISIBLE);
                }
                DDToast.showToast(mContext, netCode.msg);
            }
        });
    }

    /**
     * 获取统计
     */
    private void loadStatistics() {
        // A null body leaves the counters with their previous values. An error shows a toast.
        DataPresenter.loadStatistics(new ObjectRCB<StatisticsBean>() {
            @Override
            public void onSuccess(StatisticsBean statisticsBean) {
                if (activityIsNULL()) {
                    return;
                }
                if (statisticsBean != null) {
                    setStatistics(statisticsBean);
                }
            }

            @Override
            public void onError(NetCode netCode) {
                if (activityIsNULL()) {
                    return;
                }
                DDToast.showToast(mContext, netCode.msg);
            }
        });
    }

    /**
     * 设置统计信息
     *
     * @param statisticsBean
     */
    private void setStatistics(StatisticsBean statisticsBean) {
        // Maps the day liveness, day activations, month activations and total activations onto the
        // four counters.
        todayLiveness.setTextValue(statisticsBean.total_liveness_day);
        todayActive.setTextValue(statisticsBean.total_activates_day);
        monthActive.setTextValue(statisticsBean.total_activates_month);
        allActive.setTextValue(statisticsBean.total_activates);
    }

    @Override
    protected void right2Left() {

    }

    @Override
    protected void left2Right() {
    }

    /**
     * Handles action-bar menu ids; unknown ids are ignored.
     */
    @Override
    public void onMenuClick(int mid, View v) {
        // 200 opens the scanner; the user menu is added in initActionBar.
        switch (mid) {
            case 200:
                scan();
                break;
            case Constants.NAVBAR_MENU_USER:
                startActivity(new Intent(this, UserCenterActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Launches the scanner with request code 100 and no transition animation. onActivityResult
     * does not check the request code, so any OK result with a non-empty "result" extra is treated
     * as a scanned URL.
     */
    private void scan() {
        Intent intent = new Intent(this, ScanEWMActivity.class);
        startActivityForResult(intent, 100);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, results without extras and empty URLs all end here without opening
        // anything.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null || data.getExtras() == null) {
            return;
        }
        String url = data.getExtras().getString("result");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The check is a plain substring match anywhere in the URL, including the query text.
        if (("" + url).contains("userLogin.php")) {// 微信授权页
            Intent intent = new Intent(mActivity, WeloginActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        } else {// 普通URL
            Intent intent = new Intent(mActivity, WebActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    public void refresh() {

    }

    /**
     * ButterKnife wires these five button ids to this method through the binding class.
     */
    @OnClick({R.id.btn_preview, R.id.btn_share, R.id.btn_download, R.id.btn_drafts, R.id.btn_content_list})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_share:
                showShareDialog();
                break;
            //预览
            case R.id.btn_preview:
                Intent intent = new Intent(mActivity, PreviewMenuActivity.class);
                startActivity(intent);
                break;
            //下载
            case R.id.btn_download:

                break;
            //草稿箱
            case R.id.btn_drafts:
                Intent draft = new Intent(mActivity, PublishDrafts.class);
                startActivity(draft);
                break;
            //发稿记录
            case R.id.btn_content_list:
                Intent content = new Intent(mActivity, PublishContentList.class);
                startActivity(content);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, super is skipped so the activity does not finish by itself. When
        // DDTimeUtils.isFastDoubleClick(2000) reports true the app exits; otherwise a toast asks
        // for another press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (DDTimeUtils.isFastDoubleClick(2000)) {
                DDUIApplication.exitApp(mActivity);
            } else {
                DDToast.showToast(R.string.press_back_to_quit);
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The share button is enabled only after setDataToView finds a build with release selected, so
     * app is normally set by now. The release QR code is always used, empty when there is no
     * release build, and no dialog opens when version is null.
     */
    private void showShareDialog() {
        String content = "我刚刚用叮当创建了一个客户端,你们快来看看吧!下载地址:" + app.shareUrl;
        if (app.version != null) {
            AppVersionType release = app.version.release;
            String qrcode = "";
            if (release != null) {
                qrcode = release.qrcode;
            }
            DDMShareUtils.showMenu(mContext, app.name, content, app.shareUrl, qrcode);
        }
    }
}
