/*
 * Pairs one TestAttempt with its list of QuestionResult entries; both are kept by reference, so
 * the getters return the very objects passed in, and each stays null until set.
 */
package app.exam.model;

import java.util.ArrayList;

public class QuestionSet {

    private TestAttempt mIndividualVO;
    private ArrayList<QuestionResult> mQuestionList;

    public TestAttempt getIndividualVo() {
        return mIndividualVO;
    }

    public void setIndividualVo(TestAttempt individualVo) {
        this.mIndividualVO = individualVo;
    }

    public void setQuestionList(ArrayList<QuestionResult> questionList) {
        this.mQuestionList = questionList;
    }

    public ArrayList<QuestionResult> getQuestionList() {
        return mQuestionList;
    }

}
