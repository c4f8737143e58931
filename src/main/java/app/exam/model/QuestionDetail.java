/*
 * Holds everything known about one exam question as a mutable bean: its identifiers within paper
 * and section, its text and up to six option strings, match-column and fill-in values, timing,
 * marks and the learner's answer state. It has no behaviour of its own. An instance starts empty
 * and is filled field by field through setters, then read back through getters, so no call order
 * is imposed. Until set, reference fields stay null, numbers 0 and flags false, except the option
 * and column counts. Values that look derived, such as correctness, duration and obtained marks,
 * are never computed here and stay whatever a caller last stored.
 */
package app.exam.model;

import app.api.Serializable2;
import app.api.Sortable;
import java.util.ArrayList;
import java.util.HashMap;

public class QuestionDetail implements Serializable2, Sortable {

    private String mProductContentCodeAV;
    private String mProductContentCodeTAT;
    private boolean mIsEncrypted;
    private int mSectionSequence;
    private String mSectionName;
    /**
     * Viewed flags start false and change only through their setters; nothing here checks them
     * against the mIs*Expl flags below, so a viewed flag can be true while an explanation flag is
     * false.
     */
    private boolean IsAVSolnViewed;
    private boolean IsTATSolnViewed;
    private String mParagraphCode;
    private String mParagraphText;
    /**
     * Start and end times are unparsed strings with no format check, and mQuestionDuration is not
     * computed from them, so changing one never updates the other.
     */
    private String mStartTime;
    private boolean IsTextualSolnViewed;
    private int mSectionId;
    private boolean mIsTextualExpl;
    private boolean mIsTATExpl;
    private boolean mIsAVExpl;
    private String mEndTime;
    private String mInstructions;
    private int mPaperQuestionId;
    private int mPaperId;
    private String mOption3;
    private String mOption4;
    private String mOption1;
    private String mOption2;
    private String mOption6;
    private String mOption5;
    private int mQuestionId;
    private String mQuestionTagId;
    private String mQuestionText;
    /**
     * Marks are held as strings, so any sum or comparison must parse them first; a null or
     * non-numeric value fails in the caller's parsing, not here.
     */
    private String mQuestionmarks;
    private String mQuestionLevel;
    private boolean mIsMarkForReview;
    /**
     * Right, attempted and wrong answers are stored exactly as given; mIsAnswerCorrect is not
     * derived from comparing them and must be set separately through setAnswerCorrect.
     */
    private String mRightAns;
    private String mAttemptedAns;
    private String mWrongAns;
    /**
     * Option and column counts start at 4 and 5 rather than 0, so a new instance reports those
     * values before any setter runs; they are not tied to the six option fields or to the entries
     * in mHashMapMatchColumnValues.
     */
    private int mOptionCount = 4;
    private int mColumnACount = 5;
    private int mColumnBCount = 5;
    private int mColumnCCount = 5;
    /**
     * Single-choice and multiple-choice selections live in separate fields, mUserSelectedOption
     * and mMultipleSelectedOption, and nothing keeps the two consistent with each other.
     */
    private String mUserSelectedOption;
    private String mSkipMarks;
    private String mExplanation;
    private String mQuestionType;
    /**
     * Skip, submit, sync, mark-for-review and correctness are independent booleans: setting one
     * never clears another, so a question can be recorded as both skipped and submitted unless
     * callers prevent it.
     */
    private boolean mIsSkip;
    private boolean mIsSubmit;
    private boolean mIsSync;
    private boolean mIsAnswerCorrect;
    private String mQuestionMarksObtained;
    private String mMatchA;
    private String mMatchB;
    private String mMatchC;

    /**
     * The list and both maps start as null, not empty, so readers must check for null before
     * iterating or looking up.
     */
    private ArrayList<String> mMultipleSelectedOption;
    /**
     * Maps an integer key to a list of strings; being a HashMap, its iteration order is not key
     * order, so code that needs columns in order must fetch by key or sort.
     */
    private HashMap<Integer, ArrayList<String>> mHashMapMatchColumnValues;
    private boolean mIsFIBInteger;
    /**
     * Integer-to-integer map; get on an absent key returns null, and unboxing that null into an
     * int throws NullPointerException.
     */
    private HashMap<Integer, Integer> mHashMapFIBValues;


    private int mQuestionDuration;
    /**
     * Question number, question id and paper question id are separate ints that all start at 0, so
     * 0 cannot be told apart from a value that was never set.
     */
    private int mQuestionNo;
    private ArrayList<String> mQuestionImageList;
    private String mUserAnswerOptionOrder;
    private String mStudentTestomaniaPropertyId;
    private String mTestomaniaQuestionDetailsId;
    private String mQuestionActivityID;
    private String mQuestionCode;
    private String mAnswerText;

    /**
     * Leaves every field at its declared default; there is no constructor taking values, so each
     * field is filled through its own setter.
     */
    public QuestionDetail() {
    }

    public String getProductContentCodeAV() {
        return mProductContentCodeAV;
    }

    public void setProductContentCodeAV(String productContentCodeAV) {
        mProductContentCodeAV = productContentCodeAV;
    }

    public String getProductContentCodeTAT() {
        return mProductContentCodeTAT;
    }

    public void setProductContentCodeTAT(String productContentCodeTAT) {
        mProductContentCodeTAT = productContentCodeTAT;
    }

    public void setEncrypted(boolean encrypted) {
        mIsEncrypted = encrypted;
    }

    public int getSectionSequence() {
        return mSectionSequence;
    }

    public void setSectionSequence(int sectionSequence) {
        mSectionSequence = sectionSequence;
    }

    public boolean isAVSolnViewed() {
        return IsAVSolnViewed;
    }

    public void setAVSolnViewed(boolean AVSolnViewed) {
        IsAVSolnViewed = AVSolnViewed;
    }

    public boolean isTATSolnViewed() {
        return IsTATSolnViewed;
    }

    public void setTATSolnViewed(boolean TATSolnViewed) {
        IsTATSolnViewed = TATSolnViewed;
    }

    public boolean isTextualSolnViewed() {
        return IsTextualSolnViewed;
    }

    public void setTextualSolnViewed(boolean textualSolnViewed) {
        IsTextualSolnViewed = textualSolnViewed;
    }

    public int getSectionId() {
        return mSectionId;
    }

    public String getSectionName() {
        return mSectionName;
    }

    public void setSectionName(String sectionName) {
        mSectionName = sectionName;
    }

    public String getParagraphText() {
        return mParagraphText;
    }

    public void setParagraphText(String paragraphText) {
        mParagraphText = paragraphText;
    }

    public String getParagraphCode() {
        return mParagraphCode;
    }

    public void setParagraphCode(String paragraphCode) {
        mParagraphCode = paragraphCode;
    }

    public void setSectionId(int sectionId) {
        mSectionId = sectionId;
    }

    public boolean isTextualExpl() {
        return mIsTextualExpl;
    }

    public void setTextualExpl(boolean textualExpl) {
        mIsTextualExpl = textualExpl;
    }

    public void setTATExpl(boolean TATExpl) {
        mIsTATExpl = TATExpl;
    }

    public boolean isAVExpl() {
        return mIsAVExpl;
    }

    public void setIsAVExpl(boolean AVExpl) {
        mIsAVExpl = AVExpl;
    }

    public int getPaperId() {
        return mPaperId;
    }

    public void setPaperId(int paperID) {
        mPaperId = paperID;
    }

    public int getPaperQuestionId() {
        return mPaperQuestionId;
    }

    public void setPaperQuestionId(int paperQuestionId) {

        mPaperQuestionId = paperQuestionId;
    }


    /**
     * Column count setters store any int as given, including zero or negative values, without a
     * check.
     */
    public void setColumnACount(int columnACount) {
        mColumnACount = columnACount;
    }

    public void setColumnBCount(int columnBCount) {
        mColumnBCount = columnBCount;
    }

    public void setColumnCCount(int columnCCount) {
        mColumnCCount = columnCCount;
    }

    public int getOptionCount() {
        return mOptionCount;
    }

    /**
     * Accepts any count without a range check; the class holds exactly six option fields, so a
     * count of, say, 8 has no option getter for entries seven and eight.
     */
    public void setOptionCount(int optionCount) {
        mOptionCount = optionCount;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String endTime) {
        mEndTime = endTime;
    }

    public int getQuestionDuration() {
        return mQuestionDuration;
    }

    public void setQuestionDuration(int questionDuration) {
        mQuestionDuration = questionDuration;
    }


    public boolean isMarkForReview() {
        return mIsMarkForReview;
    }

    public void setMarkForReview(boolean markForReview) {
        mIsMarkForReview = markForReview;
    }

    public int getQuestionNo() {
        return mQuestionNo;
    }

    public void setQuestionNo(int questionNo) {
        mQuestionNo = questionNo;
    }

    public String getUserSelectedOption() {
        return mUserSelectedOption;
    }

    public void setUserSelectedOption(String userSelectedOption) {
        mUserSelectedOption = userSelectedOption;
    }

    public String getSkipMarks() {
        return mSkipMarks;
    }

    public void setSkipMarks(String skipMarks) {
        mSkipMarks = skipMarks;
    }

    public String getExplanation() {
        return mExplanation;
    }

    public void setExplanation(String explanation) {
        mExplanation = explanation;
    }


    public String getQuestionTagId() {
        return mQuestionTagId;
    }

    public void setQuestionTagId(String tagId) {
        mQuestionTagId = tagId;
    }


    public String getQuestionType() {
        return mQuestionType;
    }

    public void setQuestionType(String questionType) {
        mQuestionType = questionType;
    }


    public boolean isSkip() {
        return mIsSkip;
    }

    public void setSkip(boolean skip) {
        mIsSkip = skip;
    }

    public boolean isSubmit() {
        return mIsSubmit;
    }

    public void setSubmit(boolean submit) {
        mIsSubmit = submit;
    }

    public boolean isAnswerCorrect() {
        return mIsAnswerCorrect;
    }

    public void setAnswerCorrect(boolean answerCorrect) {
        mIsAnswerCorrect = answerCorrect;
    }

    public String getQuestionMarksObtained() {
        return mQuestionMarksObtained;
    }

    public void setQuestionMarksObtained(String QuestionMarksObtained) {
        mQuestionMarksObtained = QuestionMarksObtained;
    }

    public String getQuestionText() {
        return mQuestionText;
    }

    public void setQuestionText(String questionText) {
        mQuestionText = questionText;
    }

    public int getQuestionId() {
        return mQuestionId;
    }

    public void setQuestionId(int questionID) {
        mQuestionId = questionID;
    }


    public String getQuestionmarks() {
        return mQuestionmarks;
    }

    public void setQuestionmarks(String questionmarks) {
        mQuestionmarks = questionmarks;
    }

    public String getRightAns() {
        return mRightAns;
    }

    public void setRightAns(String rightAns) {
        mRightAns = rightAns;
    }

    public String getWrongAns() {
        return mWrongAns;
    }

    public void setWrongAns(String wrongAns) {
        mWrongAns = wrongAns;
    }

    public String getAttemptedAns() {
        return mAttemptedAns;
    }

    public void setAttemptedAns(String attemptedAns) {
        mAttemptedAns = attemptedAns;
    }

    public String getOption1() {
        return mOption1;
    }

    public void setOption1(String option1) {
        mOption1 = option1;
    }


    public String getOption2() {

        return mOption2;
    }

    public void setOption2(String option2) {
        mOption2 = option2;
    }

    public String getOption3() {
        return mOption3;
    }

    public void setOption3(String option3) {
        mOption3 = option3;
    }

    public String getOption4() {
        return mOption4;
    }

    public void setOption4(String option4) {
        mOption4 = option4;
    }

    public String getOption5() {
        return mOption5;
    }

    public void setOption5(String option5) {
        mOption5 = option5;
    }

    public String getOption6() {
        return mOption6;
    }

    public void setOption6(String option6) {
        mOption6 = option6;
    }


    public int getColumnACount() {
        return mColumnACount;
    }

    public int getColumnBCount() {
        return mColumnBCount;
    }

    public int getColumnCCount() {
        return mColumnCCount;
    }

    public String getMatchA() {
        return mMatchA;
    }

    public void setMatchA(String matchA) {
        mMatchA = matchA;
    }

    public String getMatchB() {
        return mMatchB;
    }

    public void setMatchB(String matchB) {
        mMatchB = matchB;
    }

    public String getMatchC() {
        return mMatchC;
    }

    public void setMatchC(String matchC) {
        mMatchC = matchC;
    }

    public String getInstructions() {
        return mInstructions;
    }

    public void setInstructions(String instructions) {
        mInstructions = instructions;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned list are
     * seen by every holder of this instance.
     */
    public ArrayList<String> getMultipleSelectedOption() {
        return mMultipleSelectedOption;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to it show up here;
     * passing null returns the field to its unset state.
     */
    public void setMultipleSelectedOption(ArrayList<String> multipleSelectedOption) {
        mMultipleSelectedOption = multipleSelectedOption;
    }

    /**
     * Like the list accessors, the map getter and setter share one map object with the caller
     * rather than copying it.
     */
    public HashMap<Integer, ArrayList<String>> getHashMapMatchColumnValues() {
        return mHashMapMatchColumnValues;
    }

    public void setHashMapMatchColumnValues(HashMap<Integer, ArrayList<String>> hashMapMatchColumnValues) {
        mHashMapMatchColumnValues = hashMapMatchColumnValues;
    }

    public boolean isFIBInteger() {
        return mIsFIBInteger;
    }

    public void setIsFIBInteger(boolean isFIBInteger) {
        mIsFIBInteger = isFIBInteger;
    }

    /**
     * Shares the map object with the caller in both directions, as the match-column accessors do.
     */
    public HashMap<Integer, Integer> getHashMapFIBValues() {
        return mHashMapFIBValues;
    }

    public void setHashMapFIBValues(HashMap<Integer, Integer> hashMapFIBValues) {
        mHashMapFIBValues = hashMapFIBValues;
    }

    public String getAnswerText() {
        return mAnswerText;
    }

    public void setAnswerText(String value) {
        mAnswerText = value;
    }

    /**
     * Kept as one string; any ordering encoded inside it is neither parsed nor validated here.
     */
    public String getUserAnswerOptionOrder() {
        return mUserAnswerOptionOrder;
    }

    public void setUserAnswerOptionOrder(String userAnswerOptionOrder) {
        mUserAnswerOptionOrder = userAnswerOptionOrder;
    }

    public void setStudentTestomaniaPropertyId(String testomaniaPropertyId) {
        mStudentTestomaniaPropertyId = testomaniaPropertyId;
    }

    public String getStudentTestomaniaPropertyId() {
        return mStudentTestomaniaPropertyId;
    }

    public void setTestomaniaQuestionDetailsId(String testomaniaQuestionDetailsId) {
        mTestomaniaQuestionDetailsId = testomaniaQuestionDetailsId;
    }

    public String getTestomaniaQuestionDetailsId() {
        return mTestomaniaQuestionDetailsId;
    }

    public String getQuestionActivityID() {
        return mQuestionActivityID;
    }

    public void setQuestionActivityID(String questionActivityID) {
        mQuestionActivityID = questionActivityID;
    }

    /**
     * Activity id and question code are free strings with no null or format check. Since equals
     * and hashCode are not overridden, two instances with the same code are still unequal and hash
     * separately.
     */
    public String getQuestionCode() {
        return mQuestionCode;
    }

    public void setQuestionCode(String questionCode) {
        mQuestionCode = questionCode;
    }

}
