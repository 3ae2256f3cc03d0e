/*
 * Runs background work on one shared pool and gives each task an Android thread priority from its
 * Priority level. executeWithPriority wraps the runnable in a PriorityFuture holding that level,
 * and the pool's beforeExecute turns it into a nice value on the worker before the task runs.
 * Tasks the pool rejects start on a new thread from the same factory.
 */
package c.c.a.i.thread;

import android.os.Process;

import androidx.annotation.NonNull;

import app.image2.AppContext;
import app.image2.AppProcess;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {
    public static final ThreadPoolExecutor EXECUTOR;
    public static void executeWithPriority(Priority priority, Runnable runnable) {
        EXECUTOR.execute(newPriorityTask(runnable, priority));
    }
    public static void execute(Runnable runnable) {
        executeWithPriority(Priority.NORMAL, runnable);
    }
    public static PriorityFuture newPriorityTask(Runnable runnable, Priority priority) {
        PriorityFuture priorityFuture = new PriorityFuture<>(runnable, null);
        priorityFuture.setPriority(priority);
        return priorityFuture;
    }
    static {
        // larger core pool when running in the given process
        int corePoolSize = AppProcess.isProcess(AppContext.getContext(), "cn.zenrevik.player") ? 16 : 5;
        // SynchronousQueue stores nothing, so each task goes to an idle worker or a new thread, up
        // to Integer.MAX_VALUE; threads above the core count exit after 10 idle seconds.
        EXECUTOR = new PriorityThreadPool(corePoolSize, Integer.MAX_VALUE, 10L, TimeUnit.SECONDS, new SynchronousQueue<>(), new PriorityThreadFactory(), new CallerRunsPolicy());
    }

    /**
     * Ordinals NET 0, NORMAL 1, IMMEDIATELY 2 drive compareTo.
     */
    public enum Priority {
        NET,
        NORMAL,
        IMMEDIATELY;

        Priority() {
        }
    }

    public static class PriorityThreadFactory implements ThreadFactory {
        public PriorityThreadFactory() {
        }

        /** The nice value for a task's priority; anything but a PriorityFuture gets the default. */
        public static int niceValue(Runnable runnable) {
            if (runnable instanceof PriorityFuture) {
                Priority priority = PriorityFuture.getPriority((PriorityFuture) runnable);
                // In Android nice values, 10 lowers scheduling priority and -20 is the highest;
                // NORMAL stays at 0.
                if (priority == Priority.NET) {
                    return 10;
                } else if (priority == Priority.IMMEDIATELY) {
                    return -20;
                }
            }
            return 0;
        }

        @Override
        public Thread newThread(@NonNull final Runnable runnable) {
            // Pool workers are built around the executor's internal worker object, so they get 0;
            // only tasks started by CallerRunsPolicy arrive as a PriorityFuture.
            final int i = niceValue(runnable);
            return new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Set inside the new thread because setThreadPriority affects the calling
                        // thread; failures are ignored so the task still runs.
                        Process.setThreadPriority(i);
                    } catch (Throwable unused) {
                    }
                    runnable.run();
                }
            }, "kwThread");
        }
    }

    public static class PriorityFuture<T> extends FutureTask<T> implements Comparable<PriorityFuture<T>> {
        public long createTime = System.currentTimeMillis();
        public Priority priority = Priority.NORMAL;

        @Override
        public void done() {
            super.done();
        }

        public PriorityFuture(@NonNull Runnable runnable, T result) {
            super(runnable, result);
        }

        public PriorityFuture(@NonNull Callable<T> callable) {
            super(callable);
        }

        public static Priority getPriority(PriorityFuture priorityFuture) {
            return priorityFuture.priority;
        }

        @Override
        public int compareTo(@NonNull PriorityFuture<T> priorityFuture) {
            Priority priority = this.priority;
            Priority otherPriority = priorityFuture.priority;
            if (priority == otherPriority) {
                // Other minus this creation time: this at 100 and other at 150 gives 50, so the
                // newer task orders first.
                return (int) (priorityFuture.createTime - this.createTime);
            }
            // This IMMEDIATELY (2) against NET (0) gives 0 - 2 = -2, so the higher level orders
            // first.
            return otherPriority.ordinal() - priority.ordinal();
        }

        public void setPriority(Priority priority) {
            this.priority = priority;
        }
    }

    public static class PriorityThreadPool extends ThreadPoolExecutor {
        public PriorityThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit timeUnit, BlockingQueue<Runnable> blockingQueue, ThreadFactory threadFactory, RejectedExecutionHandler rejectedExecutionHandler) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, timeUnit, blockingQueue, threadFactory, rejectedExecutionHandler);
        }

        @Override
        public <T> RunnableFuture<T> newTaskFor(Runnable runnable, T result) {
            // submit() tasks become NORMAL PriorityFutures; execute() bypasses this, so
            // executeWithPriority wraps tasks itself.
            return new PriorityFuture(runnable, result);
        }

        @Override
        public <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
            return new PriorityFuture(callable);
        }

        /**
         * The factory makes each worker before any task reaches it, and a worker runs many tasks,
         * so each task gives its worker its own priority, with the factory's nice values.
         */
        @Override
        public void beforeExecute(Thread thread, Runnable runnable) {
            try {
                // Reset for each task, so a worker that ran an IMMEDIATELY task returns to 0 for a
                // NORMAL one.
                Process.setThreadPriority(PriorityThreadFactory.niceValue(runnable));
            } catch (Throwable unused) {
            }
        }
    }

    // Rejected tasks are started on a fresh thread from the pool's factory.
    public static class CallerRunsPolicy implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
            // Without an executor or a factory, the task is not run.
            if (!(threadPoolExecutor == null || threadPoolExecutor.getThreadFactory() == null)) {
                // This thread is outside the pool, so it is not counted in the pool size and
                // beforeExecute never sees it.
                threadPoolExecutor.getThreadFactory().newThread(runnable).start();
            }
        }
    }
}
