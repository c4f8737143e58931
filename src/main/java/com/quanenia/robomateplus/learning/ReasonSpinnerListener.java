/*
 * Reacts to picks in the absence-reason spinner. Row i of options holds the reason code at index 0
 * and the label at index 1, and items holds those labels in the same order. Picking the last label
 * opens a dialog for a typed reason, which AbsentReasonSubmitListener handles. Any other label
 * except the first saves the absence at once, updates the activity's views and may start an
 * upload. The activity's package-visible fields are written directly.
 */
package com.quanenia.robomateplus.learning;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quanenia.robomateplus.intentservices.MTDataDownlaodService;
import com.robomateplus.arullearning.R;

import app.controller.DatabaseController;

import java.util.Date;

import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.AppUtils;

class ReasonSpinnerListener implements AdapterView.OnItemSelectedListener {
    /**
     * The activity must already be populated, because its lectureCode, views and serverDateFormat
     * are read on each pick.
     */
    final ClassScheduleActivity activity;
    final String[] items;
    final String dbName;
    final String[][] options;

    ReasonSpinnerListener(ClassScheduleActivity classScheduleActivity, String[] items, String dbName, String[][] options) {
        this.activity = classScheduleActivity;
        this.items = items;
        this.dbName = dbName;
        this.options = options;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String batchCode = "0";
        String centerCode = "0";
        // Labels are compared as text, ignoring case. A pick whose label equals the first label is
        // ignored, so the first entry acts as a placeholder, and so does any later entry with the
        // same text.
        if (!items[position].equalsIgnoreCase(items[0])) {
            // Also a text comparison, so any entry whose label matches the last label opens the
            // dialog instead of saving.
            if (items[position].equalsIgnoreCase(items[items.length - 1])) {
                final Dialog dialog = new Dialog(activity, R.style.CustomDialogTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_content_token);
                dialog.setCanceledOnTouchOutside(false);
                // The dialog cannot be dismissed by touching outside or pressing back, so it
                // closes only through Cancel or OK.
                dialog.setCancelable(false);
                dialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.transparent)));
                TextView mTitle = (TextView) dialog.findViewById(R.id.tvTitle);
                mTitle.setText("Enter Reason");
                Button mCancel = (Button) dialog.findViewById(R.id.btnCancel);
                Button mOk = (Button) dialog.findViewById(R.id.btnOk);
                final EditText reasonInput = dialog.findViewById(R.id.edtcontenttoken);
                AppUtils.disableCopyPaste(reasonInput, activity);
                reasonInput.setHint("Please Enter Valid Reason");
                // Typed reasons are capped at 50 characters.
                reasonInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                AppUtils.setViewTypeface(activity, mCancel, activity.getString(R.string.opensans_bold_3));
                AppUtils.setViewTypeface(activity, mOk, activity.getString(R.string.opensans_bold_3));
                dialog.show();
                mCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cancel saves nothing. The spinner keeps its selection and stays visible.
                        dialog.dismiss();
                    }

                });
                // position is passed so the submit listener can read options[position][0] for the
                // reason code.
                mOk.setOnClickListener(new AbsentReasonSubmitListener(ReasonSpinnerListener.this, dialog, position, reasonInput));
            } else {
                try {
                    // The "0" defaults survive only if a read throws. A non-empty per-student
                    // batch code overrides the product batch code.
                    batchCode = PreferenceUtils.getString2("pref_uservo_productvo_batchcode", "", activity);
                    centerCode = PreferenceUtils.getString2("pref_uservo_productvo_centercode", "", activity);
                    String studentBatchCode = PreferenceUtils.getString2("pref_user_batch_code", "", activity);
                    if (!TextUtils.isEmpty(studentBatchCode))
                        batchCode = studentBatchCode;
                } catch (Exception ex) {
                    if (activity.getResources().getBoolean(R.bool.is_debug_enabled))
                        ex.printStackTrace();
                }
                // Saves the absence with the picked row's code and its label as the reason. The
                // attendance id is built from the user code and a fixed suffix.
                DatabaseController.getInstance(activity).getDatabase(dbName, false).saveLectureAttendance(AppUtils.buildName(AppUtils.getUserCode(activity),
                        "ACT-ATTENDENCE-ID"), AppUtils.getUserCode(activity), activity.lectureCode
                        , "AB", ""
                        , "", options[position][0], parent.getItemAtPosition(position).toString()
                        , activity.serverDateFormat.format(new Date())
                        , centerCode, batchCode, 0);
                // After saving, all attendance choices and the spinner are removed, and only the
                // reason text remains visible.
                activity.mInContainer.setVisibility(View.GONE);
                activity.mOutContainer.setVisibility(View.GONE);
                activity.mUnableContainer.setVisibility(View.GONE);
                activity.reasonSpinner.setVisibility(View.GONE);
                activity.mAttendence.setText("Attendance : Absent (" + parent.getItemAtPosition(position).toString() + ")");
                if (AppUtils.isNetworkConnected(activity) && !AppUtils.getUserCode(activity).isEmpty())
                    MTDataDownlaodService.startUploadUserLecture(activity, activity.lectureCode
                            , AppUtils.getProductCode(activity), AppUtils.getUserCode(activity));
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
