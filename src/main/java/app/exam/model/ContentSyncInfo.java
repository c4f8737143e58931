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
    private ContentStructureDetails mAddContentStructure;

    /**
     * Updated course structure
     */
    @Expose
    @SerializedName("upd")
    private ContentStructureDetails mUpdateContentStruture;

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

    public ContentStructureDetails getAddContentStructure() {
        return mAddContentStructure;
    }

    /**
     * Deletions arrive as a ContentStructure, while additions and updates arrive as
     * ContentStructureDetails, so the two sides are different types.
     */
    public ContentStructure getDeleteContentStructure() {
        return mDeleteContentStruture;
    }

    public String getLastUpdatedTime() {
        return mLastUpdatedTime;
    }

    public ContentStructureDetails getUpdateContentStructure() {
        return mUpdateContentStruture;
    }
}
