package bookreader.listener;

/**
 * Objects that implement this interface know how to update the content
 * they display.
 *
 */
public interface Refreshable {

    /**
     * Indicates that an update should be performed on the content this
     * object is responsible for displaying.
     */
    void refresh();
}
