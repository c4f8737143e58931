/*
 * Describes one course module. Gson fills the code, display name, name and sequence number from
 * their JSON keys. The new and completed flags, content code, video download state and playback
 * resume values are set locally through setters. Everything is stored and returned as given, with
 * no checks.
 */
package app.exam.model;

import app.api.Loadable;
import app.api.Serializable2;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements java.io.Serializable without a serialVersionUID, so any change to its fields changes
 * the derived id and older serialized forms no longer load.
 */
public class CourseModule implements Serializable2, Loadable, Serializable {

    @Expose
    @SerializedName("ModuleCode")
    private String mModuleCode;

    private boolean mIsNew;

    /**
     * if the content is completed, the flag will be true
     */
    private boolean mIsCompleted;
    private String mModuleDesc;

    @Expose
    @SerializedName("ModuleDisplayName")
    private String mModuleDisplayName;

    @Expose
    @SerializedName("ModuleName")
    private String mModuleName;

    /**
     * Kept as a String and returned raw by getModuleSequenceNo, so ordering on it is textual: "10"
     * sorts before "9" unless the caller parses it.
     */
    @Expose
    @SerializedName("ModuleSequenceNo")
    private String mModuleSeqNum;

    /**
     * Content VO list of a course module
     */
    private ArrayList<LearningContent> mArrContentVO;

    private String mContentCode;

    /**
     * Video downloading state of a course module and a content
     */
    private int mVideoDownloadState;
    /**
     * The resume position is a long and the resume window an int; each is 0 until its setter runs
     * and is kept exactly as passed.
     */
    private long mVideoPlayedResumeposition;
    private int mVideoPlayedResumeWindow;

    private boolean mIsClicked = false;

    /**
     * Stores any int without a range check; before this is called the state is 0.
     */
    public void setVideoDownloadState(int downloadState) {
        mVideoDownloadState = downloadState;
    }

    public CourseModule() {
    }

    public void setVideoPlayedResumePosition(long videoPlayedResumePosition) {
        this.mVideoPlayedResumeposition = videoPlayedResumePosition;
    }

    public void setContentCode(String contentCode) {
        this.mContentCode = contentCode;
    }

    public void setCompleted(boolean completed) {
        this.mIsCompleted = completed;
    }

    public boolean isCompleted() {
        return mIsCompleted;
    }

    public void setVideoPlayedResumeWindow(int videoPlayedResumeWindow) {
        this.mVideoPlayedResumeWindow = videoPlayedResumeWindow;
    }

    public void setModuleCode(String moduleCode) {
        this.mModuleCode = moduleCode;
    }

    public void setNew(boolean isnew) {
        mIsNew = isnew;
    }

    public boolean isNew() {
        return mIsNew;
    }

    public String getContentCode() {
        return mContentCode;
    }

    public void setModuleDisplayName(String moduleDisplayName) {
        this.mModuleDisplayName = moduleDisplayName;
    }

    public String getModuleCode() {
        return mModuleCode;
    }

    public String getModuleDesc() {
        return mModuleDesc;
    }

    public String getModuleDisplayName() {
        return mModuleDisplayName;
    }

    public String getModuleName() {
        return mModuleName;
    }

    public String getModuleSequenceNo() {
        return mModuleSeqNum;
    }

    public int getVideoDownloadState() {
        return mVideoDownloadState;
    }
}
