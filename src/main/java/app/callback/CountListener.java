package app.callback;

/** A question tab was picked: the item of that tab and its position. */
public interface CountListener {

    void onCountChanged(Object item, int position);
}
