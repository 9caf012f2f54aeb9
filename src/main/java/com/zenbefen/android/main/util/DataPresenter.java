/*
 * Calls helper endpoints through Presenter.GET, attaching the session token stored in
 * UserSharedPreference. Most methods return without any request, and without calling the callback,
 * when that token is empty. search is the exception and always sends a request. getUserInfo also
 * persists the returned user and chooses the current guid before it reports to the caller.
 */
package com.zenbefen.android.main.util;

import android.text.TextUtils;

import com.dingdone.base.http.v2.res.NetCode;
import com.dingdone.base.http.v2.res.ObjectRCB;
import com.dingdone.base.http.v2.volley.DDParamter;
import com.zenbefen.android.main.UserSharedPreference;
import com.zenbefen.android.main.bean.AppinfoBean;
import com.zenbefen.android.main.bean.StatisticsBean;
import com.zenbefen.android.main.bean.UserInfo;

public class DataPresenter {
    /**
     * Error code passed to onError when the user exists but has no app ids; it is not final.
     */
    public static int NETCODE_NO_GUID = 1000;
	public static void getUserInfo(final ObjectRCB<UserInfo> callBack) {
		String session= UserSharedPreference.getSp().getToken();
		// With no token the callback is never invoked, so the caller gets neither success nor
		// error.
		if(!TextUtils.isEmpty(session)){
			String url = Presenter.getRequestUrl("helper/user?");
			DDParamter params= new DDParamter();
			params.add("sessionid",session);
			Presenter.GET(url, params, new ObjectRCB<UserInfo>() {
				@Override
				public void onSuccess(UserInfo object) {
					if(object!=null){
						// User data is saved before the app-id check, so a user without apps is
						// still stored.
						UserSharedPreference.getSp().saveUserData(object);
						if (object.getApp_ids() != null && object.getApp_ids().size() > 0) {
							// The first app id becomes the current guid; for example, app ids
							// ["a","b"] make "a" current.
							String guid = object.getApp_ids().get(0);
							UserSharedPreference.getSp().changeCurrentGuid(guid);
							if(callBack != null) callBack.onSuccess(object);
						}else{
							// A null or empty app-id list clears the guid and reports
							// NETCODE_NO_GUID instead of success.
							UserSharedPreference.getSp().changeCurrentGuid("");
                            if(callBack != null) callBack.onError(new NetCode(NETCODE_NO_GUID,"未创建app"));
						}
					}else if(callBack != null){
						// A null response body is reported as code -1.
						callBack.onError(new NetCode(-1,"请求失败"));
					}
				}

				@Override
				public void onError(NetCode code) {
					if(callBack != null) callBack.onError(code);
				}});
		}

	}
	public static void getAppInfo(final ObjectRCB<AppinfoBean> callBack) {
		String session= UserSharedPreference.getSp().getToken();
		if(!TextUtils.isEmpty(session)){
			String url = Presenter.getRequestUrl("helper/app/android/info",true);
			DDParamter para= new DDParamter();
			para.add("sessionid",session);
			Presenter.GET(url, para, true,callBack);
		}
	}
	public static void loadStatistics(final ObjectRCB<StatisticsBean> callBack) {
		String session= UserSharedPreference.getSp().getToken();
		if(!TextUtils.isEmpty(session)){
			String url = Presenter.getRequestUrl("helper/app/statistics", true);
			DDParamter params= new DDParamter();
			params.add("sessionid",session);
			Presenter.GET(url, params,true,callBack);
		}
	}
	public static void checkUpgrade(final ObjectRCB<String> callBack){
		String session= UserSharedPreference.getSp().getToken();
		if(!TextUtils.isEmpty(session)){
			// The version is appended to the query unencoded and is "0.0.0" if
			// initSystemProperties has not set it; this request carries no sessionid parameter
			// even though the token is checked.
			String version= Constants.APP_VERSION_NAME;
			String url = Presenter.getRequestUrl("helper/upgrade?version="+version+"&client=android", true);
			Presenter.GET(url, callBack);
		}
	}

	/**
	 * 搜索
	 */
	public static void search(String keyWord,int pageIndex,final ObjectRCB<String> callBack) {
		// No token check here: the request goes out even with an empty token, with a fixed page
		// size of 20 and pageIndex passed unchanged.
		String url = Presenter.getRequestUrl("helper/content/search", true);
		DDParamter params= new DDParamter();
		params.add("sessionid",UserSharedPreference.getSp().getToken());
		params.add("q",keyWord);
		params.add("page",pageIndex);
		params.add("page_size",20);
		Presenter.GET(url, params,callBack);
	}
}
