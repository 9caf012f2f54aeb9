/*
 * One stored upload record that pairs a local image path with the address the server returned.
 */
package com.zenbefen.android.main.util;

/**
 * 已上传图片：本地路径与服务器上的地址，存于发布数据库
 */
public class ImageCacheBean {

    public String localPath;
    public String serverPath;

    /**
     * @param serverPath 服务器上的图片地址
     */
    public void setImageData(String serverPath) {
        this.serverPath = serverPath;
    }
}
