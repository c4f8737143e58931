/*
 * Holds lists of strings read from JSON by Gson, one list for each content level from the overall
 * structure down to modules and lesson plan. Each list starts empty, so a getter returns an empty
 * list rather than null when its key is missing from the JSON. The getters return the live lists,
 * so adding to a returned list changes this object.
 */
package app.exam.model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContentStructure {

	/**
	 * The JSON key differs from the field name here: "contentstructure" fills
	 * productContentDetails.
	 */
	@Expose
	@SerializedName("contentstructure")
	private List<String> productContentDetails = new ArrayList<String>();

	@Expose
	@SerializedName("subjects")
	private List<String> subjects = new ArrayList<String>();

	@Expose
	@SerializedName("chapters")
	private List<String> chapters = new ArrayList<String>();

	@Expose
	@SerializedName("topics")
	private List<String> topics = new ArrayList<String>();

	@Expose
	@SerializedName("subTopics")
	private List<String> subTopics = new ArrayList<String>();

	@Expose
	@SerializedName("modules")
	private List<String> modules = new ArrayList<String>();

	/**
	 * The key is all lower case, "lessonplan", while the field is lessonPlan; a differently cased
	 * key would leave this list empty.
	 */
	@Expose
	@SerializedName("lessonplan")
	private List<String> lessonPlan = new ArrayList<String>();

	public List<String> getChapters() {
		return chapters;
	}

	public List<String> getLessonPlan() {
		return lessonPlan;
	}

	public List<String> getModules() {
		return modules;
	}

	public List<String> getProductContentDetails() {
		return productContentDetails;
	}

	public List<String> getSubTopics() {
		return subTopics;
	}

	public List<String> getSubjects() {
		return subjects;
	}

	public List<String> getTopics() {
		return topics;
	}

}
