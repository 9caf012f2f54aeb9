/*
 * Runs tasks one at a time, each on a new thread, and reports each result on the main thread
 * before starting the next. runningTask marks the task in progress. generation is raised by
 * destroy and lets finish drop results from tasks started before that call.
 */
package com.zenbefen.android.main.util;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

/**
 * 任务队列：任务逐个在后台线程执行，结果在主线程回调；回调时该任务已出队
 */
public class TaskQueue {

    public interface TaskQueueListener {
        void taskComplete(Task task);

        void taskFailed(Task task, String cause);
    }

    private final LinkedList<Task> tasks = new LinkedList<Task>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TaskQueueListener listener;
    private Task runningTask;
    // destroy() 之后，之前启动的任务结果不再回调
    private int generation;

    public void setListener(TaskQueueListener listener) {
        this.listener = listener;
    }

    public synchronized void addTask(Task task) {
        tasks.add(task);
        runNext();
    }

    public synchronized boolean isQueueEmpty() {
        // Stays false while a task runs, even though its entry has already left the list.
        return tasks.isEmpty() && runningTask == null;
    }

    /**
     * 丢弃未完成的任务，队列仍可继续使用
     */
    public synchronized void destroy() {
        tasks.clear();
        // Clearing runningTask lets the next added task start at once, possibly while the
        // discarded one is still running on its thread.
        runningTask = null;
        generation++;
    }

    private synchronized void runNext() {
        if (runningTask != null || tasks.isEmpty()) {
            return;
        }
        final Task task = tasks.poll();
        final int taskGeneration = generation;
        runningTask = task;
        new Thread() {
            @Override
            public void run() {
                String cause = null;
                try {
                    task.run();
                } catch (Exception e) {
                    // A null message falls back to the exception's toString, so taskFailed always
                    // gets a non-null cause.
                    cause = e.getMessage() != null ? e.getMessage() : e.toString();
                }
                final String failCause = cause;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(task, taskGeneration, failCause);
                    }
                });
            }
        }.start();
    }

    private void finish(Task task, int taskGeneration, String cause) {
        synchronized (this) {
            // Example: task A starts in generation 0, and destroy raises the counter to 1. A's
            // result then arrives tagged 0 and is ignored without a callback.
            if (taskGeneration != generation || runningTask != task) {
                return;
            }
            runningTask = null;
        }
        if (listener != null) {
            if (cause == null) {
                listener.taskComplete(task);
            } else {
                listener.taskFailed(task, cause);
            }
        }
        // Starts the next queued task only after the listener has run.
        runNext();
    }
}
