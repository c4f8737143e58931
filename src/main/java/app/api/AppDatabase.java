/*
 * Declares the local storage operations for tests, questions, answer sheets, lectures and
 * attendance, content activity, revisions, ratings and voice notes; an implementation supplies the
 * storage. Nearly every record is keyed by String codes such as userCode, subjectCode or
 * productContentCode, and several methods take a list of codes packed into one String rather than
 * a collection. Alongside the typed reads and writes, there are generic helpers that name tables
 * and columns as plain strings: addColumn, markSynced and updateColumn. open and close take no
 * arguments and return nothing, so neither gives the caller a status.
 */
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
import app.exam.model.TestDetails;
import app.exam.model.TestSummary;
import app.exam.model.TopicInfo;
import lorritra.model.VNote;
import lorritra.lorritra.NavigationTarget;

import java.util.ArrayList;

public interface AppDatabase {

    /**
     * The list parameter is named testResults but holds TestDetails objects, the same type
     * saveTestAttempt and saveTestDetails take one at a time.
     */
    void saveTests(ArrayList<TestDetails> testResults);

    /**
     * Returns a primitive float, so there is no null case for a missing chapter; the
     * implementation decides what value stands for none.
     */
    float getChapterProgress(String subjectCode, String chapterCode, String userCode);

    void saveTestAttempt(TestDetails testResult);

    void open();

    void close();

    /**
     * The first and last attempt ids, the question codes and the test type are four Strings in a
     * row, so swapping any two still compiles.
     */
    TestDetails getAttemptQuestions(String firstAttemptId, String lastAttemptId, String questionCodes, String testTypeCode);

    /**
     * Table name, column name and column type are all plain Strings, so nothing here checks them
     * against the schema.
     */
    void addColumn(String tableName, String columnName, String columnType);

    ArrayList<Chapter> getActivityPerformance(String subjectCode, String userCode, String startDate, String endDate);

    Boolean isAnswerSheetUploaded(String testCode, String userCode);

    void removeRevision(String contentCode, String userCode);

    void saveQuestions(ArrayList<QuestionDetail> questions);

    ArrayList<ActivityAccessRecord> getContentActivities(String userCode, String productContentCode);

    void deleteLectureContent(String timeTableId);

    /**
     * Each row is a positional String array; its column layout is not named in this signature.
     */
    void saveTestActivations(ArrayList<String[]> rows, String userCode, String productCode);

    ArrayList<Chapter> getChapters(String userCode, String subjectCode);

    ArrayList<AnswerSheetSummary> getUnsyncedAnswerSheetSummaries(String userCode, String productContentCode);

    ArrayList<ClassSchedule> getClassSchedules(String date, int scheduleType);

    TestDetails getTestDetails(String testCode);

    void saveLectureOutTime(String lectureDetailsCode, String outTime, String userCode);

    AnswerSheetSummary getAnswerSheetSummary(String testCode, String userCode);

    /**
     * Takes a caller-built list of LearningContent as requestedContents and also returns a list,
     * besides the lesson plan, target, product, start date and subscription type.
     */
    ArrayList<LearningContent> getLessonPlanContents(String lessonPlanCode, NavigationTarget target, String productCode, String startDate, String subscriptionType, ArrayList<LearningContent> requestedContents);

    ClassSchedule getStudentClassSchedule(String scheduleId);

    String getScheduledDate(String date, int scheduleType);

    /**
     * The boolean has no descriptive name here, so its meaning lies entirely with the
     * implementation.
     */
    void saveAnswerSheetSummary(AnswerSheetSummary summary, boolean flag);

    void updateRevisionSequence(int position, String productContentCode);

    /**
     * Takes the schedules and their lesson plans as two separate lists and reports a single
     * boolean for the whole save.
     */
    boolean saveLectureSchedules(ArrayList<ClassSchedule> schedules, ArrayList<LessonPlan> lessonPlans);

    /**
     * Ratings arrive as positional String arrays, like the rows of saveTestActivations.
     */
    void updateContentRatings(ArrayList<String[]> ratings);

    void saveTestSummary(TestSummary testSummary);

    void updateProductVersion(String dbVersion);

    void deleteTest(String testCode);

    ArrayList<LearningContent> getNotes(String subjectCode);

    String getProductContentFileUrl(String contentCode);

    String saveAnswerSheetServerId(String correctionSummaryId, String answerSheetId, String serverId, String testTypeCode);

    ArrayList<LectureAttendance> getLectureAttendanceList(String userCode, String lectureDetailsCode);

    ArrayList<VNote> getUnsyncedVNotes(String productContentCode, String userCode);

    /**
     * All question codes travel in one String, as in getAttemptQuestions.
     */
    ArrayList<QuestionDetail> getQuestionsByCode(String questionCodes);

    void saveQuestionImages(ArrayList<QuestionImage> questionImages);

    ArrayList<StudyEvent> getStudyEvents(String userCode);

    AnswerSheetSummary getAnswerSheetSummaryById(String correctionSummaryId);

    String getTestAttemptSummary(String productContentCode, String userCode);

    boolean addRevision(SavedContent savedContent, String userCode);

    /**
     * The sync state is an int, not a boolean, unlike the boolean result.
     */
    boolean insertUserActivity(ActivityAccessRecord accessRecord, int isSync);

    /**
     * The access count and the voice note data are both passed as Strings.
     */
    boolean saveActivitySummary(ActivityAccessRecord accessRecord, String contentAccessCount, String vNotesData);

    String getDbVersion();

    ArrayList<CourseModule> getModules(String chapterCode, String topicCode, String subTopicCode, String level, String userCode);

    void markVNoteSynced(String noteId);

    /**
     * Twelve parameters, eleven of them Strings followed by an int sync flag; the order matters,
     * because any misplaced String still compiles.
     */
    void saveLectureAttendance(String attendanceId, String userCode, String lectureDetailsCode, String status, String inTime, String outTime, String reasonCode, String reason, String presentDate, String centerCode, String batchCode, int isSync);

    ArrayList<VNote> getVNotes(String userCode);

    boolean hasProductContent(String productCode);

    void saveTestDetails(TestDetails testResult);

    /**
     * Returns a long, unlike the boolean or void results of most other writes.
     */
    long updateAnswerSheet(AnswerSheet answerSheet);


    ArrayList<TestSummary> getTestSummaries(String userCode, String testCode);

    ArrayList<TestResult> getSubjectTestResults(String subjectCode, String chapterCode, String userCode, String fromDate, String toDate);

    boolean deleteInvalidContentActivities(String userCode);

    boolean saveContentStructure(ContentSyncInfo contentSyncInfo);

    ArrayList<SavedContent> getRevisionList(String userCode, String subjectCode);

    ArrayList<QuestionGroup> getAttendance(String subjectCode, String startDate, String endDate, int scheduleType);

    ArrayList<CheckableAnswerSheet> getSyncedAnswerSheetSummaries(String userCode);

    String saveCorrectionSummaryId(String correctionSummaryId, String testCode, String testTypeCode, String userCode);

    ArrayList<SavedVideo> getSavedVideos(String userCode, String subjectCode);

    String[] getChapterInfoByContent(String contentCode);

    /**
     * Boxed Boolean, like isAnswerSheetUploaded; check for null before unboxing.
     */
    Boolean areAnswerSheetsSynced(String correctionSummaryId, String testTypeCode);

    void saveChapterActivations(ArrayList<Chapter> chapters, String userCode, String productCode);

    boolean updateStudyEvent(StudyEvent event);

    String getDelimiter();

    /**
     * The content type codes share one String, and isAssessment is a String rather than a boolean.
     */
    ArrayList<LearningContent> getChapterTests(String chapterCode, String contentTypeCodes, String isAssessment, String userCode, String centerCode, String batchCode);

    void incrementSolutionViewCount(String userCode, String contentCode, String testCategory);

    /**
     * Returns flags as a list of Boolean, so each flag is identified only by its position.
     */
    ArrayList<Boolean> getTestTypeFlags(String chapterCode);

    /**
     * Same positional Boolean list shape as getTestTypeFlags, keyed by userCode and a second code.
     */
    ArrayList<Boolean> getUnsyncedDataFlags(String userCode, String code);

    ArrayList<LearningContent> getContentList(String moduleCode, String contentTypeCode, String userCode);

    boolean updateDownloadStatus(String productContentCode, int downloadState);

    /**
     * The resume position is a long and the window an int, so playback state needs two values.
     */
    boolean saveResumePosition(String productContentCode, long resumePosition, int resumeWindow);

    int getUserActivityCount(String productContentCode, String userCode, String batchCode, String centerCode);

    /**
     * Subject codes share one String, and the boolean fetch changes the lookup in a way the
     * implementation defines.
     */
    ArrayList<Subject> getSubjects(String subjectCodes, String userCode, boolean fetch);

    ArrayList<LearningContent> getPaperSets(String subjectCode);

    boolean saveVNote(VNote voiceNote, String userCode, String userName);

    String getTimeTableId(String productContentCode);

    void deleteLectureSchedule(String scheduleId);

    boolean deleteAnswerSheets(CheckableAnswerSheet answerSheet);


    void updateSyncedTestSummary(TestSummary testSummary, String summaryId);

    LearningContent getLearningContent(String testCode, String userCode);

    String insertOrUpdateAnswerSheetSummary(AnswerSheetSummary summary);

    ArrayList<TopicInfo> getTopics(String chapterCode, String subjectCode, String userCode);

    String[] getContentTypes(String moduleCode);

    String[] getChapterAndSubjectNames(String chapterCode);

    ArrayList<AnswerSheet> getUnsyncedAnswerSheets(String testTypeCode, String correctionSummaryId);

    ArrayList<AnswerSheet> getAnswerSheets(String testTypeCode, String testCode, String userCode);

    void saveContentRating(String productCode, String productContentCode, String rating, String userCode);

    /**
     * Four Strings name the table, the key column, the key value and the flag column; swapping any
     * two still compiles.
     */
    void markSynced(String table, String keyColumn, String keyValue, String flagColumn);


    String getHtmlContent(String productContentCode);

    String getSubjectiveTestHtml(String testCode);

    /**
     * Five Strings in a row, table, key column, key value, column and value, so argument order is
     * checked only at run time.
     */
    void updateColumn(String table, String keyColumn, String keyValue, String column, String value);
}
