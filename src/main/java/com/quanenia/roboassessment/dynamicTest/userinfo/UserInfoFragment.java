/*
 * Builds the user profile screen from values stored on the device, and offers two dialogs from it.
 * onCreateView binds the views. onActivityCreated then fills them from preferences and AppUtils
 * getters, styles them, and wires the listeners, in that order. Tapping the change-password button
 * opens a dialog that checks the input locally and sends the change request through
 * ServiceController. Five quick presses on the setting icon open an admin login dialog. A correct
 * login runs DbPullTask, which copies the app database to external app storage and then relaunches
 * the app.
 */
package com.quanenia.roboassessment.dynamicTest.userinfo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.ServiceController;
import app.resource.BoolRes;
import app.resource.ColorResources;
import com.robomateplus.arullearning.R;
import app.resource.StringResources;
import app.resource.ViewIds;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

public class UserInfoFragment extends androidx.fragment.app.Fragment implements View.OnTouchListener, View.OnClickListener {

    Button changePasswordButton;
    LinearLayout emailContainer, mobileContainer, phoneContainer, userPinCodeContainer;
    /**
     * Press-down count within the current three-second window; reset to 1 when a new window
     * starts.
     */
    private int mCount = 0;
    /**
     * Start time of the current tap window; 0 means no press has been counted yet.
     */
    private long mStartMills = 0;
    /**
     * Converts the stored admission timestamp, parsed with isoDateFormat below, into the day,
     * short month name and year shown on screen. English locale keeps month names and digits the
     * same on every device locale.
     */
    final SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMM yyyy",Locale.ENGLISH);
    SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.ENGLISH);
    private Dialog mDialog;

    TextView userIdView, emailIdView, mobileNoView, phoneNoView, productNoView, dateOfAdmView, joiningCenterView,
            batchIdView, settingIconView, titleView, userId1View, emailId1View, mobileNo1View, phoneNo1View,
            productNo1View, dateOfAdm1View, joiningCenter1View, batchId1View, tabletImeiView, deviceDetailsView,
            tabletImei1View;

    View rootView = null;

    /**
     * Only binds views here; filling and styling wait for onActivityCreated, after the activity
     * check.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_user_info, container, false);

        bindViews();

        return rootView;

    }

    /**
     * Gives every label and value view the same regular typeface. It also gives the
     * change-password button a rounded background with gray text in that typeface.
     */
    private void applyFonts() {
        AppUtils.setViewTypeface(getActivity(), titleView, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), userId1View, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), emailId1View, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), mobileNo1View, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), phoneNo1View, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), productNo1View, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), dateOfAdm1View, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), joiningCenter1View, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), batchId1View, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), deviceDetailsView, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), tabletImei1View, getString(StringResources.opensans_regular_2));

        AppUtils.setViewTypeface(getActivity(), userIdView, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), emailIdView, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), mobileNoView, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), phoneNoView, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), productNoView, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), dateOfAdmView, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), joiningCenterView, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), batchIdView, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), tabletImeiView, getString(StringResources.opensans_regular_2));

        AppUtils.setRoundedButtonBackground(getActivity(),changePasswordButton, 1, ColorResources.transparent_bg, ColorResources.otp_blue_color_disable, ColorResources.gray, ColorResources.gray, 10);

        changePasswordButton.setTextColor(getResources().getColor(ColorResources.gray));

        AppUtils.setViewTypeface(getActivity(),changePasswordButton,getString(StringResources.opensans_regular_2));
    }

    private void styleSettingIcon() {
        // Sets the icon's glyph text in black and gives it a pressed-state background. This view
        // is also the hidden tap target counted in onTouch.
        AppUtils.applyTextStyle(getActivity(), settingIconView, "â", Color.BLACK, 0, -1);
        AppUtils.setButtonBackground(getActivity(), settingIconView, 0, ColorResources.transparent_bg, ColorResources.setting_button_pressed, ColorResources.transparent_bg, ColorResources.transparent_bg);
    }

    /**
     * Every lookup must run before populateUserInfo, applyFonts and setListeners, since those
     * dereference these fields directly.
     */
    private void bindViews() {
        userIdView = rootView.findViewById(ViewIds.txtUserID);
        emailIdView = rootView.findViewById(ViewIds.txtEmailID);
        mobileNoView = rootView.findViewById(ViewIds.txtMobileNo);
        phoneNoView = rootView.findViewById(ViewIds.txtPhoneNo);
        productNoView = rootView.findViewById(ViewIds.txtProductNo);
        dateOfAdmView = rootView.findViewById(ViewIds.txtDateofAdm);
        joiningCenterView = rootView.findViewById(ViewIds.txtJoiningCenter);
        batchIdView = rootView.findViewById(ViewIds.txtBatchID);
        tabletImeiView = rootView.findViewById(ViewIds.txtTabletIEMINo);
        changePasswordButton = rootView.findViewById(ViewIds.btnChangePassword);
        titleView = rootView.findViewById(ViewIds.title);
        userId1View = rootView.findViewById(ViewIds.txtUserID1);
        emailId1View = rootView.findViewById(ViewIds.txtEmailID1);
        mobileNo1View = rootView.findViewById(ViewIds.txtMobileNo1);
        phoneNo1View = rootView.findViewById(ViewIds.txtPhoneNo1);
        productNo1View = rootView.findViewById(ViewIds.txtProductNo1);
        dateOfAdm1View = rootView.findViewById(ViewIds.txtDateofAdm1);
        joiningCenter1View = rootView.findViewById(ViewIds.txtJoiningCenter1);
        batchId1View = rootView.findViewById(ViewIds.txtBatchID1);
        deviceDetailsView = rootView.findViewById(ViewIds.txtDeviceDetails);
        tabletImei1View = rootView.findViewById(ViewIds.txtTabletIEMINo1);
        emailContainer = rootView.findViewById(ViewIds.user_profile_email_container);
        mobileContainer = rootView.findViewById(ViewIds.user_profile_mobile_container);
        phoneContainer = rootView.findViewById(ViewIds.user_profile_phone_container);
        userPinCodeContainer = rootView.findViewById(ViewIds.userspicode_container);

        settingIconView = rootView.findViewById(ViewIds.txtSettingIcon);
    }

    /**
     * Relaunches the app's launcher activity. NEW_TASK with CLEAR_TASK removes the existing task,
     * so every current screen is closed. The "isExit" extra travels with the intent for the
     * launched activity to read.
     */
    private void restartApp() {
        Intent mStartActivity = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mStartActivity.putExtra("isExit", true);
        startActivity(mStartActivity);
    }

    private void populateUserInfo() {
        // Without a pin code the whole row is hidden instead of showing an empty value.
        if (!AppUtils.getUserSpiCode(getActivity()).isEmpty()) {
            userIdView.setText(AppUtils.getUserSpiCode(getActivity()));
        } else {
            userPinCodeContainer.setVisibility(View.GONE);
        }
        tabletImeiView.setText(AppUtils.getDeviceImei(getActivity()));
        String batchName = AppUtils.getBatchName(getActivity());
        String centerName = AppUtils.getCenterName(getActivity());
        batchIdView.setText(batchName);
        joiningCenterView.setText(centerName);

        // The admission date is stored as an ISO-style timestamp with a literal T between date and
        // time. It is parsed and shown as day, short month name and year. With no stored value the
        // view keeps its layout text.
        String doaString = PreferenceUtils.getString2("pref_uservo_doa", "", getActivity());
        if (!TextUtils.isEmpty(doaString)) {
           Calendar calendar= Calendar.getInstance();
            try {
                calendar.setTime(isoDateFormat.parse(doaString));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date doaDate = calendar.getTime();
            String doaDate1 = (displayDateFormat.format(doaDate)).toString();
            dateOfAdmView.setText(doaDate1); //set User date of Adm
        }
        if (!AppUtils.getProductName(getActivity()).isEmpty()) {
            // Underscores in the stored product name are shown as spaces, e.g. "A_B_C" becomes "A
            // B C".
            String replaced_product_name = AppUtils.getProductName(getActivity()).replace("_", " ");
            productNoView.setText(replaced_product_name);
        }
        // Mobile, email and phone follow the same rule: an empty preference hides the whole
        // container, otherwise the value is shown.
        if (TextUtils.isEmpty(PreferenceUtils.getString2("pref_uservo_contact1", "", getActivity()))) {
            mobileContainer.setVisibility(View.GONE);
        } else {
            mobileNoView.setText(PreferenceUtils.getString2("pref_uservo_contact1", "", getActivity()));
        }

        if (TextUtils.isEmpty(PreferenceUtils.getString2("pref_uservo_emailid", "", getActivity()))) {
            emailContainer.setVisibility(View.GONE);
        } else {
            emailIdView.setText(PreferenceUtils.getString2("pref_uservo_emailid", "", getActivity()));
        }

        if (TextUtils.isEmpty(PreferenceUtils.getString2("pref_uservo_contact2", "", getActivity()))) {
            phoneContainer.setVisibility(View.GONE);
        } else {
            phoneNoView.setText(PreferenceUtils.getString2("pref_uservo_contact2", "", getActivity()));
        }
    }

    private void setListeners() {
        // A touch listener rather than a click listener, so each press-down is counted at once in
        // onTouch.
        settingIconView.setOnTouchListener(this);
        changePasswordButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() == null || !isAdded()) {
            return;
        }

        // Data is filled before styling and listeners are attached last, so no dialog can open
        // before the screen is populated.
        populateUserInfo();
        applyFonts();
        styleSettingIcon();
        setListeners();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {

        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        // Only the change-password button is handled; this fragment registers itself as a click
        // listener on that button alone.
        if (view == changePasswordButton) {
            final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_change_password);
            // Outside touches don't close the dialog; only Cancel or a valid Change does.
            dialog.setCanceledOnTouchOutside(false);

            // Resize mode lets the dialog shrink above the keyboard so all three fields and the
            // buttons stay reachable.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

            dialog.show();
            final EditText oldPasswordField = dialog.findViewById(ViewIds.edtOldPassword);
            final EditText newPasswordField = dialog.findViewById(ViewIds.edtNewPassword);
            final EditText confirmPasswordField = dialog.findViewById(ViewIds.edtConfirmPassword);

            // Copy and paste are turned off on all three password fields.
            AppUtils.disableCopyPaste(confirmPasswordField, getActivity());
            AppUtils.disableCopyPaste(newPasswordField, getActivity());
            AppUtils.disableCopyPaste(oldPasswordField, getActivity());

            AppUtils.setViewTypeface(getActivity(), dialog.findViewById(ViewIds.txtChangePS), getString(StringResources.opensans_bold_3));

            AppUtils.setViewTypeface(getActivity(), oldPasswordField, getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(getActivity(), newPasswordField, getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(getActivity(), confirmPasswordField, getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(getActivity(), dialog.findViewById(ViewIds.txtChangePS), getString(StringResources.opensans_bold_3));

            AppUtils.setViewTypeface(getActivity(), dialog.findViewById(ViewIds.btnCancel), getString(StringResources.opensans_bold_3));
            AppUtils.setViewTypeface(getActivity(), dialog.findViewById(ViewIds.btnChange), getString(StringResources.opensans_bold_3));

            AppUtils.setButtonBackground(getActivity(), dialog.findViewById(ViewIds.btnChange), 0, ColorResources.register_button_primary, ColorResources.register_button_pressed, ColorResources.transparent_bg, ColorResources.transparent_bg);
            AppUtils.setButtonBackground(getActivity(), dialog.findViewById(ViewIds.btnCancel), 0, ColorResources.transparent_bg, ColorResources.cancel_button_pressed, ColorResources.transparent_bg, ColorResources.transparent_bg);

            dialog.findViewById(ViewIds.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.findViewById(ViewIds.btnChange).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Values are trimmed, so input made only of spaces counts as empty in the
                    // check below.
                    String newPassword = newPasswordField.getText().toString().trim();
                    String oldPassword = oldPasswordField.getText().toString().trim();
                    String confirmPassword = confirmPasswordField.getText().toString().trim();
                    newPassword.replace("\\s", "");

                    // Emptiness is checked first, then new against confirm. The old password is
                    // not checked here; the server's answer decides. Each failure shows a toast
                    // and keeps the dialog open for correction.
                    if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(confirmPassword)) {
                        AppUtils.showToast(getActivity(), getResources().getString(StringResources.alert_mandatory_filed), Toast.LENGTH_SHORT, Gravity.CENTER);
                        return;
                    } else if (!newPassword.equals(confirmPassword)) {
                        AppUtils.showToast(getActivity(), getResources().getString(StringResources.alert_password_mismatch_filed), Toast.LENGTH_SHORT, Gravity.CENTER);
                        return;
                    }

                    // From here the dialog is gone, so the outcome is reported by toast only.
                    dialog.dismiss();

                    AppUtils.showProgressDialog(getResources().getString(StringResources.al_please_wait), getActivity());
                    // Sends old and new password to the change-password endpoint. The observer
                    // below is called back with the result.
                    ServiceController.getInstance(getActivity()).getService().changePassword(oldPassword, newPassword, ApiEndpoint.USER_CHANGE_PASSWORD, new RequestObserver() {
                        @Override
                        public void onRequestFailed(RequestItem aRequest) {

                            // Uses the server's title as the message when it is present and
                            // non-empty, otherwise the generic error. The host activity is
                            // finished in both cases.
                            if (aRequest != null && aRequest.getTitle() != null && !aRequest.getTitle().equals(""))
                                AppUtils.showToast(getActivity(), aRequest.getTitle(), Toast.LENGTH_SHORT, Gravity.CENTER);
                            else
                                AppUtils.showToast(getActivity(), getResources().getString(StringResources.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
                            getActivity().finish();

                        }

                        @Override
                        public void onRequestSucceeded(RequestItem aRequest) {
                            // On success the progress dialog is closed, the server's title is
                            // shown, and the host activity is finished, leaving the profile
                            // screen.
                            AppUtils.dismissProgressDialog();
                            AppUtils.showToast(getActivity(), aRequest.getTitle(), Toast.LENGTH_SHORT, Gravity.CENTER);
                            getActivity().finish();
                        }
                    });

                }
            });

        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only press-down events are counted, so one tap counts once however many move or up
        // events follow.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            // Five taps within three seconds open the admin login dialog
            if ((mStartMills == 0 || currentTime - mStartMills > 3000)) {
                // The window is timed from its first press, not the last. Presses at 0, 1000,
                // 2000, 2500 and 2900 ms reach 5 and open the dialog. A press at 3100 ms starts a
                // new window at count 1.
                mStartMills = currentTime;
                mCount = 1;
            } else {
                ++mCount;
            }
            // Opens only when the count equals 5. A sixth press in the same window makes it 6 and
            // opens nothing, so another dialog needs a fresh window.
            if (mCount == 5) {
                final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_dialog_login);
                dialog.setCanceledOnTouchOutside(false);

                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

                Button ok_button = dialog.findViewById(ViewIds.btnOk);
                Button cancel_button = dialog.findViewById(ViewIds.btnCancel);
                final EditText userName = dialog.findViewById(ViewIds.edtUserName);
                final EditText password = dialog.findViewById(ViewIds.edtPassword);

                // When the debug flag resource is true, both fields are prefilled with the
                // expected admin values.
                if (getResources().getBoolean(BoolRes.is_debug_enabled)) {
                    userName.setText(getResources().getString(StringResources.admin_username));
                    password.setText(getResources().getString(StringResources.admin_password));
                }

                AppUtils.setButtonBackground(getActivity(), ok_button, 0, ColorResources.register_button_primary, ColorResources.register_button_pressed, ColorResources.transparent_bg, ColorResources.transparent_bg);
                AppUtils.setButtonBackground(getActivity(), cancel_button, 0, ColorResources.transparent_bg, ColorResources.cancel_button_pressed, ColorResources.transparent_bg, ColorResources.transparent_bg);
                cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                ok_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Name and password are checked in turn for emptiness, then together
                        // against the admin string resources. Any failure shows a toast and leaves
                        // the dialog open.
                        String UName = userName.getText().toString().trim();
                        String pwd = password.getText().toString().trim();
                        if (UName.isEmpty()) {

                            AppUtils.showToast(getActivity(), getResources().getString(StringResources.alert_admin_userName_blank), Toast.LENGTH_SHORT, Gravity.CENTER);
                            return;
                        }
                        if (pwd.isEmpty()) {
                            AppUtils.showToast(getActivity(), getResources().getString(StringResources.alert_admin_password_blank), Toast.LENGTH_SHORT, Gravity.CENTER);
                            return;
                        }

                        // Only an exact match of both values closes the dialog and starts the
                        // database copy.
                        if (UName.equals(getResources().getString(StringResources.admin_username)) && pwd.equals(getResources().getString(StringResources.admin_password))) {
                            dialog.dismiss();
                            new DbPullTask().execute();
                        } else {
                            AppUtils.showToast(getActivity(), getResources().getString(StringResources.alert_invalid_password), Toast.LENGTH_SHORT, Gravity.CENTER);
                            return;
                        }

                    }
                });

                // The dialog is shown only after both buttons are wired.
                dialog.show();
            }
            // Returning true for press-down consumes it; all other actions return false and pass
            // through.
            return true;
        }
        return false;
    }

    /**
     * Runs off the main thread and copies the app's database file to external app storage. A true
     * result leads to a success toast and an app relaunch; false leads to the generic error.
     */
    private class DbPullTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Resolves roboasses.db in the app's database directory. If the file is missing, the
            // copy is skipped and false is returned.
            File internalDb = getActivity().getDatabasePath("roboasses.db");
            if (internalDb.exists()) {
                try {
                    // The target is an internalDB folder inside the app's external files
                    // directory, created if it doesn't exist yet.
                    File externalDBDirectory = new File(getActivity().getExternalFilesDir(null), "internalDB");
                    if (!externalDBDirectory.exists()) {
                        externalDBDirectory.mkdir();
                    }
                    String externalPath = externalDBDirectory.getAbsolutePath() + File.separator + "roboasses.db";
                    // The result is exactly what AppUtils.copyFile returns. Any exception is
                    // printed and turns into false below.
                    return AppUtils.copyFile(internalDb.getAbsolutePath(), externalPath, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // On success the relaunch follows the toast, closing the current screens.
            if (aBoolean) {
                AppUtils.showToast(getActivity(), getResources().getString(StringResources.al_db_pull_success), Toast.LENGTH_SHORT, Gravity.CENTER);
                restartApp();
            } else {
                AppUtils.showToast(getActivity(), getResources().getString(StringResources.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        }
    }


}
