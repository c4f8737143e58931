/*
 * Holds the outcome of one attempted test by a user: when it was taken, batch, center, product and
 * content codes, marks, percentage, answer counts, durations, test code and type, total marks,
 * ids, and the list of question details. Every scalar value is a String, while the question list
 * is an ArrayList of QuestionDetail passed in and out by reference. Setters may be called in any
 * order, and each getter returns its value unchanged.
 */
package app.exam.model;

import java.util.ArrayList;

public class TestSummary {

    private String mAttemptedTestDate;
    private String mBatchCode;
    private String mCenterCode;
    private String mMarksObtained;
    /**
     * The percentage is stored as given rather than derived from marks obtained and total marks,
     * so the three can disagree.
     */
    private String mPercentage;
    private String mProductCode;
    private String mProductContentCode;
    /**
     * Null until setQuestionList is called, so getQuestionList can return null for a summary that
     * never received questions.
     */
    private ArrayList<QuestionDetail> mQuestionList;
    /**
     * Right, wrong and skipped counts are independent Strings; nothing checks that they add up to
     * mTotalQuestion, for example 7 right, 2 wrong and 1 skipped against a total of 10.
     */
    private String mRightAnswerCount;
    private String mSkipQuestionCount;
    /**
     * Actual and attempted durations are separate text values; comparing them needs parsing, and
     * nothing here relates one to the other.
     */
    private String mTestActualDuration;
    private String mTestAttemptedDuration;
    private String mTestCode;
    private String mTestScoreIndividualID;
    /**
     * Both ids are unchecked text, and nothing ties them to mTestCode or to each other.
     */
    private String mTestSummeryDetailID;
    private String mTestTotalMarks;
    private String mTestType;
    private String mTotalQuestion;
    private String mUserCode;
    private String mWrongAnswerCount;


    public String getAttemptedTestDate() {
        return this.mAttemptedTestDate;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes the caller makes to that list
     * show up in this summary.
     */
    public void setQuestionList(ArrayList<QuestionDetail> questionList) {
        this.mQuestionList = questionList;
    }

    public void setAttemptedTestDate(String attemptedTestDate) {
        this.mAttemptedTestDate = attemptedTestDate;
    }

    public String getBatchCode() {
        return this.mBatchCode;
    }

    public void setBatchCode(String batchCode) {
        this.mBatchCode = batchCode;
    }

    public String getCenterCode() {
        return this.mCenterCode;
    }

    public void setCenterCode(String centerCode) {
        this.mCenterCode = centerCode;
    }

    public String getMarksObtained() {
        return this.mMarksObtained;
    }

    public void setMarksObtained(String marksObtained) {
        this.mMarksObtained = marksObtained;
    }

    public String getPercentage() {
        return this.mPercentage;
    }

    public void setPercentage(String percentage) {
        this.mPercentage = percentage;
    }

    public String getProductCode() {
        return this.mProductCode;
    }

    public void setProductCode(String productCode) {
        this.mProductCode = productCode;
    }

    /**
     * Returns the stored list directly; adding or removing items through it changes this summary's
     * own question list.
     */
    public ArrayList<QuestionDetail> getQuestionList() {
        return this.mQuestionList;
    }

    public void setProductContentCode(String productContentCode) {
        this.mProductContentCode = productContentCode;
    }

    public String getRightAnswerCount() {
        return this.mRightAnswerCount;
    }

    public void setRightAnswerCount(String rightAnswerCount) {
        this.mRightAnswerCount = rightAnswerCount;
    }

    public String getSkipQuestionCount() {
        return this.mSkipQuestionCount;
    }

    public void setSkipQuestionCount(String skipQuestionCount) {
        this.mSkipQuestionCount = skipQuestionCount;
    }

    public String getTestActualDuration() {
        return this.mTestActualDuration;
    }

    public void setTestActualDuration(String testActualDuration) {
        this.mTestActualDuration = testActualDuration;
    }

    public String getTestAttemptedDuration() {
        return this.mTestAttemptedDuration;
    }

    public void setTestAttemptedDuration(String testAttemptedDuration) {
        this.mTestAttemptedDuration = testAttemptedDuration;
    }

    public String getTestCode() {
        return this.mTestCode;
    }

    public void setTestCode(String testCode) {
        this.mTestCode = testCode;
    }

    public String getTestScoreIndividualId() {
        return this.mTestScoreIndividualID;
    }

    public void setTestScoreIndividualId(String testScoreIndividualId) {
        this.mTestScoreIndividualID = testScoreIndividualId;
    }

    public String getTestSummeryDetailId() {
        return this.mTestSummeryDetailID;
    }

    public void setTestSummeryDetailId(String testSummeryDetailId) {
        this.mTestSummeryDetailID = testSummeryDetailId;
    }

    public String getTestTotalMarks() {
        return this.mTestTotalMarks;
    }

    public void setTestTotalMarks(String testTotalMarks) {
        this.mTestTotalMarks = testTotalMarks;
    }

    public String getTestType() {
        return this.mTestType;
    }

    public void setTestType(String testType) {
        this.mTestType = testType;
    }

    public String getTotalQuestion() {
        return this.mTotalQuestion;
    }

    public void setTotalQuestion(String totalQuestion) {
        this.mTotalQuestion = totalQuestion;
    }

    public String getUserCode() {
        return this.mUserCode;
    }

    public void setUserCode(String userCode) {
        this.mUserCode = userCode;
    }

    public String getWrongAnswerCount() {
        return this.mWrongAnswerCount;
    }

    public void setWrongAnswerCount(String wrongAnswerCount) {
        this.mWrongAnswerCount = wrongAnswerCount;
    }

    public String getProductContentCode() {
        return this.mProductContentCode;
    }
}
