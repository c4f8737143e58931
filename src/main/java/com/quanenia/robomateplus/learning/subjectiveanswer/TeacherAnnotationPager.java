/*
 * A ViewPager that adds nothing of its own; both constructors pass straight to ViewPager, and the
 * two-argument one is the one XML layout inflation calls.
 */
package com.quanenia.robomateplus.learning.subjectiveanswer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of answer-sheet pages (R.id.viewpager in activity_subjective_answer_view).
 */
public class TeacherAnnotationPager extends ViewPager {

    public TeacherAnnotationPager(Context context) {
        super(context);
    }

    public TeacherAnnotationPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
