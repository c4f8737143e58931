/*
 * Defines and maintains the app's local SQLite schema for user details, purchased products,
 * analytics events and online tests with their questions, attempts and answers. Each CREATE
 * statement is held as a string; onCreate runs them all on a brand-new database, and onUpgrade
 * brings an older file up to the current columns by probing for each one and adding whichever is
 * absent. SQLiteOpenHelper decides which of the two callbacks runs by comparing the stored version
 * with DATABASE_VERSION, and it only opens the file when a readable or writable database is first
 * requested, not in the constructor.
 */
package app.content.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on every install whose stored
     * version is lower; any new column has to appear both in its CREATE string and as an
     * addColumnIfMissing call, or fresh and upgraded databases will differ.
     */
    private static final int DATABASE_VERSION = 10;
    /**
     * One flat record of the signed-in user, with device, server and sync details; every column is
     * TEXT except the IsLoggedIn flag, and there is no key, so nothing at the schema level stops
     * duplicate rows.
     */
    private final String CREATE_USERINFO_TABLE = "CREATE TABLE IF NOT EXISTS UserDetails(" +
            "CustomerCode TEXT ," +
            "UserCode TEXT ," +
            "CurrentCenter TEXT ," +
            "DateOfAdmission TEXT ," +
            "TotalFees TEXT ," +
            "PaymentMade TEXT ," +
            "PaymentPending TEXT ," +
            "JoiningCenter TEXT ," +
            "FName  TEXT ," +
            "MName TEXT ," +
            "LName TEXT ," +
            "EmailId TEXT ," +
            "ContactNo1 TEXT ," +
            "ContactNo2 TEXT ," +
            "Location TEXT ," +
            "Pincode TEXT ," +
            "CityCode TEXT ," +
            "CityName TEXT ," +
            "StateCode TEXT ," +
            "StateName TEXT ," +
            "CountryCode TEXT ," +
            "CountryName TEXT ," +
            "SBEntryCode TEXT ," +
            "StudentCode TEXT ," +
            "LoginId TEXT ," +
            "Password TEXT ," +
            "DeviceOS TEXT ," +
            "DeviceMacId TEXT ," +
            "DeviceName TEXT ," +
            "DeviceModel TEXT ," +
            "DevicePlatform TEXT ," +
            "DeviceSerialNo TEXT ," +
            "DeviceVersion TEXT ," +
            "DeviceWifiMac TEXT ," +
            "AppVersion TEXT ," +
            "AcademicYear TEXT ," +
            "DistributedDomainName TEXT ," +
            "DistributedPortNo TEXT ," +
            "CloudDomainName TEXT ," +
            "IsDeleted TEXT ," +
            "LastSyncDT TEXT ," +
            "IsLoggedIn INTEGER ," +
            "Address TEXT);";

    /**
     * Product rows carry the owning UserCode so several users' products can share the one table.
     */
    private final String CREATE_USER_PRODUCT_DETAILS = "CREATE TABLE IF NOT EXISTS " +
            "UserProductDetails(" +
            "UserCode TEXT ," +
            "ProductCode TEXT," +
            "ProductName TEXT," +
            "ProductType TEXT," +
            "ProductValidity TEXT" +
            ");";

    /**
     * Image data for a question, matched to DynamicQuestionTable through QuestionCode.
     */
    private final String CREATE_TABLE_DYNAMIC_QUESTION_IMAGE = "CREATE TABLE if not exists QuestionImageTable(" +
            "QuestionCode TEXT ," +
            "ImageName TEXT ," +
            "DataUri TEXT  " +
            ");";

    /**
     * The only table here with a primary key; the AUTOINCREMENT id keeps event order, and the
     * isSynced flag lets pending events be picked out for upload.
     */
    private final String CREATE_USER_ANALYTICS_DETAILS="CREATE TABLE IF NOT EXISTS UserAnalytics(" +
            "id INTEGER  PRIMARY KEY AUTOINCREMENT," +
            "UserCode TEXT ," +
            "activityName TEXT ," +
            "eventName TEXT ," +
            "eventProperties TEXT ," +
            "screenName TEXT ," +
            "isSynced INTEGER  " +
            ");";

    /**
     * One row per assigned test, holding schedule, scoring, attempt summary and display flags; the
     * Is* flags are INTEGER DEFAULT 0, so a row inserted without them reads as off.
     */
    private final String CREATE_TABLE_DYNAMIC_TEST_TILE="create table if not exists DynamicTestDetails(" +
            "OnlineStudentAssignmentId INTEGER ," +
            "TestId TEXT ," +
            "OnlineAssignTestId TEXT ," +
            "StudentUserCode TEXT ," +
            "TestActualDuration INTEGER ," +
            "TestAttemptedDuration INTEGER ," +
            "TestTotalMarks TEXT ," +
            "MarksObtained TEXT ," +
            "TotalQuestion TEXT ," +
            "SkipQuestionCount TEXT ," +
            "RightAnswerCount TEXT ," +
            "IncorrectAnswerCount TEXT ," +
            "TestAttemptedDate TEXT ," +
            "TestCompletedDate TEXT ," +
            "TestCode TEXT ," +
            "TestName TEXT ," +
            "AssignTestDescription TEXT ," +
            "SubjectCode TEXT ," +
            "SubjectName TEXT ," +
            "ChapterCode TEXT ," +
            "TestAssignStartDate TEXT ," +
            "StartDate TEXT ," +
            "Starttime TEXT ," +
            "TestAssignEndDate TEXT ," +
            "EndDate TEXT ," +
            "Endtime TEXT,"+
            "NoOfAttempt TEXT ," +
            "TestPaperId TEXT ," +
            "TestCategoryId TEXT ," +
            "TestCategoryName TEXT ," +
            "PaperId TEXT ," +
            "ProductCode TEXT ," +
            "IsDemo INTEGER DEFAULT 0 ," +
            "IsShowFeedback INTEGER DEFAULT 0 ," +
            "IsShowSolutionImmediate INTEGER DEFAULT 0 ," +
            "AppliedTemplate TEXT ," +
            "IsShowSolutionAfterTest INTEGER DEFAULT 0 ," +
            "IsTestResume INTEGER DEFAULT 0 ," +
            "OnlineStudentAssignmentPaperId TEXT," +
            "Active INTEGER DEFAULT 0 ," +
            "LastAttemptNumber INTEGER DEFAULT 0," +
            "SolutionActive INTEGER DEFAULT 0 ," +
            "Firstattempt TEXT ," +
            "Lastattempt TEXT ," +
            "Bestattempt TEXT ," +
            "SubjPaper TEXT ," +
            "SubjSolution TEXT ," +
            "IsViewSolution INTEGER DEFAULT 0 ," +
            "ViewSolution TEXT ," +
            "IsViewReport INTEGER DEFAULT 0 ," +
            "ViewReport TEXT ," +
            "IsViewDiagnostic INTEGER DEFAULT 0 ," +
            "ViewDiagnostic TEXT ," +
            "IsEmailDiagnostic INTEGER DEFAULT 0 ," +
            "EmailDiagnostic TEXT ," +
            "IsDownloadDiagnostic INTEGER DEFAULT 0 ," +
            "DownloadDiagnostic TEXT ," +
            "Isdelete INTEGER DEFAULT 0, " +
            "TestStatus TEXT, " +
            "IsShowEOMR INTEGER DEFAULT 0, " +
            "IsShowQuestionInSinglePage INTEGER DEFAULT 0, " +
            "IsDownloadQuestions INTEGER DEFAULT 0, " +
            "IsDownloadPdf INTEGER DEFAULT 0, " +
            "IsQuestionRandom INTEGER DEFAULT 0" +
            ")";

    /**
     * Unlike the other statements this one is filled in by the constructor, which works because
     * onCreate is only called later, when the database is first opened.
     */
    private final String CREATE_TABLE_DYNAMIC_QUESTION;

    /**
     * Per-test totals across attempts (first, last and best marks plus the attempt count).
     */
    private final String CREATE_TABLE_DYNAMIC_TEST_SUMMERY_DETAILS="create table if not exists DynamicTestSummeryDetails(" +
            "OnlineStudentAssignmentId INTEGER ," +
            "TestId TEXT ," +
            "SubjectDisplayName TEXT ," +
            "TestCode TEXT ," +
            "TestName TEXT ," +
            "OnlineAssignTestId TEXT ," +
            "StudentUserCode TEXT ," +
            "ProductCode TEXT ," +
            "TestActualDuration TEXT ," +
            "TestTotalMarks TEXT ," +
            "TotalQuestion TEXT ," +
            "FirstAttemptMarks TEXT ," +
            "LastAttemptMarks TEXT ," +
            "BestAttemptMarks TEXT ," +
            "BestAttemptNumber TEXT ," +
            "AttemptCount TEXT)";


    /**
     * One row per attempt of a test, keyed in practice by DeviceUniqueID with
     * OnlineStudentAssignmentId and AttemptNumber; IsSync marks attempts still to be sent.
     */
    private final String CREATE_TABLE_DYNAMIC_TEST_INDIVIDUAL_DETAILS = "create table if not exists DynamicTestIndividualDetails(" +
            "DeviceUniqueID TEXT ," +
            "OnlineStudentAssignmentId INTEGER ," +
            "TestPaperId TEXT ," +
            "AttemptNumber INTEGER ," +
            "TotalMarks TEXT ," +
            "MarksObtained TEXT ," +
            "TotalQuestion TEXT ," +
            "SkipQuestionCount TEXT ," +
            "RightAnswerCount TEXT ," +
            "WrongAnswerCount TEXT ," +
            "AttemptedDate TEXT ," +
            "CompletedDate TEXT ," +
            "IsSolutionViewed TEXT ," +
            "IsTestSubmitted INTEGER ," +
            "TestTime TEXT ," +
            "TotalTimeConsume TEXT ," +
            "IsStarted INTEGER DEFAULT 0 ," +
            "DyTEstIndDetailsUserCode TEXT ,"+
            "IsSync INTEGER DEFAULT 0 ," +
            "OnlineStudentAssignmentPaperId TEXT, " +
            "IsShowQuestionInSinglePage INTEGER DEFAULT 0 ," +
            "IsAutoSubmitted INTEGER DEFAULT 0 " +

            ")";

    /**
     * One row per question answered in an attempt, linked to the attempt through DeviceUniqueID;
     * the CorrectToIncorrect-style counters record how an answer changed between states.
     */
    private final String CREATE_TABLE_DYNAMIC_TEST_QUESTION_DETAILS = "create table if not exists DynamicTestQuestionDetails(" +
            "DeviceUniqueID TEXT ," +
            "PaperQuestionId INTEGER ," +
            "PaperId INTEGER DEFAULT 0," +
            "PaperSectionId INTEGER DEFAULT 0," +
            "QuestionId INTEGER DEFAULT 0," +
            "StudentAnswer TEXT ," +
            "AnswerSelected TEXT ," +
            "TimeSpent INTEGER DEFAULT 0 ," +
            "IsQuestionSkipped INTEGER ," +
            "AttemptedAnswer TEXT ," +
            "IsAnsweredCorrect INTEGER DEFAULT 0," +
            "QuestionMarks TEXT ," +
            "QuestionMarksObtained TEXT ," +
            "IsTextualSolnViewed INTEGER DEFAULT 0 ," +
            "IsAVSolnViewed INTEGER DEFAULT 0 ," +
            "IsTATSolnViewed INTEGER DEFAULT 0 ," +
            "IsQuestonSubmitted INTEGER DEFAULT 0 ," +
            "CorrectToIncorrect INTEGER DEFAULT 0 ," +
            "IncorrectToCorrect INTEGER DEFAULT 0 ," +
            "IncorrectToIncorrect INTEGER DEFAULT 0 ," +
            "CorrectToUnanswered INTEGER DEFAULT 0 ," +
            "InCorrectToUnanswered INTEGER DEFAULT 0 ," +
            "MarkforReview INTEGER ," +
            "AnsweredMarkedforReview INTEGER ," +
            "BonusMark TEXT ," +
            "OnlineStudentAssignmentPaperId TEXT " +
            ")";

    /**
     * Stores the shuffled question order for an assignment, one row per question with its position
     * in RandomSeqNo.
     */
    private final String CREATE_TABLE_DYNAMIC_TEST_RANDOM_SEQUENCE = "CREATE TABLE if not exists DynamicTestRandomSeq(" +
            "RandomSeqUserAssignmentID INTEGER ," +
            "RandomSeqQuestionID TEXT ," +
            "RandomSeqNo INTEGER " +
            ");";

    /**
     * Passing null as the cursor factory gives the platform's default cursors; dbname lets one
     * class serve databases with different file names.
     */
    public DatabaseHelper(Context context, String dbname) {
        super(context, dbname, null, DATABASE_VERSION);
        // IsNew is TEXT with DEFAULT 0, so under SQLite's TEXT affinity the default is stored as
        // the text '0' rather than an integer.
        CREATE_TABLE_DYNAMIC_QUESTION= "CREATE TABLE if not exists DynamicQuestionTable(" +
                "QuestionCode TEXT ," +
                "QuestionText TEXT ," +
                "QuestionType TEXT ," +
                "QuestionLevel TEXT ," +
                "Option1 TEXT ," +
                "Option2 TEXT ," +
                "Option3 TEXT ," +
                "Option4 TEXT ," +
                "Option5 TEXT ," +
                "Option6 TEXT ," +
                "RightAns TEXT ," +
                "WrongAns TEXT ," +
                "SkipMarks TEXT ," +
                "ParagraphCode TEXT ," +
                "ParagraphText TEXT ," +
                "IsTextualExpl NUMERIC ," +
                "IsAVExpl NUMERIC ," +
                "IsTATExpl NUMERIC ," +
                "AnswerText TEXT ," +
                "Explanation TEXT ," +
                "ProductContentCodeAV TEXT ," +
                "StartTime TEXT ," +
                "EndTime TEXT ," +
                "IsSync INTEGER DEFAULT 0," +
                "IsDeleted TEXT ," +
                "IsNew TEXT DEFAULT 0," +
                "UpdatedOn TEXT, " +
                "Instructions TEXT, " +
                "MatchA TEXT, " +
                "MatchB TEXT, " +
                "MatchC TEXT, " +
                "DynamicQueSectionID INTEGER DEFAULT 0, " +
                "DynamicQueSectionName TEXT, " +
                "DynamicQueSectionSeq INTEGER DEFAULT 0, " +
                "DynamicQuestionNum INTEGER DEFAULT 0, " +
                "DynamicQuestionFIBType INTEGER DEFAULT 0, " +
                "DynamicQuestionOnlineassgnID INTEGER ," +
                "TestCode TEXT, " +
                "QuestionID INTEGER DEFAULT 0," +
                "PaperQuestionID INTEGER DEFAULT 0," +
                "PaperID INTEGER DEFAULT 0," +
                "OmrOptionCount INTEGER DEFAULT 0, " +
                "OmrColumnACount INTEGER DEFAULT 0, " +
                "OmrColumnBCount INTEGER DEFAULT 0, " +
                "OmrColumnCCount INTEGER DEFAULT 0, " +
                "isEncrypted INTEGER DEFAULT 0 " +
                ")";

    }

    // Probing the column throws when it does not exist; the column is then added.
    void addColumnIfMissing(SQLiteDatabase db,String tbName, String cName, String cType) {
        // The probe SELECT fails as soon as it is compiled if the column is missing, so no rows
        // need to be read; on success the cursor is closed at once so it is not left open.
        try {
            db.rawQuery("SELECT "+cName+" FROM "+tbName+";", null).close();
        }catch (Exception e) {
            // The stack trace is printed for an expected case too: every missing column during an
            // upgrade logs one.
            e.printStackTrace();
            // For example, a version-9 file without IsQuestionRandom gets "ALTER TABLE
            // DynamicTestDetails ADD COLUMN IsQuestionRandom INTEGER DEFAULT 0;" and its existing
            // rows then read 0. If the table itself is absent, this ALTER fails as well and its
            // exception leaves the method.
            String sql =  "ALTER TABLE "+tbName+" ADD COLUMN "+cName+" "+cType+";";
            db.execSQL(sql);
        }
    }

    /**
     * Called only when the database file has no tables yet; because every statement uses IF NOT
     * EXISTS, running it again would leave existing tables untouched.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_USERINFO_TABLE);
        db.execSQL(CREATE_USER_PRODUCT_DETAILS);
        db.execSQL(CREATE_USER_ANALYTICS_DETAILS);
        db.execSQL(CREATE_TABLE_DYNAMIC_TEST_TILE);
        db.execSQL(CREATE_TABLE_DYNAMIC_QUESTION);
        db.execSQL(CREATE_TABLE_DYNAMIC_QUESTION_IMAGE);
        db.execSQL(CREATE_TABLE_DYNAMIC_TEST_SUMMERY_DETAILS);
        db.execSQL(CREATE_TABLE_DYNAMIC_TEST_INDIVIDUAL_DETAILS);
        db.execSQL(CREATE_TABLE_DYNAMIC_TEST_QUESTION_DETAILS);
        db.execSQL(CREATE_TABLE_DYNAMIC_TEST_RANDOM_SEQUENCE);
    }

    /**
     * oldVersion and newVersion are not consulted: every probe runs on every upgrade, which is
     * harmless because each adds its column only when it is missing. A file that is several
     * versions behind is therefore repaired in one pass.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // ALTER TABLE appends at the end, so an upgraded DynamicTestIndividualDetails can list
        // OnlineStudentAssignmentPaperId, IsAutoSubmitted and IsShowQuestionInSinglePage in a
        // different order from a fresh one, where IsShowQuestionInSinglePage comes before
        // IsAutoSubmitted.
        addColumnIfMissing(db,"DynamicTestIndividualDetails", "OnlineStudentAssignmentPaperId", "TEXT");
        addColumnIfMissing(db,"DynamicTestQuestionDetails", "OnlineStudentAssignmentPaperId", "TEXT");
        addColumnIfMissing(db,"DynamicTestDetails", "TestStatus", "TEXT");
        addColumnIfMissing(db,"DynamicTestIndividualDetails", "IsAutoSubmitted", "INTEGER DEFAULT 0");
        addColumnIfMissing(db,"DynamicTestDetails", "IsShowEOMR", "INTEGER DEFAULT 0");
        addColumnIfMissing(db,"DynamicTestDetails", "IsShowQuestionInSinglePage", "INTEGER DEFAULT 0");
        addColumnIfMissing(db,"DynamicTestDetails", "IsDownloadQuestions", "INTEGER DEFAULT 0");

        // These OMR counts and isEncrypted are the trailing columns of the DynamicQuestionTable
        // create string, so both paths end with them, defaulting to 0.
        addColumnIfMissing(db,"DynamicQuestionTable", "OmrOptionCount", "INTEGER DEFAULT 0");
        addColumnIfMissing(db,"DynamicQuestionTable", "OmrColumnACount", "INTEGER DEFAULT 0");
        addColumnIfMissing(db,"DynamicQuestionTable", "OmrColumnBCount", "INTEGER DEFAULT 0");
        addColumnIfMissing(db,"DynamicQuestionTable", "OmrColumnCCount", "INTEGER DEFAULT 0");
        addColumnIfMissing(db,"DynamicQuestionTable", "isEncrypted", "INTEGER DEFAULT 0");
        addColumnIfMissing(db,"DynamicTestIndividualDetails", "IsShowQuestionInSinglePage", "INTEGER DEFAULT 0");
        addColumnIfMissing(db,"DynamicTestDetails", "IsDownloadPdf", "INTEGER DEFAULT 0");
        addColumnIfMissing(db,"DynamicTestDetails", "IsQuestionRandom", "INTEGER DEFAULT 0");

        // Creates the random-sequence table on files made before it existed; IF NOT EXISTS turns
        // this into a no-op where it is already present. No other table is created here, so
        // onUpgrade only ever adds columns to the remaining tables.
        db.execSQL(CREATE_TABLE_DYNAMIC_TEST_RANDOM_SEQUENCE);

    }

}
