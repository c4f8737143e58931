/*
 * Defines the app's local SQLite schema and keeps older database files in step with it.
 * SQLiteOpenHelper runs onCreate on a new file, executing the nine CREATE TABLE IF NOT EXISTS
 * strings held in the fields. On a file whose stored version is below 13 it runs onUpgrade
 * instead. onUpgrade re-creates five tables with inline copies of the same DDL, then calls
 * addColumnIfMissing for each column added after those tables first shipped. A column added to any
 * field must also get a matching addColumnIfMissing line, or upgraded databases will lack it.
 */
package app.content.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds one field of DDL per table; only onCreate reads the fields, while onUpgrade repeats five
 * of them as literals, so both copies must be edited together.
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {
    /**
     * UserDetails has no primary key or unique constraint, so the schema itself never stops two
     * rows with the same UserCode. Every column is TEXT except IsLoggedIn and IsUAT, which means
     * amounts such as TotalFees compare as text, not numbers. onUpgrade never creates this table
     * and only adds columns to it, so it must already exist in any file being upgraded.
     */
    private final String CREATE_USERINFO_TABLE = "CREATE TABLE IF NOT EXISTS UserDetails("
            + "CustomerCode TEXT ,"
            + "UserCode TEXT ,"
            + "CurrentCenter TEXT ,"
            + "DateOfAdmission TEXT ,"
            + "TotalFees TEXT ,"
            + "PaymentMade TEXT ,"
            + "PaymentPending TEXT ,"
            + "JoiningCenter TEXT ,"
            + "FName  TEXT ,"
            + "MName TEXT ,"
            + "LName TEXT ,"
            + "EmailId TEXT ,"
            + "ContactNo1 TEXT ,"
            + "ContactNo2 TEXT ,"
            + "Location TEXT ,"
            + "Pincode TEXT ,"
            + "CityCode TEXT ,"
            + "CityName TEXT ,"
            + "StateCode TEXT ,"
            + "StateName TEXT ,"
            + "CountryCode TEXT ,"
            + "CountryName TEXT ,"
            + "SBEntryCode TEXT ,"
            + "StudentCode TEXT ,"
            + "LoginId TEXT ,"
            + "Password TEXT ,"
            + "DeviceOS TEXT ,"
            + "DeviceMacId TEXT ,"
            + "DeviceName TEXT ,"
            + "DeviceModel TEXT ,"
            + "DevicePlatform TEXT ,"
            + "DeviceSerialNo TEXT ,"
            + "DeviceVersion TEXT ,"
            + "DeviceWifiMac TEXT ,"
            + "AppVersion TEXT ,"
            + "AcademicYear TEXT ,"
            + "DistributedDomainName TEXT ,"
            + "DistributedPortNo TEXT ,"
            + "CloudDomainName TEXT ,"
            + "IsDeleted TEXT ,"
            + "LastSyncDT TEXT ,"
            + "IsLoggedIn INTEGER ,"
            + "IsUAT INTEGER DEFAULT 1,"
            + "Address TEXT,"
            + "ProfilePic TEXT"
            + ");";


    /**
     * SubscriptionType, IsMonthlySubs and DBVersion were added later and are also added by
     * onUpgrade. Their defaults there must match the ones here, or fresh and upgraded installs
     * would differ.
     */
    private final String CREATE_USER_PRODUCT_DETAILS = "CREATE TABLE IF NOT EXISTS UserProductDetails("
            + "CustomerCode TEXT ,"
            + "UserCode TEXT ,"
            + "ProductCode TEXT ,"
            + "ProductName TEXT ,"
            + "ClassProductCode TEXT ,"
            + "ClassProductName TEXT ,"
            + "ValidityEndDate TEXT ,"
            + "ValidityEndDateInitial TEXT ,"
            + "ValidityStartDate TEXT ,"
            + "InstallationMedia TEXT ,"
            + "ProductPlatformCode TEXT ,"
            + "IsOnline TEXT ,"
            + "IsAssessment TEXT ,"
            + "SubjectCodes TEXT ,"
            + "CourseCode TEXT,"
            + "AssignedProductVersionId TEXT,"
            + "UserProductCode TEXT,"
            + "CourseName TEXT,"
            + "CourseDisplayName TEXT,"
            + "LastSyncDate TEXT,"
            + "SubscriptionType TEXT DEFAULT 1,"
            + "IsMonthlySubs INTEGER DEFAULT 0,"
            + "DBVersion TEXT ,"
            + "IsDeleted TEXT"
            + ");";

    /**
     * Not touched by onUpgrade at all, so a column added here reaches only fresh installs unless a
     * matching addColumnIfMissing call is also added.
     */
    private final String CREATE_USER_BATCH_DETAILS = "CREATE TABLE IF NOT EXISTS UserBatchDetails("
            + "UserCode TEXT ,"
            + "CenterCode TEXT ,"
            + "CenterName TEXT ,"
            + "BatchCode TEXT ,"
            + "BatchName TEXT ,"
            + "ProductCode TEXT ,"
            + "ClassProductCode TEXT ,"
            + "LastSyncDate TEXT,"
            + "IsDeleted TEXT  "
            + ");";

    /**
     * AUTOINCREMENT makes SQLite hand out ids that are never reused, even after rows are deleted.
     * isSynced has no default, so a row inserted without it stores NULL rather than 0.
     */
    private final String CREATE_USER_ANALYTICS_DETAILS = "CREATE TABLE IF NOT EXISTS UserAnalytics("
            + "id INTEGER  PRIMARY KEY AUTOINCREMENT,"
            + "UserCode TEXT ,"
            + "activityName TEXT ,"
            + "eventName TEXT ,"
            + "eventProperties TEXT ,"
            + "screenName TEXT ,"
            + "isSynced INTEGER  "
            + ");";

    /**
     * Must stay identical to the literal that onUpgrade executes for Message. That copy only
     * creates the table when it is absent; an existing older table gets new columns only through
     * addColumnIfMissing.
     */
    private final String CREATE_TABLE_MESSAGE = "create table if not exists Message("
            + "MessageID TEXT ,"
            + "ParentMessageId TEXT ,"
            + "Title TEXT ,"
            + "RollName TEXT ,"
            + "SubTitle TEXT ,"
            + "Content TEXT ,"
            + "AttachmentUrl TEXT ,"
            + "DateTime TEXT ,"
            + "UserID TEXT ,"
            + "MessageUserId TEXT ,"
            + "IsReply INTEGER  DEFAULT 0 ,"
            + "IsDeleted INTEGER  DEFAULT 0 ,"
            + "SendStatus TEXT ,"
            + "AttachmentCount INTEGER  DEFAULT 0 ,"
            + "IsRead INTEGER  DEFAULT 0 ,"
            + "IsSync INTEGER  DEFAULT 0,"
            + "ModifiedDateTime TEXT "
            + ")";

    /**
     * MessageID links an attachment to a Message row only by value; there is no foreign key, so
     * deleting a message leaves its attachment rows in place.
     */
    private final String CREATE_TABLE_MESSAGE_ATTACHMENT = "create table if not exists MessageAttachment("
            + "AttachmentID INTEGER PRIMARY KEY AUTOINCREMENT ,"
            + "MessageID TEXT ,"
            + "ServerUrl TEXT ,"
            + "LocalPath TEXT ,"
            + "Size TEXT ,"
            + "DownloadState INTEGER  DEFAULT 0 "
            + ")";

    /**
     * Duration and MaxMarks are also added to existing tables by onUpgrade, since an older
     * RConnectSchedule survives the IF NOT EXISTS re-create unchanged.
     */
    private final String CREATE_TABLE_ROBOCONEECT_SCHEDULE = "create table if not exists RConnectSchedule("
            + "ScheduleId TEXT, "
            + "UserCode TEXT ,"
            + "ProductCode TEXT ,"
            + "ScheduleDate TEXT ,"
            + "ScheduleStatus TEXT ,"
            + "StatusCode TEXT ,"
            + "SubjectCode TEXT ,"
            + "SubjectName TEXT ,"
            + "TeacherCode TEXT ,"
            + "TeacherName TEXT ,"
            + "ChapterCode TEXT ,"
            + "ChapterName TEXT ,"
            + "ScheduleType TEXT ,"
            + "ScheduleCode TEXT ,"
            + "StartTime TEXT ,"
            + "StopTime TEXT ,"
            + "TestCategory TEXT,"
            + "AttendanceStatus TEXT,"
            + "CenterCode TEXT,"
            + "BatchCode TEXT,"
            + "TestID TEXT,"
            + "OnlineAssignTestId TEXT,"
            + "OnlineStudentAssignmentId TEXT,"
            + "TestName TEXT,"
            + "Reason TEXT,"
            + "Duration TEXT,"
            + "MaxMarks TEXT "
            + ")";

    /**
     * ProductList and PaymentList are single TEXT columns, so whatever list they hold is encoded
     * and decoded by the code that writes and reads them, not by SQLite.
     */
    private final String CREATE_TABLE_USER_CHILD_DETAILS = "create table if not exists UserChildDetails("
            + "UserCode TEXT ,"
            + "ParentUserCode TEXT ,"
            + "UserName TEXT ,"
            + "FirstName TEXT ,"
            + "LastName TEXT ,"
            + "EmailId TEXT ,"
            + "Company TEXT ,"
            + "Division TEXT ,"
            + "Center TEXT ,"
            + "AcademicYear TEXT ,"
            + "AdmissionDate TEXT ,"
            + "ApplicationFormNo TEXT ,"
            + "StudentStatus TEXT ,"
            + "SBEntryCode TEXT ,"
            + "SPID TEXT ,"
            + "Batch TEXT ,"
            + "DeviceOS TEXT ,"
            + "DeviceMacId TEXT ,"
            + "DeviceName TEXT ,"
            + "DeviceModel TEXT ,"
            + "DevicePlatform TEXT ,"
            + "DeviceSerialNo TEXT ,"
            + "DeviceVersion TEXT ,"
            + "DeviceWifiMac TEXT ,"
            + "ProfilePic TEXT ,"
            + "ProductList TEXT ,"
            + "ContactNo1 TEXT ,"
            + "ContactNo2 TEXT ,"
            + "Location TEXT ,"
            + "Address TEXT ,"
            + "Pincode TEXT ,"
            + "CityCode TEXT ,"
            + "CityName TEXT ,"
            + "StateCode TEXT ,"
            + "StateName TEXT ,"
            + "CountryCode TEXT ,"
            + "CountryName TEXT ,"
            + "PaymentList TEXT  "
            + ")";

    /**
     * ParentUserCode and ChapterCode through MaxMarks are the columns onUpgrade adds to older
     * Notification tables. Any further column needs the same treatment.
     */
    private final String CREATE_TABLE_NOTIFICATION = "create table if not exists Notification("
            + "FlagValue INTEGER  DEFAULT 0 ,"
            + "NotificationType TEXT ,"
            + "ParentUserCode TEXT ,"
            + "UserCode TEXT ,"
            + "MessageId TEXT ,"
            + "Title TEXT ,"
            + "Body TEXT ,"
            + "ScheduleDate TEXT ,"
            + "SubjectName TEXT ,"
            + "TeacherName TEXT ,"
            + "TestType TEXT ,"
            + "Link TEXT ,"
            + "IsActionable INTEGER  DEFAULT 0 ,"
            + "CreatedOn TEXT ,"
            + "ExpiresOn TEXT ,"
            + "ProductCode TEXT ,"
            + "CenterCode TEXT ,"
            + "BatchCode TEXT ,"
            + "LectureCode TEXT ,"
            + "ScheduleType TEXT ,"
            + "OnlineStudentAssignmentId TEXT ,"
            + "ChapterCode TEXT ,"
            + "ChapterName TEXT ,"
            + "Duration TEXT ,"
            + "MaxMarks TEXT ,"
            + "LocalDate TEXT ,"
            + "IsRead INTEGER  DEFAULT 0 "
            + ")";

    /**
     * Passing 13 as the version is what drives the upgrade path: a file stored at a lower version
     * gets onUpgrade on first open. The null cursor factory selects the default cursors. The
     * caller picks the file name, so each name is a separate database with its own version.
     */
    public AppDatabaseHelper(Context context, String databaseName) {
        super(context, databaseName, null, 13);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper wraps onCreate in a transaction, so if any of these statements throws,
        // none of the tables are kept and the version stays unset.
        db.execSQL(CREATE_USERINFO_TABLE);
        db.execSQL(CREATE_USER_PRODUCT_DETAILS);
        db.execSQL(CREATE_USER_BATCH_DETAILS);
        db.execSQL(CREATE_USER_ANALYTICS_DETAILS);
        db.execSQL(CREATE_TABLE_MESSAGE);
        db.execSQL(CREATE_TABLE_MESSAGE_ATTACHMENT);
        db.execSQL(CREATE_TABLE_ROBOCONEECT_SCHEDULE);
        db.execSQL(CREATE_TABLE_USER_CHILD_DETAILS);
        db.execSQL(CREATE_TABLE_NOTIFICATION);
    }

    /**
     * oldVersion and newVersion are ignored, so an upgrade from 10 and one from 12 run exactly the
     * same statements. This only works because every step is repeatable: the creates use IF NOT
     * EXISTS and each column is probed before it is added.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // When Message already exists this does nothing, even if its columns are older than this
        // list; that gap is why ModifiedDateTime is still probed later.
        db.execSQL("create table if not exists Message("
                + "MessageID TEXT ,"
                + "ParentMessageId TEXT ,"
                + "Title TEXT ,"
                + "RollName TEXT ,"
                + "SubTitle TEXT ,"
                + "Content TEXT ,"
                + "AttachmentUrl TEXT ,"
                + "DateTime TEXT ,"
                + "UserID TEXT ,"
                + "MessageUserId TEXT ,"
                + "IsReply INTEGER  DEFAULT 0 ,"
                + "IsDeleted INTEGER  DEFAULT 0 ,"
                + "SendStatus TEXT ,"
                + "AttachmentCount INTEGER  DEFAULT 0 ,"
                + "IsRead INTEGER  DEFAULT 0 ,"
                + "IsSync INTEGER  DEFAULT 0,"
                + "ModifiedDateTime TEXT "
                + ")");

        db.execSQL("create table if not exists MessageAttachment("
                + "AttachmentID INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "MessageID TEXT ,"
                + "ServerUrl TEXT ,"
                + "LocalPath TEXT ,"
                + "Size TEXT ,"
                + "DownloadState INTEGER  DEFAULT 0 "
                + ")");

        db.execSQL("create table if not exists RConnectSchedule("
                + "ScheduleId TEXT, "
                + "UserCode TEXT ,"
                + "ProductCode TEXT ,"
                + "ScheduleDate TEXT ,"
                + "ScheduleStatus TEXT ,"
                + "StatusCode TEXT ,"
                + "SubjectCode TEXT ,"
                + "SubjectName TEXT ,"
                + "TeacherCode TEXT ,"
                + "TeacherName TEXT ,"
                + "ChapterCode TEXT ,"
                + "ChapterName TEXT ,"
                + "ScheduleType TEXT ,"
                + "ScheduleCode TEXT ,"
                + "StartTime TEXT ,"
                + "StopTime TEXT ,"
                + "TestCategory TEXT,"
                + "AttendanceStatus TEXT,"
                + "CenterCode TEXT,"
                + "BatchCode TEXT,"
                + "TestID TEXT,"
                + "OnlineAssignTestId TEXT,"
                + "OnlineStudentAssignmentId TEXT,"
                + "TestName TEXT,"
                + "Reason TEXT,"
                + "Duration TEXT,"
                + "MaxMarks TEXT "
                + ")");

        db.execSQL("create table if not exists UserChildDetails("
                + "UserCode TEXT ,"
                + "ParentUserCode TEXT ,"
                + "UserName TEXT ,"
                + "FirstName TEXT ,"
                + "LastName TEXT ,"
                + "EmailId TEXT ,"
                + "Company TEXT ,"
                + "Division TEXT ,"
                + "Center TEXT ,"
                + "AcademicYear TEXT ,"
                + "AdmissionDate TEXT ,"
                + "ApplicationFormNo TEXT ,"
                + "StudentStatus TEXT ,"
                + "SBEntryCode TEXT ,"
                + "SPID TEXT ,"
                + "Batch TEXT ,"
                + "DeviceOS TEXT ,"
                + "DeviceMacId TEXT ,"
                + "DeviceName TEXT ,"
                + "DeviceModel TEXT ,"
                + "DevicePlatform TEXT ,"
                + "DeviceSerialNo TEXT ,"
                + "DeviceVersion TEXT ,"
                + "DeviceWifiMac TEXT ,"
                + "ProfilePic TEXT ,"
                + "ProductList TEXT ,"
                + "ContactNo1 TEXT ,"
                + "ContactNo2 TEXT ,"
                + "Location TEXT ,"
                + "Address TEXT ,"
                + "Pincode TEXT ,"
                + "CityCode TEXT ,"
                + "CityName TEXT ,"
                + "StateCode TEXT ,"
                + "StateName TEXT ,"
                + "CountryCode TEXT ,"
                + "CountryName TEXT ,"
                + "PaymentList TEXT  "
                + ")");

        db.execSQL("create table if not exists Notification("
                + "FlagValue INTEGER  DEFAULT 0 ,"
                + "NotificationType TEXT ,"
                + "ParentUserCode TEXT ,"
                + "UserCode TEXT ,"
                + "MessageId TEXT ,"
                + "Title TEXT ,"
                + "Body TEXT ,"
                + "ScheduleDate TEXT ,"
                + "SubjectName TEXT ,"
                + "TeacherName TEXT ,"
                + "TestType TEXT ,"
                + "Link TEXT ,"
                + "IsActionable INTEGER  DEFAULT 0 ,"
                + "CreatedOn TEXT ,"
                + "ExpiresOn TEXT ,"
                + "ProductCode TEXT ,"
                + "CenterCode TEXT ,"
                + "BatchCode TEXT ,"
                + "LectureCode TEXT ,"
                + "ScheduleType TEXT ,"
                + "OnlineStudentAssignmentId TEXT ,"
                + "ChapterCode TEXT ,"
                + "ChapterName TEXT ,"
                + "Duration TEXT ,"
                + "MaxMarks TEXT ,"
                + "LocalDate TEXT ,"
                + "IsRead INTEGER  DEFAULT 0 "
                + ")");

        // The column checks must come after the creates above. Probing a table that does not exist
        // also throws, and the ALTER in the catch would then fail too. That exception would leave
        // onUpgrade, and the framework's transaction would roll back the whole upgrade.
        addColumnIfMissing(db,"UserDetails","Address","TEXT");
        // The trailing space in the type string is harmless, because it is appended as-is into the
        // ALTER statement.
        addColumnIfMissing(db,"UserProductDetails","SubscriptionType","TEXT DEFAULT 1 ");
        addColumnIfMissing(db,"UserProductDetails","IsMonthlySubs","INTEGER DEFAULT 0 ");
        addColumnIfMissing(db,"UserProductDetails","DBVersion","TEXT");
        // SQLite gives rows that already exist the column default when a column is added with one.
        // Older UserDetails rows therefore read IsUAT as 1, the same as fresh inserts.
        addColumnIfMissing(db,"UserDetails","IsUAT","INTEGER DEFAULT 1 ");
        addColumnIfMissing(db,"Notification","ParentUserCode","TEXT");
        addColumnIfMissing(db,"Message","ModifiedDateTime","TEXT");
        addColumnIfMissing(db,"UserDetails","ProfilePic","TEXT");

        // These two checks bring an RConnectSchedule created before Duration and MaxMarks up to
        // the column list used by onCreate.
        addColumnIfMissing(db,"RConnectSchedule","Duration","TEXT");
        addColumnIfMissing(db,"RConnectSchedule","MaxMarks","TEXT");

        // The same probe-then-alter step, for the four Notification columns added after
        // ParentUserCode.
        addColumnIfMissing(db,"Notification","ChapterCode","TEXT");
        addColumnIfMissing(db,"Notification","ChapterName","TEXT");
        addColumnIfMissing(db,"Notification","Duration","TEXT");
        addColumnIfMissing(db,"Notification","MaxMarks","TEXT");
    }


    // Selecting a missing column throws; the column is then added.
    void addColumnIfMissing(SQLiteDatabase db, String tableName,String columnName,String columnType){
        // Table and column names are concatenated unquoted, so callers must pass plain
        // identifiers, as every call in onUpgrade does.
        try {
            // For ("UserDetails","Address","TEXT") this builds "SELECT Address FROM UserDetails;".
            // If Address is absent, compiling the query fails with a no-such-column
            // SQLiteException, and the catch then runs "ALTER TABLE UserDetails ADD COLUMN Address
            // TEXT;".
            String checkQuery = "SELECT "+columnName+" FROM "+tableName+";";
            // rawQuery compiles the statement right away, so a missing column fails here. No rows
            // are needed, and closing at once keeps the cursor from staying open.
            db.rawQuery(checkQuery, null).close();
        }catch (Exception e){
            // Every column that is actually missing logs a stack trace here, even though that is
            // the expected path during an upgrade.
            e.printStackTrace();
            // Any Exception, not only a missing column, reaches this ALTER. If the column does
            // exist and the probe failed for another reason, the ALTER throws a duplicate-column
            // error that propagates out of onUpgrade.
            String alterTableQuery = "ALTER TABLE "+tableName+" ADD COLUMN "+columnName+" "+columnType+";";
            db.execSQL(alterTableQuery);
        }
    }
}
