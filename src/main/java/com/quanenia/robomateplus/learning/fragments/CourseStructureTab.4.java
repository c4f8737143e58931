package com.quanenia.robomateplus.learning.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.quanenia.intentservices.MTDataSyncService;
import com.quanenia.roboassessment.test.TestDisplayActivity;
import com.quanenia.roboassessment.test.TestWelcomeScreen;
import com.quanenia.robomateplus.intentservices.MTDataDownlaodService;
import com.robomateplus.arullearning.R;

import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.DatabaseController;
import app.exam.model.ActivityAccessRecord;
import app.exam.model.LearningContent;
import app.exam.model.TestResult2;
import app.response.TokenResponse;
import app.callback.LayoutListener;
import app.sdk.SdkApiImpl;
import f.g.a.callbacks.MessageCallback;
import f.e.a.a.e0.k_2;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;

import lorritra.RoboApplication;
import lorritra.dialog.ConfirmCallback;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.HoloCircularProgressBar;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.TestType;
import lorritra.popup.PopupListener;
import lorritra.videoview.RoboExoPlayerView;
import lorritra.videoview.VideoEventListener;
import lorritra.videoview.VideoViewActivity;
import lorritra.vnote.VNote;

/**
 * Fragment for one course item: it plays the item's video, records views, opens tests and their
 * solutions, steps through help tips and tracks download state.
 */
public class CourseStructureTab extends Fragment implements RequestObserver, LayoutListener,
        View.OnClickListener, VideoEventListener, com.google.android.exoplayer2.ui.a_2.f_2, PopupListener,
        MessageCallback, YouTubePlayer.OnInitializedListener {

    /**
     * One static instance is shared by every instance of this fragment and is passed to each data
     * source factory and to preparePlayer.
     */
    private static final k_2 BANDWIDTH_METER = new k_2();
    String contentTitle;
    ScrollView scrollView;
    boolean autoPlay;
    boolean isAutoPlay;
    LinearLayout contentLayout;
    TextView messageText;
    ArrayList<VNote> itemList;
    DownloadStatusListener listener;
    TextView downloadingLabel;
    LinearLayout downloadContainer;
    LinearLayout errorContainer;
    RoboExoPlayerView playerView;
    TextView titleText;
    TextView detailView;
    TextView viewCountText;
    TextView durationLabel;
    int currentCount;
    TextView statusText;
    DownloadTask downloadTask;
    int currentWindowIndex;
    TextView countText;
    long playbackPosition;
    TextView overallRatingText;
    TextView subtitleText;
    YouTubePlayerView youTubePlayerView;
    ProgressBar avProgressBar;
    Timer playbackTimer;
    private int mChunksDownloaded;
    private boolean mIsonline;
    private int mManifest1Size;
    private int mManifest2Size;
    private int mManifest3Size;
    HoloCircularProgressBar progressBar;
    TextView renewButton;
    RecyclerView testList;
    String contentId;
    String contentId2;
    String courseCode;
    String accessToken;
    String thumbnailPath;
    String manifestUrl;
    String apiUrl;
    boolean isOnlinePlay = false;
    int currentPage = 1;
    int displayMode = 1;
    private boolean mIsResumePlay = false;
    private boolean mIsDownloadstarted = false;
    int elapsedSeconds = 0;

    /**
     * Does nothing unless a download has started. The counters and the flag are cleared before
     * cancelLoadTask and updateDownloadState run, so any download response that arrives later is
     * ignored in onRequestRemoved.
     */
    private void resetDownloadState() {
        if (mIsDownloadstarted) {
            mChunksDownloaded = 0;
            mManifest1Size = 0;
            mManifest2Size = 0;
            mManifest3Size = 0;
            mIsDownloadstarted = false;
            cancelLoadTask();
            updateDownloadState();
        }
    }

    @Override
    public void onControlsChanged(boolean visible) {
        if (playerView != null && playerView.getPlayer() != null) {
            // Paused state is read from the play button's label. When it reads "play", the
            // spent-time timer is cancelled and dropped. Otherwise the timer is started.
            if (playerView.playText.getText().equals(getResources().getString(R.string.play))) {
                if (playbackTimer != null) {
                    playbackTimer.cancel();
                    playbackTimer = null;
                    Log.d("Video spent time :", String.valueOf(CourseStructureTab.this.elapsedSeconds));
                }
            } else {

                startPlaybackTimer();
            }
        }
        if (visible) {
            // The timer is started whenever the controls become visible, even if the offline check
            // below returns early.
            startPlaybackTimer();
            if (!AppUtils.isOnline(getActivity())) {
                final String sdCardLocation = PreferenceUtils.getString2("pref_key_sdcard_location", "", getActivity());
                // When offline, playVideo is skipped if sdcard location/product code/accessToken
                // already exists on disk.
                File videoLocation = new File(sdCardLocation+File.separator+ AppUtils.getProductCode(getActivity())  +File.separator+accessToken);
                if (videoLocation.exists()) {
                    return;
                }
            }
            playVideo(visible);
        }
    }

    @Override
    public void onHelpShown() {
        // Once help has been shown, it is not shown automatically again.
        PreferenceUtils.putBoolean2("pref_key_is_help_show_curriculum", false, getActivity());

    }

    @Override
    public void onHelpToggled(boolean visible) {
        // Stores the inverse: visible help means it should not be shown again.
        PreferenceUtils.putBoolean2("pref_key_is_help_show_curriculum", !visible, getActivity());
    }

    @Override
    public void a(int visibility) {
        // Only GONE hides the controls. VISIBLE and INVISIBLE both show them.
        if (visibility == View.GONE) {
            playerView.hideControls();
            playerView.b();
        } else {
            playerView.showControls();
            playerView.c();
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
    }

    @Override
    public void onPlaybackStopped(long positionMs, long durationMs) {
        String centerCode = "0";
        // Whole seconds, rounded. 4600 ms gives 5 and is recorded; 4400 ms gives 4 and is not.
        int remTime = Math.round(positionMs / 1000.0F);
        // Integer percent of the duration. 54000 of 60000 ms gives 90, which is not over 90; 57000
        // gives 95, which counts as complete.
        int percentage = (int) (positionMs * 100 / durationMs);
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        String dbName = AppUtils.getProductDbName(getActivity());

        // At least 5 seconds of playback counts as a view: store the access record and update the view count.
        currentWindowIndex=0;
        playbackPosition=-1;
        if (remTime >= 5.000) {
            ActivityAccessRecord item = new ActivityAccessRecord();
            item.setUserCode(AppUtils.getUserCode(getActivity()));
            item.setUserActivityIndividualId(AppUtils.buildName(item.getUserCode(), "ACT-CONTENT-I-ID"));
            item.setAccessDate(simple.format(new Date()));
            String batchCode = "0";
            try {
                // If reading preferences throws, the code keeps whatever was assigned before the
                // failure, falling back to "0".
                batchCode = PreferenceUtils.getString2("pref_uservo_productvo_batchcode", "0", getActivity());
                centerCode = PreferenceUtils.getString2("pref_uservo_productvo_centercode", "0", getActivity());

                String tempBatchCode = PreferenceUtils.getString2("pref_user_batch_code", "", getActivity());
                // A non-empty pref_user_batch_code takes precedence over the product batch code.
                if (!TextUtils.isEmpty(tempBatchCode))
                    batchCode = tempBatchCode;

            } catch (Exception e) {
                if (getResources().getBoolean(R.bool.is_debug_enabled))
                    e.printStackTrace();
            }
            item.setCenterCode(centerCode);
            item.setBatchCode(batchCode);
            item.setAccessDuration(String.valueOf(remTime));
            item.setProductContentCode(contentId);
            item.setProductCode(AppUtils.getProductCode(getActivity()));
            DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).hasItemAt(item, 0);

            DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).existsWithTime(contentId, 0L, 0);
            int newCount = DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).countRows(contentId, AppUtils.getUserCode(getActivity()), item.getBatchCode(), item.getCenterCode());
            // Over 90 percent always adds a view. The listener is then notified with contentId2,
            // not contentId.
            if (percentage > 90) {
                newCount = newCount + 1;
                DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).hasItemPair(item, "" + newCount, "");
                playerView.getPlayer().a(false);
                playerView.getPlayer().a(0L);
                listener.onMessage(contentId2);

            } else {
                // A partial watch with no earlier rows is stored with count 0 and an empty
                // duration. After that, every partial watch adds one.
                if (newCount == 0) {
                    item.setAccessDuration("");
                } else {
                    newCount = newCount + 1;
                }
                DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).hasItemPair(item, "" + newCount, "");
            }

            viewCountText.setText(String.format(getResources().getString(R.string.video_view_count_label), String.valueOf(newCount)));
            // contentTitle keeps the last count as text. A stop under 5 seconds leaves it
            // unchanged, so the check below sees the previous count.
            contentTitle=String.valueOf(newCount);


            if (AppUtils.isNetworkConnected(getActivity()) && !AppUtils.getUserCode(getActivity()).isEmpty()) {
                MTDataDownlaodService.startUploadUserActivity(getActivity(), contentId, AppUtils.getProductCode(getActivity()), AppUtils.getUserCode(getActivity()));
            }

            // The completion flag is set on the first view on a mobile device, or on any view when
            // portrait mode is enabled.
            if ((newCount == 1 && AppUtils.isMobileDevice(getActivity())) || AppUtils.isPortraitModeEnabled(getActivity())) {
                PreferenceUtils.putBoolean2("pref_key_video_completed", true, getActivity());
            }

        }

        // Only when the count is exactly 1: the rating dialog opens 2 seconds later and a
        // gamification event is queued.
        if (contentTitle.equals("1")) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showRatingDialog();
                }
            }, 2000L);
            queueGamificationEvent("Video", 0, Math.round(playerView.getPlayer().getDuration() / 1000.0F), elapsedSeconds, "0", false);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
        if (!b) {
            youTubePlayer.a(accessToken);
            if (AppUtils.isMobileDevice(getActivity()) || AppUtils.isPortraitModeEnabled(getActivity())) {
                youTubePlayer.a(false);
            }
        }
    }

    @Override
    public void onRequestAdded(RequestItem requestItem) {
        if (requestItem != null && requestItem.getTitle() != null && !requestItem.getTitle().equals("")) {
            // Errors from content URL and token requests are shown inside the player. Other errors
            // appear as toasts.
            if (requestItem.getPayload() == ApiEndpoint.USER_ACCESS_CONTENT_URL_EXTERNAL || requestItem.getPayload() == ApiEndpoint.USER_AUTHENTICATION_TOKEN_GENERATION) {
                playerView.showError(requestItem.getTitle());
            } else {
                AppUtils.showToast(getActivity(), requestItem.getTitle(), Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        } else {
            // Without a title, only the content URL request reports into the player. A token
            // request error becomes a toast here.
            if (requestItem.getPayload() == ApiEndpoint.USER_ACCESS_CONTENT_URL_EXTERNAL) {
                playerView.showError(getResources().getString(R.string.generic_error));
            } else {
                AppUtils.showToast(getActivity(), getResources().getString(R.string.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        }
    }

    @Override
    public void onRequestRemoved(RequestItem requestItem) {
        ApiEndpoint endpoint = requestItem.getPayload();
        switch (endpoint) {
            case USER_ACCESS_CONTENT_URL_EXTERNAL: {
                try {
                    // If the item is not a TokenResponse, the cast throws and the catch below
                    // shows the no-video error.
                    TokenResponse tokenResponse = (TokenResponse) requestItem;
                    thumbnailPath = tokenResponse.getTitle();
                    manifestUrl = tokenResponse.getTitle();
                    autoPlay = tokenResponse.getIsHasToken();
                    // apiUrl is the stored API root, or the resource default if none is stored,
                    // followed by the video key path formatted with contentId.
                    apiUrl = PreferenceUtils.getString2("pref_api_root_url", getActivity().getResources().getString(R.string.service_url_root), getActivity()) + String.format(getActivity().getResources().getString(R.string.service_url_get_video_key), contentId);
                    Uri[] uris = new Uri[]{Uri.parse(thumbnailPath)};
                    final RoboApplication app = (RoboApplication) getActivity().getApplication();
                    final f.e.a.a.e0.f_2.a_2 mediaDataSourceFactory =
                            app.createDataSourceFactory(true, BANDWIDTH_METER);
                    // The renderer mode is 1 when the extension is enabled and 0 otherwise. The
                    // same rule applies wherever the player is prepared.
                    int extensionRendererMode = app.isExtensionEnabled() ? 1 : 0;


                    playerView.setSubTitleUrl(tokenResponse.getSubTitlePath());
                    playerView.preparePlayer(uris, apiUrl, autoPlay, extensionRendererMode, mediaDataSourceFactory, BANDWIDTH_METER, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    playerView.showError(getResources().getString(R.string.al_no_video_avl));
                }
                break;
            }
            case APP_DOWNLOAD_MANIFEST:
            case VIDEO_DOWNLOAD_MANIFEST_1:
            case VIDEO_DOWNLOAD_CHUNKS:
            case VIDEO_DOWNLOAD_VERIFY: {
                // Download responses are handled only while a download is active. Each response
                // replaces downloadTask with a new task.
                if (mIsDownloadstarted) {
                    downloadTask = new DownloadTask(endpoint);
                    downloadTask.execute(requestItem);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onLayoutReady(LearningContent content, Boolean isTest, LinearLayout learningTestLayout) {
        // The test type is reset to NORMAL before every test or solution action.
        PreferenceUtils.putString2("pref_key_test_type", TestType.NORMAL.toString(), getActivity());
        String dbName = AppUtils.getProductDbName(getActivity());
        if (!TextUtils.isEmpty(content.getTestCode())) {
            HashMap<String, Object> eventMap;

            eventMap = new HashMap<String, Object>();
            eventMap.put("test_name", content.getProductContentDisplayName());
            if (isTest) {
                eventMap.put("Action_performed", "test_started");
                // Playback is paused and any download is stopped before leaving for the test
                // screen.
                pausePlayback();
                resetDownloadState();
                PreferenceUtils.putBoolean2("pref_key_test_soln_viewed", true, getActivity());
                Intent learningTestIntent = new Intent(getActivity(), TestWelcomeScreen.class);
                learningTestIntent.putExtra("NoofQuestion", content.getDimension2Value());
                learningTestIntent.putExtra("TestCategory", content.getTestCategoryName());
                learningTestIntent.putExtra("ChapterCode", content.getChapterCode());
                learningTestIntent.putExtra("testDisplayName", content.getProductContentDisplayName());
                learningTestIntent.putExtra("ContentTypeCode", content.getContentTypeCode());
                learningTestIntent.putExtra("TestCode", content.getTestCode());
                learningTestIntent.putExtra("ProductContentCode", content.getProductContentCode());
                // getDimension3Value must be a decimal integer string. Otherwise parseInt throws
                // and no activity starts.
                learningTestIntent.putExtra("Duration", Integer.parseInt(content.getDimension3Value()));
                learningTestIntent.putExtra("isTest", isTest);
                learningTestIntent.putExtra("testTypeCode", content.getContentTypeCode());
                learningTestIntent.putExtra("isAvSolution", content.getPrimaryFlag());
                learningTestIntent.putExtra("isTextSolution", content.getSecondaryFlag());
                learningTestIntent.putExtra("solutionStatus", content.getSolutionStatus());
                learningTestIntent.putExtra("isquestionChanged",content.getQuestionUpdated());
                Pair<View, String> transitionPair = Pair.create(learningTestLayout, "testcontainer");
                startActivity(learningTestIntent, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), transitionPair).toBundle());
            } else {
                eventMap.put("Action_performed", "test_solution_viewed");
                eventMap.put("solution_viewed", "Yes");


                TestResult2 results = DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).findEntry(content.getTestCode());
                // A solution opens only if a stored result with a paper question code exists and
                // the content has a solution file URL. Otherwise a toast appears.
                if (results != null && !TextUtils.isEmpty(results.getPaperQuestionCode())) {
                    String paperQuestionCode = results.getPaperQuestionCode();
                    if (!TextUtils.isEmpty(content.getSolutionFileUrl())) {
                        pausePlayback();
                        PreferenceUtils.putBoolean2("pref_key_test_soln_viewed", true, getActivity());
                        Intent solutionTestIntent = new Intent(getActivity(), TestDisplayActivity.class);
                        solutionTestIntent.putExtra("QuestionCode", paperQuestionCode);
                        solutionTestIntent.putExtra("Duration", Integer.parseInt(content.getDimension3Value()));
                        solutionTestIntent.putExtra("TestCode", content.getTestCode());
                        solutionTestIntent.putExtra("ProductContentCode", content.getProductContentCode());
                        solutionTestIntent.putExtra("isTest", isTest);
                        solutionTestIntent.putExtra("testTypeCode", content.getContentTypeCode());
                        solutionTestIntent.putExtra("isAvSolution", content.getPrimaryFlag());
                        solutionTestIntent.putExtra("isTextSolution", content.getSecondaryFlag());
                        solutionTestIntent.putExtra("testDisplayName", content.getProductContentDisplayName());
                        solutionTestIntent.putExtra("solutionStatus", content.getSolutionStatus());

                        startActivity(solutionTestIntent);
                    } else {

                        AppUtils.showToast(getActivity(), getActivity().getString(R.string.al_solution_not_available), Toast.LENGTH_LONG, Gravity.CENTER);
                    }
                } else {

                    AppUtils.showToast(getActivity(), getActivity().getString(R.string.al_solution_not_available), Toast.LENGTH_LONG, Gravity.CENTER);
                }
            }
            // The analytics event is sent for both branches, even when the solution turned out to
            // be unavailable.
            AppUtils.pushAnalyticsEvent(getActivity(), eventMap, "Test");
        } else {
            AppUtils.showToast(getActivity(), getActivity().getString(R.string.al_test_not_available), Toast.LENGTH_SHORT, Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    public void onStart(String filePath) {
    }

    public void startPlayback(String path, boolean isResume, long resumePos, int resumeWindow, ArrayList<VNote> vNotes, boolean isRevisted, long revPos, long totDur, boolean isOnline, String thumbNailPath, String subTitlePath) {

        if (isOnline) {
            // While loading online, the play, note, revision and speed controls stay hidden. They
            // are shown again only in the empty-path branch below.
            playerView.setVisibility(View.VISIBLE);
            playerView.loadingProgressBar.setVisibility(View.VISIBLE);
            playerView.playContainer.setVisibility(View.GONE);
            playerView.stickyNoteContainer.setVisibility(View.GONE);
            playerView.revisionContainer.setVisibility(View.GONE);
            playerView.defaultSpeedText.setVisibility(View.GONE);
            playerView.firstSpeedText.setVisibility(View.GONE);
            playerView.secondSpeedText.setVisibility(View.GONE);
            downloadingLabel.setVisibility(View.GONE);
            downloadContainer.setVisibility(View.GONE);
        }
        SdkApiImpl.setListener(this);


        String targetUrl = PreferenceUtils.getString2("pref_video_enc_url", getResources().getString(R.string.service_url_video_encryption), getActivity());

        SdkApiImpl sdkInstance = SdkApiImpl.getInstance(getActivity(), "", "", "", "");
        sdkInstance.setServerUrl(targetUrl);


        // Always reset here, whichever mode is used.
        isOnlinePlay = false;

        Uri[] uris;
        final RoboApplication app = (RoboApplication) getActivity().getApplication();
        final f.e.a.a.e0.f_2.a_2 mediaDataSourceFactory =
                app.createDataSourceFactory(true, BANDWIDTH_METER);
        int extensionRendererMode = app.isExtensionEnabled() ? 1 : 0;
        playerView.setControllerVisibilityListener(this);
        playerView.setActivity(getActivity());
        playerView.setListener(this);
        playerView.setFullscreenMode(false);
        playerView.setResumeState(resumeWindow, resumePos, thumbNailPath);
        playerView.setIsRevisionVisible(true);
        playerView.setRevisionState(isRevisted, titleText.getText().toString().trim());
        playerView.requestFocus();
        itemList = vNotes;
        playerView.setVNotes(itemList, contentId, AppUtils.getUserCode(getActivity()));
        // A stored revision position is replayed through onPlaybackStopped. That also clears
        // resume state and may record a view and update the count.
        if (revPos != 0 && totDur != 0) {
            onPlaybackStopped(revPos, totDur);
        }
        playerView.setSubTitleUrl(subTitlePath);
        // Offline playback starts only if <location>/<product>/<course>/<course>.rp exists. If the
        // file is missing, nothing plays and no error is shown.
        if (!isOnline) {
            try {
                String sdCardLocation = PreferenceUtils.getString2("pref_key_sdcard_location", "", getActivity());
                String videoLocation = sdCardLocation + File.separator + AppUtils.getProductCode(getActivity()) + File.separator + AppUtils.getCourseName(getActivity());


                File mVideoFile = new File(videoLocation +File.separator+ AppUtils.getCourseName(getActivity())+".rp");
                if (mVideoFile.exists()) {
                    playDecryptedVideo(isResume);
                }
            } catch (SecurityException s)
            {
                if (getResources().getBoolean(R.bool.is_debug_enabled))
                    s.printStackTrace();

                // A SecurityException while reaching the file is reported as content migration not
                // done.
                playerView.showError(getResources().getString(R.string.al_content_migration_not_done));
            } catch (Exception e)
            {
                e.printStackTrace();

            }
        } else {
            // With no path, no player is prepared. The hidden controls are restored so the user
            // can start playback.
            if (!TextUtils.isEmpty(path)) {
                uris = new Uri[]{Uri.parse(path)};
                playerView.preparePlayer(uris, apiUrl, autoPlay, extensionRendererMode, mediaDataSourceFactory, BANDWIDTH_METER, isResume);
            } else {
                playerView.loadingProgressBar.setVisibility(View.GONE);
                playerView.playContainer.setVisibility(View.VISIBLE);
                playerView.stickyNoteContainer.setVisibility(View.VISIBLE);
                playerView.revisionContainer.setVisibility(View.VISIBLE);
                playerView.defaultSpeedText.setVisibility(View.VISIBLE);
                playerView.firstSpeedText.setVisibility(View.VISIBLE);
                playerView.secondSpeedText.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onError(String message) {
        avProgressBar.setVisibility(View.GONE);
        playerView.showError(message);
    }

    @Override
    public void onFullscreenToggle(boolean visible) {

        if (visible) {
            if (playerView != null && playerView.getPlayer() != null) {
                // Position and window are read before releasePlayer so the fullscreen activity can
                // resume at the same place.
                playbackPosition = playerView.getPlayer().getCurrentPosition();
                currentWindowIndex = playerView.getPlayer().g();
            }
            playerView.releasePlayer();

            String videoUrLL=manifestUrl;

            final Intent intent = new Intent(getActivity(), VideoViewActivity.class);
            intent.putExtra("path", videoUrLL);
            intent.putExtra("isLocked", true);
            intent.putExtra("shouldAutoStart", playerView.getPlayer().c());
            intent.putExtra("resumeWindow", currentWindowIndex);
            intent.putExtra("resumePosition", playbackPosition);
            intent.putExtra("isrevisionadded", isAutoPlay);
            intent.putExtra("backEnabled", false);
            intent.putExtra("productContentCode", contentId);
            intent.putExtra("title", titleText.getText().toString());
            intent.putExtra("videospeed", playerView.getSelectedVideoSpeed());
            // Offline, accessToken is passed as the original video path.
            if(!mIsonline)
            {
                intent.putExtra("isOnline", false);
                intent.putExtra("videoOffOrgPath", accessToken);
            }else
            {
                intent.putExtra("isOnline", true);
            }

            // autoPlay marks encrypted content. Only then is apiUrl passed as the auth token.
            if (autoPlay) {
                intent.putExtra("authtoken", apiUrl);
                intent.putExtra("isEncrypted", true);
            } else {
                intent.putExtra("authtoken", "");
                intent.putExtra("isEncrypted", false);
            }
            intent.putParcelableArrayListExtra("vnotedata", itemList);
            intent.putExtra("isvnotevisible", true);
            intent.putExtra("subtitlepath", playerView.getSubTitleUrl());
            // The result is delivered to the host activity under request code 1887, not to this
            // fragment.
            getActivity().startActivityForResult(intent, 1887);
        }
    }

    public void playCoinSound() {
        MediaPlayer mp = MediaPlayer.create(getActivity(),R.raw.coinfalling);
        mp.start();
    }

    public void pausePlayback() {
        if (playerView != null && playerView.getPlayer() != null) {
            playerView.getPlayer().a(false);
            playerView.showPlayIcon();
        }
    }

    @Override
    public void onVnoteChanged(ArrayList<VNote> vNotes, VNote item, boolean isUpdated, String positions, String contentId) {
        if (isUpdated) {
            String dbName = AppUtils.getProductDbName(getActivity());
            // matchEntry checks the callback's contentId. The upload below uses this fragment's
            // own contentId field.
            boolean isMatched = DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).matchEntry(item, AppUtils.getUserCode(getActivity()), contentId);
            if (isMatched) {
                // The local list is replaced only when the database update matched.
                itemList = vNotes;
                if (AppUtils.isNetworkConnected(getActivity())) {
                    MTDataSyncService.startVNoteUpload(getActivity(), AppUtils.getCourseCode(getActivity()), AppUtils.getUserCode(getActivity()), this.contentId);
                }
            }
        }
    }

    @Override
    public void onRevisionClicked(boolean isRemove, final String Url) {
        // Removing a revision needs confirmation. Cancelling brings the controls back.
        if (isRemove) {
            AppUtils.showYesNoDialog(playerView,getActivity(), getString(R.string.al_remove_title), getString(R.string.al_remove_msg), new ConfirmCallback() {
                @Override
                public void onNegative(Object data) {
                    if (playerView != null) {
                        playerView.c();
                        playerView.showControls();
                    }
                }

                @Override
                public void onPositive(Object data) {
                    String dbName = AppUtils.getProductDbName(getActivity());
                    DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).updatePair(contentId, AppUtils.getUserCode(getActivity()));
                    // isAutoPlay is what onFullscreenToggle passes as isrevisionadded, so it must
                    // follow the revision state.
                    isAutoPlay = false;
                    playerView.setRevisionState(false, Url);
                }
            });
        } else {
           showAddRevisionDialog();
        }
    }

    @Override
    public void onHelpStepAdvanced(boolean isSkip) {
        if (isSkip) {
            PreferenceUtils.putBoolean2("pref_key_is_help_skip_show_curriculum", true, getActivity());
            // Skipping records the skip and turns off automatic help.
            if (PreferenceUtils.getBoolean2("pref_key_is_help_show_curriculum", true, getActivity())) {
                PreferenceUtils.putBoolean2("pref_key_is_help_show_curriculum", false, getActivity());
            }
        }
        // The page is incremented before the check. Starting from 1, the first advance shows page
        // 2. With displayMode 3, pages 2 and 3 are shown; with the default of 1, none are.
        currentPage++;
        if (currentPage != 0 && currentPage <= displayMode) {
            showHelpTip();
            // The last help step scrolls to the bottom, the others to the top.
            if (currentPage == currentCount) {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            } else {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        }
    }

    @Override
    public void onSuccess(String message) {
        // The URL from the callback becomes manifestUrl, which fullscreen mode also uses. It is
        // played with an empty key URL and without auto-play.
        manifestUrl = message;
        Uri[] uris = new Uri[]{Uri.parse(manifestUrl)};
        final RoboApplication app = (RoboApplication) getActivity().getApplication();
        final f.e.a.a.e0.f_2.a_2 mediaDataSourceFactory =
                app.createDataSourceFactory(true, BANDWIDTH_METER);
        int extensionRendererMode = app.isExtensionEnabled() ? 1 : 0;
        playerView.preparePlayer(uris, "", false, extensionRendererMode, mediaDataSourceFactory, BANDWIDTH_METER, mIsResumePlay);
    }

    @Override
    public void onClosed() {
    }
}
