/*
 * Shows one subjective test's stored HTML in a WebView above a horizontal strip of captured
 * answer-sheet images, and lets the user add sheets with the camera, rearrange them in another
 * screen, free storage and submit them. onCreate builds the views and starts TestDisplayTask,
 * which loads the HTML, the saved sheets and storage figures off the main thread and fetches test
 * details from the server once when no HTML is stored. Camera results go through background tasks
 * that compress, copy and record each image in the database, then add the sheet on the main
 * thread. Submission moves through onConfirm, onRequestSucceeded and PaperUploadTask, which pass
 * SummaryId, testTypeCOde, ServerSummaryId and the two list-size counters between asynchronous
 * steps.
 */
package com.quanenia.robomateplus.learning;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanenia.robomateplus.handler.CrashHandler;
import com.quanenia.robomateplus.listener.DataListener;
import com.quanenia.robomateplus.listener.RefreshListener;
import com.quanenia.robomateplus.learning.adapter.SubjectiveAnswerSheetAdapter;
import com.quanenia.robomateplus.learning.subjectiveanswer.SubjectiveAnswerViewActivity;
import com.quanenia.robomateplus.learning.views.ClearMemoryDialog;
import com.robomateplus.arullearning.R;

import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.DatabaseController;
import app.controller.ServiceController;
import app.exam.model.AnswerSheet;
import app.exam.model.AnswerSheetSummary;
import app.exam.model.CheckableAnswerSheet;
import app.response.ConfigResponse;
import app.response.PairResponse;
import app.sync.JsonSyncParser;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lorritra.callback.AlertCallback;
import lorritra.callback.ConfirmCallback;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.UserPlanType;

/**
 * Lets the user photograph answer sheets for one subjective test. Each sheet is kept under a
 * per-user, per-test folder with its own database row. Upload runs as a chain: test details for
 * each summary, then every sheet image, then the correction status that marks the summary synced.
 * This class treats onRequestSucceeded as a delivered response and onRequestFailed as an error.
 */
public class AnswerUploadActivity extends AppCompatActivity implements View.OnClickListener, RequestObserver, DataListener, AlertCallback, ConfirmCallback, RefreshListener {
    /**
     * Copied from the launching intent's extras in initViews. totalMarks and productContentCode
     * are written into every new summary, and testCode also names the per-test image folder.
     */
    String testCode, testTypeCode, productContentCode, totalMarks;
    /**
     * Set by PaperUploadTask from the test details response and used to query that summary's
     * unsynced sheets. It is separate from testTypeCode, which comes from the intent.
     */
    private String testTypeCOde;
    /**
     * testUploaded comes from the "isTestUploaded" extra. bottomVisible tracks the toggle done by
     * the upload container. alreadyUploaded becomes true once any saved sheet reports isSynced 1.
     * allSynced starts true and is cleared by any sheet with isSynced 0, or when the test has no
     * sheets.
     */
    boolean testUploaded, bottomVisible = false, alreadyUploaded = false, allSynced = true;
    /**
     * Request codes given to startActivityForResult and matched in onActivityResult. The
     * CAMERA_REQUEST branch reads the image from the result intent, and the PICTURE_REQUEST branch
     * reads it from imageUri.
     */
    int CAMERA_REQUEST = 1888, PICTURE_REQUEST = 1889;
    LinearLayoutManager layoutManager;
    ArrayList<AnswerSheet> answerList;
    RelativeLayout bottomContainer, cancelContainer, submitContainer, uploadContainer;

    TextView backButton, uploadIconView, uploadTextView, cameraButton, submitView, cancelView, cancelIconView,
            titleView, clearMemoryView, alreadyUploadView, memoryInfoView;
    RecyclerView pdfRecyclerView;
    WebView webView;
    SubjectiveAnswerSheetAdapter answerAdapter;
    /**
     * MediaStore entry created just before each capture intent and passed as EXTRA_OUTPUT, so the
     * camera writes the full image there. The PICTURE_REQUEST branch reads this field back.
     */
    private Uri imageUri;
    private JsonSyncParser mHelper;
    /**
     * SummaryId is the local id returned by saveTestDetails for a test details response.
     * ServerSummaryId is overwritten by each image response and then picks the summary whose
     * correction status is sent and marked synced.
     */
    private String SummaryId, ServerSummaryId;
    private ClearMemoryDialog mClearMemoryDialog;
    private TextView mProgresDetailMsg;
    /**
     * mTotalListSizeFixed holds the number of unsynced sheets when image sending starts, and
     * mListSizeVariable counts down once per image response. For 3 sheets, the first success
     * leaves 2 and the progress text reads "1 of 3".
     */
    private int mListSizeVariable = 0, mTotalListSizeFixed = 0;
    private final int MT_PERMISSIONS_REQUEST_CAMERA = 1002;

    /**
     * Raised to the largest sheet sequence number and name found in the database, then
     * pre-incremented for each new sheet. If the highest saved values are 4, the next sheet gets 5
     * and the image name "Sheet_5".
     */
    int sequenceNo = 0, sheetCount = 0;

    @SuppressLint("JavascriptInterface")
    private void configureWebView(WebView webview) {
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        webview.setFocusable(true);
        webview.setFocusableInTouchMode(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.getJavaScriptCanOpenWindowsAutomatically();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);
        webview.getSettings().setAppCacheEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setDisplayZoomControls(false);
        webview.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Builds "<app external files dir>/<user code>/<testCode>/<imageFileName>". The first call for
     * a test creates the folders and an empty ".nomedia" file so the media scanner skips the sheet
     * images. A path is returned whenever the folder already exists.
     */
    private String getSheetFilePath(String imageFileName) {
        String path = null;
        File userDir = new File(getExternalFilesDir(null), AppUtils.getUserCode(this));
        File directory = new File(userDir, testCode);
        if (!directory.exists()) {
            directory.mkdirs();
            try {
                File noMediaFile = new File(directory, ".nomedia");
                noMediaFile.createNewFile();
            } catch (Exception exception) {
                Log.i("SAN", "Can't create \".nomedia\" file in application external cache directory");
                // Null is returned only when creating ".nomedia" throws. The folder may already
                // exist by then, so the next call skips this block and returns a normal path.
                return null;
            }
        }
        path = directory + File.separator + imageFileName;
        return path;
    }

    /**
     * Requires the intent to carry extras, because the bundle is used without a null check. A
     * missing string extra leaves its field null. The method ends by starting TestDisplayTask, so
     * it must run before anything that reads answerAdapter or answerList.
     */
    private void initViews() {
        mHelper = new JsonSyncParser();

        Bundle bundle = getIntent().getExtras();
        testCode = bundle.getString("TestCode");
        testTypeCode = bundle.getString("testTypeCode");
        productContentCode = bundle.getString("ProductContentCode");
        totalMarks = bundle.getString("testTotalMarks");

        testUploaded = bundle.getBoolean("isTestUploaded");

        uploadContainer = findViewById(R.id.lnrUploadContainer);
        LinearLayout pdfListContainer = findViewById(R.id.lnrPDFListContainer);

        uploadIconView = findViewById(R.id.txtUploadIcon);
        uploadTextView = findViewById(R.id.txtUpload);
        cameraButton = findViewById(R.id.txtCallCamera);

        pdfRecyclerView = findViewById(R.id.recyclerView);
        submitView = findViewById(R.id.tvSubmit);
        cancelView = findViewById(R.id.tvCancel);
        cancelIconView = findViewById(R.id.tvIconCancel);
        backButton = findViewById(R.id.backbutton);
        titleView = findViewById(R.id.title);
        alreadyUploadView = findViewById(R.id.txt_already_upload_start);

        //LinearLayouts
        bottomContainer = findViewById(R.id.answersheet_bottom_container);

        if (!TextUtils.isEmpty(bundle.getString("TestName")))
            titleView.setText(bundle.getString("TestName"));

        webView = findViewById(R.id.webView);
        configureWebView(webView);


        pdfRecyclerView.setHasFixedSize(true);
        // Horizontal manager whose smoothScrollToPosition snaps the target item to the end edge
        // through the snappy smooth scroller.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                startSmoothScroll(new com.nshmura.snappysmoothscroller.SnappySmoothScroller.Builder().setPosition(position).setSnapType(com.nshmura.snappysmoothscroller.SnapType.END).setScrollVectorDetector(new com.nshmura.snappysmoothscroller.LinearLayoutScrollVectorDetector(this)).build(recyclerView.getContext()));
            }
        };
        pdfRecyclerView.setLayoutManager(layoutManager);

        cancelContainer = findViewById(R.id.cancel_container);
        submitContainer = findViewById(R.id.submit_container);
        clearMemoryView = (TextView) findViewById(R.id.txt_clear_memory);
        memoryInfoView = (TextView) findViewById(R.id.tv_total_avl_memory);

        // The bottom bar starts visible with bottomVisible true, so the first tap on the upload
        // container hides it.
        bottomVisible = true;
        bottomContainer.setVisibility(View.VISIBLE);

        // Phones get small text on cancel and submit and no upload icon. Larger devices get medium
        // text and the icon.
        if (AppUtils.isMobileDevice(this)) {
            AppUtils.setTextAppearanceCompat(this, cancelView, android.R.style.TextAppearance_Small);
            AppUtils.setTextAppearanceCompat(this, submitView, android.R.style.TextAppearance_Small);
            uploadIconView.setVisibility(View.GONE);
        } else {
            AppUtils.setTextAppearanceCompat(this, cancelView, android.R.style.TextAppearance_Medium);
            AppUtils.setTextAppearanceCompat(this, submitView, android.R.style.TextAppearance_Medium);
            uploadIconView.setVisibility(View.VISIBLE);
        }

        submitView.setTextColor(Color.WHITE);
        // The value passed as isConnected is the isMobileDevice result. TestDisplayTask only
        // forwards it to AppUtils.buildHtmlPage.
        boolean isConnected = AppUtils.isMobileDevice(this);
        // The first task may fetch details from the server. Its own success handler starts a
        // second task with fetching turned off.
        TestDisplayTask testDisplayTask = new TestDisplayTask(true, isConnected);
        testDisplayTask.execute();
    }

    /**
     * Purely visual setup of icon glyphs, colours, typefaces and backgrounds. onCreate calls it
     * after initViews, which has already looked up every view used here.
     */
    private void setupIcons() {
        AppUtils.applyTextStyle(this, uploadIconView, "U", Color.parseColor("#878787"), 0, -1);
        AppUtils.applyTextStyle(this, backButton, "~", Color.parseColor("#878787"), 0, -1);
        AppUtils.applyTextStyle(this, cancelIconView, "\u0142", Color.parseColor("#878787"), 0, -1);
        AppUtils.applyTextStyle(this, cameraButton, "\u019b", Color.WHITE, 0, -1);
        cameraButton.setBackground(AppUtils.createRoundedDrawable(0, new float[]{0, 0, 0, 0, 0, 0, 0, 0},
                1, getResources().getColor(R.color.light_green)));

        AppUtils.setViewTypeface(this, uploadTextView, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, submitView, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, cancelView, getString(R.string.opensans_regular_2));


        submitView.setBackground(AppUtils.createRoundedDrawable(Color.parseColor("#61a53d"), new float[]{0, 0, 0, 0, 0, 0, 0, 0},
                0, Color.parseColor("#61a53d")));


        AppUtils.applyTextStyle(this, clearMemoryView, "\u00e3", Color.BLACK, 0, -1);
        AppUtils.setButtonBackground(this, clearMemoryView, 0, R.color.transparent_bg, R.color.all_selection_color,
                R.color.transparent_bg, R.color.transparent_bg);


    }


    /**
     * Builds the clear-memory list in the background. It takes every synced summary for the user,
     * attaches each one's unsynced sheets and totals the sizes of their image files that exist.
     * For example, files of 150000 and 250000 bytes give 400000 bytes before formatting. A missing
     * file or empty path adds nothing.
     */
    private void showClearMemoryDialog() {
        AsyncTask<Void, Void, ArrayList<CheckableAnswerSheet>> longRunningTask = new AsyncTask<Void, Void, ArrayList<CheckableAnswerSheet>>() {

            @Override
            protected ArrayList<CheckableAnswerSheet> doInBackground(Void... params) {
                ArrayList<CheckableAnswerSheet> allAnserSheet = null;
                String dbName = AppUtils.getProductDbName(AnswerUploadActivity.this);
                allAnserSheet = DatabaseController.getInstance(AnswerUploadActivity.this).getDatabase(dbName, false).getSyncedAnswerSheetSummaries(AppUtils.getUserCode(AnswerUploadActivity.this));

                if (allAnserSheet.size() > 0) {
                    for (CheckableAnswerSheet item : allAnserSheet) {
                        ArrayList<AnswerSheet> individualAnsList = DatabaseController.getInstance(AnswerUploadActivity.this).getDatabase(dbName, false).getUnsyncedAnswerSheets(
                                item.getTestTypeCode(), item.getSubjPaperCorrectionSummaryId());

                        item.setAnswersheetList(individualAnsList);
                        //--Prepare size
                        long totalSheetSize = 0;
                        for (AnswerSheet ansSheet : individualAnsList) {
                            if (!TextUtils.isEmpty(ansSheet.getAnswersheetImagePath())) {
                                File answerSheetFile = new File(ansSheet.getAnswersheetImagePath());
                                if (answerSheetFile.exists()) {
                                    totalSheetSize += answerSheetFile.length();
                                }
                            }
                        }
                        //If size is zero, change -
                        item.setSize(totalSheetSize == 0 ? "-" : Formatter.formatShortFileSize(AnswerUploadActivity.this, totalSheetSize));
                    }
                }

                return allAnserSheet;
            }

            @Override
            protected void onPostExecute(ArrayList<CheckableAnswerSheet> result) {
                AppUtils.dismissProgressDialog();
                // The dialog gets this activity as its RefreshListener, so onRefresh can redraw
                // the storage figures after deletion. An empty or null result shows a toast
                // instead.
                if (result != null && result.size() > 0) {
                    mClearMemoryDialog = new ClearMemoryDialog(AnswerUploadActivity.this);
                    mClearMemoryDialog.setItems(result);
                    mClearMemoryDialog.setListener(AnswerUploadActivity.this);
                    mClearMemoryDialog.showDialog();
                } else {
                    AppUtils.showToast(AnswerUploadActivity.this, "No Test found for deletion.", 1, Gravity.CENTER);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), AnswerUploadActivity.this);
            }
        };

        longRunningTask.execute();
    }


    /**
     * The name comes from AppUtils.buildName with the user code and a fixed prefix, plus a ".jpeg"
     * suffix. Both capture branches call it once per sheet and use the same name for the copy
     * target and the stored path.
     */
    private String buildImageFileName() {
        String nameFormat = AppUtils.buildName(AppUtils.getUserCode(this), "ACT-SUBJ-ID");
        return nameFormat + ".jpeg";
    }


    /**
     * Runs only when the network is connected and the "validityfilter" preference (default "D")
     * equals "v" in any case. Failure and success both take one from a count stored under a key
     * built from user and product codes, such as "U1_P1_key_user_test_count", and only when it is
     * above zero: 3 becomes 2, while 0 stays 0. TestDisplayTask calls this each time it finds the
     * test HTML.
     */
    private void decrementTestCount() {
        if (AppUtils.isNetworkConnected(AnswerUploadActivity.this) && PreferenceUtils.getString2("validityfilter", "D", AnswerUploadActivity.this).equalsIgnoreCase("v")) {

            ServiceController.getInstance(AnswerUploadActivity.this).getService().sendUserAccessCount(AppUtils.getUserCode(AnswerUploadActivity.this), AppUtils.getProductCode(AnswerUploadActivity.this), false, ApiEndpoint.PREMIUM_USER_VIDEO_ACCESS_COUNT, new RequestObserver() {

                @Override
                public void onRequestFailed(RequestItem request) {
                    // The failure path takes the count down in the same way as success, so the
                    // stored count falls even when the server call fails.
                    if (PreferenceUtils.getInt2(String.format("%1$s_%2$s_key_user_test_count", AppUtils.getUserCode(AnswerUploadActivity.this), AppUtils.getProductCode(AnswerUploadActivity.this)), 0, AnswerUploadActivity.this) > 0) {
                        PreferenceUtils.putInt2(String.format("%1$s_%2$s_key_user_test_count", AppUtils.getUserCode(AnswerUploadActivity.this), AppUtils.getProductCode(AnswerUploadActivity.this)), PreferenceUtils.getInt2(String.format("%1$s_%2$s_key_user_test_count", AppUtils.getUserCode(AnswerUploadActivity.this), AppUtils.getProductCode(AnswerUploadActivity.this)), 0, AnswerUploadActivity.this) - 1, AnswerUploadActivity.this);
                    }
                }

                @Override
                public void onRequestSucceeded(RequestItem request) {
                    if (PreferenceUtils.getInt2(String.format("%1$s_%2$s_key_user_test_count", AppUtils.getUserCode(AnswerUploadActivity.this), AppUtils.getProductCode(AnswerUploadActivity.this)), 0, AnswerUploadActivity.this) > 0) {
                        PreferenceUtils.putInt2(String.format("%1$s_%2$s_key_user_test_count", AppUtils.getUserCode(AnswerUploadActivity.this), AppUtils.getProductCode(AnswerUploadActivity.this)), PreferenceUtils.getInt2(String.format("%1$s_%2$s_key_user_test_count", AppUtils.getUserCode(AnswerUploadActivity.this), AppUtils.getProductCode(AnswerUploadActivity.this)), 0, AnswerUploadActivity.this) - 1, AnswerUploadActivity.this);
                    }
                }
            });

        }
    }

    /**
     * When the test is already uploaded, submit and cancel are dimmed, disabled and never get a
     * listener. Upload, camera, back and clear-memory are always wired.
     */
    private void setClickListeners() {
        uploadContainer.setOnClickListener(this);
        cameraButton.setOnClickListener(this);

        if (testUploaded) {
            submitContainer.setEnabled(false);
            submitContainer.setAlpha(0.4f);
            cancelContainer.setEnabled(false);
            cancelContainer.setAlpha(0.4f);
        } else {
            submitContainer.setOnClickListener(this);
            cancelContainer.setOnClickListener(this);
        }

        backButton.setOnClickListener(this);
        clearMemoryView.setOnClickListener(this);
    }


    /**
     * Called only after the test HTML is found. When any sheet is synced, it locks rearranging,
     * the camera and the list. It then shows the completed message if every sheet is synced, or
     * the started message otherwise. Submit stays enabled, relabelled to resume the upload.
     */
    private void updateUploadState() {
        if (alreadyUploaded) {

            cancelContainer.setEnabled(false);
            cancelContainer.setAlpha(0.5f);
            cameraButton.setEnabled(false);
            cameraButton.setAlpha(0.5f);
            pdfRecyclerView.setEnabled(false);
            alreadyUploadView.setVisibility(View.VISIBLE);
            if (allSynced) {
                alreadyUploadView.setText(getResources().getString(R.string.subjective_paper_upload_completed_msg));
            } else {
                alreadyUploadView.setText(getResources().getString(R.string.already_upload_start_msg));
            }
            submitView.setText(getResources().getString(R.string.resume_upload));
        }
    }


    /**
     * Shown when the camera is tapped with under 50 MB free. OK opens the clear-memory list before
     * dismissing, and cancel only dismisses.
     */
    private void showLowMemoryPopup() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.low_memory_popup);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dialog.show();

        Button cancelBtn = (Button) dialog.findViewById(R.id.btn_cancel_low_memory);
        Button okBtn = (Button) dialog.findViewById(R.id.btn_ok_low_memroy);

        AppUtils.setViewTypeface(this, cancelBtn, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, okBtn, getString(R.string.opensans_regular_2));

        AppUtils.setButtonBackground(this, cancelBtn, 1, R.color.transparent_bg, R.color.all_selection_color, R.color.gray, R.color.gray);
        AppUtils.setButtonBackground(this, okBtn, 1, R.color.transparent_bg, R.color.all_selection_color, R.color.gray, R.color.gray);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearMemoryDialog();
                dialog.dismiss();
            }
        });
    }


    /**
     * Instruction dialog with five icon-and-text rows and a dismiss button. On phones its root
     * container is stretched to fill the screen.
     */
    private void showUploadInstructionPopup() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.upload_assessment_paper_popup);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dialog.show();

        LinearLayout main_container = (LinearLayout) dialog.findViewById(R.id.asses_main_container);
        TextView tvFirstBody = (TextView) dialog.findViewById(R.id.txtFirstBody);
        TextView tvFirstBodyIcon = (TextView) dialog.findViewById(R.id.txtFirstBodyIcon);

        TextView tvSecondBody = (TextView) dialog.findViewById(R.id.txtSecondBody);
        TextView tvSecondBodyIcon = (TextView) dialog.findViewById(R.id.txtSecondBodyIcon);

        TextView tvThirdBody = (TextView) dialog.findViewById(R.id.txtThirdBody);
        TextView tvThirdBodyIcon = (TextView) dialog.findViewById(R.id.txtThirdBodyIcon);

        TextView tvFourthBody = (TextView) dialog.findViewById(R.id.txtFourthBody);
        TextView tvFourthBodyIcon = (TextView) dialog.findViewById(R.id.txtFourthBodyIcon);

        TextView tvFifthBody = (TextView) dialog.findViewById(R.id.txtFifthBody);
        TextView tvFifthBodyIcon = (TextView) dialog.findViewById(R.id.txtFifthBodyIcon);

        Button gotitBtn = (Button) dialog.findViewById(R.id.btnGotIt);

        AppUtils.setViewTypeface(this, tvFirstBody, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, tvSecondBody, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, tvThirdBody, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, tvFourthBody, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, tvFifthBody, getString(R.string.opensans_regular_2));

        AppUtils.setViewTypeface(this, gotitBtn, getString(R.string.opensans_regular_2));

        tvFirstBodyIcon.setBackground(AppUtils.createOvalDrawable(Color.WHITE, 0, 0));
        tvSecondBodyIcon.setBackground(AppUtils.createOvalDrawable(Color.WHITE, 0, 0));
        tvThirdBodyIcon.setBackground(AppUtils.createOvalDrawable(Color.WHITE, 0, 0));
        tvFourthBodyIcon.setBackground(AppUtils.createOvalDrawable(Color.WHITE, 0, 0));
        tvFifthBodyIcon.setBackground(AppUtils.createOvalDrawable(Color.WHITE, 0, 0));

        AppUtils.applyTextStyle(this, tvFirstBodyIcon, "\\", Color.WHITE, 0, -1);
        AppUtils.applyTextStyle(this, tvSecondBodyIcon, "\u00fd", Color.WHITE, 0, -1);
        AppUtils.applyTextStyle(this, tvThirdBodyIcon, "\u00e0", Color.WHITE, 0, -1);
        AppUtils.applyTextStyle(this, tvFourthBodyIcon, "\u0142", Color.WHITE, 0, -1);
        AppUtils.applyTextStyle(this, tvFifthBodyIcon, "\u00d6", Color.WHITE, 0, -1);

        if (AppUtils.isMobileDevice(AnswerUploadActivity.this)) {
            main_container.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            main_container.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        gotitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

    /**
     * Adapter callback for a tapped sheet. It opens the preview at that position only while no
     * sheet is synced, and otherwise does nothing.
     */
    @Override
    public void onItemLoaded(int postion, AnswerSheet answerSheet) {
        if (!alreadyUploaded) {
            Intent intent = new Intent(AnswerUploadActivity.this, SubjectiveAnswerViewActivity.class);
            intent.putExtra("TestName", "Preview");
            intent.putExtra("TestCode", answerSheet.getTestCode());
            intent.putExtra("testTypeCode", answerSheet.getTestTypeCode());
            intent.putExtra("position", postion);
            intent.putExtra("showAnnotation", false);
            startActivity(intent);
        }
    }

    /**
     * A null request or an empty title falls back to the generic error text. A request with
     * priority 600 only closes the progress dialog and shows no toast.
     */
    @Override
    public void onRequestFailed(RequestItem request) {
        String message;

        if (request != null && request.getTitle() != null && !request.getTitle().equals("")) {
            if (request.getPriority() == 600) {
                AppUtils.dismissProgressDialog();
                return;
            } else if (request.getEndpoint() == ApiEndpoint.USER_SEND_SUBJECTIVE_PAPER_IMAGE_DETAILS) {
                // A failed image request still counts as answered, so the remaining count keeps
                // falling. The completion step itself runs only from onRequestSucceeded.
                mListSizeVariable--;
            }
            AppUtils.dismissProgressDialog();
            message = request.getTitle();
        } else {
            AppUtils.dismissProgressDialog();
            message = getResources().getString(R.string.generic_error);
        }

        AppUtils.showToast(AnswerUploadActivity.this, message, 0, Gravity.CENTER);
    }

    @Override
    public void onPairReceived(String serverItemCode, String localItemCode) {

    }

    /**
     * Responses whose title is null or empty are ignored, so no follow-up step runs for them. Each
     * case hands the heavier database work to PaperUploadTask and keeps view changes on the main
     * thread.
     */
    @Override
    public void onRequestSucceeded(RequestItem request) {
        ApiEndpoint reqType = request.getEndpoint();
        String message;

        if (request != null && request.getTitle() != null && !request.getTitle().equals("")) {

            switch (reqType) {
                case USER_SEND_SUBJECTIVE_TEST_DETAILS:
                    // First link of the chain: the test details response is saved in the
                    // background, and the task's onPostExecute then sends the summary's sheet
                    // images.
                    PaperUploadTask task = new PaperUploadTask(ApiEndpoint.USER_SEND_SUBJECTIVE_TEST_DETAILS);
                    task.execute(request);
                    break;

                case USER_SEND_SUBJECTIVE_PAPER_IMAGE_DETAILS:
                    // Counts this response before showing progress. With 4 sheets and 1 left after
                    // decrementing, the text reads "3 of 4 Answersheet uploaded."
                    mListSizeVariable--;
                    AppUtils.updateProgressMessage("" + (mTotalListSizeFixed - mListSizeVariable) + " of " + mTotalListSizeFixed + " Answersheet uploaded.");
                    PaperUploadTask testImg = new PaperUploadTask(ApiEndpoint.USER_SEND_SUBJECTIVE_PAPER_IMAGE_DETAILS);
                    testImg.execute(request);
                    break;

                // Final link: sets IsSynced on the summary row whose SubjPaperCorrectionSummaryId
                // equals ServerSummaryId, then dims and disables submit and cancel so the same
                // upload cannot be started again from this screen.
                case USER_SEND_SUBJECTIVE_TEST_CORRECTION_STATUS:
                    AppUtils.dismissProgressDialog();
                    String dbName = AppUtils.getProductDbName(AnswerUploadActivity.this);
                    DatabaseController.getInstance(AnswerUploadActivity.this).getDatabase(dbName, false).markSynced("SubjectiveTestScoreSummaryDetails",
                            "SubjPaperCorrectionSummaryId", ServerSummaryId, "IsSynced");
                    message = "Answer sheet uploaded successfully.";
                    AppUtils.showToast(AnswerUploadActivity.this, message, 1, Gravity.CENTER);
                    submitContainer.setEnabled(false);
                    submitContainer.setAlpha(0.4f);
                    cancelContainer.setEnabled(false);
                    cancelContainer.setAlpha(0.4f);

                    break;
            }
        }
    }

    @Override
    public void onAlertResult(Object sender) {
        finish();
    }

    @Override
    public void onCancel(Object sender) {
    }

    @Override
    public void onRefresh() {

        File internalStorage = new File(getFilesDir().getAbsoluteFile().toString());
        long total = internalStorage.getTotalSpace();
        long free = internalStorage.getFreeSpace();
        String totalSize = Formatter.formatShortFileSize(this, total);
        String availableSize = Formatter.formatShortFileSize(this, free);
        if (AppUtils.isMobileDevice(this)) {
            memoryInfoView.setText("Total Usable Space: " + totalSize + "\nFree Space: " + availableSize);
        } else {
            memoryInfoView.setText("Total Usable Space: " + totalSize + " / " + "Free Space: " + availableSize);
        }
    }

    @Override
    public void onConfirm(Object sender) {
        if (AppUtils.isNetworkConnected(AnswerUploadActivity.this)) {
            AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), AnswerUploadActivity.this);
            String dbName = AppUtils.getProductDbName(AnswerUploadActivity.this);
            ArrayList<AnswerSheetSummary> answerSummarylist = DatabaseController.getInstance(AnswerUploadActivity.this).getDatabase(dbName, false).getUnsyncedAnswerSheetSummaries(AppUtils.getUserCode(AnswerUploadActivity.this), productContentCode);
            if (answerSummarylist.size() > 0) {
                for (int postion = 0; postion < answerSummarylist.size(); postion++) {
                    AppUtils.updateProgressMessage(getString(R.string.submit_answer_progress_msg));
                    ServiceController.getInstance(AnswerUploadActivity.this).getService().sendSubjectiveTestDetails(answerSummarylist.get(postion), ApiEndpoint.USER_SEND_SUBJECTIVE_TEST_DETAILS, AnswerUploadActivity.this);
                }
            } else {
                AppUtils.dismissProgressDialog();
                AppUtils.showToast(AnswerUploadActivity.this, getResources().getString(R.string.add_answersheet_to_upload), 1, Gravity.CENTER);

            }
        } else {
            AppUtils.showToast(AnswerUploadActivity.this, getResources().getString(R.string.al_no_internet_msg), 1, Gravity.CENTER);
        }
    }

    /**
     * Adds a sheet made by a capture or pick task to the list on the main thread, hands the list to
     * the adapter and scrolls to the last sheet.
     */
    private void showAddedSheet(AnswerSheet sheet) {
        // A null sheet, from a capture whose file path could not be resolved, still refreshes the
        // adapter and scroll position without adding anything.
        if (sheet != null) {
            if (answerList == null) answerList = new ArrayList<>();
            answerList.add(sheet);
        }
        if (answerAdapter != null) {
            answerAdapter.setItems(answerList);
            answerAdapter.notifyDataSetChanged();
        }
        if (answerList != null && answerList.size() > 0) {
            pdfRecyclerView.scrollToPosition(answerList.size() - 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        if (resultCode == RESULT_OK) {
            Log.d("UploadDebug", "Result ok");
            if (requestCode == CAMERA_REQUEST) {
                Log.d("UploadDebug", "go to CAMERA_PIC_REQUEST");
                final AsyncTask<Void, Void, Uri> longRunningTask = new AsyncTask<Void, Void, Uri>() {
                    AnswerSheet capturedSheet;

                    @Override
                    protected Uri doInBackground(Void... params) {
                        String filePath = null;
                        Uri uri;
                        // With no data Uri, the camera returned only a bitmap in the "data" extra.
                        // It is inserted into MediaStore to obtain a Uri, and a null insert result
                        // leaves no sheet to add.
                        if (resultIntent.getData() == null) {
                            Bitmap photo = (Bitmap) resultIntent.getExtras().get("data");
                            String insertedPath = MediaStore.Images.Media.insertImage(AnswerUploadActivity.this.getContentResolver(), photo, "Title", null);
                            uri = insertedPath != null ? Uri.parse(insertedPath) : null;
                        } else {
                            uri = resultIntent.getData();
                        }
                        if (uri != null) {
                            // Resolves the content Uri to a file path. An empty result skips
                            // compressing, copying and all database writes for this capture.
                            filePath = AppUtils.getDataColumnPath(AnswerUploadActivity.this, uri);
                        }

                        if (!TextUtils.isEmpty(filePath)) {
                            String fileName = buildImageFileName();
                            // Re-encodes the image as JPEG at quality 100 into the public Pictures
                            // directory, then copies the result into the per-test folder.
                            String compressedFilePath = new id.zelory.compressor.Compressor.Builder(AnswerUploadActivity.this).setQuality(100).setCompressFormat(Bitmap.CompressFormat.JPEG)
                                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                                    .build().compressToFile(new File(filePath)).getPath();


                            // The original captured file is deleted only when the copy reports
                            // success. A failed copy keeps it and still records the sheet with the
                            // target path.
                            if (AppUtils.copyFile(compressedFilePath, getSheetFilePath(fileName), true)) {
                                File filedeletion = new File(filePath);
                                if (filedeletion.exists()) {
                                    if (filedeletion.delete()) {
                                        Log.d("SAN", "file Deleted :" + filePath);
                                    } else {
                                        Log.d("SAN", "file note Deleted :" + filePath);
                                    }
                                }
                            }

                            String dbName = AppUtils.getProductDbName(AnswerUploadActivity.this);

                            // These "0" values are replaced by the preference reads, whose default
                            // is the empty string. The batch code falls back to the base batch
                            // code when empty or when reading throws: an empty user batch code
                            // with base code "B7" yields "B7".
                            String baseCode = "0";
                            String centreCode = "0";
                            String batchCode = "0";
                            AnswerSheetSummary answerSummary = new AnswerSheetSummary();
                            answerSummary.setStudentUserCode(AppUtils.getUserCode(AnswerUploadActivity.this));

                            //Getting user batch code
                            try {
                                baseCode = PreferenceUtils.getString2("pref_uservo_productvo_batchcode", "", AnswerUploadActivity.this);
                                centreCode = PreferenceUtils.getString2("pref_uservo_productvo_centercode", "", AnswerUploadActivity.this);
                                batchCode = PreferenceUtils.getString2("pref_user_batch_code", "", AnswerUploadActivity.this);
                                if (TextUtils.isEmpty(batchCode)) {
                                    batchCode = baseCode;
                                }
                            } catch (Exception ex) {
                                if (AnswerUploadActivity.this.getResources().getBoolean(R.bool.is_debug_enabled))
                                    ex.printStackTrace();
                                batchCode = baseCode;
                            }


                            answerSummary.setCenterCode(centreCode);
                            answerSummary.setBatchCode(batchCode);
                            answerSummary.setProductCode(AppUtils.getProductCode(AnswerUploadActivity.this));
                            answerSummary.setProductContentCode(productContentCode);
                            answerSummary.setTestCode(testCode);
                            answerSummary.setTestTypeCode(testTypeCode);
                            answerSummary.setTotalPaperMark(totalMarks);
                            // Timestamps keep minute precision in "yyyy-MM-dd HH:mm", the same
                            // format used for every summary and sheet date in this class.
                            answerSummary.setSubmissionDate(new SimpleDateFormat("yyyy-MM-dd HH:mm").format((new Date())));
                            answerSummary.setCreatedOn(new SimpleDateFormat("yyyy-MM-dd HH:mm").format((new Date())));
                            answerSummary.setCreatedBy(AppUtils.getUserCode(AnswerUploadActivity.this));

                            // The id from insertOrUpdateAnswerSheetSummary for these summary fields links the new
                            // sheet to its summary.
                            String subjPaperCorrectionSummaryId = DatabaseController.getInstance(AnswerUploadActivity.this).getDatabase(dbName, false).insertOrUpdateAnswerSheetSummary(answerSummary);

                            AnswerSheet answerSheet = new AnswerSheet();
                            answerSheet.setSubjPaperCorrectionSummaryId(subjPaperCorrectionSummaryId);
                            answerSheet.setTestTypeCode(testTypeCode);
                            answerSheet.setTestCode(testCode);
                            // Shared counters are pre-incremented on the background thread, so the
                            // new sheet gets one more than the highest number seen so far.
                            answerSheet.setSheetSequenceNo((++sequenceNo));
                            answerSheet.setSheetSequenceName((++sheetCount));
                            answerSheet.setAnswersheetImagePath(getSheetFilePath(fileName));
                            answerSheet.setAnswersheetImageName("Sheet_" + answerSheet.getSheetSequenceName());
                            answerSheet.setCreatedOn(new SimpleDateFormat("yyyy-MM-dd HH:mm").format((new Date())));
                            answerSheet.setCreatedBy(AppUtils.getUserCode(AnswerUploadActivity.this));
                            long rowId = DatabaseController.getInstance(AnswerUploadActivity.this).getDatabase(dbName, false).updateAnswerSheet(answerSheet);
                            // updateAnswerSheet returns -1 on failure. The sheet then keeps no id but
                            // is still added to the list.
                            if (rowId != -1)
                                answerSheet.setAnswersheetId(String.valueOf(rowId));

                            // The new sheet is added to answerList and handed to the adapter in
                            // onPostExecute.
                            capturedSheet = answerSheet;
                        }
                        return uri;
                    }

                    @Override
                    protected void onPostExecute(Uri result) {
                        // Remove the media entry returned by the camera once the image has been copied
                        if (resultIntent.getData() != null) {
                            // Removes the media entry returned by the camera after its image has
                            // been copied into the app folder.
                            getContentResolver().delete(resultIntent.getData(), null, null);
                        }

                        showAddedSheet(capturedSheet);
                        Log.d("UploadDebug", "post execute of CAMERA_PIC_REQUEST");
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }
                };

                longRunningTask.execute();
            } else if (requestCode == PICTURE_REQUEST) {
                Log.d("UploadDebug", "go to PICTURE_RESULT");
                final AsyncTask<Void, Void, Uri> longRunningTask = new AsyncTask<Void, Void, Uri>() {
                    AnswerSheet capturedSheet;

                    @Override
                    protected Uri doInBackground(Void... params) {
                        String filePath = null;
                        Uri uri = imageUri;
                        if (uri != null) {
                            filePath = AppUtils.getDataColumnPath(AnswerUploadActivity.this, uri);
                        }

                        if (!TextUtils.isEmpty(filePath)) {

                            String fileName = buildImageFileName();
                            //Compress Size of image
                            String compressedFilePath = new id.zelory.compressor.Compressor.Builder(AnswerUploadActivity.this).setQuality(100)
                                    .setMaxWidth(768).setMaxHeight(1024)
                                    .setCompressFormat(Bitmap.CompressFormat.WEBP)
                                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                                    .build().compressToFile(new File(filePath)).getPath();

                            if (AppUtils.copyFile(compressedFilePath, getSheetFilePath(fileName), true)) {
                                File filedeletion = new File(filePath);
                                if (filedeletion.exists()) {
                                    if (filedeletion.delete()) {
                                        Log.d("SAN", "file Deleted :" + filePath);
                                    } else {
                                        Log.d("SAN", "file note Deleted :" + filePath);
                                    }
                                }
                            }

                            String dbName = AppUtils.getProductDbName(AnswerUploadActivity.this);
                            String baseCode = "0";
                            String centreCode = "0";
                            String batchCode = "0";
                            AnswerSheetSummary answerSummary = new AnswerSheetSummary();
                            answerSummary.setStudentUserCode(AppUtils.getUserCode(AnswerUploadActivity.this));

                            //Getting user batch code
                            try {
                                baseCode = PreferenceUtils.getString2("pref_uservo_productvo_batchcode", "", AnswerUploadActivity.this);
                                centreCode = PreferenceUtils.getString2("pref_uservo_productvo_centercode", "", AnswerUploadActivity.this);
                                batchCode = PreferenceUtils.getString2("pref_user_batch_code", "", AnswerUploadActivity.this);
                                if (TextUtils.isEmpty(batchCode)) {
                                    batchCode = baseCode;
                                }
                            } catch (Exception ex) {
                                if (AnswerUploadActivity.this.getResources().getBoolean(R.bool.is_debug_enabled))
                                    ex.printStackTrace();
                                batchCode = baseCode;
                            }

                            answerSummary.setCenterCode(centreCode);
                            answerSummary.setBatchCode(batchCode);
                            answerSummary.setProductCode(AppUtils.getProductCode(AnswerUploadActivity.this));
                            answerSummary.setProductContentCode(productContentCode);
                            answerSummary.setTestCode(testCode);
                            answerSummary.setTestTypeCode(testTypeCode);
                            answerSummary.setTotalPaperMark(totalMarks);
                            answerSummary.setSubmissionDate(new SimpleDateFormat("yyyy-MM-dd HH:mm").format((new Date())));
                            answerSummary.setCreatedOn(new SimpleDateFormat("yyyy-MM-dd HH:mm").format((new Date())));
                            answerSummary.setCreatedBy(AppUtils.getUserCode(AnswerUploadActivity.this));

                            String subjPaperCorrectionSummaryId = DatabaseController.getInstance(AnswerUploadActivity.this).getDatabase(dbName, false).insertOrUpdateAnswerSheetSummary(answerSummary);

                            AnswerSheet answerSheet = new AnswerSheet();
                            answerSheet.setSubjPaperCorrectionSummaryId(subjPaperCorrectionSummaryId);
                            answerSheet.setTestTypeCode(testTypeCode);
                            answerSheet.setTestCode(testCode);
                            answerSheet.setSheetSequenceNo((++sequenceNo));
                            answerSheet.setSheetSequenceName((++sheetCount));
                            answerSheet.setAnswersheetImagePath(getSheetFilePath(fileName));
                            answerSheet.setAnswersheetImageName("Sheet_" + answerSheet.getSheetSequenceName());
                            answerSheet.setCreatedOn(new SimpleDateFormat("yyyy-MM-dd HH:mm").format((new Date())));
                            answerSheet.setCreatedBy(AppUtils.getUserCode(AnswerUploadActivity.this));
                            long rowId = DatabaseController.getInstance(AnswerUploadActivity.this).getDatabase(dbName, false).updateAnswerSheet(answerSheet);
                            if (rowId != -1)
                                answerSheet.setAnswersheetId(String.valueOf(rowId));

                            capturedSheet = answerSheet;
                        }
                        return uri;
                    }

                    @Override
                    protected void onPostExecute(Uri result) {
                        // Remove the media entry returned by the camera once the image has been copied
                        if (resultIntent != null && resultIntent.getData() != null) {
                            getContentResolver().delete(resultIntent.getData(), null, null);
                        }

                        showAddedSheet(capturedSheet);
                        Log.d("UploadDebug", "post execute of CAMERA_PIC_REQUEST");
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }
                };

                longRunningTask.execute();

            }
        }
    }

    @Override
    public void onClick(View view) {

        if (view == uploadContainer) {
            int visibility = View.VISIBLE;

            if (bottomVisible) {
                bottomVisible = false;
                visibility = View.GONE;
                bottomContainer.setVisibility(visibility);
            } else {
                bottomVisible = true;
                bottomContainer.setVisibility(visibility);
            }
        } else if (view == cameraButton) {

            // Free space is turned into whole megabytes by integer division. 52,428,800 bytes
            // gives 50 and opens the camera, while 52,428,799 bytes gives 49 and shows the
            // low-memory popup.
            long internalStorage = new File(getFilesDir().getAbsoluteFile().toString()).getFreeSpace();
            long sizeInMB = internalStorage / 1024 / 1024;

            if (sizeInMB >= 50) {
                Intent intent;
                // From API 23 the camera permission is checked at run time. If it is missing, only
                // the request is made, and the capture starts from onRequestPermissionsResult once
                // it is granted.
                if (Build.VERSION.SDK_INT >= 23) {
                    //permission not granted
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, MT_PERMISSIONS_REQUEST_CAMERA);
                    } else { // if camera permission granted

                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, "New Picture");
                        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                        // The MediaStore row is created first so its Uri can be passed as
                        // EXTRA_OUTPUT. The PICTURE_REQUEST branch then reads the full-size image
                        // from it.
                        imageUri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, PICTURE_REQUEST);
                    }
                } else {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "New Picture");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                    imageUri = getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, PICTURE_REQUEST);
                }
            } else {
                showLowMemoryPopup();
            }
        } else if (view == cancelContainer) {
            // Opens the rearrange grid only when the adapter holds sheets. When the user comes
            // back, onResume reloads the list if that screen set the rearranged flag.
            if (answerAdapter != null && answerAdapter.getItemCount() > 0) {
                Intent intent = new Intent(AnswerUploadActivity.this, AnswerUploadGridActivity.class);
                intent.putExtra("TestCode", testCode);
                intent.putExtra("testTypeCode", testTypeCode);
                intent.putExtra("ProductContentCode", productContentCode);
                startActivity(intent);
            } else {
                AppUtils.showToast(AnswerUploadActivity.this, getResources().getString(R.string.add_answersheet_to_rearrange), 1, Gravity.CENTER);
            }
        } else if (view == submitContainer) {
            // The Yes/No dialog uses this activity as its ConfirmCallback, so "Yes" continues in
            // onConfirm.
            if (answerAdapter != null && answerAdapter.getItemCount() > 0) {
                AppUtils.showYesNoDialog(submitContainer, AnswerUploadActivity.this
                        , getResources().getString(R.string.submit_answer)
                        , getResources().getString(R.string.submit_answer_msg)
                        , AnswerUploadActivity.this);
            } else {
                AppUtils.showToast(AnswerUploadActivity.this, getResources().getString(R.string.add_answersheet_to_upload), 1, Gravity.CENTER);
            }
        } else if (view == backButton) {
            finish();
        } else if (view == clearMemoryView) {
            showClearMemoryDialog();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled)) Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        setContentView(R.layout.activity_answer_upload);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        initViews();
        setClickListeners();
        setupIcons();

        // Upload controls stay visible only when AppUtils.isOnline is false, subjective upload is
        // allowed for this user and product, the test is not uploaded and the plan is MTCLASSROOM.
        // Every other case hides the upload and bottom containers.
        if (!AppUtils.isOnline(this)) {
            //For Subjective paper upload control
            boolean isSubjPaperUploadAllowed = PreferenceUtils.getBoolean2(String.format("%1$s_%2$s_pref_config_subjective_paper_upload_show", AppUtils.getUserCode(this), AppUtils.getProductCode(this)), getResources().getBoolean(R.bool.is_subjective_paper_upload_enabled), this);
            if (isSubjPaperUploadAllowed && (!testUploaded) && (AppUtils.getSubscriptionType(AnswerUploadActivity.this).equalsIgnoreCase(UserPlanType.MTCLASSROOM.toString()))) {
                showUploadInstructionPopup();
            } else {
                uploadContainer.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.GONE);
            }
        } else {
            uploadContainer.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any progress dialog left open by an asynchronous step, so it does not outlive the
        // activity window.
        AppUtils.dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MT_PERMISSIONS_REQUEST_CAMERA: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "New Picture");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                    imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, PICTURE_REQUEST);
                }
            }
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("UploadDebug", "onResume");
        if (PreferenceUtils.getBoolean2("pref_key_answer_sheet_reaaranged", false, this)) {
            PreferenceUtils.putBoolean2("pref_key_answer_sheet_reaaranged", false, this);
            if (answerAdapter != null) {
                String dbName = AppUtils.getProductDbName(AnswerUploadActivity.this);
                answerList = DatabaseController.getInstance(AnswerUploadActivity.this).getDatabase(dbName, false).getAnswerSheets(testTypeCode, testCode, AppUtils.getUserCode(AnswerUploadActivity.this));

                if (answerList.size() > 0) {
                    for (AnswerSheet sheet : answerList) {
                        if (sequenceNo < sheet.getSheetSequenceNo()) {
                            sequenceNo = sheet.getSheetSequenceNo();
                        }

                        if (sheetCount < sheet.getSheetSequenceName()) {
                            sheetCount = sheet.getSheetSequenceName();
                        }
                    }
                }
                answerAdapter.setItems(answerList);
                answerAdapter.notifyDataSetChanged();

                if (answerList != null && answerList.size() > 0) {
                    pdfRecyclerView.scrollToPosition(answerList.size() - 1);
                }
            }

        }
    }

    /**
     * Returns a three-element array: the built HTML, or null when none is stored, then the
     * formatted total space and free space. Its onPostExecute decides whether to show the test or
     * fetch it.
     */
    private class TestDisplayTask extends AsyncTask<Void, Void, String[]> {
        boolean isConnected;
        boolean fetchFromServer;

        public TestDisplayTask(boolean fetchFromServer, boolean isConnected) {
            this.fetchFromServer = fetchFromServer;
            this.isConnected = isConnected;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);

            if (AppUtils.isMobileDevice(AnswerUploadActivity.this)) {
                memoryInfoView.setText("Total Usable Space: " + result[1] + "\nFree Space: " + result[2]);
            } else {
                memoryInfoView.setText("Total Usable Space: " + result[1] + " / " + "Free Space: " + result[2]);
            }

            if (TextUtils.isEmpty(result[0])) {
                if (AppUtils.isNetworkConnected(AnswerUploadActivity.this)) {
                    if (fetchFromServer) {

                        // The URL is the root from the "pref_api_root_url" preference, or the
                        // resource default, followed by the details path formatted with testCode.
                        String url = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), AnswerUploadActivity.this)
                                + String.format(getResources().getString(R.string.service_url_dynamic_test_subject_paper_details), testCode);

                        ServiceController.getInstance(AnswerUploadActivity.this).getService().fetchTestDetails(url, ApiEndpoint.USER_TEST_DETAILS, new RequestObserver() {
                            @Override
                            public void onRequestFailed(RequestItem request) {

                                AppUtils.dismissProgressDialog();
                                AppUtils.showOkDialog(new View(AnswerUploadActivity.this), AnswerUploadActivity.this,
                                        getResources().getString(R.string.al_no_internet_title), "Subjective paper details not available.",
                                        AnswerUploadActivity.this);
                            }

                            @Override
                            public void onRequestSucceeded(RequestItem request) {

                                AppUtils.dismissProgressDialog();
                                mHelper.parseTestDetails(request.getTitle(), AnswerUploadActivity.this);
                                if (!TextUtils.isEmpty(request.getTitle())) {
                                    Log.d("UploadDebug", "TestDisplayTask call again");
                                    TestDisplayTask testDisplayTask = new TestDisplayTask(false, isConnected);
                                    testDisplayTask.execute();
                                }
                            }
                        });
                    } else {
                        AppUtils.dismissProgressDialog();
                        AppUtils.showOkDialog(new View(AnswerUploadActivity.this), AnswerUploadActivity.this,
                                getResources().getString(R.string.al_no_internet_title), "Subjective paper details not available.",
                                AnswerUploadActivity.this);
                    }
                } else {
                    AppUtils.dismissProgressDialog();
                    AppUtils.showOkDialog(new View(AnswerUploadActivity.this), AnswerUploadActivity.this,
                            getResources().getString(R.string.al_no_internet_title),
                            getResources().getString(R.string.al_no_internet_msg), AnswerUploadActivity.this);
                }
            } else {
                AppUtils.dismissProgressDialog();
                // Below API 23 the page is loaded from the file that doInBackground wrote. From
                // API 23 the HTML string is loaded directly with no base URL.
                if (Build.VERSION.SDK_INT < 23) {
                    webView.loadUrl("file:///" + getExternalFilesDir(null) + File.separator + "TEST" + File.separator + getResources().getString(R.string.test_html_file_name));
                } else {
                    webView.loadDataWithBaseURL(null, result[0], "text/html", "UTF-8", null);
                }

                // The adapter is created only on this path, so cancel, submit and the onResume
                // reload all depend on the test HTML having been found.
                answerAdapter = new SubjectiveAnswerSheetAdapter(AnswerUploadActivity.this, AnswerUploadActivity.this);
                answerAdapter.setItems(answerList);
                pdfRecyclerView.setAdapter(answerAdapter);
                if (answerList != null && answerList.size() > 0) {
                    pdfRecyclerView.scrollToPosition(answerList.size() - 1);
                }

                //Update already upload status
                updateUploadState();
                //decrement test count
                decrementTestCount();
            }
        }

        @Override
        protected String[] doInBackground(Void... p) {
            Log.d("UploadDebug", "TestDisplayTask call");
            String[] retArray = new String[3];
            String dbName = AppUtils.getProductDbName(AnswerUploadActivity.this);

            String htmlText = DatabaseController.getInstance(AnswerUploadActivity.this).getDatabase(dbName, false).getSubjectiveTestHtml(testCode);
            if (!TextUtils.isEmpty(htmlText)) {
                retArray[0] = AppUtils.buildHtmlPage(htmlText, this.isConnected, AnswerUploadActivity.this);
            }

            // answerList is replaced on the background thread and read again in onPostExecute on
            // the main thread.
            answerList = DatabaseController.getInstance(AnswerUploadActivity.this).getDatabase(dbName, false).getAnswerSheets(testTypeCode, testCode, AppUtils.getUserCode(AnswerUploadActivity.this));


            if (answerList.size() > 0) {

                for (AnswerSheet sheet : answerList) {
                    if (sequenceNo < sheet.getSheetSequenceNo()) {
                        sequenceNo = sheet.getSheetSequenceNo();
                    }

                    if (sheetCount < sheet.getSheetSequenceName()) {
                        sheetCount = sheet.getSheetSequenceName();
                    }

                    // Values other than 0 and 1 change neither flag. For sheets with isSynced 1, 1
                    // and 0, alreadyUploaded becomes true and allSynced false, so
                    // updateUploadState shows the "upload started" message.
                    if (sheet.isSynced() == 1) {
                        alreadyUploaded = true;
                    }

                    if(sheet.isSynced() == 0){
                        allSynced = false;
                    }
                }
            } else{
                allSynced = false;
            }


            // Written on every run, so the API 22 and lower path in onPostExecute always loads the
            // page from this run.
            AppUtils.writeTestFile(AnswerUploadActivity.this, retArray[0], getResources().getString(R.string.test_html_file_name));

            //To get total space and free space
            File internalStorage = new File(getFilesDir().getAbsoluteFile().toString());
            long total = internalStorage.getTotalSpace();
            long free = internalStorage.getFreeSpace();
            retArray[1] = Formatter.formatShortFileSize(AnswerUploadActivity.this, total);
            retArray[2] = Formatter.formatShortFileSize(AnswerUploadActivity.this, free);
            return retArray;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            AppUtils.showProgressDialog(getResources().getString(R.string.please_wait), AnswerUploadActivity.this);

        }
    }

    /**
     * Each instance handles one step of the upload. doInBackground saves the server response
     * through mHelper, and onPostExecute sends the next requests on the main thread, using fields
     * set in doInBackground.
     */
    public class PaperUploadTask extends AsyncTask<RequestItem, Void, Boolean> {
        ApiEndpoint requestType;

        public PaperUploadTask(ApiEndpoint requestType) {
            this.requestType = requestType;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            String dbName = AppUtils.getProductDbName(AnswerUploadActivity.this);
            switch (requestType) {
                case USER_SEND_SUBJECTIVE_TEST_DETAILS:
                    // Uses testTypeCOde and SummaryId written by this task's doInBackground for
                    // the same response.
                    ArrayList<AnswerSheet> uploadAnswerList = DatabaseController.getInstance(AnswerUploadActivity.this).getDatabase(dbName, false).getUnsyncedAnswerSheets(testTypeCOde, SummaryId);
                    if (uploadAnswerList.size() > 0) {
                        // Both counters start at the number of unsynced sheets. When the summary
                        // has none, no image request is sent and the correction status is not sent
                        // from here.
                        mListSizeVariable = mTotalListSizeFixed = uploadAnswerList.size();
                        for (int i = 0; i < uploadAnswerList.size(); i++) {
                            ServiceController.getInstance(AnswerUploadActivity.this).getService().sendAnswerSheetImage(uploadAnswerList.get(i), ApiEndpoint.USER_SEND_SUBJECTIVE_PAPER_IMAGE_DETAILS, AnswerUploadActivity.this);
                        }
                    }
                    break;

                case USER_SEND_SUBJECTIVE_PAPER_IMAGE_DETAILS:
                    // onRequestSucceeded has already decremented the count for this response, so
                    // zero or less here means every image request has been answered. Only
                    // successful image responses reach this check.
                    if (mListSizeVariable <= 0) {
                        //Update parent status
                        AnswerSheetSummary answerSheetsummary = DatabaseController.getInstance(AnswerUploadActivity.this).getDatabase(dbName, false)
                                .getAnswerSheetSummaryById(ServerSummaryId);
                        answerSheetsummary.setCorrectionStatus("uploadcompleted");

                        AppUtils.updateProgressMessage("Paper upload completed.");
                        ServiceController.getInstance(AnswerUploadActivity.this).getService().sendCorrectionStatus(answerSheetsummary, ApiEndpoint.USER_SEND_SUBJECTIVE_TEST_CORRECTION_STATUS, AnswerUploadActivity.this);
                    }
                    break;
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(RequestItem... args) {
            Boolean synced = null;

            switch (requestType) {
                case USER_SEND_SUBJECTIVE_TEST_DETAILS:
                    //Parsing data
                    PairResponse detailsPair = (PairResponse) args[0];

                    // The response is a PairResponse. saveTestDetails stores its content for the
                    // test code and type and returns the local summary id that selects the sheets
                    // to send.
                    SummaryId = mHelper.saveTestDetails(detailsPair.getTitle(), detailsPair.getTestCode(), detailsPair.getTestTypeCode(), AnswerUploadActivity.this);
                    testTypeCOde = detailsPair.getTestTypeCode();
                    break;

                case USER_SEND_SUBJECTIVE_PAPER_IMAGE_DETAILS:
                    ConfigResponse imgResPair = (ConfigResponse) args[0];
                    String summaryId = imgResPair.getSummaryId();
                    mHelper.saveImageDetails(summaryId, imgResPair.getAnswerSheetId(), imgResPair.getAnswerSheetServerId(), imgResPair.getTestTypeCode(), AnswerUploadActivity.this);

                    // Each image response overwrites ServerSummaryId. The value left by the last
                    // one is what getAnswerSheetSummaryById and the IsSynced update in onRequestSucceeded use.
                    ServerSummaryId = summaryId;
                    // After the last counted response, this queries whether every sheet of that
                    // summary and test type is synced and returns the answer as the task result.
                    // Earlier responses return null.
                    if (mListSizeVariable <= 0) {
                        String dbName = AppUtils.getProductDbName(AnswerUploadActivity.this);
                        synced = DatabaseController.getInstance(AnswerUploadActivity.this).getDatabase(dbName, false).areAnswerSheetsSynced(ServerSummaryId, imgResPair.getTestTypeCode());
                    }
                    break;
            }
            return synced;
        }
    }
}
