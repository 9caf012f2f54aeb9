/*
 * Checks TaskQueue through a listener that records each callback. Tasks run one after another off
 * the main thread, completions and failures are reported on the main thread, and destroy() drops
 * pending tasks while tasks added later still run. Each task can block on a latch, so the test
 * decides when it may finish.
 */
package com.zenbefen.android.main.util;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.zenbefen.android.AppTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Tasks one at a time off the main thread, callbacks on it, destroy() drops pending work. */
public class TaskQueueTest extends AppTestBase {

    private final List<String> log = new ArrayList<>();
    private final TaskQueue queue = new TaskQueue();

    @Test
    public void runsTasksInTurnAndSurvivesDestroy() throws Exception {
        queue.setListener(new TaskQueue.TaskQueueListener() {
            @Override
            public void taskComplete(Task task) {
                // Records the task's data, adds a note when the callback is off the main thread,
                // and adds "last" when the queue was empty at that moment.
                log.add(task.getData() + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main")
                        + (queue.isQueueEmpty() ? " last" : ""));
            }

            @Override
            public void taskFailed(Task task, String cause) {
                // A failure records only its cause message.
                log.add(cause);
            }
        });
        CountDownLatch go = new CountDownLatch(1);
        queue.addTask(task("a", go));
        queue.addTask(task("b", null));
        queue.addTask(task("c", null));
        waitFor(200);
        // While a waits on its latch nothing completes, so b and c have not run ahead of it.
        assertEquals("[]", log.toString());
        go.countDown();
        waitUntil(() -> log.size() == 3);
        // b's exception is reported as a failure without stopping c, and only c finds the queue
        // empty.
        assertEquals("[a, b failed, c last]", log.toString());

        CountDownLatch hold = new CountDownLatch(1);
        queue.addTask(task("d", hold));
        queue.addTask(task("e", null));
        // destroy() is called while d is held on its latch and e is added behind it; neither of
        // them is reported afterwards.
        queue.destroy();
        hold.countDown();
        // The queue still accepts work after destroy(); f runs and reports as last.
        queue.addTask(task("f", null));
        waitUntil(() -> log.size() > 3);
        // The extra wait gives any late d or e callback time to appear before the final check.
        waitFor(200);
        assertEquals("[a, b failed, c last, f last]", log.toString());
    }

    private Task task(String name, CountDownLatch wait) {
        return new Task() {
            @Override
            public void run() throws Exception {
                // Running on the main thread is turned into a failure, so a task placed there
                // would show in the log.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    throw new Exception(name + " on main");
                }
                if (wait != null) {
                    wait.await();
                }
                if (name.equals("b")) {
                    throw new Exception("b failed");
                }
                setData(name);
            }
        };
    }
}
