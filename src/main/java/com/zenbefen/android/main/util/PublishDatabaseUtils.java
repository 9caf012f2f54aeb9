/*
 * Looks up and records which local images have already been uploaded, using the app's SQLite
 * helper, which is opened anew on each call.
 */
package com.zenbefen.android.main.util;

import com.dingdone.base.context.DDApplication;
import com.dingdone.base.db.DDSqlite;

import java.util.List;

/**
 * 发布用的本地数据库：记录已上传的图片，避免重复上传
 */
public class PublishDatabaseUtils {

    /**
     * @return 该本地图片已上传过的记录，没有时为 null
     */
    public static ImageCacheBean getPublishImage(String localPath) {
        List<ImageCacheBean> list = getDb().findAllByWhere(ImageCacheBean.class, "localPath=?", localPath);
        // Returns the first matching row; addPublishImage keeps at most one row per path.
        return list.isEmpty() ? null : list.get(0);
    }

    public static void addPublishImage(String localPath, String serverPath) {
        DDSqlite db = getDb();
        // Deleting the old row first means a path uploaded again replaces its record instead of
        // adding a duplicate.
        db.deleteByWhere(ImageCacheBean.class, "localPath=?", localPath);
        ImageCacheBean bean = new ImageCacheBean();
        bean.localPath = localPath;
        bean.setImageData(serverPath);
        db.save(bean);
    }

    private static DDSqlite getDb() {
        return DDSqlite.create(DDApplication.getApp());
    }
}
