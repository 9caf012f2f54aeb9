// Stand-in for the maker's SDK: text file helpers (com.dingdone.base.utils).
package com.dingdone.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * 文本文件读写（UTF-8）
 */
public class DDFileUtils {

    /** 读出整个文件；文件不存在或读取出错时返回 null */
    public static StringBuilder readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            StringBuilder builder = new StringBuilder();
            char[] buffer = new char[4096];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, count);
            }
            return builder;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            DDUtil.closeStream(reader);
        }
    }

    /** 覆盖写入，成功返回 true */
    public static boolean write(File file, String content) {
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8");
            writer.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            DDUtil.closeStream(writer);
        }
    }
}
