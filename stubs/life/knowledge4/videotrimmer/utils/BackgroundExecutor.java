/*
 * Stand-in for k4l-video-trimmer's BackgroundExecutor (not served): runs a task on a worker thread
 * after its delay.
 */
package life.knowledge4.videotrimmer.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor {
    private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(2);

    public static void execute(final Task task) {
        EXECUTOR.schedule(new Runnable() {
            @Override
            public void run() {
                task.execute();
            }
        }, task.delay, TimeUnit.MILLISECONDS);
    }

    public abstract static class Task {
        final String id;
        final long delay;
        final String serial;

        public Task(String id, long delay, String serial) {
            this.id = id;
            this.delay = delay;
            this.serial = serial;
        }

        public abstract void execute();
    }
}
