/*
 * Reports whether a load succeeded, together with its data text.
 */
package com.zenbefen.android.preview.common;

/**
 * 加载结束回调
 */
public interface ILoadFinish {
    void onLoadFinish(boolean isSuccess, String data);
}
