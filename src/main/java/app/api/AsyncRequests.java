package app.api;

import app.exam.model.ActivityAccessRecord;
import app.exam.model.ActivityLog;
import app.exam.model.AnswerSheet;
import app.exam.model.AnswerSheetSummary;
import app.exam.model.AppNotification;
import app.exam.model.DeviceInfo;
import app.exam.model.LectureAttendance;
import app.exam.model.Message;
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
    void sendCorrectionStatus(AnswerSheetSummary obj, ApiEndpoint Endpoint, RequestObserver callback);

    void fetchCorrectionData(AnswerSheetSummary obj, AppNotification notification, ApiEndpoint Endpoint, RequestObserver callback);

    default void sendRequest(AnswerSheetSummary obj, AppNotification notification, ApiEndpoint Endpoint, RequestObserver callback) {
        fetchCorrectionData(obj, notification, Endpoint, callback);
    }

    void logoutUser(ApiEndpoint Endpoint, RequestObserver callback);

    default void execute(ApiEndpoint Endpoint, RequestObserver callback) {
        logoutUser(Endpoint, callback);
    }

    default void sendRequest(ApiEndpoint Endpoint, RequestObserver callback) {
        logoutUser(Endpoint, callback);
    }

    void sendProfilePic(String id, String name, ApiEndpoint Endpoint, RequestObserver callback);

    void requestStoreBoardCourses(String name, String Id, ApiEndpoint Endpoint, RequestObserver callback);

    default void fetchBoards(String name, String Id, ApiEndpoint Endpoint, RequestObserver callback) {
        requestStoreBoardCourses(name, Id, Endpoint, callback);
    }

    default void fetchStoreBoards(String name, String Id, ApiEndpoint Endpoint, RequestObserver callback) {
        requestStoreBoardCourses(name, Id, Endpoint, callback);
    }

    void sendContentRating(String user, String Id, String filename, ApiEndpoint Endpoint, RequestObserver callback);

    void downloadTestQuestions(String key, String Id, ApiEndpoint Endpoint, RequestObserver callback);

    default void fetchTestQuestionDetails(String key, String Id, ApiEndpoint Endpoint, RequestObserver callback) {
        downloadTestQuestions(key, Id, Endpoint, callback);
    }

    default void queueTestQuestionDownload(String key, String Id, ApiEndpoint Endpoint, RequestObserver callback) {
        downloadTestQuestions(key, Id, Endpoint, callback);
    }

    void sendLectureAttendance(LectureAttendance obj, String UserCode, ApiEndpoint Endpoint, RequestObserver callback);

    /**
     * Takes a TestAttempt plus its QuestionResult list, the same pair that
     * submitOmrDynamicTest takes.
     */
    void submitDynamicTest(TestAttempt obj, ArrayList<QuestionResult> results, ApiEndpoint Endpoint, RequestObserver callback);

    default void sendTestDetails(TestAttempt obj, ArrayList<QuestionResult> results, ApiEndpoint Endpoint, RequestObserver callback) {
        submitDynamicTest(obj, results, Endpoint, callback);
    }

    default void submitAttempt(TestAttempt obj, ArrayList<QuestionResult> results, ApiEndpoint Endpoint, RequestObserver callback) {
        submitDynamicTest(obj, results, Endpoint, callback);
    }

    default void sendDynamicTestDetails(TestAttempt obj, ArrayList<QuestionResult> results, ApiEndpoint Endpoint, RequestObserver callback) {
        submitDynamicTest(obj, results, Endpoint, callback);
    }

    void getMessageList(String UserCode, String fileId, String name, String cnKey, ApiEndpoint Endpoint, RequestObserver callback);

    default void requestMessageList(String UserCode, String fileId, String name, String cnKey, ApiEndpoint Endpoint, RequestObserver callback) {
        getMessageList(UserCode, fileId, name, cnKey, Endpoint, callback);
    }

    /**
     * Many methods share the shape (String Code, endpoint, observer), so calling the wrong one
     * still compiles.
     */
    void requestCourseList(String Code, ApiEndpoint Endpoint, RequestObserver callback);

    default void getUserCourses(String Code, ApiEndpoint Endpoint, RequestObserver callback) {
        requestCourseList(Code, Endpoint, callback);
    }

    default void getCourseList(String Code, ApiEndpoint Endpoint, RequestObserver callback) {
        requestCourseList(Code, Endpoint, callback);
    }

    void sendSubjectiveTestDetails(AnswerSheetSummary obj, ApiEndpoint Endpoint, RequestObserver callback);

    void requestSeriesDetails(String Code, ApiEndpoint Endpoint, RequestObserver callback);

    void requestContentUrl(String UserCode, String name, ApiEndpoint Endpoint, RequestObserver callback);

    default void getContentUrl(String UserCode, String name, ApiEndpoint Endpoint, RequestObserver callback) {
        requestContentUrl(UserCode, name, Endpoint, callback);
    }

    default void fetchContentUrl(String UserCode, String name, ApiEndpoint Endpoint, RequestObserver callback) {
        requestContentUrl(UserCode, name, Endpoint, callback);
    }

    default void requestContentAccess(String UserCode, String name, ApiEndpoint Endpoint, RequestObserver callback) {
        requestContentUrl(UserCode, name, Endpoint, callback);
    }

    default void requestContentAccessUrl(String UserCode, String name, ApiEndpoint Endpoint, RequestObserver callback) {
        requestContentUrl(UserCode, name, Endpoint, callback);
    }

    void requestContentUpdate(String key, String Id, ApiEndpoint Endpoint, RequestObserver callback);

    default void checkDatabaseVersion(String key, String Id, ApiEndpoint Endpoint, RequestObserver callback) {
        requestContentUpdate(key, Id, Endpoint, callback);
    }

    void requestUniqueDeviceKey(String key, String Id, ApiEndpoint Endpoint, RequestObserver callback);

    default void requestDeviceKey(String key, String Id, ApiEndpoint Endpoint, RequestObserver callback) {
        requestUniqueDeviceKey(key, Id, Endpoint, callback);
    }

    void requestProductDetails(String Id, AppNotification obj, ApiEndpoint Endpoint, RequestObserver callback);

    default void getProductDetails(String Id, AppNotification obj, ApiEndpoint Endpoint, RequestObserver callback) {
        requestProductDetails(Id, obj, Endpoint, callback);
    }

    default void fetchUpdate(String Id, AppNotification obj, ApiEndpoint Endpoint, RequestObserver callback) {
        requestProductDetails(Id, obj, Endpoint, callback);
    }

    void sendAnswerSheetImage(AnswerSheet obj, ApiEndpoint Endpoint, RequestObserver callback);

    /**
     * Two booleans in a row, completed then nCompleted, followed by an int topicId; swapping the
     * booleans compiles.
     */
    void requestFirstLastData(String content, String Id, boolean completed, boolean nCompleted, int topicId, ApiEndpoint Endpoint, RequestObserver callback);

    default void fetchExistingTestData(String content, String Id, boolean completed, boolean nCompleted, int topicId, ApiEndpoint Endpoint, RequestObserver callback) {
        requestFirstLastData(content, Id, completed, nCompleted, topicId, Endpoint, callback);
    }

    void sendEventStatus(String content, String ChapterModuleId, String Id, String ChapterId, String fileId, ApiEndpoint Endpoint, RequestObserver callback);

    default void updateEventStatus(String content, String ChapterModuleId, String Id, String ChapterId, String fileId, ApiEndpoint Endpoint, RequestObserver callback) {
        sendEventStatus(content, ChapterModuleId, Id, ChapterId, fileId, Endpoint, callback);
    }

    void getTestActivation(String content, String Id, String ChapterId, AppNotification obj, ApiEndpoint Endpoint, RequestObserver callback);

    default void fetchTestActivation(String content, String Id, String ChapterId, AppNotification obj, ApiEndpoint Endpoint, RequestObserver callback) {
        getTestActivation(content, Id, ChapterId, obj, Endpoint, callback);
    }

    void fetchUrl(String Code, ApiEndpoint Endpoint, RequestObserver callback);

    default void sendRequest(String Code, ApiEndpoint Endpoint, RequestObserver callback) {
        fetchUrl(Code, Endpoint, callback);
    }

    default void sendGetRequest(String Code, ApiEndpoint Endpoint, RequestObserver callback) {
        fetchUrl(Code, Endpoint, callback);
    }

    default void requestGet(String Code, ApiEndpoint Endpoint, RequestObserver callback) {
        fetchUrl(Code, Endpoint, callback);
    }

    default void executeGetRequest(String Code, ApiEndpoint Endpoint, RequestObserver callback) {
        fetchUrl(Code, Endpoint, callback);
    }

    default void executeRequest(String Code, ApiEndpoint Endpoint, RequestObserver callback) {
        fetchUrl(Code, Endpoint, callback);
    }

    default void fetchSyncSettings(String Code, ApiEndpoint Endpoint, RequestObserver callback) {
        fetchUrl(Code, Endpoint, callback);
    }

    default void fetchTestDetails(String Code, ApiEndpoint Endpoint, RequestObserver callback) {
        fetchUrl(Code, Endpoint, callback);
    }

    void sendVNotes(ArrayList<VNote> list, String key, String Id, ApiEndpoint Endpoint, RequestObserver callback);

    default void sendVNoteList(ArrayList<VNote> list, String key, String Id, ApiEndpoint Endpoint, RequestObserver callback) {
        sendVNotes(list, key, Id, Endpoint, callback);
    }

    void getTestDetails(String content, String mvalue, AppNotification obj, String title, String note, ApiEndpoint Endpoint, RequestObserver callback);

    default void fetchTests(String content, String mvalue, AppNotification obj, String title, String note, ApiEndpoint Endpoint, RequestObserver callback) {
        getTestDetails(content, mvalue, obj, title, note, Endpoint, callback);
    }

    default void fetchTestDetails(String content, String mvalue, AppNotification obj, String title, String note, ApiEndpoint Endpoint, RequestObserver callback) {
        getTestDetails(content, mvalue, obj, title, note, Endpoint, callback);
    }

    default void sendTestDetails(String content, String mvalue, AppNotification obj, String title, String note, ApiEndpoint Endpoint, RequestObserver callback) {
        getTestDetails(content, mvalue, obj, title, note, Endpoint, callback);
    }

    void assignSampleTest(String Id, String List, ApiEndpoint Endpoint, RequestObserver callback);

    void getRecipientList(String cnKey, String Id, ApiEndpoint Endpoint, RequestObserver callback);

    void getChapterActivation(String content, String Id, String ChapterId, AppNotification obj, ApiEndpoint Endpoint, RequestObserver callback);

    default void fetchChapterActivation(String content, String Id, String ChapterId, AppNotification obj, ApiEndpoint Endpoint, RequestObserver callback) {
        getChapterActivation(content, Id, ChapterId, obj, Endpoint, callback);
    }

    default void requestData(String content, String Id, String ChapterId, AppNotification obj, ApiEndpoint Endpoint, RequestObserver callback) {
        getChapterActivation(content, Id, ChapterId, obj, Endpoint, callback);
    }

    void sendMessage(Message obj, ApiEndpoint Endpoint, RequestObserver callback);

    void sendAttachment(String content, String Id, String content2, String SyncTime, ApiEndpoint Endpoint, RequestObserver callback);

    default void uploadMessageAttachment(String content, String Id, String content2, String SyncTime, ApiEndpoint Endpoint, RequestObserver callback) {
        sendAttachment(content, Id, content2, SyncTime, Endpoint, callback);
    }

    void requestBookDetails(String Code, ApiEndpoint Endpoint, RequestObserver callback);

    void sendStudyEvent(StudyEvent obj, ApiEndpoint Endpoint, RequestObserver callback);

    void sendContentAccessDetails(ActivityAccessRecord obj, ApiEndpoint Endpoint, RequestObserver callback);

    default void sendContentActivity(ActivityAccessRecord obj, ApiEndpoint Endpoint, RequestObserver callback) {
        sendContentAccessDetails(obj, Endpoint, callback);
    }

    void getMessageTypeList(String Code, ApiEndpoint Endpoint, RequestObserver callback);

    void requestProducts(String Code, ApiEndpoint Endpoint, RequestObserver callback);

    void getContentStructure(String content, String title, String note, AppNotification obj, ApiEndpoint Endpoint, RequestObserver callback);

    default void fetchContentStructure(String content, String title, String note, AppNotification obj, ApiEndpoint Endpoint, RequestObserver callback) {
        getContentStructure(content, title, note, obj, Endpoint, callback);
    }

    void sendNotificationAck(String Code, ApiEndpoint Endpoint, RequestObserver callback);

    void updateMessageStatus(String key, String Id, ApiEndpoint Endpoint, RequestObserver callback);

    default void requestStatus(String key, String Id, ApiEndpoint Endpoint, RequestObserver callback) {
        updateMessageStatus(key, Id, Endpoint, callback);
    }

    /**
     * The argument order differs here: the endpoint comes first and the list second, with the
     * observer still last.
     */
    void sendActivityLogs(ApiEndpoint Endpoint, ArrayList<ActivityLog> list, RequestObserver callback);

    default void sendRequest(ApiEndpoint Endpoint, ArrayList<ActivityLog> list, RequestObserver callback) {
        sendActivityLogs(Endpoint, list, callback);
    }

    void getReferralCode(String Code, ApiEndpoint Endpoint, RequestObserver callback);

    void requestQuestionDetails(String email, String note, String filename, ApiEndpoint Endpoint, RequestObserver callback);

    default void downloadQuestions(String email, String note, String filename, ApiEndpoint Endpoint, RequestObserver callback) {
        requestQuestionDetails(email, note, filename, Endpoint, callback);
    }

    void requestSubjectivePaper(String Code, ApiEndpoint Endpoint, RequestObserver callback);

    void requestReportInfo(String key, String Id, ApiEndpoint Endpoint, RequestObserver callback);

    default void getDynamicTestReportInfo(String key, String Id, ApiEndpoint Endpoint, RequestObserver callback) {
        requestReportInfo(key, Id, Endpoint, callback);
    }

    void getContentRating(String cnKey, String Id, ApiEndpoint Endpoint, RequestObserver callback);

    void requestAuthentication(String key, String Id, ApiEndpoint Endpoint, RequestObserver callback);

    default void authenticate(String key, String Id, ApiEndpoint Endpoint, RequestObserver callback) {
        requestAuthentication(key, Id, Endpoint, callback);
    }

    default void authenticateUser(String key, String Id, ApiEndpoint Endpoint, RequestObserver callback) {
        requestAuthentication(key, Id, Endpoint, callback);
    }

    default void generateAuthToken(String key, String Id, ApiEndpoint Endpoint, RequestObserver callback) {
        requestAuthentication(key, Id, Endpoint, callback);
    }

    default void generateToken(String key, String Id, ApiEndpoint Endpoint, RequestObserver callback) {
        requestAuthentication(key, Id, Endpoint, callback);
    }

    default void generateUserToken(String key, String Id, ApiEndpoint Endpoint, RequestObserver callback) {
        requestAuthentication(key, Id, Endpoint, callback);
    }

    default void requestAuthToken(String key, String Id, ApiEndpoint Endpoint, RequestObserver callback) {
        requestAuthentication(key, Id, Endpoint, callback);
    }

    default void requestAuthenticationToken(String key, String Id, ApiEndpoint Endpoint, RequestObserver callback) {
        requestAuthentication(key, Id, Endpoint, callback);
    }

    void sendTestSummary(TestSummary obj, ApiEndpoint Endpoint, RequestObserver callback);

    void submitOmrDynamicTest(TestAttempt testAttempt, ArrayList<QuestionResult> results, ApiEndpoint Endpoint, RequestObserver callback);

    default void sendOmrTestDetails(TestAttempt testAttempt, ArrayList<QuestionResult> results, ApiEndpoint Endpoint, RequestObserver callback) {
        submitOmrDynamicTest(testAttempt, results, Endpoint, callback);
    }

    default void submitOmrAttempt(TestAttempt testAttempt, ArrayList<QuestionResult> results, ApiEndpoint Endpoint, RequestObserver callback) {
        submitOmrDynamicTest(testAttempt, results, Endpoint, callback);
    }

    default void sendRequest(TestAttempt testAttempt, ArrayList<QuestionResult> results, ApiEndpoint Endpoint, RequestObserver callback) {
        submitOmrDynamicTest(testAttempt, results, Endpoint, callback);
    }

    void requestForgetPassword(String List, String Id, ApiEndpoint Endpoint, RequestObserver callback);

    /**
     * Order is UserCode, then apiName, then the DeviceInfo.
     */
    void registerDevice(String UserCode, String apiName, DeviceInfo obj, ApiEndpoint Endpoint, RequestObserver callback);

    void getLectureSchedule(String value1, String value2, String value3, AppNotification obj, ApiEndpoint Endpoint, RequestObserver callback);

    default void fetchLectureSchedule(String value1, String value2, String value3, AppNotification obj, ApiEndpoint Endpoint, RequestObserver callback) {
        getLectureSchedule(value1, value2, value3, obj, Endpoint, callback);
    }

    void registerUser(UserProfile obj, ApiEndpoint Endpoint, RequestObserver callback);

    void requestBookToc(String Code, ApiEndpoint Endpoint, RequestObserver callback);

    void getFreeCourseList(String Code, ApiEndpoint Endpoint, RequestObserver callback);

    void sendFeatureAcknowledgement(String Code, ApiEndpoint Endpoint, RequestObserver callback);

    void requestCourseDb(String Code, ApiEndpoint Endpoint, RequestObserver callback);

    default void downloadCourseDb(String Code, ApiEndpoint Endpoint, RequestObserver callback) {
        requestCourseDb(Code, Endpoint, callback);
    }

    default void downloadCourseDatabase(String Code, ApiEndpoint Endpoint, RequestObserver callback) {
        requestCourseDb(Code, Endpoint, callback);
    }

    void requestConfiguration(String Type, String Id, ApiEndpoint Endpoint, RequestObserver callback);

    default void fetchConfiguration(String Type, String Id, ApiEndpoint Endpoint, RequestObserver callback) {
        requestConfiguration(Type, Id, Endpoint, callback);
    }

    void updateVideoDownloadStatus(String name, String List, int batchId, ApiEndpoint Endpoint, RequestObserver callback);

    default void checkVideoDownloadStatus(String name, String List, int batchId, ApiEndpoint Endpoint, RequestObserver callback) {
        updateVideoDownloadStatus(name, List, batchId, Endpoint, callback);
    }

    default void sendVideoDownloadStatus(String name, String List, int batchId, ApiEndpoint Endpoint, RequestObserver callback) {
        updateVideoDownloadStatus(name, List, batchId, Endpoint, callback);
    }

    void sendCrashLog(String user, String Id, String filename, ApiEndpoint Endpoint, RequestObserver callback);

    default void sendLog(String user, String Id, String filename, ApiEndpoint Endpoint, RequestObserver callback) {
        sendCrashLog(user, Id, filename, Endpoint, callback);
    }

    default void sendRequest(String user, String Id, String filename, ApiEndpoint Endpoint, RequestObserver callback) {
        sendCrashLog(user, Id, filename, Endpoint, callback);
    }

    void requestSubjectiveSolution(String Code, ApiEndpoint Endpoint, RequestObserver callback);

    void fetchDynamicTestTiles(String content, String ChapterId, String ChapterId2, String Id, ApiEndpoint Endpoint, RequestObserver callback);

    void requestUserInfo(String content, AppNotification obj, ApiEndpoint Endpoint, RequestObserver callback);

    default void getUserInfo(String content, AppNotification obj, ApiEndpoint Endpoint, RequestObserver callback) {
        requestUserInfo(content, obj, Endpoint, callback);
    }

    default void fetchUserInfo(String content, AppNotification obj, ApiEndpoint Endpoint, RequestObserver callback) {
        requestUserInfo(content, obj, Endpoint, callback);
    }

    void fetchUserProductDetails(ApiEndpoint Endpoint, RequestObserver callback);

    void syncQuestionDetail(QuestionDetail obj, ApiEndpoint Endpoint, RequestObserver callback);

    void generateOtp(String Code, String index, ApiEndpoint Endpoint, RequestObserver callback);

    void downloadManifest(String content, String ChapterModuleId, String Id, ApiEndpoint Endpoint, RequestObserver callback);

    void changePassword(String Id, String name, ApiEndpoint Endpoint, RequestObserver callback);

    void requestBatchDetails(String content, String name, AppNotification obj, ApiEndpoint Endpoint, RequestObserver callback);

    default void getBatchDetails(String content, String name, AppNotification obj, ApiEndpoint Endpoint, RequestObserver callback) {
        requestBatchDetails(content, name, obj, Endpoint, callback);
    }

    default void fetchBatchDetails(String content, String name, AppNotification obj, ApiEndpoint Endpoint, RequestObserver callback) {
        requestBatchDetails(content, name, obj, Endpoint, callback);
    }

    void sendUserAccessCount(String TestResultCode, String TestSeriesName, boolean last, ApiEndpoint Endpoint, RequestObserver callback);

    default void fetchVideoAccessCount(String TestResultCode, String TestSeriesName, boolean last, ApiEndpoint Endpoint, RequestObserver callback) {
        sendUserAccessCount(TestResultCode, TestSeriesName, last, Endpoint, callback);
    }

    /**
     * The endpoint sits before attemptid here, not directly before the observer as in the other
     * methods.
     */
    void downloadFile(String testpapername, String TestSeriesName, String TestName, ApiEndpoint Endpoint, int attemptid, RequestObserver callback);

    void assignFreeCourse(String content, String name, String TopicId, ApiEndpoint Endpoint, RequestObserver callback);

    void requestOmrQuestionDetails(String fileId, String name, String ChapterToDeleteCode, ApiEndpoint Endpoint, RequestObserver callback);

    default void downloadOmrQuestions(String fileId, String name, String ChapterToDeleteCode, ApiEndpoint Endpoint, RequestObserver callback) {
        requestOmrQuestionDetails(fileId, name, ChapterToDeleteCode, Endpoint, callback);
    }

    void requestReport(String TestResultCode, String TopicId, String name, String TestSeriesCode, String TestSeriesName, ApiEndpoint Endpoint, RequestObserver callback);

    void verifyOtp(String content, String ChapterModuleId, ApiEndpoint Endpoint, RequestObserver callback);
}
