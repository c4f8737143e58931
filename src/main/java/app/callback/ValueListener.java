package app.callback;

/** Row actions of the dynamic-test list (dynamicTest.adapter.TestListAdapter). */
public interface ValueListener {

    void onTextChanged(Object item, String text);

    void onItemSelected(Object item);

    void onValuesChanged(Object view, Object item);

    void onItemDismissed(Object item);
}
