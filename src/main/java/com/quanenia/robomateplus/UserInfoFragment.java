/*
 * Shows the signed-in user's profile, offers a password change, and hides an admin login behind
 * repeated taps on the settings icon. onCreateView inflates the layout and binds every view into
 * fields, then onActivityCreated fills those views from AppUtils and PreferenceUtils, styles them
 * and attaches listeners. Each optional row is hidden when its stored value is empty. The Change
 * Password button opens a dialog that validates the input and calls the change-password service.
 * Five quick taps on the settings icon open a login dialog that starts AdminSettingActivity when
 * the entered values match the app's resource strings.
 */
package com.quanenia.robomateplus;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import com.robomateplus.arullearning.R;

import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.ServiceController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

/**
 * Acts as its own touch listener for the settings icon and its own click listener for the Change
 * Password button; setListeners registers both.
 */
public class UserInfoFragment extends androidx.fragment.app.Fragment implements View.OnTouchListener, View.OnClickListener {
    /**
     * All view fields stay null until bindViews runs from onCreateView, so any method that touches
     * them must run after that.
     */
    TextView txtUserID, txtEmailID, txtMobileNo, txtPhoneNo, txtProductNo, txtDateofAdm, txtJoiningCenter, txtBatchID, txtSettingIcon;
    TextView txtTitle, txtUserID1, txtEmailID1, txtMobileNo1, txtPhoneNo1, txtProductNo1, txtDateofAdm1, txtJoiningCenter1, txtBatchID1;
    TextView device_details, txtTabletIEMINo, txtTabletIEMINo1;
    Button btnChangePassword;
    /**
     * Rows that populateUserInfo hides with GONE when their value is empty or unparseable.
     */
    LinearLayout llEmailContainer, llMobileContainer, llPhoneContainer, llPinCodeContainer, llDateofAdmContainer;
    /**
     * Tap counter for the admin gesture, reset to 1 whenever a new three-second window starts.
     */
    private int mCount = 0;
    /**
     * Start time of the current tap window in milliseconds; 0 means no tap has been seen yet.
     */
    private long mStartMills = 0;
    /**
     * Output format for the admission date, for example "05 Mar 2021".
     */
    final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

    /**
     * Input format of the stored admission date; it has no zone part, so parsing and formatting
     * both use the default time zone and the calendar day is kept.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

    /**
     * Root of the inflated layout; bindViews looks up every child through it.
     */
    View view = null;


    /**
     * Gives the same regular typeface to every profile text view and to the button, so it needs
     * bindViews to have run first.
     */
    private void setFonts() {
        AppUtils.setViewTypeface(getActivity(), txtTitle, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), txtUserID1, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), txtEmailID1, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), txtMobileNo1, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), txtPhoneNo1, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), txtProductNo1, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), txtDateofAdm1, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), txtJoiningCenter1, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), txtBatchID1, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), device_details, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), txtTabletIEMINo1, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), txtUserID, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), txtEmailID, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), txtMobileNo, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), txtPhoneNo, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), txtProductNo, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), txtDateofAdm, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), txtJoiningCenter, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), txtBatchID, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), txtTabletIEMINo, getString(R.string.opensans_regular_2));
        // The button is drawn through AppUtils with gray colours, and the text colour is set to
        // gray to match.
        AppUtils.setRoundedButtonBackground(getActivity(), btnChangePassword, 1, R.color.transparent_bg, R.color.otp_blue_color_disable, R.color.gray, R.color.gray, 10);
        btnChangePassword.setTextColor(getResources().getColor(R.color.gray));
        AppUtils.setViewTypeface(getActivity(), btnChangePassword, getString(R.string.opensans_regular_2));


    }

    /**
     * Draws the icon glyph in black over a transparent background, with a pressed colour as tap
     * feedback.
     */
    private void setupSettingIcon() {
        AppUtils.applyTextStyle(getActivity(), txtSettingIcon, "â", Color.BLACK, 0, -1.0F);
        AppUtils.setButtonBackground(getActivity(), txtSettingIcon, 0, R.color.transparent_bg, R.color.setting_button_pressed, R.color.transparent_bg, R.color.transparent_bg);
    }

    /**
     * Looks up every view by id in the fragment_user_info layout; view must already hold the
     * inflated root.
     */
    private void bindViews() {
        txtUserID = (TextView) view.findViewById(R.id.txtUserID);
        txtEmailID = (TextView) view.findViewById(R.id.txtEmailID);
        txtMobileNo = (TextView) view.findViewById(R.id.txtMobileNo);
        txtPhoneNo = (TextView) view.findViewById(R.id.txtPhoneNo);
        txtProductNo = (TextView) view.findViewById(R.id.txtProductNo);
        txtDateofAdm = (TextView) view.findViewById(R.id.txtDateofAdm);
        txtJoiningCenter = (TextView) view.findViewById(R.id.txtJoiningCenter);
        txtBatchID = (TextView) view.findViewById(R.id.txtBatchID);
        txtTabletIEMINo = (TextView) view.findViewById(R.id.txtTabletIEMINo);
        btnChangePassword = (Button) view.findViewById(R.id.btnChangePassword);
        txtTitle = (TextView) view.findViewById(R.id.title);
        txtUserID1 = (TextView) view.findViewById(R.id.txtUserID1);
        txtEmailID1 = (TextView) view.findViewById(R.id.txtEmailID1);
        txtMobileNo1 = (TextView) view.findViewById(R.id.txtMobileNo1);
        txtPhoneNo1 = (TextView) view.findViewById(R.id.txtPhoneNo1);
        txtProductNo1 = (TextView) view.findViewById(R.id.txtProductNo1);
        txtDateofAdm1 = (TextView) view.findViewById(R.id.txtDateofAdm1);
        txtJoiningCenter1 = (TextView) view.findViewById(R.id.txtJoiningCenter1);
        txtBatchID1 = (TextView) view.findViewById(R.id.txtBatchID1);
        device_details = (TextView) view.findViewById(R.id.txtDeviceDetails);
        txtTabletIEMINo1 = (TextView) view.findViewById(R.id.txtTabletIEMINo1);
        llEmailContainer = (LinearLayout) view.findViewById(R.id.user_profile_email_container);
        llMobileContainer = (LinearLayout) view.findViewById(R.id.user_profile_mobile_container);
        llPhoneContainer = (LinearLayout) view.findViewById(R.id.user_profile_phone_container);
        llPinCodeContainer = (LinearLayout) view.findViewById(R.id.userspicode_container);
        llDateofAdmContainer = (LinearLayout) view.findViewById(R.id.doa_container);
        txtSettingIcon = (TextView) view.findViewById(R.id.txtSettingIcon);
    }

    /**
     * Fills the profile rows. Rows for optional values are hidden rather than left blank, while
     * IMEI, batch and center are always set, even to an empty string.
     */
    private void populateUserInfo() {
        String userSpiCode = "";
        String deviceIEMINo = "";
        String batchNo = "";
        String centerName = "";
        String userDateofAd = "";
        String date = "";
        // The result is checked with isEmpty before use, so getUserSpiCode is expected to return
        // non-null; an empty code hides the whole row.
        if (!AppUtils.getUserSpiCode(getActivity()).isEmpty()) {
            userSpiCode = AppUtils.getUserSpiCode(getActivity());
            txtUserID.setText(userSpiCode);
        } else {
            llPinCodeContainer.setVisibility(View.GONE);
        }
        deviceIEMINo = AppUtils.getDeviceImei(getActivity());
        txtTabletIEMINo.setText(deviceIEMINo);

        batchNo = AppUtils.getBatchName(getActivity());
        centerName = AppUtils.getCenterName(getActivity());
        txtBatchID.setText(batchNo);
        txtJoiningCenter.setText(centerName);

        // The admission date is read from the "pref_uservo_doa" preference, which defaults to "".
        userDateofAd = PreferenceUtils.getString2("pref_uservo_doa", "", getActivity());
        if (!TextUtils.isEmpty(userDateofAd)) {
            Calendar cal = Calendar.getInstance();
            try {
                // Parse, then format, for example "2021-03-05T10:15:00" becomes "05 Mar 2021". The
                // Calendar step hands back the same instant that was parsed.
                cal.setTime(sdf.parse(userDateofAd));
                Date date1 = cal.getTime();
                date = dateFormat.format(date1);
                txtDateofAdm.setText(date);
            } catch (ParseException e) {
                e.printStackTrace();
                llDateofAdmContainer.setVisibility(View.GONE);
            }
        } else {
            llDateofAdmContainer.setVisibility(View.GONE);
        }

        // Underscores become spaces, so "ABC_XYZ" shows as "ABC XYZ". When the name is empty the
        // row stays visible with the layout's default text.
        if (!AppUtils.getProductName(getActivity()).isEmpty()) {
            String productCode = AppUtils.getProductName(getActivity());
            productCode = productCode.replace("_", " ");
            txtProductNo.setText(productCode);
        }

        // The mobile, email and second phone rows follow one pattern: an empty preference hides
        // the container, otherwise its value is shown.
        String mobile1 = PreferenceUtils.getString2("pref_uservo_contact1", "", getActivity());
        if (TextUtils.isEmpty(mobile1)) {
            llMobileContainer.setVisibility(View.GONE);
        } else {
            txtMobileNo.setText(PreferenceUtils.getString2("pref_uservo_contact1", "", getActivity()));
        }
        String emailID = PreferenceUtils.getString2("pref_uservo_emailid", "", getActivity());
        if (TextUtils.isEmpty(emailID)) {
            llEmailContainer.setVisibility(View.GONE);
        } else {
            txtEmailID.setText(PreferenceUtils.getString2("pref_uservo_emailid", "", getActivity()));
        }

        String mobile2 = PreferenceUtils.getString2("pref_uservo_contact2", "", getActivity());
        if (TextUtils.isEmpty(mobile2)) {
            llPhoneContainer.setVisibility(View.GONE);
        } else {
            txtPhoneNo.setText(PreferenceUtils.getString2("pref_uservo_contact2", "", getActivity()));
        }

    }

    /**
     * Touch, not click, is used on the icon so that onTouch can count each ACTION_DOWN itself.
     */
    private void setListeners() {
        txtSettingIcon.setOnTouchListener(this);

        btnChangePassword.setOnClickListener(this);
    }

    /**
     * Runs after onCreateView, so the views are bound. The guard skips all setup when the fragment
     * is not attached to an activity.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null && isAdded()) {
            populateUserInfo();
            setFonts();
            setupSettingIcon();
            setListeners();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Only the Change Password button is handled. Each press builds and shows a new dialog.
     */
    @Override
    public void onClick(View v) {
        if (v == btnChangePassword) {
            // The dialog has no title and ignores outside touches. The window resizes for the
            // keyboard, and the transparent background lets the layout draw its own shape.
            final Dialog customChangePasswordDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
            customChangePasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customChangePasswordDialog.setContentView(R.layout.custom_change_password);
            customChangePasswordDialog.setCanceledOnTouchOutside(false);
            customChangePasswordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            customChangePasswordDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            customChangePasswordDialog.show();
            final EditText edtOldPassword = (EditText) customChangePasswordDialog.findViewById(R.id.edtOldPassword);
            final EditText edtNewPassword = (EditText) customChangePasswordDialog.findViewById(R.id.edtNewPassword);
            final EditText edtConfirmPassword = (EditText) customChangePasswordDialog.findViewById(R.id.edtConfirmPassword);
            // Copy and paste are turned off on all three password fields.
            AppUtils.disableCopyPaste(edtConfirmPassword, getActivity());
            AppUtils.disableCopyPaste(edtNewPassword, getActivity());
            AppUtils.disableCopyPaste(edtOldPassword,getActivity());
            AppUtils.setViewTypeface(getActivity(), customChangePasswordDialog.findViewById(R.id.txtChangePS), getString(R.string.opensans_bold_3));
            AppUtils.setViewTypeface(getActivity(), edtOldPassword, getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(getActivity(), edtNewPassword, getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(getActivity(), edtConfirmPassword, getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(getActivity(), customChangePasswordDialog.findViewById(R.id.txtChangePS), getString(R.string.opensans_bold_3));
            AppUtils.setViewTypeface(getActivity(), customChangePasswordDialog.findViewById(R.id.btnCancel), getString(R.string.opensans_bold_3));
            AppUtils.setViewTypeface(getActivity(), customChangePasswordDialog.findViewById(R.id.btnChange), getString(R.string.opensans_bold_3));
            AppUtils.setButtonBackground(getActivity(), customChangePasswordDialog.findViewById(R.id.btnChange), 0, R.color.register_button_primary, R.color.register_button_pressed, R.color.transparent_bg, R.color.transparent_bg);
            AppUtils.setButtonBackground(getActivity(), customChangePasswordDialog.findViewById(R.id.btnCancel), 0, R.color.transparent_bg, R.color.cancel_button_pressed, R.color.transparent_bg, R.color.transparent_bg);
            // Cancel only dismisses; nothing is sent.
            customChangePasswordDialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customChangePasswordDialog.dismiss();
                }
            });
            // Checks run in this order: all three trimmed fields non-empty, then new equals
            // confirm. Only then is the request sent. The old password is not compared with the
            // new one.
            customChangePasswordDialog.findViewById(R.id.btnChange).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String newPassword = edtNewPassword.getText().toString().trim();
                    String oldPassword = edtOldPassword.getText().toString().trim();
                    String confirmPassword = edtConfirmPassword.getText().toString().trim();
                    String allowedSplChar = getString(R.string.password_allowed_special_characters);
                    newPassword.replace("\\s", "");
                    if (!TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(confirmPassword)) {

                        if (newPassword.equals(confirmPassword)) {
                            // The dialog closes before the request goes out, and the progress
                            // dialog covers the wait.
                            customChangePasswordDialog.dismiss();
                            AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), getActivity());

                            // The result comes back through the observer. Both outcomes close the
                            // host activity.
                            ServiceController.getInstance(getActivity()).getService().changePassword(oldPassword, newPassword, ApiEndpoint.USER_CHANGE_PASSWORD, new RequestObserver() {
                                @Override
                                public void onRequestFailed(RequestItem requestItem) {
                                    AppUtils.dismissProgressDialog();
                                    if (getActivity() == null || !isAdded()) {
                                        return;
                                    }
                                    // The server's title is shown when it is present and
                                    // non-empty; otherwise the generic error string is used.
                                    if (requestItem != null && requestItem.getTitle() != null && !requestItem.getTitle().equals("")) {
                                        AppUtils.showToast(getActivity(), requestItem.getTitle(), Toast.LENGTH_SHORT, Gravity.CENTER);
                                    } else {
                                        AppUtils.showToast(getActivity(), getResources().getString(R.string.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
                                    }
                                    getActivity().finish();
                                }

                                @Override
                                public void onRequestSucceeded(RequestItem requestItem) {
                                    AppUtils.dismissProgressDialog();
                                    if (getActivity() == null || !isAdded()) {
                                        return;
                                    }
                                    AppUtils.showToast(getActivity(), requestItem.getTitle(), Toast.LENGTH_SHORT, Gravity.CENTER);
                                    getActivity().finish();
                                }
                            });
                        } else {
                            // On a mismatch or an empty field the dialog stays open so the user
                            // can correct the input.
                            AppUtils.showToast(getActivity(), getResources().getString(R.string.alert_password_mismatch_filed), Toast.LENGTH_SHORT, Gravity.CENTER);
                        }
                    } else {
                        AppUtils.showToast(getActivity(), getResources().getString(R.string.alert_mandatory_filed), Toast.LENGTH_SHORT, Gravity.CENTER);
                    }

                }
            });
        }
    }

    /**
     * The layout is inflated with attachToRoot false because the fragment manager adds the
     * returned view to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user_info, container, false);
        bindViews();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    // Five taps on the settings icon within three seconds open the admin login dialog.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();

            // The window is measured from its first tap, not from the previous one. Taps at 0,
            // 500, 1000, 1500 and 2000 ms reach 5 and open the dialog, while a tap at 3500 ms
            // starts a new window with count 1.
            if (mStartMills == 0 || (currentTime - mStartMills > 3000)) {
                mCount = 1;
                mStartMills = currentTime;

            } else {
                mCount++;
            }

            // The check is for exactly 5 and the count is not reset afterwards. Taps 6, 7 and so
            // on in the same window do nothing; a later window can open the dialog again.
            if (mCount == 5) {

                // Set up the same way as the password dialog, but with the login layout.
                final Dialog customChangePasswordDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
                customChangePasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                customChangePasswordDialog.setContentView(R.layout.custom_dialog_login);
                customChangePasswordDialog.setCanceledOnTouchOutside(false);
                customChangePasswordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                customChangePasswordDialog
                        .getWindow()
                        .setBackgroundDrawable(
                                new ColorDrawable(getResources().getColor(
                                        android.R.color.transparent)));

                final Button btnCancel = (Button) customChangePasswordDialog.findViewById(R.id.btnCancel);
                final Button btnOk = (Button) customChangePasswordDialog.findViewById(R.id.btnOk);
                final EditText edtUserNme = (EditText) customChangePasswordDialog.findViewById(R.id.edtUserName);
                final EditText edtPassword = (EditText) customChangePasswordDialog.findViewById(R.id.edtPassword);

                // When the debug flag resource is true, both fields are prefilled with the very
                // resource values the check below compares against.
                if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                    edtUserNme.setText(getResources().getString(R.string.admin_username));
                    edtPassword.setText(getResources().getString(R.string.admin_password));
                }

                AppUtils.setButtonBackground(getActivity(), btnOk, 0, R.color.register_button_primary, R.color.register_button_pressed, R.color.transparent_bg, R.color.transparent_bg);
                AppUtils.setButtonBackground(getActivity(), btnCancel, 0, R.color.transparent_bg, R.color.cancel_button_pressed, R.color.transparent_bg, R.color.transparent_bg);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customChangePasswordDialog.dismiss();
                    }
                });
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String username = edtUserNme.getText().toString().trim();
                        String password = edtPassword.getText().toString().trim();
                        // The username is checked before the password, so at most one warning
                        // toast appears per press.
                        if (username.isEmpty()) {
                            AppUtils.showToast(getActivity(), getResources().getString(R.string.alert_admin_userName_blank), Toast.LENGTH_SHORT, Gravity.CENTER);
                        } else if (password.isEmpty()) {
                            AppUtils.showToast(getActivity(), getResources().getString(R.string.alert_admin_password_blank), Toast.LENGTH_SHORT, Gravity.CENTER);
                        } else {
                            // The trimmed input must match both resource strings exactly. On a
                            // match the dialog closes and AdminSettingActivity starts with an
                            // extra naming the caller.
                            if (username.equals(getResources().getString(R.string.admin_username)) && password.equals(getResources().getString(R.string.admin_password))) {
                                customChangePasswordDialog.dismiss();
                                Intent intent = new Intent(getActivity(), AdminSettingActivity.class);
                                intent.putExtra("ActivityName", "UserInfoActivity");
                                startActivity(intent);
                            } else {
                                AppUtils.showToast(getActivity(), getResources().getString(R.string.alert_invalid_password), Toast.LENGTH_SHORT, Gravity.CENTER);
                            }
                        }
                    }
                });

                // The dialog is shown only after its buttons are styled and wired.
                customChangePasswordDialog.show();
            }

            return true;
        }

        return false;
    }

}
