/*
 * Declares storage for test assignments and their questions, answers, attempts and sync payloads,
 * plus user products and subjects. Some methods key records by int assignment or student ids and
 * others by String codes or device ids, so callers must pass the form each signature expects.
 * getQuestions and saveQuestions are the only members that take an Android Context.
 */
package app.api;

import android.content.Context;

import app.exam.model.CourseProduct;
import app.exam.model.ProductSubscription;
import app.exam.model.QuestionDetail;
import app.exam.model.QuestionImage;
import app.exam.model.QuestionResult;
import app.exam.model.QuestionSet;
import app.exam.model.Subject;
import app.exam.model.TestAssignment;
import app.exam.model.TestAttempt;
import app.exam.model.TestAttemptResult;

import java.util.ArrayList;

public interface PreferenceStore {
    QuestionSet getIndividualTestForSync(int assginmentId, String device_id);

    String getActiveDeviceUniqueId(int student_assgn_id);

    String getPaperIdByAttempt(int attempt_number, int student_assgn_id);

    ArrayList<QuestionDetail> getSections(int student_assgn_id, boolean isClose);

    ArrayList<CourseProduct> getUserProducts(String studentCode);

    ArrayList<Subject> getSubjects(String student_code, String product_code);

    ArrayList<QuestionDetail> getQuestionsWithAnswers(String deviceUniqueId, String test_code, int student_id);

    /**
     * Two booleans in a row, isAnswer then isQuestionRandom, so swapping them compiles.
     */
    ArrayList<QuestionDetail> getQuestions(String paper_code, String paperId, int student_id, boolean isAnswer, boolean isQuestionRandom, Context context);

    ArrayList<QuestionResult> getQuestionsForTest(String paper_code, String student_id, String device_id);

    ArrayList<TestAssignment> getTests(String student_code, String subject_code, String product_code, String checkBoxElement, String fromDate, String toDate, String mCurrent_date);

    /**
     * Twelve parameters start with int, int, float, int counts, so right_count and skip_count can
     * be swapped without a compile error; the dates and time are Strings.
     */
    void saveTestResult(int right_count, int skip_count, float total_marks, int wrong_count, String first_attempt, int student_id, String deviceid, String best_attempt, int attemptNumber, String total_time, String completiondate, boolean isAuoSubmitted);

    void markAttemptSynced(TestAttempt testSync);

    void updateQuestionAnswer(QuestionResult questionDetail, String paperId, boolean isAll);

    /**
     * Takes the payload, the attempt list and the per-question result list together in one call.
     */
    void saveSyncData(TestAttemptResult payload, ArrayList<TestAttempt> siList, ArrayList<QuestionResult> qList);

    void updateTestViewFlags(TestAssignment test);

    void saveQuestionImages(ArrayList<QuestionImage> qImgList);

    void saveQuestions(ArrayList<QuestionDetail> questionlist, String code, int student_id, String deviceUniqueId, boolean isRandom, Context context);

    void saveQuestionAnswers(ArrayList<QuestionDetail> questionList, String device_id, String student_user_paper_id, boolean isAll);

    boolean updateTestStatus(String id, int student_assginemt_id);

    boolean deleteUserProducts(String student_usercode, boolean flag);

    boolean saveUserProducts(ArrayList<ProductSubscription> uProducts, String student_usercode);

    String getDeviceUniqueIdByAttempt(int attempt_number, int student_assgn_id);

    String getAnswerSummary(String devCode);

    /**
     * Takes an int attempt id and a boolean isCall whose effect the implementation defines.
     */
    void generateRandomSequence(int student_attempt_id, boolean isCall);

    void saveTests(ArrayList<TestAssignment> list);

    boolean hasDownloadedQuestions(int student_assgnment_id);

    /**
     * The flag to test is named by a String, not a typed constant.
     */
    boolean isFlagSet(int studentAssignemntId, String flag);

    void deleteQuestion(String questionCode);

    boolean isPdfDownloaded(int student_assgnment_id);

    String getRandomSequence(int student_id);

    void markTestStarted(String deviceUniqueId);

    void markQuestionsDownloaded(int student_assgnment_id);

    boolean hasAnsweredQuestions(String studentAttemptId);

    void markPdfDownloaded(int student_assgnment_id);

    ArrayList<QuestionSet> getTestSyncDataList(int assgnmentId);
}
