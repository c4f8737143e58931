/*
 * Maps one notification record from JSON through Gson: each @Expose field is filled from the key
 * named in its @SerializedName. The class offers getters only, so values here come from
 * deserialization or stay at their defaults. getNotificationType turns the free-text type into a
 * lorritra.lorritra.PromotionType.
 */
package app.exam.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppNotification {
    @Expose
    @SerializedName("CourseCode")
    private String mCourseCode;
    /**
     * Read as a JSON number into an int, so a missing "Feature" key leaves 0 rather than null.
     */
    @Expose
    @SerializedName("Feature")
    private int mFeatureName;
    @Expose
    @SerializedName("NotificationId")
    private String mNotificationId;
    @Expose
    @SerializedName("URL")
    private String mUrl;
    @Expose
    @SerializedName("UserCode")
    private String mStudentCode;
    @Expose
    @SerializedName("Type")
    private String mType;
    @Expose
    @SerializedName("ProductCode")
    private String mProductCode;
    @Expose
    @SerializedName("SubPaperCorSummaryId")
    private String mSubPaperSummeryID;
    private boolean mIsSynced;

    public String getCourseCode() {
        return mCourseCode;
    }

    public int getFeatureName() {
        return mFeatureName;
    }

    public String getNotificationId() {
        return mNotificationId;
    }

    public String getStudentCode() {
        return mStudentCode;
    }

    /**
     * Matches mType ignoring case, so "BANNER" and "banner" both give BANNER, and any other text
     * falls back to APP. A missing "Type" key leaves mType null, which also gives APP.
     */
    public lorritra.lorritra.PromotionType getNotificationType() {
        lorritra.lorritra.PromotionType type = lorritra.lorritra.PromotionType.APP;
        // The null test must come first, since calling equalsIgnoreCase on a null mType would
        // throw NullPointerException.
        if (mType == null || mType.equalsIgnoreCase("App")) {
            type = lorritra.lorritra.PromotionType.APP;
        } else if (mType.equalsIgnoreCase("Market")) {
            type = lorritra.lorritra.PromotionType.MARKETTING;
        } else if (mType.equalsIgnoreCase("banner")) {
            type = lorritra.lorritra.PromotionType.BANNER;
        } else if (mType.equalsIgnoreCase("Deeplink")) {
            type = lorritra.lorritra.PromotionType.DEEPLINK;
        } else if (mType.equalsIgnoreCase("RoboConnect")) {
            type = lorritra.lorritra.PromotionType.ROBOCONNECT;
        }
        return type;
    }

    public String getProductCode() {
        return mProductCode;
    }

    public String getSubPaperSummaryId() {
        return mSubPaperSummeryID;
    }

}
