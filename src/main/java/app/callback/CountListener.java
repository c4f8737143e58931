package app.callback;

/** A section tab of the question list was picked: the item of that tab and its position. */
public interface CountListener {

    void onSectionSelected(Object item, int position);
}
