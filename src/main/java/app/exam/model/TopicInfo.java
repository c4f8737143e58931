package app.exam.model;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.api.Serializable2;
import app.api.Versioned;

/*
 * Model class for Topic Information.
 */
public class TopicInfo implements Serializable2, Versioned {

	@Expose
	@SerializedName("TopicCode")
	private String mTopicCode;

	@Expose
	@SerializedName("TopicDisplayName")
	private String mTopicDisplayName;

	@Expose
	@SerializedName("TopicName")
	private String mTopicName;

	/**
	 * The sequence number is kept as text. Compared as strings, "10" sorts before "9", so parse it
	 * before ordering.
	 */
	@Expose
	@SerializedName("TopicSequenceNo")
	private String mTopicSeqNum;

	private boolean mIsClicked = false;
	private ArrayList<SubTopic> mSubTopicVoCol;
	private ArrayList<CourseModule> mModuleVoCol;

	public ArrayList<CourseModule> getModuleVoCol() {
		return mModuleVoCol;
	}

	/**
	 * Sets the topic code.
	 *
	 * @param topicCode
	 *            the new topic code
	 */
	public void setTopicCode(String topicCode) {
		this.mTopicCode = topicCode;
	}

	public void setModuleVoCol(ArrayList<CourseModule> moduleVoCol) {
		this.mModuleVoCol = moduleVoCol;
	}

	/**
	 * Gets the sub topic vo col.
	 *
	 * @return the sub topic vo col
	 */
	public ArrayList<SubTopic> getSubTopicVoCol() {
		return mSubTopicVoCol;
	}

	/**
	 * Sets the topic display name.
	 *
	 * @param topicDisplayName
	 *            the new topic display name
	 */
	public void setTopicDisplayName(String topicDisplayName) {
		this.mTopicDisplayName = topicDisplayName;
	}

	/**
	 * Sets the sub topic vo col.
	 *
	 * @param subTopicVoCol
	 *            the new sub topic vo col
	 */
	public void setSubTopicVoCol(ArrayList<SubTopic> subTopicVoCol) {
		this.mSubTopicVoCol = subTopicVoCol;
	}

	/**
	 * Gets the topic code.
	 *
	 * @return the topic code
	 */
	public String getTopicCode() {
		return mTopicCode;
	}

	/**
	 * Gets the topic display name.
	 *
	 * @return the topic display name
	 */
	public String getTopicDisplayName() {
		return mTopicDisplayName;
	}

	/**
	 * Gets the topic name.
	 *
	 * @return the topic name
	 */
	public String getTopicName() {
		return mTopicName;
	}

	/**
	 * Gets the topic seq num.
	 *
	 * @return the topic seq num
	 */
	public String getTopicSeqNum() {
		return mTopicSeqNum;
	}
}
