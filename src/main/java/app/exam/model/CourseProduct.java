/*
 * Holds one product assigned to a user: course and class-product codes and names, product identity
 * and platform, customer and user codes, and validity dates. It also keeps online, assessment and
 * monthly-subscription flags, a batch list, a subject list string, a subscription type and a sync
 * mode. Each setter stores its argument as is and each getter returns it unchanged, so no field is
 * derived from another.
 */
package app.exam.model;

import app.api.Filterable;
import app.api.Serializable2;

import java.util.ArrayList;

/**
 * Implements Serializable2 and Filterable but not java.io.Serializable, so, unlike ClassSchedule,
 * it cannot be written by ObjectOutputStream as it stands.
 */
public class CourseProduct implements Serializable2, Filterable {

    private String mCourseCode;
    private String mCourseName;
    private String mClassProductCode;
    private String mClassProductName;
    private String mCourseDisplayName;
    /**
     * The three flags start false; isOnline, isAssessment and isMonthlySubscription report false
     * until their setters are called.
     */
    private boolean mIsMonthlySubscription;
    private boolean mIsOnline;
    private boolean mIsAssessment;
    private String mDatabaseVersion;
    private String mCustomerCode;
    private String mProductCode;
    /**
     * The end date and its initial form are independent fields: setValidityEndDate never touches
     * mValidityEndDateInitial. After setting only the end date to a new value, the initial one
     * still holds its earlier value or null.
     */
    private String mValidityEndDate;
    private String mProductName;
    private String mAssignedProductVersionId;
    private String mProductPlatformCode;
    private String mUserCode;
    private String mValidityEndDateInitial;
    /**
     * All validity dates are plain strings; nothing here parses or compares them.
     */
    private String mValidityStartDate;
    private String mInstallationMedia;
    private String mUserProductCode;
    /**
     * Kept by reference: setUserBatchDetailList stores the caller's ArrayList and
     * getUserBatchDetailList returns that same object, so adding to the returned list changes this
     * product's list. It is null until set.
     */
    private ArrayList<BatchUserInfo> mUserBatchDetailList;
    /**
     * A single String, not a collection; getSubjectLists returns it as stored without splitting.
     */
    private String mSubjectLists;
    /**
     * Starts as the toString() text of lorritra.lorritra.UserPlanType.PRIMIUM, so
     * getSubscriptionType gives that text rather than null for a product whose type was never set.
     * Passing null to setSubscriptionType does make it null.
     */
    private String mSubscriptionType = lorritra.lorritra.UserPlanType.PRIMIUM.toString();
    /**
     * Null until setMode runs.
     */
    private lorritra.lorritra.SyncAction mMode;

    public void setClassProductCode(String classProductCode) {
        this.mClassProductCode = classProductCode;
    }

    public void setUserBatchDetailList(ArrayList<BatchUserInfo> userBatchDetailList) {
        this.mUserBatchDetailList = userBatchDetailList;
    }

    public void setMode(lorritra.lorritra.SyncAction mode) {
        mMode = mode;
    }

    public void setAssessment(boolean isAssessment) {
        mIsAssessment = isAssessment;
    }

    public boolean isAssessment() {
        return mIsAssessment;
    }

    public void setClassProductName(String classProductName) {
        this.mClassProductName = classProductName;
    }

    public void setOnline(boolean online) {
        mIsOnline = online;
    }

    public boolean isOnline() {
        return mIsOnline;
    }

    public String getAssignedProductVersionId() {
        return mAssignedProductVersionId;
    }

    public void setCourseCode(String courseCode) {
        this.mCourseCode = courseCode;
    }

    public void setMonthlySubscription(boolean isMonthlySubscription) {
        this.mIsMonthlySubscription = isMonthlySubscription;
    }

    public String getClassProductCode() {
        return mClassProductCode;
    }

    public void setCourseDisplayName(String courseDisplayName) {
        this.mCourseDisplayName = courseDisplayName;
    }

    public String getClassProductName() {
        return mClassProductName;
    }

    public void setCourseName(String courseName) {
        this.mCourseName = courseName;
    }

    public String getCourseCode() {
        return mCourseCode;
    }

    public void setCustomerCode(String customerCode) {
        this.mCustomerCode = customerCode;
    }

    public String getCourseDisplayName() {
        return mCourseDisplayName;
    }

    public void setDatabaseVersion(String databaseVersion) {
        this.mDatabaseVersion = databaseVersion;
    }

    public String getCourseName() {
        return mCourseName;
    }

    public void setInstallationMedia(String installationMedia) {
        this.mInstallationMedia = installationMedia;
    }

    public String getCustomerCode() {
        return mCustomerCode;
    }

    public void setProductCode(String productCode) {
        this.mProductCode = productCode;
    }

    public String getDatabaseVersion() {
        return mDatabaseVersion;
    }

    public void setProductName(String productName) {
        this.mProductName = productName;
    }

    public String getInstallationMedia() {
        return mInstallationMedia;
    }

    public void setProductPlatformCode(String productPlatformCode) {
        this.mProductPlatformCode = productPlatformCode;
    }

    public String getProductCode() {
        return mProductCode;
    }

    public void setSubjectLists(String subjectLists) {
        this.mSubjectLists = subjectLists;
    }

    public String getProductName() {
        return mProductName;
    }

    public void setSubscriptionType(String subscriptionType) {
        this.mSubscriptionType = subscriptionType;
    }

    public String getProductPlatformCode() {
        return mProductPlatformCode;
    }

    public void setUserCode(String userCode) {
        this.mUserCode = userCode;
    }

    public String getSubjectLists() {
        return mSubjectLists;
    }

    public void setValidityEndDate(String validityEndDate) {
        this.mValidityEndDate = validityEndDate;
    }

    public String getSubscriptionType() {
        return mSubscriptionType;
    }

    public void setValidityEndDateInitial(String validityEndDateInitial) {
        this.mValidityEndDateInitial = validityEndDateInitial;
    }

    public String getUserCode() {
        return mUserCode;
    }

    public void setValidityStartDate(String validityStartDate) {
        this.mValidityStartDate = validityStartDate;
    }

    public String getValidityEndDate() {
        return mValidityEndDate;
    }

    public void setAssignedProductVersionId(String assignedProductVersionId) {
        this.mAssignedProductVersionId = assignedProductVersionId;
    }

    public String getValidityEndDateInitial() {
        return mValidityEndDateInitial;
    }

    public void setUserProductCode(String productUserCode) {
        this.mUserProductCode = productUserCode;
    }

    public String getValidityStartDate() {
        return mValidityStartDate;
    }

    public String getUserProductCode() {
        return mUserProductCode;
    }

    public ArrayList<BatchUserInfo> getUserBatchDetailList() {
        return mUserBatchDetailList;
    }

    public boolean isMonthlySubscription() {
        return mIsMonthlySubscription;
    }
}
