package app.callback;

/** An item (a product) was taken out of a list. */
public interface RemovalListener {

    void onDataRemoved(Object item);
}
