package lorritra.callback;

/**
 * Closing of a one-button alert (AppUtils.showOkDialog, AppKillPopup). Gets the object the alert
 * was opened with.
 */
public interface AlertCallback {

    void onAlertResult(Object result);
}
