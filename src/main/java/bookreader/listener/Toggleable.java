package bookreader.listener;

/**
 * A component that can be opened and closed.
 *
 */
public interface Toggleable {

    /**
     * Open a component.
     */
    void showToolbars();

    /**
     * Close a component.
     */
    void hideToolbars();

}
