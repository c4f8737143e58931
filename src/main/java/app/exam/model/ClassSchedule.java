/*
 * Carries one scheduled class or test slot: timing strings, subject and teacher details, chapter
 * and topic codes, an attached LessonPlan, flags for cancellation, rescheduling and deletion, and
 * a lorritra.lorritra.SyncAction mode. The no-argument constructor creates an empty instance that
 * callers fill field by field through setters. Every getter returns the stored value with no
 * defaulting or conversion.
 */
package app.exam.model;

import app.api.Schedulable;
import app.api.Serializable2;

import java.io.Serializable;

/**
 * It implements java.io.Serializable without declaring serialVersionUID, so the JVM derives one
 * from the class shape, and adding, removing or retyping fields makes previously serialized
 * instances unreadable. Every non-transient field it holds, including the LessonPlan, must also be
 * serializable, or writing fails with NotSerializableException.
 */
public class ClassSchedule implements Serializable2, Schedulable, Serializable {

    private String mAttendanceStatus;
    private String mSlotNo;
    private String mTimeTableId;
    private String mScheduleId;
    private String mLectureCode;
    private String mChapterCode;
    private String mChapterName;
    private String mTopicCode;
    private String mSubTopicCode;
    private String mTeacherCode;
    /**
     * Shared by reference: setLessonPlanVo keeps the caller's object and getLessonPlanVo returns
     * that same object, so edits made through either are visible to both.
     */
    private LessonPlan mLessonPlanVo;
    private String mScheduleDate;
    /**
     * In, out, start and stop times, like the schedule and reschedule dates, are raw strings;
     * nothing in this class parses, validates or orders them.
     */
    private String mInTime;
    private String mOutTime;
    private String mBatchCode;
    private String mStartTime;
    private String mStopTime;
    private String mSubjectCode;
    private String mSubjectName;
    private String mCreatedOn;
    private String mScheduleStatus;
    private boolean mIsReschedule;
    private String mRescheduleDate;
    private String mReason;
    private String mFeedback;
    private String mStatusCode;
    private String mCenterCode;
    private String mDuration;
    private String mSubjectDisplayName;
    private String mTeacherName;
    private String mClassRoomNo;
    private String mAcademicYear;
    private String mModuleCode;
    private boolean mIsCancelled;
    private String mCancelledDate;
    private boolean mIsTest;
    private String mMaxMarks;
    private String mTestName;
    private String mTestCategory;
    private boolean mIsDeleted;
    private String mTestID;
    private lorritra.lorritra.SyncAction mMode;
    private boolean selected;
    private String mOnlineAssignTestId;
    private String mOnlineStudentAssignmentId;

    /**
     * Leaves every String and object field null and every boolean false, so isCancelled reports
     * false until setCancelled(true) runs.
     */
    public ClassSchedule() {
    }

    public void setLessonPlanVo(LessonPlan planVo) {
        this.mLessonPlanVo = planVo;
    }

    public void setChapterCode(String chapterCode) {
        this.mChapterCode = chapterCode;
    }

    public void setMode(lorritra.lorritra.SyncAction mode) {
        this.mMode = mode;
    }

    /**
     * Only updates the flag; mCancelledDate is a separate field and is not set by this call.
     */
    public void setCancelled(boolean isCancelled) {
        this.mIsCancelled = isCancelled;
    }

    public boolean isCancelled() {
        return mIsCancelled;
    }

    public String getChapterCode() {
        return mChapterCode;
    }

    public void setChapterName(String chapterName) {
        this.mChapterName = chapterName;
    }

    public void setDeleted(boolean isDelete) {
        mIsDeleted = isDelete;
    }

    public String getChapterName() {
        return mChapterName;
    }

    public void setCreatedOn(String createdOn) {
        mCreatedOn = createdOn;
    }

    /**
     * Sets only the flag; mRescheduleDate and mReason are not filled by this call.
     */
    public void setReschedule(boolean reschedule) {
        mIsReschedule = reschedule;
    }

    public String getFeedback() {
        return mFeedback;
    }

    public void setFeedback(String feedback) {
        this.mFeedback = feedback;
    }

    public String getInTime() {
        return mInTime;
    }

    public void setInTime(String inTime) {
        this.mInTime = inTime;
    }

    public String getLectureCode() {
        return mLectureCode;
    }

    public void setLectureCode(String lectureCode) {
        this.mLectureCode = lectureCode;
    }

    public LessonPlan getLessonPlanVo() {
        return mLessonPlanVo;
    }

    public void setOutTime(String outTime) {
        this.mOutTime = outTime;
    }

    public String getOutTime() {
        return mOutTime;
    }

    public void setStartTime(String startTime) {
        this.mStartTime = startTime;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setStopTime(String stopTime) {
        this.mStopTime = stopTime;
    }

    public String getStopTime() {
        return mStopTime;
    }

    public void setTimeTableId(String timeTableId) {
        this.mTimeTableId = timeTableId;
    }

    public String getTimeTableId() {
        return mTimeTableId;
    }

    public void setSubTopicCode(String subTopicCode) {
        this.mSubTopicCode = subTopicCode;
    }

    public String getSubTopicCode() {
        return mSubTopicCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.mSubjectCode = subjectCode;
    }

    public String getSubjectCode() {
        return mSubjectCode;
    }

    public void setSubjectDisplayName(String subjectDisplayName) {
        this.mSubjectDisplayName = subjectDisplayName;
    }

    /**
     * Returns the display name alone, with no fallback to mSubjectName, so it is null whenever
     * setSubjectDisplayName was never called, even if a subject name is set.
     */
    public String getSubjectDisplayName() {
        return mSubjectDisplayName;
    }

    public void setSubjectName(String subjectName) {
        this.mSubjectName = subjectName;
    }

    public String getSubjectName() {
        return mSubjectName;
    }

    public void setTeacherCode(String teacherCode) {
        this.mTeacherCode = teacherCode;
    }

    public String getTeacherCode() {
        return mTeacherCode;
    }

    public void setTeacherName(String teacherName) {
        this.mTeacherName = teacherName;
    }

    public String getTeacherName() {
        return mTeacherName;
    }

    public void setTopicCode(String topicCode) {
        this.mTopicCode = topicCode;
    }

    public String getTopicCode() {
        return mTopicCode;
    }
}
