/*
 * Describes one test assigned to a student, layered on TestDetails: the assignment window and
 * times, subject and chapter, assignment and paper ids, attempt history, status, and a large set
 * of display and behaviour switches. Several view features appear twice, once as a String
 * (viewReport, viewSolution, viewDiagnostic, viewDownload, viewEmail) and once as a boolean
 * (isViewReport and the rest), and the two forms are stored and set separately. All fields are
 * private with plain accessors and the class computes nothing; ints start at 0, booleans at false
 * and Strings at null.
 */
package app.exam.model;

public class TestAssignment extends TestDetails {
    /**
     * Best, first and last attempt are Strings while the attempt count is an int, so callers
     * convert between the forms themselves; no accessor keeps the count in step with these values.
     */
    private String mBestAttempt;
    private String mFirstAttempt;
    private String mLastAttempt;
    /**
     * Stays 0 until setNoofAttempts is called, which cannot be told apart from a student with no
     * attempts.
     */
    private int mNoofAttempts;

    /**
     * String forms of the view permissions; each is independent of the matching mIsView boolean
     * below, so changing one leaves the other as it was.
     */
    private String mViewDiagnostic;
    private String mViewDownload;
    private String mViewEmail;
    private String mViewReport;
    private String mViewSolution;

    /**
     * Dates and times are kept as text; nothing checks that the start precedes the end or that the
     * completed date falls inside the assignment window.
     */
    private String mCategoryName;
    private String mChapterCode;
    private String mEndTime;
    private String mOnlineAssignedTestId;
    private String mOnlineStudentAssignmentPaperId;
    private String mStartTime;
    private String mSubjectCode;
    private String mSubjectName;
    private String mTestAssignSEndDate;
    private String mTestAssignStartDate;
    private String mTestCompletedDate;
    /**
     * The test id is a String here, whereas mTestPaperID and mOnlineStudentAssignmentID are ints,
     * so comparing ids across these fields needs a conversion.
     */
    private String mTestID;
    private String mTestStatus;

    /**
     * These ints default to 0, so an unset template, attempt number or id reads as 0 rather than
     * as absent.
     */
    private int mAppliedTemplate;
    private int mLastAttemptNumber;
    private int mOnlineStudentAssignmentID;
    private int mTestPaperID;

    /**
     * Boolean switches, each false until its setIs method is called, so a freshly built assignment
     * has every switch off and isActive reports false.
     */
    private boolean mIsActive;
    private boolean mIsDeleted;
    private boolean mIsDemo;
    private boolean mIsDownloadOmrPdf;
    private boolean mIsDownloadQuestions;
    private boolean mIsRandom;
    private boolean mIsRightAnswerCount;
    private boolean mIsShowEOMR;
    private boolean mIsShowFeedback;
    private boolean mIsShowQuestionInSinglePage;
    private boolean mIsShowSolutionAfterTest;
    private boolean mIsShowSolutionImmediate;
    private boolean mIsSolutionActive;
    private boolean mIsTestResume;
    private boolean mIsViewDiagnostic;
    private boolean mIsViewDownload;
    private boolean mIsViewEmail;
    private boolean mIsViewReport;
    private boolean mIsViewSolution;

    public void setFirstAttempt(String firstAttemPt) {
        this.mFirstAttempt = firstAttemPt;
    }

    /**
     * Reports only the boolean set through setIsViewReport; setViewReport writes the separate
     * String that getViewReport returns.
     */
    public boolean isViewReport() {
        return this.mIsViewReport;
    }

    public void setLastAttempt(String lastAttempt) {
        this.mLastAttempt = lastAttempt;
    }

    /**
     * Same split as the report flag: this boolean comes from setIsViewSolution, not from
     * setViewSolution.
     */
    public boolean isViewSolution() {
        return this.mIsViewSolution;
    }

    public void setViewDiagnostic(String viewDiagnostic) {
        this.mViewDiagnostic = viewDiagnostic;
    }

    public void setViewDownload(String viewDownload) {
        this.mViewDownload = viewDownload;
    }

    public void setViewEmail(String viewEmail) {
        this.mViewEmail = viewEmail;
    }

    /**
     * Stores the String form only; the boolean read by isViewReport is untouched.
     */
    public void setViewReport(String viewReport) {
        this.mViewReport = viewReport;
    }

    public void setViewSolution(String viewSolution) {
        this.mViewSolution = viewSolution;
    }

    public void setCategoryName(String categoryName) {
        this.mCategoryName = categoryName;
    }

    public void setChapterCode(String chapterCode) {
        this.mChapterCode = chapterCode;
    }

    public void setEndTime(String endTime) {
        this.mEndTime = endTime;
    }

    public void setOnlineAssignedTestId(String onlineAssignedTestId) {
        this.mOnlineAssignedTestId = onlineAssignedTestId;
    }

    public void setOnlineStudentAssignmentPaperId(String onlineStudentAssignmentPaperId) {
        this.mOnlineStudentAssignmentPaperId = onlineStudentAssignmentPaperId;
    }

    /**
     * Reflects only mIsActive; mIsDeleted is a separate flag, so an assignment can report active
     * and deleted at the same time.
     */
    public boolean isActive() {
        return this.mIsActive;
    }

    public void setStartTime(String startTime) {
        this.mStartTime = startTime;
    }

    public boolean isDeleted() {
        return this.mIsDeleted;
    }

    public void setSubjectCode(String subjectCode) {
        this.mSubjectCode = subjectCode;
    }

    public boolean isDemo() {
        return this.mIsDemo;
    }

    public void setSubjectName(String subjectName) {
        this.mSubjectName = subjectName;
    }

    public boolean isRandom() {
        return this.mIsRandom;
    }

    public void setTestAssignSEndDate(String testAssignSEndDate) {
        this.mTestAssignSEndDate = testAssignSEndDate;
    }

    public boolean isShowFeedback() {
        return this.mIsShowFeedback;
    }

    public void setTestAssignStartDate(String testAssignStartDate) {
        this.mTestAssignStartDate = testAssignStartDate;
    }

    /**
     * The after-test and immediate solution flags are separate with no exclusivity check, so both
     * may be true together.
     */
    public boolean isShowSolutionAfterTest() {
        return this.mIsShowSolutionAfterTest;
    }

    public void setTestCompletedDate(String testCompletedDate) {
        this.mTestCompletedDate = testCompletedDate;
    }

    public boolean isShowSolutionImmediate() {
        return this.mIsShowSolutionImmediate;
    }

    public void setTestID(String testID) {
        this.mTestID = testID;
    }

    public boolean isSolutionActive() {
        return this.mIsSolutionActive;
    }

    /**
     * The value is stored as given, with no check against any known set of statuses.
     */
    public void setTestStatus(String test_status) {
        this.mTestStatus = test_status;
    }

    public boolean isTestResume() {
        return this.mIsTestResume;
    }

    public String getBestAttempt() {
        return this.mBestAttempt;
    }

    public String getFirstAttempt() {
        return this.mFirstAttempt;
    }

    public String getLastAttempt() {
        return this.mLastAttempt;
    }

    public int getNoofAttempts() {
        return this.mNoofAttempts;
    }

    public String getViewDiagnostic() {
        return this.mViewDiagnostic;
    }

    public String getViewDownload() {
        return this.mViewDownload;
    }

    public String getViewEmail() {
        return this.mViewEmail;
    }

    public String getViewReport() {
        return this.mViewReport;
    }

    public String getViewSolution() {
        return this.mViewSolution;
    }

    public int getAppliedTemplate() {
        return this.mAppliedTemplate;
    }

    /**
     * Like the other setIs methods, writes only its own boolean and changes neither the String
     * view fields nor any other flag.
     */
    public void setIsDemo(boolean isDemo) {
        this.mIsDemo = isDemo;
    }

    /**
     * Accepts any int, negatives included, because the value is assigned without a range check.
     */
    public void setNoofAttempts(int noofattempts) {
        this.mNoofAttempts = noofattempts;
    }

    public String getCategoryName() {
        return this.mCategoryName;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.mIsDeleted = isDeleted;
    }

    public void setAppliedTemplate(int appliedTemplate) {
        this.mAppliedTemplate = appliedTemplate;
    }

    public String getChapterCode() {
        return this.mChapterCode;
    }

    public void setIsDownloadOmrPdf(boolean isDownloadOmrPdf) {
        this.mIsDownloadOmrPdf = isDownloadOmrPdf;
    }

    /**
     * Held apart from mNoofAttempts and the lastAttempt String; setting one does not update the
     * others.
     */
    public void setLastAttemptNumber(int lastAttemptNumber) {
        this.mLastAttemptNumber = lastAttemptNumber;
    }

    public String getEndTime() {
        return this.mEndTime;
    }

    public void setIsDownloadQuestions(boolean isDownloadQuestions) {
        this.mIsDownloadQuestions = isDownloadQuestions;
    }

    /**
     * Held as an int, while mOnlineStudentAssignmentPaperId and mOnlineAssignedTestId are Strings.
     */
    public void setOnlineStudentAssignmentID(int onlineStudentAssignmentID) {
        this.mOnlineStudentAssignmentID = onlineStudentAssignmentID;
    }

    public int getLastAttemptNumber() {
        return this.mLastAttemptNumber;
    }

    public void setIsRandom(boolean isRandom) {
        this.mIsRandom = isRandom;
    }

    public void setTestPaperID(int testPaperID) {
        this.mTestPaperID = testPaperID;
    }

    public String getOnlineAssignedTestId() {
        return this.mOnlineAssignedTestId;
    }

    public void setIsShowEOMR(boolean isShowEOMR) {
        this.mIsShowEOMR = isShowEOMR;
    }

    public int getOnlineStudentAssignmentID() {
        return this.mOnlineStudentAssignmentID;
    }

    public void setIsShowQuestionInSinglePage(boolean isShowQuestionInSinglePage) {
        this.mIsShowQuestionInSinglePage = isShowQuestionInSinglePage;
    }

    public String getOnlineStudentAssignmentPaperId() {
        return this.mOnlineStudentAssignmentPaperId;
    }

    public void setIsTestResume(boolean isTestResume) {
        this.mIsTestResume = isTestResume;
    }

    public String getStartTime() {
        return this.mStartTime;
    }

    public void setIsViewDiagnostic(boolean isViewDiagnostic) {
        this.mIsViewDiagnostic = isViewDiagnostic;
    }

    public String getSubjectCode() {
        return this.mSubjectCode;
    }

    public void setIsViewDownload(boolean isViewDownload) {
        this.mIsViewDownload = isViewDownload;
    }

    public String getSubjectName() {
        return this.mSubjectName;
    }

    public void setIsViewEmail(boolean isViewEmail) {
        this.mIsViewEmail = isViewEmail;
    }

    public String getTestAssignSEndDate() {
        return this.mTestAssignSEndDate;
    }

    public void setIsViewReport(boolean isViewReport) {
        this.mIsViewReport = isViewReport;
    }

    public String getTestAssignStartDate() {
        return this.mTestAssignStartDate;
    }

    public void setIsViewSolution(boolean isViewSolution) {
        this.mIsViewSolution = isViewSolution;
    }

    public String getTestCompletedDate() {
        return this.mTestCompletedDate;
    }

    public void setIsShowFeedback(boolean isshowfeedback) {
        this.mIsShowFeedback = isshowfeedback;
    }

    public String getTestID() {
        return this.mTestID;
    }

    public void setIsShowSolutionAfterTest(boolean isShowSolutionAfterTest) {
        this.mIsShowSolutionAfterTest = isShowSolutionAfterTest;
    }

    public int getTestPaperID() {
        return this.mTestPaperID;
    }

    public void setIsShowSolutionImmediate(boolean isShowSolutionImmediate) {
        this.mIsShowSolutionImmediate = isShowSolutionImmediate;
    }

    public String getTestStatus() {
        return this.mTestStatus;
    }

    public void setIsSolutionActive(boolean isSolutionActive) {
        this.mIsSolutionActive = isSolutionActive;
    }

    public boolean isDownloadQuestions() {
        return this.mIsDownloadQuestions;
    }

    public void setIsActive(boolean isActive) {
        this.mIsActive = isActive;
    }

    public boolean isShowEOMR() {
        return this.mIsShowEOMR;
    }

    public boolean isShowQuestionInSinglePage() {
        return this.mIsShowQuestionInSinglePage;
    }

    /**
     * Like the other isView getters, reflects only the boolean field; getViewDiagnostic returns
     * the separate String.
     */
    public boolean isViewDiagnostic() {
        return this.mIsViewDiagnostic;
    }

    public boolean isViewDownload() {
        return this.mIsViewDownload;
    }

    /**
     * Stores the best attempt exactly as given; it is neither compared with nor derived from the
     * first or last attempt.
     */
    public void setBestAttempt(String bestAttempt) {
        this.mBestAttempt = bestAttempt;
    }

    public boolean isViewEmail() {
        return this.mIsViewEmail;
    }

}
