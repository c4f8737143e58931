/*
 * Holds one user's account, location, contact, device, payment and domain and port values as plain
 * string fields. The accessors only read or write them and do no parsing or checks. Fees, payments
 * and the pincode stay strings, and the product list is kept by reference. mIsUAT is the one field
 * with an initializer, so a new profile reports UAT as true until setUAT(false) is called.
 */
package app.exam.model;

import app.api.Serializable2;
import java.util.ArrayList;

/**
 * Uses the qualified name app.api.Cloneable because a bare Cloneable would resolve to the
 * implicitly imported java.lang.Cloneable.
 */
public class UserProfile implements Serializable2, app.api.Cloneable {

    private String mCustomerCode;
    private String mStudentCode;
    private String mSchoolName;
    private String mCenterCode;
    private String mCurrentCenter;
    private String mJoiningCenter;
    private String mUserCode;
    private String mLoginId;
    private String mStateName;
    private String mStateCode;
    private String mCityCode;
    private String mCountryCode;
    private String mEmailId;
    private String mCityName;
    private String mCountryName;
    private String mContactNo1;
    private String mDeviceSerialNo;
    private String mDeviceMacId;
    private String mDeviceModel;
    private String mDeviceName;
    private String mDeviceOS;
    private String mDevicePlatform;
    private String mDeviceVersion;
    private String mDeviceWifiMac;
    /**
     * Total fees, pending and paid amounts are stored as given strings; nothing here keeps pending
     * consistent with total and paid.
     */
    private String mTotalFees;
    private String mPaymentPending;
    private String mPaymentMade;
    private String mAcademicYear;
    /**
     * mDateOfAdmission and mLastSyncDT hold dates as strings, and this class parses or checks no
     * format for them.
     */
    private String mDateOfAdmission;
    private String mFName;
    private String mMName;
    private String mLName;
    private String mAddress;
    private String mContactNo2;
    private String mPincode;
    private String mProfilePicUrl;
    private String mPassword;
    private String mPromoCode;
    /**
     * Reached through getOtp and setOtp, whose names differ from the field's.
     */
    private String mStrOTP;
    private String mLastSyncDT;
    private String mAppVersion;
    private String mSBEntryCode;
    private String mLocation;
    private String mCloudDomainName;
    private String mDistributedDomainName;

    /**
     * The port is kept as a string; no method here converts it or checks its range.
     */
    private String mDistributedPortNo;

    public String getUserCode() {
        return mUserCode;
    }

    /**
     * mCenterCode, mCurrentCenter and mJoiningCenter are stored independently, so setting one does
     * not update the others.
     */
    public void setCenterCode(String lCenterCode) {
        this.mCenterCode = lCenterCode;
    }

    /**
     * Kept by reference: setUserProductDetails stores the caller's list and getUserProductDetails
     * returns that same list, so edits through either side are shared. It stays null until set.
     */
    private ArrayList<CourseProduct>mUserProductDetails;

    public void setPincode(String lPincode) {
        this.mPincode = lPincode;
    }

    public ArrayList<CourseProduct> getUserProductDetails() {
        return mUserProductDetails;
    }

    public String getOtp() {
        return mStrOTP;
    }

    public void setOtp(String lStrOTP) {
        this.mStrOTP = lStrOTP;
    }

    /**
     * Reads mIsUAT, which is declared below this method but is set to true when the object is
     * constructed, so a fresh profile returns true.
     */
    public boolean isUAT() {
        return mIsUAT;
    }

    /**
     * The only field here with an explicit default; every other field starts null.
     */
    private boolean mIsUAT=true;


    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String lAddress) {
        this.mAddress = lAddress;
    }

    public void setUserProductDetails(ArrayList<CourseProduct> lUserProductDetails) {
        this.mUserProductDetails = lUserProductDetails;
    }



    /**
     * setUAT(false) is the only way in this class to turn off the default of true.
     */
    public void setUAT(boolean uat) {
        mIsUAT = uat;
    }


    public String getCityCode() {
        return mCityCode;
    }

    public void setCityCode(String lCityCode) {
        this.mCityCode = lCityCode;
    }

    public String getCityName() {
        return mCityName;
    }

    public void setCityName(String lCityName) {
        this.mCityName = lCityName;
    }

    public String getContactNo1() {
        return mContactNo1;
    }

    public void setContactNo1(String lContactNo1) {
        this.mContactNo1 = lContactNo1;
    }

    public String getContactNo2() {
        return mContactNo2;
    }

    public void setContactNo2(String lContactNo2) {
        this.mContactNo2 = lContactNo2;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public void setCountryCode(String lCountryCode) {
        this.mCountryCode = lCountryCode;
    }

    public String getCountryName() {
        return mCountryName;
    }

    public void setCountryName(String lCountryName) {
        this.mCountryName = lCountryName;
    }

    public String getCustomerCode() {
        return mCustomerCode;
    }

    public void setCurrentCenter(String lCurrentCenter) {
        this.mCurrentCenter = lCurrentCenter;
    }

    public String getDateOfAdmission() {
        return mDateOfAdmission;
    }

    public void setCustomerCode(String lCustomerCode) {
        this.mCustomerCode = lCustomerCode;
    }

    public String getEmailId() {
        return mEmailId;
    }

    public void setDateOfAdmission(String lDateOfAdmission) {
        this.mDateOfAdmission = lDateOfAdmission;
    }

    public String getFName() {
        return mFName;
    }

    public void setEmailId(String lEmailId) {
        this.mEmailId = lEmailId;
    }

    public String getLName() {
        return mLName;
    }

    public void setFName(String lFName) {
        this.mFName = lFName;
    }

    public String getLoginId() {
        return mLoginId;
    }

    public void setLName(String lLName) {
        this.mLName = lLName;
    }

    public String getMName() {
        return mMName;
    }

    public void setLoginId(String lLoginId) {
        this.mLoginId = lLoginId;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setMName(String lMName) {
        this.mMName = lMName;
    }

    public String getPaymentMade() {
        return mPaymentMade;
    }

    public void setPassword(String lPassword) {
        this.mPassword = lPassword;
    }

    public String getPaymentPending() {
        return mPaymentPending;
    }

    public void setPaymentMade(String lPaymentMade) {
        this.mPaymentMade = lPaymentMade;
    }

    public String getPincode() {
        return mPincode;
    }

    public void setPaymentPending(String lPaymentPending) {
        this.mPaymentPending = lPaymentPending;
    }

    public String getProfilePicUrl() {
        return mProfilePicUrl;
    }

    public void setProfilePicUrl(String lProfilePicUrl) {
        this.mProfilePicUrl = lProfilePicUrl;
    }

    public String getPromoCode() {
        return mPromoCode;
    }

    public void setPromoCode(String lPromoCode) {
        this.mPromoCode = lPromoCode;
    }

    public String getSBEntryCode() {
        return mSBEntryCode;
    }

    public void setSBEntryCode(String lSBEntryCode) {
        this.mSBEntryCode = lSBEntryCode;
    }

    public String getSchoolName() {
        return mSchoolName;
    }

    public void setStateCode(String lStateCode) {
        this.mStateCode = lStateCode;
    }

    public String getStateCode() {
        return mStateCode;
    }

    public void setStateName(String lStateName) {
        this.mStateName = lStateName;
    }

    public String getStateName() {
        return mStateName;
    }

    public void setStudentCode(String lStudentCode) {
        this.mStudentCode = lStudentCode;
    }

    public String getStudentCode() {
        return mStudentCode;
    }

    public void setTotalFees(String lTotalFees) {
        this.mTotalFees = lTotalFees;
    }

    public String getTotalFees() {
        return mTotalFees;
    }

    /**
     * The only writer of mUserCode, which getUserCode near the top of the class reads.
     */
    public void setUserCode(String lUserCode) {
        this.mUserCode = lUserCode;
    }


}
