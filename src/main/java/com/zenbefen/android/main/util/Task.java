/*
 * Base for one unit of work run by TaskQueue. It carries a tag any caller can set and a result
 * that only subclasses can store.
 */
package com.zenbefen.android.main.util;

/**
 * 队列任务：run() 在 TaskQueue 的工作线程中执行，抛出异常即为失败
 */
public abstract class Task {
    private Object taskTag;
    private Object data;

    public abstract void run() throws Exception;

    public Object getTaskTag() {
        return taskTag;
    }

    public void setTaskTag(Object taskTag) {
        this.taskTag = taskTag;
    }

    public Object getData() {
        return data;
    }

    protected void setData(Object data) {
        this.data = data;
    }
}
