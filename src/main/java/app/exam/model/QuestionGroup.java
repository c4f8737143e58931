/*
 * Names a group and keeps a list of ClassSchedule entries under it. The list starts empty, so
 * getQuestions returns null only if setQuestions was given null.
 */
package app.exam.model;

import java.util.ArrayList;

public class QuestionGroup {
	private String groupName;
	ArrayList<ClassSchedule> questions = new ArrayList<ClassSchedule>();

	public String getGroupName() {
		return groupName;
	}

	public void setIndex(int index) {
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setQuestions(ArrayList<ClassSchedule> questions) {
		this.questions = questions;
	}

	public ArrayList<ClassSchedule> getQuestions() {
		return questions;
	}

	public void setCount(int count) {
	}
}
