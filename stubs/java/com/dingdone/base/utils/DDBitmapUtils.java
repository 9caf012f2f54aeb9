// Stand-in for the maker's SDK: bitmap helpers (com.dingdone.base.utils).
package com.dingdone.base.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DDBitmapUtils {

    /** 存为图片文件：.png 存 PNG，其余存 JPEG；成功返回 true */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            return bitmap.compress(format, 100, os);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            DDUtil.closeStream(os);
        }
    }
}
