/*
 * Runs a timed test screen that shows a question paper from an intent URI in a page viewer, with
 * an answer-sheet drawer fragment at the side. onCreate sets the layout, reads the intent extras
 * and wires the views and the drawer fragment, then opens the document, which builds the viewer
 * only when loading succeeds. A countdown timer, a step-by-step help popup and the drawer fragment
 * share the remaining time, the help preference flag and the current help step. The fragment calls
 * back through the listener methods to start the timer, swap the drawer icon and read the elapsed
 * time when the test is submitted.
 */
package com.quanenia.roboassessment.test;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.artifex.mupdfdemo.FilePicker;
import com.artifex.mupdfdemo.Hit;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.artifex.mupdfdemo.OutlineActivityData;
import com.artifex.mupdfdemo.SearchTaskResult;
import com.quanenia.roboassessment.dynamicTest.fragments.DynamicTestOMRFragement;

import app.resource.BoolRes;
import app.resource.ColorResources;
import com.robomateplus.arullearning.R;
import app.resource.StringResources;
import app.resource.ViewIds;
import app.resources.StringResourceIds;
import com.quanenia.robomateplus.handler.CrashHandler;
import app.main.QuizSession;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.IOUtils;

import lorritra.callback.AlertCallback;
import lorritra.popup.PopupListener;
import lorritra.lorritra.AesCipher;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.Base64Codec;
import lorritra.lorritra.PreferenceUtils;

public class DynamicTestOMRActivity extends AppCompatActivity implements DynamicTestOMRFragement.OmrActionListener, View.OnClickListener, FilePicker.FilePickerSupport, PopupListener {
    private TextView mTvShowTime;
    private TextView mTvDrawerIcon;
    private TextView mTvTestName, mTvHelp;
    FrameLayout pdfContainer;
    private TextView mTvBack;
    private AlertDialog.Builder mAlertBuilder;
    private MuPDFCore core;
    private MuPDFReaderView mDocView;
    private String mFileName;
    private CountDownTimer countDownTimer;
    /**
     * Holds the countdown length at first and then the milliseconds left, because each tick writes
     * back into it, so a later startTimer resumes from the remaining time rather than the full
     * length.
     */
    private long totalTimeCountInMilliseconds;
    private long timeBlinkInMilliseconds;
    /**
     * Flips on every tick during the last 30 seconds to alternate the time label between visible
     * and invisible.
     */
    private boolean blink;
    private DrawerLayout mDrawer;
    private String mPassword;
    private DynamicTestOMRFragement mNavFragment;
    private boolean isTest;
    private boolean isShowOMR;

    int duration;
    private View mPaperHelpContainer;
    int lapsedTime;
    int onlineAssignmentId;
    /**
     * Current step of the help guide; onHelpNext increments it and the help button sets it back to
     * the first step.
     */
    int helpStep = HELP_QUESTION_PAPER;
    /**
     * Last help step for this screen: the drawer icon step when the answer sheet is shown,
     * otherwise the timer step.
     */
    int helpStepCount;
    private static final int NONE = 0;
    private static final int HELP_QUESTION_PAPER = 1;
    private static final int HELP_TIMER = 2;
    private static final int HELP_DRAWER_ICON = 3;


    private void openDocument(Bundle savedInstanceState) {
        mAlertBuilder = new AlertDialog.Builder(this);

        // Reuses a retained non-configuration object when one is present, so the document is only
        // loaded when nothing was kept.
        core = (MuPDFCore) getLastCustomNonConfigurationInstance();
        if (savedInstanceState != null && savedInstanceState.containsKey("FileName")) {
            mFileName = savedInstanceState.getString("FileName");
        }
        if (core == null) {
            Intent intent = getIntent();
            byte buffer[] = null;
            Uri uri = intent.getData();
            System.out.println("URI to open is: " + uri);

            // For content URIs the whole stream is read into memory until its end. If reading
            // fails with an exception, the "_data" column is queried for a
            // file path, and that path is opened instead.
            if (uri.toString().startsWith("content://")) {
                String reason = null;
                InputStream is = null;
                try {
                    is = getContentResolver().openInputStream(uri);
                    buffer = IOUtils.toByteArray(is);
                    is.close();
                } catch (java.lang.OutOfMemoryError e) {
                    System.out.println("Out of memory during buffer reading");
                    reason = e.toString();
                } catch (Exception e) {
                    System.out.println("Exception reading from stream: " + e);
                    try {
                        // Fallback for providers that cannot stream: the "_data" column may hold a
                        // file path. If the cursor has no row, no reason is set and the original
                        // URI's path is tried as a file below.
                        Cursor cursor = getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
                        if (cursor.moveToFirst()) {
                            String str = cursor.getString(0);
                            if (str == null) {
                                reason = "Couldn't parse data in intent";
                            } else {
                                // Replacing the URI leaves buffer null, so the file branch below
                                // opens this path instead.
                                uri = Uri.parse(str);
                            }
                        }
                        cursor.close();
                    } catch (Exception e2) {
                        System.out.println("Exception in Transformer Prime file manager code: " + e2);
                        reason = e2.toString();
                    }
                } finally {
                    IOUtils.closeQuietly(is);
                }
                // A reason is set on out-of-memory, on a null path or on a failed query; the
                // dialog finishes the activity and createUI is never reached.
                if (reason != null) {
                    Resources res = getResources();
                    AlertDialog alert = mAlertBuilder.create();
                    alert.setTitle(String.format(res.getString(StringResourceIds.cannot_open_document_Reason), reason));
                    alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(StringResourceIds.dismiss), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            DynamicTestOMRActivity.this.finish();
                        }
                    });
                    alert.show();
                    return;
                }
            }

            // The intent's MIME type is passed as the format hint when the bytes are already in
            // memory.
            if (buffer != null) {
                core = openBuffer(buffer, intent.getType());
            } else {
                String path = Uri.decode(uri.getEncodedPath());
                core = openFile(path);
            }
            SearchTaskResult.set(null);
            if (core != null && core.needsPassword()) {
                // The password built in readIntentExtras is used here, so readIntentExtras must
                // run before this method.
                core.authenticatePassword(mPassword);
            }
            // A document that opens but has no pages is treated the same as one that failed to
            // open.
            if (core != null && core.countPages() == 0) {
                core = null;
            }
        }
        // Covers every failure that did not show a reason dialog: a null core from either opener
        // or a zero-page document.
        if (core == null) {
            AlertDialog alert = mAlertBuilder.create();
            alert.setTitle(StringResourceIds.cannot_open_document);
            alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(StringResourceIds.dismiss), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    DynamicTestOMRActivity.this.finish();
                }
            });
            alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    DynamicTestOMRActivity.this.finish();
                }
            });
            alert.show();
            return;
        }

        createUI(savedInstanceState);
    }

    private void setDuration(int duration) {
        // Duration arrives in seconds; for example 1800 becomes 1,800,000 ms. The blink threshold
        // is fixed at 30,000 ms whatever the duration.
        this.totalTimeCountInMilliseconds = duration * 1000;
        this.timeBlinkInMilliseconds = 30 * 1000; // 30 sec to finish
    }

    private void setupWindow() {
        AppUtils.isMobileDevice(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(ColorResources.course_test_statusbar));
        }
        // Full screen is set on the window before views are looked up in readIntentExtras.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        // The test code is the input for the document password and is also handed to the drawer
        // fragment.
        String key = extras.getString("TestCode");

        byte[] keyBytes = key.toString().getBytes();
        byte[] encrypted = new byte[0];
        try {
            // The test code is passed as the data and as both further arguments; if encryption
            // throws, the empty array stays and is Base64-encoded as is.
            encrypted = AesCipher.encrypt(keyBytes, key, key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String encoded = Base64Codec.encode(encrypted);
        mPassword = encoded;

        duration = extras.getInt("Duration");
        setDuration(duration);

        lapsedTime = extras.getInt("lapsedTime");
        isTest = extras.getBoolean("isTest");
        isShowOMR = extras.getBoolean("IsShowOMR");
        String numberOfQuestion = extras.getString("NoofQuestion");
        String testStartedDeviceId = extras.getString("testStartedDeviceID");
        String testStartedPaperId = extras.getString("testStartedPaperID");
        String testDisplayName = extras.getString("testDisplayName");
        onlineAssignmentId = extras.getInt("onlineAssignmentId");
        int noOfattempts = extras.getInt("noofattempts");

        mNavFragment = (DynamicTestOMRFragement) getSupportFragmentManager().findFragmentById(
                ViewIds.navigation_drawer_dynamictest_omr_template);


        mDrawer = (DrawerLayout) findViewById(ViewIds.drawer_layout_assess);


        // The fragment receives the drawer and all test details here; its later callbacks depend
        // on mDrawer and mNavFragment, so this must precede any help step or timer start.
        mNavFragment.setupTest(ViewIds.navigation_drawer_dynamictest_omr_template, mDrawer,
                key, duration, lapsedTime, isTest, testStartedDeviceId, testStartedPaperId,
                onlineAssignmentId, numberOfQuestion, testDisplayName, noOfattempts, isShowOMR);

        pdfContainer = (FrameLayout) findViewById(ViewIds.pdf_container);
        mTvDrawerIcon = (TextView) findViewById(ViewIds.drawer_toggle_icon);
        mTvShowTime = (TextView) findViewById(ViewIds.txtTime);
        mTvTestName = (TextView) findViewById(ViewIds.title);
        mTvTestName.setText(extras.getString("testDisplayName"));
        // Shows the full duration as two two-digit fields before the timer starts, e.g. 1800 gives
        // "30:00" above "min".
        mTvShowTime.setText(String.format("%02d", (duration / 60)) + ":"
                + String.format("%02d", (duration % 60)) + " \n" + "min");
        mTvHelp = (TextView) findViewById(ViewIds.txt_omr_help);

        mPaperHelpContainer = findViewById(ViewIds.container_paper_help);

        mTvBack = (TextView) findViewById(ViewIds.backbutton);
        AppUtils.applyTextStyle(this, mTvBack, "~", getResources().getColor(ColorResources.test_display_text_color),
                0, -1);

        AppUtils.applyTextStyle(this, mTvDrawerIcon, "è", Color.WHITE, 0, -1);
        AppUtils.applyTextStyle(this, mTvHelp, "ũ", Color.WHITE, 0, -1);

        // With the answer sheet shown there are three help steps ending on the drawer icon;
        // without it the guide stops at the timer, and the help button is hidden while the back
        // button is shown.
        if (isShowOMR) {
            mTvDrawerIcon.setVisibility(View.VISIBLE);
            helpStepCount = HELP_DRAWER_ICON;
        } else {
            mTvDrawerIcon.setVisibility(View.GONE);
            helpStepCount = HELP_TIMER;
            mTvHelp.setVisibility(View.GONE);
            mTvBack.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHelpDismissed() {
        // The help guide delays the countdown; dismissing it starts the timer unless one already
        // exists.
        if (countDownTimer == null)
            startTimer();

        PreferenceUtils.putBoolean2("pref_key_is_help_show_omr", false, this);
    }

    @Override
    public void onDontShowAgainChanged(boolean isHelpShow) {
        // The stored flag means "show help", so it is the inverse of the checkbox value.
        PreferenceUtils.putBoolean2("pref_key_is_help_show_omr", !isHelpShow, this);
    }

    @Override
    public void onHelpNext(boolean mIsShouldUpdatePref) {
        // Writes the help flag as true and then clears it when it reads back true, so the sequence
        // ends with the flag cleared.
        if (mIsShouldUpdatePref) {
            PreferenceUtils.putBoolean2("pref_key_is_help_show_omr", true, this);
            if (PreferenceUtils.getBoolean2("pref_key_is_help_show_omr", true, this)) {
                PreferenceUtils.putBoolean2("pref_key_is_help_show_omr", false, this);
            }
        }

        helpStep++;
        // Example with the answer sheet: steps 1, 2 and 3 are shown in turn, and the next press
        // makes helpStep 4, which passes the count and opens the drawer. Without the answer sheet
        // the guide ends after step 2 and no drawer opens.
        if (helpStep != NONE && helpStep <= helpStepCount) {
            showHelpStep();
        }

        if (helpStep > helpStepCount && isShowOMR) {
            mDrawer.openDrawer(Gravity.RIGHT);
        }
    }

    private void showHelpStep() {
        // Read with a default of true, so the guide counts as enabled until a value is stored.
        boolean mIsHelpShow = PreferenceUtils.getBoolean2("pref_key_is_help_show_omr", true, this);
        View mView = null;
        String btnLabel = getResources().getString(StringResources.next);
        String mTitle = "";
        String mSubTitle = "";
        boolean mIsShouldUpdatePref = false;
        int mIsShouldOnBottom = 0;

        // Each case picks the view the popup points at and its texts; a helpStep outside 1 to 3
        // leaves the view null and the texts empty.
        switch (helpStep) {
            case HELP_QUESTION_PAPER: {
                mIsShouldOnBottom = 1;
                mView = mPaperHelpContainer;
                mSubTitle = getResources().getString(StringResources.help_question_paper);
                mTitle = getResources().getString(StringResources.help_question_paper_desc);
            }
            break;
            case HELP_TIMER: {
                mIsShouldOnBottom = 1;
                mView = mTvShowTime;
                mSubTitle = getResources().getString(StringResources.timer);
                mTitle = getResources().getString(StringResources.timer_desc);

                // Only reached when the timer is the last step, i.e. without the answer sheet; the
                // button then reads "got it" and the popup is told to update the preference.
                if (helpStep == helpStepCount) {
                    btnLabel = getResources().getString(StringResources.gotit);
                    mIsShouldUpdatePref = true;
                    mIsHelpShow = false;
                }
            }
            break;
            case HELP_DRAWER_ICON: {
                // Passes 0 for the drawer icon step and 1 for the paper and timer steps.
                mIsShouldOnBottom = 0;
                mView = mTvDrawerIcon;
                mSubTitle = getResources().getString(StringResources.help_drawer_icon);
                mTitle = getResources().getString(StringResources.help_drawer_icon_desc);

            }
            break;
        }

        boolean isSkipShow = PreferenceUtils.getBoolean2("pref_key_is_help_skip_show_omr", false, this);

        AppUtils.showCustomPopup(this, mView, mSubTitle, btnLabel, mTitle,
                mIsShouldUpdatePref, mIsHelpShow,
                mIsShouldOnBottom, this, isSkipShow);
    }

    private void setClickListeners() {
        mTvDrawerIcon.setOnClickListener(this);
        mTvHelp.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
    }

    private void startTimer() {
        // Ticks every 500 ms, so each second is shown twice and the blink toggles twice a second.
        countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 500) {

            // 500 means, onTick function will be called at every 500
            // milliseconds

            long leftTimeInMilliseconds = DynamicTestOMRActivity.this.totalTimeCountInMilliseconds / 1000;
            // Seconds left; recomputed on each tick from the milliseconds the timer reports.
            long leftTimeInMil = DynamicTestOMRActivity.this.totalTimeCountInMilliseconds / 1000;

            @Override
            public void onTick(long leftTimeInMilliseconds) {
                totalTimeCountInMilliseconds = leftTimeInMilliseconds;
                // When the pause preference is set, the countdown is cancelled on its next tick;
                // the field keeps the cancelled instance.
                if (PreferenceUtils.getBoolean2("pref_pause_test_notification", false,
                        DynamicTestOMRActivity.this)) {
                    if (countDownTimer != null)
                        countDownTimer.cancel();
                } else {
                    this.leftTimeInMil = leftTimeInMilliseconds / 1000;
                    mTvShowTime.setTextAppearance(getApplicationContext(),
                            R.style.boldText);

                    // Inside the last 30 seconds the visibility flips every tick, making the label
                    // blink.
                    if (leftTimeInMilliseconds < timeBlinkInMilliseconds) {
                        mTvShowTime.setTextAppearance(getApplicationContext(),
                                R.style.boldText);
                        if (blink) {
                            mTvShowTime.setVisibility(View.VISIBLE);
                        } else {
                            mTvShowTime.setVisibility(View.INVISIBLE);
                        }
                        blink = !blink;
                    }
                    // Formats seconds as minutes and seconds, e.g. 95,400 ms gives 95 s and "01:35
                    // min".
                    mTvShowTime
                            .setText(String.format("%02d", (leftTimeInMil / 60))
                                    + ":"
                                    + String.format("%02d", (leftTimeInMil % 60))
                                    + " min");
                }
            }

            @Override
            public void onFinish() {

                // With the answer sheet, submission goes through the fragment's dialog; otherwise
                // an OK dialog marks the test done and closes the screen.
                if (isShowOMR) {
                    mNavFragment.showSubmitDialog(false);
                } else {
                    AppUtils.showOkDialog(
                            this,
                            DynamicTestOMRActivity.this,
                            getResources().getString(
                                    StringResources.test_confirmation),
                            getResources().getString(
                                    StringResources.test_timer_over_msg),
                            new AlertCallback() {
                                @Override
                                public void onAlertResult(Object object) {
                                    PreferenceUtils.putBoolean2("pref_key_test_done",
                                            true, DynamicTestOMRActivity.this);
                                    DynamicTestOMRActivity.this.finish();
                                }
                            }
                    );
                }
                // Restores the label in case the last blink tick left it hidden.
                mTvShowTime.setVisibility(View.VISIBLE);
            }
        }.start();// start timer

    }

    private MuPDFCore openBuffer(byte buffer[], String magic) {

        System.out.println("Trying to open byte buffer");
        try {
            // Assigns the field directly as well as returning the core; on any exception null is
            // returned and openDocument shows the generic error.
            core = new MuPDFCore(this, buffer, magic);
            // New file: drop the old outline data
            OutlineActivityData.set(null);
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
        return core;
    }

    private MuPDFCore openFile(String path) {
        int lastSlashPos = path.lastIndexOf('/');
        // Keeps only the last path segment, e.g. "/sdcard/tests/paper1.pdf" gives "paper1.pdf",
        // which createUI uses in the saved page key.
        mFileName = new String(lastSlashPos == -1 ? path : path.substring(lastSlashPos + 1));
        System.out.println("Trying to open " + path);
        try {
            core = new MuPDFCore(this, path);
            // New file: drop the old outline data
            OutlineActivityData.set(null);
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
        return core;
    }

    public void createUI(Bundle savedInstanceState) {
        if (core == null)
            return;

        mDocView = new MuPDFReaderView(this) {
            @Override
            protected void onMoveToChild(int i) {
                // Guards against page moves after onDestroy has released the core.
                if (core == null)
                    return;
                super.onMoveToChild(i);
            }

            @Override
            protected void onTapMainDocArea() {
            }

            @Override
            protected void onDocMotion() {
            }

            @Override
            protected void onHit(Hit item) {
            }
        };
        mDocView.setAdapter(new MuPDFPageAdapter(this, this, core));

        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        // The last viewed page is stored per file name, e.g. key "pagepaper1.pdf"; a document
        // opened from a buffer without a saved name gives "pagenull". Page 0 is the default.
        int page = prefs.getInt("page" + mFileName, 0);
        mDocView.setDisplayedViewIndex(page);
        pdfContainer.addView(mDocView);
        // With help already dismissed the timer starts right away and the fragment's start time is
        // reset; otherwise the first help step is shown and the timer waits for onHelpDismissed.
        // Both branches act only when the answer sheet is shown.
        if (!PreferenceUtils.getBoolean2("pref_key_is_help_show_omr", true, this)) {

            if (isShowOMR) {
                startTimer();
                mNavFragment.resetStartTime();
            }
        }else{
            if (isShowOMR)
                showHelpStep();

        }

    }

    @Override
    public void stopTimer() {
        // Called by the fragment; it starts a countdown only when none has been created yet.
        if (countDownTimer == null) {
            startTimer();
        }
    }

    @Override
    public void setTimerRunning(boolean value) {
        // true rotates the drawer icon forward and sets its open glyph; false reverses both,
        // matching what onClick does when toggling the drawer.
        if (value) {
            mTvDrawerIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_45));
            AppUtils.applyTextStyle(this, mTvDrawerIcon, "é", Color.WHITE, 0, -1);
        } else {
            mTvDrawerIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_45_reverse));
            AppUtils.applyTextStyle(this, mTvDrawerIcon, "è", Color.WHITE, 0, -1);
        }
    }

    @Override
    public String getTimeTaken() {
        String totalTime = "";
        if (null != countDownTimer) {
            // Stops the countdown so the time on screen is fixed before it is read.
            countDownTimer.cancel();

            // The label holds minutes and seconds, but this pattern parses them as hours and
            // minutes, and parsing stops before the trailing " min".
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");

            String trimedToTotalDur = String.format("%02d", (duration / 60)) + ":"
                    + String.format("%02d", (duration % 60));

            String trimedToCurrentTime = mTvShowTime.getText().toString();

            try {
                Date date1 = format.parse(trimedToTotalDur);
                Date date2 = format.parse(trimedToCurrentTime);

                // Example: total "30:00" parses as 30 h and label "12:35" as 12 h 35 min; the
                // difference is 1045 min, the number of seconds elapsed (1800 minus 755). An empty
                // string is returned when no timer exists or the label cannot be parsed.
                long timeInMil = date1.getTime() - date2.getTime();
                totalTime = timeInMil / (60 * 1000) + "";

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return totalTime;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored during a test with the answer sheet, so the test can only end through
        // submission or the timer.
        if (isTest && isShowOMR)
            return;
        super.onBackPressed();
        // Clears the shared question list so a later quiz does not reuse these questions.
        if (QuizSession.getInstance().getQuestionList() != null) {
            QuizSession.getInstance().getQuestionList().clear();
            QuizSession.getInstance().setQuestionList(null);
        }
    }

    @Override
    public void performPickFor(FilePicker picker) {

    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first so no tick or finish callback touches views after
        // destruction; the core is then released and cleared.
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (core != null)
            core.onDestroy();
        core = null;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The crash handler is installed before any layout or document work.
        if (getResources().getBoolean(BoolRes.is_exception_handler_enabled))
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        boolean isMobileDevice = AppUtils.isMobileDevice(this);
        // The layout is set before readIntentExtras, which looks up views and the drawer fragment
        // in it; readIntentExtras must also run before openDocument, which needs the password and
        // the container.
        setContentView(isMobileDevice ? R.layout.activity_dynamic_test_omr_mobile
                : R.layout.activity_dynamic_test_omr);
        setupWindow();
        readIntentExtras();
        setClickListeners();
        openDocument(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v == mTvDrawerIcon) {
            // Opening the drawer also turns off the automatic help guide.
            PreferenceUtils.putBoolean2("pref_key_is_help_show_omr", false, this);
            if (!mDrawer.isDrawerOpen(Gravity.RIGHT)) {
                mDrawer.openDrawer(Gravity.RIGHT);
                AppUtils.applyTextStyle(this, mTvDrawerIcon, "é", Color.WHITE, 0, -1);
                mTvDrawerIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_45));
            } else {
                mDrawer.closeDrawer(Gravity.RIGHT);
                AppUtils.applyTextStyle(this, mTvDrawerIcon, "è", Color.WHITE, 0, -1);
                mTvDrawerIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_45_reverse));
            }
        } else if (v == mTvHelp) {
            // Restarts the guide from its first step and closes the drawer so the popups point at
            // visible views.
            helpStep = HELP_QUESTION_PAPER;
            showHelpStep();
            if (mDrawer.isDrawerOpen(Gravity.RIGHT)) {
                mDrawer.closeDrawer(Gravity.RIGHT);
                AppUtils.applyTextStyle(this, mTvDrawerIcon, "è", Color.WHITE, 0, -1);
                mTvDrawerIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_45_reverse));
            }
        } else if (v == mTvBack) {
            finish();
        }

    }
}
