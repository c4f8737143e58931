/*
 * Notifies a listener of the course the user selected.
 */
package app.listener;

import app.exam.model.CourseProduct;

public interface CourseCallback {
	public void onCourseSelected(CourseProduct course);
}
