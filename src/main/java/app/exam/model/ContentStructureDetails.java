package app.exam.model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Typed form of the course-structure payload. It uses the same keys as ContentStructure, but each
 * array is parsed into its model class. Lists start empty, so a missing key gives an empty list.
 */
public class ContentStructureDetails {

	@Expose
	@SerializedName("contentstructure")
	private List<LearningContent> productContentDetails = new ArrayList<LearningContent>();

	@Expose
	@SerializedName("subjects")
	private List<Subject> subjects = new ArrayList<Subject>();

	@Expose
	@SerializedName("chapters")
	private List<Chapter> chapters = new ArrayList<Chapter>();

	@Expose
	@SerializedName("topics")
	private List<TopicInfo> topics = new ArrayList<TopicInfo>();

	@Expose
	@SerializedName("subTopics")
	private List<SubTopic> subTopics = new ArrayList<SubTopic>();

	@Expose
	@SerializedName("modules")
	private List<CourseModule> modules = new ArrayList<CourseModule>();

	@Expose
	@SerializedName("lessonplan")
	private List<LessonPlan> lessonPlan = new ArrayList<LessonPlan>();

	/**
	 * The "Test" key is capitalised, unlike the others. It holds plain test codes as strings
	 * rather than objects.
	 */
	@Expose
	@SerializedName("Test")
	private List<String> testCodes = new ArrayList<String>();

	public List<Chapter> getChapters() {
		return chapters;
	}

	public List<LessonPlan> getLessonPlan() {
		return lessonPlan;
	}

	public List<CourseModule> getModules() {
		return modules;
	}

	public List<LearningContent> getProductContentDetails() {
		return productContentDetails;
	}

	public List<SubTopic> getSubTopics() {
		return subTopics;
	}

	public List<Subject> getSubjects() {
		return subjects;
	}

	public List<TopicInfo> getTopics() {
		return topics;
	}

	public List<String> getTestCodes() {
		return testCodes;
	}

}
