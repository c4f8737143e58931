package lorritra.popup;

/**
 * Events of a help popup shown by PopupHelper.
 */
public interface PopupListener {

    /** The popup was closed without going on to the next step. */
    void onHelpDismissed();

    /** The "don't show again" box was ticked or cleared. */
    void onDontShowAgainChanged(boolean checked);

    /** The user went on; skipAll is true when the rest of the tour was skipped. */
    void onHelpNext(boolean skipAll);
}
