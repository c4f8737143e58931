package app.storage2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import app.api.AppDatabase;
import app.exam.model.AnswerSheet;
import app.exam.model.AnswerSheetSummary;
import app.exam.model.LearningContent;
import app.exam.model.QuestionDetail;
import app.exam.model.TestResult2;
import app.exam.model.TestSummary;

import java.util.ArrayList;

import lorritra.lorritra.AppUtils;
import lorritra.lorritra.NavigationTarget;

/**
 * Implements AppDatabase on SQLite. Each public method opens the database itself and calls
 * releaseDatabase in a finally block, so callers never hold a handle between calls.
 */
public class ContentDatabase implements AppDatabase{


    @Override
    public ArrayList<LearningContent> queryFilteredItems(String planCode, NavigationTarget target, String className, String subject, String chapterCode,ArrayList<LearningContent> learningContentArrayList) {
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
            cursor = openDatabase(2).rawQuery(query, queryArgs);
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
    public void clearAll() {

        releaseDatabase();
    }

    @Override
    public void updateValueAt(int position, String productContentCode) {
        try {
            SQLiteDatabase db = openDatabase(1);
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
    public void setRecordFlag(AnswerSheetSummary answerSheetSummaryDetails, boolean flag) {
        SQLiteDatabase db = openDatabase(1);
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
    public void saveEntry(TestResult2 testResult) {

        SQLiteDatabase db = openDatabase(1);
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
     * Exceptions are logged, not thrown, so saveEntry goes on to the summary even if this insert
     * fails. A duplicate id is skipped under CONFLICT_IGNORE.
     */
    public void insertIndividualScore(TestResult2 result, String individualScoreID, SQLiteDatabase db) {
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
    public void insertSummaryScore(TestResult2 result, String count, String individualScoreId, SQLiteDatabase db) {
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
    public void updateSummaryScore(TestResult2 result, String count, String individualScoreId, String bestScore, SQLiteDatabase db) {
        try {
            ContentValues values = new ContentValues();
            values.put("TestTotalAttemptedDuration", result.getTestAttemptDuration());
            values.put("TotalMarksObtained", result.getObtainedMarks());
            values.put("TestAttemptedCount", count);

            values.put("TotalSkipQuestionCount", String.valueOf(result.getSkipQuestionCount()));
            values.put("TotalRightAnswerCount", String.valueOf(result.getRightAnswerCount()));
            values.put("TotalWrongAnswerCount", String.valueOf(Float.parseFloat(result.getPaperTotalMarks()) - result.getRightAnswerCount() - result.getSkipQuestionCount()));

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
    public void saveRecord(TestSummary testSummary) {
        boolean isSuccess = false;
        SQLiteDatabase db = openDatabase(1);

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
                        testSummary.getBBatchCodeForScore(), testSummary.getCenterCode());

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


                    // As in saveEntry, a non-empty third summary field replaces the marks written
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
    public void saveRecordWithTag(TestSummary testSummary,String summary_id) {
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
        SQLiteDatabase db = openDatabase(1);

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

}
