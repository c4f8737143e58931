/*
 * Carries one access entry for a user's activity: when content was accessed and for how long,
 * under which batch, center, product and content codes, plus summary and individual activity ids.
 * Every value is a String with a plain getter and setter pair, and nothing is parsed, validated or
 * defaulted, so an unset field reads back as null.
 */
package app.exam.model;

import app.api.Serializable2;

public class ActivityAccessRecord implements Serializable2 {
	/**
	 * Date and duration are kept as text in whatever format the producer supplies; callers that
	 * need arithmetic must parse them first.
	 */
	private String mAccessDate;
	private String mAccessDuration;
	private String mBatchCode;
	private String mCenterCode;
	private String mProductCode;
	private String mProductContentCode;
	/**
	 * Reached through getUserActivitySummaryId and setUserActivitySummaryId, whose spelling
	 * differs from this field's, so search for callers by the accessor names.
	 */
	private String mUSerActivitySummeryID;
	private String mUserActivityIndividualID;
	private String mUserCode;

	public String getAccessDate() {
		return mAccessDate;
	}

	public void setAccessDate(String accessDate) {
		mAccessDate = accessDate;
	}

	public String getAccessDuration() {
		return mAccessDuration;
	}

	public void setAccessDuration(String accessDuration) {
		mAccessDuration = accessDuration;
	}

	public String getBatchCode() {
		return mBatchCode;
	}

	public void setBatchCode(String batchCode) {
		mBatchCode = batchCode;
	}

	public String getCenterCode() {
		return mCenterCode;
	}

	public void setCenterCode(String centerCode) {
		mCenterCode = centerCode;
	}

	public String getProductCode() {
		return mProductCode;
	}

	public void setProductCode(String productCode) {
		mProductCode = productCode;
	}

	public String getProductContentCode() {
		return mProductContentCode;
	}

	public void setProductContentCode(String productContentCode) {
		mProductContentCode = productContentCode;
	}

	public String getUserActivitySummaryId() {
		return mUSerActivitySummeryID;
	}

	public void setUserActivitySummaryId(String userActivitySummaryId) {
		mUSerActivitySummeryID = userActivitySummaryId;
	}

	public String getUserActivityIndividualId() {
		return mUserActivityIndividualID;
	}

	public void setUserActivityIndividualId(String userActivityIndividualID) {
		mUserActivityIndividualID = userActivityIndividualID;
	}

	public String getUserCode() {
		return mUserCode;
	}

	public void setUserCode(String userCode) {
		mUserCode = userCode;
	}
}
