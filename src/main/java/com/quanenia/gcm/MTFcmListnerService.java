/*
 * Receives Firebase Cloud Messaging data messages and passes the ones CleverTap recognizes to
 * CleverTap. For the rest, it parses a nested "data" JSON into an AppNotification and either shows
 * a notification at once or starts a service request whose reply comes back through the
 * RequestObserver callbacks. onRequestSucceeded hands most replies to UserDataUpdateTask, which
 * parses the body off the main thread with the shared JsonSyncParser, then shows a summary
 * notification and sends an acknowledgement. Test question fetches share the mTestListSize counter
 * between both callbacks to decide when that acknowledgement goes out. mHelper is assigned only in
 * onMessageReceived, so the callbacks rely on a message having been handled first.
 */
package com.quanenia.gcm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import com.google.gson.Gson;
import app.sync.JsonSyncParser;
import app.main.DrawableRes;
import app.main.MipmapRes;
import app.main.StringResources;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.DatabaseController;
import app.controller.ServiceController;
import app.response.NotificationResponse;
import app.exam.model.AppNotification;
import app.exam.model.Chapter;
import app.exam.model.TestDetails;

import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.AppUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

/**
 * Acts both as the messaging service and as the RequestObserver passed to every ServiceController
 * call, so each reply to a request started here arrives back in onRequestSucceeded or
 * onRequestFailed on this instance.
 */
public class MTFcmListnerService extends FirebaseMessagingService implements RequestObserver {
    private static final String TAG = "MyGcmListenerService";

    /**
     * Replaced with a new parser for each non-CleverTap message that has a "data" payload;
     * UserDataUpdateTask and the question-paper parsing in onRequestSucceeded read whichever
     * instance is current at the time they run.
     */
    private JsonSyncParser mHelper;
    /**
     * Number of test question fetches still outstanding. It is set in
     * UserDataUpdateTask.onPostExecute for test details, decremented by onRequestSucceeded and by
     * some failures in onRequestFailed, and the "Test/Questions Updated." notification and ack
     * fire when it reaches zero or below.
     */
    private int mTestListSize;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Any Throwable from here on, including a JSONException from reading the nested payload,
        // is logged at 205 and dropped, so a bad message produces no notification and no
        // acknowledgement.
        try {
            if (remoteMessage.getData().size() > 0) {
                // Every data pair is copied into the bundle so CleverTap can inspect the whole
                // payload. A key equal to "data" ignoring case is also kept as the JSON to parse;
                // if several keys match that way, the last one iterated wins.
                Bundle bundle = new Bundle();
                String json = "";
                for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());

                    if(entry.getKey().equalsIgnoreCase("data")){
                        json = entry.getValue();
                    }
                }

                // CleverTap judges from the bundle alone whether it sent the message; if it did,
                // it builds its own notification and none of the parsing below runs.
                boolean isCleverTapNotification = CleverTapAPI.getNotificationInfo(bundle).fromCleverTap;

                if (isCleverTapNotification) {
                    CleverTapAPI.createNotification(getApplicationContext(), bundle);
                } else {
                    if (!TextUtils.isEmpty(json)) {
                        // The "data" value must itself hold an inner "data" object, for example
                        // {"data":{"NotificationType":...}}, and only that inner object is kept. A
                        // missing inner object throws outside the inner try and lands in the outer
                        // Throwable catch.
                        String dataContent = new JSONObject(json).getJSONObject("data").toString();
                        try {
                            String message;
                            // Gson maps the inner object onto AppNotification. This text is also
                            // reused as dataContent for the marketing branch, where it is reparsed
                            // by key.
                            AppNotification notification = new Gson().fromJson(dataContent, AppNotification.class);

                            mHelper = new JsonSyncParser();
                            // A null notification type makes this switch throw a
                            // NullPointerException, which the catch at 199 prints. Types not
                            // listed here do nothing.
                            switch (notification.getNotificationType()) {
                                case APP: {
                                    // This branch needs a stored user code and product code, and
                                    // the notification's student and product codes must match
                                    // both, ignoring case. Only features 8, 9, 10, 11, 13 and 18
                                    // are handled here; any other number falls out of the inner
                                    // switch silently.
                                    if (!AppUtils.getUserCode(this).isEmpty()
                                            && !AppUtils.getProductCode(this).isEmpty()
                                            && notification.getProductCode() != null
                                            && notification.getStudentCode() != null
                                            && notification.getStudentCode().equalsIgnoreCase(AppUtils.getUserCode(this))
                                            && notification.getProductCode().equalsIgnoreCase(AppUtils.getProductCode(this))) {

                                        Log.d("SAN", String.valueOf(notification.getFeatureName()));
                                        switch (notification.getFeatureName()) {
                                            case 11: { // test details
                                                // Preference keys join student code, product code
                                                // and a suffix, e.g. student "S1" and product "P1"
                                                // give "S1_P1_test". The stored value, or "" when
                                                // absent, goes as the first argument, and the
                                                // response comes back through onRequestSucceeded.
                                                ServiceController.getInstance(this).getService().fetchTestDetails(PreferenceUtils.getString2(String.format("%1$s_%2$s_test", notification.getStudentCode(), notification.getProductCode()), "", this), notification.getCourseCode(), notification, "", "", ApiEndpoint.USER_TEST_DETAILS, this);
                                                break;
                                            }
                                            // Follows the same key pattern as case 11, with the
                                            // suffix "_test_activation"; the parsed rows come back
                                            // in UserDataUpdateTask under
                                            // USER_TEST_ACTIVATION_DETAILS.
                                            case 9: { // test activation details
                                                ServiceController.getInstance(this).getService().fetchTestActivation(PreferenceUtils.getString2(String.format("%1$s_%2$s_test_activation", notification.getStudentCode(), notification.getProductCode()), "", this), notification.getStudentCode(), notification.getCourseCode(), notification, ApiEndpoint.USER_TEST_ACTIVATION_DETAILS, this);
                                                break;
                                            }
                                            // The stored value under
                                            // "<student>_<product>_content_structure" is sent with
                                            // the course and product codes; the reply is parsed
                                            // and announced with the "contentstructure" icon set.
                                            case 10: { // content structure
                                                ServiceController.getInstance(this).getService().fetchContentStructure(PreferenceUtils.getString2(String.format("%1$s_%2$s_content_structure", notification.getStudentCode(), notification.getProductCode()), "", this), notification.getCourseCode(), notification.getProductCode(), notification, ApiEndpoint.USER_CONTENT_STRUCTURE, this);
                                                break;
                                            }
                                            // The lecture schedule request also carries the
                                            // student code; its reply is parsed by
                                            // parseCustomSchedule, and the notification uses the
                                            // "lecture" icon set.
                                            case 8: { // lecture schedule details
                                                ServiceController.getInstance(this).getService().fetchLectureSchedule(PreferenceUtils.getString2(String.format("%1$s_%2$s_lecture_schedule", notification.getStudentCode(), notification.getProductCode()), "", this), notification.getStudentCode(), notification.getCourseCode(), notification, ApiEndpoint.USER_LECTURE_SCHEDULE_DETAILS, this);
                                                break;
                                            }
                                            case 13: { // corrected paper
                                                // Nothing is shown or acknowledged unless the
                                                // notification carries a sub-paper summary id. The
                                                // title "Correction" matches none of the icon types
                                                // in showTypedNotification, so the default launcher
                                                // icon is used.
                                                if (!TextUtils.isEmpty(notification.getSubPaperSummaryId())) {
                                                    message = "Paper Corrected.";

                                                    showTypedNotification(getApplicationContext(), message, "Correction", "");
                                                    ServiceController.getInstance(getApplicationContext()).getService().sendNotificationAck(notification.getNotificationId(), ApiEndpoint.USER_SEND_NOTIFICATION_ACK, this);
                                                }
                                                break;
                                            }
                                            case 18: { // chapter activation
                                                // The last-sync key is built from the stored user
                                                // and product codes rather than the notification's
                                                // own codes. They are equal ignoring case here,
                                                // because of the branch condition above.
                                                String lastSyncDate = PreferenceUtils.getString2(String.format("%1$s_%2$s_pref_last_chapter_activation_date", AppUtils.getUserCode(this), AppUtils.getProductCode(this)), "", this);

                                                ServiceController.getInstance(getApplicationContext()).getService().fetchChapterActivation(AppUtils.getUserCode(this), AppUtils.getProductCode(this), lastSyncDate, notification, ApiEndpoint.CHAPTER_ACTIVATION, this);
                                                break;
                                            }
                                        }
                                    } else if (!AppUtils.getUserCode(this).isEmpty()
                                            && notification.getStudentCode() != null
                                            && notification.getStudentCode().equalsIgnoreCase(AppUtils.getUserCode(this))) {
                                        switch (notification.getFeatureName()) {
                                            case 12: { // batch details
                                                ServiceController.getInstance(this).getService().fetchBatchDetails(notification.getStudentCode(), "", notification, ApiEndpoint.USER_BATCH_DETAILS, this);
                                                break;
                                            }
                                            case 14: { // user info
                                                ServiceController.getInstance(this).getService().fetchUserInfo(notification.getStudentCode(), notification, ApiEndpoint.USER_INFO, this);
                                                break;
                                            }
                                            // Product details and database version update call the
                                            // same fetchUpdate method but pass different
                                            // endpoints, so the replies are parsed the same way
                                            // and differ only in the notification text and in the
                                            // ack that follows.
                                            case 15: { // product details
                                                ServiceController.getInstance(this).getService().fetchUpdate(notification.getStudentCode(), notification, ApiEndpoint.USER_PRODUCT_DETAILS, this);
                                                break;
                                            }
                                            case 16: { // logout
                                                // Logout runs locally, with no request, and sends no
                                                // acknowledgement.
                                                logout();
                                                break;
                                            }
                                            case 19: { // database version update
                                                ServiceController.getInstance(this).getService().fetchUpdate(notification.getStudentCode(), notification, ApiEndpoint.DATABASE_VERSION_UPDATE, this);
                                                break;
                                            }
                                        }
                                    } else {
                                        // Notifications for another user, or received while logged
                                        // out, become a generic prompt. For example, feature 9
                                        // gives the title "New Test/Solution Unlocked", while any
                                        // feature other than 9 or 18 uses the app name for both
                                        // title and body.
                                        message = getMessageBody(notification.getFeatureName());
                                        showTypedNotification(getApplicationContext(), message, getMessageTitle(notification.getFeatureName()), "");
                                        // The ack is sent only when the notification carries an
                                        // id, so a payload without one is shown but never
                                        // acknowledged.
                                        if(!TextUtils.isEmpty(notification.getNotificationId()))
                                            ServiceController.getInstance(getApplicationContext()).getService().sendNotificationAck(notification.getNotificationId(), ApiEndpoint.USER_SEND_NOTIFICATION_ACK, this);
                                    }
                                    break;
                                }
                                // The three marketing-style types share one block; it is the last
                                // case, so no break is needed after it.
                                case MARKETTING:
                                case DEEPLINK:
                                case BANNER: {
                                    message = "";
                                    String title = "";
                                    String defaultTitle = getApplicationContext().getResources().getString(StringResources.custom_app_name);

                                    // The inner payload is reparsed as raw JSON because these keys
                                    // are read by their exact, case-sensitive names "Title",
                                    // "Image" and "Message", with the app name and empty strings
                                    // as fallbacks.
                                    JSONObject object = new JSONObject(dataContent);

                                    title = (object.has("Title")) ? object.getString("Title") : defaultTitle;
                                    String imageUrl = (object.has("Image")) ? object.getString("Image") : "";
                                    message = object.has("Message") ? object.getString("Message") : "";
                                    // An empty or absent "Message" means no notification at all,
                                    // even when a title or image is present.
                                    if (!message.isEmpty()) {
                                        String packageName = getPackageName();
                                        String url = getApplicationContext().getResources().getString(StringResources.app_scheme_name) + "://" + packageName + "?data=" + Uri.encode(dataContent);
                                        if (!imageUrl.isEmpty()) {
                                            showBigPictureNotification(getApplicationContext(), title, url, message, imageUrl);
                                        } else {
                                            // The title is passed as the type argument, so a
                                            // marketing title such as "Test" or "lecture"
                                            // (ignoring case) also switches to that feature's icon
                                            // and large image.
                                            showTypedNotification(getApplicationContext(), message, title, url);
                                        }
                                    }
                                }
                            }

                        } catch (Exception e) {
                            // Failures while parsing or dispatching a non-CleverTap message are
                            // printed and dropped without sending an acknowledgement.
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Log.d("MYFCMLIST", "Error parsing FCM message", e);

        }



    }

    /**
     * A non-static inner class, so it can reach mHelper, mTestListSize and the service's context.
     * It pairs the endpoint that answered with the AppNotification sent along with the request, so
     * onPostExecute knows which message to show and which notification id to acknowledge.
     */
    public class UserDataUpdateTask extends AsyncTask<String, Void, Object> {
        ApiEndpoint requestType;
        AppNotification response;

        public UserDataUpdateTask(ApiEndpoint requestType, AppNotification response) {
            this.requestType = requestType;
            this.response = response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(String... params) {
            // params[0] is the response body passed in by onRequestSucceeded. Only test activation,
            // test details, content structure and chapter activation return a value; the rest
            // return null, which onPostExecute does not read.
            switch (requestType) {
                // The schedule, batch, user info and product parsers are run only for their side
                // effects, and their return values are discarded.
                case USER_LECTURE_SCHEDULE_DETAILS:
                    mHelper.parseCustomSchedule(params[0], getApplicationContext());
                    break;
                case USER_TEST_ACTIVATION_DETAILS:
                    return mHelper.parseTestActivation(params[0], getApplicationContext());
                case USER_TEST_DETAILS:
                    return mHelper.parseTempTests(params[0], getApplicationContext());
                case USER_CONTENT_STRUCTURE:
                    return mHelper.parseContentStructure(params[0], getApplicationContext());
                case USER_BATCH_DETAILS:
                    // Batch details are parsed against the student code of the notification that
                    // started the request.
                    mHelper.parseBatchDetails(params[0], response.getStudentCode(), getApplicationContext());
                    break;
                case USER_INFO:
                    mHelper.parseUserDetails(params[0], getApplicationContext());
                    break;
                case USER_PRODUCT_DETAILS:
                // Both endpoints store their reply through the same product parser.
                case DATABASE_VERSION_UPDATE:
                    mHelper.parseClassProducts(params[0], getApplicationContext());
                    break;
                case CHAPTER_ACTIVATION:
                    return mHelper.parseChapterActivations(params[0], getApplicationContext());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            switch (requestType) {
                case USER_LECTURE_SCHEDULE_DETAILS:
                    showTypedNotification(getApplicationContext(), "Lecture Scheduled Updated.", "lecture", "");
                    break;

                case USER_CONTENT_STRUCTURE:
                    showTypedNotification(getApplicationContext(), "Content Structure Updated.", "contentstructure", "");
                    break;

                case USER_TEST_ACTIVATION_DETAILS:
                    // Each row is a String array read by position: index 1 is the test status,
                    // index 2 the solution status and index 4 the name placed in the message. An
                    // empty list returns with no notification and no ack.
                    ArrayList<String[]> alRowValues = (ArrayList<String[]>) result;
                    int testCount = 0;
                    int testAnsCount = 0;
                    String testKey = "";
                    String testAnsKey = "";

                    String contentTitle = "";
                    StringBuilder testNames = new StringBuilder();
                    if (alRowValues.size() > 0) {
                        for (int counter = 0; counter < alRowValues.size(); counter++) {
                            String[] rowValue = alRowValues.get(counter);

                            String testStatus = rowValue[1];
                            String testAnsStatus = rowValue[2];

                            // A name is skipped when the text built so far already contains it as
                            // a substring. For example, after "Test 10, " has been added, "Test 1"
                            // is not appended.
                            if (!testNames.toString().contains(rowValue[4])) {
                                testNames.append(rowValue[4]);
                                testNames.append(", ");
                            }

                            // A status equal to "r", ignoring case, is counted as released.
                            if (testStatus.equalsIgnoreCase("r")) {
                                testCount++;
                            }

                            if (testAnsStatus.equalsIgnoreCase("r")) {
                                testAnsCount++;
                            }
                        }
                    } else {
                        return;
                    }

                    if (testCount > 0) {
                        // Chooses singular or plural: a count of 1 gives "1 Test" and 3 gives "3
                        // Tests". The solution label gets the same treatment, and its singular
                        // form keeps a trailing space.
                        testKey = (testCount == 1) ? testCount + " Test" : testCount + " Tests";
                    }
                    if (testAnsCount > 0) {
                        testAnsKey = (testAnsCount == 1) ? testAnsCount + " Solution " : testAnsCount + " Solutions";
                    }
                    // These three checks are mutually exclusive, so the trailing separator is cut
                    // at most once. For example, "A, B, " trims to "A, B," (length 5), and the
                    // length is then set to 4, giving "A, B". When both counts are zero, the names
                    // keep their trailing ", " and the title stays empty.
                    if (testCount > 0 && testAnsCount > 0) {
                        testNames.setLength(testNames.toString().trim().length() - 1);
                        contentTitle = testKey + " & " + testAnsKey + " Activated";

                    }
                    if (testCount > 0 && testAnsCount == 0) {
                        testNames.setLength(testNames.toString().trim().length() - 1);
                        contentTitle = testKey + " Activated";
                    }
                    if (testAnsCount > 0 && testCount == 0) {
                        testNames.setLength(testNames.toString().trim().length() - 1);
                        contentTitle = testAnsKey + " Activated";
                    }

                    String message = "Your teacher has released Tests and Solutions of " + testNames.toString() + "\nHappy Learning!";

                    // Posted with notification id 0, so it replaces any earlier notification from
                    // either static helper.
                    showNotification(getApplicationContext(), message, contentTitle, "");
                    break;
                case USER_TEST_DETAILS:
                    if (!AppUtils.isOnline(MTFcmListnerService.this)) {
                        // Each test code is fetched separately with the notification id, and each
                        // reply later decrements mTestListSize in onRequestSucceeded.
                        ArrayList<TestDetails> alTestDetails = (ArrayList<TestDetails>) result;
                        if (alTestDetails.size() > 0) {
                            // Each finished question fetch decrements this in onRequestSucceeded,
                            // and the ack is sent once it reaches zero or below.
                            mTestListSize = alTestDetails.size();
                            for (int counter = 0; counter < alTestDetails.size(); counter++) {
                                ServiceController.getInstance(getApplicationContext()).getService().fetchTestQuestionDetails(response.getNotificationId(), alTestDetails.get(counter).getTestCode(), ApiEndpoint.USER_TEST_QUESTION_DETAILS, MTFcmListnerService.this);
                            }
                        }
                    }
                    // acknowledged once all test questions have been fetched
                    return;
                case USER_PRODUCT_DETAILS:
                    // Records today's date as two-digit day, two-digit month and four-digit year
                    // under a shared preference key. The database version update case below writes
                    // the same key.
                    PreferenceUtils.putString2("pref_key_check_date_for_service_call", new SimpleDateFormat("dd-MM-yyyy").format(new Date()), MTFcmListnerService.this);
                    showTypedNotification(getApplicationContext(), "Product Details Updated.", getResources().getString(StringResources.custom_app_name), "");
                    break;
                case DATABASE_VERSION_UPDATE:
                    PreferenceUtils.putString2("pref_key_check_date_for_service_call", new SimpleDateFormat("dd-MM-yyyy").format(new Date()), MTFcmListnerService.this);
                    showTypedNotification(getApplicationContext(), "Product content(s) Changed.", getResources().getString(StringResources.custom_app_name), "");
                    break;
                case USER_BATCH_DETAILS:
                    showTypedNotification(getApplicationContext(), "Batch Details Updated.", getResources().getString(StringResources.custom_app_name), "");
                    break;
                case USER_INFO:
                    showTypedNotification(getApplicationContext(), "User Details Updated.", getResources().getString(StringResources.custom_app_name), "");
                    break;
                case CHAPTER_ACTIVATION:
                    // Each chapter adds "Subject/Chapter, " to one of two lists depending on
                    // isLocked(). The locked list is headed "Chapter Activated" and the unlocked
                    // list "Chapter Deactivated".
                    ArrayList<Chapter> alChapter = (ArrayList<Chapter>) result;
                    message = "";
                    contentTitle = "";
                    StringBuilder lockedIds = new StringBuilder();
                    StringBuilder unlockedIds = new StringBuilder();
                    if (alChapter != null) {
                        if (alChapter.size() > 0) {
                            int lockedChapterCount = 0;
                            int unLockedChapterCount = 0;
                            for (int index = 0; index < alChapter.size(); index++) {
                                if (alChapter.get(index).isLocked()) {
                                    lockedChapterCount++;
                                    lockedIds.append(alChapter.get(index).getSubjectDisplayName() + "/" + alChapter.get(index).getChapterDisplayName() + ", ");
                                } else {
                                    unLockedChapterCount++;
                                    unlockedIds.append(alChapter.get(index).getSubjectDisplayName() + "/" + alChapter.get(index).getChapterDisplayName() + ", ");
                                }
                            }
                            String chapterActivated = "";
                            String chapterDeactivated = "";
                            if (lockedChapterCount > 0) {
                                // This uses the same separator cut as in test activation; for
                                // example, "Maths/Algebra, " becomes "Maths/Algebra".
                                lockedIds.setLength(lockedIds.toString().trim().length() - 1);
                                chapterActivated = "Chapter Activated: " + lockedIds.toString();
                            }
                            if (unLockedChapterCount > 0) {
                                unlockedIds.setLength(unlockedIds.toString().trim().length() - 1);
                                chapterDeactivated = "Chapter Deactivated: " + unlockedIds.toString();
                            }

                            contentTitle = getResources().getString(StringResources.custom_app_name) + " Content Activated/Deactivated";

                            // With both lists filled, the message shows both lines. With only one
                            // filled, the message shows that list alone. With neither, the break
                            // skips the notification but still falls through to the
                            // acknowledgement.
                            if(!chapterActivated.isEmpty()){
                                if(!chapterDeactivated.isEmpty()){
                                    message = "Your teacher has activated following content:\n" + chapterActivated + "\n" + chapterDeactivated + "\nHappy Learning!";
                                }else {
                                    message = "Your teacher has activated following content:\n" + chapterActivated + "\nHappy Learning!";
                                }
                            }else {
                                if(!chapterDeactivated.isEmpty()){
                                    message = "Your teacher has deactivated following content:\n" + chapterDeactivated + "\nHappy Learning!";
                                }else {
                                    break;
                                }
                            }

                            showNotification(getApplicationContext(), message, contentTitle, "");
                        } else {
                            // An empty or null chapter list returns with no notification and no
                            // acknowledgement.
                            return;
                        }
                    } else {
                        return;
                    }
                    break;
                default:
                    return;
            }

            // Reached only by cases that break, and acknowledges the id of the notification that
            // triggered the request.
            ServiceController.getInstance(getApplicationContext()).getService().sendNotificationAck(response.getNotificationId(), ApiEndpoint.USER_SEND_NOTIFICATION_ACK, MTFcmListnerService.this);
        }
    }

    @Override
    public void onRequestFailed(RequestItem requestItem) {
        // Only a failed question-details request with a non-empty title and a priority other than
        // 600 counts as finished. The zero check and ack live only in onRequestSucceeded, so this
        // decrement alone never triggers them.
        if (requestItem != null
                && requestItem.getTitle() != null
                && !requestItem.getTitle().equals("")
                && requestItem.getPriority() != 600
                && requestItem.getEndpoint() == ApiEndpoint.USER_TEST_QUESTION_DETAILS) {
            mTestListSize--;
        }
    }

    @Override
    public void onRequestSucceeded(RequestItem requestItem) {

        // The title carries the response body, which is handed to the parsers. A null item or
        // empty title skips all handling.
        boolean isValidResponse = (requestItem != null && requestItem.getTitle() != null && !requestItem.getTitle().equals(""));

        // The endpoint is read through a cast, so every item reaching this observer must be a
        // NotificationResponse, or a ClassCastException is thrown.
        ApiEndpoint callback = ((NotificationResponse) requestItem).getEndpoint();
        if (isValidResponse) {
            switch (callback) {
                case USER_LECTURE_SCHEDULE_DETAILS:
                case USER_TEST_ACTIVATION_DETAILS:
                case USER_TEST_DETAILS:
                case USER_CONTENT_STRUCTURE:
                case USER_BATCH_DETAILS:
                case USER_INFO:
                case USER_PRODUCT_DETAILS:
                case CHAPTER_ACTIVATION:
                case DATABASE_VERSION_UPDATE: {
                    // A new task is created per reply because an AsyncTask can run only once. The
                    // title is passed as params[0], and the original AppNotification is passed for
                    // the acknowledgement.
                    new UserDataUpdateTask(callback, ((NotificationResponse) requestItem).getNotificationVO()).execute(requestItem.getTitle());
                    break;
                }
                case USER_TEST_QUESTION_DETAILS: {
                    // For example, 3 tests set the counter to 3, and the third successful reply
                    // brings it to 0 and fires the notification and ack once. If one of those
                    // fetches failed under the rule in onRequestFailed, the second success reaches
                    // 0 instead.
                    --mTestListSize;
                    if (mTestListSize <= 0) {
                        if (!AppUtils.getUserCode(this).isEmpty() && !AppUtils.getProductCode(this).isEmpty()) {
                            // Copies the "<user>_<product>_temp_test" value into
                            // "<user>_<product>_test", the key whose value case 11 sends with the
                            // next test details request. An empty temp value leaves the old one in
                            // place.
                            String tempTest = PreferenceUtils.getString2(String.format("%1$s_%2$s_temp_test", AppUtils.getUserCode(this), AppUtils.getProductCode(this)), "", getApplicationContext());
                            if (!tempTest.isEmpty()) {
                                PreferenceUtils.putString2(String.format("%1$s_%2$s_test", AppUtils.getUserCode(this), AppUtils.getProductCode(this)), tempTest, getApplicationContext());
                            }
                        }
                        String message = "Test/Questions Updated.";

                        showTypedNotification(getApplicationContext(), message, "Test", "");
                        // The acknowledgement uses the reply's key, which is the notification id
                        // sent with each question fetch.
                        ServiceController.getInstance(getApplicationContext()).getService().sendNotificationAck(requestItem.getKey(), ApiEndpoint.USER_SEND_NOTIFICATION_ACK, this);
                    }

                    // Every question reply is parsed, including the last one, and the parse runs
                    // after any notification and ack above.
                    mHelper.parseQuestionPaper(requestItem.getTitle(), "", 0, ApiEndpoint.USER_TEST_QUESTION_DETAILS, false, this);
                    break;
                }
            }
        }
    }

    /**
     * Only features 9 and 18 have custom bodies; every other number falls back to the app name.
     */
    private String getMessageBody(int featureName) {
        switch (featureName) {
            case 9:
                return "Please Login & Attempt the Test to find out how much you remember and what you need to revise.";
            case 18:
                return "Please Login to Watch New Videos and Test Your Understanding with Module Tests at the end.";
        }

        return getResources().getString(StringResources.custom_app_name);
    }

    /**
     * Mirrors getMessageBody: features 9 and 18 get custom titles, and everything else uses the
     * app name.
     */
    private String getMessageTitle(int featureName) {
        switch (featureName) {
            case 9:
                return "New Test/Solution Unlocked";
            case 18:
                return "New Chapter & Test Unlocked";
        }

        return getResources().getString(StringResources.custom_app_name);
    }

    /**
     * Closes the product database if a name is stored, sets the logout flag, and then restarts the
     * app's launch activity with an "isLogOut" extra.
     */
    private void logout() {
        String dbName = AppUtils.getProductDbName(getApplicationContext());
        if (!dbName.isEmpty()) {
            DatabaseController.getInstance(getApplicationContext()).getDatabase(dbName, false).close();
        }

        PreferenceUtils.putBoolean2("pref_key_user_logout", true, getApplicationContext());

        Intent logOutIntent = getPackageManager()
                .getLaunchIntentForPackage(getPackageName());

        // FLAG_ACTIVITY_CLEAR_TASK together with FLAG_ACTIVITY_NEW_TASK replaces the whole task
        // stack. NEW_TASK is required because the activity is started from a service context
        // rather than an activity.
        logOutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        logOutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        logOutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        logOutIntent.putExtra("isLogOut", true);

        getApplicationContext().startActivity(logOutIntent);
    }

    /**
     * The title becomes both the content title and the ticker. A non-empty imageUrl is treated as
     * a link that opens through ACTION_VIEW; an empty one opens the launcher activity instead.
     */
    private static void showNotification(Context context, String message, String title, String imageUrl) {
        int icon = DrawableRes.notification_launcher;
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), MipmapRes.ic_launcher_robomate);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = (TextUtils.isEmpty(imageUrl)) ? (context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())) : (new Intent(Intent.ACTION_VIEW, Uri.parse(imageUrl)));


        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with no flags means every notification from this helper and from
        // showTypedNotification shares the same PendingIntent slot.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context);

        builder.setSmallIcon(icon);
        builder.setContentTitle(title);
        // A timestamp of 0 is passed instead of the current time.
        builder.setWhen(0);
        builder.setAutoCancel(true);
        builder.setTicker(title);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        builder.setContentIntent(contentIntent);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setLargeIcon(bm);
        builder.setContentText(message);

        Notification notification = builder.build();

        // Fixed id 0 means each new notification replaces the previous one from this helper or
        // showTypedNotification.
        notificationManager.notify(0, notification);

    }

    /**
     * The type sets the title and, ignoring case, picks an icon pair: "test", "lecture",
     * "contentstructure" and "testunlocked" each get their own small icon and large image. Any
     * other type, such as "Correction", keeps the launcher icons. The rest matches
     * showNotification, including id 0.
     */
    private static void showTypedNotification(Context context, String message, String type, String imageUrl) {
        int icon = DrawableRes.notification_launcher;
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), MipmapRes.ic_launcher_robomate);

        if (type.equalsIgnoreCase("test")) {
            icon = DrawableRes.notification_test;
            bm = BitmapFactory.decodeResource(context.getResources(), DrawableRes.producttest);
        }
        if (type.equalsIgnoreCase("lecture")) {
            icon = DrawableRes.notification_lectureschedule;
            bm = BitmapFactory.decodeResource(context.getResources(), DrawableRes.lecturedetails);
        }
        if (type.equalsIgnoreCase("contentstructure")) {
            icon = DrawableRes.notification_contentstructure;
            bm = BitmapFactory.decodeResource(context.getResources(), DrawableRes.productcontentmaster);
        }
        if (type.equalsIgnoreCase("testunlocked")) {
            icon = DrawableRes.notification_testactivate;
            bm = BitmapFactory.decodeResource(context.getResources(), DrawableRes.testactivationdetails);
        }

        String title = type;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = (TextUtils.isEmpty(imageUrl)) ? (context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())) : (new Intent(Intent.ACTION_VIEW, Uri.parse(imageUrl)));


        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context);

        builder.setSmallIcon(icon);
        builder.setContentTitle(title);
        builder.setWhen(0);
        builder.setAutoCancel(true);
        builder.setTicker(title);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        builder.setContentIntent(contentIntent);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setLargeIcon(bm);
        builder.setContentText(message);

        Notification notification = builder.build();

        notificationManager.notify(0, notification);

    }

    /**
     * Downloads the image on a background thread, then posts a big-picture notification on the
     * main thread. mAllMessage receives the deep-link URL built in onMessageReceived, and message
     * holds the visible text.
     */
    public class BigPictureNotificationTask extends AsyncTask<String, Void, Bitmap> {

        private String mTitle;
        private String mAllMessage;
        private String message;
        private Context mContext;
        private String imageUrl;

        public BigPictureNotificationTask(Context mContext, String mTitle, String mAllMessage, String message, String imageUrl) {
            this.mContext = mContext;
            this.mAllMessage = mAllMessage;
            this.message = message;
            this.imageUrl = imageUrl;
            this.mTitle = mTitle;

        }

        @Override
        protected Bitmap doInBackground(String... voids) {
            HttpURLConnection connection = null;
            InputStream input = null;
            try {
                URL url = new URL(imageUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();

                input = connection.getInputStream();
                Bitmap myBitmap = BitmapFactory.decodeStream(input);

                return myBitmap;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(input);
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bmp) {
            super.onPostExecute(bmp);

            // A non-empty deep link opens through ACTION_VIEW; otherwise the launcher activity
            // opens.
            Intent notificationIntent = (TextUtils.isEmpty(mAllMessage)) ? (mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName())) : (new Intent(Intent.ACTION_VIEW, Uri.parse(mAllMessage)));

            int icon = DrawableRes.notification_launcher;
            Bitmap largeBitmap = BitmapFactory.decodeResource(mContext.getResources(), MipmapRes.ic_launcher_robomate);

            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 100 with FLAG_ONE_SHOT keeps this PendingIntent apart from the shared
            // request code 0 used by the other two helpers.
            PendingIntent contentIntent = PendingIntent.getActivity(mContext, 100,
                    notificationIntent, PendingIntent.FLAG_ONE_SHOT);
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(
                    Context.NOTIFICATION_SERVICE);

            // Built with the framework Notification.Builder rather than NotificationCompat. bmp is
            // null when the download failed.
            Notification.Builder builder =
                    new Notification.Builder(mContext)
                            .setContentIntent(contentIntent)
                            .setContentTitle(mTitle)
                            .setContentText(message)
                            .setSmallIcon(icon)
                            .setLargeIcon(largeBitmap)
                            .setStyle(new Notification.BigPictureStyle()
                                    .bigPicture(bmp));

            final Notification notification = builder.build();
            // Auto-cancel is applied by setting the flag on the built notification rather than
            // through the builder.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            // Id 1 keeps this separate from the id 0 notifications, but each new big-picture
            // notification replaces the previous one.
            notificationManager.notify(1, notification);

        }
    }

    private void showBigPictureNotification(Context context, String title, String allMessage, String message, String imageUrl) {
        // The task is started without arguments; the image URL is passed through the constructor
        // instead.
        BigPictureNotificationTask bigPictureNotificationTask = new BigPictureNotificationTask(context, title, allMessage, message, imageUrl);
        bigPictureNotificationTask.execute();
    }
}
