package app.api;

/**
 * Despite their names, every request class calls onRequestAdded when its request fails (the item
 * carries the error message and code) and onRequestRemoved when it succeeds.
 */
public interface RequestObserver {
    void onRequestAdded(RequestItem item);

    void onRequestRemoved(RequestItem item);
}
