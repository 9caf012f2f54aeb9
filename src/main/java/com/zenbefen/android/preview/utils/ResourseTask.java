/*
 * Downloads one URL on the shared client into a named file under the preview resource directory
 * and sets that File as the task result. A missing resource directory or a non-2xx status is
 * thrown as IOException.
 */
package com.zenbefen.android.preview.utils;

import com.zenbefen.android.main.util.Task;

import java.io.File;
import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * 下载配置资源到预览资源目录，任务数据为保存的文件
 */
public class ResourseTask extends Task {
    private String url;
    private String fileName;

    public ResourseTask(String url, String fileName) {
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void run() throws Exception {
        File file = PreviewConfigUtil.getPreviewResFile(true, fileName);
        if (file == null) {
            throw new IOException("未找到应用信息");
        }
        Response response = ConfigTaskQueue.CLIENT.newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // The body is streamed to disk rather than loaded into memory; the inner finally
            // closes the file before the outer one closes the response.
            BufferedSink sink = Okio.buffer(Okio.sink(file));
            try {
                sink.writeAll(response.body().source());
            } finally {
                sink.close();
            }
        } finally {
            response.close();
        }
        setData(file);
    }
}
