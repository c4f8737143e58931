/*
 * Describes one student's submission of a subjective test paper: product and content codes,
 * student, batch and center, submission and correction dates, marks, correction status and audit
 * fields, plus the list of AnswerSheet pages that belong to it. All members are direct getters and
 * setters with no checks or conversions. Marks are stored as strings, so any arithmetic on totals
 * needs parsing by the caller. The page list is held by reference: setAnswersheetList stores the
 * list it receives and getAnswersheetList hands back that same list, so changes made through
 * either side are shared.
 */
package app.exam.model;

import java.util.ArrayList;

public class AnswerSheetSummary {
	/**
	 * Local id for the submission; AnswerSheet has a field of the same name, but nothing in this
	 * class matches it against the pages in answersheetList.
	 */
	private String answersheetId;
	private String subjPaperCorrectionSummaryId;
	private String productContentCode;
	private String productCode;
	private String productName;
	private String studentUserCode;
	private String batchCode;
	private String centerCode;
	private String submissionDate;
	/**
	 * Both totals are text; for example "50" and "42" must be parsed before a caller can work out
	 * 42 * 100 / 50 = 84 percent, and a null value has to be handled before that parse.
	 */
	private String totalPaperMark;
	private String totalMarksScored;
	private String correctBy;
	private String correctionDate;
	/**
	 * Free-form status text; no fixed set of values is enforced here.
	 */
	private String correctionStatus;
	private String testCode;
	private String testTypeCode;
	private String createdOn;
	private String createdBy;

	private String modifiedOn;
	private String modifiedBy;
	/**
	 * Int flags that start at 0; isDeleted returns the int as stored, not a boolean.
	 */
	private int synced;
	private int deleted;

	/**
	 * Pages appear in whatever order the caller supplies; no sorting by sheetSequenceNo is done
	 * here.
	 */
	private ArrayList<AnswerSheet> answersheetList;

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public void setBatchCode(String batchCode) {
		this.batchCode = batchCode;
	}

	public void setAnswersheetList(ArrayList<AnswerSheet> answersheetList) {
		this.answersheetList = answersheetList;
	}

	public String getBatchCode() {
		return batchCode;
	}

	public void setCenterCode(String centerCode) {
		this.centerCode = centerCode;
	}

	public String getCenterCode() {
		return centerCode;
	}

	public void setCorrectBy(String correctBy) {
		this.correctBy = correctBy;
	}

	public String getCorrectBy() {
		return correctBy;
	}

	public void setCorrectionDate(String correctionDate) {
		this.correctionDate = correctionDate;
	}

	public String getCorrectionDate() {
		return correctionDate;
	}

	public void setCorrectionStatus(String correctionStatus) {
		this.correctionStatus = correctionStatus;
	}

	public String getCorrectionStatus() {
		return correctionStatus;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	public String getCreatedOn() {
		return createdOn;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public int isDeleted() {
		return deleted;
	}

	public void setModifiedOn(String modifiedOn) {
		this.modifiedOn = modifiedOn;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getModifiedOn() {
		return modifiedOn;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductContentCode(String productContentCode) {
		this.productContentCode = productContentCode;
	}

	public String getProductName() {
		return productName;
	}

	public void setStudentUserCode(String studentUserCode) {
		this.studentUserCode = studentUserCode;
	}

	public String getProductContentCode() {
		return productContentCode;
	}

	public void setSubjPaperCorrectionSummaryId(
			String subjPaperCorrectionSummaryId) {
		this.subjPaperCorrectionSummaryId = subjPaperCorrectionSummaryId;
	}

	public String getStudentUserCode() {
		return studentUserCode;
	}

	public void setSubmissionDate(String submissionDate) {
		this.submissionDate = submissionDate;
	}

	public String getSubjPaperCorrectionSummaryId() {
		return subjPaperCorrectionSummaryId;
	}

	public void setTestCode(String testCode) {
		this.testCode = testCode;
	}

	public String getSubmissionDate() {
		return submissionDate;
	}

	public void setTestTypeCode(String testTypeCode) {
		this.testTypeCode = testTypeCode;
	}

	public String getTestCode() {
		return testCode;
	}

	public void setTotalMarksScored(String totalMarksScored) {
		this.totalMarksScored = totalMarksScored;
	}

	public String getTestTypeCode() {
		return testTypeCode;
	}

	public void setTotalPaperMark(String totalPaperMark) {
		this.totalPaperMark = totalPaperMark;
	}

	public String getTotalMarksScored() {
		return totalMarksScored;
	}

	public String getTotalPaperMark() {
		return totalPaperMark;
	}

	/**
	 * Returns null until setAnswersheetList has been called, not an empty list, so callers must
	 * check before iterating.
	 */
	public ArrayList<AnswerSheet> getAnswersheetList() {
		return answersheetList;
	}
}
