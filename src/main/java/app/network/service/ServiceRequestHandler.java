/*
 * Sends the app's API calls through one path. Each public method builds a request object from its
 * arguments and the stored Context, then passes it with the caller's endpoint and observer to
 * sendWithReauth. That method checks how many seconds have passed since a stored last-access time.
 * If too many have passed and credentials are stored, it logs in first; otherwise a fresh
 * handler's runTask prepares the request and sends it with that handler as the observer. Failures
 * reported to that handler with priority 600 cause one token login from stored credentials and a
 * resend of the same request. All other outcomes go straight to the caller's observer, and every
 * request follows the same order: prepare on the endpoint, then send with the debug flag.
 */
package app.network.service;

import android.content.Context;

import app.api.AsyncRequests;
import app.api.RequestCallback;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.api.Serializable2;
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
import app.main.BoolRes;
import app.network.request.AnalyticsUploadRequest;
import app.network.request.AppBoardCourseRequest;
import app.network.request.AuthenticationRequest;
import app.network.request.BookListRequest;
import app.network.request.BookTocRequest;
import app.network.request.ChangePasswordRequest;
import app.network.request.ChapterActivationRequest;
import app.network.request.ConfigurationRequest;
import app.network.request.ContentAccessRequest;
import app.network.request.ContentActivityDetailRequest;
import app.network.request.ContentDownloadStatusRequest;
import app.network.request.ContentRatingDetailFetcher;
import app.network.request.ContentRatingRequest;
import app.network.request.ContentStructureFetcher;
import app.network.request.CorrectedPaperRequest;
import app.network.request.CourseDbRequest;
import app.network.request.CourseListFetcher;
import app.network.request.CourseListLoader;
import app.network.request.DeviceCrashLogUploader;
import app.network.request.DeviceRegistrationRequest;
import app.network.request.DynamicTestAttemptedDataRequest;
import app.network.request.DynamicTestEventTask;
import app.network.request.DynamicTestInfoRequest;
import app.network.request.DynamicTestPaperFetcher;
import app.network.request.DynamicTestQuestionLoader;
import app.network.request.DynamicTestReportSubmitter;
import app.network.request.DynamicTestSolutionFetcher;
import app.network.request.DynamicTestTask;
import app.network.request.FeatureRequestTask;
import app.network.request.FileDownloader;
import app.network.request.ForgetPasswordTask;
import app.network.request.FreemiumAccessRequest;
import app.network.request.FreemiumCourseTask;
import app.network.request.GamificationEventRequest;
import app.network.request.LectureDetailsRequest;
import app.network.request.MessageListRequest;
import app.network.request.MessageTypeListRequest;
import app.network.request.NotificationAckSender;
import app.network.request.OmrQuestionDetailsRequest;
import app.network.request.OmrTestSubmitter;
import app.network.request.OtpRequest;
import app.network.request.OtpVerifier;
import app.network.request.ProductDetailRequest;
import app.network.request.ProfilePicUploader;
import app.network.request.RecipientListRequest;
import app.network.request.ReferalCodeRequest;
import app.network.request.SampleTestAssignRequest;
import app.network.request.SendAttachmentRequest;
import app.network.request.SendMessageRequest;
import app.network.request.SubjectivePaperImageTask;
import app.network.request.SubjectivePaperTask;
import app.network.request.SubjectiveUploadStatusTask;
import app.network.request.TestActivationDetailRequest;
import app.network.request.TestSeriesLoader;
import app.network.request.TestSubmitRequest;
import app.network.request.TestomaniaAnswerRequest;
import app.network.request.UpdateMessageStatusRequest;
import app.network.request.UrlContentFetcher;
import app.network.request.UserBatchDetailRequest;
import app.network.request.UserInfoFetcher;
import app.network.request.UserLectureScheduleFetcher;
import app.network.request.UserLogoutRequest;
import app.network.request.UserProductDetailsRequest;
import app.network.request.UserRegisterRequest;
import app.network.request.UserTestDetailRequest;
import app.network.request.UserTestDetailFetcher;
import app.network.request.UserTestQuestionDetailRequest;
import app.network.request.VNoteSendRequest;
import app.network.request.VersionUpdateChecker;
import app.network.request.VideoAccessCountRequest;
import lorritra.model.VNote;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

import java.util.ArrayList;

/**
 * Acts both as the request API and as an observer. As the API it only builds and dispatches
 * requests; as an observer it is what runTask passes to send, so one class sits at both ends of a
 * direct request.
 */
public class ServiceRequestHandler implements
        AsyncRequests,
        Serializable2,
        RequestObserver{
    /**
     * Passed to every request object and to each preference read, and handed to the per-call
     * handler, so all handlers built from this instance share one Context.
     */
    Context context;
    /**
     * Holds only the observer from the most recent submit call. Each request is run through its
     * own handler, whose field holds that request's observer.
     */
    private RequestObserver mResponseListener;
    /**
     * Read once from resources at construction and handed to every send call.
     */
    boolean debugEnabled;

    /**
     * Reads the debug flag from resources, so the Context must already give access to resources.
     * sendWithReauth builds one new instance per call, which repeats this read each time.
     */
    public ServiceRequestHandler(Context context) {
        this.context = context;
        debugEnabled = context.getResources().getBoolean(BoolRes.is_debug_enabled);
    }

    /**
     * Chooses between a login-first send and a direct send. The login-first path applies only when
     * more than 900 seconds have passed since the stored last-access time and both stored
     * credentials are non-empty; every other case falls to runTask on the new handler.
     */
    private void sendWithReauth(final RequestObserver mResponseListener,
                                final ApiEndpoint endpoint, final RequestCallback callback) {
        // Overwritten on every call; the request itself runs through its own handler so that its
        // events reach this call's observer.
        this.mResponseListener = mResponseListener;
        // A fresh handler per call keeps its own observer. A direct request therefore still
        // reports to its own caller even after a later call has overwritten this instance's
        // mResponseListener.
        final ServiceRequestHandler handler = new ServiceRequestHandler(context);
        handler.mResponseListener = mResponseListener;
        // Falls back to the current time when nothing is stored, so a first call sees a difference
        // near zero and sends without logging in.
        String dateTime = PreferenceUtils.getString2("key_last_time_service_accessed", AppUtils.getCurrentUtcDateTime(), context);
        // Worked example: if secondsBetween returns 1200 (stored 10:00:00 UTC, now 10:20:00 UTC),
        // 1200 is above 900 and the login step runs. At exactly 900 the strict comparison below
        // still sends directly. The returned value is narrowed to int before the comparison.
        int diff = (int) AppUtils.secondsBetween(dateTime, AppUtils.getCurrentUtcDateTime());
        int delay = 15 * 60; // Seconds
        if(diff > delay) {
            String username = PreferenceUtils.getString2("pref_key_user_name", "", context);
            String password = PreferenceUtils.getString2("pref_key_user_password", "", context);
            // Both stored values must be non-empty. With either one empty, the login step is
            // skipped and the request goes out directly even though the interval has passed.
            if(!username.isEmpty() && !password.isEmpty()) {
                AuthenticationRequest authenticationRequest = new AuthenticationRequest(
                        false, username, password, "", context);
                // The login request is given the target endpoint, not the token endpoint used in
                // onRequestFailed.
                authenticationRequest.prepare(endpoint);
                authenticationRequest.send(debugEnabled, new RequestObserver() {
                    @Override
                    public void onRequestFailed(RequestItem requestItem) {
                        // If this login fails, the caller receives the login's failure item, and
                        // the original request is never prepared or sent.
                        mResponseListener.onRequestFailed(requestItem);
                    }
                    @Override
                    public void onRequestSucceeded(RequestItem requestItem) {
                        // prepare must come before send, the same order runTask
                        // uses.
                        callback.prepare(endpoint);
                        // This observer forwards straight to mResponseListener and skips this
                        // class's onRequestFailed. Requests sent after a timed login therefore
                        // never get the priority-600 handling.
                        callback.send(debugEnabled, new RequestObserver() {
                            @Override
                            public void onRequestFailed(RequestItem requestItem) {
                                mResponseListener.onRequestFailed(requestItem);
                            }
                            @Override
                            public void onRequestSucceeded(RequestItem requestItem) {
                                mResponseListener.onRequestSucceeded(requestItem);
                            }
                        });
                    }
                });
            } else {
                // Stored credentials are incomplete, so no login can be built here; the request
                // takes the direct path, where priority-600 handling still applies.
                handler.runTask(endpoint, callback);
            }
        } else {
            // The interval has not been exceeded, so no login runs first. A priority-600 failure
            // can still trigger one login and resend in onRequestFailed.
            handler.runTask(endpoint, callback);
        }
    }

    /**
     * Sends without a login step. Passing this as the observer routes the request's events through
     * onRequestFailed and onRequestSucceeded below.
     */
    private void runTask(ApiEndpoint endpoint, RequestCallback callback) {
        // prepare must come before send. onRequestFailed depends on the callback already being
        // prepared when it resends it, since it does not call prepare again.
        callback.prepare(endpoint);
        callback.send(debugEnabled, ServiceRequestHandler.this);
    }

    /**
     * Receives failures only from requests sent by runTask, because both login paths in
     * sendWithReauth use their own anonymous observers. Priority 600 marks a failure that is
     * retried once after a token login; any other priority goes straight to the caller.
     */
    @Override
    public void onRequestFailed(final RequestItem requestItem) {
        if(requestItem.getPriority() == 600) {
            // Unlike the timed path in sendWithReauth, this code does not check the stored name
            // and password for emptiness before it builds the login request.
            String username = PreferenceUtils.getString2("pref_key_user_name", "", context);
            String password = PreferenceUtils.getString2("pref_key_user_password", "", context);
            AuthenticationRequest authenticationRequest = new AuthenticationRequest(
                    false, username, password, "", context);
            // Prepared on the token-generation endpoint, not on the endpoint of the request that
            // failed.
            authenticationRequest.prepare(ApiEndpoint.USER_AUTHENTICATION_TOKEN_GENERATION);
            authenticationRequest.send(debugEnabled, new RequestObserver() {
                @Override
                public void onRequestFailed(RequestItem requestItem) {
                    // If the token login fails, the caller receives the login's failure item, not
                    // the original request's item, and no resend happens.
                    mResponseListener.onRequestFailed(requestItem);
                }

                @Override
                public void onRequestSucceeded(RequestItem item) {
                    // After authentication request done process the remaining tasks
                    requestItem.getCallback().send(debugEnabled, new RequestObserver() {
                        @Override
                        public void onRequestFailed(RequestItem requestItem) {
                            mResponseListener.onRequestFailed(requestItem);
                        }

                        @Override
                        public void onRequestSucceeded(RequestItem requestItem) {
                            mResponseListener.onRequestSucceeded(requestItem);
                        }
                    });
                }
            });
        } else {
            // Failures with any priority other than 600 are passed to the caller unchanged.
            mResponseListener.onRequestFailed(requestItem);
        }
    }

    /**
     * Like every public method below, builds one request object and hands it to sendWithReauth
     * with the caller's endpoint and observer. The endpoint comes from the caller and is what
     * prepare receives, both on the direct path and on the login-first path.
     */
    @Override
    public void sendAnswerSheetImage(AnswerSheet answerSheet, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new SubjectivePaperImageTask(answerSheet, context));
    }

    @Override
    public void fetchCorrectionData(AnswerSheetSummary answerSheet, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer) {
        // The notification is passed through to the request unchanged, as in the other methods
        // that take an AppNotification.
        sendWithReauth(observer, endpoint,
                new CorrectedPaperRequest(answerSheet, notification, context));
    }

    @Override
    public void sendCorrectionStatus(AnswerSheetSummary answerSheet, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new SubjectiveUploadStatusTask(answerSheet, context));
    }

    /**
     * Uses TestSubmitRequest. submitOmrDynamicTest takes the same arguments but builds an
     * OmrTestSubmitter instead, so any change to the submit flow may need to be mirrored there.
     */
    @Override
    public void submitDynamicTest(TestAttempt attempt, ArrayList<QuestionResult> answers, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new TestSubmitRequest(attempt, answers, context));
    }

    @Override
    public void sendContentAccessDetails(ActivityAccessRecord accessRecord, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new ContentActivityDetailRequest(accessRecord, context));
    }

    @Override
    public void sendLectureAttendance(LectureAttendance attendance, String productCode, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new LectureDetailsRequest(attendance, productCode, context));
    }

    @Override
    public void sendStudyEvent(StudyEvent studyEvent, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new GamificationEventRequest(studyEvent, context));
    }

    @Override
    public void sendTestSummary(TestSummary testSummary, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new UserTestDetailRequest(testSummary, context));
    }

    @Override
    public void sendMessage(Message message, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new SendMessageRequest(message, context));
    }

    @Override
    public void registerUser(UserProfile profile, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new UserRegisterRequest(profile, context));
    }

    @Override
    public void syncQuestionDetail(QuestionDetail answer, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new TestomaniaAnswerRequest(answer, context));
    }

    @Override
    public void requestProductDetails(String productId, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new ProductDetailRequest(productId, notification, context));
    }

    @Override
    public void updateVideoDownloadStatus(String userCode, String productContentCode, int appAction, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new ContentDownloadStatusRequest(userCode, productContentCode, appAction, context));
    }

    /**
     * The username and password arrive from the caller and go only into this request. They are
     * separate from the stored credentials that sendWithReauth may use for its own login first.
     */
    @Override
    public void registerDevice(String username, String password, DeviceInfo deviceInfo, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new DeviceRegistrationRequest(username, password, deviceInfo, context));
    }

    /**
     * The request constructor takes courseCode before dateFilter, the reverse of this method's
     * parameter order. Keep that mapping when changing either signature.
     */
    @Override
    public void getTestDetails(String dateFilter, String courseCode, AppNotification notification, String userCode, String productCode, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new UserTestDetailFetcher(courseCode, dateFilter, notification, userCode, productCode, context));
    }

    @Override
    public void requestBatchDetails(String userCode, String activationDate, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new UserBatchDetailRequest(userCode, activationDate, notification, context));
    }

    /**
     * Arguments are reordered for the constructor to userCode, courseCode, dateFilter; the method
     * itself takes dateFilter first.
     */
    @Override
    public void getTestActivation(String dateFilter, String userCode, String courseCode, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new TestActivationDetailRequest(userCode, courseCode, dateFilter, notification, context));
    }

    @Override
    public void sendEventStatus(String userCode, String assignmentId, String screen, String appName, String eventName, ApiEndpoint endpoint, RequestObserver observer) {
        // Context comes first in this constructor, as it does for MessageListRequest,
        // MessageTypeListRequest, RecipientListRequest, DeviceCrashLogUploader and the subjective
        // paper, solution and report-info requests; most other request classes take it last.
        sendWithReauth(observer, endpoint,
                new DynamicTestEventTask(context, userCode, assignmentId, screen, appName, eventName));
    }

    @Override
    public void getMessageList(String userCode, String courseCode, String productCode, String lastUpdatedTime, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new MessageListRequest(context, userCode, courseCode, productCode, lastUpdatedTime));
    }

    /**
     * The offset is forwarded to FileDownloader. downloadManifest uses the FileDownloader
     * constructor without an offset, so the two share one request class with different
     * constructors.
     */
    @Override
    public void downloadFile(String url, String token, String location, ApiEndpoint endpoint, int offset, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new FileDownloader(url, token, location, offset, context));
    }

    @Override
    public void sendContentRating(String userCode, String productContentCode, String rating, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new ContentRatingRequest(userCode, productContentCode, rating, context));
    }

    /**
     * The constructor receives fileData first and userCode second, the reverse of this method's
     * parameter order.
     */
    @Override
    public void sendProfilePic(String userCode, String fileData, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new ProfilePicUploader(fileData, userCode, context));
    }

    @Override
    public void sendUserAccessCount(String userCode, String courseCode, boolean completed, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new VideoAccessCountRequest(userCode, courseCode, completed, context));
    }

    @Override
    public void requestFirstLastData(String testId, String attemptId, boolean isPractice, boolean isTimed, int solutionFlag, ApiEndpoint endpoint, RequestObserver observer) {
        // All five test and attempt arguments are forwarded in the same order the method receives
        // them.
        sendWithReauth(observer, endpoint,
                new DynamicTestAttemptedDataRequest(testId, attemptId, isPractice, isTimed, solutionFlag, context));
    }

    @Override
    public void requestCourseList(String date, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new CourseListFetcher(date, context));
    }

    @Override
    public void sendVNotes(ArrayList<VNote> vNotes, String userCode, String courseCode, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new VNoteSendRequest(vNotes, userCode, courseCode, context));
    }

    /**
     * Goes through sendWithReauth like the other calls. When the interval has passed and
     * credentials are stored, a login with those credentials therefore runs just before the logout
     * request is sent.
     */
    @Override
    public void logoutUser(ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new UserLogoutRequest(context));
    }

    @Override
    public void sendActivityLogs(ApiEndpoint endpoint, ArrayList<ActivityLog> activityLogs, RequestObserver observer) {
        // The activity log list is handed to the request as given; this method neither checks
        // whether it is empty nor copies it.
        sendWithReauth(observer, endpoint,
                new AnalyticsUploadRequest(activityLogs, context));
    }

    /**
     * Reached from sends made by runTask and forwards to this instance's observer. For a per-call
     * handler, that observer is the one from the call that created it.
     */
    @Override
    public void onRequestSucceeded(RequestItem requestItem) {
        mResponseListener.onRequestSucceeded(requestItem);
    }

    @Override
    public void sendSubjectiveTestDetails(AnswerSheetSummary answerSheet, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new SubjectivePaperTask(answerSheet, context));
    }

    @Override
    public void submitOmrDynamicTest(TestAttempt attempt, ArrayList<QuestionResult> answers, ApiEndpoint endpoint, RequestObserver observer) {
        // Same arguments as submitDynamicTest but builds an OmrTestSubmitter; both go through the
        // same login-first or direct choice.
        sendWithReauth(observer, endpoint,
                new OmrTestSubmitter(attempt, answers, context));
    }

    @Override
    public void requestUserInfo(String date, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new UserInfoFetcher(date, notification, context));
    }

    @Override
    public void getChapterActivation(String userCode, String productCode, String activationDate, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new ChapterActivationRequest(userCode, productCode, activationDate, notification, context));
    }

    @Override
    public void requestReport(String testId, String attemptId, String marks, String timeSpent, String status, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new DynamicTestReportSubmitter(testId, attemptId, marks, timeSpent, status, context));
    }

    @Override
    public void sendAttachment(String filePath, String fileSize, String messageId, String userId, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new SendAttachmentRequest(filePath, fileSize, messageId, userId, context));
    }

    /**
     * requestId moves from the first argument to the last in the constructor call, after testId
     * and assignmentId.
     */
    @Override
    public void requestQuestionDetails(String requestId, String testId, String assignmentId, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new DynamicTestQuestionLoader(testId, assignmentId, requestId, context));
    }

    @Override
    public void requestStoreBoardCourses(String boardCode, String courseCode, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new AppBoardCourseRequest(boardCode, courseCode, context));
    }

    @Override
    public void requestSeriesDetails(String testSeriesId, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new TestSeriesLoader(testSeriesId, context));
    }

    @Override
    public void fetchUserProductDetails(ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new UserProductDetailsRequest(context));
    }

    @Override
    public void getContentStructure(String date, String contentCode, String productCode, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new ContentStructureFetcher(date, contentCode, productCode, notification, context));
    }

    @Override
    public void fetchDynamicTestTiles(String userCode, String courseId, String type, String date, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new DynamicTestTask(userCode, courseId, type, date, context));
    }

    @Override
    public void sendCrashLog(String logDetails, String deviceCode, String userCode, ApiEndpoint endpoint, RequestObserver observer) {
        // Context is passed first here, followed by the log text, device code and user code in the
        // method's own order.
        sendWithReauth(observer, endpoint,
                new DeviceCrashLogUploader(context, logDetails, deviceCode, userCode));
    }

    @Override
    public void downloadTestQuestions(String requestId, String testId, ApiEndpoint endpoint, RequestObserver observer) {
        // The constructor takes testId and then requestId, the reverse of this method's parameter
        // order.
        sendWithReauth(observer, endpoint,
                new UserTestQuestionDetailRequest(testId, requestId, context));
    }

    @Override
    public void fetchUrl(String url, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new UrlContentFetcher(url, context));
    }

    @Override
    public void getLectureSchedule(String date, String userCode, String courseCode, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new UserLectureScheduleFetcher(date, userCode, courseCode, notification, context));
    }

    @Override
    public void downloadManifest(String url, String token, String location, ApiEndpoint endpoint, RequestObserver observer) {
        // Same FileDownloader class as downloadFile, built without the offset argument.
        sendWithReauth(observer, endpoint,
                new FileDownloader(url, token, location, context));
    }

    @Override
    public void requestContentUrl(String contentId, String productContentCode, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new ContentAccessRequest(contentId, productContentCode, context));
    }

    @Override
    public void requestBookDetails(String courseId, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new BookListRequest(courseId, context));
    }

    @Override
    public void assignFreeCourse(String userCode, String courseCode, String deviceCode, ApiEndpoint endpoint, RequestObserver observer) {
        // Passes the device code through with the user and course codes; no stored preference is
        // read here beyond what sendWithReauth reads.
        sendWithReauth(observer, endpoint,
                new FreemiumAccessRequest(userCode, courseCode, deviceCode, context));
    }

    @Override
    public void requestContentUpdate(String currentVersion, String productCode, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new VersionUpdateChecker(currentVersion, productCode, context));
    }

    @Override
    public void getMessageTypeList(String userCode, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new MessageTypeListRequest(context, userCode));
    }

    @Override
    public void requestOmrQuestionDetails(String requestId, String testId, String assignmentId, ApiEndpoint endpoint, RequestObserver observer) {
        // Uses the same argument reordering as requestQuestionDetails, with requestId moved last,
        // but builds an OmrQuestionDetailsRequest.
        sendWithReauth(observer, endpoint,
                new OmrQuestionDetailsRequest(testId, assignmentId, requestId, context));
    }

    @Override
    public void requestUniqueDeviceKey(String userName, String deviceId, ApiEndpoint endpoint, RequestObserver observer) {
        // Builds an AuthenticationRequest with the flag set to true, an empty password and the
        // device id in the fourth position. The login paths in this class pass false, a password
        // and an empty fourth value instead.
        sendWithReauth(observer, endpoint,
                new AuthenticationRequest(true, userName, "", deviceId, context));
    }

    @Override
    public void requestProducts(String userCode, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new CourseListLoader(userCode, context));
    }

    @Override
    public void assignSampleTest(String testCode, String studentCode, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new SampleTestAssignRequest(testCode, studentCode, context));
    }

    @Override
    public void sendNotificationAck(String code, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new NotificationAckSender(code, context));
    }

    @Override
    public void getRecipientList(String userCode, String messageType, ApiEndpoint endpoint, RequestObserver observer) {
        // Context comes first, then userCode and messageType, in the method's own order.
        sendWithReauth(observer, endpoint,
                new RecipientListRequest(context, userCode, messageType));
    }

    @Override
    public void getReferralCode(String userCode, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new ReferalCodeRequest(userCode, context));
    }

    @Override
    public void updateMessageStatus(String status, String messageId, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new UpdateMessageStatusRequest(status, messageId, context));
    }

    @Override
    public void requestSubjectivePaper(String contentCode, ApiEndpoint endpoint, RequestObserver observer) {
        // Shares its argument shape with requestSubjectiveSolution but builds a
        // DynamicTestPaperFetcher. Both constructors take context before contentCode.
        sendWithReauth(observer, endpoint,
                new DynamicTestPaperFetcher(context, contentCode));
    }

    @Override
    public void requestReportInfo(String attemptId, String testId, ApiEndpoint endpoint, RequestObserver observer) {
        // The attempt id and test id keep the method's order here, unlike the test-question
        // requests above, which move arguments around.
        sendWithReauth(observer, endpoint,
                new DynamicTestInfoRequest(context, attemptId, testId));
    }

    @Override
    public void requestBookToc(String bookId, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new BookTocRequest(bookId, context));
    }

    @Override
    public void getContentRating(String productContentCode, String date, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new ContentRatingDetailFetcher(productContentCode, date, context));
    }

    @Override
    public void getFreeCourseList(String userCode, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new FreemiumCourseTask(userCode, context));
    }

    @Override
    public void requestAuthentication(String userName, String password, ApiEndpoint endpoint, RequestObserver observer) {
        // An explicit login also passes through sendWithReauth. When the interval has passed and
        // credentials are stored, a login with those stored credentials runs first, and this
        // request follows only if that login succeeds.
        sendWithReauth(observer, endpoint,
                new AuthenticationRequest(false, userName, password, "", context));
    }

    @Override
    public void sendFeatureAcknowledgement(String featureRequest, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new FeatureRequestTask(featureRequest, context));
    }

    @Override
    public void requestForgetPassword(String loginId, String email, ApiEndpoint endpoint, RequestObserver observer) {
        // Takes only a login id and email; it still goes through the same timed-login check as
        // every other call.
        sendWithReauth(observer, endpoint,
                new ForgetPasswordTask(loginId, email, context));
    }

    @Override
    public void requestCourseDb(String productCode, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new CourseDbRequest(productCode, context));
    }

    @Override
    public void requestConfiguration(String userCode, String productCode, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new ConfigurationRequest(userCode, productCode, context));
    }

    @Override
    public void requestSubjectiveSolution(String contentCode, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new DynamicTestSolutionFetcher(context, contentCode));
    }

    @Override
    public void generateOtp(String userId, String deviceCode, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new OtpRequest(userId, deviceCode, context));
    }

    @Override
    public void changePassword(String oldPassword, String newPassword, ApiEndpoint endpoint, RequestObserver observer) {
        // The old and new passwords go into the request as given. This method does not update the
        // stored password that the timed and priority-600 logins read.
        sendWithReauth(observer, endpoint,
                new ChangePasswordRequest(oldPassword, newPassword, context));
    }

    @Override
    public void verifyOtp(String otp, String deviceCode, ApiEndpoint endpoint, RequestObserver observer) {
        // Like every delegating method, returns nothing. The outcome of the request, or of a login
        // that runs before it, is reported only through the observer.
        sendWithReauth(observer, endpoint,
                new OtpVerifier(otp, deviceCode, context));
    }
}
