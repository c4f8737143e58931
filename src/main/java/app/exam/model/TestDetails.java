package app.exam.model;

import java.util.ArrayList;

import app.api.Renderable;
import app.api.Serializable2;

/**
 * Result of one test paper for a student, holding paper metadata and score fields. Nothing is
 * computed or validated here; every field keeps exactly what its setter was given.
 */
public class TestDetails implements Serializable2, Renderable {

	private String mInstructions;

	private String mEndDate;
	private boolean mIsAVSolution;
	private boolean mIsTextSolution;

	/**
	 * The full, first-attempt and last-attempt question lists are separate references. Setting one
	 * never changes the others, and each stays null until its own setter runs.
	 */
	private ArrayList<QuestionDetail> mQuestionList;
	private ArrayList<QuestionDetail> mQuestionFirstAttemptList;
	private ArrayList<QuestionDetail> mQuestionLastAttemptList;

	private String mPaperName;
	/**
	 * Paper totals are kept as strings while obtained marks and percentage are floats, so callers
	 * must parse before arithmetic, e.g. "100" must become 100f before comparing with 72.5f.
	 */
	private String mPaperTotalMarks;
	private String mPMarksOnRightAnswer;
	private String mPaperTotalQuestion;
	private String mPaperCode;
	private String mPaperQuestionCode;


	private String mPQMarks;
	/**
	 * Dates are plain strings in whatever format the caller supplies; nothing here parses or
	 * orders them.
	 */
	private String mStartDate;
	private String mTestAttemptDate;
	private String mTestAttemptDuration;
	/**
	 * The paper duration is an int while the attempt duration is a string, so the two cannot be
	 * compared without parsing.
	 */
	private int mPaperTotalDuration;
	private int mRightAnswerCount;
	private int mWrongAnswerCount;
	private int mSkipQuestionCount;
	/**
	 * Percentage is stored, not derived. Setting obtained marks to 72.5 with a paper total of
	 * "100" leaves percentage at 0 until setPercentage(72.5f) is also called.
	 */
	private float mObtainedMarks;
	private float mPercentage;
	private String mDifficultyLevel;


	private String mSubjectiveTestHtml;
	private String mTestCategoryCode;
	private String mTestTypeName;
	private String mTestTypeCode;
	private String mTestName;
	private String mTestCode;
	private String mProductCode;
	private String mProductContentCode;
	private String mBatchCode;
	private String mCenterCode;
	private String mStudentUserCode;
	private String mTestDirections;
	private String mTimeTableId;
	private String mUpdatedOn;
	private String mAtEndOfTestS;

	private boolean mIsQuestionUpdate;
	private boolean mIsPPTSolution;


	/**
	 * Gets the subjective test html.
	 *
	 * @return the subjective test html
	 */
	public String getSubjectiveTestHtml() {
		return mSubjectiveTestHtml;
	}

	/**
	 * Gets the test attempt date.
	 *
	 * @return the test attempt date
	 */
	public String getTestAttemptDate() {
		return mTestAttemptDate;
	}

	/**
	 * Gets the test attempt duration.
	 *
	 * @return the test attempt duration
	 */
	public String getTestAttemptDuration() {
		return mTestAttemptDuration;
	}

	/**
	 * Gets the test category code.
	 *
	 * @return the test category code
	 */
	public String getTestCategoryCode() {
		return mTestCategoryCode;
	}

	/**
	 * Gets the test code.
	 *
	 * @return the test code
	 */
	public String getTestCode() {
		return mTestCode;
	}

	/**
	 * Gets the test directions.
	 *
	 * @return the test directions
	 */
	public String getTestDirections() {
		return mTestDirections;
	}

	/**
	 * Gets the test name.
	 *
	 * @return the test name
	 */
	public String getTestName() {
		return mTestName;
	}

	/**
	 * Gets the test type code.
	 *
	 * @return the test type code
	 */
	public String getTestTypeCode() {
		return mTestTypeCode;
	}

	/**
	 * Gets the test type name.
	 *
	 * @return the test type name
	 */
	public String getTestTypeName() {
		return mTestTypeName;
	}

	/**
	 * Gets the time table id.
	 *
	 * @return the time table id
	 */
	public String getTimeTableId() {
		return mTimeTableId;
	}

	/**
	 * Gets the wrong answer count.
	 *
	 * @return the wrong answer count
	 */
	public float getWrongAnswerCount() {
		// The count is stored as an int but returned widened to float, e.g. 3 comes back as 3.0f.
		// The conversion is exact for counts up to 16,777,216.
		return mWrongAnswerCount;
	}

	/**
	 * Sets the obtained marks.
	 *
	 * @param obtainedMarks
	 *            the new obtained marks
	 */
	public void setObtainedMarks(float obtainedMarks) {
		// No range check: any float, including a negative value or one above the paper total, is
		// kept as given.
		this.mObtainedMarks = obtainedMarks;
	}

	/**
	 * Sets the paper total duration.
	 *
	 * @param paperTotalDuration
	 *            the new paper total duration
	 */
	public void setPaperTotalDuration(int paperTotalDuration) {
		this.mPaperTotalDuration = paperTotalDuration;
	}

	/**
	 * Sets the batch code.
	 *
	 * @param batchCode
	 *            the new batch code
	 */
	public void setBatchCode(String batchCode) {
		this.mBatchCode = batchCode;
	}

	/**
	 * Sets the question first attempt list.
	 *
	 * @param questionFirstAttemptList
	 *            the new question first attempt list
	 */
	public void setQuestionFirstAttemptList(
			ArrayList<QuestionDetail> questionFirstAttemptList) {
		// Stores the caller's list by reference; later changes to that list show through
		// getQuestionFirstAttemptList.
		this.mQuestionFirstAttemptList = questionFirstAttemptList;
	}

	/**
	 * Sets the AV solution.
	 *
	 * @param isAVSolution
	 *            the new AV solution
	 */
	public void setAVSolution(boolean isAVSolution) {
		this.mIsAVSolution = isAVSolution;
	}

	/**
	 * Checks if is AV solution.
	 *
	 * @return true, if is AV solution
	 */
	public boolean isAVSolution() {
		return mIsAVSolution;
	}

	/**
	 * Sets the percentage.
	 *
	 * @param percentage
	 *            the new percentage
	 */
	public void setPercentage(float percentage) {
		// Not checked against obtained marks or limited to 0-100; the caller keeps it consistent.
		this.mPercentage = percentage;
	}

	/**
	 * Sets the right answer count.
	 *
	 * @param rightAnswerCount
	 *            the new right answer count
	 */
	public void setRightAnswerCount(int rightAnswerCount) {
		// Counts are not checked against each other or against the total question count; right,
		// wrong and skip may sum to anything.
		this.mRightAnswerCount = rightAnswerCount;
	}

	/**
	 * Sets the center code.
	 *
	 * @param centerCode
	 *            the new center code
	 */
	public void setCenterCode(String centerCode) {
		this.mCenterCode = centerCode;
	}

	/**
	 * Sets the question last attempt list.
	 *
	 * @param questionLastAttemptList
	 *            the new question last attempt list
	 */
	public void setQuestionLastAttemptList(
			ArrayList<QuestionDetail> questionLastAttemptList) {
		this.mQuestionLastAttemptList = questionLastAttemptList;
	}

	/**
	 * Sets the question update.
	 *
	 * @param isQuestionUpdate
	 *            the new question update
	 */
	public void setQuestionUpdate(boolean isQuestionUpdate) {
		// Set independently of the question lists; assigning a new list does not raise this flag.
		this.mIsQuestionUpdate = isQuestionUpdate;
	}

	/**
	 * Checks if is question update.
	 *
	 * @return true, if is question update
	 */
	public boolean isQuestionUpdate() {
		return mIsQuestionUpdate;
	}

	/**
	 * Sets the skip question count.
	 *
	 * @param skipQuestionCount
	 *            the new skip question count
	 */
	public void setSkipQuestionCount(int skipQuestionCount) {
		this.mSkipQuestionCount = skipQuestionCount;
	}

	/**
	 * Sets the difficulty level.
	 *
	 * @param difficultyLevel
	 *            the new difficulty level
	 */
	public void setDifficultyLevel(String difficultyLevel) {
		this.mDifficultyLevel = difficultyLevel;
	}

	/**
	 * Sets the question list.
	 *
	 * @param questionList
	 *            the new question list
	 */
	public void setQuestionList(ArrayList<QuestionDetail> questionList) {
		this.mQuestionList = questionList;
	}

	/**
	 * Sets the PPT solution.
	 *
	 * @param isPPTSolution
	 *            the new PPT solution
	 */
	public void setPPTSolution(boolean isPPTSolution) {
		this.mIsPPTSolution = isPPTSolution;
	}

	/**
	 * Checks if is text solution.
	 *
	 * @return true, if is text solution
	 */
	public boolean isTextSolution() {
		return mIsTextSolution;
	}

	/**
	 * Gets the batch code.
	 *
	 * @return the batch code
	 */
	public String getBatchCode() {
		return mBatchCode;
	}

	/**
	 * Sets the wrong answer count.
	 *
	 * @param wrongAnswerCount
	 *            the new wrong answer count
	 */
	public void setWrongAnswerCount(int wrongAnswerCount) {
		this.mWrongAnswerCount = wrongAnswerCount;
	}

	/**
	 * Sets the end date.
	 *
	 * @param endDate
	 *            the new end date
	 */
	public void setEndDate(String endDate) {
		this.mEndDate = endDate;
	}

	/**
	 * Sets the text solution.
	 *
	 * @param isTextSolution
	 *            the new text solution
	 */
	public void setTextSolution(boolean isTextSolution) {
		this.mIsTextSolution = isTextSolution;
	}

	/**
	 * Gets the center code.
	 *
	 * @return the center code
	 */
	public String getCenterCode() {
		return mCenterCode;
	}

	/**
	 * Sets the instructions.
	 *
	 * @param instructions
	 *            the new instructions
	 */
	public void setInstructions(String instructions) {
		this.mInstructions = instructions;
	}

	/**
	 * Gets the difficulty level.
	 *
	 * @return the difficulty level
	 */
	public String getDifficultyLevel() {
		return mDifficultyLevel;
	}

	/**
	 * Sets the pQ marks.
	 *
	 * @param pqMarks
	 *            the new pQ marks
	 */
	public void setPQMarks(String pqMarks) {
		this.mPQMarks = pqMarks;
	}

	/**
	 * Gets the end date.
	 *
	 * @return the end date
	 */
	public String getEndDate() {
		return mEndDate;
	}

	/**
	 * Sets the paper code.
	 *
	 * @param paperCode
	 *            the new paper code
	 */
	public void setPaperCode(String paperCode) {
		this.mPaperCode = paperCode;
	}

	/**
	 * Gets the instructions.
	 *
	 * @return the instructions
	 */
	public String getInstructions() {
		return mInstructions;
	}

	/**
	 * Sets the paper name.
	 *
	 * @param paperName
	 *            the new paper name
	 */
	public void setPaperName(String paperName) {
		this.mPaperName = paperName;
	}

	/**
	 * Gets the obtained marks.
	 *
	 * @return the obtained marks
	 */
	public float getObtainedMarks() {
		return mObtainedMarks;
	}

	/**
	 * Sets the paper quest code.
	 *
	 * @param paperQuestCode
	 *            the new paper quest code
	 */
	public void setPaperQuestionCode(String paperQuestCode) {
		this.mPaperQuestionCode = paperQuestCode;
	}

	/**
	 * Gets the pQ marks.
	 *
	 * @return the pQ marks
	 */
	public String getPQMarks() {
		return mPQMarks;
	}

	/**
	 * Sets the paper total marks score.
	 *
	 * @param paperTotalMarkScore
	 *            the new paper total marks score
	 */
	public void setPaperTotalMarks(String paperTotalMarkScore) {
		this.mPaperTotalMarks = paperTotalMarkScore;
	}

	/**
	 * Gets the paper code.
	 *
	 * @return the paper code
	 */
	public String getPaperCode() {
		return mPaperCode;
	}

	/**
	 * Sets the paper total questions.
	 *
	 * @param paperTotalQuestions
	 *            the new paper total questions
	 */
	public void setPaperTotalQuestion(String paperTotalQuestions) {
		// Kept as text and not tied to the size of any question list.
		this.mPaperTotalQuestion = paperTotalQuestions;
	}

	/**
	 * Gets the paper name.
	 *
	 * @return the paper name
	 */
	public String getPaperName() {
		return mPaperName;
	}

	/**
	 * Sets the product code.
	 *
	 * @param productCode
	 *            the new product code
	 */
	public void setProductCode(String productCode) {
		this.mProductCode = productCode;
	}

	/**
	 * Gets the paper quest code.
	 *
	 * @return the paper quest code
	 */
	public String getPaperQuestionCode() {
		return mPaperQuestionCode;
	}

	/**
	 * Sets the product content code.
	 *
	 * @param productContentCode
	 *            the new product content code
	 */
	public void setProductContentCode(String productContentCode) {
		this.mProductContentCode = productContentCode;
	}

	/**
	 * Gets the paper total duration.
	 *
	 * @return the paper total duration
	 */
	public int getPaperTotalDuration() {
		// An int defaulting to 0, so an unset duration cannot be told apart from a zero-length
		// paper.
		return mPaperTotalDuration;
	}

	/**
	 * Sets the start date.
	 *
	 * @param startDate
	 *            the new start date
	 */
	public void setStartDate(String startDate) {
		this.mStartDate = startDate;
	}

	/**
	 * Gets the paper total marks score.
	 *
	 * @return the paper total marks score
	 */
	public String getPaperTotalMarks() {
		return mPaperTotalMarks;
	}

	/**
	 * Sets the student user code.
	 *
	 * @param studentUserCode
	 *            the new student user code
	 */
	public void setStudentUserCode(String studentUserCode) {
		this.mStudentUserCode = studentUserCode;
	}

	/**
	 * Gets the paper total questions.
	 *
	 * @return the paper total questions
	 */
	public String getPaperTotalQuestion() {
		return mPaperTotalQuestion;
	}

	/**
	 * Sets the subjective test html.
	 *
	 * @param doc
	 *            the new subjective test html
	 */
	public void setSubjectiveTestHtml(String doc) {
		// The HTML string is kept as given, without escaping or checking.
		mSubjectiveTestHtml = doc;
	}

	/**
	 * Gets the percentage.
	 *
	 * @return the percentage
	 */
	public float getPercentage() {
		return mPercentage;
	}

	/**
	 * Sets the test attempt date.
	 *
	 * @param testAttemptDateTime
	 *            the new test attempt date
	 */
	public void setTestAttemptDate(String testAttemptDateTime) {
		this.mTestAttemptDate = testAttemptDateTime;
	}

	/**
	 * Gets the product code.
	 *
	 * @return the product code
	 */
	public String getProductCode() {
		return mProductCode;
	}

	/**
	 * Sets the test attempt duration.
	 *
	 * @param testTimeDuration
	 *            the new test attempt duration
	 */
	public void setTestAttemptDuration(String testTimeDuration) {
		this.mTestAttemptDuration = testTimeDuration;
	}

	/**
	 * Gets the product content code.
	 *
	 * @return the product content code
	 */
	public String getProductContentCode() {
		return mProductContentCode;
	}

	/**
	 * Sets the test category code.
	 *
	 * @param testCateg
	 *            the new test category code
	 */
	public void setTestCategoryCode(String testCateg) {
		this.mTestCategoryCode = testCateg;
	}

	/**
	 * Gets the question first attempt list.
	 *
	 * @return the question first attempt list
	 */
	public ArrayList<QuestionDetail> getQuestionFirstAttemptList() {
		// Returns the held list itself, not a copy; null if setQuestionFirstAttemptList was never
		// called.
		return mQuestionFirstAttemptList;
	}

	/**
	 * Sets the test code.
	 *
	 * @param testCode
	 *            the new test code
	 */
	public void setTestCode(String testCode) {
		this.mTestCode = testCode;
	}

	/**
	 * Gets the question last attempt list.
	 *
	 * @return the question last attempt list
	 */
	public ArrayList<QuestionDetail> getQuestionLastAttemptList() {
		return mQuestionLastAttemptList;
	}

	/**
	 * Sets the test directions.
	 *
	 * @param testDirection
	 *            the new test directions
	 */
	public void setTestDirections(String testDirection) {
		this.mTestDirections = testDirection;
	}

	/**
	 * Gets the question list.
	 *
	 * @return the question list
	 */
	public ArrayList<QuestionDetail> getQuestionList() {
		// Returns the same list instance passed to setQuestionList, or null; edits by callers
		// change this result.
		return mQuestionList;
	}

	/**
	 * Sets the test name.
	 *
	 * @param testName
	 *            the new test name
	 */
	public void setTestName(String testName) {
		this.mTestName = testName;
	}

	/**
	 * Gets the right answer count.
	 *
	 * @return the right answer count
	 */
	public float getRightAnswerCount() {
		// Returned as float like the other count getters; round or cast before using it as an
		// index or loop bound.
		return mRightAnswerCount;
	}

	/**
	 * Sets the test type code.
	 *
	 * @param testTypeCode
	 *            the new test type code
	 */
	public void setTestTypeCode(String testTypeCode) {
		this.mTestTypeCode = testTypeCode;
	}

	/**
	 * Gets the skip question count.
	 *
	 * @return the skip question count
	 */
	public float getSkipQuestionCount() {
		// Returned as float, so summing the right, wrong and skip counts yields a float, e.g. 40 +
		// 8 + 2 = 50.0f.
		return mSkipQuestionCount;
	}

	/**
	 * Sets the test type name.
	 *
	 * @param testTypeName
	 *            the new test type name
	 */
	public void setTestTypeName(String testTypeName) {
		this.mTestTypeName = testTypeName;
	}

	/**
	 * Gets the start date.
	 *
	 * @return the start date
	 */
	public String getStartDate() {
		return mStartDate;
	}

	/**
	 * Sets the time table id.
	 *
	 * @param timeTableID
	 *            the new time table id
	 */
	public void setTimeTableId(String timeTableID) {
		this.mTimeTableId = timeTableID;
	}

	/**
	 * Gets the student user code.
	 *
	 * @return the student user code
	 */
	public String getStudentUserCode() {
		return mStudentUserCode;
	}

}
