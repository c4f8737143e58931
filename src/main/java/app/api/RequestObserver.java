package app.api;

/**
 * Every request class calls onRequestFailed when its request fails (the item carries the error
 * message and code) and onRequestSucceeded when it succeeds.
 */
public interface RequestObserver {
    void onRequestFailed(RequestItem item);

    void onRequestSucceeded(RequestItem item);
}
