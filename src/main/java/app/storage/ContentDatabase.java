package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import app.exam.model.TestDetails;
import app.exam.model.ClassSchedule;
import app.exam.model.LessonPlan;
import app.exam.model.LearningContent;
import app.exam.model.QuestionGroup;
import app.api.AppDatabase;
import app.content.database.ContentDatabaseHelper;
import lorritra.model.VNote;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import lorritra.lorritra.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.exam.model.AnswerSheet;
import app.exam.model.AnswerSheetSummary;
import app.exam.model.SavedContent;
import app.exam.model.Subject;
import java.util.List;
import app.exam.model.QuestionDetail;
import app.exam.model.TestSummary;
import lorritra.lorritra.NavigationTarget;
import app.exam.model.ActivityAccessRecord;
import app.exam.model.CheckableAnswerSheet;
import app.exam.model.QuestionImage;
import app.exam.model.StudyEvent;
import app.exam.model.Chapter;
import app.exam.model.ContentSyncInfo;
import app.exam.model.CourseModule;
import app.exam.model.SubTopic;
import app.exam.model.TopicInfo;
import app.exam.model.SavedVideo;
import app.exam.model.TestResult;
import app.exam.model.ScoreRecord;
import app.exam.model.LectureAttendance;

public class ContentDatabase implements AppDatabase
{
    private static ContentDatabase mCourseManagerInstance;

    private final int DATABASE_OPEN_MODE_WRITABLE = 1;

    private final int DATABASE_OPEN_MODE_READABLE = 2;

    private ContentDatabaseHelper mCourseDBHandler;

    private AtomicInteger mOpenCounter = new AtomicInteger();

    private SQLiteDatabase mDatabase = null;

    private ContentDatabase(Context context, String dbName) {
        mCourseDBHandler = new ContentDatabaseHelper(context, dbName);
    }

    /**
     * Both null and the empty string give "".
     */
    private String emptyIfNull(String value){
        if(TextUtils.isEmpty(value))
            return "";

        return value;
    }

    /**
     * SQLite has no boolean type, so flags are written as 1 or 0.
     */
    private int boolToInt(boolean value){
        return value ? 1 : 0;
    }

    /**
     * Returns one shared instance. When isUpdate is true a new instance replaces it, built from
     * the given context and database name. Otherwise those arguments are only used on the first call.
     */
    public static synchronized ContentDatabase getInstance(Context context, String dbName, boolean isUpdate) {
        if(isUpdate){
            mCourseManagerInstance = new ContentDatabase(context, dbName);

        }else if (mCourseManagerInstance == null) {

            mCourseManagerInstance = new ContentDatabase(context, dbName);

        }
        return mCourseManagerInstance;
    }

    // offlineModOne: 1 = regular lesson plans, 2 = custom lesson plans, otherwise both combined
    private QuestionGroup queryLectures(String dateString, int offlineModOne, String subjectCode) {
        String sql;
        String[] args;
        // Picks the query for the requested plan source. Every branch returns the same seventeen
        // columns in the same order, and custom plans have no IsEOC value.
        if(isModeOne(offlineModOne)) {
           sql = "select t.TeacherName, t.TeacherCode," +
                   "t.StartTime, t.StopTime," +
                   "t.LectureCode, s.SubjectDisplayName," +
                   "s.SubjectCode, l.LessonPlanCode ," +
                   "l.LessonPlanName, l.LessonPlanDisplayName , " +
                   "l.LessonPlanDesc, l.IsEOC, " +
                   " a.InTime, a.OutTime, a.Reason," +
                   " a.CreatedOn, a.Status " +
                   " from TimeTable t " +
                   " inner join Subject  s on t.SubjectCode = s.SubjectCode" +
                   " inner join LESSONPLAN l on t.LessonPlanCode = l.LessonPlanCode" +
                   " left outer join StudentLectureAttendanceDetails a on t.TimeTableId = a.LectureDetailsCode" +
                   " where StartTime LIKE '%' || ? || '%' " +
                   "and t.IsDeleted= '0' " +
                   "and t.SubjectCode = ? ";
           args = new String[]{dateString, subjectCode};
       }else if(offlineModOne == 2){
           sql = "select t.TeacherName, t.TeacherCode," +
                   "t.StartTime, t.StopTime," +
                   "t.LectureCode, s.SubjectDisplayName," +
                   "s.SubjectCode, c.LPCode , " +
                   "c.LPName, c.LPDisplayName , " +
                   "c.LPDescription, null as IsEOC, " +
                   " a.InTime, a.OutTime" +
                   ", a.Reason, a.CreatedOn, a.Status " +
                   " from TimeTable t " +
                   " inner join Subject  s on t.SubjectCode = s.SubjectCode" +
                   " inner join CustomLessonPlan c on t.LessonPlanCode = c.LPCode" +
                   " left outer join StudentLectureAttendanceDetails a on t.TimeTableId = a.LectureDetailsCode" +
                   " where StartTime LIKE '%' || ? || '%' " +
                   "and t.IsDeleted= '0' " +
                   "and t.SubjectCode = ? ";
           args = new String[]{dateString, subjectCode};
       }
       else {
            // Union takes its column names from the first select, so custom lesson plan rows come
            // back under LessonPlanCode, LessonPlanName and the other LESSONPLAN names, and the
            // getColumnIndex lookups below find them. Union also drops rows that are identical
            // across both halves. The four arguments fill the placeholders in order: date and
            // subject for the first half, then for the second.
            sql = "select TeacherName, TeacherCode,StartTime, StopTime,LectureCode, " +
                    "SubjectDisplayName,SubjectCode,LessonPlanCode ," +
                    "LessonPlanName, LessonPlanDisplayName , LessonPlanDesc, IsEOC," +
                    "InTime, OutTime, Reason, CreatedOn, Status from (select t.TeacherName," +
                    " t.TeacherCode,t.StartTime, t.StopTime,t.LectureCode, " +
                    "s.SubjectDisplayName,s.SubjectCode, l.LessonPlanCode ," +
                    "l.LessonPlanName, l.LessonPlanDisplayName , " +
                    "l.LessonPlanDesc, l.IsEOC, " +
                    " a.InTime, a.OutTime, a.Reason, a.CreatedOn, a.Status " +
                    " from TimeTable t " +
                    " inner join Subject  s on t.SubjectCode = s.SubjectCode" +
                    " inner join LESSONPLAN l on t.LessonPlanCode = l.LessonPlanCode" +
                    " left outer join StudentLectureAttendanceDetails a on t.TimeTableId = a.LectureDetailsCode" +
                    " where StartTime LIKE '%' || ? || '%' " +
                    "and t.IsDeleted= '0' " +
                    "and t.SubjectCode = ? " +
                    "Union  select t.TeacherName, t.TeacherCode," +
                    "t.StartTime, t.StopTime," +
                    "t.LectureCode, s.SubjectDisplayName," +
                    "s.SubjectCode, c.LPCode , " +
                    "c.LPName, c.LPDisplayName , " +
                    "c.LPDescription, null as IsEOC, " +
                    " a.InTime, a.OutTime" +
                    ", a.Reason, a.CreatedOn, a.Status " +
                    " from TimeTable t " +
                    " inner join Subject  s on t.SubjectCode = s.SubjectCode" +
                    " inner join CustomLessonPlan c on t.LessonPlanCode = c.LPCode" +
                    " left outer join StudentLectureAttendanceDetails a on t.TimeTableId = a.LectureDetailsCode" +
                    " where StartTime LIKE '%' || ? || '%' " +
                    "and t.IsDeleted= '0' " +
                    "and t.SubjectCode = ? )";
            args = new String[]{dateString, subjectCode, dateString, subjectCode};
        }
        Log.d("shree", sql);
        QuestionGroup questionGroup = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = openDatabase(DATABASE_OPEN_MODE_READABLE);
            cursor = sqLiteDatabase.rawQuery(sql, args);
            // With no matching rows the method returns null, not an empty group.
            if (cursor.moveToFirst()) {
                questionGroup = new QuestionGroup();
                questionGroup.setGroupName(dateString);
                ArrayList<ClassSchedule> classScheduleArrayList = new ArrayList<>();
                // i counts all lectures of the day and j counts those with both an in time and an
                // out time. They become the group's count and index.
                int i = 0;
                int j = 0;

                do {
                    ClassSchedule classSchedule = new ClassSchedule();
                    i++;

                    classSchedule.setTeacherCode(cursor.getString(cursor.getColumnIndex("TeacherCode")));
                    classSchedule.setTeacherName(cursor.getString(cursor.getColumnIndex("TeacherName")));
                    classSchedule.setSubjectCode(cursor.getString(cursor.getColumnIndex("SubjectCode")));
                    classSchedule.setSubjectName(cursor.getString(cursor.getColumnIndex("SubjectDisplayName")));
                    classSchedule.setStartTime(cursor.getString(cursor.getColumnIndex("StartTime")));
                    classSchedule.setStopTime(cursor.getString(cursor.getColumnIndex("StopTime")));

                    String inTime = cursor.getString(cursor.getColumnIndex("InTime"));
                    String outTime = cursor.getString(cursor.getColumnIndex("OutTime"));

                    classSchedule.setInTime(inTime);
                    classSchedule.setOutTime(outTime);

                    if(!TextUtils.isEmpty(inTime) && !TextUtils.isEmpty(outTime))
                        j++;

                    classSchedule.setFeedback(cursor.getString(cursor.getColumnIndex("Reason")));
                    classSchedule.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                    classSchedule.setLectureCode(cursor.getString(cursor.getColumnIndex("LectureCode")));
                    LessonPlan lessonPlan = new LessonPlan();
                    lessonPlan.setLessonPlanCode(cursor.getString(cursor.getColumnIndex("LessonPlanCode")));
                    lessonPlan.setLessonPlanName(cursor.getString(cursor.getColumnIndex("LessonPlanName")));
                    lessonPlan.setLessonPlanDisplayName(cursor.getString(cursor.getColumnIndex("LessonPlanDisplayName")));
                    lessonPlan.setLessonPlanDescription(cursor.getString(cursor.getColumnIndex("LessonPlanDesc")));
                    // Boolean.parseBoolean is true only for the text "true" in any case. A null
                    // IsEOC, which custom plans always have, or a stored 1 both give false.
                    lessonPlan.setEoc(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("IsEOC"))));
                    classSchedule.setLessonPlanVo(lessonPlan);
                    classScheduleArrayList.add(classSchedule);
                } while (cursor.moveToNext());
                questionGroup.setCount(i);
                questionGroup.setIndex(j);
                questionGroup.setQuestions(classScheduleArrayList);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // The cursor is closed and the database released even when the query throws.
            if(cursor!=null && !cursor.isClosed())
                cursor.close();

            releaseDatabase();
        }
        return questionGroup;

    }

    private void saveTest(SQLiteDatabase sqLiteDatabase, TestDetails testDetail){
        ContentValues contentValues = new ContentValues();
        contentValues.put("TestCode", testDetail.getTestCode());
        contentValues.put("TestName",testDetail.getTestName());
        contentValues.put("TestTypeCode",testDetail.getTestTypeCode());
        contentValues.put("TestTypeName",testDetail.getTestTypeName());
        contentValues.put("TestCategoryCode",testDetail.getTestCategoryCode());
        contentValues.put("DifficultyLevel",testDetail.getDifficultyLevel());
        contentValues.put("TestDirections",testDetail.getTestDirections());
        contentValues.put("PaperCode",testDetail.getPaperCode());
        contentValues.put("PaperName",testDetail.getPaperName());
        contentValues.put("PaperTotalDuration",testDetail.getPaperTotalDuration());
        contentValues.put("PaperTotalQuestion",testDetail.getPaperTotalQuestion());
        contentValues.put("PaperTotalMarks",testDetail.getPaperTotalMarks());
        contentValues.put("Instructions",testDetail.getInstructions());
        contentValues.put("PaperQuestionCode",testDetail.getPaperQuestionCode());
        contentValues.put("PQMarks",testDetail.getPQMarks());
        contentValues.put("SubjectiveTestHtml", testDetail.getSubjectiveTestHtml());
        // The two solution flags are stored as the text "true" or "false", while TestUpdateStatus
        // is stored as 1 or 0. Readers must match each column's own form.
        contentValues.put("IsTextSolution",String.valueOf(testDetail.isTextSolution()));
        contentValues.put("IsAVSolution",String.valueOf(testDetail.isAVSolution()));
        // Every save marks the test as not deleted, so saving a test that was flagged deleted
        // brings it back.
        contentValues.put("IsDeleted", "0");
        contentValues.put("TestUpdateStatus", boolToInt(testDetail.isQuestionUpdate()));

        String testCode = String.valueOf(testDetail.getTestCode());
        // The code is quoted by sqlEscapeString because this clause is built as literal SQL rather
        // than with bound arguments.
        if (!isRecordExists("Test","TestCode","TestCode = "
                +DatabaseUtils.sqlEscapeString(testCode))) {
            // With CONFLICT_IGNORE, a row that breaks a constraint is skipped without an
            // exception, both here and in the update below.
            sqLiteDatabase.insertWithOnConflict("Test",
                    null, contentValues,
                    SQLiteDatabase.CONFLICT_IGNORE);
            Log.d("san", "testCode --" + testDetail.getTestCode());
        }else{
            sqLiteDatabase.updateWithOnConflict("Test",
                    contentValues,
                    "TestCode = ?",
                    new String[]{testCode},
                    SQLiteDatabase.CONFLICT_IGNORE);
        }
    }


    private ArrayList<QuestionGroup> getLectureDates(int offlineModOne, String subjectCode){
    String sql;
    String[] args;
    ArrayList<QuestionGroup> questionGroups = new ArrayList<>();
    // Mode 1 uses regular lesson plans, mode 2 custom ones, and any other value both.
    if(offlineModOne == 1) {
        sql = "select distinct date(t.StartTime) as StartTime " +
                " from TimeTable t " +
                " inner join Subject  s on t.SubjectCode = s.SubjectCode" +
                " inner join LESSONPLAN l on t.LessonPlanCode = l.LessonPlanCode" +
                " left outer join StudentLectureAttendanceDetails a on t.TimeTableId = a.LectureDetailsCode" +
                " where t.IsDeleted= '0' " +
                "and t.SubjectCode = ? ";
        args = new String[]{subjectCode};

    }else if(offlineModOne == 2){
        sql = "select distinct date(t.StartTime) as StartTime" +
                " from TimeTable t " +
                " inner join Subject  s on t.SubjectCode = s.SubjectCode" +
                " inner join CustomLessonPlan c on t.LessonPlanCode = c.LPCode" +
                " left outer join StudentLectureAttendanceDetails a on t.TimeTableId = a.LectureDetailsCode" +
                " where t.IsDeleted= '0' " +
                "and t.SubjectCode = ? ";
        args = new String[]{subjectCode};
    } else {
        // The inner union collects raw StartTime values from both plan tables. The outer date()
        // plus distinct then reduces them to one row per calendar day. A day with lectures from
        // both tables therefore yields a single group.
        sql = "select distinct date(StartTime) as StartTime from (select distinct t.StartTime " +
                " from TimeTable t " +
                " inner join Subject  s on t.SubjectCode = s.SubjectCode" +
                " inner join LESSONPLAN l on t.LessonPlanCode = l.LessonPlanCode" +
                " left outer join StudentLectureAttendanceDetails a on t.TimeTableId = a.LectureDetailsCode" +
                " where  t.IsDeleted= '0' " +
                "and t.SubjectCode = ? " +
                "Union  select distinct t.StartTime " +
                " from TimeTable t " +
                " inner join Subject  s on t.SubjectCode = s.SubjectCode" +
                " inner join CustomLessonPlan c on t.LessonPlanCode = c.LPCode" +
                " left outer join StudentLectureAttendanceDetails a on t.TimeTableId = a.LectureDetailsCode" +
                " where t.IsDeleted= '0' " +
                "and t.SubjectCode = ? )";
        args = new String[]{subjectCode, subjectCode};

    }
        Log.d("shree", sql);
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = openDatabase(DATABASE_OPEN_MODE_READABLE);
            cursor = sqLiteDatabase.rawQuery(sql, args);
            // Builds one QuestionGroup per distinct lecture day for the subject.
            if (cursor.moveToFirst()) {
                do {
                    // queryLectures opens and releases the database while this cursor is still
                    // open. Any change to openDatabase or releaseDatabase must keep nested open
                    // and release pairs working.
                    questionGroups.add(queryLectures(cursor.getString(0), offlineModOne, subjectCode));
                } while (cursor.moveToNext());
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null && !cursor.isClosed())
                cursor.close();

            releaseDatabase();
        }
        return questionGroups;
    }

    private boolean isModeOne(int modeOne) {
        return modeOne == 1;
    }

    private float computeChapterProgress(String subjectCode, String chapterCode, String studentCode){
        // Counts content items in two buckets, AV types 01, 09, 10 and 11 and EOM types 02, 04,
        // 05, 06 and 12, for one subject and chapter. It also counts how many of them have an
        // activity summary or a scored test for the student. The in() list must stay in step with
        // the two CASE lists.
        String sql = "select  " +
                "SUM( CASE WHEN c.ContentTypeCode = '01'  or c.ContentTypeCode = '09'  " +
                " or c.ContentTypeCode = '10'   " +
                "or c.ContentTypeCode = '11' " +
                "THEN 1 else 0 end) 'AV Lecture', " +
                " SUM( CASE WHEN c.ContentTypeCode = '02'  or c.ContentTypeCode = '04' " +
                "or c.ContentTypeCode = '05'  " +
                "or c.ContentTypeCode = '06' " +
                "or c.ContentTypeCode = '12' " +
                "THEN 1 else 0 end) 'EOM', " +
                " count(s.ProductContentCode) , count(t.ProductContentCode)" +
                " from ContentStructure  c  " +
                " left outer join StudentContentActivitySummaryDetails s on c.ProductContentCode = " +
                "s.ProductContentCode and s.studentusercode = ?" +
                " left outer join TestScoreSummaryDetails t on c.ProductContentCode =  " +
                "t.ProductContentCode  and t.TestTotalMarks is not null  and t.studentusercode" +
                " = ?" +
                " where c.SubjectCode =?" +
                " and c.ContentTypeCode in('01','02','04','05','06','09','10','11','12')" +
                " and c.ChapterCode = ? " +
                " ";

        float chapterTotalPercentage = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = openDatabase(DATABASE_OPEN_MODE_READABLE);
            // Argument order follows the placeholders: student for each join, then subject, then
            // chapter.
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{studentCode, studentCode, subjectCode, chapterCode});
            if (cursor.moveToFirst()) {
                int avLecture = cursor.getInt(0);
                int eom = cursor.getInt(1);
                int activitySummary = cursor.getInt(2);
                int testScore = cursor.getInt(3);

                // Progress is completed items over expected items. Example: 6 AV lectures plus 4
                // EOM items give 10 expected. 3 activity summaries plus 2 scored tests give 5
                // done, so the result is 50.0.
                float lectureEom = avLecture+ eom;
                float activitySummaryTest = activitySummary+testScore;


                // A chapter with no matching content keeps the value 0 instead of dividing by
                // zero.
                if(lectureEom!=0)
                    chapterTotalPercentage = ((activitySummaryTest) / (lectureEom))*100;

            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null && !cursor.isClosed())
                cursor.close();

            releaseDatabase();
        }
        return chapterTotalPercentage;
    }

    private float computeSubjectProgress(String subjectCode, String studentCode){
        String sql = "select  " +
                "SUM(CASE WHEN c.ContentTypeCode = '01'  or c.ContentTypeCode = '09'  " +
                " or c.ContentTypeCode = '10'   " +
                "or c.ContentTypeCode = '11' " +
                "THEN 1 else 0 end) 'AV Lecture', " +
                " SUM( CASE WHEN c.ContentTypeCode = '02'  or c.ContentTypeCode = '04' " +
                "or c.ContentTypeCode = '05'  " +
                "or c.ContentTypeCode = '06' " +
                "or c.ContentTypeCode = '12' " +
                "THEN 1 else 0 end) 'EOM', " +
                " count(s.ProductContentCode) , count(t.ProductContentCode)" +
                " from ContentStructure  c  " +
                " left outer join StudentContentActivitySummaryDetails s on c.ProductContentCode = " +
                "s.ProductContentCode and s.studentusercode = ?" +
                " left outer join TestScoreSummaryDetails t on c.ProductContentCode =  " +
                "t.ProductContentCode  and t.TestTotalMarks is not null  and t.studentusercode" +
                " = ?" +
                " where c.SubjectCode =?" +
                " and c.ContentTypeCode in('01','02','04','05','06','09','10','11','12')" +
                " ";

        float chapterTotalPercentage = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = openDatabase(DATABASE_OPEN_MODE_READABLE);
            // Same as the chapter query without the chapter filter. The student code fills both
            // join placeholders before the subject.
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{studentCode, studentCode, subjectCode});
            if (cursor.moveToFirst()) {
                int avLecture = cursor.getInt(0);
                int eom = cursor.getInt(1);
                int activitySummary = cursor.getInt(2);
                int testScore = cursor.getInt(3);

                float lectureEom = avLecture+ eom;
                float activitySummaryTest = activitySummary+testScore;


                if(lectureEom!=0)
                    chapterTotalPercentage = ((activitySummaryTest) / (lectureEom))*100;

            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null && !cursor.isClosed())
                cursor.close();

            releaseDatabase();
        }
        return chapterTotalPercentage;
    }

    private ArrayList<VNote> queryVNotes(String compString, String userCode) {
        ArrayList<VNote> list = new ArrayList<>();
        // Notes whose mode is 'del' are left out, so such notes stay stored but are never shown.
        String sql = "SELECT * FROM VNote WHERE VnoteProductContentCode = ? AND VnoteUserCode =? AND VnoteMode <> 'del' ;";
        Log.d("shree", sql);
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = openDatabase(DATABASE_OPEN_MODE_READABLE);
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{compString, userCode});
            if (cursor.moveToFirst()) {
                do {
                    VNote note = new VNote();
                    note.setId(cursor.getString(cursor.getColumnIndex("VNoteID")));
                    note.setText(cursor.getString(cursor.getColumnIndex("VNoteText")));
                    note.setDateTime(cursor.getString(cursor.getColumnIndex("VnoteDatetime")));
                    // These columns are read as text and parsed. A null gives a
                    // NullPointerException and a non-numeric value gives a NumberFormatException.
                    // Either one lands in the catch below, and only the notes read before that row
                    // are returned.
                    note.setSeekBarProgress(Double.parseDouble(cursor.getString(cursor.getColumnIndex("VnoteSeekBarProgress"))));
                    note.setProductContentCode(cursor.getString(cursor.getColumnIndex("VnoteProductContentCode")));
                    note.setImportant(cursor.getInt(cursor.getColumnIndex("VnoteImportant")) == 1);
                    note.setPosition(Double.parseDouble(cursor.getString(cursor.getColumnIndex("VnotePosition"))));
                    note.setTotalDuration(Double.parseDouble(cursor.getString(cursor.getColumnIndex("VNoteTotalDuraton"))));
                    note.setMode(cursor.getString(cursor.getColumnIndex("VnoteMode")));
                    note.setSynced(cursor.getInt(cursor.getColumnIndex("VnoteIsSynced")) == 1);

                    list.add(note);
                }while (cursor.moveToNext());
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null && !cursor.isClosed())
                cursor.close();

            releaseDatabase();
        }
        return list;
    }


    private ArrayList<LearningContent> parseModules(String contentModuleList, String languageCode) {
        JSONArray array;
        ArrayList<LearningContent> list = new ArrayList<>();

        try {
            // Text that is not a JSON array, or an element that is not an object, throws
            // JSONException. The list built so far is returned, which is empty if parsing fails at
            // the start.
            array = new JSONArray(contentModuleList);
        for(int i = 0; i < array.length(); i++) {
            LearningContent learningContent = new LearningContent();
            JSONObject jsonObject = array.getJSONObject(i);
            if(AppUtils.hasJsonKey(jsonObject, "ModuleCode"))
                learningContent.setModuleCode(jsonObject.getString("ModuleCode"));

            if(AppUtils.hasJsonKey(jsonObject, "ProductContentCode"))
                learningContent.setProductContentCode(jsonObject.getString("ProductContentCode"));

            if(AppUtils.hasJsonKey(jsonObject,  "LocationCode"))
                learningContent.setContentLocationCode(jsonObject.getString("LocationCode"));

            if(AppUtils.hasJsonKey(jsonObject,  "ContentTypeCode"))
                learningContent.setContentTypeCode(jsonObject.getString("ContentTypeCode"));

        // Keeps only entries for the requested language and drops content type 02.
        if(learningContent.getContentLocationCode().equals(languageCode) && !(learningContent.getContentTypeCode().equals("02")))
            list.add(learningContent);
        }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public float getChapterProgress(String subjectCode, String chapterCode, String userCode) {
        return computeChapterProgress(subjectCode, chapterCode, userCode);
    }


    // Local database access for course content, revisions, subjects and subjective test answer sheets.


    @Override
    public long updateAnswerSheet(AnswerSheet answerSheet) {
        long result = -1;
        String tablename = null;
        String paperCodeColumn = null;
        SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {
            ContentValues values = new ContentValues();
            values.put("SubjPaperCorrectionSummaryId", answerSheet.getSubjPaperCorrectionSummaryId());
            values.put("AnswersheetImagePath", answerSheet.getAnswersheetImagePath());
            values.put("AnswersheetImageName", answerSheet.getAnswersheetImageName());
            values.put("CorrectionDetails", answerSheet.getCorrectionDetails());
            // Single-digit sequence numbers get a leading zero
            values.put("SheetSequenceNo", (String.valueOf(answerSheet.getSheetSequenceNo()).length() == 1)? "0" + String.valueOf(answerSheet.getSheetSequenceNo()) : String.valueOf(answerSheet.getSheetSequenceNo()));
            values.put("SheetSequenceName", answerSheet.getSheetSequenceName());
            values.put("SubjPaperCorrectionSummaryId", answerSheet.getSubjPaperCorrectionSummaryId());
            values.put("CreatedOn", answerSheet.getCreatedOn());
            values.put("CreatedBy", answerSheet.getCreatedBy());
            values.put("ModifiedOn", answerSheet.getModifiedOn());
            values.put("ModifiedBy", answerSheet.getModifiedBy());
            values.put("IsDeleted", answerSheet.isDeleted());
            values.put("TestCode", answerSheet.getTestCode());
            values.put("TestTypeCode", answerSheet.getTestTypeCode());

            // The test type code selects the answer sheet table
            if(answerSheet.getTestTypeCode().equalsIgnoreCase("04")){
                tablename = "EOLSubjAnswersheetDetails";
                paperCodeColumn = "EOLSubjPaperCorrectionAnswersheetId";
            }else if(answerSheet.getTestTypeCode().equalsIgnoreCase("06") || answerSheet.getTestTypeCode().equalsIgnoreCase("05")){
                tablename = "EOCSubAnswersheetDetails";
                paperCodeColumn = "EOCSubjPaperCorrectionAnswersheetId";
            }

            if(!TextUtils.isEmpty(tablename)){
                if(answerSheet.isDeleted() == 1){
                    db.delete(tablename,paperCodeColumn + " = ?", new String[]{String.valueOf(answerSheet.getAnswersheetId())});
                }else {
                    if (!isRecordExists(tablename,paperCodeColumn, paperCodeColumn + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(answerSheet.getAnswersheetId())))) {
                        result = db.insertWithOnConflict(tablename, null, values, SQLiteDatabase.CONFLICT_IGNORE);
                        Log.d("dbtrace","insertSubjectivepaper --"+String.valueOf(result));
                    }else{
                        result = -1;
                        db.updateWithOnConflict(tablename, values, paperCodeColumn + " = ?", new String[]{String.valueOf(answerSheet.getAnswersheetId())}, SQLiteDatabase.CONFLICT_IGNORE);
                        Log.d("dbtrace","updateSubjectivepaper --"+String.valueOf(result));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabase();
        }

        return result;
    }


    // Mode 1 opens the writable database, mode 2 the readable one.
    public synchronized SQLiteDatabase openDatabase(int mode) {

        // Only the first caller opens the database; later callers share it
        if (mOpenCounter.incrementAndGet() == 1) {
            switch (mode) {
                case DATABASE_OPEN_MODE_READABLE:
                    mDatabase = mCourseDBHandler.getReadableDatabase();
                    break;
                case DATABASE_OPEN_MODE_WRITABLE:
                    mDatabase = mCourseDBHandler.getWritableDatabase();
                    break;
            }
        }
        mDatabase.disableWriteAheadLogging();
        return mDatabase;
    }

    @Override
    public String insertOrUpdateAnswerSheetSummary(AnswerSheetSummary answerSheetSummary) {
        String result = "";
        SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
        ContentValues values = new ContentValues();
        try {
            values.put("TestCode",answerSheetSummary.getTestCode());
            values.put("TestTypeCode",answerSheetSummary.getTestTypeCode());
            values.put("StudentUserCode",answerSheetSummary.getStudentUserCode());
            values.put("CenterCode",answerSheetSummary.getCenterCode());
            values.put("BatchCode",answerSheetSummary.getBatchCode());
            values.put("ProductCode",answerSheetSummary.getProductCode());
            values.put("ProductContentCode",answerSheetSummary.getProductContentCode());
            values.put("SubmissionDate",answerSheetSummary.getSubmissionDate());
            values.put("CorrectionStartup", answerSheetSummary.getCorrectionStatus());
            values.put("TotalPaperMark",answerSheetSummary.getTotalPaperMark());
            values.put("TotalMarksScored",answerSheetSummary.getTotalMarksScored());
            values.put("CorrectBy",answerSheetSummary.getCorrectBy());
            values.put("CorrectionDate",answerSheetSummary.getCorrectionDate());
            values.put("CreatedOn",answerSheetSummary.getCreatedOn());
            values.put("CreatedBy",answerSheetSummary.getCreatedBy());
            values.put("ModifiedOn",answerSheetSummary.getModifiedOn());
            values.put("ModifiedBy",answerSheetSummary.getModifiedBy());
            values.put("IsDeleted",answerSheetSummary.isDeleted());
            if (!isRecordExists("SubjectiveTestScoreSummaryDetails", "ProductContentCode",
                    "ProductContentCode" + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(answerSheetSummary.getProductContentCode())) + " AND " +
                            "StudentUserCode" + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(answerSheetSummary.getStudentUserCode())) )) {
                result = AppUtils.generateId(answerSheetSummary.getStudentUserCode(), "ACT-SUBJ-SUMMERY-ID");
                values.put("SubjPaperCorrectionSummaryId", result);
                db.insertWithOnConflict("SubjectiveTestScoreSummaryDetails", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            } else {
                db.updateWithOnConflict("SubjectiveTestScoreSummaryDetails", values, "ProductContentCode = ? AND StudentUserCode = ?",
                        new String[]{String.valueOf(answerSheetSummary.getProductContentCode()), String.valueOf(answerSheetSummary.getStudentUserCode())}, SQLiteDatabase.CONFLICT_IGNORE);
                result = getAnswerSheetSummary(answerSheetSummary.getTestCode(),answerSheetSummary.getStudentUserCode()).getSubjPaperCorrectionSummaryId();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabase();
        }

        return result;
    }

    @Override
    public ArrayList<SavedContent> getRevisionList(String userCode, String SubjectCode) {
        ArrayList<SavedContent> arrSavedContent = new ArrayList<>();
        Cursor cursor = null;
        String selectQuery = "Select r.*, c.*," +
                "s.ContentAccessCount," +
                "s.VNotesData " +
                ",ca.status from Revision r " +
                "left join ContentStructure c on c.ProductContentCode = r.ProductContentCode  " +
                " left join ChapterActivation ca on ca.ChapterCode = c.ChapterCode " +
                " and ca.UserCode = ? " +
                "left outer join ( select ProductContentCode, sum(ContentAccessCount) 'ContentAccessCount', Rating, VNotesData from StudentContentActivitySummaryDetails where StudentuserCode = ? group by ProductContentCode) s on c.ProductContentCode = s.ProductContentCode " +
                " where r.UserCode = ? and r.SubjectCode = ? order by r.Sequence";
        String[] selectionArgs = {String.valueOf(userCode), String.valueOf(userCode), String.valueOf(userCode), String.valueOf(SubjectCode)};
        SavedContent content;
        try {
            SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_READABLE);
            cursor = db.rawQuery(selectQuery, selectionArgs);
            if (cursor.moveToFirst()) {
                do {
                    content = new SavedContent();
                    content.setRevisionName(cursor.getString(cursor.getColumnIndex("RevisionName")));
                    content.setProductContentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
                    content.setSubjectCode(cursor.getString(cursor.getColumnIndex("SubjectCode")));
                    content.setAccessCount(cursor.getString(cursor.getColumnIndex("ContentAccessCount")));
                    content.setModuleCode(cursor.getString(cursor.getColumnIndex("ModuleCode")));
                    content.setProductContentFileUrl(cursor.getString(cursor.getColumnIndex("ProductContentFileUrl")));
                    content.setThumbPath(cursor.getString(cursor.getColumnIndex("ThumbPath")));
                    content.setProductContentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
                    content.setDimension2(cursor.getString(cursor.getColumnIndex("Dimension2")));
                    content.setDimension2Value(cursor.getString(cursor.getColumnIndex("Dimension2Value")));
                    content.setDimension2Unit(cursor.getString(cursor.getColumnIndex("Dimension2Unit")));
                    content.setDimension3(cursor.getString(cursor.getColumnIndex("Dimension3")));
                    content.setDimension3Value(cursor.getString(cursor.getColumnIndex("Dimension3Value")));
                    content.setDimension3Unit(cursor.getString(cursor.getColumnIndex("Dimension3Unit")));
                    content.setAvChanged(isModeOne(cursor.getInt(cursor.getColumnIndex("ProductContentAVChanged"))));
                    content.setVidDownloadStatus(cursor.getInt(cursor.getColumnIndex("ProductContentDownloadState")));
                    content.setVideoPlayedResumePosition(Long.parseLong(cursor.getString(cursor.getColumnIndex("ProductContentVidPlayResumePos"))));
                    content.setVideoPlayedResumeWindow(cursor.getInt(cursor.getColumnIndex("ProductContentVidPlayResumeWindow")));
                    content.setVNotesList(queryVNotes(content.getProductContentCode(), userCode));
                    content.setRevisionAdded(isRevisionExists(content.getProductContentCode(), true));
                    if(!TextUtils.isEmpty(cursor.getString(2))){
                        content.setLocked(isModeOne(cursor.getInt(cursor.getColumnIndex("Status"))));
                    }else{
                        content.setLocked(false);
                    }
                    arrSavedContent.add(content);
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
        return arrSavedContent;
    }

    // With a date range, one group per date in the range; otherwise all groups.
    @Override
    public ArrayList<QuestionGroup> getAttendance(String subjectCode, String startDate, String endDate, int mode) {
        ArrayList<QuestionGroup> arrQuestionGroup = new ArrayList<>();
        if(!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            List<String> dates = AppUtils.getDatesInRange(startDate, endDate);
            QuestionGroup group;
            if(dates != null && dates.size() > 0) {
                for (int i = 0; i < dates.size(); i++) {
                    group = queryLectures(dates.get(i), mode, subjectCode);
                    if (group != null)
                        arrQuestionGroup.add(group);
                }
            }
        }else{
            arrQuestionGroup = getLectureDates(mode, subjectCode);
        }
        return arrQuestionGroup;
    }

    @Override
    public ArrayList<LearningContent> getChapterTests(String chapterCode, String contentTypeCode, String isAssesmment
            ,String studentUserCode,String centerCode, String batchCode) {
        String selectQuery1 = " SELECT distinct c.*,t.TestStatus,t.SolutionStatus, te.PaperTotalMarks,t.TestAttemptedCount  FROM ContentStructure c "
                + " left outer join (select  ProductContentCode,TestStatus, SolutionStatus, sum(TestAttemptedCount)  'TestAttemptedCount' from TestScoreSummaryDetails  where  StudentuserCode = ? and CenterCode = ? and BatchCode = ? group by ProductContentCode  ) t on c.ProductContentCode =  t.ProductContentCode "
                + " left outer join Test te on te.TestCode = c.TestCode "
                + " WHERE c.ChapterCode=? and c.ContentTypeCode in (" + contentTypeCode + ") and c.IsDeleted ='0'";

        String selectQuery2 = " SELECT distinct c.*,t.TestStatus,t.SolutionStatus, te.PaperTotalMarks,t.TestAttemptedCount, m.ModuleDisplayName "
                + "  FROM ContentStructure c "
                + " inner join Module m on c.ModuleCode = m.ModuleCode "
                + " left outer join (select  ProductContentCode,TestStatus, SolutionStatus, sum(TestAttemptedCount)  'TestAttemptedCount' from TestScoreSummaryDetails  where  StudentuserCode = ? and CenterCode = ? and BatchCode = ? group by ProductContentCode  ) t on c.ProductContentCode =  t.ProductContentCode "
                + " left outer join Test te on te.TestCode = c.TestCode "
                + " WHERE c.ChapterCode=? and c.ContentTypeCode=? and c.IsDeleted ='0'";

        String selectQuery = selectQuery1;
        String[] selectionArgs = {String.valueOf(studentUserCode), String.valueOf(centerCode), String.valueOf(batchCode), String.valueOf(chapterCode)};

        if(!TextUtils.isEmpty(contentTypeCode) && contentTypeCode.equals("02")) {
            selectQuery = selectQuery2;
            selectionArgs = new String[]{String.valueOf(studentUserCode), String.valueOf(centerCode), String.valueOf(batchCode), String.valueOf(chapterCode), contentTypeCode};
        }

        Log.d("dbtrace",selectQuery);
        ArrayList<LearningContent> arrContent = new ArrayList<>();
        LearningContent content;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_READABLE);
            cursor = db.rawQuery(selectQuery, selectionArgs);
            if (cursor.moveToFirst()) {
                do {
                    content = new LearningContent();
                    content.setModuleCode(cursor.getString(cursor.getColumnIndex("ModuleCode")));
                    content.setIsAssessment(cursor.getString(cursor.getColumnIndex("IsAssessment")));
                    try {
                        content.setProductContentDisplayName(cursor.getString(cursor.getColumnIndex("ModuleDisplayName")));
                    }catch (Exception e){
                        content.setProductContentDisplayName(cursor.getString(cursor.getColumnIndex("ProductContentDisplayName")));
                    }
                    content.setTestCode(cursor.getString(cursor.getColumnIndex("TestCode")));
                    content.setContentTypeCode(cursor.getString(cursor.getColumnIndex("ContentTypeCode")));
                    content.setChapterCode(cursor.getString(cursor.getColumnIndex("ChapterCode")));
                    content.setProductContentFileUrl(cursor.getString(cursor.getColumnIndex("ProductContentFileUrl")));
                    content.setProductContentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
                    content.setDimension2(cursor.getString(cursor.getColumnIndex("Dimension2")));
                    content.setDimension2Value(cursor.getString(cursor.getColumnIndex("Dimension2Value")));
                    content.setDimension2Unit(cursor.getString(cursor.getColumnIndex("Dimension2Unit")));
                    content.setDimension3(cursor.getString(cursor.getColumnIndex("Dimension3")));
                    content.setDimension3Value(cursor.getString(cursor.getColumnIndex("Dimension3Value")));
                    content.setDimension3Unit(cursor.getString(cursor.getColumnIndex("Dimension3Unit")));
                    content.setContentStatus(cursor.getString(cursor.getColumnIndex("TestStatus")));
                    content.setSolutionStatus(cursor.getString(cursor.getColumnIndex("SolutionStatus")));
                    content.setTestCategoryName(cursor.getString(cursor.getColumnIndex("TestCategoryName")));
                    content.setTotalMarks(cursor.getString(cursor.getColumnIndex("PaperTotalMarks")));
                    content.setTestAttemptCount(cursor.getString(cursor.getColumnIndex("TestAttemptedCount")));
                    content.setTotalRating(cursor.getString(cursor.getColumnIndex("ProductContentTotalRating")));

                    arrContent.add(content);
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
        return arrContent;
    }

    @Override
    public ArrayList<Subject> getSubjects(String customSubjectCodes, String userCode, boolean fetch) {
        ArrayList<Subject> subjects = new ArrayList<>();
        String selectQuery = "SELECT * FROM Subject where SubjectCode in (" + customSubjectCodes + ");";
        if(TextUtils.isEmpty(customSubjectCodes))
            selectQuery = "SELECT * FROM Subject;";
        Subject subject;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_READABLE);
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    subject = new Subject();
                    subject.setSubjectCode(cursor.getString(cursor.getColumnIndex("SubjectCode")));
                    subject.setSubjectName(cursor.getString(cursor.getColumnIndex("SubjectName")));
                    subject.setSubjectDisplayName(cursor.getString(cursor.getColumnIndex("SubjectDisplayName")));
                    subject.setSubjectSeqNo(cursor.getInt(cursor.getColumnIndex("SubjectSequenceNo")) + "");
                    subject.setSubjectIconText(cursor.getString(cursor.getColumnIndex("SubjectIconText")));
                    subject.setSubjectTextColor("#478fcc");
                    String color = cursor.getString(cursor.getColumnIndex("SubjectbgColor"));
                    if (!TextUtils.isEmpty(color))
                        subject.setSubjectTextColor(cursor.getString(cursor.getColumnIndex("SubjectbgColor")));

                    if (fetch)
                        subject.setPercentage(computeSubjectProgress(subject.getSubjectCode(), userCode));

                    subject.setNewFlag(cursor.getString(cursor.getColumnIndex("IsNew")));
                    subjects.add(subject);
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
        return subjects;
    }

    /**
     * Implements AppDatabase on SQLite. Each public method opens the database itself and calls
     * releaseDatabase in a finally block, so callers never hold a handle between calls.
     */


    @Override
    public ArrayList<LearningContent> getLessonPlanContents(String planCode, NavigationTarget target, String productCode, String startDate, String subscriptionType,ArrayList<LearningContent> learningContentArrayList) {
        String query = "";
        String[] queryArgs = null;
        StringBuilder idList ;
        ArrayList<String> idArgs;
        if (target == NavigationTarget.HOME) {
            // The LPC test runs before the DLP test, so a plan code containing both goes down the
            // LPC path.
            if (planCode.contains("LPC")) {
                // The inner join on Module drops content rows that have no module. Only content
                // types '01' and '05' are returned.
                query = "select c.*, t.TestStatus,t.SolutionStatus, t.TestAttemptedCount, test.PaperTotalMarks, m.ModuleDisplayName, test.IsTextSolution, test.IsAVSolution ," +
                        "test.TestUpdateStatus from ContentStructure  c  inner join Module m on c.ModuleCode = m.ModuleCode left outer join TestScoreSummaryDetails t on c.ProductContentCode = t.ProductContentCode " +
                        "left outer join Test test on c.TestCode = test.TestCode  where c.LessonPlanCode = ? and ContentTypeCode in (" + "'01', '05'" + ") order by ContentTypeCode,ProductContentDisplayName;";
                queryArgs = new String[]{planCode};
            } else if (planCode.contains("DLP") && learningContentArrayList != null && learningContentArrayList.size() > 0) {
                idList = new StringBuilder("");
                idArgs = new ArrayList<>();
                // Emits one placeholder per requested item, so three items give "?,?,?" with three
                // matching arguments. A null code is passed as the text "null".
                for (int i = 0; i < learningContentArrayList.size(); i++) {
                    if (i == learningContentArrayList.size() - 1) {
                        idList.append("?");
                    } else {
                        idList.append("?,");
                    }
                    idArgs.add(String.valueOf(learningContentArrayList.get(i).getProductContentCode()));

                }
                if (!TextUtils.isEmpty(idList.toString())) {
                    // This uses a left join on Module instead of the inner join above, so content
                    // without a module still appears. Its display name falls back to the test
                    // name.
                    query = "select c.*, t.TestStatus,t.SolutionStatus, t.TestAttemptedCount, test.PaperTotalMarks, case when m.ModuleDisplayName is null then test.testname else m.ModuleDisplayName end ModuleDisplayName, test.IsTextSolution, test.IsAVSolution, test.TestUpdateStatus from ContentStructure  c    left join Module m on c.ModuleCode = m.ModuleCode  left outer join TestScoreSummaryDetails t on c.ProductContentCode = t.ProductContentCode left outer join Test test on c.TestCode = test.TestCode   where  ContentTypeCode in (" + "'01', '05'" + ")"
                            + " and   c.ProductContentCode in (" + idList.toString() + ")  order by ContentTypeCode,ProductContentDisplayName";
                    queryArgs = idArgs.toArray(new String[0]);
                }
            }
        } else if (target == NavigationTarget.CLASS) {
            if (planCode.contains("LPC")) {
                // The CLASS queries select no ModuleDisplayName column, which sends the name
                // lookup below to its fallback.
                query = "select c.*, t.TestStatus,t.SolutionStatus, t.TestAttemptedCount, test.PaperTotalMarks,  test.IsTextSolution, test.IsAVSolution,test.TestUpdateStatus from ContentStructure  c left outer join  TestScoreSummaryDetails t on c.ProductContentCode = t.ProductContentCode left outer join Test test on c.TestCode = test.TestCode   where c.LessonPlanCode = ?"
                        + " and  ContentLocationCode = 'CLOC02'";
                queryArgs = new String[]{planCode};

            } else if (planCode.contains("DLP") && learningContentArrayList != null && learningContentArrayList.size() > 0) {
                idList = new StringBuilder("");
                idArgs = new ArrayList<>();
                for (int i = 0; i < learningContentArrayList.size(); i++) {
                    if (i == learningContentArrayList.size() - 1) {
                        idList.append("?");
                    } else {
                        idList.append("?,");
                    }
                    idArgs.add(String.valueOf(learningContentArrayList.get(i).getProductContentCode()));

                }
                if (!TextUtils.isEmpty(idList.toString())) {
                    query = "select c.*, t.TestStatus,t.SolutionStatus, t.TestAttemptedCount, test.PaperTotalMarks,  test.IsTextSolution, test.IsAVSolution,test.TestUpdateStatus from ContentStructure  c  left outer join TestScoreSummaryDetails t on c.ProductContentCode = t.ProductContentCode left outer join Test test on c.TestCode = test.TestCode   where c.ProductContentCode in ("
                            + idList.toString() + ") and  ContentLocationCode = 'CLOC02'";
                    queryArgs = idArgs.toArray(new String[0]);
                }
            }
        }
        ArrayList<LearningContent> list = new ArrayList<>();
        Log.d("SAN", query);
        Cursor cursor = null;
        try {
            cursor = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(query, queryArgs);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    LearningContent item = new LearningContent();
                    // getColumnIndex gives -1 when the column is absent, and getString(-1) throws.
                    // In that case ProductContentDisplayName is used instead.
                    try {
                        item.setProductContentDisplayName(cursor.getString(cursor.getColumnIndex("ModuleDisplayName")));
                    } catch (Exception e) {
                        item.setProductContentDisplayName(cursor.getString(cursor.getColumnIndex("ProductContentDisplayName")));
                    }

                    item.setModuleCode(cursor.getString(cursor.getColumnIndex("ModuleCode")));
                    item.setTestCode(cursor.getString(cursor.getColumnIndex("TestCode")));
                    item.setContentTypeCode(cursor.getString(cursor.getColumnIndex("ContentTypeCode")));
                    item.setChapterCode(cursor.getString(cursor.getColumnIndex("ChapterCode")));

                    item.setProductContentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
                    item.setDimension2(cursor.getString(cursor.getColumnIndex("Dimension2")));
                    item.setDimension2Value(cursor.getString(cursor.getColumnIndex("Dimension2Value")));
                    item.setDimension2Unit(cursor.getString(cursor.getColumnIndex("Dimension2Unit")));
                    item.setDimension3(cursor.getString(cursor.getColumnIndex("Dimension3")));
                    item.setDimension3Value(cursor.getString(cursor.getColumnIndex("Dimension3Value")));
                    item.setDimension3Unit(cursor.getString(cursor.getColumnIndex("Dimension3Unit")));

                    item.setTestCategoryName(cursor.getString(cursor.getColumnIndex("TestCategoryName")));
                    item.setProductContentFileUrl(cursor.getString(cursor.getColumnIndex("ProductContentFileUrl")));

                    item.setTestAttemptCount(cursor.getString(cursor.getColumnIndex("TestAttemptedCount")));
                    item.setTotalMarks(cursor.getString(cursor.getColumnIndex("PaperTotalMarks")));
                    item.setIsAssessment(cursor.getString(cursor.getColumnIndex("IsAssessment")));

                    item.setContentStatus(cursor.getString(cursor.getColumnIndex("TestStatus")));
                    item.setSolutionStatus(cursor.getString(cursor.getColumnIndex("SolutionStatus")));

                    // parseBoolean is true only for "true" in any case. A stored "1" or a null
                    // reads as false.
                    item.setSecondaryFlag(Boolean.valueOf(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("IsTextSolution")))));
                    item.setPrimaryFlag(Boolean.valueOf(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("IsAVSolution")))));
                    item.setQuestionUpdated(Boolean.valueOf(isModeOne(cursor.getInt(cursor.getColumnIndex("TestUpdateStatus")))));

                    list.add(item);
                } while (cursor.moveToNext());

            }
            // Pad the result with placeholders for requested items that were not found
            if (learningContentArrayList.size() != list.size()) {
                int resultValue = learningContentArrayList.size() - list.size();
                for (int i = 1; i <= resultValue; i++) {
                    LearningContent item = new LearningContent();
                    item.setProductContentCode("NotAvailable");
                    // HOME placeholders are marked as non-assessment ("0"). CLASS placeholders are
                    // marked as assessment ("1").
                    if (target == NavigationTarget.HOME) {
                        item.setIsAssessment("0");
                    } else {
                        item.setIsAssessment("1");
                    }
                    list.add(item);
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
            releaseDatabase();
        }
        return list;
    }

    @Override
    public void open() {
        openDatabase(DATABASE_OPEN_MODE_WRITABLE);
    }

    @Override
    public void close() {

        releaseDatabase();
    }

    @Override
    public void updateRevisionSequence(int position, String productContentCode) {
        try {
            SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
            ContentValues values = new ContentValues();
            values.put("Sequence", position);
            // With CONFLICT_IGNORE, a constraint clash leaves the row unchanged instead of
            // throwing.
            db.updateWithOnConflict("Revision", values, "ProductContentCode = ?", new String[]{String.valueOf(productContentCode)}, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabase();
        }
    }

    /**
     * Writes the corrected total, then each sheet's CorrectionDetails. The sheets are written only
     * if the summary update matched at least one row.
     */
    @Override
    public void saveAnswerSheetSummary(AnswerSheetSummary answerSheetSummaryDetails, boolean flag) {
        SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {
            String tableName = "";
            ContentValues values = new ContentValues();
            values.put("TotalMarksScored", answerSheetSummaryDetails.getTotalMarksScored());
            boolean isSUccess = db.updateWithOnConflict("SubjectiveTestScoreSummaryDetails", values, "SubjPaperCorrectionSummaryId = ?",
                    new String[]{String.valueOf(answerSheetSummaryDetails.getSubjPaperCorrectionSummaryId())}, SQLiteDatabase.CONFLICT_IGNORE) > 0;
            if (isSUccess) {
                if (!flag) {
                    for (AnswerSheet item : answerSheetSummaryDetails.getAnswersheetList()) {
                        // The EOL table is used when it already holds this sheet. Otherwise the
                        // EOC table is assumed, so tableName is never empty on this path.
                        if (DatabaseUtils.queryNumEntries(db, "EOLSubjAnswersheetDetails", "SubjAnswersheetServerId = ?",
                                new String[]{String.valueOf(item.getSubjAnswerSheetServerID())}) > 0) {
                            tableName = "EOLSubjAnswersheetDetails";
                        } else {
                            tableName = "EOCSubAnswersheetDetails";
                        }
                        ContentValues values1 = new ContentValues();
                        values1.put("CorrectionDetails", item.getCorrectionDetails());
                        if (!tableName.isEmpty())
                            db.updateWithOnConflict(tableName, values1, "SubjAnswersheetServerId = ?", new String[]{String.valueOf(item.getSubjAnswerSheetServerID())}, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                } else {
                    for (AnswerSheet item : answerSheetSummaryDetails.getAnswersheetList()) {
                        ContentValues values1 = new ContentValues();
                        values1.put("CorrectionDetails", item.getCorrectionDetails());
                        // The type code is the same for every sheet. Code 04 maps to EOL, 05 or 06
                        // to EOC, and any other code leaves tableName empty so that no sheet is
                        // updated.
                        if (answerSheetSummaryDetails.getTestTypeCode().equalsIgnoreCase("04")) {
                            tableName = "EOLSubjAnswersheetDetails";
                        } else if (answerSheetSummaryDetails.getTestTypeCode().equalsIgnoreCase("06")
                                || answerSheetSummaryDetails.getTestTypeCode().equalsIgnoreCase("05")) {
                            tableName = "EOCSubAnswersheetDetails";
                        }
                        if (!tableName.isEmpty())
                            db.updateWithOnConflict(tableName, values1, "SubjAnswersheetServerId = ?", new String[]{String.valueOf(item.getSubjAnswerSheetServerID())}, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabase();
        }
    }



    @Override
    public void saveTestAttempt(TestDetails testResult) {

        SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {
            db.beginTransaction();
            db.setLockingEnabled(false);

            // The same generated id is written as the individual row's key and as the summary's
            // last-attempt pointer.
            String individualId = AppUtils.buildName(testResult.getStudentUserCode(), "ACT-TEST-I-ID");
            insertIndividualScore(testResult, individualId, db);

            saveAnswers(testResult, individualId, db);

            String[] array = getTestScoreSummary(testResult.getProductContentCode(), testResult.getStudentUserCode(), testResult.getBatchCode(), testResult.getCenterCode());
            if (array != null) {
                // The attempt count is the stored count plus one, so a stored "2" becomes "3".
                int count = AppUtils.parseIntSafe(array[0]) + 1;

                float bestScore = Float.parseFloat(array[1].equals("") ? "0.0" : array[1]);

                // Best score is the larger of the new marks and the stored best, with an empty
                // stored value read as 0.0. For example, stored "7.5" with new 9 gives 9.0, and
                // with new 6 it stays 7.5.
                bestScore = testResult.getObtainedMarks() > bestScore ? testResult.getObtainedMarks() : (Float.parseFloat(array[1].equals("") ? "0.0" : array[1]));

                // Runs after the best score is taken and after the individual row is written. A
                // non-empty third summary field replaces only the marks written to the summary
                // row.
                if (!TextUtils.isEmpty(array[2])) {
                    testResult.setObtainedMarks(Float.parseFloat(array[2].equals("") ? "0.0" : array[2]));
                }
                updateSummaryScore(testResult, String.valueOf(count), individualId, String.valueOf(bestScore), db);

            } else {
                insertSummaryScore(testResult, "1", individualId, db);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The transaction is marked successful whenever it is still open, so rows written
            // before a caught exception are committed.
            if (db.inTransaction()) {
                db.setTransactionSuccessful();
                db.endTransaction();
            }

            releaseDatabase();
        }
    }

    /**
     * Exceptions are logged, not thrown, so saveTestAttempt goes on to the summary even if this insert
     * fails. A duplicate id is skipped under CONFLICT_IGNORE.
     */
    public void insertIndividualScore(TestDetails result, String individualScoreID, SQLiteDatabase db) {
        try {
            ContentValues values = new ContentValues();
            values.put("TestScoreIndividualDetailsId", individualScoreID);
            values.put("ProductContentCode", result.getProductContentCode());
            values.put("TestTypeCode", result.getTestTypeCode());
            values.put("StudentUserCode", result.getStudentUserCode());
            values.put("CenterCode", result.getCenterCode());
            values.put("BatchCode", result.getBatchCode());
            values.put("ProductCode", result.getProductCode());
            values.put("TestCode", result.getTestCode());
            values.put("TestActualDuration", result.getPaperTotalDuration());
            values.put("TestAttemptedDuration", result.getTestAttemptDuration());
            values.put("TestTotalMarks", result.getPaperTotalMarks());
            values.put("MarksObtained", result.getObtainedMarks());
            values.put("TotalQuestion", result.getPaperTotalQuestion());
            values.put("SkipQuestionCount", String.valueOf(result.getSkipQuestionCount()));
            values.put("RightAnswerCount", String.valueOf(result.getRightAnswerCount()));
            values.put("WrongAnswerCount", String.valueOf(result.getWrongAnswerCount()));
            values.put("Percentage", String.valueOf(result.getPercentage()));
            values.put("AttemptedTestDate", result.getTestAttemptDate());
            db.insertWithOnConflict("TestScoreIndividualDetails", null, values, SQLiteDatabase.CONFLICT_IGNORE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This method save the summary details of test score.
     *
     * @param result test result
     * @param count  attempt count
     * @param db     sqlite instance
     */
    public void insertSummaryScore(TestDetails result, String count, String individualScoreId, SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        try {
            ContentValues values = new ContentValues();
            values.put("TestScoreSummaryDetailsId", AppUtils.buildName(result.getStudentUserCode(), "ACT-TEST-S-ID"));
            values.put("TestTypeCode", result.getTestTypeCode());
            values.put("StudentUserCode", result.getStudentUserCode());
            values.put("CenterCode", result.getCenterCode());
            values.put("BatchCode", result.getBatchCode());
            values.put("ProductCode", result.getProductCode());
            values.put("ProductContentCode", result.getProductContentCode());
            values.put("TestCode", result.getTestCode());
            values.put("TestActualDuration", result.getPaperTotalDuration());
            values.put("TestTotalAttemptedDuration", result.getTestAttemptDuration());
            values.put("TestTotalMarks", result.getPaperTotalMarks());
            values.put("TotalMarksObtained", result.getObtainedMarks());
            values.put("TestAttemptedCount", count);
            values.put("TestTotalQuestion", result.getPaperTotalQuestion());

            values.put("TotalSkipQuestionCount", String.valueOf(result.getSkipQuestionCount()));
            values.put("TotalRightAnswerCount", String.valueOf(result.getRightAnswerCount()));
            values.put("TotalWrongAnswerCount", String.valueOf(result.getWrongAnswerCount()));

            values.put("FirstAttemptMarksObtained", result.getObtainedMarks());
            values.put("LastTestScoreIndividualDetailsId", individualScoreId);
            values.put("FirstTestScoreIndividualDetailsId", individualScoreId);
            values.put("TestBestScoreObtained", result.getObtainedMarks());
            values.put("TimeTableId", result.getTimeTableId());
            // If a row with the generated summary id already exists, the insert is silently
            // skipped.
            db.insertWithOnConflict("TestScoreSummaryDetails", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * update summary score
     */
    public void updateSummaryScore(TestDetails result, String count, String individualScoreId, String bestScore, SQLiteDatabase db) {
        try {
            ContentValues values = new ContentValues();
            values.put("TestTotalAttemptedDuration", result.getTestAttemptDuration());
            values.put("TestTotalMarks", result.getPaperTotalMarks());
            values.put("TotalMarksObtained", result.getObtainedMarks());
            values.put("TestAttemptedCount", count);

            values.put("TotalSkipQuestionCount", String.valueOf(result.getSkipQuestionCount()));
            values.put("TotalRightAnswerCount", String.valueOf(result.getRightAnswerCount()));
            values.put("TotalWrongAnswerCount", String.valueOf(result.getWrongAnswerCount()));

            values.put("LastTestScoreIndividualDetailsId", individualScoreId);
            values.put("TestBestScoreObtained", String.valueOf(bestScore));
            values.put("TimeTableId", result.getTimeTableId());
            values.put("BatchCode", result.getBatchCode());

            // The first-attempt pointer is rewritten only when the count is "1", so later attempts
            // keep the original.
            if (count.equalsIgnoreCase("1")) {
                values.put("FirstTestScoreIndividualDetailsId", individualScoreId);
            }
            db.updateWithOnConflict("TestScoreSummaryDetails", values, "ProductContentCode = ? and " +
                    "StudentUserCode = ? and "
                    + "BatchCode = ? and CenterCode = ?",
                    new String[]{String.valueOf(result.getProductContentCode()), String.valueOf(result.getStudentUserCode()),
                            String.valueOf(result.getBatchCode()), String.valueOf(result.getCenterCode())}, SQLiteDatabase.CONFLICT_IGNORE);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void saveTestSummary(TestSummary testSummary) {
        boolean isSuccess = false;
        SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_WRITABLE);

        try {

            db.beginTransaction();
            db.setLockingEnabled(false);

            isSuccess = saveTestScoreIndividual(testSummary, db);

            if (isSuccess) {

                saveTestResult(testSummary, db);

                String[] scores = null;
                int attemptCount;
                float actMarks;


                scores = getTestScoreSummary(testSummary.getProductContentCode(), testSummary.getUserCode(),
                        testSummary.getBatchCode(), testSummary.getCenterCode());

                String count;
                String bestScore;
                if (scores != null) {
                    attemptCount = AppUtils.parseIntSafe(scores[0]);
                    count = String.valueOf(attemptCount + 1);

                    actMarks = Float.parseFloat(scores[1].equals("") ? "0.0" : scores[1]);

                    // Marks are compared as floats but stored as the winning original string. For
                    // example, new "8" against stored "6.5" keeps "8", which becomes 8.0 after the
                    // parse.
                    actMarks = Float.parseFloat(Float.parseFloat(testSummary.getMarksObtained()) > actMarks ? testSummary.getMarksObtained() : (scores[1].equals("") ? "0.0" : scores[1]));


                    // As in saveTestAttempt, a non-empty third summary field replaces the marks written
                    // to the summary. The best score computed above is unaffected.
                    if (!TextUtils.isEmpty(scores[2])) {
                        testSummary.setMarksObtained(scores[2].equals("") ? "0.0" : scores[2]);
                    }
                    bestScore = String.valueOf(actMarks);



                } else {
                    count = "1";
                    // On the first attempt the best score is simply this attempt's marks.
                    bestScore = testSummary.getMarksObtained();

                }
                saveTestScoreSummary(testSummary, count, bestScore, db);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db.inTransaction()) {
                db.setTransactionSuccessful();
                db.endTransaction();
            }

            releaseDatabase();

        }
    }

    @Override
    public void updateSyncedTestSummary(TestSummary testSummary,String summary_id) {
        String testResultDetailsId = null;
        String testResultTable = null;

        // Test type picks the result table: 02 for EOM, 04 for EOL, and 05 or 06 for EOC.
        if(testSummary.getTestType().equalsIgnoreCase("02")){
            testResultTable = "EOMTestResultDetails";
            testResultDetailsId = "EOMTestResultDetailsId";

        }else if(testSummary.getTestType().equalsIgnoreCase("04")) {
            testResultTable = "EOLObjTestResultDetails";
            testResultDetailsId = "EOLObjTestResultDetailsId";

        }else if(testSummary.getTestType().equalsIgnoreCase("06") ||
                testSummary.getTestType().equalsIgnoreCase("05")) {
            testResultTable = "EOCObjTestResultDetails";
            testResultDetailsId = "EOCObjTestResultDetailsId";

        }
        SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_WRITABLE);

        try {
            ContentValues cv = new ContentValues();

            // One ContentValues is reused for every update below. Anything added to it later
            // applies only to the updates that follow.
            cv.put("IsSync", 1);

            ArrayList<QuestionDetail> list = testSummary.getQuestionList();
            for(int i=0;i<list.size();i++){
                long rows = db.updateWithOnConflict(testResultTable, cv, testResultDetailsId + " = ?",
                        new String[]{String.valueOf(list.get(i).getQuestionActivityID())},SQLiteDatabase.CONFLICT_IGNORE);
                Log.d("update question",String.valueOf(rows));
            }

            long updated = db.updateWithOnConflict("TestScoreIndividualDetails", cv, "TestScoreIndividualDetailsId = ?",
                    new String[]{String.valueOf(testSummary.getTestScoreIndividualId())},SQLiteDatabase.CONFLICT_IGNORE);
            Log.d("update individual test",String.valueOf(updated));

            if(!TextUtils.isEmpty(summary_id)){
                // Adding the id after the other updates means only the summary row is re-keyed. It
                // is matched by its old id and given summary_id, with IsSync set to 1.
                cv.put("TestScoreSummaryDetailsId",summary_id);
                updated = db.updateWithOnConflict("TestScoreSummaryDetails", cv, "TestScoreSummaryDetailsId = ?",
                        new String[]{String.valueOf(testSummary.getTestSummeryDetailId())},SQLiteDatabase.CONFLICT_IGNORE);
            }
            Log.d("update summary test",String.valueOf(updated));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabase();

        }
    }


    // Writes and updates content, test and study records in the local database.

    public boolean saveTestScoreIndividual(TestSummary testSummary, SQLiteDatabase db){
        boolean isupdated = false;
        try {
            String availableQuery = "TestScoreIndividualDetailsId = " + quote(testSummary.getTestScoreIndividualId()) + ";";

            if (!isRecordExists("TestScoreIndividualDetails","TestScoreIndividualDetailsId", availableQuery)) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("TestScoreIndividualDetailsId",testSummary.getTestScoreIndividualId());
                contentValues.put("ProductContentCode",testSummary.getProductContentCode());
                contentValues.put("StudentUserCode",testSummary.getUserCode());
                contentValues.put("CenterCode",testSummary.getCenterCode());
                contentValues.put("BatchCode",testSummary.getBatchCode());
                contentValues.put("ProductCode",testSummary.getProductCode());
                contentValues.put("TestCode",testSummary.getTestCode());
                contentValues.put("TestActualDuration",testSummary.getTestActualDuration());
                contentValues.put("TestAttemptedDuration",testSummary.getTestAttemptedDuration());
                contentValues.put("TestTotalMarks",testSummary.getTestTotalMarks());
                contentValues.put("MarksObtained",testSummary.getMarksObtained());
                contentValues.put("TotalQuestion",testSummary.getTotalQuestion());
                contentValues.put("SkipQuestionCount",String.valueOf(testSummary.getSkipQuestionCount()));
                contentValues.put("RightAnswerCount",String.valueOf(testSummary.getRightAnswerCount()));
                contentValues.put("WrongAnswerCount",String.valueOf(testSummary.getWrongAnswerCount()));
                contentValues.put("Percentage",String.valueOf(testSummary.getPercentage()));
                contentValues.put("AttemptedTestDate",testSummary.getAttemptedTestDate());
                contentValues.put("IsSync",1);
                db.insertWithOnConflict("TestScoreIndividualDetails", null, contentValues ,SQLiteDatabase.CONFLICT_IGNORE);
                isupdated = true;
            }
        } catch (Exception e) {
            isupdated = false;
            e.printStackTrace();
        }
        return isupdated;
    }

    public void saveTestScoreSummary(TestSummary testSummary, String atempttestcount,String BestScore, SQLiteDatabase db){
        try {
            String availableQuery = "ProductContentCode = "+quote(testSummary.getProductContentCode())+" and StudentUserCode = "+quote(testSummary.getUserCode())+" and BatchCode = "+quote(testSummary.getBatchCode())+" and CenterCode = "+quote(testSummary.getCenterCode())+";";

            if (!isRecordExists("TestScoreSummaryDetails","TestScoreSummaryDetailsId", availableQuery)) {
                ContentValues contentValues1 = new ContentValues();
                contentValues1.put("TestScoreSummaryDetailsId",testSummary.getTestSummeryDetailId());
                contentValues1.put("StudentUserCode",testSummary.getUserCode());
                contentValues1.put("CenterCode",testSummary.getCenterCode());
                contentValues1.put("BatchCode",testSummary.getBatchCode());
                contentValues1.put("ProductCode",testSummary.getProductCode());
                contentValues1.put("ProductContentCode",testSummary.getProductContentCode());
                contentValues1.put("TestCode",testSummary.getTestCode());
                contentValues1.put("TestActualDuration",testSummary.getTestActualDuration());
                contentValues1.put("TestTotalAttemptedDuration",testSummary.getTestAttemptedDuration());
                contentValues1.put("TestTotalMarks",testSummary.getTestTotalMarks());
                contentValues1.put("TotalMarksObtained",testSummary.getMarksObtained());
                contentValues1.put("TestAttemptedCount",atempttestcount);
                contentValues1.put("TestTotalQuestion",testSummary.getTotalQuestion());
                contentValues1.put("TotalSkipQuestionCount",testSummary.getSkipQuestionCount());
                contentValues1.put("TotalRightAnswerCount",testSummary.getRightAnswerCount());
                contentValues1.put("TotalWrongAnswerCount",testSummary.getWrongAnswerCount());
                contentValues1.put("FirstAttemptMarksObtained",testSummary.getMarksObtained());
                contentValues1.put("LastTestScoreIndividualDetailsId",testSummary.getTestScoreIndividualId());
                contentValues1.put("FirstTestScoreIndividualDetailsId",testSummary.getTestScoreIndividualId());
                contentValues1.put("TestBestScoreObtained",testSummary.getMarksObtained());

                db.insertWithOnConflict("TestScoreSummaryDetails", null, contentValues1 , SQLiteDatabase.CONFLICT_IGNORE);

            }else{
                ContentValues contentValues1 = new ContentValues();
                contentValues1.put("TestTotalAttemptedDuration",testSummary.getTestAttemptedDuration());
                contentValues1.put("TotalMarksObtained",testSummary.getMarksObtained());
                contentValues1.put("TestAttemptedCount",atempttestcount);
                contentValues1.put("TotalSkipQuestionCount",testSummary.getSkipQuestionCount());
                contentValues1.put("TotalRightAnswerCount",testSummary.getRightAnswerCount());
                contentValues1.put("TotalWrongAnswerCount",testSummary.getWrongAnswerCount());
                contentValues1.put("LastTestScoreIndividualDetailsId",testSummary.getTestScoreIndividualId());
                contentValues1.put("TestBestScoreObtained",BestScore);
                db.updateWithOnConflict("TestScoreSummaryDetails",contentValues1, "ProductContentCode = ? and StudentUserCode = ? and BatchCode = ? and CenterCode = ?",
                        args(testSummary.getProductContentCode(), testSummary.getUserCode(), testSummary.getBatchCode(), testSummary.getCenterCode()), SQLiteDatabase.CONFLICT_IGNORE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void markSynced(String table, String keyColumn, String keyValue, String flagColumn) {
        SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {

            ContentValues contentValues = new ContentValues();
            contentValues.put(flagColumn,1);
            db.updateWithOnConflict(table,contentValues, keyColumn +" = ?", args(keyValue), SQLiteDatabase.CONFLICT_IGNORE);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabase();
        }
    }

    @Override
    public void updateColumn(String table, String keyColumn, String keyValue, String column, String value) {
        SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(column,value);
            db.updateWithOnConflict(table,contentValues, keyColumn +" = ?", args(keyValue), SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabase();
        }
    }

    @Override
    public void saveLectureAttendance(String studentLectureAttendanceDetailsId, String EncryptStudentUserCode,
                                 String lectureDetailsCode, String status, String inTime, String outTime,
                                 String reasonCode, String reason, String pressentDate, String centerCode,
                                 String batchCode, int isSync) {
        SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("StudentLectureAttendanceDetailsId",studentLectureAttendanceDetailsId);
            contentValues.put("StudentUserCode",EncryptStudentUserCode);
            contentValues.put("LectureDetailsCode",lectureDetailsCode);
            contentValues.put("Status",status);
            contentValues.put("InTime",inTime);
            contentValues.put("OutTime",outTime);
            contentValues.put("Reason",reason);
            contentValues.put("ReasonCode",reasonCode);
            contentValues.put("CreatedOn",pressentDate);
            contentValues.put("CenterCode",centerCode);
            contentValues.put("BatchCode",batchCode);
            contentValues.put("IsSync",isSync);

            String availableQuery = "StudentLectureAttendanceDetailsId = " + quote(studentLectureAttendanceDetailsId);
            if (!isRecordExists("StudentLectureAttendanceDetails", "StudentLectureAttendanceDetailsId",  availableQuery)) {

                db.insertWithOnConflict("StudentLectureAttendanceDetails", null, contentValues , SQLiteDatabase.CONFLICT_IGNORE);

            }else{

                db.updateWithOnConflict("StudentLectureAttendanceDetails", contentValues,
                        "StudentLectureAttendanceDetailsId = ?", args(studentLectureAttendanceDetailsId),SQLiteDatabase.CONFLICT_IGNORE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabase();
        }
    }

    @Override
    public void saveQuestionImages(ArrayList<QuestionImage> questionImageArrayList){
        SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {
            for(QuestionImage image : questionImageArrayList){

                ContentValues contentValues = new ContentValues();
                contentValues.put("QuestionCode",image.getQuestionCode());
                contentValues.put("ImageName",image.getImageName());
                contentValues.put("DataUri",image.getImageDataUri());

                String availableQuery = "QuestionCode = " + quote(image.getQuestionCode()) + " AND ImageName = "+ quote(image.getImageName());

                if (!isRecordExists("QuestionImageTable","QuestionCode", availableQuery)) {
                    long i = db.insertWithOnConflict("QuestionImageTable", null, contentValues ,SQLiteDatabase.CONFLICT_IGNORE);
                    Log.d("pat","questiontdate --"+String.valueOf(i));
                }else{
                    db.updateWithOnConflict("QuestionImageTable",contentValues, "QuestionCode = ? AND ImageName = ?", args(image.getQuestionCode(), image.getImageName()), SQLiteDatabase.CONFLICT_IGNORE);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabase();
        }
    }

    @Override
    public boolean deleteAnswerSheets(CheckableAnswerSheet answerSheet){

        try {
            for (AnswerSheet cont : answerSheet.getAnswersheetList()) {

                String table = null;
                String primary = null;
                String availableQuery;

                if (answerSheet.getTestTypeCode().equalsIgnoreCase("04")) {
                    table = "EOLSubjAnswersheetDetails";
                    primary = "EOLSubjPaperCorrectionAnswersheetId";

                } else if (answerSheet.getTestTypeCode().equalsIgnoreCase("06") || (answerSheet.getTestTypeCode().equalsIgnoreCase("05"))) {
                    table = "EOCSubAnswersheetDetails";
                    primary = "EOCSubjPaperCorrectionAnswersheetId";
                }

                availableQuery = "DELETE FROM "+table+" WHERE "+primary+" ="+ cont.getAnswersheetId();
                openDatabase(DATABASE_OPEN_MODE_WRITABLE).execSQL(availableQuery);
            }

            String availableQuery = "DELETE FROM SubjectiveTestScoreSummaryDetails WHERE SubjPaperCorrectionSummaryId = ?";
            openDatabase(DATABASE_OPEN_MODE_WRITABLE).execSQL(availableQuery, args(answerSheet.getSubjPaperCorrectionSummaryId()));
            Log.d("robin",availableQuery);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabase();
        }
        return true;
    }

    @Override
    public void saveTestActivations(ArrayList<String[]> list, String EncryptStudentUserCode, String encryptProductCode) {
        SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_WRITABLE);

        Cursor cursor = null;

        try {
            for (String[] row : list) {
                String availableQuery = "ProductContentCode = " + quote(row[0]) + " and StudentUserCode = " + quote(EncryptStudentUserCode) + " and CenterCode = " + quote(row[6]) + " and BatchCode = " + quote(row[5]);

                if (isRecordExists("TestScoreSummaryDetails", "ProductContentCode", availableQuery)) {

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("TestStatus", row[1]);
                    contentValues.put("SolutionStatus", row[2]);

                    db.updateWithOnConflict("TestScoreSummaryDetails", contentValues, "ProductContentCode = ? and StudentUserCode = ? and CenterCode = ? and BatchCode = ?", args(row[0], EncryptStudentUserCode, row[6], row[5]), SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    ContentValues contentValues = new ContentValues();

                    String sql = " SELECT ContentTypeCode,TestCode,ProductCode  FROM ContentStructure WHERE ProductContentCode = ? ";
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    cursor = db.rawQuery(sql, args(row[0]));
                    if (cursor.moveToFirst()) {
                        contentValues.put("TestScoreSummaryDetailsId", AppUtils.generateId(EncryptStudentUserCode, "ACT-TEST-S-ID"));
                        contentValues.put("ProductContentCode", row[0]);
                        contentValues.put("StudentUserCode", EncryptStudentUserCode);
                        contentValues.put("TestTypeCode", cursor.getString(cursor.getColumnIndex("ContentTypeCode")));
                        contentValues.put("CenterCode", row[6]);
                        contentValues.put("BatchCode", row[5]);
                        contentValues.put("ProductCode", encryptProductCode);
                        contentValues.put("TestCode", cursor.getString(cursor.getColumnIndex("TestCode")));
                        contentValues.put("TestStatus", row[1]);
                        contentValues.put("SolutionStatus", row[2]);

                        long i = db.insertWithOnConflict("TestScoreSummaryDetails", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                        Log.d("pat", "insertTestSummaryDetailsEOLEOC --" + String.valueOf(i));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            releaseDatabase();
        }
    }

    @Override
    public boolean addRevision(SavedContent savedContent, String userCode){

        boolean isupdated = true;

        try {
            SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
            ContentValues row = new ContentValues();
            row.put("RevisionName",savedContent.getRevisionName());
            row.put("ProductContentCode",savedContent.getProductContentCode());
            row.put("SubjectCode",savedContent.getSubjectCode());
            row.put("UserCode",userCode);
            row.put("ThumbPath",savedContent.getThumbPath());

            String availableQuery = "ProductContentCode = "+ quote(savedContent.getProductContentCode())+"  AND UserCode = " + quote(userCode)+" ;";

            if (!isRecordExists("Revision", "ProductContentCode",  availableQuery)) {
                db.insertWithOnConflict("Revision", null, row , SQLiteDatabase.CONFLICT_IGNORE);
            }else{
                db.updateWithOnConflict("Revision", row,
                        "ProductContentCode = ? AND UserCode = ?",
                        args(savedContent.getProductContentCode(), userCode),SQLiteDatabase.CONFLICT_IGNORE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            isupdated = false;
        } finally {

            releaseDatabase();
        }

        return isupdated;
    }

    @Override
    public boolean saveActivitySummary(ActivityAccessRecord accessRecord, String contentAccessCount, String vNotesData){

        if (TextUtils.isEmpty(accessRecord.getUserCode()) || TextUtils.isEmpty(accessRecord.getProductContentCode())) {
            return false;
        }

        SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_WRITABLE);

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("StudentUserCode", accessRecord.getUserCode());
            contentValues.put("CenterCode", accessRecord.getCenterCode());

            contentValues.put("BatchCode", accessRecord.getBatchCode());
            contentValues.put("ProductCode", accessRecord.getProductCode());
            contentValues.put("ProductContentCode", accessRecord.getProductContentCode());
            if (!TextUtils.isEmpty(accessRecord.getAccessDuration())) {
                contentValues.put("LastAccessDuration", accessRecord.getAccessDuration());
            }

            if(!contentAccessCount.isEmpty()){
                contentValues.put("ContentAccessCount",contentAccessCount);
            }
            contentValues.put("ContentStatus", "R");

            contentValues.put("IsSync", 0);
            if (!vNotesData.isEmpty()) {
                contentValues.put("VNotesData",vNotesData);
            }

            String availableQuery = "ProductContentCode = "+quote(accessRecord.getProductContentCode())+" and StudentUserCode = "+quote(accessRecord.getUserCode())+" " +
                    "and BatchCode = "+quote(accessRecord.getBatchCode())+" and CenterCode = "+quote(accessRecord.getCenterCode())+" ";

            if (!isRecordExists("StudentContentActivitySummaryDetails", "ProductContentCode",  availableQuery)) {
                contentValues.put("StudentContentActivitySummaryId", AppUtils.generateId(accessRecord.getUserCode(), "ACT-CONTENT-S-ID"));
                contentValues.put("FirstAccessDuration", accessRecord.getAccessDuration());
                long result = db.insertWithOnConflict("StudentContentActivitySummaryDetails", null, contentValues , SQLiteDatabase.CONFLICT_IGNORE);
                Log.d("robin","manipulateStudentContentActivitySummaryDetails --"+String.valueOf(result));
            } else{
                long result = db.updateWithOnConflict("StudentContentActivitySummaryDetails", contentValues,
                        "ProductContentCode = ? and StudentUserCode = ? and BatchCode = ? and CenterCode = ?",
                        args(accessRecord.getProductContentCode(), accessRecord.getUserCode(), accessRecord.getBatchCode(), accessRecord.getCenterCode()),SQLiteDatabase.CONFLICT_IGNORE);
                Log.d("robin","manipulateStudentContentActivitySummaryDetails --"+String.valueOf(result));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            releaseDatabase();
        }

        return true;
    }

    // Returns false only when a new record was inserted; true when it already existed or the write failed.
    @Override
    public boolean insertUserActivity(ActivityAccessRecord accessRecord, int isSync){

        if(TextUtils.isEmpty(accessRecord.getUserCode()) || TextUtils.isEmpty(accessRecord.getProductContentCode())){
            return false;
        }

        SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_WRITABLE);

        try {
            String availableQuery = "StudentContentActivityIndividualId = " + quote(accessRecord.getUserActivityIndividualId()) + ";";

            if (!isRecordExists("StudentContentActivityIndividualDetails", "StudentContentActivityIndividualId",  availableQuery)) {

                ContentValues contentValues = new ContentValues();

                contentValues.put("StudentContentActivityIndividualId", accessRecord.getUserActivityIndividualId());
                contentValues.put("BatchCode",accessRecord.getBatchCode());
                contentValues.put("CenterCode",accessRecord.getCenterCode());
                contentValues.put("StudentUserCode",accessRecord.getUserCode());
                contentValues.put("ProductContentCode",accessRecord.getProductContentCode());
                contentValues.put("AccessDateTime",accessRecord.getAccessDate());

                contentValues.put("AccessDuration",accessRecord.getAccessDuration());
                contentValues.put("ProductCode",accessRecord.getProductCode());
                contentValues.put("IsSync",isSync);

                long result = db.insertWithOnConflict("StudentContentActivityIndividualDetails", null, contentValues , SQLiteDatabase.CONFLICT_IGNORE);
                Log.d("robin","insertStudentContentActivityIndividualDetails --"+String.valueOf(result));

            }else{
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        } finally {
            releaseDatabase();
        }
        return false;
    }

    @Override
    public boolean updateStudyEvent(StudyEvent gameData){
        boolean result = true;


        ContentValues cv = new ContentValues();

        SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_WRITABLE);

        cv.put("GamificationProductCode", gameData.getProductCode());
        cv.put("GamificationUserCode",gameData.getUserCode());
        cv.put("GamificationChapterCode",gameData.getChapterCode());
        cv.put("GamificationCreatedDateTime", gameData.getCreatedDateTime());
        cv.put("GamificationEventName", gameData.getEventName());
        cv.put("GamificationEventSeq",gameData.getEventSeq());
        cv.put("GamificationIsSynced", boolToInt(gameData.isSynced()));
        cv.put("GamificationModuleCode", ""+gameData.getModuleCode());
        cv.put("GamificationProductContentCode", gameData.getProductContentCode());
        cv.put("GamificationRating",""+gameData.getRating());
        cv.put("GamificationSessionID",""+gameData.getSessionId());
        cv.put("GamificationSubjectCode",""+gameData.getSubjectCode());
        cv.put("GamificationTestScore",""+gameData.getTestScore());
        cv.put("GamificationSessionTimespent",""+gameData.getSessionTimeSpent());
        cv.put("GamificationSessionTimespent",""+gameData.getSessionTimeSpent());
        cv.put("GamificationEventTimespent",""+gameData.getEventTimeSpent());
        cv.put("GamificationEventTotalTime",""+gameData.getEventTotalTime());

        String availableQuery = "GamificationSessionID = " + quote(gameData.getSessionId()) + "  AND GamificationEventSeq ="+gameData.getEventSeq();

        if (!isRecordExists("Gamification", "GamificationSessionID",  availableQuery)) {
            result = db.insertWithOnConflict("Gamification", null, cv , SQLiteDatabase.CONFLICT_IGNORE) > 0;
        }else{
            result = db.updateWithOnConflict("Gamification", cv,  "GamificationSessionID = ?  AND GamificationEventSeq ="+gameData.getEventSeq(), args(gameData.getSessionId()),SQLiteDatabase.CONFLICT_IGNORE) > 0;
        }

        return result;
    }

    private static String quote(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    private static String[] args(Object... values) {
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = String.valueOf(values[i]);
        }
        return result;
    }


    /**
     * Applies one sync payload to seven tables in this order: ContentStructure, Subject, Chapter,
     * Topic, SubTopic, Module and LESSONPLAN. Each table gets three passes. First, rows from b()
     * are inserted or updated. Second, rows from e() are inserted or updated when e() is not null.
     * Last, the codes listed in c() are deleted. The method returns true only when every pass
     * finishes without an exception.
     */
    @Override
    public boolean saveContentStructure(ContentSyncInfo mContentSyncInfo) {
        boolean bReturnValue = false;
        // mode 1 opens the database for writing
        SQLiteDatabase database = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
        // No transaction wraps these passes. Rows written before an exception stay in the database
        // even though the method then returns false.
        try {
            for (LearningContent mLearningContent : mContentSyncInfo.getAddContentStructure().getProductContentDetails()) {
                ContentValues content = new ContentValues();
                content.put("ProductContentCode", mLearningContent.getProductContentCode());
                content.put("ProductContentName", mLearningContent.getProductContentName());
                content.put("ProductContentDisplayName",
                        mLearningContent.getProductContentDisplayName());
                content.put("ProductContentDescription",
                        mLearningContent.getProductContentDescription());
                content.put("CourseCode", mLearningContent.getCourseCode());
                content.put("SubjectCode", mLearningContent.getSubjectCode());
                content.put("ChapterCode", mLearningContent.getChapterCode());
                content.put("TopicCode", mLearningContent.getTopicCode());
                content.put("SubTopicCode", mLearningContent.getSubTopicCode());
                content.put("ModuleCode", mLearningContent.getModuleCode());
                content.put("LessonPlanCode", mLearningContent.getLpcc());
                content.put("ContentLocationCode",
                        mLearningContent.getContentLocationCode());
                content.put("ContentLocationName",
                        mLearningContent.getContentLocationName());
                content.put("ContentTypeCode", mLearningContent.getContentTypeCode());
                content.put("ContentTypeName", mLearningContent.getContentTypeName());
                content.put("ProductContentFileUrl", mLearningContent
                        .getProductContentFileUrl());
                content.put("IsAssessment", mLearningContent.getIsAssessment());
                content.put("TestCode", mLearningContent.getTestCode());
                content.put("Dimension1", mLearningContent.getDimension1());
                content.put("Dimension1Unit", mLearningContent.getDimension1Unit());
                content.put("Dimension1Value", mLearningContent.getDimension1Value());
                content.put("Dimension2", mLearningContent.getDimension2());
                content.put("Dimension2Unit", mLearningContent.getDimension2Unit());
                content.put("Dimension2Value", mLearningContent.getDimension2Value());
                content.put("Dimension3", mLearningContent.getDimension3());
                content.put("Dimension3Unit", mLearningContent.getDimension3Unit());
                content.put("Dimension3Value", mLearningContent.getDimension3Value());
                content.put("Dimension4", mLearningContent.getDimension4());
                content.put("Dimension4Unit", mLearningContent.getDimension4Unit());
                content.put("Dimension4Value", mLearningContent.getDimension4Value());
                content.put("Dimension5", mLearningContent.getDimension5());
                content.put("Dimension5Unit", mLearningContent.getDimension5Unit());
                content.put("Dimension5Value", mLearningContent.getDimension5Value());
                content.put("ModuleNo", mLearningContent.getProductContentDescription());
                content.put("ProductCode", mLearningContent.getProductCode());
                content.put("ProductName", mLearningContent.getProductName());
                content.put("TestCategoryName",
                        mLearningContent.getTestCategoryName());
                content.put("IsStantdardTest", mLearningContent.getIsStandardTest());
                content.put("ProductContentFileUrl", mLearningContent
                        .getProductContentFileUrl());
                // The boolean a() is stored as the integer 1 or 0.
                content.put("ProductContentAVChanged", mLearningContent
                        .isAvChanged() ? 1 : 0);
                // IsDeleted becomes "1" only when D() equals "true", ignoring case. Null, empty,
                // "false" and any other text all give "0".
                if (TextUtils.isEmpty(mLearningContent.getIsDeleted())
                        || mLearningContent.getIsDeleted().equalsIgnoreCase("false")) {
                    content.put("IsDeleted", "0");
                } else if (mLearningContent.getIsDeleted()
                        .equalsIgnoreCase("true")) {
                    content.put("IsDeleted", "1");
                } else {
                    content.put("IsDeleted", "0");
                }
                // The code is embedded as an escaped literal and the update below gets null
                // arguments. The where text must stay in step with the column checked by
                // isRecordExists.
                String strWhereClause = "ProductContentCode = "
                        + quoted(mLearningContent.getProductContentCode());
                String strTableName = "ContentStructure";
                String strColumnName = "ProductContentCode";
                // The choice between insert and update comes from a separate existence lookup, not
                // from the conflict mode. CONFLICT_IGNORE only makes a constraint violation skip
                // the row instead of throwing, so a rejected row is dropped silently and the loop
                // carries on.
                if (!isRecordExists(strTableName, strColumnName, strWhereClause)) {
                    // IsNew is 1 only when a code is first inserted. Every later sync of the same
                    // code goes through the update branch and resets it to 0.
                    content.put("IsNew", "1");
                    database.insertWithOnConflict(
                            strTableName, null, content,
                            SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    content.put("IsNew", "0");
                    database.updateWithOnConflict(
                            strTableName, content, strWhereClause, null,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
            // The second source is optional. When e() is null, its pass is skipped for every
            // table. b() and c() are not null-checked, so a null there throws into the catch
            // below.
            if (mContentSyncInfo.getUpdateContentStructure() != null) {
                // This pass uses the same column mapping and IsNew rule as the pass above. Keep
                // the two in step when a column is added or renamed.
                for (LearningContent mLearningContent1 : mContentSyncInfo.getUpdateContentStructure()
                        .getProductContentDetails()) {
                    ContentValues content = new ContentValues();
                    content.put("ProductContentCode", mLearningContent1
                            .getProductContentCode());
                    content.put("ProductContentName", mLearningContent1
                            .getProductContentName());
                    content.put("ProductContentDisplayName",
                            mLearningContent1.getProductContentDisplayName());
                    content.put("ProductContentDescription",
                            mLearningContent1.getProductContentDescription());
                    content.put("CourseCode", mLearningContent1.getCourseCode());
                    content.put("SubjectCode", mLearningContent1.getSubjectCode());
                    content.put("ChapterCode", mLearningContent1.getChapterCode());
                    content.put("TopicCode", mLearningContent1.getTopicCode());
                    content.put("SubTopicCode", mLearningContent1.getSubTopicCode());
                    content.put("ModuleCode", mLearningContent1.getModuleCode());
                    content.put("LessonPlanCode", mLearningContent1.getLpcc());
                    content.put("ContentLocationCode",
                            mLearningContent1.getContentLocationCode());
                    content.put("ContentLocationName",
                            mLearningContent1.getContentLocationName());
                    content.put("ContentTypeCode", mLearningContent1.getContentTypeCode());
                    content.put("ContentTypeName", mLearningContent1.getContentTypeName());
                    content.put("ProductContentFileUrl", mLearningContent1
                            .getProductContentFileUrl());
                    content.put("IsAssessment", mLearningContent1.getIsAssessment());
                    content.put("TestCode", mLearningContent1.getTestCode());
                    content.put("Dimension1", mLearningContent1.getDimension1());
                    content.put("Dimension1Unit", mLearningContent1.getDimension1Unit());
                    content.put("Dimension1Value", mLearningContent1.getDimension1Value());
                    content.put("Dimension2", mLearningContent1.getDimension2());
                    content.put("Dimension2Unit", mLearningContent1.getDimension2Unit());
                    content.put("Dimension2Value", mLearningContent1.getDimension2Value());
                    content.put("Dimension3", mLearningContent1.getDimension3());
                    content.put("Dimension3Unit", mLearningContent1.getDimension3Unit());
                    content.put("Dimension3Value", mLearningContent1.getDimension3Value());
                    content.put("Dimension4", mLearningContent1.getDimension4());
                    content.put("Dimension4Unit", mLearningContent1.getDimension4Unit());
                    content.put("Dimension4Value", mLearningContent1.getDimension4Value());
                    content.put("Dimension5", mLearningContent1.getDimension5());
                    content.put("Dimension5Unit", mLearningContent1.getDimension5Unit());
                    content.put("Dimension5Value", mLearningContent1.getDimension5Value());
                    content.put("ModuleNo", mLearningContent1.getProductContentDescription());
                    content.put("ProductCode", mLearningContent1.getProductCode());
                    content.put("ProductName", mLearningContent1.getProductName());
                    content.put("TestCategoryName",
                            mLearningContent1.getTestCategoryName());
                    content.put("IsStantdardTest", mLearningContent1
                            .getIsStandardTest());
                    content.put("ProductContentFileUrl",
                            mLearningContent1.getProductContentFileUrl());
                    content.put("ProductContentAVChanged",
                            mLearningContent1.isAvChanged() ? 1 : 0);
                    if (TextUtils.isEmpty(mLearningContent1.getIsDeleted())
                            || mLearningContent1.getIsDeleted().equalsIgnoreCase(
                            "false")) {
                        content.put("IsDeleted", "0");
                    } else if (mLearningContent1.getIsDeleted().equalsIgnoreCase(
                            "true")) {
                        content.put("IsDeleted", "1");
                    } else {
                        content.put("IsDeleted", "0");
                    }
                    String strWhereClause = "ProductContentCode = "
                            + quoted(mLearningContent1.getProductContentCode());
                    String strTableName = "ContentStructure";
                    String strColumnName = "ProductContentCode";
                    if (!isRecordExists(strTableName, strColumnName,
                            strWhereClause)) {
                        content.put("IsNew", "1");
                        database
                                .insertWithOnConflict(
                                        strTableName, null,
                                        content,
                                        SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        content.put("IsNew", "0");
                        database
                                .updateWithOnConflict(
                                        strTableName,
                                        content,
                                        strWhereClause,
                                        null,
                                        SQLiteDatabase.CONFLICT_IGNORE);
                    }
                }
            }
            // Removals run after both upsert passes for the same table. A code that appears both
            // in an upsert list and in c() therefore ends up deleted, and moving this loop above
            // the upserts would change that result.
            for (String strProductContentCode : mContentSyncInfo.getDeleteContentStructure().getProductContentDetails()) {
                String strTableName = "ContentStructure";
                String strColumnName = "ProductContentCode";
                String strWhereClause = "ProductContentCode = "
                        + quoted(strProductContentCode);
                if (isRecordExists(strTableName, strColumnName,
                        strWhereClause)) {
                    database.delete(strTableName, strWhereClause, null);
                }
            }
            // Subject rows always sync with IsDeleted "0" and follow the same IsNew rule as
            // content rows.
            for (Subject mSubject : mContentSyncInfo.getAddContentStructure().getSubjects()) {
                ContentValues content = new ContentValues();
                content.put("SubjectCode", mSubject.getSubjectCode());
                content.put("SubjectName", mSubject.getSubjectName());
                content.put("SubjectDisplayName", mSubject.getSubjectDisplayName());
                content.put("SubjectIconText", mSubject.getSubjectIconText());
                content.put("SubjectbgColor", mSubject.getSubjectTextColor());
                content.put("IsDeleted", "0");
                String strWhereClause = "SubjectCode= "
                        + quoted(mSubject.getSubjectCode());
                String strTableName = "Subject";
                String strColumnName = "SubjectCode";
                if (!isRecordExists(strTableName, strColumnName,
                        strWhereClause)) {
                    content.put("IsNew", "1");
                    database.insertWithOnConflict(
                            strTableName, null, content,
                            SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    content.put("IsNew", "0");
                    database.updateWithOnConflict(
                            strTableName, content, strWhereClause, null,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
            if (mContentSyncInfo.getUpdateContentStructure() != null) {
                for (Subject mSubject2 : mContentSyncInfo.getUpdateContentStructure().getSubjects()) {
                    ContentValues content = new ContentValues();
                    content.put("SubjectCode", mSubject2.getSubjectCode());
                    content.put("SubjectName", mSubject2.getSubjectName());
                    content.put("SubjectDisplayName", mSubject2.getSubjectDisplayName());
                    content.put("SubjectIconText", mSubject2.getSubjectIconText());
                    content.put("SubjectbgColor", mSubject2.getSubjectTextColor());
                    content.put("IsDeleted", "0");
                    String strWhereClause = "SubjectCode= "
                            + quoted(mSubject2.getSubjectCode());
                    String strTableName = "Subject";
                    String strColumnName = "SubjectCode";
                    if (!isRecordExists(strTableName, strColumnName,
                            strWhereClause)) {
                        content.put("IsNew", "1");
                        database.insertWithOnConflict(
                                strTableName, null, content,
                                SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        content.put("IsNew", "0");
                        database.updateWithOnConflict(
                                strTableName, content, strWhereClause,
                                null, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                }
            }
            for (String strSubjectCode : mContentSyncInfo.getDeleteContentStructure().getSubjects()) {
                String strTableName = "Subject";
                String strColumnName = "SubjectCode";
                String strWhereClause = "SubjectCode= "
                        + quoted(strSubjectCode);
                if (isRecordExists(strTableName, strColumnName,
                        strWhereClause)) {
                    database.delete(strTableName, strWhereClause, null);
                }
            }
            // From here on, rows get IsDeleted "0" but IsNew is never written. Only
            // ContentStructure and Subject rows carry the new-row flag.
            for (Chapter mChapter : mContentSyncInfo.getAddContentStructure().getChapters()) {
                ContentValues content = new ContentValues();
                content.put("ChapterCode", mChapter.getChapterCode());
                content.put("ChapterName", mChapter.getChapterName());
                content.put("ChapterDisplayName", mChapter.getChapterDisplayName());
                content.put("ChapterSequenceNo", mChapter.getChapterSeqNo());
                content.put("IsDeleted", "0");
                String strWhereClause = "ChapterCode= "
                        + quoted(mChapter.getChapterCode());
                String strTableName = "Chapter";
                String strColumnName = "ChapterCode";
                if (!isRecordExists(strTableName, strColumnName,
                        strWhereClause)) {
                    database.insertWithOnConflict(
                            strTableName, null, content,
                            SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    database.updateWithOnConflict(
                            strTableName, content, strWhereClause, null,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
            if (mContentSyncInfo.getUpdateContentStructure() != null) {
                for (Chapter mChapter2 : mContentSyncInfo.getUpdateContentStructure().getChapters()) {
                    ContentValues content = new ContentValues();
                    content.put("ChapterCode", mChapter2.getChapterCode());
                    content.put("ChapterName", mChapter2.getChapterName());
                    content.put("ChapterDisplayName", mChapter2.getChapterDisplayName());
                    content.put("ChapterSequenceNo", mChapter2.getChapterSeqNo());
                    content.put("IsDeleted", "0");
                    String strWhereClause = "ChapterCode= "
                            + quoted(mChapter2.getChapterCode());
                    String strTableName = "Chapter";
                    String strColumnName = "ChapterCode";
                    if (!isRecordExists(strTableName, strColumnName,
                            strWhereClause)) {
                        database.insertWithOnConflict(
                                strTableName, null, content,
                                SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        database.updateWithOnConflict(
                                strTableName, content, strWhereClause,
                                null, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                }
            }
            for (String strChapterCode : mContentSyncInfo.getDeleteContentStructure().getChapters()) {
                String strTableName = "Chapter";
                String strColumnName = "ChapterCode";
                String strWhereClause = "ChapterCode= "
                        + quoted(strChapterCode);
                if (isRecordExists(strTableName, strColumnName,
                        strWhereClause)) {
                    database.delete(strTableName, strWhereClause, null);
                }
            }
            for (TopicInfo mTopicInfo : mContentSyncInfo.getAddContentStructure().getTopics()) {
                ContentValues content = new ContentValues();
                content.put("TopicCode", mTopicInfo.getTopicCode());
                content.put("TopicName", mTopicInfo.getTopicName());
                content.put("TopicDisplayName", mTopicInfo.getTopicDisplayName());
                content.put("TopicSequenceNo", mTopicInfo.getTopicSeqNum());
                content.put("IsDeleted", "0");
                String strWhereClause = "TopicCode= "
                        + quoted(mTopicInfo.getTopicCode());
                String strTableName = "Topic";
                String strColumnName = "TopicCode";
                if (!isRecordExists(strTableName, strColumnName,
                        strWhereClause)) {
                    database.insertWithOnConflict(
                            strTableName, null, content,
                            SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    database.updateWithOnConflict(
                            strTableName, content, strWhereClause, null,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
            if (mContentSyncInfo.getUpdateContentStructure() != null) {
                for (TopicInfo mTopicInfo2 : mContentSyncInfo.getUpdateContentStructure().getTopics()) {
                    ContentValues content = new ContentValues();
                    content.put("TopicCode", mTopicInfo2.getTopicCode());
                    content.put("TopicName", mTopicInfo2.getTopicName());
                    content.put("TopicDisplayName", mTopicInfo2.getTopicDisplayName());
                    content.put("TopicSequenceNo", mTopicInfo2.getTopicSeqNum());
                    content.put("IsDeleted", "0");
                    String strWhereClause = "TopicCode= "
                            + quoted(mTopicInfo2.getTopicCode());
                    String strTableName = "Topic";
                    String strColumnName = "TopicCode";
                    if (!isRecordExists(strTableName, strColumnName,
                            strWhereClause)) {
                        database.insertWithOnConflict(
                                strTableName, null, content,
                                SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        database.updateWithOnConflict(
                                strTableName, content, strWhereClause,
                                null, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                }
            }
            for (String strTopicCode : mContentSyncInfo.getDeleteContentStructure().getTopics()) {
                String strTableName = "Topic";
                String strColumnName = "TopicCode";
                String strWhereClause = "TopicCode= "
                        + quoted(strTopicCode);
                if (isRecordExists(strTableName, strColumnName,
                        strWhereClause)) {
                    database.delete(strTableName, strWhereClause, null);
                }
            }
            for (SubTopic mSubTopic : mContentSyncInfo.getAddContentStructure().getSubTopics()) {
                ContentValues content = new ContentValues();
                content.put("SubTopicCode", mSubTopic.getSubTopicCode());
                content.put("SubTopicName", mSubTopic.getSubTopicName());
                content.put("SubTopicDisplayName", mSubTopic.getSubTopicDisplayName());
                content.put("SubTopicSequenceNo", mSubTopic.getSubTopicSeqNo());
                content.put("IsDeleted", "0");
                String strWhereClause = "SubTopicCode= "
                        + quoted(mSubTopic.getSubTopicCode());
                String strTableName = "SubTopic";
                String strColumnName = "SubTopicCode";
                if (!isRecordExists(strTableName, strColumnName,
                        strWhereClause)) {
                    database.insertWithOnConflict(
                            strTableName, null, content,
                            SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    database.updateWithOnConflict(
                            strTableName, content, strWhereClause, null,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
            if (mContentSyncInfo.getUpdateContentStructure() != null) {
                for (SubTopic mSubTopic2 : mContentSyncInfo.getUpdateContentStructure().getSubTopics()) {
                    ContentValues content = new ContentValues();
                    content.put("SubTopicCode", mSubTopic2.getSubTopicCode());
                    content.put("SubTopicName", mSubTopic2.getSubTopicName());
                    content.put("SubTopicDisplayName", mSubTopic2.getSubTopicDisplayName());
                    content.put("SubTopicSequenceNo", mSubTopic2.getSubTopicSeqNo());
                    content.put("IsDeleted", "0");
                    String strWhereClause = "SubTopicCode= "
                            + quoted(mSubTopic2.getSubTopicCode());
                    String strTableName = "SubTopic";
                    String strColumnName = "SubTopicCode";
                    if (!isRecordExists(strTableName, strColumnName,
                            strWhereClause)) {
                        database.insertWithOnConflict(
                                strTableName, null, content,
                                SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        database.updateWithOnConflict(
                                strTableName, content, strWhereClause,
                                null, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                }
            }
            for (String strSubtopicCode : mContentSyncInfo.getDeleteContentStructure().getSubTopics()) {
                String strTableName = "SubTopic";
                String strColumnName = "SubTopicCode";
                String strWhereClause = "SubTopicCode= "
                        + quoted(strSubtopicCode);
                if (isRecordExists(strTableName, strColumnName,
                        strWhereClause)) {
                    database.delete(strTableName, strWhereClause, null);
                }
            }
            for (CourseModule mCourseModule : mContentSyncInfo.getAddContentStructure().getModules()) {
                ContentValues content = new ContentValues();
                content.put("ModuleCode", mCourseModule.getModuleCode());
                content.put("ModuleName", mCourseModule.getModuleName());
                content.put("ModuleDisplayName", mCourseModule.getModuleDisplayName());
                content.put("ModuleDesc", mCourseModule.getModuleDesc());
                content.put("ModuleSequenceNo", mCourseModule.getModuleSequenceNo());
                content.put("IsDeleted", "0");
                String strWhereClause = "ModuleCode= "
                        + quoted(mCourseModule.getModuleCode());
                String strTableName = "Module";
                String strColumnName = "ModuleCode";
                if (!isRecordExists(strTableName, strColumnName,
                        strWhereClause)) {
                    database.insertWithOnConflict(
                            strTableName, null, content,
                            SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    database.updateWithOnConflict(
                            strTableName, content, strWhereClause, null,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
            if (mContentSyncInfo.getUpdateContentStructure() != null) {
                for (CourseModule mCourseModule2 : mContentSyncInfo.getUpdateContentStructure()
                        .getModules()) {
                    ContentValues content = new ContentValues();
                    content.put("ModuleCode", mCourseModule2.getModuleCode());
                    content.put("ModuleName", mCourseModule2.getModuleName());
                    content.put("ModuleDisplayName", mCourseModule2.getModuleDisplayName());
                    content.put("ModuleDesc", mCourseModule2.getModuleDesc());
                    content.put("ModuleSequenceNo", mCourseModule2.getModuleSequenceNo());
                    content.put("IsDeleted", "0");
                    String strWhereClause = "ModuleCode= "
                            + quoted(mCourseModule2.getModuleCode());
                    String strTableName = "Module";
                    String strColumnName = "ModuleCode";
                    if (!isRecordExists(strTableName, strColumnName,
                            strWhereClause)) {
                        database.insertWithOnConflict(
                                strTableName, null, content,
                                SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        database.updateWithOnConflict(
                                strTableName, content, strWhereClause,
                                null, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                }
            }
            for (String strModuleCode : mContentSyncInfo.getDeleteContentStructure().getModules()) {
                String strTableName = "Module";
                String strColumnName = "ModuleCode";
                String strWhereClause = "ModuleCode= "
                        + quoted(strModuleCode);
                if (isRecordExists(strTableName, strColumnName,
                        strWhereClause)) {
                    database.delete(strTableName, strWhereClause, null);
                }
            }
            for (LessonPlan mLessonPlan : mContentSyncInfo.getAddContentStructure().getLessonPlan()) {
                ContentValues content = new ContentValues();
                content.put("LessonPlanCode", mLessonPlan.getLessonPlanCode());
                content.put("LessonPlanName", mLessonPlan.getLessonPlanName());
                content.put("LessonPlanDisplayName", mLessonPlan.getLessonPlanDisplayName());
                content.put("LessonPlanDesc", mLessonPlan.getLessonPlanDescription());
                // IsEOC is stored as the text produced by String.valueOf, not as 0 or 1.
                content.put("IsEOC", String.valueOf(mLessonPlan.isEoc()));
                content.put("IsDeleted", "0");
                String strWhereClause = "LessonPlanCode= "
                        + quoted(mLessonPlan.getLessonPlanCode());
                String strTableName = "LESSONPLAN";
                String strColumnName = "LessonPlanCode";
                if (!isRecordExists(strTableName, strColumnName,
                        strWhereClause)) {
                    database.insertWithOnConflict(
                            strTableName, null, content,
                            SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    database.updateWithOnConflict(
                            strTableName, content, strWhereClause, null,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
            if (mContentSyncInfo.getUpdateContentStructure() != null) {
                for (LessonPlan mLessonPlan2 : mContentSyncInfo.getUpdateContentStructure().getLessonPlan()) {
                    ContentValues content = new ContentValues();
                    content.put("LessonPlanCode", mLessonPlan2.getLessonPlanCode());
                    content.put("LessonPlanName", mLessonPlan2.getLessonPlanName());
                    content.put("LessonPlanDisplayName",
                            mLessonPlan2.getLessonPlanDisplayName());
                    content.put("LessonPlanDesc", mLessonPlan2.getLessonPlanDescription());
                    content.put("IsEOC",
                            String.valueOf(mLessonPlan2.isEoc()));
                    content.put("IsDeleted", "0");
                    String strWhereClause = "LessonPlanCode= "
                            + quoted(mLessonPlan2.getLessonPlanCode());
                    String strTableName = "LESSONPLAN";
                    String strColumnName = "LessonPlanCode";
                    if (!isRecordExists(strTableName, strColumnName,
                            strWhereClause)) {
                        database.insertWithOnConflict(
                                strTableName, null, content,
                                SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        database.updateWithOnConflict(
                                strTableName, content, strWhereClause,
                                null, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                }
            }
            for (String strLessonPlanCode : mContentSyncInfo.getDeleteContentStructure().getLessonPlan()) {
                String strTableName = "LESSONPLAN";
                String strColumnName = "LessonPlanCode";
                String strWhereClause = "LessonPlanCode= "
                        + quoted(strLessonPlanCode);
                if (isRecordExists(strTableName, strColumnName,
                        strWhereClause)) {
                    database.delete(strTableName, strWhereClause, null);
                }
            }

            // Reached only when all passes for all seven tables completed without an exception.
            bReturnValue = true;
        } catch (Exception mException) {
            mException.printStackTrace();
            // The finally block still releases the database before this value is returned.
            return false;
        } finally {
            releaseDatabase();
        }
        return bReturnValue;
    }

    /**
     * Sets ProductContentDownloadState for one content row. The code is bound as a parameter
     * rather than quoted into the SQL. The method returns true whenever no exception occurs, even
     * if no row matched and nothing changed. A null code is bound as the text "null".
     */
    @Override
    public boolean updateDownloadStatus(String strProductContentCode, int downIndex) {
        boolean bReturnValue = false;
        try {
            SQLiteDatabase database = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
            String strWhereClause = "ProductContentCode = ?";
            ContentValues content = new ContentValues();
            content.put("ProductContentDownloadState", downIndex);
            String strTableName = "ContentStructure";
            // The number of updated rows is ignored, so callers cannot tell a missing code from a
            // successful write.
            database.updateWithOnConflict(strTableName,
                    content, strWhereClause,
                    new String[]{String.valueOf(strProductContentCode)},
                    SQLiteDatabase.CONFLICT_IGNORE);
            bReturnValue = true;
        } catch (Exception mException) {
            mException.printStackTrace();
        } finally {
            releaseDatabase();
        }
        return bReturnValue;
    }

    /**
     * Stores the playback resume position and the resumeWindow value for one content row. The same
     * rule applies as for the download state: true means only that no exception was thrown.
     */
    @Override
    public boolean saveResumePosition(String strProductContentCode, long resumePos,
                                  int resumeWindow) {
        boolean bReturnValue = false;
        try {
            SQLiteDatabase database = openDatabase(DATABASE_OPEN_MODE_WRITABLE);

            String strWhereClause = "ProductContentCode = ?";
            ContentValues content = new ContentValues();
            // The position is written as decimal text, for example 125000 becomes "125000".
            // Readers must parse it back to a long.
            content.put("ProductContentVidPlayResumePos",
                    resumePos + "");
            content.put("ProductContentVidPlayResumeWindow", resumeWindow);
            String strTableName = "ContentStructure";
            database.updateWithOnConflict(strTableName,
                    content, strWhereClause,
                    new String[]{String.valueOf(strProductContentCode)},
                    SQLiteDatabase.CONFLICT_IGNORE);
            bReturnValue = true;
        } catch (Exception mException) {
            mException.printStackTrace();
        } finally {
            releaseDatabase();
        }
        return bReturnValue;
    }

    /**
     * Reports whether the Revision table holds at least one row for the code. When bCloseOnDone is
     * false, the database is left open so the caller can keep using it, and the caller must then
     * release it.
     */
    public boolean isRevisionExists(String strProductContentCode,
                                    boolean bCloseOnDone) {
        Cursor cursor = null;
        boolean bReturnValue = false;
        // COUNT always yields exactly one row, so the loop below runs its body once. The result is
        // true only when that count is above zero.
        String strSql = "SELECT COUNT(ProductContentCode)"
                + " FROM Revision" + " WHERE ProductContentCode = ?;";
        // The logged SQL holds the ? placeholder, not the code itself.
        Log.d("SAN", "isRevisionExists-->" + strSql);
        try {
            // mode 2 opens the database for reading
            SQLiteDatabase database = openDatabase(DATABASE_OPEN_MODE_READABLE);
            cursor = database.rawQuery(strSql,
                    new String[]{String.valueOf(strProductContentCode)});
            // This early return still passes through finally, so the cursor is closed and the
            // database is released when bCloseOnDone is set.
            if (!cursor.moveToFirst()) {
                return false;
            }
            do {
                int currentCount = 0;
                try {
                    // A count that cannot be parsed as an int yields false rather than an
                    // exception.
                    currentCount = Integer.parseInt(cursor.getString(0));
                } catch (Exception sException) {
                    bReturnValue = false;
                    break;
                }
                if (currentCount > 0) {
                    bReturnValue = true;
                    break;
                }
            } while (cursor.moveToNext());
        } catch (Exception mException) {
            mException.printStackTrace();
            bReturnValue = false;
        } finally {
            // The cursor stays null when opening or rawQuery throws, which is why the null check
            // is needed.
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
            if (bCloseOnDone) {
                releaseDatabase();
            }
        }


        return bReturnValue;
    }

    /**
     * Upserts timetable rows first, then custom lesson plans. The method returns true in every
     * case, including when an exception stopped it part way. Rows already written before that
     * point stay written.
     */
    @Override
    public boolean saveLectureSchedules(ArrayList<ClassSchedule> mSchedules,
                              ArrayList<LessonPlan> lessonPlanList) {
        // The database is opened before the try, so releaseDatabase runs only after opening
        // succeeded.
        SQLiteDatabase database = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {
            for (ClassSchedule mSchedule : mSchedules) {

                ContentValues content = new ContentValues();
                content.put("TimeTableId", mSchedule.getLectureCode());
                content.put("LectureCode", mSchedule.getLectureCode());
                content.put("ChapterCode", mSchedule.getChapterCode());
                content.put("StartTime", mSchedule.getStartTime());
                content.put("StopTime", mSchedule.getStopTime());
                content.put("SubjectCode", mSchedule.getSubjectCode());
                content.put("TopicCode", mSchedule.getTopicCode());
                content.put("TeacherCode", mSchedule.getTeacherCode());
                content.put("TeacherName", mSchedule.getTeacherName());
                // g() must not be null. A null lesson plan here throws into the catch, and the
                // remaining schedules and all custom lesson plans are then left unwritten.
                content.put("LessonPlanCode", mSchedule.getLessonPlanVo().getLessonPlanCode());
                content.put("SubTopicCode", mSchedule.getSubTopicCode());
                // IsCancelled is stored as the text "true" or "false", unlike IsDeleted, which
                // uses "0" and "1".
                if (mSchedule.isCancelled())
                    content.put("IsCancelled", "true");
                else
                    content.put("IsCancelled", "false");
                content.put("IsDeleted", "0");
                // The id is escaped as a literal, so the same text must match both the existence
                // check and the update.
                String strWhereClause = "TimeTableId = "
                        + quoted(mSchedule.getLectureCode());
                String strTableName = "TimeTable";
                String strColumnName = "TimeTableId";
                if (!isRecordExists(strTableName, strColumnName,
                        strWhereClause)) {
                    database.insertWithOnConflict(
                            strTableName, null, content,
                            SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    database.updateWithOnConflict(
                            strTableName, content, strWhereClause, null,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            }


            // An empty list skips this block. A null list throws here into the catch, after all
            // timetable rows have already been written.
            if (lessonPlanList.size() > 0) {
                for (LessonPlan mLessonPlan2 : lessonPlanList) {
                    ContentValues content = new ContentValues();
                    content.put("LPCode", mLessonPlan2.getLessonPlanCode());
                    content.put("LPName", mLessonPlan2.getLessonPlanName());
                    content.put("LPDisplayName",
                            mLessonPlan2.getLessonPlanDisplayName());
                    content.put("LPDescription", mLessonPlan2.getLessonPlanDescription());
                    // h() is stored as-is in ModuleJSON. Nothing here checks its format.
                    content.put("ModuleJSON",
                            mLessonPlan2.getContentTag());

                    // Custom lesson plans are keyed by LPCode and carry no IsDeleted or IsNew
                    // column writes.
                    String strWhereClause = "LPCode = "
                            + quoted(mLessonPlan2.getLessonPlanCode());
                    String strTableName = "CustomLessonPlan";
                    String strColumnName = "LPCode";
                    if (!isRecordExists(strTableName, strColumnName,
                            strWhereClause)) {
                        database.insertWithOnConflict(
                                strTableName, null, content,
                                SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        database.updateWithOnConflict(
                                strTableName, content, strWhereClause,
                                null, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                }
            }

        } catch (Exception mException) {
            mException.printStackTrace();
        } finally {
            releaseDatabase();
        }
        return true;
    }

    /**
     * Wraps the text form of any value in single quotes and doubles any quote inside it, so the
     * value can sit in a WHERE clause as a literal. For example, it's becomes 'it''s'. A null
     * value becomes the text 'null', which matches only a row whose code is that four-letter
     * string.
     */
    private static String quoted(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }


    /**
     * SQLite-backed implementation of AppDatabase. Each read closes its cursor and calls
     * releaseDatabase() in a finally block. Exceptions are printed and swallowed, so callers get a
     * default or partial result instead of an error.
     */

    /**
     * Applies a voice note change according to its mode, compared case-insensitively. "del" and
     * "upd" get their own handling, and any other mode inserts the note or updates the row with
     * the same VNoteID. Returns true only when a row was written or deleted. A null mode throws.
     */
    @Override
    public boolean saveVNote(VNote voiceNote, String studentUserCode, String studentName) {
        SQLiteDatabase sqLiteDatabase = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {
        ContentValues contentVal = new ContentValues();
        contentVal.put("VnoteMode", voiceNote.getMode());
        contentVal.put("VNoteID", voiceNote.getId());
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
        String[] noteIdArgs = {String.valueOf(voiceNote.getId())};
        if (!voiceNote.getMode().equalsIgnoreCase("del")) {
            if (!voiceNote.getMode().equalsIgnoreCase("upd")) {
                // The existence check
                // chooses update or insert, so an add for a known VNoteID overwrites the stored
                // fields. A positive result means an insert row id or an updated row count.
                return (isRecordExists("VNote", "VNoteID", "VNoteID = '" + voiceNote.getId() + "' ") ? sqLiteDatabase.updateWithOnConflict("VNote", contentVal, "VNoteID = ? ", noteIdArgs, SQLiteDatabase.CONFLICT_IGNORE) : sqLiteDatabase.insertWithOnConflict("VNote", null, contentVal, SQLiteDatabase.CONFLICT_IGNORE)) > 0;
            }
            VNote voiceNote2 = getVoiceNote(voiceNote.getId());
            // An edited note is marked unsynced again.
            contentVal.put("VnoteIsSynced", (Integer) 0);
            // A note that was never synced keeps mode "add", so an edit to it is stored as the
            // original add rather than as an update.
            if (!voiceNote2.isSynced()) {
                contentVal.put("VnoteMode", "add");
            }
            return sqLiteDatabase.updateWithOnConflict("VNote", contentVal, "VNoteID = ? ", noteIdArgs, SQLiteDatabase.CONFLICT_IGNORE) > 0;
        }
        // For a delete, a note already synced stays as a row in mode "del" with VnoteIsSynced = 0,
        // so the delete itself is still pending. A note never synced is removed outright.
        VNote voiceNote3 = getVoiceNote(voiceNote.getId());
        if (voiceNote3.isSynced()) {
            contentVal.put("VnoteIsSynced", (Integer) 0);
            if (sqLiteDatabase.updateWithOnConflict("VNote", contentVal, "VNoteID = ? ", noteIdArgs, SQLiteDatabase.CONFLICT_IGNORE) > 0) {
                return true;
            }
        } else if (sqLiteDatabase.delete("VNote", "VNoteID = ? ", noteIdArgs) > 0) {
            return true;
        }
        return false;
        } finally {
            releaseDatabase();
        }
    }

    /**
     * Returns {chapter display name, subject display name} for the chapter code. Both stay "" when
     * nothing matches or the query fails, and with several matches the last row wins. A null code
     * is sent as the text "null" by String.valueOf.
     */
    @Override
    public String[] getChapterAndSubjectNames(String ChapterCode) {
        String[] strArr = {"", ""};
        String sqlQuery = "select distinct c.ChapterDisplayName,s.SubjectDisplayName from ContentStructure cs inner join Chapter c on cs.ChapterCode = c.ChapterCode inner join Subject s on cs.SubjectCode = s.SubjectCode where c.ChapterCode = ?";
        Cursor rawQuery = null;
        try {
            try {
                rawQuery = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(sqlQuery, new String[]{String.valueOf(ChapterCode)});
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
    public int getUserActivityCount(String productContentCode, String studentUserCode, String batchCode, String centerCode) {
        String sqlQuery = "select ContentAccessCount from StudentContentActivitySummaryDetails where ProductContentCode = ? and StudentUserCode = ? " + " and BatchCode = ? " + " and CenterCode = ? ;";
        String[] queryArgs = {String.valueOf(productContentCode), String.valueOf(studentUserCode), String.valueOf(batchCode), String.valueOf(centerCode)};
        Cursor rawQuery = null;
        int contentCnt = 0;
        try {
            try {
                rawQuery = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(sqlQuery, queryArgs);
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
    public String getDbVersion() {
        String sqlQuery = "select * From DatabaseVersion;";
        String version = "1.0";
        Cursor rawQuery = null;
        try {
            try {
                rawQuery = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(sqlQuery, null);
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
    public String getTimeTableId(String productContentCode) {
        String sqlQuery = "select distinct t.TimeTableId from TimeTable t inner join ContentStructure c on c.LessonPlanCode = t.LessonPlanCode inner join Test te on te.TestCode= c.TestCode  where c.ProductContentCode = ?;";
        String ottEnable = "";
        Cursor rawQuery = null;
        try {
            try {
                rawQuery = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(sqlQuery, new String[]{String.valueOf(productContentCode)});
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
     * Lists non-deleted timetable entries whose StartTime contains date, ordered by StartTime.
     * scheduleType 1 joins only LESSONPLAN, scheduleType 2 joins only CustomLessonPlan, and any other value uses
     * the union of both.
     */
    @Override
    public ArrayList<ClassSchedule> getClassSchedules(String date, int scheduleType) {
        StringBuilder builder = new StringBuilder();
        String sqlQuery;
        // date is wrapped for a substring match, e.g. "05" becomes "%05%" and matches any
        // StartTime containing 05. A % or _ inside date also acts as a wildcard.
        String likeArg = "%" + date + "%";
        String[] queryArgs;
        if (scheduleType != 1) {
            if (scheduleType != 2) {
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
                rawQuery = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(sqlQuery, queryArgs);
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
                        classScheduleObj.setLectureCode(rawQuery.getString(rawQuery.getColumnIndex("TimeTableId")));
                        // Only the text "true", in any case, marks the class cancelled. A null
                        // IsCancelled or IsEOC throws, and the catch then returns the entries
                        // mapped so far.
                        classScheduleObj.setCancelled(rawQuery.getString(rawQuery.getColumnIndex("IsCancelled")).equalsIgnoreCase("true"));
                        classScheduleObj.setChapterName(rawQuery.getString(rawQuery.getColumnIndex("ChapterDisplayName")));
                        LessonPlan lessonPlanObj = new LessonPlan();
                        lessonPlanObj.setLessonPlanCode(rawQuery.getString(rawQuery.getColumnIndex("LessonPlanCode")));
                        lessonPlanObj.setLessonPlanName(rawQuery.getString(rawQuery.getColumnIndex("LessonPlanName")));
                        lessonPlanObj.setLessonPlanDisplayName(rawQuery.getString(rawQuery.getColumnIndex("LessonPlanDisplayName")));
                        lessonPlanObj.setLessonPlanDescription(rawQuery.getString(rawQuery.getColumnIndex("LessonPlanDesc")));
                        // Custom lesson plans carry their module JSON in the IsEOC column.
                        if (rawQuery.getString(rawQuery.getColumnIndex("IsEOC")).length() > 1) {
                            lessonPlanObj.setContentTagValue(rawQuery.getString(rawQuery.getColumnIndex("IsEOC")));
                            lessonPlanObj.setExtraContentList(parseModules(lessonPlanObj.getContentTag(), "CLOC01"));
                            lessonPlanObj.setContentList(parseModules(lessonPlanObj.getContentTag(), "CLOC02"));
                        } else {
                            lessonPlanObj.setEoc(Boolean.parseBoolean(rawQuery.getString(rawQuery.getColumnIndex("IsEOC"))));
                        }
                        classScheduleObj.setLessonPlanVo(lessonPlanObj);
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
    public ArrayList<TestSummary> getTestSummaries(String studentUserCode, String testCode) {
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
                rawQuery = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(query, queryArgs);
                if (rawQuery.moveToFirst()) {
                    do {
                        TestSummary testSummary = new TestSummary();
                        String testTypeCode = rawQuery.getString(rawQuery.getColumnIndex("TestTypeCode"));
                        testSummary.setTestType(testTypeCode);
                        testSummary.setTestScoreIndividualId(rawQuery.getString(rawQuery.getColumnIndex("TestScoreIndividualDetailsId")));
                        testSummary.setUserCode(rawQuery.getString(rawQuery.getColumnIndex("StudentUserCode")));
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
                        testSummary.setTestSummeryDetailId(rawQuery.getString(rawQuery.getColumnIndex("TestScoreSummaryDetailsId")));
                        String query2 = "";
                        // The test type selects the results table: "02" reads EOM, "04" reads
                        // EOLObj, and "05" and "06" read EOCObj. The id column read below must
                        // follow the same mapping.
                        if (testTypeCode.equalsIgnoreCase("02")) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("select * from EOMTestResultDetails  where EOMTestScoreIndividualDetailsId = '");
                            sb.append(testSummary.getTestScoreIndividualId());
                            sb.append("'");
                            query2 = sb.toString();
                        } else if (testTypeCode.equalsIgnoreCase("04")) {
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append("select * from EOLObjTestResultDetails  where EOLObjTestScoreIndividualDetailsId = '");
                            sb2.append(testSummary.getTestScoreIndividualId());
                            sb2.append("'");
                            query2 = sb2.toString();
                        } else if (testTypeCode.equalsIgnoreCase("06") || testTypeCode.equalsIgnoreCase("05")) {
                            StringBuilder sb3 = new StringBuilder();
                            sb3.append("select * from EOCObjTestResultDetails   where EOCObjTestScoreIndividualDetailsId = '");
                            sb3.append(testSummary.getTestScoreIndividualId());
                            sb3.append("'");
                            query2 = sb3.toString();
                        }
                        Cursor rawQuery2 = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(query2, null);
                        try {
                        ArrayList<QuestionDetail> arrayList2 = new ArrayList<>();
                        if (rawQuery2.moveToFirst()) {
                            do {
                                QuestionDetail template = new QuestionDetail();
                                if (testTypeCode.equalsIgnoreCase("02")) {
                                    template.setQuestionActivityID(rawQuery2.getString(rawQuery2.getColumnIndex("EOMTestResultDetailsId")));
                                } else if (testTypeCode.equalsIgnoreCase("04")) {
                                    template.setQuestionActivityID(rawQuery2.getString(rawQuery2.getColumnIndex("EOLObjTestResultDetailsId")));
                                } else if (testTypeCode.equalsIgnoreCase("06") || testTypeCode.equalsIgnoreCase("05")) {
                                    template.setQuestionActivityID(rawQuery2.getString(rawQuery2.getColumnIndex("EOCObjTestResultDetailsId")));
                                }
                                template.setQuestionCode(rawQuery2.getString(rawQuery2.getColumnIndex("QuestionCode")));
                                // Boolean.parseBoolean is true only for "true" in any case, so "1"
                                // or null read as false; IsAnsweredCorrect also accepts "1".
                                template.setSkip(Boolean.parseBoolean(rawQuery2.getString(rawQuery2.getColumnIndex("IsQuestionSkipped"))));
                                template.setAnswerCorrect("1".equals(rawQuery2.getString(rawQuery2.getColumnIndex("IsAnsweredCorrect"))) || Boolean.parseBoolean(rawQuery2.getString(rawQuery2.getColumnIndex("IsAnsweredCorrect"))));
                                template.setAttemptedAns(rawQuery2.getString(rawQuery2.getColumnIndex("AttemptedAnswer")));
                                template.setQuestionmarks(rawQuery2.getString(rawQuery2.getColumnIndex("QuestionMarks")));
                                template.setQuestionMarksObtained(rawQuery2.getString(rawQuery2.getColumnIndex("QuestionMarksObtained")));
                                template.setAVSolnViewed(Boolean.parseBoolean(rawQuery2.getString(rawQuery2.getColumnIndex("IsAVSolnViewed"))));
                                template.setTextualSolnViewed(Boolean.parseBoolean(rawQuery2.getString(rawQuery2.getColumnIndex("IsTextualSolnViewed"))));
                                template.setTATSolnViewed(Boolean.parseBoolean(rawQuery2.getString(rawQuery2.getColumnIndex("IsTATSolnViewed"))));
                                // A null or non-numeric QuestionDuration throws. The outer catch
                                // then returns only the tests added before this one.
                                template.setQuestionDuration(Integer.parseInt(rawQuery2.getString(rawQuery2.getColumnIndex("QuestionDuration"))));
                                template.setUserAnswerOptionOrder(rawQuery2.getString(rawQuery2.getColumnIndex("AnswerOrderSeq")));
                                arrayList2.add(template);
                            } while (rawQuery2.moveToNext());
                        }
                        testSummary.setQuestionList(arrayList2);
                        } finally {
                            rawQuery2.close();
                            releaseDatabase();
                        }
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



  // For any other level the query is a search: chapterCode holds the text searched in the module name
  // and topicCode holds the subject code.
  @Override
  public ArrayList<CourseModule> getModules(String chapterCode, String topicCode, String subTopicCode, String level, String userCode) {
    ArrayList<CourseModule> moduleArrayList = new ArrayList<>();
    Cursor cursor = null;

    String query;
    String[] queryArgs;

    if (level.equals("topic")) {

      query = "select distinct CS.ChapterCode,cs.LessonPlanCode,CS.TopicCode,CS.SubTopicCode,CS.ModuleCode,CS.ProductContentAVChanged,"
          + "CS.ProductContentDownloadState,CS.ProductContentVidPlayResumeWindow,CS.ProductContentVidPlayResumePos,"
          + " M.ModuleDisplayName , CS.ContentTypeCode, sa.ContentAccessCount from ContentStructure CS inner join Module M"
          + " on CS.ModuleCode = M.ModuleCode and (CS.ModuleCode!=null or CS.ModuleCode!='')  and (CS.SubTopicCode=null or CS.SubTopicCode='')"
          + " and CS.ChapterCode = ? and TopicCode= ? and cs.IsDeleted ='0' and CS.ContentTypeCode in ('01','09','10','11','12')  left join "
          + " StudentContentActivitySummaryDetails sa on sa.ProductContentCode = CS.ProductContentCode  and  sa.StudentUserCode = ?"
          + "  group by CS.ChapterCode,CS.TopicCode,CS.ModuleCode order by M.ModuleSequenceNo";
      queryArgs = new String[]{String.valueOf(chapterCode), String.valueOf(topicCode), String.valueOf(userCode)};

    } else if (level.equals("subtopic")) {

      query = "select distinct CS.ChapterCode,cs.LessonPlanCode,CS.TopicCode,CS.SubTopicCode,CS.ModuleCode,CS.ProductContentAVChanged,"
          + "CS.ProductContentDownloadState,CS.ProductContentVidPlayResumeWindow,CS.ProductContentVidPlayResumePos,"
          + " M.ModuleDisplayName , CS.ContentTypeCode, sa.ContentAccessCount from ContentStructure CS inner join Module M "
          + " on CS.ModuleCode = M.ModuleCode and (CS.ModuleCode!=null or CS.ModuleCode != '')"
          + " and CS.ChapterCode = ?  and TopicCode= ? and CS.SubTopicCode = ?"
          + " and cs.IsDeleted =0 and CS.ContentTypeCode in ('01','09','10','11','12')  left join "
          + " StudentContentActivitySummaryDetails sa on sa.ProductContentCode = CS.ProductContentCode  and  sa.StudentUserCode = ?"
          + "  group by CS.ChapterCode,CS.TopicCode,CS.SubTopicCode,CS.ModuleCode order by M.ModuleSequenceNo;";
      queryArgs = new String[]{String.valueOf(chapterCode), String.valueOf(topicCode), String.valueOf(subTopicCode), String.valueOf(userCode)};

    } else if (level.equals("chapter")) {

      query = "select distinct CS.ChapterCode,cs.LessonPlanCode,CS.TopicCode,CS.SubTopicCode,CS.ModuleCode,CS.ProductContentAVChanged,"
          + "CS.ProductContentDownloadState ,CS.ProductContentVidPlayResumeWindow,CS.ProductContentVidPlayResumePos,"
          + " M.ModuleDisplayName , CS.ContentTypeCode, sa.ContentAccessCount from ContentStructure CS inner join Module M"
          + " on CS.ModuleCode = M.ModuleCode and (CS.TopicCode=null or CS.TopicCode='')"
          + " and (CS.ModuleCode!=null or CS.ModuleCode!='') and CS.ChapterCode = ?"
          + " and cs.IsDeleted ='0' and CS.ContentTypeCode in ('01','09','10','11','12') left join "
          + " StudentContentActivitySummaryDetails sa on sa.ProductContentCode = CS.ProductContentCode and sa.StudentUserCode = ?"
          + " group by CS.ChapterCode,CS.ModuleCode order by M.ModuleSequenceNo";
      queryArgs = new String[]{String.valueOf(chapterCode), String.valueOf(userCode)};

    } else {

      query = "select distinct CS.ChapterCode,cs.LessonPlanCode,CS.TopicCode,CS.SubTopicCode,CS.ModuleCode,CS.ProductContentAVChanged,"
          + "CS.ProductContentDownloadState ,CS.ProductContentVidPlayResumeWindow,CS.ProductContentVidPlayResumePos,"
          + " M.ModuleDisplayName, CS.ContentTypeCode, sa.ContentAccessCount from ContentStructure CS inner join Module M"
          + " on CS.ModuleCode = M.ModuleCode and (CS.ModuleCode!=null or CS.ModuleCode!='')"
          + " and cs.IsDeleted ='0' and M.ModuleDisplayName like '%' || ? || '%'"
          + "  and CS.SubjectCode = ? and CS.ContentTypeCode in ('01','09','10','11','12')  left join "
          + " StudentContentActivitySummaryDetails sa on sa.ProductContentCode = CS.ProductContentCode  and  sa.StudentUserCode = ?"
          + "  left join ChapterActivation ca on ca.ChapterCode = CS.ChapterCode where ca.ChapterCode is null or ca.Status = 0 "
          + " group by CS.ChapterCode,CS.ModuleCode order by M.ModuleSequenceNo";
      queryArgs = new String[]{String.valueOf(chapterCode), String.valueOf(topicCode), String.valueOf(userCode)};
    }

    try {
      cursor = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(query, queryArgs);

      if (cursor.moveToFirst()) {
        CourseModule courseModule;

        do {
          courseModule = new CourseModule();

          courseModule.setModuleCode(cursor.getString(cursor.getColumnIndex("ModuleCode")));
          courseModule.setModuleDisplayName(cursor.getString(cursor.getColumnIndex("ModuleDisplayName")));
          String contentAccessResult = cursor.getString(cursor.getColumnIndex("ContentAccessCount"));

          if (!TextUtils.isEmpty(contentAccessResult) && !contentAccessResult.equals("0"))
            courseModule.setCompleted(true);
          else
            courseModule.setCompleted(false);

          courseModule.setNew(isModeOne(AppUtils.parseIntSafe("" + cursor.getInt(cursor.getColumnIndex("ProductContentAVChanged")))));
          courseModule.setVideoDownloadState(AppUtils.parseIntSafe("" + cursor.getInt(cursor.getColumnIndex("ProductContentDownloadState"))));
          if (cursor.isNull(cursor.getColumnIndex("ProductContentVidPlayResumePos")))
            courseModule.setVideoPlayedResumePosition(0L);
          else
            courseModule.setVideoPlayedResumePosition(Long.parseLong(cursor.getString(cursor.getColumnIndex("ProductContentVidPlayResumePos"))));
          courseModule.setVideoPlayedResumeWindow(AppUtils.parseIntSafe("" + cursor.getInt(cursor.getColumnIndex("ProductContentVidPlayResumeWindow"))));
          courseModule.setContentCode(cursor.getString(cursor.getColumnIndex("ContentTypeCode")));

          moduleArrayList.add(courseModule);
        } while (cursor.moveToNext());
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
    }
    return moduleArrayList;
  }

  @Override
  public void saveTestDetails(TestDetails testResult) {
    SQLiteDatabase database = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
    try {
      saveTest(database, testResult);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      releaseDatabase();
    }
  }

  public void saveAnswers(TestDetails testResult, String testScoreIndividualDetailsId, SQLiteDatabase database) {
    try {
      ContentValues contentValues;
      for (int index = 0; index < testResult.getQuestionList().size(); index++) {
        contentValues = new ContentValues();

        if (testResult.getTestTypeCode().equalsIgnoreCase("02")) {
          contentValues.put("EOMTestResultDetailsId",
              AppUtils.buildUniqueName(testResult.getStudentUserCode(), "ACT-TEST_QUESTION-I-ID", testResult.getQuestionList().get(index).getQuestionCode()));
          contentValues.put("EOMTestScoreIndividualDetailsId", testScoreIndividualDetailsId);

        } else if (testResult.getTestTypeCode().equalsIgnoreCase("04")) {
          contentValues.put("EOLObjTestResultDetailsId",
              AppUtils.buildUniqueName(testResult.getStudentUserCode(), "ACT-TEST_QUESTION-I-ID", testResult.getQuestionList().get(index).getQuestionCode()));
          contentValues.put("EOLObjTestScoreIndividualDetailsId", testScoreIndividualDetailsId);
        } else if (testResult.getTestTypeCode().equalsIgnoreCase("06") || testResult.getTestTypeCode().equalsIgnoreCase("05")) {
          contentValues.put("EOCObjTestResultDetailsId",
              AppUtils.buildUniqueName(testResult.getStudentUserCode(), "ACT-TEST_QUESTION-I-ID", testResult.getQuestionList().get(index).getQuestionCode()));
          contentValues.put("EOCObjTestScoreIndividualDetailsId", testScoreIndividualDetailsId);
        }

        contentValues.put("StudentUserCode", testResult.getStudentUserCode());
        contentValues.put("CenterCode", testResult.getCenterCode());
        contentValues.put("BatchCode", testResult.getBatchCode());
        contentValues.put("ProductCode", testResult.getProductCode());
        contentValues.put("ProductContentCode", testResult.getProductContentCode());
        contentValues.put("TestCode", testResult.getTestCode());
        contentValues.put("QuestionCode", testResult.getQuestionList().get(index).getQuestionCode());
        contentValues.put("IsQuestionSkipped", String.valueOf(testResult.getQuestionList().get(index).isSkip()));

        int isCorrect = String.valueOf(testResult.getQuestionList().get(index).getUserSelectedOption()).equalsIgnoreCase(testResult.getQuestionList().get(index).getAnswerText()) ? 1 : 0;

        contentValues.put("IsAnsweredCorrect", String.valueOf(isCorrect));
        if (!TextUtils.isEmpty(String.valueOf(testResult.getQuestionList().get(index).getUserSelectedOption())) && !(String.valueOf(testResult.getQuestionList().get(index).getUserSelectedOption()).equalsIgnoreCase("null")))
          contentValues.put("AttemptedAnswer", String.valueOf(testResult.getQuestionList().get(index).getUserSelectedOption()));
        contentValues.put("QuestionMarks", testResult.getQuestionList().get(index).getRightAns());
        contentValues.put("QuestionMarksObtained", isCorrect == 1 ? testResult.getQuestionList().get(index).getRightAns() : "0");
        contentValues.put("QuestionDuration", testResult.getQuestionList().get(index).getQuestionDuration());
        contentValues.put("AnswerOrderSeq", testResult.getQuestionList().get(index).getUserAnswerOptionOrder());
        contentValues.put("AttemptedTestDate", testResult.getTestAttemptDate());

        if (testResult.getTestTypeCode().equalsIgnoreCase("02")) {
          database.insertWithOnConflict("EOMTestResultDetails", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        } else if (testResult.getTestTypeCode().equalsIgnoreCase("04")) {
          database.insertWithOnConflict("EOLObjTestResultDetails", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        } else if (testResult.getTestTypeCode().equalsIgnoreCase("06") || testResult.getTestTypeCode().equalsIgnoreCase("05")) {
          database.insertWithOnConflict("EOCObjTestResultDetails", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        }


      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void saveTestResult(TestSummary testSummary, SQLiteDatabase database) {
    try {

      ContentValues contentValues;
      for (int index = 0; index < testSummary.getQuestionList().size(); index++) {
        contentValues = new ContentValues();

        if (testSummary.getTestType().equalsIgnoreCase("02")) {
          contentValues.put("EOMTestResultDetailsId", testSummary.getQuestionList().get(index).getPaperQuestionId());
          contentValues.put("EOMTestScoreIndividualDetailsId", testSummary.getTestScoreIndividualId());
        } else if (testSummary.getTestType().equalsIgnoreCase("04")) {
          contentValues.put("EOLObjTestResultDetailsId", testSummary.getQuestionList().get(index).getPaperQuestionId());
          contentValues.put("EOLObjTestScoreIndividualDetailsId", testSummary.getTestScoreIndividualId());
        } else if (testSummary.getTestType().equalsIgnoreCase("06") || testSummary.getTestType().equalsIgnoreCase("05")) {
          contentValues.put("EOCObjTestResultDetailsId", testSummary.getQuestionList().get(index).getPaperQuestionId());
          contentValues.put("EOCObjTestScoreIndividualDetailsId", testSummary.getTestScoreIndividualId());
        }


        contentValues.put("StudentUserCode", testSummary.getUserCode());
        contentValues.put("CenterCode", testSummary.getCenterCode());
        contentValues.put("BatchCode", testSummary.getBatchCode());
        contentValues.put("ProductCode", testSummary.getProductCode());
        contentValues.put("ProductContentCode", testSummary.getProductContentCode());
        contentValues.put("TestCode", testSummary.getTestCode());
        contentValues.put("QuestionCode", testSummary.getQuestionList().get(index).getQuestionCode());
        contentValues.put("IsQuestionSkipped", boolToInt(testSummary.getQuestionList().get(index).isSkip()));
        contentValues.put("IsAnsweredCorrect", boolToInt(testSummary.getQuestionList().get(index).isAnswerCorrect()));
        contentValues.put("AttemptedAnswer", testSummary.getQuestionList().get(index).getAttemptedAns());
        contentValues.put("QuestionMarks", testSummary.getQuestionList().get(index).getRightAns());
        contentValues.put("QuestionMarksObtained", testSummary.getMarksObtained());
        contentValues.put("QuestionDuration", testSummary.getQuestionList().get(index).getQuestionDuration());
        contentValues.put("AnswerOrderSeq", testSummary.getQuestionList().get(index).getUserAnswerOptionOrder());
        contentValues.put("AttemptedTestDate", testSummary.getAttemptedTestDate());
        contentValues.put("IsSync", 1);

        if (testSummary.getTestType().equalsIgnoreCase("02")) {
          if (!isRecordExists("EOMTestResultDetails", "EOMTestResultDetailsId", "EOMTestResultDetailsId = '" + testSummary.getQuestionList().get(index).getPaperQuestionId() + "';")) {
            database.insertWithOnConflict("EOMTestResultDetails", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
          }
        } else if (testSummary.getTestType().equalsIgnoreCase("04")) {
          if (!isRecordExists("EOLObjTestResultDetails", "EOLObjTestResultDetailsId", "EOLObjTestResultDetailsId = '" + testSummary.getQuestionList().get(index).getPaperQuestionId() + "';")) {
            database.insertWithOnConflict("EOLObjTestResultDetails", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
          }
        } else if (testSummary.getTestType().equalsIgnoreCase("06") || testSummary.getTestType().equalsIgnoreCase("05")) {
          if (!isRecordExists("EOCObjTestResultDetails", "EOCObjTestResultDetailsId", "EOCObjTestResultDetailsId = '" + testSummary.getQuestionList().get(index).getPaperQuestionId() + "';")) {
            database.insertWithOnConflict("EOCObjTestResultDetails", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  // Adds the column to the table when selecting it fails.
  @Override
  public void addColumn(String tableName, String columnName, String columnType) {
    SQLiteDatabase database = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
    boolean columnExist = false;
    try {
      database.rawQuery("SELECT " + columnName + " FROM " + tableName + ";", null).close();
      columnExist = true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (!columnExist) {
      String updateQuery = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + columnType + ";";
      database.execSQL(updateQuery);
    }
  }

  @Override
  public void saveTests(ArrayList<TestDetails> testResults) {
    SQLiteDatabase database = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
    try {

      for (TestDetails testResult : testResults) {
        saveTest(database, testResult);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      releaseDatabase();
    }
  }

  @Override
  public void saveChapterActivations(ArrayList<Chapter> chapterList, String userCode, String productCode) {
    SQLiteDatabase database = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
    ContentValues replaceValues;
    try {
      for (Chapter chapter : chapterList) {
        replaceValues = new ContentValues();

        replaceValues.put("UserCode", userCode);
        replaceValues.put("ProductCode", productCode);
        replaceValues.put("ChapterCode", chapter.getChapterCode());
        replaceValues.put("Status", boolToInt(chapter.isLocked()));

        if (!isRecordExists("ChapterActivation", "ChapterCode", "ChapterCode = '" + chapter.getChapterCode() + "' And UserCode = '" + userCode + "' And ProductCode = '" + productCode + "'"))
          database.insertWithOnConflict("ChapterActivation", null, replaceValues, SQLiteDatabase.CONFLICT_IGNORE);
        else
          database.updateWithOnConflict("ChapterActivation", replaceValues, "ChapterCode = '" + chapter.getChapterCode()
              + "' And UserCode = '" + userCode + "' And ProductCode = '" + productCode + "'", null, SQLiteDatabase.CONFLICT_IGNORE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      releaseDatabase();
    }
  }

  @Override
  public TestDetails getAttemptQuestions(String firstAttemptId, String lastAttemptId, String questionCodes, String testTypeCode) {
    TestDetails testResult = new TestDetails();
    String firstAttemptQuery = "";

    String lastAttemptQuery = "";
    if (testTypeCode.equalsIgnoreCase("02")) {
      firstAttemptQuery = "select distinct Q.QuestionCode,Q.QuestionText,Q.QuestionType,Q.Option1,Q.Option2,Q.Option3,Q.Option4,Q.Option5,Q.Option6,Q.RightAns,Q.WrongAns,Q.SkipMarks,Q.ParagraphText,Q.IsTextualExpl,Q.IsAVExpl,"
          + "Q.AnswerText,Q.Explanation,Q.ProductContentCodeAV,Q.ProductContentCodeTAT,Q.StartTime,Q.EndTime,Q.Instructions,Q.MatchA,Q.MatchB,Q.MatchC, "
          + "T.* from  Question Q Left Outer join EOMTestResultDetails T on Q.QuestionCode = T.QuestionCode and T.EOMTestScoreIndividualDetailsId = '" + firstAttemptId
          + "'  where Q.QuestionCode in (" + questionCodes + ")";

      lastAttemptQuery = "select distinct Q.QuestionCode,Q.QuestionText,Q.QuestionType,Q.Option1,Q.Option2,Q.Option3,Q.Option4,Q.Option5,Q.Option6,Q.RightAns,Q.WrongAns,Q.SkipMarks,Q.ParagraphText,Q.IsTextualExpl,Q.IsAVExpl,"
          + "Q.AnswerText,Q.Explanation,Q.ProductContentCodeAV,Q.ProductContentCodeTAT,Q.StartTime,Q.EndTime,Q.Instructions,Q.MatchA,Q.MatchB,Q.MatchC, "
          + "T.* from  Question Q Left Outer join EOMTestResultDetails T on Q.QuestionCode = T.QuestionCode AND  T.EOMTestScoreIndividualDetailsId ='" + lastAttemptId + "'  where Q.QuestionCode in (  " + questionCodes + ")";
    } else if (testTypeCode.equalsIgnoreCase("04")) {
      firstAttemptQuery = "select distinct Q.QuestionCode,Q.QuestionText,Q.QuestionType,Q.Option1,Q.Option2,Q.Option3,Q.Option4,Q.Option5,Q.Option6,Q.RightAns,Q.WrongAns,Q.SkipMarks,Q.ParagraphText,Q.IsTextualExpl,Q.IsAVExpl,"
          + "Q.AnswerText,Q.Explanation,Q.ProductContentCodeAV,Q.ProductContentCodeTAT,Q.StartTime,Q.EndTime,Q.Instructions,Q.MatchA,Q.MatchB,Q.MatchC, "
          + "T.* from  Question Q Left Outer join EOLObjTestResultDetails T on Q.QuestionCode = T.QuestionCode AND  T.EOLObjTestScoreIndividualDetailsId = '" + firstAttemptId
          + "'  where Q.QuestionCode in (  " + questionCodes + ")";

      lastAttemptQuery = "select distinct Q.QuestionCode,Q.QuestionText,Q.QuestionType,Q.Option1,Q.Option2,Q.Option3,Q.Option4,Q.Option5,Q.Option6,Q.RightAns,Q.WrongAns,Q.ParagraphText,Q.IsTextualExpl,Q.IsAVExpl,"
          + "Q.AnswerText,Q.Explanation,Q.ProductContentCodeAV,Q.ProductContentCodeTAT,Q.StartTime,Q.EndTime,Q.Instructions,Q.MatchA,Q.MatchB,Q.MatchC, "
          + "T.* from  Question Q Left Outer join EOLObjTestResultDetails T on Q.QuestionCode = T.QuestionCode AND  T.EOLObjTestScoreIndividualDetailsId = '" + lastAttemptId + "'  where Q.QuestionCode in (  " + questionCodes + ")";
    } else if (testTypeCode.equalsIgnoreCase("06") || testTypeCode.equalsIgnoreCase("05")) {
      firstAttemptQuery = "select distinct Q.QuestionCode,Q.QuestionText,Q.QuestionType,Q.Option1,Q.Option2,Q.Option3,Q.Option4,Q.Option5,Q.Option6,Q.RightAns,Q.WrongAns,Q.SkipMarks,Q.ParagraphText,Q.IsTextualExpl,Q.IsAVExpl,"
          + "Q.AnswerText,Q.Explanation,Q.ProductContentCodeAV,Q.ProductContentCodeTAT,Q.StartTime,Q.EndTime,Q.Instructions,Q.MatchA,Q.MatchB,Q.MatchC, "
          + "T.* from  Question Q Left Outer join EOCObjTestResultDetails T on Q.QuestionCode = T.QuestionCode AND  T.EOCObjTestScoreIndividualDetailsId ='" + firstAttemptId
          + "'  where Q.QuestionCode in (  " + questionCodes + ")";

      lastAttemptQuery = "select distinct Q.QuestionCode,Q.QuestionText,Q.QuestionType,Q.Option1,Q.Option2,Q.Option3,Q.Option4,Q.Option5,Q.Option6,Q.RightAns,Q.WrongAns,Q.SkipMarks,Q.ParagraphText,Q.IsTextualExpl,Q.IsAVExpl,"
          + "Q.AnswerText,Q.Explanation,Q.ProductContentCodeAV,Q.ProductContentCodeTAT,Q.StartTime,Q.EndTime,Q.Instructions,Q.MatchA,Q.MatchB,Q.MatchC, "
          + "T.* from  Question Q Left Outer join EOCObjTestResultDetails T on Q.QuestionCode = T.QuestionCode AND  T.EOCObjTestScoreIndividualDetailsId ='" + lastAttemptId + "'  where Q.QuestionCode in (  " + questionCodes + ")";
    }

    testResult.setQuestionFirstAttemptList(loadQuestions(firstAttemptQuery));
    testResult.setQuestionLastAttemptList(loadQuestions(lastAttemptQuery));

    return testResult;
  }

    /**
     * Every query opens database 2 and releases it in a finally block. Errors are only printed, so
     * callers get the default value or a partly filled list and cannot tell a failure from an empty
     * result.
     */



	/**
	 * getting the delimiter stored in the DatabaseVersion table
	 */
	@Override
	public String getDelimiter() {
		// Returned unchanged when the table has no rows or the read fails before the first row.
		String token = "$$";
		Cursor cursor = null;
		try {
			String sql = "select * From DatabaseVersion;";
			SQLiteDatabase database = openDatabase(DATABASE_OPEN_MODE_READABLE);
			cursor = database.rawQuery(sql, null);
			// Every row is read and each one overwrites token, so with several rows the last one
			// wins.
			if (cursor.moveToFirst()) {
				do {
					token = cursor.getString(cursor.getColumnIndex("DBDelimeter"));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			// Runs even when opening the database or running the query throws.
			releaseDatabase();
		}
		return token;
	}

	/**
	 * latest stop time of the timetable entries whose start time contains the given text;
	 * scheduleType 1 joins lesson plans, 2 custom lesson plans, anything else both
	 */
	@Override
	public String getScheduledDate(String date, int scheduleType) {
		String value = "";
		String sql = "";
		// scheduleType picks the join: 1 for lesson plans, 2 for custom lesson plans, and any other value
		// for both as left joins.
		if (scheduleType == 1)
			sql = "select t.StopTime " +
					" from TimeTable t " +
					" inner join LESSONPLAN l on t.LessonPlanCode = l.LessonPlanCode " +
					" where t.StartTime LIKE ? and t.IsDeleted= '0' order by t.StopTIme desc";
		else if (scheduleType == 2)
			sql = "select t.StopTime " +
					" from TimeTable t " +
					" inner join CustomLessonPlan l on t.LessonPlanCode = l.LPCode " +
					" where t.StartTime LIKE ? and t.IsDeleted= '0' order by t.StopTIme desc";
		else
			sql = "select t.StopTime " +
					" from TimeTable t " +
					" left join LESSONPLAN l on t.LessonPlanCode = l.LessonPlanCode " +
					" left join CustomLessonPlan l on t.LessonPlanCode = l.LPCode " +
					" where t.StartTime LIKE ? and t.IsDeleted= '0' order by t.StopTIme desc";

		// Only the statement is logged, without the bound value.
		Log.d("dbtrace", sql);
		Cursor cursor = null;
		try {
			SQLiteDatabase database = openDatabase(DATABASE_OPEN_MODE_READABLE);
			// The text is wrapped in %, so it matches anywhere in StartTime. Any % or _ inside it
			// also acts as a wildcard.
			cursor = database.rawQuery(sql, new String[]{"%" + date + "%"});
			// Rows are sorted by StopTime descending, so the first row is the latest. With no
			// rows, or on error, the result stays "".
			if (cursor.getCount() != 0) {
				if (cursor != null && cursor.moveToFirst())
					value = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			releaseDatabase();
		}
		return value;
	}

	/**
	 * getting videos
	 **/
	@Override
	public ArrayList<SavedVideo> getSavedVideos(String userCode, String subjectCode) {
		ArrayList<SavedVideo> savedVideoList = new ArrayList<>();
		// The subquery sums access counts per content for this user, so content without activity
		// gets null counts and notes. Only download states 1 and 2 are listed.
		String sql = "Select c.*,s.ContentAccessCount,s.VNotesData ,ca.status,m.ModuleDisplayName" +
				" from ContentStructure c  inner join Module m on m.ModuleCode = c.ModuleCode  " +
				"  left join ChapterActivation ca on ca.ChapterCode = c.ChapterCode  and ca.UserCode = ?" +
				" left outer join ( select ProductContentCode, sum(ContentAccessCount) 'ContentAccessCount', " +
				" Rating, VNotesData,StudentUserCode from StudentContentActivitySummaryDetails where StudentuserCode = ? group by ProductContentCode) s on c.ProductContentCode = s.ProductContentCode " +
				" where c.SubjectCode = ? and c.ProductContentDownloadState in(1,2)";
		// bound as text, so a null argument still matches the text "null"
		String[] args = {String.valueOf(userCode), String.valueOf(userCode), String.valueOf(subjectCode)};

		Cursor cursor = null;
		SQLiteDatabase database = null;
		try {
			database = openDatabase(DATABASE_OPEN_MODE_READABLE);
			cursor = database.rawQuery(sql, args);
			if (cursor.moveToFirst()) {
				do {
					SavedVideo table = new SavedVideo();
					table.setSavedVideoName(cursor.getString(cursor.getColumnIndex("ModuleDisplayName")));
					table.setProductContentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
					table.setSubjectCode(cursor.getString(cursor.getColumnIndex("SubjectCode")));
					table.setAccessCount(cursor.getString(cursor.getColumnIndex("ContentAccessCount")));
					table.setModuleCode(cursor.getString(cursor.getColumnIndex("ModuleCode")));
					table.setProductContentFileUrl(cursor.getString(cursor.getColumnIndex("ProductContentFileUrl")));
					table.setDimension2(cursor.getString(cursor.getColumnIndex("Dimension2")));
					table.setDimension2Value(cursor.getString(cursor.getColumnIndex("Dimension2Value")));
					table.setDimension2Unit(cursor.getString(cursor.getColumnIndex("Dimension2Unit")));
					table.setDimension3(cursor.getString(cursor.getColumnIndex("Dimension3")));
					table.setDimension3Value(cursor.getString(cursor.getColumnIndex("Dimension3Value")));
					table.setDimension3Unit(cursor.getString(cursor.getColumnIndex("Dimension3Unit")));
					int avChanged = cursor.getInt(cursor.getColumnIndex("ProductContentAVChanged"));
					table.setAvChanged(isModeOne(avChanged));
					table.setVidDownloadStatus(cursor.getInt(cursor.getColumnIndex("ProductContentDownloadState")));
					// A null or non-numeric resume position throws here. The catch then ends the
					// loop, and only the videos built before this row are returned.
					table.setVideoPlayedResumePosition(Long.parseLong(cursor.getString(cursor.getColumnIndex("ProductContentVidPlayResumePos"))));
					table.setVideoPlayedResumeWindow(cursor.getInt(cursor.getColumnIndex("ProductContentVidPlayResumeWindow")));
					// These lookups run once per row while this cursor is still open.
					table.setVNotesList(queryVNotes(table.getProductContentCode(), userCode));
					table.setRevisionAdded(isRevisionExists(table.getProductContentCode(), true));
					// Index 2 is the third column of c.*, not ca.status. Changing the column order
					// of ContentStructure changes which value decides whether Status is read.
					if (TextUtils.isEmpty(cursor.getString(2)))
						table.setLocked(false);
					else {
						table.setLocked(isModeOne(cursor.getInt(cursor.getColumnIndex("Status"))));
					}
					savedVideoList.add(table);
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
		return savedVideoList;
	}




	/**
	 * getting modules list
	 */
	@Override
	public ArrayList<TestResult> getSubjectTestResults(String subjectCode, String chapterCode, String userCode, String fromDate, String toDate) {
		ArrayList<TestResult> list = new ArrayList<>();
		String sql = "";
		// bound as text, so a null argument still matches the text "null"
		String user = String.valueOf(userCode);
		String subject = String.valueOf(subjectCode);
		String chapter = String.valueOf(chapterCode);
		String from = String.valueOf(fromDate);
		String to = String.valueOf(toDate);
		String[] args;
		// Dates filter only when at least one is given. If just one is non-empty, the other still
		// binds as "" or "null", so BETWEEN compares against that text.
		if (TextUtils.isEmpty(fromDate) && TextUtils.isEmpty(toDate)) {
			// UNION drops duplicate rows across the six selects, and GROUP BY A.ModuleCode keeps
			// one row per module, taking the other columns from some row of that group. Ordering
			// compares ContentTypeCode as text, so '01' module rows sort before '04', '05' and
			// '06'. Subjective-test rows carry the fixed status 'L'.
			sql = " select ModuleCode,ModuleDisplayName,ContentAccessCount, MarksObtained,TestTotalMarks, " +
					" ContentTypeCode,TestCategoryName,TestName,TestCode,SolutionStatus,AvDate, TestDate " +
					" from (" +
					"   SELECT A.ModuleCode, A.ModuleDisplayName, A.ContentAccessCount, B.MarksObtained,B.TestTotalMarks," +
					"   A.ContentTypeCode,B.TestCategoryName, B.TestName,B.TestCode,B.SolutionStatus, A.AvDate, B.TestDate  " +
					" FROM  " +
					" (select  m.ModuleCode,m.ModuleDisplayName,tsc.ContentAccessCount, cs.ContentTypeCode,  " +
					"  sca.AccessDateTime as AvDate " +
					" from ContentStructure cs " +
					"   inner join Module m on m.ModuleCode = cs.ModuleCode " +
					"    LEFT join  StudentContentActivitySummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode " +
					" and tsc.studentusercode = ? " +
					" LEFT join StudentContentActivityIndividualDetails sca  on tsc.ProductContentCode = sca.ProductContentCode " +
					"  where cs.ContentTypeCode in ('01') " +
					"  and  cs.SubjectCode =  ? and cs.ChapterCode = ? " +
					"      )A " +
					"  left join " +
					" (select m.ModuleCode,m.ModuleDisplayName,tsi.MarksObtained,tsi.TestTotalMarks,cs.ContentTypeCode, cs.TestCategoryName, t.TestName,t.TestCode,tsc.SolutionStatus, tsi.AttemptedTestDate as TestDate " +
					"    from ContentStructure cs  " +
					"  inner join Module m on m.ModuleCode = cs.ModuleCode  " +
					"  LEFT join TestScoreSummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode and tsc.studentusercode = ? " +
					" LEFT join TestScoreIndividualDetails tsi  " +
					"  on tsi.TestScoreIndividualDetailsId = tsc.FirstTestScoreIndividualDetailsId " +
					"  LEFT join Test t on t.TestCode = cs.TestCode    " +
					" where  cs.SubjectCode =  ? and cs.ChapterCode = ? " +
					" and cs.ContentTypeCode in ('02')" +
					" ) B ON A.ModuleCode = B.ModuleCode " +
					"   group by A.ModuleCode " +

					"   union  " +
					"   select  l.LessonPlanCode, l.LessonPlanDisplayName,null, tsi.MarksObtained,tsi.TestTotalMarks,cs.ContentTypeCode,   " +
					"   cs.TestCategoryName, t.TestName,t.TestCode,tsc.SolutionStatus, null as AvDate, tsi.AttemptedTestDate as TestDate   " +
					"   from ContentStructure cs  " +
					"  inner join TestScoreSummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode and tsc.studentusercode = ? " +
					" inner join TestScoreIndividualDetails tsi on tsi.TestScoreIndividualDetailsId = tsc.FirstTestScoreIndividualDetailsId  " +
					"  inner join LessonPLan l on l.LessonPlanCode = cs.LessonPlanCode  " +
					"  inner join Test t on t.TestCode = cs.TestCode  " +
					"  and cs.ContentTypeCode in ('04')  " +
					"  where  cs.SubjectCode = ? and cs.ChapterCode = ? " +
					"   union  " +
					"   select  c.ChapterCode, c.ChapterDisplayName,null, tsi.MarksObtained,tsi.TestTotalMarks,cs.ContentTypeCode,   " +
					"   cs.TestCategoryName, t.TestName,t.TestCode,tsc.SolutionStatus, null as AvDate, tsi.AttemptedTestDate as TestDate   " +
					"   from ContentStructure cs  " +
					" inner join TestScoreSummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode and tsc.studentusercode = ? " +
					"  inner join TestScoreIndividualDetails tsi on tsi.TestScoreIndividualDetailsId = tsc.FirstTestScoreIndividualDetailsId  " +
					"   inner join Chapter c on c.ChapterCode = cs.ChapterCode  " +
					"   inner join Test t on t.TestCode = cs.TestCode  " +
					"   and cs.ContentTypeCode in ('05','06')  " +
					"  where  cs.SubjectCode = ? and cs.ChapterCode = ? " +
					"   union " +
					"  select  l.LessonPlanCode, l.LessonPlanDisplayName,null,sts.TotalMarksScored,sts.TotalPaperMark,  " +
					"  cs.ContentTypeCode , cs.TestCategoryName, t.TestName,t.TestCode,'L', null as AvDate, sts.CreatedOn as TestDate   " +
					"   from ContentStructure cs  " +
					"  inner JOIN  SubjectiveTestScoreSummaryDetails sts on cs.ProductContentCode = sts.ProductContentCode and sts.studentusercode = ? " +
					"   inner join LessonPLan l on l.LessonPlanCode = cs.LessonPlanCode  " +
					"   inner join Test t on t.TestCode = cs.TestCode  " +
					"   and cs.ContentTypeCode in ('04')  " +
					"  where  cs.SubjectCode = ? and cs.ChapterCode = ? " +
					"  union  " +
					"  select  c.ChapterCode, c.ChapterDisplayName,null,sts.TotalMarksScored,sts.TotalPaperMark,  " +
					"  cs.ContentTypeCode , cs.TestCategoryName, t.TestName,t.TestCode,'L', null as AvDate, sts.CreatedOn as TestDate  " +
					"  from ContentStructure cs  " +
					"  inner JOIN  SubjectiveTestScoreSummaryDetails sts on cs.ProductContentCode = sts.ProductContentCode and sts.studentusercode = ? " +
					"  inner join Chapter c on c.ChapterCode = cs.ChapterCode  " +
					"  inner join Test t on t.TestCode = cs.TestCode  " +
					"  and cs.ContentTypeCode in ('05','06')  " +
					"  where  cs.SubjectCode = ? and cs.ChapterCode = ? " +
					") order by ContentTypeCode";
			// Each of the six selects takes user, subject and chapter in that order, 18
			// placeholders in all. A condition added to one select needs its value inserted at the
			// matching position here.
			args = new String[]{
					user, subject, chapter,
					user, subject, chapter,
					user, subject, chapter,
					user, subject, chapter,
					user, subject, chapter,
					user, subject, chapter};
		} else {
			// Here the range also limits the joins, and a module row survives only if its access
			// date or its test date falls in the range.
			sql = " select ModuleCode,ModuleDisplayName,ContentAccessCount, MarksObtained,TestTotalMarks, " +
					" ContentTypeCode,TestCategoryName,TestName,TestCode,SolutionStatus,AvDate, TestDate " +
					" from (" +
					" SELECT A.ModuleCode, A.ModuleDisplayName, A.ContentAccessCount, B.MarksObtained,B.TestTotalMarks," +
					"   A.ContentTypeCode,B.TestCategoryName, B.TestName,B.TestCode,B.SolutionStatus, A.AvDate, B.TestDate  " +
					"  FROM  " +
					" (select  m.ModuleCode,m.ModuleDisplayName,tsc.ContentAccessCount, cs.ContentTypeCode, " +
					" sca.AccessDateTime as AvDate "
					+ " from ContentStructure cs " +
					" inner join Module m on m.ModuleCode = cs.ModuleCode " +
					" LEFT join  StudentContentActivitySummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode " +
					" and tsc.studentusercode = ? " +
					" LEFT join StudentContentActivityIndividualDetails sca  on tsc.ProductContentCode = sca.ProductContentCode " +
					" and sca.AccessDateTime between  " +
					" ? and ? " +
					" where cs.ContentTypeCode in ('01') and  cs.SubjectCode =  ? and cs.ChapterCode = ? " +
					"  " +
					"  )A left join  " +
					" (select m.ModuleCode,m.ModuleDisplayName,tsi.MarksObtained,tsi.TestTotalMarks,cs.ContentTypeCode, cs.TestCategoryName, t.TestName,t.TestCode,tsc.SolutionStatus, tsi.AttemptedTestDate as TestDate " +
					"   from ContentStructure cs  " +
					" inner join Module m on m.ModuleCode = cs.ModuleCode  " +
					" LEFT join TestScoreSummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode and tsc.studentusercode = ? " +
					" LEFT join TestScoreIndividualDetails tsi " +
					" on tsi.TestScoreIndividualDetailsId = tsc.FirstTestScoreIndividualDetailsId " +
					"  and tsi.AttemptedTestDate between  " +
					" ? and ?   " +
					"   LEFT join Test t on t.TestCode = cs.TestCode    " +
					" where  cs.SubjectCode =  ? and cs.ChapterCode = ? and cs.ContentTypeCode in ('02')) B ON A.ModuleCode = B.ModuleCode  " +
					"  WHERE A.AvDate between " +
					" ? and ? " +
					"  OR B.TestDate between " +
					"  ? and ?" +
					" group by A.ModuleCode" +
					"  " +
					"   union " +
					"   select  l.LessonPlanCode, l.LessonPlanDisplayName,null, tsi.MarksObtained,tsi.TestTotalMarks,cs.ContentTypeCode,   " +
					"   cs.TestCategoryName, t.TestName,t.TestCode,tsc.SolutionStatus, null as AvDate, tsi.AttemptedTestDate as TestDate   " +
					"   from ContentStructure cs  " +
					"  inner join TestScoreSummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode and tsc.studentusercode = ? " +
					" inner join TestScoreIndividualDetails tsi on tsi.TestScoreIndividualDetailsId = tsc.FirstTestScoreIndividualDetailsId  " +
					"  inner join LessonPLan l on l.LessonPlanCode = cs.LessonPlanCode  " +
					"  inner join Test t on t.TestCode = cs.TestCode " +
					"   and tsi.AttemptedTestDate between " +
					" ? and ? " +
					"  and cs.ContentTypeCode in ('04')   " +
					"  where  cs.SubjectCode = ? and cs.ChapterCode = ? " +
					" " +
					"   union   " +
					"   select  c.ChapterCode, c.ChapterDisplayName,null, tsi.MarksObtained,tsi.TestTotalMarks,cs.ContentTypeCode,   " +
					"   cs.TestCategoryName, t.TestName,t.TestCode,tsc.SolutionStatus, null as AvDate, tsi.AttemptedTestDate as TestDate   " +
					"   from ContentStructure cs  " +
					"  inner join TestScoreSummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode and tsc.studentusercode = ? " +
					"  inner join TestScoreIndividualDetails tsi on tsi.TestScoreIndividualDetailsId = tsc.FirstTestScoreIndividualDetailsId  " +
					"   inner join Chapter c on c.ChapterCode = cs.ChapterCode  " +
					"   inner join Test t on t.TestCode = cs.TestCode  " +
					"   and tsi.AttemptedTestDate between " +
					" ? and ? " +
					"   and cs.ContentTypeCode in ('05','06')   " +
					"  where  cs.SubjectCode = ? and cs.ChapterCode = ? " +
					"" +
					"   union    " +
					"   select  l.LessonPlanCode, l.LessonPlanDisplayName,null,sts.TotalMarksScored,sts.TotalPaperMark, " +
					"    cs.ContentTypeCode , cs.TestCategoryName, t.TestName,t.TestCode,'L', null as AvDate, sts.CreatedOn as TestDate  " +
					"   from ContentStructure cs   " +
					"  inner JOIN  SubjectiveTestScoreSummaryDetails sts on cs.ProductContentCode = sts.ProductContentCode and sts.studentusercode = ? " +
					"     " +
					"   inner join LessonPLan l on l.LessonPlanCode = cs.LessonPlanCode  " +
					"   inner join Test t on t.TestCode = cs.TestCode " +
					"   and cs.ContentTypeCode in ('04')  " +
					"  and sts.CreatedOn between " +
					"  ? and ? " +
					"  where  cs.SubjectCode = ? and cs.ChapterCode = ? " +
					"    " +
					"  union  " +
					"  select  c.ChapterCode, c.ChapterDisplayName,null,sts.TotalMarksScored,sts.TotalPaperMark,  " +
					"  cs.ContentTypeCode , cs.TestCategoryName, t.TestName,t.TestCode,'L', null as AvDate, sts.CreatedOn as TestDate  " +
					"  from ContentStructure cs  " +
					"  inner JOIN  SubjectiveTestScoreSummaryDetails sts on cs.ProductContentCode = sts.ProductContentCode and sts.studentusercode = ? " +
					"   " +
					"  inner join Chapter c on c.ChapterCode = cs.ChapterCode  " +
					"  inner join Test t on t.TestCode = cs.TestCode  " +
					"  and cs.ContentTypeCode in ('05','06') " +
					" and sts.CreatedOn between " +
					"  ? and ? " +
					"  where  cs.SubjectCode = ? and cs.ChapterCode = ? " +
					"" +
					" ) order by ContentTypeCode";
			// The order must follow the placeholders from top to bottom: 5 for subquery A (user,
			// the AccessDateTime range, subject, chapter), 5 for B, then the two ranges in the
			// outer WHERE, then 5 for each of the four unions. That is 34 in all, and a shift
			// silently binds dates where codes are expected.
			args = new String[]{
					user, from, to, subject, chapter,
					user, from, to, subject, chapter,
					from, to, from, to,
					user, from, to, subject, chapter,
					user, from, to, subject, chapter,
					user, from, to, subject, chapter,
					user, from, to, subject, chapter};
		}

		Cursor cursor = null;
		SQLiteDatabase database = null;
		try {
			database = openDatabase(DATABASE_OPEN_MODE_READABLE);
			cursor = database.rawQuery(sql, args);
			if (cursor.moveToFirst()) {
				do {
					TestResult testResults = new TestResult();
					// Indices follow the outer select list, from 0 ModuleCode to 11 TestDate.
					// Reordering that list without updating these reads swaps fields without any
					// error.
					testResults.setModuleName(cursor.getString(1));
					testResults.setModuleCode(cursor.getString(0));
					testResults.setAvLectureCount(cursor.getString(2));
					testResults.setObtainedMarks(cursor.getString(3));
					testResults.setTotalMarks(cursor.getString(4));
					testResults.setTestName(cursor.getString(7));
					testResults.setTestCode(cursor.getString(8));
					testResults.setTestCategoryName(cursor.getString(6));
					testResults.setTestSolutionStatus(cursor.getString(9));
					testResults.setAvDate(cursor.getString(10));
					testResults.setTestDate(cursor.getString(11));
					String percentage = "";
					if (!TextUtils.isEmpty(testResults.getTotalMarks()) && !TextUtils.isEmpty(testResults.getObtainedMarks())) {
						// A mark that is not a number throws, and the catch returns only the rows
						// built so far.
						Float obtained = Float.parseFloat((TextUtils.isEmpty(testResults.getObtainedMarks())) ? "0" : testResults.getObtainedMarks());
						Float mTotal = Float.parseFloat(testResults.getTotalMarks());
						// Example: 7 of 8 marks gives 87.5, shown as "87.5%". A total of "0"
						// yields Infinity or NaN instead of throwing. The text follows the default
						// locale, so the decimal separator may be a comma.
						Float result = (obtained / mTotal) * 100;
						percentage = String.format("%.1f", result) + "%";
					}

					testResults.setActivityPercentage(percentage);
					testResults.setContentTypeCode(cursor.getString(5));
					// A row is kept only if it has a lecture access count or obtained marks. For
					// example, a module never opened whose test was never attempted is dropped.
					if (!TextUtils.isEmpty(testResults.getAvLectureCount()) || !TextUtils.isEmpty(testResults.getObtainedMarks()))
						list.add(testResults);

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
		return list;
	}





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
    public void deleteLectureContent(String TimeTableId) {
        // The comparison uses "=", so if the subquery finds no timetable row it yields NULL and
        // nothing is deleted. If it finds several rows, only the first LessonPlanCode is used.
        String query = "Delete from CustomLessonPlan where  LPCode =  " +
                "         (select LessonPlanCode from TimeTable where TimeTableId = ?)";

        try {
            SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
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
    public void saveLectureOutTime(String lectureDetailCode, String OutTime, String studentCode) {

        SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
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
    public void updateContentRatings(ArrayList<String[]> productContertRating) {
        SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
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
    public ArrayList<AnswerSheet> getUnsyncedAnswerSheets(String testTypeCode, String mainTestId) {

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

            SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_READABLE);
            cursor = db.rawQuery(query, new String[]{mainTestId});
            if (cursor.moveToFirst()) {
                do {
                    AnswerSheet modelAnswerSheet = new AnswerSheet();
                    // The id column is read as an int and handed on as its decimal string.
                    modelAnswerSheet.setAnswersheetId(String.valueOf(cursor.getInt(cursor.getColumnIndex(idName))));
                    modelAnswerSheet.setSubjPaperCorrectionSummaryId(cursor.getString(cursor.getColumnIndex("SubjPaperCorrectionSummaryId")));
                    modelAnswerSheet.setAnswersheetImagePath(cursor.getString(cursor.getColumnIndex("AnswersheetImagePath")));
                    modelAnswerSheet.setAnswersheetImageName(cursor.getString(cursor.getColumnIndex("AnswersheetImageName")));
                    modelAnswerSheet.setCorrectionDetails(cursor.getString(cursor.getColumnIndex("CorrectionDetails")));
                    // Both sequence columns are parsed as integers. A null or non-numeric value
                    // throws, and the returned list then holds only the rows read before it.
                    modelAnswerSheet.setSheetSequenceNo(Integer.parseInt(cursor.getString(cursor.getColumnIndex("SheetSequenceNo"))));
                    modelAnswerSheet.setSheetSequenceName(Integer.parseInt(cursor.getString(cursor.getColumnIndex("SheetSequenceName"))));
                    modelAnswerSheet.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                    modelAnswerSheet.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                    modelAnswerSheet.setModifiedOn(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                    modelAnswerSheet.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                    modelAnswerSheet.setDeleted(cursor.getInt(cursor.getColumnIndex("IsDeleted")));
                    modelAnswerSheet.setSynced(cursor.getInt(cursor.getColumnIndex("IsSynced")));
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
    public ArrayList<Chapter> getActivityPerformance(String subjectCode, String studentCode, String startDate, String endDate) {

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
            SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_READABLE);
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
                            if (oModelScoresArrayList.get(j).getText().equalsIgnoreCase("av")) {
                                // The row with type "av" feeds the AV figure and any other type
                                // feeds the test figure. Rows are matched by type rather than
                                // position because union fixes no row order. For example, 6
                                // performed of 8 total gives 0.75 * 100, which rounds to 75.
                                oModelChapter.setAvPercentage(Math.round((oModelScoresArrayList.get(j).getScore() / oModelScoresArrayList.get(j).getPercentage2()) * 100));
                            } else {
                                oModelChapter.setTestPercentage(Math.round((oModelScoresArrayList.get(j).getScore() / oModelScoresArrayList.get(j).getPercentage2()) * 100));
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

            SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_READABLE);
            cursor = db.rawQuery(query, args);
            if (cursor.moveToFirst()) {

                do {
                    ScoreRecord oModelScoresTemp = new ScoreRecord();
                    oModelScoresTemp.setText(cursor.getString(0));
                    // The counts are read as text and parsed into floats, so the later division in
                    // getActivityPerformance is fractional.
                    oModelScoresTemp.setPercentage(Float.valueOf(cursor.getString(1)));
                    oModelScoresTemp.setScore(Float.valueOf(cursor.getString(2)));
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
    public void incrementSolutionViewCount(String StudentUserCode, String ProductContentCode, String type) {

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
                db = openDatabase(DATABASE_OPEN_MODE_READABLE);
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
                int viewCount = AppUtils.parseIntSafe(flagValue);
                viewCount = viewCount + 1;

                // A second open is made for the write, while the finally block releases only once.
                db = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
                ContentValues updateTestScoreSummeryDetail = new ContentValues();

                updateTestScoreSummeryDetail.put("IsSolutionViewed", viewCount);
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
    public void saveQuestions(ArrayList<QuestionDetail> questionDetailArrayList) {

        SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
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
                    Log.d("san", "questiontdate --" + String.valueOf(db.insertWithOnConflict("Question", null, updateQuestionDetail, SQLiteDatabase.CONFLICT_IGNORE)));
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
    public String[] getContentTypes(String moduleCode) {
        // An empty array is returned when the query fails.
        String columnNames[] = new String[0];
        String query = "SELECT DISTINCT ContentTypeCode FROM ContentStructure WHERE ModuleCode = ? ;";
        Log.d("shree", query);
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_READABLE);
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
    public Boolean isAnswerSheetUploaded(String testCode, String studentCode) {

        boolean isMarked = false;

        String query = "Select SubjPaperCorrectionSummaryId from SubjectiveTestScoreSummaryDetails where TestCode = ? AND StudentUserCode = ? AND IsSynced = 1";
        Cursor mCursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = openDatabase(DATABASE_OPEN_MODE_READABLE);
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




    /**
     * Returns the questions with the given codes, with image names in their texts
     * replaced by the image data of the question.
     *
     * @param questionCodes - Question codes as a list for an SQL "in" clause.
     * @return - Returns list of questions.
     */
    @Override
    public ArrayList<QuestionDetail> getQuestionsByCode(String questionCodes) {

        String query = "select distinct QuestionCode,QuestionText,QuestionType,Option1,Option2,Option3,Option4,Option5,Option6,RightAns," +
                "WrongAns,SkipMarks,ParagraphText,IsTextualExpl,IsAVExpl,AnswerText,Explanation,ProductContentCodeAV,ProductContentCodeTAT," +
                "StartTime,EndTime,Instructions,MatchA,MatchB,MatchC from Question where QuestionCode in (  " + questionCodes + " )";

        Cursor cursor = null;
        QuestionDetail questionDetail = null;

        ArrayList<QuestionDetail> getAllQuestionsByQuestionCodes = new ArrayList<>();

        try {
            cursor = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    questionDetail = new QuestionDetail();

                    questionDetail.setQuestionCode(cursor.getString(cursor.getColumnIndex("QuestionCode")));
                    questionDetail.setQuestionText(cursor.getString(cursor.getColumnIndex("QuestionText")));
                    questionDetail.setQuestionType(cursor.getString(cursor.getColumnIndex("QuestionType")));

                    questionDetail.setOption1(emptyIfNull(cursor.getString(cursor.getColumnIndex("Option1"))));
                    questionDetail.setOption2(emptyIfNull(cursor.getString(cursor.getColumnIndex("Option2"))));
                    questionDetail.setOption3(emptyIfNull(cursor.getString(cursor.getColumnIndex("Option3"))));
                    questionDetail.setOption4(emptyIfNull(cursor.getString(cursor.getColumnIndex("Option4"))));
                    questionDetail.setOption5(emptyIfNull(cursor.getString(cursor.getColumnIndex("Option5"))));
                    questionDetail.setOption6(emptyIfNull(cursor.getString(cursor.getColumnIndex("Option6"))));
                    questionDetail.setAnswerText(emptyIfNull(cursor.getString(cursor.getColumnIndex("AnswerText"))));

                    questionDetail.setRightAns(emptyIfNull(cursor.getString(cursor.getColumnIndex("RightAns"))));
                    questionDetail.setWrongAns(emptyIfNull(cursor.getString(cursor.getColumnIndex("WrongAns"))));
                    questionDetail.setSkipMarks(emptyIfNull(cursor.getString(cursor.getColumnIndex("SkipMarks"))));

                    questionDetail.setProductContentCodeAV(cursor.getString(cursor.getColumnIndex("ProductContentCodeAV")));
                    questionDetail.setStartTime(cursor.getString(cursor.getColumnIndex("StartTime")));
                    questionDetail.setEndTime(cursor.getString(cursor.getColumnIndex("EndTime")));

                    questionDetail.setExplanation(emptyIfNull(cursor.getString(cursor.getColumnIndex("Explanation"))));
                    questionDetail.setParagraphText(emptyIfNull(cursor.getString(cursor.getColumnIndex("ParagraphText"))));
                    questionDetail.setInstructions(emptyIfNull(cursor.getString(cursor.getColumnIndex("Instructions"))));
                    questionDetail.setMatchA(emptyIfNull(cursor.getString(cursor.getColumnIndex("MatchA"))));
                    questionDetail.setMatchB(emptyIfNull(cursor.getString(cursor.getColumnIndex("MatchB"))));
                    questionDetail.setMatchC(emptyIfNull(cursor.getString(cursor.getColumnIndex("MatchC"))));

                    if (cursor.getInt(cursor.getColumnIndex("IsTextualExpl")) == 0) {
                        questionDetail.setTextualExpl(false);
                    } else {
                        questionDetail.setTextualExpl(true);
                    }

                    String queryQuestionImage = "select ImageName,DataUri from QuestionImageTable where QuestionCode = ? ";
                    Cursor cursorQuestionImage = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(queryQuestionImage, new String[]{String.valueOf(questionDetail.getQuestionCode())});

                    // Replace each image name in the texts with the quoted part of the image's data URI
                    if (cursorQuestionImage.moveToFirst()) {
                        do {
                            String imageName = cursorQuestionImage.getString(cursorQuestionImage.getColumnIndex("ImageName"));
                            String dataUri = cursorQuestionImage.getString(cursorQuestionImage.getColumnIndex("DataUri"));

                            if (questionDetail.getParagraphText() != null) {
                                if (questionDetail.getParagraphText().contains(imageName)) {
                                    String[] split = dataUri.split("\"");
                                    String paraNew = questionDetail.getParagraphText().replace(imageName, dataUri);
                                    try {
                                        paraNew = questionDetail.getParagraphText().replace(imageName, split[1]);
                                    } catch (Exception e) {

                                    }
                                    questionDetail.setParagraphText(paraNew);
                                }
                            }

                            if (questionDetail.getQuestionText() != null) {
                                if (questionDetail.getQuestionText().contains(imageName)) {
                                    String[] split = dataUri.split("\"");
                                    String textQuestionNew = questionDetail.getQuestionText().replace(imageName, split[1]);
                                    questionDetail.setQuestionText(textQuestionNew);
                                }
                            }

                            if (questionDetail.getOption1() != null) {
                                if (questionDetail.getOption1().contains(imageName)) {
                                    String[] split = dataUri.split("\"");
                                    String matchANew = questionDetail.getOption1().replace(imageName, split[1]);
                                    questionDetail.setOption1(matchANew);
                                }
                            }

                            if (questionDetail.getOption2() != null) {
                                if (questionDetail.getOption2().contains(imageName)) {
                                    String[] split = dataUri.split("\"");
                                    String textQuestionNew = questionDetail.getOption2().replace(imageName, split[1]);
                                    questionDetail.setOption2(textQuestionNew);
                                }
                            }

                            if (questionDetail.getOption3() != null) {
                                if (questionDetail.getOption3().contains(imageName)) {
                                    String[] split = dataUri.split("\"");
                                    String textQuestionNew = questionDetail.getOption3().replace(imageName, split[1]);
                                    questionDetail.setOption3(textQuestionNew);
                                }
                            }
                            if (questionDetail.getOption4() != null) {
                                if (questionDetail.getOption4().contains(imageName)) {
                                    String[] split = dataUri.split("\"");
                                    String textQuestionNew = questionDetail.getOption4().replace(imageName, split[1]);
                                    questionDetail.setOption4(textQuestionNew);
                                }
                            }
                            if (questionDetail.getOption5() != null) {
                                if (questionDetail.getOption5().contains(imageName)) {
                                    String[] split = dataUri.split("\"");
                                    String textQuestionNew = questionDetail.getOption5().replace(imageName, split[1]);
                                    questionDetail.setOption5(textQuestionNew);
                                }
                            }
                            if (questionDetail.getOption6() != null) {
                                if (questionDetail.getOption6().contains(imageName)) {
                                    String[] split = dataUri.split("\"");
                                    String textQuestionNew = questionDetail.getOption6().replace(imageName, split[1]);
                                    questionDetail.setOption6(textQuestionNew);
                                }
                            }
                            if (questionDetail.getExplanation() != null) {
                                if (questionDetail.getExplanation().contains(imageName)) {
                                    String[] split = dataUri.split("\"");
                                    String textExplanationNew = questionDetail.getExplanation().replace(imageName, split[1]);
                                    questionDetail.setExplanation(textExplanationNew);
                                }
                            }

                            if (questionDetail.getMatchA() != null) {
                                if (questionDetail.getMatchA().contains(imageName)) {
                                    String[] split = dataUri.split("\"");
                                    String textExplanationNew = questionDetail.getMatchA().replace(imageName, split[1]);
                                    questionDetail.setMatchA(textExplanationNew);
                                }
                            }
                            if (questionDetail.getMatchB() != null) {
                                if (questionDetail.getMatchB().contains(imageName)) {
                                    String[] split = dataUri.split("\"");
                                    String textExplanationNew = questionDetail.getMatchB().replace(imageName, split[1]);
                                    questionDetail.setMatchB(textExplanationNew);
                                }
                            }
                            if (questionDetail.getMatchC() != null) {
                                if (questionDetail.getMatchC().contains(imageName)) {
                                    String[] split = dataUri.split("\"");
                                    String textExplanationNew = questionDetail.getMatchC().replace(imageName, split[1]);
                                    questionDetail.setMatchC(textExplanationNew);
                                }
                            }
                        } while (cursorQuestionImage.moveToNext());
                    }
                    cursorQuestionImage.close();

                    getAllQuestionsByQuestionCodes.add(questionDetail);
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
        return getAllQuestionsByQuestionCodes;
    }

    /**
     * This method provides the topics of a chapter in a subject, each with its
     * content items and sub-topics.
     *
     * @param nodeCode    - Chapter code.
     * @param productCode - Subject code.
     * @param userCode    - Student user code.
     * @return - Returns list of topics.
     */
    @Override
    public ArrayList<TopicInfo> getTopics(String nodeCode, String productCode, String userCode) {
        String query = "SELECT distinct c.TopicCode, c.TopicDisplayName  from ContentStructure cs inner join Topic c  on cs.TopicCode = c.TopicCode " +
                "WHERE (cs.TopicCode != null or cs.TopicCode !='') " +
                "and cs.SubjectCode=? and cs.ChapterCode=? " +
                "and c.IsDeleted ='0' order by c.TopicSequenceNo ;";

        Cursor cursor = null;

        TopicInfo triple = null;
        ArrayList<TopicInfo> items = new ArrayList<>();
        try {
            cursor = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(query, new String[]{productCode, nodeCode});
            if (cursor.moveToFirst()) {
                do {
                    triple = new TopicInfo();
                    triple.setTopicCode(cursor.getString(0));
                    triple.setTopicDisplayName(cursor.getString(1));

                    // Content items and sub-topics of this topic
                    triple.setModuleVoCol(getModules(nodeCode, triple.getTopicCode(), "", "topic", userCode));

                    triple.setSubTopicVoCol(getSubTopics(triple.getTopicCode(), nodeCode, productCode, userCode));
                    items.add(triple);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return items;

    }

    /*
    Saves the rating of a content item for a student, updating the existing
    summary record or inserting a new one.*/
    @Override
    public void saveContentRating(String productCode, String productContentCodeMain, String rating, String userCodeMain) {

        SQLiteDatabase database = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
        ContentValues values = new ContentValues();

        values.put("Rating", rating);
        values.put("isRatingSync", Integer.valueOf(0));

        try {
            boolean isUpdatingRecord = isRecordExists("StudentContentActivitySummaryDetails",
                    "ProductContentCode",
                    "ProductContentCode = " + DatabaseUtils.sqlEscapeString(String.valueOf(productContentCodeMain))
                            + " and StudentUserCode = " + DatabaseUtils.sqlEscapeString(String.valueOf(userCodeMain)) + ";");

            if (isUpdatingRecord) {
                String where = "ProductContentCode = ?"
                        + " and StudentUserCode = ?;";

                long affectedRows = database.updateWithOnConflict("StudentContentActivitySummaryDetails",
                        values, where, new String[]{productContentCodeMain, userCodeMain}, SQLiteDatabase.CONFLICT_IGNORE);
                Log.d("ContentDb", "update my rating --" + String.valueOf(affectedRows));
            } else {//insert
                values.put("StudentUserCode", userCodeMain);
                values.put("CenterCode", "0");
                values.put("BatchCode", "0");
                values.put("ProductCode", productCode);
                values.put("ProductContentCode", productContentCodeMain);
                values.put("StudentContentActivitySummaryId",
                        AppUtils.buildName(userCodeMain, "ACT-CONTENT-S-ID"));

                database.insertWithOnConflict("StudentContentActivitySummaryDetails",
                        null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            releaseDatabase();
        }
    }

    /**
     * This method sets the server summary id on the answer sheet records and on the
     * subjective test score summary of a test of a student.
     *
     * @param detailsId    - Summary id to be stored.
     * @param testCode     - Test code.
     * @param testTypeCode - Test type code, selects the answer sheet table.
     * @param userCode     - Student user code.
     * @return - Returns the given summary id.
     */
    @Override
    public String saveCorrectionSummaryId(String detailsId, String testCode, String testTypeCode, String userCode) {

        SQLiteDatabase database = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
        ContentValues values = new ContentValues();

        try {
            values.put("SubjPaperCorrectionSummaryId", detailsId);
            String table = null;
            if (testTypeCode.equalsIgnoreCase("04")) {
                table = "EOLSubjAnswersheetDetails";
            } else {
                if (testTypeCode.equalsIgnoreCase("06") || testTypeCode.equalsIgnoreCase("05")) {
                    table = "EOCSubAnswersheetDetails";
                }
            }
            if (!TextUtils.isEmpty(table)) {
                String where = "TestCode = ?" + " AND CreatedBy = ?";

                long id = database.updateWithOnConflict(table,
                        values, where, new String[]{testCode, userCode}, SQLiteDatabase.CONFLICT_IGNORE);

                where = "TestCode = ?" + " AND StudentUserCode = ?";

                long id2 = database.updateWithOnConflict("SubjectiveTestScoreSummaryDetails",
                        values, where, new String[]{testCode, userCode}, SQLiteDatabase.CONFLICT_IGNORE);

                Log.d("ContentDb", "update server summaryid in paper image--"
                        + String.valueOf(id));

                Log.d("ContentDb", "update server summaryid in summay table--"
                        + String.valueOf(id2));
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            releaseDatabase();
        }
        return detailsId;//same
    }

    /**
     * This method provides the gamification events of a user that are not synced yet.
     *
     * @param user - User code.
     * @return gamificationPointsItems - Returns list of events.
     */
    @Override
    public ArrayList<StudyEvent> getStudyEvents(String user) {
        String query = "SELECT * FROM Gamification "
                + "WHERE GamificationUserCode =? AND GamificationIsSynced = 0 ;";

        ArrayList<StudyEvent> gamificationPointsItems = new ArrayList<>();
        StudyEvent gamificationPointsInfo;
        Cursor cursor = null;
        Log.d("ContentDb", query);
        try {
            cursor = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(query, new String[]{user});
            if (cursor.moveToFirst()) {
                do {

                    //Creating gamificationPoints Information Objec
                    gamificationPointsInfo = new StudyEvent();

                    //Setting data to gamificationPointsInfo Object
                    gamificationPointsInfo.setChapterCode(cursor.getString(cursor.getColumnIndex("GamificationChapterCode")));
                    gamificationPointsInfo.setCreatedDateTime(cursor.getString(cursor.getColumnIndex("GamificationCreatedDateTime")));
                    gamificationPointsInfo.setEventName(cursor.getString(cursor.getColumnIndex("GamificationEventName")));
                    gamificationPointsInfo.setEventSeq(cursor.getInt(cursor.getColumnIndex("GamificationEventSeq")));
                    gamificationPointsInfo.setIsSynced(isModeOne(cursor.getInt(cursor.getColumnIndex("GamificationIsSynced"))));
                    gamificationPointsInfo.setModuleCode(cursor.getString(cursor.getColumnIndex("GamificationModuleCode")));
                    gamificationPointsInfo.setProductCode(cursor.getString(cursor.getColumnIndex("GamificationProductCode")));
                    gamificationPointsInfo.setEventTimeSpent(cursor.getInt(cursor.getColumnIndex("GamificationEventTimespent")));
                    gamificationPointsInfo.setEventTotalTime(cursor.getInt(cursor.getColumnIndex("GamificationEventTotalTime")));
                    gamificationPointsInfo.setProductContentCode(cursor.getString(cursor.getColumnIndex("GamificationProductContentCode")));
                    gamificationPointsInfo.setRating(cursor.getInt(cursor.getColumnIndex("GamificationRating")));
                    gamificationPointsInfo.setSessionId(cursor.getString(cursor.getColumnIndex("GamificationSessionID")));
                    gamificationPointsInfo.setSessionTimeSpent(cursor.getInt(cursor.getColumnIndex("GamificationSessionTimespent")));
                    gamificationPointsInfo.setSubjectCode(cursor.getString(cursor.getColumnIndex("GamificationSubjectCode")));
                    gamificationPointsInfo.setTestScore(cursor.getString(cursor.getColumnIndex("GamificationTestScore")));
                    gamificationPointsInfo.setUserCode(cursor.getString(cursor.getColumnIndex("GamificationUserCode")));

                    //Adding data to gamificationPoints list
                    gamificationPointsItems.add(gamificationPointsInfo);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return gamificationPointsItems;
    }

    /**
     * This method provides the unsynced content access records of a student, for one
     * content item or, if none is given, for all, with their summary id. Records
     * without an access duration are skipped.
     *
     * @param StudentUserCode    - Student user code.
     * @param ProductContentCode - Content code, may be empty.
     * @return gamificationPointsItems - Returns list of access records.
     */
    @Override
    public ArrayList<ActivityAccessRecord> getContentActivities(String StudentUserCode, String ProductContentCode) {
        ArrayList<ActivityAccessRecord> gamificationPointsItems = new ArrayList<ActivityAccessRecord>();
        ActivityAccessRecord gamificationPointsInfo;
        String marked = "select i.*, s.StudentContentActivitySummaryId from " +
                "StudentContentActivityIndividualDetails i " +
                "left outer join StudentContentActivitySummaryDetails s  on i.ProductContentCode = s.ProductContentCode " +
                "where i.IsSync = 0 " +
                "and i.StudentUserCode = ? " +
                "and i.ProductContentCode = ? " +
                "and cast(i.Accessduration  as number)<10000;";
        String[] args = new String[]{StudentUserCode, ProductContentCode};

        if (TextUtils.isEmpty(ProductContentCode)) {
            marked = "select i.*,(select StudentContentActivitySummaryId FROM StudentContentActivitySummaryDetails where StudentContentActivitySummaryDetails.productContentCode = i.productContentCode) from " +
                    "StudentContentActivityIndividualDetails i " +
                    "where i.IsSync = 0 " +
                    "and i.StudentUserCode = ? " +
                    "and cast(i.Accessduration  as number)<10000;";
            args = new String[]{StudentUserCode};

        }
        Log.d("ContentDb", marked);
        Cursor cursor = null;

        try {
            cursor = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(marked, args);
            if (cursor.moveToFirst()) {
                do {
                    //Creating gamificationPoints Information Object
                    gamificationPointsInfo = new ActivityAccessRecord();

                    //Setting data to gamificationPointsInfo Object
                    gamificationPointsInfo.setUserActivityIndividualId(cursor.getString(cursor.getColumnIndex("StudentContentActivityIndividualId")));
                    gamificationPointsInfo.setUserCode(cursor.getString(cursor.getColumnIndex("StudentUserCode")));
                    gamificationPointsInfo.setCenterCode(cursor.getString(cursor.getColumnIndex("CenterCode")));
                    gamificationPointsInfo.setBatchCode(cursor.getString(cursor.getColumnIndex("BatchCode")));
                    gamificationPointsInfo.setProductCode(cursor.getString(cursor.getColumnIndex("ProductCode")));
                    gamificationPointsInfo.setProductContentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
                    gamificationPointsInfo.setAccessDate(cursor.getString(cursor.getColumnIndex("AccessDateTime")));
                    String value = cursor.getString(cursor.getColumnIndex("AccessDuration"));
                    gamificationPointsInfo.setAccessDuration(cursor.getString(cursor.getColumnIndex("AccessDuration")));
                    gamificationPointsInfo.setUserActivitySummaryId(cursor.getString(9));

                    //Adding data to gamificationPoints list
                    if (!TextUtils.isEmpty(value) && !value.equals("0")) {
                        gamificationPointsItems.add(gamificationPointsInfo);
                    }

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
        return gamificationPointsItems;
    }

    /**
     * This method provides the answer sheets of a subjective test of a student.
     *
     * @param testTypeCode - Test type code, selects the answer sheet table.
     * @param testCode     - Test code.
     * @param userCode     - Student user code.
     * @return - Returns list of answer sheets.
     */
    @Override
    public ArrayList<AnswerSheet> getAnswerSheets(String testTypeCode, String testCode, String userCode) {

        ArrayList<AnswerSheet> yourArrayList = new ArrayList<>();

        String query;
        String id = "";
        String table = null;

        if (testTypeCode.equalsIgnoreCase("04")) {
            table = "EOLSubjAnswersheetDetails";
            id = "EOLSubjPaperCorrectionAnswersheetId";
        } else {
            if (testTypeCode.equalsIgnoreCase("06") || testTypeCode.equalsIgnoreCase("05")) {
                table = "EOCSubAnswersheetDetails";
                id = "EOCSubjPaperCorrectionAnswersheetId";
            }
        }
        query = "select c.* from " + table + " c  left outer join SubjectiveTestScoreSummaryDetails s " +
                "on c.SubjPaperCorrectionSummaryId = s.SubjPaperCorrectionSummaryId " +
                "where c.TestCode =? and s.StudentUserCode =? " +
                "ORDER BY c.SheetSequenceNo;";

        Log.d("SheetDb", "getSubjectiveAnswersheetList--->" + query);
        Cursor cursor = null;
        try {
            cursor = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(query, new String[]{testCode, userCode});
            if (cursor.moveToFirst()) {
                do {
                    AnswerSheet task = new AnswerSheet();
                    task.setAnswersheetId(cursor.getInt(cursor.getColumnIndex(id)) + "");
                    task.setAnswersheetImagePath(cursor.getString(cursor.getColumnIndex("AnswersheetImagePath")));
                    task.setAnswersheetImageName(cursor.getString(cursor.getColumnIndex("AnswersheetImageName")));
                    task.setTestCode(cursor.getString(cursor.getColumnIndex("TestCode")));
                    task.setTestTypeCode(cursor.getString(cursor.getColumnIndex("TestTypeCode")));
                    task.setSheetSequenceNo(Integer.parseInt(cursor.getString(cursor.getColumnIndex("SheetSequenceNo"))));
                    task.setSheetSequenceName(Integer.parseInt(cursor.getString(cursor.getColumnIndex("SheetSequenceName"))));
                    task.setSubjPaperCorrectionSummaryId(cursor.getString(cursor.getColumnIndex("SubjPaperCorrectionSummaryId")));
                    task.setCorrectionDetails(cursor.getString(cursor.getColumnIndex("CorrectionDetails")));
                    task.setSynced(cursor.getInt(cursor.getColumnIndex("IsSynced")));
                    task.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                    task.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                    task.setModifiedOn(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                    task.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                    yourArrayList.add(task);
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
        return yourArrayList;
    }

    /**
     * This method returns the test results of a student for a content item.
     *
     * @param productContentCode - Value to be compared to fetch data from sqlite.
     * @param userCode           - Value to be compared to fetch data from sqlite.
     * @return - Return best score, marks of the first and of the latest attempt, attempt count
     * and the ids of the first and latest attempt, separated by commas; empty if there is none.
     */
    @Override
    public String getTestAttemptSummary(String productContentCode, String userCode) {
        String TestData = "";

        String query = "select s.TestBestScoreObtained,i2.MarksObtained, i.MarksObtained, s.TestAttemptedCount ,i2.TestScoreIndividualDetailsId,i.TestScoreIndividualDetailsId from " +
                "(select max(Marksobtained) 'TestBestScoreObtained', min(AttemptedTestDate) 'Mi', Max(AttemptedTestDate) 'Mx', " +
                "count(1) 'TestAttemptedCount' from TestScoreIndividualDetails where  StudentuserCode = ? " +
                " and ProductContentCode = ?) s " +
                " inner join TestScoreIndividualDetails i on s.Mx = i.AttemptedTestDate and i.StudentuserCode = ? " +
                " and i.ProductContentCode = ? " +
                " inner join TestScoreIndividualDetails i2 on i2.AttemptedTestDate = s.Mi and i2.StudentuserCode = ? " +
                " and i2.ProductContentCode = ? ;";

        Cursor cursor = null;
        try {
            cursor = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(query, new String[]{userCode, productContentCode,
                    userCode, productContentCode, userCode, productContentCode});

            if (cursor.moveToFirst()) {
                do {
                    TestData = cursor.getString(0) + "," + cursor.getString(1)
                            + "," + cursor.getString(2)
                            + "," + cursor.getString(3)
                            + "," + cursor.getString(4)
                            + "," + cursor.getString(5);
                } while (cursor.moveToNext());
                Log.d("ContentDb", "TestData -- " + TestData);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            releaseDatabase();
        }

        return TestData;
    }



    /**
     * SQLite-backed implementation of AppDatabase. Each method opens the database itself, with 1 for
     * writes and 2 for reads, and logs and swallows any exception. A failure therefore comes back as
     * the empty or null result, never as a thrown error.
     */



    /**
     * Stores the server id of one answer sheet and marks the row as synced. The row is matched on
     * both the answer sheet id and the correction summary id. The server id passed in is returned
     * even when no row was updated.
     */
    @Override
    public String saveAnswerSheetServerId(String mSubjPaperCorrectionSummaryId, String EOLSubjPaperCorrectionAnswersheetId,
                                String mSubjAnswersheetServerId, String testTypeCode) {
        SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_WRITABLE);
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
    public ArrayList<LearningContent> getContentList(String ModuleCode, String ContentTypeCode, String StudentUserCode) {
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
            SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_READABLE);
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


                    item.setRevisionAdded(isRevisionExists(item.getProductContentCode(),true));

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
    public void updateProductVersion(String dbVersion) {
        SQLiteDatabase db = null;

        try {

            db = openDatabase(DATABASE_OPEN_MODE_WRITABLE);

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
            SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_READABLE);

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
    public ArrayList<AnswerSheetSummary> getUnsyncedAnswerSheetSummaries(String StudentUserCode, String ProductContentCode) {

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
            SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_READABLE);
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
     * by sequence number. Each one gets its own modules. Any exception is dropped silently,
     * and the sub-topics read so far are returned.
     */
    public ArrayList<SubTopic> getSubTopics(String topicCode, String chapterCode, String subjectCode, String userCode) {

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
            SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_READABLE);
            // Values bind by position to SubjectCode, ChapterCode and TopicCode, in that order.
            cursor = db.rawQuery(queryStr, new String[]{subjectCode, chapterCode, topicCode});
            if (cursor.moveToFirst()) {
                do {
                    SubTopic mSubTopic = new SubTopic();
                    mSubTopic.setSubTopicCode(cursor.getString(0));
                    mSubTopic.setSubTopicDisplayName(cursor.getString(1));
                    mSubTopic.setModuleVos(getModules(chapterCode, topicCode, mSubTopic.getSubTopicCode(), "subtopic", userCode));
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
            SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_READABLE);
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
            releaseDatabase();
        }
        return false;
    }

    @Override
    public ArrayList<LectureAttendance> getLectureAttendanceList(String StudentUserCode,String LectureDetailsCode) {

        ArrayList<LectureAttendance> attendanceArrayList = new ArrayList<>();
        String query = "select * from StudentLectureAttendanceDetails where StudentUserCode = ? and IsSync = 0";
        String[] args = new String[]{StudentUserCode};
        if (!TextUtils.isEmpty(LectureDetailsCode)) {
            query = "select * from StudentLectureAttendanceDetails where StudentUserCode = ? and IsSync = 0 and LectureDetailsCode = ?;";
            args = new String[]{StudentUserCode, LectureDetailsCode};
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_READABLE);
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
    public boolean deleteInvalidContentActivities(String userCode) {
        try {

            // Drops individual activity rows whose duration, cast to a number, is above 10000. The
            // two deletes run separately, so if the second one fails the first stays applied. The
            // result is true either way.
            openDatabase(DATABASE_OPEN_MODE_WRITABLE).execSQL(" Delete from StudentContentActivityIndividualDetails where cast(Accessduration  as number)>10000;");
            openDatabase(DATABASE_OPEN_MODE_WRITABLE).execSQL(" Delete from StudentContentActivitySummaryDetails  where ContentAccessCount ='0'");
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
            SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_READABLE);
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
    public TestDetails getTestDetails(String testCode) {
        TestDetails questionDetailsVos = null;

        String sql = "select * from Test where TestCode = ? and IsDeleted = '0'";

        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_READABLE);
            cursor = db.rawQuery(sql, new String[]{testCode});

            if (cursor.moveToFirst()) {
                do {
                    questionDetailsVos = new TestDetails();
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



    // Query, lookup and update methods for answer sheets, learning content, chapters, notes and sync status.

    /**
     * Returns true unless some answer-sheet row for this correction summary has an empty server
     * id. No matching rows, or a failed query, also give true. Test type "04" reads the EOL table;
     * "05" and "06" read the EOC table.
     */
    @Override
    public Boolean areAnswerSheetsSynced(String paperCorrectionSummaryId, String testtypeCode) {
        boolean isValid = true;

        String tableName = null;
        if (testtypeCode.equalsIgnoreCase("04")) {
            tableName = "EOLSubjAnswersheetDetails";
        } else if (testtypeCode.equalsIgnoreCase("06")
                || testtypeCode.equalsIgnoreCase("05")) {
            tableName = "EOCSubAnswersheetDetails";
        }

        String query = "Select SubjAnswersheetServerId from " + tableName + " where SubjPaperCorrectionSummaryId = ?";

        Cursor cursor = null;

        try {
            // Every read in this class opens the database with mode 2 and every write with mode 1.
            cursor = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(query, new String[]{paperCorrectionSummaryId});

            if (cursor.moveToFirst()) {
                do {
                    // TextUtils.isEmpty is true for both null and "", so a row whose server id was
                    // never filled in counts as missing.
                    if (TextUtils.isEmpty(cursor.getString(0))) {
                        isValid = false;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed before the database is released, and both happen in finally, so
            // a failed query still gives the database back.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            releaseDatabase();
        }

        return isValid;
    }

    /**
     * Returns a fresh, empty summary when no row matches. If several rows match, each pass
     * overwrites the same object, so the fields come from the last row.
     */
    @Override
    public AnswerSheetSummary getAnswerSheetSummary(String testCode, String userCode) {
        AnswerSheetSummary answerSheetSummary = new AnswerSheetSummary();
        String query = "select * from SubjectiveTestScoreSummaryDetails where TestCode = ? and StudentUserCode = ?;";
        Cursor cursor = null;

        try {
            cursor = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(query, new String[]{testCode, userCode});
            if (cursor.moveToFirst()) {
                do {
                    answerSheetSummary.setSubjPaperCorrectionSummaryId(cursor.getString(cursor.getColumnIndex("SubjPaperCorrectionSummaryId")));
                    answerSheetSummary.setTotalMarksScored(cursor.getString(cursor.getColumnIndex("TotalMarksScored")));
                    answerSheetSummary.setCenterCode(cursor.getString(cursor.getColumnIndex("CenterCode")));
                    answerSheetSummary.setBatchCode(cursor.getString(cursor.getColumnIndex("BatchCode")));
                    answerSheetSummary.setProductCode(cursor.getString(cursor.getColumnIndex("ProductCode")));
                    answerSheetSummary.setProductContentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
                    answerSheetSummary.setTestCode(cursor.getString(cursor.getColumnIndex("TestCode")));
                    answerSheetSummary.setTestTypeCode(cursor.getString(cursor.getColumnIndex("TestTypeCode")));
                    answerSheetSummary.setStudentUserCode(cursor.getString(cursor.getColumnIndex("StudentUserCode")));
                    answerSheetSummary.setSubmissionDate(cursor.getString(cursor.getColumnIndex("SubmissionDate")));
                    answerSheetSummary.setCorrectionDate(cursor.getString(cursor.getColumnIndex("CorrectionStartup")));
                    answerSheetSummary.setTotalPaperMark(cursor.getString(cursor.getColumnIndex("TotalPaperMark")));
                    answerSheetSummary.setCorrectBy(cursor.getString(cursor.getColumnIndex("CorrectBy")));
                    answerSheetSummary.setCorrectionDate(cursor.getString(cursor.getColumnIndex("CorrectionDate")));
                    answerSheetSummary.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                    answerSheetSummary.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                    answerSheetSummary.setModifiedOn(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                    answerSheetSummary.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                    answerSheetSummary.setDeleted(cursor.getInt(cursor.getColumnIndex("IsDeleted")));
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


        return answerSheetSummary;
    }

    /**
     * Deletes the Test rows whose TestCode equals the argument; the table itself is left in place.
     * Errors are printed and not passed on.
     */
    @Override
    public void deleteTest(String testCode) {
        String query = "Delete from Test where TestCode = ?";

        try {
            openDatabase(DATABASE_OPEN_MODE_WRITABLE).execSQL(query, new Object[]{testCode});
            Log.d("devtag", query);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabase();
        }
    }

    /**
     * Joins the content row with this user's score summary and with its Test row. Because both
     * joins are left outer, a content item with no score or test still returns, with status, marks
     * and solution columns null. Deleted content is skipped, and when several rows match, the last
     * one wins.
     */
    @Override
    public LearningContent getLearningContent(String testCode, String userCode) {
        LearningContent item = new LearningContent();
        String query = " SELECT c.*, t.TestStatus,t.SolutionStatus, te.PaperTotalMarks,t.TestAttemptedCount, te.IsTextSolution, te.IsAVSolution ,te.PaperQuestionCode,te.TestUpdateStatus  FROM ContentStructure c  left outer join TestScoreSummaryDetails t on c.ProductContentCode =  t.ProductContentCode and t.StudentUserCode = ?  left outer join Test te on te.TestCode = c.TestCode  WHERE c.TestCode= ?  and c.IsDeleted ='0'";
        Log.d("Devtag", query);
        Cursor cursor = null;

        try {
            // Arguments follow placeholder order: the user code binds in the join clause, which
            // comes before the test code in WHERE.
            cursor = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(query, new String[]{userCode, testCode});

            if (cursor.moveToFirst()) {
                do {
                    item.setModuleCode(cursor.getString(cursor.getColumnIndex("ModuleCode")));
                    item.setIsAssessment(cursor.getString(cursor.getColumnIndex("IsAssessment")));
                    item.setProductContentDisplayName(cursor.getString(cursor.getColumnIndex("ProductContentDisplayName")));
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
                    item.setTotalMarks(cursor.getString(cursor.getColumnIndex("PaperTotalMarks")));
                    item.setTestAttemptCount(cursor.getString(cursor.getColumnIndex("TestAttemptedCount")));
                    item.setTotalRating(cursor.getString(cursor.getColumnIndex("ProductContentTotalRating")));
                    // Boolean.parseBoolean gives true only for the text "true" in any case, so
                    // null, "1" or "yes" all give false.
                    item.setSecondaryFlag(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("IsTextSolution"))));
                    item.setPrimaryFlag(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("IsAVSolution"))));
                    item.setQuestionUpdated(isModeOne(cursor.getInt(cursor.getColumnIndex("TestUpdateStatus"))));
                    item.setQuestionPaperCode(cursor.getString(cursor.getColumnIndex("PaperQuestionCode")));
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

        return item;
    }

    /**
     * Only non-deleted content of type '07' in the subject. Each item carries just its display
     * name, file URL and content code.
     */
    @Override
    public ArrayList<LearningContent> getNotes(String subjectCode) {
        String query = "SELECT * FROM ContentStructure WHERE SubjectCode= ? and ContentTypeCode='07' and IsDeleted ='0'";

        ArrayList<LearningContent> contentList = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(query, new String[]{subjectCode});

            if (cursor.moveToFirst()) {
                do {
                    LearningContent content = new LearningContent();

                    content.setProductContentDisplayName(cursor.getString(cursor.getColumnIndex("ProductContentDisplayName")));
                    content.setProductContentFileUrl(cursor.getString(cursor.getColumnIndex("ProductContentFileUrl")));
                    content.setProductContentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));

                    contentList.add(content);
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

        return contentList;
    }

    /**
     * Unsynced notes of the user. A non-empty content code limits them to that item; null or empty
     * lists notes across all content.
     */
    @Override
    public ArrayList<VNote> getUnsyncedVNotes(String productContentCode, String userCode) {

        ArrayList<VNote> noteList = new ArrayList<>();

        String query = "";
        String[] args;
        if (!TextUtils.isEmpty(productContentCode)) {
            query = "SELECT * FROM VNote WHERE VnoteProductContentCode = ? AND VnoteUserCode = ? AND VnoteIsSynced = 0 ;";
            args = new String[]{productContentCode, userCode};
        } else {
            query = "SELECT * FROM VNote WHERE VnoteUserCode = ? AND VnoteIsSynced = 0 ;";
            args = new String[]{userCode};
        }
        Log.d("devtag", query);
        Cursor cursor = null;

        try {
            cursor = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(query, args);

            if (cursor.moveToFirst()) {
                do {
                    VNote note = new VNote();

                    note.setId(cursor.getString(cursor.getColumnIndex("VNoteID")));
                    note.setText(cursor.getString(cursor.getColumnIndex("VNoteText")));
                    note.setDateTime(cursor.getString(cursor.getColumnIndex("VnoteDatetime")));
                    // Double.parseDouble throws on null or non-numeric text. The catch then ends
                    // the loop, so the list holds only the notes read before that row.
                    note.setSeekBarProgress(Double.parseDouble(cursor.getString(cursor.getColumnIndex("VnoteSeekBarProgress"))));
                    note.setProductContentCode(cursor.getString(cursor.getColumnIndex("VnoteProductContentCode")));
                    // Only the value 1 counts as important; 0, other numbers and null read as
                    // false.
                    note.setImportant(cursor.getInt(cursor.getColumnIndex("VnoteImportant")) == 1 ? true : false);
                    note.setPosition(Double.parseDouble(cursor.getString(cursor.getColumnIndex("VnotePosition"))));
                    note.setTotalDuration(Double.parseDouble(cursor.getString(cursor.getColumnIndex("VNoteTotalDuraton"))));
                    note.setMode(cursor.getString(cursor.getColumnIndex("VnoteMode")));
                    note.setSynced(cursor.getInt(cursor.getColumnIndex("VnoteIsSynced")) == 1 ? true : false);

                    noteList.add(note);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return noteList;
    }

    /**
     * Always checks ContentStructure for a row with a non-empty SubjectCode, whatever product code
     * is passed.
     */
    @Override
    public boolean hasProductContent(String productCode) {
        return isRecordExists("ContentStructure", "SubjectCode", "SubjectCode !=''");
    }

    /**
     * The argument is matched against SubjPaperCorrectionSummaryId. As in getAnswerSheetSummary, no match
     * gives an empty summary and several matches leave the last row's fields.
     */
    @Override
    public AnswerSheetSummary getAnswerSheetSummaryById(String correctionSummaryId) {
        AnswerSheetSummary answerSheetSummary = new AnswerSheetSummary();
        String query = "select * from SubjectiveTestScoreSummaryDetails where SubjPaperCorrectionSummaryId = ?";
        Log.d("devtag", query);
        Cursor cursor = null;

        try {
            cursor = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(query, new String[]{correctionSummaryId});
            if (cursor.moveToFirst()) {
                do {
                    answerSheetSummary.setSubjPaperCorrectionSummaryId(cursor.getString(cursor.getColumnIndex("SubjPaperCorrectionSummaryId")));
                    answerSheetSummary.setTotalMarksScored(cursor.getString(cursor.getColumnIndex("TotalMarksScored")));
                    answerSheetSummary.setCenterCode(cursor.getString(cursor.getColumnIndex("CenterCode")));
                    answerSheetSummary.setBatchCode(cursor.getString(cursor.getColumnIndex("BatchCode")));
                    answerSheetSummary.setProductCode(cursor.getString(cursor.getColumnIndex("ProductCode")));
                    answerSheetSummary.setProductContentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
                    answerSheetSummary.setTestCode(cursor.getString(cursor.getColumnIndex("TestCode")));
                    answerSheetSummary.setTestTypeCode(cursor.getString(cursor.getColumnIndex("TestTypeCode")));
                    answerSheetSummary.setStudentUserCode(cursor.getString(cursor.getColumnIndex("StudentUserCode")));
                    answerSheetSummary.setSubmissionDate(cursor.getString(cursor.getColumnIndex("SubmissionDate")));
                    answerSheetSummary.setCorrectionDate(cursor.getString(cursor.getColumnIndex("CorrectionStartup")));
                    answerSheetSummary.setTotalPaperMark(cursor.getString(cursor.getColumnIndex("TotalPaperMark")));
                    answerSheetSummary.setCorrectBy(cursor.getString(cursor.getColumnIndex("CorrectBy")));
                    answerSheetSummary.setCorrectionDate(cursor.getString(cursor.getColumnIndex("CorrectionDate")));
                    answerSheetSummary.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                    answerSheetSummary.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                    answerSheetSummary.setModifiedOn(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                    answerSheetSummary.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                    answerSheetSummary.setDeleted(cursor.getInt(cursor.getColumnIndex("IsDeleted")));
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

        return answerSheetSummary;
    }

    /**
     * Distinct chapters of the subject that appear in the content structure, in ChapterSequenceNo
     * order. Each carries the user's activation state, its module list and its progress.
     */
    @Override
    public ArrayList<Chapter> getChapters(String userCode, String subjectCode) {
        String query = "SELECT distinct c.ChapterCode, c.ChapterDisplayName, ca.Status  " +
                "from ContentStructure cs inner join Chapter c " +
                " on cs.ChapterCode = c.ChapterCode " +
                " left join ChapterActivation ca on ca.ChapterCode = c.ChapterCode " +
                " and ca.UserCode = ? " +
                " WHERE (cs.ChapterCode != null or cs.ChapterCode !='')" +
                " and cs.SubjectCode= ? and c.IsDeleted ='0' order by c.ChapterSequenceNo ;";

        ArrayList<Chapter> chapterList = new ArrayList<>();
        Cursor cursor = null;

        try {
            SQLiteDatabase database = openDatabase(DATABASE_OPEN_MODE_READABLE);
            cursor = database.rawQuery(query, new String[]{userCode, subjectCode});

            if (cursor.moveToFirst()) {
                do {
                    Chapter chapter = new Chapter();

                    chapter.setChapterCode(cursor.getString(0));
                    chapter.setChapterDisplayName(cursor.getString(1));

                    // The left join leaves Status null for chapters the user has no activation row
                    // for, and those count as not activated, as does an empty status.
                    if (TextUtils.isEmpty(cursor.getString(2))) {
                        chapter.setLocked(false);
                    } else {
                        chapter.setLocked(isModeOne(cursor.getInt(2)));
                    }

                    // Both lookups run once per chapter row while this cursor is still open, so
                    // the work grows with the number of chapters.
                    ArrayList<CourseModule> moduleList = getModules(chapter.getChapterCode(), "", "", "chapter", userCode);
                    chapter.setModuleVos(moduleList);

                    float chapterProgress = computeChapterProgress(subjectCode, cursor.getString(0), userCode);
                    chapter.setPercentage(chapterProgress);

                    chapterList.add(chapter);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // a failed query returns the chapters read so far
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            releaseDatabase();
        }
        return chapterList;
    }

    /**
     * Returns flags in a fixed order: unsynced content activity, test scores, lecture attendance,
     * then notes, each true when the user has at least one such row. A count query always yields
     * one row, so each successful query adds exactly one entry.
     */
    @Override
    public ArrayList<Boolean> getUnsyncedDataFlags(String userCode, String code) {
        String query = "select count(1) from StudentContentActivityIndividualDetails where IsSync = 0 and StudentUserCode = ?;";
        String query2 = "select count(1) from TestScoreIndividualDetails where IsSync = 0 and StudentUserCode = ?;";
        String query3 = "select count(1) from StudentLectureAttendanceDetails where StudentUserCode = ? and IsSync = 0;";
        String query4 = "select count(1) from VNote where VNoteUserCode = ? and VNoteIsSynced = 0;";
        ArrayList<Boolean> status = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase(DATABASE_OPEN_MODE_READABLE);
            cursor = db.rawQuery(query, new String[]{userCode});

            if (cursor.moveToFirst()) {
                status.add((cursor.getInt(0) > 0) ? true : false);
            }

            cursor.close();
            cursor = db.rawQuery(query2, new String[]{userCode});

            if (cursor.moveToFirst()) {
                status.add((cursor.getInt(0) > 0) ? true : false);
            }

            cursor.close();
            cursor = db.rawQuery(query3, new String[]{userCode});

            if (cursor.moveToFirst()) {
                status.add((cursor.getInt(0) > 0) ? true : false);
            }

            cursor.close();
            cursor = db.rawQuery(query4, new String[]{userCode});

            if (cursor.moveToFirst()) {
                status.add((cursor.getInt(0) > 0) ? true : false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            releaseDatabase();
        }

        // Padding happens only when nothing was read. A failure after the first query leaves a
        // list shorter than four, so callers indexing by position need to allow for that.
        if (status.size() == 0) {
            status.add(false);
            status.add(false);
            status.add(false);
            status.add(false);
        }

        return status;
    }

    /**
     * Marks one note as synced by its VNoteID. A failure is printed and the database is still
     * released.
     */
    @Override
    public void markVNoteSynced(String id) {
        String query = "Update VNote set VnoteIsSynced = 1 WHERE VNoteID = ?";
        try {
            openDatabase(DATABASE_OPEN_MODE_WRITABLE).execSQL(query, new Object[]{id});
            Log.d("devtag", query);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabase();
        }
    }

    /**
     * Rebuilds notes from the JSON array kept in each of the user's activity summary rows. Every
     * note is marked mode "add" and unsynced, and takes its content code from the row it came
     * from.
     */
    @Override
    public ArrayList<VNote> getVNotes(String userCode) {
        String query = "select * FROM StudentContentActivitySummaryDetails where StudentUserCode = ? ;";
        Log.d("devtag", query);

        ArrayList<VNote> noteList = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(query, new String[]{userCode});

            if (cursor.moveToFirst()) {
                do {
                    String noteList_String = cursor.getString(cursor.getColumnIndex("VNotesData"));

                    if (!TextUtils.isEmpty(noteList_String)) {
                        // The array is parsed outside the inner try, so text in VNotesData that is
                        // not a JSON array ends the whole loop through the outer catch and returns
                        // the notes gathered from earlier rows.
                        JSONArray jsonArray = new JSONArray(noteList_String);
                        // A bad entry in one row's array, such as a missing key or an element that
                        // is not an object, stops only that row; notes already added from it stay,
                        // and later rows are still read.
                        try {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                                VNote note = new VNote();

                                note.setText(jsonObject.getString("vNoteText"));
                                note.setDateTime(jsonObject.getString("vNoteDate"));
                                note.setImportant(jsonObject.getBoolean("vNoteImp"));
                                note.setPosition(jsonObject.getDouble("vNotePosition"));
                                note.setId(jsonObject.getString("id"));
                                // The JSON getInt drops any fraction, so a progress of 42.7 is
                                // stored as 42 and the derived duration below uses 42.
                                note.setSeekBarProgress(jsonObject.getInt("seekBarProgress"));
                                note.setMode("add");
                                // Total duration is derived, not stored: position times seek-bar
                                // progress, so position 12.5 with progress 40 gives 500.0.
                                note.setTotalDuration(note.getPosition() * note.getSeekBarProgress());
                                note.setSynced(false);
                                note.setProductContentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
                                noteList.add(note);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            releaseDatabase();
        }

        return noteList;
    }

    /**
     * Database errors are printed and swallowed throughout, so callers get defaults or partly filled
     * results instead of an exception.
     */

    @Override
    public void removeRevision( String contentCode,  String userCode) {
        String strSQL = "Delete from Revision where  ProductContentCode = ? and  UserCode = ? ";
        try {
            openDatabase(DATABASE_OPEN_MODE_WRITABLE).execSQL(strSQL, new Object[]{contentCode, userCode});
            Log.d("dbdebug", strSQL);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs whether or not the delete threw, so each open is matched by a release.
            releaseDatabase();
        }
    }

    @Override
    public ClassSchedule getStudentClassSchedule( String scheduleId) {
        String strSQL = "select a.InTime, a.OutTime, a.Reason, a.CreatedOn, a.Status  from StudentLectureAttendanceDetails a where LectureDetailsCode = ? ;";
        Log.d("dbdebug", strSQL);
        ClassSchedule scheduleModel = new ClassSchedule();
        Cursor cursor = null;

        try {
            cursor = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(strSQL, new String[]{scheduleId});
            if (cursor.moveToFirst()) {
                do {
                    scheduleModel.setInTime(cursor.getString(cursor.getColumnIndex("InTime")));
                    scheduleModel.setOutTime(cursor.getString(cursor.getColumnIndex("OutTime")));
                    scheduleModel.setFeedback(cursor.getString(cursor.getColumnIndex("Reason")));
                    scheduleModel.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));

                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The cursor is closed before the database is released, and both happen even when a
            // read throws part way through.
            if (cursor != null && !cursor.isClosed()) cursor.close();
            releaseDatabase();
        }

        return scheduleModel;
    }

    @Override
    public void deleteLectureSchedule( String scheduleId) {
        String strSQL = "Delete from TimeTable where TimeTableId = ?";
        try {
            openDatabase(DATABASE_OPEN_MODE_WRITABLE).execSQL(strSQL, new Object[]{scheduleId});
            Log.d("dbdebug", strSQL);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            releaseDatabase();
        }
    }

    @Override
    public String getProductContentFileUrl( String contentCode) {
        String summaryUrl = "";
        String strSQL = "SELECT ProductContentFileUrl FROM ContentStructure WHERE ProductContentCode = ?";
        Cursor cur = null;
        try {
            cur = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(strSQL, new String[]{contentCode});
            if (cur.moveToFirst()) {
                summaryUrl = cur.getString(cur.getColumnIndex("ProductContentFileUrl"));
                Log.d("dbdebug", "isExistSummaryDetails -- " + summaryUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) cur.close();
            releaseDatabase();
        }

        return summaryUrl;
    }

    @Override
    public ArrayList<LearningContent> getPaperSets( String subjectCode) {
        // Lists only undeleted content of type '08' for the subject. No match or an error gives an
        // empty list.
        String strSQL = "SELECT * FROM ContentStructure WHERE SubjectCode=? and ContentTypeCode='08' and IsDeleted ='0'";
        ArrayList<LearningContent> learningContentModels = new ArrayList<>();
        LearningContent model;
        Cursor cur = null;
        try {
            cur = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(strSQL, new String[]{subjectCode});
            if (cur.moveToFirst()) {
                do {
                    model = new LearningContent();
                    model.setProductContentDisplayName(cur.getString(cur.getColumnIndex("ProductContentDisplayName")));
                    model.setProductContentFileUrl(cur.getString(cur.getColumnIndex("ProductContentFileUrl")));
                    model.setProductContentCode(cur.getString(cur.getColumnIndex("ProductContentCode")));
                    learningContentModels.add(model);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) cur.close();
            releaseDatabase();
        }

        return learningContentModels;
    }

    @Override
    public ArrayList<CheckableAnswerSheet> getSyncedAnswerSheetSummaries( String studentUserCode) {
        ArrayList<CheckableAnswerSheet> checkableAnswerSheets = new ArrayList<>();
        CheckableAnswerSheet answerSheet;
        String query = "SELECT s.*,t.TestName FROM SubjectiveTestScoreSummaryDetails s " +
                "INNER JOIN Test t ON s.TestCode = t.TestCode " +
                "WHERE StudentUserCode = ? AND IsSynced = 1";
        Log.d("dbdebug", query);
        Cursor cur = null;
        try {
            cur = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(query, new String[]{studentUserCode});
            if (cur.moveToFirst()) {
                do {
                    answerSheet = new CheckableAnswerSheet();
                    answerSheet.setSubjPaperCorrectionSummaryId(cur.getString(cur.getColumnIndex("SubjPaperCorrectionSummaryId")));
                    answerSheet.setTotalMarksScored(cur.getString(cur.getColumnIndex("TotalMarksScored")));
                    answerSheet.setCenterCode(cur.getString(cur.getColumnIndex("CenterCode")));
                    answerSheet.setBatchCode(cur.getString(cur.getColumnIndex("BatchCode")));
                    answerSheet.setProductCode(cur.getString(cur.getColumnIndex("ProductCode")));
                    answerSheet.setProductContentCode(cur.getString(cur.getColumnIndex("ProductContentCode")));
                    answerSheet.setTestCode(cur.getString(cur.getColumnIndex("TestCode")));
                    answerSheet.setTestTypeCode(cur.getString(cur.getColumnIndex("TestTypeCode")));
                    answerSheet.setStudentUserCode(cur.getString(cur.getColumnIndex("StudentUserCode")));
                    answerSheet.setSubmissionDate(cur.getString(cur.getColumnIndex("SubmissionDate")));
                    answerSheet.setCorrectionDate(cur.getString(cur.getColumnIndex("CorrectionStartup")));
                    answerSheet.setTotalPaperMark(cur.getString(cur.getColumnIndex("TotalPaperMark")));
                    answerSheet.setCorrectBy(cur.getString(cur.getColumnIndex("CorrectBy")));
                    answerSheet.setCorrectionDate(cur.getString(cur.getColumnIndex("CorrectionDate")));
                    answerSheet.setCreatedOn(cur.getString(cur.getColumnIndex("CreatedOn")));
                    answerSheet.setCreatedBy(cur.getString(cur.getColumnIndex("CreatedBy")));
                    answerSheet.setModifiedOn(cur.getString(cur.getColumnIndex("ModifiedOn")));
                    answerSheet.setModifiedBy(cur.getString(cur.getColumnIndex("ModifiedBy")));
                    answerSheet.setDeleted(cur.getInt(cur.getColumnIndex("IsDeleted")));
                    answerSheet.setTestName(cur.getString(cur.getColumnIndex("TestName")));
                    checkableAnswerSheets.add(answerSheet);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) cur.close();
            releaseDatabase();
        }

        return checkableAnswerSheets;
    }

    @Override
    public String[] getChapterInfoByContent(String contentCode) {
        String[] displayName = new String[]{"", ""};
        String strSQL = "select distinct m.ModuleDisplayName,cs.ProductContentDisplayName,s.SubjectDisplayName from ContentStructure cs left join Module m on cs.ModuleCode = m.ModuleCode inner join Subject s on cs.SubjectCode = s.SubjectCode where cs.ProductContentCode = ?";
        Cursor cur = null;
        try {
            cur = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(strSQL, new String[]{contentCode});
            if (cur.moveToFirst()) {
                do {
                    String moduleDisplayName = cur.getString(cur.getColumnIndex("ModuleDisplayName"));
                    if (TextUtils.isEmpty(moduleDisplayName))
                        moduleDisplayName = cur.getString(cur.getColumnIndex("ProductContentDisplayName"));
                    displayName[0] = moduleDisplayName;
                    displayName[1] = cur.getString(cur.getColumnIndex("SubjectDisplayName"));
                } while (cur.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) cur.close();
            releaseDatabase();
        }

        return displayName;
    }

    /**
     * The result order is fixed as theory, practice, assessment, and callers read the flags by
     * position. Each flag runs its own query.
     */
    @Override
    public ArrayList<Boolean> getTestTypeFlags( String chapterCode) {
        ArrayList<Boolean> list = new ArrayList<>();
        boolean hasTheory = hasChapterContent(chapterCode, "ContentTypeCode = '02'");
        boolean hasPractice = hasChapterContent(chapterCode, "ContentTypeCode = '04'");
        boolean hasAssessment = hasChapterContent(chapterCode, "ContentTypeCode in('05','06')");
        list.add(hasTheory);
        list.add(hasPractice);
        list.add(hasAssessment);
        return list;
    }

    /**
     * contentTypeCondition is spliced into the SQL text rather than bound, so callers pass only
     * fixed fragments like those in getTestTypeFlags. Returns true when at least one undeleted row
     * matches, and false on no match or error.
     */
    private boolean hasChapterContent(String chapterCode, String contentTypeCondition) {
        String strSQL = "SELECT ProductContentCode FROM ContentStructure WHERE ChapterCode = ? and " + contentTypeCondition + " and IsDeleted ='0'";
        boolean exists = false;
        Cursor cur = null;
        try {
            cur = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(strSQL, new String[]{chapterCode});
            exists = cur.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) cur.close();
            // Released once per call, so getTestTypeFlags opens and releases the database three times.
            releaseDatabase();
        }
        return exists;
    }

    @Override
    public String getSubjectiveTestHtml( String testCode) {
        String strSQL = "select SubjectiveTestHtml from Test where TestCode = ? and IsDeleted = '0'";
        Cursor cur = null;
        String questionText = "";
        try {
            cur = this.openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(strSQL, new String[]{testCode});
            if (cur.moveToFirst()) {
                do {
                    if (cur.getString(0) == null) {
                        questionText = "";
                    } else {
                        questionText = cur.getString(0);
                    }
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) cur.close();
            releaseDatabase();
        }
        return questionText;
    }

    /**
     * Runs the given statement as is, with no bound arguments, so it must select every column read
     * below, including AttemptedAnswer, AnswerOrderSeq and ProductContentCodeAV. Returns null
     * rather than an empty list when the query yields no rows or fails before the first row, so
     * callers need a null check.
     */
    ArrayList<QuestionDetail> loadQuestions(String strSQL) {
        Cursor cur = null;
        ArrayList<QuestionDetail> questionDetailList = null;
        QuestionDetail questionDetail;
        try {
            cur = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(strSQL, null);
            // The list exists only when at least one row came back, which is why an empty result
            // stays null.
            if (cur != null && cur.getCount() > 0) {
                questionDetailList = new ArrayList<QuestionDetail>();
            }

            if (cur.moveToFirst()) {
                do {
                    questionDetail = new QuestionDetail();
                    questionDetail.setQuestionCode(cur.getString(cur.getColumnIndex("QuestionCode")));
                    questionDetail.setQuestionText(cur.getString(cur.getColumnIndex("QuestionText")));
                    questionDetail.setQuestionType(cur.getString(cur.getColumnIndex("QuestionType")));
                    questionDetail.setOption1(emptyIfNull(cur.getString(cur.getColumnIndex("Option1"))));
                    questionDetail.setOption2(emptyIfNull(cur.getString(cur.getColumnIndex("Option2"))));
                    questionDetail.setOption3(emptyIfNull(cur.getString(cur.getColumnIndex("Option3"))));
                    questionDetail.setOption4(emptyIfNull(cur.getString(cur.getColumnIndex("Option4"))));
                    questionDetail.setOption5(emptyIfNull(cur.getString(cur.getColumnIndex("Option5"))));
                    questionDetail.setOption6(emptyIfNull(cur.getString(cur.getColumnIndex("Option6"))));
                    questionDetail.setAnswerText(cur.getString(cur.getColumnIndex("AnswerText")));
                    questionDetail.setRightAns(cur.getString(cur.getColumnIndex("RightAns")));
                    questionDetail.setUserSelectedOption(emptyIfNull(cur.getString(cur.getColumnIndex("AttemptedAnswer"))));
                    questionDetail.setQuestionDuration(AppUtils.parseIntSafe(cur.getString(cur.getColumnIndex("QuestionDuration"))));
                    questionDetail.setUserAnswerOptionOrder(cur.getString(cur.getColumnIndex("AnswerOrderSeq")));
                    // Boolean.parseBoolean yields true only for the text "true" in any letter
                    // case, so a stored "1" reads as not skipped.
                    questionDetail.setSkip(Boolean.parseBoolean(cur.getString(cur.getColumnIndex("IsQuestionSkipped"))));
                    questionDetail.setProductContentCodeAV(cur.getString(cur.getColumnIndex("ProductContentCodeAV")));
                    questionDetail.setStartTime(cur.getString(cur.getColumnIndex("StartTime")));
                    questionDetail.setEndTime(cur.getString(cur.getColumnIndex("EndTime")));
                    questionDetail.setExplanation(emptyIfNull(cur.getString(cur.getColumnIndex("Explanation"))));
                    questionDetail.setParagraphText(emptyIfNull(cur.getString(cur.getColumnIndex("ParagraphText"))));
                    questionDetail.setInstructions(emptyIfNull(cur.getString(cur.getColumnIndex("Instructions"))));
                    questionDetail.setMatchA(emptyIfNull(cur.getString(cur.getColumnIndex("MatchA"))));
                    questionDetail.setMatchB(emptyIfNull(cur.getString(cur.getColumnIndex("MatchB"))));
                    questionDetail.setMatchC(emptyIfNull(cur.getString(cur.getColumnIndex("MatchC"))));
                    // A non-empty attempted answer marks the question submitted. Otherwise it is
                    // forced to skipped, overriding whatever IsQuestionSkipped held.
                    if (!TextUtils.isEmpty(questionDetail.getUserSelectedOption())) {
                        questionDetail.setSubmit(true);
                    } else {
                        questionDetail.setSkip(true);
                    }

                    // Replace image names in the question's texts with the quoted value from the stored DataUri
                    String SqlSelectImage = "select ImageName,DataUri from QuestionImageTable where QuestionCode = ? ";
                    // Image rows are read per question, and every occurrence of each image name is
                    // replaced in each text field, applied in row order.
                    Cursor curImg = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(SqlSelectImage, new String[]{String.valueOf(questionDetail.getQuestionCode())});
                    try {
                    if (curImg.moveToFirst()) {
                        do {
                            String imageName = curImg.getString(curImg.getColumnIndex("ImageName"));
                            String dataUri = curImg.getString(curImg.getColumnIndex("DataUri"));

                            if (questionDetail.getParagraphText() != null && questionDetail.getParagraphText().contains(imageName)) {
                                // DataUri is split on double quotes and the second piece replaces
                                // the image name. For example, src="img/a.png" yields img/a.png. A
                                // DataUri with no quote makes index 1 throw, and the outer catch
                                // then ends loading, leaving only the questions finished before
                                // this one in the list.
                                String[] replacedInfo = dataUri.split("\"");
                                questionDetail.setParagraphText(questionDetail.getParagraphText().replace(imageName, replacedInfo[1]));
                            }


                            if (questionDetail.getQuestionText() != null && questionDetail.getQuestionText().contains(imageName)) {
                                String[] replacedInfo = dataUri.split("\"");
                                questionDetail.setQuestionText(questionDetail.getQuestionText().replace(imageName, replacedInfo[1]));
                            }

                            if (questionDetail.getOption1() != null && questionDetail.getOption1().contains(imageName)) {
                                String[] replacedInfo = dataUri.split("\"");
                                questionDetail.setOption1(questionDetail.getOption1().replace(imageName, replacedInfo[1]));
                            }
                            if (questionDetail.getOption2() != null && questionDetail.getOption2().contains(imageName)) {
                                String[] replacedInfo = dataUri.split("\"");
                                questionDetail.setOption2(questionDetail.getOption2().replace(imageName, replacedInfo[1]));
                            }
                            if (questionDetail.getOption3() != null && questionDetail.getOption3().contains(imageName)) {
                                String[] replacedInfo = dataUri.split("\"");
                                questionDetail.setOption3(questionDetail.getOption3().replace(imageName, replacedInfo[1]));
                            }
                            if (questionDetail.getOption4() != null && questionDetail.getOption4().contains(imageName)) {
                                String[] replacedInfo = dataUri.split("\"");
                                questionDetail.setOption4(questionDetail.getOption4().replace(imageName, replacedInfo[1]));
                            }
                            if (questionDetail.getOption5() != null && questionDetail.getOption5().contains(imageName)) {
                                String[] replacedInfo = dataUri.split("\"");
                                questionDetail.setOption5(questionDetail.getOption5().replace(imageName, replacedInfo[1]));
                            }
                            if (questionDetail.getOption6() != null && questionDetail.getOption6().contains(imageName)) {
                                String[] replacedInfo = dataUri.split("\"");
                                questionDetail.setOption6(questionDetail.getOption6().replace(imageName, replacedInfo[1]));
                            }

                            if (questionDetail.getExplanation() != null && questionDetail.getExplanation().contains(imageName)) {
                                String[] replacedInfo = dataUri.split("\"");
                                questionDetail.setExplanation(questionDetail.getExplanation().replace(imageName, replacedInfo[1]));
                            }

                            if (questionDetail.getMatchA() != null && questionDetail.getMatchA().contains(imageName)) {
                                String[] replacedInfo = dataUri.split("\"");
                                questionDetail.setMatchA(questionDetail.getMatchA().replace(imageName, replacedInfo[1]));
                            }

                            if (questionDetail.getMatchB() != null && questionDetail.getMatchB().contains(imageName)) {
                                String[] replacedInfo = dataUri.split("\"");
                                questionDetail.setMatchB(questionDetail.getMatchB().replace(imageName, replacedInfo[1]));
                            }

                            if (questionDetail.getMatchC() != null && questionDetail.getMatchC().contains(imageName)) {
                                String[] replacedInfo = dataUri.split("\"");
                                questionDetail.setMatchC(questionDetail.getMatchC().replace(imageName, replacedInfo[1]));
                            }


                        } while (curImg.moveToNext());
                    }
                    } finally {
                        curImg.close();
                        releaseDatabase();
                    }
                    questionDetailList.add(questionDetail);
                } while (cur.moveToNext());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) cur.close();
            releaseDatabase();
        }
        return questionDetailList;
    }

    /**
     * Returns an empty VNote when no row matches. With several rows, the last row's values win.
     */
    public VNote getVoiceNote( String noteId) {
        VNote voiceNote;
        String query = "SELECT * FROM VNote WHERE VNoteID =? ;";
        voiceNote = new VNote();
        Log.d("dbdebug", query);
        Cursor curTime = null;
        try {
            curTime = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(query, new String[]{noteId});
            if (curTime.moveToFirst()) {
                do {
                    voiceNote.setId(curTime.getString(curTime.getColumnIndex("VNoteID")));
                    voiceNote.setText(curTime.getString(curTime.getColumnIndex("VNoteText")));
                    voiceNote.setDateTime(curTime.getString(curTime.getColumnIndex("VnoteDatetime")));
                    // A NULL or non-numeric value in this or the two later parsed columns throws.
                    // The catch then returns the note with only the fields set before it.
                    voiceNote.setSeekBarProgress(Double.parseDouble(curTime.getString(curTime.getColumnIndex("VnoteSeekBarProgress"))));
                    voiceNote.setProductContentCode(curTime.getString(curTime.getColumnIndex("VnoteProductContentCode")));
                    voiceNote.setImportant(curTime.getInt(curTime.getColumnIndex("VnoteImportant")) == 1);
                    voiceNote.setPosition(Double.parseDouble(curTime.getString(curTime.getColumnIndex("VnotePosition"))));
                    voiceNote.setTotalDuration(Double.parseDouble(curTime.getString(curTime.getColumnIndex("VNoteTotalDuraton"))));
                    voiceNote.setMode(curTime.getString(curTime.getColumnIndex("VnoteMode")));
                    voiceNote.setSynced(curTime.getInt(curTime.getColumnIndex("VnoteIsSynced")) == 1);

                } while (curTime.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (curTime != null && !curTime.isClosed()) curTime.close();
            releaseDatabase();
        }
        return voiceNote;
    }
}
