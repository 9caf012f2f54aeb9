// Stand-in for the maker's SDK: dingdone:// URI router (com.dingdone.dduri).
package com.dingdone.dduri;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/** 把 dingdone:// 地址作为 ACTION_VIEW 意图发出，由声明了该地址的界面处理 */
public class DDUriController {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void openUri(Context context, String uri) {
        openUri(context, uri, null);
    }

    /** platform：分享平台标识，随意图带上 */
    public static void openUri(Context context, String uri, String platform) {
        Context ctx = context != null ? context : appContext;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (platform != null) {
            intent.putExtra("platform", platform);
        }
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("DDUriController", "no handler for " + uri);
        }
    }
}
