/*
 * Extends the submission summary with a checked flag for selection, a size label and a test name.
 * The checked flag starts false and changes only through setChecked.
 */
package app.exam.model;

public class CheckableAnswerSheet extends AnswerSheetSummary {
	private boolean checked;
	private String size;
	private String testName;

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setTestName(String testName) {
		this.testName = testName;
	}

	public boolean isChecked() {
		return checked;
	}

	public String getSize() {
		return size;
	}

	public String getTestName() {
		return testName;
	}
}
