/*
 * Shared keys, codes and runtime settings used across the app. The final fields are fixed message
 * keys, edit actions, intent extra names, request codes and platform identifiers. The non-final
 * fields start with defaults and are overwritten at startup by InitUtil.initSystemProperties and
 * InitUtil.initAppUpdate. Code that reads them before that startup step sees the defaults.
 */
package com.zenbefen.android.main.util;

public class Constants {
    public static final String MSG_KEY_TYPE = "type";
    public static final String MSG_KEY_MESSAGE = "message";
    /**
     * Push message kinds are told apart by these three distinct values, 0 to 2.
     */
    public static final int MSG_PUSH_REG_SUCC    = 0;
    public static final int MSG_PUSH_RECV_MSG    = 1;
    public static final int MSG_PUSH_CHECK_STATUS = 2;

    public static final String EDIT_ACTION_MODIFY = "modify";

    public static final String EDIT_ACTION_UPDATE = "update";

    public static final String EDIT_ACTION_NEW    = "new_file";

    public static final String EDIT_ACTION_PREVIEW = "preview";

    public static final int    NAVBAR_MENU_USER   = 1000;

    public static final int    NAVBAR_MENU_SUBMIT = 2000;

    public static final int    NAVBAR_MENU_EDIT   = 3000;

    public static final int    NAVBAR_MENU_PREVIEW= 4000;

    public static final int    NAVBAR_MENU_SEARCH  = 5000;

    public static final String INTENT_EDIT_ACTION = "edit_action";

    public static final String INTENT_KEY_EIDT     = "edit_key";

    public static final String INTENT_KEY_LOGINTYPE  = "login_type";

    public static final String INTENT_KEY_NODE     = "node_id";

    public static final String INTENT_KEY_PARAMS   = "params";

    public static final String INTENT_KEY_DATA     = "data";

    public static final String INTENT_KEY_MODEL    = "model_id";

    public static final String INTENT_KEY_LONGITUDE = "longitude";

    public static final String INTENT_KEY_LATITUDE = "latitude";

    public static final String INTENT_KEY_ADDRESS   =  "address";

    public static final String LOGIN_TYPE_SWITCH    = "switch_plat";

    public static final String NODE_SEPARATOR      = "/";

    public static final int    INTENT_REQUEST_LOCATION = 1000;

    public static final String ACTION_PREVIEW_START   = "preview_start";

    public static final String ACTION_PREVIEW_PUSH    = "preview_push";

    public static final String ACTION_PREVIEW_MENU    = "preview_menu";

    /**
     * InitUtil.initHost tests a login type only against PLAT_MEDIA and PLAT_BUSINESS, so
     * PLAT_NORMAL and any other string select the normal host set.
     */
    public static final String PLAT_NORMAL   = "plat_normal";

    public static final String PLAT_MEDIA    = "plat_media";

    public static final String  PLAT_BUSINESS = "plat_business";

    public static final int INTENT_REQUEST_IMAGE = 1001;

    public static final int PASSWORD_SHORTEAST  = 6;

    public static final String DATA_SEPARATOR      = ",";

    /**
     * Evaluates to 120000, which is two minutes if read as milliseconds; it is not final, so it
     * can be reassigned at run time.
     */
    public static int PUBLISH_CACHE_TIME = 2*60*1000;

    public static String CLIENT_TYPE  = "android";

    /**
     * PACKAGE_NAME and both version fields keep these defaults unless initSystemProperties loads
     * the raw properties without an IOException; DataPresenter.checkUpgrade sends APP_VERSION_NAME
     * as it stands.
     */
    public static String PACKAGE_NAME = "";

    public static String APP_VERSION_NAME = "0.0.0";

    public static String APP_VERSION_CODE = "0";

    /**
     * FILE_PATH and LOG_PATH become the external storage root plus a configured path and a
     * trailing "/", or the cache directory plus "/" if that fails.
     */
    public static String FILE_PATH = "";

    public static String LOG_PATH = "";

    /**
     * Set by initAppUpdate to true only when the stored version name differs from
     * APP_VERSION_NAME.
     */
    public static boolean IS_FIRST_OPEN = true;
}
