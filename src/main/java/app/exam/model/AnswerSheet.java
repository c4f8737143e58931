/*
 * Holds one scanned answer-sheet page for a subjective test as a mutable bean: ids that tie it to
 * a server record and a correction summary, its place in the sheet order, image name and path,
 * correction details and audit fields. Every member is a plain getter or setter with no
 * validation, so values are kept exactly as given, including null. The synced and deleted flags
 * are ints rather than booleans, and their readers return them unchanged.
 */
package app.exam.model;

import android.graphics.Bitmap;

public class AnswerSheet {
	/**
	 * Server-side id for this page, kept apart from the local answersheetId; nothing here keeps
	 * the two in step.
	 */
	private String subjAnswerSheetServerID;
	private String answersheetId;
	/**
	 * The same id field appears on AnswerSheetSummary, whose answersheetList holds AnswerSheet
	 * objects; keeping the two values equal is left to callers.
	 */
	private String subjPaperCorrectionSummaryId;
	/**
	 * sheetSequenceNo and sheetSequenceName are both ints with separate setters, so each must be
	 * set on its own; neither is derived from the other.
	 */
	private int sheetSequenceNo;
	private String testCode;
	private String testTypeCode;
	private String answersheetImageName;
	/**
	 * Free-form text; no format is parsed or imposed here.
	 */
	private String correctionDetails;
	private String answersheetImagePath;
	private int sheetSequenceName;
	/**
	 * Audit timestamps and users are plain strings with no date parsing or format check.
	 */
	private String createdOn;
	private String createdBy;

	/**
	 * Java zero-initialises these int flags, so a new page reads 0 for both until a setter runs.
	 */
	private int synced;
	private int deleted;
	private String modifiedOn;
	private String modifiedBy;
	private Bitmap answersheetImage;

	public String getAnswersheetId() {
		return answersheetId;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public void setAnswersheetId(String answersheetId) {
		this.answersheetId = answersheetId;
	}

	public String getAnswersheetImageName() {
		return answersheetImageName;
	}

	public void setSynced(int synced) {
		this.synced = synced;
	}

	public void setAnswersheetImageName(String answersheetImageName) {
		this.answersheetImageName = answersheetImageName;
	}

	public String getAnswersheetImagePath() {
		return answersheetImagePath;
	}

	public void setSheetSequenceName(int sheetSequenceName) {
		this.sheetSequenceName = sheetSequenceName;
	}

	public void setAnswersheetImagePath(String answersheetImagePath) {
		this.answersheetImagePath = answersheetImagePath;
	}

	public String getCorrectionDetails() {
		return correctionDetails;
	}

	public void setSheetSequenceNo(int sheetSequenceNo) {
		this.sheetSequenceNo = sheetSequenceNo;
	}

	public void setCorrectionDetails(String correctionDetails) {
		this.correctionDetails = correctionDetails;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	/**
	 * Returns the raw int, not a boolean, so callers compare it themselves; an unset page yields
	 * 0.
	 */
	public int isDeleted() {
		return deleted;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public int isSynced() {
		return synced;
	}

	public void setModifiedOn(String modifiedOn) {
		this.modifiedOn = modifiedOn;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setSubjAnswerSheetServerID(String subjAnswerSheetServerID) {
		this.subjAnswerSheetServerID = subjAnswerSheetServerID;
	}

	public String getModifiedOn() {
		return modifiedOn;
	}

	public void setSubjPaperCorrectionSummaryId(
			String subjPaperCorrectionSummaryId) {
		this.subjPaperCorrectionSummaryId = subjPaperCorrectionSummaryId;
	}

	public int getSheetSequenceName() {
		return sheetSequenceName;
	}

	public void setTestCode(String testCode) {
		this.testCode = testCode;
	}

	public int getSheetSequenceNo() {
		return sheetSequenceNo;
	}

	public void setTestTypeCode(String testTypeCode) {
		this.testTypeCode = testTypeCode;
	}

	public String getSubjAnswerSheetServerID() {
		return subjAnswerSheetServerID;
	}

	public String getSubjPaperCorrectionSummaryId() {
		return subjPaperCorrectionSummaryId;
	}

	public String getTestCode() {
		return testCode;
	}

	public String getTestTypeCode() {
		return testTypeCode;
	}
}
