// Stand-in for the maker's SDK: download callback (com.dingdone.base.android.volley).
package com.dingdone.base.android.volley;

import com.dingdone.base.http.NetCode;

/**
 * 下载回调，均在主线程调用
 */
public interface DownloadCallBack<T> {

    /** 已下载的百分比 0-100；本替身不报进度 */
    void progress(int progress);

    void onError(NetCode netCode);

    void onCancel();

    /** 下载完成，交出结果（文件） */
    void getData(T data);
}
