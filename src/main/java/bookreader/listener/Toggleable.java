package bookreader.listener;

/**
 * A component that can be opened and closed.
 *
 */
public interface Toggleable {

    /**
     * Open a component.
     */
    void open();

    /**
     * Close a component.
     */
    void close();

}
