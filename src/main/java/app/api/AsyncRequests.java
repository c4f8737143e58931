/*
 * Declares the asynchronous server calls. Every method returns void and takes an ApiEndpoint and a
 * RequestObserver, so the observer is the only result channel in these signatures. The abstract
 * methods are the operations an implementation must provide. Every default method passes its
 * arguments unchanged to exactly one abstract method, so an alias always behaves like its target
 * and is never implemented separately. Several alias names are overloaded; for example,
 * sendRequest has six parameter lists that reach six different operations, and Java chooses among
 * them by argument types, not by intent. Most methods end with endpoint then observer;
 * sendActivityLogs and downloadFile place the endpoint elsewhere.
 */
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

public interface AsyncRequests {
    /**
     * Takes only the answer sheet summary, while fetchCorrectionData below also takes an
     * AppNotification.
     */
    void sendCorrectionStatus(AnswerSheetSummary answerSheet, ApiEndpoint endpoint, RequestObserver observer);

    void fetchCorrectionData(AnswerSheetSummary answerSheet, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer);

    /**
     * This sendRequest overload is chosen by an AnswerSheetSummary followed by an AppNotification,
     * and it fetches correction data.
     */
    default void sendRequest(AnswerSheetSummary answerSheet, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer) {
        fetchCorrectionData(answerSheet, notification, endpoint, observer);
    }

    /**
     * Needs nothing but endpoint and observer; execute and the two-argument sendRequest both end
     * here, so both log the user out.
     */
    void logoutUser(ApiEndpoint endpoint, RequestObserver observer);

    /**
     * Despite its generic name, execute with only endpoint and observer performs a logout.
     */
    default void execute(ApiEndpoint endpoint, RequestObserver observer) {
        logoutUser(endpoint, observer);
    }

    /**
     * With just endpoint and observer, sendRequest logs out; adding a URL, a log list, a test
     * attempt or other arguments selects a different operation.
     */
    default void sendRequest(ApiEndpoint endpoint, RequestObserver observer) {
        logoutUser(endpoint, observer);
    }

    /**
     * The picture is passed as a String, fileData, not as bytes.
     */
    void sendProfilePic(String userCode, String fileData, ApiEndpoint endpoint, RequestObserver observer);

    /**
     * fetchBoards and fetchStoreBoards below both end here with the same board and course codes,
     * so the three names make one request.
     */
    void requestStoreBoardCourses(String boardCode, String courseCode, ApiEndpoint endpoint, RequestObserver observer);

    default void fetchBoards(String boardCode, String courseCode, ApiEndpoint endpoint, RequestObserver observer) {
        requestStoreBoardCourses(boardCode, courseCode, endpoint, observer);
    }

    default void fetchStoreBoards(String boardCode, String courseCode, ApiEndpoint endpoint, RequestObserver observer) {
        requestStoreBoardCourses(boardCode, courseCode, endpoint, observer);
    }

    void sendContentRating(String userCode, String productContentCode, String rating, ApiEndpoint endpoint, RequestObserver observer);

    /**
     * requestId comes before testId, and both are Strings, so swapping them compiles;
     * fetchTestQuestionDetails and queueTestQuestionDownload forward here unchanged.
     */
    void downloadTestQuestions(String requestId, String testId, ApiEndpoint endpoint, RequestObserver observer);

    default void fetchTestQuestionDetails(String requestId, String testId, ApiEndpoint endpoint, RequestObserver observer) {
        downloadTestQuestions(requestId, testId, endpoint, observer);
    }

    default void queueTestQuestionDownload(String requestId, String testId, ApiEndpoint endpoint, RequestObserver observer) {
        downloadTestQuestions(requestId, testId, endpoint, observer);
    }

    /**
     * productCode travels beside the LectureAttendance object rather than inside it.
     */
    void sendLectureAttendance(LectureAttendance attendance, String productCode, ApiEndpoint endpoint, RequestObserver observer);

    /**
     * Takes a TestAttempt plus its QuestionResult list, the same pair that
     * submitOmrDynamicTest takes.
     */
    void submitDynamicTest(TestAttempt attempt, ArrayList<QuestionResult> answers, ApiEndpoint endpoint, RequestObserver observer);

    /**
     * This TestAttempt overload of sendTestDetails submits through submitDynamicTest, while the
     * TestAttempt overload of sendRequest submits through submitOmrDynamicTest, and the String
     * overload of sendTestDetails fetches tests instead.
     */
    default void sendTestDetails(TestAttempt attempt, ArrayList<QuestionResult> answers, ApiEndpoint endpoint, RequestObserver observer) {
        submitDynamicTest(attempt, answers, endpoint, observer);
    }

    default void submitAttempt(TestAttempt attempt, ArrayList<QuestionResult> answers, ApiEndpoint endpoint, RequestObserver observer) {
        submitDynamicTest(attempt, answers, endpoint, observer);
    }

    default void sendDynamicTestDetails(TestAttempt attempt, ArrayList<QuestionResult> answers, ApiEndpoint endpoint, RequestObserver observer) {
        submitDynamicTest(attempt, answers, endpoint, observer);
    }

    /**
     * lastUpdatedTime is a String, so its format is left to the implementation.
     */
    void getMessageList(String userCode, String courseCode, String productCode, String lastUpdatedTime, ApiEndpoint endpoint, RequestObserver observer);

    default void requestMessageList(String userCode, String courseCode, String productCode, String lastUpdatedTime, ApiEndpoint endpoint, RequestObserver observer) {
        getMessageList(userCode, courseCode, productCode, lastUpdatedTime, endpoint, observer);
    }

    /**
     * Many methods share the shape (String, endpoint, observer), so calling the wrong one
     * still compiles.
     */
    void requestCourseList(String date, ApiEndpoint endpoint, RequestObserver observer);

    default void getUserCourses(String date, ApiEndpoint endpoint, RequestObserver observer) {
        requestCourseList(date, endpoint, observer);
    }

    default void getCourseList(String date, ApiEndpoint endpoint, RequestObserver observer) {
        requestCourseList(date, endpoint, observer);
    }

    void sendSubjectiveTestDetails(AnswerSheetSummary answerSheet, ApiEndpoint endpoint, RequestObserver observer);

    void requestSeriesDetails(String testSeriesId, ApiEndpoint endpoint, RequestObserver observer);

    /**
     * Four defaults below, getContentUrl, fetchContentUrl, requestContentAccess and
     * requestContentAccessUrl, all end here; each takes contentId first, then productContentCode.
     */
    void requestContentUrl(String contentId, String productContentCode, ApiEndpoint endpoint, RequestObserver observer);

    default void getContentUrl(String contentId, String productContentCode, ApiEndpoint endpoint, RequestObserver observer) {
        requestContentUrl(contentId, productContentCode, endpoint, observer);
    }

    default void fetchContentUrl(String contentId, String productContentCode, ApiEndpoint endpoint, RequestObserver observer) {
        requestContentUrl(contentId, productContentCode, endpoint, observer);
    }

    default void requestContentAccess(String contentId, String productContentCode, ApiEndpoint endpoint, RequestObserver observer) {
        requestContentUrl(contentId, productContentCode, endpoint, observer);
    }

    default void requestContentAccessUrl(String contentId, String productContentCode, ApiEndpoint endpoint, RequestObserver observer) {
        requestContentUrl(contentId, productContentCode, endpoint, observer);
    }

    /**
     * checkDatabaseVersion forwards here, so a version check and a content update request are the
     * same call.
     */
    void requestContentUpdate(String currentVersion, String productCode, ApiEndpoint endpoint, RequestObserver observer);

    default void checkDatabaseVersion(String currentVersion, String productCode, ApiEndpoint endpoint, RequestObserver observer) {
        requestContentUpdate(currentVersion, productCode, endpoint, observer);
    }

    /**
     * userName precedes deviceId; requestDeviceKey is the alias.
     */
    void requestUniqueDeviceKey(String userName, String deviceId, ApiEndpoint endpoint, RequestObserver observer);

    default void requestDeviceKey(String userName, String deviceId, ApiEndpoint endpoint, RequestObserver observer) {
        requestUniqueDeviceKey(userName, deviceId, endpoint, observer);
    }

    /**
     * getProductDetails and fetchUpdate both forward here, so fetching product details and
     * fetching an update send the same request.
     */
    void requestProductDetails(String productId, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer);

    default void getProductDetails(String productId, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer) {
        requestProductDetails(productId, notification, endpoint, observer);
    }

    default void fetchUpdate(String productId, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer) {
        requestProductDetails(productId, notification, endpoint, observer);
    }

    void sendAnswerSheetImage(AnswerSheet answerSheet, ApiEndpoint endpoint, RequestObserver observer);

    /**
     * Two booleans in a row, isPractice then isTimed, followed by an int solutionFlag; swapping the
     * booleans compiles.
     */
    void requestFirstLastData(String testId, String attemptId, boolean isPractice, boolean isTimed, int solutionFlag, ApiEndpoint endpoint, RequestObserver observer);

    default void fetchExistingTestData(String testId, String attemptId, boolean isPractice, boolean isTimed, int solutionFlag, ApiEndpoint endpoint, RequestObserver observer) {
        requestFirstLastData(testId, attemptId, isPractice, isTimed, solutionFlag, endpoint, observer);
    }

    /**
     * Five Strings in a row, userCode, assignmentId, screen, appName and eventName, so any order
     * compiles; updateEventStatus forwards here.
     */
    void sendEventStatus(String userCode, String assignmentId, String screen, String appName, String eventName, ApiEndpoint endpoint, RequestObserver observer);

    default void updateEventStatus(String userCode, String assignmentId, String screen, String appName, String eventName, ApiEndpoint endpoint, RequestObserver observer) {
        sendEventStatus(userCode, assignmentId, screen, appName, eventName, endpoint, observer);
    }

    /**
     * dateFilter comes first and the AppNotification follows the three Strings, unlike
     * getTestDetails, where the notification sits between courseCode and userCode.
     */
    void getTestActivation(String dateFilter, String userCode, String courseCode, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer);

    default void fetchTestActivation(String dateFilter, String userCode, String courseCode, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer) {
        getTestActivation(dateFilter, userCode, courseCode, notification, endpoint, observer);
    }

    /**
     * Target of seven one-URL defaults, sendRequest, sendGetRequest, requestGet,
     * executeGetRequest, executeRequest, fetchSyncSettings and fetchTestDetails, so all of them
     * issue the same request for the given URL.
     */
    void fetchUrl(String url, ApiEndpoint endpoint, RequestObserver observer);

    default void sendRequest(String url, ApiEndpoint endpoint, RequestObserver observer) {
        fetchUrl(url, endpoint, observer);
    }

    default void sendGetRequest(String url, ApiEndpoint endpoint, RequestObserver observer) {
        fetchUrl(url, endpoint, observer);
    }

    default void requestGet(String url, ApiEndpoint endpoint, RequestObserver observer) {
        fetchUrl(url, endpoint, observer);
    }

    default void executeGetRequest(String url, ApiEndpoint endpoint, RequestObserver observer) {
        fetchUrl(url, endpoint, observer);
    }

    default void executeRequest(String url, ApiEndpoint endpoint, RequestObserver observer) {
        fetchUrl(url, endpoint, observer);
    }

    default void fetchSyncSettings(String url, ApiEndpoint endpoint, RequestObserver observer) {
        fetchUrl(url, endpoint, observer);
    }

    /**
     * This fetchTestDetails takes a URL; the overload further below, with date, course and
     * notification arguments, reaches getTestDetails instead.
     */
    default void fetchTestDetails(String url, ApiEndpoint endpoint, RequestObserver observer) {
        fetchUrl(url, endpoint, observer);
    }

    /**
     * Sends the whole VNote list in one call; sendVNoteList is the alias.
     */
    void sendVNotes(ArrayList<VNote> vNotes, String userCode, String courseCode, ApiEndpoint endpoint, RequestObserver observer);

    default void sendVNoteList(ArrayList<VNote> vNotes, String userCode, String courseCode, ApiEndpoint endpoint, RequestObserver observer) {
        sendVNotes(vNotes, userCode, courseCode, endpoint, observer);
    }

    /**
     * The order is dateFilter, courseCode, notification, userCode, productCode; fetchTests,
     * fetchTestDetails and one sendTestDetails overload forward here.
     */
    void getTestDetails(String dateFilter, String courseCode, AppNotification notification, String userCode, String productCode, ApiEndpoint endpoint, RequestObserver observer);

    default void fetchTests(String dateFilter, String courseCode, AppNotification notification, String userCode, String productCode, ApiEndpoint endpoint, RequestObserver observer) {
        getTestDetails(dateFilter, courseCode, notification, userCode, productCode, endpoint, observer);
    }

    default void fetchTestDetails(String dateFilter, String courseCode, AppNotification notification, String userCode, String productCode, ApiEndpoint endpoint, RequestObserver observer) {
        getTestDetails(dateFilter, courseCode, notification, userCode, productCode, endpoint, observer);
    }

    /**
     * Although named sendTestDetails, this String-based overload reaches getTestDetails, not a
     * submission.
     */
    default void sendTestDetails(String dateFilter, String courseCode, AppNotification notification, String userCode, String productCode, ApiEndpoint endpoint, RequestObserver observer) {
        getTestDetails(dateFilter, courseCode, notification, userCode, productCode, endpoint, observer);
    }

    /**
     * testCode comes before studentCode; both are Strings.
     */
    void assignSampleTest(String testCode, String studentCode, ApiEndpoint endpoint, RequestObserver observer);

    void getRecipientList(String userCode, String messageType, ApiEndpoint endpoint, RequestObserver observer);

    void getChapterActivation(String userCode, String productCode, String activationDate, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer);

    default void fetchChapterActivation(String userCode, String productCode, String activationDate, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer) {
        getChapterActivation(userCode, productCode, activationDate, notification, endpoint, observer);
    }

    /**
     * requestData, despite its generic name, forwards to the chapter activation request with
     * userCode, productCode and activationDate in that order.
     */
    default void requestData(String userCode, String productCode, String activationDate, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer) {
        getChapterActivation(userCode, productCode, activationDate, notification, endpoint, observer);
    }

    void sendMessage(Message message, ApiEndpoint endpoint, RequestObserver observer);

    /**
     * filePath, fileSize, messageId and userId are four Strings in a row, so the size is text, not
     * a number.
     */
    void sendAttachment(String filePath, String fileSize, String messageId, String userId, ApiEndpoint endpoint, RequestObserver observer);

    default void uploadMessageAttachment(String filePath, String fileSize, String messageId, String userId, ApiEndpoint endpoint, RequestObserver observer) {
        sendAttachment(filePath, fileSize, messageId, userId, endpoint, observer);
    }

    void requestBookDetails(String courseId, ApiEndpoint endpoint, RequestObserver observer);

    void sendStudyEvent(StudyEvent studyEvent, ApiEndpoint endpoint, RequestObserver observer);

    void sendContentAccessDetails(ActivityAccessRecord accessRecord, ApiEndpoint endpoint, RequestObserver observer);

    default void sendContentActivity(ActivityAccessRecord accessRecord, ApiEndpoint endpoint, RequestObserver observer) {
        sendContentAccessDetails(accessRecord, endpoint, observer);
    }

    void getMessageTypeList(String userCode, ApiEndpoint endpoint, RequestObserver observer);

    void requestProducts(String userCode, ApiEndpoint endpoint, RequestObserver observer);

    void getContentStructure(String date, String contentCode, String productCode, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer);

    default void fetchContentStructure(String date, String contentCode, String productCode, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer) {
        getContentStructure(date, contentCode, productCode, notification, endpoint, observer);
    }

    void sendNotificationAck(String code, ApiEndpoint endpoint, RequestObserver observer);

    /**
     * status comes before messageId; requestStatus forwards here.
     */
    void updateMessageStatus(String status, String messageId, ApiEndpoint endpoint, RequestObserver observer);

    default void requestStatus(String status, String messageId, ApiEndpoint endpoint, RequestObserver observer) {
        updateMessageStatus(status, messageId, endpoint, observer);
    }

    /**
     * Here the endpoint comes first, before the log list and the observer.
     */
    void sendActivityLogs(ApiEndpoint endpoint, ArrayList<ActivityLog> activityLogs, RequestObserver observer);

    /**
     * This sendRequest overload is chosen by an ActivityLog list placed between the endpoint and
     * the observer.
     */
    default void sendRequest(ApiEndpoint endpoint, ArrayList<ActivityLog> activityLogs, RequestObserver observer) {
        sendActivityLogs(endpoint, activityLogs, observer);
    }

    void getReferralCode(String userCode, ApiEndpoint endpoint, RequestObserver observer);

    /**
     * Has the same first two parameters as downloadTestQuestions plus an assignmentId;
     * requestOmrQuestionDetails has the identical shape.
     */
    void requestQuestionDetails(String requestId, String testId, String assignmentId, ApiEndpoint endpoint, RequestObserver observer);

    default void downloadQuestions(String requestId, String testId, String assignmentId, ApiEndpoint endpoint, RequestObserver observer) {
        requestQuestionDetails(requestId, testId, assignmentId, endpoint, observer);
    }

    void requestSubjectivePaper(String contentCode, ApiEndpoint endpoint, RequestObserver observer);

    /**
     * attemptId comes before testId, the reverse of requestReport and requestFirstLastData, where
     * testId comes first.
     */
    void requestReportInfo(String attemptId, String testId, ApiEndpoint endpoint, RequestObserver observer);

    default void getDynamicTestReportInfo(String attemptId, String testId, ApiEndpoint endpoint, RequestObserver observer) {
        requestReportInfo(attemptId, testId, endpoint, observer);
    }

    void getContentRating(String productContentCode, String date, ApiEndpoint endpoint, RequestObserver observer);

    /**
     * Seven defaults below forward here unchanged, so authenticate, authenticateUser and every
     * token-named alias send the same authentication request with userName then password.
     */
    void requestAuthentication(String userName, String password, ApiEndpoint endpoint, RequestObserver observer);

    default void authenticate(String userName, String password, ApiEndpoint endpoint, RequestObserver observer) {
        requestAuthentication(userName, password, endpoint, observer);
    }

    default void authenticateUser(String userName, String password, ApiEndpoint endpoint, RequestObserver observer) {
        requestAuthentication(userName, password, endpoint, observer);
    }

    default void generateAuthToken(String userName, String password, ApiEndpoint endpoint, RequestObserver observer) {
        requestAuthentication(userName, password, endpoint, observer);
    }

    default void generateToken(String userName, String password, ApiEndpoint endpoint, RequestObserver observer) {
        requestAuthentication(userName, password, endpoint, observer);
    }

    default void generateUserToken(String userName, String password, ApiEndpoint endpoint, RequestObserver observer) {
        requestAuthentication(userName, password, endpoint, observer);
    }

    default void requestAuthToken(String userName, String password, ApiEndpoint endpoint, RequestObserver observer) {
        requestAuthentication(userName, password, endpoint, observer);
    }

    default void requestAuthenticationToken(String userName, String password, ApiEndpoint endpoint, RequestObserver observer) {
        requestAuthentication(userName, password, endpoint, observer);
    }

    void sendTestSummary(TestSummary testSummary, ApiEndpoint endpoint, RequestObserver observer);

    /**
     * The same parameter list as submitDynamicTest; sendOmrTestDetails, submitOmrAttempt and the
     * TestAttempt overload of sendRequest reach this OMR variant.
     */
    void submitOmrDynamicTest(TestAttempt attempt, ArrayList<QuestionResult> answers, ApiEndpoint endpoint, RequestObserver observer);

    default void sendOmrTestDetails(TestAttempt attempt, ArrayList<QuestionResult> answers, ApiEndpoint endpoint, RequestObserver observer) {
        submitOmrDynamicTest(attempt, answers, endpoint, observer);
    }

    default void submitOmrAttempt(TestAttempt attempt, ArrayList<QuestionResult> answers, ApiEndpoint endpoint, RequestObserver observer) {
        submitOmrDynamicTest(attempt, answers, endpoint, observer);
    }

    /**
     * With the same arguments, sendTestDetails goes to submitDynamicTest, but this overload goes
     * to submitOmrDynamicTest.
     */
    default void sendRequest(TestAttempt attempt, ArrayList<QuestionResult> answers, ApiEndpoint endpoint, RequestObserver observer) {
        submitOmrDynamicTest(attempt, answers, endpoint, observer);
    }

    /**
     * loginId comes before email; both are Strings.
     */
    void requestForgetPassword(String loginId, String email, ApiEndpoint endpoint, RequestObserver observer);

    /**
     * Order is username, then password, then the DeviceInfo.
     */
    void registerDevice(String username, String password, DeviceInfo deviceInfo, ApiEndpoint endpoint, RequestObserver observer);

    void getLectureSchedule(String date, String userCode, String courseCode, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer);

    default void fetchLectureSchedule(String date, String userCode, String courseCode, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer) {
        getLectureSchedule(date, userCode, courseCode, notification, endpoint, observer);
    }

    void registerUser(UserProfile profile, ApiEndpoint endpoint, RequestObserver observer);

    void requestBookToc(String bookId, ApiEndpoint endpoint, RequestObserver observer);

    void getFreeCourseList(String userCode, ApiEndpoint endpoint, RequestObserver observer);

    void sendFeatureAcknowledgement(String featureRequest, ApiEndpoint endpoint, RequestObserver observer);

    /**
     * downloadCourseDb and downloadCourseDatabase both forward here with only the product code.
     */
    void requestCourseDb(String productCode, ApiEndpoint endpoint, RequestObserver observer);

    default void downloadCourseDb(String productCode, ApiEndpoint endpoint, RequestObserver observer) {
        requestCourseDb(productCode, endpoint, observer);
    }

    default void downloadCourseDatabase(String productCode, ApiEndpoint endpoint, RequestObserver observer) {
        requestCourseDb(productCode, endpoint, observer);
    }

    void requestConfiguration(String userCode, String productCode, ApiEndpoint endpoint, RequestObserver observer);

    default void fetchConfiguration(String userCode, String productCode, ApiEndpoint endpoint, RequestObserver observer) {
        requestConfiguration(userCode, productCode, endpoint, observer);
    }

    /**
     * appAction is an int; checkVideoDownloadStatus and sendVideoDownloadStatus both forward here,
     * so checking and sending the status make one request.
     */
    void updateVideoDownloadStatus(String userCode, String productContentCode, int appAction, ApiEndpoint endpoint, RequestObserver observer);

    default void checkVideoDownloadStatus(String userCode, String productContentCode, int appAction, ApiEndpoint endpoint, RequestObserver observer) {
        updateVideoDownloadStatus(userCode, productContentCode, appAction, endpoint, observer);
    }

    default void sendVideoDownloadStatus(String userCode, String productContentCode, int appAction, ApiEndpoint endpoint, RequestObserver observer) {
        updateVideoDownloadStatus(userCode, productContentCode, appAction, endpoint, observer);
    }

    /**
     * logDetails, deviceCode and userCode are three Strings in a row; sendLog forwards here.
     */
    void sendCrashLog(String logDetails, String deviceCode, String userCode, ApiEndpoint endpoint, RequestObserver observer);

    default void sendLog(String logDetails, String deviceCode, String userCode, ApiEndpoint endpoint, RequestObserver observer) {
        sendCrashLog(logDetails, deviceCode, userCode, endpoint, observer);
    }

    /**
     * sendRequest with three Strings before the endpoint sends a crash log, while with one String
     * it fetches a URL.
     */
    default void sendRequest(String logDetails, String deviceCode, String userCode, ApiEndpoint endpoint, RequestObserver observer) {
        sendCrashLog(logDetails, deviceCode, userCode, endpoint, observer);
    }

    void requestSubjectiveSolution(String contentCode, ApiEndpoint endpoint, RequestObserver observer);

    /**
     * userCode, courseId, type and date are four Strings in a row.
     */
    void fetchDynamicTestTiles(String userCode, String courseId, String type, String date, ApiEndpoint endpoint, RequestObserver observer);

    void requestUserInfo(String date, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer);

    default void getUserInfo(String date, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer) {
        requestUserInfo(date, notification, endpoint, observer);
    }

    default void fetchUserInfo(String date, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer) {
        requestUserInfo(date, notification, endpoint, observer);
    }

    /**
     * Takes no request data, only endpoint and observer, the same shape as logoutUser.
     */
    void fetchUserProductDetails(ApiEndpoint endpoint, RequestObserver observer);

    void syncQuestionDetail(QuestionDetail answer, ApiEndpoint endpoint, RequestObserver observer);

    void generateOtp(String userId, String deviceCode, ApiEndpoint endpoint, RequestObserver observer);

    /**
     * Has the same leading url, token and location as downloadFile but no offset, and the endpoint
     * sits directly before the observer.
     */
    void downloadManifest(String url, String token, String location, ApiEndpoint endpoint, RequestObserver observer);

    /**
     * oldPassword comes before newPassword; both are Strings, so swapping them compiles.
     */
    void changePassword(String oldPassword, String newPassword, ApiEndpoint endpoint, RequestObserver observer);

    void requestBatchDetails(String userCode, String activationDate, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer);

    default void getBatchDetails(String userCode, String activationDate, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer) {
        requestBatchDetails(userCode, activationDate, notification, endpoint, observer);
    }

    default void fetchBatchDetails(String userCode, String activationDate, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer) {
        requestBatchDetails(userCode, activationDate, notification, endpoint, observer);
    }

    /**
     * completed is a boolean; fetchVideoAccessCount forwards here, so despite its name it sends
     * this count request.
     */
    void sendUserAccessCount(String userCode, String courseCode, boolean completed, ApiEndpoint endpoint, RequestObserver observer);

    default void fetchVideoAccessCount(String userCode, String courseCode, boolean completed, ApiEndpoint endpoint, RequestObserver observer) {
        sendUserAccessCount(userCode, courseCode, completed, endpoint, observer);
    }

    /**
     * The endpoint sits before offset here, not directly before the observer as in the other
     * methods.
     */
    void downloadFile(String url, String token, String location, ApiEndpoint endpoint, int offset, RequestObserver observer);

    void assignFreeCourse(String userCode, String courseCode, String deviceCode, ApiEndpoint endpoint, RequestObserver observer);

    void requestOmrQuestionDetails(String requestId, String testId, String assignmentId, ApiEndpoint endpoint, RequestObserver observer);

    default void downloadOmrQuestions(String requestId, String testId, String assignmentId, ApiEndpoint endpoint, RequestObserver observer) {
        requestOmrQuestionDetails(requestId, testId, assignmentId, endpoint, observer);
    }

    /**
     * testId and attemptId are followed by marks, timeSpent and status, all passed as Strings.
     */
    void requestReport(String testId, String attemptId, String marks, String timeSpent, String status, ApiEndpoint endpoint, RequestObserver observer);

    /**
     * Takes the otp with the same deviceCode parameter that generateOtp uses.
     */
    void verifyOtp(String otp, String deviceCode, ApiEndpoint endpoint, RequestObserver observer);
}
