/*
 * Holds two Gson-exposed lists, which the constructor sets to empty lists so neither starts null.
 */
package app.exam.model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;

public class PaperDetails {
	
	@Expose private List<TestDetails> qdet;
	@Expose private List<QuestionDetail> tdet;
	
	/**
	 * Instantiates a new paper details.
	 */
	public PaperDetails() {
		super();
		qdet = new ArrayList<TestDetails>();
		tdet = new ArrayList<QuestionDetail>();
	}

}
