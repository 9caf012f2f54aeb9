/*
 * Per-account storage in the preference file named "user". Keys are built by appending the user
 * id, or the platform, to a prefix, which keeps each account's user data, app info, session token
 * and push id apart. The current user is found through the current platform and its user_id_<plat>
 * entry, then cached in currentUserId. saveSession sets the cache directly; changePlat and logoff
 * clear it.
 */
package com.zenbefen.android.main;

import android.text.TextUtils;

import com.dingdone.base.context.DDApplication;
import com.dingdone.base.context.DDSharePreference;
import com.dingdone.base.utils.DDJsonUtils;
import com.zenbefen.android.main.bean.AppinfoBean;
import com.zenbefen.android.main.bean.UserInfo;

public class UserSharedPreference extends DDSharePreference {

    /*登录的用户数据*/
    private static final String TAG_USER_DATA = "user_data_";
    /*用户的AppInfo*/
    private static final String TAG_APP_INFO = "app_";
    /*每当用户登录切换成功之后将最新的user_id+login_plat保存 再 根据账号和平台 存取信息*/
    private static final String TAG_USER_ID = "user_id_";

    private static final String TAG_SESSION = "session_";
    /*当前登录平台*/
    private static final String TAG_CURRENT_PLAT = "current_plat";
    /*生效的guid*/
    private static final String TAG_CURRENT_GUID = "current_guid";
    private static UserSharedPreference sp;
    private String currentUserId;
    public UserSharedPreference() {
        NAME = "user";
    }
    public static UserSharedPreference getSp() {
        if (sp == null) {
            sp = new UserSharedPreference();
        }
        return sp;
    }

    /**
     * 切换至某个账号和平台信息 userId和plat确认是唯一主键
     *
     * @param userId
     * @param sessionId
     * @param plat
     */
    public void saveSession(String userId, String sessionId, String plat) {
        // Lowercasing makes the id match however the caller cased it; a null userId throws
        // NullPointerException.
        userId = userId.toLowerCase();
        save(TAG_CURRENT_PLAT, plat);
        // One user id per platform: a later login on the same platform overwrites the mapping.
        save(TAG_USER_ID + plat, userId);
        this.currentUserId = userId;
        save(TAG_SESSION + currentUserId, sessionId);
    }
    /**
     * 注销用户信息
     */
    public void logoff() {
        // Keys are built from getCurrentUserId, which reads the stored id when none is cached.
        remove(TAG_USER_DATA + getCurrentUserId());
        remove(TAG_APP_INFO + getCurrentUserId());
        remove(TAG_SESSION + getCurrentUserId());
        // The platform mapping is removed only after the three per-user keys, because with an
        // empty cache getCurrentUserId reads that mapping to build them. The current platform
        // itself stays stored.
        String plat = getString(TAG_CURRENT_PLAT);
        remove(TAG_USER_ID + plat);// 从平台中，删除userid
        currentUserId = null;
    }
    public void changePlat(String loginType) {
        save(TAG_CURRENT_PLAT, loginType);
        // Clearing the cache makes the next getCurrentUserId look up the user mapped to the new
        // platform.
        currentUserId = null;
    }
    /**
     * 获取 当前的用户id
     *
     * @return uid
     */
    public String getCurrentUserId() {
        // Example: platform "wx" with user_id_wx = "abc" returns "abc" and caches it. With no
        // platform, null is returned, and prefix concatenation then builds keys such as
        // "user_data_null".
        if (currentUserId != null) {
            return currentUserId;
        }
        String plat = getString(TAG_CURRENT_PLAT);
        if (!TextUtils.isEmpty(plat)) {
            currentUserId = getString(TAG_USER_ID + plat);
        }
        return currentUserId;
    }
    public void changeCurrentGuid(String guid) {
        save(TAG_CURRENT_GUID, guid);
    }
    public String getCurrentGuid() {
        return getString(TAG_CURRENT_GUID);
    }
    //---------------------------------------User Data---------------------------------------------
    public void saveUserData(UserInfo userInfo) {
        // Stored as JSON under user_data_ plus the current id.
        save(TAG_USER_DATA + getCurrentUserId(), DDJsonUtils.toJson(userInfo));
    }

    public UserInfo getUserData() {
        String data = getString(TAG_USER_DATA + getCurrentUserId());
        if (!TextUtils.isEmpty(data)) {
            return DDJsonUtils.parseBean(data, UserInfo.class);
        }
        return null;
    }
    public String getLoginPlat() {
        return getString(TAG_CURRENT_PLAT);
    }
    public String getToken(String userId) {
        // A null or empty id falls back to the current user's token.
        return TextUtils.isEmpty(userId) ? getToken() : getString(TAG_SESSION + userId);
    }

    public String getToken() {
        return getString(TAG_SESSION + getCurrentUserId());
    }

    //---------------------------------------App Info---------------------------------------------
    public AppinfoBean getAppInfo() {
        String data = getString(TAG_APP_INFO + getCurrentUserId());
        if (!TextUtils.isEmpty(data)) {
            return DDJsonUtils.parseBean(data, AppinfoBean.class);
        }
        return null;
    }

    public void saveAppInfo(AppinfoBean appinfoBean) {
        // Saving also updates the global guid; getAppInfo does not restore it.
        DDApplication.sGUID = appinfoBean.guid;
        save(TAG_APP_INFO + getCurrentUserId(), DDJsonUtils.toJson(appinfoBean));
    }

    //-----------------------------------------pushId--------------------------------------
    public void savePushId(String identity) {
        save("identity" + getCurrentUserId(), identity);
    }
    public String getPushId() {
        // Keyed "identity" plus the current id, with an empty string when absent.
        return getString("identity" + getCurrentUserId(),
                "");
    }
}
