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
import app.exam.model.Message2;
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
 * Implements every AsyncRequests entry point by building the matching request object and sending
 * it through sendWithReauth. It also acts as the RequestObserver for those requests, so it can
 * step in before their events reach the caller's observer.
 */
public class ServiceRequestHandler implements
        AsyncRequests,
        Serializable2,
        RequestObserver{
    /**
     * Used for resources, preferences and as the constructor argument of every request object
     * built here.
     */
    Context context;
    /**
     * Holds only the observer from the most recent submit call. Each request is run through its
     * own handler, whose field holds that request's observer.
     */
    private RequestObserver mResponseListener;
    /**
     * Read once from resources at construction and handed to every onRequestDone call.
     */
    boolean debugEnabled;

    public ServiceRequestHandler(Context context) {
        this.context = context;
        debugEnabled = context.getResources().getBoolean(BoolRes.is_debug_enabled);
    }

    /**
     * Sends callback to endpoint. If more than 15 minutes have passed since the stored last-access
     * time and both saved credentials are non-empty, it logs in again first and starts callback
     * only after that login finishes.
     */
    private void sendWithReauth(final RequestObserver mResponseListener,
                                final ApiEndpoint endpoint, final RequestCallback callback) {
        // Overwritten on every call; the request itself runs through its own handler so that its
        // events reach this call's observer.
        this.mResponseListener = mResponseListener;
        final ServiceRequestHandler handler = new ServiceRequestHandler(context);
        handler.mResponseListener = mResponseListener;
        // The default is the current time, so a missing key gives a difference of about zero and
        // never triggers a login.
        String dateTime = PreferenceUtils.getString2("key_last_time_service_accessed", AppUtils.getCurrentUtcDateTime(), context);
        int diff = (int) AppUtils.secondsBetween(dateTime, AppUtils.getCurrentUtcDateTime());
        // 900 seconds. With a stored time of 10:00:00 and now 10:15:01, diff is 901 and a login
        // runs first. At exactly 10:15:00, diff is 900 and the request goes straight out.
        int delay = 15 * 60; // Seconds
        if(diff > delay) {
            String username = PreferenceUtils.getString2("pref_key_user_name", "", context);
            String password = PreferenceUtils.getString2("pref_key_user_password", "", context);
            // Without both stored credentials there is nothing to log in with, so the request is
            // sent directly.
            if(!username.isEmpty() && !password.isEmpty()) {
                AuthenticationRequest authenticationRequest = new AuthenticationRequest(
                        false, username, password, "", context);
                // The login request is given the target endpoint, not the token endpoint used in
                // onRequestAdded.
                authenticationRequest.onRequestResult(endpoint);
                // callback is started only when the login's request item is removed. That keeps
                // the real request from running before the login has finished.
                authenticationRequest.onRequestDone(debugEnabled, new RequestObserver() {
                    @Override
                    public void onRequestAdded(RequestItem requestItem) {
                        mResponseListener.onRequestAdded(requestItem);
                    }
                    @Override
                    public void onRequestRemoved(RequestItem requestItem) {
                        // onRequestResult must come before onRequestDone, the same order runTask
                        // uses.
                        callback.onRequestResult(endpoint);
                        // This observer forwards straight to mResponseListener and skips this
                        // class's onRequestAdded. Requests sent after a timed login therefore
                        // never get the priority-600 handling.
                        callback.onRequestDone(debugEnabled, new RequestObserver() {
                            @Override
                            public void onRequestAdded(RequestItem requestItem) {
                                mResponseListener.onRequestAdded(requestItem);
                            }
                            @Override
                            public void onRequestRemoved(RequestItem requestItem) {
                                mResponseListener.onRequestRemoved(requestItem);
                            }
                        });
                    }
                });
            } else {
                // Credentials are missing, so the request goes out unchanged, as if no time had
                // passed.
                handler.runTask(endpoint, callback);
            }
        } else {
            handler.runTask(endpoint, callback);
        }
    }

    /**
     * Sends without a login step. Passing this as the observer routes the request's events through
     * onRequestAdded and onRequestRemoved below.
     */
    private void runTask(ApiEndpoint endpoint, RequestCallback callback) {
        callback.onRequestResult(endpoint);
        callback.onRequestDone(debugEnabled, ServiceRequestHandler.this);
    }

    @Override
    public void onRequestAdded(final RequestItem requestItem) {
        // Any other priority is forwarded unchanged in the else branch.
        if(requestItem.getPriority() == 600) {
            // Unlike sendWithReauth, this path does not check the credentials for empty values
            // before logging in.
            String username = PreferenceUtils.getString2("pref_key_user_name", "", context);
            String password = PreferenceUtils.getString2("pref_key_user_password", "", context);
            AuthenticationRequest authenticationRequest = new AuthenticationRequest(
                    false, username, password, "", context);
            // This login always targets the token endpoint, whatever endpoint the held-back item
            // used.
            authenticationRequest.onRequestResult(ApiEndpoint.USER_AUTHENTICATION_TOKEN_GENERATION);
            // The held-back item is rerun only from the login's removal event, never before the
            // login ends.
            authenticationRequest.onRequestDone(debugEnabled, new RequestObserver() {
                @Override
                public void onRequestAdded(RequestItem requestItem) {
                    mResponseListener.onRequestAdded(requestItem);
                }

                @Override
                public void onRequestRemoved(RequestItem item) {
                    // After authentication request done process the remaining tasks
                    requestItem.getCallback().onRequestDone(debugEnabled, new RequestObserver() {
                        @Override
                        public void onRequestAdded(RequestItem requestItem) {
                            mResponseListener.onRequestAdded(requestItem);
                        }

                        @Override
                        public void onRequestRemoved(RequestItem requestItem) {
                            mResponseListener.onRequestRemoved(requestItem);
                        }
                    });
                }
            });
        } else {
            mResponseListener.onRequestAdded(requestItem);
        }
    }

    @Override
    public void sendAnswerSheetImage(AnswerSheet i, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new SubjectivePaperImageTask(i, context));
    }

    @Override
    public void fetchCorrectionData(AnswerSheetSummary i, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new CorrectedPaperRequest(i, notification, context));
    }

    @Override
    public void sendCorrectionStatus(AnswerSheetSummary answerSheet, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new SubjectiveUploadStatusTask(answerSheet, context));
    }

    @Override
    public void submitDynamicTest(TestAttempt i, ArrayList<QuestionResult> ii, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new TestSubmitRequest(i, ii, context));
    }

    @Override
    public void sendContentAccessDetails(ActivityAccessRecord i, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new ContentActivityDetailRequest(i, context));
    }

    @Override
    public void sendLectureAttendance(LectureAttendance i, String ii, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new LectureDetailsRequest(i, ii, context));
    }

    @Override
    public void sendStudyEvent(StudyEvent i, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new GamificationEventRequest(i, context));
    }

    @Override
    public void sendTestSummary(TestSummary i, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new UserTestDetailRequest(i, context));
    }

    @Override
    public void sendMessage(Message2 i, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new SendMessageRequest(i, context));
    }

    @Override
    public void registerUser(UserProfile i, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new UserRegisterRequest(i, context));
    }

    @Override
    public void syncQuestionDetail(QuestionDetail i, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new TestomaniaAnswerRequest(i, context));
    }

    @Override
    public void requestProductDetails(String i, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new ProductDetailRequest(i, notification, context));
    }

    @Override
    public void updateVideoDownloadStatus(String i, String ii, int iii, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new ContentDownloadStatusRequest(i, ii, iii, context));
    }

    @Override
    public void registerDevice(String i, String ii, DeviceInfo iii, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new DeviceRegistrationRequest(i, ii, iii, context));
    }

    @Override
    public void getTestDetails(String i, String ii, AppNotification notification, String iv, String v, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new UserTestDetailFetcher(ii, i, notification, iv, v, context));
    }

    @Override
    public void requestBatchDetails(String i, String ii, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new UserBatchDetailRequest(i, ii, notification, context));
    }

    @Override
    public void getTestActivation(String i, String ii, String iii, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new TestActivationDetailRequest(ii, iii, i, notification, context));
    }

    @Override
    public void sendEventStatus(String i, String ii, String iii, String iv, String v, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new DynamicTestEventTask(context, i, ii, iii, iv, v));
    }

    @Override
    public void getMessageList(String i, String ii, String iii, String iv, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new MessageListRequest(context, i, ii, iii, iv));
    }

    @Override
    public void downloadFile(String i, String ii, String iii, ApiEndpoint endpoint, int iv, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new FileDownloader(i, ii, iii, iv, context));
    }

    @Override
    public void sendContentRating(String i, String ii, String iii, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new ContentRatingRequest(i, ii, iii, context));
    }

    @Override
    public void sendProfilePic(String i, String ii, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new ProfilePicUploader(ii, i, context));
    }

    @Override
    public void sendUserAccessCount(String i, String ii, boolean iii, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new VideoAccessCountRequest(i, ii, iii, context));
    }

    @Override
    public void requestFirstLastData(String i, String ii, boolean iii, boolean iv, int v, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new DynamicTestAttemptedDataRequest(i, ii, iii, iv, v, context));
    }

    @Override
    public void requestCourseList(String i, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new CourseListFetcher(i, context));
    }

    @Override
    public void sendVNotes(ArrayList<VNote> i, String ii, String iii, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new VNoteSendRequest(i, ii, iii, context));
    }

    @Override
    public void logoutUser(ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new UserLogoutRequest(context));
    }

    @Override
    public void sendActivityLogs(ApiEndpoint endpoint, ArrayList<ActivityLog> i, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new AnalyticsUploadRequest(i, context));
    }

    @Override
    public void onRequestRemoved(RequestItem requestItem) {
        mResponseListener.onRequestRemoved(requestItem);
    }

    @Override
    public void sendSubjectiveTestDetails(AnswerSheetSummary i, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new SubjectivePaperTask(i, context));
    }

    @Override
    public void submitOmrDynamicTest(TestAttempt i, ArrayList<QuestionResult> ii, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new OmrTestSubmitter(i, ii, context));
    }

    @Override
    public void requestUserInfo(String i, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new UserInfoFetcher(i, notification, context));
    }

    @Override
    public void getChapterActivation(String i, String ii, String iii, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new ChapterActivationRequest(i, ii, iii, notification, context));
    }

    @Override
    public void requestReport(String i, String ii, String iii, String iv, String v, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new DynamicTestReportSubmitter(i, ii, iii, iv, v, context));
    }

    @Override
    public void sendAttachment(String i, String ii, String iii, String iv, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new SendAttachmentRequest(i, ii, iii, iv, context));
    }

    @Override
    public void requestQuestionDetails(String i, String ii, String iii, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new DynamicTestQuestionLoader(ii, iii, i, context));
    }

    @Override
    public void requestStoreBoardCourses(String i, String ii, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new AppBoardCourseRequest(i, ii, context));
    }

    @Override
    public void requestSeriesDetails(String i, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new TestSeriesLoader(i, context));
    }

    @Override
    public void fetchUserProductDetails(ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new UserProductDetailsRequest(context));
    }

    @Override
    public void getContentStructure(String i, String ii, String iii, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new ContentStructureFetcher(i, ii, iii, notification, context));
    }

    @Override
    public void fetchDynamicTestTiles(String i, String ii, String iii, String iv, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new DynamicTestTask(i, ii, iii, iv, context));
    }

    @Override
    public void sendCrashLog(String i, String ii, String iii, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new DeviceCrashLogUploader(context, i, ii, iii));
    }

    @Override
    public void downloadTestQuestions(String i, String ii, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new UserTestQuestionDetailRequest(ii, i, context));
    }

    @Override
    public void fetchUrl(String i, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new UrlContentFetcher(i, context));
    }

    @Override
    public void getLectureSchedule(String i, String ii, String iii, AppNotification notification, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new UserLectureScheduleFetcher(i, ii, iii, notification, context));
    }

    @Override
    public void downloadManifest(String i, String ii, String iii, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new FileDownloader(i, ii, iii, context));
    }

    @Override
    public void requestContentUrl(String i, String ii, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new ContentAccessRequest(i, ii, context));
    }

    @Override
    public void requestBookDetails(String i, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new BookListRequest(i, context));
    }

    @Override
    public void assignFreeCourse(String i, String ii, String iii, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new FreemiumAccessRequest(i, ii, iii, context));
    }

    @Override
    public void requestContentUpdate(String i, String ii, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new VersionUpdateChecker(i, ii, context));
    }

    @Override
    public void getMessageTypeList(String i, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new MessageTypeListRequest(context, i));
    }

    @Override
    public void requestOmrQuestionDetails(String i, String ii, String iii, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new OmrQuestionDetailsRequest(ii, iii, i, context));
    }

    @Override
    public void requestUniqueDeviceKey(String i, String ii, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new AuthenticationRequest(true, i, "", ii, context));
    }

    @Override
    public void requestProducts(String i, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new CourseListLoader(i, context));
    }

    @Override
    public void assignSampleTest(String i, String ii, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new SampleTestAssignRequest(i, ii, context));
    }

    @Override
    public void sendNotificationAck(String i, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new NotificationAckSender(i, context));
    }

    @Override
    public void getRecipientList(String i, String ii, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new RecipientListRequest(context, i, ii));
    }

    @Override
    public void getReferralCode(String i, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new ReferalCodeRequest(i, context));
    }

    @Override
    public void updateMessageStatus(String i, String ii, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new UpdateMessageStatusRequest(i, ii, context));
    }

    @Override
    public void requestSubjectivePaper(String i, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new DynamicTestPaperFetcher(context, i));
    }

    @Override
    public void requestReportInfo(String i, String ii, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new DynamicTestInfoRequest(context, i, ii));
    }

    @Override
    public void requestBookToc(String i, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new BookTocRequest(i, context));
    }

    @Override
    public void getContentRating(String i, String ii, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new ContentRatingDetailFetcher(i, ii, context));
    }

    @Override
    public void getFreeCourseList(String i, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new FreemiumCourseTask(i, context));
    }

    @Override
    public void requestAuthentication(String i, String ii, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new AuthenticationRequest(false, i, ii, "", context));
    }

    @Override
    public void sendFeatureAcknowledgement(String i, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new FeatureRequestTask(i, context));
    }

    @Override
    public void requestForgetPassword(String i, String ii, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new ForgetPasswordTask(i, ii, context));
    }

    @Override
    public void requestCourseDb(String i, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new CourseDbRequest(i, context));
    }

    @Override
    public void requestConfiguration(String i, String ii, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new ConfigurationRequest(i, ii, context));
    }

    @Override
    public void requestSubjectiveSolution(String i, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new DynamicTestSolutionFetcher(context, i));
    }

    @Override
    public void generateOtp(String i, String ii, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new OtpRequest(i, ii, context));
    }

    @Override
    public void changePassword(String i, String ii, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new ChangePasswordRequest(i, ii, context));
    }

    @Override
    public void verifyOtp(String i, String ii, ApiEndpoint endpoint, RequestObserver observer) {
        sendWithReauth(observer, endpoint,
                new OtpVerifier(i, ii, context));
    }
}
