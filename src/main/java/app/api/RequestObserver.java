package app.api;

/**
 * Told both when a RequestItem is added and when one is removed.
 */
public interface RequestObserver {
    void onRequestAdded(RequestItem item);

    void onRequestRemoved(RequestItem item);
}
