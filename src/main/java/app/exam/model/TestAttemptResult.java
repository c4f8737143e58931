/*
 * Summarises a student's results for one test: marks for the best, first and last attempts, the
 * best attempt number and attempt count, ids linking to the assignment and the test, product and
 * student codes, and the test's name, code, duration, total marks and question count. It stores
 * values only, with one getter and setter per field and no derived results.
 */
package app.exam.model;

public class TestAttemptResult {
    /**
     * Marks, attempt numbers, attempt count, duration, total marks and question count are all
     * Strings, so no arithmetic or ordering is possible without parsing; nothing here checks that
     * best marks are at least the first or last marks.
     */
    private String mBestAttemptMarks;
    private String mBestAttemptNumber;
    private String mFirstAttemptMarks;
    private String mLastAttemptMarks;
    private String mNoOfAttempt;
    /**
     * Uses the same types as TestAssignment's online assigned test id (String) and online student
     * assignment id (int), so values can be copied across without conversion.
     */
    private String mOnlineAssignTestId;
    /**
     * The two int ids default to 0 when never set, which callers cannot tell apart from a real id
     * of 0.
     */
    private int mOnlineStudentAssignmentId;
    private String mProductCode;
    private String mStudentUserCode;
    private String mTestActualDuration;
    private String mTestCode;
    private String mTestName;
    /**
     * The test id is an int here but a String in TestAssignment, so linking the two needs a
     * conversion.
     */
    private int mTestId;
    private String mTestTotalMarks;
    private String mTotalQuestion;

    public String getBestAttemptMarks() {
        return this.mBestAttemptMarks;
    }

    public void setOnlineStudentAssignmentId(int onlineStudentAssignmentId) {
        this.mOnlineStudentAssignmentId = onlineStudentAssignmentId;
    }

    public void setBestAttemptMarks(String bestAttemptMarks) {
        this.mBestAttemptMarks = bestAttemptMarks;
    }

    public String getBestAttemptNumber() {
        return this.mBestAttemptNumber;
    }

    public void setTestId(int testId) {
        this.mTestId = testId;
    }

    public void setBestAttemptNumber(String bestAttemptNumber) {
        this.mBestAttemptNumber = bestAttemptNumber;
    }

    public String getFirstAttemptMarks() {
        return this.mFirstAttemptMarks;
    }

    public void setFirstAttemptMarks(String firstAttemptMarks) {
        this.mFirstAttemptMarks = firstAttemptMarks;
    }

    public String getLastAttemptMarks() {
        return this.mLastAttemptMarks;
    }

    public void setLastAttemptMarks(String lastAttemptMarks) {
        this.mLastAttemptMarks = lastAttemptMarks;
    }

    public String getNoOfAttempt() {
        return this.mNoOfAttempt;
    }

    public void setNoOfAttempt(String noOfAttempt) {
        this.mNoOfAttempt = noOfAttempt;
    }

    public String getOnlineAssignTestId() {
        return this.mOnlineAssignTestId;
    }

    public void setOnlineAssignTestId(String onlineAssignTestId) {
        this.mOnlineAssignTestId = onlineAssignTestId;
    }

    public int getOnlineStudentAssignmentId() {
        return this.mOnlineStudentAssignmentId;
    }

    public void setProductCode(String productCode) {
        this.mProductCode = productCode;
    }

    public String getProductCode() {
        return this.mProductCode;
    }

    public void setStudentUserCode(String studentUserCode) {
        this.mStudentUserCode = studentUserCode;
    }

    public String getStudentUserCode() {
        return this.mStudentUserCode;
    }

    public void setTestActualDuration(String testActualDuration) {
        this.mTestActualDuration = testActualDuration;
    }

    public String getTestActualDuration() {
        return this.mTestActualDuration;
    }

    public void setTestCode(String testCode) {
        this.mTestCode = testCode;
    }

    public String getTestCode() {
        return this.mTestCode;
    }

    public void setTestName(String testName) {
        this.mTestName = testName;
    }

    public int getTestId() {
        return this.mTestId;
    }

    public void setTestTotalMarks(String testTotalMarks) {
        this.mTestTotalMarks = testTotalMarks;
    }

    public String getTestName() {
        return this.mTestName;
    }

    public void setTotalQuestion(String totalQuestion) {
        this.mTotalQuestion = totalQuestion;
    }

    public String getTestTotalMarks() {
        return this.mTestTotalMarks;
    }

    public String getTotalQuestion() {
        return this.mTotalQuestion;
    }

}
