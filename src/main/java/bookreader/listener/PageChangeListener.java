package bookreader.listener;

/**
 * A Listener that will be notified when a new page is viewed
 *
 */
public interface PageChangeListener {
    /**
     * pre and next are the pages before and after the change.
     */
    void onPageChanged(int pre, int next, boolean appCause);
}
