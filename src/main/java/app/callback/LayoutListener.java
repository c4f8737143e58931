package app.callback;

import android.widget.LinearLayout;

import app.exam.model.LearningContent;

/** Taps on test rows (test.adapter.TestListAdapter) and question cells (QuestionGridAdapter). */
public interface LayoutListener {

    /** isTest is true to start the test, false to open its solution. */
    void onTestClick(LearningContent content, Boolean isTest, LinearLayout container);

    /** A question cell was picked: the new position and the one picked before. */
    void onQuestionClick(int position, int oldPosition);
}
