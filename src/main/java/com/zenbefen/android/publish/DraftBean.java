/*
 * Holds a draft's title and save time; PublishDrafts sorts by time.
 */
package com.zenbefen.android.publish;

/**
 * 草稿（DDSqlite 一行）：标题和保存时间（毫秒）
 */
public class DraftBean {
    public String title;
    public long time;
}
