/*
 * Describes one subject: id, code, names, sequence number, icon text and icon colour come from
 * JSON through the annotated fields, while the chapter list, a percentage and a new-marker string
 * are extra state held alongside. Setters cover most fields, so an object can also be built by
 * hand. It implements Java Serializable alongside the app's own interfaces.
 */
package app.exam.model;

import java.io.Serializable;
import java.util.ArrayList;

import app.api.Serializable2;
import app.api.Exportable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Subject implements Serializable2, Exportable, Serializable {

	/**
	 * There is no setter for the id, so only deserialization fills it; a hand-built subject keeps
	 * it null.
	 */
	@Expose
	@SerializedName("SubjectId")
	private String subjectId;

	@Expose
	@SerializedName("SubjectCode")
	private String subjectCode;

	@Expose
	@SerializedName("SubjectName")
	private String subjectName;

	@Expose
	@SerializedName("SubjectDisplayName")
	private String subjectDisplayName;

	/**
	 * The field is named subjectSeqNumber, but setSubjectSeqNo is what writes it.
	 */
	@Expose
	@SerializedName("SubjectSequenceNo")
	private String subjectSeqNumber;

	@Expose
	@SerializedName("SubjectIcon")
	private String subjectIconText;

	/**
	 * Kept as text with no parsing or check into an actual colour value.
	 */
	@Expose
	@SerializedName("SubjectIconColor")
	private String subjectTextColor;

	private ArrayList<Chapter> chapters;
	private float percentage;
	private String newFlag;

	public String getNewFlag() {
		return newFlag;
	}

	public void setPercentage(float percentage) {
		this.percentage = percentage;
	}

	public void setNewFlag(String newFlag) {
		this.newFlag = newFlag;
	}

	public float getPercentage() {
		return percentage;
	}

	public void setSubjectTextColor(String subjectTextColor) {
		this.subjectTextColor = subjectTextColor;
	}

	public String getSubjectCode() {
		return subjectCode;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	public String getSubjectDisplayName() {
		return subjectDisplayName;
	}

	public void setSubjectDisplayName(String subjectDisplayName) {
		this.subjectDisplayName = subjectDisplayName;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getSubjectTextColor() {
		return subjectTextColor;
	}

	public void setSubjectSeqNo(String subjectSeqNo) {
		this.subjectSeqNumber = subjectSeqNo;
	}

	public String getSubjectIconText() {
		return subjectIconText;
	}

	public void setSubjectIconText(String subjectIconText) {
		this.subjectIconText = subjectIconText;
	}
}
