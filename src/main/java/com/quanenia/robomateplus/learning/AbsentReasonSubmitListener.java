/*
 * Handles the OK button of the typed-reason absence dialog. It closes the dialog and writes an
 * absence record for the current lecture to the product database, storing both the reason code and
 * the typed text. It then hides the attendance controls, shows the typed reason, and starts a
 * lecture upload when the device is online and a user code exists. Everything it needs, including
 * the activity, the database name and the reason table, is read through the ReasonSpinnerListener
 * that created it.
 */
package com.quanenia.robomateplus.learning;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quanenia.robomateplus.intentservices.MTDataDownlaodService;
import com.robomateplus.arullearning.R;

import app.api.AppDatabase;
import app.controller.DatabaseController;

import java.util.Date;

import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.AppUtils;

class AbsentReasonSubmitListener implements View.OnClickListener {
    final Dialog dialog;
    final int position;
    final EditText reasonInput;
    final ReasonSpinnerListener listener;

    AbsentReasonSubmitListener(ReasonSpinnerListener reasonSpinnerListener, Dialog dialog, int position, EditText reasonInput) {
        this.listener = reasonSpinnerListener;
        this.dialog = dialog;
        // position is the spinner index the user picked. Its row in listener.options supplies the
        // reason code that is saved next to the typed text.
        this.position = position;
        this.reasonInput = reasonInput;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // These "0" values are kept only if a preference read throws before assigning. Otherwise
        // the getString2 calls replace them, using "" as their own default.
        String batchCode = "0";
        String centerCode = "0";
        try {
            batchCode = PreferenceUtils.getString2("pref_uservo_productvo_batchcode", "", listener.activity);
            centerCode = PreferenceUtils.getString2("pref_uservo_productvo_centercode", "", listener.activity);
            // A non-empty per-student batch code takes precedence over the product batch code read
            // above.
            String studentBatchCode = PreferenceUtils.getString2("pref_user_batch_code", "", listener.activity);
            if (!TextUtils.isEmpty(studentBatchCode))
                batchCode = studentBatchCode;
        } catch (Exception ex) {
            if (listener.activity.getResources().getBoolean(R.bool.is_debug_enabled))
                ex.printStackTrace();
        }
        AppDatabase db = DatabaseController.getInstance(listener.activity)
                .getDatabase(listener.dbName, false);
        String attendanceId = AppUtils.buildName(AppUtils.getUserCode(listener.activity),
                "ACT-ATTENDENCE-ID");
        String userCode = AppUtils.getUserCode(listener.activity);
        // Same absence record as the spinner path in ReasonSpinnerListener, with two differences:
        // the reason text is what the user typed, not the spinner label, and it is stamped with
        // the activity's serverDateFormat.
        db.saveLectureAttendance(attendanceId, userCode
                , listener.activity.lectureCode
                , "AB", ""
                , "", listener.options[position][0], reasonInput.getText().toString()
                , listener.activity.serverDateFormat.format(new Date())
                , centerCode, batchCode, 0);

        listener.activity.mInContainer.setVisibility(View.GONE);
        listener.activity.mOutContainer.setVisibility(View.GONE);
        listener.activity.mUnableContainer.setVisibility(View.GONE);
        listener.activity.reasonSpinner.setVisibility(View.GONE);
        // The typed text is read a second time here. The dialog is dismissed but not destroyed, so
        // the EditText still holds the same value.
        listener.activity.mAttendence.setText("Attendance : Absent (" + reasonInput.getText().toString() + ")");

        if (AppUtils.isNetworkConnected(listener.activity)
                && !AppUtils.getUserCode(listener.activity).isEmpty()) {
            MTDataDownlaodService.startUploadUserLecture(
                    listener.activity,
                    listener.activity.lectureCode,
                    AppUtils.getProductCode(listener.activity),
                    AppUtils.getUserCode(listener.activity));
        }
    }
}
