package app.storage2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import app.api.AppDatabase;
import app.exam.model.AnswerSheetSummary;
import app.exam.model.LearningContent;
import app.exam.model.LectureAttendance;
import app.exam.model.SubTopic;
import app.exam.model.TestResult2;

import java.util.ArrayList;
import lorritra.lorritra.AppUtils;

/**
 * SQLite-backed implementation of AppDatabase. Each method opens the database itself, with 1 for
 * writes and 2 for reads, and logs and swallows any exception. A failure therefore comes back as
 * the empty or null result, never as a thrown error.
 */
public class ContentDatabase implements AppDatabase {



    /**
     * Stores the server id of one answer sheet and marks the row as synced. The row is matched on
     * both the answer sheet id and the correction summary id. The server id passed in is returned
     * even when no row was updated.
     */
    @Override
    public String updateAnswerSheetServerId(String mSubjPaperCorrectionSummaryId, String EOLSubjPaperCorrectionAnswersheetId,
                                String mSubjAnswersheetServerId, String testTypeCode) {
        SQLiteDatabase db = openDatabase(1);
        long l = -1;
        ContentValues initialValues = new ContentValues();
        try {
            initialValues = new ContentValues();
            initialValues.put("SubjAnswersheetServerId", mSubjAnswersheetServerId);
            initialValues.put("IsSynced", 1);

            // Pick the answer sheet table by test type code
            String TableName = null;
            String ColumnName = null;
            // Test type 04 maps to the EOL table, and 05 or 06 map to the EOC table. Any other
            // code leaves TableName null, so nothing is written. A null testTypeCode throws here
            // and the exception is swallowed by the catch below.
            if (testTypeCode.equalsIgnoreCase("04")) {
                TableName = "EOLSubjAnswersheetDetails";
                ColumnName = "EOLSubjPaperCorrectionAnswersheetId";
            } else if (testTypeCode.equalsIgnoreCase("06") || testTypeCode.equalsIgnoreCase("05")) {
                TableName = "EOCSubAnswersheetDetails";
                ColumnName = "EOCSubjPaperCorrectionAnswersheetId";
            }

            if (!TextUtils.isEmpty(TableName)) {
                // With CONFLICT_IGNORE, a row whose update would break a constraint is left
                // unchanged instead of aborting the statement.
                l = db.updateWithOnConflict(TableName, initialValues, ColumnName + " = ? and SubjPaperCorrectionSummaryId = ?", new String[]{EOLSubjPaperCorrectionAnswersheetId, mSubjPaperCorrectionSummaryId}, SQLiteDatabase.CONFLICT_IGNORE);
                Log.d("shree", "update Answersheet Server Id --" + String.valueOf(l));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            releaseDatabase();
        }
        return mSubjAnswersheetServerId;
    }

    /**
     * Lists the non-deleted content of one module and content type, with this student's activity,
     * test scores and revision flag.
     */
    @Override
    public ArrayList<LearningContent> getModuleContents(String ModuleCode, String ContentTypeCode, String StudentUserCode) {
                // Both subqueries group by ProductContentCode, so each content row joins to at
                // most one activity row and one score row. Counts are summed over the student's
                // rows. SQLite takes bare columns such as Rating, VNotesData and TestStatus from
                // one row of the group. The left joins keep content the student has never opened,
                // with those columns NULL.
                String queryStr = " SELECT distinct c.*, s.ContentAccessCount,s.Rating,s.VNotesData, t.TestStatus,t.SolutionStatus, te.PaperTotalMarks,t.TestAttemptedCount, te.IsTextSolution, te.IsAVSolution ,te.TestUpdateStatus, m.ModuleDisplayName "+
                " FROM ContentStructure c "+
                " inner join Module m on c.ModuleCode = m.ModuleCode "+
                " left outer join ( select ProductContentCode, sum(ContentAccessCount) 'ContentAccessCount', Rating, VNotesData from StudentContentActivitySummaryDetails where StudentuserCode = ? group by ProductContentCode) s on c.ProductContentCode = s.ProductContentCode "+
                " left outer join (select  ProductContentCode,TestStatus, SolutionStatus, sum(TestAttemptedCount)  'TestAttemptedCount'  from TestScoreSummaryDetails  where  StudentuserCode = ? group by ProductContentCode  ) t on c.ProductContentCode =  t.ProductContentCode "+
                " left outer join Test te on te.TestCode = c.TestCode "+
                " WHERE c.ModuleCode=? and c.ContentTypeCode=? and c.IsDeleted ='0'";

        Log.d("Shree", queryStr);
        Log.d("SAN", "ContentTypeCOde-->" + ContentTypeCode);

        ArrayList<LearningContent> CourseLectureVo_List = new ArrayList<LearningContent>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase(2);
            // Bind order follows the placeholders: the student code twice, for the s and t
            // subqueries, then ModuleCode and ContentTypeCode.
            cursor = db.rawQuery(queryStr, new String[]{StudentUserCode, StudentUserCode, ModuleCode, ContentTypeCode});

            if (cursor.moveToFirst()) {
                do {
                    LearningContent item = new LearningContent();
                    // A column missing from the result gives getColumnIndex -1, and the read
                    // throws. That ends the loop, and the items built so far are returned.
                    item.setModuleCode(cursor.getString(cursor.getColumnIndex("ModuleCode")));
                    item.setIsAssessment(cursor.getString(cursor.getColumnIndex("IsAssessment")));
                    // The display name comes from the module, not the content row.
                    item.setProductContentDisplayName(cursor.getString(cursor.getColumnIndex("ModuleDisplayName")));
                    item.setTestCode(cursor.getString(cursor.getColumnIndex("TestCode")));
                    item.setContentTypeCode(cursor.getString(cursor.getColumnIndex("ContentTypeCode")));
                    item.setChapterCode(cursor.getString(cursor.getColumnIndex("ChapterCode")));
                    item.setProductContentFileUrl(cursor.getString(cursor.getColumnIndex("ProductContentFileUrl")));
                    item.setProductContentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
                    item.setDimension2(cursor.getString(cursor.getColumnIndex("Dimension2")));
                    item.setDimension2Value(cursor.getString(cursor.getColumnIndex("Dimension2Value")));
                    item.setDimension2Unit(cursor.getString(cursor.getColumnIndex("Dimension2Unit")));
                    item.setDimension3(cursor.getString(cursor.getColumnIndex("Dimension3")));
                    item.setDimension3Value(cursor.getString(cursor.getColumnIndex("Dimension3Value")));
                    item.setDimension3Unit(cursor.getString(cursor.getColumnIndex("Dimension3Unit")));
                    item.setContentStatus(cursor.getString(cursor.getColumnIndex("TestStatus")));
                    item.setSolutionStatus(cursor.getString(cursor.getColumnIndex("SolutionStatus")));

                    item.setTestCategoryName(cursor.getString(cursor.getColumnIndex("TestCategoryName")));

                    item.setAccessCount(cursor.getString(cursor.getColumnIndex("ContentAccessCount")));
                    item.setTotalMarks(cursor.getString(cursor.getColumnIndex("PaperTotalMarks")));
                    item.setTestAttemptCount(cursor.getString(cursor.getColumnIndex("TestAttemptedCount")));
                    item.setTotalRating(cursor.getString(cursor.getColumnIndex("ProductContentTotalRating")));

                    item.setRating(cursor.getString(cursor.getColumnIndex("Rating")));
                    // Boolean.parseBoolean is true only for the text "true", ignoring case. "1"
                    // and NULL both give false.
                    item.setSecondaryFlag(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("IsTextSolution"))));
                    item.setPrimaryFlag(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("IsAVSolution"))));
                    item.setQuestionUpdated(isModeOne(cursor.getInt(cursor.getColumnIndex("TestUpdateStatus"))));

                    // Av Changed status
                    item.setAvChanged(isModeOne(cursor.getInt(cursor.getColumnIndex("ProductContentAVChanged"))));

                    //Video Download Status
                    item.setVidDownloadStatus(AppUtils.parseIntSafe(""+cursor.getInt(cursor.getColumnIndex("ProductContentDownloadState"))));

                    //Video Resume Position
                    if (cursor.isNull(cursor.getColumnIndex("ProductContentVidPlayResumePos"))) {
                        item.setVideoPlayedResumePosition(0L);
                    } else {
                        item.setVideoPlayedResumePosition(Long.parseLong(cursor.getString(cursor.getColumnIndex("ProductContentVidPlayResumePos"))));
                    }

                    //Video Resume Window
                    item.setVideoPlayedResumeWindow(AppUtils.parseIntSafe(""+cursor.getInt(cursor.getColumnIndex("ProductContentVidPlayResumeWindow"))));

                    // VNote List
                    item.setVNotesList(queryVNotes(item.getProductContentCode(), StudentUserCode));


                    item.setRevisionAdded(isRevisionExists(item.getProductContentCode(),false));

                    CourseLectureVo_List.add(item);
                } while (cursor.moveToNext());
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            releaseDatabase();
        }
        return CourseLectureVo_List;
    }

    /**
     * Keeps a single version row. It inserts when no non-empty version is stored, and otherwise
     * overwrites every row in the table.
     */
    @Override
    public void updateDatabaseVersion(String dbVersion) {
        SQLiteDatabase db = null;

        try {

            db = openDatabase(1);

            ContentValues initialValues = new ContentValues();
            initialValues.put("DBVersion", dbVersion);

            boolean isExist = isRecordExists("DatabaseVersion", "DBVersion", "DBVersion != '';");
            if (!isExist) {
                db.insertWithOnConflict("DatabaseVersion", null, initialValues, SQLiteDatabase.CONFLICT_IGNORE);
            } else {
                db.updateWithOnConflict("DatabaseVersion", initialValues, null, null, SQLiteDatabase.CONFLICT_IGNORE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when no row matches. If several rows match, the last one read wins.
     */
    @Override
    public String getHtmlContent(String productContentCode) {
        Cursor cursor = null;
        String html = "";
        String whereClause = "SELECT * FROM HtmlContents WHERE ProductContentCode = ? ;";
        Log.d("shree", whereClause);
        try {
            SQLiteDatabase db = openDatabase(2);

            cursor = db.rawQuery(whereClause, new String[]{productContentCode});

            if (cursor.moveToFirst()) {
                do {

                    html = cursor.getString(cursor.getColumnIndex("HtmlContent"));

                } while (cursor.moveToNext());

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return html;
    }

    /**
     * Lists the student's subjective summaries that are not yet synced. An empty or null
     * ProductContentCode widens the query to all of the student's content.
     */
    @Override
    public ArrayList<AnswerSheetSummary> getUnsyncedSubjectiveSummaries(String StudentUserCode, String ProductContentCode) {

        ArrayList<AnswerSheetSummary> subjectiveSummeryVoList = new ArrayList<>();

        Cursor cursor = null;

        String query = "select * from SubjectiveTestScoreSummaryDetails where StudentUserCode = ? and IsSynced = 0 ";
        String[] args = new String[]{StudentUserCode};


        if (!TextUtils.isEmpty(ProductContentCode)) {
            query = "select * from SubjectiveTestScoreSummaryDetails where StudentUserCode = ? and ProductContentCode = ? and IsSynced = 0 ";
            args = new String[]{StudentUserCode, ProductContentCode};

        }

        Log.d("shree", query);

        try {
            SQLiteDatabase db = openDatabase(2);
            cursor = db.rawQuery(query, args);
            if (cursor.moveToFirst()) {
                do {
                    AnswerSheetSummary item = new AnswerSheetSummary();
                    item.setSubjPaperCorrectionSummaryId(cursor.getString(cursor.getColumnIndex("SubjPaperCorrectionSummaryId")));
                    item.setTotalMarksScored(cursor.getString(cursor.getColumnIndex("TotalMarksScored")));
                    item.setCenterCode(cursor.getString(cursor.getColumnIndex("CenterCode")));
                    item.setBatchCode(cursor.getString(cursor.getColumnIndex("BatchCode")));
                    item.setProductCode(cursor.getString(cursor.getColumnIndex("ProductCode")));
                    item.setProductContentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
                    item.setTestCode(cursor.getString(cursor.getColumnIndex("TestCode")));
                    item.setTestTypeCode(cursor.getString(cursor.getColumnIndex("TestTypeCode")));
                    item.setStudentUserCode(cursor.getString(cursor.getColumnIndex("StudentUserCode")));
                    item.setSubmissionDate(cursor.getString(cursor.getColumnIndex("SubmissionDate")));
                    item.setCorrectionDate(cursor.getString(cursor.getColumnIndex("CorrectionStartup")));
                    item.setTotalPaperMark(cursor.getString(cursor.getColumnIndex("TotalPaperMark")));
                    item.setCorrectBy(cursor.getString(cursor.getColumnIndex("CorrectBy")));
                    // This second setCorrectionDate call replaces the CorrectionStartup value set
                    // just above.
                    item.setCorrectionDate(cursor.getString(cursor.getColumnIndex("CorrectionDate")));
                    item.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                    item.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                    item.setModifiedOn(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                    item.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                    item.setDeleted(cursor.getInt(cursor.getColumnIndex("IsDeleted")));
                    subjectiveSummeryVoList.add(item);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            releaseDatabase();
        }

        return subjectiveSummeryVoList;
    }

    /**
     * Lists the sub-topics that have content under the given subject, chapter and topic, ordered
     * by sequence number. Each one gets its own range items. Any exception is dropped silently,
     * and the sub-topics read so far are returned.
     */
    public ArrayList<SubTopic> getSubTopics(String chapter, String topic, String ProductCode, String court) {

        Cursor cursor = null;

        String queryStr = "SELECT distinct c.SubTopicCode, c.SubTopicDisplayName"+
                " from SubTopic c "+
                " inner join ContentStructure cs on cs.SubTopicCode = c.SubTopicCode"+
                " WHERE (cs.SubTopicCode != null or cs.SubTopicCode !='')" +
                " and cs.SubjectCode=?" +
                " and cs.ChapterCode=?" +
                " and cs.TopicCode=?" +
                " and c.IsDeleted ='0' order by c.SubTopicSequenceNo ;";

        ArrayList<SubTopic> mList = new ArrayList<SubTopic>();

        try {
            SQLiteDatabase db = openDatabase(2);
            // Values bind by position to SubjectCode, ChapterCode and TopicCode, in that order.
            cursor = db.rawQuery(queryStr, new String[]{ProductCode, topic, chapter});
            if (cursor.moveToFirst()) {
                do {
                    SubTopic mSubTopic = new SubTopic();
                    mSubTopic.setSubTopicCode(cursor.getString(0));
                    mSubTopic.setSubTopicDisplayName(cursor.getString(1));
                    mSubTopic.setModuleVos(queryRangeItems(topic, chapter, mSubTopic.getSubTopicCode(), "subtopic", court));
                    mList.add(mSubTopic);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
        } finally {

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return mList;


    }

 

    /**
     * All three arguments are pasted into the SQL text, not bound. Each must already be a valid
     * SQL fragment, and whereClause cannot be empty. COUNT(conditionStr) counts only rows where
     * that column is non-NULL.
     */
    public boolean isRecordExists(String tableName, String conditionStr, String whereClause) {
        String sql = "SELECT COUNT(" + conditionStr + ") FROM " + tableName + " WHERE " + whereClause + ";";
        Log.d("SAN", "isRecordExists-->" + sql);
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase(2);
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    int length = 0;
                    try {
                        // COUNT always yields one row. A value that can't be parsed counts as "not
                        // found".
                        length = Integer.parseInt(cursor.getString(0));
                    } catch (Exception e) {
                        return false;
                    }
                    if (length > 0) {
                        return true;
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }
        return false;
    }

    @Override
    public ArrayList<LectureAttendance> getUnsyncedLectureAttendance(String StudentUserCode,String LectureDetailsCode) {

        ArrayList<LectureAttendance> attendanceArrayList = new ArrayList<>();
        String query = "select * from StudentLectureAttendanceDetails where StudentUserCode = ? and IsSync = 0";
        String[] args = new String[]{StudentUserCode};
        if (!TextUtils.isEmpty(LectureDetailsCode)) {
            query = "select * from StudentLectureAttendanceDetails where StudentUserCode = ? and IsSync = 0 and LectureDetailsCode = ?;";
            args = new String[]{StudentUserCode, LectureDetailsCode};
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase(2);
            cursor = db.rawQuery(query, args);
            if (cursor.moveToFirst()) {


                do {
                    LectureAttendance attendance = new LectureAttendance();
                    attendance.setLectureId(cursor.getString(cursor.getColumnIndex("StudentLectureAttendanceDetailsId")));
                    attendance.setUserCode(cursor.getString(cursor.getColumnIndex("StudentUserCode")));
                    attendance.setCenterCode(cursor.getString(cursor.getColumnIndex("CenterCode")));
                    attendance.setBatchCode(cursor.getString(cursor.getColumnIndex("BatchCode")));
                    attendance.setLectureDetailsCode(cursor.getString(cursor.getColumnIndex("LectureDetailsCode")));
                    attendance.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
                    attendance.setInTime(cursor.getString(cursor.getColumnIndex("InTime")));
                    attendance.setOutTime(cursor.getString(cursor.getColumnIndex("OutTime")));
                    attendance.setReason(cursor.getString(cursor.getColumnIndex("Reason")));
                    attendance.setReasonCode(cursor.getString(cursor.getColumnIndex("ReasonCode")));
                    attendanceArrayList.add(attendance);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            releaseDatabase();
        }

        return attendanceArrayList;
    }

    @Override
    public boolean deleteInvalidContentActivity(String tableName) {
        try {

            // Drops individual activity rows whose duration, cast to a number, is above 10000. The
            // two deletes run separately, so if the second one fails the first stays applied. The
            // result is true either way.
            openDatabase(1).execSQL(" Delete from StudentContentActivityIndividualDetails where cast(Accessduration  as number)>10000;");
            openDatabase(1).execSQL(" Delete from StudentContentActivitySummaryDetails  where ContentAccessCount ='0'");
            return true;
        } catch (Exception e) {
            return true;
        } finally {
            releaseDatabase();
        }

    }

    /**
     * Returns attempts, best score and total marks, in that order, for the first matching row,
     * with NULLs turned into "". Returns null when no row matches or the query fails.
     */
    public String[] getTestScoreSummary(String ProductContentCode, String StudentUserCode, String BatchCode, String CenterCode) {
        Cursor cursor = null;
        String queryStr = "select TestAttemptedCount,TestBestScoreObtained,TotalMarksObtained from TestScoreSummaryDetails " +
                " where ProductContentCode = ? " +
                " and StudentUserCode = ? " +
                " and CenterCode = ? " +
                " and BatchCode = ?;";

        String data[] = null;
        try {
            SQLiteDatabase db = openDatabase(2);
            // The arguments are reordered so CenterCode binds before BatchCode, matching the
            // placeholders.
            cursor = db.rawQuery(queryStr, new String[]{ProductContentCode, StudentUserCode, CenterCode, BatchCode});
            if (cursor.moveToFirst()) {
                data = new String[3];
                data[0] = cursor.getString(0) == null ? "" : cursor.getString(0);
                data[1] = cursor.getString(1) == null ? "" : cursor.getString(1);
                data[2] = cursor.getString(2) == null ? "" : cursor.getString(2);

                Log.d("Shree", queryStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Returns the details of a non-deleted test, or null when none is found. If several rows
     * match, the last one read wins.
     */
    @Override
    public TestResult2 getTestDetails(String mQuestionCode) {
        TestResult2 questionDetailsVos = null;

        String sql = "select * from Test where TestCode = ? and IsDeleted = '0'";

        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase(2);
            cursor = db.rawQuery(sql, new String[]{mQuestionCode});

            if (cursor.moveToFirst()) {
                do {
                    questionDetailsVos = new TestResult2();
                    questionDetailsVos.setSubjectiveTestHtml(cursor.getString(cursor.getColumnIndex("SubjectiveTestHtml")));
                    questionDetailsVos.setTestCode(cursor.getString(cursor.getColumnIndex("TestCode")));
                    questionDetailsVos.setPaperQuestionCode(cursor.getString(cursor.getColumnIndex("PaperQuestionCode")));
                    questionDetailsVos.setPaperTotalMarks(cursor.getString(cursor.getColumnIndex("PaperTotalMarks")));
                    questionDetailsVos.setTextSolution(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("IsTextSolution"))));
                    questionDetailsVos.setAVSolution(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("IsAVSolution"))));


                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            releaseDatabase();
        }
        return questionDetailsVos;
    }


}
