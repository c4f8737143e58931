package app.storage2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import app.api.AppDatabase;
import app.exam.model.ClassSchedule;
import app.exam.model.LessonPlan;
import app.exam.model.QuestionDetail;
import app.exam.model.TestSummary;
import lorritra.model.VNote;

import java.util.ArrayList;
import lorritra.lorritra.AppUtils;

/**
 * SQLite-backed implementation of AppDatabase. Each read closes its cursor and calls
 * releaseDatabase() in a finally block. Exceptions are printed and swallowed, so callers get a
 * default or partial result instead of an error.
 */
public class ContentDatabase implements AppDatabase {

    /**
     * Applies a voice note change according to its mode, compared case-insensitively. "del" and
     * "upd" get their own handling, and any other mode inserts the note or updates the row with
     * the same VNoteID. Returns true only when a row was written or deleted. A null mode throws.
     */
    @Override
    public boolean matchEntry(VNote voiceNote, String studentUserCode, String studentName) {
        SQLiteDatabase sqLiteDatabase = openDatabase(1);
        ContentValues contentVal = new ContentValues();
        contentVal.put("VnoteMode", voiceNote.getMode());
        contentVal.put("VNoteID", voiceNote.getNoteId());
        contentVal.put("VnoteUserCode", studentUserCode);
        contentVal.put("VNoteText", voiceNote.getText());
        contentVal.put("VnoteDatetime", voiceNote.getDateTime());
        // Boolean.valueOf selects the ContentValues.put(String, Boolean) overload, which SQLite
        // stores as 1 or 0.
        contentVal.put("VnoteImportant", Boolean.valueOf(voiceNote.isImportant()));
        contentVal.put("VnoteProductContentCode", voiceNote.getProductContentCode());
        // Numeric fields are stored as text, e.g. a duration of 125 becomes "125".
        contentVal.put("VNoteTotalDuraton", voiceNote.getTotalDuration() + "");
        contentVal.put("VnotePosition", voiceNote.getPosition() + "");
        contentVal.put("VnoteSeekBarProgress", voiceNote.getSeekBarProgress() + "");
        String[] noteIdArgs = {String.valueOf(voiceNote.getNoteId())};
        if (!voiceNote.getMode().equalsIgnoreCase("del")) {
            if (!voiceNote.getMode().equalsIgnoreCase("upd")) {
                // Conflict algorithm 4 is SQLiteDatabase.CONFLICT_IGNORE. The existence check
                // chooses update or insert, so an add for a known VNoteID overwrites the stored
                // fields. A positive result means an insert row id or an updated row count.
                return (isRecordExists("VNote", "VNoteID", "VNoteID = '" + voiceNote.getNoteId() + "' ") ? sqLiteDatabase.updateWithOnConflict("VNote", contentVal, "VNoteID = ? ", noteIdArgs, 4) : sqLiteDatabase.insertWithOnConflict("VNote", null, contentVal, 4)) > 0;
            }
            VNote voiceNote2 = getVoiceNote(voiceNote.getNoteId());
            // An edited note is marked unsynced again.
            contentVal.put("VnoteIsSynced", (Integer) 0);
            // A note that was never synced keeps mode "add", so an edit to it is stored as the
            // original add rather than as an update.
            if (!voiceNote2.isSynced()) {
                contentVal.put("VnoteMode", "add");
            }
            return sqLiteDatabase.updateWithOnConflict("VNote", contentVal, "VNoteID = ? ", noteIdArgs, 4) > 0;
        }
        // For a delete, a note already synced stays as a row in mode "del" with VnoteIsSynced = 0,
        // so the delete itself is still pending. A note never synced is removed outright.
        VNote voiceNote3 = getVoiceNote(voiceNote.getNoteId());
        if (voiceNote3.isSynced()) {
            contentVal.put("VnoteIsSynced", (Integer) 0);
            if (sqLiteDatabase.updateWithOnConflict("VNote", contentVal, "VNoteID = ? ", noteIdArgs, 4) > 0) {
                return true;
            }
        } else if (sqLiteDatabase.delete("VNote", "VNoteID = ? ", noteIdArgs) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns {chapter display name, subject display name} for the chapter code. Both stay "" when
     * nothing matches or the query fails, and with several matches the last row wins. A null code
     * is sent as the text "null" by String.valueOf.
     */
    @Override
    public String[] getStringArray(String ChapterCode) {
        String[] strArr = {"", ""};
        String sqlQuery = "select distinct c.ChapterDisplayName,s.SubjectDisplayName from ContentStructure cs inner join Chapter c on cs.ChapterCode = c.ChapterCode inner join Subject s on cs.SubjectCode = s.SubjectCode where c.ChapterCode = ?";
        Cursor rawQuery = null;
        try {
            try {
                rawQuery = openDatabase(2).rawQuery(sqlQuery, new String[]{String.valueOf(ChapterCode)});
                if (rawQuery.moveToFirst()) {
                    do {
                        strArr[0] = rawQuery.getString(0);
                        strArr[1] = rawQuery.getString(1);
                    } while (rawQuery.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return strArr;
        } finally {
            // Runs on every exit, including the swallowed-exception path. The cursor is closed
            // before the database is released.
            if (rawQuery != null && !rawQuery.isClosed()) {
                rawQuery.close();
            }
            releaseDatabase();
        }
    }

    /**
     * Returns the stored ContentAccessCount of the first row matching all four codes. It returns 0
     * when no row matches or the query fails. The result is the stored value, not a number of
     * rows.
     */
    @Override
    public int countRows(String productContentCode, String studentUserCode, String batchCode, String centerCode) {
        String sqlQuery = "select ContentAccessCount from StudentContentActivitySummaryDetails where ProductContentCode = ? and StudentUserCode = ? " + " and BatchCode = ? " + " and CenterCode = ? ;";
        String[] queryArgs = {String.valueOf(productContentCode), String.valueOf(studentUserCode), String.valueOf(batchCode), String.valueOf(centerCode)};
        Cursor rawQuery = null;
        int contentCnt = 0;
        try {
            try {
                rawQuery = openDatabase(2).rawQuery(sqlQuery, queryArgs);
                if (rawQuery.moveToFirst()) {
                    // getColumnIndex gives -1 for a missing column, which makes getString throw
                    // and leaves the result at 0.
                    contentCnt = AppUtils.parseIntSafe(rawQuery.getString(rawQuery.getColumnIndex("ContentAccessCount")));
                    Log.d("devlog", "isExistSummaryDetails -- " + contentCnt);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return contentCnt;
        } finally {
            if (rawQuery != null && !rawQuery.isClosed()) {
                rawQuery.close();
            }
            releaseDatabase();
        }
    }

    /**
     * Returns DBVersion from the DatabaseVersion table, taking the last row if there are several.
     * Returns "1.0" when the table is empty or the read fails.
     */
    @Override
    public String getDeviceId() {
        String sqlQuery = "select * From DatabaseVersion;";
        String version = "1.0";
        Cursor rawQuery = null;
        try {
            try {
                rawQuery = openDatabase(2).rawQuery(sqlQuery, null);
                if (rawQuery.moveToFirst()) {
                    do {
                        version = rawQuery.getString(rawQuery.getColumnIndex("DBVersion"));
                    } while (rawQuery.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return version;
        } finally {
            if (rawQuery != null && !rawQuery.isClosed()) {
                rawQuery.close();
            }
            releaseDatabase();
        }
    }

    /**
     * Returns the TimeTableId of the last matching row, or "" when none match. The inner join on
     * Test means content whose TestCode has no Test row yields nothing.
     */
    @Override
    public String getNameFor(String productContentCode) {
        String sqlQuery = "select distinct t.TimeTableId from TimeTable t inner join ContentStructure c on c.LessonPlanCode = t.LessonPlanCode inner join Test te on te.TestCode= c.TestCode  where c.ProductContentCode = ?;";
        String ottEnable = "";
        Cursor rawQuery = null;
        try {
            try {
                rawQuery = openDatabase(2).rawQuery(sqlQuery, new String[]{String.valueOf(productContentCode)});
                if (rawQuery.moveToFirst()) {
                    do {
                        ottEnable = rawQuery.getString(0);
                    } while (rawQuery.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ottEnable;
        } finally {
            if (rawQuery != null && !rawQuery.isClosed()) {
                rawQuery.close();
            }
            releaseDatabase();
        }
    }

    /**
     * Lists non-deleted timetable entries whose StartTime contains code, ordered by StartTime.
     * index 1 joins only LESSONPLAN, index 2 joins only CustomLessonPlan, and any other value uses
     * the union of both.
     */
    @Override
    public ArrayList<ClassSchedule> queryByIndex(String code, int index) {
        StringBuilder builder = new StringBuilder();
        String sqlQuery;
        // code is wrapped for a substring match, e.g. "05" becomes "%05%" and matches any
        // StartTime containing 05. A % or _ inside code also acts as a wildcard.
        String likeArg = "%" + code + "%";
        String[] queryArgs;
        if (index != 1) {
            if (index != 2) {
                builder.append("select TeacherName,TeacherCode,StartTime,StopTime,TimeTableId,IsCancelled,SubjectDisplayName,SubjectName,SubjectCode,LessonPlanCode,LessonPlanName,LessonPlanDisplayName,LessonPlanDesc,IsEOC,IsDeleted,ChapterDisplayName");
                builder.append(" from (select distinct t.TeacherName, t.TeacherCode,t.StartTime, t.StopTime,t.TimeTableId,t.IsCancelled, s.SubjectDisplayName,s.SubjectName, s.SubjectCode, l.LessonPlanCode ,l.LessonPlanName, l.LessonPlanDisplayName , l.LessonPlanDesc, l.IsEOC , l.IsDeleted ,c.ChapterDisplayName from TimeTable t ");
                builder.append(" inner join Subject  s on t.SubjectCode = s.SubjectCode inner join Chapter  c on t.ChapterCode = c.ChapterCode inner join LESSONPLAN l on t.LessonPlanCode = l.LessonPlanCode");
                builder.append(" where StartTime LIKE ? and t.IsDeleted= '0'");
                // The custom branch puts ModuleJSON in the IsEOC position and a null IsDeleted, so
                // both selects have the same 16 columns. Result names come from the first select,
                // so the loop below reads ModuleJSON as IsEOC. UNION also drops rows that are
                // identical in both halves.
                builder.append(" union select distinct t.TeacherName, t.TeacherCode,t.StartTime, t.StopTime,t.TimeTableId,t.IsCancelled, s.SubjectDisplayName,s.SubjectName,s.SubjectCode, clp.LPCode , clp.LPName, clp.LPDisplayName , clp.LPDescription, clp.ModuleJSON , null as IsDeleted,c.ChapterDisplayName");
                builder.append(" from TimeTable t  inner join Subject  s on t.SubjectCode = s.SubjectCode inner join Chapter  c on t.ChapterCode = c.ChapterCode inner join CustomLessonPlan clp on t.LessonPlanCode = clp.LPCode");
                builder.append(" where StartTime LIKE ? and t.IsDeleted= '0' ");
                builder.append(" ) order by StartTime");
                // Both LIKE placeholders receive the same pattern.
                queryArgs = new String[]{likeArg, likeArg};
            } else {
                // Aliases give the custom plan columns the standard names so the same mapping loop
                // reads either branch.
                sqlQuery = "select distinct t.TeacherName, t.TeacherCode,t.StartTime, t.StopTime,t.TimeTableId,t.IsCancelled, s.SubjectDisplayName,s.SubjectName,s.SubjectCode, clp.LPCode as LessonPlanCode , clp.LPName as LessonPlanName, clp.LPDisplayName as LessonPlanDisplayName , clp.LPDescription as LessonPlanDesc , clp.ModuleJSON as IsEOC, null as IsDeleted,c.ChapterDisplayName" +
                        " from TimeTable t  inner join Subject  s on t.SubjectCode = s.SubjectCode inner join Chapter  c on t.ChapterCode = c.ChapterCode inner join CustomLessonPlan clp on t.LessonPlanCode = clp.LPCode" +
                        " where StartTime LIKE ? and t.IsDeleted= '0' " +
                        " order by StartTime";
                builder.append(sqlQuery);
                queryArgs = new String[]{likeArg};
            }
        } else {
            sqlQuery = " select distinct t.TeacherName, t.TeacherCode,t.StartTime, t.StopTime,t.TimeTableId,t.IsCancelled, s.SubjectDisplayName,s.SubjectName, s.SubjectCode, l.LessonPlanCode ,l.LessonPlanName, l.LessonPlanDisplayName , l.LessonPlanDesc, l.IsEOC , l.IsDeleted ,c.ChapterDisplayName" +
                    " from TimeTable t  inner join Subject  s on t.SubjectCode = s.SubjectCode inner join Chapter  c on t.ChapterCode = c.ChapterCode" +
                    " inner join LESSONPLAN l on t.LessonPlanCode = l.LessonPlanCode" +
                    " where StartTime LIKE ? and t.IsDeleted= '0' " +
                    " order by StartTime";
            builder.append(sqlQuery);
            queryArgs = new String[]{likeArg};
        }
        sqlQuery = builder.toString();
        Log.d("devlog", sqlQuery);
        ArrayList<ClassSchedule> classScheduleList = new ArrayList<>();
        Cursor rawQuery = null;
        try {
            try {
                rawQuery = openDatabase(2).rawQuery(sqlQuery, queryArgs);
                if (rawQuery.moveToFirst()) {
                    do {
                        ClassSchedule classScheduleObj = new ClassSchedule();
                        classScheduleObj.setTeacherCode(rawQuery.getString(rawQuery.getColumnIndex("TeacherCode")));
                        classScheduleObj.setTeacherName(rawQuery.getString(rawQuery.getColumnIndex("TeacherName")));
                        classScheduleObj.setSubjectCode(rawQuery.getString(rawQuery.getColumnIndex("SubjectCode")));
                        classScheduleObj.setSubjectDisplayName(rawQuery.getString(rawQuery.getColumnIndex("SubjectDisplayName")));
                        classScheduleObj.setSubjectName(rawQuery.getString(rawQuery.getColumnIndex("SubjectName")));
                        classScheduleObj.setStartTime(rawQuery.getString(rawQuery.getColumnIndex("StartTime")));
                        classScheduleObj.setStopTime(rawQuery.getString(rawQuery.getColumnIndex("StopTime")));
                        classScheduleObj.setTimeTableId(rawQuery.getString(rawQuery.getColumnIndex("TimeTableId")));
                        // Only the text "true", in any case, marks the class cancelled. A null
                        // IsCancelled or IsEOC throws, and the catch then returns the entries
                        // mapped so far.
                        classScheduleObj.setCancelled(rawQuery.getString(rawQuery.getColumnIndex("IsCancelled")).equalsIgnoreCase("true"));
                        classScheduleObj.setChapterDisplayName(rawQuery.getString(rawQuery.getColumnIndex("ChapterDisplayName")));
                        LessonPlan lessonPlanObj = new LessonPlan();
                        lessonPlanObj.setLessonPlanCode(rawQuery.getString(rawQuery.getColumnIndex("LessonPlanCode")));
                        lessonPlanObj.setLessonPlanName(rawQuery.getString(rawQuery.getColumnIndex("LessonPlanName")));
                        lessonPlanObj.setLessonPlanDisplayName(rawQuery.getString(rawQuery.getColumnIndex("LessonPlanDisplayName")));
                        lessonPlanObj.setLessonPlanDesc(rawQuery.getString(rawQuery.getColumnIndex("LessonPlanDesc")));
                        // Custom lesson plans carry their module JSON in the IsEOC column.
                        if (rawQuery.getString(rawQuery.getColumnIndex("IsEOC")).length() > 1) {
                            lessonPlanObj.setModuleJson(rawQuery.getString(rawQuery.getColumnIndex("IsEOC")));
                            lessonPlanObj.setCloc01Modules(parseModules(lessonPlanObj.getModuleJson(), "CLOC01"));
                            lessonPlanObj.setCloc02Modules(parseModules(lessonPlanObj.getModuleJson(), "CLOC02"));
                        } else {
                            lessonPlanObj.setEoc(Boolean.parseBoolean(rawQuery.getString(rawQuery.getColumnIndex("IsEOC"))));
                        }
                        classScheduleObj.setLessonPlan(lessonPlanObj);
                        classScheduleList.add(classScheduleObj);
                    } while (rawQuery.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return classScheduleList;
        } finally {
            if (rawQuery != null && !rawQuery.isClosed()) {
                rawQuery.close();
            }
            releaseDatabase();
        }
    }

    /**
     * Returns the student's individual test scores not yet synced (IsSync = 0), each with its
     * per-question results. An empty or null testCode returns all tests, otherwise only that test.
     */
    @Override
    public ArrayList<TestSummary> queryOrderedItems(String studentUserCode, String testCode) {
        // The left outer join keeps scores that have no summary row, and those get a null
        // TestScoreSummaryDetailsId. It joins on TestCode alone, so a test with several summary
        // rows yields one entry per summary row.
        String query = "select i.*, s.TestScoreSummaryDetailsId from TestScoreIndividualDetails i left outer join TestScoreSummaryDetails s  on i.TestCode = s.TestCode where i.IsSync = 0 and i.StudentUserCode = ?";
        String[] queryArgs = {String.valueOf(studentUserCode)};
        if (!TextUtils.isEmpty(testCode)) {
            query = "select i.*, s.TestScoreSummaryDetailsId from TestScoreIndividualDetails i left outer join TestScoreSummaryDetails s  on i.TestCode = s.TestCode where i.IsSync = 0 and i.StudentUserCode = ? and i.TestCode = ?;";
            queryArgs = new String[]{String.valueOf(studentUserCode), testCode};
        }
        Log.d("devlog", query);
        ArrayList<TestSummary> list = new ArrayList<>();
        Cursor rawQuery = null;
        try {
            try {
                rawQuery = openDatabase(2).rawQuery(query, queryArgs);
                if (rawQuery.moveToFirst()) {
                    do {
                        TestSummary testSummary = new TestSummary();
                        String testTypeCode = rawQuery.getString(rawQuery.getColumnIndex("TestTypeCode"));
                        testSummary.setTestTypeCode(testTypeCode);
                        testSummary.setTestScoreIndividualDetailsId(rawQuery.getString(rawQuery.getColumnIndex("TestScoreIndividualDetailsId")));
                        testSummary.setStudentUserCode(rawQuery.getString(rawQuery.getColumnIndex("StudentUserCode")));
                        testSummary.setCenterCode(rawQuery.getString(rawQuery.getColumnIndex("CenterCode")));
                        testSummary.setBatchCode(rawQuery.getString(rawQuery.getColumnIndex("BatchCode")));
                        testSummary.setProductCode(rawQuery.getString(rawQuery.getColumnIndex("ProductCode")));
                        testSummary.setProductContentCode(rawQuery.getString(rawQuery.getColumnIndex("ProductContentCode")));
                        testSummary.setTestCode(rawQuery.getString(rawQuery.getColumnIndex("TestCode")));
                        testSummary.setTestActualDuration(rawQuery.getString(rawQuery.getColumnIndex("TestActualDuration")));
                        testSummary.setTestAttemptedDuration(rawQuery.getString(rawQuery.getColumnIndex("TestAttemptedDuration")));
                        testSummary.setTestTotalMarks(rawQuery.getString(rawQuery.getColumnIndex("TestTotalMarks")));
                        testSummary.setMarksObtained(rawQuery.getString(rawQuery.getColumnIndex("MarksObtained")));
                        testSummary.setTotalQuestion(rawQuery.getString(rawQuery.getColumnIndex("TotalQuestion")));
                        testSummary.setSkipQuestionCount(rawQuery.getString(rawQuery.getColumnIndex("SkipQuestionCount")));
                        testSummary.setRightAnswerCount(rawQuery.getString(rawQuery.getColumnIndex("RightAnswerCount")));
                        testSummary.setWrongAnswerCount(rawQuery.getString(rawQuery.getColumnIndex("WrongAnswerCount")));
                        testSummary.setPercentage(rawQuery.getString(rawQuery.getColumnIndex("Percentage")));
                        testSummary.setAttemptedTestDate(rawQuery.getString(rawQuery.getColumnIndex("AttemptedTestDate")));
                        testSummary.setTestScoreSummaryDetailsId(rawQuery.getString(rawQuery.getColumnIndex("TestScoreSummaryDetailsId")));
                        String query2 = "";
                        // The test type selects the results table: "02" reads EOM, "04" reads
                        // EOLObj, and "05" and "06" read EOCObj. The id column read below must
                        // follow the same mapping.
                        if (testTypeCode.equalsIgnoreCase("02")) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("select * from EOMTestResultDetails  where EOMTestScoreIndividualDetailsId = '");
                            sb.append(testSummary.getTestScoreIndividualDetailsId());
                            sb.append("'");
                            query2 = sb.toString();
                        } else if (testTypeCode.equalsIgnoreCase("04")) {
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append("select * from EOLObjTestResultDetails  where EOLObjTestScoreIndividualDetailsId = '");
                            sb2.append(testSummary.getTestScoreIndividualDetailsId());
                            sb2.append("'");
                            query2 = sb2.toString();
                        } else if (testTypeCode.equalsIgnoreCase("06") || testTypeCode.equalsIgnoreCase("05")) {
                            StringBuilder sb3 = new StringBuilder();
                            sb3.append("select * from EOCObjTestResultDetails   where EOCObjTestScoreIndividualDetailsId = '");
                            sb3.append(testSummary.getTestScoreIndividualDetailsId());
                            sb3.append("'");
                            query2 = sb3.toString();
                        }
                        Cursor rawQuery2 = openDatabase(2).rawQuery(query2, null);
                        ArrayList<QuestionDetail> arrayList2 = new ArrayList<>();
                        if (rawQuery2.moveToFirst()) {
                            do {
                                QuestionDetail template = new QuestionDetail();
                                if (testTypeCode.equalsIgnoreCase("02")) {
                                    template.setResultDetailsId(rawQuery2.getString(rawQuery2.getColumnIndex("EOMTestResultDetailsId")));
                                } else if (testTypeCode.equalsIgnoreCase("04")) {
                                    template.setResultDetailsId(rawQuery2.getString(rawQuery2.getColumnIndex("EOLObjTestResultDetailsId")));
                                } else if (testTypeCode.equalsIgnoreCase("06") || testTypeCode.equalsIgnoreCase("05")) {
                                    template.setResultDetailsId(rawQuery2.getString(rawQuery2.getColumnIndex("EOCObjTestResultDetailsId")));
                                }
                                template.setQuestionCode(rawQuery2.getString(rawQuery2.getColumnIndex("QuestionCode")));
                                // Boolean.parseBoolean is true only for "true" in any case, so "1"
                                // or null read as false.
                                template.setQuestionSkipped(Boolean.parseBoolean(rawQuery2.getString(rawQuery2.getColumnIndex("IsQuestionSkipped"))));
                                template.setAnsweredCorrect(Boolean.parseBoolean(rawQuery2.getString(rawQuery2.getColumnIndex("IsAnsweredCorrect"))));
                                template.setAttemptedAnswer(rawQuery2.getString(rawQuery2.getColumnIndex("AttemptedAnswer")));
                                template.setQuestionMarks(rawQuery2.getString(rawQuery2.getColumnIndex("QuestionMarks")));
                                template.setQuestionMarksObtained(rawQuery2.getString(rawQuery2.getColumnIndex("QuestionMarksObtained")));
                                template.setAvSolnViewed(Boolean.parseBoolean(rawQuery2.getString(rawQuery2.getColumnIndex("IsAVSolnViewed"))));
                                template.setTextualSolnViewed(Boolean.parseBoolean(rawQuery2.getString(rawQuery2.getColumnIndex("IsTextualSolnViewed"))));
                                template.setTatSolnViewed(Boolean.parseBoolean(rawQuery2.getString(rawQuery2.getColumnIndex("IsTATSolnViewed"))));
                                // A null or non-numeric QuestionDuration throws. The outer catch
                                // then returns only the tests added before this one.
                                template.setQuestionDuration(Integer.parseInt(rawQuery2.getString(rawQuery2.getColumnIndex("QuestionDuration"))));
                                template.setAnswerOrderSeq(rawQuery2.getString(rawQuery2.getColumnIndex("AnswerOrderSeq")));
                                arrayList2.add(template);
                            } while (rawQuery2.moveToNext());
                        }
                        testSummary.setQuestionDetails(arrayList2);
                        list.add(testSummary);
                    } while (rawQuery.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        } finally {
            if (rawQuery != null && !rawQuery.isClosed()) {
                rawQuery.close();
            }
            releaseDatabase();
        }
    }

}
