package bookreader.listener;

/**
 * A Listener to notify subscribers about visibility state changes
 *
 */
public interface VisibilityListener {
    /**
     * Visibility changes come as two separate callbacks, not one with a flag.
     */
    void onShow();
    void onHide();
}
