package app.storage2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import app.exam.model.TestResult2;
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

public class ContentDatabase implements AppDatabase
{
    private static ContentDatabase mCourseManagerInstance;

    private final int DATABASE_OPEN_MODE_WRITABLE = 1;

    private final int DATABASE_OPEN_MODE_READABLE = 2;

    private ContentDatabaseHelper mCourseDBHandler;

    private AtomicInteger mOpenCounter = new AtomicInteger();

    private SQLiteDatabase mDatabase = null;

    private ContentDatabase(Context context, String databasePrefix) {
        mCourseDBHandler = new ContentDatabaseHelper(context, databasePrefix);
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
     * the given context and prefix. Otherwise those arguments are only used on the first call.
     */
    public static synchronized ContentDatabase getInstance(Context context, String databasePrefix, boolean isUpdate) {
        if(isUpdate){
            mCourseManagerInstance = new ContentDatabase(context, databasePrefix);

        }else if (mCourseManagerInstance == null) {

            mCourseManagerInstance = new ContentDatabase(context, databasePrefix);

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

    private void saveTest(SQLiteDatabase sqLiteDatabase, TestResult2 testDetail){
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
                    note.setVNoteId(cursor.getString(cursor.getColumnIndex("VNoteID")));
                    note.setVNoteText(cursor.getString(cursor.getColumnIndex("VNoteText")));
                    note.setVnoteDatetime(cursor.getString(cursor.getColumnIndex("VnoteDatetime")));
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
    public float getDistanceValue(String courseCode, String provCode, String studentCode) {
        // courseCode is used as the subject code and provCode as the chapter code.
        return computeChapterProgress(courseCode, provCode, studentCode);
    }

}
