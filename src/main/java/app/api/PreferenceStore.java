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
    ArrayList<QuestionSet> getQuestiontSets(int flag);

    String getStrValue(int groupingKey);

    String getFormattedString(int v, int subjectId);

    String getStorVal(String key);

    String getStringValueAt(int value, int i2);

    void saveQuestionResult(QuestionResult q, String dummy, boolean bool1);

    boolean hasValueAt(int bit_m, String keyName);

    String getTextById(int id);

    ArrayList<CourseProduct> getCourseProducts(String UserCode);

    /**
     * All seven arguments are Strings, including CountToRetrieve, which getQuestionDetailsByCode
     * takes as an int.
     */
    ArrayList<TestAssignment> getTestAssignments(String UserCode, String PreviousState, String TestSeriesCode, String Type, String SortCol, String Keyword, String CountToRetrieve);

    /**
     * attemptid is the third argument here but the first in getQuestionDetails.
     */
    void saveQuestionDetails(ArrayList<QuestionDetail> list, String s, int attemptid, String s2, boolean b, Context context);

    ArrayList<QuestionDetail> getQuestionDetailsByCode(String UserCode, String TestName, int CountToRetrieve);

    boolean containsKey(String Key);

    void clearValue(String key);

    void setFlag(int offset, boolean value);

    ArrayList<QuestionResult> getQuestionResults(String UserCode, String name, String TestName);

    void removeById(int ChapterId);

    void saveTestAssignments(ArrayList<TestAssignment> objects);

    void saveTestAssignment(TestAssignment obj);

    ArrayList<QuestionDetail> getQuestionDetails(int attemptid, boolean b);

    void removeKey(String Key);

    boolean isPaperStored(String TestName, int attemptid);

    void saveQuestionDetailList(ArrayList<QuestionDetail> questionDetails, String name, String TestName, boolean downloadedonly);

    QuestionSet getQuestionSet(int group, String name);

    void saveTestAttempt(TestAttempt obj);

    ArrayList<Subject> getSubjects(String batch, String UserCode);

    /**
     * Needs a Context, as saveQuestionDetails does; no other method here takes one.
     */
    ArrayList<QuestionDetail> loadQuestionDetails(String UserCode, String Id, int attemptid, boolean prv, boolean nxt, Context context);

    void resetById(int ChapterId);

    /**
     * Twelve mixed arguments: only eng is a float, and UserCode is an int here although it is a
     * String elsewhere in this interface.
     */
    void saveAttemptSummary(int TestId, int CountToRetrieve, float eng, int TamilMarks, String name, int SubjectId, String TestName, String f1, int UserCode, String name2, String f2, boolean bool);

    void saveQuestionImages(ArrayList<QuestionImage> objects);

    boolean getBooleanValue(String name, boolean def);

    void saveTestAttemptResult(TestAttemptResult testAttemptResult, ArrayList<TestAttempt> attempts, ArrayList<QuestionResult> results);

    boolean hasProductSubscription(ArrayList<ProductSubscription> list, String ProductCode);

    boolean isCompleted(int ChapterId);

    boolean isEnabled(int ChapterId);
}
