/*
 * Runs the app's launch and sign-in screen: a splash animation, then a login form, then a chain of
 * network requests that registers the device, authenticates, loads the profile, batches and
 * products, obtains the product database and finally opens LandingPage. Most steps are
 * asynchronous: each request names an ApiEndpoint and reports to this activity as RequestObserver,
 * and onRequestSucceeded or onRequestFailed either starts the next request or hands the response
 * to an EndpointTask for parsing. The steps share state mainly through PreferenceUtils keys such
 * as the saved credentials, the device code, the chosen product and the storage location, so the
 * order of those writes matters. Without a network, the saved credentials are matched against a
 * local student database and the product database is copied from an SD-card folder instead of
 * downloaded. Layouts, animations and which optional view fields exist all depend on mTemplate.
 */
package com.quanenia.robomateplus;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.melnykov.fab.FloatingActionButton;
import com.quanenia.robomateplus.circularslider.NotificationSlideShowDialog;
import com.quanenia.robomateplus.handler.CrashHandler;
import com.quanenia.robomateplus.qrcode.barcodereader.BarcodeCaptureActivity;
import com.nononsenseapps.filepicker.FilePickerActivity;
import com.nononsenseapps.filepicker.Utils;
import com.robomateplus.arullearning.R;

import app.api.AsyncRequests;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.CourseController;
import app.controller.DatabaseController;
import app.controller.ServiceController;
import app.exam.model.BatchUserInfo;
import app.exam.model.CourseProduct;
import app.exam.model.DeviceInfo;
import app.exam.model.AppNotification;
import app.exam.model.UserProfile;
import app.response.NotificationResponse;
import app.response.CourseResponse;
import app.response.CredentialsResponse;
import app.response.RegisterResponse;
import app.sdk.SdkApiImpl;
import app.sync.JsonSyncParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorritra.RoboApplication;
import lorritra.callback.AlertCallback;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.FileCopier;
import lorritra.lorritra.MTVideoPlayer;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.UserPlanType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, request observer and alert callback, so every button and
 * most service requests report back to methods of this class rather than to separate objects;
 * onAlertResult ignores its argument.
 */
public class RoboLauncherActivity extends BaseActivity implements View.OnClickListener, RequestObserver, AlertCallback {

    /**
     * Request code for the Google sign-in intent started from onClick; onActivityResult passes
     * that result to handleSignInResult.
     */
    private static final int RC_SIGN_IN = 2001;
    /**
     * Request code for the file picker opened by the Offline button of the SD-card dialog; its
     * result stores the chosen SD-card folder.
     */
    private static final int REQUEST_CHOOSER = 1234;
    /**
     * Login form fields; the watchers set up in initViews enable mBtnLogin only while both trimmed
     * fields are non-empty.
     */
    private EditText mEdtUserName, mEdtPassword;
    private TextView mForgetpassword;
    private Button mBtnLogin, mBtnRegister, mSignUp, mBtnFacebook;
    private SignInButton mBtnGoogle;
    /**
     * Shown or hidden at the end of the login fade-in, depending on the
     * is_show_qr_code_login_screen boolean resource.
     */
    private FloatingActionButton mFabQRScanner;

    /**
     * Built in initSignIn, the first call in onCreate, so both are ready before initFacebookLogin
     * registers its callback and before any activity result arrives.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Receives every activity result first in onActivityResult, which is how the Facebook login
     * callback gets its outcome.
     */
    private CallbackManager mFacebookCallbackManager;


    /**
     * Template-1 splash views; initViews looks them up only when mTemplate is 1, so they stay null
     * under the other template.
     */
    private ImageView mIvRoboLauncherIcon;
    private LinearLayout mLoginScreenContainer;
    /**
     * Response parser created in initViews and used by EndpointTask on a background thread.
     */
    private JsonSyncParser mLandingPageHelper;
    /**
     * Set in initAnalytics; it stays null when CleverTap creation throws one of the two exceptions
     * caught there.
     */
    private com.clevertap.android.sdk.CleverTapAPI mCleverTap;
    /**
     * Holds the SD-card dialog so that a successful file-picker result in onActivityResult can
     * dismiss it.
     */
    private Dialog mDialog;

    /**
     * Template-2 views, looked up in initViews only when mTemplate is not 1; code touching them
     * checks the template first.
     */
    private ImageView mIvCenterIcon;
    private ImageView mIvBottomIcon;
    private ImageView mIvTopIcon;
    private ImageView mRobomateLogo;
    private LoginManager mFbLoginManager;
    private TextView mTvPoweredBy;
    /**
     * Layout template, 1 by default and overwritten from the template integer resource in onCreate
     * before any layout is set; 1 selects one set of layouts and animations and every other value
     * selects the second set.
     */
    private int mTemplate = 1;
    /**
     * Clickable terms note shown only under template 2, and only when registration is disabled.
     */
    private TextView mTvTermsConditions ;

    /**
     * Shown when the product database could not be found: Online downloads it through
     * requestCourseDb, whose result arrives in onRequestSucceeded, and Offline opens a file picker
     * whose result under REQUEST_CHOOSER stores an SD-card folder. Only
     * DatabaseCopyTask.onPostExecute opens it.
     */
    private void showSdCardDialog() {
        mDialog = new Dialog(RoboLauncherActivity.this, R.style.CustomDialogTheme);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_sd_card_alert);
        // Touching outside the dialog dismisses it, which, with the close view hidden below, is
        // the only way out besides the two buttons and back.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        mDialog.show();

        AppUtils.setViewTypeface(RoboLauncherActivity.this, mDialog.findViewById(R.id.btnonline), getString(R.string.opensans_bold_3));
        AppUtils.setViewTypeface(RoboLauncherActivity.this, mDialog.findViewById(R.id.btnoffline), getString(R.string.opensans_bold_3));
        AppUtils.setButtonBackground(RoboLauncherActivity.this, mDialog.findViewById(R.id.btnonline), 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.transparent_bg);
        AppUtils.setButtonBackground(RoboLauncherActivity.this, mDialog.findViewById(R.id.btnoffline), 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.transparent_bg);

        // The message resource is a format string whose placeholder receives the app name.
        String message = String.format(getString(R.string.al_sdcard_notdetected_message), getString(R.string.custom_app_name));

        ((TextView) mDialog.findViewById(R.id.tv_sd_card_message)).setText(message);

        TextView tvSdCardClose = (TextView) mDialog.findViewById(R.id.tv_sd_card_close);
        // The close control is styled and given a listener but hidden, so it takes no touches
        // unless its visibility is changed.
        tvSdCardClose.setVisibility(View.GONE);
        AppUtils.applyTextStyle(RoboLauncherActivity.this, tvSdCardClose, "x", Color.BLACK, 0, -1);
        AppUtils.setRoundedButtonBackground(RoboLauncherActivity.this, tvSdCardClose, 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.transparent_bg, 0);

        mDialog.findViewById(R.id.btnonline).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the network check, so the offline case leaves
                // only the toast on screen.
                mDialog.dismiss();
                if (AppUtils.isNetworkConnected(RoboLauncherActivity.this)) {
                    AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), RoboLauncherActivity.this);
                    // The download result is handled in onRequestSucceeded under
                    // USER_DOWNLOAD_COURSE_DB, which always ends in loadCourseData.
                    ServiceController.getInstance(RoboLauncherActivity.this).getService().requestCourseDb(AppUtils.getProductCode(RoboLauncherActivity.this), ApiEndpoint.USER_DOWNLOAD_COURSE_DB, RoboLauncherActivity.this);
                } else {
                    AppUtils.dismissProgressDialog();
                    AppUtils.showToast(RoboLauncherActivity.this, (RoboLauncherActivity.this.getResources().getString(R.string.al_no_internet_msg)), Toast.LENGTH_LONG, Gravity.CENTER);
                }
            }
        });

        mDialog.findViewById(R.id.btnoffline).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Closes any progress dialog still showing from the step that led here, so it does
                // not cover the file picker.
                AppUtils.dismissProgressDialog();

                // The picker is set up for one item with no folder creation, mode 0, starting in
                // the app's external files directory; only the path of the chosen item is used
                // later.
                Intent i = new Intent(RoboLauncherActivity.this, FilePickerActivity.class);
                i.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
                i.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
                i.putExtra("nononsense.intent.MODE", 0);
                i.putExtra("nononsense.intent.START_PATH", getExternalFilesDir(null).getPath());

                // mDialog stays open here and is dismissed in onActivityResult only when the
                // chosen path passes the SD-card check.
                startActivityForResult(i, REQUEST_CHOOSER);
            }
        });

        tvSdCardClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Reveals the login form, and when its fade-in ends, fills in saved credentials and runs the
     * launch checks for permissions, device registration and a launch URI. Template 1 fades the
     * form container alone; any other template combines the fade with a slide-up and also animates
     * the top and bottom icons.
     */
    private void startLoginAnimations() {

        AnimationSet animSet = new AnimationSet(true);
        // Fill-after keeps the views in their final animated state instead of snapping back when
        // the animation ends.
        animSet.setFillAfter(true);

        Animation loginScreenFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_1000);
        loginScreenFadeInAnimation.setFillAfter(true);

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_up);

        // Under template 2 the form fade waits 300 ms, the top icon slide starts at 100 ms and the
        // bottom icon fade at 1000 ms, so the three elements appear in a staggered order.
        if(mTemplate != 1) {
            loginScreenFadeInAnimation.setStartOffset(300);
        }

        loginScreenFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Each template shows its own brand view at the start of the fade; mRobomateLogo
                // exists only under template 1 and mIvBottomIcon only under the other.
                if(mTemplate == 1) {
                    mRobomateLogo.setVisibility(View.VISIBLE);
                    mRobomateLogo.setImageResource(R.drawable.app_header_logo);
                }else {
                    mIvBottomIcon.setVisibility(View.VISIBLE);
                }

                // The form, the powered-by text and the version label become visible as the fade
                // begins, so the fade is what the user sees.
                mLoginScreenContainer.setVisibility(View.VISIBLE);
                mTvPoweredBy.setVisibility(View.VISIBLE);

                findViewById(R.id.version_name).setVisibility(View.VISIBLE);

                View dimContainer = findViewById(R.id.dim_container);
                // Tints the dimming layer behind the form once the form starts to appear.
                dimContainer.setBackgroundColor(getResources().getColor(R.color.dim_container_color));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Saved credentials are those stored after a successful username and password
                // authentication; setting them fires the text watchers, so non-empty values also
                // enable the login button.
                String userName = PreferenceUtils.getString2("pref_key_user_name", "", RoboLauncherActivity.this);
                String password = PreferenceUtils.getString2("pref_key_user_password", "", RoboLauncherActivity.this);

                mEdtUserName.setText(userName);
                mEdtPassword.setText(password);

                    // The QR scanner button follows a boolean resource, letting builds hide
                    // scanner login without layout changes.
                    if(getResources().getBoolean(R.bool.is_show_qr_code_login_screen)){
                        mFabQRScanner.setVisibility(View.VISIBLE);
                    }else{
                        mFabQRScanner.setVisibility(View.GONE);
                    }

                // Clears the stored user location each time the form finishes appearing.
                PreferenceUtils.putString2("pref_uservo_location", "", RoboLauncherActivity.this);

                // Collects only permissions not yet granted; for example, when only the two
                // location permissions are missing the request array holds exactly those two.
                List<String> permissionsNeeded = new ArrayList<String>();
                int GetAccountPermission = ContextCompat.checkSelfPermission(RoboLauncherActivity.this, Manifest.permission.GET_ACCOUNTS);
                int ExtrenalReadPermission = ContextCompat.checkSelfPermission(RoboLauncherActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                int FineLocationPermission = ContextCompat.checkSelfPermission(RoboLauncherActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
                int CoarseLocationPermission = ContextCompat.checkSelfPermission(RoboLauncherActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                int ReadPhoneStatePermission = ContextCompat.checkSelfPermission(RoboLauncherActivity.this, Manifest.permission.READ_PHONE_STATE);

                if (GetAccountPermission != PackageManager.PERMISSION_GRANTED) {
                    permissionsNeeded.add(Manifest.permission.GET_ACCOUNTS);
                }
                if (ExtrenalReadPermission != PackageManager.PERMISSION_GRANTED) {
                    permissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                if (FineLocationPermission != PackageManager.PERMISSION_GRANTED) {
                    permissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
                if (CoarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
                    permissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                if (ReadPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
                    permissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
                }
                if (!permissionsNeeded.isEmpty()) {
                    // Request code 1002 routes the user's answer to onRequestPermissionsResult,
                    // which repeats the account fetch and registration check that the else branch
                    // does right away.
                    ActivityCompat.requestPermissions(RoboLauncherActivity.this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 1002);
                } else {
                    // fetch the device's default account
                    fetchDeviceAccount();
                    // An empty device code means the device was never registered:
                    // requestDeviceRegistration with true first shows the terms dialog, and
                    // registration runs only after Continue is tapped.
                    if (TextUtils.isEmpty(PreferenceUtils.getString2("pref_key_device_code", "", RoboLauncherActivity.this))) {
                        requestDeviceRegistration(ApiEndpoint.USER_DEVICE_REGISTRATION, "", "", true);
                    } else {
                        // With isAppLaunched false, an intent without a data URI returns at once,
                        // so this call only acts when the launch intent carries a URI.
                        handleLaunchIntent(getIntent(), false, false);
                    }
                }
            }
        });

        // Template 1 animates just the form container; the other branch plays fade and slide
        // together and starts the icon animations.
        if(mTemplate == 1) {
            mLoginScreenContainer.startAnimation(loginScreenFadeInAnimation);
        }else {
            animSet.addAnimation(loginScreenFadeInAnimation);
            animSet.addAnimation(anim);

            mLoginScreenContainer.startAnimation(animSet);

            // The top icon fades in while sliding, and its listener makes it visible when the
            // delayed slide starts.
            AnimationSet animSetTop = new AnimationSet(true);
            animSetTop.setFillAfter(true);

            Animation topIconLoadAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_1000);
            Animation topDownMoveAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_up_600);

            topDownMoveAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mIvTopIcon.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            topDownMoveAnimation.setStartOffset(100);

            animSetTop.addAnimation(topIconLoadAnimation);
            animSetTop.addAnimation(topDownMoveAnimation);

            mIvTopIcon.startAnimation(animSetTop);

            // The bottom icon fades in after a one-second delay, last of the three elements.
            Animation bottomIconLoadAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_1500);
            bottomIconLoadAnimation.setStartOffset(1000);
            mIvBottomIcon.startAnimation(bottomIconLoadAnimation);
        }
    }

    /**
     * Final step before LandingPage: on a background thread it adds any missing columns to the
     * product database, records its version and delimiter and clears the logout and refresh flags,
     * then opens LandingPage and finishes. Every path to LandingPage in this class goes through
     * here.
     */
    private void loadCourseData(){
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... params) {

                // add columns that newer versions of the product database need
                String dbName = AppUtils.getProductDbName(RoboLauncherActivity.this);
                // These calls run on every sign-in, one per table and column; supporting a newer
                // column means appending another call with its table, name and SQL type.
                DatabaseController.getInstance(RoboLauncherActivity.this).getDatabase(dbName, true).addColumn("Question", "Instructions", "text");
                DatabaseController.getInstance(RoboLauncherActivity.this).getDatabase(dbName, true).addColumn("Question", "MatchA", "text");
                DatabaseController.getInstance(RoboLauncherActivity.this).getDatabase(dbName, true).addColumn("Question", "MatchB", "text");
                DatabaseController.getInstance(RoboLauncherActivity.this).getDatabase(dbName, true).addColumn("Question", "MatchC", "text");
                DatabaseController.getInstance(RoboLauncherActivity.this).getDatabase(dbName, true).addColumn("EOLSubjAnswersheetDetails", "SheetSequenceName", "text");
                DatabaseController.getInstance(RoboLauncherActivity.this).getDatabase(dbName, true).addColumn("EOCSubAnswersheetDetails", "SheetSequenceName", "text");
                DatabaseController.getInstance(RoboLauncherActivity.this).getDatabase(dbName, true).addColumn("Test", "TestUpdateStatus", "INTEGER  DEFAULT 0");
                DatabaseController.getInstance(RoboLauncherActivity.this).getDatabase(dbName, true).addColumn("ContentStructure", "ProductContentAVChanged", "INTEGER  DEFAULT 0");

                DatabaseController.getInstance(RoboLauncherActivity.this).getDatabase(dbName, true).addColumn("Subject", "IsNew", "TEXT");
                DatabaseController.getInstance(RoboLauncherActivity.this).getDatabase(dbName, true).addColumn("ContentStructure", "ProductContentDownloadState", "INTEGER  DEFAULT 0");

                DatabaseController.getInstance(RoboLauncherActivity.this).getDatabase(dbName, true).addColumn("ContentStructure", "ProductContentVidPlayResumePos", "TEXT  DEFAULT '0'");
                DatabaseController.getInstance(RoboLauncherActivity.this).getDatabase(dbName, true).addColumn("ContentStructure", "ProductContentVidPlayResumeWindow", "INTEGER  DEFAULT 0");


                // The version and delimiter read from the product database are cached in
                // preferences for later screens.
                String dbVersion = DatabaseController.getInstance(RoboLauncherActivity.this).getDatabase(dbName, false).getDbVersion();
                PreferenceUtils.putString2("pref_product_delimeter", DatabaseController.getInstance(RoboLauncherActivity.this).getDatabase(dbName, false).getDelimiter(), RoboLauncherActivity.this);
                PreferenceUtils.putString2("pref_product_dbversion", dbVersion, RoboLauncherActivity.this);
                // Writing false here is what lets a later launch skip the form: both splash
                // methods read this flag with a default of true and call loadLocalUserData with
                // the saved credentials only when it is false.
                PreferenceUtils.putBoolean2("pref_key_user_logout", false, RoboLauncherActivity.this);
                PreferenceUtils.putBoolean2("pref_key_refresh_screen", false, RoboLauncherActivity.this);
                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // Closes the progress dialog opened by whichever step started the sign-in chain.
                AppUtils.dismissProgressDialog();

                //Launch Landing page here
                if(AppUtils.isNetworkConnected(RoboLauncherActivity.this)) {
                    // The dashboard configuration result is not inspected: success and failure
                    // open LandingPage identically, so a failed request never blocks the launch,
                    // and without a network the request is skipped.
                    getAsyncRequests().requestConfiguration("", "", ApiEndpoint.CONFIGURATION_DASHBOARD, new RequestObserver() {
                        @Override
                        public void onRequestFailed(RequestItem requestItem) {
                            Intent m = new Intent(RoboLauncherActivity.this, LandingPage.class);
                            // The data URI of the launch intent is forwarded, so LandingPage
                            // receives the same launch payload.
                            m.setData(getIntent().getData());
                            // Request code 1001 is used for LandingPage, and this activity
                            // finishes right after starting it.
                            startActivityForResult(m, 1001);
                            RoboLauncherActivity.this.finish();
                        }

                        @Override
                        public void onRequestSucceeded(RequestItem requestItem) {
                            Intent m = new Intent(RoboLauncherActivity.this, LandingPage.class);
                            m.setData(getIntent().getData());
                            startActivityForResult(m, 1001);
                            RoboLauncherActivity.this.finish();
                        }
                    });
                }else{
                    Intent m = new Intent(RoboLauncherActivity.this, LandingPage.class);
                    m.setData(getIntent().getData());
                    startActivityForResult(m, 1001);
                    RoboLauncherActivity.this.finish();
                }
            }
        }.execute();

    }

    /**
     * Starts RegisterActivity with request code 1005; unless that screen is cancelled,
     * onActivityResult signs in with the credentials then saved in preferences.
     */
    private void openRegisterScreen() {
        Intent m = new Intent(RoboLauncherActivity.this, RegisterActivity.class);
        m.setData(getIntent().getData());
        // The launch intent's data URI travels along to the register screen as well.
        startActivityForResult(m, 1005);

        //Apply Transition for Register Screen
        RoboLauncherActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.left_out);
    }

    /**
     * Used by launch-URI features 4 and 5: asks for a fresh token with the saved credentials and
     * lets CourseListCallback continue with the feature, course code and product code; without a
     * network nothing happens.
     */
    private void authenticateAndOpen(int pFeature, String pUrl, String pCourseCode, String pProductCode) {
        if (AppUtils.isNetworkConnected(RoboLauncherActivity.this)) {
            String userName = PreferenceUtils.getString2("pref_key_user_name", "", RoboLauncherActivity.this);
            String password = PreferenceUtils.getString2("pref_key_user_password", "", RoboLauncherActivity.this);
            AppUtils.showProgressDialog(getResources().getString(R.string.please_wait), RoboLauncherActivity.this);
            ServiceController.getInstance(RoboLauncherActivity.this).getService().requestAuthentication(userName, password, ApiEndpoint.USER_AUTHENTICATION_TOKEN_GENERATION, new CourseListCallback(RoboLauncherActivity.this, pFeature, pCourseCode, pProductCode));
        }
    }

    /**
     * Acts on the launch URI. Its "data" query parameter must hold JSON with an inner "data"
     * object, e.g. {"data":{"Feature":6,"URL":"u"}} leads to playVideoUrl("u"); missing keys
     * default to 0 or "", and a feature matching no case dispatches nothing. After dispatch it
     * finishes when resuming for a signed-in user; parse failures fall back to the splash, and
     * without a URI only a fresh app launch continues to the splash.
     */
    private void handleLaunchIntent(Intent pIntent, boolean isResume, boolean isAppLaunched) {
        Log.d("SAN", "isResume-->" + isResume + "/isAppLaunched-->" + isAppLaunched);
        Uri data = pIntent.getData();
        if (data != null) {
            try {
                String dataStr = data.getQueryParameter("data");
                JSONObject dataItemObj = new JSONObject(dataStr);
                // getJSONObject throws JSONException when the inner "data" object is missing,
                // which sends control to the catch block and then to the splash.
                JSONObject dataObj = dataItemObj.getJSONObject("data");
                int feature = AppUtils.hasJsonKey(dataObj, "Feature") ? dataObj.getInt("Feature") : 0;
                String url = AppUtils.hasJsonKey(dataObj, "URL") ? dataObj.getString("URL") : "";
                String courseCode = AppUtils.hasJsonKey(dataObj, "CourseCode") ? dataObj.getString("CourseCode") : "";
                String productCode = AppUtils.hasJsonKey(dataObj, "ProductCode") ? dataObj.getString("ProductCode") : "";
                // Feature 1 plays the URL directly, 4 and 5 authenticate and open a course, 6
                // resolves the URL through the service before playing, and 7 shows a message
                // slideshow.
                switch (feature) {
                    case 1:
                        // The player receives orientation unlocked, autoplay and online flags;
                        // SINGLE_TOP reuses a player already at the top of the stack.
                        Intent newIntent = new Intent(RoboLauncherActivity.this, MTVideoPlayer.class);
                        Bundle b = new Bundle();
                        b.putBoolean("isOriantationLocked", false);
                        b.putString("videopath", url);
                        b.putBoolean("isPlaying", true);
                        b.putBoolean("isOnline", true);
                        newIntent.putExtras(b);
                        newIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(newIntent);
                        break;
                    case 4:
                    case 5:
                        authenticateAndOpen(feature, url, courseCode, productCode);
                        break;
                    case 6:
                        playVideoUrl(url);
                        break;
                    case 7:
                        // parseMessageList reads "MessageList" from the top level of the whole
                        // query value, not from the inner "data" object, and returns null when
                        // there is nothing to show.
                        if (!dataStr.isEmpty()) {
                            String[] msgList = parseMessageList(dataStr);
                            if (msgList != null) {

                                NotificationSlideShowDialog customNotificationPopUp = new NotificationSlideShowDialog(RoboLauncherActivity.this, R.style.CustomDialogTheme);
                                customNotificationPopUp.showNotification(msgList);

                                customNotificationPopUp.setCancelable(true);
                                customNotificationPopUp.show();
                            }
                        }
                        break;
                }
                // The logout flag defaults to true, so a user who never completed sign-in keeps
                // this activity open after the dispatch.
                boolean isLogout = PreferenceUtils.getBoolean2("pref_key_user_logout", true, RoboLauncherActivity.this);
                if (isResume && !isLogout) {
                    RoboLauncherActivity.this.finish();
                }
                // Returning here skips the splash whenever parsing succeeded, even if no feature
                // case matched.
                return;
            } catch (Exception e) {
                // Stack traces are printed only when the debug boolean resource is set; otherwise
                // the failure is silent apart from showing the splash.
                if (getResources().getBoolean(R.bool.is_debug_enabled))
                    e.printStackTrace();
            }

            // Falls back to the splash for the current template when the URI payload could not be
            // parsed.
            if (mTemplate != 1) {
                showCenterSplashAnimation();
            } else {
                showSplashAnimation();
            }

            return;
        }

        // Without a URI, calls made with isAppLaunched false, from onNewIntent and from the end of
        // the login fade, stop here.
        if ((!isAppLaunched)) {
            return;
        }

        if (mTemplate == 1) {
            showSplashAnimation();
        } else {
            showCenterSplashAnimation();
        }
    }


    /**
     * getResult throws ApiException when sign-in failed or was cancelled, which becomes a toast;
     * on success the account is fetched and onSignInSuccess is called.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // Signed in successfully, show authenticated UI.
            onSignInSuccess();
        } catch (ApiException e) {
            // Sign in was unsuccessful
            AppUtils.showToast(this, "Not able to login.", Toast.LENGTH_LONG, Gravity.CENTER);
        }
    }

    /**
     * Copies a profile into preferences; runs on background threads from EndpointTask and
     * loadLocalUserData. The first contact number, pincode and country are written only when
     * non-empty, so an empty value keeps the stored one, while the other fields are overwritten
     * even with empty values.
     */
    private void saveUserProfile(UserProfile pUser) {

        PreferenceUtils.putString2("pref_uservo_usercode", pUser.getUserCode(), RoboLauncherActivity.this);
        PreferenceUtils.putString2("pref_key_user_spicode", pUser.getSBEntryCode(), RoboLauncherActivity.this);
        PreferenceUtils.putString2("pref_uservo_firstname", pUser.getFName(), RoboLauncherActivity.this);
        PreferenceUtils.putString2("pref_uservo_lastname", pUser.getLName(), RoboLauncherActivity.this);
        PreferenceUtils.putString2("pref_uservo_doa", pUser.getDateOfAdmission(), RoboLauncherActivity.this);
        if (!TextUtils.isEmpty(pUser.getContactNo1())) {
            PreferenceUtils.putString2("pref_uservo_contact1", pUser.getContactNo1(), RoboLauncherActivity.this);
        }
        PreferenceUtils.putString2("pref_uservo_contact2", pUser.getContactNo2(), RoboLauncherActivity.this);
        PreferenceUtils.putString2("pref_uservo_emailid", pUser.getEmailId(), RoboLauncherActivity.this);
        PreferenceUtils.putString2("pref_uservo_address", pUser.getAddress(), RoboLauncherActivity.this);
        if (!TextUtils.isEmpty(pUser.getPincode())) {
            PreferenceUtils.putString2("pref_uservo_pincode", pUser.getPincode(), RoboLauncherActivity.this);
        }
        if (!TextUtils.isEmpty(pUser.getCountryName())) {
            PreferenceUtils.putString2("pref_uservo_country", pUser.getCountryName(), RoboLauncherActivity.this);
        }
        PreferenceUtils.putBoolean2("pref_uservo_isuat", pUser.isUAT(), RoboLauncherActivity.this);
        PreferenceUtils.putString2("pref_key_profile_image", pUser.getProfilePicUrl(), RoboLauncherActivity.this);
    }

    /**
     * Shared DeviceInfo from the CourseController singleton: fetchDeviceAccount and
     * fetchDeviceDetailsAndContinue fill it, and registerDevice sends it.
     */
    private DeviceInfo getDeviceInfo() {
        return CourseController.getInstance(this).getDeviceInfo();
    }

    /**
     * Every network request in this class goes through this service from the ServiceController
     * singleton.
     */
    private AsyncRequests getAsyncRequests() {
        return ServiceController.getInstance(this).getService();
    }

    /**
     * Parses a response on a background thread and then starts the next request on the main
     * thread. The branch is chosen by the endpoint's ordinal, so inserting or reordering
     * ApiEndpoint constants changes the routing; the response text arrives as the RequestItem
     * title.
     */
    public class EndpointTask extends AsyncTask<RequestItem, Void, Object> {
        ApiEndpoint endpoint;

        public EndpointTask(ApiEndpoint pEndPoint) {
            this.endpoint = pEndPoint;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // the cases are ordinals of ApiEndpoint
        @Override
        protected Object doInBackground(RequestItem... params) {
            // Ordinals 0 to 2 share configuration parsing but differ in their follow-up in
            // onPostExecute; unlisted ordinals pass the item through untouched.
            switch (endpoint.ordinal()) {
                case 0:
                case 1:
                case 2:
                    mLandingPageHelper.parseConfig(params[0].getTitle(), RoboLauncherActivity.this);
                    return params[0];
                case 14:
                    mLandingPageHelper.parseUserCourseData(params[0].getTitle(), RoboLauncherActivity.this);
                    return params[0];
                case 21:
                    // The profile is saved before onPostExecute runs, because that step reads the
                    // name, code, email and contact back through AppUtils.
                    UserProfile userProfile = mLandingPageHelper.parseUserDetails(params[0].getTitle(), RoboLauncherActivity.this);
                    saveUserProfile(userProfile);
                    return params[0];
                case 11:
                    // Batch details are parsed against the user code stored by the profile step
                    // just before.
                    mLandingPageHelper.parseBatchDetails(params[0].getTitle(), AppUtils.getUserCode(RoboLauncherActivity.this), RoboLauncherActivity.this);
                    return params[0];
                case 12:
                    // Resets the saved-video counter that loginWithCredentials compares with its
                    // offline limit.
                    PreferenceUtils.putInt2("pref_config_saved_video_count", 0, RoboLauncherActivity.this);
                    mLandingPageHelper.parseClassProducts(params[0].getTitle(), RoboLauncherActivity.this);
                    // Records today's date, in day-month-year form, when the products were last
                    // fetched.
                    PreferenceUtils.putString2("pref_key_check_date_for_service_call", new SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date()), RoboLauncherActivity.this);
                    ArrayList<CourseProduct> mProduct;
                    // The first product the student database lists for this user becomes the
                    // current product; with none, the user-prefixed product code key is cleared to
                    // "".
                    mProduct = DatabaseController.getInstance(RoboLauncherActivity.this).getContent(getResources().getString(R.string.student_db_name)).getUserProducts(AppUtils.getUserCode(RoboLauncherActivity.this));
                    if (mProduct.size() > 0) {
                        saveCourseProduct(mProduct.get(0));
                    } else {
                        PreferenceUtils.putString2(String.format("%1$s_pref_uservo_productvo_productcode", AppUtils.getUserCode(RoboLauncherActivity.this)), "", RoboLauncherActivity.this);
                    }

                    // Removes the Test folder from external files, as loadLocalUserData also does
                    // on each local sign-in.
                    File testDir = new File(RoboLauncherActivity.this.getExternalFilesDir(null), "Test");
                    AppUtils.deleteRecursively(testDir);

                    return params[0];
                default:
                    return params[0];
            }
        }

        @Override
        protected void onPostExecute(Object pObject) {
            switch (this.endpoint.ordinal()) {
                case 0:
                    // Ordinal 0 only closes the progress dialog; the chain stops here.
                    AppUtils.dismissProgressDialog();
                    break;
                case 1:
                    // Ordinal 1 expects a NotificationResponse and uses its two messages as
                    // username and password for USER_AUTHENTICATION_USERNAME_PASSWORD, whose
                    // success stores them as the saved credentials.
                    NotificationResponse configurationResponse = (NotificationResponse) pObject;
                    ServiceController.getInstance(RoboLauncherActivity.this).getService().requestAuthentication(configurationResponse.getResponseMessageTypeOne(), configurationResponse.getResponseMessageTypeTwo(), ApiEndpoint.USER_AUTHENTICATION_USERNAME_PASSWORD, RoboLauncherActivity.this);
                    break;
                case 2:
                    // Ordinal 2 goes straight to the course list.
                    ServiceController.getInstance(RoboLauncherActivity.this).getService().requestCourseList("", ApiEndpoint.USER_COURSE_LIST, RoboLauncherActivity.this);
                    break;
                case 14:
                    // Ordinal 14 leaves for CategoryListActivity and finishes this activity.
                    AppUtils.dismissProgressDialog();

                    Intent m;
                    m = new Intent(RoboLauncherActivity.this, CategoryListActivity.class);
                    RoboLauncherActivity.this.startActivity(m);
                    RoboLauncherActivity.this.finish();
                    break;
                case 21:
                    // Ordinal 21 pushes the saved user's name, code, email and phone to CleverTap,
                    // then asks for batch details; that success leads to product details.
                    Map<String, Object> map = new HashMap<>();
                    map.put("Name", AppUtils.getUserFirstName(RoboLauncherActivity.this) + " " + AppUtils.getUserLastName(RoboLauncherActivity.this));
                    map.put("Identity", AppUtils.getUserCode(RoboLauncherActivity.this));
                    map.put("Email", AppUtils.getUserEmail(RoboLauncherActivity.this));
                    map.put("Phone", AppUtils.getContact1(RoboLauncherActivity.this));
                    map.put("Type", 1);
                    mCleverTap.profile.push(map);
                    getAsyncRequests().requestBatchDetails(AppUtils.getUserCode(RoboLauncherActivity.this), "", (AppNotification) null, ApiEndpoint.USER_BATCH_DETAILS, RoboLauncherActivity.this);
                    break;
                case 11:
                    // Ordinal 11 continues with product details, whose parsed result arrives under
                    // ordinal 12.
                    getAsyncRequests().requestProductDetails(AppUtils.getUserCode(RoboLauncherActivity.this), (AppNotification) null, ApiEndpoint.USER_PRODUCT_DETAILS, RoboLauncherActivity.this);
                    break;
                case 12:
                    // Ordinal 12 picks the product database source: no product code requests the
                    // course list; otherwise isOnline chooses between the installed database or a
                    // download, and a copy from the SD card.
                    if (TextUtils.isEmpty(AppUtils.getProductCode(RoboLauncherActivity.this))) {
                        getAsyncRequests().requestCourseList("", ApiEndpoint.USER_COURSE_LIST, RoboLauncherActivity.this);

                    } else {
                        if (AppUtils.isOnline(RoboLauncherActivity.this)) {
                            String dbName = AppUtils.getProductDbName(RoboLauncherActivity.this);
                            // Both conditions must hold to skip the download: the database file
                            // must exist and must already contain the current product's content.
                            if (RoboLauncherActivity.this.getDatabasePath(dbName).exists() &&
                                    DatabaseController.getInstance(RoboLauncherActivity.this).getDatabase(dbName, true).hasProductContent(AppUtils.getProductCode(RoboLauncherActivity.this))) {
                                loadCourseData();
                            } else {
                                getAsyncRequests().requestCourseDb(AppUtils.getProductCode(RoboLauncherActivity.this), ApiEndpoint.USER_DOWNLOAD_COURSE_DB, RoboLauncherActivity.this);
                            }
                        } else {
                            // Not online: the database is copied from the SD-card folder, and
                            // DatabaseCopyTask decides what follows.
                            new DatabaseCopyTask().execute();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stores the chosen product. Keys prefixed with the user code keep each user's product apart
     * on one device: user "U1" with product "P9" writes "U1_P9_pref_user_product_dbversion" and
     * "U1_pref_uservo_productvo_productcode", while the course keys are shared by all users.
     */
    private void saveCourseProduct(CourseProduct pCourseProduct) {
        PreferenceUtils.putString2(String.format("%1$s_%2$s_pref_user_product_dbversion", AppUtils.getUserCode(RoboLauncherActivity.this), pCourseProduct.getProductCode()), pCourseProduct.getDatabaseVersion(), RoboLauncherActivity.this);
        PreferenceUtils.putString2("pref_uservo_productvo_validitystartdate", pCourseProduct.getValidityStartDate(), RoboLauncherActivity.this);
        PreferenceUtils.putString2("pref_uservo_productvo_validityenddate", pCourseProduct.getValidityEndDate(), RoboLauncherActivity.this);
        PreferenceUtils.putString2(String.format("%1$s_pref_uservo_productvo_productcode", AppUtils.getUserCode(RoboLauncherActivity.this)), pCourseProduct.getProductCode(), RoboLauncherActivity.this);
        PreferenceUtils.putString2(String.format("%1$s_pref_uservo_productvo_userproductcode", AppUtils.getUserCode(RoboLauncherActivity.this)), pCourseProduct.getUserProductCode(), RoboLauncherActivity.this);
        PreferenceUtils.putString2(String.format("%1$s_pref_uservo_productvo_productname", AppUtils.getUserCode(RoboLauncherActivity.this)), pCourseProduct.getProductName(), RoboLauncherActivity.this);
        PreferenceUtils.putString2("pref_uservo_productvo_coursecode", pCourseProduct.getCourseCode(), RoboLauncherActivity.this);
        PreferenceUtils.putString2("pref_uservo_productvo_coursename", pCourseProduct.getCourseName(), RoboLauncherActivity.this);
        PreferenceUtils.putString2("pref_uservo_productvo_coursedisplayname", pCourseProduct.getCourseDisplayName(), RoboLauncherActivity.this);
        PreferenceUtils.putBoolean2("pref_uservo_productvo_isonline", pCourseProduct.isOnline(), RoboLauncherActivity.this);
        PreferenceUtils.putString2("pref_uservo_productvo_subscriptiontype", pCourseProduct.getSubscriptionType(), RoboLauncherActivity.this);
        PreferenceUtils.putString2("pref_uservo_productvo_subjectList", pCourseProduct.getSubjectLists(), RoboLauncherActivity.this);
        PreferenceUtils.putBoolean2("pref_productvo_monthly_subscription", pCourseProduct.isMonthlySubscription(), RoboLauncherActivity.this);
        // Batch names are joined with commas and the trailing one trimmed: batches "A" and "B"
        // give "A,B," and then "A,B"; batch and center codes come from the first batch only.
        String batchCodes = "";
        if (pCourseProduct.getUserBatchDetailList() != null && pCourseProduct.getUserBatchDetailList().size() >= 1) {
            for (BatchUserInfo batchUserInfo : pCourseProduct.getUserBatchDetailList()) {
                batchCodes += batchUserInfo.getUserBatchName() + ",";
            }
            PreferenceUtils.putString2("pref_uservo_productvo_batchname", batchCodes.length() > 0 ? batchCodes.substring(0, batchCodes.length() - 1) : batchCodes, RoboLauncherActivity.this);
            PreferenceUtils.putString2("pref_uservo_productvo_batchcode", pCourseProduct.getUserBatchDetailList().get(0).getUserBatchCode(), RoboLauncherActivity.this);
            PreferenceUtils.putString2("pref_uservo_productvo_centercode", pCourseProduct.getUserBatchDetailList().get(0).getCenterCode(), RoboLauncherActivity.this);
            PreferenceUtils.putString2("pref_uservo_productvo_centername", pCourseProduct.getUserBatchDetailList().get(0).getCenterName(), RoboLauncherActivity.this);
        } else {
            // With no batches, names are stored as "" and codes as "0".
            PreferenceUtils.putString2("pref_uservo_productvo_batchname", "", RoboLauncherActivity.this);
            PreferenceUtils.putString2("pref_uservo_productvo_batchcode", "0", RoboLauncherActivity.this);
            PreferenceUtils.putString2("pref_uservo_productvo_centercode", "0", RoboLauncherActivity.this);
            PreferenceUtils.putString2("pref_uservo_productvo_centername", "", RoboLauncherActivity.this);
        }

        // Makes sure the candidate-location file exists, then passes its lines to
        // resolveStorageLocation; an IOException is printed and the rest of the product is still
        // saved.
        try {
            writeSdCardLocations();
            AppUtils.resolveStorageLocation(readSdCardLocations(), RoboLauncherActivity.this);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The database name is the student_course_db format resource filled with the product code.
        PreferenceUtils.putString2("pref_uservo_productvo_dbname", String.format(getResources().getString(R.string.student_course_db), pCourseProduct.getProductCode()), RoboLauncherActivity.this);

    }

    /**
     * Online with a registered device, this requests login configuration, which starts the
     * parse-and-request chain; online without a device code, it registers first and carries the
     * credentials along. Offline it checks the credentials against the local database unless the
     * saved-video limit is exceeded.
     */
    private void loginWithCredentials(String pUserName, String pPassword) {
        if (AppUtils.isNetworkConnected(RoboLauncherActivity.this)) {
            String deviceCode = PreferenceUtils.getString2("pref_key_device_code", "", RoboLauncherActivity.this);
            if (TextUtils.isEmpty(deviceCode)) {
                // The false argument skips the terms dialog, so registration starts at once; its
                // success continues with CONFIGURATION_LOGIN using these credentials.
                requestDeviceRegistration(ApiEndpoint.USER_DEVICE_REGISTRATION_LOGIN, pUserName, pPassword, false);
            } else {
                AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), RoboLauncherActivity.this);
                getAsyncRequests().requestConfiguration(pUserName, pPassword, ApiEndpoint.CONFIGURATION_LOGIN, RoboLauncherActivity.this);
            }
        } else {
            // The limit comes from preferences, falling back to a resource integer; the test is
            // strictly greater, so with a limit of 3 a count of 3 still signs in and 4 shows the
            // no-internet dialog.
            int maxCountOfWatchedVideos = PreferenceUtils.getInt2("pref_config_saved_video_total_count", getResources().getInteger(R.integer.saved_video_view_played_count_without_login), RoboLauncherActivity.this);
            int noOfSavedVideoWatched = PreferenceUtils.getInt2("pref_config_saved_video_count", 0, RoboLauncherActivity.this);
            if (noOfSavedVideoWatched > maxCountOfWatchedVideos) { // offline limit of saved videos exceeded
                AppUtils.showOkDialog(mBtnLogin, RoboLauncherActivity.this, RoboLauncherActivity.this.getResources().getString(R.string.al_no_internet_title), getResources().getString(R.string.al_no_internet_msg), RoboLauncherActivity.this);
            } else {
                loadLocalUserData(pUserName, pPassword); // Load the local user DB
            }
        }
    }

    /**
     * true shows the terms dialog and registers only after Continue; false registers immediately.
     * The launch path passes true and the login paths pass false.
     */
    private void requestDeviceRegistration(ApiEndpoint pEndPoint, String pUserName, String pPassword, boolean pIsFromLogin) {
        if (pIsFromLogin) {
            showTermsDialog(pEndPoint, pUserName, pPassword, false);
        } else {
            fetchDeviceDetailsAndContinue(pEndPoint, pUserName, pPassword);
        }
    }

    /**
     * Signs in against the local student database for offline or silent sign-in. On a match it
     * saves the profile and the current product, then on the main thread chooses how to obtain the
     * product database; with no match it returns to the login form.
     */
    private void loadLocalUserData(final String pUserName, final String pPassword) {
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                AppUtils.showProgressDialog(getResources().getString(R.string.please_wait), RoboLauncherActivity.this);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                boolean isUserFound = false;
                // A null profile means no local user matched this username and password pair.
                UserProfile userProfile = DatabaseController.getInstance(RoboLauncherActivity.this).getContent(getResources().getString(R.string.student_db_name)).getUserDetails(pUserName, pPassword); // Fetch data from Student DB based on Username and Password
                if (userProfile != null) { // If userprofile data is successfully retrieved then store details in Preferences
                    saveUserProfile(userProfile); // Store User Profile details in Preferences

                    ArrayList<CourseProduct> courseProducts = userProfile.getUserProductDetails();
                    if (courseProducts != null && courseProducts.size() > 0) {
                        // The current product code decides which purchased product is used; codes
                        // are compared without regard to case.
                        boolean isCoursePresent = false; // Boolean to determine if selected course is purchased by student
                        String productCode = AppUtils.getProductCode(RoboLauncherActivity.this); // Get the product code
                        for (CourseProduct courseProduct : courseProducts) {
                            if (courseProduct.getProductCode().equalsIgnoreCase(productCode)) { // If product is purchased by student
                                saveCourseProduct(courseProduct); // Save Product and Product details in preferences
                                isCoursePresent = true; // Make the boolean flag as true
                                break;
                            }
                        }
                        // When the current product was not purchased, a non-empty product code
                        // gets a minimal entry assumed online, premium and monthly; an empty code
                        // falls back to the first purchased product.
                        if (!isCoursePresent) { // If product is not purchased earlier then store the trail product
                            if (!AppUtils.getProductCode(RoboLauncherActivity.this).isEmpty()) { // If trail product code is not empty
                                PreferenceUtils.putString2("pref_uservo_productvo_coursecode", AppUtils.getProductCode(RoboLauncherActivity.this), RoboLauncherActivity.this); //Save Course Code in Preference
                                PreferenceUtils.putString2("pref_uservo_productvo_coursename", AppUtils.getProductName(RoboLauncherActivity.this), RoboLauncherActivity.this); //Save Course Name in Preference
                                PreferenceUtils.putBoolean2("pref_uservo_productvo_isonline", true, RoboLauncherActivity.this); //Assume course as online
                                PreferenceUtils.putString2("pref_uservo_productvo_subscriptiontype", UserPlanType.PRIMIUM.toString(), RoboLauncherActivity.this); //Assume course as premium course
                                PreferenceUtils.putBoolean2("pref_productvo_monthly_subscription", true, RoboLauncherActivity.this);
                                PreferenceUtils.putString2("pref_uservo_productvo_dbname", String.format(getResources().getString(R.string.student_course_db), AppUtils.getProductCode(RoboLauncherActivity.this)), RoboLauncherActivity.this); //Save Product db name
                            } else {
                                saveCourseProduct(courseProducts.get(0));
                            }
                        }


                    } else { // no course details stored for the user
                        // With no purchased products at all, the same minimal entry is written
                        // when a product code exists; storage locations are resolved here because
                        // saveCourseProduct is not called on this path.
                        if (!AppUtils.getProductCode(RoboLauncherActivity.this).isEmpty()) { // check if product code is not empty
                            PreferenceUtils.putString2("pref_uservo_productvo_coursecode", AppUtils.getProductCode(RoboLauncherActivity.this), RoboLauncherActivity.this);
                            PreferenceUtils.putString2("pref_uservo_productvo_coursename", AppUtils.getProductName(RoboLauncherActivity.this), RoboLauncherActivity.this);
                            PreferenceUtils.putBoolean2("pref_uservo_productvo_isonline", true, RoboLauncherActivity.this);
                            PreferenceUtils.putString2("pref_uservo_productvo_subscriptiontype", UserPlanType.PRIMIUM.toString(), RoboLauncherActivity.this);
                            PreferenceUtils.putBoolean2("pref_productvo_monthly_subscription", true, RoboLauncherActivity.this);
                            PreferenceUtils.putString2("pref_uservo_productvo_dbname", String.format(getResources().getString(R.string.student_course_db), AppUtils.getProductCode(RoboLauncherActivity.this)), RoboLauncherActivity.this);
                        }
                        try {
                            writeSdCardLocations();
                            AppUtils.resolveStorageLocation(readSdCardLocations(), RoboLauncherActivity.this);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // The user counts as found even when no product information could be stored.
                    isUserFound = true;
                }


                // The Test folder is deleted whether or not the user was found.
                File assessmentDirectory = new File(RoboLauncherActivity.this.getExternalFilesDir(null), "Test");
                AppUtils.deleteRecursively(assessmentDirectory); // Delete the test assessment folder
                return isUserFound;
            }

            @Override
            protected void onPostExecute(Boolean pIsUserFound) {
                if (pIsUserFound) {
                    // With no product code, dashboard configuration is fetched when connected;
                    // offline, the chain stops with a toast.
                    if (AppUtils.getProductCode(RoboLauncherActivity.this).isEmpty()) {
                        if (AppUtils.isNetworkConnected(RoboLauncherActivity.this)) {
                            getAsyncRequests().requestConfiguration("", "", ApiEndpoint.CONFIGURATION_DASHBOARD, RoboLauncherActivity.this);
                        } else {
                            AppUtils.dismissProgressDialog();
                            AppUtils.showToast(RoboLauncherActivity.this, RoboLauncherActivity.this.getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
                        }
                    } else { // If product code is not empty
                        // Existing product content goes straight to loadCourseData; otherwise
                        // isOnline chooses a download or an SD-card copy.
                        if (DatabaseController.getInstance(RoboLauncherActivity.this).getDatabase(AppUtils.getProductDbName(RoboLauncherActivity.this), true).hasProductContent(AppUtils.getProductCode(RoboLauncherActivity.this))) {
                            loadCourseData();
                        } else {
                            if (AppUtils.isOnline(RoboLauncherActivity.this)) {
                                ServiceController.getInstance(RoboLauncherActivity.this).getService().requestCourseDb(AppUtils.getProductCode(RoboLauncherActivity.this), ApiEndpoint.USER_DOWNLOAD_COURSE_DB, RoboLauncherActivity.this);
                            } else {
                                new DatabaseCopyTask().execute();
                            }
                        }
                    }
                } else { // if user does not exist in local DB
                    // No local match: the progress dialog closes, a no-internet toast explains the
                    // failure when offline, and the form is shown instead.
                    AppUtils.dismissProgressDialog();
                    if (!AppUtils.isNetworkConnected(RoboLauncherActivity.this)) {
                        AppUtils.showToast(RoboLauncherActivity.this, RoboLauncherActivity.this.getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
                    }

                    if(mTemplate != 1) {
                        // Under template 2 the center splash icon is hidden so it does not overlap
                        // the form.
                        mIvCenterIcon.setVisibility(View.GONE);
                    }

                    startLoginAnimations();
                }
            }
        }.execute();
    }

    /**
     * Copies the product database from the SD-card folder into the app database directory.
     * doInBackground returns the copied file's source path, or "" when nothing was copied, and
     * onPostExecute uses the result to choose the next step.
     */
    public class DatabaseCopyTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String dbName = AppUtils.getProductDbName(RoboLauncherActivity.this);
            File mainCourseDb = RoboLauncherActivity.this.getDatabasePath(dbName);
            FileCopier fileCopier = new FileCopier(RoboLauncherActivity.this);
            // The source folder is location, product code and course name, each followed by a
            // separator: location "/x/root", product "P9" and course "Phys" give
            // "/x/root/P9/Phys/".
            String filePath = PreferenceUtils.getString2("pref_key_sdcard_location", "", RoboLauncherActivity.this) + File.separator + AppUtils.getProductCode(RoboLauncherActivity.this) + File.separator + AppUtils.getCourseName(RoboLauncherActivity.this) + File.separator;
            // Until one copy has succeeded, the "<product>_database_copy" flag is false and any
            // existing database is deleted and replaced; once set, a copy happens only when the
            // database file is missing.
            if (!PreferenceUtils.getBoolean2(String.format("%1$s_database_copy", AppUtils.getProductCode(RoboLauncherActivity.this)), false, RoboLauncherActivity.this)) {
                if (mainCourseDb.exists()) { // Check if student course db already exists in Main data folder
                    mainCourseDb.delete();
                }
                if (!TextUtils.isEmpty(filePath)) {
                    File f = new File(filePath);
                    if (f.exists()) {
                        // The destination is the database's parent directory with its trailing
                        // slash, and the copy keeps the database file name.
                        String dbPath = mainCourseDb.getAbsolutePath();
                        if (fileCopier.copyFile(mainCourseDb.getName(), filePath, dbPath.substring(0, dbPath.lastIndexOf("/") + 1), RoboLauncherActivity.this.getResources().getString(R.string.database_password))) {
                            // The flag is set only after a successful copy, so a failed attempt is
                            // retried on the next run.
                            PreferenceUtils.putBoolean2(String.format("%1$s_database_copy", AppUtils.getProductCode(RoboLauncherActivity.this)), true, RoboLauncherActivity.this);
                            return filePath + mainCourseDb.getName();
                        } else {
                            return "";
                        }

                    } else {
                        return "";
                    }

                } else {
                    return "";
                }
            } else {
                if (!mainCourseDb.exists()) { // Main db does not exist
                    if (!TextUtils.isEmpty(filePath)) {
                        File f = new File(filePath);
                        if (f.exists()) {
                            String dbPath = mainCourseDb.getAbsolutePath();
                            if (fileCopier.copyFile(mainCourseDb.getName(), filePath, dbPath.substring(0, dbPath.lastIndexOf("/") + 1), RoboLauncherActivity.this.getResources().getString(R.string.database_password))) {
                                PreferenceUtils.putBoolean2(String.format("%1$s_database_copy", AppUtils.getProductCode(RoboLauncherActivity.this)), true, RoboLauncherActivity.this);
                                return filePath + mainCourseDb.getName();
                            } else {
                                return "";
                            }
                        } else {
                            return "";
                        }
                    } else {
                        return "";
                    }
                } else {
                    return "";
                }
            }
        }

        @Override
        protected void onPostExecute(String filePath) {
            // onPostExecute: when a file was copied, its last-modified time, formatted as
            // yyyy-MM-dd HH:mm:ss, is stored under the user and product content-structure and test
            // keys, the same keys a download fills with the server's last update time.
            String userCode = AppUtils.getUserCode(RoboLauncherActivity.this);
            String productCode = AppUtils.getProductCode(RoboLauncherActivity.this);

            if (!TextUtils.isEmpty(filePath)) {

                File f = new File(filePath);
                SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String date = formater.format(f.lastModified());
                if (date != null && !date.isEmpty()) {
                    PreferenceUtils.putString2(String.format("%1$s_%2$s_content_structure", userCode, productCode), date, RoboLauncherActivity.this);
                    PreferenceUtils.putString2(String.format("%1$s_%2$s_test", userCode, productCode), date, RoboLauncherActivity.this);
                }
            }

            String dbName = AppUtils.getProductDbName(RoboLauncherActivity.this);
            // With product content present it continues to loadCourseData; otherwise a location
            // already set for this user and product leads to a download, and no location leads to
            // the SD-card dialog.
            if (DatabaseController.getInstance(RoboLauncherActivity.this).getDatabase(dbName, true).hasProductContent(productCode)) {
                loadCourseData();
            } else {
                if (PreferenceUtils.getBoolean2(String.format("%1$s_%2$s_pref_key_sdcard_location_set", AppUtils.getUserCode(RoboLauncherActivity.this), AppUtils.getProductCode(RoboLauncherActivity.this)), false, RoboLauncherActivity.this))
                {
                    ServiceController.getInstance(RoboLauncherActivity.this).getService().requestCourseDb(AppUtils.getProductCode(RoboLauncherActivity.this), ApiEndpoint.USER_DOWNLOAD_COURSE_DB, RoboLauncherActivity.this);
                } else {
                    AppUtils.dismissProgressDialog();
                    showSdCardDialog();
                }
            }
        }
    }

    /**
     * Clickable span in the template-2 terms note: opens the terms dialog for viewing only, since
     * skip-registration is true, so the endpoint passed is not used.
     */
    class TermsLinkSpan extends ClickableSpan {

        public TermsLinkSpan(String msg) {

        }

        @Override
        public void onClick(View widget) {
            showTermsDialog(ApiEndpoint.USER_DEVICE_REGISTRATION_LOGIN, "", "", true);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Link colour follows the login page text colour instead of the default link colour.
            ds.setColor(getResources().getColor(R.color.login_page_text_color));
        }
    }


    /**
     * Turns the "MessageList.Message" array into "text@image@link" strings, with "NA" for each
     * missing field: [{"Text":"Hi","Link":"L"}] gives ["Hi@NA@L"]. Returns null for an empty array
     * or a JSON error, and callers then skip the slideshow.
     */
    private String[] parseMessageList(String pJsonObj) {
        String[] messageCenter = null;
        try {
            JSONObject messageListObj = new JSONObject(pJsonObj).getJSONObject("MessageList");
            JSONArray messageList = messageListObj.getJSONArray("Message");
            if (messageList != null && messageList.length() > 0) {
                messageCenter = new String[messageList.length()];
                for (int i = 0; i < messageList.length(); i++) {
                    JSONObject messageObj = messageList.getJSONObject(i);
                    String text = messageObj.has("Text") ? messageObj.getString("Text") : "NA";
                    String image = messageObj.has("Image") ? messageObj.getString("Image") : "NA";
                    String link = messageObj.has("Link") ? messageObj.getString("Link") : "NA";

                    messageCenter[i] = text + "@" + image + "@" + link;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messageCenter;
    }

    /**
     * Gets a token with the saved credentials, resolves pUrl through
     * USER_ACCESS_CONTENT_URL_EXTERNAL, and plays the path returned as the response title;
     * failures in either request, or no network, start no player.
     */
    private void playVideoUrl(final String pUrl) {
        if (AppUtils.isNetworkConnected(RoboLauncherActivity.this)) {
            String userName = PreferenceUtils.getString2("pref_key_user_name", "", RoboLauncherActivity.this);
            String password = PreferenceUtils.getString2("pref_key_user_password", "", RoboLauncherActivity.this);
            AppUtils.showProgressDialog(getResources().getString(R.string.please_wait), RoboLauncherActivity.this);
            ServiceController.getInstance(RoboLauncherActivity.this).getService().requestAuthentication(userName, password, ApiEndpoint.USER_AUTHENTICATION_TOKEN_GENERATION, new RequestObserver() {
                @Override
                public void onRequestFailed(RequestItem requestItem) {
                }

                @Override
                public void onRequestSucceeded(RequestItem requestItem) {
                    ServiceController.getInstance(RoboLauncherActivity.this).getService().requestContentUrl(pUrl, "", ApiEndpoint.USER_ACCESS_CONTENT_URL_EXTERNAL, new RequestObserver() {
                        @Override
                        public void onRequestFailed(RequestItem requestItem) {

                        }

                        @Override
                        public void onRequestSucceeded(RequestItem requestItem) {
                            String downloadPath = requestItem.getTitle();
                            Intent newIntent = new Intent(RoboLauncherActivity.this, MTVideoPlayer.class);
                            Bundle b = new Bundle();
                            b.putBoolean("isOriantationLocked", false);
                            b.putString("videopath", downloadPath);
                            b.putBoolean("isPlaying", true);
                            b.putBoolean("isOnline", true);
                            newIntent.putExtras(b);
                            newIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            RoboLauncherActivity.this.startActivity(newIntent);
                        }
                    });
                }
            });
        }
    }

    /**
     * Rounded backgrounds with corner value 10, with pressed colours for the login and register
     * buttons.
     */
    private void styleLoginButtons() {

        AppUtils.setRoundedButtonBackground(RoboLauncherActivity.this, mBtnLogin, 0, R.color.login_button_color, R.color.login_button_pressed_color, R.color.login_button_color, R.color.login_button_pressed_color, 10);
        AppUtils.setRoundedButtonBackground(RoboLauncherActivity.this, mBtnRegister, 0, R.color.register_button_color, R.color.register_button_pressed_color, R.color.transparent_bg, R.color.transparent_bg, 10);
    }

    /**
     * Regular font for the input fields and the forgot-password link, bold for the buttons.
     */
    private void applyFonts() {
        AppUtils.setViewTypeface(RoboLauncherActivity.this, mEdtUserName, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(RoboLauncherActivity.this, mEdtPassword, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(RoboLauncherActivity.this, mBtnRegister, getString(R.string.opensans_bold_3));
        AppUtils.setViewTypeface(RoboLauncherActivity.this, mBtnLogin, getString(R.string.opensans_bold_3));
        AppUtils.setViewTypeface(RoboLauncherActivity.this, mForgetpassword, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(RoboLauncherActivity.this, mSignUp, getString(R.string.opensans_bold_3));
    }

    /**
     * Template-1 splash. On the first run it fades the launcher icon in and out, then marks the
     * splash as seen and shows the form; on later runs it skips the animation and either shows the
     * form or signs in silently when a session and saved credentials exist.
     */
    private void showSplashAnimation() {
        boolean isSplashScreenShown = PreferenceUtils.getBoolean2("pref_key_splashscreen", false, RoboLauncherActivity.this);
        final boolean isLogout = PreferenceUtils.getBoolean2("pref_key_user_logout", true , RoboLauncherActivity.this);

        String username = PreferenceUtils.getString2("pref_key_user_name", "", RoboLauncherActivity.this);
        String password = PreferenceUtils.getString2("pref_key_user_password", "", RoboLauncherActivity.this);

        // The silent path needs the logout flag cleared by loadCourseData and both saved
        // credentials non-empty; any other case shows the form.
        if(isSplashScreenShown){
            mIvRoboLauncherIcon.setVisibility(View.GONE);
            mRobomateLogo.setImageResource(R.drawable.app_header_logo);

            if (isLogout) {
                startLoginAnimations();
            }else if(username.isEmpty() ||password.isEmpty()){
                startLoginAnimations();
            }else{
                loadLocalUserData(username, password);
            }
        }else{
            mRobomateLogo.setVisibility(View.VISIBLE);
            AnimationSet set = new AnimationSet(true);
            set.setFillAfter(true);

            Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.fade_out_750);
            // The fade-out starts 4000 ms after the set begins, so the icon holds for about four
            // seconds; the set's end listener fires after both animations.
            anim2.setStartOffset(4000);

            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (isLogout) {
                        getResources().getBoolean(R.bool.is_splash_screen_audio_enable);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // Marking the splash as seen makes later launches skip the animation; the two
                    // other flags are set only here, not in the template-2 splash.
                    PreferenceUtils.putBoolean2("pref_key_splashscreen", true, RoboLauncherActivity.this);

                    PreferenceUtils.putBoolean2("pref_key_is_vnote_backup_required", false, RoboLauncherActivity.this);
                    PreferenceUtils.putBoolean2("pref_key_is_message_modified_change_done", true, RoboLauncherActivity.this);

                    startLoginAnimations();
                }
            });

            set.setFillAfter(true);
            set.addAnimation(anim);
            set.addAnimation(anim2);
            mIvRoboLauncherIcon.startAnimation(set);

            // The header logo fades in alongside the launcher icon.
            Animation anim3 = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            anim3.setFillAfter(true);
            mRobomateLogo.startAnimation(anim3);
        }
    }

    /**
     * Template-2 splash with the same decisions as showSplashAnimation. Here the center icon's
     * fade-out starts at 2500 ms and its own listener ends the splash, while the bottom icon fades
     * in at 1000 ms and out at 2500 ms.
     */
    private void showCenterSplashAnimation() {
        boolean isSplashScreenShown = PreferenceUtils.getBoolean2("pref_key_splashscreen", false, RoboLauncherActivity.this);
        final boolean isLogout = PreferenceUtils.getBoolean2("pref_key_user_logout", true , RoboLauncherActivity.this);
        String username = PreferenceUtils.getString2("pref_key_user_name", "", RoboLauncherActivity.this);
        String password = PreferenceUtils.getString2("pref_key_user_password", "", RoboLauncherActivity.this);

        if (isSplashScreenShown) {
            if (isLogout) {
                // The center icon is hidden before the form appears, since the form animation does
                // not touch it.
                mIvCenterIcon.setVisibility(View.GONE);
                startLoginAnimations();
            }else if(username.isEmpty() ||password.isEmpty()){
                mIvCenterIcon.setVisibility(View.GONE);
                startLoginAnimations();
            }else{
                loadLocalUserData(username, password);
            }
        } else {
            AnimationSet set = new AnimationSet(true);
            set.setFillAfter(true);

            Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in_dcm);
            Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.fade_out_750);
            anim2.setStartOffset(2500);

            // The listener sits on the fade-out animation itself, so startLoginAnimations runs
            // when that fade ends.
            anim2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (isLogout) {
                        getResources().getBoolean(R.bool.is_splash_screen_audio_enable);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    PreferenceUtils.putBoolean2("pref_key_splashscreen", true, RoboLauncherActivity.this);
                    startLoginAnimations();
                }
            });

            set.addAnimation(anim);
            set.addAnimation(anim2);

            mIvCenterIcon.startAnimation(set);

            AnimationSet set2 = new AnimationSet(true);
            set2.setFillAfter(true);

            Animation iconAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_1500);
            iconAnimation.setStartOffset(1000);

            Animation iconTerminationAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out_750);
            iconTerminationAnimation.setStartOffset(2500);

            set2.addAnimation(iconAnimation);
            set2.addAnimation(iconTerminationAnimation);

            mIvBottomIcon.startAnimation(set2);
        }
    }

    /**
     * Sets orientation, with phones or portrait mode locked to sensor portrait and others to
     * sensor landscape, stores today's date for the calendar, colours the status bar on Lollipop
     * and later, and initialises CleverTap and Firebase.
     */
    private void initAnalytics() {
        if (AppUtils.isMobileDevice(RoboLauncherActivity.this) || AppUtils.isPortraitModeEnabled(RoboLauncherActivity.this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            RoboLauncherActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        // The calendar's selected date resets to today in yyyy-MM-dd form at each creation.
        PreferenceUtils.putString2("pref_calender_selected_date", new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), RoboLauncherActivity.this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.splash_statusbar));
        }

        // Clever Tap Code
        try {
            // A caught CleverTap exception leaves mCleverTap null and is otherwise ignored.
            mCleverTap = com.clevertap.android.sdk.CleverTapAPI.getInstance(getApplicationContext());
            if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                com.clevertap.android.sdk.CleverTapAPI.setDebugLevel(1277182231);
            }
            mCleverTap.enableDeviceNetworkInfoReporting(true);
        } catch (com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException | com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied e) {

        }
        com.google.firebase.FirebaseApp.initializeApp(this);

    }

    /**
     * Both trimmed fields must be non-empty; otherwise a toast asks for them and login does not
     * start.
     */
    private boolean validateCredentials() {

        String username = mEdtUserName.getText().toString().trim();
        String password = mEdtPassword.getText().toString().trim();
        if (!username.equals("") && !password.equals("")) {
            return true;
        } else {
            AppUtils.showToast(RoboLauncherActivity.this, getResources().getString(R.string.alert_username_password_blank), Toast.LENGTH_SHORT, Gravity.CENTER);
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any progress dialog still open for this activity before it is destroyed.
        AppUtils.dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleSignIn.getLastSignedInAccount(this);

    }

    private void onSignInSuccess() {

    }

    /**
     * Returns the candidate storage paths, one per line, from the file written by
     * writeSdCardLocations; when that file is absent, the external files directory is added first.
     */
    private ArrayList<String> readSdCardLocations() throws IOException {

        File file = new File(this.getExternalFilesDir(null).getAbsolutePath() + File.separator + getResources().getString(R.string.internal_sdcard_loc_name));

        ArrayList<String> validLocation = new ArrayList<String>();

        if (!file.exists()) {
            validLocation.add(this.getExternalFilesDir(null).getAbsolutePath());
        }

        FileReader fileReader = new FileReader(file);

        BufferedReader bufferedReader = new BufferedReader(fileReader);

        String line = null;
        while ((line = bufferedReader.readLine()) != null) {

            validLocation.add(line);

        }

        bufferedReader.close();
        fileReader.close();
        return validLocation;
    }

    /**
     * Order matters: sign-in clients first, then the process check, template, window features,
     * layout, analytics, views and listeners, and finally either the launch-URI handling or the
     * splash.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        initSignIn();

        // The stored id is replaced before comparing: a previous id equal to the current one means
        // this process already ran the launcher, so the intent is handled as a resume; a new
        // process, including the first run where the default 0 is read, goes straight to the
        // splash.
        int prevPid = PreferenceUtils.getInt2("pref_app_process_id", 0, this);
        int currentPid = android.os.Process.myPid();
        PreferenceUtils.putInt2("pref_app_process_id", currentPid, this);

        Intent intent = getIntent();

        // launcher re-opened an existing task: just bring it to front
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && intent.getAction() != null
                && intent.getAction().equals(Intent.ACTION_MAIN)) {

            // Finishing here leaves the existing task in front without running any setup.
            finish();
            return;
        }


        // Read before layouts and window features, because both depend on the template.
        mTemplate = getResources().getInteger(R.integer.template);

        if (getResources().getBoolean(R.bool.is_exception_handler_enabled))
        {
            // When enabled by resource, CrashHandler replaces the default uncaught-exception
            // handler for every thread in the process.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        // Android requires window features to be requested before setContentView, so the
        // template-2 fullscreen setup must stay above the layout choice.
        if (mTemplate == 2) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Phone or portrait mode selects the mobile layout of the current template and the mobile
        // splash background; otherwise the tablet pair.
        if (AppUtils.isMobileDevice(RoboLauncherActivity.this) || AppUtils.isPortraitModeEnabled(RoboLauncherActivity.this)) {

            setContentView(mTemplate == 1 ? R.layout.activity_robo_launcher_mobile : R.layout.login_template2_launcher_mobile);
            RoboLauncherActivity.this.getWindow().setBackgroundDrawableResource(R.drawable.splash_mob);


        } else {
            setContentView(mTemplate == 1 ? R.layout.activity_robo_launcher : R.layout.login_template2_launcher);
            RoboLauncherActivity.this.getWindow().setBackgroundDrawableResource(R.drawable.splash_tab);


        }

        // An intent with isExit set to true finishes immediately after the layout is set, before
        // analytics or views are initialised.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("isExit") && getIntent().getBooleanExtra("isExit", false)) {
            RoboLauncherActivity.this.finish();
            return;
        }

        initAnalytics();

        // Views are looked up before the listener, font and style methods, which use the fields
        // initViews sets.
        initViews();
        applyEditTextTint();
        setClickListeners();
        applyFonts();
        styleLoginButtons();
        initFacebookLogin();

        // The same process id means a relaunch: handleLaunchIntent with both flags true dispatches
        // a launch URI, or shows the splash when there is none.
        if (prevPid == currentPid) {
            handleLaunchIntent(getIntent(), true, true);
        } else {

            if (mTemplate == 1) {
                showSplashAnimation();
            } else {
                showCenterSplashAnimation();
            }
        }
    }

    /**
     * Passes isAppLaunched false, so only an intent with a data URI has any effect; after
     * dispatch, a signed-in user's launcher screen finishes.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleLaunchIntent(intent, true, false);
    }

    /**
     * Back never leaves directly: it shows a snackbar, and only its Yes action finishes every
     * activity in this task's affinity.
     */
    @Override
    public void onBackPressed() {
        Snackbar.make(mLoginScreenContainer, getResources().getString(R.string.al_exit_app), Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RoboLauncherActivity.this.finishAffinity();
                    }
                }).show();
    }

    /**
     * Only request code 1002 is handled here. The body runs once, on the last permission index,
     * whatever the user granted, and unlike the all-granted path it does not call
     * handleLaunchIntent when a device code already exists.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 1002) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (permissions != null && permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                if (i == permissions.length - 1) {
                    fetchDeviceAccount();
                    if (TextUtils.isEmpty(PreferenceUtils.getString2("pref_key_device_code", "", RoboLauncherActivity.this))) {
                        requestDeviceRegistration(ApiEndpoint.USER_DEVICE_REGISTRATION, "", "", true);
                    }
                }
            }
        }
    }

    /**
     * Finds the views for the current template, creates the response parser, sets the login-button
     * enabling rule and writes version, underline, powered-by and date details.
     */
    private void initViews() {
        mLandingPageHelper = new JsonSyncParser();
        mEdtUserName = (EditText) findViewById(R.id.username);
        mEdtPassword = (EditText) findViewById(R.id.password);
        mBtnLogin = (Button) findViewById(R.id.btnlogin);
        mBtnFacebook = (Button) findViewById(R.id.facebook_login_button);
        mBtnGoogle = (SignInButton) findViewById(R.id.sign_in_button);
        mFabQRScanner = (FloatingActionButton) findViewById(R.id.fab_qr_scanner);
        //disable login button
        String password = mEdtPassword.getText().toString().trim();
        // Sets the button's starting state from any text the layout already holds: full opacity
        // and enabled only when both fields have text, otherwise 0.4 alpha and disabled.
        String email = mEdtUserName.getText().toString().trim();
        if (!password.isEmpty() && !email.isEmpty()) {
            mBtnLogin.setAlpha(1f);
            mBtnLogin.setEnabled(true);
        } else {
            mBtnLogin.setAlpha(0.4f);
            mBtnLogin.setEnabled(false);
        }
        // Both watchers apply the same rule to both fields, so typing in either one rechecks the
        // pair.
        mEdtUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String email = mEdtUserName.getText().toString().trim();
                String password = mEdtPassword.getText().toString().trim();


                if (!email.isEmpty() && !password.isEmpty()) {
                    mBtnLogin.setAlpha(1f);
                    mBtnLogin.setEnabled(true);
                } else {
                    mBtnLogin.setAlpha(0.4f);
                    mBtnLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEdtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String email = mEdtUserName.getText().toString().trim();
                String password = mEdtPassword.getText().toString().trim();


                if (!email.isEmpty() && !password.isEmpty()) {
                    mBtnLogin.setAlpha(1f);
                    mBtnLogin.setEnabled(true);
                } else {
                    mBtnLogin.setAlpha(0.4f);
                    mBtnLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mBtnRegister = (Button) findViewById(R.id.btnregister);
        mLoginScreenContainer = (LinearLayout) findViewById(R.id.login_screen_container);

        if(mTemplate == 2) {
            // The eight radius values are the x and y radii of the four corners, all 8; the 1 is
            // the border width in the border colour.
            float radius = 8;
            mLoginScreenContainer.setBackground(AppUtils.createRoundedDrawable(getResources().getColor(R.color.login_template2_box_color),
                    new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, 1, getResources().getColor(R.color.login_template2_box_border_color)));

        }
        mForgetpassword = (TextView) findViewById(R.id.forgetPassword);
        // The forgot-password text is wrapped in an HTML underline tag so it reads as a link.
        mForgetpassword.setText(Html.fromHtml("<u>" + getResources().getString(R.string.forget_password_text) + "</u>"));

        // Debug builds start with both fields cleared.
        if (getResources().getBoolean(R.bool.is_debug_enabled)) {
            mEdtPassword.setText("");
            mEdtUserName.setText("");
        }

        TextView versionInfo = (TextView) findViewById(R.id.version_name);
        String version = "Version: " + AppUtils.getAppVersionName(this);
        versionInfo.setText(version);

        // mSignUp is looked up with the same id as mBtnRegister, so both fields refer to one
        // button.
        mSignUp = (Button) findViewById(R.id.btnregister);

        if (mTemplate == 1) {
            mIvRoboLauncherIcon = (ImageView) findViewById(R.id.imgrobomate);
            mRobomateLogo = (ImageView) findViewById(R.id.imgrobomatelogo);
        } else {
            mIvCenterIcon = (ImageView) findViewById(R.id.img_dcm_center);
            mIvBottomIcon = (ImageView) findViewById(R.id.img_dcm_bottom);
            mIvTopIcon = (ImageView) findViewById(R.id.img_dcm_top);
            mTvTermsConditions = (TextView) findViewById(R.id.txtBottom);
            SpannableString ss = new SpannableString(getResources().getString(R.string.login_bottom_note));
            // The span covers characters 44 to 63 of the note, so that string resource must be at
            // least 64 characters long or setSpan throws.
            ss.setSpan(new TermsLinkSpan(getResources().getString(R.string.login_bottom_note)), 44, 64, 0);
            mTvTermsConditions.setText(ss);
            // LinkMovementMethod is what passes taps on the span to TermsLinkSpan.onClick.
            mTvTermsConditions.setMovementMethod(LinkMovementMethod.getInstance());
        }

        mTvPoweredBy = (TextView) findViewById(R.id.txtPoweredBy);

        AppUtils.applyTextStyle(this, mTvPoweredBy, "\u01a8", getResources().getColor(R.color.login_powered_by_color), 0, -1);

        // Records the current date and time each time the views are set up.
        PreferenceUtils.putString2("pref_today_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()), RoboLauncherActivity.this);

        // With registration disabled the register button is removed, and under template 2 the
        // terms note appears in its place.
        if (getResources().getBoolean(R.bool.isRegister)) {
            mBtnRegister.setVisibility(View.VISIBLE);
        } else {
            if (mTemplate == 2) {
                mTvTermsConditions.setVisibility(View.VISIBLE);
            }

            mBtnRegister.setVisibility(View.GONE);
        }
    }

    private void applyEditTextTint() {
        // Tints both input backgrounds white with SRC_ATOP so the underline matches the login
        // screen.
        mEdtUserName.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        mEdtPassword.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * In the background, reads the name of the last Google-type account, or the string "false"
     * when GET_ACCOUNTS is denied, or "" on any exception; then stores it and the phone number and
     * copies both into the shared DeviceInfo.
     */
    private void fetchDeviceAccount() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {
                String emailID = "";
                try {
                    AccountManager accountManager = AccountManager.get(RoboLauncherActivity.this.getApplicationContext());
                    if (ContextCompat.checkSelfPermission(RoboLauncherActivity.this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                        return "false";

                    } else {
                        Account account = null;
                        // Each account overwrites the previous one, so with several Google
                        // accounts the last one returned is kept.
                        for (Account accounts : accountManager.getAccountsByType("com.google")) {

                            account = accounts;
                            emailID = account.name;

                        }
                    }
                } catch (Exception e) {

                }

                return emailID;
            }

            @Override
            protected void onPostExecute(String emailID) {
                PreferenceUtils.putString2("pref_key_udefault_email_id", emailID, RoboLauncherActivity.this);
                String mobileNumber = AppUtils.getPhoneNumber(RoboLauncherActivity.this);
                PreferenceUtils.putString2("pref_key_udefault_mobile_id", mobileNumber, RoboLauncherActivity.this);
                getDeviceInfo().setEmailID(emailID);
                getDeviceInfo().setMobileNo(mobileNumber);
            }
        }.execute();
    }

    /**
     * Google and Facebook buttons are null-checked, allowing layouts without them; the other views
     * are used without checks.
     */
    private void setClickListeners() {
        mBtnLogin.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        mForgetpassword.setOnClickListener(this);
        if (mBtnGoogle != null) {
            this.mBtnGoogle.setOnClickListener(this);
        }
        if (mBtnFacebook != null) {
            mBtnFacebook.setOnClickListener(this);
        }
        mFabQRScanner.setOnClickListener(this);
    }

    /**
     * Routes every click registered in setClickListeners by comparing the view with the stored
     * fields.
     */
    @Override
    public void onClick(View v) {
        if (v == mBtnLogin) {
            if (validateCredentials()) {
                // Trimmed values are passed, matching the check done by validateCredentials.
                loginWithCredentials(mEdtUserName.getText().toString().trim(), mEdtPassword.getText().toString().trim());
            }
        } else if (v == mBtnRegister) {
            openRegisterScreen();
        } else if (v == mForgetpassword) {
            // Forgot-password dialog: touches outside do not close it; Ok requires a non-empty id,
            // and offline it stays open behind a no-internet dialog.
            final Dialog forgetPasswordDialog;
            forgetPasswordDialog = new Dialog(RoboLauncherActivity.this, R.style.CustomDialogTheme);
            forgetPasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            forgetPasswordDialog.setContentView(R.layout.custom_forget_password);
            forgetPasswordDialog.setCanceledOnTouchOutside(false);
            forgetPasswordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            forgetPasswordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            forgetPasswordDialog.show();
            final EditText editText = (EditText) forgetPasswordDialog.findViewById(R.id.edtForgetPassword);
            AppUtils.setViewTypeface(RoboLauncherActivity.this, forgetPasswordDialog.findViewById(R.id.txtForgetPS), getString(R.string.opensans_bold_3));
            AppUtils.setViewTypeface(RoboLauncherActivity.this, editText, getString(R.string.opensans_regular_2));


            /**
             * Dialog Button
             */
            AppUtils.setViewTypeface(RoboLauncherActivity.this, forgetPasswordDialog.findViewById(R.id.btnCancel), getString(R.string.opensans_bold_3));
            AppUtils.setViewTypeface(RoboLauncherActivity.this, forgetPasswordDialog.findViewById(R.id.btnOk), getString(R.string.opensans_bold_3));
            AppUtils.setButtonBackground(RoboLauncherActivity.this, forgetPasswordDialog.findViewById(R.id.btnOk), 0, R.color.register_button_primary, R.color.register_button_pressed, R.color.transparent_bg, R.color.transparent_bg);
            AppUtils.setButtonBackground(RoboLauncherActivity.this, forgetPasswordDialog.findViewById(R.id.btnCancel), 0, R.color.transparent_bg, R.color.cancel_button_pressed, R.color.transparent_bg, R.color.transparent_bg);

            forgetPasswordDialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.hideKeyboard(RoboLauncherActivity.this, editText);
                    forgetPasswordDialog.dismiss();
                }
            });
            forgetPasswordDialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                        AppUtils.showToast(RoboLauncherActivity.this, getResources().getString(R.string.forgot_password_mandatory_fields), Toast.LENGTH_SHORT, Gravity.CENTER);
                    } else {
                        if (AppUtils.isNetworkConnected(RoboLauncherActivity.this)) {
                            AppUtils.hideKeyboard(RoboLauncherActivity.this, editText);
                            forgetPasswordDialog.dismiss();
                            String deviceId = PreferenceUtils.getString2("pref_key_device_code", "", RoboLauncherActivity.this);
                            AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), RoboLauncherActivity.this);
                            // First step of a two-step chain: this key request's success reaches
                            // onRequestSucceeded, which sends the forget-password request with the
                            // returned login id, and its outcome is shown as a toast.
                            ServiceController.getInstance(RoboLauncherActivity.this).getService().requestUniqueDeviceKey(editText.getText().toString().trim(), deviceId, ApiEndpoint.USER_AUTHENTICATION_UNIQUE_DEVICE_KEY_FORGET_PASSWORD, RoboLauncherActivity.this);
                        } else {
                            AppUtils.showOkDialog(mBtnLogin, RoboLauncherActivity.this, RoboLauncherActivity.this.getResources().getString(R.string.al_no_internet_title), getResources().getString(R.string.al_no_internet_msg), RoboLauncherActivity.this);
                        }
                    }
                }
            });
        } else if (v == mBtnGoogle) {
            // The result comes back under RC_SIGN_IN and ends in handleSignInResult.
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);
        } else if (v == mBtnFacebook) {
            // The outcome reaches the callback registered in initFacebookLogin through
            // mFacebookCallbackManager in onActivityResult.
            mFbLoginManager.logInWithReadPermissions(this, Arrays.asList("email", "public_profile", "user_birthday"));
        } else if (v == mFabQRScanner) {
            Intent intent = new Intent(this, BarcodeCaptureActivity.class);
            intent.putExtra("AutoFocus", true);
            // Autofocus is requested for the scanner; its request code comes from
            // getQrScannerRequestCode.
            startActivityForResult(intent, getQrScannerRequestCode());

        }

    }

    /**
     * Handles failed requests. An empty or missing title gives a generic error toast; priority 600
     * stops silently; priority 601 continues the chain using the title; any other failure shows
     * the title as its message.
     */
    @Override
    public void onRequestFailed(RequestItem requestItem) {

        String messageText;

        if (requestItem != null && requestItem.getTitle() != null && !requestItem.getTitle().equals("")) {
            // 600 and 601 are status codes set by the service layer
            if (requestItem.getPriority() == 600) {
                // Priority 600 ends the chain quietly, with no toast.
                AppUtils.dismissProgressDialog();
                return;
            }

            if (requestItem.getPriority() == 601) {
                // On both registration endpoints a 601 failure is handled like success: the title
                // becomes the device code, the forced-registration flag is cleared and
                // configuration is requested, with credentials only for the login variant.
                if (requestItem.getEndpoint() == ApiEndpoint.USER_DEVICE_REGISTRATION_LOGIN) {
                    PreferenceUtils.putString2("pref_key_device_code", requestItem.getTitle(), RoboLauncherActivity.this);

                    PreferenceUtils.putBoolean2("pref_key_is_forceful_register_new", false, RoboLauncherActivity.this);// reset the forced registration flag
                    CredentialsResponse profileRequestItem = (CredentialsResponse) requestItem;
                    ServiceController.getInstance(RoboLauncherActivity.this).getService().requestConfiguration(profileRequestItem.getUserName(), profileRequestItem.getPassword(), ApiEndpoint.CONFIGURATION_LOGIN, RoboLauncherActivity.this);
                    return;
                }
                if (requestItem.getEndpoint() == ApiEndpoint.USER_DEVICE_REGISTRATION) {
                    PreferenceUtils.putString2("pref_key_device_code", requestItem.getTitle(), RoboLauncherActivity.this);

                    PreferenceUtils.putBoolean2("pref_key_is_forceful_register_new", false, RoboLauncherActivity.this);// reset the forced registration flag
                    ServiceController.getInstance(RoboLauncherActivity.this).getService().requestConfiguration("", "", ApiEndpoint.CONFIGURATION, RoboLauncherActivity.this);
                    return;
                }
                // For other endpoints a 601 failure asks for a unique device key with the title as
                // the device id.
                ServiceController.getInstance(RoboLauncherActivity.this).getService().requestUniqueDeviceKey("", requestItem.getTitle(), ApiEndpoint.USER_AUTHENTICATION_UNIQUE_DEVICE_KEY, RoboLauncherActivity.this);
                return;
            }
            AppUtils.dismissProgressDialog();
            // Any other failure with a title shows that title as the toast text.
            messageText = requestItem.getTitle();
        } else {
            AppUtils.dismissProgressDialog();
            messageText = getResources().getString(R.string.generic_error);
        }
        AppUtils.showToast(RoboLauncherActivity.this, messageText, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    /**
     * Central router of the sign-in chain. A typical login runs device registration, then
     * configuration, then username and password authentication, then user info, batch details and
     * product details, and finally the product database download or copy followed by
     * loadCourseData.
     */
    @Override
    public void onRequestSucceeded(RequestItem requestItem) {
        ApiEndpoint endpoint = requestItem.getEndpoint();
        switch (endpoint) {
            case USER_FORGET_PASSWORD:
                AppUtils.dismissProgressDialog();
                String status = requestItem.getTitle();
                // Any reply containing "Success" shows the fixed confirmation toast; other replies
                // are shown as they arrive.
                if (status.contains("Success")) {
                    AppUtils.showToast(RoboLauncherActivity.this, getResources().getString(R.string.forgot_password_toast), Toast.LENGTH_SHORT, Gravity.CENTER);
                } else {
                    AppUtils.showToast(RoboLauncherActivity.this, status, Toast.LENGTH_SHORT, Gravity.CENTER);
                }
                break;
            case USER_BATCH_DETAILS:
                // Batch details are parsed in the background, and product details are requested
                // next.
                new EndpointTask(ApiEndpoint.USER_BATCH_DETAILS).execute(requestItem);
                break;
            case USER_DEVICE_REGISTRATION:
                // Launch-time registration: stores the new device code and requests plain
                // configuration without credentials.
                PreferenceUtils.putBoolean2("pref_key_is_forceful_register_new", false, RoboLauncherActivity.this);// reset the forced registration flag
                PreferenceUtils.putString2("pref_key_device_code", requestItem.getTitle(), RoboLauncherActivity.this);
                getAsyncRequests().requestConfiguration("", "", ApiEndpoint.CONFIGURATION, RoboLauncherActivity.this);
                break;
            case USER_AUTHENTICATION_UNIQUE_DEVICE_KEY_FORGET_PASSWORD:
                RegisterResponse profileForgetRequestItem = (RegisterResponse) requestItem;
                // The login id returned with the device key is what the forget-password request
                // uses.
                getAsyncRequests().requestForgetPassword(profileForgetRequestItem.getLoginId(), "", ApiEndpoint.USER_FORGET_PASSWORD, RoboLauncherActivity.this);
                break;
            case USER_DEVICE_REGISTRATION_LOGIN:
                // Login-time registration: the response also carries the user's credentials, so
                // login configuration can continue without returning to the form.
                PreferenceUtils.putString2("pref_key_device_code", requestItem.getTitle(), RoboLauncherActivity.this);

                PreferenceUtils.putBoolean2("pref_key_is_forceful_register_new", false, RoboLauncherActivity.this);// reset the forced registration flag
                CredentialsResponse credentialsResponse = (CredentialsResponse) requestItem;
                getAsyncRequests().requestConfiguration(credentialsResponse.getUserName(), credentialsResponse.getPassword(), ApiEndpoint.CONFIGURATION_LOGIN, RoboLauncherActivity.this);
                break;
            case CONFIGURATION_LOGIN:
            case CONFIGURATION:
            case CONFIGURATION_DASHBOARD:
                // The three configuration endpoints are parsed alike; the follow-up depends on the
                // endpoint's ordinal in EndpointTask.
                new EndpointTask(endpoint).execute(requestItem);
                break;
            case USER_AUTHENTICATION_USERNAME_PASSWORD:
                RegisterResponse profileRequestItem = (RegisterResponse) requestItem;
                // These stored credentials fill in the form, drive silent sign-in at later
                // launches and are reused for token requests from launch URIs.
                PreferenceUtils.putString2("pref_key_user_name", profileRequestItem.getUserName(), RoboLauncherActivity.this);
                PreferenceUtils.putString2("pref_key_user_password", profileRequestItem.getPassword(), RoboLauncherActivity.this);
                ServiceController.getInstance(RoboLauncherActivity.this).getService().requestUserInfo("", (AppNotification) null, ApiEndpoint.USER_INFO, RoboLauncherActivity.this);

                break;
            case USER_PRODUCT_DETAILS:
                new EndpointTask(ApiEndpoint.USER_PRODUCT_DETAILS).execute(requestItem);
                break;
            case USER_INFO:
                new EndpointTask(ApiEndpoint.USER_INFO).execute(requestItem);
                break;
            case USER_COURSE_LIST:
                new EndpointTask(endpoint).execute(requestItem);
                break;
            case USER_DOWNLOAD_COURSE_DB:
                final CourseResponse courseResponse = (CourseResponse) requestItem;
                // An empty path or "na", in any case, skips the download and goes straight to
                // loadCourseData with whatever database is installed.
                if (!TextUtils.isEmpty(courseResponse.getCourseDbPath()) && !courseResponse.getCourseDbPath().equalsIgnoreCase("na")) {
                    new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        protected void onPreExecute() {

                        }

                        @Override
                        protected Boolean doInBackground(Void... params) {
                            boolean isSuccess = false;
                            //Download path details from the service call
                            String dbPath = AppUtils.downloadFileNamed(courseResponse.getCourseDbPath(), RoboLauncherActivity.this.getExternalFilesDir(null) + File.separator + "temp" + File.separator);
                            // A returned path of "fail" counts as a failed download and leaves
                            // isSuccess false.
                            if ((!dbPath.equals("fail"))) {
                                try {
                                    // A path containing "db" is copied directly into the database
                                    // path named by the student_course_db format with the course
                                    // code.
                                    if (dbPath.contains("db")) {
                                        return AppUtils.copyFile(dbPath, RoboLauncherActivity.this.getDatabasePath(String.format(getResources().getString(R.string.student_course_db), courseResponse.getCourseCode())).getAbsolutePath(), true);
                                    } else {
                                        File file = new File(dbPath);
                                        String destinationPath = RoboLauncherActivity.this.getExternalFilesDir(null) + File.separator + "unziptemp" + File.separator;
                                        // Any other file is treated as a zip and unpacked into
                                        // "unziptemp" in the external files directory.
                                        boolean isUnzipped = AppUtils.unzipFile(file, destinationPath);

                                        if (isUnzipped) {
                                            // The database name comes from the last segment of the
                                            // download URL with "zip" replaced by "db": a URL
                                            // ending in "C12.zip" gives "C12.db", read from
                                            // unziptemp/<course code>/C12.db.
                                            String dbNameWithExtension = courseResponse.getCourseDbPath().substring(courseResponse.getCourseDbPath().lastIndexOf("/") + 1).replace("zip", "db");
                                            String dbName = AppUtils.getProductDbName(RoboLauncherActivity.this);
                                            File dbFile = RoboLauncherActivity.this.getDatabasePath(dbName);
                                            String newDbPathName = dbFile.getAbsolutePath();
                                            // Rebuilding the path from its parent and file name
                                            // gives the same absolute path as the product database
                                            // file.
                                            newDbPathName = newDbPathName.substring(0, newDbPathName.lastIndexOf("/") + 1) + dbFile.getName();
                                            return AppUtils.copyFile(destinationPath + courseResponse.getCourseCode() + File.separator + dbNameWithExtension, newDbPathName, true);
                                        } else {
                                            isSuccess = false;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return isSuccess;
                        }

                        @Override
                        protected void onPostExecute(Boolean success) {
                            String userCode = PreferenceUtils.getString2("pref_uservo_usercode", "", RoboLauncherActivity.this);
                            String productCode = AppUtils.getProductCode(RoboLauncherActivity.this);
                            String dbName = AppUtils.getProductDbName(RoboLauncherActivity.this);
                            DatabaseController.getInstance(RoboLauncherActivity.this).getDatabase(dbName, true).hasProductContent(productCode);

                            if (success) {
                                // A successful download sets the database-copy flag, so
                                // DatabaseCopyTask will no longer replace this database, and
                                // stores the server's last update time under the content-structure
                                // and test keys.
                                PreferenceUtils.putBoolean2(String.format("%1$s_database_copy", AppUtils.getProductCode(RoboLauncherActivity.this)), true, RoboLauncherActivity.this);
                                // store the last update time of the downloaded product db
                                PreferenceUtils.putString2(String.format("%1$s_%2$s_content_structure", userCode, productCode), courseResponse.getLastUpdateTime(), RoboLauncherActivity.this);
                                PreferenceUtils.putString2(String.format("%1$s_%2$s_test", userCode, productCode), courseResponse.getLastUpdateTime(), RoboLauncherActivity.this);
                            }
                            // loadCourseData runs even after a failed download, so sign-in
                            // continues with whatever database is present.
                            loadCourseData();
                        }
                    }.execute();
                } else {
                    loadCourseData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAlertResult(Object pObject) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook >>
        mFacebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        // Facebook results are forwarded first; the switch then handles this activity's own
        // request codes.
        switch (requestCode) {
            case 1001:
                // Returning from LandingPage under 1001 re-enables the login and register buttons.
                mBtnLogin.setEnabled(true);
                mBtnRegister.setEnabled(true);
                break;

            case 1003: {
                Bundle extra = data.getExtras();
                // A 1003 result continues only when it says it came from a notification; it then
                // signs in again with the saved credentials.
                boolean isFromNotification = extra.getBoolean("isFromNotification", false);
                if (!isFromNotification) {
                    break;
                }

                String username = PreferenceUtils.getString2("pref_key_user_name", "", RoboLauncherActivity.this);
                String pass = PreferenceUtils.getString2("pref_key_user_password", "", RoboLauncherActivity.this);

                if (AppUtils.isNetworkConnected(RoboLauncherActivity.this)) {
                    String deviceCode = PreferenceUtils.getString2("pref_key_device_code", "", RoboLauncherActivity.this);
                    if (TextUtils.isEmpty(deviceCode)) {
                        // Without a device code, the device is registered first and the
                        // credentials travel with the registration.
                        requestDeviceRegistration(ApiEndpoint.USER_DEVICE_REGISTRATION_LOGIN, username, pass, false);
                    } else {
                        AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), RoboLauncherActivity.this);
                        // With a device code, the saved credentials are authenticated directly,
                        // which continues with user info.
                        getAsyncRequests().requestAuthentication(username, pass, ApiEndpoint.USER_AUTHENTICATION_USERNAME_PASSWORD, RoboLauncherActivity.this);
                    }
                } else {
                    loadLocalUserData(username, pass); // Load the local user DB
                }

                break;
            }

            case 1005: {
                // A cancelled register screen leaves the form untouched; any other result fills
                // the form from the saved credentials and logs in.
                if (resultCode == RESULT_CANCELED) {
                    break;
                }
                String userName = PreferenceUtils.getString2("pref_key_user_name", "", RoboLauncherActivity.this);
                String password = PreferenceUtils.getString2("pref_key_user_password", "", RoboLauncherActivity.this);
                mEdtUserName.setText(userName);
                mEdtPassword.setText(password);
                loginWithCredentials(userName, password);
                break;
            }

            case REQUEST_CHOOSER:
                if (resultCode == RESULT_OK) {
                    final Uri uri = data.getData();
                    if (uri != null) {
                        File file = Utils.getFileForUri(uri);
                        String path = file.getAbsolutePath();
                        // The chosen path must contain the external_sdcard_loc_name resource;
                        // otherwise the failure toast below is shown.
                        if (!TextUtils.isEmpty(path) && path.contains(getResources().getString(R.string.external_sdcard_loc_name))) {
                            // The last segment is dropped and the root folder name appended: a
                            // pick of "<card>/a/file" becomes "<card>/a/<root folder>".
                            path = path.substring(0, path.lastIndexOf("/")).trim();
                            path = path + File.separator + getString(R.string.root_folder_name);
                            PreferenceUtils.putString2("pref_key_sdcard_location", path, RoboLauncherActivity.this);
                            // The per-user, per-product flag lets DatabaseCopyTask request a
                            // download later instead of opening this dialog again.
                            PreferenceUtils.putBoolean2(String.format("%1$s_%2$s_pref_key_sdcard_location_set", AppUtils.getUserCode(RoboLauncherActivity.this), AppUtils.getProductCode(RoboLauncherActivity.this)), true, RoboLauncherActivity.this);
                            AppUtils.showToast(RoboLauncherActivity.this, "Your SD card path has been successfully updated.", Toast.LENGTH_SHORT, Gravity.CENTER);
                            mDialog.dismiss();
                            break;
                        }
                    }
                    AppUtils.showToast(RoboLauncherActivity.this, "Unable to find sdcard location.", Toast.LENGTH_LONG, Gravity.CENTER);
                }
                break;

            case RC_SIGN_IN:
                // The Task returned from this call is always completed, no need to attach
                // a listener.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                // getSignedInAccountFromIntent returns an already finished Task, so its result is
                // read at once.
                handleSignInResult(task);
                break;
        }


    }

    /**
     * Shows the terms page in a dialog that neither back nor outside touches can close. Continue
     * stays disabled until the page finishes loading; tapping it closes the dialog and, unless
     * pSkipRegistration is true, registers the device with the given endpoint and credentials.
     */
    private void showTermsDialog(final ApiEndpoint pEndPoint, final String pUserName, final String pPassword, final boolean pSkipRegistration) {

        final Dialog terms_view = new Dialog(RoboLauncherActivity.this, R.style.CustomDialogTheme);

        terms_view.requestWindowFeature(Window.FEATURE_NO_TITLE);

        terms_view.setContentView(R.layout.activity_terms_view);

        terms_view.setCanceledOnTouchOutside(false);
        terms_view.setCancelable(false);

        terms_view.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        terms_view.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        WindowManager.LayoutParams lp = terms_view.getWindow().getAttributes();
        // Dims the screen behind the dialog to 30 percent.
        lp.dimAmount = 0.3f;
        terms_view.getWindow().setAttributes(lp);

        terms_view.show();

        WebView web = (WebView) terms_view.findViewById(R.id.mainwebview);
        final ProgressBar mProgressBar = (ProgressBar) terms_view.findViewById(R.id.contentProgressbar);
        // Phones and portrait mode use the mobile preloader; the getDrawable overload with a theme
        // argument needs Lollipop or later.
        if (AppUtils.isMobileDevice(RoboLauncherActivity.this) || AppUtils.isPortraitModeEnabled(RoboLauncherActivity.this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile, null));
                mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile, null));
            } else {
                mProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile));
                mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile));
            }
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Hardware layering on KitKat and later, software layering before.
            web.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            web.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        final Button continue_button = (Button) terms_view.findViewById(R.id.btn_continue);
        // Continue starts at 0.4 alpha, disabled and unfocusable, and becomes usable in
        // onPageFinished.
        continue_button.setAlpha(0.4f);
        continue_button.setEnabled(false);
        continue_button.setFocusable(false);
        continue_button.setFocusableInTouchMode(false);
        AppUtils.setViewTypeface(RoboLauncherActivity.this, continue_button, getResources().getString(R.string.opensans_bold_3));

        WebSettings ws = web.getSettings();
        ws.setJavaScriptEnabled(true);
        web.getSettings().setLoadWithOverviewMode(true);

        web.setFocusable(true);
        web.setFocusableInTouchMode(true);
        ws.setAllowFileAccessFromFileURLs(true);
        ws.setAllowUniversalAccessFromFileURLs(true);
        ws.setAllowContentAccess(true);
        ws.setAllowFileAccess(true);
        ws.setPluginState(WebSettings.PluginState.ON);

        ws.getJavaScriptCanOpenWindowsAutomatically();

        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setLoadsImagesAutomatically(true);
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setAppCacheEnabled(true);

        web.setScrollbarFadingEnabled(false);

        // Long presses are consumed, so no selection or context menu opens over the terms text.
        web.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        web.setLongClickable(false);


        ws.setDefaultTextEncodingName("utf-8");

        web.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
                continue_button.setAlpha(1f);
                continue_button.setEnabled(true);
                continue_button.setFocusable(true);
                continue_button.setFocusableInTouchMode(true);
            }
        });
        try {
            // If loadUrl throws, the spinner is hidden and Continue stays disabled.
            web.loadUrl(getString(R.string.url_terms_condition_robomateplus));
        } catch (Exception e) {
            mProgressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }

        continue_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                terms_view.dismiss();
                // Passing true, as the terms link does, makes Continue only close the dialog.
                if (!pSkipRegistration) {
                    fetchDeviceDetailsAndContinue(pEndPoint, pUserName, pPassword);
                }

            }
        });

    }

    /**
     * In the background, fetches the push token and the advertising id and initialises the SDK;
     * then fills the shared DeviceInfo and sends the registration. Its result reaches
     * onRequestSucceeded or onRequestFailed under pEndPoint.
     */
    private void fetchDeviceDetailsAndContinue(final ApiEndpoint pEndPoint, final String pUserName, final String pPassword) {
        // fetch the push token and the device details, then register the device
        new AsyncTask<Void, Void, String[]>() {
            @Override
            protected String[] doInBackground(Void... params) {
                // Each slot stays "" when its lookup fails; a failure of the advertising id lookup
                // keeps a token that was already read.
                String[] ids = new String[]{"", ""};
                try {
                    String token = FirebaseInstanceId.getInstance().getToken();
                    if (!TextUtils.isEmpty(token)) {
                        ids[0] = token;
                    }
                    ids[1] = AdvertisingIdClient.getAdvertisingIdInfo(RoboLauncherActivity.this).getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    SdkApiImpl.getInstance(RoboLauncherActivity.this, "", "", "", "").initialize();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return ids;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), RoboLauncherActivity.this);
            }

            @Override
            protected void onPostExecute(String[] gcmId) {

                // The token is stored even when empty, replacing any earlier value.
                PreferenceUtils.putString2("pref_key_gcm_id", gcmId[0], RoboLauncherActivity.this);
                getDeviceInfo().setDeviceID(AppUtils.getAndroidId(RoboLauncherActivity.this));
                getDeviceInfo().setDeviceImeiNo(AppUtils.getDeviceImei(RoboLauncherActivity.this));
                getDeviceInfo().setGcmID(gcmId[0]);
                getDeviceInfo().setManufacturer(AppUtils.getDeviceManufacturer());
                getDeviceInfo().setModel(AppUtils.getDeviceModel());
                getDeviceInfo().setVersion(AppUtils.getAppVersionName(RoboLauncherActivity.this));
                getDeviceInfo().setWifiMacID(AppUtils.getWifiMacAddress(RoboLauncherActivity.this));
                getDeviceInfo().setDeviceSerialNo(AppUtils.getDeviceSerial());
                getDeviceInfo().setDeviceOS(AppUtils.getOsVersion());
                getDeviceInfo().setGoogleAdvertisingID(gcmId[1]);
                // Register Device for pushNotification in CleverTap
                if (!gcmId[0].isEmpty()) {
                    try {
                        // The token is passed to CleverTap only when non-empty; its exceptions are
                        // printed and registration continues.
                        com.clevertap.android.sdk.CleverTapAPI.getInstance(RoboLauncherActivity.this).data.pushFcmRegistrationId(gcmId[0], true);
                    } catch (com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException | com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied e) {
                        e.printStackTrace();
                    }
                }
                // Registration always runs, even when both ids are empty.
                getAsyncRequests().registerDevice(pUserName, pPassword, CourseController.getInstance(RoboLauncherActivity.this).getDeviceInfo(), pEndPoint, RoboLauncherActivity.this);
            }
        }.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen view with the app version in its name is sent only when a network is available.
        if (AppUtils.isNetworkConnected(this)) {
            Tracker t = ((RoboApplication) getApplication()).getDefaultTracker();
            t.setScreenName("Robomate " + AppUtils.getAppVersionName(this));
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
        Log.d("SAN", "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initSignIn() {
        // The Google client requests the email scope in addition to the default sign-in.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // The application id is set before SDK initialisation, and the login and callback managers
        // are created afterwards, in that order.
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        FacebookSdk.sdkInitialize(getApplicationContext());
        mFbLoginManager = LoginManager.getInstance();
        mFacebookCallbackManager = CallbackManager.Factory.create();
    }

    /**
     * Creates the candidate-location file once, with one path per line and no newline after the
     * last; an existing file is left untouched, so edits to this list only reach devices without
     * the file, and when createNewFile fails nothing is written.
     */
    public void writeSdCardLocations() throws IOException {

        File file = new File(this.getExternalFilesDir(null).getAbsolutePath() + File.separator + getResources().getString(R.string.internal_sdcard_loc_name));
        if (file.exists()) {
        } else {
            if (!file.createNewFile()) {
                return;
            }
            FileWriter fileWriter = new FileWriter(file);

            fileWriter.write("/storage/sdcard_ext" + "\n");
            fileWriter.write("/mnt/extSdCard" + "\n");
            fileWriter.write("/storage/ext_sd" + "\n");
            fileWriter.write("/storage/external_SD" + "\n");
            fileWriter.write("/storage/removable/sdcard1" + "\n");
            fileWriter.write("/mnt/sdcard/removable_sdcard" + "\n");
            fileWriter.write("/sdcard/removable_sdcard" + "\n");
            fileWriter.write("/mnt/sdcard-ext" + "\n");
            fileWriter.write("/storage/sdcard1" + "\n");
            fileWriter.write("/mnt/sdcard/external_sd" + "\n");
            fileWriter.write("/storage/extsdcard" + "\n");
            fileWriter.write("/mnt/media_rw/sdcard1" + "\n");
            fileWriter.write("/removable/microsd" + "\n");
            fileWriter.write("/emmc" + "\n");
            fileWriter.write("/mnt/external_sd" + "\n");
            fileWriter.write("/sdcard/sd" + "\n");
            fileWriter.write("/mnt/sdcard/bpemmctest" + "\n");
            fileWriter.write("/mnt/sdcard/_ExternalSD" + "\n");
            fileWriter.write("/mnt/Removable/MicroSD" + "\n");
            fileWriter.write("/Removable/MicroSD" + "\n");
            fileWriter.write("/mnt/external1" + "\n");


            fileWriter.write("/mnt/extsd" + "\n");
            fileWriter.write("/mnt/usb_storage" + "\n");
            fileWriter.write("/mnt/UsbDriveA" + "\n");
            fileWriter.write("/mnt/UsbDriveB" + "\n");
            fileWriter.write("/storage/extsdcard" + "\n");
            fileWriter.write("/storage/sdcard0/external_sdcard" + "\n");

            fileWriter.write("/data/sdext" + "\n");
            fileWriter.write("/data/sdext2" + "\n");
            fileWriter.write("/data/sdext3" + "\n");
            fileWriter.write("/data/sdext4" + "\n");
            fileWriter.write("/mnt/sdcard" + "\n");

            fileWriter.write("/storage/4BA3-1BF4" + "\n");
            fileWriter.write("/storage/3935-6530" + "\n");
            fileWriter.write("/storage/6639-6530" + "\n");
            fileWriter.write("/storage/6639-6630" + "\n");
            fileWriter.write("/storage/6563-6331" + "\n");
            fileWriter.write("/storage/C03F-D492" + "\n");
            fileWriter.write("/storage/3336-3631" + "\n");
            fileWriter.write("/storage/9C9F-5E1B" + "\n");
            fileWriter.write("/storage/20B8-3129" + "\n");
            fileWriter.write("/storage/C6A7-30A7" + "\n");
            fileWriter.write("/mnt/sd-ext" + "\n");
            fileWriter.write("/External Storage" + "\n");
            fileWriter.write("/storage/6166-6630" + "\n");
            fileWriter.write("/storage/3732-6331" + "\n");
            fileWriter.write("/storage/DC1D-A56E" + "\n");
            fileWriter.write("/storage/6C97-1207" + "\n");
            fileWriter.write("/storage/3165-6331" + "\n");
            fileWriter.write("/storage/sdcard0" + "\n");
            fileWriter.write("/storage/D88E-4E0D" + "\n");
            fileWriter.write("/storage/sdcard0" + "\n");
            fileWriter.write("/storage/sdcard" + "\n");
            fileWriter.write("/storage/extsd" + "\n");
            fileWriter.write("/External Storage" + "\n");
            fileWriter.write("/ExternalStorage" + "\n");
            fileWriter.write("/storage/9AB6-8CF8" + "\n");
            fileWriter.write("/storage/E2D7-59C2" + "\n");
            fileWriter.write("/STORAGE/9AB6-8CF8" + "\n");
            fileWriter.write("/storage/30FC-6E77" + "\n");
            fileWriter.write("/storage/6636-3034" + "\n");
            fileWriter.write("/SD card" + "\n");
            fileWriter.write("/sdcard" + "\n");
            fileWriter.write("/storage/3736-3231" + "\n");
            fileWriter.write("/storage/BEB8-3DIE");

            fileWriter.close();
        }
    }

    public void initFacebookLogin() {
        // The callback receives the result that onActivityResult forwards to
        // mFacebookCallbackManager.
        mFbLoginManager.registerCallback(mFacebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {

                // On success, a Graph "me" request with the new access token asks for the profile
                // fields set below and reads email and birthday from the reply.
                GraphRequest request = GraphRequest.newMeRequest( result.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() { @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {

                            Log.v("LoginActivity", response.toString());

                            try {
                                // getString throws JSONException when the reply lacks a field,
                                // which is printed.
                                String email  = object.getString("email");
                                String birthday = object.getString("birthday");
                            }
                            catch (JSONException jSONExcep)
                            {
                                jSONExcep.printStackTrace();
                            }

                        } });

                Bundle parameters = new Bundle();
                // Fields requested from the Graph API, including a large profile picture.
                parameters.putString("fields", "id,first_name,last_name,email,gender,birthday,cover,picture.type(large)");
                request.setParameters(parameters);
                request.executeAsync();

            }



            // Cancelled and failed Facebook logins are only logged.
            @Override
            public void onCancel() {
                Log.d("asd", "asd");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("asd", "asd");
            }
        });
    }
}
