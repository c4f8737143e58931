/*
 * Drives a sync screen where the user uploads pending local records, downloads changed content,
 * refreshes user details, restores earlier data from the server and picks an SD card folder. On
 * create, three background loaders read the pending upload lists, and each row's state is drawn
 * from per-user counters kept in preferences. A tap starts a network request with this activity as
 * observer. A successful reply is parsed off the main thread by RequestTask, whose onPostExecute
 * updates the screen, counts down a batch or sends the next request. Batched uploads and the
 * content-update dialog's per-test requests share the mRemainingCount and mBatchSize counters.
 * Restore runs as a chain: content activity, module, lecture and chapter test scores, attendance,
 * lecture schedule, test activation, chapter activation, then vNotes.
 */
package com.quanenia.robomateplus;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quanenia.robomateplus.handler.CrashHandler;
import com.nononsenseapps.filepicker.FilePickerActivity;
import com.nononsenseapps.filepicker.Utils;
import com.robomateplus.arullearning.R;

import app.controller.DatabaseController;
import app.controller.ServiceController;
import app.exam.model.ActivityAccessRecord;
import app.exam.model.LectureAttendance;
import app.exam.model.TestDetails;
import app.exam.model.TestSummary;
import api.request.ApiRequestFactory;
import app.response.CourseResponse;
import app.response.UserActivityResponse;
import app.api.AsyncRequests;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.sync.JsonSyncParser;
import lorritra.model.VNote;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.UserPlanType;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sync screen with upload, download, restore, user-detail and SD-card rows. It also acts as the
 * RequestObserver for most requests it starts, so results come back through onRequestFailed or
 * onRequestSucceeded and are dispatched on the request's ApiEndpoint payload. Per-user state lives
 * in preferences keyed "<userCode>_<productCode>_<suffix>". For example, user code U1 and product
 * code P1 give "U1_P1_test".
 */
public class SynchronizeActivity extends AppCompatActivity implements View.OnClickListener, RequestObserver {

    /**
     * initViews binds all of these view fields by resource id, and they stay null until onCreate
     * has called it. onClick picks a branch by comparing the tapped view with these references by
     * identity, so a row handled there must be assigned to one of these fields.
     */
    TextView backButton;
    RelativeLayout activityContainer;
    RelativeLayout chapterTestContainer;
    TextView activityUploadIcon;
    TextView chapterTestUploadIcon;
    TextView activityText;
    TextView chapterTestText;
    TextView activityMsg;
    TextView chapterTestMsg;
    TextView downloadMsg;
    TextView pathText;
    TextView subPathText;
    TextView pathDownloadIcon;
    TextView lectureDownloadIcon;
    TextView lectureText;
    TextView subLectureText;
    RelativeLayout pathContainer;
    RelativeLayout lectureContainer;
    TextView newTestDownloadIcon;
    TextView newTestText;
    TextView subNewTestText;
    RelativeLayout newTestContainer;
    TextView activateTestDownloadIcon;
    TextView activateTestText;
    TextView subActivateTestText;
    RelativeLayout activateTestContainer;
    /**
     * Set by ContentActivityLoadTask.onPostExecute and stays null until then. The activity-row
     * branch of onClick returns early while it is null, and otherwise sends one request per record
     * as a counted batch.
     */
    private ArrayList<ActivityAccessRecord> mContentActivityList;
    /**
     * Set by TestListLoadTask.onPostExecute. The chapter-test branch of onClick reads its size
     * with no null check, so the load task has to finish before that branch can size and send a
     * batch of summaries.
     */
    private ArrayList<TestSummary> mTestList;

    /**
     * The number of requests in the current counted batch that have not yet answered. Each success
     * (in RequestTask.onPostExecute) and each failure (in onRequestFailed) takes one off, and the
     * batch ends at zero or below. Example: three tests are sent; two succeed and one fails in any
     * order, 3 becomes 2, then 1, then 0, and only the last callback closes the dialog.
     */
    private int mRemainingCount = 0;
    /**
     * Size of the current batch, set at the same moment as mRemainingCount. Progress text is
     * (total - remaining) "of" total, so 5 sent with 2 outstanding reads "3 of 5". Starting a new
     * batch overwrites both fields, so only one counted batch is tracked at a time.
     */
    private int mBatchSize = 0;

    /**
     * Created in initViews and shared by the three load tasks, the content-update dialog's parsing
     * task and RequestTask. It turns response bodies into database and preference changes and
     * reads the pending local records.
     */
    JsonSyncParser dataManager;
    /**
     * These views belong to the content-update dialog. showDownloadDialog assigns them, so they
     * are null until that dialog has been shown once. The completion code for USER_TEST_DETAILS
     * touches them only when mUpdateVersionDialog is non-null.
     */
    TextView newContentText;
    TextView newContentDownloadText;
    TextView testUpdateText;
    Button downloadOkButton;
    TextView successMsg;

    /**
     * Views of the lecture-attendance upload row. updateUploadStatus sets their colours, icon and
     * subtitle from the lecture upload counter.
     */
    RelativeLayout sendLectureContainer;
    TextView sendLectureMsg;
    TextView sendLectureDetails;
    TextView sendLectureIcon;

    /**
     * Views of the chapter-locking download row. Its subtitle shows the last chapter activation
     * date, and its state follows the chapter activation counter in updateDownloadStatus.
     */
    RelativeLayout chapterLockingContainer;
    TextView chapterLockingDetails;
    TextView chapterLockingDetailsMsg;

    /**
     * Timestamps are stored in preferences in storedDateFormat. They are parsed with that format
     * and shown with this one in the 'Last Update' labels, with the day first, the short month
     * name, the year and the same 24-hour time. Both formats use the default locale.
     */
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
    /**
     * Every 'Last Update' block parses stored text with this pattern. Text in any other shape
     * raises ParseException, which the callers print and then leave the label unchanged.
     */
    SimpleDateFormat storedDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    TextView chapterLockIcon;
    RelativeLayout sdcardContainer;
    RelativeLayout restoreStudentDataContainer;

    /**
     * Labels of the restore sub-rows. updateRestoreIcons always draws them in the inactive
     * colours, because only restoreStudentDataContainer gets a click listener.
     */
    TextView restoreActivity;
    TextView restoreActivityMsg;
    TextView restoreChapterTest;
    TextView restoreChapterTestMsg;
    TextView restoreSendLecture;
    TextView restoreSendLectureMsg;

    TextView restoreActivityIcon;
    TextView restoreChapterTestIcon;
    TextView restoreSendLectureIcon;

    /**
     * Set from index 12 of the comma-separated counts in the dialog's parsed content structure.
     * When the last reply of the dialog's test batch arrives, it is written as the product version
     * into both the product database and the student database.
     */
    String courseDbName;
    /**
     * Non-null once showDownloadDialog has run. The USER_TEST_DETAILS completion paths check it
     * before they update the dialog's test count, progress bar and OK button.
     */
    private Dialog mUpdateVersionDialog;

    /**
     * The spinner inside the content-update dialog. showDownloadDialog styles it for mobile
     * devices, and it is hidden when the dialog's test batch finishes.
     */
    ProgressBar progressBar;

    /**
     * Rows for refreshing the user's batch, product and personal details. Each one sends a single
     * request, and its icon switches to the '8' style when the reply has been parsed.
     */
    RelativeLayout userBatchDetailContainer;
    RelativeLayout userProductDetailContainer;
    RelativeLayout userDetailContainer;

    TextView userBatchDetailIcon;
    TextView userProductDetailIcon;
    TextView userDetailIcon;
    /**
     * Section containers and header icons. updateRestoreIcons gives them rounded backgrounds whose
     * corner values depend on whether the device is a mobile device.
     */
    LinearLayout uploadContainer;
    TextView uploadIcon;
    LinearLayout downloadContainer;
    TextView downloadIcon;
    LinearLayout browseSdcardContainer;
    LinearLayout userContainer;
    TextView sdcardIcon;
    LinearLayout restoreDataContainer;
    TextView restoreDataDownloadIcon;
    /**
     * Request code for the file picker opened from the SD card row. onActivityResult acts only on
     * results that carry this code together with RESULT_OK.
     */
    private static final int REQUEST_CHOOSER = 1234;
    /**
     * Set by LectureAttendanceLoadTask. The send-lecture branch of onClick reads its size with no
     * null check, sends one attendance request per entry and sets both batch counters to the entry
     * count.
     */
    ArrayList<LectureAttendance> lectureAttendanceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the boolean resource turns it on, a CrashHandler becomes the default
        // uncaught-exception handler for every thread in the process, not only for this activity's
        // thread.
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled))
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(SynchronizeActivity.this));
        setContentView(R.layout.activity_synchronize);
        // initViews has to run before configureWindow and setClickListeners. It creates
        // dataManager and assigns the view fields they use, and it draws each row's state from the
        // stored counters.
        initViews();
        configureWindow();
        setClickListeners();
        // The three loaders are plain execute() calls, so they run one after another on
        // AsyncTask's default serial executor. Each one fills its list field, and a non-empty
        // result attaches the click listener for the matching upload row.
        new ContentActivityLoadTask().execute();
        new TestListLoadTask().execute();
        new LectureAttendanceLoadTask().execute();
    }

    /**
     * Sets a row title's colour from the active or inactive resource colour. Callers always pair
     * it with setSubTextColorState, so a row's title and subtitle change state together.
     */
    private void setTextColorState(TextView text, boolean isActive) {
        if (isActive)
            text.setTextColor(getResources().getColor(R.color.sync_item_active_color));
        else
            text.setTextColor(getResources().getColor(R.color.sync_item_non_active_color));
    }

    /**
     * The subtitle counterpart of setTextColorState, using the sub-item active and inactive
     * colours.
     */
    private void setSubTextColorState(TextView text, boolean isActive) {
        if (isActive)
            text.setTextColor(getResources().getColor(R.color.sync_sub_item_active_color));
        else
            text.setTextColor(getResources().getColor(R.color.sync_sub_item_non_active_color));
    }

    /**
     * Opens the content-update dialog and checks the database version at content_structure_url. A
     * successful reply is parsed in the background into '<test ids>#<counts>'. The twelve update
     * and delete counts are shown, and one USER_TEST_DETAILS request is sent per test id with this
     * activity as observer. Those replies count mRemainingCount down, and the last one writes the
     * new version and enables the OK button. An empty parse result, or a failed version check,
     * only closes the dialog.
     */
    private void showDownloadDialog(String content_structure_url) {
        mUpdateVersionDialog = new Dialog(this, R.style.CustomDialogTheme);
        mUpdateVersionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mUpdateVersionDialog.setContentView(R.layout.download_content_popup);
        // Touching outside does not close the dialog. The user closes it with the OK button, which
        // becomes usable once the last test reply has arrived.
        mUpdateVersionDialog.setCanceledOnTouchOutside(false);
        mUpdateVersionDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mUpdateVersionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        mUpdateVersionDialog.show();

        // The outer container gets a white rounded background with a grey outline further down,
        // once the dialog's views have been looked up.
        final LinearLayout container = (LinearLayout) mUpdateVersionDialog.findViewById(R.id.download_content_container);

        progressBar = (ProgressBar) mUpdateVersionDialog.findViewById(R.id.progressbar);

        // On mobile devices the mobile preloader is used for both the indeterminate and the
        // progress drawable. From Lollipop on, the two-argument getDrawable overload is used, and
        // older versions use the single-argument one.
        if (AppUtils.isMobileDevice(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile, null));
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile, null));

            } else {
                progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile));
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile));
            }
        }
        // TEXT VIEW DECLARATION
        final TextView txtSubjectUpdate = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_subject_update);
        // These twelve labels take the update and delete counts, index by index, in onPostExecute
        // below. They are final so that the anonymous task can use them.
        final TextView txtSubjectDelete = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_subject_delete);
        final TextView txtChapterUpdate = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_chapter_update);
        final TextView txtChapterDelete = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_chapter_delete);
        final TextView txtTopicUpdate = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_topic_update);
        final TextView txtTopicDelete = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_topic_delete);
        final TextView txtSubTopicUpdate = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_subtopic_update);
        final TextView txtSubTopicDelete = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_subtopic_delete);
        final TextView txtModuleUpdate = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_module_update);
        final TextView txtModuleDelete = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_module_delete);
        final TextView txtLessonPlanUpdate = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_lessonPlan_update);
        final TextView txtLessonPlanDelete = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_LessonPlan_delete);
        // These dialog views are kept in fields, not locals, because the test-batch completion
        // code in RequestTask and onRequestFailed changes them later.
        newContentText = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_new_content);
        newContentDownloadText = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_new_content_download);
        successMsg = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_success_msg);
        testUpdateText = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_test_update);
        final TextView testDeleteText = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_test_delete);
        downloadOkButton = (Button) mUpdateVersionDialog.findViewById(R.id.btnDBDownloadOK);

        // The OK button starts disabled and half transparent. It becomes enabled, fully opaque and
        // able to dismiss the dialog only when the counted test batch reaches zero.
        downloadOkButton.setEnabled(false);
        downloadOkButton.setAlpha(0.5f);

        downloadOkButton.setBackground(AppUtils.createRoundedDrawable(Color.TRANSPARENT,
                new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 1, Color.parseColor("#04B4AE")));

        // The tick icon stays hidden until the batch finishes, when it is styled and made visible
        // in place of newContentText.
        newContentDownloadText.setVisibility(View.GONE);
        container.setBackground(AppUtils.createRoundedDrawable(Color.WHITE,
                new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 1, Color.GRAY));

        // On this observer, onRequestFailed only closes the dialog. Only onRequestSucceeded carries a
        // body to parse.
        ServiceController.getInstance(SynchronizeActivity.this).getService().checkDatabaseVersion(content_structure_url, AppUtils.getProductCode(SynchronizeActivity.this),
                ApiEndpoint.DATABASE_VERSION_UPDATE, new RequestObserver() {
                    @Override
                    public void onRequestFailed(RequestItem request) {
                        mUpdateVersionDialog.dismiss();
                    }

                    @Override
                    public void onRequestSucceeded(final RequestItem request) {
                        // parseContentStructure runs in doInBackground so its database work stays
                        // off the main thread. The dialog views are updated in onPostExecute,
                        // which runs on the main thread.
                        new AsyncTask<String, Void, String>() {

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                            }

                            @Override
                            protected String doInBackground(String... params) {
                                // For this observer, request.getTitle() holds the response body.
                                // The parser returns the combined test-id and count string that
                                // onPostExecute splits, or an empty value when there is nothing to
                                // apply.
                                return dataManager.parseContentStructure(request.getTitle(), SynchronizeActivity.this);
                            }

                            @Override
                            protected void onPostExecute(String updatedTestList) {
                                super.onPostExecute(updatedTestList);
                                // An empty result closes the dialog at once, since there are no
                                // counts to show and no tests to fetch.
                                if (!TextUtils.isEmpty(updatedTestList)) {
                                    // Splitting on '#' puts the test-id list in part 0 and the
                                    // counts in part 1. Example:
                                    // '[T1,T2]#1,0,2,0,0,0,0,0,0,0,0,0,C9' gives the ids '[T1' and
                                    // 'T2]', twelve counts, and 'C9' at count index 12.
                                    String[] arrDataList = updatedTestList.split("#");

                                    if (arrDataList[1] != null && arrDataList[1].length() > 0) {
                                        // Indices 0 to 11 hold updated and deleted counts in
                                        // pairs, for subject, chapter, topic, subtopic, module and
                                        // lesson plan. Index 12 becomes courseDbName, so this part
                                        // has to hold at least thirteen items.
                                        String[] arrCountList = arrDataList[1].split(",");
                                        txtSubjectUpdate.setText(arrCountList[0]);
                                        txtSubjectDelete.setText(arrCountList[1]);
                                        txtChapterUpdate.setText(arrCountList[2]);
                                        txtChapterDelete.setText(arrCountList[3]);
                                        txtTopicUpdate.setText(arrCountList[4]);
                                        txtTopicDelete.setText(arrCountList[5]);
                                        txtSubTopicUpdate.setText(arrCountList[6]);
                                        txtSubTopicDelete.setText(arrCountList[7]);
                                        txtModuleUpdate.setText(arrCountList[8]);
                                        txtModuleDelete.setText(arrCountList[9]);
                                        txtLessonPlanUpdate.setText(arrCountList[10]);
                                        txtLessonPlanDelete.setText(arrCountList[11]);
                                        // Kept until the whole test batch has answered. Only then
                                        // is it written as the new product version.
                                        courseDbName = arrCountList[12];
                                    }

                                    // String.split drops trailing empty strings, so a part made
                                    // only of commas gives an empty array and closes the dialog.
                                    // Any other text gives at least one id.
                                    String[] testIdList = arrDataList[0].split(",");

                                    if (testIdList != null && testIdList.length > 0) {
                                        // Both counters are set to the id count before any request
                                        // is sent, so even fast replies count down from the full
                                        // batch. Example: with four ids both start at 4, and the
                                        // fourth reply, success or failure, brings mRemainingCount
                                        // to 0.
                                        mBatchSize = mRemainingCount = testIdList.length;
                                        for (int i = 0; i < testIdList.length; i++) {

                                            // The id list can arrive in array notation, so
                                            // brackets are stripped from each id. For example,
                                            // '[T1' becomes 'T1' and 'T2]' becomes 'T2' before
                                            // they go into the URL.
                                            String testCode = testIdList[i];
                                            if (testCode.contains("["))
                                                testCode = testCode.replace("[", "");
                                            if (testCode.contains("]"))
                                                testCode = testCode.replace("]", "");

                                            // The root URL comes from the 'pref_api_root_url'
                                            // preference, falling back to the service_url_root
                                            // resource. The cleaned test code fills the single
                                            // placeholder of the paper-details path resource.
                                            String url = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this)
                                                    + String.format(getResources().getString(R.string.service_url_dynamic_test_subject_paper_details), testCode);
                                            // Each reply comes back through this activity's
                                            // onRequestSucceeded or onRequestFailed as
                                            // USER_TEST_DETAILS, where it takes one off
                                            // mRemainingCount and may finish the dialog.
                                            ServiceController.getInstance(SynchronizeActivity.this).getService().fetchUrl(url, ApiEndpoint.USER_TEST_DETAILS, SynchronizeActivity.this);
                                        }
                                    } else {
                                        // With no ids to fetch, the dialog closes and both
                                        // counters keep their earlier values.
                                        mUpdateVersionDialog.dismiss();
                                    }
                                } else {
                                    // Reached when the parser returned nothing, so nothing is
                                    // counted or fetched.
                                    mUpdateVersionDialog.dismiss();
                                }
                            }

                        }.execute();
                    }
                });
    }

    /**
     * Binds every view field, creates dataManager, styles the row backgrounds, draws each row's
     * enabled or uploaded state from its stored counter, fills the 'Last Update' labels from
     * stored timestamps, and hides rows the current plan or user type does not use. Order matters
     * here: the status methods below need dataManager and every view bound first.
     */
    private void initViews() {
        // Created before anything else because ContentActivityLoadTask and TestListLoadTask,
        // started right after initViews returns, call it from their background threads.
        dataManager = new JsonSyncParser();
        backButton = (TextView) findViewById(R.id.backbutton);

        activityText = (TextView) findViewById(R.id.txtActivity);
        activityMsg = (TextView) findViewById(R.id.txtActivityMsg);
        activityUploadIcon = (TextView) findViewById(R.id.txtActUpload);

        chapterTestText = (TextView) findViewById(R.id.txtChapterTest);
        chapterTestMsg = (TextView) findViewById(R.id.txtChapterTestMsg);
        chapterTestUploadIcon = (TextView) findViewById(R.id.txtChapTestUpload);

        downloadMsg = (TextView) findViewById(R.id.txtDownloadMsg);

        pathText = (TextView) findViewById(R.id.txtPath);
        subPathText = (TextView) findViewById(R.id.txtSubPath);
        pathDownloadIcon = (TextView) findViewById(R.id.txtActPathDownload);

        lectureText = (TextView) findViewById(R.id.txtLecture);
        subLectureText = (TextView) findViewById(R.id.txtSubLecture);
        lectureDownloadIcon = (TextView) findViewById(R.id.txtLectureDownload);

        newTestText = (TextView) findViewById(R.id.txtNewTest);
        subNewTestText = (TextView) findViewById(R.id.txtSubNewTest);
        newTestDownloadIcon = (TextView) findViewById(R.id.txtNewTestDownload);

        activateTestText = (TextView) findViewById(R.id.txtActivateTest);
        subActivateTestText = (TextView) findViewById(R.id.txtSubActivateTest);
        activateTestDownloadIcon = (TextView) findViewById(R.id.txtActivateTestDownload);

        sendLectureDetails = (TextView) findViewById(R.id.txtsendLectureDetails);
        sendLectureMsg = (TextView) findViewById(R.id.txtSendLectureMsg);
        sendLectureIcon = (TextView) findViewById(R.id.iconsendLecture);

        chapterLockingDetails = (TextView) findViewById(R.id.txt_chapterlocking_details);
        chapterLockingDetailsMsg = (TextView) findViewById(R.id.txt_chapterlocking_details_msg);

        // The back control is text drawn with applyTextStyle, which is also how every icon on this
        // screen gets its glyph and colour.
        AppUtils.applyTextStyle(this, backButton, "~", -1, 0, -1);

        activityContainer = (RelativeLayout) findViewById(R.id.ActivityContainer);
        chapterTestContainer = (RelativeLayout) findViewById(R.id.ChapterTestContainer);
        pathContainer = (RelativeLayout) findViewById(R.id.PathContainer);
        lectureContainer = (RelativeLayout) findViewById(R.id.LectureContainer);
        newTestContainer = (RelativeLayout) findViewById(R.id.NewTestContainer);
        activateTestContainer = (RelativeLayout) findViewById(R.id.ActivateTestContainer);
        sendLectureContainer = (RelativeLayout) findViewById(R.id.sendLectureContainer);
        chapterLockingContainer = (RelativeLayout) findViewById(R.id.ChapterLockingContainer);
        sdcardContainer = (RelativeLayout) findViewById(R.id.updatesdcardContainer);

        // The SD card row is forced visible here. hideRestrictedContainers can still hide
        // browseSdcardContainer for the plain premium plan.
        sdcardContainer.setVisibility(View.VISIBLE);

        restoreStudentDataContainer = (RelativeLayout) findViewById(R.id.restore_student_data_container);
        restoreActivity             = (TextView) findViewById(R.id.txtRestoreActivity);
        restoreActivityMsg            = (TextView) findViewById(R.id.txtRestoreActivityMsg);
        restoreChapterTest            = (TextView) findViewById(R.id.txtRestoreChapterTest);
        restoreChapterTestMsg            = (TextView) findViewById(R.id.txtRestoreChapterTestMsg);
        restoreSendLecture            = (TextView) findViewById(R.id.txtRestoreSendLecture);
        restoreSendLectureMsg            = (TextView) findViewById(R.id.txtRestoreSendLectureMsg);

        uploadContainer = (LinearLayout) findViewById(R.id.upload_main_container);
        uploadIcon =(TextView) findViewById(R.id.txtUploadIcon);
        downloadContainer = (LinearLayout) findViewById(R.id.download_main_container);
        downloadIcon  = (TextView) findViewById(R.id.txtDownloadIcon);
        browseSdcardContainer = (LinearLayout) findViewById(R.id.browse_sdcard_main_container);
        userContainer = (LinearLayout) findViewById(R.id.user_main_container);

        sdcardIcon = (TextView) findViewById(R.id.iconupdatesdcard);
        restoreDataContainer = (LinearLayout) findViewById(R.id.restore_data_main_container);
        restoreDataDownloadIcon  = (TextView) findViewById(R.id.txt_restore_data_download);

        restoreActivityIcon          = (TextView) findViewById(R.id.txtRestoreActivityIcon);
        restoreChapterTestIcon          = (TextView) findViewById(R.id.txtRestoreChapterTestIcon);
        restoreSendLectureIcon          = (TextView) findViewById(R.id.txtRestoreSendLectureIcon);

        userBatchDetailIcon = (TextView) findViewById(R.id.iconUserBatchDetailDownLoad);
        userProductDetailIcon = (TextView) findViewById(R.id.iconUserProductDetailDownLoad);
        userDetailIcon = (TextView) findViewById(R.id.iconUserDetailDownLoad);

        userBatchDetailContainer = (RelativeLayout) findViewById(R.id.userBatchDetailContainer);
        userProductDetailContainer = (RelativeLayout) findViewById(R.id.userProductDetailContainer);
        userDetailContainer = (RelativeLayout) findViewById(R.id.userDetailContainer);

        chapterLockIcon = (TextView) findViewById(R.id.icon_chapter_lock);
        chapterLockingContainer = (RelativeLayout) findViewById(R.id.ChapterLockingContainer);

        // All thirteen rows listed here get the same background resources: the list-item colour,
        // the selection colour and transparent values. Change a colour on every line to keep the
        // rows looking alike.
        AppUtils.setButtonBackground(this, activityContainer, 0, R.color.synchronized_list_item_background,R.color.all_selection_color,R.color.transparent_bg,R.color.transparent_bg);
        AppUtils.setButtonBackground(this, chapterTestContainer, 0, R.color.synchronized_list_item_background,R.color.all_selection_color,R.color.transparent_bg,R.color.transparent_bg);
        AppUtils.setButtonBackground(this, pathContainer, 0, R.color.synchronized_list_item_background,R.color.all_selection_color,R.color.transparent_bg,R.color.transparent_bg);
        AppUtils.setButtonBackground(this, lectureContainer, 0, R.color.synchronized_list_item_background,R.color.all_selection_color,R.color.transparent_bg,R.color.transparent_bg);
        AppUtils.setButtonBackground(this, newTestContainer, 0, R.color.synchronized_list_item_background,R.color.all_selection_color,R.color.transparent_bg,R.color.transparent_bg);
        AppUtils.setButtonBackground(this, activateTestContainer, 0, R.color.synchronized_list_item_background,R.color.all_selection_color,R.color.transparent_bg,R.color.transparent_bg);
        AppUtils.setButtonBackground(this, sendLectureContainer, 0, R.color.synchronized_list_item_background,R.color.all_selection_color,R.color.transparent_bg,R.color.transparent_bg);
        AppUtils.setButtonBackground(this, chapterLockingContainer, 0, R.color.synchronized_list_item_background,R.color.all_selection_color,R.color.transparent_bg,R.color.transparent_bg);
        AppUtils.setButtonBackground(this, restoreStudentDataContainer, 0, R.color.synchronized_list_item_background,R.color.all_selection_color,R.color.transparent_bg,R.color.transparent_bg);
        AppUtils.setButtonBackground(this, sdcardContainer, 0, R.color.synchronized_list_item_background,R.color.all_selection_color,R.color.transparent_bg,R.color.transparent_bg);
        AppUtils.setButtonBackground(this, userDetailContainer, 0, R.color.synchronized_list_item_background,R.color.all_selection_color,R.color.transparent_bg,R.color.transparent_bg);
        AppUtils.setButtonBackground(this, userProductDetailContainer, 0, R.color.synchronized_list_item_background,R.color.all_selection_color,R.color.transparent_bg,R.color.transparent_bg);
        AppUtils.setButtonBackground(this, userBatchDetailContainer, 0, R.color.synchronized_list_item_background,R.color.all_selection_color,R.color.transparent_bg,R.color.transparent_bg);

        // The status methods set each row's icon, colours, enabled flag and subtitle from its
        // counter. hideRestrictedContainers then removes whole rows based on plan and course, and
        // the new-test row is hidden further down for users who are not UAT users.
        updateDownloadStatus();
        updateUploadStatus();
        updateRestoreIcons();
        hideRestrictedContainers();

        // Each of these five blocks reads one row's stored timestamp under a
        // '<user>_<product>_<suffix>' key. An empty value leaves the label as laid out, and a
        // value that does not match storedDateFormat raises ParseException, which is only printed.
        try {
            String lastUpdate = PreferenceUtils.getString2(String.format("%1$s_%2$s_content_structure",
                    AppUtils.getUserCode(this), AppUtils.getProductCode(this)), "", this);
            if (!TextUtils.isEmpty(lastUpdate))
                subPathText.setText("Last Update " + displayDateFormat.format(storedDateFormat.parse(lastUpdate)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            String lastUpdate = PreferenceUtils.getString2(String.format("%1$s_%2$s_lecture_schedule",
                    AppUtils.getUserCode(this), AppUtils.getProductCode(this)), "", this);
            if (!TextUtils.isEmpty(lastUpdate))
                subLectureText.setText("Last Update " + displayDateFormat.format(storedDateFormat.parse(lastUpdate)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            String lastUpdate = PreferenceUtils.getString2(String.format("%1$s_%2$s_test_activation",
                    AppUtils.getUserCode(this), AppUtils.getProductCode(this)), "", this);
            if (!TextUtils.isEmpty(lastUpdate))
                subActivateTestText.setText("Last Update " + displayDateFormat.format(storedDateFormat.parse(lastUpdate)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            String lastUpdate = PreferenceUtils.getString2(String.format("%1$s_%2$s_test",
                    AppUtils.getUserCode(this), AppUtils.getProductCode(this)), "", this);
            if (!TextUtils.isEmpty(lastUpdate))
                subNewTestText.setText("Last Update " + displayDateFormat.format(storedDateFormat.parse(lastUpdate)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            String lastUpdate = PreferenceUtils.getString2(String.format("%1$s_%2$s_pref_last_chapter_activation_date",
                    AppUtils.getUserCode(this), AppUtils.getProductCode(this)), "", this);
            if (!TextUtils.isEmpty(lastUpdate))
                chapterLockingDetailsMsg.setText("Last Update " + displayDateFormat.format(storedDateFormat.parse(lastUpdate)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only UAT users see the new-test row. Other users receive test details through the
        // per-test requests of the content-update dialog, which the path row opens for them.
        if(!AppUtils.isUatUser(this)){
            newTestContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the same service object that the other call sites reach through
     * ServiceController.getInstance(...).getService(). Only the batch-detail and product-detail
     * branches of onClick use this shortcut.
     */
    private AsyncRequests getSyncService() {
        return ServiceController.getInstance(this).getService();
    }

    /**
     * Mobile devices, and devices with portrait mode enabled, are locked to sensor portrait; all
     * others to sensor landscape. From Lollipop on, the status bar colour takes effect only after
     * the translucent flag is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
     */
    private void configureWindow() {
        if (AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.homepage_statusbar));
        }
    }

    /**
     * Both premium plan types lose the lecture-upload, batch-detail, lecture-schedule,
     * test-activation and restore-lecture rows. The subscription type is compared with each
     * UserPlanType constant's string form, ignoring case.
     */
    private void hideRestrictedContainers() {
        if (AppUtils.getSubscriptionType(this).equalsIgnoreCase(UserPlanType.PRIMIUMPLUS.toString())||
                AppUtils.getSubscriptionType(this).equalsIgnoreCase(UserPlanType.PRIMIUM.toString())) {
            sendLectureContainer.setVisibility(View.GONE);
            userBatchDetailContainer.setVisibility(View.GONE);
            lectureContainer.setVisibility(View.GONE);
            activateTestContainer.setVisibility(View.GONE);
            findViewById(R.id.restoreSendLectureContainer).setVisibility(View.GONE);
        }

        // Only the plain premium plan also loses SD card browsing. The premium-plus plan keeps it.
        if(AppUtils.getSubscriptionType(this).equalsIgnoreCase(UserPlanType.PRIMIUM.toString())) {
            browseSdcardContainer.setVisibility(View.GONE);
        }

        // The chapter-locking and product-detail rows are hidden whenever the course code equals
        // the product code, whatever the plan.
        if(AppUtils.getCourseCode(this).equalsIgnoreCase(AppUtils.getProductCode(this))){
            chapterLockingContainer.setVisibility(View.GONE);
            userProductDetailContainer.setVisibility(View.GONE);
        }
    }

    /**
     * For each download row, a pending-change counter under
     * '<user>_<product>_pref_key_..._download_diff' (default 0) sets the state. A value of 0 or
     * below, except exactly -1, disables the row, greys its text and hides its icon. A positive
     * value, or -1, enables the row with the 'D' style. Example: 3 enables, 0 disables, -1
     * enables, -5 disables. The header check at the end treats -1 differently.
     */
    private void updateDownloadStatus() {
        if (PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_content_structure_download_diff",
                AppUtils.getUserCode(this), AppUtils.getProductCode(this)), 0, SynchronizeActivity.this) <= 0
                && PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_content_structure_download_diff",
                AppUtils.getUserCode(this), AppUtils.getProductCode(this)), 0, SynchronizeActivity.this) != -1) {
            AppUtils.applyTextStyle(this, pathDownloadIcon, "8", getResources().getColor(R.color.sync_item_non_active_color), 0, -1);
            // Disabling the container stops it reacting to taps even though setClickListeners
            // attached this activity to it.
            pathContainer.setEnabled(false);
            setTextColorState(pathText, false);
            setSubTextColorState(subPathText, false);

            pathDownloadIcon.setVisibility(View.GONE);
        } else {
            AppUtils.applyTextStyle(this, pathDownloadIcon, "D", getResources().getColor(R.color.sychronize_icon_back_color), 0, -1);
            pathContainer.setEnabled(true);
            setTextColorState(pathText, true);
            setSubTextColorState(subPathText, true);

            pathDownloadIcon.setVisibility(View.VISIBLE);
        }

        // The same rule, for the new-test counter. After a test download finishes, RequestTask
        // sets this counter to 0 and calls this method again to grey the row.
        if (PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_test_download_diff",
                AppUtils.getUserCode(this), AppUtils.getProductCode(this)), 0, SynchronizeActivity.this) <= 0
                && PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_test_download_diff",
                AppUtils.getUserCode(this), AppUtils.getProductCode(this)), 0, SynchronizeActivity.this) != -1) {
            AppUtils.applyTextStyle(this, newTestDownloadIcon, "8", getResources().getColor(R.color.sync_item_non_active_color), 0, -1);
            newTestContainer.setEnabled(false);
            setTextColorState(newTestText, false);
            setSubTextColorState(subNewTestText, false);
            newTestDownloadIcon.setVisibility(View.GONE);
        } else {
            AppUtils.applyTextStyle(this, newTestDownloadIcon, "D", getResources().getColor(R.color.sychronize_icon_back_color), 0, -1);
            newTestContainer.setEnabled(true);
            setTextColorState(newTestText, true);
            setSubTextColorState(subNewTestText, true);
            newTestDownloadIcon.setVisibility(View.VISIBLE);
        }

        // The same rule, for the lecture-schedule counter. Both the success path in RequestTask
        // and the failure path in onRequestFailed set it to 0.
        if (PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_lecture_schedule_download_diff",
                AppUtils.getUserCode(this), AppUtils.getProductCode(this)), 0, SynchronizeActivity.this) <= 0
                && PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_lecture_schedule_download_diff",
                AppUtils.getUserCode(this), AppUtils.getProductCode(this)), 0, SynchronizeActivity.this) != -1) {
            AppUtils.applyTextStyle(this, lectureDownloadIcon, "8", getResources().getColor(R.color.sync_item_non_active_color), 0, -1);
            lectureContainer.setEnabled(false);
            setTextColorState(lectureText, false);
            setSubTextColorState(subLectureText, false);
            lectureDownloadIcon.setVisibility(View.GONE);
        } else {
            AppUtils.applyTextStyle(this, lectureDownloadIcon, "D", getResources().getColor(R.color.sychronize_icon_back_color), 0, -1);
            lectureContainer.setEnabled(true);
            setTextColorState(lectureText, true);
            setSubTextColorState(subLectureText, true);
            lectureDownloadIcon.setVisibility(View.VISIBLE);
        }

        // The same rule, for the test-activation counter, which RequestTask sets to 0 after a
        // successful activation download.
        if (PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_test_activation_download_diff",
                AppUtils.getUserCode(this), AppUtils.getProductCode(this)), 0, SynchronizeActivity.this) <= 0
                && PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_test_activation_download_diff",
                AppUtils.getUserCode(this), AppUtils.getProductCode(this)), 0, SynchronizeActivity.this) != -1) {
            AppUtils.applyTextStyle(this, activateTestDownloadIcon, "8", getResources().getColor(R.color.sync_item_non_active_color), 0, -1);
            activateTestContainer.setEnabled(false);
            setTextColorState(activateTestText, false);
            setSubTextColorState(subActivateTestText, false);
            activateTestDownloadIcon.setVisibility(View.GONE);
        } else {
            AppUtils.applyTextStyle(this, activateTestDownloadIcon, "D", getResources().getColor(R.color.sychronize_icon_back_color), 0, -1);
            activateTestContainer.setEnabled(true);
            setTextColorState(activateTestText, true);
            setSubTextColorState(subActivateTestText, true);
            activateTestDownloadIcon.setVisibility(View.VISIBLE);
        }

        // The same rule, for the chapter-activation counter. This check passes this as the
        // context, while the earlier ones pass SynchronizeActivity.this, which is the same object.
        if (PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_chapter_activation_download_diff", AppUtils.getUserCode(this), AppUtils.getProductCode(this)), 0, this) <= 0
                && PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_chapter_activation_download_diff", AppUtils.getUserCode(this), AppUtils.getProductCode(this)), 0, this) != -1) {
            AppUtils.applyTextStyle(this, chapterLockIcon, "8", getResources().getColor(R.color.sync_item_non_active_color), 0, -1);
            chapterLockingContainer.setEnabled(false);
            setTextColorState(chapterLockingDetails, false);
            setSubTextColorState(chapterLockingDetailsMsg, false);
            chapterLockIcon.setVisibility(View.GONE);
        } else {
            AppUtils.applyTextStyle(this, chapterLockIcon, "D", getResources().getColor(R.color.sychronize_icon_back_color), 0, -1);
            chapterLockingContainer.setEnabled(true);
            setTextColorState(chapterLockingDetails, true);
            setSubTextColorState(chapterLockingDetailsMsg, true);
            chapterLockIcon.setVisibility(View.VISIBLE);
        }

        // The header shows 'no data to download' only when all five counters are 0 or below. One
        // positive counter switches the message and header icon to the download state. Unlike the
        // per-row checks, -1 counts as nothing pending here.
        if ((PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_content_structure_download_diff",
                AppUtils.getUserCode(this), AppUtils.getProductCode(this)), 0, SynchronizeActivity.this) <= 0)
                && (PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_test_download_diff",
                AppUtils.getUserCode(this), AppUtils.getProductCode(this)), 0, SynchronizeActivity.this) <= 0)
                && (PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_lecture_schedule_download_diff",
                AppUtils.getUserCode(this), AppUtils.getProductCode(this)), 0, SynchronizeActivity.this) <= 0)
                && (PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_test_activation_download_diff",
                AppUtils.getUserCode(this), AppUtils.getProductCode(this)), 0, SynchronizeActivity.this) <= 0)
                && (PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_chapter_activation_download_diff",
                AppUtils.getUserCode(this), AppUtils.getProductCode(this)), 0, SynchronizeActivity.this) <= 0)
                ) {
            downloadMsg.setText(getResources().getString(R.string.sync_no_data_to_download));
            AppUtils.applyTextStyle(this, downloadIcon, "8", -1, 0, -1);
        } else {
            AppUtils.applyTextStyle(this, downloadIcon, "D", -1, 0, -1);
            downloadMsg.setText(getResources().getString(R.string.sync_download_all_data_desc));
        }

        // Mobile devices use corner values of 8 and other devices 6. updateRestoreIcons sets the
        // same background on downloadIcon, so the two places have to change together.
        if (AppUtils.isMobileDevice(this))
            downloadIcon.setBackground(AppUtils.createRoundedDrawable(getResources().getColor(R.color.sychronize_icon_back_color), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 0, -1));
        else
            downloadIcon.setBackground(AppUtils.createRoundedDrawable(getResources().getColor(R.color.sychronize_icon_back_color), new float[]{6, 6, 6, 6, 6, 6, 6, 6}, 0, -1));
    }

    /**
     * Restore Related Icons
     */
    private void updateRestoreIcons( ) {
        // Sets the fixed glyphs for the SD card, restore and user-detail icons. Restore sub-row
        // icons get the inactive colour and user-detail icons the sync icon colour. The
        // user-detail icons switch to the '8' style only after their refresh succeeds.
        AppUtils.applyTextStyle(this, sdcardIcon, "đ", -1, 0, -1);

        AppUtils.applyTextStyle(this, restoreDataDownloadIcon, "D", -1, 0, -1);

        AppUtils.applyTextStyle(this, restoreActivityIcon, "D", getResources().getColor(R.color.sync_item_non_active_color), 0, -1);
        AppUtils.applyTextStyle(this, restoreChapterTestIcon, "D", getResources().getColor(R.color.sync_item_non_active_color), 0, -1);
        AppUtils.applyTextStyle(this, restoreSendLectureIcon, "D", getResources().getColor(R.color.sync_item_non_active_color), 0, -1);

        AppUtils.applyTextStyle(this, userBatchDetailIcon, "D", getResources().getColor(R.color.sychronize_icon_back_color), 0, -1);
        AppUtils.applyTextStyle(this, userProductDetailIcon, "D", getResources().getColor(R.color.sychronize_icon_back_color), 0, -1);
        AppUtils.applyTextStyle(this, userDetailIcon, "D", getResources().getColor(R.color.sychronize_icon_back_color), 0, -1);

        // Mobile devices get corner values of 12 on the section containers and 8 on the header
        // icons. Other devices get 8 and 6.
        if (AppUtils.isMobileDevice(this))
        {
            uploadContainer.setBackground(AppUtils.createRoundedDrawable(Color.WHITE, new float[]{12, 12, 12, 12, 12, 12, 12, 12}, 0, -1));
            downloadContainer.setBackground(AppUtils.createRoundedDrawable(Color.WHITE, new float[]{12, 12, 12, 12, 12, 12, 12, 12}, 0, -1));
            userContainer.setBackground(AppUtils.createRoundedDrawable(Color.WHITE, new float[]{12, 12, 12, 12, 12, 12, 12, 12}, 0, -1));
            browseSdcardContainer.setBackground(AppUtils.createRoundedDrawable(Color.WHITE, new float[]{12, 12, 12, 12, 12, 12, 12, 12}, 0, -1));
            restoreDataContainer.setBackground(AppUtils.createRoundedDrawable(Color.WHITE, new float[]{12, 12, 12, 12, 12, 12, 12, 12}, 0, -1));

            uploadIcon.setBackground(AppUtils.createRoundedDrawable(getResources().getColor(R.color.sychronize_icon_back_color), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 0, -1));
            downloadIcon.setBackground(AppUtils.createRoundedDrawable(getResources().getColor(R.color.sychronize_icon_back_color), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 0, -1));
            restoreDataDownloadIcon.setBackground(AppUtils.createRoundedDrawable(getResources().getColor(R.color.sychronize_icon_back_color), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 0, -1));
            sdcardIcon.setBackground(AppUtils.createRoundedDrawable(getResources().getColor(R.color.sychronize_icon_back_color), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 0, -1));
        }
        else
        {
            uploadContainer.setBackground(AppUtils.createRoundedDrawable(Color.WHITE, new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 0, -1));
            downloadContainer.setBackground(AppUtils.createRoundedDrawable(Color.WHITE, new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 0, -1));
            userContainer.setBackground(AppUtils.createRoundedDrawable(Color.WHITE, new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 0, -1));
            browseSdcardContainer.setBackground(AppUtils.createRoundedDrawable(Color.WHITE, new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 0, -1));
            restoreDataContainer.setBackground(AppUtils.createRoundedDrawable(Color.WHITE, new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 0, -1));

            uploadIcon.setBackground(AppUtils.createRoundedDrawable(getResources().getColor(R.color.sychronize_icon_back_color), new float[]{6, 6, 6, 6, 6, 6, 6, 6}, 0, -1));
            downloadIcon.setBackground(AppUtils.createRoundedDrawable(getResources().getColor(R.color.sychronize_icon_back_color), new float[]{6, 6, 6, 6, 6, 6, 6, 6}, 0, -1));
            restoreDataDownloadIcon.setBackground(AppUtils.createRoundedDrawable(getResources().getColor(R.color.sychronize_icon_back_color), new float[]{6, 6, 6, 6, 6, 6, 6, 6}, 0, -1));
            sdcardIcon.setBackground(AppUtils.createRoundedDrawable(getResources().getColor(R.color.sychronize_icon_back_color), new float[]{6, 6, 6, 6, 6, 6, 6, 6}, 0, -1));

        }

        // The restore sub-rows never become active. The combined restore row starts the whole
        // chain, and progress is reported only through the progress dialog's message.
        setTextColorState(restoreActivity, false);
        setSubTextColorState(restoreActivityMsg, false);
        setTextColorState(restoreChapterTest, false);
        setSubTextColorState(restoreChapterTestMsg, false);
        setTextColorState(restoreSendLecture, false);
        setSubTextColorState(restoreSendLectureMsg, false);
    }

    /**
     * Registers onClick for the back button and for the download, user-detail, chapter-locking, SD
     * card and restore rows. The three upload rows are not registered here: enableActivityUpload,
     * enableTestUpload and enableLectureUpload attach them when there is something to send, and
     * the reset methods detach them.
     */
    private void setClickListeners() {
        backButton.setOnClickListener(this);
        pathContainer.setOnClickListener(this);
        lectureContainer.setOnClickListener(this);
        newTestContainer.setOnClickListener(this);
        activateTestContainer.setOnClickListener(this);
        userBatchDetailContainer.setOnClickListener(this);
        userProductDetailContainer.setOnClickListener(this);
        userDetailContainer.setOnClickListener(this);
        chapterLockingContainer.setOnClickListener(this);
        sdcardContainer.setOnClickListener(this);
        restoreStudentDataContainer.setOnClickListener(this);
    }

    /**
     * Upload rows follow a different rule from downloads. Only exactly 0 in a
     * '<user>_<product>_pref_key_..._upload_diff' counter marks a row as uploaded. Any other
     * value, negatives included, shows the 'U' style and attaches the row's listener. Example: 0
     * greys the activity row, while 2 or -1 both make it tappable.
     */
    private void updateUploadStatus() {
        if (PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_activity_upload_diff",
                AppUtils.getUserCode(this), AppUtils.getProductCode(this)), 0, SynchronizeActivity.this) == 0) {
            AppUtils.applyTextStyle(this, activityUploadIcon, "8", getResources().getColor(R.color.sync_item_non_active_color), 0, -1);
            setTextColorState(activityText, false);
            setSubTextColorState(activityMsg, false);

            // An uploaded row's subtitle is replaced with the uploaded-state text. The enabled
            // branch below does not set a subtitle, so a row that becomes pending again keeps
            // whatever text it already shows.
            activityMsg.setText(getResources().getString(R.string.synchronize_uploaded_activity_desc));
            activityUploadIcon.setVisibility(View.GONE);
        } else {
            AppUtils.applyTextStyle(this, activityUploadIcon, "U", getResources().getColor(R.color.sychronize_icon_back_color), 0, -1);
            setTextColorState(activityText, true);
            setSubTextColorState(activityMsg, true);
            activityUploadIcon.setVisibility(View.VISIBLE);
            enableActivityUpload();
        }

        // The same rule for the test-score counter, which resetTestUpload sets back to 0.
        if (PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_test_score_upload_diff",
                AppUtils.getUserCode(this), AppUtils.getProductCode(this)), 0, SynchronizeActivity.this) == 0) {
            AppUtils.applyTextStyle(this, chapterTestUploadIcon, "8", getResources().getColor(R.color.sync_item_non_active_color), 0, -1);
            setTextColorState(chapterTestText, false);
            setSubTextColorState(chapterTestMsg, false);

            chapterTestMsg.setText(getResources().getString(R.string.synchronize_uploaded_activity_desc));
            chapterTestUploadIcon.setVisibility(View.GONE);
        } else {
            AppUtils.applyTextStyle(this, chapterTestUploadIcon, "U", getResources().getColor(R.color.sychronize_icon_back_color), 0, -1);
            setTextColorState(chapterTestText, true);
            setSubTextColorState(chapterTestMsg, true);
            chapterTestUploadIcon.setVisibility(View.VISIBLE);
            enableTestUpload();
        }

        // The same rule for the lecture-upload counter, which resetLectureUpload sets back to 0.
        if (PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_lecture_upload_diff",
                AppUtils.getUserCode(this), AppUtils.getProductCode(this)), 0, SynchronizeActivity.this) == 0) {
            AppUtils.applyTextStyle(this, sendLectureIcon, "8", getResources().getColor(R.color.sync_item_non_active_color), 0, -1);
            setTextColorState(sendLectureDetails, false);
            setSubTextColorState(sendLectureMsg, false);

            sendLectureMsg.setText(getResources().getString(R.string.synchronize_uploaded_activity_desc));
            sendLectureIcon.setVisibility(View.GONE);
        } else {
            AppUtils.applyTextStyle(this, sendLectureIcon, "U", getResources().getColor(R.color.sychronize_icon_back_color), 0, -1);
            setTextColorState(sendLectureDetails, true);
            setSubTextColorState(sendLectureMsg, true);
            sendLectureIcon.setVisibility(View.VISIBLE);
            enableLectureUpload();
        }

        // The header icon gets the 'U' style only when all three counters are non-zero. If any one
        // row has nothing pending, the header shows the '8' style.
        if(PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_activity_upload_diff",
                AppUtils.getUserCode(this), AppUtils.getProductCode(this)), 0, SynchronizeActivity.this) != 0
                && PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_test_score_upload_diff",
                AppUtils.getUserCode(this), AppUtils.getProductCode(this)), 0, SynchronizeActivity.this) != 0
                && PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_lecture_upload_diff",
                AppUtils.getUserCode(this), AppUtils.getProductCode(this)), 0, SynchronizeActivity.this) != 0){
            AppUtils.applyTextStyle(this, uploadIcon, "U", -1, 0, -1);
        }else{
            AppUtils.applyTextStyle(this, uploadIcon, "8", -1, 0, -1);
        }
    }

    @Override
    public void onRequestFailed(RequestItem request) {
        // For a failure the title holds the error body. Only a non-empty one is examined further.
        if (request != null && request.getTitle() != null && !request.getTitle().equals("")) {
            // A request whose priority equals 600 only closes the progress dialog and stops,
            // before any endpoint is checked.
            if (request.getPriority() == 600) {
                AppUtils.dismissProgressDialog();
                return;
            } else if (request.getEndpoint() == ApiEndpoint.USER_TEST_QUESTION_DETAILS) { // decrement size here
                // Question-paper failures count toward the same batch as successes. Example: in a
                // batch of 3, the third callback, failed or not, leaves 0 outstanding and shows '3
                // of 3 tests loaded'.
                --mRemainingCount;
                AppUtils.updateProgressMessage((mBatchSize - mRemainingCount) + " of " + mBatchSize + " tests loaded");

                if (mRemainingCount > 0)
                    return;
                else
                    AppUtils.dismissProgressDialog();

                // Reached only by the last reply of the batch, so the success toast appears once
                // even when some papers failed.
                AppUtils.showToast(this, "Your data has been successfully updated.", Toast.LENGTH_SHORT, Gravity.CENTER);
            } else if (request.getEndpoint() == ApiEndpoint.USER_SEND_LECTURE_ATTENDANCE_DETAILS||
                    request.getEndpoint() == ApiEndpoint.USER_SEND_CONTENT_ACCESS_DETAILS||
                    request.getEndpoint() == ApiEndpoint.USER_SEND_TEST_DETAILS||
                    request.getEndpoint() == ApiEndpoint.USER_TEST_DETAILS) // decrement size here
            {
                // These four endpoints share one countdown and one progress text of (batch minus
                // remaining) 'of' batch. Example: with 5 sent, a first failure shows '1 of 5 data
                // uploaded.'
                --mRemainingCount;
                AppUtils.updateProgressMessage((mBatchSize - mRemainingCount) + " of " + mBatchSize + " data uploaded.");

                if (mRemainingCount > 0)
                    return;

                // For users who are not UAT users, a failure here can be the last reply of the
                // content-update dialog's USER_TEST_DETAILS batch. So the dialog's finishing step
                // is repeated, and the dialog ends even when the final test fails. After the early
                // return above, the inner remaining check always passes.
                if (!AppUtils.isUatUser(this)) {
                    if (mUpdateVersionDialog != null) {

                        testUpdateText.setText((mBatchSize - mRemainingCount) + "");
                        testUpdateText.setTextColor(getResources().getColor(R.color.test_list_back_top));

                        if (mRemainingCount <= 0) {
                            // courseDbName, taken from the parsed content structure, becomes the
                            // product version in the product database and, keyed by user and
                            // product code, in the student database.
                            String productDbName = AppUtils.getProductDbName(SynchronizeActivity.this);

                            DatabaseController.getInstance(this).getDatabase(productDbName, false).updateProductVersion(courseDbName);
                            DatabaseController.getInstance(SynchronizeActivity.this).getContent(getResources().getString(R.string.student_db_name)).updateProductVersion(courseDbName, AppUtils.getUserCode(this), AppUtils.getProductCode(this));

                            // The dialog switches to its finished state: success message and tick
                            // shown, progress bar hidden, new-content text removed.
                            successMsg.setVisibility(View.VISIBLE);

                            newContentDownloadText.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            AppUtils.applyTextStyle(this, newContentDownloadText, "8", Color.parseColor("#04B4AE"), 0, -1);
                            newContentDownloadText.setBackground(AppUtils.createOvalDrawable(Color.TRANSPARENT, Color.parseColor("#04B4AE"), 1));

                            newContentText.setVisibility(View.GONE);

                            downloadOkButton.setEnabled(true);
                            downloadOkButton.setAlpha(1.0f);

                            // The OK button now closes the dialog. Until this point it had no
                            // listener and was disabled.
                            downloadOkButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mUpdateVersionDialog.dismiss();
                                }
                            });
                        }
                    }
                }
                 else {
                    // UAT users see the failure body itself as a toast once the batch has ended.
                    AppUtils.dismissProgressDialog();
                    AppUtils.showToast(this, request.getTitle(), Toast.LENGTH_SHORT, Gravity.CENTER);

                }
            } else if (request.getEndpoint() == ApiEndpoint.USER_LECTURE_SCHEDULE_DETAILS) {
                // A failed schedule download still sets its counter to 0, so updateDownloadStatus
                // greys the lecture row just as it does after a success.
                AppUtils.dismissProgressDialog();

                PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_lecture_schedule_download_diff",
                        AppUtils.getUserCode(this), AppUtils.getProductCode(this)), 0, SynchronizeActivity.this);
                updateDownloadStatus();
            }else if(request.getEndpoint() == ApiEndpoint.USER_ACTIVITY_CONTENT_RESTORE || request.getEndpoint() == ApiEndpoint.USER_TEST_EOM_CONTENT_RESTORE ||
                    request.getEndpoint() == ApiEndpoint.USER_TEST_EOL_CONTENT_RESTORE || request.getEndpoint() == ApiEndpoint.USER_TEST_EOC_CONTENT_RESTORE ||
                    request.getEndpoint() == ApiEndpoint.USER_ATTENDANCE_CONTENT_RESTORE || request.getEndpoint() == ApiEndpoint.USER_LECTURE_SCHEDULE_RESTORE ||
                    request.getEndpoint() == ApiEndpoint.USER_TEST_ACTIVATION_RESTORE|| request.getEndpoint() == ApiEndpoint.CHAPTER_ACTIVATION_RESTORE||
                    request.getEndpoint() == ApiEndpoint.USER_VNOTE_RESTORE || request.getEndpoint() == ApiEndpoint.USER_SEND_VNOTE_LIST) {
                // Restore endpoints are parsed even when the request failed. The Boolean from
                // RequestTask then chooses between moving to the next restore step and asking for
                // the same step again.
                new RequestTask(request.getEndpoint()).execute(request);
            }
            else
                AppUtils.dismissProgressDialog();
        } else {
            // A null request or an empty body cannot be routed by endpoint, so it only gets the
            // generic error toast.
            AppUtils.dismissProgressDialog();
            AppUtils.showToast(this, getResources().getString(R.string.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
        }
    }


    /**
     * Background handler for one endpoint's reply. doInBackground hands request.getTitle() to
     * dataManager or the database layer, and onPostExecute then updates the screen, counts down a
     * batch or starts the next request. In the restore chain, each step's onPostExecute sends the
     * next step's request, so the chain holds no state beyond the stored restore-date preferences.
     */
    public class RequestTask extends AsyncTask<RequestItem, Void, Object> {
        /**
         * Fixed when the task is built. Both switches branch on this value, not on the request's
         * own endpoint.
         */
        ApiEndpoint requestType;

        public RequestTask(ApiEndpoint requestType) {
            this.requestType = requestType;
        }

        /**
         * Types that return a value pass it to onPostExecute. Restore types return a Boolean that
         * is unboxed there, so their parsers must not return null. The UAT test-details branch
         * returns a list of TestDetails.
         */
        @Override
        protected Object doInBackground(RequestItem... result) {
            // Looked up once for the send branches, which mark rows as synced in the product
            // database.
            String productDbName = AppUtils.getProductDbName(SynchronizeActivity.this);


            switch (requestType) {
                case USER_INFO:
                    // The user, batch and product parsers store their data and this branch returns
                    // null. onPostExecute for these endpoints does not read the result.
                    dataManager.parseUserDetails(result[0].getTitle(), SynchronizeActivity.this);
                    break;

                case USER_BATCH_DETAILS:
                    dataManager.parseBatchDetails(result[0].getTitle(), AppUtils.getUserCode(SynchronizeActivity.this), SynchronizeActivity.this);
                    break;

                case USER_PRODUCT_DETAILS:
                    dataManager.parseClassProducts(result[0].getTitle(), SynchronizeActivity.this);
                    break;

                case USER_LECTURE_SCHEDULE_DETAILS:
                case USER_LECTURE_SCHEDULE_RESTORE:
                    // Schedule details and schedule restore share this parser. Neither branch in
                    // onPostExecute reads its return value.
                    return dataManager.parseCustomSchedule(result[0].getTitle(), SynchronizeActivity.this);

                case USER_TEST_ACTIVATION_DETAILS:
                case USER_TEST_ACTIVATION_RESTORE:
                    // Test activation details and restore share this parser. Their onPostExecute
                    // branches refresh the label and ignore the value.
                    return dataManager.parseTestActivation(result[0].getTitle(), SynchronizeActivity.this);

                case USER_TEST_DETAILS:
                    // For users who are not UAT users, the reply is stored as test details and
                    // then parsed again as test activation; onPostExecute ignores that result. For
                    // UAT users the parser returns the list of TestDetails that onPostExecute
                    // casts.
                    if (!AppUtils.isUatUser(SynchronizeActivity.this)) {
                        dataManager.parseTestDetails(result[0].getTitle(), SynchronizeActivity.this);
                        return dataManager.parseTestActivation(result[0].getTitle(), SynchronizeActivity.this);
                    } else {
                        return dataManager.parseTempTests(result[0].getTitle(), SynchronizeActivity.this);
                    }
                case USER_TEST_QUESTION_DETAILS:
                    new JsonSyncParser().parseQuestionPaper(result[0].getTitle(), "", 0, ApiEndpoint.USER_TEST_QUESTION_DETAILS, false, SynchronizeActivity.this);
                    break;

                case USER_CONTENT_STRUCTURE:
                    // Returns the parser's string, which onPostExecute ignores. It rebuilds the
                    // label from preferences instead.
                    return dataManager.parseContentStructure(result[0].getTitle(), SynchronizeActivity.this);

                case USER_SEND_CONTENT_ACCESS_DETAILS:
                    try {
                        // The row named by request.getKey() is marked synced only when the reply
                        // has a non-null 'Success' field. JSONObject.isNull is also true for a
                        // missing key. A body that is not JSON is printed, and onPostExecute still
                        // counts the reply.
                        JSONObject jsonObject = new JSONObject(result[0].getTitle());

                        if (!jsonObject.isNull("Success")) {
                            DatabaseController.getInstance(SynchronizeActivity.this).getDatabase(productDbName, false).markSynced("StudentContentActivityIndividualDetails", "StudentContentActivityIndividualId", result[0].getKey(), "IsSync");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case USER_SEND_VNOTE_LIST:
                    // Each id in the reply's 'VNoteIDs' array marks one note as synced, and an
                    // empty array still returns true. Any exception, including a missing array,
                    // skips the return and ends at null, which onPostExecute reports with the
                    // generic error.
                    String response = result[0].getTitle();

                    try{
                        JSONObject rootObj = new JSONObject(response);
                        JSONArray idArray = rootObj.getJSONArray("VNoteIDs");

                        if(idArray.length() > 0)
                        {
                            for (int i = 0; i < idArray.length(); i++) {
                                String sendVnoteId = idArray.getString(i);
                                DatabaseController.getInstance(getBaseContext()).getDatabase(productDbName, false).markVNoteSynced(sendVnoteId);
                            }
                        }
                        // This true is the only result that lets onPostExecute clear the activity
                        // counter after a vNote upload.
                        return true;

                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    break;

                case USER_SEND_TEST_DETAILS:
                    // The cast recovers the TestSummary that was sent, so this endpoint's reply
                    // has to arrive as a UserActivityResponse.
                    UserActivityResponse tempResponse = (UserActivityResponse) result[0];
                    TestSummary testSummary = tempResponse.getUserActivityTestDetail();

                    try {
                        JSONObject jsonObject = new JSONObject(tempResponse.getTitle());

                        // A summary counts as synced only when 'Success' is present, non-null and
                        // not the text 'false' in any case. The reply's 'OldSummaryID', or an
                        // empty string when the key is absent, is passed along with it.
                        if (!jsonObject.isNull("Success") && !"false".equalsIgnoreCase(jsonObject.optString("Success"))) {
                            String oldSummaryId = AppUtils.hasJsonKey(jsonObject, "OldSummaryID") ? jsonObject.getString("OldSummaryID") : "";
                            DatabaseController.getInstance(SynchronizeActivity.this).getDatabase(productDbName, false).updateSyncedTestSummary(testSummary, oldSummaryId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case USER_SEND_LECTURE_ATTENDANCE_DETAILS:
                    try {
                        JSONObject jsonObject = new JSONObject(result[0].getTitle());

                        // Only a non-null 'Success' value is checked here. The test-summary
                        // branch, by contrast, also turns away the text 'false'.
                        if (!jsonObject.isNull("Success"))
                            DatabaseController.getInstance(SynchronizeActivity.this).getDatabase(productDbName, false).markSynced("StudentLectureAttendanceDetails", "StudentLectureAttendanceDetailsId", result[0].getKey(), "IsSync");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case USER_ACTIVITY_CONTENT_RESTORE:
                    // Restore parsers return a Boolean that onPostExecute uses to choose the next
                    // request. True moves the chain on, and false fetches the same data again.
                    return dataManager.parseContentActivity(result[0].getTitle(), SynchronizeActivity.this);

                case USER_TEST_EOM_CONTENT_RESTORE:
                case USER_TEST_EOL_CONTENT_RESTORE:
                case USER_TEST_EOC_CONTENT_RESTORE:
                    // The three test kinds share parseTestScores, and requestType is passed
                    // through so the parser receives the kind being restored.
                    return dataManager.parseTestScores(result[0].getTitle(), requestType, SynchronizeActivity.this);

                case USER_ATTENDANCE_CONTENT_RESTORE:
                    return dataManager.parseLectureAttendance(result[0].getTitle(), SynchronizeActivity.this);

                case CHAPTER_ACTIVATION:
                case CHAPTER_ACTIVATION_RESTORE:
                    // Both chapter activation paths parse and then return null through the shared
                    // exit. onPostExecute does not read a result for either one.
                    dataManager.parseChapterActivations(result[0].getTitle(), SynchronizeActivity.this);
                    break;
                case USER_VNOTE_RESTORE:
                    return dataManager.parseVNotes(result[0].getTitle(), SynchronizeActivity.this);
            }

            // Every branch that ends with break reaches this line, so those endpoints hand null to
            // onPostExecute.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Object result) {
            switch (requestType) {
                case USER_INFO:
                    AppUtils.dismissProgressDialog();
                    // The user, batch and product refreshes all store today's date as 'dd-MM-yyyy'
                    // under a key with no user or product prefix, then mark their own icon with
                    // the '8' style.
                    PreferenceUtils.putString2("pref_key_check_date_for_service_call", new SimpleDateFormat("dd-MM-yyyy").format(new Date()), SynchronizeActivity.this);
                    AppUtils.showToast(SynchronizeActivity.this, "Your data has been successfully updated.", Toast.LENGTH_SHORT, Gravity.CENTER);
                    AppUtils.applyTextStyle(SynchronizeActivity.this, userDetailIcon, "8", getResources().getColor(R.color.sychronize_icon_back_color), 0, -1);
                    break;

                case USER_BATCH_DETAILS:
                    AppUtils.dismissProgressDialog();
                    PreferenceUtils.putString2("pref_key_check_date_for_service_call", new SimpleDateFormat("dd-MM-yyyy").format(new Date()), SynchronizeActivity.this);
                    AppUtils.showToast(SynchronizeActivity.this, "Your data has been successfully updated.", Toast.LENGTH_SHORT, Gravity.CENTER);
                    AppUtils.applyTextStyle(SynchronizeActivity.this, userBatchDetailIcon, "8", getResources().getColor(R.color.sychronize_icon_back_color), 0, -1);
                    break;

                case USER_PRODUCT_DETAILS:
                    AppUtils.dismissProgressDialog();
                    PreferenceUtils.putString2("pref_key_check_date_for_service_call", new SimpleDateFormat("dd-MM-yyyy").format(new Date()), SynchronizeActivity.this);
                    AppUtils.showToast(SynchronizeActivity.this, "Your data has been successfully updated.", Toast.LENGTH_SHORT, Gravity.CENTER);
                    AppUtils.applyTextStyle(SynchronizeActivity.this, userProductDetailIcon, "8", getResources().getColor(R.color.sychronize_icon_back_color), 0, -1);
                    break;

                case USER_LECTURE_SCHEDULE_DETAILS:
                    // The progress dialog closes first, so the label refresh and counter reset
                    // below happen with no dialog showing.
                    AppUtils.dismissProgressDialog();
                    try {
                        // The label re-reads the stored timestamp. Setting the counter to 0 and
                        // calling updateDownloadStatus then disables the row until the counter
                        // turns positive or -1 again.
                        String lastUpdate = PreferenceUtils.getString2(String.format("%1$s_%2$s_lecture_schedule",
                                AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getProductCode(SynchronizeActivity.this)), "", SynchronizeActivity.this);
                        if(!TextUtils.isEmpty(lastUpdate))
                            subLectureText.setText("Last Update " + displayDateFormat.format(storedDateFormat.parse(lastUpdate)));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_lecture_schedule_download_diff",
                            AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getProductCode(SynchronizeActivity.this)), 0, SynchronizeActivity.this);
                    updateDownloadStatus();

                    AppUtils.showToast(SynchronizeActivity.this, "Your data has been successfully updated.", Toast.LENGTH_SHORT, Gravity.CENTER);
                    break;

                case USER_TEST_ACTIVATION_DETAILS:
                    // Same sequence as the schedule case. The catch here takes any Exception, not
                    // only ParseException, so any failure while building the label is printed and
                    // skipped.
                    AppUtils.dismissProgressDialog();
                    try {
                        String lastUpdate = PreferenceUtils.getString2(String.format("%1$s_%2$s_test_activation",
                                AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getProductCode(SynchronizeActivity.this)), "", SynchronizeActivity.this);
                        if(!TextUtils.isEmpty(lastUpdate))
                            subActivateTestText.setText("Last Update " + displayDateFormat.format(storedDateFormat.parse(lastUpdate)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_test_activation_download_diff",
                            AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getProductCode(SynchronizeActivity.this)), 0, SynchronizeActivity.this);
                    updateDownloadStatus();

                    AppUtils.showToast(SynchronizeActivity.this, "Your data has been successfully updated.", Toast.LENGTH_SHORT, Gravity.CENTER);
                    break;

                case USER_TEST_DETAILS:
                    // For users who are not UAT users, this reply belongs to the content-update
                    // dialog's per-test batch started in showDownloadDialog, so it counts toward
                    // that batch.
                    if (!AppUtils.isUatUser(SynchronizeActivity.this)) {
                        --mRemainingCount;
                        String updateMsg = (mBatchSize - mRemainingCount) + " of " + mBatchSize + " tests loaded.";

                        if (mUpdateVersionDialog != null) {
                            // Shows how many replies have arrived so far. Example: with a batch of
                            // 4 and one still outstanding, 4 - 1 shows '3'.
                            testUpdateText.setText((mBatchSize - mRemainingCount) + "");
                            testUpdateText.setTextColor(getResources().getColor(R.color.test_list_back_top));

                            // The last reply writes courseDbName as the new version into both
                            // databases and puts the dialog in its finished state. onRequestFailed
                            // repeats this block so that a failing last reply also ends the
                            // dialog.
                            if (mRemainingCount <= 0) {
                                String productDbName = AppUtils.getProductDbName(SynchronizeActivity.this);

                                DatabaseController.getInstance(SynchronizeActivity.this).getDatabase(productDbName, false).updateProductVersion(courseDbName);
                                DatabaseController.getInstance(SynchronizeActivity.this).getContent(getResources().getString(R.string.student_db_name)).updateProductVersion(courseDbName, AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getProductCode(SynchronizeActivity.this));

                                successMsg.setVisibility(View.VISIBLE);

                                newContentDownloadText.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                AppUtils.applyTextStyle(SynchronizeActivity.this, newContentDownloadText, "8", Color.parseColor("#04B4AE"), 0, -1);
                                newContentDownloadText.setBackground(AppUtils.createOvalDrawable(Color.TRANSPARENT, Color.parseColor("#04B4AE"), 1));

                                newContentText.setVisibility(View.GONE);

                                downloadOkButton.setEnabled(true);
                                downloadOkButton.setAlpha(1.0f);

                                downloadOkButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mUpdateVersionDialog.dismiss();
                                    }
                                });
                            }

                        }
                    } else {
                        // UAT path. When AppUtils.isOnline reports false, each parsed temporary
                        // test gets its own question-paper download, counted by mRemainingCount.
                        // With none to fetch, or when online, the stored temp test value is moved
                        // straight to the test key.
                        if(!AppUtils.isOnline(SynchronizeActivity.this)) {
                            ArrayList<TestDetails> testResResult = (ArrayList<TestDetails>) result;

                            if (testResResult.size() > 0) {
                                // Both counters start at the number of tests, and each
                                // USER_TEST_QUESTION_DETAILS reply takes one off, success or
                                // failure. Example: with 2 tests, the request titles read
                                // 'Downloading Test  1 of 2' and 'Downloading Test  2 of 2'.
                                mBatchSize = mRemainingCount = testResResult.size();

                                for (int i = 0; i < testResResult.size(); i++) {
                                    ServiceController.getInstance(SynchronizeActivity.this).getService().downloadTestQuestions("Downloading Test  " + (i + 1) + " of " + testResResult.size() , testResResult.get(i).getTestCode(), ApiEndpoint.USER_TEST_QUESTION_DETAILS, SynchronizeActivity.this);
                                }
                            } else {
                                // The '<user>_<product>_temp_test' value is copied to the '_test'
                                // key. The 'Last Update' label is read from that same key, so the
                                // value is parsed with storedDateFormat, and a value in another
                                // shape only prints the exception.
                                String updatedTestList = PreferenceUtils.getString2(String.format("%1$s_%2$s_temp_test",
                                        AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getProductCode(SynchronizeActivity.this)), "", SynchronizeActivity.this);

                                if (!updatedTestList.isEmpty()) {
                                    PreferenceUtils.putString2(String.format("%1$s_%2$s_test",
                                            AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getProductCode(SynchronizeActivity.this)), updatedTestList, SynchronizeActivity.this);
                                    try {
                                        String lastUpdate = PreferenceUtils.getString2(String.format("%1$s_%2$s_test",
                                                AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getProductCode(SynchronizeActivity.this)), "", SynchronizeActivity.this);
                                        if(!TextUtils.isEmpty(lastUpdate))
                                            subNewTestText.setText("Last Update " + displayDateFormat.format(storedDateFormat.parse(lastUpdate)));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Setting the test counter to 0 and calling updateDownloadStatus
                                // greys the new-test row, and the progress dialog closes after
                                // that.
                                PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_test_download_diff",
                                        AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getProductCode(SynchronizeActivity.this)), 0, SynchronizeActivity.this);
                                updateDownloadStatus();

                                AppUtils.dismissProgressDialog();
                            }
                        }
                        else{
                            // When online, the question downloads are skipped and the same copy,
                            // label refresh and counter reset run as in the empty case above.
                            String updatedTestList = PreferenceUtils.getString2(String.format("%1$s_%2$s_temp_test",
                                    AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getProductCode(SynchronizeActivity.this)), "", SynchronizeActivity.this);

                            if (!updatedTestList.isEmpty()) {
                                PreferenceUtils.putString2(String.format("%1$s_%2$s_test",
                                        AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getProductCode(SynchronizeActivity.this)), updatedTestList, SynchronizeActivity.this);
                                try {
                                    String lastUpdate = PreferenceUtils.getString2(String.format("%1$s_%2$s_test",
                                            AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getProductCode(SynchronizeActivity.this)), "", SynchronizeActivity.this);
                                    if(!TextUtils.isEmpty(lastUpdate))
                                        subNewTestText.setText("Last Update " + displayDateFormat.format(storedDateFormat.parse(lastUpdate)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_test_download_diff",
                                    AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getProductCode(SynchronizeActivity.this)), 0, SynchronizeActivity.this);
                            updateDownloadStatus();

                            AppUtils.dismissProgressDialog();
                        }
                    }
                    break;

                case USER_TEST_QUESTION_DETAILS:
                    // The success counterpart of the question-paper countdown in onRequestFailed.
                    // The empty if-branch keeps the dialog open while replies are still
                    // outstanding.
                    --mRemainingCount;
                    AppUtils.updateProgressMessage((mBatchSize - mRemainingCount) + " of " + mBatchSize + " tests loaded.");
                    if (mRemainingCount > 0) {

                    } else {
                        AppUtils.dismissProgressDialog();

                        // After the last paper, the temp test value is moved to the test key, the
                        // label and the row state are refreshed, and a single success toast is
                        // shown.
                        String updatedTestList = PreferenceUtils.getString2(String.format("%1$s_%2$s_temp_test",
                                AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getProductCode(SynchronizeActivity.this)), "", SynchronizeActivity.this);
                        if (!updatedTestList.isEmpty()) {
                            PreferenceUtils.putString2(String.format("%1$s_%2$s_test",
                                    AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getProductCode(SynchronizeActivity.this)), updatedTestList, SynchronizeActivity.this);
                            try {
                                String lastUpdate = PreferenceUtils.getString2(String.format("%1$s_%2$s_test",
                                        AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getProductCode(SynchronizeActivity.this)), "", SynchronizeActivity.this);
                                if(!TextUtils.isEmpty(lastUpdate))
                                    subNewTestText.setText("Last Update " + displayDateFormat.format(storedDateFormat.parse(lastUpdate)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_test_download_diff",
                                AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getProductCode(SynchronizeActivity.this)), 0, SynchronizeActivity.this);
                        updateDownloadStatus();

                        // Shown only on the last paper, and only on this success path. A failing
                        // last paper shows its own toast from onRequestFailed.
                        AppUtils.showToast(SynchronizeActivity.this, "Your data has been successfully updated.", Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                    break;

                case USER_CONTENT_STRUCTURE:
                    // UAT content-structure refresh. The label is rebuilt from the stored
                    // '_content_structure' value, the same value onClick passes as the URL
                    // argument of the next getContentStructure call.
                    AppUtils.dismissProgressDialog();
                    try {
                        String lastUpdate = PreferenceUtils.getString2(String.format("%1$s_%2$s_content_structure",
                                AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getProductCode(SynchronizeActivity.this)), "", SynchronizeActivity.this);
                        if(!TextUtils.isEmpty(lastUpdate))
                            subPathText.setText("Last Update " + displayDateFormat.format(storedDateFormat.parse(lastUpdate)));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    AppUtils.showToast(SynchronizeActivity.this, "Your data has been successfully updated.", Toast.LENGTH_SHORT, Gravity.CENTER);

                    // Setting the content-structure counter to 0 greys the path row. Because -1
                    // keeps a row enabled, this reset is what disables it.
                    PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_content_structure_download_diff",
                            AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getProductCode(SynchronizeActivity.this)), 0, SynchronizeActivity.this);
                    updateDownloadStatus();
                    break;

                case USER_SEND_CONTENT_ACCESS_DETAILS:
                    // A content-access upload ends with a vNote upload. When the last activity
                    // reply arrives, the user's unsynced notes are sent as a single
                    // USER_SEND_VNOTE_LIST request, and resetActivityUpload waits for that reply,
                    // or runs at once if there are no notes.
                    --mRemainingCount;
                    AppUtils.updateProgressMessage((mBatchSize - mRemainingCount) + " of " + mBatchSize + " data uploaded.");

                    if (mRemainingCount > 0)
                        return;

                    String productDbName = AppUtils.getProductDbName(getApplicationContext());
                    DatabaseController databaseController = DatabaseController.getInstance(getBaseContext());
                    // getUnsyncedVNotes is called with an empty first argument and the user code,
                    // as in the activity-row branch of onClick.
                    ArrayList<VNote> notelist = databaseController.getDatabase(productDbName, false).getUnsyncedVNotes("", AppUtils.getUserCode(SynchronizeActivity.this));
                    if(notelist.size() > 0)
                    {
                        // The progress dialog stays open. The USER_SEND_VNOTE_LIST case closes it
                        // when the vNote reply arrives.
                        ServiceController.getInstance(getBaseContext()).getService().sendVNotes(notelist, AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getCourseCode(SynchronizeActivity.this), ApiEndpoint.USER_SEND_VNOTE_LIST, SynchronizeActivity.this);
                    }
                    else {
                        resetActivityUpload();
                        AppUtils.dismissProgressDialog();
                        AppUtils.showToast(SynchronizeActivity.this, "Your data has been successfully uploaded.", Toast.LENGTH_LONG, Gravity.CENTER);
                    }
                    break;

                case USER_SEND_VNOTE_LIST:
                    AppUtils.dismissProgressDialog();
                    // Only a true result, which needs a parseable 'VNoteIDs' array, sets the
                    // activity counter to 0. Any other result leaves the row enabled so the upload
                    // can be tried again.
                    if (Boolean.TRUE.equals(result)) {
                        resetActivityUpload();
                        AppUtils.showToast(SynchronizeActivity.this, "Your data has been successfully uploaded.", Toast.LENGTH_LONG, Gravity.CENTER);
                    } else
                        AppUtils.showToast(SynchronizeActivity.this, getResources().getString(R.string.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
                    break;

                case USER_SEND_TEST_DETAILS:
                    // Test summaries finish with resetTestUpload on the last reply. It sets the
                    // counter to 0, removes the row's listener and redraws the upload rows before
                    // the toast appears.
                    --mRemainingCount;
                    AppUtils.updateProgressMessage((mBatchSize - mRemainingCount) + " of " + mBatchSize + " data uploaded.");

                    if (mRemainingCount > 0)
                        return;

                    resetTestUpload();
                    AppUtils.dismissProgressDialog();
                    AppUtils.showToast(SynchronizeActivity.this, "Your data has been successfully uploaded.", Toast.LENGTH_LONG, Gravity.CENTER);
                    break;

                case USER_SEND_LECTURE_ATTENDANCE_DETAILS:
                    // Attendance uploads use the same countdown. The last reply calls
                    // resetLectureUpload, and the empty if-branch waits for the replies still
                    // outstanding.
                    --mRemainingCount;
                    AppUtils.updateProgressMessage((mBatchSize - mRemainingCount) + " of " + mBatchSize + " data uploaded.");

                    if (mRemainingCount > 0) {

                    } else {
                        resetLectureUpload();
                        AppUtils.dismissProgressDialog();
                        AppUtils.showToast(SynchronizeActivity.this, "Your data has been successfully uploaded.", Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                    break;

                case USER_ACTIVITY_CONTENT_RESTORE:
                    // True moves on to the module (EOM) test scores. False fetches content
                    // activity again, using the same URL rules as the first restore request in
                    // onClick.
                    Boolean activityStatus = (Boolean) result;
                    String user_code = AppUtils.getUserCode(SynchronizeActivity.this);
                    String product_code = AppUtils.getProductCode(SynchronizeActivity.this);

                    if (activityStatus) {
                        AppUtils.updateProgressMessage("Downloading... Module Test.");
                        // Without a stored '<user>_<product>_test_eom_restore' value, the plain
                        // test-details path is used with kind 'EOM'. With one, the value is
                        // URL-encoded and filled in as the fourth value of the dated path.
                        String TestDetailsUrl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_testdetails), "" + "EOM", user_code, product_code);
                        String contentTestEOMRestoreDate = PreferenceUtils.getString2(String.format("%1$s_%2$s_test_eom_restore", user_code, product_code), "", SynchronizeActivity.this);
                        if (!contentTestEOMRestoreDate.isEmpty()) {
                            contentTestEOMRestoreDate = ApiRequestFactory.urlEncode(contentTestEOMRestoreDate);
                            TestDetailsUrl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_testdetails_with_date), "EOM", user_code, product_code, contentTestEOMRestoreDate);
                        }

                        ServiceController.getInstance(SynchronizeActivity.this).getService().fetchUrl(TestDetailsUrl, ApiEndpoint.USER_TEST_EOM_CONTENT_RESTORE, SynchronizeActivity.this);

                    } else {
                        // When the parse result is false, the content-activity request is rebuilt
                        // with the '_content_restore' date rule and sent again under the same
                        // endpoint.
                        AppUtils.updateProgressMessage("Downloading... user content Activity data.");

                        String ActRestoreUrl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_contentaccessdetails), user_code, product_code);
                        String contentRestoreDate = PreferenceUtils.getString2(String.format("%1$s_%2$s_content_restore", user_code, product_code), "", SynchronizeActivity.this);
                        if (!contentRestoreDate.isEmpty()) {
                            contentRestoreDate = ApiRequestFactory.urlEncode(contentRestoreDate);
                            ActRestoreUrl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_contentaccessdetails_with_date), user_code, product_code, contentRestoreDate);
                        }

                        ServiceController.getInstance(SynchronizeActivity.this).getService().fetchUrl(ActRestoreUrl, ApiEndpoint.USER_ACTIVITY_CONTENT_RESTORE, SynchronizeActivity.this);
                    }
                    break;

                case USER_TEST_EOM_CONTENT_RESTORE:
                case USER_TEST_EOL_CONTENT_RESTORE:
                case USER_TEST_EOC_CONTENT_RESTORE:
                    // One inner switch handles the three test kinds. A true result moves EOM to
                    // EOL, EOL to EOC, and EOC on to attendance. A false result sends the same
                    // kind again, using its own restore-date key.
                    Boolean testcontentStatus = (Boolean) result;
                    String userCode, productcode, TestDetailsUrl;

                    switch (requestType) {
                        case USER_TEST_EOM_CONTENT_RESTORE:
                            userCode = AppUtils.getUserCode(SynchronizeActivity.this);
                            productcode = AppUtils.getProductCode(SynchronizeActivity.this);

                            if (testcontentStatus) {
                                AppUtils.updateProgressMessage("Downloading... Lecture Test.");

                                // Lecture test (EOL) URL. The dated form is chosen when
                                // '_test_eol_restore' holds a value.
                                TestDetailsUrl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_testdetails), "EOL", userCode, productcode);
                                String contentTestEOLRestoreDate = PreferenceUtils.getString2(String.format("%1$s_%2$s_test_eol_restore", userCode, productcode), "", SynchronizeActivity.this);
                                if (!contentTestEOLRestoreDate.isEmpty()) {
                                    contentTestEOLRestoreDate = ApiRequestFactory.urlEncode(contentTestEOLRestoreDate);
                                    TestDetailsUrl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_testdetails_with_date), "EOL", userCode, productcode, contentTestEOLRestoreDate);
                                }

                                ServiceController.getInstance(SynchronizeActivity.this).getService().fetchUrl(TestDetailsUrl, ApiEndpoint.USER_TEST_EOL_CONTENT_RESTORE, SynchronizeActivity.this);

                            } else {
                                // The repeated module request has the same shape as the one sent
                                // after content activity, so any change to one has to be made to
                                // both.
                                AppUtils.updateProgressMessage("Downloading... Module Test.");
                                String ActRestoreUrl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_testdetails), "EOM", userCode, productcode);
                                String contentRestoreDate = PreferenceUtils.getString2(String.format("%1$s_%2$s_test_eom_restore", userCode, productcode), "", SynchronizeActivity.this);
                                if (!contentRestoreDate.isEmpty()) {
                                    contentRestoreDate = ApiRequestFactory.urlEncode(contentRestoreDate);
                                    ActRestoreUrl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_testdetails_with_date), "EOM", userCode, productcode, contentRestoreDate);
                                }

                                ServiceController.getInstance(SynchronizeActivity.this).getService().fetchUrl(ActRestoreUrl, ApiEndpoint.USER_TEST_EOM_CONTENT_RESTORE, SynchronizeActivity.this);
                            }
                            break;

                        case USER_TEST_EOL_CONTENT_RESTORE:
                            userCode = AppUtils.getUserCode(SynchronizeActivity.this);
                            productcode = AppUtils.getProductCode(SynchronizeActivity.this);

                            if (testcontentStatus) {
                                AppUtils.updateProgressMessage("Downloading... Chapter Test.");

                                // Chapter test (EOC) URL. The dated form is chosen when
                                // '_test_eoc_restore' holds a value.
                                TestDetailsUrl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_testdetails), "EOC", userCode, productcode);
                                String contentTestEOCRestoreDate = PreferenceUtils.getString2(String.format("%1$s_%2$s_test_eoc_restore", userCode, productcode), "", SynchronizeActivity.this);
                                if (!contentTestEOCRestoreDate.isEmpty()) {
                                    contentTestEOCRestoreDate = ApiRequestFactory.urlEncode(contentTestEOCRestoreDate);
                                    TestDetailsUrl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_testdetails_with_date), "EOC", userCode, productcode, contentTestEOCRestoreDate);
                                }

                                ServiceController.getInstance(SynchronizeActivity.this).getService().fetchUrl(TestDetailsUrl, ApiEndpoint.USER_TEST_EOC_CONTENT_RESTORE, SynchronizeActivity.this);

                            } else {
                                AppUtils.updateProgressMessage("Downloading... Lecture Test.");
                                String ActRestoreUrl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_testdetails), "EOL", userCode, productcode);
                                String contentRestoreDate = PreferenceUtils.getString2(String.format("%1$s_%2$s_test_eol_restore", userCode, productcode), "", SynchronizeActivity.this);
                                if (!contentRestoreDate.isEmpty()) {
                                    contentRestoreDate = ApiRequestFactory.urlEncode(contentRestoreDate);
                                    ActRestoreUrl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_testdetails_with_date), "EOL", userCode, productcode, contentRestoreDate);
                                }

                                ServiceController.getInstance(SynchronizeActivity.this).getService().fetchUrl(ActRestoreUrl, ApiEndpoint.USER_TEST_EOL_CONTENT_RESTORE, SynchronizeActivity.this);
                            }
                            break;

                        case USER_TEST_EOC_CONTENT_RESTORE:
                            userCode = AppUtils.getUserCode(SynchronizeActivity.this);
                            productcode = AppUtils.getProductCode(SynchronizeActivity.this);

                            if (testcontentStatus) {
                                AppUtils.updateProgressMessage("Downloading... user attendance Activity data.");
                                // After the chapter tests the chain moves on to attendance. Its
                                // dated URL takes its value from the '_attendance_restore' key.
                                String AttRestoreUrl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_attendancedetails), userCode, productcode);
                                String attendanceRestoreDate = PreferenceUtils.getString2(String.format("%1$s_%2$s_attendance_restore", userCode, productcode), "", SynchronizeActivity.this);
                                if (!attendanceRestoreDate.isEmpty()) {
                                    attendanceRestoreDate = ApiRequestFactory.urlEncode(attendanceRestoreDate);
                                    AttRestoreUrl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_attendancedetails_with_date), userCode, productcode, attendanceRestoreDate);
                                }

                                ServiceController.getInstance(SynchronizeActivity.this).getService().fetchUrl(AttRestoreUrl, ApiEndpoint.USER_ATTENDANCE_CONTENT_RESTORE, SynchronizeActivity.this);

                            } else {
                                // A false chapter-test result sends the EOC request again. This
                                // branch names its URL TestDetailsUrl1 because TestDetailsUrl is
                                // already declared in the enclosing case.
                                AppUtils.updateProgressMessage("Downloading... Chapter Test.");
                                String TestDetailsUrl1 = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_testdetails), "EOC", userCode, productcode);
                                String contentTestEOCRestoreDate = PreferenceUtils.getString2(String.format("%1$s_%2$s_test_eoc_restore", userCode, productcode), "", SynchronizeActivity.this);
                                if (!contentTestEOCRestoreDate.isEmpty()) {
                                    contentTestEOCRestoreDate = ApiRequestFactory.urlEncode(contentTestEOCRestoreDate);
                                    TestDetailsUrl1 = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_testdetails_with_date), "EOC", userCode, productcode, contentTestEOCRestoreDate);
                                }

                                ServiceController.getInstance(SynchronizeActivity.this).getService().fetchUrl(TestDetailsUrl1, ApiEndpoint.USER_TEST_EOC_CONTENT_RESTORE, SynchronizeActivity.this);
                            }
                            break;
                    }
                    break;

                case USER_ATTENDANCE_CONTENT_RESTORE:
                    // True moves on to the lecture schedule restore. False fetches attendance
                    // again with the same date rule as the step before.
                    Boolean attendanceStatus = (Boolean) result;
                    String user_codeAtt = AppUtils.getUserCode(SynchronizeActivity.this);
                    String product_codeAtt = AppUtils.getProductCode(SynchronizeActivity.this);

                    if (attendanceStatus) {
                        AppUtils.updateProgressMessage("Downloading... user lecture schedule data.");
                        // The stored '_lecture_schedule' value is passed as the first argument,
                        // just as the lecture row does in onClick, but with the restore endpoint
                        // so the reply continues the chain.
                        ServiceController.getInstance(SynchronizeActivity.this).getService().getLectureSchedule(PreferenceUtils.getString2(String.format("%1$s_%2$s_lecture_schedule", AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getProductCode(SynchronizeActivity.this)), "", SynchronizeActivity.this), AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getCourseCode(SynchronizeActivity.this), null, ApiEndpoint.USER_LECTURE_SCHEDULE_RESTORE, SynchronizeActivity.this);

                    } else {
                        AppUtils.updateProgressMessage("Downloading... user attendance Activity data.");
                        String AttRestoreUrl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_attendancedetails), user_codeAtt, product_codeAtt);
                        String attendanceRestoreDate = PreferenceUtils.getString2(String.format("%1$s_%2$s_attendance_restore", user_codeAtt, product_codeAtt), "", SynchronizeActivity.this);
                        if (!attendanceRestoreDate.isEmpty()) {
                            attendanceRestoreDate = ApiRequestFactory.urlEncode(attendanceRestoreDate);
                            AttRestoreUrl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_attendancedetails_with_date), user_codeAtt, product_codeAtt, attendanceRestoreDate);
                        }

                        ServiceController.getInstance(SynchronizeActivity.this).getService().fetchUrl(AttRestoreUrl, ApiEndpoint.USER_ATTENDANCE_CONTENT_RESTORE, SynchronizeActivity.this);
                    }
                    break;

                case CHAPTER_ACTIVATION:
                    // Chapter activation downloads store the shared service-call date, set the
                    // chapter counter to 0 and call updateDownloadStatus to grey the row.
                    AppUtils.dismissProgressDialog();
                    PreferenceUtils.putString2("pref_key_check_date_for_service_call", new SimpleDateFormat("dd-MM-yyyy").format(new Date()), SynchronizeActivity.this);
                    AppUtils.showToast(SynchronizeActivity.this, "Your data has been successfully updated.", Toast.LENGTH_SHORT, Gravity.CENTER);
                    PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_chapter_activation_download_diff",
                            AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getProductCode(SynchronizeActivity.this)), 0, SynchronizeActivity.this);
                    updateDownloadStatus();
                    break;

                case USER_LECTURE_SCHEDULE_RESTORE:
                    // Schedule restore ignores its parse result. It refreshes the lecture label
                    // and always moves on to the test activation restore.
                    try {
                        String lastUpdate = PreferenceUtils.getString2(String.format("%1$s_%2$s_lecture_schedule",
                                AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getProductCode(SynchronizeActivity.this)), "", SynchronizeActivity.this);
                        if(!TextUtils.isEmpty(lastUpdate))
                            subLectureText.setText("Last Update " + displayDateFormat.format(storedDateFormat.parse(lastUpdate)));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Test activation restore is sent with the stored '_test_activation' value and
                    // the course code, under the restore endpoint.
                    AppUtils.updateProgressMessage("Downloading... user test activation data.");
                    ServiceController.getInstance(SynchronizeActivity.this).getService().getTestActivation(PreferenceUtils.getString2(String.format("%1$s_%2$s_test_activation",
                            AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getProductCode(SynchronizeActivity.this)), "", SynchronizeActivity.this), AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getCourseCode(SynchronizeActivity.this), null, ApiEndpoint.USER_TEST_ACTIVATION_RESTORE, SynchronizeActivity.this);
                    break;

                case USER_TEST_ACTIVATION_RESTORE:
                    try {
                        String lastUpdate = PreferenceUtils.getString2(String.format("%1$s_%2$s_test_activation",
                                AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getProductCode(SynchronizeActivity.this)), "", SynchronizeActivity.this);
                        if(!TextUtils.isEmpty(lastUpdate))
                            subActivateTestText.setText("Last Update " + displayDateFormat.format(storedDateFormat.parse(lastUpdate)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    AppUtils.updateProgressMessage("Downloading... user chapter unlocking  data.");
                    // Test activation restore always moves on as well, to chapter activation
                    // restore. It passes the stored '_pref_last_chapter_activation_date' as the
                    // last-update argument.
                    String chapterLockingLastUpdateDate = PreferenceUtils.getString2(String.format("%1$s_%2$s_pref_last_chapter_activation_date", AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getProductCode(SynchronizeActivity.this)), "", SynchronizeActivity.this);
                    ServiceController.getInstance(SynchronizeActivity.this).getService().getChapterActivation(AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getProductCode(SynchronizeActivity.this), chapterLockingLastUpdateDate, null, ApiEndpoint.CHAPTER_ACTIVATION_RESTORE, SynchronizeActivity.this);
                    break;

                case CHAPTER_ACTIVATION_RESTORE: {
                    // Chapter activation restore always moves on to the final vNote step. The
                    // braces give this case its own scope, so its local names do not clash with
                    // those of the USER_VNOTE_RESTORE case.
                    AppUtils.updateProgressMessage("Downloading... user vNote data.");
                    String user_codeVnote = AppUtils.getUserCode(SynchronizeActivity.this);
                    String vnoteRestoreDate = PreferenceUtils.getString2(String.format("%1$s_%2$s_vnote_restore", user_codeVnote, AppUtils.getProductCode(SynchronizeActivity.this)), "", SynchronizeActivity.this);
                    // The vNote URL takes the course code, not the product code. It switches to
                    // the dated path when '_vnote_restore' holds a value.
                    String vnoteDetailsUrl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_user_vNote_detail), user_codeVnote, AppUtils.getCourseCode(SynchronizeActivity.this));
                    if (!vnoteRestoreDate.isEmpty()) {
                        vnoteRestoreDate = ApiRequestFactory.urlEncode(vnoteRestoreDate);
                        vnoteDetailsUrl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_user_vNote_detail_with_date), user_codeVnote, AppUtils.getCourseCode(SynchronizeActivity.this), vnoteRestoreDate);
                    }

                    ServiceController.getInstance(SynchronizeActivity.this).getService().fetchUrl(vnoteDetailsUrl, ApiEndpoint.USER_VNOTE_RESTORE, SynchronizeActivity.this);
                    break;
                }

                // A true vNote result ends the whole restore chain: the progress dialog closes and
                // the restore header icon changes to the '8' style. False sends the vNote request
                // again, built the same way as in the step before.
                case USER_VNOTE_RESTORE:
                    Boolean flag= (Boolean)result;

                    if(flag){
                        AppUtils.dismissProgressDialog();
                        AppUtils.showToast(SynchronizeActivity.this, "Your data has been successfully updated.", Toast.LENGTH_SHORT, Gravity.CENTER);
                        AppUtils.applyTextStyle(SynchronizeActivity.this, restoreDataDownloadIcon, "8", -1, 0, -1);
                        if (AppUtils.isMobileDevice(SynchronizeActivity.this))
                            restoreDataDownloadIcon.setBackground(AppUtils.createRoundedDrawable(getResources().getColor(R.color.sychronize_icon_back_color), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 0, -1));
                        else
                            restoreDataDownloadIcon.setBackground(AppUtils.createRoundedDrawable(getResources().getColor(R.color.sychronize_icon_back_color), new float[]{6, 6, 6, 6, 6, 6, 6, 6}, 0, -1));
                    }  else {
                        // The URL is rebuilt the same way as in CHAPTER_ACTIVATION_RESTORE, so the
                        // two blocks have to stay the same.
                        String user_codeVnote = AppUtils.getUserCode(SynchronizeActivity.this);
                        String vnoteRestoreDate = PreferenceUtils.getString2(String.format("%1$s_%2$s_vnote_restore", user_codeVnote, AppUtils.getProductCode(SynchronizeActivity.this)), "", SynchronizeActivity.this);
                        String vnoteDetailsUrl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_user_vNote_detail), user_codeVnote, AppUtils.getCourseCode(SynchronizeActivity.this));
                        if (!vnoteRestoreDate.isEmpty()) {
                            vnoteRestoreDate = ApiRequestFactory.urlEncode(vnoteRestoreDate);
                            vnoteDetailsUrl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_user_vNote_detail_with_date), user_codeVnote, AppUtils.getCourseCode(SynchronizeActivity.this), vnoteRestoreDate);
                        }

                        ServiceController.getInstance(SynchronizeActivity.this).getService().fetchUrl(vnoteDetailsUrl, ApiEndpoint.USER_VNOTE_RESTORE, SynchronizeActivity.this);
                    }
                    break;
            }
        }
    }

    /**
     * Attaching this activity as the listener is what makes the activity row tappable. Each enable
     * method has a reset counterpart that removes the listener and sets the counter to 0.
     */
    void enableActivityUpload() {
        activityContainer.setOnClickListener(this);
    }

    void enableLectureUpload() {
        sendLectureContainer.setOnClickListener(this);
    }

    void enableTestUpload() {
        chapterTestContainer.setOnClickListener(this);
    }

    /**
     * The counter is set to 0 first because updateUploadStatus reads it again; seeing 0, it greys
     * the row instead of calling enableActivityUpload again.
     */
    void resetActivityUpload() {
        PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_activity_upload_diff",
                AppUtils.getUserCode(this), AppUtils.getProductCode(this)), 0, SynchronizeActivity.this);
        activityContainer.setOnClickListener(null);
        updateUploadStatus();
    }

    /**
     * Same order as resetActivityUpload, for the lecture-attendance row and its counter.
     */
    void resetLectureUpload() {
        PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_lecture_upload_diff",
                AppUtils.getUserCode(this), AppUtils.getProductCode(this)), 0, SynchronizeActivity.this);
        sendLectureContainer.setOnClickListener(null);
        updateUploadStatus();
    }

    /**
     * Same order as resetActivityUpload, for the chapter-test row and the test-score counter.
     */
    void resetTestUpload() {
        PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_test_score_upload_diff",
                AppUtils.getUserCode(this), AppUtils.getProductCode(this)), 0, SynchronizeActivity.this);
        chapterTestContainer.setOnClickListener(null);
        updateUploadStatus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CHOOSER && resultCode == RESULT_OK) {
            Uri mediaUri = intent.getData();
            if (mediaUri != null) {
                // The file picker library's Utils turns the returned URI into a File so that a
                // plain path can be compared and trimmed.
                String sdcardPath = Utils.getFileForUri(mediaUri).getAbsolutePath();
                if (!TextUtils.isEmpty(sdcardPath)) {
                    if (sdcardPath.contains(getResources().getString(R.string.external_sdcard_loc_name))) {
                        // Example: '/x/card/Folder' is cut at its last '/' to '/x/card', and the
                        // separator and root folder name are added after it.
                        sdcardPath = sdcardPath.substring(0, sdcardPath.lastIndexOf("/")).trim() + File.separator + getString(R.string.root_folder_name);
                        PreferenceUtils.putString2("pref_key_sdcard_location", sdcardPath, this);
                        AppUtils.showToast(this, "Your SD card path has been successfully updated.", Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                    // Any non-empty path returns here, even one rejected by the check above, so
                    // only a null URI or an empty path reaches the failure toast.
                    return;
                }
            }
            AppUtils.showToast(this, "Unable to find sdcard location.", Toast.LENGTH_LONG, Gravity.CENTER);
        }
    }


    @Override
    public void onRequestSucceeded(RequestItem request) {
        ApiEndpoint requestType = request.getEndpoint();
        if (request != null && request.getTitle() != null && !request.getTitle().equals("")) {
            switch (requestType) {
                // The token endpoint ends the current action with the expiry message. Nothing from
                // the request is parsed.
                case USER_AUTHENTICATION_TOKEN_GENERATION:
                    AppUtils.dismissProgressDialog();
                    AppUtils.showToast(this, getResources().getString(R.string.token_expiry_msg), Toast.LENGTH_SHORT, Gravity.CENTER);
                    break;

                case USER_INFO:
                case USER_BATCH_DETAILS:
                case USER_PRODUCT_DETAILS:
                case USER_LECTURE_SCHEDULE_DETAILS:
                case USER_TEST_ACTIVATION_DETAILS:
                case USER_TEST_DETAILS:
                case USER_TEST_QUESTION_DETAILS:
                case USER_CONTENT_STRUCTURE:
                case USER_SEND_CONTENT_ACCESS_DETAILS:
                case USER_SEND_VNOTE_LIST:
                case USER_SEND_TEST_DETAILS:
                case USER_SEND_LECTURE_ATTENDANCE_DETAILS:
                case USER_ACTIVITY_CONTENT_RESTORE:
                case USER_TEST_EOM_CONTENT_RESTORE:
                case USER_TEST_EOL_CONTENT_RESTORE:
                case USER_TEST_EOC_CONTENT_RESTORE:
                case USER_ATTENDANCE_CONTENT_RESTORE:
                case CHAPTER_ACTIVATION:
                case USER_LECTURE_SCHEDULE_RESTORE:
                case USER_TEST_ACTIVATION_RESTORE:
                case CHAPTER_ACTIVATION_RESTORE:
                case USER_VNOTE_RESTORE:
                    // Each reply gets its own RequestTask, so a batch can have several tasks
                    // waiting. Their onPostExecute calls always run on the main thread, so the
                    // decrements there happen one at a time.
                    new RequestTask(requestType).execute(request);
                    break;

                case USER_DOWNLOAD_COURSE_DB:
                    // The cast requires this endpoint's reply to be a CourseResponse. An empty
                    // database path only closes the progress dialog.
                    final CourseResponse courseResponse = (CourseResponse) request;
                    if (!TextUtils.isEmpty(courseResponse.getCourseDbPath())) {
                        new AsyncTask<Void, Void, Boolean>() {

                            @Override
                            protected void onPreExecute() { }

                            @Override
                            protected Boolean doInBackground(Void... params) {
                                Boolean isSuccess = false;
                                // The file is downloaded into '<external files>/temp/'. The
                                // helper's return value is the saved path, or the text 'fail',
                                // which the next check looks for.
                                String path = AppUtils.downloadFileNamed(courseResponse.getCourseDbPath(), getExternalFilesDir(null) + File.separator + "temp" + File.separator);
                                if (!path.equals("fail")) {
                                    try {
                                        // Any path containing "db" is copied directly to the
                                        // course's database "<course code>.db". Anything else is
                                        // treated as a zip archive.
                                        if (path.contains("db"))
                                            isSuccess = AppUtils.copyFile(path, getDatabasePath(String.format(getResources().getString(R.string.student_course_db), courseResponse.getCourseCode())).getAbsolutePath(), true);
                                        else {
                                            // Archives are unpacked into '<external
                                            // files>/unziptemp/' and only copied when unzipFile
                                            // reports success. Otherwise isSuccess stays false.
                                            File file = new File(path);
                                            String unzipPath = getExternalFilesDir(null) + File.separator + "unziptemp" + File.separator;
                                            if (AppUtils.unzipFile(file, unzipPath)) {
                                                // The db file name is the last segment of the
                                                // download URL with 'zip' replaced by 'db', read
                                                // from a folder named after the course code.
                                                // Example: '.../C1.zip' for course C1 is copied from
                                                // 'unziptemp/C1/C1.db'.
                                                path = courseResponse.getCourseDbPath().substring(courseResponse.getCourseDbPath().lastIndexOf("/") + 1).replace("zip", "db");
                                                String filename = String.format(getResources().getString(R.string.student_course_db), courseResponse.getCourseCode());
                                                File dbfile = getDatabasePath(filename);
                                                String dbPath = dbfile.getAbsolutePath();
                                                dbPath = dbPath.substring(0, dbPath.lastIndexOf("/") + 1) + dbfile.getName();
                                                isSuccess = AppUtils.copyFile(unzipPath + courseResponse.getCourseCode() + File.separator + path, dbPath, true);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                return isSuccess;
                            }

                            @Override
                            protected void onPostExecute(Boolean aBoolean) {
                                if (aBoolean) {
                                    // save the last update time of the downloaded course database
                                    PreferenceUtils.putString2(String.format("%1$s_%2$s_content_structure",
                                            AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getProductCode(SynchronizeActivity.this)), courseResponse.getLastUpdateTime(), SynchronizeActivity.this);
                                }

                                // The dialog closes whatever the outcome. Saving the
                                // '_content_structure' value on success also changes the next UAT
                                // tap on the path row from a full database download to a
                                // content-structure request, since onClick branches on whether
                                // that key is empty.
                                AppUtils.dismissProgressDialog();
                                if (aBoolean)
                                    AppUtils.showToast(SynchronizeActivity.this, "Your data has been successfully updated.", Toast.LENGTH_SHORT, Gravity.CENTER);
                                else
                                    AppUtils.showToast(SynchronizeActivity.this, getResources().getString(R.string.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
                            }
                        }.execute();
                    } else
                        AppUtils.dismissProgressDialog();
                    break;
            }
        } else {
            AppUtils.dismissProgressDialog();
        }
    }


    @Override
    public void onClick(View v) {
        // Connectivity is checked once per tap. A row that starts a request while online still
        // depends on the failure callbacks if the network drops afterwards.
        boolean isOnline = AppUtils.isNetworkConnected(this);

        if(isOnline) {
            if (v == backButton) {
                onBackPressed();
            } else if (v == pathContainer) {
                // Path refreshes set the refresh flag before anything else, whichever branch runs
                // below.
                PreferenceUtils.putBoolean2("pref_key_refresh_screen", true, SynchronizeActivity.this);

                if (!AppUtils.isUatUser(SynchronizeActivity.this)) {
                    // Users who are not UAT users get the update dialog, with the stored database
                    // version as its argument. UAT users get a progress dialog and either a
                    // content-structure request, when a '_content_structure' value is stored, or a
                    // full course database download.
                    showDownloadDialog(AppUtils.getDbVersion(SynchronizeActivity.this));
                } else {
                    AppUtils.showProgressDialog(getResources().getString(R.string.progress_sync_message), this);

                    // Updating Content Structure
                    String url = PreferenceUtils.getString2(String.format("%1$s_%2$s_content_structure", AppUtils.getUserCode(this), AppUtils.getProductCode(this)), "", SynchronizeActivity.this);
                    String contentUrl = "";
                    if (!url.isEmpty()) {
                        contentUrl = url;
                        ServiceController.getInstance(SynchronizeActivity.this).getService().getContentStructure(contentUrl, AppUtils.getCourseCode(SynchronizeActivity.this), AppUtils.getProductCode(SynchronizeActivity.this), null, ApiEndpoint.USER_CONTENT_STRUCTURE, SynchronizeActivity.this);
                    } else {
                        ServiceController.getInstance(SynchronizeActivity.this).getService().downloadCourseDb(AppUtils.getProductCode(SynchronizeActivity.this), ApiEndpoint.USER_DOWNLOAD_COURSE_DB, SynchronizeActivity.this);
                    }
                }
            } else if(v == restoreStudentDataContainer){
                AppUtils.showProgressDialog(getResources().getString(R.string.progress_sync_message), this);
                PreferenceUtils.putBoolean2("pref_key_refresh_screen", true, SynchronizeActivity.this);

                // Restore starts here with content activity. The later steps are sent from
                // RequestTask.onPostExecute, and the progress dialog stays up until the vNote step
                // succeeds.
                String user_code = AppUtils.getUserCode(SynchronizeActivity.this);
                String product_code = AppUtils.getProductCode(SynchronizeActivity.this);
                String content_restore_url = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_contentaccessdetails), user_code, product_code);
                String contentRestoreDate = PreferenceUtils.getString2(String.format("%1$s_%2$s_content_restore", user_code, product_code), "", SynchronizeActivity.this);

                // A stored '_content_restore' value switches to the dated URL form, after
                // ApiRequestFactory.urlEncode has encoded it.
                if (!contentRestoreDate.isEmpty()) {
                    contentRestoreDate = ApiRequestFactory.urlEncode(contentRestoreDate);
                    content_restore_url = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_contentaccessdetails_with_date), user_code, product_code, contentRestoreDate);
                }

                ServiceController.getInstance(SynchronizeActivity.this).getService().fetchUrl(content_restore_url, ApiEndpoint.USER_ACTIVITY_CONTENT_RESTORE, SynchronizeActivity.this);

            } else if (v == userBatchDetailContainer) {
                // User-detail rows send a single request each. The matching RequestTask case
                // closes the dialog and marks the icon.
                AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), this);
                getSyncService().getBatchDetails(AppUtils.getUserCode(SynchronizeActivity.this), "",null, ApiEndpoint.USER_BATCH_DETAILS, SynchronizeActivity.this);
            } else if (v == userProductDetailContainer) {
                AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), this);
                getSyncService().getProductDetails(AppUtils.getUserCode(SynchronizeActivity.this), null, ApiEndpoint.USER_PRODUCT_DETAILS, SynchronizeActivity.this);
            } else if (v == userDetailContainer) {
                AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), this);
                ServiceController.getInstance(SynchronizeActivity.this).getService().getUserInfo("", null, ApiEndpoint.USER_INFO, SynchronizeActivity.this);
            } else if (v == lectureContainer) {
                PreferenceUtils.putBoolean2("pref_key_refresh_screen", true, SynchronizeActivity.this);

                AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), this);
                // The stored '_lecture_schedule' value is passed as the request's first argument.
                // When nothing is stored it is an empty string.
                String url = PreferenceUtils.getString2(String.format("%1$s_%2$s_lecture_schedule", AppUtils.getUserCode(this), AppUtils.getProductCode(this)), "", SynchronizeActivity.this);
                ServiceController.getInstance(SynchronizeActivity.this).getService().getLectureSchedule(url, AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getCourseCode(SynchronizeActivity.this), null, ApiEndpoint.USER_LECTURE_SCHEDULE_DETAILS, SynchronizeActivity.this);
            } else if (v == activateTestContainer) {
                PreferenceUtils.putBoolean2("pref_key_refresh_screen", true, SynchronizeActivity.this);

                AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), this);
                String url = PreferenceUtils.getString2(String.format("%1$s_%2$s_test_activation", AppUtils.getUserCode(this), AppUtils.getProductCode(this)), "", SynchronizeActivity.this);
                ServiceController.getInstance(SynchronizeActivity.this).getService().getTestActivation(url, AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getCourseCode(SynchronizeActivity.this),null, ApiEndpoint.USER_TEST_ACTIVATION_DETAILS, SynchronizeActivity.this);
            } else if (v == newTestContainer) {
                PreferenceUtils.putBoolean2("pref_key_refresh_screen", true, SynchronizeActivity.this);

                AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), this);
                String url = PreferenceUtils.getString2(String.format("%1$s_%2$s_test", AppUtils.getUserCode(this), AppUtils.getProductCode(this)), "", SynchronizeActivity.this);
                ServiceController.getInstance(SynchronizeActivity.this).getService().getTestDetails(url, AppUtils.getCourseCode(SynchronizeActivity.this), null, "", "", ApiEndpoint.USER_TEST_DETAILS, SynchronizeActivity.this);
            } else if (v == activityContainer) {
                // Returning while the list is null ignores taps that come before
                // ContentActivityLoadTask has finished, and no progress dialog is shown in that
                // case.
                if (mContentActivityList == null)
                    return;
                AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), this);

                // The 'SAN' debug logs are written only when the is_debug_enabled resource is
                // true.
                if (mContentActivityList.size() > 0) {
                    if(getResources().getBoolean(R.bool.is_debug_enabled))
                        Log.d("SAN", "Activity Count : "+String.valueOf(mContentActivityList.size()));

                    // Each record is sent as its own request. The countdown in onRequestFailed or
                    // RequestTask ends the batch.
                    mBatchSize = mRemainingCount = mContentActivityList.size();

                    for (int i = 0; i < mContentActivityList.size(); i++) {
                        ServiceController.getInstance(SynchronizeActivity.this).getService().sendContentActivity(mContentActivityList.get(i), ApiEndpoint.USER_SEND_CONTENT_ACCESS_DETAILS, SynchronizeActivity.this);
                    }
                } else {
                    // With no activity records, unsynced vNotes are sent directly. With neither,
                    // the activity counter is set to 0 at once and no toast is shown.
                    String productDbName = AppUtils.getProductDbName(getApplicationContext());
                    DatabaseController databaseController = DatabaseController.getInstance(getBaseContext());
                    ArrayList<VNote> notelist = databaseController.getDatabase(productDbName, false).getUnsyncedVNotes("", AppUtils.getUserCode(SynchronizeActivity.this));
                    if(notelist.size() > 0)
                    {
                        if(getResources().getBoolean(R.bool.is_debug_enabled))
                            Log.d("SAN", "V Note Count : "+String.valueOf(notelist.size()));

                        ServiceController.getInstance(getBaseContext()).getService().sendVNotes(notelist, AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getCourseCode(SynchronizeActivity.this), ApiEndpoint.USER_SEND_VNOTE_LIST, SynchronizeActivity.this);
                    }
                    else {
                        if(getResources().getBoolean(R.bool.is_debug_enabled))
                            Log.d("SAN", "V Note Count : "+String.valueOf(notelist.size())+ "  / Activity Count : " + String.valueOf(mContentActivityList.size()));

                        // resetActivityUpload removes the row's listener, so a second tap does
                        // nothing until enableActivityUpload runs again.
                        resetActivityUpload();
                        AppUtils.dismissProgressDialog();
                    }
                }
            } else if (v == chapterTestContainer) {
                // The progress dialog opens before the list is checked, so the empty case below
                // has to close it again.
                AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), this);

                // mTestList is read without a null check, so this branch needs TestListLoadTask to
                // have set it. One sendTestSummary request goes out per summary, counted down in
                // RequestTask or onRequestFailed.
                if (mTestList.size() > 0) {
                    mBatchSize = mRemainingCount = mTestList.size();

                    for (int i = 0; i < mTestList.size(); i++) {
                        ServiceController.getInstance(SynchronizeActivity.this).getService().sendTestSummary(mTestList.get(i), ApiEndpoint.USER_SEND_TEST_DETAILS, SynchronizeActivity.this);
                    }
                } else {
                    AppUtils.dismissProgressDialog();
                    resetTestUpload();
                    updateUploadStatus();
                }
            } else if (v == sendLectureContainer) {
                AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), this);

                // lectureAttendanceList is read without a null check, so this branch needs
                // LectureAttendanceLoadTask to have set it. An empty list closes the dialog and
                // resets the lecture counter without any network call.
                if (lectureAttendanceList.size() > 0) {
                    mBatchSize = mRemainingCount = lectureAttendanceList.size();

                    for (int i = 0; i < lectureAttendanceList.size(); i++) {
                        ServiceController.getInstance(SynchronizeActivity.this).getService().sendLectureAttendance(lectureAttendanceList.get(i), "", ApiEndpoint.USER_SEND_LECTURE_ATTENDANCE_DETAILS, SynchronizeActivity.this);
                    }
                } else {
                    AppUtils.dismissProgressDialog();
                    resetLectureUpload();
                    updateUploadStatus();
                }
            } else if (v == chapterLockingContainer) {
                // Chapter locking sends the stored '_pref_last_chapter_activation_date' as the
                // last-update argument under CHAPTER_ACTIVATION, which RequestTask handles as a
                // single download.
                PreferenceUtils.putBoolean2("pref_key_refresh_screen", true, SynchronizeActivity.this);

                AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), this);
                String lastUpdate = PreferenceUtils.getString2(String.format("%1$s_%2$s_pref_last_chapter_activation_date", AppUtils.getUserCode(this), AppUtils.getProductCode(this)), "", this);
                ServiceController.getInstance(SynchronizeActivity.this).getService().getChapterActivation(AppUtils.getUserCode(SynchronizeActivity.this), AppUtils.getProductCode(SynchronizeActivity.this), lastUpdate, null, ApiEndpoint.CHAPTER_ACTIVATION, SynchronizeActivity.this);
            } else if (v == sdcardContainer) {
                // Picker extras: a single selection, no new folders, mode 0, and a start in the
                // app's external files directory. The choice comes back in onActivityResult under
                // REQUEST_CHOOSER.
                Intent i = new Intent(this, FilePickerActivity.class);
                i.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
                i.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
                i.putExtra("nononsense.intent.MODE", 0);
                i.putExtra("nononsense.intent.START_PATH", this.getExternalFilesDir(null).getPath());
                startActivityForResult(i, REQUEST_CHOOSER);
            }
        }
        else {
            // Offline, the SD card picker still opens because it needs no network. Its intent
            // matches the online one, so extras changed in one place have to be changed in the
            // other.
            if (v == backButton) {
                onBackPressed();
            }else if (v == sdcardContainer) {
                Intent i = new Intent(this, FilePickerActivity.class);
                i.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
                i.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
                i.putExtra("nononsense.intent.MODE", 0);
                i.putExtra("nononsense.intent.START_PATH", this.getExternalFilesDir(null).getPath());
                startActivityForResult(i, REQUEST_CHOOSER);
            }else {
                // Every network row ends here when offline, so no progress dialog is opened and no
                // counter changes.
                AppUtils.showToast(this, getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        }
    }

    /**
     * Only passes on to the default back handling, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Reads pending content-activity records in the background through dataManager. The result
     * replaces mContentActivityList, and a non-empty list attaches the activity row's listener
     * even if updateUploadStatus had left it unattached.
     */
    class ContentActivityLoadTask extends AsyncTask<Void, Void, ArrayList<ActivityAccessRecord>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<ActivityAccessRecord> doInBackground(Void... params) {
            return dataManager.getContentActivities(SynchronizeActivity.this);
        }

        @Override
        protected void onPostExecute(ArrayList<ActivityAccessRecord> activities) {
            super.onPostExecute(activities);
            // Once set, the field is no longer null, so the activity branch of onClick stops
            // returning early.
            mContentActivityList = activities;
            if (!mContentActivityList.isEmpty()) {
                enableActivityUpload();
            }
        }
    }

    /**
     * Loads attendance rows for the current user from the product database, with an empty string
     * as the second argument. A non-empty list enables the send-lecture row.
     */
    class LectureAttendanceLoadTask extends AsyncTask<Void, Void, ArrayList<LectureAttendance>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<LectureAttendance> doInBackground(Void... params) {
            String productDbName = AppUtils.getProductDbName(SynchronizeActivity.this);
            String userCode = AppUtils.getUserCode(SynchronizeActivity.this);
            return DatabaseController.getInstance(SynchronizeActivity.this).getDatabase(productDbName, false).getLectureAttendanceList(userCode, "");
        }

        @Override
        protected void onPostExecute(ArrayList<LectureAttendance> attendanceList) {
            super.onPostExecute(attendanceList);
            // The field is set even when the list is empty. The send-lecture branch of onClick
            // then takes its reset path.
            lectureAttendanceList = attendanceList;
            if (!lectureAttendanceList.isEmpty()) {
                enableLectureUpload();
            }
        }
    }

    /**
     * Reads stored test scores in the background through dataManager. A non-empty list enables the
     * chapter-test upload row.
     */
    class TestListLoadTask extends AsyncTask<Void, Void, ArrayList<TestSummary>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<TestSummary> doInBackground(Void... params) {
            return dataManager.getTestScores(SynchronizeActivity.this);
        }

        @Override
        protected void onPostExecute(ArrayList<TestSummary> testList) {
            super.onPostExecute(testList);
            // The field is set even when the list is empty. The chapter-test branch of onClick
            // then closes the dialog and resets the test counter.
            mTestList = testList;
            if (!mTestList.isEmpty()) {
                enableTestUpload();
            }
        }
    }

    @Override
    protected void onDestroy() {
        AppUtils.dismissProgressDialog();
        super.onDestroy();
    }
}
