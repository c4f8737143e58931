package app.storage2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import app.exam.model.AnswerSheet;
import app.exam.model.TopicInfo;
import app.exam.model.ActivityAccessRecord;
import app.exam.model.StudyEvent;
import app.exam.model.QuestionDetail;

import java.util.ArrayList;
import lorritra.lorritra.AppUtils;
import app.api.AppDatabase;

public class ContentDatabase implements AppDatabase {

    /**
     * Returns the questions with the given codes, with image names in their texts
     * replaced by the image data of the question.
     *
     * @param questionCodes - Question codes as a list for an SQL "in" clause.
     * @return - Returns list of questions.
     */
    @Override
    public ArrayList<QuestionDetail> queryAll(String questionCodes) {

        String query = "select distinct QuestionCode,QuestionText,QuestionType,Option1,Option2,Option3,Option4,Option5,Option6,RightAns," +
                "WrongAns,SkipMarks,ParagraphText,IsTextualExpl,IsAVExpl,AnswerText,Explanation,ProductContentCodeAV,ProductContentCodeTAT," +
                "StartTime,EndTime,Instructions,MatchA,MatchB,MatchC from Question where QuestionCode in (  " + questionCodes + " )";

        Cursor cursor = null;
        QuestionDetail questionDetail = null;

        ArrayList<QuestionDetail> getAllQuestionsByQuestionCodes = new ArrayList<>();

        try {
            cursor = openDatabase(2).rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    questionDetail = new QuestionDetail();

                    questionDetail.t(cursor.getString(cursor.getColumnIndex("QuestionCode")));
                    questionDetail.w(cursor.getString(cursor.getColumnIndex("QuestionText")));
                    questionDetail.x(cursor.getString(cursor.getColumnIndex("QuestionType")));

                    questionDetail.i(emptyIfNull(cursor.getString(cursor.getColumnIndex("Option1"))));
                    questionDetail.j(emptyIfNull(cursor.getString(cursor.getColumnIndex("Option2"))));
                    questionDetail.k(emptyIfNull(cursor.getString(cursor.getColumnIndex("Option3"))));
                    questionDetail.l(emptyIfNull(cursor.getString(cursor.getColumnIndex("Option4"))));
                    questionDetail.m(emptyIfNull(cursor.getString(cursor.getColumnIndex("Option5"))));
                    questionDetail.n(emptyIfNull(cursor.getString(cursor.getColumnIndex("Option6"))));
                    questionDetail.a(emptyIfNull(cursor.getString(cursor.getColumnIndex("AnswerText"))));

                    questionDetail.z(emptyIfNull(cursor.getString(cursor.getColumnIndex("RightAns"))));
                    questionDetail.H(emptyIfNull(cursor.getString(cursor.getColumnIndex("WrongAns"))));
                    questionDetail.C(emptyIfNull(cursor.getString(cursor.getColumnIndex("SkipMarks"))));

                    questionDetail.q(cursor.getString(cursor.getColumnIndex("ProductContentCodeAV")));
                    questionDetail.D(cursor.getString(cursor.getColumnIndex("StartTime")));
                    questionDetail.c(cursor.getString(cursor.getColumnIndex("EndTime")));

                    questionDetail.d(emptyIfNull(cursor.getString(cursor.getColumnIndex("Explanation"))));
                    questionDetail.p(emptyIfNull(cursor.getString(cursor.getColumnIndex("ParagraphText"))));
                    questionDetail.e(emptyIfNull(cursor.getString(cursor.getColumnIndex("Instructions"))));
                    questionDetail.f(emptyIfNull(cursor.getString(cursor.getColumnIndex("MatchA"))));
                    questionDetail.g(emptyIfNull(cursor.getString(cursor.getColumnIndex("MatchB"))));
                    questionDetail.h(emptyIfNull(cursor.getString(cursor.getColumnIndex("MatchC"))));

                    if (cursor.getInt(cursor.getColumnIndex("IsTextualExpl")) == 0) {
                        questionDetail.k(false);
                    } else {
                        questionDetail.k(true);
                    }

                    String queryQuestionImage = "select ImageName,DataUri from QuestionImageTable where QuestionCode = ? ";
                    Cursor cursorQuestionImage = openDatabase(2).rawQuery(queryQuestionImage, new String[]{String.valueOf(questionDetail.H())});

                    // Replace each image name in the texts with the quoted part of the image's data URI
                    if (cursorQuestionImage.moveToFirst()) {
                        do {
                            String imageName = cursorQuestionImage.getString(cursorQuestionImage.getColumnIndex("ImageName"));
                            String dataUri = cursorQuestionImage.getString(cursorQuestionImage.getColumnIndex("DataUri"));

                            if (questionDetail.D() != null) {
                                if (questionDetail.D().contains(imageName)) {
                                    String[] split = dataUri.split("\"");
                                    String paraNew = questionDetail.D().replace(imageName, dataUri);
                                    try {
                                        paraNew = questionDetail.D().replace(imageName, split[1]);
                                    } catch (Exception e) {

                                    }
                                    questionDetail.p(paraNew);
                                }
                            }

                            if (questionDetail.N() != null) {
                                if (questionDetail.N().contains(imageName)) {
                                    String[] split = dataUri.split("\"");
                                    String textQuestionNew = questionDetail.N().replace(imageName, split[1]);
                                    questionDetail.w(textQuestionNew);
                                }
                            }

                            if (questionDetail.t() != null) {
                                if (questionDetail.t().contains(imageName)) {
                                    String[] split = dataUri.split("\"");
                                    String matchANew = questionDetail.t().replace(imageName, split[1]);
                                    questionDetail.i(matchANew);
                                }
                            }

                            if (questionDetail.u() != null) {
                                if (questionDetail.u().contains(imageName)) {
                                    String[] split = dataUri.split("\"");
                                    String textQuestionNew = questionDetail.u().replace(imageName, split[1]);
                                    questionDetail.j(textQuestionNew);
                                }
                            }

                            if (questionDetail.v() != null) {
                                if (questionDetail.v().contains(imageName)) {
                                    String[] split = dataUri.split("\"");
                                    String textQuestionNew = questionDetail.v().replace(imageName, split[1]);
                                    questionDetail.k(textQuestionNew);
                                }
                            }
                            if (questionDetail.w() != null) {
                                if (questionDetail.w().contains(imageName)) {
                                    String[] split = dataUri.split("\"");
                                    String textQuestionNew = questionDetail.w().replace(imageName, split[1]);
                                    questionDetail.l(textQuestionNew);
                                }
                            }
                            if (questionDetail.x() != null) {
                                if (questionDetail.x().contains(imageName)) {
                                    String[] split = dataUri.split("\"");
                                    String textQuestionNew = questionDetail.x().replace(imageName, split[1]);
                                    questionDetail.m(textQuestionNew);
                                }
                            }
                            if (questionDetail.y() != null) {
                                if (questionDetail.y().contains(imageName)) {
                                    String[] split = dataUri.split("\"");
                                    String textQuestionNew = questionDetail.y().replace(imageName, split[1]);
                                    questionDetail.n(textQuestionNew);
                                }
                            }
                            if (questionDetail.l() != null) {
                                if (questionDetail.l().contains(imageName)) {
                                    String[] split = dataUri.split("\"");
                                    String textExplanationNew = questionDetail.l().replace(imageName, split[1]);
                                    questionDetail.d(textExplanationNew);
                                }
                            }

                            if (questionDetail.p() != null) {
                                if (questionDetail.p().contains(imageName)) {
                                    String[] split = dataUri.split("\"");
                                    String textExplanationNew = questionDetail.p().replace(imageName, split[1]);
                                    questionDetail.f(textExplanationNew);
                                }
                            }
                            if (questionDetail.q() != null) {
                                if (questionDetail.q().contains(imageName)) {
                                    String[] split = dataUri.split("\"");
                                    String textExplanationNew = questionDetail.q().replace(imageName, split[1]);
                                    questionDetail.g(textExplanationNew);
                                }
                            }
                            if (questionDetail.r() != null) {
                                if (questionDetail.r().contains(imageName)) {
                                    String[] split = dataUri.split("\"");
                                    String textExplanationNew = questionDetail.r().replace(imageName, split[1]);
                                    questionDetail.h(textExplanationNew);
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
    public ArrayList<TopicInfo> queryTripleItems(String nodeCode, String productCode, String userCode) {
        String query = "SELECT distinct c.TopicCode, c.TopicDisplayName  from ContentStructure cs inner join Topic c  on cs.TopicCode = c.TopicCode " +
                "WHERE (cs.TopicCode != null or cs.TopicCode !='') " +
                "and cs.SubjectCode=? and cs.ChapterCode=? " +
                "and c.IsDeleted ='0' order by c.TopicSequenceNo ;";

        Cursor cursor = null;

        TopicInfo triple = null;
        ArrayList<TopicInfo> items = new ArrayList<>();
        try {
            cursor = openDatabase(2).rawQuery(query, new String[]{productCode, nodeCode});
            if (cursor.moveToFirst()) {
                do {
                    triple = new TopicInfo();
                    triple.a(cursor.getString(0));
                    triple.b(cursor.getString(1));

                    // Content items and sub-topics of this topic
                    triple.a(queryRangeItems(nodeCode, triple.c(), "", "topic", userCode));

                    triple.b(getSubTopics(triple.c(), nodeCode, productCode, userCode));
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
    public void clearFourFields(String productCode, String productContentCodeMain, String rating, String userCodeMain) {

        SQLiteDatabase database = openDatabase(1);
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
    public String getNameByFour(String detailsId, String testCode, String testTypeCode, String userCode) {

        SQLiteDatabase database = openDatabase(1);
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
    public ArrayList<StudyEvent> queryNodes(String user) {
        String query = "SELECT * FROM Gamification "
                + "WHERE GamificationUserCode =? AND GamificationIsSynced = 0 ;";

        ArrayList<StudyEvent> gamificationPointsItems = new ArrayList<>();
        StudyEvent gamificationPointsInfo;
        Cursor cursor = null;
        Log.d("ContentDb", query);
        try {
            cursor = openDatabase(2).rawQuery(query, new String[]{user});
            if (cursor.moveToFirst()) {
                do {

                    //Creating gamificationPoints Information Objec
                    gamificationPointsInfo = new StudyEvent();

                    //Setting data to gamificationPointsInfo Object
                    gamificationPointsInfo.a(cursor.getString(cursor.getColumnIndex("GamificationChapterCode")));
                    gamificationPointsInfo.b(cursor.getString(cursor.getColumnIndex("GamificationCreatedDateTime")));
                    gamificationPointsInfo.c(cursor.getString(cursor.getColumnIndex("GamificationEventName")));
                    gamificationPointsInfo.a(cursor.getInt(cursor.getColumnIndex("GamificationEventSeq")));
                    gamificationPointsInfo.a(isModeOne(cursor.getInt(cursor.getColumnIndex("GamificationIsSynced"))));
                    gamificationPointsInfo.d(cursor.getString(cursor.getColumnIndex("GamificationModuleCode")));
                    gamificationPointsInfo.e(cursor.getString(cursor.getColumnIndex("GamificationProductCode")));
                    gamificationPointsInfo.b(cursor.getInt(cursor.getColumnIndex("GamificationEventTimespent")));
                    gamificationPointsInfo.c(cursor.getInt(cursor.getColumnIndex("GamificationEventTotalTime")));
                    gamificationPointsInfo.f(cursor.getString(cursor.getColumnIndex("GamificationProductContentCode")));
                    gamificationPointsInfo.d(cursor.getInt(cursor.getColumnIndex("GamificationRating")));
                    gamificationPointsInfo.g(cursor.getString(cursor.getColumnIndex("GamificationSessionID")));
                    gamificationPointsInfo.e(cursor.getInt(cursor.getColumnIndex("GamificationSessionTimespent")));
                    gamificationPointsInfo.h(cursor.getString(cursor.getColumnIndex("GamificationSubjectCode")));
                    gamificationPointsInfo.i(cursor.getString(cursor.getColumnIndex("GamificationTestScore")));
                    gamificationPointsInfo.j(cursor.getString(cursor.getColumnIndex("GamificationUserCode")));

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
    public ArrayList<ActivityAccessRecord> queryMarkedItems(String StudentUserCode, String ProductContentCode) {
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
            cursor = openDatabase(2).rawQuery(marked, args);
            if (cursor.moveToFirst()) {
                do {
                    //Creating gamificationPoints Information Object
                    gamificationPointsInfo = new ActivityAccessRecord();

                    //Setting data to gamificationPointsInfo Object
                    gamificationPointsInfo.h(cursor.getString(cursor.getColumnIndex("StudentContentActivityIndividualId")));
                    gamificationPointsInfo.i(cursor.getString(cursor.getColumnIndex("StudentUserCode")));
                    gamificationPointsInfo.d(cursor.getString(cursor.getColumnIndex("CenterCode")));
                    gamificationPointsInfo.c(cursor.getString(cursor.getColumnIndex("BatchCode")));
                    gamificationPointsInfo.e(cursor.getString(cursor.getColumnIndex("ProductCode")));
                    gamificationPointsInfo.f(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
                    gamificationPointsInfo.a(cursor.getString(cursor.getColumnIndex("AccessDateTime")));
                    String value = cursor.getString(cursor.getColumnIndex("AccessDuration"));
                    gamificationPointsInfo.b(cursor.getString(cursor.getColumnIndex("AccessDuration")));
                    gamificationPointsInfo.g(cursor.getString(9));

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
    public ArrayList<AnswerSheet> queryCategoryItems(String testTypeCode, String testCode, String userCode) {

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
            cursor = openDatabase(2).rawQuery(query, new String[]{testCode, userCode});
            if (cursor.moveToFirst()) {
                do {
                    AnswerSheet task = new AnswerSheet();
                    task.a(cursor.getInt(cursor.getColumnIndex(id)) + "");
                    task.c(cursor.getString(cursor.getColumnIndex("AnswersheetImagePath")));
                    task.b(cursor.getString(cursor.getColumnIndex("AnswersheetImageName")));
                    task.k(cursor.getString(cursor.getColumnIndex("TestCode")));
                    task.l(cursor.getString(cursor.getColumnIndex("TestTypeCode")));
                    task.d(Integer.parseInt(cursor.getString(cursor.getColumnIndex("SheetSequenceNo"))));
                    task.c(Integer.parseInt(cursor.getString(cursor.getColumnIndex("SheetSequenceName"))));
                    task.j(cursor.getString(cursor.getColumnIndex("SubjPaperCorrectionSummaryId")));
                    task.d(cursor.getString(cursor.getColumnIndex("CorrectionDetails")));
                    task.b(cursor.getInt(cursor.getColumnIndex("IsSynced")));
                    task.f(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                    task.e(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                    task.h(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                    task.g(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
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
    public String getValueByPair(String productContentCode, String userCode) {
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
            cursor = openDatabase(2).rawQuery(query, new String[]{userCode, productContentCode,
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


}
