package support;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import app.controller.DatabaseController;
import app.exam.model.ActivityAccessRecord;
import app.api.AppDatabase;
import lorritra.lorritra.AppUtils;
import lorritra.model.VNote;

/**
 * What a student's own use of the app leaves in the course database for the sync jobs to upload (written the way the
 * content player, the class schedule, the video V-note and the chapter-test screens write it), and what the backend
 * stand-in then holds (its state file).
 */
public final class SyncData {

    public static final String CONTENT = "PC10PHY1V1";
    public static final String LECTURE = "LEC10SCI03";
    public static final String TEST = "T10PHY1";
    public static final String TEST_CONTENT = "PC10PHY1T1";

    private SyncData() {
    }

    public static AppDatabase courseDb(Context context) {
        return DatabaseController.getInstance(context).getDatabase(AppUtils.getProductDbName(context), false);
    }

    /** One watched video, one lecture attended, one chapter test taken and one V-note, none of them uploaded yet. */
    public static void storeStudentWork(Context context) {
        String user = AppUtils.getUserCode(context);
        AppDatabase db = courseDb(context);

        ActivityAccessRecord item = new ActivityAccessRecord();
        item.setUserCode(user);
        item.setUserActivityIndividualId(AppUtils.buildName(user, "ACT-CONTENT-I-ID"));
        item.setAccessDate("2024-06-10 10:00");
        item.setCenterCode("CEN01");
        item.setBatchCode("B10A");
        item.setAccessDuration("42.0");
        item.setProductContentCode(CONTENT);
        item.setProductCode(AppUtils.getProductCode(context));
        db.insertUserActivity(item, 0);

        db.saveLectureAttendance(AppUtils.buildName(user, "ACT-ATTENDENCE-ID"), user, LECTURE, "P", "2024-06-10 10:02:00",
                "2024-06-10 10:58:00", "", "", "2024-06-10", "CEN01", "B10A", 0);

        VNote note = new VNote();
        note.setId(AppUtils.buildName(user, "VNOTE-ID"));
        note.setProductContentCode(CONTENT);
        note.setText("mirror formula at 2:10");
        note.setDateTime("2024-06-10 10:05:00");
        note.setPosition(130);
        note.setSeekBarProgress(21);
        note.setTotalDuration(600);
        note.setMode("add");
        db.saveVNote(note, user, "add");

        // the chapter-test screen's own row for a finished attempt (TestScoreIndividualDetails, IsSync 0)
        ContentValues score = new ContentValues();
        score.put("TestScoreIndividualDetailsId", AppUtils.buildName(user, "TEST-SCORE-I-ID"));
        score.put("TestTypeCode", "04");
        score.put("StudentUserCode", user);
        score.put("CenterCode", "CEN01");
        score.put("BatchCode", "B10A");
        score.put("ProductCode", AppUtils.getProductCode(context));
        score.put("ProductContentCode", TEST_CONTENT);
        score.put("TestCode", TEST);
        score.put("TestActualDuration", "600");
        score.put("TestAttemptedDuration", "420");
        score.put("TestTotalMarks", "3");
        score.put("MarksObtained", "2");
        score.put("TotalQuestion", "3");
        score.put("SkipQuestionCount", "0");
        score.put("RightAnswerCount", "2");
        score.put("WrongAnswerCount", "1");
        score.put("Percentage", "66.67");
        score.put("AttemptedTestDate", "2024-06-10 10:30:00");
        score.put("IsSync", 0);
        SQLiteDatabase file = SQLiteDatabase.openDatabase(context.getDatabasePath(AppUtils.getProductDbName(context)).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        file.insert("TestScoreIndividualDetails", null, score);
        file.close();
    }

    /** Rows of the student's own work that the course database still holds as not uploaded. */
    public static int pending(Context context) {
        String user = AppUtils.getUserCode(context);
        AppDatabase db = courseDb(context);
        return db.getContentActivities(user, "").size() + db.getLectureAttendanceList(user, "").size()
                + db.getTestSummaries(user, "").size() + db.getUnsyncedVNotes("", user).size();
    }

    /** Empties tables of the course database file. */
    public static void forget(Context context, String... tables) {
        SQLiteDatabase file = SQLiteDatabase.openDatabase(context.getDatabasePath(AppUtils.getProductDbName(context)).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        for (String table : tables) {
            file.delete(table, null, null);
        }
        file.close();
    }

    /** Number of rows the course database file gives for a query. */
    public static int rows(Context context, String sql, String... args) {
        SQLiteDatabase file = SQLiteDatabase.openDatabase(context.getDatabasePath(AppUtils.getProductDbName(context)).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try (android.database.Cursor cursor = file.rawQuery(sql, args)) {
            return cursor.getCount();
        } finally {
            file.close();
        }
    }

    /** The records the backend stand-in keeps under uploads/kind (state.json in its data folder). */
    public static JSONArray uploads(Backend backend, String kind) throws Exception {
        JSONObject uploads = state(backend).getJSONObject("uploads");
        return uploads.has(kind) ? uploads.getJSONArray(kind) : new JSONArray();
    }

    /** A test score upload as the server reads it: its ApiData, AES-encrypted with the app's key and the user code's first 16 characters. */
    public static JSONObject testScore(Context context, JSONObject upload) throws Exception {
        String user = AppUtils.getUserCode(context);
        String key = context.getString(com.robomateplus.arullearning.R.string.admin_temp_key);
        byte[] plain = lorritra.lorritra.AesCipher.decrypt(lorritra.lorritra.Base64Codec.decode(upload.getString("ApiData")), key,
                user.length() >= 16 ? user.substring(0, 16) : key);
        return new JSONObject(new String(plain, StandardCharsets.UTF_8));
    }

    /** How many records the backend stand-in keeps under uploads/kind. */
    public static int sent(Backend backend, String kind) {
        try {
            return uploads(backend, kind).length();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static JSONObject state(Backend backend) throws Exception {
        Field field = Backend.class.getDeclaredField("process");
        field.setAccessible(true);
        List<String> args = List.of(((Process) field.get(backend)).info().arguments().orElseThrow());
        String data = args.get(args.indexOf("--data") + 1);
        return new JSONObject(new String(Files.readAllBytes(Paths.get(data, "state.json")), StandardCharsets.UTF_8));
    }
}
