/*
 * A dialog for writing, editing, starring and deleting one note within a shared list, reporting
 * each outcome to a callback. The constructor inflates and styles the views, but bind must run
 * before the dialog is used, because refreshState and onClick read the note, list and listener
 * that bind stores. Whether the note has text decides between adding and updating. onClick changes
 * the shared list in place and passes that same list back to the listener, with an action tag of
 * "add", "upd", "del" or an empty one on cancel.
 */
package lorritra.lorritra;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import com.robomateplus.arullearning.R;
import lorritra.callback.ConfirmCallback;
import lorritra.model.VNote;

public class VNoteEditDialog extends Dialog implements View.OnClickListener {

    Button addButton, cancelButton;
    RelativeLayout header;
    private Context mContext;
    TextView starIcon, deleteIcon, impText, createTime;
    EditText noteEditText;
    OnVNoteActionListener listener;
    /**
     * The caller's list, changed in place on add and on confirmed delete.
     */
    ArrayList<VNote> notes;
    /**
     * The note being edited; star toggles change it directly, before any save.
     */
    VNote note;

    public VNoteEditDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vnotes_add);
        // A ColorDrawable of 0 is fully transparent, so only the layout's own shapes show behind
        // the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Resizing keeps the note field visible above the soft keyboard instead of letting the
        // keyboard cover it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setCancelable(true);
        initViews();
    }

    private void initViews() {
        starIcon = findViewById(R.id.StarIcon);
        deleteIcon = findViewById(R.id.deleteIcon);
        AppUtils.applyTextStyle(mContext, starIcon, "Ă", Color.RED, 0, -1.0F);
        AppUtils.applyTextStyle(mContext, deleteIcon, "Ù", Color.BLACK, 0, -1.0F);
        addButton = findViewById(R.id.add_VNote);
        cancelButton = findViewById(R.id.cancel_button);
        AppUtils.setRoundedButtonBackground(mContext, addButton, 1, R.color.transparent_bg,R.color.vnote_header, R.color.black, R.color.vnote_header, 5);
        AppUtils.setRoundedButtonBackground(mContext, cancelButton, 1, R.color.transparent_bg, R.color.offline_pressed_color, R.color.offline_color, R.color.offline_color, 5);
        noteEditText = findViewById(R.id.vnote);
        AppUtils.disableCopyPaste(noteEditText,mContext);
        header = findViewById(R.id.vnoteheader);
        impText = findViewById(R.id.vnoteImpText);
        createTime = findViewById(R.id.vnoteCreateTime);
        setClickListeners();
        AppUtils.setViewTypeface(mContext, noteEditText, mContext.getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(mContext, addButton, mContext.getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(mContext, cancelButton, mContext.getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(mContext, impText, mContext.getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(mContext, createTime, mContext.getString(R.string.opensans_regular_2));
    }

    /**
     * Repaints the header from the note's importance by swapping the same two colours between
     * background and text, then shows the note's position as elapsed time.
     */
    private void refreshState() {
        if (note.isImportant()) {
            header.setBackgroundColor(Color.parseColor("#de5c57"));
            starIcon.setTextColor(Color.parseColor("#f9f17d"));
            impText.setTextColor(Color.parseColor("#f9f17d"));
            createTime.setTextColor(Color.parseColor("#f9f17d"));
            impText.setText("Mark as Normal");
        } else {
            header.setBackgroundColor(Color.parseColor("#f9f17d"));
            starIcon.setTextColor(Color.parseColor("#de5c57"));
            impText.setTextColor(Color.parseColor("#de5c57"));
            createTime.setTextColor(Color.parseColor("#de5c57"));
            impText.setText("Mark as Important");
        }
        // Position is treated as milliseconds, e.g. 3725400 rounds to 3725 s, giving hours 1,
        // minutes 2, seconds 5 and the text "1:02:05", while 65000 gives "01:05"; a value of zero
        // or less leaves the time text unchanged.
        double msPassed = note.getPosition();
        if(msPassed > 0) {
            long totalSecs = Math.round(msPassed /1000);
            long seconds = totalSecs % 60;
            long minutes = (totalSecs / 60) % 60;
            long hours = (totalSecs / 3600) % 24;
            if (hours > 0) {
                createTime.setText(String.format("%d:%02d:%02d", hours, minutes, seconds));
            } else {
                createTime.setText(String.format("%02d:%02d", minutes, seconds));
            }
        }
    }

    private void setClickListeners() {
        addButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        starIcon.setOnClickListener(this);
    }

    /**
     * Stores the list, listener and note; text on the note marks an existing note to update, no
     * text marks a new one.
     */
    public void bind(VNote n, ArrayList<VNote> notes, OnVNoteActionListener listener) {
        this.notes = notes;
        this.listener = listener;
        note = n;
        if (!TextUtils.isEmpty(note.getText())) {
            noteEditText.setText(note.getText());
            // Puts the cursor after the loaded text so typing continues at the end.
            noteEditText.setSelection(noteEditText.getText().length());
            deleteIcon.setEnabled(true);
            addButton.setText("Update Note");
        } else {
            // A new note has nothing to delete, so the delete icon is disabled and drawn at half
            // opacity; the add button keeps its layout label.
            deleteIcon.setEnabled(false);
            deleteIcon.setAlpha(0.5f);
        }
        refreshState();
    }

    @Override
    public void onClick(View v) {
        if (v == addButton) {
            // Whitespace-only input counts as empty and only shows a toast, so the dialog stays
            // open.
            if (noteEditText.getText().toString().trim().isEmpty()) {
                AppUtils.showToast(mContext, mContext.getResources().getString(R.string.alert_mandatory_filed), Toast.LENGTH_SHORT, Gravity.CENTER | Gravity.CENTER);
            } else {
                String mark = "";
                if (!TextUtils.isEmpty(note.getText())) {
                    // For an existing note the bound note gets the new time and trimmed text, and
                    // the list entry with the same id gets the same time.
                    note.setDateTime(AppUtils.getCurrentDateTime());
                    note.setText(noteEditText.getText().toString().trim());
                    boolean found = false;
                    for (VNote n : notes) {
                        if (n.getId() == note.getId()) {
                            n.setDateTime(note.getDateTime());
                            dismiss();
                            mark = "upd";
                            note.setMode("upd");
                            found = true;
                            break;
                        }
                    }
                    // Nothing is reported when the edited note is no longer in the list
                    if (!found) {
                        return;
                    }
                } else {
                    // A new note is appended to the shared list, so the listener receives a list
                    // that already contains it.
                    note.setDateTime(AppUtils.getCurrentDateTime());
                    note.setText(noteEditText.getText().toString().trim());
                    notes.add(note);
                    dismiss();
                    mark = "add";
                    note.setMode("add");
                    // The synced flag is set only if the network is connected at the moment of
                    // adding; otherwise it is left as it was.
                    if(AppUtils.isNetworkConnected(mContext))
                        note.setSynced(true);
                }
                listener.onNoteActionResult(notes, note, true, mark);
            }
        } else if (v == cancelButton) {
            // Cancel reports success false, yet any star toggle already applied to the note stays
            // on it.
            dismiss();
            listener.onNoteActionResult(notes, note, false, "");
        } else if (v == starIcon) {
            // Importance flips at once and the header repaints, without waiting for the add
            // button.
            if (note.isImportant()) {
                note.setImportant(false);
            } else {
                note.setImportant(true);
            }
            refreshState();
        } else if (v == deleteIcon) {
            // Delete looks up the list entry with the bound note's id and asks for confirmation;
            // removal, dismissal and the "del" callback happen only if confirmed.
            for (VNote n : notes) {
                if (n.getId() == note.getId()) {
                    final VNote item = n;
                    AppUtils.showYesNoDialog(deleteIcon, mContext, mContext.getResources().getString(R.string.al_remove_title), mContext.getResources().getString(R.string.al_remove_vnote), new ConfirmCallback() {
                        @Override
                        public void onConfirm(Object is) {
                            notes.remove(item);
                            dismiss();
                            note.setMode("del");
                            listener.onNoteActionResult(notes,note, true, "del");
                        }

                        @Override
                        public void onCancel(Object is) {
                        }
                    });
                    // Stops after the first matching id so at most one confirmation dialog is
                    // shown.
                    return;
                }
            }
        }
    }

    /**
     * Receives the list, the bound note, whether the action succeeded and its tag.
     */
    public interface OnVNoteActionListener {
        void onNoteActionResult(ArrayList<VNote> notes, VNote newNote, boolean success, String action);
    }
}
