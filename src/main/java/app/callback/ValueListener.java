package app.callback;

/** Row actions of the dynamic-test list (dynamicTest.adapter.TestListAdapter). */
public interface ValueListener {

    /** An action icon of the row was tapped; icon is the glyph that icon shows. */
    void onIconClick(Object item, String icon);

    void onItemSelected(Object item);

    /** The row's menu icon was tapped; menuView is that icon. */
    void onMenuClick(Object menuView, Object item);

    /** The row's Submit Now button was tapped. */
    void onSubmitNowClick(Object item);
}
