/*
 * Uploads one file as a multipart POST that carries the user's session token. The URL is prefixed
 * with the current guid, and both success and failure go to the given callback.
 */
package com.zenbefen.android.main.util;

import com.dingdone.base.http.RequestParams;
import com.dingdone.base.http.v2.res.NetCode;
import com.dingdone.base.http.v2.res.ObjectRCB;
import com.zenbefen.android.main.UserSharedPreference;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 上传一个文件（multipart，带 session），应答的 data 为服务器上的文件地址
 */
public class UploadTask {

    public interface OnFileUpload {
        /** 每个文件上传成功 */
        void onSuccess(String uploadPath, String serverPath);

        /** 全部上传完成 */
        void onFinish();

        void onError(NetCode error);
    }

    private final String filePath;

    public UploadTask(String filePath) {
        this.filePath = filePath;
    }

    public void upload(ObjectRCB<String> callBack) {
        RequestParams params = new RequestParams();
        // The token is read from the user preferences on each upload.
        params.put("sessionid", UserSharedPreference.getSp().getToken());
        try {
            params.put("file", new File(filePath));
        } catch (FileNotFoundException e) {
            // A missing file is reported through the same callback with code -1, and no request is
            // sent.
            callBack.onError(new NetCode(-1, "文件不存在：" + filePath));
            return;
        }
        Presenter.POST(Presenter.getRequestUrl("helper/content/upload", true), params, callBack);
    }
}
