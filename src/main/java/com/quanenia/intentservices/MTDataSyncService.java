/*
 * Uploads a learner's locally stored test data, notes and profile picture to a server and writes
 * the server's answers back into local databases and preferences. Static start methods pack an
 * action string and up to three string extras into an Intent, and onHandleIntent reads them back
 * by position and hands them to one private upload method. Most upload methods read local rows in
 * an AsyncTask and send one request per row or list through the ServiceController service. On
 * success they start an UploadResultTask for the endpoint used. That task parses the response
 * title as JSON in the background and then saves or deletes tests, marks rows synced or stores
 * times and flags, depending on its endpoint.
 */
package com.quanenia.intentservices;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import app.main.StringResources;
import app.controller.DatabaseController;
import app.controller.RoboAssesDatabaseController;
import app.controller.ServiceController;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.response.DynamicTestResponse;
import app.response.NotificationResponse;
import app.response.ProductResponse;
import app.response.UserActivityResponse;
import app.exam.model.QuestionSet;
import app.exam.model.TestAttempt;
import app.exam.model.TestDetails;
import app.exam.model.TestSummary;
import lorritra.model.VNote;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class MTDataSyncService extends IntentService {
    /**
     * Action strings route intents in onHandleIntent, which compares each with equals, so a start
     * method and its branch must use the same constant. ACTION_TEST_DETAIL is handled in
     * onHandleIntent, but none of this class's static start methods sets it.
     */
    private static final String ACTION_TEST_DETAIL = "com.quanenia.mtrobomateplus.intentservices.action.TESTDETAILS";
    private static final String ACTION_UPLOAD_USER_TEST = "com.quanenia.mtrobomateplus.intentservices.action.UPLOADUSERTEST";
    private static final String ACTION_UPLOAD_USER_DYNAMIC_TEST = "com.quanenia.mtrobomateplus.intentservices.action.UPLOADUSERDYNAMICTEST";
    private static final String ACTION_UPLOAD_USER_VNOTE = "com.quanenia.mtrobomateplus.intentservices.action.UPLOADUSERVNOTE";
    private static final String ACTION_UPLOAD_USER_PROFILEPIC = "com.quanenia.mtrobomateplus.intentservices.action.UPLOADUSERPROFILEPIC";
    /**
     * The three extras carry different values for each action. For example, PARAM1 is an image
     * path for the profile picture upload, an assignment id for the dynamic test sync and a test
     * code for the test upload. Writers and readers agree only by position.
     */
    private static final String EXTRA_PARAM1 = "com.quanenia.mtrobomateplus.intentservices.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.quanenia.mtrobomateplus.intentservices.extra.PARAM2";
    private static final String EXTRA_PARAM3 = "com.quanenia.mtrobomateplus.intentservices.extra.PARAM3";

    /**
     * IntentService uses this name for its worker thread.
     */
    public MTDataSyncService() {
        super("MTDataSyncService");
    }

    /**
     * Starts this service to perform action with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startProfilePicUpload(Context context, String imageFile, String usercode) {
        // The image path and user code travel as PARAM1 and PARAM2, and onHandleIntent passes them
        // to saveAndUploadProfilePic in that order.
        Intent intent = new Intent(context, MTDataSyncService.class);
        intent.setAction(ACTION_UPLOAD_USER_PROFILEPIC);
        intent.putExtra(EXTRA_PARAM1, imageFile);
        intent.putExtra(EXTRA_PARAM2, usercode);
        context.startService(intent);
    }

    /**
     * Starts this service to perform action with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startSync(Context context, String onlineStudentAssignId, String assignmentIds, String lastSynced) {
        // The queued intent is handled after any earlier intents, one at a time, on the service's
        // single worker thread.
        Intent intent = new Intent(context, MTDataSyncService.class);
        intent.setAction(ACTION_UPLOAD_USER_DYNAMIC_TEST);
        intent.putExtra(EXTRA_PARAM1, onlineStudentAssignId);
        intent.putExtra(EXTRA_PARAM2, assignmentIds);
        intent.putExtra(EXTRA_PARAM3, lastSynced);
        context.startService(intent);
    }

    /**
     * Loads the question sets for one assignment from the RoboAsses database off the main thread,
     * then submits each set separately. A set whose attempt shows its questions on a single page
     * goes to the OMR endpoint, and any other set goes to the plain dynamic test endpoint. A
     * success on either endpoint reaches the same UploadResultTask case. A failed request only
     * reaches an empty onRequestFailed, so nothing is marked or retried.
     */
    private void uploadDynamicTestDetails(final String onlineStudentAssignId) {
        new AsyncTask<Void,Void,ArrayList<QuestionSet>>()
        {
            @Override
            protected ArrayList<QuestionSet> doInBackground(Void... params) {
                RoboAssesDatabaseController roboAssesDatabaseController = RoboAssesDatabaseController.getInstance(getBaseContext());
                // Throws NumberFormatException when onlineStudentAssignId is null or not a decimal integer, for
                // example "12a". getQuestionSets must return a list; an empty list submits
                // nothing.
                return roboAssesDatabaseController.getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).getTestSyncDataList(Integer.parseInt(onlineStudentAssignId));
            }

            @Override
            protected void onPostExecute(ArrayList<QuestionSet> questionSets) {
                super.onPostExecute(questionSets);

                {
                    // Each set gets its own request and observer, so three sets give three
                    // independent requests and up to three UploadResultTask runs.
                    for(final QuestionSet questionSet : questionSets)
                    {
                        // The choice depends only on the attempt object's single-page flag. The
                        // question list is sent unchanged to either endpoint.
                        if(questionSet.getIndividualVo().isShowQuestionInSinglePage())
                        {
                            ServiceController serviceController = ServiceController.getInstance(getBaseContext());
                            serviceController.getService().submitOmrDynamicTest(questionSet.getIndividualVo(), questionSet.getQuestionList(),
                                    ApiEndpoint.USER_SEND_OMR_DYNAMIC_TEST_DETAILS,
                                    new RequestObserver() {
                                        @Override
                                        public void onRequestFailed(RequestItem requestItem) {
                                        }

                                        @Override
                                        public void onRequestSucceeded(RequestItem requestItem) {
                                            // The endpoint given to UploadResultTask must match
                                            // the request, because its switch casts the
                                            // RequestItem to DynamicTestResponse. Both dynamic
                                            // endpoints share that case.
                                            new UploadResultTask(ApiEndpoint.USER_SEND_OMR_DYNAMIC_TEST_DETAILS).execute(requestItem);
                                        }
                                    });
                        }
                        else {
                            ServiceController serviceController = ServiceController.getInstance(getBaseContext());
                            serviceController.getService().submitDynamicTest(questionSet.getIndividualVo(), questionSet.getQuestionList(), ApiEndpoint.USER_SEND_DYNAMIC_TEST_DETAILS,
                                    new RequestObserver() {
                                        @Override
                                        public void onRequestFailed(RequestItem requestItem) {
                                        }

                                        @Override
                                        public void onRequestSucceeded(RequestItem requestItem) {
                                            new UploadResultTask(ApiEndpoint.USER_SEND_DYNAMIC_TEST_DETAILS)
                                            .execute(requestItem);
                                        }
                                    });
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * Encodes the image file as Base64 JPEG, stores it in the student database and returns it from
     * the background step. onPostExecute then caches it in preferences and sends it to the server.
     * Any exception while decoding, compressing or saving turns into an empty result, which skips
     * both the preference write and the upload.
     */
    private void saveAndUploadProfilePic(final String parameterValue, final String usercode) {
        new AsyncTask<Void,Void,String>()
        {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    String encodedImg = "";
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // BitmapFactory.decodeFile returns null when the file cannot be decoded. The
                    // compress call two lines below then throws a NullPointerException, which the
                    // catch turns into an empty result.
                    Bitmap bm = BitmapFactory.decodeFile(parameterValue, options);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Quality 100 re-encodes at the highest JPEG quality whatever the source
                    // format, so a PNG path also ends up as JPEG bytes.
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, baos); //bm is the bitmap object
                    byte[] b = baos.toByteArray();
                    // Base64.DEFAULT inserts line breaks into its output, so the stored and sent
                    // string contains newlines.
                    encodedImg = Base64.encodeToString(b, Base64.DEFAULT);
                    DatabaseController databaseController = DatabaseController.getInstance(getApplicationContext());
                    // The database row is written before the preference and the upload, so a
                    // failed upload still leaves the new picture stored locally.
                    databaseController.getContent(getResources().getString(StringResources.student_db_name)).updateProfilePic(usercode,encodedImg);
                    return encodedImg;
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                // This is reached only after an exception. The empty string is the signal that
                // onPostExecute checks.
                return "";
            }

            @Override
            protected void onPostExecute(String encodedImg) {
                super.onPostExecute(encodedImg);

                // TextUtils.isEmpty treats null and "" alike, and doInBackground returns "" on any
                // failure.
                if(!TextUtils.isEmpty(encodedImg)) {
                    // This key holds the latest encoded picture. Both observer methods below are
                    // empty, so the outcome of the server call changes nothing locally.
                    PreferenceUtils.putString2("pref_key_profile_image",encodedImg,getApplicationContext());
                    ServiceController serviceController = ServiceController.getInstance(getBaseContext());
                    serviceController.getService().sendProfilePic(usercode,encodedImg, ApiEndpoint.USER_SEND_PROFILEPICDATA,
                            new RequestObserver() {
                                @Override
                                public void onRequestFailed(RequestItem requestItem) {

                                }

                                @Override
                                public void onRequestSucceeded(RequestItem requestItem) {

                                }
                            });
                }

            }
        }.execute();
    }

    /**
     * Unlike the other upload methods, this one runs directly on the IntentService worker thread,
     * with no AsyncTask. onHandleIntent passes the user code as the second argument. So for user
     * "u1" and third argument "p9", the preference key read is "u1_p9_test", and the value
     * defaults to "" when nothing has been stored.
     */
    private void uploadTestDetails(String productCode, String lastUpdated, String totalTestDetail) {
        ServiceController serviceController = ServiceController.getInstance(this);
        // UploadResultTask later writes the server's ludt under the response's user code + "_" +
        // product code + "_test". That is the key read here when the third argument is the product
        // code.
        serviceController.getService().sendTestDetails(PreferenceUtils.getString2(lastUpdated + "_" + totalTestDetail + "_test", "", this), productCode, null, lastUpdated, totalTestDetail, ApiEndpoint.USER_TEST_DETAILS, new RequestObserver() {
            @Override
            public void onRequestFailed(RequestItem requestItem) {
            }

            @Override
            public void onRequestSucceeded(RequestItem requestItem) {
                // A success hands the response to the USER_TEST_DETAILS case, which applies its
                // add, update and delete lists. A failure leaves local tests and the stored time
                // unchanged.
                UploadResultTask uploadResultTask = new UploadResultTask(ApiEndpoint.USER_TEST_DETAILS);
                uploadResultTask.execute(requestItem);
            }
        });
    }

    /**
     * Returns true only when the argument is a JSONObject that contains the key; any other object,
     * including null, gives false. A key whose value is JSON null still counts as present.
     */
    private boolean hasJsonKey(Object jsonObject,String key)
    {
        boolean jsonhaskey = false;

        if ((jsonObject instanceof JSONObject )&&((JSONObject) jsonObject).has(key)) {
            jsonhaskey = true;
        }
        return jsonhaskey;
    }

    /**
     * Handles one successful response in the background. The endpoint given at construction picks
     * a switch case, which casts params[0] to the response type that endpoint produces and updates
     * local storage. Only params[0] is read, and an endpoint without a case does nothing.
     */
    public class UploadResultTask extends AsyncTask<RequestItem,Void,Object>
    {
        /**
         * Set once by the constructor. If the RequestItem passed to execute is not the subclass
         * its case casts to, doInBackground throws ClassCastException.
         */
        ApiEndpoint action;
        public UploadResultTask(ApiEndpoint action) {
            super();
            this.action = action;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(RequestItem... params) {
            // No case assigns this. Each case works only through its side effects on databases and
            // preferences.
            Object object = null;
            // The product database name is looked up once per task and shared by the cases that go
            // through DatabaseController.
            String dbName = AppUtils.getProductDbName(getApplicationContext());
            switch (action)
            {
                case USER_TEST_DETAILS:
                    {
                        // The response title holds a JSON object with optional "add", "upd" and
                        // "del" arrays and a "ludt" update time.
                        ProductResponse productResponse = ((ProductResponse)params[0]);
                        ArrayList<TestDetails> testDetailsList = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(productResponse.getTitle());
                            // isNull is true both for a missing key and for a JSON null, so either
                            // one skips the added entries.
                            boolean isAddItemEmpty = jsonObject.isNull("add");
                            if (!isAddItemEmpty) {
                                JSONArray addItemJsonArray = jsonObject.getJSONArray("add");
                                for (int cnt = 0; cnt < addItemJsonArray.length(); cnt++) {
                                    JSONObject addedVo = addItemJsonArray.getJSONObject(cnt);
                                    TestDetails testDetails = new TestDetails();
                                    // Each field is copied only when its key is present, so fields
                                    // the server omits keep whatever TestDetails sets by default.
                                    // A present key with a value of the wrong type, such as a
                                    // non-numeric PaperTotalDuration read by getInt, throws
                                    // JSONException and ends all parsing for this response.
                                    if (hasJsonKey(addedVo,"TestTypeCode")) {
                                        testDetails.setTestTypeCode(addedVo.getString("TestTypeCode"));
                                    }
                                    if (hasJsonKey(addedVo,"SubjectiveTestHtml")){
                                        testDetails.setSubjectiveTestHtml(addedVo.getString("SubjectiveTestHtml"));
                                    }
                                    if (hasJsonKey(addedVo,"IsPPTSolution")) {
                                        testDetails.setPPTSolution(addedVo.getBoolean("IsPPTSolution"));
                                    }
                                    if (hasJsonKey(addedVo,"PaperQuestionCode")) {
                                        testDetails.setPaperQuestionCode(addedVo.getString("PaperQuestionCode"));
                                    }
                                    if (hasJsonKey(addedVo,"TestName")) {
                                        testDetails.setTestName(addedVo.getString("TestName"));
                                    }
                                    if (hasJsonKey(addedVo,"PaperTotalMarks")) {
                                        testDetails.setPaperTotalMarks(addedVo.getString("PaperTotalMarks"));
                                    }
                                    if (hasJsonKey(addedVo,"PaperName")) {
                                        testDetails.setPaperName(addedVo.getString("PaperName"));
                                    }
                                    if (hasJsonKey(addedVo,"TestCode")) {
                                        testDetails.setTestCode(addedVo.getString("TestCode"));
                                    }
                                    if (hasJsonKey(addedVo,"TestDirections")) {
                                        testDetails.setTestDirections(addedVo.getString("TestDirections"));
                                    }
                                    if (hasJsonKey(addedVo,"PaperTotalQuestion")) {
                                        testDetails.setPaperTotalQuestion(addedVo.getString("PaperTotalQuestion"));
                                    }
                                    if (hasJsonKey(addedVo,"TestTypeName")) {
                                        testDetails.setTestTypeName(addedVo.getString("TestTypeName"));
                                    }
                                    if (hasJsonKey(addedVo,"IsAVSolution")) {
                                        testDetails.setAVSolution(addedVo.getBoolean("IsAVSolution"));
                                    }
                                    if (hasJsonKey(addedVo,"IsTextSolution")) {
                                        testDetails.setTextSolution(addedVo.getBoolean("IsTextSolution"));
                                    }
                                    if (hasJsonKey(addedVo,"PaperTotalDuration")) {
                                        testDetails.setPaperTotalDuration(addedVo.getInt("PaperTotalDuration"));
                                    }
                                    if (hasJsonKey(addedVo,"Instructions")) {
                                        testDetails.setInstructions(addedVo.getString("Instructions"));
                                    }
                                    if (hasJsonKey(addedVo,"DifficultyLevel")) {
                                        testDetails.setDifficultyLevel(addedVo.getString("DifficultyLevel"));
                                    }
                                    if (hasJsonKey(addedVo,"TestCategoryCode")) {
                                        testDetails.setTestCategoryCode(addedVo.getString("TestCategoryCode"));
                                    }
                                    if (hasJsonKey(addedVo,"PQMarks")) {
                                        testDetails.setPQMarks(addedVo.getString("PQMarks"));
                                    }
                                    if (hasJsonKey(addedVo,"PaperCode")) {
                                        testDetails.setPaperCode(addedVo.getString("PaperCode"));
                                    }
                                    // Each added entry goes into the shared list. Nothing is saved
                                    // until the try block ends.
                                    testDetailsList.add(testDetails);
                                }
                            }
                            // Updated entries are built exactly like added ones. Both end up in
                            // the same list, and the same saveTests call saves them.
                            boolean isUpdItemEmpty = jsonObject.isNull("upd");
                            if (!isUpdItemEmpty) {
                                // Updated entries are appended after the added ones, so a test
                                // code found in both arrays appears twice in the list given to
                                // saveTests.
                                JSONArray updatedItemJsonArray = jsonObject.getJSONArray("upd");
                                for (int cnt = 0; cnt < updatedItemJsonArray.length(); cnt++) {
                                    JSONObject updatedVo = updatedItemJsonArray.getJSONObject(cnt);
                                    TestDetails testDetails = new TestDetails();
                                    if (hasJsonKey(updatedVo,"TestTypeCode")) {
                                        testDetails.setTestTypeCode(updatedVo.getString("TestTypeCode"));
                                    }
                                    if (hasJsonKey(updatedVo,"SubjectiveTestHtml")){
                                        testDetails.setSubjectiveTestHtml(updatedVo.getString("SubjectiveTestHtml"));
                                    }
                                    if (hasJsonKey(updatedVo,"IsPPTSolution")) {
                                        testDetails.setPPTSolution(updatedVo.getBoolean("IsPPTSolution"));
                                    }
                                    if (hasJsonKey(updatedVo,"PaperQuestionCode")) {
                                        testDetails.setPaperQuestionCode(updatedVo.getString("PaperQuestionCode"));
                                    }
                                    if (hasJsonKey(updatedVo,"TestName")) {
                                        testDetails.setTestName(updatedVo.getString("TestName"));
                                    }
                                    if (hasJsonKey(updatedVo,"PaperTotalMarks")) {
                                        testDetails.setPaperTotalMarks(updatedVo.getString("PaperTotalMarks"));
                                    }
                                    if (hasJsonKey(updatedVo,"PaperName")) {
                                        testDetails.setPaperName(updatedVo.getString("PaperName"));
                                    }
                                    if (hasJsonKey(updatedVo,"TestCode")) {
                                        testDetails.setTestCode(updatedVo.getString("TestCode"));
                                    }
                                    if (hasJsonKey(updatedVo,"TestDirections")) {
                                        testDetails.setTestDirections(updatedVo.getString("TestDirections"));
                                    }
                                    if (hasJsonKey(updatedVo,"PaperTotalQuestion")) {
                                        testDetails.setPaperTotalQuestion(updatedVo.getString("PaperTotalQuestion"));
                                    }
                                    if (hasJsonKey(updatedVo,"TestTypeName")) {
                                        testDetails.setTestTypeName(updatedVo.getString("TestTypeName"));
                                    }
                                    if (hasJsonKey(updatedVo,"IsAVSolution")) {
                                        testDetails.setAVSolution(updatedVo.getBoolean("IsAVSolution"));
                                    }
                                    if (hasJsonKey(updatedVo,"IsTextSolution")) {
                                        testDetails.setTextSolution(updatedVo.getBoolean("IsTextSolution"));
                                    }
                                    if (hasJsonKey(updatedVo,"PaperTotalDuration")) {
                                        testDetails.setPaperTotalDuration(updatedVo.getInt("PaperTotalDuration"));
                                    }
                                    if (hasJsonKey(updatedVo,"Instructions")) {
                                        testDetails.setInstructions(updatedVo.getString("Instructions"));
                                    }
                                    if (hasJsonKey(updatedVo,"DifficultyLevel")) {
                                        testDetails.setDifficultyLevel(updatedVo.getString("DifficultyLevel"));
                                    }
                                    if (hasJsonKey(updatedVo,"TestCategoryCode")) {
                                        testDetails.setTestCategoryCode(updatedVo.getString("TestCategoryCode"));
                                    }
                                    if (hasJsonKey(updatedVo,"PQMarks")) {
                                        testDetails.setPQMarks(updatedVo.getString("PQMarks"));
                                    }
                                    if (hasJsonKey(updatedVo,"PaperCode")) {
                                        testDetails.setPaperCode(updatedVo.getString("PaperCode"));
                                    }
                                    testDetailsList.add(testDetails);
                                }
                            }

                            // Deletions run one test code at a time and take effect at once,
                            // before any added or updated tests are saved below.
                            boolean isDelItemEmpty = jsonObject.isNull("del");
                            if (!isDelItemEmpty) {
                                JSONArray removedItemJsonArray = jsonObject.getJSONArray("del");
                                for (int cnt = 0; cnt < removedItemJsonArray.length(); cnt++) {
                                    String removedItemCode = removedItemJsonArray.getString(cnt);
                                    DatabaseController databaseController = DatabaseController.getInstance(getBaseContext());
                                    databaseController.getDatabase(dbName,false).deleteTest(removedItemCode);
                                }
                            }

                            // The last update time is stored only when added, updated or deleted entries were received
                            boolean isLudtEmpty = jsonObject.isNull("ludt");
                            // && binds tighter than ||, so the time is stored when ludt is
                            // non-null and either the list has entries or "del" is a non-empty
                            // array. Example: with "add" and "upd" null, "del" ["T7"] and "ludt"
                            // set, the time is stored. With all three arrays empty it is not, and
                            // the next request sends the old time again.
                            if (!isLudtEmpty && (!testDetailsList.isEmpty() || !isDelItemEmpty && jsonObject.getJSONArray("del").length() > 0)) {
                                String ludt = jsonObject.getString("ludt");
                                // The key comes from the response's user and product codes.
                                // uploadTestDetails reads a key of the same pattern and sends that
                                // time on the next request.
                                PreferenceUtils.putString2(productResponse.getUserCode() + "_" + productResponse.getProductCode() + "_test", ludt, getBaseContext());
                            }
                        } catch (JSONException e) {
                            // After a parse error, the entries built so far are still saved below,
                            // because saveTests sits outside the try. Deletions made and a time
                            // stored before the error also remain.
                            e.printStackTrace();
                        }

                        // An empty list skips the database call, for example when the response
                        // only deleted tests.
                        if (testDetailsList.size() > 0) {
                            DatabaseController databaseController = DatabaseController.getInstance(getBaseContext());
                            databaseController.getDatabase(dbName,false).saveTests(testDetailsList);
                        }
                    }
                    break;


                case USER_SEND_VNOTE_LIST:
                {
                    // The title is expected to hold a "VNoteIDs" array of note ids, and each
                    // listed id is marked synced in the product database. Notes not listed are
                    // left as they are.
                    String vnotesResult = params[0].getTitle();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(vnotesResult);
                        // A missing "VNoteIDs" key throws JSONException, which is caught below, so
                        // no note is marked.
                        JSONArray vnotesErrorArray = jsonObject.getJSONArray("VNoteIDs");
                        if(vnotesErrorArray.length()>0) {
                            for (int cnt = 0; cnt < vnotesErrorArray.length(); cnt++) {
                                String valKey = vnotesErrorArray.getString(cnt);
                                DatabaseController databaseController = DatabaseController.getInstance(getBaseContext());
                                databaseController.getDatabase(dbName,false).markVNoteSynced(valKey);
                            }
                        }
                    } catch (Exception e) {
                        // This case catches Exception rather than only JSONException, so a failure
                        // inside markVNoteSynced is also printed and swallowed.
                        e.printStackTrace();
                    }
                }
                break;


                case USER_SEND_DYNAMIC_TEST_DETAILS:
                case USER_SEND_OMR_DYNAMIC_TEST_DETAILS:
                {
                    // Both dynamic test endpoints produce DynamicTestResponse. The attempt it
                    // carries is used both to mark the local row and to build the event request.
                    DynamicTestResponse dynamicTestResponse = ((DynamicTestResponse)params[0]);
                    TestAttempt dynamicTestIndividualVo = ((DynamicTestResponse)params[0]).getDynamicTestIndividualVo();

                    try {
                        // A title that is not a JSON object throws JSONException, which is caught
                        // below, so the attempt is not marked synced.
                        JSONObject resultJson = new JSONObject(dynamicTestResponse.getTitle());
                        // A missing, null or false "Success" means the server did not take the attempt.
                        boolean resultFlag = resultJson.isNull("Success") || "false".equalsIgnoreCase(resultJson.optString("Success"));
                        // Example: {"Success":true} gives "true" from optString, so the attempt is
                        // processed. {"Success":"False"} and {} are rejected, and nothing local
                        // changes.
                        if(!resultFlag)
                        {
                            // The attempt is marked synced before the event request is sent, so
                            // the mark holds even if the event request fails.
                            RoboAssesDatabaseController roboAssesDatabaseController = RoboAssesDatabaseController.getInstance(getBaseContext());
                            roboAssesDatabaseController.getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).markAttemptSynced(dynamicTestIndividualVo);

                            // A submitted attempt reports COMPLETED and sets the local status to
                            // "submitted". An unsubmitted one reports PARTIAL_COMPLETED and leaves
                            // the status as it is.
                            if(dynamicTestIndividualVo.isTestSubmitted())
                            {
                                ServiceController serviceController = ServiceController.getInstance(getBaseContext());
                                serviceController.getService().sendEventStatus(
                                        AppUtils.getUserCode(getBaseContext()),
                                        String.valueOf(dynamicTestIndividualVo.getOnlineStudentAssignmentID()),
                                        "TEST",
                                        getResources().getString(StringResources.custom_app_name),
                                        "COMPLETED",
                                        ApiEndpoint.DYNAMIC_TEST_EVENT_STATUS,
                                        new RequestObserver() {
                                            @Override
                                            public void onRequestFailed(RequestItem requestItem) {

                                            }

                                            @Override
                                            public void onRequestSucceeded(RequestItem requestItem) {
                                                // For assignment id 42 the key is
                                                // "42_pref_create_new_random_seq". It is set to true
                                                // only after the COMPLETED event succeeds.
                                                PreferenceUtils.putBoolean2(String.format("%1$s_pref_create_new_random_seq",
                                                        String.valueOf(dynamicTestIndividualVo.getOnlineStudentAssignmentID())),true,getBaseContext());
                                            }
                                        });


                                roboAssesDatabaseController = RoboAssesDatabaseController.getInstance(getBaseContext());
                                // This call does not depend on the observer, so the status becomes
                                // "submitted" whether or not the event request succeeds.
                                roboAssesDatabaseController.getRoboAssesData(getResources().getString(StringResources.roboasses_db_name)).updateTestStatus("submitted", dynamicTestIndividualVo.getOnlineStudentAssignmentID());
                            }
                            else
                            {
                                ServiceController serviceController = ServiceController.getInstance(getBaseContext());
                                serviceController.getService().sendEventStatus(
                                        AppUtils.getUserCode(getBaseContext()),
                                        String.valueOf(dynamicTestIndividualVo.getOnlineStudentAssignmentID()),
                                        "TEST",
                                        getResources().getString(StringResources.custom_app_name),
                                        "PARTIAL_COMPLETED",
                                        ApiEndpoint.DYNAMIC_TEST_EVENT_STATUS,
                                        new RequestObserver() {
                                            @Override
                                            public void onRequestFailed(RequestItem requestItem) {

                                            }

                                            @Override
                                            public void onRequestSucceeded(RequestItem requestItem) {

                                            }
                                        });
                            }




                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                    break;
                    case USER_SEND_TEST_DETAILS:
                    {
                        // The response carries the summary that was sent, and that summary is the
                        // one updated when the server accepts it.
                        UserActivityResponse userActivityResponse = ((UserActivityResponse)params[0]);
                        TestSummary testSummary = userActivityResponse.getUserActivityTestDetail();

                        try {
                            JSONObject resultJson = new JSONObject(userActivityResponse.getTitle());
                            // This uses the same acceptance rule as the dynamic test case: a
                            // missing or null Success, or one reading "false" in any letter case,
                            // counts as rejected and leaves the summary untouched.
                            boolean resultFlag = resultJson.isNull("Success") || "false".equalsIgnoreCase(resultJson.optString("Success"));
                            if(!resultFlag)
                            {
                                // OldSummaryID is optional. When it is absent, "" is passed to
                                // updateSyncedTestSummary.
                                String oldId = AppUtils.hasJsonKey(resultJson,"OldSummaryID") ? resultJson.getString("OldSummaryID") : "";
                                DatabaseController databaseController = DatabaseController.getInstance(getBaseContext());
                                databaseController.getDatabase(dbName,false).updateSyncedTestSummary(testSummary,oldId);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                    case USER_SEND_CONTENT_ACCESS_DETAILS:
                    {
                        // The cast requires the content access request to produce a
                        // NotificationResponse. The title and key are then read through the base
                        // RequestItem.
                        NotificationResponse userActivityResponse = (NotificationResponse)params[0];
                        String iUserActivityResponseTitle = params[0].getTitle();
                        try {
                            JSONObject resultJson = new JSONObject(iUserActivityResponseTitle);
                            // Unlike the other upload cases, any non-null Success value counts
                            // here, so {"Success":false} still marks the row synced. Only a
                            // missing or null Success does not.
                            boolean resultFlag = resultJson.isNull("Success");
                            if(!resultFlag)
                            {
                                DatabaseController databaseController = DatabaseController.getInstance(getBaseContext());
                                databaseController.getDatabase(dbName,false).markSynced("StudentContentActivityIndividualDetails","StudentContentActivityIndividualId"
                                        , params[0].getKey(),"IsSync");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
            return object;
        }

        @Override
        protected void onPostExecute(Object o) {
            switch (action)
            {
                case USER_TEST_DETAILS:
                {
                }
                break;
            }
        }
    }

    /**
     * Reads the stored summaries for one user and test in the background, then sends each summary
     * in its own request. Each accepted summary is updated by the USER_SEND_TEST_DETAILS case of
     * UploadResultTask. A failed request leaves the summary as stored.
     */
    private void uploadTestSummaries(final String testCode, final String productCode, final String userCode) {
        new AsyncTask<Void,Void,ArrayList<TestSummary>>()
        {
            @Override
            protected ArrayList<TestSummary> doInBackground(Void... params) {
                String dbName = AppUtils.getProductDbName(getApplicationContext());
                DatabaseController databaseController = DatabaseController.getInstance(getBaseContext());
                return databaseController.getDatabase(dbName, false).getTestSummaries(userCode,testCode);
            }

            @Override
            protected void onPostExecute(ArrayList<TestSummary> testSummaries) {
                super.onPostExecute(testSummaries);

                // An empty list sends nothing.
                for(TestSummary testSummary : testSummaries)
                {
                    ServiceController serviceController = ServiceController.getInstance(getBaseContext());
                    serviceController.getService().sendTestSummary(testSummary, ApiEndpoint.USER_SEND_TEST_DETAILS, new RequestObserver() {
                        @Override
                        public void onRequestFailed(RequestItem requestItem) {

                        }

                        @Override
                        public void onRequestSucceeded(RequestItem requestItem) {
                            new UploadResultTask(ApiEndpoint.USER_SEND_TEST_DETAILS).execute(requestItem);
                        }
                    });
                }
            }
        }.execute();
    }

    /**
     * The test code, product code and user code go in PARAM1 to PARAM3, the order in which
     * onHandleIntent reads them back for uploadTestSummaries.
     */
    public static void startTestUpload(Context context, String testCode, String productCode, String userCode) {
        Intent intent = new Intent(context, MTDataSyncService.class);
        intent.setAction(ACTION_UPLOAD_USER_TEST);
        intent.putExtra(EXTRA_PARAM1, testCode);
        intent.putExtra(EXTRA_PARAM2, productCode);
        intent.putExtra(EXTRA_PARAM3, userCode);
        context.startService(intent);
    }

    /**
     * onHandleIntent reads these extras as course code, user code and content id, in that
     * order.
     */
    public static void startVNoteUpload(Context context, String courseCode, String userCode, String contentId) {
        Intent intent = new Intent(context, MTDataSyncService.class);
        intent.setAction(ACTION_UPLOAD_USER_VNOTE);
        intent.putExtra(EXTRA_PARAM1, courseCode);
        intent.putExtra(EXTRA_PARAM2, userCode);
        intent.putExtra(EXTRA_PARAM3, contentId);
        context.startService(intent);
    }

    /**
     * getUnsyncedVNotes takes (contentId, userCode), and sendVNoteList takes (userCode, courseCode) after the
     * list. Swapping extras in startVNoteUpload changes both the query and the request.
     */
    private void uploadVNoteList(final String courseCode, final String userCode, final String contentId) {
        // The query runs in the background. The resulting list is sent as one request from
        // onPostExecute, and the ids the server returns are marked synced by UploadResultTask.
        new AsyncTask<Void,Void,ArrayList<VNote>>()
        {
            @Override
            protected ArrayList<VNote> doInBackground(Void... params) {
                String dbName = AppUtils.getProductDbName(getApplicationContext());
                DatabaseController databaseController = DatabaseController.getInstance(getBaseContext());
                // Notes are selected by content id and user code. The course code is used only in
                // the request.
                return databaseController.getDatabase(dbName, false).getUnsyncedVNotes(contentId,userCode);
            }

            @Override
            protected void onPostExecute(ArrayList<VNote> vNotes) {
                super.onPostExecute(vNotes);
                ServiceController serviceController = ServiceController.getInstance(getBaseContext());
                // The list is sent whatever getUnsyncedVNotes returned, including an empty list.
                serviceController.getService().sendVNoteList(vNotes, userCode, courseCode, ApiEndpoint.USER_SEND_VNOTE_LIST, new RequestObserver() {
                    @Override
                    public void onRequestFailed(RequestItem requestItem) {

                    }

                    @Override
                    public void onRequestSucceeded(RequestItem requestItem) {
                        new UploadResultTask(ApiEndpoint.USER_SEND_VNOTE_LIST).execute(requestItem);
                    }
                });
            }
        }.execute();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or an unrecognised action does nothing.
        if (intent != null) {
            // Each branch hands its extras to a method that either sends a request directly or
            // starts an AsyncTask. So onHandleIntent returns before the upload finishes, and the
            // next queued intent can start.
            final String action = intent.getAction();
            if (ACTION_TEST_DETAIL.equals(action)) {
                final String productcode = intent.getStringExtra(EXTRA_PARAM1);
                final String userCode = intent.getStringExtra(EXTRA_PARAM2);
                final String totalTestDetail = intent.getStringExtra(EXTRA_PARAM3);
                // The second extra becomes the lastUpdated parameter of uploadTestDetails, where
                // it forms the start of the preference key.
                uploadTestDetails(productcode, userCode, totalTestDetail);
            }
            else if (ACTION_UPLOAD_USER_TEST.equals(action)) {
                final String testCode = intent.getStringExtra(EXTRA_PARAM1);
                final String productCode = intent.getStringExtra(EXTRA_PARAM2);
                final String userCode = intent.getStringExtra(EXTRA_PARAM3);
                uploadTestSummaries(testCode, productCode, userCode);
            }else if (ACTION_UPLOAD_USER_DYNAMIC_TEST.equals(action)) {
                final String onlineStudentAssignId = intent.getStringExtra(EXTRA_PARAM1);
                // PARAM1 here is the onlineStudentAssignId written by startSync.
                uploadDynamicTestDetails(onlineStudentAssignId);
            }
            else if (ACTION_UPLOAD_USER_VNOTE.equals(action)) {
                final String courseCode = intent.getStringExtra(EXTRA_PARAM1);
                final String userCode = intent.getStringExtra(EXTRA_PARAM2);
                final String contentId = intent.getStringExtra(EXTRA_PARAM3);
                uploadVNoteList(courseCode, userCode, contentId);
            }
            else if (ACTION_UPLOAD_USER_PROFILEPIC.equals(action)) {
                final String picfile = intent.getStringExtra(EXTRA_PARAM1);
                final String usercode = intent.getStringExtra(EXTRA_PARAM2);
                // PARAM1 is the image file path and PARAM2 the user code, as written by
                // startProfilePicUpload.
                saveAndUploadProfilePic(picfile, usercode);
            }
        }
    }
}
