/*
 * Wraps one raw preview push message, a JSON string, and reads its target, action and operation
 * fields once, in the constructor. Subclasses keep the raw text in data and may read more fields
 * in parsePushMsg; callers then read the three values through the getters.
 */
package com.zenbefen.android.preview.common;

import com.dingdone.base.utils.DDJsonUtils;

/**
 * 预览推送消息：target（模块id、main_ui、welcome、guide）、action（合并版本）、operation（操作）
 */
public class PreviewPushMessage {
    /** 推送消息原文（json） */
    protected String data;
    protected String operation;
    private String target;
    private String action;

    public enum OPERATION {
        MERGE("merge");

        private String operation;

        OPERATION(String operation) {
            this.operation = operation;
        }

        public String getOperation() {
            return operation;
        }
    }

    /**
     * Each of the three keys is read separately from the same text; what a missing key yields is
     * up to DDJsonUtils.parseJsonBykey.
     */
    public PreviewPushMessage(String data) {
        this.data = data;
        target = DDJsonUtils.parseJsonBykey(data, "target");
        action = DDJsonUtils.parseJsonBykey(data, "action");
        operation = DDJsonUtils.parseJsonBykey(data, "operation");
    }

    /**
     * 解析各版本消息自己的字段，由子类实现
     */
    public void parsePushMsg() {
    }

    public String getTarget() {
        return target;
    }

    public String getAction() {
        return action;
    }

    public String getOperation() {
        return operation;
    }
}
