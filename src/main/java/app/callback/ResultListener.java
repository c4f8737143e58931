package app.callback;

/** An item's checked state was toggled. */
public interface ResultListener {

    void onCheckToggled(Object item);
}
