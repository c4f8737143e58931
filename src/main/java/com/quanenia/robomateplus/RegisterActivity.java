/*
 * Runs the sign-up screen: the form is validated, the mobile number is verified by OTP and the
 * user is registered; with no promo code it then signs in, stores the profile, loads courses and
 * opens CategoryListActivity. onRequestSucceeded and onRequestFailed switch on the endpoint to
 * start the next call, so the chain runs device registration, device key, OTP generation, OTP
 * verification, registration, authentication, user info and course list.
 * setupOrientationAndStatusBar sets the shared mCountryCode and mOTPNumber before initViews reads
 * them, and mOTPNumber decides whether submit starts OTP or registers. A deep link in the
 * launching intent can open videos or a message slideshow.
 */
package com.quanenia.robomateplus;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.robomateplus.arullearning.R;
import com.quanenia.robomateplus.circularslider.NotificationSlideShowDialog;

import app.controller.CourseController;
import app.controller.ServiceController;
import app.exam.model.DeviceInfo;
import app.exam.model.UserProfile;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.response.LoginResponse;
import app.response.RegisterResponse;
import app.sync.JsonSyncParser;

import lorritra.callback.AlertCallback;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.MTVideoPlayer;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.TextDrawable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the RequestObserver for its own registration calls, as the click listener for the form
 * and the OTP dialog controls, and as the AlertCallback for the no-internet dialog.
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener, RequestObserver, AlertCallback {

    RelativeLayout mainContainer;
    LinearLayout dataContainer;
    EditText firstNameInput;
    EditText lastNameInput;
    EditText emailInput;
    EditText passwordInput;
    EditText mobileInput;
    TextInputLayout mobileLayout;
    EditText fullNameInput;
    EditText promoCodeInput;
    Button submitButton;
    TextView tvTapToPromocode;
    TextView tvPoweredBy;
    TextView tvHeader;
    TextView tvVersion;
    TextView tvBottom;
    TextView tvAlreadyRegister;

    /**
     * Built on the first successful OTP generation and set back to null every time it is
     * dismissed, so the next OTP generation builds a new dialog.
     */
    private Dialog mOTPDialog = null;
    private EditText mEdtVeifyOTP;
    private JsonSyncParser mLandingPageHelper;
    private Button mBtnVerifyOTP, mBtnGenerateOTP, mBtnReSendOTP;
    /**
     * Starts empty, becomes "0" for country codes other than 91, and takes the server key after
     * OTP verification; onClick sends submit through the OTP chain only while it is empty or "0".
     */
    private String mOTPNumber = "";
    private TextView mTvShowTime, mTvClose, mTvResendHelpText;
    /**
     * Holds the running OTP countdown so that cancelOtpTimer can stop it when the dialog closes or
     * the activity is destroyed.
     */
    CountDownTimer otpTimer = null;

    /**
     * After setupOrientationAndStatusBar this is either "91" or empty, and it is prefixed without
     * "+" to the mobile number for OTP generation and registration.
     */
    private String mCountryCode;
    /**
     * The pre-filled email from preferences, kept so analytics events can report whether the user
     * changed it.
     */
    String defaultEmail = "";
    /**
     * Set by TermsLinkSpan when the terms link is tapped and reported as Terms_clicked in every
     * analytics event that includes it.
     */
    private boolean mIsTermsClicked = false;

    /**
     * Serves deep-link features 4 and 5. With a connection it shows a progress dialog and requests
     * a token with the stored user name and password, and CourseBoardCallback follows a successful
     * token with the store-board course request. Without a connection nothing happens and no
     * message is shown.
     */
    private void requestStoreBoard(int programCode, String url, String coursecode, String productCode) {
        if (AppUtils.isNetworkConnected(RegisterActivity.this)) {
            String username = PreferenceUtils.getString2("pref_key_user_name", "", RegisterActivity.this);
            String password = PreferenceUtils.getString2("pref_key_user_password", "", RegisterActivity.this);
            AppUtils.showProgressDialog(getResources().getString(R.string.please_wait), RegisterActivity.this);
            ServiceController.getInstance(RegisterActivity.this).getService().
                    authenticateUser(username, password, ApiEndpoint.USER_AUTHENTICATION_TOKEN_GENERATION,
                            new CourseBoardCallback(this, programCode, coursecode, productCode));
        }
    }

    /**
     * Runs on LoadCourseTask's background thread once the user-info response is parsed. It copies
     * the profile's identity, contact and picture fields into preferences, then resets the
     * product, course, batch, center and referral preferences: strings to empty, batch and center
     * codes to "0", the online flag to true and the monthly-subscription flag to false.
     */
    private void saveUserDetails(UserProfile profile) {
        PreferenceUtils.putString2("pref_uservo_usercode", profile.getUserCode(), RegisterActivity.this);
        PreferenceUtils.putString2("pref_key_user_spicode", profile.getStudentCode(), RegisterActivity.this);
        PreferenceUtils.putString2("pref_uservo_firstname", profile.getFName(), RegisterActivity.this);
        PreferenceUtils.putString2("pref_uservo_lastname", profile.getLName(), RegisterActivity.this);
        PreferenceUtils.putString2("pref_uservo_doa", profile.getDateOfAdmission(), RegisterActivity.this);
        PreferenceUtils.putString2("pref_uservo_contact1", profile.getContactNo1(), RegisterActivity.this);
        PreferenceUtils.putString2("pref_uservo_contact2", profile.getContactNo2(), RegisterActivity.this);
        PreferenceUtils.putString2("pref_uservo_emailid", profile.getEmailId(), RegisterActivity.this);
        PreferenceUtils.putString2("pref_key_profile_image", profile.getProfilePicUrl(), RegisterActivity.this);
        PreferenceUtils.putString2("pref_uservo_productvo_validitystartdate", "", RegisterActivity.this);
        PreferenceUtils.putString2("pref_uservo_productvo_validityenddate", "", RegisterActivity.this);
        // These three keys are built by prefixing the user code returned by AppUtils.getUserCode;
        // for a code of "U7" the first key becomes "U7_pref_uservo_productvo_productcode".
        PreferenceUtils.putString2(String.format("%1$s_pref_uservo_productvo_productcode", AppUtils.getUserCode(RegisterActivity.this)), "", RegisterActivity.this);
        PreferenceUtils.putString2(String.format("%1$s_pref_uservo_productvo_userproductcode", AppUtils.getUserCode(RegisterActivity.this)), "", RegisterActivity.this);
        PreferenceUtils.putString2(String.format("%1$s_pref_uservo_productvo_productname", AppUtils.getUserCode(RegisterActivity.this)), "", RegisterActivity.this);
        PreferenceUtils.putString2("pref_uservo_productvo_coursecode", "", RegisterActivity.this);
        PreferenceUtils.putString2("pref_uservo_productvo_coursename", "", RegisterActivity.this);
        PreferenceUtils.putString2("pref_uservo_productvo_coursedisplayname", "", RegisterActivity.this);
        PreferenceUtils.putBoolean2("pref_uservo_productvo_isonline", true, RegisterActivity.this);
        PreferenceUtils.putString2("pref_uservo_productvo_subscriptiontype", "", RegisterActivity.this);
        PreferenceUtils.putString2("pref_uservo_productvo_subjectList", "", RegisterActivity.this);
        PreferenceUtils.putBoolean2("pref_productvo_monthly_subscription", false, RegisterActivity.this);
        PreferenceUtils.putString2("pref_uservo_productvo_batchname", "", RegisterActivity.this);
        PreferenceUtils.putString2("pref_uservo_productvo_batchcode", "0", RegisterActivity.this);
        PreferenceUtils.putString2("pref_uservo_productvo_centercode", "0", RegisterActivity.this);
        PreferenceUtils.putString2("pref_uservo_productvo_centername", "", RegisterActivity.this);
        PreferenceUtils.putString2("pref_uservo_productvo_dbname", "", RegisterActivity.this);
        PreferenceUtils.putString2("pref_key_referal_count", "", RegisterActivity.this);
        PreferenceUtils.putString2("pref_key_referal_code", "", RegisterActivity.this);
    }

    private String[] parseMessageList(String dataToParse) {
        String[] messageList = null;
        String imageUrl = "";
        String text = "";
        String link = "";
        try {
            JSONObject object = new JSONObject(dataToParse);
            // The payload must have the shape {"MessageList":{"Message":[...]}}; getJSONArray
            // throws for a missing key, which lands in the catch below.
            JSONArray arrayImage = object.getJSONObject("MessageList").getJSONArray("Message");
            if (arrayImage != null && arrayImage.length() > 0) {
                int size = arrayImage.length();
                messageList = new String[size];
                for (int i = 0; i < size; i++) {
                    JSONObject dataObj = arrayImage.getJSONObject(i);
                    text = dataObj.has("Text") ? dataObj.getString("Text") : "NA";
                    imageUrl = dataObj.has("Image") ? dataObj.getString("Image") : "NA";
                    link = dataObj.has("Link") ? dataObj.getString("Link") : "NA";
                    messageList[i] = text + "@" + imageUrl + "@" + link;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messageList;
    }

    /**
     * Serves deep-link feature 6. With a connection it shows a progress dialog, authenticates with
     * the stored credentials, then exchanges the link for a playable URL through the external
     * content endpoint and opens MTVideoPlayer on it. Offline nothing happens.
     */
    private void playVideoUrl(String link) {
        if (AppUtils.isNetworkConnected(RegisterActivity.this)) {
            String username = PreferenceUtils.getString2("pref_key_user_name", "", this);
            String password = PreferenceUtils.getString2("pref_key_user_password", "", this);
            AppUtils.showProgressDialog(getResources().getString(R.string.please_wait), this);
            ServiceController.getInstance(RegisterActivity.this).getService().authenticateUser(username, password, ApiEndpoint.USER_AUTHENTICATION_TOKEN_GENERATION,
                    new RequestObserver() {
                        @Override
                        public void onRequestFailed(RequestItem request) {

                        }

                        @Override
                        public void onRequestSucceeded(RequestItem request) {
                            // The content request is issued only from inside the authentication
                            // success callback, so it never runs before authentication has
                            // succeeded.
                            ServiceController.getInstance(RegisterActivity.this).getService().
                                    requestContentUrl(link, "", ApiEndpoint.USER_ACCESS_CONTENT_URL_EXTERNAL, new RequestObserver() {
                                        @Override
                                        public void onRequestFailed(RequestItem request) {
                                        }

                                        @Override
                                        public void onRequestSucceeded(RequestItem requestItem) {
                                            // The resolved stream URL arrives as the response
                                            // title.
                                            String url = requestItem.getTitle();
                                            // Builds the same player extras as deep-link feature 1
                                            // in handleDeepLink, here with the server-resolved URL
                                            // in place of the raw link.
                                            Intent intent = new Intent(RegisterActivity.this, MTVideoPlayer.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putBoolean("isOriantationLocked", false);
                                            bundle.putString("videopath", url);
                                            bundle.putBoolean("isPlaying", true);
                                            bundle.putBoolean("isOnline", true);
                                            intent.putExtras(bundle);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            startActivity(intent);
                                        }
                                    });
                        }
                    });
        }
    }

    /**
     * Gives the submit button a rounded, state-dependent background with radius 10 and the form
     * container a white rounded background with the same value 12 in all eight radius slots.
     */
    private void styleSubmitButton() {
        AppUtils.setRoundedButtonBackground(this, submitButton, 1, R.color.transparent_bg, R.color.register_button_pressed_color,
                R.color.register_button_color, R.color.register_button_color, 10);
        dataContainer.setBackground(AppUtils.createRoundedDrawable(Color.WHITE, new float[]{12, 12, 12, 12, 12, 12, 12, 12}, 1, Color.WHITE));
    }

    /**
     * Returns the DeviceInfo held by the CourseController singleton; registerDeviceAsync fills the
     * object returned here before registerDevice reads the controller's device info again.
     */
    private DeviceInfo getDeviceDetails() {
        return CourseController.getInstance(RegisterActivity.this).getDeviceInfo();
    }


    /**
     * Must run after initViews, because every view styled here, including mBtnGenerateOTP, is
     * looked up there.
     */
    private void applyFonts() {
        AppUtils.setViewTypeface(this, tvHeader, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, firstNameInput, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, lastNameInput, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, emailInput, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, passwordInput, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, mobileInput, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, tvBottom, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, tvTapToPromocode, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, submitButton, getString(R.string.opensans_bold_3));
        AppUtils.setViewTypeface(this, mBtnGenerateOTP, getString(R.string.opensans_bold_3));
    }

    /**
     * Loads the zoom-in animation and attaches a listener that makes the main container visible
     * when the animation starts.
     */
    private void showWithZoomIn() {
        final Animation zoomIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        zoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mainContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Locks orientation with the same mobile-or-portrait test onCreate uses to pick the layout, so
     * the mobile layout is shown in portrait and the other in landscape.
     */
    private void setupOrientationAndStatusBar() {
        if (AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        mCountryCode = AppUtils.getCountryCode(RegisterActivity.this);
        // Any country code other than 91 is cleared and mOTPNumber becomes "0"; initViews reads
        // this to show a plain "Mobile" hint without the country prefix.
        if (!mCountryCode.equalsIgnoreCase("91")) {
            mCountryCode = "";
            mOTPNumber = "0";
        }
        // Changing statusbar color for android version 5.0 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.splash_statusbar));
        }
        // Firebase is initialised here, before registerDeviceAsync asks FirebaseInstanceId for a
        // token.
        FirebaseApp.initializeApp(RegisterActivity.this);
    }

    /**
     * Asks, in one system request, only for the permissions from these six that are not yet
     * granted; when all six are granted no request is made. Code 1002 is the value
     * onRequestPermissionsResult recognises.
     */
    private void requestPermissions() {
        int getAccountPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS);
        int readExternalPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int readPhoneStatePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int locationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int locationCoarsePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (getAccountPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.GET_ACCOUNTS);
        }
        if (readExternalPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (readPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (locationCoarsePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1002);
        }
    }

    /**
     * Can be called when no countdown is running; it stops the timer if one exists and clears the
     * field either way.
     */
    private void cancelOtpTimer() {
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        otpTimer = null;
    }

    /**
     * Validates the form before submitting data.
     *
     * @return True if the form is validated, false otherwise.
     */
    private boolean validateForm() {
        // The full name is not trimmed, unlike the other three fields, so a value made only of
        // spaces counts as filled.
        String fullName = fullNameInput.getText().toString();
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String mobile = mobileInput.getText().toString().trim();
        // Checks run in a fixed order and stop at the first failure, which gets a toast and focus:
        // full name blank, email blank, email format, password blank, mobile blank. Last name and
        // promo code are not checked, and the mobile number only has to be non-blank.
        if (fullName.equals("")) {
            AppUtils.showToast(this, getResources().getString(R.string.alert_full_name_blank_fields),
                    Toast.LENGTH_SHORT, Gravity.CENTER);
            fullNameInput.requestFocus();
            return false;
        } else if (email.equals("")) {
            AppUtils.showToast(this, getResources().getString(R.string.alert_emailid_blank_fields),
                    Toast.LENGTH_SHORT, Gravity.CENTER);
            emailInput.requestFocus();
            return false;
        } else if (AppUtils.isValidEmail(email)) {
            if (password.equals("")) {
                AppUtils.showToast(this, getResources().getString(R.string.alert_password_blank_fields),
                        Toast.LENGTH_SHORT, Gravity.CENTER);
                passwordInput.requestFocus();
                return false;
            } else if (mobile.equals("")) {
                AppUtils.showToast(this, getResources().getString(R.string.alert_mobile_fields),
                        Toast.LENGTH_SHORT, Gravity.CENTER);
                mobileInput.requestFocus();
                return false;
            } else {
                return true;
            }
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.alert_emailid_invalid_fields),
                    Toast.LENGTH_SHORT, Gravity.CENTER);
            emailInput.requestFocus();
            return false;
        }
    }

    /**
     * Looks up the form views, pre-fills email and mobile from stored defaults, and sets texts,
     * hints and the terms link. It depends on mCountryCode and mOTPNumber already being set by
     * setupOrientationAndStatusBar.
     */
    private void initViews() {
        // The parser created here is used later by LoadCourseTask for the user and course
        // responses.
        mLandingPageHelper = new JsonSyncParser();
        mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
        firstNameInput = (EditText) findViewById(R.id.edtFirstName);
        lastNameInput = (EditText) findViewById(R.id.edtLastName);
        emailInput = (EditText) findViewById(R.id.edtEmailId);
        ImageView img = (ImageView) findViewById(R.id.img_registerrobologo);

        // The pre-filled address is kept in defaultEmail so analytics can report
        // Email_id_modified.
        defaultEmail = PreferenceUtils.getString2("pref_key_udefault_email_id", "", RegisterActivity.this);
        emailInput.setText(defaultEmail);

        passwordInput = (EditText) findViewById(R.id.edtPassword);
        mobileInput = (EditText) findViewById(R.id.edtMobileNo);
        mobileLayout = (TextInputLayout) findViewById(R.id.mobilenolayout);
        fullNameInput = (EditText) findViewById(R.id.edtFullName);

        mobileInput.setText(PreferenceUtils.getString2("pref_key_udefault_mobile_id", "", RegisterActivity.this));
        promoCodeInput = (EditText) findViewById(R.id.edtPromoCode);
        submitButton = (Button) findViewById(R.id.btnsubmit);
        tvBottom = (TextView) findViewById(R.id.txtBottom);
        tvVersion = (TextView) findViewById(R.id.reg_version_name);
        tvVersion.setText("Version: " + AppUtils.getAppVersionName(RegisterActivity.this));
        tvAlreadyRegister = (TextView) findViewById(R.id.txt_already_register);
        tvAlreadyRegister.setText(Html.fromHtml("<u>" + getResources().getString(R.string.reg_already_register) + "</u>"));

        String phrase = getResources().getString(R.string.reg_bottom_note);
        String link = getResources().getString(R.string.reg_bottom_note);
        SpannableString ss = new SpannableString(phrase);
        // Characters 56 up to but not including 76 (20 characters) of the bottom note become the
        // terms link. The string resource must be at least 76 characters long, or setSpan throws
        // IndexOutOfBoundsException, and the range has to move if the wording changes.
        ss.setSpan(new TermsLinkSpan(link), 56, 76, 0); //to create link only on the part of the text instead of the whole statment
        tvBottom.setText(ss);
        // Without LinkMovementMethod, taps on the span would not reach TermsLinkSpan.onClick.
        tvBottom.setMovementMethod(LinkMovementMethod.getInstance());

        mBtnGenerateOTP = (Button) findViewById(R.id.verify_mobile_no_btn);
        TextView tvCountryCode = (TextView) findViewById(R.id.country_code);
        // For a cleared country code this shows only "+".
        tvCountryCode.setText("+" + mCountryCode);
        AppUtils.setViewTypeface(this, tvCountryCode, getString(R.string.opensans_bold_3));
        tvPoweredBy = (TextView) findViewById(R.id.txtPoweredBy);
        AppUtils.applyTextStyle(RegisterActivity.this, tvPoweredBy, "ƨ", getResources().getColor(R.color.white), Typeface.NORMAL, -1);
        tvHeader = (TextView) findViewById(R.id.txtHeader);
        tvHeader.setText(String.format(getResources().getString(R.string.reg_header_note), getResources().getString(R.string.custom_app_name)));
        tvTapToPromocode = (TextView) findViewById(R.id.txt_tap_to_promocode);
        dataContainer = (LinearLayout) findViewById(R.id.reg_data_container);

        // With mOTPNumber "0" (a country other than 91) the floating hint reads "Mobile";
        // otherwise the layout hint is cleared and the country code is drawn inside the input as a
        // TextDrawable, with "Mobile" as the field's own hint.
        if (mOTPNumber.equalsIgnoreCase("0")) {
            mobileLayout.setHint("Mobile");
        } else {
            mobileLayout.setHint("");
            String text = "+" + mCountryCode;
            TextDrawable textDrawable = new TextDrawable(text);
            mobileInput.setCompoundDrawablesWithIntrinsicBounds(textDrawable, null, null, null);
            // Padding grows with the prefix length: "+91" is 3 characters, giving 60 pixels.
            mobileInput.setCompoundDrawablePadding(text.length() * 20);
            mobileInput.setHint("Mobile");
        }

        // Copy and paste are turned off on every form field; the OTP field gets the same treatment
        // when the dialog is built.
        AppUtils.disableCopyPaste(firstNameInput, this);
        AppUtils.disableCopyPaste(lastNameInput, this);
        AppUtils.disableCopyPaste(emailInput, this);
        AppUtils.disableCopyPaste(passwordInput, this);
        AppUtils.disableCopyPaste(mobileInput, this);
        AppUtils.disableCopyPaste(promoCodeInput, this);
        AppUtils.disableCopyPaste(fullNameInput, this);
    }

    /**
     * Waits 500 ms, then confirms verification with a toast, replaces the generate button's text
     * with a glyph in the done colour, fades it in and disables it, locks the mobile field so the
     * verified number cannot be edited, and finally calls registerUser with the server key now
     * held in mOTPNumber.
     */
    private void onOtpVerified() {
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                AppUtils.showToast(RegisterActivity.this, getString(R.string.al_mobile_no_verified), Toast.LENGTH_LONG, Gravity.CENTER);
                AppUtils.applyTextStyle(RegisterActivity.this, mBtnGenerateOTP, "\u013e", getResources().getColor(R.color.otp_done_color), Typeface.NORMAL,
                        getResources().getDimension(R.dimen.OTP_dialog_close_button_size));
                Animation anim = AnimationUtils.loadAnimation(RegisterActivity.this, R.anim.fade_in_1500);
                mBtnGenerateOTP.startAnimation(anim);
                mBtnGenerateOTP.setEnabled(false);
                mobileInput.addTextChangedListener(null);
                mobileInput.setEnabled(false);
                mobileInput.setFocusableInTouchMode(false);
                mobileInput.setFocusable(false);
                mobileInput.setCursorVisible(false);
                registerUser();
            }
        };
        handler.postDelayed(runnable, 500);
    }

    /**
     * Starts the OTP chain from submit, generate and resend. The background step collects the
     * Firebase token and the advertising ID, each left as "" when it cannot be read; the UI step
     * stores the token, fills the shared DeviceInfo and calls registerDevice, whose result reaches
     * onRequestSucceeded, or onRequestFailed with priority 601, and moves on to the device-key
     * request.
     */
    private void registerDeviceAsync() {
        new AsyncTask<Void, Void, String[]>() {
            // string array for regId and Ad.ID
            String[] strList = {"", ""};

            @Override
            protected String[] doInBackground(Void... params) {
                //1. Get reg ID
                try {
                    // A null or empty token leaves the "" placeholder in slot 0.
                    String strRegId = FirebaseInstanceId.getInstance().getToken();
                    if (!TextUtils.isEmpty(strRegId)) {
                        strList[0] = strRegId;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The advertising ID lookup goes through Google Play services and blocks,
                    // which is why it runs here rather than on the main thread; a failure leaves
                    // "" in slot 1.
                    strList[1] = AdvertisingIdClient.getAdvertisingIdInfo(RegisterActivity.this).getId();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }
                return strList;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress dialog shown here stays up through device registration, device key
                // and OTP generation until USER_GENERATE_OTP succeeds or a failure dismisses it.
                AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), RegisterActivity.this);
            }

            @Override
            protected void onPostExecute(String[] strResult) {
                // The token is stored under pref_key_gcm_id and also set on DeviceInfo as the GCM
                // ID.
                PreferenceUtils.putString2("pref_key_gcm_id", strResult[0], RegisterActivity.this);
                getDeviceDetails().setDeviceID(AppUtils.getAndroidId(RegisterActivity.this));
                getDeviceDetails().setDeviceImeiNo(AppUtils.getDeviceImei(RegisterActivity.this));
                getDeviceDetails().setGcmID(strResult[0]);
                getDeviceDetails().setManufacturer(AppUtils.getDeviceManufacturer());
                getDeviceDetails().setModel(AppUtils.getDeviceModel());
                getDeviceDetails().setVersion(AppUtils.getAppVersionName(RegisterActivity.this));
                getDeviceDetails().setWifiMacID(AppUtils.getWifiMacAddress(RegisterActivity.this));
                getDeviceDetails().setDeviceSerialNo(AppUtils.getDeviceSerial());
                getDeviceDetails().setDeviceOS(AppUtils.getOsVersion());
                getDeviceDetails().setGoogleAdvertisingID(strResult[1]);
                // Both credential arguments are empty at this stage, and this activity receives
                // the result.
                ServiceController.getInstance(RegisterActivity.this).getService().
                        registerDevice("", "", CourseController.getInstance(RegisterActivity.this).getDeviceInfo(),
                                ApiEndpoint.USER_DEVICE_REGISTRATION, RegisterActivity.this);
            }
        }.execute();
    }

    /**
     * The OTP dialog's buttons and close glyph get this same listener later, when the dialog is
     * built; onClick tells the views apart by identity.
     */
    private void setClickListeners() {
        submitButton.setOnClickListener(this);
        mBtnGenerateOTP.setOnClickListener(this);
        tvTapToPromocode.setOnClickListener(this);
        tvAlreadyRegister.setOnClickListener(this);
    }

    /**
     * Called after every successful OTP generation, including resends. It re-enables the OTP field
     * and the close glyph, disables resend at half opacity, and starts a countdown whose finish
     * enables resend again and darkens its help text.
     */
    private void startOtpCountdown() {
        mEdtVeifyOTP.setHint("Enter OTP");
        mEdtVeifyOTP.setHintTextColor(Color.GRAY);
        mEdtVeifyOTP.setFocusable(true);
        mEdtVeifyOTP.setCursorVisible(true);
        mEdtVeifyOTP.setFocusableInTouchMode(true);
        mEdtVeifyOTP.setEnabled(true);
        mEdtVeifyOTP.requestFocus();
        mTvClose.setEnabled(true);
        mTvClose.setAlpha(1f);
        mBtnReSendOTP.setEnabled(false);
        mBtnReSendOTP.setAlpha(0.5f);
        // The wait is in milliseconds, taken from pref_otp_waiting_time or, when none is stored,
        // the otp_waiting_time integer resource.
        final long waitingTime = PreferenceUtils.getInt2("pref_otp_waiting_time", getResources().getInteger(R.integer.otp_waiting_time), this);
        // Ticks every 500 ms, so the mm:ss display refreshes twice a second.
        otpTimer = new CountDownTimer(waitingTime, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 125000 ms left gives 125 seconds, shown as "02:05"; integer division
                // drops leftover milliseconds, so 1999 ms shows "00:01".
                long seconds = (millisUntilFinished / 1000);
                mTvShowTime.setTextAppearance(getApplicationContext(), R.style.boldText);
                mTvShowTime.setText(String.format("%02d", seconds / 60) + ":" + String.format("%02d", seconds % 60));
            }

            @Override
            public void onFinish() {
                mTvResendHelpText.setTextColor(Color.BLACK);
                mBtnReSendOTP.setEnabled(true);
                mBtnReSendOTP.setAlpha(1f);
            }
        }.start();
    }

    /**
     * Handles the data submission process.
     */
    private void registerUser() {
        UserProfile profileUser = new UserProfile();
        // The first name comes from the full-name field, which validateForm checks, while the last
        // name comes from a field it does not check.
        profileUser.setFName(fullNameInput.getText().toString().trim());
        profileUser.setLName(lastNameInput.getText().toString().trim());
        profileUser.setEmailId(emailInput.getText().toString().trim());
        profileUser.setPassword(passwordInput.getText().toString().trim());
        // The country code is prefixed without "+": "91" and "9876543210" give "919876543210",
        // while a cleared code leaves the number as typed.
        profileUser.setContactNo1(mCountryCode + mobileInput.getText().toString().trim());
        profileUser.setPromoCode(promoCodeInput.getText().toString().trim());
        // mOTPNumber here carries the key stored by the USER_VERIFY_OTP success, or any other
        // value that is neither empty nor "0" when submit calls this directly.
        profileUser.setOtp(mOTPNumber);
        // Closes the OTP dialog if it is still up and clears the reference, so a later OTP success
        // builds a fresh dialog.
        if (mOTPDialog != null && mOTPDialog.isShowing()) {
            mOTPDialog.dismiss();
            mOTPDialog = null;
        }
        AppUtils.showProgressDialog("Please wait. Registering user.", RegisterActivity.this);
        // The result arrives as USER_REGISTRATION; the progress dialog shown just above stays up
        // until the rest of the chain ends or a failure dismisses it.
        ServiceController.getInstance(RegisterActivity.this).getService()
                .registerUser(profileUser, ApiEndpoint.USER_REGISTRATION, RegisterActivity.this);
    }

    /**
     * Reads JSON from the launching URI's data query parameter and acts on its Feature number: 1
     * plays URL directly, 4 and 5 start a store-board request, 6 resolves URL through the server
     * before playing, and 7 shows the message slideshow. A missing Feature counts as 0 and does
     * nothing; a missing or malformed data parameter throws, and the catch logs only when
     * is_debug_enabled is set.
     */
    private void handleDeepLink() {
        Uri uri = this.getIntent().getData();
        if (uri != null) {
            try {
                String dataString = uri.getQueryParameter("data");
                JSONObject dataObj = new JSONObject(dataString);
                // Every key is optional: Feature falls back to 0 and the string values to "" when
                // absent.
                int feature = AppUtils.hasJsonKey(dataObj, "Feature") ? dataObj.getInt("Feature") : 0;
                String url = AppUtils.hasJsonKey(dataObj, "URL") ? dataObj.getString("URL") : "";
                String courseCode = AppUtils.hasJsonKey(dataObj, "CourseCode") ? dataObj.getString("CourseCode") : "";
                String productCode = AppUtils.hasJsonKey(dataObj, "ProductCode") ? dataObj.getString("ProductCode") : "";

                switch (feature) {
                    case 1: {
                        Intent intent = new Intent(this, MTVideoPlayer.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isOriantationLocked", false);
                        bundle.putString("videopath", url);
                        bundle.putBoolean("isPlaying", true);
                        bundle.putBoolean("isOnline", true);
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                    break;
                    case 4:
                    case 5:
                        //Request For Store board and then second request for coursecode and prductcode
                        requestStoreBoard(feature, url, courseCode, productCode);
                        break;
                    case 6:
                        playVideoUrl(url);
                        break;
                    case 7:
                        // The whole data payload is passed on, since parseMessageList expects the
                        // MessageList object at its top level.
                        if (!dataString.isEmpty()) {
                            String messageList[] = parseMessageList(dataString);
                            if (messageList != null) {
                                NotificationSlideShowDialog dialog = new NotificationSlideShowDialog(RegisterActivity.this, R.style.CustomDialogTheme);
                                dialog.showNotification(messageList);
                                dialog.setCancelable(true);
                                dialog.show();
                            }
                        }
                        break;
                    default:
                }
            } catch (Exception e) {
                if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A response with a title either continues the device chain or shows the title as a toast;
     * with no title, or no request at all, a generic error is shown. Registration failures are
     * then also reported to analytics.
     */
    @Override
    public void onRequestFailed(RequestItem request) {
        if (request != null && request.getTitle() != null && !request.getTitle().equals("")) {
            // A device-registration failure with priority 601 is handled like a success: its title
            // is kept as the device code and the device-key request still goes out, so OTP
            // generation goes ahead and the progress dialog stays up.
            if (request.getPriority() == 601 && request.getEndpoint() == ApiEndpoint.USER_DEVICE_REGISTRATION) {
                PreferenceUtils.putString2("pref_key_device_code", request.getTitle(), this);
                ServiceController.getInstance(RegisterActivity.this).getService().
                        requestDeviceKey("", request.getTitle(), ApiEndpoint.USER_AUTHENTICATION_UNIQUE_DEVICE_KEY, RegisterActivity.this);
            } else {
                AppUtils.dismissProgressDialog();
                AppUtils.showToast(this, request.getTitle(), Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        } else {
            AppUtils.dismissProgressDialog();
            AppUtils.showToast(this, getResources().getString(R.string.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
        }

        // The earlier branches already covered a null request through the generic-error path; this
        // return only keeps the endpoint switch from running on null.
        if (request == null) return;
        switch (request.getEndpoint()) {
            // A failed registration sends the same Signup_Success event name as a successful one;
            // the two are told apart only by the Progress value, here fail.
            case USER_REGISTRATION: {
                if (AppUtils.isNetworkConnected(this)) {
                    try {
                        CleverTapAPI clevertap = CleverTapAPI.getInstance(getApplicationContext());
                        if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                            CleverTapAPI.setDebugLevel(1277182231);
                        }
                        clevertap.enableDeviceNetworkInfoReporting(true);

                        HashMap<String, Object> prod_error = new HashMap<>();
                        prod_error.put("UniqueID", AppUtils.getAndroidId(this));
                        prod_error.put("DeviceType", "ANDROID");
                        prod_error.put("First_Name", fullNameInput.getText().toString().trim());
                        prod_error.put("Last_Name", lastNameInput.getText().toString().trim());
                        prod_error.put("Email_id", emailInput.getText().toString().trim());
                        prod_error.put("Email_id_modified", !defaultEmail.equals(emailInput.getText().toString().trim()));
                        prod_error.put("Country_Code", mCountryCode);
                        prod_error.put("Mobile_no", mobileInput.getText().toString().trim());
                        prod_error.put("Promo_code", promoCodeInput.getText().toString().trim());
                        // Reported as No only while mOTPNumber is empty.
                        if (mOTPNumber.isEmpty()) {
                            prod_error.put("OTP_verified", "No");
                        } else {
                            prod_error.put("OTP_verified", "Yes");
                        }
                        if (mIsTermsClicked) {
                            prod_error.put("Terms_clicked", "Yes");
                        } else {
                            prod_error.put("Terms_clicked", "No");
                        }
                        prod_error.put("Progress ", "fail");
                        prod_error.put("AppName", getResources().getString(R.string.app_name));

                        clevertap.event.push("Signup_Success", prod_error);

                    } catch (CleverTapMetaDataNotFoundException e) {
                    } catch (CleverTapPermissionsNotSatisfied e) {
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onAlertResult(Object data) {

    }

    /**
     * Each case starts the next request with this activity as observer, so the cases below follow
     * the order of the sign-up chain; the USER_VERIFY_OTP request itself is started by the
     * dialog's verify button.
     */
    @Override
    public void onRequestSucceeded(RequestItem request) {
        switch (request.getEndpoint()) {

            case USER_DEVICE_REGISTRATION:
                // The device code is stored because OTP generation and OTP verification both read
                // it back from preferences.
                PreferenceUtils.putString2("pref_key_device_code", request.getTitle(), RegisterActivity.this);
                ServiceController.getInstance(RegisterActivity.this).getService().
                        requestDeviceKey("", request.getTitle(), ApiEndpoint.USER_AUTHENTICATION_UNIQUE_DEVICE_KEY, RegisterActivity.this);
                break;
            case USER_AUTHENTICATION_UNIQUE_DEVICE_KEY: {
                String deviceCode = PreferenceUtils.getString2("pref_key_device_code", "", RegisterActivity.this);
                // The OTP is requested for the mobile number as currently typed, prefixed with
                // mCountryCode, so each generate or resend uses the field's latest contents.
                ServiceController.getInstance(RegisterActivity.this).getService().
                        generateOtp(mCountryCode + mobileInput.getText().toString().trim(), deviceCode, ApiEndpoint.USER_GENERATE_OTP, RegisterActivity.this);
            }
            break;
            case USER_GENERATE_OTP:
                AppUtils.dismissProgressDialog();
                // The dialog is built only when none exists; on a resend the existing dialog and
                // its views are reused and only the countdown restarts.
                if (mOTPDialog == null) {
                    mOTPDialog = new Dialog(RegisterActivity.this, R.style.CustomDialogTheme);
                    mOTPDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    if (AppUtils.isMobileDevice(this)) {
                        mOTPDialog.setContentView(R.layout.mobile_otp_validation_mobile);
                    } else {
                        mOTPDialog.setContentView(R.layout.mobile_otp_validation);
                    }
                    // Not cancelable, so back presses and outside taps leave it open; it is closed
                    // by the close glyph, a successful verification, registerUser or onDestroy.
                    mOTPDialog.setCancelable(false);
                    mOTPDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    mOTPDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
                    AppUtils.setViewTypeface(this, (TextView) mOTPDialog.findViewById(R.id.tv_otp_title), getString(R.string.opensans_regular_2));
                    AppUtils.setViewTypeface(this, (TextView) mOTPDialog.findViewById(R.id.tv_otp_header1), getString(R.string.opensans_regular_2));
                    AppUtils.setViewTypeface(this, (TextView) mOTPDialog.findViewById(R.id.lbl_header2), getString(R.string.opensans_regular_2));
                    AppUtils.setViewTypeface(this, (TextView) mOTPDialog.findViewById(R.id.lbl_time), getString(R.string.opensans_regular_2));
                    mEdtVeifyOTP = (EditText) mOTPDialog.findViewById(R.id.edt_otp);
                    AppUtils.disableCopyPaste(mEdtVeifyOTP, this);
                    mEdtVeifyOTP.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // verify button is active only after more than three digits
                            if (s.length() > 3) {
                                mBtnVerifyOTP.setEnabled(true);
                                mBtnVerifyOTP.setAlpha(1f);
                            } else {
                                mBtnVerifyOTP.setEnabled(false);
                                mBtnVerifyOTP.setAlpha(0.5f);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                    mTvShowTime = (TextView) mOTPDialog.findViewById(R.id.tv_show_timer);
                    mTvClose = (TextView) mOTPDialog.findViewById(R.id.tv_close);
                    AppUtils.applyTextStyle(RegisterActivity.this, mTvClose, "\u0140", Color.GRAY, Typeface.NORMAL,
                            getResources().getDimension(R.dimen.OTP_dialog_close_button_size));
                    // Close, resend and verify are all routed through this activity's onClick.
                    mTvClose.setOnClickListener(this);
                    mBtnReSendOTP = (Button) mOTPDialog.findViewById(R.id.resent_otp);
                    mTvResendHelpText = (TextView) mOTPDialog.findViewById(R.id.lbl_resend_otp);
                    mBtnVerifyOTP = (Button) mOTPDialog.findViewById(R.id.verify_otp_btn);
                    AppUtils.setViewTypeface(this, mEdtVeifyOTP, getString(R.string.opensans_regular_2));
                    AppUtils.setViewTypeface(this, mTvShowTime, getString(R.string.opensans_regular_2));
                    AppUtils.setViewTypeface(this, mTvResendHelpText, getString(R.string.opensans_regular_2));
                    AppUtils.setViewTypeface(this, mBtnReSendOTP, getString(R.string.opensans_regular_2));
                    AppUtils.setViewTypeface(this, mBtnVerifyOTP, getString(R.string.opensans_regular_2));
                    AppUtils.setRoundedButtonBackground(this, mBtnReSendOTP, 0, R.color.otp_blue_color_enable, R.color.otp_blue_color_disable,
                            R.color.otp_blue_color_enable, R.color.otp_blue_color_disable, 10);
                    AppUtils.setRoundedButtonBackground(this, mBtnVerifyOTP, 0, R.color.otp_blue_color_enable, R.color.otp_blue_color_disable,
                            R.color.otp_blue_color_enable, R.color.otp_blue_color_disable, 10);
                    mBtnReSendOTP.setOnClickListener(this);
                    mBtnVerifyOTP.setOnClickListener(this);
                    mOTPDialog.show();
                }
                // Runs on every OTP success, whether the dialog was just built or reused.
                startOtpCountdown();
                break;
            case USER_VERIFY_OTP: {
                // From here mOTPNumber holds the server key; registerUser sends it, and unless it
                // is empty or "0" later submit taps go straight to registration.
                mOTPNumber = request.getKey();
                AppUtils.dismissProgressDialog();
                // Relies on the dialog still existing, as the verify request is started from its
                // button.
                mOTPDialog.dismiss();
                mOTPDialog = null;
                onOtpVerified();
            }
            break;
            case USER_REGISTRATION:
                // The registration response is read as a LoginResponse, and its user name and
                // password are stored for the sign-in that follows.
                LoginResponse responseReg = (LoginResponse) request;
                PreferenceUtils.putString2("pref_key_user_name", responseReg.getUserName(), RegisterActivity.this);
                PreferenceUtils.putString2("pref_key_user_password", responseReg.getPassword(), RegisterActivity.this);
                AppUtils.showToast(this, request.getTitle(), Toast.LENGTH_SHORT, Gravity.CENTER);
                if (AppUtils.isNetworkConnected(this)) {
                    try {
                        CleverTapAPI clevertap = CleverTapAPI.getInstance(getApplicationContext());
                        if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                            CleverTapAPI.setDebugLevel(1277182231);
                        }
                        clevertap.enableDeviceNetworkInfoReporting(true);

                        HashMap<String, Object> prod_error = new HashMap<>();
                        prod_error.put("UniqueID", AppUtils.getAndroidId(this));
                        prod_error.put("DeviceType", "ANDROID");
                        prod_error.put("First_Name", fullNameInput.getText().toString().trim());
                        prod_error.put("Last_Name", lastNameInput.getText().toString().trim());
                        prod_error.put("Email_id", emailInput.getText().toString().trim());
                        prod_error.put("Email_id_modified", !defaultEmail.equals(emailInput.getText().toString().trim()));
                        prod_error.put("Country_Code", mCountryCode);
                        prod_error.put("Mobile_no", mobileInput.getText().toString().trim());
                        prod_error.put("Promo_code", promoCodeInput.getText().toString().trim());
                        if (mOTPNumber.isEmpty()) {
                            prod_error.put("OTP_verified", "No");
                        } else {
                            prod_error.put("OTP_verified", "Yes");
                        }
                        if (mIsTermsClicked) {
                            prod_error.put("Terms_clicked", "Yes");
                        } else {
                            prod_error.put("Terms_clicked", "No");
                        }
                        prod_error.put("Progress ", "success");
                        prod_error.put("AppName", getResources().getString(R.string.app_name));

                        clevertap.event.push("Signup_Success", prod_error);

                    } catch (CleverTapMetaDataNotFoundException e) {
                    } catch (CleverTapPermissionsNotSatisfied e) {
                    }
                }

                // Without a promo code the chain continues with sign-in; with one, the progress
                // dialog is dismissed and the activity closes with RESULT_OK.
                if (TextUtils.isEmpty(promoCodeInput.getText().toString())) {
                    ServiceController.getInstance(RegisterActivity.this).getService().
                            authenticateUser(responseReg.getUserName(), responseReg.getPassword(), ApiEndpoint.USER_AUTHENTICATION_USERNAME_PASSWORD, RegisterActivity.this);
                } else {
                    AppUtils.dismissProgressDialog();
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case USER_AUTHENTICATION_USERNAME_PASSWORD:
                // This response is read as a RegisterResponse; its credentials overwrite those
                // stored after registration.
                RegisterResponse response = (RegisterResponse) request;
                PreferenceUtils.putString2("pref_key_user_name", response.getUserName(), RegisterActivity.this);
                PreferenceUtils.putString2("pref_key_user_password", response.getPassword(), RegisterActivity.this);
                ServiceController.getInstance(RegisterActivity.this).getService().
                        requestUserInfo("", null, ApiEndpoint.USER_INFO, this);
                break;
            case USER_INFO:
                //load course using user code
                new LoadCourseTask(ApiEndpoint.USER_INFO).execute(request.getTitle());
                break;
            case USER_COURSE_LIST:
                // Course parsing also runs off the main thread, and LoadCourseTask opens
                // CategoryListActivity when it is done.
                new LoadCourseTask(ApiEndpoint.USER_COURSE_LIST).execute(request.getTitle());
                break;
            default:
                break;
        }
    }

    /**
     * Parses a response body, passed in as the request title, off the main thread and then
     * advances the chain on the main thread: after USER_INFO it requests the course list, and
     * after USER_COURSE_LIST it dismisses the progress dialog and opens CategoryListActivity.
     */
    public class LoadCourseTask extends AsyncTask<String, Void, Object> {
        /**
         * Chooses both the parser used in doInBackground and the follow-up step in onPostExecute.
         */
        ApiEndpoint requestType;

        public LoadCourseTask(ApiEndpoint requestType) {
            this.requestType = requestType;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(String... strings) {
            switch (requestType) {
                case USER_INFO:
                    // A null profile skips saving, but onPostExecute still requests the course
                    // list.
                    UserProfile profile = mLandingPageHelper.parseUserDetails(strings[0], RegisterActivity.this);
                    if (profile != null) {
                        saveUserDetails(profile);
                    }
                    break;
                case USER_COURSE_LIST:
                    mLandingPageHelper.parseUserCourseData(strings[0], RegisterActivity.this);
                    break;
                default:
                    break;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object object) {
            switch (requestType) {
                case USER_INFO:
                    ServiceController.getInstance(RegisterActivity.this).getService().
                            requestCourseList("", ApiEndpoint.USER_COURSE_LIST, RegisterActivity.this);
                    break;
                case USER_COURSE_LIST:
                    AppUtils.dismissProgressDialog();
                    Intent intent = new Intent(RegisterActivity.this, CategoryListActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * super.onBackPressed runs first, and the dropout event is sent afterwards from the form's
     * current contents.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (AppUtils.isNetworkConnected(this)) {
            try {
                CleverTapAPI clevertap = CleverTapAPI.getInstance(getApplicationContext());
                if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                    CleverTapAPI.setDebugLevel(1277182231);
                }
                clevertap.enableDeviceNetworkInfoReporting(true);

                HashMap<String, Object> prod_error = new HashMap<>();
                prod_error.put("UniqueID", AppUtils.getAndroidId(this));
                prod_error.put("DeviceType", "ANDROID");
                prod_error.put("First_Name", fullNameInput.getText().toString().trim());
                prod_error.put("Last_Name", lastNameInput.getText().toString().trim());
                prod_error.put("Email_id", emailInput.getText().toString().trim());
                prod_error.put("Email_id_modified", !defaultEmail.equals(emailInput.getText().toString().trim()));
                prod_error.put("Country_Code", mCountryCode);
                prod_error.put("Mobile_no", mobileInput.getText().toString().trim());
                prod_error.put("Promo_code", promoCodeInput.getText().toString().trim());

                if (mOTPNumber.isEmpty()) {
                    prod_error.put("OTP_verified", "No");
                } else {
                    prod_error.put("OTP_verified", "Yes");
                }

                if (mIsTermsClicked) {
                    prod_error.put("Terms_clicked", "Yes");
                } else {
                    prod_error.put("Terms_clicked", "No");
                }
                // Progress dropout marks leaving the screen without registering, the same value
                // the already-registered link sends.
                prod_error.put("Progress ", "dropout");
                prod_error.put("AppName", getResources().getString(R.string.app_name));

                clevertap.event.push("Signup_Success", prod_error);

            } catch (CleverTapMetaDataNotFoundException e) {
            } catch (CleverTapPermissionsNotSatisfied e) {
            }
        }
    }

    /**
     * Compares the clicked view by identity. The OTP dialog fields stay null until the dialog is
     * first built, so those branches cannot match before then.
     */
    @Override
    public void onClick(View view) {
        // Already registered: report a dropout, then close this screen with a slide transition.
        if (view == tvAlreadyRegister) {
            if (AppUtils.isNetworkConnected(this)) {
                try {
                    CleverTapAPI clevertap = CleverTapAPI.getInstance(getApplicationContext());
                    if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                        CleverTapAPI.setDebugLevel(1277182231);
                    }
                    clevertap.enableDeviceNetworkInfoReporting(true);

                    HashMap<String, Object> prod_error = new HashMap<>();
                    prod_error.put("UniqueID", AppUtils.getAndroidId(this));
                    prod_error.put("DeviceType", "ANDROID");
                    prod_error.put("First_Name", fullNameInput.getText().toString().trim());
                    prod_error.put("Last_Name", lastNameInput.getText().toString().trim());
                    prod_error.put("Email_id", emailInput.getText().toString().trim());
                    prod_error.put("Email_id_modified", !defaultEmail.equals(emailInput.getText().toString().trim()));
                    prod_error.put("Country_Code", mCountryCode);
                    prod_error.put("Mobile_no", mobileInput.getText().toString().trim());
                    prod_error.put("Promo_code", promoCodeInput.getText().toString().trim());

                    if (mOTPNumber.isEmpty()) {
                        prod_error.put("OTP_verified", "No");
                    } else {
                        prod_error.put("OTP_verified", "Yes");
                    }

                    if (mIsTermsClicked) {
                        prod_error.put("Terms_clicked", "Yes");
                    } else {
                        prod_error.put("Terms_clicked", "No");
                    }
                    prod_error.put("Progress ", "dropout");
                    prod_error.put("AppName", getResources().getString(R.string.app_name));

                    clevertap.event.push("Signup_Success", prod_error);

                } catch (CleverTapMetaDataNotFoundException e) {
                } catch (CleverTapPermissionsNotSatisfied e) {
                }
            }

            finish();
            overridePendingTransition(R.anim.out_to_left, R.anim.out_to_right);
        } else if (view == submitButton) {
            // While no verification key is held, submit goes through validation and the OTP chain;
            // once mOTPNumber holds one, submit calls registerUser directly.
            if (mOTPNumber.isEmpty() || mOTPNumber.equals("0")) {
                if (validateForm()) {

                    if (AppUtils.isNetworkConnected(this)) {
                        try {
                            CleverTapAPI clevertap = CleverTapAPI.getInstance(getApplicationContext());
                            if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                                CleverTapAPI.setDebugLevel(1277182231);
                            }
                            clevertap.enableDeviceNetworkInfoReporting(true);

                            HashMap<String, Object> prod_error = new HashMap<>();
                            prod_error.put("UniqueID", AppUtils.getAndroidId(this));
                            prod_error.put("DeviceType", "ANDROID");
                            prod_error.put("First_Name", fullNameInput.getText().toString().trim());
                            prod_error.put("Last_Name", lastNameInput.getText().toString().trim());
                            prod_error.put("Email_id", emailInput.getText().toString().trim());
                            prod_error.put("Email_id_modified", !defaultEmail.equals(emailInput.getText().toString().trim()));
                            prod_error.put("Country_Code", mCountryCode);
                            prod_error.put("Mobile_no", mobileInput.getText().toString().trim());
                            prod_error.put("Promo_code", promoCodeInput.getText().toString().trim());
                            prod_error.put("AppName", getResources().getString(R.string.app_name));


                            clevertap.event.push("Signup_Mobile_Initiated", prod_error);

                        } catch (CleverTapMetaDataNotFoundException e) {
                        } catch (CleverTapPermissionsNotSatisfied e) {
                        }
                        // Starts the chain of device registration, device key and OTP generation,
                        // which ends in the OTP dialog.
                        registerDeviceAsync();
                    } else {
                        // The no-internet dialog reports back through onAlertResult, which takes
                        // no action.
                        AppUtils.showOkDialog(mBtnVerifyOTP, RegisterActivity.this, getResources().getString(R.string.al_no_internet_title),
                                getResources().getString(R.string.al_no_internet_msg), RegisterActivity.this);
                    }
                }
            } else {
                registerUser();
            }

        } else if (view == mBtnGenerateOTP) {
            // The generate button starts the same OTP chain as submit, but without running
            // validateForm first.
            if (AppUtils.isNetworkConnected(this)) {
                try {
                    CleverTapAPI clevertap = CleverTapAPI.getInstance(getApplicationContext());
                    if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                        CleverTapAPI.setDebugLevel(1277182231);
                    }
                    clevertap.enableDeviceNetworkInfoReporting(true);

                    HashMap<String, Object> prod_error = new HashMap<>();
                    prod_error.put("UniqueID", AppUtils.getAndroidId(this));
                    prod_error.put("DeviceType", "ANDROID");
                    prod_error.put("First_Name", fullNameInput.getText().toString().trim());
                    prod_error.put("Last_Name", lastNameInput.getText().toString().trim());
                    prod_error.put("Email_id", emailInput.getText().toString().trim());
                    prod_error.put("Email_id_modified", !defaultEmail.equals(emailInput.getText().toString().trim()));
                    prod_error.put("Country_Code", mCountryCode);
                    prod_error.put("Mobile_no", mobileInput.getText().toString().trim());
                    prod_error.put("Promo_code", promoCodeInput.getText().toString().trim());
                    prod_error.put("AppName", getResources().getString(R.string.app_name));

                    clevertap.event.push("Signup_Mobile_Initiated", prod_error);

                } catch (CleverTapMetaDataNotFoundException e) {
                } catch (CleverTapPermissionsNotSatisfied e) {
                }

                registerDeviceAsync();
            } else {
                AppUtils.showOkDialog(mBtnVerifyOTP, RegisterActivity.this, getResources().getString(R.string.al_no_internet_title),
                        getResources().getString(R.string.al_no_internet_msg), RegisterActivity.this);
            }
        } else if (view == mBtnReSendOTP) {
            // Resend repeats the whole chain from device registration, so a new device code is
            // stored before the new OTP is generated.
            if (AppUtils.isNetworkConnected(this)) {
                registerDeviceAsync();
            } else {
                AppUtils.showOkDialog(mBtnVerifyOTP, RegisterActivity.this, getResources().getString(R.string.al_no_internet_title),
                        getResources().getString(R.string.al_no_internet_msg), RegisterActivity.this);
            }
        } else if (view == mTvClose) {
            // Closing drops the dialog and stops its countdown; the next OTP success rebuilds
            // both.
            if (mOTPDialog != null) {
                mOTPDialog.dismiss();
                mOTPDialog = null;
                cancelOtpTimer();
            }
        } else if (view == mBtnVerifyOTP) {
            AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), RegisterActivity.this);
            // Sends the typed code together with the device code saved during device registration;
            // the result arrives as USER_VERIFY_OTP.
            String deviceCode = PreferenceUtils.getString2("pref_key_device_code", "", RegisterActivity.this);
            ServiceController.getInstance(RegisterActivity.this).getService().
                    verifyOtp(mEdtVeifyOTP.getText().toString().trim(), deviceCode, ApiEndpoint.USER_VERIFY_OTP, RegisterActivity.this);

        } else if (view == tvTapToPromocode) {
            // The promo field stays hidden until this link is tapped, which replaces the link with
            // the field.
            tvTapToPromocode.setVisibility(View.GONE);
            promoCodeInput.setVisibility(View.VISIBLE);
            promoCodeInput.setFocusable(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is chosen by the same mobile-or-portrait test that
        // setupOrientationAndStatusBar uses to lock orientation.
        if (AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this)) {
            setContentView(R.layout.activity_register_mobile);
        } else {
            setContentView(R.layout.activity_register);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Order matters here: country code and OTP state are set first, initViews then reads them
        // and finds the views, listeners, fonts and styling need those views, and the deep link is
        // handled last.
        setupOrientationAndStatusBar();
        initViews();
        showWithZoomIn();
        setClickListeners();
        applyFonts();
        styleSubmitButton();
        requestPermissions();
        handleDeepLink();
    }

    @Override
    protected void onDestroy() {
        // Releases what could outlive the activity: the shared progress dialog, the OTP countdown
        // and the OTP dialog.
        AppUtils.dismissProgressDialog();
        cancelOtpTimer();
        if (mOTPDialog != null) {
            mOTPDialog.dismiss();
            mOTPDialog = null;
        }
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Results for code 1002, the code requestPermissions uses, are accepted without any
            // action, so the screen flow does not depend on which permissions were granted; other
            // codes go to the superclass.
            case 1002: {
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Click target for the terms part of the bottom note; the constructor ignores its text
     * argument.
     */
    class TermsLinkSpan extends ClickableSpan {
        public TermsLinkSpan(String text) {
        }

        @Override
        public void onClick(View widget) {
            // The flag is set before the browser opens, so it is recorded even if no app can
            // handle the link.
            mIsTermsClicked = true;
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(getString(R.string.url_terms_condition_robomateplus)));
            startActivity(i);
        }
    }
}
