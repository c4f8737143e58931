package app.storage2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import app.exam.model.Chapter;
import app.exam.model.CourseModule;
import app.exam.model.TestResult2;
import app.exam.model.TestSummary;
import app.api.AppDatabase;

import java.util.ArrayList;
import lorritra.lorritra.AppUtils;

public class ContentDatabase implements AppDatabase {

  // For any other level the query is a search: chapterCode holds the text searched in the module name
  // and topicCode holds the subject code.
  @Override
  public ArrayList<CourseModule> queryRangeItems(String chapterCode, String topicCode, String subTopicCode, String level, String userCode) {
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
      cursor = openDatabase(2).rawQuery(query, queryArgs);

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

          courseModule.setNew(isModeOne(AppUtils.toInt("" + cursor.getInt(cursor.getColumnIndex("ProductContentAVChanged")))));
          courseModule.setVideoDownloadState(AppUtils.toInt("" + cursor.getInt(cursor.getColumnIndex("ProductContentDownloadState"))));
          if (cursor.isNull(cursor.getColumnIndex("ProductContentVidPlayResumePos")))
            courseModule.setVideoPlayedResumePosition(0L);
          else
            courseModule.setVideoPlayedResumePosition(Long.parseLong(cursor.getString(cursor.getColumnIndex("ProductContentVidPlayResumePos"))));
          courseModule.setVideoPlayedResumeWindow(AppUtils.toInt("" + cursor.getInt(cursor.getColumnIndex("ProductContentVidPlayResumeWindow"))));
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
  public void deleteEntry(TestResult2 testResult) {
    SQLiteDatabase database = openDatabase(1);
    try {
      saveTest(database, testResult);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      releaseDatabase();
    }
  }

  public void saveAnswers(TestResult2 testResult, String testScoreIndividualDetailsId, SQLiteDatabase database) {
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
        } else if (testSummary.getTestType().equalsIgnoreCase("05")) {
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
        } else if (testSummary.getTestType().equalsIgnoreCase("05")) {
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
  public void deleteByPair(String tableName, String columnName, String columnType) {
    SQLiteDatabase database = openDatabase(1);
    boolean columnExist = false;
    try {
      database.rawQuery("SELECT " + columnName + " FROM " + tableName + ";", null);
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
  public void deleteAll(ArrayList<TestResult2> testResults) {
    SQLiteDatabase database = openDatabase(1);
    try {

      for (TestResult2 testResult : testResults) {
        saveTest(database, testResult);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      releaseDatabase();
    }
  }

  @Override
  public void replaceAll(ArrayList<Chapter> chapterList, String userCode, String productCode) {
    SQLiteDatabase database = openDatabase(1);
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
  public TestResult2 getRecordByFour(String firstAttemptId, String lastAttemptId, String questionCodes, String testTypeCode) {
    TestResult2 testResult = new TestResult2();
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
}
