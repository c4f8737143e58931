/*
 * A single callback receiving a position, an untyped item and an int type.
 */
package app.api;

public interface IndexedListener {
    void onIndexedEvent(int position, Object item, int type);
}
