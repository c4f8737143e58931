/*
 * Records one user's attendance at a lecture: batch, center, lecture and lecture-detail codes, in
 * and out times, a status with a reason and reason code, and the user code. It declares no
 * serialization interface, unlike ActivityAccessRecord and BatchUserInfo, and it only stores what
 * callers set.
 */
package app.exam.model;

public class LectureAttendance {

    private String mBatchCode;
    private String mCenterCode;
    /**
     * In and out times are free-form strings; nothing checks that an out time is present or that
     * it is later than the in time.
     */
    private String mInTime;
    private String mLectureDetailsCode;
    private String mLectureID;
    private String mOutTime;
    /**
     * Reason text and reason code are set independently, so a record may carry one without the
     * other; the status is likewise unconstrained text.
     */
    private String mReason;
    private String mReasonCode;
    private String mStatus;
    private String mUserCode;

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

    public String getInTime() {
        return this.mInTime;
    }

    public void setInTime(String inTime) {
        this.mInTime = inTime;
    }

    public String getLectureDetailsCode() {
        return this.mLectureDetailsCode;
    }

    public void setLectureDetailsCode(String lectureDetailsCode) {
        this.mLectureDetailsCode = lectureDetailsCode;
    }

    public String getLectureId() {
        return this.mLectureID;
    }

    public void setLectureId(String lectureId) {
        this.mLectureID = lectureId;
    }

    public String getOutTime() {
        return this.mOutTime;
    }

    public void setOutTime(String outTime) {
        this.mOutTime = outTime;
    }

    public String getReason() {
        return this.mReason;
    }

    public void setReason(String reason) {
        this.mReason = reason;
    }

    public String getReasonCode() {
        return this.mReasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.mReasonCode = reasonCode;
    }

    public String getStatus() {
        return this.mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public String getUserCode() {
        return this.mUserCode;
    }

    public void setUserCode(String userCode) {
        this.mUserCode = userCode;
    }
}
