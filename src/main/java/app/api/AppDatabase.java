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

    void deleteAll(ArrayList<TestResult2> results);

    float getDistanceValue(String Id, String ChapterId, String UserCode);

    void saveEntry(TestResult2 obj);

    void clearAll();

    TestResult2 getRecordByFour(String param1, String param2, String param3, String param4);

    /**
     * Order is Id, UserCode, ChapterId; removeByPair and deleteAllByIndex take their arguments in
     * other orders.
     */
    void deleteByPair(String Id, String UserCode, String ChapterId);

    ArrayList<Chapter> queryMatchingItems(String Id, String UserCode, String ChapterId, String param4);

    /**
     * Returns a boxed Boolean; unboxing a null result throws NullPointerException.
     */
    Boolean isMarked(String param1, String objCode);

    void updatePair(String strUserCode, String TestName);

    void updateAll(ArrayList<QuestionDetail> questionDetails);

    ArrayList<ActivityAccessRecord> queryMarkedItems(String param1, String param2);

    void removeKey(String k);

    void saveTable(ArrayList<String[]> rowData, String Id, String UserCode);

    ArrayList<Chapter> queryLatestItems(String UserCode, String TestName);

    ArrayList<AnswerSheetSummary> queryHistory(String Id, String name);

    /**
     * Overloaded with queryByIndex(String), which returns a different type: the int second
     * argument selects ClassSchedule results.
     */
    ArrayList<ClassSchedule> queryByIndex(String mappedValue, int chapterid);

    TestResult2 findEntry(String Id);

    void removeByPair(String s, String anyCode, String cnKey);

    AnswerSheetSummary findRecord(String Id, String name);

    ArrayList<LearningContent> queryFilteredItems(String param1, NavigationTarget param2, String param3, String param4, String param5, ArrayList<LearningContent> param6);

    ClassSchedule findQuickItem(String Id);

    String getValueAt(String PropertyName, int ChapterId);

    void setRecordFlag(AnswerSheetSummary obj, boolean flag);

    void updateValueAt(int index, String value);

    /**
     * Takes a ClassSchedule list and then a LessonPlan list, whatever the parameter names say.
     */
    boolean matchLists(ArrayList<ClassSchedule> ChapterId, ArrayList<LessonPlan> ItemName);

    /**
     * Overloaded with removeTable(String); the argument type alone picks which one runs.
     */
    void removeTable(ArrayList<String[]> rowData);

    void saveRecord(TestSummary obj);

    void clearTable(String CourseModuleId);

    void dropTable(String name);

    ArrayList<LearningContent> queryItemList(String ChapterId);

    String getSummary(String Id);

    String getValueByFour(String param1, String param2, String param3, String param4);

    ArrayList<LectureAttendance> queryStatusItems(String Id, String name);

    ArrayList<VNote> queryNamedItems(String ItemName, String ActivityId);

    ArrayList<QuestionDetail> queryByIndex(String ChapterModuleId);

    void saveAll(ArrayList<QuestionImage> objects);

    ArrayList<StudyEvent> queryNodes(String ItemName);

    AnswerSheetSummary findHeadRecord(String name);

    String getValueByPair(String PropertyName, String Id);

    boolean hasRecord(SavedContent obj, String name);

    boolean hasItemAt(ActivityAccessRecord rec, int index);

    boolean matchRecord(ActivityAccessRecord rec, String Id, String name);

    String getDeviceId();

    ArrayList<CourseModule> queryRangeItems(String mappedValue, String p2, String tt, String ll, String time);

    void resetTable(String val);

    /**
     * Eleven Strings followed by one int; a misplaced String argument is not caught by the
     * compiler.
     */
    void insertFullRecord(String UserCode, String Id, String name, String ItemName, String UserProfileID, String type, String summary, String url, String location, String email, String imgurl, int effectiveness);

    ArrayList<VNote> queryGroupedItems(String CourseModuleId);

    boolean isEmptyTable(String Id);

    void deleteEntry(TestResult2 testResult2);

    /**
     * The only insert in this interface that returns a value, a long.
     */
    long insertRecord(AnswerSheet answerSheet);


    ArrayList<TestSummary> queryOrderedItems(String UserCode, String name);

    ArrayList<TestResult> queryGroupedRange(String ChapterId, String CourseModuleId, String CourseModuleId2, String Id, String name);

    boolean containsTopic(String ItemName);

    boolean hasPoint(ContentSyncInfo obj);

    ArrayList<SavedContent> queryTaggedItems(String Id, String name);

    ArrayList<QuestionGroup> queryItemsByIndex(String Id, String name, String ChapterId, int index);

    ArrayList<CheckableAnswerSheet> queryGroupItems(String Id);

    String getNameByFour(String param1, String param2, String param3, String param4);

    ArrayList<SavedVideo> queryItemsByPair(String Id, String name);

    String[] getArrayForKey(String Id);

    /**
     * Boxed Boolean, like isMarked; check for null before unboxing.
     */
    Boolean isPairPresent(String param1, String param2);

    void replaceAll(ArrayList<Chapter> chapters, String Id, String name);

    boolean hasNode(StudyEvent obj);

    String getSessionToken();

    ArrayList<LearningContent> queryLinkedItems(String Id, String name, String ChapterId, String ItemName, String Id2, String name2);

    void deleteAllByIndex(String CourseModuleId, String Id, String ChapterId);

    ArrayList<Boolean> queryFlags(String Id);

    ArrayList<Boolean> queryIdItems(String Id, String ItemName);

    ArrayList<LearningContent> queryVisibleItems(String CourseModuleId, String CourseModuleId2, String CourseModuleId3);

    boolean existsWithIndex(String CourseModuleId, int ChapterModuleId);

    /**
     * The second argument is a long and the third an int, whatever their names suggest.
     */
    boolean existsWithTime(String Id, long ChapterModuleId, int JsonData);

    int countRows(String DeviceName, String param2, String newString, String param4);

    ArrayList<Subject> queryFlaggedItems(String ChapterId, String param2, boolean flag);

    ArrayList<LearningContent> queryContentItems(String ChapterId);

    boolean matchEntry(VNote VNote, String vItemName, String aItemName);

    String getLabel(String DeviceName);

    void removeTable(String ItemName);

    boolean isEntryPresent(CheckableAnswerSheet entry);


    void saveRecordWithTag(TestSummary obj, String tag);

    LearningContent findItem(String Id, String name);

    String getRecordKey(AnswerSheetSummary summary);

    ArrayList<TopicInfo> queryTopicItems(String Id, String name, String ChapterId);

    String[] getColumnNames(String tableName);

    String[] getStringArray(String CourseModuleId);

    ArrayList<AnswerSheet> querySortedItems(String param1, String param2);

    ArrayList<AnswerSheet> queryCategoryItems(String TestName, String SectionName, String Type);

    void clearFourFields(String Id, String UserCode, String ChapterId, String TestName);

    void updateFourFields(String Id, String UserCode, String ChapterId, String TestName);


    String getStringValue(String ItemName);

    String getText(String p);

    void updateFiveFields(String Id, String UserCode, String TestName, String ItemName, String Id2);
}
