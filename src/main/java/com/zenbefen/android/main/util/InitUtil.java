package com.zenbefen.android.main.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dingdone.app.R;
import com.dingdone.base.context.DDApplication;
import com.dingdone.base.log.MLog;
import com.dingdone.base.utils.DDSystemUtils;
import com.dingdone.base.utils.DDUtil;
import com.dingdone.commons.constants.DDConstants;
import com.zenbefen.android.main.SettingSharedPreference;
import com.zenbefen.android.main.UserSharedPreference;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class InitUtil {
    // 业态切换相关
    private static final String ADMIN_NORMAL = "http://admin.platform.example/api/";
    private static final String ADMIN_MEDIA = "http://media.admin.platform.example/api/";
    private static final String ADMIN_BUSINESS = "http://business.admin.platform.example/api/";

    private static final String API_NORMAL = "http://api.v2.platform.example/api/";
    private static final String API_MEDIA = "http://media.api.platform.example/api/";
    private static final String API_BUSINESS = "http://business.api.platform.example/api/";

    private static final String RAINBOW_NORMAL = "ws://ms.platform.example/connect/";
    private static final String RAINBOW_MEDIA = "ws://media.ms.platform.example/connect/";
    private static final String RAINBOW_BUSINESS = "ws://business.ms.platform.example/connect/";
	/**
	 * initSystemProperties must run first so that initAppUpdate compares against the current
	 * version name.
	 */
	public static void init(Context c){
		initSystemProperties(c);
		initAppUpdate();
	}

    /**
     * 业态切换相关，设置相关host
     */
    public static void initHost(String loginType) {
        // A null loginType would throw here; initSystemProperties calls this only with a non-empty
        // value.
        if (loginType.equals(Constants.PLAT_MEDIA)) {
            Presenter.CLIENT_API = API_MEDIA;
            Presenter.RAINBOW_HOST = RAINBOW_MEDIA;
            Presenter.ADMIN_HOST = ADMIN_MEDIA;
        } else if (loginType.equals(Constants.PLAT_BUSINESS)) {
            Presenter.CLIENT_API = API_BUSINESS;
            Presenter.RAINBOW_HOST = RAINBOW_BUSINESS;
            Presenter.ADMIN_HOST = ADMIN_BUSINESS;
        } else {
            Presenter.CLIENT_API = API_NORMAL;
            Presenter.RAINBOW_HOST = RAINBOW_NORMAL;
            Presenter.ADMIN_HOST = ADMIN_NORMAL;
        }
    }

	public static void initSystemProperties(Context c){
		InputStream is = c.getResources().openRawResource(R.raw.system);
		Properties properties = new Properties();
		try {
			properties.load(is);
			// Properties.getProperty returns null for a missing key, and that null is stored as
			// is.
			DDConstants.APP_KEY=properties.getProperty("appkey");
			DDConstants.APP_ID=properties.getProperty("appid");
            try {
                Constants.FILE_PATH = Environment.getExternalStorageDirectory()+properties.getProperty("filepath")+"/";
                Constants.LOG_PATH = Environment.getExternalStorageDirectory()+properties.getProperty("logpath")+"/";
            } catch (Exception e) {
                // Any failure while building the external paths falls back to the cache directory
                // for both paths; for example, a cache dir "/x/cache" gives "/x/cache/".
                Constants.FILE_PATH = c.getCacheDir()+"/";
                Constants.LOG_PATH = c.getCacheDir() + "/";
                if (e != null) {
                    MLog.logt("init", "init Variable.FILE_PAH,LOG_PAHT error ： " + e.getMessage(), "");
                }
            }
			// These assignments and the host choice run only if load succeeded; after an
			// IOException the version fields keep their defaults.
			Constants.PACKAGE_NAME = c.getPackageName();
			Constants.APP_VERSION_CODE = String.valueOf(DDSystemUtils.getAppVersionCode());
			Constants.APP_VERSION_NAME = DDSystemUtils.getAppVersionNumber();
            String loginType = UserSharedPreference.getSp().getLoginPlat();
            // With no saved login platform, Presenter's hosts are left as they were.
            if (!TextUtils.isEmpty(loginType)) {
                initHost(loginType);
            }
		} catch (IOException e) {
			MLog.log(e.getMessage());
		}finally{
			DDUtil.closeStream(is);
		}

	}

	private static void initAppUpdate() {
		String versionName = SettingSharedPreference.getSp().getAppVersion();
		// Example: stored "1.0" and current "1.1" set IS_FIRST_OPEN to true and store "1.1", so
		// the next launch finds them equal and sets it false.
		if(!versionName.equals(Constants.APP_VERSION_NAME)){
			Constants.IS_FIRST_OPEN = true;
			SettingSharedPreference.getSp().setAppVersion(Constants.APP_VERSION_NAME);
		}else{
			Constants.IS_FIRST_OPEN = false;
		}
	}

	public static void goToWebActivity(Object activity,String url) {
		Intent intent = new Intent();
		// The target screen reads the address from the "url" extra, and the path "web" selects it.
		intent.putExtra("url", url);
		goToActivity(activity, intent, "web");
	}

	public static void goToActivity(Object activity, Intent intent, String path) {
		// -1 means start without asking for a result.
		goToActivity(activity, intent, path, -1);
	}

	public static void goToActivity(Object activity, Intent intent, String path, int requestCode) {
		try {
			if (intent == null) {
				intent = new Intent();
			}
			Uri uri = Uri.parse("dingdone://" + DDApplication.getAppPackageName());
			uri = uri.buildUpon().appendPath(path).build();

			intent.setData(uri);
			intent.setAction(Intent.ACTION_VIEW);
			// A Context is cast to Activity; exceptions from the cast or the start are caught and
			// only printed, so the caller gets no sign that nothing opened.
			if (activity instanceof Context) {
				if (requestCode > -1) {
					((Activity) activity).startActivityForResult(intent, requestCode);
				} else {
					((Activity) activity).startActivity(intent);
				}

			} else if (activity instanceof Fragment) {
				if (requestCode > -1) {
					((Fragment) activity).startActivityForResult(intent, requestCode);
				} else {
					((Fragment) activity).startActivity(intent);
				}
			}
		} catch (Exception e) {
			// An object that is neither a Context nor a Fragment falls through both branches
			// silently, without reaching this catch.
			e.printStackTrace();
		}
	}

	public static void goToSoliActivity(Object activity, Intent intent, String path) {
		goToSoliActivity(activity, intent, path, -1);
	}

	public static void goToSoliActivity(Object activity, Intent intent, String path, int requestCode) {
		try {
			if (intent == null) {
				intent = new Intent();
			}
			// Same as goToActivity except that the URI host is fixed to "com.dingdone.android"
			// rather than this app's package name.
			Uri uri = Uri.parse("dingdone://" + "com.dingdone.android");
			uri = uri.buildUpon().appendPath(path).build();

			intent.setData(uri);
			intent.setAction(Intent.ACTION_VIEW);
			if (activity instanceof Context) {
				if (requestCode > -1) {
					((Activity) activity).startActivityForResult(intent, requestCode);
				} else {
					((Activity) activity).startActivity(intent);
				}

			} else if (activity instanceof Fragment) {
				if (requestCode > -1) {
					((Fragment) activity).startActivityForResult(intent, requestCode);
				} else {
					((Fragment) activity).startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
