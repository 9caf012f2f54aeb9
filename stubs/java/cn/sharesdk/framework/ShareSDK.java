// Stand-in for the share SDK's entry (cn.sharesdk.framework), called by reflection at start.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    static Context appContext;

    public static void initSDK(Context context) {
        appContext = context.getApplicationContext();
    }
}
