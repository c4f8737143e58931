package app.exam.model;

/**
 * Per-question outcome for one attempt. With no constructor, ints and floats start at 0, booleans
 * at false and strings at null; no setter checks or derives anything.
 */
public class QuestionResult {

	private int mPaperSectionId;

	/**
	 * Selected answer and student answer are separate strings; setting one leaves the other
	 * unchanged.
	 */
	private String mAnswerSelected;

	private float mBonusMark;
	/**
	 * Transition counters are plain ints whose setters overwrite rather than add, e.g.
	 * setIncorrectToCorrect(getIncorrectToCorrect() + 1) turns 2 into 3.
	 */
	private int mCorrectToIncorrect;

	private int mCorrectToUnanswered;
	private String mDeviceUniqueID;
	/**
	 * The review flag and the answered-and-review flag are independent; both can be true at once.
	 */
	private boolean mMarkforReview;
	private boolean mAnsweredMarkedforReview;
	private int mInCorrectToUnanswered;

	private int mIncorrectToCorrect;

	private int mIncorrectToIncorrect;

	private String mOnlineStudentAssignmentPaperID;

	private int mPaperId;
	/**
	 * Ids default to 0, so an unset id reads the same as an id of 0.
	 */
	private int mPaperQuestionId;

	/**
	 * Question marks, marks obtained and bonus mark are separate floats. Setting the bonus does
	 * not add it to marks obtained, and any value, negative included, is kept.
	 */
	private float mQuestionMarks;


	private float mQuestionMarksObtained;

	private int mQuestionId;

	private String mStudentAnswer;
	/**
	 * Time spent is an int defaulting to 0; no unit or limit is applied here.
	 */
	private int mTimeSpent;
	private boolean mAttemptedAnswer;
	/**
	 * Correct, attempted and skipped flags are not kept consistent here; a result can be both
	 * skipped and answered correct if the caller sets both.
	 */
	private boolean mIsAnsweredCorrect;
	/**
	 * Each solution-viewed flag is set on its own; viewing one kind does not mark the others.
	 */
	private boolean mIsTextualSolnViewed;
	private boolean mIsTATSolnViewed;
	private boolean mIsAVSolnViewed;
	private boolean mIsQuestionSkipped;

	/**
	 * The field spelling differs from the QuestionSubmitted accessors; anything mapping by field
	 * name sees mIsQuestonSubmitted.
	 */
	private boolean mIsQuestonSubmitted;

	/**
	 * Null until setAnswerSelected is called.
	 */
	public String getAnswerSelected() {
		return mAnswerSelected;

	}

	/**
	 * Sets the bonus mark.
	 *
	 * @param bonusMark
	 *            the new bonus mark
	 */
	public void setBonusMark(float bonusMark) {
		this.mBonusMark = bonusMark;
	}

	/**
	 * Sets the correct to incorrect.
	 *
	 * @param correctToIncorrect
	 *            the new correct to incorrect
	 */
	public void setCorrectToIncorrect(int correctToIncorrect) {
		this.mCorrectToIncorrect = correctToIncorrect;
	}

	/**
	 * Sets the answer selected.
	 *
	 * @param answerSelected
	 *            the new answer selected
	 */
	public void setAnswerSelected(String answerSelected) {
		this.mAnswerSelected = answerSelected;
	}

	/**
	 * Sets the answered marked for review.
	 *
	 * @param answeredMarkedforReview
	 *            the new answered marked for review
	 */
	public void setAnsweredMarkedforReview(boolean answeredMarkedforReview) {
		this.mAnsweredMarkedforReview = answeredMarkedforReview;
	}

	/**
	 * Sets the question marks.
	 *
	 * @param questionMarks
	 *            the new question marks
	 */
	public void setQuestionMarks(float questionMarks) {
		this.mQuestionMarks = questionMarks;
	}

	/**
	 * Sets the correct to unanswered.
	 *
	 * @param correctToUnanswered
	 *            the new correct to unanswered
	 */
	public void setCorrectToUnanswered(int correctToUnanswered) {
		this.mCorrectToUnanswered = correctToUnanswered;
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
	 * Sets the attempted answer.
	 *
	 * @param attemptedAnswer
	 *            the new attempted answer
	 */
	public void setAttemptedAnswer(boolean attemptedAnswer) {
		this.mAttemptedAnswer = attemptedAnswer;
	}

	/**
	 * Checks if is answered marked for review.
	 *
	 * @return true, if is answered marked for review
	 */
	public boolean isAnsweredMarkedforReview() {
		return mAnsweredMarkedforReview;
	}

	/**
	 * Sets the question marks obtained.
	 *
	 * @param questionMarksObtained
	 *            the new question marks obtained
	 */
	public void setQuestionMarksObtained(float questionMarksObtained) {
		// Not limited by getQuestionMarks(); more than the question's marks is accepted.
		this.mQuestionMarksObtained = questionMarksObtained;
	}

	/**
	 * Sets the in correct to unanswered.
	 *
	 * @param inCorrectToUnanswered
	 *            the new in correct to unanswered
	 */
	public void setInCorrectToUnanswered(int inCorrectToUnanswered) {
		this.mInCorrectToUnanswered = inCorrectToUnanswered;
	}

	/**
	 * Sets the student answer.
	 *
	 * @param studentAnswer
	 *            the new student answer
	 */
	public void setStudentAnswer(String studentAnswer) {
		this.mStudentAnswer = studentAnswer;
	}

	/**
	 * Sets the AV soln viewed.
	 *
	 * @param isAVSolnViewed
	 *            the new AV soln viewed
	 */
	public void setAVSolnViewed(boolean isAVSolnViewed) {
		this.mIsAVSolnViewed = isAVSolnViewed;
	}

	/**
	 * Checks if is attempted answer.
	 *
	 * @return true, if is attempted answer
	 */
	public boolean isAttemptedAnswer() {
		return mAttemptedAnswer;
	}

	/**
	 * Gets the bonus mark.
	 *
	 * @return the bonus mark
	 */
	public float getBonusMark() {
		return mBonusMark;
	}

	/**
	 * Sets the incorrect to correct.
	 *
	 * @param incorrectToCorrect
	 *            the new incorrect to correct
	 */
	public void setIncorrectToCorrect(int incorrectToCorrect) {
		this.mIncorrectToCorrect = incorrectToCorrect;
	}

	/**
	 * Sets the online student assignment paper id.
	 *
	 * @param onlineStudentAssignmentPaperID
	 *            the new online student assignment paper id
	 */
	public void setOnlineStudentAssignmentPaperID(
			String onlineStudentAssignmentPaperID) {
		// Stored as a String, unlike the int paper and question ids; null until set.
		this.mOnlineStudentAssignmentPaperID = onlineStudentAssignmentPaperID;
	}

	/**
	 * Sets the answered correct.
	 *
	 * @param isAnsweredCorrect
	 *            the new answered correct
	 */
	public void setAnsweredCorrect(boolean isAnsweredCorrect) {
		this.mIsAnsweredCorrect = isAnsweredCorrect;
	}

	/**
	 * Gets the correct to incorrect.
	 *
	 * @return the correct to incorrect
	 */
	public int getCorrectToIncorrect() {
		return mCorrectToIncorrect;
	}

	/**
	 * Sets the incorrect to incorrect.
	 *
	 * @param incorrectToIncorrect
	 *            the new incorrect to incorrect
	 */
	public void setIncorrectToIncorrect(int incorrectToIncorrect) {
		this.mIncorrectToIncorrect = incorrectToIncorrect;
	}

	/**
	 * Sets the question skipped.
	 *
	 * @param isQuestionSkipped
	 *            the new question skipped
	 */
	public void setQuestionSkipped(boolean isQuestionSkipped) {
		// Does not clear the attempted or correct flags; set those separately when skipping.
		this.mIsQuestionSkipped = isQuestionSkipped;
	}

	/**
	 * Gets the correct to unanswered.
	 *
	 * @return the correct to unanswered
	 */
	public int getCorrectToUnanswered() {
		return mCorrectToUnanswered;
	}

	/**
	 * Sets the paper id.
	 *
	 * @param paperId
	 *            the new paper id
	 */
	public void setPaperId(int paperId) {
		this.mPaperId = paperId;
	}

	/**
	 * Sets the question submitted.
	 *
	 * @param questionSubmitted
	 *            the new question submitted
	 */
	public void setQuestionSubmitted(boolean questionSubmitted) {
		this.mIsQuestonSubmitted = questionSubmitted;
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
	 * Sets the paper question id.
	 *
	 * @param paperQuestionId
	 *            the new paper question id
	 */
	public void setPaperQuestionId(int paperQuestionId) {
		this.mPaperQuestionId = paperQuestionId;
	}

	/**
	 * Sets the TAT soln viewed.
	 *
	 * @param isTATSolnViewed
	 *            the new TAT soln viewed
	 */
	public void setTATSolnViewed(boolean isTATSolnViewed) {
		this.mIsTATSolnViewed = isTATSolnViewed;
	}

	/**
	 * Gets the in correct to unanswered.
	 *
	 * @return the in correct to unanswered
	 */
	public int getInCorrectToUnanswered() {
		return mInCorrectToUnanswered;
	}

	/**
	 * Sets the textual soln viewed.
	 *
	 * @param isTextualSolnViewed
	 *            the new textual soln viewed
	 */
	public void setTextualSolnViewed(boolean isTextualSolnViewed) {
		this.mIsTextualSolnViewed = isTextualSolnViewed;
	}

	/**
	 * Sets the paper section id.
	 *
	 * @param paperSectionId
	 *            the new paper section id
	 */
	public void setPaperSectionId(int paperSectionId) {
		this.mPaperSectionId = paperSectionId;
	}

	/**
	 * Gets the incorrect to correct.
	 *
	 * @return the incorrect to correct
	 */
	public int getIncorrectToCorrect() {
		return mIncorrectToCorrect;
	}

	/**
	 * Sets the mark for review.
	 *
	 * @param markforReview
	 *            the new mark for review
	 */
	public void setMarkforReview(boolean markforReview) {
		this.mMarkforReview = markforReview;
	}

	/**
	 * Sets the question id.
	 *
	 * @param questionId
	 *            the new question id
	 */
	public void setQuestionId(int questionId) {
		this.mQuestionId = questionId;
	}

	/**
	 * Gets the incorrect to incorrect.
	 *
	 * @return the incorrect to incorrect
	 */
	public int getIncorrectToIncorrect() {
		return mIncorrectToIncorrect;
	}

	/**
	 * Sets the time spent.
	 *
	 * @param timeSpent
	 *            the new time spent
	 */
	public void setTimeSpent(int timeSpent) {
		// Overwrites the stored time instead of adding to it; a caller accumulating time must add
		// to getTimeSpent() first.
		this.mTimeSpent = timeSpent;
	}

	/**
	 * Checks if is AV soln viewed.
	 *
	 * @return true, if is AV soln viewed
	 */
	public boolean isAVSolnViewed() {
		return mIsAVSolnViewed;
	}

	/**
	 * Checks if is answered correct.
	 *
	 * @return true, if is answered correct
	 */
	public boolean isAnsweredCorrect() {
		return mIsAnsweredCorrect;
	}

	/**
	 * Checks if is question skipped.
	 *
	 * @return true, if is question skipped
	 */
	public boolean isQuestionSkipped() {
		return mIsQuestionSkipped;
	}

	/**
	 * Checks if is question submitted.
	 *
	 * @return true, if is question submitted
	 */
	public boolean isQuestionSubmitted() {
		return mIsQuestonSubmitted;
	}

	/**
	 * Checks if is tAT soln viewed.
	 *
	 * @return true, if is tAT soln viewed
	 */
	public boolean isTATSolnViewed() {
		return mIsTATSolnViewed;
	}

	/**
	 * Checks if is textual soln viewed.
	 *
	 * @return true, if is textual soln viewed
	 */
	public boolean isTextualSolnViewed() {
		return mIsTextualSolnViewed;
	}

	/**
	 * Checks if is mark for review.
	 *
	 * @return true, if is mark for review
	 */
	public boolean isMarkforReview() {
		return mMarkforReview;
	}

	/**
	 * Gets the paper id.
	 *
	 * @return the paper id
	 */
	public int getPaperId() {
		return mPaperId;
	}

	/**
	 * Gets the paper question id.
	 *
	 * @return the paper question id
	 */
	public int getPaperQuestionId() {
		return mPaperQuestionId;
	}

	/**
	 * Gets the paper section id.
	 *
	 * @return the paper section id
	 */
	public int getPaperSectionId() {
		return mPaperSectionId;
	}

	/**
	 * Gets the question id.
	 *
	 * @return the question id
	 */
	public int getQuestionId() {
		return mQuestionId;
	}

	/**
	 * Gets the question marks.
	 *
	 * @return the question marks
	 */
	public float getQuestionMarks() {
		return mQuestionMarks;
	}

	/**
	 * Gets the question marks obtained.
	 *
	 * @return the question marks obtained
	 */
	public float getQuestionMarksObtained() {
		return mQuestionMarksObtained;
	}

	/**
	 * Gets the student answer.
	 *
	 * @return the student answer
	 */
	public String getStudentAnswer() {
		return mStudentAnswer;
	}

	/**
	 * Gets the time spent.
	 *
	 * @return the time spent
	 */
	public int getTimeSpent() {
		return mTimeSpent;
	}

	/**
	 * Gets the online student assignment paper id.
	 *
	 * @return the online student assignment paper id
	 */
	public String getOnlineStudentAssignmentPaperID() {
		return mOnlineStudentAssignmentPaperID;
	}

}
