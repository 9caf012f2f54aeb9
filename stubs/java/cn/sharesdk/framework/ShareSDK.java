// Stand-in for the share SDK's entry (cn.sharesdk.framework), called by reflection at start; it sets nothing up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
