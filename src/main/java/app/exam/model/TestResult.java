/*
 * Records one test or activity result on top of ScoreRecord: test code, name, category and date,
 * obtained and total marks, an activity percentage, lecture count and date, content type, module
 * name and solution status. Every value, numbers included, is kept as a string and returned
 * exactly as set, so any arithmetic or date handling is left to the caller. Implementing
 * Serializable lets these fields travel with Java serialization of the object, for example inside
 * a Chapter's testResults list.
 */
package app.exam.model;

import java.io.Serializable;

public class TestResult extends ScoreRecord implements Serializable {

	/**
	 * Also a string, so a count such as "3" must be parsed before it can be summed.
	 */
	private String avLectureCount;
	private String avDate;
	private String contentTypeCode;
	private String moduleCode;
	private String moduleName;
	/**
	 * Marks are text; turning 42 out of 50 into a percentage means parsing both and computing 42 *
	 * 100 / 50 = 84, after guarding against null.
	 */
	private String obtainedMarks;
	/**
	 * Stored separately and never computed from obtainedMarks and totalMarks, so the two can
	 * disagree when set on their own.
	 */
	private String activityPercentage;
	private String testCategoryName;
	private String testCode;
	private String testDate;
	private String testName;
	private String totalMarks;
	/**
	 * Free-form status text with no fixed set of values enforced here.
	 */
	private String testSolutionStatus;
	private String productContentCode;
	private boolean expanded;

	public String getTestCategoryName() {
		return testCategoryName;
	}

	public String getTestCode() {
		return testCode;
	}

	public String getTestSolutionStatus() {
		return testSolutionStatus;
	}

	public void setAvLectureCount(String avLectureCount) {
		this.avLectureCount = avLectureCount;
	}

	public void setAvDate(String avDate) {
		this.avDate = avDate;
	}

	public void setContentTypeCode(String contentTypeCode) {
		this.contentTypeCode = contentTypeCode;
	}

	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public void setObtainedMarks(String obtainedMarks) {
		this.obtainedMarks = obtainedMarks;
	}

	public void setActivityPercentage(String activityPercentage) {
		this.activityPercentage = activityPercentage;
	}

	public void setTestDate(String testDate) {
		this.testDate = testDate;
	}

	public void setTestName(String testName) {
		this.testName = testName;
	}

	public void setTotalMarks(String totalMarks) {
		this.totalMarks = totalMarks;
	}

	public void setTestCategoryName(String testCategoryName) {
		this.testCategoryName = testCategoryName;
	}

	public void setTestCode(String testCode) {
		this.testCode = testCode;
	}

	public void setTestSolutionStatus(String testSolutionStatus) {
		this.testSolutionStatus = testSolutionStatus;
	}

	public String getAvLectureCount() {
		return avLectureCount;
	}

	public String getAvDate() {
		return avDate;
	}

	public String getContentTypeCode() {
		return contentTypeCode;
	}

	public String getModuleName() {
		return moduleName;
	}

	public String getObtainedMarks() {
		return obtainedMarks;
	}

	public String getActivityPercentage() {
		return activityPercentage;
	}

	public String getTestDate() {
		return testDate;
	}

	public String getTestName() {
		return testName;
	}

	public String getTotalMarks() {
		return totalMarks;
	}

}
