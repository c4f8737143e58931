/*
 * Represents one sub-topic whose code, names and sequence number Gson reads from the JSON keys
 * named in the annotations, plus a list of CourseModule entries set afterwards. Only the code and
 * display name have setters, so in the shown code the name and sequence number are filled only
 * through deserialization, and an object built by hand keeps them null.
 */
package app.exam.model;

import java.util.ArrayList;

import app.api.Connectable;
import app.api.Serializable2;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubTopic implements Serializable2, Connectable {
	@Expose
	@SerializedName("SubTopicCode")
	private String subTopicCode;

	@Expose
	@SerializedName("SubTopicDisplayName")
	private String subTopicDisplayName;

	@Expose
	@SerializedName("SubTopicName")
	private String subTopicName;

	/**
	 * Kept as a string, so ordering by it as text puts "10" before "2".
	 */
	@Expose
	@SerializedName("SubTopicSequenceNo")
	private String subTopicSeqNo;

	private ArrayList<CourseModule> moduleVos;

	private boolean clicked = false;

	public ArrayList<CourseModule> getModuleVos() {
		return moduleVos;
	}

	public void setSubTopicCode(String subTopicCode) {
		this.subTopicCode = subTopicCode;
	}

	public void setModuleVos(ArrayList<CourseModule> moduleVos) {
		this.moduleVos = moduleVos;
	}

	public String getSubTopicCode() {
		return subTopicCode;
	}

	public void setSubTopicDisplayName(String subTopicDisplayName) {
		this.subTopicDisplayName = subTopicDisplayName;
	}

	public String getSubTopicDisplayName() {
		return subTopicDisplayName;
	}

	public String getSubTopicName() {
		return subTopicName;
	}

	public String getSubTopicSeqNo() {
		return subTopicSeqNo;
	}
}
