/*
 * Holds one learning-content item as Gson reads it from JSON, plus per-item state on the device
 * that the JSON mapping leaves out. Each annotated field binds a short JSON key to a longer Java
 * field name, so the wire names and the Java names differ. The getters and setters only read and
 * write fields, with no parsing, checking or defaults beyond Java's own. Deletion, assessment and
 * standard-test flags stay strings as received. Download status, video resume point and revision
 * state are primitives or wrappers that callers set after the object is built.
 */
package app.exam.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import lorritra.model.VNote;

/**
 * Implements java.io.Serializable, so standard Java serialization writes every non-static,
 * non-transient field, the unannotated device-side ones included. It succeeds with a populated
 * mVNotesList only if each VNote in it is serializable too.
 */
public class LearningContent implements Serializable {

    @SerializedName("verid")
    @Expose
    private String mVersionId;
    @SerializedName("subjc")
    @Expose
    private String mSubjectCode;
    @SerializedName("phc")
    @Expose
    private String mProductCode;
    @SerializedName("pcc")
    @Expose
    private String mProductConentCode;
    @SerializedName("pcfileurl")
    @Expose
    private String mProductContentFileUrl;
    @SerializedName("pcn")
    @Expose
    private String mProductContentName;
    @SerializedName("pcdn")
    @Expose
    private String mProductContentDisplayName;
    @SerializedName("pcdesc")
    @Expose
    private String mProductContentDescription;
    /**
     * mRating has neither annotation, so an Expose-only Gson skips it both ways and it must be
     * filled through setRating; a plain Gson maps it under the key mRating instead.
     */
    private String mRating;

    @SerializedName("phn")
    @Expose
    private String mProductName;
    @SerializedName("tstcc")
    @Expose
    private String  TestCategoryCode;
    @SerializedName("tstcn")
    @Expose
    private String TestCategoryName;
    @SerializedName("dim1")
    @Expose
    private String mDimension1;
    @SerializedName("dim2")
    @Expose
    private String mDimension2;
    @SerializedName("dim3")
    @Expose
    private String mDimension3;
    @SerializedName("dim4")
    @Expose
    private String mDimension4;
    @SerializedName("dim5")
    @Expose
    private String mDimension5;
    @SerializedName("clocc")
    @Expose
    private String mContentLocationCode;
    @SerializedName("clocn")
    @Expose
    private String mContentLocationName;
    @SerializedName("contst")
    @Expose
    private String mContentStatus;
    /**
     * A primitive boolean, so it reads false when the isavchanged key is absent, whereas the
     * Boolean wrappers further down stay null.
     */
    @SerializedName("isavchanged")
    @Expose
    private boolean mIsAvChanged;
    @SerializedName("ctypec")
    @Expose
    private String mContentTypeCode;
    @SerializedName("ctypen")
    @Expose
    private String mContentTypeName;
    @SerializedName("coc")
    @Expose
    private String mCourseCode;
    @SerializedName("con")
    @Expose
    private String mCourseName;
    /**
     * Each dimension comes as three string keys: dimN for the dimension itself, dimNval for its
     * value and dimNunit for its unit. For example, dim1val and dim1unit fill mDimension1Value and
     * mDimension1Unit.
     */
    @SerializedName("dim1val")
    @Expose
    private String mDimension1Value;
    @SerializedName("dim1unit")
    @Expose
    private String mDimension1Unit;
    /**
     * primaryFlag and secondaryFlag are public Boolean wrappers outside the JSON mapping. They
     * stay null until a setter or a direct assignment gives them a value, so callers that unbox
     * them must handle null.
     */
    public Boolean primaryFlag;

    public Boolean secondaryFlag;

    @SerializedName("dim2val")
    @Expose
    private String mDimension2Value;
    @SerializedName("dim2unit")
    @Expose
    private String mDimension2Unit;
    @SerializedName("dim3val")
    @Expose
    private String mDimension3Value;
    @SerializedName("dim3unit")
    @Expose
    private String mDimension3Unit;
    @SerializedName("dim4val")
    @Expose
    private String mDimension4Value;
    @SerializedName("dim4unit")
    @Expose
    private String mDimension4Unit;
    @SerializedName("dim5val")
    @Expose
    private String mDimension5Value;
    @SerializedName("dim5unit")
    @Expose
    private String mDimension5Unit;
    /**
     * isdel arrives as a string, not a boolean, so callers compare its text themselves; the same
     * holds for isstdt and isass further down.
     */
    @SerializedName("isdel")
    @Expose
    private String mIsDeleted;

    public String getDimension5Value() {
        return mDimension5Value;
    }

    @SerializedName("isstdt")
    @Expose
    private String mIsStantdardTest;
    @SerializedName("chpc")
    @Expose
    private String ChapterCode;
    /**
     * lpcc has a getter but no setter in this class, so within it only deserialization fills the
     * field.
     */
    @SerializedName("lpcc")
    @Expose
    private String lpcc;

    public String getDimension5Unit() {
        return mDimension5Unit;
    }

    @SerializedName("mdlc")
    @Expose
    private String ModuleCode;

    @SerializedName("stpc")
    @Expose
    private String SubTopicCode;

    @SerializedName("tpcc")
    @Expose
    private String TopicCode;

    public String getIsAssessment() {
        return mIsAssessment;
    }

    @SerializedName("isass")
    @Expose
    private String mIsAssessment;

    @SerializedName("solst")
    @Expose
    private String mSolutionStatus;

    public Boolean getPrimaryFlag() {
        return primaryFlag;
    }

    public String getIsDeleted() {
        return mIsDeleted;
    }

    public String getIsStandardTest() {
        return mIsStantdardTest;
    }

    @SerializedName("tstmc")
    @Expose
    private String mTestCode;

    /**
     * The attempt, marks and access fields below hold numbers as strings and carry no annotations.
     * An Expose-only Gson leaves them out, so callers set them, for example through
     * setTestAttemptCount and setTotalMarks.
     */
    private String mTestAttemptCount;
    private String mTotalMarks;

    private String mAccessCount;
    private String mFirstAttempt;
    private String mLastAttempt;
    private String mBestAttempt;
    private String mObtainedMarks;
    private  String mQuestionPaperCode;

    /**
     * Neither accessor copies the list, so changes made through the reference returned by
     * getVNotesList show up in this object.
     */
    private ArrayList<VNote> mVNotesList;

    public String getLpcc() {
        return lpcc;
    }

    public String getModuleCode() {
        return ModuleCode;
    }

    public String getRating() {
        return mRating;
    }

    /**
     * Defaults to 0 and changes only through setVidDownloadStatus; no codes are defined or checked
     * here, so any int is accepted.
     */
    private int mVidDownloadStatus;

    /**
     * mVideoPlayedResumeposition and mVideoPlayedResumeWindow hold a long position and an int
     * window for resuming video, both 0 until their setters run.
     */
    private long mVideoPlayedResumeposition;

    private boolean selected;
    private int mVideoPlayedResumeWindow;
    /**
     * A Boolean wrapper, so getQuestionUpdated returns null rather than false until
     * setQuestionUpdated is called.
     */
    private Boolean mIsQuestionUpdated;
    public String getProductCode() {
        return mProductCode;
    }
    /**
     * Unlike the wrappers above, this is a primitive and reads false until setRevisionAdded(true).
     */
    private boolean mIsRevisionAdded;

    public String getProductContentCode() {
        return mProductConentCode;
    }

    public String getProductContentDescription() {
        return mProductContentDescription;
    }

    public String getProductContentDisplayName() {
        return mProductContentDisplayName;
    }

    public String getProductContentFileUrl() {
        return mProductContentFileUrl;
    }

    public String getProductContentName() {
        return mProductContentName;
    }

    public String getProductName() {
        return mProductName;
    }

    public String getSolutionStatus() {
        return mSolutionStatus;
    }

    public String getSubTopicCode() {
        return SubTopicCode;
    }

    public String getTestAttemptCount() {
        return mTestAttemptCount;
    }

    public String getTestCategoryName() {
        return TestCategoryName;
    }

    public String getTestCode() {
        return mTestCode;
    }

    public String getTopicCode() {
        return TopicCode;
    }

    public String getTotalMarks() {
        return mTotalMarks;
    }

    private String mTotalRating;
    public String getTotalRating() {
        return mTotalRating;
    }

    public ArrayList<VNote> getVNotesList() {
        return mVNotesList;
    }

    public int getVidDownloadStatus() {
        return mVidDownloadStatus;
    }

    public long getVideoPlayedResumePosition() {
        return mVideoPlayedResumeposition;
    }

    public void setVidDownloadStatus(int lVidDownloadStatus) {
        this.mVidDownloadStatus = lVidDownloadStatus;
    }

    public void setVideoPlayedResumePosition(long lVideoPlayedResumePosition) {
        this.mVideoPlayedResumeposition = lVideoPlayedResumePosition;
    }

	
	 public void setPrimaryFlag(Boolean primaryFlag) {
        this.primaryFlag = primaryFlag;
    }

    
    public void setChapterCode(String chapterCode) {
        ChapterCode = chapterCode;
    }

    /**
     * Stores the caller's list itself, so later edits the caller makes to that list change this
     * object's notes as well.
     */
    public void setVNotesList(ArrayList<VNote> lVNotesList) {
        this.mVNotesList = lVNotesList;
    }
    /**
     * setAvChanged and isAvChanged use the same field the isavchanged key fills, so a change made
     * here is written out under that key the next time Gson serializes the object.
     */
    public void setAvChanged(boolean isAvChanged) {
        mIsAvChanged = isAvChanged;
    }
    public boolean isAvChanged(){
        return mIsAvChanged;
    }
    public int getVideoPlayedResumeWindow() {
        return mVideoPlayedResumeWindow;
    }

    public Boolean getQuestionUpdated() {
        return mIsQuestionUpdated;
    }

    public void setVideoPlayedResumeWindow(int lVideoPlayedResumeWindow) {
        this.mVideoPlayedResumeWindow = lVideoPlayedResumeWindow;
    }

    public void setQuestionUpdated(Boolean lQuestionUpdated) {
        this.mIsQuestionUpdated = lQuestionUpdated;
    }
    public void setAccessCount(String lAccessCount) {
        this.mAccessCount = lAccessCount;
    }
    public void setRevisionAdded(boolean isRevisionAdded) {
        mIsRevisionAdded = isRevisionAdded;
    }

    public String getQuestionPaperCode() {
        return mQuestionPaperCode;
    }

    public void setSecondaryFlag(Boolean secondaryFlag) {
        this.secondaryFlag = secondaryFlag;
    }

    /**
     * Replaces the value read from clocc but leaves the name read from clocn untouched, so the two
     * can disagree after this call.
     */
    public void setContentLocationCode(String lContentLocationCode) {
        this.mContentLocationCode = lContentLocationCode;
    }

    public boolean isRevisionAdded(){
        return mIsRevisionAdded;
    }

    public String getSubjectCode() {
        return mSubjectCode;
    }
    public void setIsAssessment(String lIsAssessment) {
        this.mIsAssessment = lIsAssessment;
    }

    public Boolean getSecondaryFlag() {
        return secondaryFlag;
    }

    public String getAccessCount() {
        return mAccessCount;
    }

    public void setModuleCode(String module_code) {
        this.ModuleCode = module_code;
    }

    public String getChapterCode() {
        return ChapterCode;
    }

    public void setRating(String lRating) {
        this.mRating=lRating;
    }

    public String getContentLocationCode() {
        return mContentLocationCode;
    }

    /**
     * Writes mProductConentCode, the field getProductContentCode reads; the field and accessor
     * spell the name differently, but both refer to the pcc key.
     */
    public void setProductContentCode(String lProductContentCode) {
        this.mProductConentCode = lProductContentCode;
    }

    public String getContentLocationName() {
        return mContentLocationName;
    }

    public void setProductContentDisplayName(String lProductContentDisplayName) {
        this.mProductContentDisplayName=lProductContentDisplayName;
    }

    public String getContentStatus() {
        return mContentStatus;
    }

    public void setProductContentFileUrl(String lProductContentFileUrl) {
        this.mProductContentFileUrl=lProductContentFileUrl;
    }

    public String getContentTypeCode() {
        return mContentTypeCode;
    }

    public void setSubjectCode(String lSubjectCode) {
        this.mSubjectCode=lSubjectCode;
    }

    public String getContentTypeName() {
        return mContentTypeName;
    }

    public void setTestAttemptCount(String testAttemptCount) {
        this.mTestAttemptCount = testAttemptCount;
    }

    public String getCourseCode() {
        return mCourseCode;
    }

    /**
     * The parameter is named like a field, so this. is needed to reach TestCategoryName; the
     * category code from tstcc stays as it was.
     */
    public void setTestCategoryName( String mTestCategoryName )
    {
        this.TestCategoryName = mTestCategoryName;
    }

    public String getDimension1() {
        return mDimension1;
    }

    public void setTotalMarks(String lTotalMarks) {
        this.mTotalMarks=lTotalMarks;
    }

    public String getDimension1Unit() {
        return mDimension1Unit;
    }

    public void setTotalRating(String lTotalRating) {
        this.mTotalRating=lTotalRating;
    }

    public String getDimension1Value() {
        return mDimension1Value;
    }

    public void setContentStatus(String lContentStatus) {
        this.mContentStatus=lContentStatus;
    }

    public String getDimension2() {
        return mDimension2;
    }

    /**
     * The parameter shadows the field of the same name, so the this. prefix is what makes the
     * assignment reach the field; setDimension2Value and setDimension3Value rely on it the same
     * way.
     */
    public void setContentTypeCode(String mContentTypeCode) {
        this.mContentTypeCode = mContentTypeCode;
    }

    public String getDimension2Unit() {
        return mDimension2Unit;
    }

    public void setDimension2(String lDimension2) {
        this.mDimension2=lDimension2;
    }

    public String getDimension2Value() {
        return mDimension2Value;
    }

    public void setDimension2Unit(String lDimension2Unit) {
        this.mDimension2Unit=lDimension2Unit;
    }

    public String getDimension3() {
        return mDimension3;
    }

    public void setDimension2Value(String mDimension2Value) {

        this.mDimension2Value = mDimension2Value;
    }

    public String getDimension3Unit() {
        return mDimension3Unit;
    }

    public void setDimension3(String lDimension3) {
        this.mDimension3=lDimension3;
    }

    public String getDimension3Value() {
        return mDimension3Value;
    }

    public void setDimension3Unit(String lDimension3Unit) {
        this.mDimension3Unit=lDimension3Unit;
    }

    public String getDimension4() {
        return mDimension4;
    }

    public void setDimension3Value(String mDimension3Value) {

        this.mDimension3Value = mDimension3Value;
    }

    public String getDimension4Unit() {
        return mDimension4Unit;
    }

    public void setQuestionPaperCode(String questionPaperCode) {
        this.mQuestionPaperCode = questionPaperCode;
    }

    public String getDimension4Value() {
        return mDimension4Value;
    }

    public void setSolutionStatus(String lsolutionStatus) {
        this.mSolutionStatus = lsolutionStatus;
    }

    public String getDimension5() {
        return mDimension5;
    }

    public void setTestCode(String lTestCode) {
        this.mTestCode = lTestCode;
    }
}
