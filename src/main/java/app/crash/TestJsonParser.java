/*
 * Turns JSON responses from the server into the app's exam and product models, and writes some of
 * them to the local database through the controller that getDatabase returns. saveTestSubmission
 * reads one assignment summary (OTSA), its attempt rows (OTSAP) and its per-question rows
 * (OTSAPD), then saves all three together in one call when at least one attempt is kept. saveTests
 * and parseProducts save what they parse, while parseStreams and parseQuestions only build and
 * return lists. The class has no fields, so each call works only on its own locals and the calls
 * can run in any order. Each parsing method catches JSONException and prints it, so a malformed
 * value ends that method's parse early with whatever it had collected up to that point.
 */
package app.crash;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;

import app.resource.StringResources;
import app.model.ProductDetails;
import app.model.ProductStream;
import app.controller.RoboAssesDatabaseController;
import app.exam.model.ProductSubscription;
import app.exam.model.QuestionDetail;
import app.exam.model.QuestionImage;
import app.exam.model.QuestionResult;
import app.exam.model.TestAssignment;
import app.exam.model.TestAttempt;
import app.exam.model.TestAttemptResult;

import java.util.ArrayList;

import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state, so one instance can serve any number of calls. A new instance costs nothing
 * beyond the allocation.
 */
public class TestJsonParser {


    /**
     * Looked up again on every save through the controller's static getInstance. Each save path
     * then asks the controller for the data object named by the roboasses_db_name string resource
     * and calls the matching save method on it.
     */
    private RoboAssesDatabaseController getDatabase(Context context) {
        return RoboAssesDatabaseController.getInstance(context);
    }

    /**
     * Parses a submission response, stores it when at least one attempt is kept, and returns a
     * device id. The return value is "" when otherPendingTest ends false. Otherwise it is the
     * device id from the last row that carried IsTestSubmitted, or "WEB" when that unsubmitted row
     * had none. curUserCode is matched without regard to case against the second '_' part of each
     * unsubmitted row's DeviceUniqueID. singleEditorView is copied onto every parsed attempt.
     */
    public String saveTestSubmission(Context context, String response, String curUserCode, boolean singleEditorView) {
        // Not reset for each row. A submitted row leaves it as it was but is still kept. Once an
        // unsubmitted row from another user sets it, it stays set until an unsubmitted row from
        // the current user clears it again.
        boolean otherPendingTest = false; //boolean to check if other pending test to be sync
        // Set from every row that has IsTestSubmitted, whether that row is submitted or not. The
        // returned id therefore always belongs to the last such row.
        String loggedInDeviceId = "";
        try {
            // Text that is not JSON throws here and goes straight to the catch. The flag stays
            // false, nothing is saved, and the method returns "".
            JSONObject result = new JSONObject(response);

            // There is one summary object per response. When OTSA is null or missing it keeps its
            // defaults, and it is still passed to saveSyncData along with the attempts.
            TestAttemptResult attemptResult = new TestAttemptResult();
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // skips the summary.
            if (!result.isNull("OTSA")) {
                JSONObject objOTSA = result.getJSONObject("OTSA");
                // Each key is copied only when hasJsonKey reports it, so an absent key leaves the
                // setter uncalled and the model keeps its own default. Here the ids are read as
                // ints, while the counts and marks are kept as strings.
                if (AppUtils.hasJsonKey(objOTSA, "OnlineStudentAssignmentId"))
                    attemptResult.setOnlineStudentAssignmentId(objOTSA.getInt("OnlineStudentAssignmentId"));

                if (AppUtils.hasJsonKey(objOTSA, "TestId"))
                    attemptResult.setTestId(objOTSA.getInt("TestId"));

                if (AppUtils.hasJsonKey(objOTSA, "TestCode"))
                    attemptResult.setTestCode(objOTSA.getString("TestCode"));

                if (AppUtils.hasJsonKey(objOTSA, "testName"))
                    attemptResult.setTestName(objOTSA.getString("testName"));

                if (AppUtils.hasJsonKey(objOTSA, "OnlineAssignTestId"))
                    attemptResult.setOnlineAssignTestId(objOTSA.getString("OnlineAssignTestId"));

                if (AppUtils.hasJsonKey(objOTSA, "StudentUserCode"))
                    attemptResult.setStudentUserCode(objOTSA.getString("StudentUserCode"));

                if (AppUtils.hasJsonKey(objOTSA, "ProductCode"))
                    attemptResult.setProductCode(objOTSA.getString("ProductCode"));

                if (AppUtils.hasJsonKey(objOTSA, "TestActualDuration"))
                    attemptResult.setTestActualDuration(objOTSA.getString("TestActualDuration"));

                if (AppUtils.hasJsonKey(objOTSA, "TestTotalMarks"))
                    attemptResult.setTestTotalMarks(objOTSA.getString("TestTotalMarks"));

                if (AppUtils.hasJsonKey(objOTSA, "TotalQuestion"))
                    attemptResult.setTotalQuestion(objOTSA.getString("TotalQuestion"));

                if (AppUtils.hasJsonKey(objOTSA, "FirstAttemptMarks"))
                    attemptResult.setFirstAttemptMarks(objOTSA.getString("FirstAttemptMarks"));

                if (AppUtils.hasJsonKey(objOTSA, "LastAttemptMarks"))
                    attemptResult.setLastAttemptMarks(objOTSA.getString("LastAttemptMarks"));

                if (AppUtils.hasJsonKey(objOTSA, "BestAttemptMarks"))
                    attemptResult.setBestAttemptMarks(objOTSA.getString("BestAttemptMarks"));

                if (AppUtils.hasJsonKey(objOTSA, "BestAttemptNumber"))
                    attemptResult.setBestAttemptNumber(objOTSA.getString("BestAttemptNumber"));

                if (AppUtils.hasJsonKey(objOTSA, "NoOfAttempt"))
                    attemptResult.setNoOfAttempt(objOTSA.getString("NoOfAttempt"));
            }


            JSONObject otsap;
            // Holds the attempts that pass the filter at the end of the loop body. Nothing is
            // saved unless this list ends non-empty.
            ArrayList<TestAttempt> attempts = new ArrayList<>();
            // When OTSAP is null or missing, no attempts are kept, so the save step further down
            // is skipped however many question rows follow.
            if (!result.isNull("OTSAP")) {
                JSONArray listOTSAP = result.getJSONArray("OTSAP");
                for (int i = 0; i < listOTSAP.length(); i++) {
                    otsap = listOTSAP.getJSONObject(i);
                    TestAttempt attempt = new TestAttempt();

                    // Every attempt starts unsynced. Only a row whose IsTestSubmitted is true is
                    // switched to synced in the block below.
                    attempt.setSynced(false);

                    // The caller's single-page display choice is set on every attempt rather than
                    // read from the response.
                    attempt.setShowQuestionInSinglePage(singleEditorView);

                    // Must run before the IsTestSubmitted block, which reads the value back
                    // through getDeviceUniqueID.
                    if (AppUtils.hasJsonKey(otsap, "DeviceUniqueID"))
                        attempt.setDeviceUniqueID(otsap.getString("DeviceUniqueID"));

                    if (AppUtils.hasJsonKey(otsap, "OnlineStudentAssignmentPaperID"))
                        attempt.setOnlineStudentAssignmentPaperID(otsap.getString("OnlineStudentAssignmentPaperID"));

                    if (AppUtils.hasJsonKey(otsap, "OnlineStudentAssignmentId"))
                        attempt.setOnlineStudentAssignmentID(otsap.getInt("OnlineStudentAssignmentId"));

                    if (AppUtils.hasJsonKey(otsap, "TestPaperId"))
                        attempt.setTestPaperId(otsap.getInt("TestPaperId"));

                    if (AppUtils.hasJsonKey(otsap, "AttemptNumber"))
                        attempt.setAttemptNumber(otsap.getInt("AttemptNumber"));

                    // Marks arrive as strings and go through Float.parseFloat. A non-numeric
                    // string throws NumberFormatException, which the JSONException catch below
                    // does not handle, so it reaches the caller.
                    if (AppUtils.hasJsonKey(otsap, "TotalMarks"))
                        attempt.setTotalMarks(Float.parseFloat(otsap.getString("TotalMarks")));

                    if (AppUtils.hasJsonKey(otsap, "MarksObtained"))
                        attempt.setMarksObtained(Float.parseFloat(otsap.getString("MarksObtained")));

                    if (AppUtils.hasJsonKey(otsap, "TotalQuestion"))
                        attempt.setTotalQuestion(otsap.getInt("TotalQuestion"));

                    if (AppUtils.hasJsonKey(otsap, "SkipQuestionCount"))
                        attempt.setSkipQuestionCount(otsap.getInt("SkipQuestionCount"));

                    if (AppUtils.hasJsonKey(otsap, "RightAnswerCount"))
                        attempt.setRightAnswerCount(otsap.getInt("RightAnswerCount"));

                    if (AppUtils.hasJsonKey(otsap, "WrongAnswerCount"))
                        attempt.setWrongAnswerCount(otsap.getInt("WrongAnswerCount"));

                    if (AppUtils.hasJsonKey(otsap, "AttemptedDate"))
                        attempt.setAttemptedDate(otsap.getString("AttemptedDate"));

                    if (AppUtils.hasJsonKey(otsap, "CompletedDate"))
                        attempt.setCompletedDate(otsap.getString("CompletedDate"));

                    if (AppUtils.hasJsonKey(otsap, "IsSolutionViewed"))
                        attempt.setSolutionViewed(otsap.getBoolean("IsSolutionViewed"));

                    // For an unsubmitted row, the device id is split on '_' and its second part is
                    // treated as a user code. For example, "dev_U1" with curUserCode "u1" gives
                    // "U1", which matches ignoring case, so the flag becomes false. "dev_U2" sets
                    // the flag to true. An id with no second part, or an empty id, also counts as
                    // another user's pending test.
                    if (AppUtils.hasJsonKey(otsap, "IsTestSubmitted")) {
                        boolean isSubmitted = otsap.getBoolean("IsTestSubmitted");
                        attempt.setTestSubmitted(isSubmitted);
                        // TextUtils.isEmpty treats null and "" the same, so a row that lacked
                        // DeviceUniqueID falls into the "WEB" branch.
                        loggedInDeviceId = attempt.getDeviceUniqueID();
                        if (!isSubmitted) {
                            if (!TextUtils.isEmpty(loggedInDeviceId)) {
                                String[] deviceIdArray = loggedInDeviceId.split("_");
                                // Trailing empty strings are dropped by split. "dev_" therefore
                                // gives one part and counts as another user, while "_U1" gives two
                                // parts with "U1" as the user code.
                                if (deviceIdArray != null && deviceIdArray.length > 1) {
                                    String userCode = deviceIdArray[1];
                                    // This assignment can clear the flag as well as set it, so a
                                    // later unsubmitted row from the current user cancels an
                                    // earlier row from another user.
                                    otherPendingTest = !curUserCode.equalsIgnoreCase(userCode);
                                } else {
                                    otherPendingTest = true;
                                }
                            } else {
                                // A row with no device id is reported as "WEB", so the flag set on
                                // the next line is never paired with an empty id from this row.
                                loggedInDeviceId = "WEB";
                                otherPendingTest = true;
                            }

                        } else
                            attempt.setSynced(true);
                    }

                    if (AppUtils.hasJsonKey(otsap, "TestTime"))
                        attempt.setTestTime(otsap.getInt("TestTime"));

                    if (AppUtils.hasJsonKey(otsap, "TotalTimeConsume"))
                        attempt.setTotalTimeConsume(otsap.getInt("TotalTimeConsume"));

                    // IsAutoSubmitted arrives as an int, and any non-zero value counts as true,
                    // not only 1.
                    if (AppUtils.hasJsonKey(otsap, "IsAutoSubmitted")) {
                        int isAutoSubmitted = otsap.getInt("IsAutoSubmitted");
                        attempt.setAutoSubmitted(isAutoSubmitted == 0 ? false : true);
                    }

                    // QuestionSequence is stored as the attempt's random sequence, unchanged.
                    if (AppUtils.hasJsonKey(otsap, "QuestionSequence"))
                        attempt.setRandomSequence(otsap.getString("QuestionSequence"));

                    // An attempt is kept when the flag is currently false or when the row itself
                    // says it was submitted. Because the flag carries over between rows, a row
                    // without IsTestSubmitted is dropped if it follows another user's unsubmitted
                    // row, but kept if it comes before it.
                    if (!otherPendingTest || (AppUtils.hasJsonKey(otsap, "IsTestSubmitted") && otsap.getBoolean("IsTestSubmitted")))
                        attempts.add(attempt);
                }
            }

            JSONObject otsapd;
            // Every OTSAPD row is collected, whatever the filter above did to the attempts. The
            // shown code never matches these rows to an attempt.
            ArrayList<QuestionResult> results = new ArrayList<>();
            if (!result.isNull("OTSAPD")) {
                JSONArray listOTSAPD = result.getJSONArray("OTSAPD");
                for (int i = 0; i < listOTSAPD.length(); i++) {
                    otsapd = listOTSAPD.getJSONObject(i);
                    QuestionResult qResult = new QuestionResult();

                    // Copies the same DeviceUniqueID and OnlineStudentAssignmentPaperID keys that
                    // the attempt rows carry, so the stored results can be related to attempts by
                    // those values.
                    if (AppUtils.hasJsonKey(otsapd, "DeviceUniqueID"))
                        qResult.setDeviceUniqueID(otsapd.getString("DeviceUniqueID"));

                    if (AppUtils.hasJsonKey(otsapd, "OnlineStudentAssignmentPaperID"))
                        qResult.setOnlineStudentAssignmentPaperID(otsapd.getString("OnlineStudentAssignmentPaperID"));

                    if (AppUtils.hasJsonKey(otsapd, "PaperQuestionId"))
                        qResult.setPaperQuestionId(otsapd.getInt("PaperQuestionId"));

                    if (AppUtils.hasJsonKey(otsapd, "PaperId"))
                        qResult.setPaperId(otsapd.getInt("PaperId"));

                    if (AppUtils.hasJsonKey(otsapd, "PaperSectionId"))
                        qResult.setPaperSectionId(otsapd.getInt("PaperSectionId"));


                    if (AppUtils.hasJsonKey(otsapd, "QuestionId"))
                        qResult.setQuestionId(otsapd.getInt("QuestionId"));

                    if (AppUtils.hasJsonKey(otsapd, "StudentAnswer"))
                        qResult.setStudentAnswer(otsapd.getString("StudentAnswer"));

                    if (AppUtils.hasJsonKey(otsapd, "AnswerSelected"))
                        qResult.setAnswerSelected(otsapd.getString("AnswerSelected"));

                    // getInt looks keys up by their exact spelling, so this value must arrive
                    // under the lower-case "timespent".
                    if (AppUtils.hasJsonKey(otsapd, "timespent"))
                        qResult.setTimeSpent(otsapd.getInt("timespent"));

                    if (AppUtils.hasJsonKey(otsapd, "IsQuestionSkipped"))
                        qResult.setQuestionSkipped(otsapd.getBoolean("IsQuestionSkipped"));

                    if (AppUtils.hasJsonKey(otsapd, "AttemptedAnswer"))
                        qResult.setAttemptedAnswer(otsapd.getBoolean("AttemptedAnswer"));

                    if (AppUtils.hasJsonKey(otsapd, "IsAnsweredCorrect"))
                        qResult.setAnsweredCorrect(otsapd.getBoolean("IsAnsweredCorrect"));


                    // Both the question's marks and the marks obtained are parsed from strings to
                    // floats, so a value such as "2.5" keeps its fraction.
                    if (AppUtils.hasJsonKey(otsapd, "QuestionMarks"))
                        qResult.setQuestionMarks(Float.parseFloat(otsapd.getString("QuestionMarks")));

                    if (AppUtils.hasJsonKey(otsapd, "QuestionMarksObtained"))
                        qResult.setQuestionMarksObtained(Float.parseFloat(otsapd.getString("QuestionMarksObtained")));

                    if (AppUtils.hasJsonKey(otsapd, "IsTextualSolnViewed"))
                        qResult.setTextualSolnViewed(otsapd.getBoolean("IsTextualSolnViewed"));

                    if (AppUtils.hasJsonKey(otsapd, "IsAVSolnViewed"))
                        qResult.setAVSolnViewed(otsapd.getBoolean("IsAVSolnViewed"));

                    if (AppUtils.hasJsonKey(otsapd, "IsTATSolnViewed"))
                        qResult.setTATSolnViewed(otsapd.getBoolean("IsTATSolnViewed"));

                    if (AppUtils.hasJsonKey(otsapd, "IsQuestonSubmitted"))
                        qResult.setQuestionSubmitted(otsapd.getBoolean("IsQuestonSubmitted"));


                    // Five transition counters are read as ints, one key each. Any absent counter
                    // stays at the model's default.
                    if (AppUtils.hasJsonKey(otsapd, "CorrectToIncorrect"))
                        qResult.setCorrectToIncorrect(otsapd.getInt("CorrectToIncorrect"));

                    if (AppUtils.hasJsonKey(otsapd, "IncorrectToCorrect"))
                        qResult.setIncorrectToCorrect(otsapd.getInt("IncorrectToCorrect"));

                    if (AppUtils.hasJsonKey(otsapd, "IncorrectToIncorrect"))
                        qResult.setIncorrectToIncorrect(otsapd.getInt("IncorrectToIncorrect"));

                    if (AppUtils.hasJsonKey(otsapd, "CorrectToUnanswered"))
                        qResult.setCorrectToUnanswered(otsapd.getInt("CorrectToUnanswered"));

                    if (AppUtils.hasJsonKey(otsapd, "InCorrectToUnanswered"))
                        qResult.setInCorrectToUnanswered(otsapd.getInt("InCorrectToUnanswered"));


                    // The two review flags are read as JSON booleans.
                    if (AppUtils.hasJsonKey(otsapd, "MarkforReview"))
                        qResult.setMarkforReview(otsapd.getBoolean("MarkforReview"));

                    if (AppUtils.hasJsonKey(otsapd, "AnsweredMarkedforReview"))
                        qResult.setAnsweredMarkedforReview(otsapd.getBoolean("AnsweredMarkedforReview"));

                    // BonusMark, like the other marks, is parsed from its string form with
                    // Float.parseFloat.
                    if (AppUtils.hasJsonKey(otsapd, "BonusMark"))
                        qResult.setBonusMark(Float.parseFloat((otsapd.getString("BonusMark"))));

                    results.add(qResult);
                }
            }

            // Nothing is written unless at least one attempt passed the filter. In that case the
            // summary, attempts and question results are saved in one saveSyncData call, even when
            // OTSAPD was empty.
            if (attempts.size() > 0) {
                getDatabase(context).getRoboAssesData(context.getResources().getString(StringResources.roboasses_db_name))
                        .saveSyncData(attemptResult, attempts, results);
            }
        } catch (JSONException e) {
            // The save sits inside the try, so any JSON error skips it entirely. The flag and
            // device id keep whatever the rows read so far set them to, so the return value still
            // reflects those rows.
            e.printStackTrace();
        }
        // For example, a single unsubmitted row from another user with id "d_U2" returns "d_U2".
        // If an unsubmitted row "d_U1" from the current user follows it, the flag is cleared and
        // "" is returned.
        return !otherPendingTest ? "" : loggedInDeviceId;
    }


    /**
     * Builds one ProductStream per SPD entry, each holding the ProductDetails parsed from that
     * entry's TSPD array, and saves nothing. The result is an empty list when the text is not JSON
     * or when SPD is null or missing.
     */
    public ArrayList<ProductStream> parseStreams(Context context, String response) {

        ArrayList<ProductStream> productStreams = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(response);
            // A null or missing SPD returns the empty list created above.
            if (!obj.isNull("SPD")) {
                JSONArray listSPD = obj.getJSONArray("SPD");
                for (int j = 0; j < listSPD.length(); j++) {
                    JSONObject spd = listSPD.getJSONObject(j);
                    // STD and TSPD are required, unlike the optional fields. getJSONObject and
                    // getJSONArray throw when either is missing, which ends the whole parse and
                    // returns only the streams already added.
                    JSONObject stdObj = spd.getJSONObject("STD");
                    ProductStream stream = new ProductStream();
                    // The stream's code and name come from the nested STD object, not from the SPD
                    // entry itself.
                    if (AppUtils.hasJsonKey(stdObj, "StreamCode"))
                        stream.setStreamCode(stdObj.getString("StreamCode"));

                    if (AppUtils.hasJsonKey(stdObj, "StreamName"))
                        stream.setStreamName(stdObj.getString("StreamName"));

                    JSONArray listTSPD = spd.getJSONArray("TSPD");
                    ArrayList<ProductDetails> products = new ArrayList<>();
                    for (int k = 0; k < listTSPD.length(); k++) {
                        JSONObject tspd = listTSPD.getJSONObject(k);
                        ProductDetails product = new ProductDetails();

                        Parcel pc = Parcel.obtain();
                        pc.writeValue(product);
                        pc.recycle();

                        if (AppUtils.hasJsonKey(tspd, "TestSeriesname"))
                            product.setTestSeriesName(tspd.getString("TestSeriesname"));

                        // Each product's StreamCode is read from its own TSPD entry rather than
                        // copied from the enclosing stream, so the two can differ.
                        if (AppUtils.hasJsonKey(tspd, "StreamCode"))
                            product.setStreamCode(tspd.getString("StreamCode"));

                        if (AppUtils.hasJsonKey(tspd, "ProductCode"))
                            product.setProductCode(tspd.getString("ProductCode"));

                        if (AppUtils.hasJsonKey(tspd, "ProductName"))
                            product.setProductName(tspd.getString("ProductName"));

                        if (AppUtils.hasJsonKey(tspd, "ProductDescription"))
                            product.setProductDescription(tspd.getString("ProductDescription"));

                        if (AppUtils.hasJsonKey(tspd, "AcademicYearCode"))
                            product.setAcademicYearCode(tspd.getString("AcademicYearCode"));

                        if (AppUtils.hasJsonKey(tspd, "SubjectName"))
                            product.setSubjectName(tspd.getString("SubjectName"));

                        // PlanPrice is kept as a string, with no numeric parsing.
                        if (AppUtils.hasJsonKey(tspd, "PlanPrice"))
                            product.setPlanPrice(tspd.getString("PlanPrice"));

                        // IsPurchased is an int flag, and any non-zero value marks the product as
                        // purchased.
                        if (AppUtils.hasJsonKey(tspd, "IsPurchased")) {
                            int isPurchased = tspd.getInt("IsPurchased");
                            product.setPurchased(isPurchased == 0 ? false : true);
                        }

                        if (AppUtils.hasJsonKey(tspd, "WebinarLink"))
                            product.setWebinarLink(tspd.getString("WebinarLink"));

                        if (AppUtils.hasJsonKey(tspd, "CourseCode"))
                            product.setCourseCode(tspd.getString("CourseCode"));

                        products.add(product);
                    }
                    // The product list is attached before the stream is added, so an SPD entry
                    // with an empty TSPD array still yields a stream with an empty list.
                    stream.setProductDetailsList(products);
                    productStreams.add(stream);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return productStreams;
    }

    /**
     * Returns the questions from qadd followed by those from qupd, each group in array order. An
     * added question gets "" for every text field the response omits. An updated question leaves
     * most omitted fields unset, so for those the model's own defaults apply. Only ParagraphText,
     * ParagraphCode and Direction are defaulted to "" in both groups.
     */
    public ArrayList<QuestionDetail> parseQuestions(String result, Context context) {
        JSONObject jObject;
        ArrayList<QuestionDetail> questions = new ArrayList<>();

        ArrayList<QuestionImage> questionImages = new ArrayList<>();
        try {
            // The outer catch wraps all four arrays, so a JSON error anywhere returns only the
            // questions collected before it. Text that is not JSON returns an empty list.
            jObject = new JSONObject(result);
            JSONArray qaddJArray;
            JSONArray qupdJArray;
            JSONArray qImgAddArray;
            JSONArray qImgUpdArray;
            JSONObject questionObject;

            if (!jObject.isNull("qadd")) {
                qaddJArray = jObject.getJSONArray("qadd");
                for (int i = 0; i < qaddJArray.length(); i++) {
                    questionObject = qaddJArray.getJSONObject(i);
                    QuestionDetail questionDetail = new QuestionDetail();

                    if (AppUtils.hasJsonKey(questionObject, "TestomaniaQuestionDetailsId"))
                        questionDetail.setTestomaniaQuestionDetailsId(questionObject.getString("TestomaniaQuestionDetailsId"));

                    if (AppUtils.hasJsonKey(questionObject, "StudentTestomaniaPropertyId"))
                        questionDetail.setStudentTestomaniaPropertyId(questionObject.getString("StudentTestomaniaPropertyId"));

                    // For added questions, a missing text field is set to "" rather than left
                    // unset, so every question from qadd has these fields filled.
                    if (AppUtils.hasJsonKey(questionObject, "QuestionCode"))
                        questionDetail.setQuestionCode(questionObject.getString("QuestionCode"));
                    else
                        questionDetail.setQuestionCode("");

                    // IncorrectMark goes into the wrong-answer field and CorrectMark into the
                    // right-answer field, both kept as strings.
                    if (AppUtils.hasJsonKey(questionObject, "IncorrectMark"))
                        questionDetail.setWrongAns(questionObject.getString("IncorrectMark"));
                    else
                        questionDetail.setWrongAns("");

                    if (AppUtils.hasJsonKey(questionObject, "CorrectMark"))
                        questionDetail.setRightAns(questionObject.getString("CorrectMark"));
                    else
                        questionDetail.setRightAns("");

                    if (AppUtils.hasJsonKey(questionObject, "QuestionTypeCode"))
                        questionDetail.setQuestionType(questionObject.getString("QuestionTypeCode"));
                    else
                        questionDetail.setQuestionType("");

                    // QuestionId and QuestionTagId have no fallback, so when absent the model's
                    // own default stays.
                    if (AppUtils.hasJsonKey(questionObject, "QuestionId"))
                        questionDetail.setQuestionId(questionObject.getInt("QuestionId"));

                    if (AppUtils.hasJsonKey(questionObject, "QuestionTagId"))
                        questionDetail.setQuestionTagId(questionObject.getString("QuestionTagId"));

                    // initialize options to empty string
                    questionDetail.setOption1("");
                    questionDetail.setOption2("");
                    questionDetail.setOption3("");
                    questionDetail.setOption4("");
                    questionDetail.setOption5("");
                    questionDetail.setOption6("");

                    // Options itself is required. A question without it throws outside the inner
                    // try, which ends the whole parse with only the questions already added.
                    JSONObject options = questionObject.getJSONObject("Options");
                    JSONArray optionsArray;
                    // Errors inside the option loop are swallowed by the inner catch. Options set
                    // before the failing item keep their values, later slots stay "", and the
                    // question is still added.
                    try {
                        if (AppUtils.hasJsonKey(options, "OptionItems")) {
                            optionsArray = options.getJSONArray("OptionItems");
                            for (int j = 0; j < optionsArray.length(); j++) {
                                JSONObject option = optionsArray.getJSONObject(j);
                                // Id is read as a string and then parsed, so "3" works. A
                                // non-numeric Id throws NumberFormatException, which the inner
                                // catch absorbs, ending this question's option loop.
                                int id = Integer.parseInt(option.getString("Id"));

                                // Only Ids 1 to 6 map to option slots, and any other Id is
                                // skipped. A repeated Id overwrites the earlier value, so two
                                // items with Id 2 leave the later Value in option 2.
                                switch (id) {
                                    case 1:
                                        if (AppUtils.hasJsonKey(option, "Value"))
                                            questionDetail.setOption1(option.getString("Value"));
                                        else
                                            questionDetail.setOption1("");
                                        break;
                                    case 2:
                                        if (AppUtils.hasJsonKey(option, "Value"))
                                            questionDetail.setOption2(option.getString("Value"));
                                        else
                                            questionDetail.setOption2("");
                                        break;
                                    case 3:
                                        if (AppUtils.hasJsonKey(option, "Value"))
                                            questionDetail.setOption3(option.getString("Value"));
                                        else
                                            questionDetail.setOption3("");
                                        break;
                                    case 4:
                                        if (AppUtils.hasJsonKey(option, "Value"))
                                            questionDetail.setOption4(option.getString("Value"));
                                        else
                                            questionDetail.setOption4("");
                                        break;
                                    case 5:
                                        if (AppUtils.hasJsonKey(option, "Value"))
                                            questionDetail.setOption5(option.getString("Value"));
                                        else
                                            questionDetail.setOption5("");
                                        break;
                                    case 6:
                                        if (AppUtils.hasJsonKey(option, "Value"))
                                            questionDetail.setOption6(option.getString("Value"));
                                        else
                                            questionDetail.setOption6("");
                                        break;
                                }
                            }
                        }
                    } catch (Exception ex) {

                    }
                    // SkipMark, like the other marks, stays a string and defaults to "".
                    if (AppUtils.hasJsonKey(questionObject, "SkipMark"))
                        questionDetail.setSkipMarks(questionObject.getString("SkipMark"));
                    else
                        questionDetail.setSkipMarks("");

                    if (AppUtils.hasJsonKey(questionObject, "QuestionText"))
                        questionDetail.setQuestionText(questionObject.getString("QuestionText"));
                    else
                        questionDetail.setQuestionText("");

                    if (AppUtils.hasJsonKey(questionObject, "Explanation"))
                        questionDetail.setExplanation(questionObject.getString("Explanation"));
                    else
                        questionDetail.setExplanation("");

                    // The string is passed to Boolean.parseBoolean, so only "true" in any letter
                    // case yields true. Any other text, including "1", gives false.
                    if (AppUtils.hasJsonKey(questionObject, "IsAVSolution"))
                        questionDetail.setIsAVExpl(Boolean.parseBoolean(questionObject.getString("IsAVSolution")));

                    if (AppUtils.hasJsonKey(questionObject, "IsTextSolution"))
                        questionDetail.setTextualExpl(Boolean.parseBoolean(questionObject.getString("IsTextSolution")));

                    if (AppUtils.hasJsonKey(questionObject, "Answer"))
                        questionDetail.setAnswerText(questionObject.getString("Answer"));
                    else
                        questionDetail.setAnswerText("");

                    if (AppUtils.hasJsonKey(questionObject, "ProductContentCodeAV"))
                        questionDetail.setProductContentCodeAV(questionObject.getString("ProductContentCodeAV"));
                    else
                        questionDetail.setProductContentCodeAV("");

                    if (AppUtils.hasJsonKey(questionObject, "ProductContentCodeTAT"))
                        questionDetail.setProductContentCodeTAT(questionObject.getString("ProductContentCodeTAT"));
                    else
                        questionDetail.setProductContentCodeTAT("");

                    if (AppUtils.hasJsonKey(questionObject, "StartTime"))
                        questionDetail.setStartTime(questionObject.getString("StartTime"));
                    else
                        questionDetail.setStartTime("");

                    if (AppUtils.hasJsonKey(questionObject, "EndTime"))
                        questionDetail.setEndTime(questionObject.getString("EndTime"));
                    else
                        questionDetail.setEndTime("");

                    if (AppUtils.hasJsonKey(questionObject, "ParagraphText"))
                        questionDetail.setParagraphText(questionObject.getString("ParagraphText"));
                    else
                        questionDetail.setParagraphText("");

                    if (AppUtils.hasJsonKey(questionObject, "ParagraphCode"))
                        questionDetail.setParagraphCode(questionObject.getString("ParagraphCode"));
                    else
                        questionDetail.setParagraphCode("");

                    // The response's Direction fills the question's instructions field.
                    if (AppUtils.hasJsonKey(questionObject, "Direction"))
                        questionDetail.setInstructions(questionObject.getString("Direction"));
                    else
                        questionDetail.setInstructions("");

                    // When both ColumnB and MatchB are present, MatchB is read second and its
                    // value is the one kept.
                    if (AppUtils.hasJsonKey(questionObject, "ColumnA"))
                        questionDetail.setMatchA(questionObject.getString("ColumnA"));

                    if (AppUtils.hasJsonKey(questionObject, "ColumnB"))
                        questionDetail.setMatchB(questionObject.getString("ColumnB"));

                    if (AppUtils.hasJsonKey(questionObject, "MatchB"))
                        questionDetail.setMatchB(questionObject.getString("MatchB"));

                    if (AppUtils.hasJsonKey(questionObject, "ColumnC"))
                        questionDetail.setMatchC(questionObject.getString("ColumnC"));


                    // Added only after all fields are set, and every qadd question comes before
                    // any qupd question in the returned list.
                    questions.add(questionDetail);

                }
            }
            // Updated questions carry only the fields present in the response. Unlike the qadd
            // branch, most absent fields are left unset rather than set to "".
            if (!jObject.isNull("qupd")) {
                qupdJArray = jObject.getJSONArray("qupd");
                for (int i = 0; i < qupdJArray.length(); i++) {
                    questionObject = qupdJArray.getJSONObject(i);
                    QuestionDetail questionDetail = new QuestionDetail();

                    // QuestionCode has no "" fallback here, so an update without it keeps the
                    // model's default code.
                    if (AppUtils.hasJsonKey(questionObject, "QuestionCode"))
                        questionDetail.setQuestionCode(questionObject.getString("QuestionCode"));
                    if (AppUtils.hasJsonKey(questionObject, "IncorrectMark"))
                        questionDetail.setWrongAns(questionObject.getString("IncorrectMark"));
                    if (AppUtils.hasJsonKey(questionObject, "CorrectMark"))
                        questionDetail.setRightAns(questionObject.getString("CorrectMark"));
                    if (AppUtils.hasJsonKey(questionObject, "QuestionTypeCode"))
                        questionDetail.setQuestionType(questionObject.getString("QuestionTypeCode"));

                    // Options is required here too. The six slots are not pre-filled, so an option
                    // missing from OptionItems stays at the model's default rather than "".
                    JSONObject options = questionObject.getJSONObject("Options");
                    JSONArray optionsArray;
                    try {
                        if (AppUtils.hasJsonKey(options, "OptionItems")) {
                            optionsArray = options.getJSONArray("OptionItems");
                            for (int j = 0; j < optionsArray.length(); j++) {
                                JSONObject option = optionsArray.getJSONObject(j);
                                // As in the qadd branch, a non-numeric Id ends only this
                                // question's option loop, through the inner catch below.
                                int id = Integer.parseInt(option.getString("Id"));

                                switch (id) {
                                    case 1:
                                        if (AppUtils.hasJsonKey(option, "Value"))
                                            questionDetail.setOption1(option.getString("Value"));
                                        else
                                            questionDetail.setOption1("");
                                        break;
                                    case 2:
                                        if (AppUtils.hasJsonKey(option, "Value"))
                                            questionDetail.setOption2(option.getString("Value"));
                                        else
                                            questionDetail.setOption2("");
                                        break;
                                    case 3:
                                        if (AppUtils.hasJsonKey(option, "Value"))
                                            questionDetail.setOption3(option.getString("Value"));
                                        else
                                            questionDetail.setOption3("");
                                        break;
                                    case 4:
                                        if (AppUtils.hasJsonKey(option, "Value"))
                                            questionDetail.setOption4(option.getString("Value"));
                                        else
                                            questionDetail.setOption4("");
                                        break;
                                    case 5:
                                        if (AppUtils.hasJsonKey(option, "Value"))
                                            questionDetail.setOption5(option.getString("Value"));
                                        else
                                            questionDetail.setOption5("");
                                        break;
                                    case 6:
                                        if (AppUtils.hasJsonKey(option, "Value"))
                                            questionDetail.setOption6(option.getString("Value"));
                                        else
                                            questionDetail.setOption6("");
                                        break;
                                }

                            }
                        }
                    } catch (Exception ex) {
                    }

                    // SkipMark, QuestionText, Explanation and the other fields up to EndTime are
                    // set only when present in the update.
                    if (AppUtils.hasJsonKey(questionObject, "SkipMark"))
                        questionDetail.setSkipMarks(questionObject.getString("SkipMark"));

                    if (AppUtils.hasJsonKey(questionObject, "QuestionText"))
                        questionDetail.setQuestionText(questionObject.getString("QuestionText"));

                    if (AppUtils.hasJsonKey(questionObject, "Explanation"))
                        questionDetail.setExplanation(questionObject.getString("Explanation"));

                    if (AppUtils.hasJsonKey(questionObject, "IsAVSolution"))
                        questionDetail.setIsAVExpl(Boolean.parseBoolean(questionObject.getString("IsAVSolution")));

                    if (AppUtils.hasJsonKey(questionObject, "IsTextSolution"))
                        questionDetail.setTextualExpl(Boolean.parseBoolean(questionObject.getString("IsTextSolution")));

                    if (AppUtils.hasJsonKey(questionObject, "Answer"))
                        questionDetail.setAnswerText(questionObject.getString("Answer"));

                    if (AppUtils.hasJsonKey(questionObject, "ProductContentCodeAV"))
                        questionDetail.setProductContentCodeAV(questionObject.getString("ProductContentCodeAV"));

                    if (AppUtils.hasJsonKey(questionObject, "ProductContentCodeTAT"))
                        questionDetail.setProductContentCodeTAT(questionObject.getString("ProductContentCodeTAT"));

                    if (AppUtils.hasJsonKey(questionObject, "StartTime"))
                        questionDetail.setStartTime(questionObject.getString("StartTime"));

                    if (AppUtils.hasJsonKey(questionObject, "EndTime"))
                        questionDetail.setEndTime(questionObject.getString("EndTime"));

                    // ParagraphText, ParagraphCode and Direction are the exceptions here: they are
                    // reset to "" when absent, as in the qadd branch.
                    if (AppUtils.hasJsonKey(questionObject, "ParagraphText"))
                        questionDetail.setParagraphText(questionObject.getString("ParagraphText"));
                    else
                        questionDetail.setParagraphText("");

                    if (AppUtils.hasJsonKey(questionObject, "ParagraphCode"))
                        questionDetail.setParagraphCode(questionObject.getString("ParagraphCode"));
                    else
                        questionDetail.setParagraphCode("");

                    if (AppUtils.hasJsonKey(questionObject, "Direction"))
                        questionDetail.setInstructions(questionObject.getString("Direction"));
                    else
                        questionDetail.setInstructions("");


                    if (AppUtils.hasJsonKey(questionObject, "ColumnA"))
                        questionDetail.setMatchA(questionObject.getString("ColumnA"));

                    if (AppUtils.hasJsonKey(questionObject, "ColumnB"))
                        questionDetail.setMatchB(questionObject.getString("ColumnB"));

                    // As with added questions, MatchB overrides ColumnB when both are present.
                    if (AppUtils.hasJsonKey(questionObject, "MatchB"))
                        questionDetail.setMatchB(questionObject.getString("MatchB"));

                    if (AppUtils.hasJsonKey(questionObject, "ColumnC"))
                        questionDetail.setMatchC(questionObject.getString("ColumnC"));

                    // Updated questions are appended after all added ones. A question present in
                    // both arrays therefore appears twice.
                    questions.add(questionDetail);
                }
            }


            if (!jObject.isNull("qimgadd")) {
                qImgAddArray = jObject.getJSONArray("qimgadd");
                for (int i = 0; i < qImgAddArray.length(); i++) {
                    questionObject = qImgAddArray.getJSONObject(i);
                    String questionCode = "";
                    if (AppUtils.hasJsonKey(questionObject, "QuestionCode"))
                        questionCode = questionObject.getString("QuestionCode");

                    // ImageList is required on each entry. A missing one throws and ends the
                    // parse, though the questions already collected are still returned.
                    JSONArray imageList = questionObject.getJSONArray("ImageList");
                    if (imageList.length() > 0) {
                        for (int j = 0; j < imageList.length(); j++) {
                            JSONObject image = imageList.getJSONObject(j);
                            QuestionImage qImage = new QuestionImage();
                            // Every image gets its parent entry's QuestionCode, or "" when the
                            // parent has none, so images from one entry share a code.
                            qImage.setQuestionCode(questionCode);
                            if (AppUtils.hasJsonKey(image, "ImageName"))
                                qImage.setImageName(image.getString("ImageName"));

                            if (AppUtils.hasJsonKey(image, "DataUri"))
                                qImage.setImageDataUri(image.getString("DataUri"));

                            questionImages.add(qImage);
                        }
                    }

                }
            }

            if (!jObject.isNull("qimgupd")) {
                qImgUpdArray = jObject.getJSONArray("qimgupd");
                for (int i = 0; i < qImgUpdArray.length(); i++) {
                    questionObject = qImgUpdArray.getJSONObject(i);
                    String questionCode = "";
                    if (AppUtils.hasJsonKey(questionObject, "QuestionCode"))
                        questionCode = questionObject.getString("QuestionCode");

                    // Same handling as the added images: ImageList is required, and each image
                    // gets its parent's QuestionCode or "".
                    JSONArray imageList = questionObject.getJSONArray("ImageList");
                    if (imageList.length() > 0) {
                        for (int j = 0; j < imageList.length(); j++) {
                            JSONObject image = imageList.getJSONObject(j);
                            QuestionImage qImage = new QuestionImage();
                            qImage.setQuestionCode(questionCode);
                            if (AppUtils.hasJsonKey(image, "ImageName"))
                                qImage.setImageName(image.getString("ImageName"));

                            if (AppUtils.hasJsonKey(image, "DataUri"))
                                qImage.setImageDataUri(image.getString("DataUri"));

                            questionImages.add(qImage);
                        }
                    }

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return questions;
    }

    /**
     * Parses TestList into TestAssignment objects and stores the response's ludt value as this
     * user's and product's refresh date when at least one test was parsed. It then saves the list.
     * The save sits after the catch, so tests parsed before a JSON error are still saved, though
     * in that case the date is not stored.
     */
    public void saveTests(Context context, String result, String productCode) {
        ArrayList<TestAssignment> testAssignments = new ArrayList<>();
        JSONObject jObject;
        // the refresh date is only stored once at least one test was parsed
        boolean hasTests = false;
        try {
            jObject = new JSONObject(result);

            // A null or missing TestList leaves hasTests false, so neither the date nor any tests
            // are written.
            if (!jObject.isNull("TestList")) {
                JSONArray testsJSONArray = jObject.getJSONArray("TestList");
                for (int i = 0; i < testsJSONArray.length(); i++) {
                    JSONObject object = testsJSONArray.getJSONObject(i);
                    TestAssignment assignment = new TestAssignment();

                    if (AppUtils.hasJsonKey(object, "OnlineStudentAssignmentId"))
                        assignment.setOnlineStudentAssignmentID(object.getInt("OnlineStudentAssignmentId"));

                    if (AppUtils.hasJsonKey(object, "TestId"))
                        assignment.setTestID(object.getString("TestId"));

                    // OnlineAssignTestId is read as an int and then turned into a string, so a
                    // non-numeric value throws and ends the parse.
                    if (AppUtils.hasJsonKey(object, "OnlineAssignTestId"))
                        assignment.setOnlineAssignedTestId("" + object.getInt("OnlineAssignTestId"));

                    if (AppUtils.hasJsonKey(object, "StudentUserCode"))
                        assignment.setStudentUserCode(object.getString("StudentUserCode"));

                    // Durations are divided by 60 with integer division, which drops any
                    // remainder. For example, 5430 becomes 90 and 59 becomes 0.
                    if (AppUtils.hasJsonKey(object, "TestActualDuration"))
                        assignment.setPaperTotalDuration(object.getInt("TestActualDuration") / 60);

                    if (AppUtils.hasJsonKey(object, "BatchCode"))
                        assignment.setBatchCode(object.getString("BatchCode"));

                    // Division binds before string concatenation, so a TestAttemptedDuration of
                    // 150 is stored as the string "2".
                    if (AppUtils.hasJsonKey(object, "TestAttemptedDuration"))
                        assignment.setTestAttemptDuration("" + object.getInt("TestAttemptedDuration") / 60);

                    // TestTotalMarks is read with getInt and stored as the string form of that
                    // int.
                    if (AppUtils.hasJsonKey(object, "TestTotalMarks"))
                        assignment.setPaperTotalMarks(String.valueOf(object.getInt("TestTotalMarks")));

                    // MarksObtained keeps fractions by parsing its string as a float. A
                    // non-numeric string throws NumberFormatException, which is not a
                    // JSONException and so escapes the catch below.
                    if (AppUtils.hasJsonKey(object, "MarksObtained"))
                        assignment.setObtainedMarks(Float.parseFloat(object.getString("MarksObtained")));

                    if (AppUtils.hasJsonKey(object, "TotalQuestion"))
                        assignment.setPaperTotalQuestion(object.getString("TotalQuestion"));

                    if (AppUtils.hasJsonKey(object, "SkipQuestionCount"))
                        assignment.setSkipQuestionCount(object.getInt("SkipQuestionCount"));

                    if (AppUtils.hasJsonKey(object, "RightAnswerCount"))
                        assignment.setRightAnswerCount(object.getInt("RightAnswerCount"));

                    // The response's IncorrectAnswerCount fills the wrong-answer count.
                    if (AppUtils.hasJsonKey(object, "IncorrectAnswerCount"))
                        assignment.setWrongAnswerCount(object.getInt("IncorrectAnswerCount"));

                    if (AppUtils.hasJsonKey(object, "TestAttemptedDate"))
                        assignment.setTestAttemptDate(object.getString("TestAttemptedDate"));

                    if (AppUtils.hasJsonKey(object, "TestCompletedDate"))
                        assignment.setTestCompletedDate(object.getString("TestCompletedDate"));

                    if (AppUtils.hasJsonKey(object, "TestCode"))
                        assignment.setTestCode(object.getString("TestCode"));

                    if (AppUtils.hasJsonKey(object, "TestName"))
                        assignment.setTestName(object.getString("TestName"));

                    if (AppUtils.hasJsonKey(object, "AssignTestDescription"))
                        assignment.setInstructions(object.getString("AssignTestDescription"));

                    if (AppUtils.hasJsonKey(object, "SubjectCode"))
                        assignment.setSubjectCode(object.getString("SubjectCode"));

                    // SubjectName is taken here only when SubjectCode is non-empty. Tests without
                    // a subject code get their name in the fallback further down.
                    if (!TextUtils.isEmpty(assignment.getSubjectCode()))
                        if (AppUtils.hasJsonKey(object, "SubjectName"))
                            assignment.setSubjectName(object.getString("SubjectName"));

                    if (AppUtils.hasJsonKey(object, "ChapterCode"))
                        assignment.setChapterCode(object.getString("ChapterCode"));

                    if (AppUtils.hasJsonKey(object, "TestAssignStartDate"))
                        assignment.setTestAssignStartDate(object.getString("TestAssignStartDate"));

                    if (AppUtils.hasJsonKey(object, "StartDate"))
                        assignment.setStartDate(object.getString("StartDate"));

                    if (AppUtils.hasJsonKey(object, "Starttime"))
                        assignment.setStartTime(object.getString("Starttime"));

                    if (AppUtils.hasJsonKey(object, "TestAssignEndDate"))
                        assignment.setTestAssignSEndDate(object.getString("TestAssignEndDate"));

                    if (AppUtils.hasJsonKey(object, "EndDate"))
                        assignment.setEndDate(object.getString("EndDate"));

                    if (AppUtils.hasJsonKey(object, "Endtime"))
                        assignment.setEndTime(object.getString("Endtime"));

                    // NoOfAttempt is read as a string and parsed with Integer.parseInt, so "3"
                    // becomes 3 but "3.0" throws NumberFormatException.
                    if (AppUtils.hasJsonKey(object, "NoOfAttempt"))
                        assignment.setNoofAttempts(Integer.parseInt(object.getString("NoOfAttempt")));

                    if (AppUtils.hasJsonKey(object, "TestPaperId"))
                        assignment.setTestPaperID(object.getInt("TestPaperId"));


                    // TestCategoryId fills the category code and PaperId fills the paper code,
                    // both as strings.
                    if (AppUtils.hasJsonKey(object, "TestCategoryId"))
                        assignment.setTestCategoryCode(object.getString("TestCategoryId"));

                    if (AppUtils.hasJsonKey(object, "TestCategoryName"))
                        assignment.setCategoryName(object.getString("TestCategoryName"));

                    if (AppUtils.hasJsonKey(object, "PaperId"))
                        assignment.setPaperCode(object.getString("PaperId"));

                    if (AppUtils.hasJsonKey(object, "ProductCode"))
                        assignment.setProductCode(object.getString("ProductCode"));

                    if (AppUtils.hasJsonKey(object, "TestCode"))
                        assignment.setTestCode(object.getString("TestCode"));


                    // IsDemo and the feedback and solution flags that follow are read as JSON
                    // booleans, while AppliedTemplate is an int.
                    if (AppUtils.hasJsonKey(object, "IsDemo"))
                        assignment.setIsDemo(object.getBoolean("IsDemo"));

                    if (AppUtils.hasJsonKey(object, "IsShowFeedback"))
                        assignment.setIsShowFeedback(object.getBoolean("IsShowFeedback"));

                    if (AppUtils.hasJsonKey(object, "IsShowSolutionImmediate"))
                        assignment.setIsShowSolutionImmediate(object.getBoolean("IsShowSolutionImmediate"));

                    if (AppUtils.hasJsonKey(object, "AppliedTemplate"))
                        assignment.setAppliedTemplate(object.getInt("AppliedTemplate"));

                    if (AppUtils.hasJsonKey(object, "IsShowSolutionAfterTest"))
                        assignment.setIsShowSolutionAfterTest(object.getBoolean("IsShowSolutionAfterTest"));

                    if (AppUtils.hasJsonKey(object, "IsTestResume"))
                        assignment.setIsTestResume(object.getBoolean("IsTestResume"));

                    if (AppUtils.hasJsonKey(object, "OnlineStudentAssignmentPaperId"))
                        assignment.setOnlineStudentAssignmentPaperId(object.getString("OnlineStudentAssignmentPaperId"));


                    // Active, IsDeleted and SolutionActive are int flags, and only exactly 1
                    // counts as true. This differs from IsAutoSubmitted and IsPurchased in the
                    // other methods, where any non-zero value counts.
                    if (AppUtils.hasJsonKey(object, "Active")) {
                        assignment.setIsActive(object.getInt("Active") == 1);
                    }

                    if (AppUtils.hasJsonKey(object, "IsDeleted")) {
                        boolean isDeleted = object.getInt("IsDeleted") == 1;
                        assignment.setIsDeleted(isDeleted);
                    }

                    // LastAttemptNumber is taken as an int, with no check against NoOfAttempt.
                    if (AppUtils.hasJsonKey(object, "LastAttemptNumber")) {
                        assignment.setLastAttemptNumber(object.getInt("LastAttemptNumber"));
                    }

                    if (AppUtils.hasJsonKey(object, "SolutionActive"))
                        assignment.setIsSolutionActive(object.getInt("SolutionActive") == 1);

                    // Tests with no SubjectCode are grouped under subject code "00". They are
                    // named by SubjectName when present and "Others" otherwise. This step runs
                    // after the earlier SubjectName step, which skipped them.
                    if (TextUtils.isEmpty(assignment.getSubjectCode())) {
                        assignment.setSubjectCode("00");
                        assignment.setSubjectName(AppUtils.hasJsonKey(object, "SubjectName") ? object.getString("SubjectName") : "Others");
                    }

                    if (AppUtils.hasJsonKey(object, "BestAttempt"))
                        assignment.setBestAttempt(object.getString("BestAttempt"));

                    if (AppUtils.hasJsonKey(object, "FirstAttempt"))
                        assignment.setFirstAttempt(object.getString("FirstAttempt"));

                    if (AppUtils.hasJsonKey(object, "LastAttempt"))
                        assignment.setLastAttempt(object.getString("LastAttempt"));

                    if (AppUtils.hasJsonKey(object, "IsShowEOMR"))
                        assignment.setIsShowEOMR(object.getBoolean("IsShowEOMR"));

                    if (AppUtils.hasJsonKey(object, "IsShowQuestionInSinglePage"))
                        assignment.setIsShowQuestionInSinglePage(object.getBoolean("IsShowQuestionInSinglePage"));

                    // IsQuestionRandomization fills the assignment's random flag.
                    if(AppUtils.hasJsonKey(object,"IsQuestionRandomization"))
                        assignment.setIsRandom(object.getBoolean("IsQuestionRandomization"));

                    // hasTests is set only after the test is added, so a JSON error in the first
                    // entry leaves it false and the date is not stored.
                    testAssignments.add(assignment);
                    hasTests = true;

                }
            }

            // ludt is stored only when the response has it and at least one test was parsed. An
            // empty TestList leaves the stored date untouched.
            if (!jObject.isNull("ludt") && hasTests) {
                String lastUpdated = jObject.getString("ludt");
                // The key is built from the user code and productCode, e.g. "U1" and "P9" give
                // "U1_P9_dynamic_test_tile_key", so each user and product keeps its own stored
                // date.
                PreferenceUtils.putString2(String.format("%1$s_%2$s_dynamic_test_tile_key", AppUtils.getUserCode(context), productCode), lastUpdated, context);
            }

        } catch (JSONException e) {
            // Tests parsed before the error remain in testAssignments and are still saved below.
            e.printStackTrace();
        }

        // An empty list writes nothing. Otherwise all parsed tests go to saveTests in one call.
        if (testAssignments.size() > 0) {
            getDatabase(context).getRoboAssesData(context.getResources().getString(StringResources.roboasses_db_name))
                    .saveTests(testAssignments);
        }
    }

    /**
     * Parses ProductList into ProductSubscription objects and returns them. After each product is
     * added, it calls saveUserProducts under the current user code with the list so far, so a
     * response with three products makes three calls, the last one with the full list.
     */
    public ArrayList<ProductSubscription> parseProducts(Context context, String result) {
        JSONObject jObject;
        ArrayList<ProductSubscription> products = new ArrayList<>();
        try {
            jObject = new JSONObject(result);
            // A null or missing ProductList, or text that is not JSON, returns an empty list
            // without any database call.
            if (!jObject.isNull("ProductList")) {
                JSONArray productListObj = jObject.getJSONArray("ProductList");
                for (int i = 0; i < productListObj.length(); i++) {
                    JSONObject prdObj = productListObj.getJSONObject(i);
                    ProductSubscription product = new ProductSubscription();
                    // Each of the four fields is copied only when present, and the product is
                    // added even when all four are missing.
                    if (AppUtils.hasJsonKey(prdObj, "ProductCode"))
                        product.setProductCode(prdObj.getString("ProductCode"));

                    if (AppUtils.hasJsonKey(prdObj, "ProductName"))
                        product.setProductName(prdObj.getString("ProductName"));

                    if (AppUtils.hasJsonKey(prdObj, "Type"))
                        product.setType(prdObj.getString("Type"));

                    if (AppUtils.hasJsonKey(prdObj, "ValidityEndDate"))
                        product.setValidityEndDate(prdObj.getString("ValidityEndDate"));

                    products.add(product);
                    if (products.size() > 0) {
                        getDatabase(context).getRoboAssesData(context.getResources().getString(StringResources.roboasses_db_name))
                                .saveUserProducts(products, AppUtils.getUserCode(context));
                    } else {
                        getDatabase(context).getRoboAssesData(context.getResources().getString(StringResources.roboasses_db_name))
                                .deleteUserProducts(AppUtils.getUserCode(context), true);
                    }
                }
            }
        } catch (JSONException e) {
            // Products added before a JSON error were already passed to saveUserProducts inside
            // the loop, so they stay saved.
            e.printStackTrace();
        }
        // The returned list holds every product parsed before any error, in response order.
        return products;
    }

}
