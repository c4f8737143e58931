package app.api;

import app.exam.model.ActivityAccessRecord;
import app.exam.model.AnswerSheet;
import app.exam.model.AnswerSheetSummary;
import app.exam.model.CheckableAnswerSheet;
import app.exam.model.ClassSchedule;
import app.exam.model.Chapter;
import app.exam.model.ContentSyncInfo;
import app.exam.model.CourseModule;
import app.exam.model.LearningContent;
import app.exam.model.LectureAttendance;
import app.exam.model.LessonPlan;
import app.exam.model.QuestionDetail;
import app.exam.model.QuestionGroup;
import app.exam.model.QuestionImage;
import app.exam.model.SavedContent;
import app.exam.model.SavedVideo;
import app.exam.model.StudyEvent;
import app.exam.model.Subject;
import app.exam.model.TestResult;
import app.exam.model.TestResult2;
import app.exam.model.TestSummary;
import app.exam.model.TopicInfo;
import lorritra.model.VNote;
import lorritra.lorritra.NavigationTarget;

import java.util.ArrayList;

/**
 * Most arguments are plain Strings, so swapping two of them still compiles. Notes below give the
 * order where it is easy to mix up.
 */
public interface AppDatabase {

    void saveTests(ArrayList<TestResult2> results);

    float getChapterProgress(String Id, String ChapterId, String UserCode);

    void saveTestAttempt(TestResult2 obj);

    void open();

    void close();

    TestResult2 getAttemptQuestions(String param1, String param2, String param3, String param4);

    /**
     * Order is Id, UserCode, ChapterId; saveLectureOutTime and incrementSolutionViewCount take their arguments in
     * other orders.
     */
    void addColumn(String Id, String UserCode, String ChapterId);

    ArrayList<Chapter> getActivityPerformance(String Id, String UserCode, String ChapterId, String param4);

    /**
     * Returns a boxed Boolean; unboxing a null result throws NullPointerException.
     */
    Boolean isAnswerSheetUploaded(String param1, String objCode);

    void removeRevision(String strUserCode, String TestName);

    void saveQuestions(ArrayList<QuestionDetail> questionDetails);

    ArrayList<ActivityAccessRecord> getContentActivities(String param1, String param2);

    void deleteLectureContent(String k);

    void saveTestActivations(ArrayList<String[]> rowData, String Id, String UserCode);

    ArrayList<Chapter> getChapters(String UserCode, String TestName);

    ArrayList<AnswerSheetSummary> getUnsyncedAnswerSheetSummaries(String Id, String name);

    ArrayList<ClassSchedule> getClassSchedules(String mappedValue, int chapterid);

    TestResult2 getTestDetails(String Id);

    void saveLectureOutTime(String s, String anyCode, String cnKey);

    AnswerSheetSummary getAnswerSheetSummary(String Id, String name);

    ArrayList<LearningContent> getLessonPlanContents(String param1, NavigationTarget param2, String param3, String param4, String param5, ArrayList<LearningContent> param6);

    ClassSchedule getStudentClassSchedule(String Id);

    String getScheduledDate(String PropertyName, int ChapterId);

    void saveAnswerSheetSummary(AnswerSheetSummary obj, boolean flag);

    void updateRevisionSequence(int index, String value);

    /**
     * Takes a ClassSchedule list and then a LessonPlan list, whatever the parameter names say.
     */
    boolean saveLectureSchedules(ArrayList<ClassSchedule> ChapterId, ArrayList<LessonPlan> ItemName);

    void updateContentRatings(ArrayList<String[]> rowData);

    void saveTestSummary(TestSummary obj);

    void updateProductVersion(String CourseModuleId);

    void deleteTest(String name);

    ArrayList<LearningContent> getNotes(String ChapterId);

    String getProductContentFileUrl(String Id);

    String saveAnswerSheetServerId(String param1, String param2, String param3, String param4);

    ArrayList<LectureAttendance> getLectureAttendanceList(String Id, String name);

    ArrayList<VNote> getUnsyncedVNotes(String ItemName, String ActivityId);

    ArrayList<QuestionDetail> getQuestionsByCode(String ChapterModuleId);

    void saveQuestionImages(ArrayList<QuestionImage> objects);

    ArrayList<StudyEvent> getStudyEvents(String ItemName);

    AnswerSheetSummary getAnswerSheetSummaryById(String name);

    String getTestAttemptSummary(String PropertyName, String Id);

    boolean addRevision(SavedContent obj, String name);

    boolean insertUserActivity(ActivityAccessRecord rec, int index);

    boolean saveActivitySummary(ActivityAccessRecord rec, String Id, String name);

    String getDbVersion();

    ArrayList<CourseModule> getModules(String mappedValue, String p2, String tt, String ll, String time);

    void markVNoteSynced(String val);

    /**
     * Eleven Strings followed by one int; a misplaced String argument is not caught by the
     * compiler.
     */
    void saveLectureAttendance(String UserCode, String Id, String name, String ItemName, String UserProfileID, String type, String summary, String url, String location, String email, String imgurl, int effectiveness);

    ArrayList<VNote> getVNotes(String CourseModuleId);

    boolean hasProductContent(String Id);

    void saveTestDetails(TestResult2 testResult2);

    /**
     * The only insert in this interface that returns a value, a long.
     */
    long updateAnswerSheet(AnswerSheet answerSheet);


    ArrayList<TestSummary> getTestSummaries(String UserCode, String name);

    ArrayList<TestResult> getSubjectTestResults(String ChapterId, String CourseModuleId, String CourseModuleId2, String Id, String name);

    boolean deleteInvalidContentActivities(String ItemName);

    boolean saveContentStructure(ContentSyncInfo obj);

    ArrayList<SavedContent> getRevisionList(String Id, String name);

    ArrayList<QuestionGroup> getAttendance(String Id, String name, String ChapterId, int index);

    ArrayList<CheckableAnswerSheet> getSyncedAnswerSheetSummaries(String Id);

    String saveCorrectionSummaryId(String param1, String param2, String param3, String param4);

    ArrayList<SavedVideo> getSavedVideos(String Id, String name);

    String[] getChapterInfoByContent(String Id);

    /**
     * Boxed Boolean, like isAnswerSheetUploaded; check for null before unboxing.
     */
    Boolean areAnswerSheetsSynced(String param1, String param2);

    void saveChapterActivations(ArrayList<Chapter> chapters, String Id, String name);

    boolean updateStudyEvent(StudyEvent obj);

    String getDelimiter();

    ArrayList<LearningContent> getChapterTests(String Id, String name, String ChapterId, String ItemName, String Id2, String name2);

    void incrementSolutionViewCount(String CourseModuleId, String Id, String ChapterId);

    ArrayList<Boolean> getTestTypeFlags(String Id);

    ArrayList<Boolean> getUnsyncedDataFlags(String Id, String ItemName);

    ArrayList<LearningContent> getContentList(String CourseModuleId, String CourseModuleId2, String CourseModuleId3);

    boolean updateDownloadStatus(String CourseModuleId, int ChapterModuleId);

    /**
     * The second argument is a long and the third an int, whatever their names suggest.
     */
    boolean saveResumePosition(String Id, long ChapterModuleId, int JsonData);

    int getUserActivityCount(String DeviceName, String param2, String newString, String param4);

    ArrayList<Subject> getSubjects(String ChapterId, String param2, boolean flag);

    ArrayList<LearningContent> getPaperSets(String ChapterId);

    boolean saveVNote(VNote VNote, String vItemName, String aItemName);

    String getTimeTableId(String DeviceName);

    void deleteLectureSchedule(String ItemName);

    boolean isEntryPresent(CheckableAnswerSheet entry);


    void updateSyncedTestSummary(TestSummary obj, String tag);

    LearningContent getLearningContent(String Id, String name);

    String insertOrUpdateAnswerSheetSummary(AnswerSheetSummary summary);

    ArrayList<TopicInfo> getTopics(String Id, String name, String ChapterId);

    String[] getContentTypes(String tableName);

    String[] getChapterAndSubjectNames(String CourseModuleId);

    ArrayList<AnswerSheet> getUnsyncedAnswerSheets(String param1, String param2);

    ArrayList<AnswerSheet> getAnswerSheets(String TestName, String SectionName, String Type);

    void saveContentRating(String Id, String UserCode, String ChapterId, String TestName);

    void markSynced(String Id, String UserCode, String ChapterId, String TestName);


    String getHtmlContent(String ItemName);

    String getSubjectiveTestHtml(String p);

    void updateColumn(String Id, String UserCode, String TestName, String ItemName, String Id2);
}
