/*
 * Defines the SQLite schema for a local content store and brings older on-device databases up to
 * the current shape. The Android open-helper framework calls onCreate when the database file is
 * new and onUpgrade when its stored version is below DATABASE_VERSION; both read the shared DDL
 * strings held as fields. onCreate runs every table and index statement. onUpgrade patches columns
 * through addColumnIfMissing, then re-issues the index statements and a subset of the table
 * statements. Every statement in onUpgrade checks for existence first, so it can run against a
 * database of any earlier version and does not use the version numbers passed in.
 */
package app.content.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds no open connection itself. The base class opens the file on the first readable or writable
 * request and only then runs onCreate or onUpgrade, inside a transaction. A failing statement
 * therefore rolls the whole step back and leaves the stored version unchanged.
 */
public class ContentDatabaseHelper extends SQLiteOpenHelper {

    /**
     * The base class compares this with the version stored in the database file. Raising it is
     * what sends existing installs through onUpgrade on their next open, so a schema change in the
     * create strings needs a matching step there.
     */
    private static final int DATABASE_VERSION = 20;

    /**
     * Composite index whose leading column is ProductContentCode. Lookups filtering on that code,
     * or on it plus the columns that follow in order, can use it; a query filtering only on a
     * later column such as TopicCode cannot seek through it. Both onCreate and onUpgrade issue it,
     * and IF NOT EXISTS makes the second run a no-op.
     */
    private static final String CREATE_INDEX_CONTENTSTRUCTURE = "create INDEX IF NOT EXISTS contentstructureindex ON ContentStructure(ProductContentCode,SubjectCode,ChapterCode,SubjectCode,TopicCode,SubTopicCode,"
            + "ModuleCode,LessonPlanCode,ContentLocationCode,ContentTypeCode,TestCode,IsDeleted)";

    /**
     * The "if not exists" clause leaves an existing table untouched, so a column added here
     * reaches only new installs. The last five columns are also added in onUpgrade with the same
     * types and defaults. Keep both places in step when adding more.
     */
    private final String CREATE_TABLE_CONTENT_STRUCTURE = "create table if not exists ContentStructure (ProductContentCode TEXT,ProductContentName TEXT,"
            + "ProductContentDisplayName TEXT,ProductContentDescription TEXT,CourseCode TEXT,CourseName TEXT,SubjectCode TEXT,ChapterCode TEXT,TopicCode TEXT,"
            + "SubTopicCode TEXT,ModuleCode TEXT,LessonPlanCode TEXT,ContentLocationCode TEXT,ContentLocationName TEXT,ContentTypeCode TEXT,ContentTypeName TEXT,"
            + "ProductContentFileUrl TEXT,IsAssessment TEXT,TestCode TEXT,Dimension1 TEXT,Dimension1Unit TEXT,Dimension1Value TEXT,Dimension2 TEXT,"
            + "Dimension2Unit TEXT,Dimension2Value TEXT,Dimension3 TEXT,Dimension3Unit TEXT,Dimension3Value TEXT,Dimension4 TEXT,Dimension4Unit TEXT,"
            + "Dimension4Value TEXT,Dimension5 TEXT,Dimension5Unit TEXT,Dimension5Value TEXT,ModuleNo TEXT,"
            + "ProductCode TEXT,ProductName TEXT,TestCategoryName TEXT,IsStantdardTest TEXT,IsDeleted TEXT,UpdatedOn TEXT,IsNew TEXT,ProductContentTotalRating TEXT," +
            "ProductContentAVChanged INTEGER DEFAULT 0,ProductContentDownloadState INTEGER DEFAULT 0," +
            "ReleasedDate TEXT,ProductContentVidPlayResumePos TEXT DEFAULT '0',ProductContentVidPlayResumeWindow INTEGER DEFAULT 0)";

    /**
     * Columns without a default read NULL when an insert omits them, while SubjectIconText and
     * SubjectbgColor fall back to the fixed defaults given here. onUpgrade also adds IsNew, for
     * databases created before that column existed.
     */
    private final String CREATE_TABLE_SUBJECTS = "create table if not exists Subject" + "(SubjectCode TEXT ," + "SubjectName TEXT ,"
            + "SubjectDisplayName TEXT ," + "SubjectSequenceNo INTEGER ," + "SubjectIconText TEXT DEFAULT('\u00b1')," + "SubjectbgColor TEXT DEFAULT('#478fcc'),"
            + "IsNew TEXT,IsDeleted TEXT" + ")";

    /**
     * Chapter, Topic, SubTopic and Module share one shape: a code, names, an integer sequence
     * number and an IsDeleted flag stored as text. None declares a primary key or unique
     * constraint, so inserting the same code twice keeps both rows.
     */
    private final String CREATE_TABLE_CHAPTERS = "create table if not exists Chapter" + "(ChapterCode TEXT ," + "ChapterName TEXT ,"
            + "ChapterDisplayName TEXT ," + "ChapterSequenceNo INTEGER ," + "IsDeleted TEXT)";

    private final String CREATE_TABLE_TOPICS = "create table if not exists Topic" + "(TopicCode TEXT ," + "TopicName TEXT ,"
            + "TopicDisplayName TEXT ," + "TopicSequenceNo INTEGER ," + "IsDeleted TEXT)";

    private final String CREATE_TABLE_SUBTOPICS = "create table if not exists SubTopic" + "(SubTopicCode TEXT ," + "SubTopicName TEXT ,"
            + "SubTopicDisplayName TEXT ," + "SubTopicSequenceNo INTEGER ," + "IsDeleted TEXT)";

    private final String CREATE_TABLE_MODULES = "create table if not exists Module" + "(ModuleCode TEXT ," + "ModuleName TEXT ,"
            + "ModuleDisplayName TEXT ," + "ModuleDesc TEXT ," + "ModuleSequenceNo INTEGER ," + "IsDeleted TEXT)";

    /**
     * Every column here, including flags such as IsCancelled and times such as StartTime, has TEXT
     * affinity. Comparisons in queries are therefore string comparisons unless the query casts the
     * value.
     */
    private final String CREATE_TABLE_TIMETABLE = "CREATE TABLE if not exists TimeTable" + "(TimeTableId TEXT ," + "CourseCode TEXT ,"
            + "AcademicYear TEXT ," + "LectureCode TEXT ," + "ClassRoomNo TEXT ," + "ClassRoomName TEXT," + "SlotNo TEXT ," + "StartTime TEXT ,"
            + "StopTime TEXT ," + "SubjectCode TEXT ," + "ChapterCode TEXT ," + "TopicCode TEXT ," + "SubTopicCode TEXT ,"
            + "ModuleCode TEXT ," + "TeacherCode TEXT ," + "TeacherName TEXT ," + "LessonPlanCode TEXT ," + "IsReschedule TEXT ,"
            + "RescheduleDate TEXT ," + "IsCancelled TEXT ," + "IsTest TEXT ," + "CancelledDate TEXT ," + "IsDeleted TEXT ,"
            + "IsNew TEXT ," + "UpdatedOn TEXT" + ")";

    /**
     * TestUpdateStatus is the only column in Test with a default. onUpgrade adds it with the same
     * INTEGER DEFAULT 0 type, so rows from before the upgrade read 0, just like rows inserted
     * without it.
     */
    private final String CREATE_TABLE_TEST = "CREATE TABLE if not exists Test" + "(TestCode TEXT ," + "TestName TEXT ,"
            + "TestTypeCode TEXT ," + "TestTypeName TEXT ," + "TestCategoryCode TEXT ," + "DifficultyLevel TEXT ," + "TestDirections TEXT ,"
            + "StartDate TEXT ," + "EndDate TEXT ," + "PaperCode TEXT ," + "PaperName TEXT ," + "PMarksOnRightAnswer TEXT ,"
            + "PaperTotalDuration TEXT ," + "PaperTotalQuestion TEXT ," + "PaperTotalMarks TEXT ," + "Instructions TEXT ,"
            + "PaperQuestionCode TEXT ," + "PQMarks TEXT ," + "AtEndOfTestS TEXT ," + "SubjectiveTestHtml TEXT ," + "PaperTemplateMasterCode TEXT ,"
            + "IsTextSolution TEXT ," + "IsAVSolution TEXT ," + "IsPPTSolution TEXT ," + "IsDeleted TEXT ," + "IsNew TEXT ," +
            "UpdatedOn TEXT ," + "TestUpdateStatus INTEGER DEFAULT 0 " + ")";

    /**
     * IsSync defaults to 0, so a row inserted without it starts as 0. The same default appears in
     * the activity and result tables below.
     */
    private final String CREATE_TABLE_STUD_LECTURE_DETAILS = "CREATE TABLE if not exists StudentLectureAttendanceDetails" + "(StudentLectureAttendanceDetailsId TEXT ,"
            + "StudentUserCode TEXT ," + "LectureDetailsCode TEXT ," + "CenterCode TEXT ," + "BatchCode TEXT ," + "Status TEXT ,"
            + "InTime TEXT ," + "OutTime TEXT ," + "Rating TEXT ," + "Reason TEXT ," + "ReasonCode TEXT ," + "CreatedOn TEXT ," +
            "IsSync INTEGER DEFAULT 0" + ")";

    /**
     * The last columns are separated by tab characters inside the SQL. SQLite treats tabs as
     * whitespace, so they parse the same as spaces. ContentStatus has no default and reads NULL
     * until written.
     */
    private final String CREATE_TABLE_STUD_ACT_AV_SUMMMERY_DETAILS = "CREATE TABLE if not exists StudentContentActivitySummaryDetails(StudentContentActivitySummaryId TEXT,"
            + "StudentUserCode TEXT," + "CenterCode TEXT," + "BatchCode TEXT," + "ProductCode TEXT," + "ProductContentCode TEXT," +
            "ContentAccessCount TEXT," + "ContentTotalAccessDuration TEXT," + "FirstAccessDuration TEXT," + "LastAccessDuration TEXT," +
            "StudentContentActivityIndividualId TEXT,IsSync INTEGER DEFAULT 0,ContentStatus INTEGER,Rating TEXT,isRatingSync\tINTEGER,VNotesData\tTEXT);";

    /**
     * Links to StudentContentActivitySummaryDetails only through the shared
     * StudentContentActivityIndividualId value. No foreign key is declared, so deleting rows here
     * leaves summary rows untouched.
     */
    private final String CREATE_TABLE_STUD_ACT_AV_INDIVIDUAL_DETAILS = "CREATE TABLE if not exists StudentContentActivityIndividualDetails(StudentContentActivityIndividualId TEXT ,"
            + "StudentUserCode TEXT ," + "CenterCode TEXT ," + "BatchCode TEXT ," + "ProductCode TEXT ," + "ProductContentCode TEXT ," +
            "AccessDateTime TEXT ," + "AccessDuration TEXT ," + "IsSync INTEGER DEFAULT 0" + " );";

    /**
     * There is no primary key, so one QuestionCode can have any number of image rows.
     */
    private final String CREATE_TABLE_QUESTION_IMAGE = "CREATE TABLE if not exists QuestionImageTable(QuestionCode TEXT ," + "ImageName TEXT ,"
            + "DataUri TEXT" + "  );";

    /**
     * onUpgrade also adds Instructions and the three Match columns as text, so older databases
     * gain them with NULL in existing rows. IsNew is TEXT with a numeric default of 0; under TEXT
     * affinity SQLite stores that default as the string '0'.
     */
    private final String CREATE_TABLE_QUESTION = "CREATE TABLE if not exists Question(QuestionCode TEXT ," + "QuestionText TEXT ,"
            + "QuestionType TEXT ," + "QuestionLevel TEXT ," + "Option1 TEXT ," + "Option2 TEXT ," + "Option3 TEXT ," + "Option4 TEXT ,"
            + "Option5 TEXT ," + "Option6 TEXT ," + "RightAns TEXT ," + "WrongAns TEXT ," + "SkipMarks TEXT ," + "ParagraphCode TEXT ,"
            + "ParagraphText TEXT ," + "IsTextualExpl NUMERIC ," + "IsAVExpl NUMERIC ," + "IsTATExpl NUMERIC ," + "AnswerText TEXT ,"
            + "Explanation TEXT ," + "ProductContentCodeAV TEXT ," + "ProductContentCodeTAT TEXT ," + "StartTime TEXT ," +
            "EndTime TEXT ," + "IsSync INTEGER DEFAULT 0,IsDeleted TEXT ,IsNew TEXT DEFAULT 0,UpdatedOn TEXT, Instructions TEXT, MatchA TEXT, MatchB TEXT, MatchC TEXT " + ");";

    private final String CREATE_TABLE_LESSONPLAN = "CREATE TABLE if not exists LESSONPLAN(LessonPlanCode TEXT ," + "LessonPlanName TEXT ,"
            + "LessonPlanDisplayName TEXT ," + "LessonPlanDesc TEXT ," + "IsEOC TEXT ," + "IsDeleted TEXT" + "  );";

    /**
     * Counts, marks and ranks are TEXT. TestStatus and SolutionStatus are INTEGER without
     * defaults, so they read NULL until set.
     */
    private final String CREATE_TABLE_STUD_ACT_OBJ_TEST_SUMMERY_DETAIL = "CREATE TABLE if not exists TestScoreSummaryDetails(TestScoreSummaryDetailsId TEXT, "
            + "TestTypeCode TEXT, StudentUserCode TEXT, CenterCode TEXT, BatchCode TEXT, ProductCode TEXT, ProductContentCode TEXT, TestCode TEXT, "
            + "TestActualDuration TEXT, TestTotalAttemptedDuration TEXT, TestTotalMarks TEXT, TotalMarksObtained TEXT, TestAttemptedCount TEXT, "
            + "TestTotalQuestion TEXT, TotalSkipQuestionCount TEXT, TotalRightAnswerCount TEXT, TotalWrongAnswerCount TEXT, "
            + "FirstAttemptMarksObtained TEXT, LastAttemptMarksObtained TEXT, TestRank TEXT, TestRankBatch TEXT, TestRankCenter TEXT, "
            + "TestRankAllCenter TEXT, FirstTestScoreIndividualDetailsId TEXT, LastTestScoreIndividualDetailsId TEXT, IsSolutionViewed TEXT, " +
            "TestStatus INTEGER, SolutionStatus INTEGER, IsSync INTEGER DEFAULT 0, TimeTableId TEXT , TestBestScoreObtained TEXT" + ");";

    private final String CREATE_TABLE_STUD_ACT_OBJ_TEST_INDIVIDUAL_DETAIL = "CREATE TABLE if not exists TestScoreIndividualDetails(TestScoreIndividualDetailsId TEXT ,"
            + "TestTypeCode TEXT, StudentUserCode TEXT ," + "CenterCode TEXT ," + "BatchCode TEXT ," + "ProductCode TEXT ,"
            + "ProductContentCode TEXT ," + "TestCode TEXT ," + "TestActualDuration TEXT ," + "TestAttemptedDuration TEXT ,"
            + "TestTotalMarks TEXT ," + "MarksObtained TEXT ," + "TotalQuestion TEXT ," + "SkipQuestionCount TEXT ," +
            "RightAnswerCount TEXT ," + "WrongAnswerCount TEXT ," + "Percentage TEXT ," + "AttemptedTestDate TEXT ," + "IsSync INTEGER DEFAULT 0" + " )";

    /**
     * The EOM, EOL and EOC per-question result tables hold the same kinds of columns, but in
     * different orders. Code that reads by column index rather than by name must be written for
     * each table separately.
     */
    private final String CREATE_TABLE_STUD_ACT_EOM_OBJ_TEST_QUESTION_DETAIL = "CREATE TABLE if not exists EOMTestResultDetails(EOMTestResultDetailsId TEXT,"
            + "EOMTestScoreIndividualDetailsId TEXT," + "StudentUserCode TEXT," + "CenterCode TEXT," + "BatchCode TEXT," + "ProductCode TEXT," +
            "ProductContentCode TEXT," + "TestCode TEXT," + "QuestionCode TEXT," + "IsQuestionSkipped TEXT," + "IsAnsweredCorrect TEXT," +
            "AttemptedAnswer TEXT," + "QuestionMarks TEXT," + "QuestionMarksObtained TEXT," + "AttemptedTestDate TEXT," +
            "IsTextualSolnViewed TEXT," + "IsAVSolnViewed TEXT," + "IsTATSolnViewed TEXT," + "QuestionDuration TEXT," +
            "AnswerOrderSeq TEXT," + "IsSync INTEGER DEFAULT 0)";

    private final String CREATE_TABLE_STUD_ACT_EOL_OBJ_TEST_QUESTION_DETAIL = "CREATE TABLE if not exists EOLObjTestResultDetails(EOLObjTestResultDetailsId TEXT,"
            + "EOLObjTestScoreIndividualDetailsId TEXT," + "StudentUserCode TEXT," + "CenterCode TEXT," + "BatchCode TEXT," +
            "ProductCode TEXT," + "ProductContentCode TEXT," + "TestCode TEXT," + "QuestionCode TEXT," + "IsQuestionSkipped TEXT," +
            "IsAnsweredCorrect TEXT," + "AttemptedAnswer TEXT," + "QuestionMarks TEXT," + "QuestionMarksObtained TEXT," +
            "IsTextualSolnViewed TEXT," + "IsAVSolnViewed TEXT," + "IsTATSolnViewed TEXT," + "IsSync INTEGER DEFAULT 0," +
            "QuestionDuration TEXT," + "AttemptedTestDate TEXT," + "AnswerOrderSeq TEXT" + ");";

    /**
     * Unlike the EOM and EOL tables, IsAVSolnViewed and IsTATSolnViewed have INTEGER affinity
     * here. A value written as the text '1' is therefore stored as the integer 1.
     */
    private final String CREATE_TABLE_STUD_ACT_EOC_OBJ_TEST_QUESTION_DETAIL = "CREATE TABLE if not exists EOCObjTestResultDetails(" +
            "EOCObjTestResultDetailsId TEXT, EOCObjTestScoreIndividualDetailsId TEXT, StudentUserCode TEXT, CenterCode TEXT, BatchCode TEXT, ProductCode TEXT, ProductContentCode TEXT, TestCode TEXT," +
            " QuestionCode TEXT, IsQuestionSkipped TEXT, IsAnsweredCorrect TEXT, AttemptedAnswer TEXT, QuestionMarks TEXT, QuestionMarksObtained TEXT, IsTextualSolnViewed TEXT, " +
            "IsAVSolnViewed INTEGER, IsTATSolnViewed INTEGER, QuestionDuration TEXT, AnswerOrderSeq TEXT, IsSync INTEGER DEFAULT 0, AttemptedTestDate TEXT" + ");";

    /**
     * EOC_SUBJECTIVE ANSWERSHEET TABLE*
     */
    private String CREATE_TABLE_EOC_SUBJECTIVE_ANSWERSHEET_DETAILS = "CREATE TABLE if not exists EOCSubAnswersheetDetails (" +
            "EOCSubjPaperCorrectionAnswersheetId INTEGER PRIMARY KEY AUTOINCREMENT," + // Primary key, auto-increment
            "SubjAnswersheetServerId TEXT," +
            "SubjPaperCorrectionSummaryId TEXT," +
            "AnswersheetImagePath TEXT," +
            "AnswersheetImageName TEXT," +
            "CorrectionDetails TEXT," +
            "SheetSequenceNo TEXT," +
            "SheetSequenceName TEXT," +
            "CreatedOn TEXT," +
            "CreatedBy TEXT," +
            "ModifiedOn TEXT," +
            "ModifiedBy TEXT," +
            "IsDeleted INTEGER DEFAULT 0," +
            "IsSynced INTEGER DEFAULT 0," +
            "TestCode TEXT," +
            "TestTypeCode TEXT" +
            ");";


    /**
     * EOL_SUBJECTIVE ANSWERSHEET TABLE*
     */
    private String CREATE_TABLE_EOL_SUBJECTIVE_ANSWERSHEET_DETAILS = "CREATE TABLE if not exists EOLSubjAnswersheetDetails (" +
            "EOLSubjPaperCorrectionAnswersheetId INTEGER PRIMARY KEY AUTOINCREMENT," + // Primary key, auto-increment
            "SubjAnswersheetServerId TEXT," +
            "SubjPaperCorrectionSummaryId TEXT," +
            "AnswersheetImagePath TEXT," +
            "AnswersheetImageName TEXT," +
            "CorrectionDetails TEXT," +
            "SheetSequenceNo TEXT," +
            "SheetSequenceName TEXT," +
            "CreatedOn TEXT," +
            "CreatedBy TEXT," +
            "ModifiedOn TEXT," +
            "ModifiedBy TEXT," +
            "IsDeleted INTEGER DEFAULT 0," +
            "IsSynced INTEGER DEFAULT 0," +
            "TestCode TEXT," +
            "TestTypeCode TEXT" +
            ");";


    /**
     * SUBJECTIVE SUMMERY TABLE*
     */
    private String CREATE_TABLESUBJECTIVE_SUMMERY_DETAILS = "CREATE TABLE if not exists SubjectiveTestScoreSummaryDetails(SubjPaperCorrectionSummaryId TEXT ," +
            "TestCode TEXT,TestTypeCode TEXT,StudentUserCode TEXT,CenterCode TEXT,BatchCode TEXT,ProductCode TEXT," +
            "ProductContentCode TEXT,SubmissionDate TEXT,CorrectionStartup TEXT,TotalPaperMark TEXT," +
            "TotalMarksScored TEXT DEFAULT 0,CorrectBy TEXT,CorrectionDate TEXT,CreatedOn TEXT,CreatedBy TEXT,ModifiedOn TEXT," +
            "ModifiedBy TEXT,IsDeleted INTEGER DEFAULT 0,IsSynced INTEGER DEFAULT 0" +
            ");";

    /**
     * Status defaults to 0, so a row inserted with only user, product and chapter codes starts at
     * 0. onUpgrade also runs this statement, so older databases gain the table.
     */
    private final String CREATE_TABLE_CHAPTER_ACTIVATION = "create table if not exists ChapterActivation" + "(UserCode TEXT ,"
            + "ProductCode TEXT ," + "ChapterCode TEXT ," + "Status INTEGER  DEFAULT 0 )";

    /**
     * ModuleJSON is a plain TEXT column, and SQLite does not check its contents as JSON.
     */
    private final String CREATE_TABLE_CUSTOM_LESSON_PLAN = "create table if not exists CustomLessonPlan" + "(LPCode TEXT ,"
            + "LPName TEXT ," + "LPDisplayName TEXT ," + "LPDescription TEXT ," + "ModuleJSON TEXT )";

    /**
     * DBDelimeter falls back to the fixed default when an insert omits it.
     */
    private final String CREATE_TABLE_DATABASE_VERSION = "create table if not exists DatabaseVersion" + "(DBVersion TEXT ,"
            + "DBDelimeter TEXT DEFAULT('$$'))";

    /**
     * VnoteMode defaults to the text add, and VnoteImportant and VnoteIsSynced default to 0. A
     * note inserted with only its content fields starts in that state.
     */
    private final String CREATE_TABLE_VNOTE = "create table if not exists VNote(VNoteID TEXT ,VnoteProductContentCode TEXT ,VnoteUserCode TEXT ,VnotePosition TEXT ,VNoteText TEXT ,VnoteSeekBarProgress TEXT ,"
            + "VNoteTotalDuraton TEXT ,VnoteDatetime TEXT ,VnoteMode TEXT DEFAULT 'add',VnoteImportant INTEGER  DEFAULT 0,VnoteIsSynced INTEGER DEFAULT 0 )";

    /**
     * Sequence defaults to 0, so rows inserted without it all share that value until updated.
     */
    private final String CREATE_TABLE_REVISION = "create table if not exists Revision" + "(ProductContentCode TEXT ,"
            + "RevisionName TEXT ," + "UserCode TEXT ," + "SubjectCode TEXT ," + "ThumbPath TEXT ," + "Sequence INTEGER  DEFAULT 0 )";

    /**
     * Created last in onCreate and again in onUpgrade, where if not exists leaves an existing
     * table and its rows as they are.
     */
    private final String CREATE_TABLE_GAMIFICATION = "create table if not exists Gamification(GamificationProductCode TEXT ," +
            "GamificationUserCode TEXT ,GamificationSubjectCode TEXT ,GamificationChapterCode TEXT ," +
            "GamificationModuleCode TEXT ,GamificationProductContentCode TEXT ,GamificationSessionID TEXT ," +
            "GamificationEventName TEXT ,GamificationEventSeq INTEGER ,GamificationCreatedDateTime TEXT ," +
            "GamificationTestScore TEXT ,GamificationRating INTEGER ,GamificationSessionTimespent INTEGER ," +
            "GamificationEventTimespent INTEGER ,GamificationEventTotalTime INTEGER ," +
            "GamificationIsSynced INTEGER  DEFAULT 0 )";

    /**
     * The HTML body is stored in the row itself as a single TEXT value for each content code.
     */
    private final String CREATE_TABLE_HTML_CONTENTS = "create table if not exists HtmlContents(ProductContentCode TEXT ," +
            "HtmlContent TEXT )";

    /**
     * A null cursor factory makes the base class use its default cursor. databaseName selects the
     * file, so helpers given different names manage separate databases with the same schema. A
     * null name gives an in-memory database that is discarded when closed.
     */
    public ContentDatabaseHelper(Context context, String databaseName) {
        super(context, databaseName, null, DATABASE_VERSION);
    }

    // Adds the column when selecting it fails, i.e. when it does not exist yet
    void addColumnIfMissing(SQLiteDatabase db, String tableName, String columnName, String columnType) {
        // The probe relies on SQLite rejecting an unknown column when the query is compiled. That
        // raises the exception before any row is read, so the outcome does not depend on whether
        // the table has rows.
        try {
            // The cursor is closed at once because only successful compilation matters here.
            // Leaving it open would hold the cursor until it is collected.
            db.rawQuery("SELECT " + columnName + " FROM " + tableName + ";", null).close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception counts as a missing column. For example, on an older database lacking
            // TestUpdateStatus this builds ALTER TABLE Test ADD COLUMN TestUpdateStatus INTEGER
            // DEFAULT 0; and existing rows then read 0. columnType is pasted in as given, so it
            // can carry a DEFAULT clause.
            String alterSql = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + columnType + ";";
            // If the table itself does not exist, this statement throws as well. The exception
            // leaves onUpgrade and the framework's transaction rolls back every change made so far
            // in the upgrade.
            db.execSQL(alterSql);
        }
    }

    /**
     * Runs once for a new database file, before the base class records DATABASE_VERSION in it.
     * Each table comes before the indexes built on it, since CREATE INDEX fails on a missing
     * table. Gamification and HtmlContents have no index, so their place at the end does not
     * matter.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_TABLE_CONTENT_STRUCTURE);
        db.execSQL(CREATE_TABLE_SUBJECTS);
        db.execSQL(CREATE_TABLE_CHAPTERS);
        db.execSQL(CREATE_TABLE_TOPICS);
        db.execSQL(CREATE_TABLE_SUBTOPICS);
        db.execSQL(CREATE_TABLE_MODULES);
        db.execSQL(CREATE_TABLE_TIMETABLE);
        db.execSQL(CREATE_TABLE_TEST);
        db.execSQL(CREATE_TABLE_QUESTION);
        db.execSQL(CREATE_TABLE_QUESTION_IMAGE);
        db.execSQL(CREATE_TABLE_LESSONPLAN);

        db.execSQL(CREATE_TABLE_STUD_LECTURE_DETAILS);
        db.execSQL(CREATE_TABLE_STUD_ACT_AV_INDIVIDUAL_DETAILS);
        db.execSQL(CREATE_TABLE_STUD_ACT_AV_SUMMMERY_DETAILS);
        db.execSQL(CREATE_TABLE_STUD_ACT_OBJ_TEST_INDIVIDUAL_DETAIL);
        db.execSQL(CREATE_TABLE_STUD_ACT_OBJ_TEST_SUMMERY_DETAIL);
        db.execSQL(CREATE_TABLE_STUD_ACT_EOM_OBJ_TEST_QUESTION_DETAIL);
        db.execSQL(CREATE_TABLE_STUD_ACT_EOL_OBJ_TEST_QUESTION_DETAIL);
        db.execSQL(CREATE_TABLE_STUD_ACT_EOC_OBJ_TEST_QUESTION_DETAIL);
        db.execSQL(CREATE_TABLE_EOL_SUBJECTIVE_ANSWERSHEET_DETAILS);
        db.execSQL(CREATE_TABLE_EOC_SUBJECTIVE_ANSWERSHEET_DETAILS);
        db.execSQL(CREATE_TABLESUBJECTIVE_SUMMERY_DETAILS);
        db.execSQL(CREATE_TABLE_CHAPTER_ACTIVATION);
        db.execSQL(CREATE_TABLE_CUSTOM_LESSON_PLAN);
        db.execSQL(CREATE_TABLE_DATABASE_VERSION);
        db.execSQL(CREATE_TABLE_REVISION);
        db.execSQL(CREATE_TABLE_VNOTE);
        // These index statements match the ones in onUpgrade. Changing one list without the other
        // leaves new and upgraded installs with different indexes.
        db.execSQL(CREATE_INDEX_CONTENTSTRUCTURE);
        db.execSQL("create INDEX IF NOT EXISTS moduleindex  ON Module(ModuleCode)");
        db.execSQL("create INDEX IF NOT EXISTS lessonplanindex ON LESSONPLAN(LessonPlanCode)");
        db.execSQL("create INDEX IF NOT EXISTS questionindex ON Question(QuestionCode)");
        db.execSQL("create INDEX IF NOT EXISTS testindex ON Test(TestCode)");
        db.execSQL("create INDEX IF NOT EXISTS subtopicindex ON SubTopic(SubTopicCode)");
        db.execSQL("create INDEX IF NOT EXISTS topicindex ON Topic(TopicCode)");
        db.execSQL(CREATE_TABLE_GAMIFICATION);
        db.execSQL(CREATE_TABLE_HTML_CONTENTS);
    }

    /**
     * Both version arguments are unused: each step tests for what it adds, so the same sequence
     * serves a database one version behind or many. Column patches run first, then indexes, then
     * tables. Only the tables listed at the end are created here, and addColumnIfMissing cannot
     * create a table, so every other table it touches must already exist in the file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // These four calls match the last four columns of the Question create string.
        addColumnIfMissing(db, "Question", "Instructions", "text");
        addColumnIfMissing(db, "Question", "MatchA", "text");
        addColumnIfMissing(db, "Question", "MatchB", "text");
        addColumnIfMissing(db, "Question", "MatchC", "text");
        // Both answer sheet tables get SheetSequenceName, matching the column of that name in
        // their create strings.
        addColumnIfMissing(db, "EOLSubjAnswersheetDetails", "SheetSequenceName", "text");
        addColumnIfMissing(db, "EOCSubAnswersheetDetails", "SheetSequenceName", "text");
        addColumnIfMissing(db, "Test", "TestUpdateStatus", "INTEGER DEFAULT 0");
        addColumnIfMissing(db, "Subject", "IsNew", "text");
        // SQLite fills existing rows with the DEFAULT when a column is added. After this call each
        // old row reads 0 for ProductContentAVChanged, while ReleasedDate, added below without a
        // default, reads NULL.
        addColumnIfMissing(db, "ContentStructure", "ProductContentAVChanged", "INTEGER DEFAULT 0");
        addColumnIfMissing(db, "ContentStructure", "ProductContentDownloadState", "INTEGER DEFAULT 0");
        addColumnIfMissing(db, "ContentStructure", "ReleasedDate", "TEXT");
        // The resume position default is the text '0', not the integer 0, which matches the TEXT
        // type of the column.
        addColumnIfMissing(db, "ContentStructure", "ProductContentVidPlayResumePos", "TEXT DEFAULT '0'");
        addColumnIfMissing(db, "ContentStructure", "ProductContentVidPlayResumeWindow", "INTEGER DEFAULT 0");


        // Create the indexes if they don't exist
        db.execSQL(CREATE_INDEX_CONTENTSTRUCTURE);
        // IF NOT EXISTS checks only the index name. A database that already has these indexes is
        // left unchanged, and an existing index with the same name but other columns is kept as it
        // is.
        db.execSQL("create INDEX IF NOT EXISTS moduleindex  ON Module(ModuleCode)");
        db.execSQL("create INDEX IF NOT EXISTS lessonplanindex ON LESSONPLAN(LessonPlanCode)");
        db.execSQL("create INDEX IF NOT EXISTS questionindex ON Question(QuestionCode)");
        db.execSQL("create INDEX IF NOT EXISTS testindex ON Test(TestCode)");
        db.execSQL("create INDEX IF NOT EXISTS subtopicindex ON SubTopic(SubTopicCode)");
        db.execSQL("create INDEX IF NOT EXISTS topicindex ON Topic(TopicCode)");

        // These statements let databases from before these tables existed gain them, empty. On a
        // file that already has them, if not exists leaves data and columns untouched, so a new
        // column in one of these tables needs its own addColumnIfMissing step above.
        db.execSQL(CREATE_TABLE_CHAPTER_ACTIVATION);
        db.execSQL(CREATE_TABLE_CUSTOM_LESSON_PLAN);
        db.execSQL(CREATE_TABLE_DATABASE_VERSION);
        db.execSQL(CREATE_TABLE_REVISION);
        db.execSQL(CREATE_TABLE_VNOTE);
        db.execSQL(CREATE_TABLE_GAMIFICATION);
        db.execSQL(CREATE_TABLE_HTML_CONTENTS);
    }
}
