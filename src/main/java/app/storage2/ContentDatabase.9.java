package app.storage2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import app.api.AppDatabase;
import app.exam.model.AnswerSheet;
import app.exam.model.Chapter;
import app.exam.model.QuestionDetail;
import app.exam.model.ScoreRecord;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import lorritra.lorritra.AppUtils;

public class ContentDatabase implements AppDatabase {

    private AtomicInteger mOpenCounter;
    private SQLiteDatabase mDatabase;

    public synchronized void releaseDatabase() {
        // The database closes only when the counter drops to exactly zero. Every release must pair
        // with one open, or the count passes zero and the close never happens.
        if(mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            mDatabase.close();
        }
    }

    // Deletes the custom lesson plan linked to the given timetable entry.
    @Override
    public void removeKey(String TimeTableId) {
        // The comparison uses "=", so if the subquery finds no timetable row it yields NULL and
        // nothing is deleted. If it finds several rows, only the first LessonPlanCode is used.
        String query = "Delete from CustomLessonPlan where  LPCode =  " +
                "         (select LessonPlanCode from TimeTable where TimeTableId = ?)";

        try {
            SQLiteDatabase db = openDatabase(1);
            db.execSQL(query, new Object[]{TimeTableId});
            Log.d("shree", query);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabase();
        }
    }

    // Sets the out time of a student's lecture attendance record.
    @Override
    public void removeByPair(String lectureDetailCode, String OutTime, String studentCode) {

        SQLiteDatabase db = openDatabase(1);
        ContentValues updateContent = new ContentValues();

        try {
            updateContent.put("OutTime", OutTime);
            // The logged value is the number of rows updated. It is 0 when no attendance row
            // matches the lecture and student pair, and no row is inserted in that case.
            Log.d("shree", "updateStudentLectureAttendenceDetails --" + String.valueOf(db.updateWithOnConflict("StudentLectureAttendanceDetails", updateContent, "LectureDetailsCode = ? and StudentUserCode = ?", new String[]{lectureDetailCode, studentCode}, SQLiteDatabase.CONFLICT_IGNORE)));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabase();
        }

    }

    // Each entry holds a product content code and its total rating.
    @Override
    public void removeTable(ArrayList<String[]> productContertRating) {
        SQLiteDatabase db = openDatabase(1);
        ContentValues updateContent;

        try {

            // Each entry holds the content code at [0] and the rating at [1]. Updates run one by
            // one outside a transaction, so an exception partway through leaves the earlier
            // entries written.
            for (String[] contentRatingTemp : productContertRating) {
                updateContent = new ContentValues();
                updateContent.put("ProductContentTotalRating", contentRatingTemp[1]);
                Log.d("san", "insertContentRatingDetails --" + String.valueOf(db.updateWithOnConflict("ContentStructure", updateContent, "ProductContentCode = ?", new String[]{contentRatingTemp[0]}, SQLiteDatabase.CONFLICT_IGNORE)));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabase();
        }

    }

    /**
     * Returns the not-yet-synced answer sheets of one correction summary. The list is empty when
     * nothing matches or when reading fails.
     */
    @Override
    public ArrayList<AnswerSheet> querySortedItems(String testTypeCode, String mainTestId) {

        ArrayList<AnswerSheet> answerSheetArrrayList = new ArrayList<>();

        String query;
        String idName = null;
        String tableName = null;
        // Answer sheets of "04" tests and of "05"/"06" tests are kept in separate tables
        if (testTypeCode.equalsIgnoreCase("04")) {
            tableName = "EOLSubjAnswersheetDetails";
            idName = "EOLSubjPaperCorrectionAnswersheetId";
        } else if (testTypeCode.equalsIgnoreCase("06") || testTypeCode.equalsIgnoreCase("05")) {
            tableName = "EOCSubAnswersheetDetails";
            idName = "EOCSubjPaperCorrectionAnswersheetId";
        }

        query = "select * from " + tableName + " where SubjPaperCorrectionSummaryId = ? and IsSynced = 0" ;

        Cursor cursor = null;
        try {

            SQLiteDatabase db = openDatabase(2);
            cursor = db.rawQuery(query, new String[]{mainTestId});
            if (cursor.moveToFirst()) {
                do {
                    AnswerSheet modelAnswerSheet = new AnswerSheet();
                    // The id column is read as an int and handed on as its decimal string.
                    modelAnswerSheet.setAnswersheetId(String.valueOf(cursor.getInt(cursor.getColumnIndex(idName))));
                    modelAnswerSheet.setSummaryId(cursor.getString(cursor.getColumnIndex("SubjPaperCorrectionSummaryId")));
                    modelAnswerSheet.setImagePath(cursor.getString(cursor.getColumnIndex("AnswersheetImagePath")));
                    modelAnswerSheet.setImageName(cursor.getString(cursor.getColumnIndex("AnswersheetImageName")));
                    modelAnswerSheet.setCorrectionDetails(cursor.getString(cursor.getColumnIndex("CorrectionDetails")));
                    // Both sequence columns are parsed as integers. A null or non-numeric value
                    // throws, and the returned list then holds only the rows read before it.
                    modelAnswerSheet.setSheetSequenceNo(Integer.parseInt(cursor.getString(cursor.getColumnIndex("SheetSequenceNo"))));
                    modelAnswerSheet.setSheetSequenceName(Integer.parseInt(cursor.getString(cursor.getColumnIndex("SheetSequenceName"))));
                    modelAnswerSheet.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                    modelAnswerSheet.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                    modelAnswerSheet.setModifiedOn(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                    modelAnswerSheet.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                    modelAnswerSheet.setIsDeleted(cursor.getInt(cursor.getColumnIndex("IsDeleted")));
                    modelAnswerSheet.setIsSynced(cursor.getInt(cursor.getColumnIndex("IsSynced")));
                    modelAnswerSheet.setTestCode(cursor.getString(cursor.getColumnIndex("TestCode")));
                    modelAnswerSheet.setTestTypeCode(cursor.getString(cursor.getColumnIndex("TestTypeCode")));
                    answerSheetArrrayList.add(modelAnswerSheet);
                } while (cursor.moveToNext());

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed())
                    cursor.close();
            }
            // Released after the cursor is closed so the cursor is not read from a database that
            // has already closed.
            releaseDatabase();
        }

        return answerSheetArrrayList;
    }

    /**
     * Returns the chapters of a subject in which the student has AV activity, a test score, or a
     * subjective score. The union removes chapters found by more than one source.
     */
    @Override
    public ArrayList<Chapter> queryMatchingItems(String subjectCode, String studentCode, String startDate, String endDate) {

        String query;
        String[] args;

        // Dates are dropped only when both are empty. With just one date given, the bounded query
        // runs and the other bound is an empty string.
        if (TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) {
            query = "select distinct c.ChapterCode, c.ChapterDisplayName from Chapter c "
                    + "  inner join ContentStructure cs on cs.ChapterCode = c.ChapterCode "
                    + "  inner join Subject s on s.SubjectCode = cs.SubjectCode "
                    + "  inner join StudentContentActivityIndividualDetails sca on sca.ProductContentCode = cs.ProductContentCode " +
                    " and sca.studentusercode = ?" +
                    "  and cs.ContentTypeCode = '01'  " +
                    "  where  cs.SubjectCode = ?  " +
                    "  union  " +
                    "  select distinct c.ChapterCode, c.ChapterDisplayName from Chapter c  " +
                    "   inner join ContentStructure cs on cs.ChapterCode = c.ChapterCode  " +
                    "  inner join Subject s on s.SubjectCode = cs.SubjectCode  " +
                    "  inner join TestScoreSummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode  " +
                    "  and tsc.studentusercode = ? " +
                    " inner join TestScoreIndividualDetails tsi on  " +
                    "  tsi.TestScoreIndividualDetailsId = tsc.FirstTestScoreIndividualDetailsId " +
                    "   and cs.ContentTypeCode in ( '02' ,'04', '06', '05')  " +
                    "   where  cs.SubjectCode =  ?  " +
                    "  union  " +
                    "  select distinct c.ChapterCode, c.ChapterDisplayName from Chapter c  " +
                    "   inner join ContentStructure cs on cs.ChapterCode = c.ChapterCode  " +
                    "  inner join Subject s on s.SubjectCode = cs.SubjectCode  " +
                    "  inner JOIN  SubjectiveTestScoreSummaryDetails sts on cs.ProductContentCode = sts.ProductContentCode " +
                    " and cs.ContentTypeCode in ('04', '06', '05')  " +
                    "   and sts.studentusercode = ?" +
                    " where  cs.SubjectCode = ? ";
            // Each select binds the student first and then the subject, so the pair repeats three
            // times.
            args = new String[]{studentCode, subjectCode, studentCode, subjectCode, studentCode, subjectCode};
        } else {
            query = "select distinct c.ChapterCode, c.ChapterDisplayName from Chapter c "
                    + "  inner join ContentStructure cs on cs.ChapterCode = c.ChapterCode "
                    + "  inner join Subject s on s.SubjectCode = cs.SubjectCode "
                    + "  inner join StudentContentActivityIndividualDetails sca on sca.ProductContentCode = cs.ProductContentCode " +
                    " and sca.studentusercode = ?" +
                    "  and cs.ContentTypeCode = '01' " +
                    " and sca.AccessDateTime between ? and ? " +
                    "  where  cs.SubjectCode = ?  " +
                    "  union  " +
                    "  select distinct c.ChapterCode, c.ChapterDisplayName from Chapter c  " +
                    "   inner join ContentStructure cs on cs.ChapterCode = c.ChapterCode  " +
                    "  inner join Subject s on s.SubjectCode = cs.SubjectCode  " +
                    "  inner join TestScoreSummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode " +
                    "and tsc.studentusercode = ? " +
                    " inner join TestScoreIndividualDetails tsi on  " +
                    "  tsi.TestScoreIndividualDetailsId = tsc.FirstTestScoreIndividualDetailsId " +
                    "   and tsi.AttemptedTestDate between  ? and ? " +
                    "  and cs.ContentTypeCode in ( '02' ,'04', '06', '05')  " +
                    "   where  cs.SubjectCode =  ?  " +
                    "  union  " +
                    "  select distinct c.ChapterCode, c.ChapterDisplayName from Chapter c  " +
                    "   inner join ContentStructure cs on cs.ChapterCode = c.ChapterCode  " +
                    "  inner join Subject s on s.SubjectCode = cs.SubjectCode  " +
                    "  inner JOIN  SubjectiveTestScoreSummaryDetails sts on cs.ProductContentCode = sts.ProductContentCode " +
                    "and cs.ContentTypeCode in ('04', '06', '05')  " +
                    "   and sts.CreatedOn between   ? and ?" +
                    " and sts.studentusercode = ?" +
                    " where  cs.SubjectCode = ? ";
            // The order follows the placeholders as they appear in the SQL. The third select
            // filters on sts.CreatedOn before sts.studentusercode, so its date pair comes before
            // studentCode, unlike the first two selects. Reordering either the SQL or this array
            // would silently bind dates to user codes.
            args = new String[]{studentCode, startDate, endDate, subjectCode,
                    studentCode, startDate, endDate, subjectCode,
                    startDate, endDate, studentCode, subjectCode};
        }


        ArrayList<Chapter> oModelChapterArrayList = new ArrayList<>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase(2);
            cursor = db.rawQuery(query, args);

            if (cursor.moveToFirst()) {
                do {
                    Chapter oModelChapter = new Chapter();
                    oModelChapter.setChapterCode(cursor.getString(0));
                    oModelChapter.setChapterDisplayName(cursor.getString(1));
                    // Both percentages start at 0, so a chapter keeps 0 when no count rows come
                    // back.
                    oModelChapter.setAvPercentage(0);
                    oModelChapter.setTestPercentage(0);

                    // getActivityCounts applies the same date rule, so the percentages cover the
                    // same range as the chapter list.
                    ArrayList<ScoreRecord> oModelScoresArrayList = getActivityCounts(subjectCode, oModelChapter.getChapterCode(), studentCode, startDate, endDate);
                    if (oModelScoresArrayList != null && oModelScoresArrayList.size() > 0) {
                        for (int j = 0; j < oModelScoresArrayList.size(); j++) {
                            if (oModelScoresArrayList.get(j).getType().equalsIgnoreCase("av")) {
                                // The row with type "av" feeds the AV figure and any other type
                                // feeds the test figure. Rows are matched by type rather than
                                // position because union fixes no row order. For example, 6
                                // performed of 8 total gives 0.75 * 100, which rounds to 75.
                                oModelChapter.setAvPercentage(Math.round((oModelScoresArrayList.get(j).getPerformed() / oModelScoresArrayList.get(j).getTotalCount()) * 100));
                            } else {
                                oModelChapter.setTestPercentage(Math.round((oModelScoresArrayList.get(j).getPerformed() / oModelScoresArrayList.get(j).getTotalCount()) * 100));
                            }
                        }
                    }

                    oModelChapterArrayList.add(oModelChapter);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed())
                    cursor.close();
            }
            releaseDatabase();
        }

        return oModelChapterArrayList;

    }

    // Returns, for audio-visual content and for tests of a chapter, the total and the performed count.
    public ArrayList<ScoreRecord> getActivityCounts(String subjectCode, String chapterCode, String studentCode, String startDate, String stopDate) {
        String query;
        String[] args;

        if (TextUtils.isEmpty(startDate) && TextUtils.isEmpty(stopDate)) {

            // Each half aggregates without a GROUP BY, so it yields exactly one row even when
            // nothing matches. The differing type literal keeps union from merging the two, so two
            // rows always come back. The left join keeps every content item in totalCount, while
            // count() on the joined column counts only the items that found a match.
            query = "select  'av' as type , count(c.ProductContentCode) as totalCount , count(s.ProductContentCode) as performed " +
                    " from ContentStructure c " +
                    "left join StudentContentActivitySummaryDetails s " +
                    "on s.ProductContentCode = c.ProductContentCode " +
                    "and s.StudentUserCode = ? " +
                    "where c.ContentTypeCode = '01' and c.SubjectCode = ? " +
                    " and c.ChapterCode = ? " +
                    " union " +
                    "select 'test' as type ,count(c.ProductContentCode) as totalCount , count(s.ProductContentCode) as performed " +
                    " from ContentStructure c " +
                    "left join TestScoreSummaryDetails s " +
                    "on s.ProductContentCode = c.ProductContentCode " +
                    "and s.StudentUserCode = ? " +
                    "where c.ContentTypeCode in ('02','04','05','06')" +
                    " and c.SubjectCode = ?  " +
                    " and c.ChapterCode = ? ";
            args = new String[]{studentCode, subjectCode, chapterCode, studentCode, subjectCode, chapterCode};

        } else {

            query = "select  'av' as type , count(c.ProductContentCode) as totalCount , count(sca.ProductContentCode) as performed " +
                    " from ContentStructure c " +
                    "left join StudentContentActivityIndividualDetails sca " +
                    "on sca.ProductContentCode = c.ProductContentCode " +
                    "and sca.studentusercode = ? " +
                    "and sca.AccessDateTime between  ? and ? " +
                    "where c.ContentTypeCode = '01' and c.SubjectCode = ? " +
                    " and c.ChapterCode = ? " +
                    " union " +
                    "select 'test' as type ,count(c.ProductContentCode) as totalCount , count(tsc.ProductContentCode) as performed " +
                    " from ContentStructure c " +
                    "left join TestScoreSummaryDetails tsc " +
                    "on tsc.ProductContentCode = c.ProductContentCode " +
                    "and tsc.studentusercode = ? " +
                    "left join TestScoreIndividualDetails tsi " +
                    "on tsi.TestScoreIndividualDetailsId = tsc.FirstTestScoreIndividualDetailsId " +
                    " and tsi.AttemptedTestDate between  ? and ? " +

                    "where c.ContentTypeCode in ('02','04','05','06')" +
                    " and c.SubjectCode = ? " +
                    " and c.ChapterCode = ? ";
            args = new String[]{studentCode, startDate, stopDate, subjectCode, chapterCode,
                    studentCode, startDate, stopDate, subjectCode, chapterCode};
        }

        ArrayList<ScoreRecord> scoreRecordArrayList = new ArrayList<>();

        Cursor cursor = null;
        try {

            SQLiteDatabase db = openDatabase(2);
            cursor = db.rawQuery(query, args);
            if (cursor.moveToFirst()) {

                do {
                    ScoreRecord oModelScoresTemp = new ScoreRecord();
                    oModelScoresTemp.setType(cursor.getString(0));
                    // The counts are read as text and parsed into floats, so the later division in
                    // queryMatchingItems is fractional.
                    oModelScoresTemp.setTotalCount(Float.valueOf(cursor.getString(1)));
                    oModelScoresTemp.setPerformed(Float.valueOf(cursor.getString(2)));
                    scoreRecordArrayList.add(oModelScoresTemp);
                } while (cursor.moveToNext());

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed())
                    cursor.close();
            }
            releaseDatabase();
        }

        return scoreRecordArrayList;

    }


    // Increments the solution-viewed count of the student's test summary.
    @Override
    public void clearByPair(String StudentUserCode, String ProductContentCode, String type) {

        // An empty or null type skips the method entirely, so nothing is opened or released.
        if (!TextUtils.isEmpty(type)) {
            String selectquery;
            SQLiteDatabase db;
            String flagValue = null;
            if (type.equalsIgnoreCase("Objective")) {
                selectquery = "select IsSolutionViewed from TestScoreSummaryDetails " +
                        " where ProductContentCode = ? and StudentUserCode =  ? ;";
            } else {
                selectquery = "select CorrectionDate from SubjectiveTestScoreSummaryDetails " +
                        " where TestCode = ? and StudentUserCode =  ? ;";
            }

            try {
                db = openDatabase(2);
                Cursor IsSolutionViewedCursor = db.rawQuery(selectquery, new String[]{ProductContentCode, StudentUserCode});

                if (IsSolutionViewedCursor.moveToFirst()) {

                    if (type.equalsIgnoreCase("Objective")) {
                        if (IsSolutionViewedCursor.getString(0) != null) {
                            flagValue = IsSolutionViewedCursor.getString(0);
                        } else {
                            flagValue = "";
                        }
                    } else {
                        if (IsSolutionViewedCursor.getString(0) != null) {
                            flagValue = "0";
                        } else {
                            flagValue = "";
                        }
                    }
                }

                // For objective tests, flagValue holds the stored IsSolutionViewed value. For
                // subjective tests, it is "0" once a CorrectionDate exists and "" when the date is
                // null. flagValue stays null when no summary row matches. That value is then
                // converted by AppUtils.toInt and incremented.
                int aa = AppUtils.toInt(flagValue);
                aa = aa + 1;

                // A second open is made for the write, while the finally block releases only once.
                db = openDatabase(1);
                ContentValues updateTestScoreSummeryDetail = new ContentValues();

                updateTestScoreSummeryDetail.put("IsSolutionViewed", aa);
                // The where clause is picked by type the same way as the select, and both use the
                // ProductContentCode / StudentUserCode argument order.
                db.updateWithOnConflict("TestScoreSummaryDetails", updateTestScoreSummeryDetail, (type.equalsIgnoreCase("Objective") ? " ProductContentCode = ? and StudentUserCode = ? " : " TestCode = ? and StudentUserCode = ? "), new String[]{ProductContentCode, StudentUserCode}, SQLiteDatabase.CONFLICT_IGNORE);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                releaseDatabase();
            }

        }

    }

    // Inserts each question, or updates it when it is already stored.
    @Override
    public void updateAll(ArrayList<QuestionDetail> questionDetailArrayList) {

        SQLiteDatabase db = openDatabase(1);
        ContentValues updateQuestionDetail;

        try {

            // Questions are written one by one outside a transaction, so a failure keeps the rows
            // already written.
            for (QuestionDetail temp : questionDetailArrayList) {
                updateQuestionDetail = new ContentValues();
                updateQuestionDetail.put("QuestionCode", temp.getQuestionCode());
                updateQuestionDetail.put("QuestionType", temp.getQuestionType());
                updateQuestionDetail.put("QuestionText", temp.getQuestionText());
                updateQuestionDetail.put("Option1", temp.getOption1());
                updateQuestionDetail.put("Option2", temp.getOption2());
                updateQuestionDetail.put("Option3", temp.getOption3());
                updateQuestionDetail.put("Option4", temp.getOption4());
                updateQuestionDetail.put("Option5", temp.getOption5());
                updateQuestionDetail.put("Option6", temp.getOption6());
                updateQuestionDetail.put("RightAns", temp.getRightAns());
                updateQuestionDetail.put("WrongAns", temp.getWrongAns());
                updateQuestionDetail.put("SkipMarks", temp.getSkipMarks());
                updateQuestionDetail.put("IsTextualExpl", temp.isTextualExpl());
                updateQuestionDetail.put("IsAVExpl", temp.isAVExpl());
                updateQuestionDetail.put("AnswerText", temp.getAnswerText());
                updateQuestionDetail.put("Explanation", temp.getExplanation());
                updateQuestionDetail.put("ProductContentCodeAV", temp.getProductContentCodeAV());
                updateQuestionDetail.put("ProductContentCodeTAT", temp.getProductContentCodeTAT());
                updateQuestionDetail.put("StartTime", temp.getStartTime());
                updateQuestionDetail.put("EndTime", temp.getEndTime());
                updateQuestionDetail.put("ParagraphText", temp.getParagraphText());
                updateQuestionDetail.put("Instructions", temp.getInstructions());

                updateQuestionDetail.put("MatchA", temp.getMatchA());
                updateQuestionDetail.put("MatchB", temp.getMatchB());
                updateQuestionDetail.put("MatchC", temp.getMatchC());

                // The existence check runs for every question before choosing between an insert
                // and an update. The code is escaped there because that call takes a raw where
                // clause rather than bound arguments.
                if (!isRecordExists("Question", "QuestionCode", "QuestionCode = " + DatabaseUtils.sqlEscapeString(String.valueOf(temp.getQuestionCode())))) {
                    Log.d("san", "questiontdate --" + String.valueOf(db.insertWithOnConflict("Question", null, updateQuestionDetail, 4)));
                } else {
                    // The update keys on QuestionCode, so QuestionCode itself is rewritten with
                    // the same value.
                    db.updateWithOnConflict("Question", updateQuestionDetail, "QuestionCode = ?", new String[]{String.valueOf(temp.getQuestionCode())}, SQLiteDatabase.CONFLICT_IGNORE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabase();
        }

    }

    // Returns the distinct content type codes of a module.
    @Override
    public String[] getColumnNames(String moduleCode) {
        // An empty array is returned when the query fails.
        String columnNames[] = new String[0];
        String query = "SELECT DISTINCT ContentTypeCode FROM ContentStructure WHERE ModuleCode = ? ;";
        Log.d("shree", query);
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase(2);
            cursor = db.rawQuery(query, new String[]{moduleCode});
            // The array is sized from the row count before reading. DISTINCT means each content
            // type code appears once.
            columnNames = new String[cursor.getCount()];
            int i = 0;
            if (cursor.moveToFirst()) {
                do {
                    columnNames[i] = cursor.getString(0);
                    i++;
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed())
                    cursor.close();
            }

        }
        return columnNames;
    }

    /**
     * Returns true when any synced subjective summary for the test and student has a non-empty
     * correction summary id. It returns false when no such row exists or the query fails.
     */
    @Override
    public Boolean isMarked(String testCode, String studentCode) {

        boolean isMarked = false;

        String query = "Select SubjPaperCorrectionSummaryId from SubjectiveTestScoreSummaryDetails where TestCode = ? AND StudentUserCode = ? AND IsSynced = 1";
        Cursor mCursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = openDatabase(2);
            mCursor = sqLiteDatabase.rawQuery(query, new String[]{testCode, studentCode});
            if (mCursor.moveToFirst()) {
                do {
                    if (!TextUtils.isEmpty(mCursor.getString(0))) {
                        isMarked = true;
                    }
                } while (mCursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (mCursor != null)
                if (!mCursor.isClosed())
                    mCursor.close();

            releaseDatabase();
        }


        return isMarked;
    }


}
