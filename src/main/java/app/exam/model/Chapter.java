/*
 * Represents one chapter of a course: its code, names and sequence number come from JSON through
 * Gson, while progress figures, child modules and topics, test results and UI state are filled in
 * afterwards by setters. Only the four annotated fields carry @Expose, so the rest stay out of
 * Gson output whenever Gson is set to require that annotation. The flags clicked, dataLoaded and
 * locked all start false. Because the class also implements Java Serializable, every non-transient
 * field, the lists included, takes part in that serialization, so their element types must be
 * serializable too.
 */
package app.exam.model;

import java.io.Serializable;
import java.util.ArrayList;

import app.api.Cacheable;
import app.api.Serializable2;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Chapter implements Serializable2, Cacheable, Serializable {
	@Expose
	@SerializedName("ChapterCode")
	private String chapterCode;

	@Expose
	@SerializedName("ChapterDisplayName")
	private String chapterDisplayName;

	@Expose
	@SerializedName("ChapterName")
	private String chapterName;

	/**
	 * The sequence number arrives as a string, so ordering chapters by it compares text unless the
	 * caller parses it; as text "10" sorts before "9".
	 */
	@Expose
	@SerializedName("ChapterSequenceNo")
	private String chapterSeqNo;

	/**
	 * Three progress figures of different types: percentage is a float, while avPercentage and
	 * testPercentage are ints, and all are stored as set with no rounding or range check.
	 */
	private float percentage;
	private int avPercentage;
	private int testPercentage;
	private String subjectDisplayName;

	private ArrayList<CourseModule> moduleVos;

	private ArrayList<TopicInfo> topicVos;

	private boolean clicked = false;

	/**
	 * Public field, so callers can read or replace the list directly as well as through its
	 * accessors.
	 */
	public ArrayList<TestResult> testResults;

	public void setPercentage(float percentage) {
		this.percentage = percentage;
	}

	public void setAvPercentage(int avPercentage) {
		this.avPercentage = avPercentage;
	}

	public void setChapterCode(String chapterCode) {
		this.chapterCode = chapterCode;
	}

	public void setTestResults(ArrayList<TestResult> testResults) {
		this.testResults = testResults;
	}

	public void setClicked(boolean clicked) {
		this.clicked = clicked;
	}

	public boolean isClicked() {
		return clicked;
	}

	public ArrayList<TestResult> getTestResults() {
		return testResults;
	}

	public void setTestPercentage(int testPercentage) {
		this.testPercentage = testPercentage;
	}

	public void setChapterDisplayName(String chapterDisplayName) {
		this.chapterDisplayName = chapterDisplayName;
	}

	public void setModuleVos(ArrayList<CourseModule> moduleVos) {
		this.moduleVos = moduleVos;
	}

	/**
	 * Starts false and changes only through setDataLoaded; nothing here resets it when the module
	 * or topic lists are replaced.
	 */
	private boolean dataLoaded = false;

	public void setDataLoaded(boolean dataLoaded) {
		this.dataLoaded = dataLoaded;
	}

	public int getAvPercentage() {
		return avPercentage;
	}

	public void setSubjectDisplayName(String subjectDisplayName) {
		this.subjectDisplayName = subjectDisplayName;
	}

	public void setTopicVos(ArrayList<TopicInfo> topicVos) {
		this.topicVos = topicVos;
	}

	private boolean locked = false;

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public String getChapterCode() {
		return chapterCode;
	}

	public String getChapterDisplayName() {
		return chapterDisplayName;
	}

	public String getChapterName() {
		return chapterName;
	}

	public String getChapterSeqNo() {
		return chapterSeqNo;
	}

	public ArrayList<CourseModule> getModuleVos() {
		return moduleVos;
	}

	public float getPercentage() {
		return percentage;
	}

	public String getSubjectDisplayName() {
		return subjectDisplayName;
	}

	public int getTestPercentage() {
		return testPercentage;
	}

	public ArrayList<TopicInfo> getTopicVos() {
		return topicVos;
	}

	public boolean isDataLoaded() {
		return dataLoaded;
	}

	public boolean isLocked() {
		return locked;
	}
}
