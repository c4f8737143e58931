package app.callback;

/** An item's checked state was toggled. */
public interface ResultListener {

    void onResultReady(Object item);
}
