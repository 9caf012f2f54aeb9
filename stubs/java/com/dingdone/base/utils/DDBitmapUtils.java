// Stand-in for the maker's SDK: bitmap helpers (com.dingdone.base.utils).
package com.dingdone.base.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DDBitmapUtils {

    /** 存为 PNG 文件，成功返回 true */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            DDUtil.closeStream(os);
        }
    }
}
