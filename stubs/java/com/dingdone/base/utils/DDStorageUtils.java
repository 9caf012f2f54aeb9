// Stand-in for the maker's SDK: file locations on external storage (com.dingdone.base.utils).
package com.dingdone.base.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 外部存储上的文件位置。isNew 为 true 时建好目录和（空）文件以便写入，
 * 为 false 时只给出路径，文件可能不存在。
 */
public class DDStorageUtils {

    /** 预览文件根目录，其下按应用 guid 分开 */
    private static final String PREVIEW_DIR = "dingdone/preview/";

    /** 外部存储根目录下 dir/fileName */
    public static File getFile(boolean isNew, String dir, String fileName) {
        File file = new File(new File(Environment.getExternalStorageDirectory(), dir), fileName);
        if (isNew) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /** 预览用的资源（图片等）：dingdone/preview/<guid>/res/<fileName> */
    public static File getPreviewResFile(boolean isNew, String fileName, String guid) {
        return getFile(isNew, PREVIEW_DIR + guid + "/res", fileName);
    }

    /** 预览用的配置：dingdone/preview/<guid>/config/<fileName> */
    public static File getPreviewConfigFile(boolean isNew, String fileName, String guid) {
        return getFile(isNew, PREVIEW_DIR + guid + "/config", fileName);
    }

    /** 缓存目录：有存储卡时用应用的外部缓存目录，否则用内部缓存目录 */
    public static File getCacheDirectory(Context context) {
        File dir = DDUtil.hasStorage() ? context.getExternalCacheDir() : null;
        return dir != null ? dir : context.getCacheDir();
    }
}
