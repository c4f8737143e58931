/*
 * Callback reporting a string at a request's start, success or failure.
 */
package f.g.a.callbacks;

public interface MessageCallback {
    void onStart(String result);
    void onSuccess(String result);
    void onError(String result);
}
