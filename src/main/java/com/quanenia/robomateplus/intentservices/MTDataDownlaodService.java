/*
 * Runs the app's background sync as an IntentService. Static start helpers pack an action and up
 * to three extras into an intent, and onHandleIntent sends each action, on the worker thread, to
 * one download or upload method. Download methods read a last-sync date from preferences keyed by
 * user and product, then queue a request through AsyncRequests. Upload methods load local rows in
 * an AsyncTask and queue one request per row. Each successful response is passed to
 * SyncResultTask, which parses it or marks rows synced in the background, then resets a per-type
 * preference counter; the field mTestListSize, shared by every task instance, tells when the last
 * queued test question download has finished.
 */
package com.quanenia.robomateplus.intentservices;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import app.api.AsyncRequests;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.DatabaseController;
import app.controller.ServiceController;
import app.exam.model.ActivityAccessRecord;
import app.exam.model.LectureAttendance;
import app.exam.model.StudyEvent;
import app.exam.model.TestDetails;
import app.exam.model.TestSummary;
import app.response.NotificationResponse;
import app.response.UserActivityResponse;
import app.sync.JsonSyncParser;

import java.util.ArrayList;

import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queues the download and upload sync requests of the current user.
 */
public class MTDataDownlaodService extends IntentService {

    /**
     * These action strings select the branch in onHandleIntent. Each start helper sets one of
     * them, and an intent whose action matches none of them is ignored.
     */
    private static final String ACTION_TEST_DETAIL = "com.quanenia.mtrobomateplus.intentservices.action.TESTDETAILS";
    private static final String ACTION_UPLOAD_USER_ACTIVITY = "com.quanenia.mtrobomateplus.intentservices.action.UPLOADUSERACTIVITY";
    private static final String ACTION_UPLOAD_USER_LECTURE = "com.quanenia.mtrobomateplus.intentservices.action.UPLOADUSERLECTURE";
    private static final String ACTION_UPLOAD_USER_TEST = "com.quanenia.mtrobomateplus.intentservices.action.UPLOADUSERTEST";
    private static final String ACTION_DOWNLOAD_USER_CONTENTSTRUCTURE = "com.quanenia.mtrobomateplus.intentservices.action.DOWNLOADUSERCONTENTSTRUCTURE";
    private static final String ACTION_DOWNLOAD_USER_TEST = "com.quanenia.mtrobomateplus.intentservices.action.DOWNLOADTEST";
    private static final String ACTION_DOWNLOAD_USER_LECTURE_SCHEDULE = "com.quanenia.mtrobomateplus.intentservices.action.DOWNLOADLECTURESCHEDULE";
    private static final String ACTION_DOWNLOAD_USER_TEST_ACTIVATION = "com.quanenia.mtrobomateplus.intentservices.action.DOWNLOADTESTACTIVATION";
    private static final String ACTION_UPLOAD_GAMIFICATION_DATA = "com.quanenia.mtrobomateplus.intentservices.action.UPLOADGAMIFICATIONDATA";


    /**
     * The three extras are positional, and their meaning depends on the action. The order a start
     * helper writes them in must match the order onHandleIntent reads them for that action. Upload
     * actions put the item code first and the user code third; download actions put the user code
     * first and the course code third.
     */
    private static final String EXTRA_PARAM1 = "com.quanenia.mtrobomateplus.intentservices.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.quanenia.mtrobomateplus.intentservices.extra.PARAM2";
    private static final String EXTRA_PARAM3 = "com.quanenia.mtrobomateplus.intentservices.extra.PARAM3";

    /**
     * Counts the test question downloads still outstanding. It is set when tests are queued and
     * lowered on each failure or finished download. It lives on the service, not on
     * SyncResultTask, so every task instance reads and writes the same count.
     */
    private int mTestListSize;

    /**
     * The name passed to IntentService names its worker thread, on which onHandleIntent handles
     * queued intents one at a time.
     */
    public MTDataDownlaodService() {
        super("MTDataSyncService");
    }


    /**
     * The event travels as an extra. onHandleIntent reads it back with getSerializableExtra and
     * casts it to StudyEvent.
     */
    public static void startUploadGamificationData(Context context, StudyEvent studyEvent) {
        Intent intent = new Intent(context, MTDataDownlaodService.class);
        intent.setAction(ACTION_UPLOAD_GAMIFICATION_DATA);
        intent.putExtra(EXTRA_PARAM1, studyEvent);
        context.startService(intent);
    }


    /**
     * Extras are written in the order content code, product code, user code, and the
     * ACTION_UPLOAD_USER_ACTIVITY branch reads them back in that same order.
     */
    public static void startUploadUserActivity(Context context, String productContentCode, String productCode, String userCode) {
        Intent intent = new Intent(context, MTDataDownlaodService.class);
        intent.setAction(ACTION_UPLOAD_USER_ACTIVITY);
        intent.putExtra(EXTRA_PARAM1, productContentCode);
        intent.putExtra(EXTRA_PARAM2, productCode);
        intent.putExtra(EXTRA_PARAM3, userCode);
        context.startService(intent);
    }


    /**
     * Both outcomes write the event back to the product database and store its sequence number
     * under pref_key_gamification_event_seq. Only the sync flag differs: false on failure, true on
     * success. The stored row therefore records whether this upload reached the server.
     */
    private void uploadGamificationData(final StudyEvent studyEvent) {

        AsyncRequests asyncRequests = ServiceController.getInstance(this).getService();

        asyncRequests.sendStudyEvent(studyEvent, ApiEndpoint.UPLOAD_GAMIFICTAION_DATA, new RequestObserver() {
            @Override
            public void onRequestFailed(RequestItem requestItem) {
                studyEvent.setIsSynced(false);
                // The database name is looked up inside the callback, when the response arrives,
                // not before the request is sent.
                String productDBName = AppUtils.getProductDbName(getApplicationContext());

                DatabaseController.getInstance(getApplicationContext())
                        .getDatabase(productDBName, false).updateStudyEvent(studyEvent);
                // The sequence number is saved on failure too, so this preference holds the last
                // event attempted, not the last event delivered.
                PreferenceUtils.putInt2("pref_key_gamification_event_seq", studyEvent.getEventSeq(), getApplicationContext());

            }

            @Override
            public void onRequestSucceeded(RequestItem requestItem) {
                studyEvent.setIsSynced(true);
                String productDBName = AppUtils.getProductDbName(getApplicationContext());

                DatabaseController.getInstance(getApplicationContext())
                        .getDatabase(productDBName, false).updateStudyEvent(studyEvent);
                PreferenceUtils.putInt2("pref_key_gamification_event_seq", studyEvent.getEventSeq(), getApplicationContext());

            }
        });
    }

    /**
     * For userCode U1 and productCode P1 the key is U1_P1_content_structure. courseCode is not
     * part of the key, but it is sent with the request.
     */
    private void downloadContentStructure(String userCode, String productCode, String courseCode) {
        String contentStructureKey = String.format("%1$s_%2$s_content_structure",
                userCode,
                productCode
        );

        String contentStructureDate = PreferenceUtils.getString2(contentStructureKey, "", this);

        // Content structure is requested only after a date has been stored under
        // "<userCode>_<productCode>_content_structure". With an empty date, no request is made, unlike the
        // lecture schedule, test and activation downloads, which send the empty date.
        if (!contentStructureDate.isEmpty()) {
            AsyncRequests asyncRequests = ServiceController.getInstance(this).getService();

            // The stored date is sent as the first argument so the server can return changes since
            // then. courseCode and productCode identify the request.
            asyncRequests.fetchContentStructure(contentStructureDate, courseCode, productCode, null, ApiEndpoint.USER_CONTENT_STRUCTURE, new RequestObserver() {
                @Override
                public void onRequestFailed(RequestItem requestItem) {

                }

                @Override
                public void onRequestSucceeded(RequestItem requestItem) {
                    // The response body is parsed in SyncResultTask's background step, and then
                    // the content structure diff counter is reset. A failure does nothing, so that
                    // counter keeps its value.
                    new SyncResultTask(ApiEndpoint.USER_CONTENT_STRUCTURE).execute(requestItem);
                }
            });
        }
    }

    public static void startDownloadContentStructure(Context context, String userCode, String productCode, String courseCode) {
        Intent intent = new Intent(context, MTDataDownlaodService.class);
        intent.setAction(ACTION_DOWNLOAD_USER_CONTENTSTRUCTURE);
        intent.putExtra(EXTRA_PARAM1, userCode);
        intent.putExtra(EXTRA_PARAM2, productCode);
        intent.putExtra(EXTRA_PARAM3, courseCode);
        context.startService(intent);
    }

    /**
     * productCode only forms the preference key here; the request itself carries the stored date,
     * userCode and courseCode. For U1 and P1 the key is U1_P1_lecture_schedule.
     */
    private void downloadLectureSchedule(String userCode, String productCode, String courseCode) {
        String customScheduleKey = String.format("%1$s_%2$s_lecture_schedule", userCode, productCode);

        // When nothing is stored, the default is an empty string, and the request sends it as is.
        String customScheduleDate = PreferenceUtils.getString2(customScheduleKey, "", this);

        AsyncRequests asyncRequests = ServiceController.getInstance(this).getService();

        asyncRequests.fetchLectureSchedule(customScheduleDate, userCode, courseCode, null, ApiEndpoint.USER_LECTURE_SCHEDULE_DETAILS, new RequestObserver() {
            @Override
            public void onRequestFailed(RequestItem requestItem) {

            }

            @Override
            public void onRequestSucceeded(RequestItem requestItem) {
                // On success the body goes to parseCustomSchedule, and then the lecture schedule
                // diff counter is reset. Failures are ignored, which leaves that counter
                // untouched.
                new SyncResultTask(ApiEndpoint.USER_LECTURE_SCHEDULE_DETAILS).execute(requestItem);
            }
        });
    }

    public static void startDownloadLectureSchedule(Context context, String userCode, String productCode, String courseCode) {
        Intent intent = new Intent(context, MTDataDownlaodService.class);
        intent.setAction(ACTION_DOWNLOAD_USER_LECTURE_SCHEDULE);
        intent.putExtra(EXTRA_PARAM1, userCode);
        intent.putExtra(EXTRA_PARAM2, productCode);
        intent.putExtra(EXTRA_PARAM3, courseCode);
        context.startService(intent);
    }


    private void downloadTests(String userCode, String productCode, String courseCode) {
        // For userCode "U1" and productCode "P1", this reads key "U1_P1_test". The two empty strings
        // select no specific test, unlike downloadTestDetails.
        String testKey = String.format("%1$s_%2$s_test", userCode, productCode);
        // This is the date that onPostExecute later overwrites with the temp test date, once every
        // queued question download has finished.
        String lastDownloadDate = PreferenceUtils.getString2(testKey, "", this);

        AsyncRequests asyncRequests = ServiceController.getInstance(this).getService();

        // A success leads to parseTempTests and then to the USER_TEST_DETAILS branch of
        // onPostExecute. That branch may queue one question download per returned test.
        asyncRequests.fetchTests(lastDownloadDate, courseCode, null, "", "", ApiEndpoint.USER_TEST_DETAILS, new RequestObserver() {
            @Override
            public void onRequestFailed(RequestItem requestItem) {

            }

            @Override
            public void onRequestSucceeded(RequestItem requestItem) {
                new SyncResultTask(ApiEndpoint.USER_TEST_DETAILS).execute(requestItem);
            }
        });
    }

    /**
     * Extras are lecture code, product code, user code, read back in that order by the
     * ACTION_UPLOAD_USER_LECTURE branch.
     */
    public static void startUploadUserLecture(Context context, String lectureCode, String productCode, String userCode) {
        Intent intent = new Intent(context, MTDataDownlaodService.class);
        intent.setAction(ACTION_UPLOAD_USER_LECTURE);
        intent.putExtra(EXTRA_PARAM1, lectureCode);
        intent.putExtra(EXTRA_PARAM2, productCode);
        intent.putExtra(EXTRA_PARAM3, userCode);
        context.startService(intent);
    }

    /**
     * The argument order is course, user, product. It matches the ACTION_TEST_DETAIL branch, which
     * reads these values from PARAM1, PARAM2 and PARAM3 in that order.
     */
    private void downloadTestDetails(String courseCode, String userCode, String productCode) {
        // This key is built from the second and third arguments, but downloadTests builds it from its
        // first and second. Both read the same "_test" date only when callers pass user and product in those
        // positions.
        String testKey = String.format("%1$s_%2$s_test", userCode, productCode);
        String lastDownloadDate = PreferenceUtils.getString2(testKey, "", this);

        AsyncRequests asyncRequests = ServiceController.getInstance(this).getService();

        // userCode and productCode fill the two slots that downloadTests leaves empty. The
        // response then goes through the same USER_TEST_DETAILS handling and updates the same
        // counter.
        asyncRequests.fetchTests(lastDownloadDate, courseCode, null, userCode, productCode, ApiEndpoint.USER_TEST_DETAILS, new RequestObserver() {
            @Override
            public void onRequestFailed(RequestItem requestItem) {

            }

            @Override
            public void onRequestSucceeded(RequestItem requestItem) {
                new SyncResultTask(ApiEndpoint.USER_TEST_DETAILS).execute(requestItem);
            }
        });
    }

    /**
     * Extras are user code, product code, course code, matching the
     * ACTION_DOWNLOAD_USER_TEST_ACTIVATION branch.
     */
    public static void startDownloadTestActivation(Context context, String userCode, String productCode, String courseCode) {
        Intent intent = new Intent(context, MTDataDownlaodService.class);
        intent.setAction(ACTION_DOWNLOAD_USER_TEST_ACTIVATION);
        intent.putExtra(EXTRA_PARAM1, userCode);
        intent.putExtra(EXTRA_PARAM2, productCode);
        intent.putExtra(EXTRA_PARAM3, courseCode);
        context.startService(intent);
    }

    private void downloadTestActivation(String userCode, String productCode, String courseCode) {

        // For userCode "U1" and productCode "P1", this reads key "U1_P1_test_activation". An empty date
        // is still sent.
        String testActivationKey = String.format("%1$s_%2$s_test_activation", userCode, productCode);

        String testActivationDate = PreferenceUtils.getString2(testActivationKey, "", this);

        AsyncRequests asyncRequests = ServiceController.getInstance(this).getService();

        // productCode only forms the preference key; the request carries the date, userCode and
        // courseCode. A success leads to parseTestActivation, followed by a reset of the test
        // activation diff counter.
        asyncRequests.fetchTestActivation(testActivationDate, userCode, courseCode, null, ApiEndpoint.USER_TEST_ACTIVATION_DETAILS, new RequestObserver() {
            @Override
            public void onRequestFailed(RequestItem requestItem) {

            }

            @Override
            public void onRequestSucceeded(RequestItem requestItem) {
                new SyncResultTask(ApiEndpoint.USER_TEST_ACTIVATION_DETAILS).execute(requestItem);
            }
        });
    }

    /**
     * This helper uses the same extra order as the other download helpers: user, product, course.
     */
    public static void startDownloadTests(Context context, String userCode, String productCode, String courseCode) {
        Intent intent = new Intent(context, MTDataDownlaodService.class);
        intent.setAction(ACTION_DOWNLOAD_USER_TEST);
        intent.putExtra(EXTRA_PARAM1, userCode);
        intent.putExtra(EXTRA_PARAM2, productCode);
        intent.putExtra(EXTRA_PARAM3, courseCode);
        context.startService(intent);
    }


    private void uploadUserActivity(final String productContentCode, final String productCode, final String userCode) {

        // The database read runs in doInBackground, so onHandleIntent returns at once. Requests
        // are queued from onPostExecute, using the list that doInBackground loaded.
        AsyncTask<Void, Void, ArrayList<ActivityAccessRecord>> asyncTask = new AsyncTask<Void, Void, ArrayList<ActivityAccessRecord>>() {
            @Override
            protected ArrayList<ActivityAccessRecord> doInBackground(Void... voids) {
                ArrayList<ActivityAccessRecord> activityAccessRecords = null;

                String productDBName = AppUtils.getProductDbName(getApplicationContext());
                // Records are fetched by (userCode, productContentCode). This is the same argument order used
                // for lecture attendance and test summaries.
                activityAccessRecords = DatabaseController.getInstance(getBaseContext())
                        .getDatabase(productDBName, false)
                        .getContentActivities(userCode, productContentCode);

                return activityAccessRecords;
            }

            @Override
            protected void onPostExecute(ArrayList<ActivityAccessRecord> activityAccessRecords) {
                super.onPostExecute(activityAccessRecords);
                // Records are sent only when the list has entries. With zero records nothing is
                // queued, and the activity upload diff counter keeps its value.
                if (activityAccessRecords.size() > 0) {

                    for (ActivityAccessRecord record : activityAccessRecords) {
                        // The service is fetched once per record, and each record gets its own
                        // observer. Each success therefore starts its own SyncResultTask, which
                        // marks that record's row synced by the request key.
                        AsyncRequests asyncRequests = ServiceController.getInstance(getBaseContext()).getService();
                        asyncRequests.sendContentAccessDetails(record, ApiEndpoint.USER_SEND_CONTENT_ACCESS_DETAILS, new RequestObserver() {
                            @Override
                            public void onRequestFailed(RequestItem requestItem) {

                            }

                            @Override
                            public void onRequestSucceeded(RequestItem requestItem) {
                                // In SyncResultTask this response is cast to NotificationResponse,
                                // so the item delivered here has to be of that type.
                                new SyncResultTask(ApiEndpoint.USER_SEND_CONTENT_ACCESS_DETAILS).execute(requestItem);
                            }
                        });
                    }

                }
            }
        };
        asyncTask.execute();
    }

    /**
     * Extras are test code, product code, user code, matching the ACTION_UPLOAD_USER_TEST branch.
     */
    public static void startUploadUserTest(Context context, String testCode, String productCode, String userCode) {
        Intent intent = new Intent(context, MTDataDownlaodService.class);
        intent.setAction(ACTION_UPLOAD_USER_TEST);
        intent.putExtra(EXTRA_PARAM1, testCode);
        intent.putExtra(EXTRA_PARAM2, productCode);
        intent.putExtra(EXTRA_PARAM3, userCode);
        context.startService(intent);
    }

    /**
     * Follows the same two steps as uploadUserActivity: attendance rows for userCode and
     * lectureCode are loaded in the background, then requests are queued with the result. An empty
     * list queues no requests.
     */
    private void uploadUserLectureAttendance(final String lectureCode, final String productCode, final String userCode) {

        AsyncTask<Void, Void, ArrayList<LectureAttendance>> asyncTask = new AsyncTask<Void, Void, ArrayList<LectureAttendance>>() {
            @Override
            protected ArrayList<LectureAttendance> doInBackground(Void... voids) {
                ArrayList<LectureAttendance> lectureAttendances = null;

                String productDBName = AppUtils.getProductDbName(getApplicationContext());
                lectureAttendances = DatabaseController.getInstance(getBaseContext())
                        .getDatabase(productDBName, false)
                        .getLectureAttendanceList(userCode, lectureCode);

                return lectureAttendances;
            }

            @Override
            protected void onPostExecute(ArrayList<LectureAttendance> lectureAttendances) {
                super.onPostExecute(lectureAttendances);

                // One request is queued per attendance record, each carrying productCode. Each response
                // is marked synced by its request key.
                for (LectureAttendance lectureAttendance : lectureAttendances) {

                    AsyncRequests asyncRequests = ServiceController.getInstance(getBaseContext()).getService();
                    asyncRequests.sendLectureAttendance(lectureAttendance, productCode, ApiEndpoint.USER_SEND_LECTURE_ATTENDANCE_DETAILS, new RequestObserver() {
                        @Override
                        public void onRequestFailed(RequestItem requestItem) {

                        }

                        @Override
                        public void onRequestSucceeded(RequestItem requestItem) {
                            new SyncResultTask(ApiEndpoint.USER_SEND_LECTURE_ATTENDANCE_DETAILS).execute(requestItem);
                        }
                    });
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * Test summaries for userCode and testCode are loaded in the background, and one request is
     * queued per summary. An empty list queues nothing and leaves the test score upload counter as
     * it was.
     */
    private void uploadUserTestScores(final String testCode, final String productCode, final String userCode) {
        AsyncTask<Void, Void, ArrayList<TestSummary>> asyncTask = new AsyncTask<Void, Void, ArrayList<TestSummary>>() {
            @Override
            protected ArrayList<TestSummary> doInBackground(Void... voids) {
                ArrayList<TestSummary> testSummaryList = null;

                String productDBName = AppUtils.getProductDbName(getApplicationContext());
                testSummaryList = DatabaseController.getInstance(getBaseContext())
                        .getDatabase(productDBName, false)
                        .getTestSummaries(userCode, testCode);

                return testSummaryList;
            }

            @Override
            protected void onPostExecute(ArrayList<TestSummary> testSummaryList) {
                super.onPostExecute(testSummaryList);

                // One request is queued per unsynced test summary. The response may carry an old
                // summary id that updateSyncedTestSummary replaces.
                for (TestSummary testSummary : testSummaryList) {

                    AsyncRequests asyncRequests = ServiceController.getInstance(getBaseContext()).getService();

                    asyncRequests.sendTestSummary(testSummary, ApiEndpoint.USER_SEND_TEST_DETAILS, new RequestObserver() {
                        @Override
                        public void onRequestFailed(RequestItem requestItem) {

                        }

                        @Override
                        public void onRequestSucceeded(RequestItem requestItem) {
                            // SyncResultTask casts this response to UserActivityResponse to get
                            // the summary back, so the item delivered here has to be of that type.
                            new SyncResultTask(ApiEndpoint.USER_SEND_TEST_DETAILS).execute(requestItem);
                        }
                    });
                }
            }
        };
        asyncTask.execute();
    }


    /**
     * Dispatches the intent's action to the matching sync method.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // Every branch only starts a request or an AsyncTask and returns. Responses are
            // handled later, through RequestObserver callbacks and SyncResultTask, after
            // onHandleIntent has returned.
            final String action = intent.getAction();
            // Each action is compared with the constant first, so a null action falls through
            // every branch without an exception.
            if (ACTION_TEST_DETAIL.equals(action)) {
                // This branch reads course, user and product from PARAM1 to PARAM3, an order
                // different from the download helpers. Intents for this action must be built in
                // that order.
                final String courseCode = intent.getStringExtra(EXTRA_PARAM1);
                final String userCode = intent.getStringExtra(EXTRA_PARAM2);
                final String productCode = intent.getStringExtra(EXTRA_PARAM3);
                downloadTestDetails(courseCode, userCode, productCode);
            } else if (ACTION_UPLOAD_USER_ACTIVITY.equals(action)) {
                final String productContentCode = intent.getStringExtra(EXTRA_PARAM1);
                final String productCode = intent.getStringExtra(EXTRA_PARAM2);
                final String userCode = intent.getStringExtra(EXTRA_PARAM3);
                uploadUserActivity(productContentCode, productCode, userCode);
            } else if (ACTION_UPLOAD_USER_LECTURE.equals(action)) {
                final String lectureCode = intent.getStringExtra(EXTRA_PARAM1);
                final String productCode = intent.getStringExtra(EXTRA_PARAM2);
                final String userCode = intent.getStringExtra(EXTRA_PARAM3);
                uploadUserLectureAttendance(lectureCode, productCode, userCode);
            } else if (ACTION_UPLOAD_USER_TEST.equals(action)) {
                final String testCode = intent.getStringExtra(EXTRA_PARAM1);
                final String productCode = intent.getStringExtra(EXTRA_PARAM2);
                final String userCode = intent.getStringExtra(EXTRA_PARAM3);
                uploadUserTestScores(testCode, productCode, userCode);
            } else if (ACTION_DOWNLOAD_USER_CONTENTSTRUCTURE.equals(action)) {
                final String userCode = intent.getStringExtra(EXTRA_PARAM1);
                final String productCode = intent.getStringExtra(EXTRA_PARAM2);
                final String courseCode = intent.getStringExtra(EXTRA_PARAM3);
                downloadContentStructure(userCode, productCode, courseCode);
            } else if (ACTION_DOWNLOAD_USER_LECTURE_SCHEDULE.equals(action)) {
                final String userCode = intent.getStringExtra(EXTRA_PARAM1);
                final String productCode = intent.getStringExtra(EXTRA_PARAM2);
                final String courseCode = intent.getStringExtra(EXTRA_PARAM3);
                downloadLectureSchedule(userCode, productCode, courseCode);
            } else if (ACTION_DOWNLOAD_USER_TEST.equals(action)) {
                final String userCode = intent.getStringExtra(EXTRA_PARAM1);
                final String productCode = intent.getStringExtra(EXTRA_PARAM2);
                final String courseCode = intent.getStringExtra(EXTRA_PARAM3);
                downloadTests(userCode, productCode, courseCode);
            } else if (ACTION_DOWNLOAD_USER_TEST_ACTIVATION.equals(action)) {
                final String userCode = intent.getStringExtra(EXTRA_PARAM1);
                final String productCode = intent.getStringExtra(EXTRA_PARAM2);
                final String courseCode = intent.getStringExtra(EXTRA_PARAM3);
                downloadTestActivation(userCode, productCode, courseCode);
            } else if (ACTION_UPLOAD_GAMIFICATION_DATA.equals(action)) {
                final StudyEvent studyEvent = (StudyEvent) intent.getSerializableExtra(EXTRA_PARAM1);
                uploadGamificationData(studyEvent);
            }
        }
    }

    /**
     * Processes a finished request of the given type and records the sync state.
     */
    public class SyncResultTask extends AsyncTask<RequestItem, Void, Object> {
        ApiEndpoint requestType;

        public SyncResultTask(ApiEndpoint requestType) {
            this.requestType = requestType;
        }

        /**
         * Runs parsing and database writes off the main thread, reading only the first request
         * item. Parser branches return the parser's result for onPostExecute. Upload branches
         * write to the database, break, and return null. Any other type returns null straight
         * away.
         */
        @Override
        protected Object doInBackground(RequestItem... requestItems) {

            String productDBName = AppUtils.getProductDbName(getApplicationContext());
            String title = "";
            switch (requestType) {

                case USER_TEST_DETAILS:
                    JsonSyncParser syncParser = new JsonSyncParser();
                    // The item's title is the JSON text handed to the parser. The parsed list
                    // becomes the result that onPostExecute casts.
                    return syncParser.parseTempTests(requestItems[0].getTitle(), getBaseContext());

                case USER_LECTURE_SCHEDULE_DETAILS:
                    syncParser = new JsonSyncParser();
                    return syncParser.parseCustomSchedule(requestItems[0].getTitle(), getBaseContext());

                case USER_SEND_LECTURE_ATTENDANCE_DETAILS:
                    try {
                        // For attendance, any non-null Success value counts, even the text false.
                        // A body with Success missing or null leaves the row unmarked. Otherwise
                        // the row whose StudentLectureAttendanceDetailsId equals the request key
                        // gets its IsSync column marked.
                        JSONObject result = new JSONObject(requestItems[0].getTitle());
                        if (!result.isNull("Success")) {

                            DatabaseController.getInstance(getBaseContext())
                                    .getDatabase(productDBName, false)
                                    .markSynced("StudentLectureAttendanceDetails",
                                            "StudentLectureAttendanceDetailsId",
                                            requestItems[0].getKey(),
                                            "IsSync");


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The break is reached alike after success, after a rejected body and after a
                    // JSONException. onPostExecute therefore resets the lecture upload diff
                    // counter in every one of these cases.
                    break;

                case USER_SEND_TEST_DETAILS:
                    // The cast expects a UserActivityResponse. The summary is taken out before
                    // parsing so that updateSyncedTestSummary can receive it.
                    UserActivityResponse res = (UserActivityResponse) requestItems[0];
                    TestSummary testSummary = res.getUserActivityTestDetail();
                    try {
                        JSONObject result = new JSONObject(res.getTitle());
                        // This check is stricter than the other upload branches: Success must be
                        // present, not null, and not the text false in any letter case. Example: a
                        // body whose Success is FALSE skips the update here, but the same body
                        // would still mark an attendance row synced.
                        if (!result.isNull("Success") && !"false".equalsIgnoreCase(result.optString("Success"))) {
                            String oldStudentSummaryId = "";
                            // OldSummaryID is optional. When it is absent, an empty string is
                            // passed on to updateSyncedTestSummary.
                            if (AppUtils.hasJsonKey(result, "OldSummaryID")) {
                                oldStudentSummaryId = result.getString("OldSummaryID");
                            } else {
                                oldStudentSummaryId = "";
                            }

                            DatabaseController.getInstance(getBaseContext())
                                    .getDatabase(productDBName, false)
                                    .updateSyncedTestSummary(testSummary, oldStudentSummaryId);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case USER_SEND_CONTENT_ACCESS_DETAILS:
                    try {
                        JSONObject result = new JSONObject(requestItems[0].getTitle());
                        if (!result.isNull("Success")) {

                            // The cast expects a NotificationResponse, whose
                            // getResponseMessageTypeThree value is used below.
                            NotificationResponse response = (NotificationResponse) requestItems[0];
                            String oldStudentSummaryId = "";
                            if (AppUtils.hasJsonKey(result, "OldSummaryID")) {
                                oldStudentSummaryId = result.getString("OldSummaryID");
                            } else {
                                oldStudentSummaryId = "";
                            }
                            DatabaseController.getInstance(getBaseContext())
                                    .getDatabase(productDBName, false)
                                    .markSynced("StudentContentActivityIndividualDetails",
                                            "StudentContentActivityIndividualId",
                                            requestItems[0].getKey(),
                                            "IsSync");

                            // The summary table is touched only when the server returned a
                            // non-empty OldSummaryID. The call passes the value from
                            // getResponseMessageTypeThree, with the old id as the value to match
                            // in StudentContentActivitySummaryId.
                            if (!oldStudentSummaryId.isEmpty()) {
                                DatabaseController.getInstance(getBaseContext())
                                        .getDatabase(productDBName, false)
                                        .updateColumn("StudentContentActivitySummaryDetails",
                                                "StudentContentActivitySummaryId",
                                                response.getResponseMessageTypeThree(),
                                                "StudentContentActivitySummaryId",
                                                oldStudentSummaryId);

                            }


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case USER_CONTENT_STRUCTURE:
                    // This branch and the activation branch return the parser's result.
                    // onPostExecute ignores that result for these types and only resets their
                    // counters.
                    syncParser = new JsonSyncParser();
                    return syncParser.parseContentStructure(requestItems[0].getTitle(), getBaseContext());

                case USER_TEST_ACTIVATION_DETAILS:
                    syncParser = new JsonSyncParser();
                    return syncParser.parseTestActivation(requestItems[0].getTitle(), getBaseContext());
                case USER_TEST_QUESTION_DETAILS:
                    syncParser = new JsonSyncParser();
                    // title is set only in this branch. The question paper is parsed with an empty
                    // string, 0 and false in the remaining arguments, and null is returned,
                    // because onPostExecute handles this type through the counter, not the result.
                    title = requestItems[0].getTitle();

                    syncParser.parseQuestionPaper(title, "", 0, ApiEndpoint.USER_TEST_QUESTION_DETAILS, false, getBaseContext());
                    return null;
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs after doInBackground and decides which per-user, per-product diff counter to reset
         * to 0. Keys are built from AppUtils.getUserCode and getProductCode, not from the codes
         * the request was made with. Example: for user U1 and product P1, a lecture schedule
         * response resets U1_P1_pref_key_lecture_schedule_download_diff.
         */
        @Override
        protected void onPostExecute(Object result) {
            String prefKey = "";
            switch (requestType) {

                case USER_TEST_DETAILS:

                    // AppUtils.isOnline chooses between two branches. When it reports false, the
                    // parsed list is cast and one question download is queued per test. When it
                    // reports true, this call counts as one finished download.
                    if (!AppUtils.isOnline(getBaseContext())) {
                        // This relies on parseTempTests returning an ArrayList of TestDetails for
                        // USER_TEST_DETAILS. Any other type here fails the cast.
                        ArrayList<TestDetails> testList = (ArrayList<TestDetails>) result;
                        if (testList.size() > 0) {
                            // The counter is overwritten, not added to, so this assumes no earlier
                            // batch is still outstanding. Example: three tests set it to 3 and
                            // queue requests titled Downloading Test 1 of 3 through Downloading
                            // Test 3 of 3.
                            mTestListSize = testList.size();
                            for (int i = 0; i < testList.size(); i++) {

                                AsyncRequests asyncRequests = ServiceController.getInstance(getBaseContext()).getService();

                                asyncRequests.queueTestQuestionDownload("Downloading Test  "+ (i+1) + " of " + testList.size(),
                                        testList.get(i).getTestCode(), ApiEndpoint.USER_TEST_QUESTION_DETAILS, new RequestObserver() {
                                            @Override
                                            public void onRequestFailed(RequestItem requestItem) {
                                                // A failed download lowers the count without
                                                // starting a SyncResultTask, so it still counts
                                                // toward completion.
                                                mTestListSize--;
                                            }

                                            @Override
                                            public void onRequestSucceeded(RequestItem requestItem) {
                                                // Each success runs a USER_TEST_QUESTION_DETAILS
                                                // task whose onPostExecute lowers the count. The
                                                // task that brings the count to 0 copies the stored
                                                // date across.
                                                new SyncResultTask(ApiEndpoint.USER_TEST_QUESTION_DETAILS).execute(requestItem);
                                            }
                                        });
                            }
                        }
                        // Returns without writing any diff counter; the reset waits for the last
                        // question download.
                        return;
                    } else {

                        // The counter is lowered before the check. From a count of 1 it reaches 0
                        // and falls through to the date copy below; from a count of 3 it drops to
                        // 2 and returns.
                        mTestListSize--;
                        if(mTestListSize > 0) {

                            return;
                        }

                        // The date stored under user_product_temp_test is copied to
                        // user_product_test, the key that downloadTests and downloadTestDetails
                        // read, so the next test request starts from it. An empty temp date
                        // returns without resetting the counter.
                        String lastDownloadDate = PreferenceUtils.getString2(String.format("%1$s_%2$s_temp_test", AppUtils.getUserCode(getBaseContext()), AppUtils.getProductCode(getBaseContext())), "", getBaseContext());
                        if (!lastDownloadDate.isEmpty()) {
                            String testKey = String.format("%1$s_%2$s_test", AppUtils.getUserCode(getBaseContext()), AppUtils.getProductCode(getBaseContext()));
                            PreferenceUtils.putString2(testKey, lastDownloadDate, getBaseContext());
                            prefKey = String.format("%1$s_%2$s_pref_key_test_download_diff", AppUtils.getUserCode(getBaseContext()), AppUtils.getProductCode(getBaseContext()));

                        } else {
                            return;
                        }
                    }
                    break;


                case USER_SEND_LECTURE_ATTENDANCE_DETAILS:
                    prefKey = String.format("%1$s_%2$s_pref_key_lecture_upload_diff", AppUtils.getUserCode(getBaseContext()), AppUtils.getProductCode(getBaseContext()));
                    break;

                case USER_SEND_TEST_DETAILS:
                    prefKey = String.format("%1$s_%2$s_pref_key_test_score_upload_diff", AppUtils.getUserCode(getBaseContext()), AppUtils.getProductCode(getBaseContext()));
                    break;
                case USER_SEND_CONTENT_ACCESS_DETAILS:
                    prefKey = String.format("%1$s_%2$s_pref_key_activity_upload_diff", AppUtils.getUserCode(getBaseContext()), AppUtils.getProductCode(getBaseContext()));
                    break;

                case USER_TEST_ACTIVATION_DETAILS:
                    prefKey = String.format("%1$s_%2$s_pref_key_test_activation_download_diff", AppUtils.getUserCode(getBaseContext()), AppUtils.getProductCode(getBaseContext()));
                    break;

                case USER_TEST_QUESTION_DETAILS:

                    // Worked example: with three question downloads queued, the first two finished
                    // tasks take the counter from 3 to 2 and then to 1, each returning early. The
                    // third takes it to 0 and runs the copy below, so the test download diff
                    // counter is reset once.
                    mTestListSize--;
                    if(mTestListSize > 0) {

                        return;
                    } else {
                        // This is the same copy as in the online branch of USER_TEST_DETAILS: the
                        // temp test date replaces the test date, and the test download diff
                        // counter is reset.
                        String lastDownloadDate = PreferenceUtils.getString2(String.format("%1$s_%2$s_temp_test", AppUtils.getUserCode(getBaseContext()), AppUtils.getProductCode(getBaseContext())), "", getBaseContext());
                        if (!lastDownloadDate.isEmpty()) {
                            String testKey = String.format("%1$s_%2$s_test", AppUtils.getUserCode(getBaseContext()), AppUtils.getProductCode(getBaseContext()));
                            PreferenceUtils.putString2(testKey, lastDownloadDate, getBaseContext());
                            prefKey = String.format("%1$s_%2$s_pref_key_test_download_diff", AppUtils.getUserCode(getBaseContext()), AppUtils.getProductCode(getBaseContext()));

                        } else {
                            return;
                        }
                    }

                    break;

                case USER_LECTURE_SCHEDULE_DETAILS:
                    prefKey = String.format("%1$s_%2$s_pref_key_lecture_schedule_download_diff", AppUtils.getUserCode(getBaseContext()), AppUtils.getProductCode(getBaseContext()));
                    break;

                case USER_CONTENT_STRUCTURE:
                    prefKey = String.format("%1$s_%2$s_pref_key_content_structure_download_diff", AppUtils.getUserCode(getBaseContext()), AppUtils.getProductCode(getBaseContext()));
                    break;


                // Request types with no counter here end the method without writing any
                // preference.
                default:
                    return;

            }

            // This line is reached only through a break, and every such path has already set
            // prefKey to a non-empty key.
            PreferenceUtils.putInt2(prefKey, 0, getBaseContext());
        }
    }
}
