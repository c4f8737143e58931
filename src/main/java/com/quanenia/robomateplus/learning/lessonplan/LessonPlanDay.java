/*
 * Holds one day of a lesson plan: its day number, a day-month-year string, the day name, the
 * scheduled lecture code and a completed flag, each set and read through plain accessors.
 */
package com.quanenia.robomateplus.learning.lessonplan;

public class LessonPlanDay {

    private int mDay;
    private String mDayMonthYear;
    private String mDayName;
    /**
     * Nothing in this class assigns this field, so getMonthName returns null unless it is set some
     * other way.
     */
    private String mMonthName;
    private String mLectureScheduled;
    private boolean isCompleted;

    public int getDay() {
        return mDay;
    }

    public void setDay(int mDay) {
        this.mDay = mDay;
    }

    public void setDayMonthYear(String mDayMonthYear) {
        this.mDayMonthYear = mDayMonthYear;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public String getDayMonthYear() {
        return mDayMonthYear;
    }

    public void setDayName(String mDayName) {
        this.mDayName = mDayName;
    }

    public String getDayName() {
        return mDayName;
    }

    /**
     * Stores the lecture code given for that day; getLectureScheduled returns it unchanged.
     */
    public void setLectureScheduled(String lecturecode) {
        this.mLectureScheduled = lecturecode;
    }

    public String getMonthName() {
        return mMonthName;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public String getLectureScheduled() {
        return mLectureScheduled;
    }
}
