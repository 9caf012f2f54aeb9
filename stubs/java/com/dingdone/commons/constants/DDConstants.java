// Stand-in for the maker's SDK: global constants (com.dingdone.commons.constants).
package com.dingdone.commons.constants;

public class DDConstants {
    public static String APP_KEY;
    public static String APP_ID;
    /** 预览应用的接口地址，以 / 结尾 */
    public static String API_HOST;
}
