package lorritra.callback;

/**
 * Answer of a yes/no dialog (AppUtils.showConfirmDialog, showYesNoDialog). Both methods get the
 * object the dialog was opened with.
 */
public interface ConfirmCallback {

    void onConfirm(Object result);

    void onCancel(Object result);
}
