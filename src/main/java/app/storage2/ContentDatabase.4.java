package app.storage2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import app.api.AppDatabase;
import app.exam.model.ActivityAccessRecord;
import app.exam.model.AnswerSheet;
import app.exam.model.CheckableAnswerSheet;
import app.exam.model.QuestionImage;
import app.exam.model.SavedContent;
import app.exam.model.StudyEvent;
import app.exam.model.TestSummary;
import lorritra.lorritra.AppUtils;

import java.util.ArrayList;

// Writes and updates content, test and study records in the local database.
public class ContentDatabase implements AppDatabase {

    public boolean saveTestScoreIndividual(TestSummary testSummary, SQLiteDatabase db){
        boolean isupdated = false;
        try {
            String availableQuery = "TestScoreIndividualDetailsId = " + quote(testSummary.getTestScoreIndividualDetailsId()) + ";";

            if (!isRecordExists("TestScoreIndividualDetails","TestScoreIndividualDetailsId", availableQuery)) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("TestScoreIndividualDetailsId",testSummary.getTestScoreIndividualDetailsId());
                contentValues.put("ProductContentCode",testSummary.getProductContentCode());
                contentValues.put("StudentUserCode",testSummary.getStudentUserCode());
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
            String availableQuery = "ProductContentCode = "+quote(testSummary.getProductContentCode())+" and StudentUserCode = "+quote(testSummary.getStudentUserCode())+" and BatchCode = "+quote(testSummary.getBatchCode())+" and CenterCode = "+quote(testSummary.getCenterCode())+";";

            if (!isRecordExists("TestScoreSummaryDetails","TestScoreSummaryDetailsId", availableQuery)) {
                ContentValues contentValues1 = new ContentValues();
                contentValues1.put("TestScoreSummaryDetailsId",testSummary.getTestScoreSummaryDetailsId());
                contentValues1.put("StudentUserCode",testSummary.getStudentUserCode());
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
                contentValues1.put("LastTestScoreIndividualDetailsId",testSummary.getTestScoreIndividualDetailsId());
                contentValues1.put("FirstTestScoreIndividualDetailsId",testSummary.getTestScoreIndividualDetailsId());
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
                contentValues1.put("LastTestScoreIndividualDetailsId",testSummary.getTestScoreIndividualDetailsId());
                contentValues1.put("TestBestScoreObtained",BestScore);
                db.updateWithOnConflict("TestScoreSummaryDetails",contentValues1, "ProductContentCode = ? and StudentUserCode = ? and BatchCode = ? and CenterCode = ?",
                        args(testSummary.getProductContentCode(), testSummary.getStudentUserCode(), testSummary.getBatchCode(), testSummary.getCenterCode()), SQLiteDatabase.CONFLICT_IGNORE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void updateFourFields(String table, String where, String value, String feild) {
        SQLiteDatabase db = openDatabase(1);
        try {

            ContentValues contentValues = new ContentValues();
            contentValues.put(feild,1);
            db.updateWithOnConflict(table,contentValues, where +" = ?", args(value), SQLiteDatabase.CONFLICT_IGNORE);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabase();
        }
    }

    @Override
    public void updateFiveFields(String table, String where, String value, String key, String data) {
        SQLiteDatabase db = openDatabase(1);
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(key,data);
            db.updateWithOnConflict(table,contentValues, where +" = ?", args(value), SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabase();
        }
    }

    @Override
    public void insertFullRecord(String studentLectureAttendanceDetailsId, String EncryptStudentUserCode,
                                 String lectureDetailsCode, String status, String inTime, String outTime,
                                 String reasonCode, String reason, String pressentDate, String centerCode,
                                 String batchCode, int isSync) {
        SQLiteDatabase db = openDatabase(1);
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
    public void saveAll(ArrayList<QuestionImage> questionImageArrayList){
        SQLiteDatabase db = openDatabase(1);
        try {
            for(QuestionImage image : questionImageArrayList){

                ContentValues contentValues = new ContentValues();
                contentValues.put("QuestionCode",image.getQuestionCode());
                contentValues.put("ImageName",image.getImageName());
                contentValues.put("DataUri",image.getDataUri());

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
    public boolean isEntryPresent(CheckableAnswerSheet submitAnswerRequest){

        try {
            for (AnswerSheet cont : submitAnswerRequest.getAnswerSheets()) {

                String table = null;
                String primary = null;
                String availableQuery;

                if (submitAnswerRequest.getTestTypeCode().equalsIgnoreCase("04")) {
                    table = "EOLSubjAnswersheetDetails";
                    primary = "EOLSubjPaperCorrectionAnswersheetId";

                } else if (submitAnswerRequest.getTestTypeCode().equalsIgnoreCase("06") || (submitAnswerRequest.getTestTypeCode().equalsIgnoreCase("05"))) {
                    table = "EOCSubAnswersheetDetails";
                    primary = "EOCSubjPaperCorrectionAnswersheetId";
                }

                availableQuery = "DELETE FROM "+table+" WHERE "+primary+" ="+ cont.getPaperCorrectionAnswersheetId();
                openDatabase(1).execSQL(availableQuery);
            }

            String availableQuery = "DELETE FROM SubjectiveTestScoreSummaryDetails WHERE SubjPaperCorrectionSummaryId = ?";
            openDatabase(1).execSQL(availableQuery, args(submitAnswerRequest.getSubjPaperCorrectionSummaryId()));
            Log.d("robin",availableQuery);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabase();
        }
        return true;
    }

    @Override
    public void saveTable(ArrayList<String[]> list, String EncryptStudentUserCode, String encryptProductCode) {
        SQLiteDatabase db = openDatabase(1);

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
                    cursor = openDatabase(2).rawQuery(sql, args(row[0]));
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
    public boolean hasRecord(SavedContent savedContent, String encryptEmail){

        boolean isupdated = true;

        try {
            SQLiteDatabase db = openDatabase(1);
            ContentValues row = new ContentValues();
            row.put("RevisionName",savedContent.getRevisionName());
            row.put("ProductContentCode",savedContent.getProductContentCode());
            row.put("SubjectCode",savedContent.getSubjectCode());
            row.put("UserCode",encryptEmail);
            row.put("ThumbPath",savedContent.getThumbPath());

            String availableQuery = "ProductContentCode = "+ quote(savedContent.getProductContentCode())+"  AND UserCode = " + quote(encryptEmail)+" ;";

            if (!isRecordExists("Revision", "ProductContentCode",  availableQuery)) {
                db.insertWithOnConflict("Revision", null, row , SQLiteDatabase.CONFLICT_IGNORE);
            }else{
                db.updateWithOnConflict("Revision", row,
                        "ProductContentCode = ? AND UserCode = ?",
                        args(savedContent.getProductContentCode(), encryptEmail),SQLiteDatabase.CONFLICT_IGNORE);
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
    public boolean hasItemPair(ActivityAccessRecord accessRecord, String hasDescription, String autoInt){

        if (TextUtils.isEmpty(accessRecord.getStudentUserCode()) || TextUtils.isEmpty(accessRecord.getProductContentCode())) {
            return false;
        }

        SQLiteDatabase db = openDatabase(1);

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("StudentUserCode", accessRecord.getStudentUserCode());
            contentValues.put("CenterCode", accessRecord.getCenterCode());

            contentValues.put("BatchCode", accessRecord.getBatchCode());
            contentValues.put("ProductCode", accessRecord.getProductCode());
            contentValues.put("ProductContentCode", accessRecord.getProductContentCode());
            if (!TextUtils.isEmpty(accessRecord.getAccessDuration())) {
                contentValues.put("LastAccessDuration", accessRecord.getAccessDuration());
            }

            if(!hasDescription.isEmpty()){
                contentValues.put("ContentAccessCount",hasDescription);
            }
            contentValues.put("ContentStatus", "R");

            contentValues.put("IsSync", 0);
            if (!autoInt.isEmpty()) {
                contentValues.put("VNotesData",autoInt);
            }

            String availableQuery = "ProductContentCode = "+quote(accessRecord.getProductContentCode())+" and StudentUserCode = "+quote(accessRecord.getStudentUserCode())+" " +
                    "and BatchCode = "+quote(accessRecord.getBatchCode())+" and CenterCode = "+quote(accessRecord.getCenterCode())+" ";

            if (!isRecordExists("StudentContentActivitySummaryDetails", "ProductContentCode",  availableQuery)) {
                contentValues.put("StudentContentActivitySummaryId", AppUtils.generateId(accessRecord.getStudentUserCode(), "ACT-CONTENT-S-ID"));
                contentValues.put("FirstAccessDuration", accessRecord.getAccessDuration());
                long result = db.insertWithOnConflict("StudentContentActivitySummaryDetails", null, contentValues , SQLiteDatabase.CONFLICT_IGNORE);
                Log.d("robin","manipulateStudentContentActivitySummaryDetails --"+String.valueOf(result));
            } else{
                long result = db.updateWithOnConflict("StudentContentActivitySummaryDetails", contentValues,
                        "ProductContentCode = ? and StudentUserCode = ? and BatchCode = ? and CenterCode = ?",
                        args(accessRecord.getProductContentCode(), accessRecord.getStudentUserCode(), accessRecord.getBatchCode(), accessRecord.getCenterCode()),SQLiteDatabase.CONFLICT_IGNORE);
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
    public boolean hasItemAt(ActivityAccessRecord accessRecord, int isSync){

        if(TextUtils.isEmpty(accessRecord.getStudentUserCode()) || TextUtils.isEmpty(accessRecord.getProductContentCode())){
            return false;
        }

        SQLiteDatabase db = openDatabase(1);

        try {
            String availableQuery = "StudentContentActivityIndividualId = " + quote(accessRecord.getStudentContentActivityIndividualId()) + ";";

            if (!isRecordExists("StudentContentActivityIndividualDetails", "StudentContentActivityIndividualId",  availableQuery)) {

                ContentValues contentValues = new ContentValues();

                contentValues.put("StudentContentActivityIndividualId", accessRecord.getStudentContentActivityIndividualId());
                contentValues.put("BatchCode",accessRecord.getBatchCode());
                contentValues.put("CenterCode",accessRecord.getCenterCode());
                contentValues.put("StudentUserCode",accessRecord.getStudentUserCode());
                contentValues.put("ProductContentCode",accessRecord.getProductContentCode());
                contentValues.put("AccessDateTime",accessRecord.getAccessDateTime());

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
    public boolean hasNode(StudyEvent gameData){
        boolean result = true;


        ContentValues cv = new ContentValues();

        SQLiteDatabase db = openDatabase(1);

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
        cv.put("GamificationSessionTimespent",""+gameData.getSessionTimespent());
        cv.put("GamificationSessionTimespent",""+gameData.getSessionTimespent());
        cv.put("GamificationEventTimespent",""+gameData.getEventTimespent());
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
}
