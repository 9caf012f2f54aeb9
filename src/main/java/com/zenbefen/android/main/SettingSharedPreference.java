/*
 * Lazily created singleton over the preference file named "setting". It holds the push on/off
 * switch, the new-message flag, the last message time, the app version and the current login of
 * user, session, platform and guid. Getters with defaults fall back to them when a key is absent,
 * and setters write through the base save.
 */
package com.zenbefen.android.main;

import com.dingdone.base.context.DDSharePreference;

/**
 * 描述：保存一些系统相关的设置和数据
 *            当前登录账号
 *            当前生效的Guid
 *            是否接收消息
 *            是否有new消息
 *            最新消息时间
 *            应用版本号
 */
public class SettingSharedPreference extends DDSharePreference {

    private static final String IS_RECEIVE_NOTIFY = "is_receive_notify";
    private static final String IS_HAS_MESSAGE = "is_has_new_message";
    private static final String LAST_MSG_TIME = "last_msg_time";
    /**
     * Default last-message time, kept with %20 in place of the space, so callers receive it
     * already percent-encoded.
     */
    private static final String LAST_DATE = "2014-01-01%2000:00:00";
    private static SettingSharedPreference manager = null;

    /*当前登录平台*/
    private static final String TAG_CURRENT_PLAT = "current_plat";
    /*当前用户id*/
    private static final String TAG_CURRENT_USER = "current_userId";
    /*当前token*/
    private static final String TAG_SESSION = "current_session";
    /*生效的guid*/
    private static final String TAG_CURRENT_GUID = "current_guid";

    public SettingSharedPreference() {
        // NAME chooses the preference file the base class reads and writes.
        NAME = "setting";
    }
    /**
     * Created on first call without synchronisation.
     */
    public static SettingSharedPreference getSp() {
        if (manager == null) {
            manager = new SettingSharedPreference();
        }
        return manager;
    }

    /**
     *
     * @return 是否接收push
     */
    public boolean getPushIsNotify() {
        // Defaults to true, so push counts as enabled until it is turned off.
        return getBoolean(IS_RECEIVE_NOTIFY, true);
    }
    /**
     * 当前用户是否开启push
     *
     * @param isNotify
     */
    public void setPushIsNotify(boolean isNotify) {
        save(IS_RECEIVE_NOTIFY, isNotify);
    }

    /**
     * @return 是否含有新消息
     */
    public boolean getIsHasNewMsg() {
        return getBoolean(IS_HAS_MESSAGE, false);
    }
    /**
     * 设置是否含有新消息
     *
     * @param isHas
     */
    public void setIsHasNewMsg(boolean isHas) {
        save(IS_HAS_MESSAGE, isHas);
    }

    /**
     * 获取最新消息时间，默认 LAST_DATE
     */
    public String getLastMsgTime() {
        return getString(LAST_MSG_TIME, LAST_DATE);
    }

    /**
     * 设置最新消息时间
     *
     * @param lastTime
     */
    public void setLastMsgTime(String lastTime) {
        save(LAST_MSG_TIME, lastTime);
    }

    /**
     * @return 当前程序的版本号，默认0.0.0
     */
    public String getAppVersion() {
        // The key is an inline literal, not one of the constants above.
        return getString("APP_VERSION_NAME", "0.0.0");
    }
    /**
     * 设置当前程序版本号
     *
     * @param version
     */
    public void setAppVersion(String version) {
        save("APP_VERSION_NAME", version);
    }
    //---------------------------------User PreferenceData--------------------------------------------
    /**
     * 保存当前登录用户
     */
    public void setCurrentUser(String userId, String sessionId, String plat) {
        // The id is lowercased before storage; a null userId throws NullPointerException before
        // anything is saved.
        userId = userId.toLowerCase();
        save(TAG_CURRENT_PLAT, plat);
        save(TAG_CURRENT_USER, userId);
        save(TAG_SESSION, sessionId);
    }

    public String getSession() {
        return getString(TAG_SESSION);
    }

    public String getCurrentPlat() {
        return getString(TAG_CURRENT_PLAT);
    }

    public String getCurrentUser() {
        return getString(TAG_CURRENT_USER);
    }

    public void setCurrentGuid(String guid) {
        save(TAG_CURRENT_GUID, guid);
    }

    public String getCurrentGuid() {
        return getString(TAG_CURRENT_GUID);
    }
}
