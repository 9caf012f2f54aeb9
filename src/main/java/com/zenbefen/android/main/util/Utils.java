/*
 * Reads everything an input stream provides into one byte array.
 */
package com.zenbefen.android.main.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {

    /**
     * 读完输入流的全部字节（不关闭流）
     */
    public static byte[] getBytesByInputStream(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        // Copies up to 4096 bytes per read until read returns -1. An empty stream gives an empty
        // array, and the caller still owns the stream.
        while ((count = is.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
