/*
 * Uploads a list of images strictly one at a time by chaining: each UploadTask's success callback
 * starts the next index, so uploads never overlap and follow list order.
 */
package com.zenbefen.android.main.util;

import com.dingdone.base.http.v2.res.NetCode;
import com.dingdone.base.http.v2.res.ObjectRCB;

import java.util.List;

/**
 * 内容发布相关的请求
 */
public class ContentPresenter {

    /**
     * 依次上传图片：每张成功回调 onSuccess(本地路径, 服务器路径)，全部完成回调 onFinish，
     * 有一张失败即回调 onError 并停止
     */
    public static void publishImages(List<String> paths, UploadTask.OnFileUpload onFileUpload) {
        uploadNext(paths, 0, onFileUpload);
    }

    private static void uploadNext(final List<String> paths, final int index, final UploadTask.OnFileUpload onFileUpload) {
        // An empty list reaches this check at once and calls onFinish without any upload.
        if (index >= paths.size()) {
            onFileUpload.onFinish();
            return;
        }
        final String path = paths.get(index);
        new UploadTask(path).upload(new ObjectRCB<String>() {
            @Override
            public void onSuccess(String serverPath) {
                onFileUpload.onSuccess(path, serverPath);
                // Example: with three paths, indices 0, 1 and 2 upload in turn, and index 3 ends
                // in onFinish.
                uploadNext(paths, index + 1, onFileUpload);
            }

            @Override
            public void onError(NetCode code) {
                // uploadNext is not called again here, so onFinish never fires after a failure.
                onFileUpload.onError(code);
            }
        });
    }
}
