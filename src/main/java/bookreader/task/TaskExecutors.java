package bookreader.task;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Executors for the reader's background work, such as measuring page sizes.
 */
public class TaskExecutors {

    /**
     * A pool with one thread per processor (at least two), shared by every page.
     */
    public static final Executor EXECUTOR = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
}
