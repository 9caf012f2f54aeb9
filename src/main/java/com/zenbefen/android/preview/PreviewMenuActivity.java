/*
 * Shows a preview menu that, once the phone-state permission is granted, reads the stored app
 * info, starts the push service and loads the system configuration. It then builds a scrollable
 * grid of buttons for the main UI, each module and the welcome and guide screens. Buttons that
 * open content first load the configuration of any module not yet initialised, then navigate. The
 * push-init result and the config-load result each post a message to one handler, and both go to
 * initCheck. A retry dialog appears only when the config has loaded and push init has failed, so
 * whichever result arrives second triggers it. Finishing the activity stops the push service on a
 * background thread.
 */
package com.zenbefen.android.preview;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVAnalytics;
import com.dingdone.app.R;
import com.dingdone.base.http.v2.res.NetCode;
import com.dingdone.base.http.v2.res.ObjectRCB;
import com.dingdone.baseui.context.DDUIApplication;
import com.dingdone.baseui.dialog.DDAlert;
import com.dingdone.baseui.dialog.DDToast;
import com.dingdone.baseui.listview.IXListViewListener;
import com.dingdone.baseui.listview.XScrollerView;
import com.dingdone.baseui.utils.DDScreenUtils;
import com.dingdone.baseui.widget.DDCoverLayer;
import com.dingdone.commons.config.DDConfig;
import com.dingdone.commons.config.DDModule;
import com.zenbefen.android.main.BaseActionBarActivity;
import com.zenbefen.android.main.UserSharedPreference;
import com.zenbefen.android.main.bean.AppVersionInfo;
import com.zenbefen.android.main.bean.AppinfoBean;
import com.zenbefen.android.main.util.DataPresenter;
import com.zenbefen.android.main.util.PermissionUtil;
import com.zenbefen.android.permission.MultiplePermissionsReport;
import com.zenbefen.android.permission.PermissionRequest;
import com.zenbefen.android.permission.PermissionToken;
import com.zenbefen.android.permission.listener.MultiplePermissionsListener;
import com.zenbefen.android.permission.listener.PermissionDeniedResponse;
import com.zenbefen.android.permission.listener.PermissionGrantedResponse;
import com.zenbefen.android.preview.common.ILoadFinish;
import com.zenbefen.android.preview.utils.PreviewConfigUtil;
import com.zenbefen.android.preview.utils.PreviewGotoUtil;
import com.zenbefen.android.preview.utils.PreviewInitUtil;
import com.zenbefen.android.preview.utils.PreviewNotifyUtil;

import java.util.ArrayList;
import java.util.List;

public class PreviewMenuActivity extends BaseActionBarActivity implements IXListViewListener, MultiplePermissionsListener {
	@BindView(R.id.coverlayer_layout) DDCoverLayer coverLayer;
	@BindView(R.id.scrollerview) XScrollerView scrollerView;
	/**
	 * Section wrappers for the main and other module grids, assigned in showData before
	 * initListUIView runs, because initListUIView hides them when their list is empty.
	 */
	private LinearLayout mainModulesLayout;
	private LinearLayout otherModulesLaout;
	private LinearLayout preview_tip_layout;
	private TextView preview_tip_version;
	private AppinfoBean app;
	/**
	 * Result of the latest loadSystemConfig; gates the main UI button and the retry dialog in
	 * initCheck.
	 */
	private boolean isLoaded = false;
	/**
	 * Filled asynchronously by showVersionTip; it is displayed only if it has arrived by the time
	 * showData inflates the menu.
	 */
	private String versionTipMsg;
	/**
	 * Handler message codes; the two init codes double as the values stored in initFlag.
	 */
	private static final int MSG_LOAD_SUCC = 1000;
	private static final int MSG_INIT_SUCC = 2000;
	private static final int MSG_INIT_FAIL = 2001;
	/**
	 * -1 means push init has not reported since the last refresh; otherwise it holds MSG_INIT_SUCC
	 * or MSG_INIT_FAIL.
	 */
	private int initFlag = -1;
	private boolean isPermissionOn = false;

	/**
	 * Created with the no-arg constructor, so it uses the looper of the constructing thread; every
	 * handled code funnels into initCheck.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOAD_SUCC:
			case MSG_INIT_SUCC:
			case MSG_INIT_FAIL:
				initCheck();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_preview_main);
		// Views must be bound before the permission request, because its callback can reach
		// baseInit, which uses coverLayer and scrollerView.
		ButterKnife.bind(this);

		// The outcome comes back through onPermissionsChecked or
		// onPermissionRationaleShouldBeShown on this listener.
		PermissionUtil.requestPermissions(mActivity, 4, this);
		AVAnalytics.onEvent(this, "android_preview");
	}

	/**
	 * Runs only from onPermissionsChecked when READ_PHONE_STATE is granted.
	 */
	private void baseInit() {
		app = UserSharedPreference.getSp().getAppInfo();
		// Without stored app info the screen closes; the overridden finish also stops the push
		// service.
		if (app == null) {
			finish();
		} else {
			scrollerView.setBackgroundColor(Color.WHITE);
			scrollerView.setProgressBarColor(themeColor);
			scrollerView.setXListViewListener(this);

			// One listener serves both the empty and failure covers, so tapping either repeats the
			// whole refresh.
			Button.OnClickListener reloadListener = new Button.OnClickListener() {
				@Override
				public void onClick(View view) {
					onRefresh();
				}
			};
			coverLayer.setProgressBarColor(themeColor);
			coverLayer.setEmptyClickListener(reloadListener);
			coverLayer.setFailureClickLisntener(reloadListener);
			coverLayer.showLoading();
			// Starts the upgrade check before the first refresh, which is posted 300 ms later.
			showVersionTip();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					onRefresh();
				}
			}, 300);

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Push is re-initialised on every resume once permission is on; before the permission
		// result arrives this is skipped.
		if (isPermissionOn) {
			PreviewInitUtil.initPush(initListener);
		}

	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("预览");
		actionBar.setActionView(getActionView(R.drawable.navbar_icon_back_selector));
	}

	@Override
	public void onRefresh() {
		// Clearing the flag stops a push failure from an earlier round from pairing with this
		// round's load success before the new init reports.
		initFlag = -1;
		scrollerView.showRefreshProgress();
		PreviewInitUtil.initPush(initListener);
		// The progress dialog is dismissed only by the loadSystemConfig callback, not by the cache
		// callback.
		final Dialog dialog = DDAlert.showAlertProgress(mContext, getResources().getString(R.string.toast_config_loading), false);
		// A cached config can render the menu early; a later successful load calls showData again
		// and replaces that view.
		PreviewConfigUtil.initConfigFromCache(new ILoadFinish() {
			@Override
			public void onLoadFinish(boolean isSuccess, String data) {
				if (isSuccess) {
					showData();
				}
			}
		});
		PreviewConfigUtil.loadSystemConfig(new ILoadFinish() {
			@Override
			public void onLoadFinish(boolean isSuccess, String data) {
				// Guards against touching views after the activity is gone, since the load
				// completes asynchronously.
				if (activityIsNULL()) {
					return;
				}
				if (dialog != null) {
					dialog.dismiss();
				}
				scrollerView.stopRefresh();
				// Set before MSG_LOAD_SUCC is posted, so initCheck reads the new value.
				isLoaded = isSuccess;
				if (isSuccess) {
					scrollerView.setRefreshTime(System.currentTimeMillis() + "");
					showData();
					mHandler.sendEmptyMessage(MSG_LOAD_SUCC);
				} else {
					scrollerView.setVisibility(View.GONE);
					coverLayer.showFailure();
					DDToast.showToast(mContext, data);
				}
			}
		});
	}

	private void initCheck() {
		// Requires both a successful config load and a reported push failure; the OK button
		// retries initPush with the same listener, which posts another message, while Cancel stops
		// the push service.
		if (isLoaded && initFlag != -1 && initFlag == MSG_INIT_FAIL) {
			DDAlert.showAlertDialog(mActivity, "连接重试", "连接失败，是否重试？", new DDAlert.OnAlertDialogCancelListener() {
				@Override
				public void onCancel(Dialog dialog) {
					dialog.dismiss();
					PreviewInitUtil.stopPushService();
				}
			}, new DDAlert.OnAlertDialogOkListener() {
				@Override
				public void onOK(Dialog dialog) {
					dialog.dismiss();
					PreviewInitUtil.initPush(initListener);
				}
			});
		}
	}

	/**
	 * Stores the push-init outcome and posts it, so initCheck runs on the handler's thread.
	 */
	private PreviewInitUtil.OnInitListener initListener = new PreviewInitUtil.OnInitListener() {
		@Override
		public void onInit(boolean isSucc, String message) {
			if (isSucc) {
				initFlag = MSG_INIT_SUCC;
			} else {
				initFlag = MSG_INIT_FAIL;
			}
			mHandler.sendEmptyMessage(initFlag);
		}
	};

	/**
	 * Inflates a fresh menu each call and swaps it in as the scroller's first data view, so
	 * repeated calls do not stack copies.
	 */
	private void showData() {
		coverLayer.hideAll();
		scrollerView.setVisibility(View.VISIBLE);
		LinearLayout content = (LinearLayout) DDUIApplication.getView(mContext, R.layout.preview_main);
		preview_tip_layout = (LinearLayout) content.findViewById(R.id.preview_tip_layout);
		preview_tip_version = (TextView) content.findViewById(R.id.preview_tip_version);

		// The tip bar is shown only for a non-blank message.
		if (versionTipMsg != null && !TextUtils.isEmpty(versionTipMsg.trim())) {
			preview_tip_layout.setVisibility(View.VISIBLE);
			preview_tip_version.setText(versionTipMsg);
		} else {
			preview_tip_layout.setVisibility(View.GONE);
		}

		initMainUIView(content);
		mainModulesLayout = (LinearLayout) content.findViewById(R.id.modules_main_layout);
		otherModulesLaout = (LinearLayout) content.findViewById(R.id.modules_other_layout);
		LinearLayout modulesMain = (LinearLayout) content.findViewById(R.id.modules_main_container);
		LinearLayout modulesOther = (LinearLayout) content.findViewById(R.id.modules_other_container);
		initListUIView(modulesMain, true);
		initListUIView(modulesOther, false);

		LinearLayout launcher_layout = (LinearLayout) content.findViewById(R.id.launcher_layout);
		initLauncherView(launcher_layout);

		scrollerView.removeDataView(0);
		scrollerView.addDataView(content);
	}

	/**
	 * Tapping the button toasts while the config is still loading; after that it collects
	 * main-screen modules not yet initialised and loads them before opening the main UI, or opens
	 * it at once if none are pending.
	 */
	private void initMainUIView(View parent) {
		Button btn_mainui = (Button) parent.findViewById(R.id.btn_mainui);
		btn_mainui.setText(DDConfig.getMainUIName());
		btn_mainui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isLoaded) {
					DDToast.showToast(mContext, "加载数据中...");
				} else {
					final Dialog dialog = DDAlert.showAlertProgress(mContext, "加载模块数据...", false);
					List<String> preModules = new ArrayList<String>();
					// The loop below reads DDConfig.mainShowModuleList directly, so it is computed
					// from moduleList when still null.
					if (DDConfig.mainShowModuleList == null) {
						DDConfig.getMainShowModuleList(DDConfig.moduleList);
					}
					for (int i = 0; i < DDConfig.mainShowModuleList.size(); i++) {
						DDModule module = DDConfig.mainShowModuleList.get(i);
						if (!PreviewConfigUtil.isModuleInit(module.id)) {
							preModules.add(module.id);
						}
					}
					if (preModules.size() == 0) {
						dialog.dismiss();
						PreviewGotoUtil.toMainUI();
					} else {
						PreviewConfigUtil.loadModuleConfig(preModules, new ILoadFinish() {
							@Override
							public void onLoadFinish(boolean isSuccess, String data) {
								if (activityIsNULL()) {
									return;
								}
								if (dialog != null) {
									dialog.dismiss();
								}
								if (isSuccess) {
									PreviewNotifyUtil.notifyConfigLoaded();
									PreviewGotoUtil.toMainUI();
								} else {
									PreviewNotifyUtil.notifyConfigResFail();
								}
							}
						});
					}

				}
			}
		});
	}

	/**
	 * Lays out modules three per row, using the main-show list for the main grid and every module
	 * with isMainShow false for the other grid.
	 */
	private void initListUIView(ViewGroup parent, boolean isMainModule) {
		LinearLayout rowLayout = null;
		List<DDModule> moduleList = new ArrayList<DDModule>();
		if (DDConfig.moduleList != null) {
			if (isMainModule) {
				moduleList = DDConfig.getMainShowModuleList(DDConfig.moduleList);
			} else {
				int len = DDConfig.moduleList.size();
				for (int i = 0; i < len; i++) {
					if (!DDConfig.moduleList.get(i).isMainShow) {
						moduleList.add(DDConfig.moduleList.get(i));
					}
				}
			}
		}
		if (moduleList.size() > 0) {
			int size = moduleList.size();
			for (int i = 0; i < size; i++) {
				// A new row starts at indices 0, 3, 6 and so on.
				if (i % 3 == 0) {
					rowLayout = new LinearLayout(mContext);
					rowLayout.setOrientation(LinearLayout.HORIZONTAL);
					rowLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				final DDModule module = moduleList.get(i);
				LinearLayout item = (LinearLayout) DDUIApplication.getView(mContext, R.layout.preview_menu_item);
				final Button tv_name = (Button) item.findViewById(R.id.btn_name);
				tv_name.setTextColor(getResources().getColor(R.color.preview_text_normal_color));
				tv_name.setText(moduleList.get(i).name);
				rowLayout.addView(item);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item.getLayoutParams();
				// The item width leaves a 10 dip margin spread across three columns; for example,
				// with WIDTH 1080 and toDip(10) equal to 30, each item is 350 px wide.
				lp.width = (DDScreenUtils.WIDTH - DDScreenUtils.toDip(10)) / 3;
				item.setLayoutParams(lp);
				// Only module types that support a list preview navigate; others are greyed and
				// show a toast instead.
				if (PreviewGotoUtil.isPreviewListUIType(module.uiType, module.ui)) {
					tv_name.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							goToPreviewModule(module);
						}
					});
				} else {
					tv_name.setBackgroundColor(getResources().getColor(R.color.preview_button_disable_color));
					tv_name.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DDToast.showToast(mContext, getResources().getString(R.string.toast_preview_invalid));
						}
					});
				}

				// A row is attached when it is full or holds the last module; with five modules,
				// the row is attached at i=2, then again at i=4.
				if ((i == size - 1) || i % 3 == 2) {
					parent.addView(rowLayout);
					// pad an incomplete last row with blank space
					if (i % 3 != 2) {
						View space = new View(mContext);
						space.setBackgroundColor(Color.WHITE);
						int w = DDScreenUtils.WIDTH / 3;
						// With the last module at column 0, two columns are padded; at column 1,
						// one is padded. With four modules, i=3 gives t=2, so one item is followed
						// by a 2*WIDTH/3 spacer.
						int t = i % 3 == 0 ? 2 : 1;
						LinearLayout.LayoutParams lp_space = new LinearLayout.LayoutParams(t * w, ViewGroup.LayoutParams.MATCH_PARENT);
						space.setLayoutParams(lp_space);
						rowLayout.addView(space);
					}
				}
			}
		} else {
			// With no modules, the whole section is hidden rather than left as an empty header.
			if (isMainModule) {
				mainModulesLayout.setVisibility(View.GONE);
			} else {
				otherModulesLaout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Same load-then-navigate pattern as the main UI button, for one module.
	 */
	private void goToPreviewModule(final DDModule module) {

		final Dialog dialog = DDAlert.showAlertProgress(mContext, "加载模块数据...", false);
		List<String> preModules = new ArrayList<String>();
		if (!PreviewConfigUtil.isModuleInit(module.id)) {
			preModules.add(module.id);
		}
		// An empty list means the module is already initialised, so the list UI opens without
		// loading.
		if (preModules.size() == 0) {
			if (dialog != null) {
				dialog.dismiss();
			}
			PreviewGotoUtil.toListUI(module);
		} else {
			PreviewConfigUtil.loadModuleConfig(preModules, new ILoadFinish() {
				@Override
				public void onLoadFinish(boolean isSuccess, String data) {
					if (activityIsNULL()) {
						return;
					}
					if (dialog != null) {
						dialog.dismiss();
					}
					if (isSuccess) {
						PreviewNotifyUtil.notifyConfigLoaded();
						PreviewGotoUtil.toListUI(module);
					} else {
						PreviewNotifyUtil.notifyConfigResFail();
					}
				}
			});
		}

	}

	/**
	 * Builds one row holding the welcome and guide buttons at the same width as the module items.
	 */
	private void initLauncherView(ViewGroup parent) {
		LinearLayout rowLayout = new LinearLayout(mContext);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		rowLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((DDScreenUtils.WIDTH - DDScreenUtils.toDip(10)) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout welcome = (LinearLayout) DDUIApplication.getView(mContext, R.layout.preview_menu_item);
		Button btnWelcome = (Button) welcome.findViewById(R.id.btn_name);
		// The button is greyed when no welcome preview is available, but it keeps a click listener
		// that re-checks availability at click time.
		if (!PreviewGotoUtil.isPreviewWelcome()) {
			btnWelcome.setBackgroundColor(getResources().getColor(R.color.preview_button_disable_color));
		}
		btnWelcome.setTextColor(getResources().getColor(R.color.preview_text_normal_color));
		btnWelcome.setText(getResources().getString(R.string.title_menu_welcome));
		rowLayout.addView(welcome, lp);
		btnWelcome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PreviewGotoUtil.isPreviewWelcome()) {
					PreviewGotoUtil.toWelcome();
				} else {
					DDToast.showToast(mContext, getResources().getString(R.string.toast_no_welcome_res));
				}

			}
		});

		LinearLayout guide = (LinearLayout) DDUIApplication.getView(mContext, R.layout.preview_menu_item);
		Button btnGuide = (Button) guide.findViewById(R.id.btn_name);
		// The guide button follows the same rule: greyed when unavailable, re-checked when
		// clicked.
		if (!PreviewGotoUtil.isPreviewGuide()) {
			btnGuide.setBackgroundColor(getResources().getColor(R.color.preview_button_disable_color));
		}
		btnGuide.setTextColor(getResources().getColor(R.color.preview_text_normal_color));
		btnGuide.setText(getResources().getString(R.string.title_menu_guide));
		rowLayout.addView(guide, lp);
		btnGuide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PreviewGotoUtil.isPreviewGuide()) {
					PreviewGotoUtil.toGuideActivity();
				} else {
					DDToast.showToast(mContext, getResources().getString(R.string.toast_no_guide_res));
				}
			}
		});

		parent.addView(rowLayout);
	}

	/**
	 * The menu has no paging, so load-more does nothing.
	 */
	@Override
	public void onLoadMore() {
	}

	private void showVersionTip() {
		// On success the response is parsed into AppVersionInfo and its message is kept only when
		// upgrade is true; errors leave the tip empty.
		DataPresenter.checkUpgrade(new ObjectRCB<String>() {
			@Override
			public void onSuccess(String data) {
				AppVersionInfo version = JSON.parseObject(data, AppVersionInfo.class);
				if (version != null && version.upgrade) {
					versionTipMsg = version.message;
				}
			}
			@Override
			public void onError(NetCode code) {
			}
		});
	}

	@Override
	public void finish() {
		// Every finish, including the one in baseInit, stops the push service on a new thread
		// instead of the calling thread.
		super.finish();
		new Thread() {
			@Override
			public void run() {
				PreviewInitUtil.stopPushService();
			}
		}.start();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Passes the system's raw permission result to PermissionUtil.
		PermissionUtil.onPermissionsRequested(permissions, grantResults);
	}

	@Override
	public void onPermissionsChecked(MultiplePermissionsReport report) {
		// Only READ_PHONE_STATE matters: a grant turns push on and runs baseInit. A denial shows a
		// toast, and baseInit is not called.
		for (PermissionGrantedResponse response : report.getGrantedPermissionResponses()) {
			if (response.getPermissionName().equals(Manifest.permission.READ_PHONE_STATE)) {
				isPermissionOn = true;
				baseInit();
			}
		}
		for (PermissionDeniedResponse response : report.getDeniedPermissionResponses()) {
			if (response.getPermissionName().equals(Manifest.permission.READ_PHONE_STATE)) {
				isPermissionOn = false;
				DDToast.showToast(mContext, "助手需要该权限，才能接收预览推送消息");
			}
		}
	}

	@Override
	public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, final PermissionToken token) {
		DDAlert.showAlertDialog(this, "权限申请", "助手需要该权限，才能接收预览推送消息", new DDAlert.OnAlertDialogCancelListener() {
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
