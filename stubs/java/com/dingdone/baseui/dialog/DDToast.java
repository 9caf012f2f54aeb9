// Stand-in for the maker's SDK: short toast messages (com.dingdone.baseui.dialog).
package com.dingdone.baseui.dialog;

import android.content.Context;
import android.widget.Toast;

import com.dingdone.base.context.DDApplication;

public class DDToast {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context != null ? context : DDApplication.getApp(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        showToast(DDApplication.getApp(), DDApplication.getApp().getString(resId));
    }
}
