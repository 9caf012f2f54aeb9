// Stand-in for the maker's SDK: dingdone:// URI router (com.dingdone.dduri).
package com.dingdone.dduri;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** 把 dingdone:// 地址作为 ACTION_VIEW 意图发出，由声明了该地址的界面处理 */
public class DDUriController {

    /** 本替身无需初始化 */
    public static void init(Context context) {
    }

    public static void openUri(Context context, String uri) {
        openUri(context, uri, null);
    }

    /** platform：分享平台标识，随意图带上 */
    public static void openUri(Context context, String uri, String platform) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (platform != null) {
            intent.putExtra("platform", platform);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 分享等地址在这里没有界面处理
        }
    }
}
