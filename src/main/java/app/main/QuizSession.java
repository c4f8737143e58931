/*
 * Lazily created shared holder that keeps a Bundle and a question list, so separate callers can
 * pass them through one instance.
 */
package app.main;

import android.os.Bundle;

import app.api.Serializable2;
import app.exam.model.PurchaseTracking;
import app.exam.model.QuestionDetail;

import java.util.ArrayList;

public class QuizSession implements Serializable2 {

    private static QuizSession mInstance;

    private Bundle mBundle;
    private ArrayList<QuestionDetail> mQuestionList;
    private PurchaseTracking mNativeEventVo;


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static QuizSession getInstance() {
        if (mInstance == null) {
            mInstance = new QuizSession();
        }
        return mInstance;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getQuestionList.
     */
    public void setQuestionList(ArrayList<QuestionDetail> questionList) {
        mQuestionList = questionList;
    }

    public ArrayList<QuestionDetail> getQuestionList() {
        return mQuestionList;
    }
}
