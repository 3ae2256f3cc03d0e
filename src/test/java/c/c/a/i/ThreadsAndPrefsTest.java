/*
 * Checks the ordering rule of the pool's priority tasks and how plain submissions are wrapped. It
 * also checks the thread priority of a NET task and how SpUtils maps blank and named files.
 */
package c.c.a.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import c.c.a.i.prefs.SpUtils;
import c.c.a.i.thread.ThreadUtils;
import testing.Server;

/** The priority order of pool tasks and the preferences wrapper's file names. */
@RunWith(RobolectricTestRunner.class)
public class ThreadsAndPrefsTest {
    @Test
    public void tasksSortByPriorityThenNewestFirst() throws Exception {
        Server.freshApp();
        ThreadUtils.PriorityFuture<?> net = ThreadUtils.newPriorityTask(() -> { }, ThreadUtils.Priority.NET);
        ThreadUtils.PriorityFuture<?> older = ThreadUtils.newPriorityTask(() -> { }, ThreadUtils.Priority.NORMAL);
        // Moving createTime back 500 makes "older" older regardless of clock granularity. The
        // expected order is IMMEDIATELY, then NORMAL newest first, then NET.
        older.createTime -= 500;
        ThreadUtils.PriorityFuture<?> newer = ThreadUtils.newPriorityTask(() -> { }, ThreadUtils.Priority.NORMAL);
        ThreadUtils.PriorityFuture<?> now = ThreadUtils.newPriorityTask(() -> { }, ThreadUtils.Priority.IMMEDIATELY);
        List<ThreadUtils.PriorityFuture> tasks = new ArrayList<>(List.of(net, older, newer, now));
        Collections.sort(tasks);
        assertEquals(List.of(now, newer, older, net), tasks);

        Future<?> submitted = ThreadUtils.EXECUTOR.submit(() -> "done");
        // A plain submit returns a PriorityFuture at NORMAL priority, so the executor wraps every
        // task it receives.
        assertEquals(ThreadUtils.Priority.NORMAL, ((ThreadUtils.PriorityFuture<?>) submitted).priority);
        assertEquals("done", submitted.get());

        // a network task runs at the lowered priority on the worker that takes it
        java.util.concurrent.CompletableFuture<Integer> nice = new java.util.concurrent.CompletableFuture<>();
        ThreadUtils.executeWithPriority(ThreadUtils.Priority.NET, () -> nice.complete(android.os.Process.getThreadPriority(android.os.Process.myTid())));
        // The priority is read inside the task on its own thread, and 10 is expected for NET.
        assertEquals(10, (int) nice.get());
    }

    @Test
    public void blankNamesShareTheDefaultFile() {
        Server.freshApp();
        // A whitespace-only name returns the very instance that getDefault gives.
        assertSame(SpUtils.getDefault(), SpUtils.getInstance("  "));
        SpUtils.getInstance(null).putStringSync("k", "v", true);
        // Clearing the cache makes later lookups build new instances, so "spUtils" must find the
        // value written under a null name in storage, while "other" reads an empty string.
        SpUtils.INSTANCES.clear();
        assertEquals("v", SpUtils.getInstance("spUtils").getString("k"));
        assertEquals("", SpUtils.getInstance("other").getString("k"));
    }
}
