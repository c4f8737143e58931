/*
 * Captures one study event in a user's session: the subject, chapter, module, product and content
 * it belongs to, its name, sequence number, times spent, rating, test score, creation time and
 * whether it has been synced. It implements java.io.Serializable so whole instances can be written
 * to object streams. It only stores values and computes nothing between fields.
 */
package app.exam.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime derives one from the class
 * structure; adding, removing or retyping a field changes that id, and instances serialized
 * earlier then fail to deserialize.
 */
@SuppressWarnings("serial")
public class StudyEvent implements Serializable {

    private String mChapterCode;
    /**
     * The int fields default to 0 and mIsSynced to false, so an event that was never populated
     * looks unsynced, with zero time spent and a zero rating, rather than missing.
     */
    private int    mEventSeq;
    private boolean mIsSynced;
    /**
     * Event total time, event time spent and session time spent are separate counters; nothing
     * here enforces that time spent stays within the total.
     */
    private int  mEventTotalTime;
    private int    mEventTimeSpent;
    private String mModuleCode;
    private String mProductCode;
    private int    mRating;
    private int    mSessionTimeSpent;
    private String mSubjectCode;
    /**
     * The test score is a String, unlike the numeric timing fields, so it keeps whatever
     * formatting the source gave it, including null.
     */
    private String mTestScore;
    private String mUserCode;
    private String mCreatedDateTime;
    private String mEventName;
    private String mProductContentCode;
    private String mSessionID;

    public String getChapterCode() {
        return this.mChapterCode;
    }

    public void setEventSeq(int eventSeq) {
        this.mEventSeq = eventSeq;
    }

    public void setChapterCode(String chapterCode) {
        this.mChapterCode = chapterCode;
    }

    public void setIsSynced(boolean synced) {
        this.mIsSynced = synced;
    }

    public String getCreatedDateTime() {
        return this.mCreatedDateTime;
    }

    public void setEventTimeSpent(int eventTimeSpent) {
        this.mEventTimeSpent = eventTimeSpent;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.mCreatedDateTime = createdDateTime;
    }

    public String getEventName() {
        return this.mEventName;
    }

    public void setEventTotalTime(int eventTotalTime) {
        this.mEventTotalTime = eventTotalTime;
    }

    public void setEventName(String eventName) {
        this.mEventName = eventName;
    }

    public int getEventSeq() {
        return this.mEventSeq;
    }

    public void setModuleCode(String moduleCode) {
        this.mModuleCode = moduleCode;
    }

    public void setRating(int rating) {
        this.mRating = rating;
    }

    public int getEventTimeSpent() {
        return this.mEventTimeSpent;
    }

    public void setProductCode(String productCode) {
        this.mProductCode = productCode;
    }

    public void setSessionTimeSpent(int sessionTimeSpent) {
        this.mSessionTimeSpent = sessionTimeSpent;
    }

    public int getEventTotalTime() {
        return this.mEventTotalTime;
    }

    public void setProductContentCode(String productContentCode) {
        this.mProductContentCode = productContentCode;
    }

    public void setSessionId(String sessionId) {
        this.mSessionID = sessionId;
    }

    public boolean isSynced() {
        return this.mIsSynced;
    }

    public String getModuleCode() {
        return this.mModuleCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.mSubjectCode = subjectCode;
    }

    public String getProductCode() {
        return this.mProductCode;
    }

    public void setTestScore(String testScore) {
        this.mTestScore = testScore;
    }

    public String getProductContentCode() {
        return this.mProductContentCode;
    }

    public void setUserCode(String userCode) {
        this.mUserCode = userCode;
    }

    public int getRating() {
        return this.mRating;
    }

    public String getSessionId() {
        return this.mSessionID;
    }

    public int getSessionTimeSpent() {
        return this.mSessionTimeSpent;
    }

    public String getSubjectCode() {
        return this.mSubjectCode;
    }

    public String getTestScore() {
        return this.mTestScore;
    }

    public String getUserCode() {
        return this.mUserCode;
    }

}
