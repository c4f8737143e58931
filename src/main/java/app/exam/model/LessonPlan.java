/*
 * Groups a lesson plan's identity with its content. Gson reads the code, name, display name,
 * description and EOC flag from their JSON keys, while the two lists of LearningContent and the
 * content tag are only set locally. All accessors store and return values unchanged.
 */
package app.exam.model;

import app.api.Identifiable;
import app.api.Serializable2;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * ClassSchedule holds one of these and is java.io.Serializable, so this class must stay
 * Serializable too. No serialVersionUID is declared, so changing its fields changes the derived
 * id.
 */
public class LessonPlan implements Identifiable, Serializable2, Serializable {
    ArrayList<LearningContent> contentList;
    ArrayList<LearningContent> extraContentList;
    String contentTag;
    @Expose
    @SerializedName("LessonPlanCode")
    private String mLessonPlanCode;
    @Expose
    @SerializedName("LessonPlanDescription")
    private String mLessonPlanDesc;
    @Expose
    @SerializedName("LessonPlanDisplayName")
    private String mLessonPlanDisplayName;
    @Expose
    @SerializedName("LessonPlanName")
    private String mLessonPlanName;

    /**
     * Read from a JSON boolean; a missing "EOC" key leaves it false.
     */
    @Expose
    @SerializedName("EOC")
    private boolean mIsEoc;

    public void setLessonPlanCode(String lessonPlanCode) {
        this.mLessonPlanCode = lessonPlanCode;
    }

    public void setExtraContentList(ArrayList<LearningContent> extraContentList) {
        this.extraContentList = extraContentList;
    }

    public void setEoc(boolean isEoc) {
        this.mIsEoc = isEoc;
    }

    public boolean isEoc() {
        return mIsEoc;
    }

    public ArrayList<LearningContent> getExtraContentList() {
        return extraContentList;
    }

    public void setLessonPlanDescription(String lessonPlanDescription) {
        this.mLessonPlanDesc = lessonPlanDescription;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up through
     * getContentList; setExtraContentList behaves the same way.
     */
    public void setContentList(ArrayList<LearningContent> contentList) {
        this.contentList = contentList;
    }

    public ArrayList<LearningContent> getContentList() {
        return contentList;
    }

    public void setLessonPlanDisplayName(String lessonPlanDisplayName) {
        this.mLessonPlanDisplayName = lessonPlanDisplayName;
    }

    public String getLessonPlanCode() {
        return mLessonPlanCode;
    }

    public void setLessonPlanName(String lessonPlanName) {
        this.mLessonPlanName = lessonPlanName;
    }

    public String getLessonPlanDescription() {
        return mLessonPlanDesc;
    }

    public void setContentTagValue(String ContentTagvalue) {
        contentTag = ContentTagvalue;
    }

    public String getLessonPlanDisplayName() {
        return mLessonPlanDisplayName;
    }

    public String getLessonPlanName() {
        return mLessonPlanName;
    }

    public String getContentTag() {
        return contentTag;
    }
}
