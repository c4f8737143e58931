package bookreader.task;

/**
 * Callbacks shared by the reader's background tasks.
 */
public class TaskCallbacks {

    /**
     * A task that states its priority (page sizing 3, page assets 4).
     */
    public interface TaskListener {
        int getPriority();
    }
}
