package app.exam.model;

/**
 * The Class TestAttempt.
 */
public class TestAttempt {
	/**
	 * Attempt state for one test paper. Setters store values as given; nothing here checks ranges
	 * or keeps counts, marks and flags consistent with each other.
	 */
	private int mAttemptNumber;
	private String mCompletedDate;
	private int mOnlineStudentAssignmentID;
	/**
	 * Marks are floats with no limit: marks obtained of 105 against total marks of 100 are kept as
	 * is.
	 */
	private float mTotalMarks;
	private float mMarksObtained;
	private int mTotalQuestion;
	private int mTestPaperId;
	private int mRightAnswerCount;
	private int mWrongAnswerCount;
	private int mSkipQuestionCount;
	/**
	 * Test time and total time consumed are ints defaulting to 0; nothing here relates one to the
	 * other.
	 */
	private int mTestTime;
	private int mTotalTimeConsume;
	private String mDeviceUniqueID;
	/**
	 * These three flags are Boolean objects, not primitives, so they can hold null if a setter is
	 * given null.
	 */
	private Boolean mIsAutoSubmitted;
	private Boolean mIsForcefulSubmit;
	private Boolean mIsShowQuestionInSinglePage;
	private boolean mIsTestSubmitted;
	private boolean mIsSolutionViewed;
	private boolean mIsStartedByUser;
	/**
	 * No setter clears this flag when another field changes, so a caller that edits a synced
	 * attempt must call setSynced(false) itself.
	 */
	private boolean mIsSynced;
	private String mRandomSequence;
	private String mAttemptedDate;
	private String mOnlineStudentAssignmentPaperID;

	/**
	 * Instantiates a new test attempt.
	 */
	public TestAttempt() {
		// Starting the wrapper flags at false means their getters return false, not null, on a new
		// object; unboxing a null in an if statement would throw NullPointerException.
		mIsStartedByUser = false;
		mIsSynced = false;
		mIsAutoSubmitted = false;
		mIsForcefulSubmit = false;
		mIsShowQuestionInSinglePage = false;
	}

	/**
	 * Sets the marks obtained.
	 *
	 * @param marksObtained
	 *            the new marks obtained
	 */
	public void setMarksObtained(float marksObtained) {
		this.mMarksObtained = marksObtained;
	}

	/**
	 * Sets the attempt number.
	 *
	 * @param attemptNumber
	 *            the new attempt number
	 */
	public void setAttemptNumber(int attemptNumber) {
		// Not checked; an unset attempt number reads 0.
		this.mAttemptNumber = attemptNumber;
	}

	/**
	 * Sets the auto submitted.
	 *
	 * @param isAutoSubmitted
	 *            the new auto submitted
	 */
	public void setAutoSubmitted(Boolean isAutoSubmitted) {
		// Accepts null; a later isAutoSubmitted() used in a boolean context would then throw
		// NullPointerException.
		this.mIsAutoSubmitted = isAutoSubmitted;
	}

	/**
	 * Sets the attempted date.
	 *
	 * @param attemptedDate
	 *            the new attempted date
	 */
	public void setAttemptedDate(String attemptedDate) {
		this.mAttemptedDate = attemptedDate;
	}

	/**
	 * Sets the solution viewed.
	 *
	 * @param isSolutionViewed
	 *            the new solution viewed
	 */
	public void setSolutionViewed(boolean isSolutionViewed) {
		this.mIsSolutionViewed = isSolutionViewed;
	}

	/**
	 * Sets the synced.
	 *
	 * @param isSynced
	 *            the new synced
	 */
	public void setSynced(boolean isSynced) {
		this.mIsSynced = isSynced;
	}

	/**
	 * Gets the attempt number.
	 *
	 * @return the attempt number
	 */
	public int getAttemptNumber() {
		return mAttemptNumber;
	}

	/**
	 * Sets the total marks.
	 *
	 * @param totalMarks
	 *            the new total marks
	 */
	public void setTotalMarks(float totalMarks) {
		this.mTotalMarks = totalMarks;
	}

	/**
	 * Sets the online student assignment id.
	 *
	 * @param onlineStudentAssignmentID
	 *            the new online student assignment id
	 */
	public void setOnlineStudentAssignmentID(int onlineStudentAssignmentID) {
		// The assignment ID is an int but the assignment paper ID is a String; keep them apart
		// when matching records.
		this.mOnlineStudentAssignmentID = onlineStudentAssignmentID;
	}

	/**
	 * Sets the forceful submit.
	 *
	 * @param isForcefulSubmit
	 *            the new forceful submit
	 */
	public void setForcefulSubmit(Boolean isForcefulSubmit) {
		this.mIsForcefulSubmit = isForcefulSubmit;
	}

	/**
	 * Sets the completed date.
	 *
	 * @param completedDate
	 *            the new completed date
	 */
	public void setCompletedDate(String completedDate) {
		this.mCompletedDate = completedDate;
	}

	/**
	 * Sets the started by user.
	 *
	 * @param isStartedByUser
	 *            the new started by user
	 */
	public void setStartedByUser(boolean isStartedByUser) {
		this.mIsStartedByUser = isStartedByUser;
	}

	/**
	 * Gets the attempted date.
	 *
	 * @return the attempted date
	 */
	public String getAttemptedDate() {
		return mAttemptedDate;
	}

	/**
	 * Sets the right answer count.
	 *
	 * @param rightAnswerCount
	 *            the new right answer count
	 */
	public void setRightAnswerCount(int rightAnswerCount) {
		// Right, wrong and skip counts are set independently; their sum is not checked against
		// getTotalQuestion().
		this.mRightAnswerCount = rightAnswerCount;
	}

	/**
	 * Sets the show question in single page.
	 *
	 * @param isShowQuestionInSinglePage
	 *            the new show question in single page
	 */
	public void setShowQuestionInSinglePage(Boolean isShowQuestionInSinglePage) {
		this.mIsShowQuestionInSinglePage = isShowQuestionInSinglePage;
	}

	/**
	 * Sets the device unique id.
	 *
	 * @param deviceUniqueID
	 *            the new device unique id
	 */
	public void setDeviceUniqueID(String deviceUniqueID) {
		this.mDeviceUniqueID = deviceUniqueID;
	}

	/**
	 * Sets the test submitted.
	 *
	 * @param isTestSubmitted
	 *            the new test submitted
	 */
	public void setTestSubmitted(boolean isTestSubmitted) {
		// Independent of setCompletedDate; marking the test submitted does not record a completion
		// date.
		this.mIsTestSubmitted = isTestSubmitted;
	}

	/**
	 * Gets the device unique id.
	 *
	 * @return the device unique id
	 */
	public String getDeviceUniqueID() {
		return mDeviceUniqueID;
	}

	/**
	 * Sets the online student assignment paper id.
	 *
	 * @param onlineStudentAssignmentPaperID
	 *            the new online student assignment paper id
	 */
	public void setOnlineStudentAssignmentPaperID(
			String onlineStudentAssignmentPaperID) {
		this.mOnlineStudentAssignmentPaperID = onlineStudentAssignmentPaperID;
	}

	/**
	 * Gets the online student assignment paper id.
	 *
	 * @return the online student assignment paper id
	 */
	public String getOnlineStudentAssignmentPaperID() {
		return mOnlineStudentAssignmentPaperID;
	}

	/**
	 * Sets the test paper id.
	 *
	 * @param testPaperId
	 *            the new test paper id
	 */
	public void setTestPaperId(int testPaperId) {
		this.mTestPaperId = testPaperId;
	}

	/**
	 * Checks if is auto submitted.
	 *
	 * @return the boolean
	 */
	public Boolean isAutoSubmitted() {
		// Returns the wrapper, which may be null; use Boolean.TRUE.equals(...) where a null is
		// possible.
		return mIsAutoSubmitted;
	}

	/**
	 * Sets the test time.
	 *
	 * @param testTime
	 *            the new test time
	 */
	public void setTestTime(int testTime) {
		this.mTestTime = testTime;
	}

	/**
	 * Checks if is forceful submit.
	 *
	 * @return the boolean
	 */
	public Boolean isForcefulSubmit() {
		return mIsForcefulSubmit;
	}

	/**
	 * Sets the total question.
	 *
	 * @param totalQuestion
	 *            the new total question
	 */
	public void setTotalQuestion(int totalQuestion) {
		this.mTotalQuestion = totalQuestion;
	}

	/**
	 * Checks if is show question in single page.
	 *
	 * @return the boolean
	 */
	public Boolean isShowQuestionInSinglePage() {
		return mIsShowQuestionInSinglePage;
	}

	/**
	 * Sets the total time consume.
	 *
	 * @param totalTimeConsume
	 *            the new total time consume
	 */
	public void setTotalTimeConsume(int totalTimeConsume) {
		this.mTotalTimeConsume = totalTimeConsume;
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
	 * Checks if is solution viewed.
	 *
	 * @return true, if is solution viewed
	 */
	public boolean isSolutionViewed() {
		return mIsSolutionViewed;
	}

	/**
	 * Checks if is test submitted.
	 *
	 * @return true, if is test submitted
	 */
	public boolean isTestSubmitted() {
		return mIsTestSubmitted;
	}

	/**
	 * Gets the marks obtained.
	 *
	 * @return the marks obtained
	 */
	public float getMarksObtained() {
		return mMarksObtained;
	}

	/**
	 * Gets the online student assignment id.
	 *
	 * @return the online student assignment id
	 */
	public int getOnlineStudentAssignmentID() {
		return mOnlineStudentAssignmentID;
	}

	/**
	 * Checks if is synced.
	 *
	 * @return true, if is synced
	 */
	public boolean isSynced() {
		return mIsSynced;
	}

	/**
	 * Gets the random sequence.
	 *
	 * @return the random sequence
	 */
	public String getRandomSequence() {
		// Returned exactly as set; null on a new object.
		return mRandomSequence;
	}

	/**
	 * Gets the right answer count.
	 *
	 * @return the right answer count
	 */
	public int getRightAnswerCount() {
		return mRightAnswerCount;
	}

	/**
	 * Gets the skip question count.
	 *
	 * @return the skip question count
	 */
	public int getSkipQuestionCount() {
		return mSkipQuestionCount;
	}

	/**
	 * Gets the test paper id.
	 *
	 * @return the test paper id
	 */
	public int getTestPaperId() {
		return mTestPaperId;
	}

	/**
	 * Gets the test time.
	 *
	 * @return the test time
	 */
	public int getTestTime() {
		return mTestTime;
	}

	/**
	 * Gets the total marks.
	 *
	 * @return the total marks
	 */
	public float getTotalMarks() {
		return mTotalMarks;
	}

	/**
	 * Gets the total question.
	 *
	 * @return the total question
	 */
	public int getTotalQuestion() {
		return mTotalQuestion;
	}

	/**
	 * Gets the total time consume.
	 *
	 * @return the total time consume
	 */
	public int getTotalTimeConsume() {
		return mTotalTimeConsume;
	}

	/**
	 * Gets the wrong answer count.
	 *
	 * @return the wrong answer count
	 */
	public int getWrongAnswerCount() {
		return mWrongAnswerCount;
	}

	/**
	 * Sets the random sequence.
	 *
	 * @param randomSequence
	 *            the new random sequence
	 */
	public void setRandomSequence(String randomSequence) {
		// Stored as an opaque string; nothing here parses or checks its contents.
		this.mRandomSequence = randomSequence;
	}

	/**
	 * Gets the completed date.
	 *
	 * @return the completed date
	 */
	public String getCompletedDate() {
		return mCompletedDate;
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
}
