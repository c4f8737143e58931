package app.api;

import app.exam.model.ActivityAccessRecord;
import app.exam.model.ActivityLog;
import app.exam.model.AnswerSheet;
import app.exam.model.AnswerSheetSummary;
import app.exam.model.AppNotification;
import app.exam.model.DeviceInfo;
import app.exam.model.LectureAttendance;
import app.exam.model.Message2;
import app.exam.model.QuestionDetail;
import app.exam.model.QuestionResult;
import app.exam.model.StudyEvent;
import app.exam.model.TestAttempt;
import app.exam.model.TestSummary;
import app.exam.model.UserProfile;
import lorritra.model.VNote;
import lorritra.lorritra.ApiEndpoint;

import java.util.ArrayList;

/**
 * Nothing is returned by any method; the RequestObserver argument is the only callback passed in.
 */
public interface AsyncRequests {
    void syncAnswerSheetSummary(AnswerSheetSummary obj, ApiEndpoint Endpoint, RequestObserver callback);

    void getHistory(AnswerSheetSummary obj, AppNotification notification, ApiEndpoint Endpoint, RequestObserver callback);

    void deleteAll(ApiEndpoint Endpoint, RequestObserver callback);

    void getDetailsForId(String id, String name, ApiEndpoint Endpoint, RequestObserver callback);

    void getSettings(String name, String Id, ApiEndpoint Endpoint, RequestObserver callback);

    void uploadFile(String user, String Id, String filename, ApiEndpoint Endpoint, RequestObserver callback);

    void getRecord(String key, String Id, ApiEndpoint Endpoint, RequestObserver callback);

    void syncLectureAttendance(LectureAttendance obj, String UserCode, ApiEndpoint Endpoint, RequestObserver callback);

    /**
     * Takes a TestAttempt plus its QuestionResult list, the same pair that deleteTestAttempt
     * takes.
     */
    void submitTestAttempt(TestAttempt obj, ArrayList<QuestionResult> results, ApiEndpoint Endpoint, RequestObserver callback);

    void cancelSchedule(String UserCode, String fileId, String name, String cnKey, ApiEndpoint Endpoint, RequestObserver callback);

    /**
     * Many methods share the shape (String Code, endpoint, observer), so calling the wrong one
     * still compiles.
     */
    void uploadByCode(String Code, ApiEndpoint Endpoint, RequestObserver callback);

    void deleteAnswerSheetSummary(AnswerSheetSummary obj, ApiEndpoint Endpoint, RequestObserver callback);

    void getSummaryByCode(String Code, ApiEndpoint Endpoint, RequestObserver callback);

    void getStatus(String UserCode, String name, ApiEndpoint Endpoint, RequestObserver callback);

    void markRead(String key, String Id, ApiEndpoint Endpoint, RequestObserver callback);

    void uploadPair(String key, String Id, ApiEndpoint Endpoint, RequestObserver callback);

    void fetchNotifications(String Id, AppNotification obj, ApiEndpoint Endpoint, RequestObserver callback);

    void syncAnswerSheet(AnswerSheet obj, ApiEndpoint Endpoint, RequestObserver callback);

    /**
     * Two booleans in a row, completed then nCompleted, followed by an int topicId; swapping the
     * booleans compiles.
     */
    void fetchStudyProgress(String content, String Id, boolean completed, boolean nCompleted, int topicId, ApiEndpoint Endpoint, RequestObserver callback);

    void deleteContentEntries(String content, String ChapterModuleId, String Id, String ChapterId, String fileId, ApiEndpoint Endpoint, RequestObserver callback);

    void deleteTestsFor(String content, String Id, String ChapterId, AppNotification obj, ApiEndpoint Endpoint, RequestObserver callback);

    void getHistoryByCode(String Code, ApiEndpoint Endpoint, RequestObserver callback);

    void syncVNotes(ArrayList<VNote> list, String key, String Id, ApiEndpoint Endpoint, RequestObserver callback);

    void submitNotification(String content, String mvalue, AppNotification obj, String title, String note, ApiEndpoint Endpoint, RequestObserver callback);

    void getLatest(String Id, String List, ApiEndpoint Endpoint, RequestObserver callback);

    void deleteEntryPair(String cnKey, String Id, ApiEndpoint Endpoint, RequestObserver callback);

    void fetchTestsFor(String content, String Id, String ChapterId, AppNotification obj, ApiEndpoint Endpoint, RequestObserver callback);

    void sendMessage(Message2 obj, ApiEndpoint Endpoint, RequestObserver callback);

    void fetchCourseContent(String content, String Id, String content2, String SyncTime, ApiEndpoint Endpoint, RequestObserver callback);

    void downloadByCode(String Code, ApiEndpoint Endpoint, RequestObserver callback);

    void syncStudyEvent(StudyEvent obj, ApiEndpoint Endpoint, RequestObserver callback);

    void syncActivityAccess(ActivityAccessRecord obj, ApiEndpoint Endpoint, RequestObserver callback);

    void getDetailsByCode(String Code, ApiEndpoint Endpoint, RequestObserver callback);

    void fetchByCode(String Code, ApiEndpoint Endpoint, RequestObserver callback);

    void reportNotification(String content, String title, String note, AppNotification obj, ApiEndpoint Endpoint, RequestObserver callback);

    void getStatusByCode(String Code, ApiEndpoint Endpoint, RequestObserver callback);

    void downloadPair(String key, String Id, ApiEndpoint Endpoint, RequestObserver callback);

    /**
     * The argument order differs here: the endpoint comes first and the list second, with the
     * observer still last.
     */
    void fetchWithActivityLogs(ApiEndpoint Endpoint, ArrayList<ActivityLog> list, RequestObserver callback);

    void updateStatusByCode(String Code, ApiEndpoint Endpoint, RequestObserver callback);

    void uploadFileWithNote(String email, String note, String filename, ApiEndpoint Endpoint, RequestObserver callback);

    void cancelByCode(String Code, ApiEndpoint Endpoint, RequestObserver callback);

    void getDetails(String key, String Id, ApiEndpoint Endpoint, RequestObserver callback);

    void cancelPair(String cnKey, String Id, ApiEndpoint Endpoint, RequestObserver callback);

    void syncPair(String key, String Id, ApiEndpoint Endpoint, RequestObserver callback);

    void syncTestSummary(TestSummary obj, ApiEndpoint Endpoint, RequestObserver callback);

    void deleteTestAttempt(TestAttempt testAttempt, ArrayList<QuestionResult> results, ApiEndpoint Endpoint, RequestObserver callback);

    void getList(String List, String Id, ApiEndpoint Endpoint, RequestObserver callback);

    /**
     * Order is UserCode, then apiName, then the DeviceInfo.
     */
    void registerDevice(String UserCode, String apiName, DeviceInfo obj, ApiEndpoint Endpoint, RequestObserver callback);

    void updateNotification(String value1, String value2, String value3, AppNotification obj, ApiEndpoint Endpoint, RequestObserver callback);

    void updateUserProfile(UserProfile obj, ApiEndpoint Endpoint, RequestObserver callback);

    void getListByCode(String Code, ApiEndpoint Endpoint, RequestObserver callback);

    void getLatestByCode(String Code, ApiEndpoint Endpoint, RequestObserver callback);

    void getCountByCode(String Code, ApiEndpoint Endpoint, RequestObserver callback);

    void syncByCode(String Code, ApiEndpoint Endpoint, RequestObserver callback);

    /**
     * Endpoint1 is only a parameter name; its position and type match the other methods.
     */
    void getCount(String Type, String Id, ApiEndpoint Endpoint1, RequestObserver callback);

    void fetchSubjects(String name, String List, int batchId, ApiEndpoint Endpoint, RequestObserver callback);

    /**
     * Overloaded with the two-String downloadFile; three Strings before the endpoint select this
     * version.
     */
    void downloadFile(String user, String Id, String filename, ApiEndpoint Endpoint, RequestObserver callback);

    void markReadByCode(String Code, ApiEndpoint Endpoint, RequestObserver callback);

    void deleteEntries(String content, String ChapterId, String ChapterId2, String Id, ApiEndpoint Endpoint, RequestObserver callback);

    void deleteNotification(String content, AppNotification obj, ApiEndpoint Endpoint, RequestObserver callback);

    void fetchAll(ApiEndpoint Endpoint, RequestObserver callback);

    void syncQuestionDetail(QuestionDetail obj, ApiEndpoint Endpoint, RequestObserver callback);

    /**
     * The two-String overload of downloadFile; Endpoint2 is only a parameter name.
     */
    void downloadFile(String Code, String index, ApiEndpoint Endpoint2, RequestObserver callback);

    void updateStatusEntries(String content, String ChapterModuleId, String Id, ApiEndpoint Endpoint, RequestObserver callback);

    void getSummary(String Id, String name, ApiEndpoint Endpoint, RequestObserver callback);

    void fetchNotificationsFor(String content, String name, AppNotification obj, ApiEndpoint Endpoint, RequestObserver callback);

    void fetchCourseProgress(String TestResultCode, String TestSeriesName, boolean last, ApiEndpoint Endpoint, RequestObserver callback);

    /**
     * The endpoint sits before attemptid here, not directly before the observer as in the other
     * methods.
     */
    void fetchPaperPage(String testpapername, String TestSeriesName, String TestName, ApiEndpoint Endpoint, int attemptid, RequestObserver callback);

    void fetchPaperDetails(String content, String name, String TopicId, ApiEndpoint Endpoint, RequestObserver callback);

    void deleteEntry(String fileId, String name, String ChapterToDeleteCode, ApiEndpoint Endpoint, RequestObserver callback);

    void fetchTestResults(String TestResultCode, String TopicId, String name, String TestSeriesCode, String TestSeriesName, ApiEndpoint Endpoint, RequestObserver callback);

    void updatePairStatus(String content, String ChapterModuleId, ApiEndpoint Endpoint, RequestObserver callback);
}
