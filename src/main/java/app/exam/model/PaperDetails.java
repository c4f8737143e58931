package app.exam.model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;

public class PaperDetails {
	
	@Expose private List<TestResult2> qdet;
	@Expose private List<QuestionDetail> tdet;
	
	/**
	 * Instantiates a new paper details.
	 */
	public PaperDetails() {
		super();
		// Both lists start empty so Gson writes [] instead of skipping null fields.
		qdet = new ArrayList<TestResult2>();
		tdet = new ArrayList<QuestionDetail>();
	}

}
