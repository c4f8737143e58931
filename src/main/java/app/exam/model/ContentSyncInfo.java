package app.exam.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContentSyncInfo {

    /**
     * Database version
     */
    @Expose
    @SerializedName("CourseVersion")
    private String mDatabaseVersion;

    /**
     * Newly added course structure
     */
    @Expose
    @SerializedName("add")
    private CourseStructure2 mAddContentStructure;

    /**
     * Updated course structure
     */
    @Expose
    @SerializedName("upd")
    private CourseStructure2 mUpdateContentStruture;

    /**
     * Deleted content structure
     */
    @Expose
    @SerializedName("del")
    private ContentStructure mDeleteContentStruture;

    /**
     * Last updated time
     */
    @Expose
    @SerializedName("ludt")
    private String mLastUpdatedTime;

    /**
     * PaperDetails of a content
     */
    @Expose
    private PaperDetails mTestDetailVo;

    public String getDatabaseVersion() {
        return mDatabaseVersion;
    }

    public CourseStructure2 getAddContentStructure() {
        return mAddContentStructure;
    }

    /**
     * Deletions arrive as a ContentStructure, while additions and updates arrive as
     * CourseStructure2, so the two sides are different types.
     */
    public ContentStructure getDeleteContentStructure() {
        return mDeleteContentStruture;
    }

    public String getLastUpdatedTime() {
        return mLastUpdatedTime;
    }

    public CourseStructure2 getUpdateContentStructure() {
        return mUpdateContentStruture;
    }
}
