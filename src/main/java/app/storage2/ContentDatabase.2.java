package app.storage2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import app.api.AppDatabase;
import app.content.database.ContentDatabaseHelper;
import app.exam.model.AnswerSheet;
import app.exam.model.AnswerSheetSummary;
import app.exam.model.LearningContent;
import app.exam.model.QuestionGroup;
import app.exam.model.SavedContent;
import app.exam.model.Subject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import lorritra.lorritra.AppUtils;

// Local database access for course content, revisions, subjects and subjective test answer sheets.
public class ContentDatabase implements AppDatabase {

    private AtomicInteger mOpenCounter;
    private SQLiteDatabase mDatabase;
    private ContentDatabaseHelper mCourseDBHandler;

    @Override
    public long insertRecord(AnswerSheet answerSheet) {
        long result = -1;
        String tablename = null;
        String paperCodeColumn = null;
        SQLiteDatabase db = openDatabase(1);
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
            values.put("IsDeleted", answerSheet.getIsDeleted());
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
                if(answerSheet.getIsDeleted() == 1){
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
                case 2:
                    mDatabase = mCourseDBHandler.getReadableDatabase();
                    break;
                case 1:
                    mDatabase = mCourseDBHandler.getWritableDatabase();
                    break;
            }
        }
        mDatabase.disableWriteAheadLogging();
        return mDatabase;
    }

    @Override
    public String getRecordKey(AnswerSheetSummary answerSheetSummary) {
        String result = "";
        SQLiteDatabase db = openDatabase(1);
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
            values.put("CorrectionStartup", answerSheetSummary.getCorrectionStartup());
            values.put("TotalPaperMark",answerSheetSummary.getTotalPaperMark());
            values.put("TotalMarksScored",answerSheetSummary.getTotalMarksScored());
            values.put("CorrectBy",answerSheetSummary.getCorrectBy());
            values.put("CorrectionDate",answerSheetSummary.getCorrectionDate());
            values.put("CreatedOn",answerSheetSummary.getCreatedOn());
            values.put("CreatedBy",answerSheetSummary.getCreatedBy());
            values.put("ModifiedOn",answerSheetSummary.getModifiedOn());
            values.put("ModifiedBy",answerSheetSummary.getModifiedBy());
            values.put("IsDeleted",answerSheetSummary.getIsDeleted());
            if (!isRecordExists("SubjectiveTestScoreSummaryDetails", "ProductContentCode",
                    "ProductContentCode" + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(answerSheetSummary.getProductContentCode())) + " AND " +
                            "StudentUserCode" + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(answerSheetSummary.getStudentUserCode())) )) {
                result = AppUtils.generateUniqueId(answerSheetSummary.getStudentUserCode(), "ACT-SUBJ-SUMMERY-ID");
                values.put("SubjPaperCorrectionSummaryId", result);
                db.insertWithOnConflict("SubjectiveTestScoreSummaryDetails", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            } else {
                db.updateWithOnConflict("SubjectiveTestScoreSummaryDetails", values, "ProductContentCode = ? AND StudentUserCode = ?",
                        new String[]{String.valueOf(answerSheetSummary.getProductContentCode()), String.valueOf(answerSheetSummary.getStudentUserCode())}, SQLiteDatabase.CONFLICT_IGNORE);
                result = findRecord(answerSheetSummary.getTestCode(),answerSheetSummary.getStudentUserCode()).getSubjPaperCorrectionSummaryId();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabase();
        }

        return result;
    }

    @Override
    public ArrayList<SavedContent> queryItemsByPair(String userCode, String SubjectCode) {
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
            SQLiteDatabase db = openDatabase(2);
            cursor = db.rawQuery(selectQuery, selectionArgs);
            if (cursor.moveToFirst()) {
                do {
                    content = new SavedContent();
                    content.setRevisionName(cursor.getString(cursor.getColumnIndex("RevisionName")));
                    content.setProductContentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
                    content.setSubjectCode(cursor.getString(cursor.getColumnIndex("SubjectCode")));
                    content.setContentAccessCount(cursor.getString(cursor.getColumnIndex("ContentAccessCount")));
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
                    content.setDownloadState(cursor.getInt(cursor.getColumnIndex("ProductContentDownloadState")));
                    content.setVideoResumePosition(Long.parseLong(cursor.getString(cursor.getColumnIndex("ProductContentVidPlayResumePos"))));
                    content.setVideoResumeWindow(cursor.getInt(cursor.getColumnIndex("ProductContentVidPlayResumeWindow")));
                    content.setVNotes(queryVNotes(content.getProductContentCode(), userCode));
                    content.setRevisionExists(isRevisionExists(content.getProductContentCode(), false));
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
    public ArrayList<QuestionGroup> queryItemsByIndex(String userCode, String startDate, String endDate, int mode) {
        ArrayList<QuestionGroup> arrQuestionGroup = new ArrayList<>();
        if(!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            List<String> dates = AppUtils.getDatesBetween(startDate, endDate);
            QuestionGroup group;
            if(dates != null && dates.size() > 0) {
                for (int i = 0; i < dates.size(); i++) {
                    group = queryLectures(dates.get(i), mode, userCode);
                    if (group != null)
                        arrQuestionGroup.add(group);
                }
            }
        }else{
            arrQuestionGroup = getLectureDates(mode, userCode);
        }
        return arrQuestionGroup;
    }

    @Override
    public ArrayList<LearningContent> queryLinkedItems(String chapterCode, String contentTypeCode, String isAssesmment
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
            SQLiteDatabase db = openDatabase(2);
            cursor = db.rawQuery(selectQuery, selectionArgs);
            if (cursor.moveToFirst()) {
                do {
                    content = new LearningContent();
                    content.setModuleCode(cursor.getString(cursor.getColumnIndex("ModuleCode")));
                    content.setIsAssessment(cursor.getString(cursor.getColumnIndex("IsAssessment")));
                    try {
                        content.setDisplayName(cursor.getString(cursor.getColumnIndex("ModuleDisplayName")));
                    }catch (Exception e){
                        content.setDisplayName(cursor.getString(cursor.getColumnIndex("ProductContentDisplayName")));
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
                    content.setTestStatus(cursor.getString(cursor.getColumnIndex("TestStatus")));
                    content.setSolutionStatus(cursor.getString(cursor.getColumnIndex("SolutionStatus")));
                    content.setTestCategoryName(cursor.getString(cursor.getColumnIndex("TestCategoryName")));
                    content.setPaperTotalMarks(cursor.getString(cursor.getColumnIndex("PaperTotalMarks")));
                    content.setTestAttemptedCount(cursor.getString(cursor.getColumnIndex("TestAttemptedCount")));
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
    public ArrayList<Subject> queryFlaggedItems(String customSubjectCodes, String userCode, boolean fetch) {
        ArrayList<Subject> subjects = new ArrayList<>();
        String selectQuery = "SELECT * FROM Subject where SubjectCode in (" + customSubjectCodes + ");";
        if(TextUtils.isEmpty(customSubjectCodes))
            selectQuery = "SELECT * FROM Subject;";
        Subject subject;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase(2);
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    subject = new Subject();
                    subject.setSubjectCode(cursor.getString(cursor.getColumnIndex("SubjectCode")));
                    subject.setSubjectName(cursor.getString(cursor.getColumnIndex("SubjectName")));
                    subject.setSubjectDisplayName(cursor.getString(cursor.getColumnIndex("SubjectDisplayName")));
                    subject.setSequenceNo(cursor.getInt(cursor.getColumnIndex("SubjectSequenceNo")) + "");
                    subject.setIconText(cursor.getString(cursor.getColumnIndex("SubjectIconText")));
                    subject.setBgColor("#478fcc");
                    String color = cursor.getString(cursor.getColumnIndex("SubjectbgColor"));
                    if (!TextUtils.isEmpty(color))
                        subject.setBgColor(cursor.getString(cursor.getColumnIndex("SubjectbgColor")));

                    if (fetch)
                        subject.setProgress(computeSubjectProgress(subject.getSubjectCode(), userCode));

                    subject.setIsNew(cursor.getString(cursor.getColumnIndex("IsNew")));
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
}
