/*
 * Keeps the device's SQLite copy of assigned tests, their questions, attempt records, answer rows,
 * question images, a stored question order per assignment and the user's products, and maps rows
 * to and from the exam model objects. One shared instance wraps a DatabaseHelper, and most reads
 * and writes bracket their work with openDatabase and closeDatabase, which share a counter: the
 * connection opens when the count rises to 1 and closes when it falls back to 0, so opens and
 * closes must stay paired. Writes usually check recordExists first, then update or insert with
 * conflicts ignored. saveSyncData writes attempts, answers and summary in one transaction;
 * saveQuestions can call generateRandomSequence, whose order getQuestions and getRandomSequence
 * read back.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import app.main.StringResources;
import app.api.PreferenceStore;
import app.content.database.DatabaseHelper;
import app.exam.model.CourseProduct;
import app.exam.model.ProductSubscription;
import app.exam.model.QuestionDetail;
import app.exam.model.QuestionImage;
import app.exam.model.QuestionResult;
import app.exam.model.QuestionSet;
import app.exam.model.Subject;
import app.exam.model.TestAssignment;
import app.exam.model.TestAttempt;
import app.exam.model.TestAttemptResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import lorritra.lorritra.AesCipher;
import lorritra.lorritra.Base64Codec;
import lorritra.lorritra.QuestionFilter;
import lorritra.lorritra.QuestionType;

/**
 * Singleton access to the local SQLite store of dynamic tests, their attempts, questions and answers.
 */
public class DynamicTestDataManager implements PreferenceStore {

    /**
     * Set once by getInstance and never cleared, so the context and database name from the first
     * call stay in use for as long as the class is loaded.
     */
    private static DynamicTestDataManager mStudentManagerInstance;
    /**
     * Number of openDatabase calls not yet matched by closeDatabase. The connection is opened only
     * when this goes from 0 to 1 and closed only when it returns to 0, so one unmatched open or
     * close shifts every later open and close by one.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    /**
     * Single connection handed to every caller while the count is above zero; it is fetched again
     * only when the count next rises to 1, so a handle kept after its matching close may already
     * be closed.
     */
    private SQLiteDatabase mDatabase = null;
    /**
     * The mode matters only on the open that takes the count from 0 to 1; while the count is above
     * zero the existing handle is returned whatever mode is asked for.
     */
    private final int DATABASE_OPEN_MODE_WRITABLE = 1;
    private final int DATABASE_OPEN_MODE_READABLE = 2;

    /**
     * Helper that creates or opens the database file named at construction; openDatabase asks it
     * for a handle each time the open count rises to 1.
     */
    private DatabaseHelper mStudentDBHandler;

    /**
     * Private so that getInstance is the only way to build one; nothing is opened until
     * openDatabase runs.
     */
    private DynamicTestDataManager(Context context, String dbName) {
        mStudentDBHandler = new DatabaseHelper(context, dbName);
    }

    /**
     * Maps true to 1 and false to 0 for the integer flag columns; intToBoolean reads them back and
     * treats only 1 as true.
     */
    private int booleanToInt(boolean parameter) {
        return (!parameter) ? 0 : 1;
    }

    /**
     * Only the first call's context and dbName are used. Later calls return the same
     * instance whatever they pass.
     */
    public static synchronized DynamicTestDataManager getInstance(
            Context ctx, String dbName) {
        // The method is synchronized, so two threads calling it first at the same time still end
        // up with one instance.
        if (mStudentManagerInstance == null) {
            mStudentManagerInstance = new DynamicTestDataManager(ctx,
                    dbName);
        }
        return mStudentManagerInstance;
    }

    //-------------------------- Save Dynamic Test Summary Details  -------------------------------

    /**
     * Saving DynamicTestSummeryDetails
     *
     * @param resultObject  {@link TestAttemptResult }
     * @param mdb           {@link SQLiteDatabase }
     */
    private void saveTestSummary(TestAttemptResult resultObject,
                                 SQLiteDatabase mdb) {
        // Upserts one summary row per student assignment in DynamicTestSummeryDetails, keyed by
        // OnlineStudentAssignmentId. It runs on the caller's handle inside the saveSyncData
        // transaction; an exception is printed and the rest of the sync carries on.
        ContentValues args;
        try {
            args = new ContentValues();
            args.put("OnlineStudentAssignmentId",
                    resultObject.getOnlineStudentAssignmentId());
            args.put("TestId",
                    resultObject.getTestId());
            args.put("TestCode",
                    resultObject.getTestCode());
            args.put("TestName",
                    resultObject.getTestName());
            args.put("OnlineAssignTestId",
                    resultObject.getOnlineAssignTestId());
            args.put("StudentUserCode",
                    resultObject.getStudentUserCode());
            args.put("ProductCode",
                    resultObject.getProductCode());
            args.put("TestActualDuration",
                    resultObject.getTestActualDuration());
            args.put("TestTotalMarks",
                    resultObject.getTestTotalMarks());
            args.put("TotalQuestion",
                    resultObject.getTotalQuestion());
            args.put("FirstAttemptMarks",
                    resultObject.getFirstAttemptMarks());
            args.put("LastAttemptMarks",
                    resultObject.getLastAttemptMarks());
            args.put("BestAttemptMarks",
                    resultObject.getBestAttemptMarks());
            args.put("BestAttemptNumber",
                    resultObject.getBestAttemptNumber());
            args.put("AttemptCount",
                    resultObject.getNoOfAttempt());
            // recordExists opens and closes the shared database itself; because saveSyncData still
            // holds its own open, the count stays above zero and mdb remains usable. The id is
            // spliced into the SQL as a number, not bound.
            if (recordExists("DynamicTestSummeryDetails", "OnlineStudentAssignmentId", "OnlineStudentAssignmentId = " + resultObject.getOnlineStudentAssignmentId())) {
                // CONFLICT_IGNORE makes an update that would break a constraint skip silently
                // instead of throwing.
                mdb.updateWithOnConflict("DynamicTestSummeryDetails",
                        args, "OnlineStudentAssignmentId = " +
                                resultObject.getOnlineStudentAssignmentId(), null, SQLiteDatabase.CONFLICT_IGNORE);
            } else {
                // On a constraint conflict insertWithOnConflict returns -1 and writes nothing; the
                // result is not checked, so such a row is dropped without notice.
                mdb.insertWithOnConflict("DynamicTestSummeryDetails", null, args,
                        SQLiteDatabase.CONFLICT_IGNORE);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * @param test_result_question_array {@link QuestionResult }
     * @param mdb                        {@link SQLiteDatabase }
     */
    private void saveQuestionDetails(ArrayList<QuestionResult> test_result_question_array,
                                     SQLiteDatabase mdb) {
        // Upserts each answer row keyed by the pair QuestionId and OnlineStudentAssignmentPaperId.
        // One try wraps the whole loop, so an exception on one item stops the rest of the list,
        // whereas saveAttempts catches each item separately.
        try {
            for (QuestionResult questionResult : test_result_question_array) {
                ContentValues args = new ContentValues();
                args.put("DeviceUniqueID", questionResult.getDeviceUniqueID());
                args.put("OnlineStudentAssignmentPaperId", questionResult.getOnlineStudentAssignmentPaperID());
                args.put("PaperQuestionId", questionResult.getPaperQuestionId());
                args.put("PaperId", questionResult.getPaperId());
                args.put("TimeSpent", questionResult.getTimeSpent());
                args.put("PaperSectionId", questionResult.getPaperSectionId());
                args.put("QuestionId", questionResult.getQuestionId());
                args.put("StudentAnswer", questionResult.getStudentAnswer());
                args.put("AnswerSelected", questionResult.getAnswerSelected());
                // A question with a non-empty answer is never stored as skipped; only an empty
                // answer keeps the model's flag. E.g. answer "2" with skipped true stores 0, while
                // answer "" with skipped true stores 1.
                args.put("IsQuestionSkipped", (TextUtils.isEmpty(questionResult.getStudentAnswer()) ? booleanToInt(questionResult.isQuestionSkipped()) : 0));
                // Some flags go in as Boolean and others through booleanToInt; both end up in
                // SQLite as 1 or 0, because Android binds a Boolean value as the integers 1 and 0.
                args.put("AttemptedAnswer", questionResult.isAttemptedAnswer());
                args.put("IsAnsweredCorrect", booleanToInt(questionResult.isAnsweredCorrect()));
                args.put("QuestionMarks", questionResult.getQuestionMarks());
                args.put("QuestionMarksObtained", questionResult.getQuestionMarksObtained());
                args.put("IsTextualSolnViewed", questionResult.isTextualSolnViewed());
                args.put("IsAVSolnViewed", booleanToInt(questionResult.isAVSolnViewed()));
                args.put("IsTATSolnViewed", booleanToInt(questionResult.isTATSolnViewed()));
                args.put("IsQuestonSubmitted", booleanToInt(questionResult.isQuestionSubmitted()));
                args.put("CorrectToIncorrect", questionResult.getCorrectToIncorrect());
                args.put("IncorrectToCorrect", questionResult.getIncorrectToCorrect());
                args.put("IncorrectToIncorrect", questionResult.getIncorrectToIncorrect());
                args.put("CorrectToUnanswered", questionResult.getCorrectToUnanswered());
                args.put("InCorrectToUnanswered", questionResult.getInCorrectToUnanswered());
                args.put("MarkforReview", booleanToInt(questionResult.isMarkforReview()));
                args.put("AnsweredMarkedforReview", booleanToInt(questionResult.isAnsweredMarkedforReview()));
                args.put("BonusMark", questionResult.getBonusMark());
                // Bound values follow placeholder order: question id first, then paper id; the
                // same array serves the lookup and the update.
                String[] whereArgs = {String.valueOf(questionResult.getQuestionId()), String.valueOf(questionResult.getOnlineStudentAssignmentPaperID())};
                // The existence check uses the same condition as the update, so the update touches
                // exactly the row that was found.
                if (recordExists("DynamicTestQuestionDetails", "QuestionId", "QuestionId = ? AND OnlineStudentAssignmentPaperId = ?", whereArgs)) {
                    mdb.updateWithOnConflict(
                            "DynamicTestQuestionDetails", args,
                            "QuestionId = ? AND OnlineStudentAssignmentPaperId = ?", whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    mdb.insertWithOnConflict("DynamicTestQuestionDetails", null, args,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    //-------------------------- Questions Details ----------------------------------------------------------------

    /**
     * @param section_id {@link Integer } section, or -1 for all sections
     * @param assgn_id   {@link Integer }
     * @return {@link ArrayList<QuestionDetail>()}
     */
    private ArrayList<QuestionDetail> getQuestionCodes(int section_id, int assgn_id) {
        // Builds a shuffled question order for one section, or for the whole assignment when
        // section_id is -1. A paragraph is shuffled as one unit: it takes one random place and
        // then expands into its questions in DynamicQuestionNum order, so questions sharing a
        // paragraph stay together and in sequence.
        ArrayList<QuestionDetail> list = new ArrayList<>();
        // The inner query folds each question to its paragraph code when it has one, so DISTINCT
        // leaves one row per stand-alone question and one per paragraph, with QType telling which.
        // The outer query adds RANDOM() as the third column and orders by it. E.g. Q1 alone plus
        // Q2 and Q3 in paragraph P1 give rows (Q1,'Q') and (P1,'P') in random order.
        String selectQuery = "SELECT A.*, RANDOM() FROM (SELECT  DISTINCT (CASE WHEN ParagraphCode is null then QuestionCode else ParagraphCode end) as Code,  " +
                "(CASE WHEN ParagraphCode is null then 'Q' else 'P' end) as QType  from DynamicQuestionTable"
                + " where DynamicQueSectionID = " + section_id
                + " AND DynamicQuestionOnlineassgnID = " + assgn_id
                + ") A order by 3";

        String selectQuery1 = "SELECT A.*, RANDOM() FROM (SELECT  DISTINCT (CASE WHEN ParagraphCode is null then QuestionCode else ParagraphCode end) as Code,  " +
                "(CASE WHEN ParagraphCode is null then 'Q' else 'P' end) as QType  from DynamicQuestionTable"
                + " WHERE DynamicQuestionOnlineassgnID = " + assgn_id
                + ") A order by 3";

        // -1 selects the form without a section filter; generateRandomSequence passes it when
        // getSections finds no usable section.
        if (section_id == -1)
            selectQuery = selectQuery1;

        Cursor c = null;
        try {
            SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_READABLE);
            c = mdb.rawQuery(selectQuery, null);
            // Column 0 is the code and column 1 the QType marker built in the query.
            if (c.moveToFirst()) {
                do {
                    QuestionDetail question = new QuestionDetail();
                    if (c.getString(1).equals("Q")) {
                        question.setQuestionCode(c.getString(0));
                        list.add(question);
                    } else {
                        // paragraph: add all of its questions in order
                        String p_code = c.getString(0);
                        // Paragraph members are read with the same section and assignment filters
                        // as the outer query, ordered by DynamicQuestionNum, so their order inside
                        // the paragraph is fixed while the paragraph's own place is random.
                        String q_code_sql = "SELECT QuestionCode FROM DynamicQuestionTable WHERE  ParagraphCode = ? "
                                + " AND DynamicQueSectionID = " + section_id + " "
                                + " AND DynamicQuestionOnlineassgnID = " + assgn_id
                                + " ORDER BY DynamicQuestionNum";

                        String q_code_sql1 = "SELECT QuestionCode FROM DynamicQuestionTable WHERE  ParagraphCode = ? "
                                + " AND DynamicQuestionOnlineassgnID = " + assgn_id
                                + " ORDER BY DynamicQuestionNum";

                        if (section_id == -1)
                            q_code_sql = q_code_sql1;

                        Cursor c1 = null;
                        try {
                            // This nested open raises the shared count while the outer cursor is
                            // still live; the closeDatabase in the inner finally only lowers it
                            // back, so the outer cursor's connection stays open.
                            SQLiteDatabase mdb1 = openDatabase(DATABASE_OPEN_MODE_READABLE);
                            c1 = mdb1.rawQuery(q_code_sql, new String[]{String.valueOf(p_code)});
                            if (c1.moveToFirst()) {
                                do {
                                    QuestionDetail question1 = new QuestionDetail();
                                    question1.setQuestionCode(c1.getString(0));
                                    list.add(question1);
                                } while (c1.moveToNext());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (c1 != null) {
                                c1.close();
                            }
                            closeDatabase();
                        }
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            closeDatabase();
        }
        // After an exception the list holds whatever was added before the failure, and the caller
        // gets no error.
        return list;
    }


    /**
     * @param result {@link String }
     * @return {@link String }
     */
    private String nullToEmpty(String result) {
        // TextUtils.isEmpty covers both null and "", so the result is never null; it is used for
        // text columns the screens treat as strings.
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        return result;
    }

    /**
     * @param deviceUniqueId {@link String }
     * @return {@link ArrayList<QuestionResult>()}
     */
    private ArrayList<QuestionResult> getQuestionDetails(String deviceUniqueId) {
        // Reads every answer row stored for one attempt, identified by its device unique id; both
        // sync readers call it to attach the question results to each attempt.
        String selectQuery = "SELECT * FROM DynamicTestQuestionDetails" +
                " WHERE DeviceUniqueID = ?;";

        ArrayList<QuestionResult> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_READABLE);
            // String.valueOf turns a null id into the text "null", so a null id only matches rows
            // literally holding that text, and this same wrapping is used for bound arguments
            // throughout the class.
            cursor = mdb.rawQuery(selectQuery, new String[]{String.valueOf(deviceUniqueId)});
            if (cursor.moveToFirst()) {
                do {
                    QuestionResult questionResult = new QuestionResult();
                    questionResult.setDeviceUniqueID(cursor.getString(cursor.getColumnIndex("DeviceUniqueID")));
                    questionResult.setPaperQuestionId(cursor.getInt(cursor.getColumnIndex("PaperQuestionId")));
                    questionResult.setPaperId(cursor.getInt(cursor.getColumnIndex("PaperId")));
                    questionResult.setPaperSectionId(cursor.getInt(cursor.getColumnIndex("PaperSectionId")));
                    questionResult.setQuestionId(cursor.getInt(cursor.getColumnIndex("QuestionId")));

                    questionResult.setStudentAnswer(cursor.getString(cursor.getColumnIndex("StudentAnswer")));
                    questionResult.setAnswerSelected(cursor.getString(cursor.getColumnIndex("AnswerSelected")));
                    questionResult.setTimeSpent(cursor.getInt(cursor.getColumnIndex("TimeSpent")));
                    questionResult.setQuestionSkipped(intToBoolean(cursor.getInt(cursor.getColumnIndex("IsQuestionSkipped"))));
                    // Stored as 1 or 0, so only 1 reads as true. The "0" written
                    // by saveQuestionAnswers reads as false.
                    questionResult.setAttemptedAnswer(intToBoolean(cursor.getInt(cursor.getColumnIndex("AttemptedAnswer"))));
                    questionResult.setAnsweredCorrect(intToBoolean(cursor.getInt(cursor.getColumnIndex("IsAnsweredCorrect"))));
                    // Marks are read as text and parsed; a NULL column makes getString return
                    // null, Float.parseFloat throws, and the catch below ends the loop, so that
                    // row and all later rows are left out of the list.
                    questionResult.setQuestionMarks(Float.parseFloat(cursor.getString(cursor.getColumnIndex("QuestionMarks"))));
                    questionResult.setQuestionMarksObtained(Float.parseFloat(cursor.getString(cursor.getColumnIndex("QuestionMarksObtained"))));
                    questionResult.setTextualSolnViewed(intToBoolean(cursor.getInt(cursor.getColumnIndex("IsTextualSolnViewed"))));
                    questionResult.setAVSolnViewed(intToBoolean(cursor.getInt(cursor.getColumnIndex("IsAVSolnViewed"))));
                    questionResult.setTATSolnViewed(intToBoolean(cursor.getInt(cursor.getColumnIndex("IsTATSolnViewed"))));
                    questionResult.setQuestionSubmitted(intToBoolean(cursor.getInt(cursor.getColumnIndex("IsQuestonSubmitted"))));
                    questionResult.setCorrectToIncorrect(cursor.getInt(cursor.getColumnIndex("CorrectToIncorrect")));
                    questionResult.setIncorrectToCorrect(cursor.getInt(cursor.getColumnIndex("IncorrectToCorrect")));
                    questionResult.setIncorrectToIncorrect(cursor.getInt(cursor.getColumnIndex("IncorrectToIncorrect")));
                    questionResult.setCorrectToUnanswered(cursor.getInt(cursor.getColumnIndex("CorrectToUnanswered")));
                    questionResult.setInCorrectToUnanswered(cursor.getInt(cursor.getColumnIndex("InCorrectToUnanswered")));
                    questionResult.setMarkforReview(intToBoolean(cursor.getInt(cursor.getColumnIndex("MarkforReview"))));
                    questionResult.setAnsweredMarkedforReview(intToBoolean(cursor.getInt(cursor.getColumnIndex("AnsweredMarkedforReview"))));
                    // BonusMark follows the same rule: saveQuestionAnswers writes "0", so rows it
                    // created parse to 0.0.
                    questionResult.setBonusMark(Float.parseFloat(cursor.getString(cursor.getColumnIndex("BonusMark"))));
                    list.add(questionResult);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            closeDatabase();
        }
        return list;
    }


    /**
     * @param value {@link Integer }
     * @return {@link Boolean }
     */
    private boolean intToBoolean(int value) {
        // Only exactly 1 counts as true; 0 and any other number, such as 2 or -1, count as false.
        return (value == 1) ? true : false;
    }


    /**
     * @param assginmentId {@link Integer }
     * @param device_id    {@link String }
     * @return list
     */
    @Override
    public QuestionSet getIndividualTestForSync(int assginmentId, String device_id) {
        // Collects unsynced attempts (IsSync = 0) for one assignment and device id, or for every
        // assignment when assginmentId is 0, and loads each one's answers. The returned
        // QuestionSet holds a single attempt: each row read overwrites the previous one, so with
        // several matching rows the last row read is what the caller gets.
        QuestionSet questionSet = new QuestionSet();
        String selectQuery = "SELECT * FROM DynamicTestIndividualDetails"
                + " WHERE IsSync = 0 AND OnlineStudentAssignmentId = " + assginmentId + " And DeviceUniqueID = ?;";
        String[] selectionArgs = {String.valueOf(device_id)};

        // 0 switches to the unfiltered query and drops the argument array, since that SQL has no
        // placeholder to bind the device id to.
        if (assginmentId == 0) {
            selectQuery = "SELECT * FROM DynamicTestIndividualDetails"
                    + " WHERE IsSync = 0 ;";
            selectionArgs = null;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_READABLE);
            cursor = mdb.rawQuery(selectQuery, selectionArgs);
            Log.d("SAN", "getDynamicTestActivityDataForSync-->cursor count-->" + cursor.getCount());
            if (cursor.moveToFirst()) {
                do {

                    TestAttempt obj = new TestAttempt();
                    obj.setDeviceUniqueID(cursor.getString(cursor.getColumnIndex("DeviceUniqueID")));
                    // Numeric columns are read as text and parsed, so a NULL or non-numeric value
                    // throws, and the catch ends the loop leaving the set with whatever was stored
                    // before that row.
                    obj.setAttemptNumber(Integer.parseInt(cursor.getString(cursor.getColumnIndex("AttemptNumber"))));
                    obj.setTotalMarks(Float.parseFloat(cursor.getString(cursor.getColumnIndex("TotalMarks"))));
                    obj.setMarksObtained(Float.parseFloat(cursor.getString(cursor.getColumnIndex("MarksObtained"))));
                    obj.setTotalQuestion(Integer.parseInt(cursor.getString(cursor.getColumnIndex("TotalQuestion"))));
                    obj.setSkipQuestionCount(Integer.parseInt(cursor.getString(cursor.getColumnIndex("SkipQuestionCount"))));
                    obj.setRightAnswerCount(Integer.parseInt(cursor.getString(cursor.getColumnIndex("RightAnswerCount"))));
                    obj.setWrongAnswerCount(Integer.parseInt(cursor.getString(cursor.getColumnIndex("WrongAnswerCount"))));
                    obj.setAttemptedDate((cursor.getString(cursor.getColumnIndex("AttemptedDate"))));
                    obj.setCompletedDate(cursor.getString(cursor.getColumnIndex("CompletedDate")));
                    obj.setSolutionViewed(intToBoolean(cursor.getInt(cursor.getColumnIndex("IsSolutionViewed"))));
                    obj.setTestSubmitted(intToBoolean(cursor.getInt(cursor.getColumnIndex("IsTestSubmitted"))));
                    obj.setTestTime(Integer.parseInt(cursor.getString(cursor.getColumnIndex("TestTime"))));
                    obj.setTotalTimeConsume(Integer.parseInt(cursor.getString(cursor.getColumnIndex("TotalTimeConsume"))));
                    obj.setOnlineStudentAssignmentID(Integer.parseInt(cursor.getString(cursor.getColumnIndex("OnlineStudentAssignmentId"))));
                    obj.setOnlineStudentAssignmentPaperID(cursor.getString(cursor.getColumnIndex("OnlineStudentAssignmentPaperId")));
                    obj.setTestPaperId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("TestPaperId"))));
                    obj.setShowQuestionInSinglePage(Boolean.valueOf(intToBoolean(cursor.getInt(cursor.getColumnIndex("IsShowQuestionInSinglePage")))));
                    obj.setTestPaperId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("TestPaperId"))));
                    obj.setAutoSubmitted(Boolean.valueOf(intToBoolean(cursor.getInt(cursor.getColumnIndex("IsAutoSubmitted")))));
                    questionSet.setIndividualVo(obj);
                    // getQuestionDetails opens and closes the shared database itself while this
                    // cursor is live; the count stays above zero because this method's own open is
                    // still held.
                    questionSet.setQuestionList(getQuestionDetails(obj.getDeviceUniqueID()));
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            closeDatabase();
        }
        return questionSet;
    }


    /**
     * @param student_assgn_id {@link Integer }
     * @return device unique id of the latest unsubmitted attempt
     */
    @Override
    public String getActiveDeviceUniqueId(int student_assgn_id) {
        // Returns the device id of the highest-numbered attempt that is not yet submitted for this
        // assignment, or "" when there is none. E.g. attempt 1 submitted and attempt 2 open gives
        // attempt 2's id; LIMIT 1 means the loop reads at most one row.
        String deviceUniqueId = "";
        String selectQuery = "SELECT DeviceUniqueID" +
                " FROM DynamicTestIndividualDetails" +
                " WHERE OnlineStudentAssignmentId =" +
                student_assgn_id + " AND IsTestSubmitted = 0 " + " ORDER BY AttemptNumber DESC LIMIT 1;";


        Cursor cursor = null;
        try {
            SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_READABLE);
            cursor = mdb.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    deviceUniqueId = cursor.getString(0);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            closeDatabase();
        }
        return deviceUniqueId;
    }

    /**
     * @param attempt_number   {@link Integer }
     * @param student_assgn_id {@link Integer }
     * @return {@link String }
     */
    @Override
    public String getPaperIdByAttempt(int attempt_number, int student_assgn_id) {
        // Looks up the paper id for one attempt number of an assignment; if several rows match,
        // the loop keeps the last one read, and with no match "" is returned.
        String paperId = "";
        String selectQuery = "SELECT OnlineStudentAssignmentPaperId" +
                " FROM DynamicTestIndividualDetails" +
                " WHERE AttemptNumber =" + attempt_number + " " +
                " AND OnlineStudentAssignmentId = " + student_assgn_id + ";";

        Cursor cursor = null;
        try {
            SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_READABLE);
            cursor = mdb.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    paperId = cursor.getString(0);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            closeDatabase();
        }
        return paperId;
    }

    /**
     * @param student_assgn_id {@link Integer }
     * @return list
     */
    @Override
    public ArrayList<QuestionDetail> getSections(int student_assgn_id, boolean isClose) {
        // Lists each section of an assignment once, ordered by section sequence, together with the
        // lowest question number in that section's sequence. isClose false leaves this method's
        // open counted so that a caller such as generateRandomSequence can release it with its own
        // closeDatabase.
        ArrayList<QuestionDetail> sectionList = new ArrayList<>();
        // The subquery matches on DynamicQueSectionSeq rather than section id, and ORDER BY with
        // LIMIT 1 picks the smallest DynamicQuestionNum. GROUP BY section id yields one row per
        // section, taking name and sequence from one of its rows.
        String selectQuery = "select  a.DynamicQueSectionID"
                + ",a.DynamicQueSectionName"
                + ",a.DynamicQueSectionSeq"
                + " , ( select  DynamicQuestionNum from DynamicQuestionTable " +
                " where DynamicQuestionOnlineassgnID = " + student_assgn_id + " and DynamicQueSectionSeq = a.DynamicQueSectionSeq" +
                " order by DynamicQuestionNum  LIMIT 1 ) as DynamicQuestionNum" +
                "  from DynamicQuestionTable a " +
                " WHERE DynamicQuestionOnlineassgnID = " + student_assgn_id +
                " group by  DynamicQueSectionID" +
                "  order by DynamicQueSectionSeq";
        Cursor cursor = null;
        try {
            SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_READABLE);
            cursor = mdb.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    QuestionDetail obj = new QuestionDetail();
                    obj.setSectionId(cursor.getInt(cursor.getColumnIndex("DynamicQueSectionID")));
                    obj.setSectionName(cursor.getString(cursor.getColumnIndex("DynamicQueSectionName")));
                    obj.setSectionSequence(cursor.getInt(cursor.getColumnIndex("DynamicQueSectionSeq")));
                    obj.setQuestionNo(cursor.getInt(cursor.getColumnIndex("DynamicQuestionNum")));
                    // Rows with section id 0 or no name are dropped, so a test without real
                    // sections returns an empty list, which generateRandomSequence then treats as
                    // one unsectioned pool.
                    if (obj.getSectionId() != 0 && !TextUtils.isEmpty(obj.getSectionName()))
                        sectionList.add(obj);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            if (isClose == true) {
                closeDatabase();
            }
        }
        return sectionList;
    }


    /**
     * @param studentCode {@link String }
     * @return list
     */
    @Override
    public ArrayList<CourseProduct> getUserProducts(String studentCode) {
        // Reads every product stored for one user code as bound text; the fields map onto
        // CourseProduct, with ProductValidity becoming the validity end date and ProductType the
        // subscription type.
        ArrayList<CourseProduct> productList = new ArrayList<>();
        String selectQuery = "SELECT * FROM UserProductDetails" +
                " WHERE UserCode = ?;";
        Cursor cursor = null;
        try {
            SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_READABLE);
            cursor = mdb.rawQuery(selectQuery, new String[]{String.valueOf(studentCode)});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        CourseProduct productdto = new CourseProduct();
                        productdto.setProductCode(cursor.getString(cursor.getColumnIndex("ProductCode")));
                        productdto.setProductName(cursor.getString(cursor.getColumnIndex("ProductName")));
                        productdto.setValidityEndDate(cursor.getString(cursor.getColumnIndex("ProductValidity")));
                        productdto.setSubscriptionType(cursor.getString(cursor.getColumnIndex("ProductType")));
                        productList.add(productdto);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            closeDatabase();
        }
        return productList;
    }


    /**
     * Student related function
     *
     * @param student_code {@link String } matched against the product code
     * @param product_code {@link String } matched against the student user code
     * @return list
     */
    @Override
    public ArrayList<Subject> getSubjects(String student_code, String product_code) {
        // Returns one entry per subject code among tests not marked deleted; GROUP BY keeps one
        // row per code, so a code stored with two names yields just one of them.
        ArrayList<Subject> activityList = new ArrayList<>();
        String selectQuery = "SELECT SubjectCode" +
                ",SubjectName" +
                " FROM DynamicTestDetails" +
                " WHERE ProductCode =  ?" +
                " AND Isdelete = 0" +
                " AND StudentUserCode = ?" +
                " group by SubjectCode" +
                " ;";

        Log.d("san", selectQuery);

        Cursor cursor = null;
        try {
            SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_READABLE);
            cursor = mdb.rawQuery(selectQuery, new String[]{String.valueOf(student_code), String.valueOf(product_code)});
            if (cursor.moveToFirst()) {
                do {
                    Subject obj = new Subject();
                    obj.setSubjectCode(cursor.getString(cursor.getColumnIndex("SubjectCode")));
                    obj.setSubjectName(cursor.getString(cursor.getColumnIndex("SubjectName")));
                    activityList.add(obj);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            closeDatabase();
        }
        Log.d("san", "getSubject");
        return activityList;
    }


    /**
     * @param deviceUniqueId {@link String }
     * @param test_code      {@link String }
     * @param student_id     {@link Integer}
     * @return dataArray
     */
    @Override
    public ArrayList<QuestionDetail> getQuestionsWithAnswers(String deviceUniqueId, String test_code, int student_id) {

        // Joins each question of a test and assignment to its answer row for one device id, in
        // DynamicQuestionNum order. The LEFT JOIN keeps unanswered questions, whose answer columns
        // come back null and are turned into "" or false. Question text is returned as stored,
        // without the decryption and image swapping that getQuestions does.
        ArrayList<QuestionDetail> dataArrray;
        // The device filter sits in the ON clause rather than WHERE, so filtering answers by
        // device does not drop questions that have no answer row.
        String selectQuery = "SELECT * FROM DynamicQuestionTable" +
                " a left join DynamicTestQuestionDetails b on a.QuestionID = b.QuestionID" +
                "  And b.DeviceUniqueID = ?" +
                " " + " WHERE a.TestCode = ?" + " And " +
                "a.DynamicQuestionOnlineassgnID = " + student_id +

                " order by a.DynamicQuestionNum" +

                "; ";
        dataArrray = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_READABLE);
            cursor = mdb.rawQuery(selectQuery, new String[]{String.valueOf(deviceUniqueId), String.valueOf(test_code)});
            if (cursor.moveToFirst()) {
                do {
                    QuestionDetail obj = new QuestionDetail();
                    obj.setQuestionCode(cursor.getString(cursor.getColumnIndex("QuestionCode")));
                    obj.setQuestionText(cursor.getString(cursor.getColumnIndex("QuestionText")));
                    obj.setQuestionType(cursor.getString(cursor.getColumnIndex("QuestionType")));
                    obj.setOption1((nullToEmpty(cursor.getString(cursor.getColumnIndex("Option1")))));
                    obj.setOption2((nullToEmpty(cursor.getString(cursor.getColumnIndex("Option2")))));
                    obj.setOption3((nullToEmpty(cursor.getString(cursor.getColumnIndex("Option3")))));
                    obj.setOption4((nullToEmpty(cursor.getString(cursor.getColumnIndex("Option4")))));
                    obj.setOption5((nullToEmpty(cursor.getString(cursor.getColumnIndex("Option5")))));
                    obj.setOption6((nullToEmpty(cursor.getString(cursor.getColumnIndex("Option6")))));
                    obj.setAnswerText(cursor.getString(cursor.getColumnIndex("AnswerText")));
                    obj.setRightAns(cursor.getString(cursor.getColumnIndex("RightAns")));
                    obj.setWrongAns(cursor.getString(cursor.getColumnIndex("WrongAns")));
                    obj.setSkipMarks(cursor.getString(cursor.getColumnIndex("SkipMarks")));
                    obj.setProductContentCodeAV(cursor.getString(cursor.getColumnIndex("ProductContentCodeAV")));
                    obj.setStartTime(cursor.getString(cursor.getColumnIndex("StartTime")));
                    obj.setEndTime(cursor.getString(cursor.getColumnIndex("EndTime")));
                    obj.setExplanation((nullToEmpty(cursor.getString(cursor.getColumnIndex("Explanation")))));
                    obj.setParagraphText((nullToEmpty(cursor.getString(cursor.getColumnIndex("ParagraphText")))));
                    obj.setParagraphCode((nullToEmpty(cursor.getString(cursor.getColumnIndex("ParagraphCode")))));
                    obj.setInstructions(nullToEmpty(cursor.getString(cursor.getColumnIndex("Instructions"))));
                    obj.setMatchA(nullToEmpty(cursor.getString(cursor.getColumnIndex("MatchA"))));
                    obj.setMatchB(nullToEmpty(cursor.getString(cursor.getColumnIndex("MatchB"))));
                    obj.setMatchC((nullToEmpty(cursor.getString(cursor.getColumnIndex("MatchC")))));
                    obj.setSectionSequence(cursor.getInt(cursor.getColumnIndex("DynamicQueSectionSeq")));
                    // getColumnIndex matches names without regard to case and returns the first
                    // match, so names present in both tables, such as QuestionID and PaperID, are
                    // read from DynamicQuestionTable, which comes first in SELECT *.
                    obj.setQuestionId(cursor.getInt(cursor.getColumnIndex("QuestionID")));
                    obj.setPaperQuestionId(cursor.getInt(cursor.getColumnIndex("PaperQuestionID")));
                    obj.setPaperId(cursor.getInt(cursor.getColumnIndex("PaperID")));
                    obj.setSectionId(cursor.getInt(cursor.getColumnIndex("DynamicQueSectionID")));
                    // Any nonzero value counts as true here, unlike intToBoolean, which accepts
                    // only 1.
                    if (cursor.getInt(cursor.getColumnIndex("IsTextualExpl")) == 0)
                        obj.setTextualExpl(false);
                    else
                        obj.setTextualExpl(true);
                    //Question Result

                    obj.setUserSelectedOption(nullToEmpty(cursor.getString(cursor.getColumnIndex("StudentAnswer"))));
                    obj.setUserAnswerOptionOrder(nullToEmpty(cursor.getString(cursor.getColumnIndex("AnswerSelected"))));
                    obj.setSkip(intToBoolean(cursor.getInt(cursor.getColumnIndex("IsQuestionSkipped"))));
                    obj.setQuestionDuration(cursor.getInt(cursor.getColumnIndex("TimeSpent")));
                    obj.setAnswerCorrect(intToBoolean(cursor.getInt(cursor.getColumnIndex("IsAnsweredCorrect"))));
                    obj.setMarkForReview(intToBoolean(cursor.getInt(cursor.getColumnIndex("MarkforReview"))));
                    obj.setSubmit(intToBoolean(cursor.getInt(cursor.getColumnIndex("IsQuestonSubmitted"))));
                    // For multiple-choice questions the stored answer is a comma list of chosen
                    // options; e.g. "1,3" becomes ["1","3"]. An empty answer leaves the
                    // multiple-selection list unset. A null question type makes equalsIgnoreCase
                    // throw and ends the read in the catch.
                    if (obj.getQuestionType().equalsIgnoreCase(QuestionType.MULTICHOICE.toString())) {
                        ArrayList<String> optionIndex = new ArrayList<>();
                        String ansSelectedResult1 = obj.getUserSelectedOption();
                        if (!TextUtils.isEmpty(ansSelectedResult1)) {
                            String[] ansSplit = ansSelectedResult1.split(",");
                            Collections.addAll(optionIndex, ansSplit);
                            obj.setMultipleSelectedOption(optionIndex);
                        }
                    }
                    dataArrray.add(obj);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            closeDatabase();
        }
        return dataArrray;
    }


    /**
     * @param paper_code {@link String }
     * @param student_id {@link Integer}
     * @param paperId    {@link String }
     * @return {@link ArrayList< QuestionDetail >}
     */
    @Override
    public ArrayList<QuestionDetail> getQuestions(String paper_code, String paperId, int student_id, boolean isAnswer,
                                                  boolean isQuestionRandom, Context context) {
        // Loads the questions of one test and assignment joined to the answers of one attempt
        // paper, decrypts encrypted question text, unpacks stored answers by question type and,
        // when isAnswer is false, replaces image names in the texts with stored image data. The
        // order is DynamicQuestionNum by default, or the stored random sequence when
        // isQuestionRandom is set. paperId binds to the first placeholder and paper_code to the
        // second.
        String selectQuery = "SELECT * FROM DynamicQuestionTable" +
                " a left join DynamicTestQuestionDetails b on a.QuestionID = b.QuestionID" +
                "  And b.OnlineStudentAssignmentPaperId = ?" +
                " " + " WHERE a.TestCode = ?" + " And " +
                "a.DynamicQuestionOnlineassgnID = " + student_id +
                " order by a.DynamicQuestionNum" +
                "; ";

        // The random form left-joins DynamicTestRandomSeq by question code and assignment and
        // orders by RandomSeqNo. A question missing from the stored sequence gets a NULL number,
        // which SQLite sorts before all numbers in ascending order, so such questions come first.
        if (isQuestionRandom) {
            selectQuery = "SELECT * FROM DynamicQuestionTable" +
                    " a left join DynamicTestQuestionDetails b on a.QuestionID = b.QuestionID" +
                    "  And b.OnlineStudentAssignmentPaperId = ?" +
                    "  left join DynamicTestRandomSeq x ON a.QuestionCode" +
                    " = x.RandomSeqQuestionID" +
                    " AND a.DynamicQuestionOnlineassgnID = x.RandomSeqUserAssignmentID" +

                    " WHERE a.TestCode = ?" + " And " +
                    "a.DynamicQuestionOnlineassgnID = " + student_id +

                    " order by x.RandomSeqNo" +
                    "; ";
        }
        ArrayList<QuestionDetail> dataArrray = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_READABLE);
            cursor = mdb.rawQuery(selectQuery, new String[]{String.valueOf(paperId), String.valueOf(paper_code)});
            if (cursor.moveToFirst()) {
                do {
                    QuestionDetail obj = new QuestionDetail();
                    obj.setQuestionCode(cursor.getString(cursor.getColumnIndex("QuestionCode")));
                    String QuestionCode = cursor.getString(cursor.getColumnIndex("QuestionCode"));
                    obj.setQuestionText(cursor.getString(cursor.getColumnIndex("QuestionText")));
                    // Decryption runs only when the row is flagged encrypted and has text, and
                    // undoes saveQuestions: Base64 decode, then AES with the app string resource
                    // as key.
                    if (cursor.getInt(cursor.getColumnIndex("isEncrypted")) == 1 && !TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("QuestionText")))) {
                        byte[] decodedvalue = Base64Codec.decode(cursor.getString(cursor.getColumnIndex("QuestionText")));
                        String key = context.getResources().getString(StringResources.admin_temp_key);
                        // The IV is the first 16 characters of the question code when it has at
                        // least 16, otherwise the key string itself, the same rule saveQuestions
                        // uses to encrypt, so the two must change together. E.g. a 20-character
                        // code uses its first 16 characters; a 10-character code falls back to the
                        // key.
                        String ivkey = (!QuestionCode.equals("") && QuestionCode.length() >= 16) ? QuestionCode.substring(0, 16) : key;
                        byte[] output = AesCipher.decrypt(decodedvalue, key, ivkey);
                        // new String(byte[]) uses the default charset, matching the plain
                        // getBytes() used when encrypting in saveQuestions.
                        obj.setQuestionText(new String(output));
                    }
                    obj.setQuestionType(cursor.getString(cursor.getColumnIndex("QuestionType")));
                    obj.setOption1((nullToEmpty(cursor.getString(cursor.getColumnIndex("Option1")))));
                    obj.setOption2((nullToEmpty(cursor.getString(cursor.getColumnIndex("Option2")))));
                    obj.setOption3((nullToEmpty(cursor.getString(cursor.getColumnIndex("Option3")))));
                    obj.setOption4((nullToEmpty(cursor.getString(cursor.getColumnIndex("Option4")))));
                    obj.setOption5((nullToEmpty(cursor.getString(cursor.getColumnIndex("Option5")))));
                    obj.setOption6((nullToEmpty(cursor.getString(cursor.getColumnIndex("Option6")))));
                    obj.setAnswerText(cursor.getString(cursor.getColumnIndex("AnswerText")));
                    obj.setRightAns(cursor.getString(cursor.getColumnIndex("RightAns")));
                    obj.setWrongAns(cursor.getString(cursor.getColumnIndex("WrongAns")));
                    obj.setSkipMarks(cursor.getString(cursor.getColumnIndex("SkipMarks")));
                    obj.setProductContentCodeAV(cursor.getString(cursor.getColumnIndex("ProductContentCodeAV")));
                    obj.setStartTime(cursor.getString(cursor.getColumnIndex("StartTime")));
                    obj.setEndTime(cursor.getString(cursor.getColumnIndex("EndTime")));
                    obj.setExplanation((nullToEmpty(cursor.getString(cursor.getColumnIndex("Explanation")))));
                    obj.setParagraphText((nullToEmpty(cursor.getString(cursor.getColumnIndex("ParagraphText")))));
                    obj.setParagraphCode((nullToEmpty(cursor.getString(cursor.getColumnIndex("ParagraphCode")))));
                    obj.setInstructions((nullToEmpty(cursor.getString(cursor.getColumnIndex("Instructions")))));
                    obj.setMatchA((nullToEmpty(cursor.getString(cursor.getColumnIndex("MatchA")))));
                    obj.setMatchB((nullToEmpty(cursor.getString(cursor.getColumnIndex("MatchB")))));
                    obj.setMatchC((nullToEmpty(cursor.getString(cursor.getColumnIndex("MatchC")))));
                    obj.setSectionSequence(cursor.getInt(cursor.getColumnIndex("DynamicQueSectionSeq")));
                    obj.setQuestionId(cursor.getInt(cursor.getColumnIndex("QuestionID")));
                    obj.setPaperQuestionId(cursor.getInt(cursor.getColumnIndex("PaperQuestionID")));
                    obj.setPaperId(cursor.getInt(cursor.getColumnIndex("PaperID")));
                    obj.setSectionId(cursor.getInt(cursor.getColumnIndex("DynamicQueSectionID")));
                    obj.setEncrypted(intToBoolean(cursor.getInt(cursor.getColumnIndex("isEncrypted"))));
                    // saveQuestions writes 1 here for integer-type fill-in-the-blank questions and
                    // 0 otherwise.
                    obj.setIsFIBInteger(intToBoolean(cursor.getInt(cursor.getColumnIndex("DynamicQuestionFIBType"))));
                    if (cursor.getInt(cursor.getColumnIndex("IsTextualExpl")) == 0)
                        obj.setTextualExpl(false);
                    else
                        obj.setTextualExpl(true);
                    //Question Result

                    if (isAnswer && obj.getQuestionType().equalsIgnoreCase(QuestionType.BOOLEANCHOICE.toString())) {
                        String stu_ans = nullToEmpty(cursor.getString(cursor.getColumnIndex("StudentAnswer")));
                        obj.setUserSelectedOption(stu_ans);
                        if (!TextUtils.isEmpty(stu_ans)) {
                            stu_ans = (stu_ans.equals("1")) ? "1" : "0";
                            obj.setUserSelectedOption(stu_ans);
                        }
                    } else {
                        String stu_ans = nullToEmpty(cursor.getString(cursor.getColumnIndex("StudentAnswer")));
                        obj.setUserSelectedOption(stu_ans);
                    }
                    obj.setUserAnswerOptionOrder(nullToEmpty(cursor.getString(cursor.getColumnIndex("AnswerSelected"))));

                    obj.setSkip(intToBoolean(cursor.getInt(cursor.getColumnIndex("IsQuestionSkipped"))));
                    obj.setQuestionDuration(cursor.getInt(cursor.getColumnIndex("TimeSpent")));
                    obj.setAnswerCorrect(intToBoolean(cursor.getInt(cursor.getColumnIndex("IsAnsweredCorrect"))));
                    obj.setMarkForReview(intToBoolean(cursor.getInt(cursor.getColumnIndex("MarkforReview"))));
                    obj.setSubmit(intToBoolean(cursor.getInt(cursor.getColumnIndex("IsQuestonSubmitted"))));
                    if (obj.getQuestionType().equalsIgnoreCase(QuestionType.MULTICHOICE.toString())) {
                        String ansSelectedResult = obj.getUserSelectedOption();
                        if (!TextUtils.isEmpty(ansSelectedResult)) {
                            String[] ansSplit = ansSelectedResult.split(",");
                            ArrayList<String> optionIndex = new ArrayList<>();
                            Collections.addAll(optionIndex, ansSplit);
                            obj.setMultipleSelectedOption(optionIndex);
                        }
                    }
                    // In answer mode a fill-in-the-blank answer is a comma list of integers; it
                    // becomes a map from blank index, starting at 0, to value, and the commas are
                    // then removed from the shown answer. E.g. "4,0,7" gives {0:4, 1:0, 2:7} and
                    // "407". A non-integer part makes Integer.valueOf throw, which ends the whole
                    // read in the outer catch.
                    if (isAnswer && obj.getQuestionType().equalsIgnoreCase(QuestionType.FIB.toString())) {
                        String ansSelectedResult = obj.getUserSelectedOption();
                        if (!TextUtils.isEmpty(ansSelectedResult)) {
                            String[] ansSplit = ansSelectedResult.split(",");
                            HashMap<Integer, Integer> fibAns = new HashMap<>();
                            for (int i = 0; i < ansSplit.length; i++) {
                                int key = i;
                                int val = Integer.valueOf(ansSplit[i]);
                                fibAns.put(key, val);
                            }
                            obj.setHashMapFIBValues(fibAns);
                            obj.setUserSelectedOption(obj.getUserSelectedOption().replaceAll(",", ""));
                        }
                    }
                    // A match-column answer is a comma list of colon-separated groups; each
                    // non-empty group is stored under its 1-based position. E.g. "a:p,,b:q:r"
                    // gives {1:[a,p], 3:[b,q,r]}, and the empty second group leaves key 2 absent.
                    if (isAnswer && obj.getQuestionType().equalsIgnoreCase(QuestionType.MATCHCOLUMN.toString())) {
                        String ansSelectedResult = obj.getUserSelectedOption();
                        if (!TextUtils.isEmpty(ansSelectedResult)) {
                            String[] ansSplit = ansSelectedResult.split(",");
                            HashMap<Integer, ArrayList<String>> ansSplitvalues = new HashMap<>();

                            for (int i = 0; i < ansSplit.length; i++) {

                                if (!TextUtils.isEmpty(ansSplit[i])) {
                                    String[] ansSplitMatch = ansSplit[i].split(":");
                                    if (ansSplitMatch != null && ansSplitMatch.length > 0) {
                                        ArrayList<String> ans = new ArrayList<>(Arrays.asList(ansSplitMatch));
                                        ansSplitvalues.put(i + 1, ans);
                                    }
                                }
                            }
                            obj.setHashMapMatchColumnValues(ansSplitvalues);
                        }
                    }

                    // The OMR counts are only written by saveQuestions when a device id is given,
                    // so for other rows they read as whatever was stored before, or 0 for NULL.
                    obj.setOptionCount(cursor.getInt(cursor.getColumnIndex("OmrOptionCount")));
                    obj.setColumnACount(cursor.getInt(cursor.getColumnIndex("OmrColumnACount")));
                    obj.setColumnBCount(cursor.getInt(cursor.getColumnIndex("OmrColumnBCount")));
                    obj.setColumnCCount(cursor.getInt(cursor.getColumnIndex("OmrColumnCCount")));
                    // Image substitution runs only outside answer mode, once per question, with
                    // one query against QuestionImageTable for that question's code.
                    if (isAnswer == false) {
                        // replace image names in the question texts with the stored image data
                        String QuestionImage_sql = "select ImageName,DataUri" +
                                " from QuestionImageTable where QuestionCode = ? ";
                        // This nested open is balanced by the closeDatabase in the inner finally,
                        // which keeps the outer query's connection open because the outer open is
                        // still counted.
                        Cursor imgCursor = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(QuestionImage_sql, new String[]{String.valueOf(obj.getQuestionCode())});
                        try {
                        if (imgCursor.moveToFirst()) {
                            do {
                                String imageName = imgCursor.getString(imgCursor.getColumnIndex("ImageName"));
                                String imageData = imgCursor.getString(imgCursor.getColumnIndex("DataUri"));

                                if (obj.getParagraphText() != null && obj.getParagraphText().contains(imageName)) {
                                    // The stored data is split on double quotes and the piece at
                                    // index 1, the text between the first pair of quotes, replaces
                                    // the image name. E.g. data src="abc" gives abc. For the
                                    // paragraph text only, data with no quote keeps the whole
                                    // string, because the index error is caught.
                                    String[] result = imageData.split("\"");
                                    String imageData_local = obj.getParagraphText().replace(imageName, imageData);
                                    try {
                                        imageData_local = obj.getParagraphText().replace(imageName, result[1]);
                                    } catch (Exception e) {
                                        // keep the whole data uri
                                    }
                                    obj.setParagraphText(imageData_local);
                                }

                                if (obj.getQuestionText() != null && obj.getQuestionText().contains(imageName)) {
                                    String[] result = imageData.split("\"");
                                    // Outside the paragraph case there is no such fallback: data
                                    // without a double quote makes result[1] throw, and the outer
                                    // catch ends reading for this and all later questions.
                                    String word = result[1];
                                    obj.setQuestionText(obj.getQuestionText().replace(imageName, word));
                                }

                                // Each option, the explanation and the three match columns get the
                                // same quote-split replacement; String.replace swaps every
                                // occurrence of the image name, not just the first.
                                if (obj.getOption1() != null && obj.getOption1().contains(imageName)) {
                                    String[] result = imageData.split("\"");
                                    String word = result[1];
                                    obj.setOption1(obj.getOption1().replace(imageName, word));
                                }

                                if (obj.getOption2() != null && obj.getOption2().contains(imageName)) {
                                    String[] result = imageData.split("\"");
                                    String word = result[1];
                                    obj.setOption2(obj.getOption2().replace(imageName, word));
                                }

                                if (obj.getOption3() != null && obj.getOption3().contains(imageName)) {
                                    String[] result = imageData.split("\"");
                                    String word = result[1];
                                    obj.setOption3(obj.getOption3().replace(imageName, word));
                                }

                                if (obj.getOption4() != null && obj.getOption4().contains(imageName)) {
                                    String[] result = imageData.split("\"");
                                    String word = result[1];
                                    obj.setOption4(obj.getOption4().replace(imageName, word));
                                }

                                if (obj.getOption5() != null && obj.getOption5().contains(imageName)) {
                                    String[] result = imageData.split("\"");
                                    String word = result[1];
                                    obj.setOption5(obj.getOption5().replace(imageName, word));
                                }

                                if (obj.getOption6() != null && obj.getOption6().contains(imageName)) {
                                    String[] result = imageData.split("\"");
                                    String word = result[1];
                                    obj.setOption6(obj.getOption6().replace(imageName, word));
                                }

                                if (obj.getExplanation() != null && obj.getExplanation().contains(imageName)) {
                                    String[] result = imageData.split("\"");
                                    String word = result[1];
                                    obj.setExplanation(obj.getExplanation().replace(imageName, word));
                                }

                                if (obj.getMatchA() != null && obj.getMatchA().contains(imageName)) {
                                    String[] result = imageData.split("\"");
                                    String word = result[1];
                                    obj.setMatchA(obj.getMatchA().replace(imageName, word));
                                }

                                if (obj.getMatchB() != null && obj.getMatchB().contains(imageName)) {
                                    String[] result = imageData.split("\"");
                                    String word = result[1];
                                    obj.setMatchB(obj.getMatchB().replace(imageName, word));
                                }

                                if (obj.getMatchC() != null && obj.getMatchC().contains(imageName)) {
                                    String[] result = imageData.split("\"");
                                    String word = result[1];
                                    obj.setMatchC(obj.getMatchC().replace(imageName, word));
                                }

                            } while (imgCursor.moveToNext());
                        }
                        } finally {
                            imgCursor.close();
                            closeDatabase();
                        }

                    }
                    // The question is added only after all of its fields and substitutions are
                    // done, so a question that throws part way is not added.
                    dataArrray.add(obj);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            closeDatabase();
        }
        return dataArrray;
    }

    /**
     * @param paper_code {@link String }
     * @param student_id {@link String }
     * @param device_id  {@link String }
     * @return {@link ArrayList<QuestionResult> }
     */
    @Override
    public ArrayList<QuestionResult> getQuestionsForTest(String paper_code,
                                                         String student_id, String device_id) {
        // Builds blank answer records for every question stored under a test code, in
        // DynamicQuestionNum order, with empty answers and zero bonus. It filters on test code
        // only, so the same code stored for several assignments yields all their questions
        // together.
        String selectQuery = "select * from DynamicQuestionTable WHERE "
                + "TestCode = ?"
                + " order by DynamicQuestionNum"
                + "; ";
        ArrayList<QuestionResult> dataArray = new ArrayList<>();

        Cursor cursor = null;
        try {
            SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_READABLE);
            cursor = mdb.rawQuery(selectQuery, new String[]{String.valueOf(paper_code)});
            if (cursor.moveToFirst()) {
                do {
                    QuestionResult obj = new QuestionResult();
                    obj.setQuestionId(cursor.getInt(cursor.getColumnIndex("QuestionID")));
                    obj.setPaperId(cursor.getInt(cursor.getColumnIndex("PaperID")));
                    obj.setPaperQuestionId(cursor.getInt(cursor.getColumnIndex("PaperQuestionID")));
                    obj.setPaperSectionId(cursor.getInt(cursor.getColumnIndex("DynamicQueSectionID")));
                    obj.setAnswerSelected("");
                    obj.setStudentAnswer("");
                    // The second argument fills the device unique id and the third fills the paper
                    // id, exactly as passed, so callers must supply them in that order.
                    obj.setDeviceUniqueID(student_id);
                    obj.setOnlineStudentAssignmentPaperID(device_id);
                    obj.setBonusMark(0.0f);
                    dataArray.add(obj);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            closeDatabase();
        }
        return dataArray;
    }


    /**
     * @param student_code    {@link String }
     * @param subject_code    {@link String }
     * @param product_code    {@link String }
     * @param checkBoxElement {@link String }
     * @param fromDate        {@link String }
     * @param toDate          {@link String }
     * @param mCurrent_date   {@link String }
     * @return list
     */
    @Override
    public ArrayList<TestAssignment> getTests(String student_code,
                                              String subject_code, String product_code, String checkBoxElement,
                                              String fromDate, String toDate, String mCurrent_date) {
        // Builds optional WHERE terms from the filter text; each check uses contains, so one
        // string can name several filters. ALL, or empty text, adds nothing. A null filter makes
        // contains throw before the empty check is reached.
        String query = "";
        if (!checkBoxElement.contains(QuestionFilter.ALL.toString()) && !TextUtils.isEmpty(checkBoxElement)) {
            // ATTEMPTED and UNATTEMPTED together cancel out to no attempt filter; one alone adds
            // LastAttemptNumber != 0 or LastAttemptNumber = 0.
            if (checkBoxElement.contains(QuestionFilter.ATTEMPTED.toString()) && checkBoxElement.contains(QuestionFilter.UNATTEMPTED.toString()))
                query = "";
            else if (checkBoxElement.contains(QuestionFilter.ATTEMPTED.toString()))
                query = query + "LastAttemptNumber != 0 AND ";
            else if (checkBoxElement.contains(QuestionFilter.UNATTEMPTED.toString()))
                query = query + "LastAttemptNumber = 0 AND ";

            // OBJECTIVE and SUBJECTIVE together likewise add nothing; OBJECTIVE alone keeps
            // category '4' and SUBJECTIVE alone keeps category '3'. Every term ends in AND so the
            // fixed terms can follow it.
            if (!(checkBoxElement.contains(QuestionFilter.OBJECTIVE.toString()) && checkBoxElement.contains(QuestionFilter.SUBJECTIVE.toString()))) {
                if (checkBoxElement.contains(QuestionFilter.OBJECTIVE.toString()))
                    query = query + "TestCategoryId = '4' And ";
                if (checkBoxElement.contains(QuestionFilter.SUBJECTIVE.toString()))
                    query = query + "TestCategoryId = '3' AND ";
            }
        }

        // Both bounds must be non-empty for a range to apply; with only one of them no date filter
        // is added.
        boolean hasDateRange = !TextUtils.isEmpty(fromDate) && !TextUtils.isEmpty(toDate);
        // Three groups are stacked with UNION ALL: tests still open with attempts left, tests
        // still open with every attempt used, and tests whose end date is before
        // mCurrent_date. Dates are compared as stored text, so every stored date and the three
        // passed in must share one format that sorts the same way as the calendar. Within a range,
        // a test matches when either its start or its end date falls between the two bounds.
        String selectQuery = "select * from (" +
                "  select test1.* from (" +
                "  SELECT * FROM DynamicTestDetails" +
                "  where TestAssignEndDate >= ?" + " and NoOfAttempt <> LastAttemptNumber" +

                " order by TestAssignEndDate DESC) as test1 " +
                " union all " +
                " select test2.* from (" +
                "  SELECT * FROM DynamicTestDetails" +
                "  where TestAssignEndDate >= ?" + " and NoOfAttempt = LastAttemptNumber" +

                " order by TestAssignEndDate DESC) as test2 " +
                " union all " +
                " select test3.* from (" +
                "  SELECT * FROM DynamicTestDetails" +
                "   where TestAssignEndDate < ?" +

                " order by TestAssignStartDate DESC ) as test3" +
                ")" +
                "  WHERE " + query + (hasDateRange ? ("(" + "(TestAssignStartDate between ? and ?" + ") OR (" + " TestAssignEndDate between ? and ?" + "  )" + ")" + " AND ") : "") +
                "StudentUserCode =  ?" + " AND SubjectCode =  ?" +
                " AND ProductCode =  ?" +
                " AND Isdelete = 0 ";

        // Arguments follow placeholder order: three copies of the current date for the three
        // groups, then the four range bounds only when the range clause is present, then user,
        // subject and product. E.g. with a range the array has 10 entries, without one 6.
        ArrayList<String> selectionArgs = new ArrayList<>(Arrays.asList(
                String.valueOf(mCurrent_date), String.valueOf(mCurrent_date), String.valueOf(mCurrent_date)));
        if (hasDateRange) {
            selectionArgs.addAll(Arrays.asList(fromDate, toDate, fromDate, toDate));
        }
        selectionArgs.addAll(Arrays.asList(
                String.valueOf(student_code), String.valueOf(subject_code), String.valueOf(product_code)));

        Log.d("san", selectQuery);

        ArrayList<TestAssignment> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_READABLE);
            cursor = mdb.rawQuery(selectQuery, selectionArgs.toArray(new String[0]));
            if (cursor.moveToFirst()) {
                do {
                    TestAssignment obj = new TestAssignment();
                    obj.setOnlineStudentAssignmentID((cursor.getInt(cursor.getColumnIndex("OnlineStudentAssignmentId"))));
                    obj.setTestID((cursor.getString(cursor.getColumnIndex("TestId"))));
                    obj.setOnlineAssignedTestId((cursor.getString(cursor.getColumnIndex("OnlineAssignTestId"))));
                    obj.setStudentUserCode((cursor.getString(cursor.getColumnIndex("StudentUserCode"))));
                    obj.setPaperTotalDuration((cursor.getInt(cursor.getColumnIndex("TestActualDuration"))));
                    obj.setPaperTotalMarks((cursor.getString(cursor.getColumnIndex("TestTotalMarks"))));
                    // The attempted duration is read as an int and handed on as text.
                    obj.setTestAttemptDuration((cursor.getInt(cursor.getColumnIndex("TestAttemptedDuration"))) + "");
                    obj.setObtainedMarks(cursor.getFloat(cursor.getColumnIndex("MarksObtained")));
                    obj.setPaperTotalQuestion((cursor.getString(cursor.getColumnIndex("TotalQuestion"))));

                    // saveTests stores these counts as floats, so they are read as text, parsed as
                    // float and truncated; e.g. "3.0" gives 3. Empty or NULL gives 0.
                    String skip = (cursor.getString(cursor.getColumnIndex("SkipQuestionCount")));
                    if (TextUtils.isEmpty(skip))
                        obj.setSkipQuestionCount(0);
                    else
                        obj.setSkipQuestionCount((int) Float.parseFloat(skip));

                    String right = (cursor.getString(cursor.getColumnIndex("RightAnswerCount")));
                    if (TextUtils.isEmpty(right))
                        obj.setRightAnswerCount(0);
                    else
                        obj.setRightAnswerCount((int) Float.parseFloat(right));

                    String wrong = (cursor.getString(cursor.getColumnIndex("IncorrectAnswerCount")));
                    if (TextUtils.isEmpty(wrong))
                        obj.setWrongAnswerCount(0);
                    else
                        obj.setWrongAnswerCount((int) Float.parseFloat(wrong));

                    obj.setTestAttemptDate((cursor.getString(cursor.getColumnIndex("TestAttemptedDate"))));
                    obj.setTestCompletedDate((cursor.getString(cursor.getColumnIndex("TestCompletedDate"))));
                    obj.setTestCode((cursor.getString(cursor.getColumnIndex("TestCode"))));
                    obj.setTestName((cursor.getString(cursor.getColumnIndex("TestName"))));
                    obj.setInstructions((cursor.getString(cursor.getColumnIndex("AssignTestDescription"))));
                    obj.setSubjectCode((cursor.getString(cursor.getColumnIndex("SubjectCode"))));
                    obj.setSubjectName((cursor.getString(cursor.getColumnIndex("SubjectName"))));
                    obj.setChapterCode((cursor.getString(cursor.getColumnIndex("ChapterCode"))));
                    obj.setTestAssignStartDate((cursor.getString(cursor.getColumnIndex("TestAssignStartDate"))));
                    obj.setStartDate((cursor.getString(cursor.getColumnIndex("StartDate"))));
                    obj.setStartTime((cursor.getString(cursor.getColumnIndex("Starttime"))));
                    obj.setTestAssignSEndDate((cursor.getString(cursor.getColumnIndex("TestAssignEndDate"))));
                    obj.setEndDate((cursor.getString(cursor.getColumnIndex("EndDate"))));
                    obj.setEndTime((cursor.getString(cursor.getColumnIndex("Endtime"))));
                    obj.setNoofAttempts((cursor.getInt(cursor.getColumnIndex("NoOfAttempt"))));
                    // TestPaperId is parsed as an int; a NULL or non-numeric value throws, and the
                    // catch ends the list at the rows read so far.
                    obj.setTestPaperID(Integer.parseInt(cursor.getString(cursor.getColumnIndex("TestPaperId"))));
                    obj.setPaperCode((cursor.getString(cursor.getColumnIndex("PaperId"))));
                    obj.setTestCategoryCode(cursor.getString(cursor.getColumnIndex("TestCategoryId")));
                    obj.setCategoryName((cursor.getString(cursor.getColumnIndex("TestCategoryName"))));
                    obj.setProductCode((cursor.getString(cursor.getColumnIndex("ProductCode"))));
                    obj.setOnlineStudentAssignmentPaperId((cursor.getString(cursor.getColumnIndex("OnlineStudentAssignmentPaperId"))));
                    boolean bsolutionActive = cursor.getInt(cursor.getColumnIndex("SolutionActive")) != 0;
                    obj.setIsSolutionActive(bsolutionActive);
                    obj.setFirstAttempt((cursor.getString(cursor.getColumnIndex("Firstattempt"))));
                    obj.setLastAttempt((cursor.getString(cursor.getColumnIndex("Lastattempt"))));
                    obj.setBestAttempt((cursor.getString(cursor.getColumnIndex("Bestattempt"))));
                    boolean isdelete = cursor.getInt(cursor.getColumnIndex("Isdelete")) != 0;
                    obj.setIsDeleted(isdelete);
                    obj.setLastAttemptNumber(cursor.getInt(cursor.getColumnIndex("LastAttemptNumber")));
                    obj.setTestStatus(cursor.getString(cursor.getColumnIndex("TestStatus")));
                    obj.setIsShowEOMR(intToBoolean(cursor.getInt(cursor.getColumnIndex("IsShowEOMR"))));
                    obj.setIsShowQuestionInSinglePage(intToBoolean(cursor.getInt(cursor.getColumnIndex("IsShowQuestionInSinglePage"))));
                    obj.setIsRandom(intToBoolean(cursor.getInt(cursor.getColumnIndex("IsQuestionRandom"))));
                    // For tests with IsShowEOMR set the category label gets " (eOMR)" when
                    // single-page display is on and " (OMR)" otherwise, overwriting the plain name
                    // set above. E.g. category "Mock" with both flags set becomes "Mock (eOMR)".
                    String strEOMR = (cursor.getString(cursor.getColumnIndex("TestCategoryName")));
                    if (obj.isShowEOMR()) {
                        strEOMR = (obj.isShowQuestionInSinglePage()) ? (strEOMR + " (eOMR)") : (strEOMR + " (OMR)");
                    }
                    obj.setCategoryName(strEOMR);
                    obj.setIsDownloadQuestions(intToBoolean(cursor.getInt(cursor.getColumnIndex("IsDownloadQuestions"))));
                    obj.setIsDownloadOmrPdf(intToBoolean(cursor.getInt(cursor.getColumnIndex("IsDownloadPdf"))));
                    list.add(obj);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            closeDatabase();
        }
        Log.d("san", "gettestList");
        return list;
    }

    //-------------------------------------- Save Method-------------------------------------------------------------------------



    public synchronized void closeDatabase() {
        // Lowers the shared count and closes only when it reaches exactly 0; synchronized with
        // openDatabase so that the count change and the open or close happen as one step.
        if (mOpenCounter.decrementAndGet() == 0 && mDatabase != null) {
            mDatabase.close();
        }
    }

    /**
     * mark test complete after submitting test data
     *
     * @param right_count    {@link Integer }
     * @param skip_count     {@link Integer }
     * @param total_marks    {@link Float } marks obtained
     * @param wrong_count    {@link Integer }
     * @param first_attempt  {@link String } first attempt of marks
     * @param student_id     {@link Integer } student assignment id
     * @param deviceid       {@link String }
     * @param best_attempt   {@link String } best attempt of marks
     * @param attemptNumber  {@link String } number of attempt
     * @param total_time     {@link String }
     * @param completiondate {@link String }
     * @param isAuoSubmitted {@link String } is auto submitted
     */
    @Override
    public void saveTestResult(int right_count, int skip_count, float total_marks, int wrong_count,
                               String first_attempt, int student_id, String deviceid, String best_attempt, int attemptNumber,
                               String total_time, String completiondate, boolean isAuoSubmitted) {
        // The stored best is the larger of this attempt's marks and the passed best, so
        // best_attempt must parse as a float; e.g. marks 12.5 with best "15" keeps "15", with best
        // "10" gives "12.5". A non-numeric best throws here, before the database is opened, so the
        // open count is not touched.
        String bestattempt = String.valueOf(total_marks);
        if (total_marks < Float.parseFloat(best_attempt)) {
            bestattempt = best_attempt;
        }
        // Three writes follow: the test row, the attempt row matched by device id, and the marking
        // of empty answers as skipped. They are not in one transaction, so a failure part way
        // leaves the earlier writes in place.
        SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {
            ContentValues args1 = new ContentValues();
            args1.put("LastAttemptNumber", attemptNumber);
            args1.put("TestCompletedDate", completiondate);
            // Attempt numbers below 2 count as a first attempt: first, obtained, last and best
            // marks all take this score and the passed best is ignored. Later attempts change only
            // the last and best marks, leaving Firstattempt and MarksObtained as they were.
            if (attemptNumber < 2) {
                args1.put("Firstattempt", String.valueOf(total_marks));
                args1.put("MarksObtained", String.valueOf(total_marks));
                args1.put("Lastattempt", String.valueOf(total_marks));
                bestattempt=String.valueOf(total_marks);
            } else
                args1.put("Lastattempt", String.valueOf(total_marks));

            args1.put("Bestattempt", bestattempt);
            mdb.updateWithOnConflict(
                    "DynamicTestDetails", args1,
                    "OnlineStudentAssignmentId = " + student_id,
                    null, SQLiteDatabase.CONFLICT_IGNORE);

            ContentValues args = new ContentValues();
            args.put("AttemptNumber", attemptNumber);
            args.put("IsTestSubmitted", 1);
            args.put("IsStarted", 0);
            args.put("RightAnswerCount", String.valueOf(right_count));
            args.put("SkipQuestionCount", String.valueOf(skip_count));
            args.put("WrongAnswerCount", String.valueOf(wrong_count));
            args.put("MarksObtained", String.valueOf(total_marks));
            args.put("CompletedDate", completiondate);
            args.put("TotalTimeConsume", total_time);
            // IsSync goes back to 0 so the sync readers pick this attempt up again; IsStarted is
            // cleared alongside the submitted flag.
            args.put("IsSync", 0);
            args.put("IsAutoSubmitted", booleanToInt(isAuoSubmitted));

            mdb.updateWithOnConflict(
                    "DynamicTestIndividualDetails", args,
                    "DeviceUniqueID = ?",
                    new String[]{String.valueOf(deviceid)}, SQLiteDatabase.CONFLICT_IGNORE);

            // Every answer row of this device id with a NULL or empty answer is flagged skipped,
            // so later reads count unanswered questions as skipped.
            mdb.execSQL("UPDATE DynamicTestQuestionDetails SET IsQuestionSkipped = 1 " +
                    "WHERE DeviceUniqueID = ?" +
                    " AND (StudentAnswer='' or StudentAnswer is null) " +
                    " AND IsQuestionSkipped <> 1", new Object[]{String.valueOf(deviceid)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }


    /**
     * @param testSync {@link TestAttempt}
     */
    @Override
    public void markAttemptSynced(TestAttempt testSync) {
        // Sets IsSync to 1, which removes the attempt from the unsynced reads, and copies the
        // submitted flag from the model onto the row with the same device id.
        SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {
            ContentValues args = new ContentValues();
            args.put("IsSync", 1);
            args.put("IsTestSubmitted", booleanToInt(testSync.isTestSubmitted()));
            mdb.updateWithOnConflict("DynamicTestIndividualDetails",
                    args,
                    "DeviceUniqueID = ?",
                    new String[]{String.valueOf(testSync.getDeviceUniqueID())}, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * @param questionDetail {@link QuestionResult }
     * @param paperId        {@link String }
     */
    @Override
    public void updateQuestionAnswer(QuestionResult questionDetail,
                                     String paperId, boolean isAll) {
        // Writes the current state of one answer onto its row matched by question id and paper id;
        // nothing is inserted, so the row must already exist, e.g. from saveQuestionAnswers. isAll
        // false leaves this method's open counted so a caller updating many answers can close once
        // at the end.
        SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
        ContentValues args = new ContentValues();

        try {
            args.put("StudentAnswer",
                    questionDetail.getStudentAnswer());
            args.put("AnswerSelected",
                    questionDetail.getAnswerSelected());
            args.put("TimeSpent",
                    String.valueOf(questionDetail.getTimeSpent()));
            // Same rule as in saveQuestionDetails: a non-empty answer always stores 0 for skipped.
            args.put("IsQuestionSkipped", (TextUtils.isEmpty(questionDetail.getStudentAnswer()) ? booleanToInt(questionDetail.isQuestionSkipped()) : 0));
            args.put("AttemptedAnswer",
                    questionDetail.isAttemptedAnswer());
            args.put("IsAnsweredCorrect",
                    booleanToInt(questionDetail.isAnsweredCorrect()));
            // QuestionMarks goes in as text and QuestionMarksObtained as the model's number;
            // getQuestionDetails reads both as text and parses them as floats.
            args.put("QuestionMarks",
                    String.valueOf(questionDetail.getQuestionMarks()));
            args.put("QuestionMarksObtained",
                    questionDetail.getQuestionMarksObtained());
            args.put("IsTextualSolnViewed",
                    questionDetail.isTextualSolnViewed());
            args.put("IsAVSolnViewed",
                    questionDetail.isAVSolnViewed());
            args.put("IsTATSolnViewed",
                    questionDetail.isTATSolnViewed());
            args.put("IsQuestonSubmitted",
                    questionDetail.isQuestionSubmitted());
            args.put("CorrectToIncorrect",
                    questionDetail.getCorrectToIncorrect());
            args.put("IncorrectToCorrect",
                    questionDetail.getIncorrectToCorrect());
            args.put(
                    "IncorrectToIncorrect",
                    questionDetail.getIncorrectToIncorrect());
            args.put(
                    "CorrectToUnanswered",
                    questionDetail.getCorrectToUnanswered());
            args.put(
                    "InCorrectToUnanswered",
                    questionDetail.getInCorrectToUnanswered());
            args.put("MarkforReview",
                    booleanToInt(questionDetail.isMarkforReview()));
            args.put("AnsweredMarkedforReview",
                    booleanToInt(questionDetail.isAnsweredMarkedforReview()));
            args.put("BonusMark",
                    questionDetail.getBonusMark());

            mdb.updateWithOnConflict(
                    "DynamicTestQuestionDetails", args,
                    "QuestionId = ?"
                            + " AND OnlineStudentAssignmentPaperId = ?",
                    new String[]{String.valueOf(questionDetail.getQuestionId()), String.valueOf(paperId)}, SQLiteDatabase.CONFLICT_IGNORE);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (isAll) {
                closeDatabase();
            }

        }
    }

    /**
     * @param payload {@link TestAttemptResult }
     * @param siList  {@link TestAttempt }
     * @param qList   {@link QuestionResult }
     */
    @Override
    public void saveSyncData(TestAttemptResult payload,
                             ArrayList<TestAttempt> siList, ArrayList<QuestionResult> qList) {

        // Stores server-sent attempts, then their answers, then the assignment summary, on the
        // shared handle inside one transaction, so the three helpers share this method's open
        // instead of opening their own.
        SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_WRITABLE);

        try {
            mdb.beginTransaction();
            mdb.setLockingEnabled(false);

            saveAttempts(siList, mdb);
            saveQuestionDetails(qList, mdb);
            saveTestSummary(payload, mdb);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The transaction is marked successful whenever it is still open, even after an
            // exception, so writes made before a failure are committed; each helper also catches
            // its own errors.
            if (mdb.inTransaction()) {
                mdb.setTransactionSuccessful();
                mdb.endTransaction();
            }
            closeDatabase();
        }
    }

    /**
     * @param test {@link TestAssignment }
     */
    @Override
    public void updateTestViewFlags(TestAssignment test) {
        // Copies the view, report, diagnostic, email and download flags and their values onto the
        // test row; the id is spliced in as a number.
        SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {
            ContentValues args = new ContentValues();
            args.put("IsViewSolution", booleanToInt(test.isViewSolution()));
            args.put("ViewSolution", test.getViewSolution());
            args.put("IsViewReport", booleanToInt(test.isViewReport()));
            args.put("ViewReport", test.getViewReport());
            args.put("IsViewDiagnostic", booleanToInt(test.isViewDiagnostic()));
            args.put("ViewDiagnostic", test.getViewDiagnostic());
            args.put("IsEmailDiagnostic", booleanToInt(test.isViewEmail()));
            args.put("EmailDiagnostic", test.getViewEmail());
            args.put("IsDownloadDiagnostic", booleanToInt(test.isViewDownload()));
            args.put("DownloadDiagnostic", test.getViewDownload());

            mdb.updateWithOnConflict(
                    "DynamicTestDetails", args,
                    "OnlineStudentAssignmentId = " + test.getOnlineStudentAssignmentID(), null,
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * @param qImgList {@link QuestionImage }
     */
    @Override
    public void saveQuestionImages(ArrayList<QuestionImage> qImgList) {
        // Upserts each image keyed by question code and image name, so sending the same name again
        // replaces its DataUri. getQuestions later reads these rows to replace image names in
        // question texts.
        SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {
            for (QuestionImage questionRes : qImgList) {
                ContentValues args = new ContentValues();
                args.put("QuestionCode", questionRes.getQuestionCode());
                args.put("ImageName", questionRes.getImageName());
                args.put("DataUri", questionRes.getImageDataUri());

                String[] whereArgs = {String.valueOf(questionRes.getQuestionCode()), String.valueOf(questionRes.getImageName())};
                if (recordExists("QuestionImageTable", "QuestionCode", "QuestionCode = ? AND ImageName = ?", whereArgs)) {
                    mdb.updateWithOnConflict(
                            "QuestionImageTable", args,
                            "QuestionCode = ? AND ImageName = ?",
                            whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    long id = mdb.insertWithOnConflict("QuestionImageTable",
                            null, args, SQLiteDatabase.CONFLICT_IGNORE);
                    Log.d("san", "questiontdate --" + String.valueOf(id));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * @param qlist          {@link ArrayList<QuestionDetail> }
     * @param mStudentUserId {@link Integer }
     * @param flag           {@link boolean } delete the existing sequence first
     */
    public void saveRandomSequence(ArrayList<QuestionDetail> qlist, int mStudentUserId, boolean flag) {

        // With flag true the stored order for this assignment is deleted first, so the new list
        // fully replaces it; with false, codes already stored get new numbers and others are
        // added, and codes missing from the list keep their old numbers. Numbers start at 1 in
        // list order; e.g. [Q7, Q2, Q9] stores Q7 as 1, Q2 as 2, Q9 as 3.
        if (flag) {
            String deleteQuery = "DELETE FROM DynamicTestRandomSeq"
                    + " WHERE RandomSeqUserAssignmentID = "
                    + mStudentUserId + ";";
            openDatabase(DATABASE_OPEN_MODE_WRITABLE).execSQL(deleteQuery);
        }

        int r_seq_no = 0;
        for (int i = 0; i < qlist.size(); i++) {
            ContentValues args = new ContentValues();
            args.put("RandomSeqUserAssignmentID", mStudentUserId);
            args.put("RandomSeqQuestionID", qlist.get(i).getQuestionCode());
            args.put("RandomSeqNo", ++r_seq_no);

            // A code repeated within qlist hits the update branch the second time, so it keeps the
            // later number; e.g. [Q1, Q1] leaves Q1 stored with number 2.
            if (!recordExists("DynamicTestRandomSeq",
                    "RandomSeqUserAssignmentID",
                    "RandomSeqUserAssignmentID = " + mStudentUserId
                            + " AND RandomSeqQuestionID = ?",
                    new String[]{String.valueOf(qlist.get(i).getQuestionCode())})) {
                openDatabase(DATABASE_OPEN_MODE_WRITABLE).insertWithOnConflict("DynamicTestRandomSeq",
                        null,
                        args, SQLiteDatabase.CONFLICT_IGNORE);
            } else {
                openDatabase(DATABASE_OPEN_MODE_WRITABLE).updateWithOnConflict(
                        "DynamicTestRandomSeq",
                        args,
                        "RandomSeqUserAssignmentID = " + mStudentUserId
                                + " AND RandomSeqQuestionID = ?",
                        new String[]{String.valueOf(qlist.get(i).getQuestionCode())}, SQLiteDatabase.CONFLICT_IGNORE);
            }
        }
    }

    /**
     * @param summaryList {@link TestAttempt }
     */
    public void saveAttempts(ArrayList<TestAttempt> summaryList, SQLiteDatabase mdb) {
        // Upserts each attempt keyed by its paper id on the caller's handle inside saveSyncData's
        // transaction. Each attempt has its own try, so a failing attempt is skipped and the
        // others are still saved.
        for (TestAttempt testAttempt : summaryList) {
            try {
                ContentValues args = new ContentValues();
                args.put("DeviceUniqueID", testAttempt.getDeviceUniqueID());
                args.put("OnlineStudentAssignmentPaperId", testAttempt.getOnlineStudentAssignmentPaperID());
                args.put("OnlineStudentAssignmentId", testAttempt.getOnlineStudentAssignmentID());
                args.put("TestPaperId", testAttempt.getTestPaperId());
                args.put("AttemptNumber", testAttempt.getAttemptNumber());
                args.put("TotalMarks", testAttempt.getTotalMarks());
                args.put("MarksObtained", testAttempt.getMarksObtained());
                args.put("TotalQuestion", testAttempt.getTotalQuestion());
                args.put("SkipQuestionCount", testAttempt.getSkipQuestionCount());
                args.put("RightAnswerCount", testAttempt.getRightAnswerCount());
                args.put("WrongAnswerCount", testAttempt.getWrongAnswerCount());
                args.put("AttemptedDate", testAttempt.getAttemptedDate());
                args.put("CompletedDate", testAttempt.getCompletedDate());
                args.put("IsSolutionViewed", booleanToInt(testAttempt.isSolutionViewed()));
                args.put("IsTestSubmitted", booleanToInt(testAttempt.isTestSubmitted()));
                args.put("TestTime", testAttempt.getTestTime());
                args.put("TotalTimeConsume", testAttempt.getTotalTimeConsume());
                // IsSync is taken from the model here, whereas saveTestResult always resets it to
                // 0.
                args.put("IsSync", booleanToInt(testAttempt.isSynced()));
                args.put("IsAutoSubmitted", booleanToInt(testAttempt.isAutoSubmitted()));
                args.put("IsShowQuestionInSinglePage", booleanToInt(testAttempt.isShowQuestionInSinglePage()));
                String[] whereArgs = {String.valueOf(testAttempt.getOnlineStudentAssignmentPaperID())};
                if (recordExists("DynamicTestIndividualDetails", "OnlineStudentAssignmentPaperId", "OnlineStudentAssignmentPaperId = ?", whereArgs)) {
                    mdb.updateWithOnConflict(
                            "DynamicTestIndividualDetails", args,
                            "OnlineStudentAssignmentPaperId = ?",
                            whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    mdb.insertWithOnConflict("DynamicTestIndividualDetails", null, args,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
                // an unsubmitted attempt carries its question order; store it as the random sequence
                if (!testAttempt.isTestSubmitted() && !testAttempt.getRandomSequence().isEmpty()) {
                    // The sequence is a comma list of question codes, e.g. "Q3,Q1,Q2", in the same
                    // format getRandomSequence returns; it is stored with flag true, replacing any
                    // earlier order for the assignment.
                    String[] upcoming_que = testAttempt.getRandomSequence().split(",");
                    ArrayList<QuestionDetail> dummy_u_que = new ArrayList<>();
                    for (String anUpcoming_que : upcoming_que) {
                        QuestionDetail dummy_q = new QuestionDetail();
                        dummy_q.setQuestionCode(anUpcoming_que);
                        dummy_u_que.add(dummy_q);
                    }
                    saveRandomSequence(dummy_u_que, testAttempt.getOnlineStudentAssignmentID(), true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void saveQuestions(ArrayList<QuestionDetail> questionlist, String code, int student_id, String deviceUniqueId, boolean isRandom, Context context) {
        // Upserts each downloaded question keyed by question code, test code and assignment id,
        // encrypting non-empty question text. Empty optional fields are left out of the values, so
        // an update keeps their previous stored text instead of clearing it. Afterwards the
        // caller's list is emptied and, with isRandom, a new order is generated without first
        // deleting the stored one.
        SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {
            for (QuestionDetail item : questionlist) {
                ContentValues args = new ContentValues();
                if (!TextUtils.isEmpty(code))
                    args.put("TestCode", code);

                if (!TextUtils.isEmpty(item.getQuestionText())) {
                    String key = context.getResources().getString(StringResources.admin_temp_key);
                    // Same IV rule getQuestions uses to decrypt: the first 16 characters of a code
                    // that has at least 16, otherwise the key itself.
                    String ivkey = (!item.getQuestionCode().equals("") && item.getQuestionCode().length() >= 16) ? item.getQuestionCode().substring(0, 16) : key;
                    // The text goes to default-charset bytes, then AES, then Base64, and
                    // isEncrypted is set to 1 so getQuestions knows to reverse it; empty text
                    // leaves both columns as they were.
                    String encrypt = Base64Codec.encode((AesCipher.encrypt(item.getQuestionText().toString().getBytes(), key, ivkey)));
                    args.put("QuestionText", encrypt);
                    args.put("isEncrypted", 1);
                }
                if (!TextUtils.isEmpty(item.getQuestionType()))
                    args.put("QuestionType", item.getQuestionType());
                if (!TextUtils.isEmpty(item.getOption1()))
                    args.put("Option1", item.getOption1());
                if (!TextUtils.isEmpty(item.getOption2()))
                    args.put("Option2", item.getOption2());
                if (!TextUtils.isEmpty(item.getOption3()))
                    args.put("Option3", item.getOption3());
                if (!TextUtils.isEmpty(item.getOption4()))
                    args.put("Option4", item.getOption4());
                if (!TextUtils.isEmpty(item.getOption5()))
                    args.put("Option5", item.getOption5());
                if (!TextUtils.isEmpty(item.getOption6()))
                    args.put("Option6", item.getOption6());
                if (!TextUtils.isEmpty(item.getAnswerText()))
                    args.put("AnswerText", item.getAnswerText());
                if (!TextUtils.isEmpty(item.getExplanation()))
                    args.put("Explanation", item.getExplanation());

                if (!TextUtils.isEmpty(item.getProductContentCodeAV()))
                    args.put("ProductContentCodeAV", item.getProductContentCodeAV());
                if (!TextUtils.isEmpty(item.getStartTime()))
                    args.put("StartTime", item.getStartTime());
                if (!TextUtils.isEmpty(item.getEndTime()))
                    args.put("EndTime", item.getEndTime());
                if (!TextUtils.isEmpty(item.getParagraphText()))
                    args.put("ParagraphText", item.getParagraphText());
                if (!TextUtils.isEmpty(item.getParagraphCode()))
                    args.put("ParagraphCode", item.getParagraphCode());
                if (!TextUtils.isEmpty(item.getInstructions()))
                    args.put("Instructions", item.getInstructions());
                if (!TextUtils.isEmpty(item.getMatchA()))
                    args.put("MatchA", item.getMatchA());
                if (!TextUtils.isEmpty(item.getMatchB()))
                    args.put("MatchB", item.getMatchB());
                if (!TextUtils.isEmpty(item.getMatchC()))
                    args.put("MatchC", item.getMatchC());
                // An assignment id of 0 leaves the column out of the values, while the lookup
                // below still compares it with 0.
                if (student_id != 0)
                    args.put("DynamicQuestionOnlineassgnID", student_id);
                args.put("QuestionCode", item.getQuestionCode());
                args.put("IsTextualExpl", item.isTextualExpl());
                args.put("IsAVExpl", item.isAVExpl());
                args.put("RightAns", item.getRightAns());
                args.put("WrongAns", item.getWrongAns());
                args.put("SkipMarks", item.getSkipMarks());
                args.put("DynamicQueSectionID", item.getSectionId());
                args.put("DynamicQueSectionName", item.getSectionName());
                args.put("DynamicQueSectionSeq", item.getSectionSequence());
                args.put("DynamicQuestionNum", item.getQuestionNo());
                args.put("QuestionID", item.getQuestionId());
                args.put("PaperQuestionID", item.getPaperQuestionId());
                args.put("PaperID", item.getPaperId());
                args.put("DynamicQuestionFIBType", item.isFIBInteger() ? 1 : 0);

                // OMR counts are written only when a device id is given; otherwise an update keeps
                // the counts already stored.
                if (!TextUtils.isEmpty(deviceUniqueId)) {
                    args.put("OmrOptionCount", item.getOptionCount());
                    args.put("OmrColumnACount", item.getColumnACount());
                    args.put("OmrColumnBCount", item.getColumnBCount());
                    args.put("OmrColumnCCount", item.getColumnCCount());
                }

                String[] whereArgs = {String.valueOf(item.getQuestionCode()), String.valueOf(code)};
                // The assignment id is spliced in as a number while the two codes are bound, in
                // the order question code then test code.
                if (recordExists("DynamicQuestionTable", "QuestionCode", "QuestionCode = ? AND TestCode = ? AND DynamicQuestionOnlineassgnID = " + student_id, whereArgs)) {
                    mdb.updateWithOnConflict(
                            "DynamicQuestionTable", args,
                            "QuestionCode = ? AND TestCode = ? AND DynamicQuestionOnlineassgnID = " + student_id,
                            whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    long id = mdb.insertWithOnConflict("DynamicQuestionTable", null, args, SQLiteDatabase.CONFLICT_IGNORE
                    );
                    Log.d("san", "questiontdate --" + String.valueOf(id));
                }
            }
            // Clearing the caller's list is a side effect, so the caller cannot reuse it after
            // this call.
            questionlist.clear();
            if(isRandom) {
                // Runs before the finally's close, so generateRandomSequence reads the rows just
                // written through the same still-open connection.
                generateRandomSequence(student_id, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * @param questionList          {@link ArrayList<QuestionDetail> }
     * @param device_id             {@link String }
     * @param student_user_paper_id {@link String }
     * @param isAll                 {@link boolean } update rows that already exist
     */
    @Override
    public void saveQuestionAnswers(ArrayList<QuestionDetail> questionList,
                                    String device_id, String student_user_paper_id, boolean isAll) {

        // Creates one answer row per question for an attempt, keyed by question id and device id.
        // Existing rows are overwritten only when isAll is true; otherwise only missing rows are
        // added, so answers already saved for a resumed attempt are kept. Solution-viewed flags
        // and change counters start at "0".
        SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
        // One ContentValues is reused across the loop; each pass puts every key again, so no value
        // carries over from the previous question.
        ContentValues args = new ContentValues();
        try {
            for (int i = 0; i < questionList.size(); i++) {
                args.put("DeviceUniqueID",
                        device_id);
                args.put("OnlineStudentAssignmentPaperId",
                        student_user_paper_id);
                args.put("PaperQuestionId",
                        questionList.get(i).getPaperQuestionId());
                args.put("PaperId",
                        questionList.get(i).getPaperId());
                args.put("QuestionId",
                        questionList.get(i).getQuestionId());
                args.put("PaperSectionId",
                        questionList.get(i).getSectionId());
                args.put("BonusMark", "0");
                args.put("StudentAnswer",
                        questionList.get(i).getUserSelectedOption());
                args.put("AnswerSelected",
                        questionList.get(i).getUserAnswerOptionOrder());
                args.put("TimeSpent",
                        questionList.get(i).getQuestionDuration());
                args.put("IsQuestionSkipped",
                        questionList.get(i).isSkip());
                args.put("AttemptedAnswer",
                        "0");
                args.put("IsAnsweredCorrect",
                        questionList.get(i).isAnswerCorrect());
                // QuestionMarks is filled from the right-answer marks and QuestionMarksObtained
                // from the skip marks, both as text that getQuestionDetails later parses as
                // floats, so they must be numeric.
                args.put("QuestionMarks",
                        questionList.get(i).getRightAns());
                args.put("QuestionMarksObtained",
                        questionList.get(i).getSkipMarks());
                args.put("IsTextualSolnViewed",
                        "0");
                args.put("IsAVSolnViewed",
                        "0");
                args.put("IsTATSolnViewed", "0");
                args.put("IsQuestonSubmitted",
                        "0");
                args.put("CorrectToIncorrect",
                        "0");
                args.put("IncorrectToCorrect",
                        "0");
                args.put(
                        "IncorrectToIncorrect",
                        "0");
                args.put(
                        "CorrectToUnanswered",
                        "0");
                args.put(
                        "InCorrectToUnanswered",
                        "0");
                args.put("MarkforReview",
                        booleanToInt(questionList.get(i).isMarkForReview()));
                // True only when the question is marked for review and has an answer; e.g. marked
                // with answer "2" gives true, marked with no answer gives false.
                args.put("AnsweredMarkedforReview", (questionList.get(i).isMarkForReview() && !TextUtils.isEmpty(questionList.get(i).getUserSelectedOption())) ? true : false);
                args.put("BonusMark", "0");
                String[] whereArgs = {String.valueOf(questionList.get(i).getQuestionId()), String.valueOf(device_id)};
                if (recordExists("DynamicTestQuestionDetails", "QuestionId", "QuestionId = ? AND DeviceUniqueID = ?", whereArgs)) {
                    if (isAll) {
                        mdb.updateWithOnConflict(
                                "DynamicTestQuestionDetails",
                                args,
                                "QuestionId = ? AND DeviceUniqueID = ?",
                                whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                } else {
                    mdb.insertWithOnConflict("DynamicTestQuestionDetails", null, args, SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    //----------------------------End of Save Method----------------------------

    @Override
    public boolean updateTestStatus(String id, int student_assginemt_id) {
        // Stores the given status text on the test row, with the id spliced in as a number; the
        // result is false whether or not the update succeeds.
        SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {
            ContentValues args = new ContentValues();
            args.put("TestStatus", id);
            mdb.updateWithOnConflict("DynamicTestDetails", args,
                    "OnlineStudentAssignmentId = " + student_assginemt_id, null, SQLiteDatabase.CONFLICT_IGNORE);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return false;

    }

    @Override
    public boolean deleteUserProducts(String student_usercode, boolean flag) {
        // Deletes every product row of one user and returns false only when the delete throws.
        // flag false leaves this method's open counted for a caller that closes it later, as
        // saveUserProducts does.
        boolean result = true;
        SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {
            mdb.delete("UserProductDetails", "UserCode = ?", new String[]{String.valueOf(student_usercode)});
        } catch (Exception e) {
            result = false;
        } finally {
            if (flag)
                closeDatabase();
        }
        return result;
    }

    /**
     * @param uProducts        {@link ArrayList<ProductSubscription> }
     * @param student_usercode {@link String } student id
     * @return result status
     */
    @Override
    public boolean saveUserProducts(ArrayList<ProductSubscription> uProducts,
                                    String student_usercode) {

        // Replaces a user's product list: every row is deleted first, then each product is
        // inserted unless the same user and product pair is already present, which within one call
        // skips repeated product codes. Always returns true.
        SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
        deleteUserProducts(student_usercode, false);
        try {
            for (ProductSubscription subscribedProdcuts : uProducts) {
                if (!recordExists("UserProductDetails", "ProductCode", "UserCode = ? AND ProductCode = ?",
                        new String[]{String.valueOf(student_usercode), String.valueOf(subscribedProdcuts.getProductCode())})) {
                    ContentValues args = new ContentValues();
                    args.put("ProductCode",
                            subscribedProdcuts.getProductCode());
                    args.put("ProductName",
                            subscribedProdcuts.getProductName());
                    args.put("ProductValidity",
                            subscribedProdcuts.getValidityEndDate());
                    args.put("ProductType",
                            subscribedProdcuts.getType());
                    args.put("UserCode",
                            student_usercode);

                    long id = mdb.insertWithOnConflict("UserProductDetails",
                            null, args, SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // releases the open kept by deleteUserProducts and this method's own open
            closeDatabase();
            closeDatabase();
        }
        return true;
    }

    @Override
    public String getDeviceUniqueIdByAttempt(int attempt_number, int student_assgn_id) {
        // Looks up the device id of one attempt number of an assignment; several matches keep the
        // last row read, and no match returns "".
        String deviceUniqueId = "";
        String selectQuery = "SELECT DeviceUniqueID"
                + " FROM DynamicTestIndividualDetails"
                + " WHERE AttemptNumber ="
                + attempt_number + " "
                + " AND OnlineStudentAssignmentId = "
                + student_assgn_id
                + ";";

        Cursor cursor = null;
        try {
            SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_READABLE);
            cursor = mdb.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    deviceUniqueId = cursor.getString(0);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            closeDatabase();
        }
        return deviceUniqueId;
    }

    @Override
    public String getAnswerSummary(String devCode) {
        // Summarises one attempt's answers as time, answered and unanswered counts joined by
        // underscores; e.g. rows with times 30, 45 and 0 and answers "1", "" and "2" give
        // "75_2_1". No rows give "0_0_0".
        String summary;
        int timeSpent = 0, answered = 0, unAnswered = 0;
        String selectQuery = "Select * from DynamicTestQuestionDetails WHERE "
                + "DeviceUniqueID = ?;";
        Cursor cursor = null;
        try {
            SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_READABLE);
            cursor = mdb.rawQuery(selectQuery, new String[]{String.valueOf(devCode)});
            if (cursor.moveToFirst()) {
                do {
                    String studentAnswer = nullToEmpty(cursor.getString(cursor.getColumnIndex("StudentAnswer")));
                    timeSpent = timeSpent + cursor.getInt(cursor.getColumnIndex("TimeSpent"));
                    if (!studentAnswer.isEmpty())
                        answered++;
                    else
                        unAnswered++;
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            closeDatabase();
        }
        summary = String.valueOf(timeSpent) + "_" + String.valueOf(answered) + "_" + String.valueOf(unAnswered);
        return summary;
    }

    @Override
    public void generateRandomSequence(int student_attempt_id, boolean isCall) {
        try {
            // getSections is told not to close, and the finally below releases that open.
            ArrayList<QuestionDetail> sectionList = getSections(student_attempt_id, false);
            ArrayList<QuestionDetail> allQuestionList = new ArrayList<>();
            if (sectionList.size() > 0) {
                for (QuestionDetail s : sectionList) {
                    ArrayList<QuestionDetail> qlist = getQuestionCodes(s.getSectionId(), student_attempt_id);
                    allQuestionList.addAll(qlist);
                }
            } else {
                allQuestionList.addAll(getQuestionCodes(-1, student_attempt_id));
            }
            saveRandomSequence(allQuestionList, student_attempt_id, isCall);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Stores a paper path on the test row, matching the assignment id as bound text; getSubjPaper
     * reads it back.
     */
    public void setSubjPaper(String paperPath, String student_asgnment_id) {
        SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {
            ContentValues args = new ContentValues();
            args.put("SubjPaper", paperPath);
            mdb.updateWithOnConflict("DynamicTestDetails", args,
                    "OnlineStudentAssignmentId = ?", new String[]{String.valueOf(student_asgnment_id)}, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    @Override
    public void saveTests(ArrayList<TestAssignment> list) {

        // Upserts each assigned test keyed by OnlineStudentAssignmentId. Every column is written,
        // including LastAttemptNumber and the mark columns, so a refresh replaces local attempt
        // progress with the values in the list.
        SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {
            for (final TestAssignment dto : list) {
                ContentValues args = new ContentValues();
                args.put("OnlineStudentAssignmentId",
                        dto.getOnlineStudentAssignmentID());
                args.put("TestId",
                        dto.getTestID());
                args.put("OnlineAssignTestId",
                        dto.getOnlineAssignedTestId());
                args.put("StudentUserCode",
                        dto.getStudentUserCode());
                args.put("TestActualDuration",
                        dto.getPaperTotalDuration());
                args.put("TestAttemptedDuration",
                        dto.getTestAttemptDuration());
                args.put("TestTotalMarks",
                        dto.getPaperTotalMarks());
                // Marks and counts are stored as floats, which getTests reads back as text and
                // truncates to whole counts.
                args.put("MarksObtained",
                        Float.valueOf(dto.getObtainedMarks()));
                args.put("TotalQuestion",
                        dto.getPaperTotalQuestion());
                args.put("SkipQuestionCount",
                        Float.valueOf(dto.getSkipQuestionCount()));
                args.put("RightAnswerCount",
                        Float.valueOf(dto.getRightAnswerCount()));
                args.put("IncorrectAnswerCount",
                        Float.valueOf(dto.getWrongAnswerCount()));
                args.put("TestAttemptedDate",
                        dto.getTestAttemptDate());
                args.put("TestCompletedDate",
                        dto.getTestCompletedDate());
                args.put("TestCode",
                        dto.getTestCode());
                args.put("TestName",
                        dto.getTestName());
                args.put("AssignTestDescription",
                        dto.getInstructions());
                args.put("SubjectCode",
                        dto.getSubjectCode());
                args.put("SubjectName",
                        dto.getSubjectName());
                args.put("ChapterCode",
                        dto.getChapterCode());
                args.put("TestAssignStartDate",
                        dto.getTestAssignStartDate());
                args.put("StartDate",
                        dto.getStartDate());
                args.put("Starttime",
                        dto.getStartTime());
                args.put("TestAssignEndDate",
                        dto.getTestAssignSEndDate());
                args.put("EndDate",
                        dto.getEndDate());
                args.put("Endtime",
                        dto.getEndTime());
                args.put("NoOfAttempt",
                        dto.getNoofAttempts());
                args.put("TestPaperId",
                        dto.getTestPaperID());
                args.put("TestCategoryId",
                        dto.getTestCategoryCode());
                args.put("TestCategoryName",
                        dto.getCategoryName());
                args.put("PaperId",
                        dto.getPaperCode());
                args.put("ProductCode",
                        dto.getProductCode());
                args.put("IsDemo",
                        dto.isDemo());
                args.put("IsShowFeedback",
                        dto.isShowFeedback());
                args.put("IsShowSolutionImmediate",
                        dto.isShowSolutionImmediate());
                args.put("AppliedTemplate",
                        dto.getAppliedTemplate());
                args.put("IsShowSolutionAfterTest",
                        dto.isShowSolutionAfterTest());
                args.put("IsTestResume",
                        dto.isTestResume());
                args.put("OnlineStudentAssignmentPaperId",
                        dto.getOnlineStudentAssignmentPaperId());
                args.put("Active",
                        dto.isActive());
                args.put("LastAttemptNumber",
                        dto.getLastAttemptNumber());
                args.put("SolutionActive",
                        dto.isSolutionActive());
                args.put("Firstattempt",
                        dto.getFirstAttempt());
                args.put("Lastattempt",
                        dto.getLastAttempt());
                args.put("Bestattempt",
                        dto.getBestAttempt());
                args.put("Isdelete",
                        dto.isDeleted());
                args.put("IsShowEOMR", booleanToInt(dto.isShowEOMR()));
                args.put("IsShowQuestionInSinglePage", booleanToInt(dto.isShowQuestionInSinglePage()));
                args.put("IsQuestionRandom", booleanToInt(dto.isRandom()));
                String[] whereArgs = {String.valueOf(dto.getOnlineStudentAssignmentID())};
                if (recordExists("DynamicTestDetails", "OnlineStudentAssignmentId", "OnlineStudentAssignmentId = ?", whereArgs)) {
                    mdb.updateWithOnConflict(
                            "DynamicTestDetails", args,
                            "OnlineStudentAssignmentId = ?",
                            whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    mdb.insertWithOnConflict("DynamicTestDetails", null, args, SQLiteDatabase.CONFLICT_IGNORE
                    );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    @Override
    public boolean hasDownloadedQuestions(int student_assgnment_id) {
        boolean isAvailable = false;
        // True when the test row exists with IsDownloadQuestions = 1, the flag that
        // markQuestionsDownloaded sets.
        isAvailable = recordExists("DynamicTestDetails",
                "OnlineStudentAssignmentId",
                "OnlineStudentAssignmentId" +
                        " = " + student_assgnment_id + " and " +
                        "IsDownloadQuestions = 1");
        return isAvailable;
    }

    @Override
    public boolean isFlagSet(int studentAssignemntId, String flag) {
        // Maps five known flag keys to their columns; any other text is used as the column name as
        // given. E.g. "email" reads IsEmailDiagnostic. A name that is not a column makes the query
        // throw, and the result is false.
        String flagColumn = flag.equals("viewsolution") ? "IsViewSolution" : flag.equals("viewdiagnostic") ? "IsViewDiagnostic" : flag.equals("email") ? "IsEmailDiagnostic" : flag.equals("download") ? "IsDownloadDiagnostic" : flag.equals("view") ? "IsViewReport" : flag;
        String selectTestPapers1 = "Select "
                + flagColumn
                + " from DynamicTestDetails"
                + " WHERE OnlineStudentAssignmentId"
                + " = "
                + studentAssignemntId
                + ";";
        Cursor cursor = null;
        boolean mark = false;
        try {
            SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_READABLE);
            cursor = mdb.rawQuery(selectTestPapers1, null);
            // Returning here still runs the finally, so the cursor and the open are released.
            if (!cursor.moveToFirst()) {
                return false;
            }
            do {
                int markInt = cursor.getInt(0);
                mark = intToBoolean(markInt);

            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            closeDatabase();
        }
        return mark;
    }


    /**
     * @param tableName   {@link String }
     * @param columnName  {@link String }
     * @param whereClause {@link String }
     * @return {@link boolean }
     */
    public boolean recordExists(String tableName, String columnName, String whereClause) {
        // Form for conditions with no placeholders; the whole condition string is taken as given.
        return recordExists(tableName, columnName, whereClause, null);
    }

    /**
     * Runs SELECT COUNT(column) with the condition. COUNT over a column skips rows where that
     * column is NULL, so such a row reads as absent. It opens and closes the shared handle itself,
     * which keeps a caller's own open live. Any failure gives false, which makes the upsert
     * callers insert.
     */
    private boolean recordExists(String tableName, String columnName, String whereClause, String[] whereArgs) {

        String selectQuery = "SELECT COUNT(" + columnName + ")" + " FROM " + tableName
                + " WHERE " + whereClause + ";";

        Cursor cursor = null;
        try {
            SQLiteDatabase mDb = openDatabase(DATABASE_OPEN_MODE_READABLE);
            cursor = mDb.rawQuery(selectQuery, whereArgs);
            if (!cursor.moveToFirst()) {
                return false;
            }
            do {
                int count = 0;
                try {
                    count = Integer.parseInt(cursor.getString(0));
                } catch (Exception e) {
                    return false;
                }
                if (count > 0) {
                    return true;
                }

            }
            while (cursor.moveToNext());
        } catch (Exception e) {
            // a failed query counts as not found
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            closeDatabase();
        }
        return false;
    }

    @Override
    public void deleteQuestion(String questionCode) {
        // Deletes every row with this question code across all tests and assignments; answer,
        // image and sequence rows for it stay as they are.
        String deleteQuery = "Delete from DynamicQuestionTable"
                + " where QuestionCode = ?";
        try {
            openDatabase(DATABASE_OPEN_MODE_WRITABLE).execSQL(deleteQuery, new Object[]{String.valueOf(questionCode)});
            Log.d("shree", deleteQuery);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    public void setSubjSolution(String solutionPath, String student_asgnment_id) {
        SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {
            ContentValues args = new ContentValues();
            args.put("SubjSolution",
                    solutionPath);
            mdb.updateWithOnConflict("DynamicTestDetails", args,
                    "OnlineStudentAssignmentId = ?", new String[]{String.valueOf(student_asgnment_id)}, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    @Override
    public boolean isPdfDownloaded(int student_assgnment_id) {
        boolean isAvailable = false;
        isAvailable = recordExists("DynamicTestDetails",
                "OnlineStudentAssignmentId",
                "OnlineStudentAssignmentId" +
                        " = " + student_assgnment_id + " and " +
                        "IsDownloadPdf = 1");

        return isAvailable;
    }

    @Override
    public String getRandomSequence(int student_id) {
        // Joins the stored codes with commas and drops the trailing comma; e.g. Q7, Q2 and Q9 give
        // "Q7,Q2,Q9", and no rows give "". saveAttempts splits this same format when storing an
        // incoming order.
        String q_list = "";

        // Codes come back sorted by RandomSeqNo.
        String selectQuery = "SELECT * FROM DynamicTestRandomSeq" +
                " WHERE RandomSeqUserAssignmentID = " + student_id +
                " ORDER BY RandomSeqNo";

        Cursor c = null;
        try {
            SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_READABLE);
            c = mdb.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    q_list = q_list + c.getString(c.getColumnIndex("RandomSeqQuestionID")) + ",";
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                if (!c.isClosed()) {
                    c.close();
                }
            }
            closeDatabase();
        }

        return (!q_list.isEmpty()) ? q_list.substring(0, q_list.length() - 1) : q_list;
    }

    @Override
    public void markTestStarted(String deviceUniqueId) {
        // Sets IsStarted on the attempt with this device id; saveTestResult sets it back to 0 when
        // the attempt is submitted.
        SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {
            ContentValues args = new ContentValues();
            args.put("IsStarted", 1);
            mdb.updateWithOnConflict("DynamicTestIndividualDetails",
                    args,
                    "DeviceUniqueID = ?", new String[]{String.valueOf(deviceUniqueId)}, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    @Override
    public void markQuestionsDownloaded(int student_assgnment_id) {
        // Sets the flag that hasDownloadedQuestions checks, matching the id as a number.
        SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {
            ContentValues args = new ContentValues();
            args.put("IsDownloadQuestions", 1);
            mdb.updateWithOnConflict("DynamicTestDetails",
                    args,
                    "OnlineStudentAssignmentId = " + student_assgnment_id
                    , null, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    @Override
    public boolean hasAnsweredQuestions(String studentAttemptId) {
        // True when any answer row exists for this paper id, counted on QuestionId.
        boolean hasAnswered = false;
        hasAnswered = recordExists("DynamicTestQuestionDetails",
                "QuestionId",
                "OnlineStudentAssignmentPaperId" +
                        " = ?", new String[]{String.valueOf(studentAttemptId)});
        return hasAnswered;
    }

    public String getSubjPaper(String student_asgment_id) {
        // Returns the stored path, "" when no row matches, and null when the row exists with no
        // path, since getString returns null for a NULL column.
        String paperPath = "";
        String selectTestPapers = "Select SubjPaper"
                + " from DynamicTestDetails"
                + " WHERE OnlineStudentAssignmentId = ?;";
        Cursor cursor = null;
        try {
            SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_READABLE);
            cursor = mdb.rawQuery(selectTestPapers, new String[]{String.valueOf(student_asgment_id)});
            if (cursor.moveToFirst()) {
                do {
                    paperPath = cursor.getString(0);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            closeDatabase();
        }
        return paperPath;
    }

    @Override
    public void markPdfDownloaded(int student_assgnment_id) {
        // Sets the flag that isPdfDownloaded checks, matching the id as a number.
        SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {

            ContentValues args = new ContentValues();
            args.put("IsDownloadPdf", 1);
            mdb.updateWithOnConflict("DynamicTestDetails", args,
                    "OnlineStudentAssignmentId = " + student_assgnment_id, null, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    public String getSubjSolution(String student_asgment_id) {
        // Same result rules as getSubjPaper: "" for no row, null for a row with no solution path.
        String solutionPath = "";
        String selectTestPapers = "Select SubjSolution"
                + " from DynamicTestDetails"
                + " WHERE OnlineStudentAssignmentId = ?;";
        Cursor cursor = null;
        try {
            SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_READABLE);
            cursor = mdb.rawQuery(selectTestPapers, new String[]{String.valueOf(student_asgment_id)});
            if (cursor.moveToFirst()) {
                do {
                    solutionPath = cursor.getString(0);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            closeDatabase();
        }
        return solutionPath;
    }

    @Override
    public ArrayList<QuestionSet> getTestSyncDataList(int assgnmentId) {
        // Like getIndividualTestForSync, but returns one QuestionSet per unsynced attempt, for one
        // assignment or for all when the id is 0, with no device filter. Fields set on the attempt
        // after it is added to the list still show, since the list holds the same object.
        ArrayList<QuestionSet> activityList = new ArrayList<>();
        String selectQuery = "SELECT * FROM DynamicTestIndividualDetails"
                + " WHERE IsSync = 0 AND "
                + "OnlineStudentAssignmentId = "
                + assgnmentId
                + ";";
        if (assgnmentId == 0)
            selectQuery = "SELECT * FROM DynamicTestIndividualDetails"
                    + " WHERE IsSync = 0 ;";
        Cursor cursor = null;
        try {
            SQLiteDatabase mdb = openDatabase(DATABASE_OPEN_MODE_READABLE);
            cursor = mdb.rawQuery(selectQuery, null);
            Log.d("SAN", "getDynamicTestActivityDataForSync-->cursor count-->" + cursor.getCount());
            if (cursor.moveToFirst()) {
                do {

                    QuestionSet objects = new QuestionSet();
                    TestAttempt obj = new TestAttempt();
                    obj.setDeviceUniqueID(cursor.getString(cursor.getColumnIndex("DeviceUniqueID")));
                    obj.setAttemptNumber(Integer.parseInt(cursor.getString(cursor.getColumnIndex("AttemptNumber"))));
                    obj.setTotalMarks(Float.parseFloat(cursor.getString(cursor.getColumnIndex("TotalMarks"))));
                    obj.setMarksObtained(Float.parseFloat(cursor.getString(cursor.getColumnIndex("MarksObtained"))));
                    obj.setTotalQuestion(Integer.parseInt(cursor.getString(cursor.getColumnIndex("TotalQuestion"))));
                    obj.setSkipQuestionCount(Integer.parseInt(cursor.getString(cursor.getColumnIndex("SkipQuestionCount"))));
                    obj.setRightAnswerCount(Integer.parseInt(cursor.getString(cursor.getColumnIndex("RightAnswerCount"))));
                    obj.setWrongAnswerCount(Integer.parseInt(cursor.getString(cursor.getColumnIndex("WrongAnswerCount"))));
                    obj.setAttemptedDate((cursor.getString(cursor.getColumnIndex("AttemptedDate"))));
                    obj.setCompletedDate(cursor.getString(cursor.getColumnIndex("CompletedDate")));
                    obj.setSolutionViewed(intToBoolean(cursor.getInt(cursor.getColumnIndex("IsSolutionViewed"))));
                    obj.setTestSubmitted(intToBoolean(cursor.getInt(cursor.getColumnIndex("IsTestSubmitted"))));

                    obj.setTestTime(Integer.parseInt(cursor.getString(cursor.getColumnIndex("TestTime"))));
                    obj.setTotalTimeConsume(Integer.parseInt(cursor.getString(cursor.getColumnIndex("TotalTimeConsume"))));
                    obj.setOnlineStudentAssignmentID(Integer.parseInt(cursor.getString(cursor.getColumnIndex("OnlineStudentAssignmentId"))));
                    obj.setShowQuestionInSinglePage(Boolean.valueOf(intToBoolean(cursor.getInt(cursor.getColumnIndex("IsShowQuestionInSinglePage")))));
                    obj.setOnlineStudentAssignmentPaperID(cursor.getString(cursor.getColumnIndex("OnlineStudentAssignmentPaperId")));
                    obj.setTestPaperId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("TestPaperId"))));
                    objects.setIndividualVo(obj);
                    // getQuestionDetails opens and closes the shared database itself, and this
                    // method's held open keeps the outer cursor's connection live.
                    objects.setQuestionList(getQuestionDetails(obj.getDeviceUniqueID()));
                    obj.setTestPaperId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("TestPaperId"))));
                    activityList.add(objects);
                    obj.setAutoSubmitted(Boolean.valueOf(intToBoolean(cursor.getInt(cursor.getColumnIndex("IsAutoSubmitted")))));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            closeDatabase();
        }
        return activityList;
    }


    /**
     * Raises the shared count, and only the call that takes it from 0 to 1 asks the helper for a
     * handle in the requested mode. Later calls return the existing handle whatever mode they ask
     * for, and each call needs one matching closeDatabase.
     */
    public synchronized SQLiteDatabase openDatabase(int mode) {

        // A mode other than the two constants on the first open leaves mDatabase as it was, which
        // may be null or an already closed handle.
        if (mOpenCounter.incrementAndGet() == 1) {
            switch (mode) {
                case DATABASE_OPEN_MODE_WRITABLE:
                    // Opening new database
                    mDatabase = mStudentDBHandler.getWritableDatabase();
                    break;
                case DATABASE_OPEN_MODE_READABLE:
                    mDatabase = mStudentDBHandler.getReadableDatabase();
                    break;
            }
        }
        return mDatabase;
    }
}
