/*
 * Builds help dialogs entirely in code. PopupBuilder collects settings through chained setters,
 * and show() turns them into a vertical stack of bold header, message, a don't-show-again check
 * box and a right-aligned button row, then moves the window below the anchor view. Every user
 * action is forwarded to the builder's PopupListener when one is set. Each shown dialog goes into
 * a static list shared by all builders. A button click takes its dialog out again, and clearPopups
 * dismisses and removes the dialogs owned by a given activity.
 */
package lorritra.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Help popups: a dialog with a header, a message, a "don't show again" box and its buttons,
 * placed below the view it explains. Events go to a PopupListener.
 */
public class PopupHelper {

    /**
     * Shared by every builder and every activity. Entries leave it only through a button click or
     * clearPopups.
     */
    private static final List<Dialog> popups = new ArrayList<>();

    /**
     * Dismisses every popup still open on the given context.
     */
    public static void clearPopups(Context context) {
        // Removal goes through the iterator so the list can shrink while it is walked; calling
        // List.remove inside this loop would throw ConcurrentModificationException.
        Iterator<Dialog> it = popups.iterator();
        while (it.hasNext()) {
            Dialog dialog = it.next();
            // This is an identity comparison, so only dialogs whose owner is this exact Activity
            // object match; show() sets that owner. A dialog that is already hidden is still
            // dropped from the list.
            if (dialog.getOwnerActivity() == context) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                it.remove();
            }
        }
    }

    /**
     * Holds settings until show(). The listeners created there read the listener field when an
     * event fires, so a later setListener on the same builder also redirects dialogs it has
     * already shown.
     */
    public static class PopupBuilder {
        private final Activity activity;
        /**
         * 0 means no theme was set, and show() then uses the plain Dialog constructor.
         */
        private int theme;
        private String title;
        private PopupListener listener;
        private boolean closeButton;
        private boolean cancelButton;
        private View anchor;
        private String header;
        private String message;
        /**
         * By default the positive button is shown, skip-all is hidden, and back or an outside
         * touch cancels.
         */
        private boolean positiveVisible = true;
        private boolean skipVisible;
        private String positiveText;
        private boolean cancelable = true;
        private boolean cancelOnTouchOutside = true;

        public PopupBuilder(Activity activity) {
            this.activity = activity;
        }

        public PopupBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public PopupBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public PopupBuilder setListener(PopupListener listener) {
            this.listener = listener;
            return this;
        }

        public PopupBuilder showCloseButton() {
            closeButton = true;
            return this;
        }

        public PopupBuilder showCancelButton() {
            cancelButton = true;
            return this;
        }

        /** The view the popup explains; the popup is placed below it. */
        public PopupBuilder setView(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public PopupBuilder setHeader(String header) {
            this.header = header;
            return this;
        }

        public PopupBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** Shows or hides the positive button and the "skip all" button. */
        public PopupBuilder setButtonsVisible(boolean positiveVisible, boolean skipVisible) {
            this.positiveVisible = positiveVisible;
            this.skipVisible = skipVisible;
            return this;
        }

        public PopupBuilder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public PopupBuilder setCancelable(boolean cancelable, boolean cancelOnTouchOutside) {
            this.cancelable = cancelable;
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        public Dialog show() {
            final Dialog dialog = theme == 0 ? new Dialog(activity) : new Dialog(activity, theme);
            dialog.setOwnerActivity(activity);
            // The title feature must be requested before setContentView, which comes later in this
            // method. With no title, the window gets no title bar.
            if (TextUtils.isEmpty(title)) {
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            } else {
                dialog.setTitle(title);
            }
            // 16 dp converted to pixels and truncated: at density 2.0, pad is 32, and the message
            // gets pad / 2 = 16 above and below.
            int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setPadding(pad, pad, pad, pad);

            TextView headerView = new TextView(activity);
            headerView.setTypeface(Typeface.DEFAULT_BOLD);
            headerView.setText(header);
            content.addView(headerView);

            TextView messageView = new TextView(activity);
            messageView.setText(message);
            messageView.setPadding(0, pad / 2, 0, pad / 2);
            content.addView(messageView);

            CheckBox dontShow = new CheckBox(activity);
            dontShow.setText("Don't show again");
            // Each tick or untick is reported at once, not when the dialog closes. This class does
            // not keep the box state.
            dontShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (listener != null) listener.onDontShowAgainChanged(isChecked);
                }
            });
            content.addView(dontShow);

            LinearLayout buttons = new LinearLayout(activity);
            buttons.setGravity(Gravity.END);
            // There is at most one dismiss button, and it reads Close when both flags are set.
            // Buttons are added as dismiss, skip all, positive, and Gravity.END pushes the row to
            // the right edge.
            if (closeButton || cancelButton) {
                buttons.addView(button(dialog, closeButton ? "Close" : "Cancel", new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onHelpDismissed();
                    }
                }));
            }
            if (skipVisible) {
                buttons.addView(button(dialog, "Skip all", new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onHelpNext(true);
                    }
                }));
            }
            if (positiveVisible) {
                buttons.addView(button(dialog, positiveText, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onHelpNext(false);
                    }
                }));
            }
            content.addView(buttons);

            dialog.setContentView(content);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            // Back and outside-touch cancels, as far as the two flags above allow, report the same
            // onHelpDismissed event that the Close or Cancel button sends.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (listener != null) listener.onHelpDismissed();
                }
            });
            // A null window token means the anchor is not attached to a window, so its screen
            // position cannot be read. The dialog then keeps its default centred placement.
            if (anchor != null && anchor.getWindowToken() != null && dialog.getWindow() != null) {
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                // With TOP gravity, y is the offset from the top: an anchor at 300 px with height
                // 48 px puts the dialog's top at 348.
                params.y = location[1] + anchor.getHeight();
                dialog.getWindow().setAttributes(params);
            }
            // The dialog is listed before show() so clearPopups can reach it from the moment it
            // appears.
            popups.add(dialog);
            dialog.show();
            return dialog;
        }

        /**
         * Every button closes and unlists its dialog before running its action, so the listener
         * sees the popup already gone.
         */
        private Button button(final Dialog dialog, String text, final Runnable action) {
            Button button = new Button(activity);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss() does not fire the cancel listener, so only the button's event is sent.
                    dialog.dismiss();
                    popups.remove(dialog);
                    action.run();
                }
            });
            return button;
        }
    }
}
