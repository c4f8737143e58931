package com.quanenia.robomateplus.learning.fragments;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.DatabaseController;
import app.controller.ServiceController;
import app.exam.model.LearningContent;
import app.response.TokenResponse;
import app.storage2.RequestManager;
import app.callback.LayoutListener;
import com.quanenia.roboassessment.test.adapter.TestListAdapter;
import com.robomateplus.arullearning.R;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import lorritra.dialogs.ConfirmCallback;
import lorritra.listeners.HelpPopupListener;
import lorritra.model.VNote;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.HoloCircularProgressBar;
import lorritra.lorritra.PreferenceUtils;
import lorritra.videoview.RoboExoPlayerView;
import lorritra.videoview.VideoEventListener;
import app.sdk.SdkApiImpl;
import f.g.a.callbacks.MessageCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab for the selected module. It holds the video player, the offline download control with its
 * progress, help spotlights for the player controls, and the module's test list.
 */
public class CourseStructureTab extends Fragment implements RequestObserver, LayoutListener, View.OnClickListener,
        VideoEventListener, com.google.android.exoplayer2.ui.a_2.f_2, HelpPopupListener, MessageCallback,
        com.google.android.youtube.player.d_2.b_2
{
    /**
     * Receives download state changes. It is null after onDestroy or onDetach.
     */
    DownloadStatusListener listener;

    /**
     * The platform's onAttach(Context) forwards to onAttach(Activity) when the host is an
     * activity, so the listener is still set there.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // The host activity must implement DownloadStatusListener. Any other host fails here
            // with ClassCastException.
            listener = (DownloadStatusListener) activity;
        } catch (Exception e)
        {
            throw new ClassCastException(activity.toString() + " must implement " + "IVideoCompletedListner");
        }
    }


    /**
     * Shows the help spotlight for the control at the current help position.
     */
    public void showHelpPopup()
    {
        ViewGroup view = null;
        String title = "";
        String description = "";
        String buttonText = getResources().getString(R.string.next);
        boolean isCustomPopup = false;
        int textArrowType = 0;
        // Help shows by default until a final spotlight sets it false.
        boolean isHelpShow = PreferenceUtils.getBoolean2("pref_key_is_help_show_curriculum", true, getActivity());

        // Branches are tried in order, so if two positions share a number, only the first matching
        // control is shown.
        if (currentPage == displayMode2)
        {
            view = playerView.playButtonLayout;
            title = getResources().getString(R.string.play);
            description = getResources().getString(R.string.video_play_desc);
        } else if (currentPage == retryCount)
        {
            view = playerView.vnoteButtonLayout;
            title = getResources().getString(R.string.vnote);
            description = getResources().getString(R.string.vnote_desc);
        } else if (currentPage == lastPosition)
        {
            view = playerView.revisionButtonLayout;
            title = getResources().getString(R.string.revision);
            description = getResources().getString(R.string.revision_desc);
        } else if (currentPage == speedStep)
        {
            view = playerView.speedButtonLayout;
            title = getResources().getString(R.string.help_video_speed_title);
            description = getResources().getString(R.string.help_video_speed_desc);
            // On the last position the button reads "got it", a custom popup is used, and help is
            // turned off. The speed and test steps keep arrow type 1 in either case.
            if (currentPage == displayMode)
            {
                textArrowType = 1;
                buttonText = getResources().getString(R.string.gotit);
                isCustomPopup = true;
                isHelpShow = false;

            } else
                textArrowType = 1;
        } else if (currentPage == itemPosition)
        {
            view = controlsLayout;
            title = getResources().getString(R.string.rating);
            description = getResources().getString(R.string.rating_desc);
            if (currentPage == displayMode)
            {
                textArrowType = 0;
                buttonText = getResources().getString(R.string.gotit);
                isCustomPopup = true;
                isHelpShow = false;
            }
        } else if (currentPage == currentCount)
        {
            view = testList;
            title = getResources().getString(R.string.test_tile);
            description = getResources().getString(R.string.test_tile_desc);
            if (currentPage == displayMode)
            {
                textArrowType = 1;
                buttonText = getResources().getString(R.string.gotit);
                isCustomPopup = true;
                isHelpShow = false;
            } else
                textArrowType = 1;
        } else
        {
            view = null;
            title = "";
            description = "";
            isCustomPopup = false;
        }

        AppUtils.showCustomPopup(getActivity(), view, title, buttonText,
                description, isCustomPopup, isHelpShow, textArrowType, this, PreferenceUtils.getBoolean2("pref_key_is_help_skip_show_curriculum", false, getActivity()));
    }

    /**
     * Resets the help spotlight positions for the controls that are visible.
     */
    public void resetHelpPositions() {
        // Each help spotlight gets a position number, and showHelpPopup shows the one equal to
        // currentPage. A position of 0 means the control is skipped. displayMode holds the
        // position of the last spotlight. Rating is always position 1.
        currentPage = 1;
        itemPosition = 1;
        displayMode = 1;

        // With the overlay gone, the player buttons are shown in order. Example with the test list
        // visible: rating 1, play 2, vnote 3, revision 4, speed 5, tests 6, and the last one is 6.
        // Without the test list, the sequence ends at speed, position 5.
        if (playerView.overlayLayout.getVisibility() == View.GONE) {
            displayMode2 = 2;
            retryCount = 3;
            lastPosition = 4;
            speedStep = 5;
            displayMode = 5;
            if (testList.getVisibility() == View.VISIBLE) {
                currentCount = 6;    // test button spotlight display position
                displayMode = 6;
            }

        } else {
            // With the overlay shown, the player buttons are set to 0 so they are skipped, and
            // tests become the second and last spotlight.
            if (testList.getVisibility() == View.VISIBLE) {
                currentCount = 2;    // test button spotlight display position
                displayMode = 2;
                displayMode2 = 0;
                retryCount = 0;
                lastPosition = 0;
                speedStep = 0;
            }
        }
    }

    public interface DownloadStatusListener
    {
        void onDownloadStateChanged(int downloadStatus, String contentId);
        void onMessage(String message);
    }

    ContentLoadTask courseLoadTask;
    DownloadTask downloadTask;
    String contentId2;

    String contentId;
    ScrollView scrollView;
    ProgressBar avProgressBar;
    TextView messageText;
    TextView detailView;
    TextView emptyIcon;
    RelativeLayout controlsLayout;
    LinearLayout contentLayout;
    RoboExoPlayerView playerView;
    String accessToken;

    HoloCircularProgressBar progressBar;
    LinearLayout downloadContainer;
    LinearLayout onlinePlayLayout;
    RelativeLayout downloadButton;
    ArrayList<VNote> itemList;
    TextView titleText;
    TextView subtitleText;
    TextView downloadIcon;
    TextView downloadingLabel;
    TextView durationLabel;
    TextView countText;
    TextView statusText;
    String manifestUrl;
    String thumbnailPath;
    String apiUrl;
    String contentTitle;
    /**
     * Download state: 0 is not started and 1 is started or resumed. The same value is saved per
     * content in preferences.
     */
    private int mDownloadStatus;

    boolean isOnlinePlay = false;
    boolean autoPlay;
    boolean isAutoPlay;
    String courseCode;
    String contentKey;
    long playbackPosition;
    int currentWindowIndex;
    Timer playbackTimer;
    private boolean mIsonline;

    private int mChunksDownloaded;
    int currentPage = 1;
    int itemPosition;
    int displayMode2;
    int retryCount;
    int lastPosition;
    int speedStep;
    int displayMode = 1;
    int currentCount;

    private int mManifest1Size, mManifest2Size, mManifest3Size;
    private boolean mIsDownloadCompleted = false;
    private boolean mIsDestroyed = false;
    private boolean mIsDownloadstarted = false;

    RecyclerView testList;
    TestListAdapter testAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        initialize();
        // isOnlinePlay starts false, so the onResume that follows creation does not replay a
        // video. Only a later onPause turns it on.
        elapsedSeconds = 0;
        isOnlinePlay = false;
        scrollView.fullScroll(View.FOCUS_UP);

        String moduleCode = PreferenceUtils.getString2("pref_key_selected_module_code", "", getActivity());

        if (moduleCode.isEmpty())
        {
            scrollView.setVisibility(View.GONE);
            messageText.setVisibility(View.VISIBLE);
            detailView.setVisibility(View.VISIBLE);
            emptyIcon.setVisibility(View.VISIBLE);
            avProgressBar.setVisibility(View.GONE);
        } else if (moduleCode.contains("lock"))
        {
            // A locked code is expected as parts joined by "_" with the chapter name second. That
            // name is shown in quotes.
            String[] lockValues = moduleCode.split("_");
            scrollView.setVisibility(View.GONE);
            messageText.setVisibility(View.VISIBLE);
            detailView.setVisibility(View.VISIBLE);
            emptyIcon.setVisibility(View.VISIBLE);
            avProgressBar.setVisibility(View.GONE);
            AppUtils.applyTextStyle(getActivity(), emptyIcon, "l",
                    getResources().getColor(R.color.no_data_icon_color), 0, getResources().getDimension(R.dimen.lock_image_size));
            detailView.setText("\"" + lockValues[1] + "\"");
            messageText.setText(getResources().getString(R.string.chapter_lock_message));
        } else
        {
            // Loading starts only while the fragment is still attached and not destroyed. A late
            // callback after teardown therefore does not start a new task.
            if (getActivity() != null && isAdded() && !mIsDestroyed)
            {
                mChunksDownloaded = 0;
                mManifest1Size = 0;
                mManifest2Size = 0;
                mManifest3Size = 0;
                mIsDownloadCompleted = false;
                mIsDestroyed = false;
                // The listener is registered before the SDK instance is given the encryption
                // server URL. The URL comes from preferences, with a resource fallback.
                SdkApiImpl.setListener(this);
                String encUrl = PreferenceUtils.getString2("pref_video_enc_url", getResources().getString(R.string.service_url_video_encryption),
                        getActivity());
                SdkApiImpl.getInstance(getActivity(), "", "", "", "").setServerUrl(encUrl);
                courseLoadTask = new ContentLoadTask();
                courseLoadTask.execute();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v == controlsLayout)
        {
            if (playerView != null && playerView.getPlayer() != null)
            {
                if (playbackTimer != null)
                {
                    playbackTimer.cancel();
                    playbackTimer = null;
                    Log.d("Video spent time :", String.valueOf(elapsedSeconds));
                }
                // Same gamification rule as onPause: content titled "0" and more than 5 seconds
                // watched. The timer is stopped first so the count stays fixed.
                if (contentTitle.equals("0") && elapsedSeconds > 5)
                {
                    int playTime = Math.round(playerView.getPlayer().getDuration() / 1000.0f);
                    queueGamificationEvent("Video", 0, playTime, elapsedSeconds, "0", false);
                }
            }
            stopPlayback();
            closeVideo();
        } else if (v == downloadContainer)
        {
            mIsonline = false;
            try
            {
                playOfflineVideo(true);
            } catch (SecurityException e)
            {
                if (getResources().getBoolean(R.bool.is_debug_enabled))
                {
                    e.printStackTrace();
                }

                playerView.showMessage(getResources().getString(R.string.al_content_migration_not_done));
            } catch (Exception e)
            {
                if (getResources().getBoolean(R.bool.is_debug_enabled))
                {
                    e.printStackTrace();
                }

            }
        } else if (v == onlinePlayLayout)
        {
            mIsonline = true;
            playOnlineVideo(false);
        } else if (v == downloadButton)
        {
            // mIsDownloadstarted picks the dialog. False offers to start a download after a server
            // permission check. True offers to abort the running one.
            if (!mIsDownloadstarted)
            {
                // The permission check needs the network, so no dialog appears when offline.
                if (AppUtils.isNetworkConnected(getActivity()))
                {
                    AppUtils.showYesNoDialog(downloadButton, getActivity(),
                            getResources().getString(R.string.download_confirmation_title),
                            getResources().getString(R.string.download_confirmation_desc),
                            new ConfirmCallback()
                            {
                                @Override
                                public void onCancel(Object data)
                                {

                                }

                                @Override
                                public void onConfirm(Object data)
                                {
                                    String iUserCode = AppUtils.getUserCode(getActivity());
                                    ServiceController.getInstance(getActivity()).getService().checkVideoDownloadStatus(iUserCode, contentId, 1, ApiEndpoint.USER_VIDEO_DOWNLOAD_STATUS, new RequestObserver()
                                    {
                                        @Override
                                        public void onRequestAdded(RequestItem requestItem)
                                        {
                                            if (requestItem != null && requestItem.getResponse() != null && !requestItem.getResponse().equals(""))
                                            {
                                                AppUtils.showToast(getActivity(), requestItem.getResponse(), Toast.LENGTH_SHORT, Gravity.CENTER);
                                            } else
                                            {
                                                AppUtils.showToast(getActivity(),
                                                        getResources().getString(R.string.message_unable_to_download_video), Toast.LENGTH_SHORT, Gravity.CENTER);
                                            }
                                        }

                                        // We got response from server
                                        @Override
                                        public void onRequestRemoved(RequestItem requestItem)
                                        {
                                            String iJsonString = requestItem.getResponse();
                                            if (!TextUtils.isEmpty(iJsonString))
                                            {
                                                try
                                                {
                                                    JSONObject oJson = new JSONObject(iJsonString);
                                                    // Both flags are read with getBoolean, so a response
                                                    // missing either one throws JSONException. That ends
                                                    // in the generic download error toast. "Message"
                                                    // alone is optional.
                                                    boolean isSuccess = oJson.getBoolean("isSuccess");
                                                    boolean isAllowDownload = oJson.getBoolean("AllowDownload");
                                                    String message;
                                                    if (oJson.has("Message"))
                                                    {
                                                        message = oJson.getString("Message");
                                                    } else
                                                    {
                                                        message = getResources().getString(R.string.message_unable_to_download_video);
                                                    }
                                                    if (isSuccess && isAllowDownload)
                                                    {
                                                        // Only status 0 or 1 starts a download. 0 is
                                                        // reported to analytics as "started" and 1 as
                                                        // "resume". Any other status ignores the approved
                                                        // response and shows nothing. The second "status"
                                                        // put replaces "completed", so that value is never
                                                        // sent.
                                                        if (mDownloadStatus == 1 || mDownloadStatus == 0)
                                                        {
                                                            HashMap<String, Object> oMapAnalytics = new HashMap<>();
                                                            oMapAnalytics.put("Action_performed", "video_downloaded");
                                                            oMapAnalytics.put("status", "completed");
                                                            oMapAnalytics.put("course_name", AppUtils.getProductName(getActivity()));
                                                            oMapAnalytics.put("subject_name", PreferenceUtils.getString2("pref_key_course_structure_subject_display_name", "", getActivity()));
                                                            oMapAnalytics.put("status", mDownloadStatus == 0 ? "started" : "resume");

                                                            AppUtils.pushAnalyticsEvent(getActivity(), oMapAnalytics, "Content_View");

                                                            // Chunk and manifest counters restart at zero for
                                                            // every new download. The flag set next switches the
                                                            // button to abort mode.
                                                            mChunksDownloaded = 0;
                                                            mManifest1Size = 0;
                                                            mManifest2Size = 0;
                                                            mManifest3Size = 0;
                                                            mIsDownloadstarted = true;
                                                            mDownloadStatus = 1;
                                                            PreferenceUtils.putBoolean2("pref_key_video_state_changed", true, getActivity());
                                                            // Download state is stored per content under
                                                            // "<contentId2>_pref_key_video_state". For example,
                                                            // "C12" gives "C12_pref_key_video_state". The
                                                            // changed flag tells other screens to reload it.
                                                            PreferenceUtils.putInt2(String.format("%1$s_pref_key_video_state", contentId2), mDownloadStatus, getActivity());
                                                            listener.onDownloadStateChanged(1, contentId2);
                                                            downloadIcon.setVisibility(View.INVISIBLE);
                                                            downloadingLabel.setVisibility(View.VISIBLE);
                                                            progressBar.setVisibility(View.VISIBLE);
                                                            // The reset is posted rather than called, so it runs
                                                            // on a later pass of the UI thread's message queue,
                                                            // after the visibility change above.
                                                            progressBar.postDelayed(new Runnable()
                                                            {
                                                                public void run()
                                                                {
                                                                    progressBar.setProgress(0.0f);
                                                                }
                                                            }, 0);
                                                            countText.setText(getResources().getString(R.string.saving_offline));
                                                            // Without a cached manifest URL, the content URL is
                                                            // fetched first. The manifest download then starts
                                                            // from that response. Otherwise the download starts
                                                            // at once with the cached manifestUrl and apiUrl.
                                                            if (TextUtils.isEmpty(manifestUrl))
                                                            {
                                                                ServiceController.getInstance(
                                                                        getActivity()).getService().getContentUrl(accessToken, contentId, ApiEndpoint.USER_ACCESS_CONTENT_URL_EXTERNAL, new RequestObserver()
                                                                {
                                                                    @Override
                                                                    public void onRequestAdded(RequestItem requestItem)
                                                                    {
                                                                        ApiEndpoint rAction = requestItem.getAction();
                                                                        if (requestItem != null && requestItem.getResponse() != null && !requestItem.getResponse().equals(""))
                                                                        {
                                                                            switch (rAction)
                                                                            {
                                                                                case USER_ACCESS_CONTENT_URL_EXTERNAL:
                                                                                    requestItem.getData();
                                                                                    playerView.showMessage(requestItem.getResponse());
                                                                                    break;
                                                                                default:
                                                                                    AppUtils.showToast(getActivity(), requestItem.getResponse(), Toast.LENGTH_SHORT, Gravity.CENTER);
                                                                                    break;
                                                                            }
                                                                        } else
                                                                        {
                                                                            AppUtils.showToast(getActivity(), getResources().getString(R.string.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
                                                                        }
                                                                        refreshDownloadState();
                                                                    }

                                                                    // We got response from server
                                                                    @Override
                                                                    public void onRequestRemoved(RequestItem requestItem)
                                                                    {
                                                                        // The success response is expected to be a
                                                                        // TokenResponse, because autoPlay is read from it as
                                                                        // well.
                                                                        TokenResponse response = (TokenResponse) requestItem;
                                                                        String url = response.getResponse();
                                                                        // A progressive ".mp4" URL, matched in any letter
                                                                        // case, is treated as not downloadable. Status drops
                                                                        // back to 0 and the host is told so its list can
                                                                        // update.
                                                                        if (url.toLowerCase().contains(".mp4"))
                                                                        {
                                                                            mDownloadStatus = 0;
                                                                            listener.onDownloadStateChanged(mDownloadStatus, contentId2);
                                                                            AppUtils.showToast(getActivity(), getResources().getString(R.string.video_not_available_for_download),
                                                                                    Toast.LENGTH_SHORT, Gravity.CENTER);
                                                                            refreshDownloadState();
                                                                        } else
                                                                        {
                                                                            // The same response string serves as both the
                                                                            // playback path and the manifest URL for the
                                                                            // download.
                                                                            thumbnailPath = response.getResponse();

                                                                            manifestUrl = response.getResponse();
                                                                            autoPlay = response.isAutoPlay();
                                                                            apiUrl = PreferenceUtils.getString2("pref_api_root_url",
                                                                                    getActivity().getResources().getString(R.string.service_url_root), getActivity()) + String.format(
                                                                                    getActivity().getResources().getString(R.string.service_url_get_video_key), contentId);
                                                                            // Downloads are saved under
                                                                            // productCode/subjectCode/contentId. For example,
                                                                            // product "P1", subject "S2" and content "C3" give
                                                                            // "P1/S2/C3".
                                                                            String iSaveFilePath = AppUtils.getProductCode(getActivity())
                                                                                    + File.separator + PreferenceUtils.getString2("pref_key_course_structure_subject_code", "", getActivity()) + File.separator
                                                                                    + contentId;
                                                                            ServiceController.getInstance(getActivity()).getService().downloadManifest(manifestUrl, apiUrl, iSaveFilePath, ApiEndpoint.APP_DOWNLOAD_MANIFEST, CourseStructureTab.this);
                                                                        }
                                                                    }
                                                                });
                                                            } else
                                                            {
                                                                String iSaveFilePath = AppUtils.getProductCode(getActivity())
                                                                        + File.separator + PreferenceUtils.getString2("pref_key_course_structure_subject_code", "", getActivity()) + File.separator
                                                                        + contentId;
                                                                ServiceController.getInstance(getActivity()).getService().downloadManifest(manifestUrl, apiUrl, iSaveFilePath, ApiEndpoint.APP_DOWNLOAD_MANIFEST, CourseStructureTab.this);
                                                            }
                                                        }
                                                    } else
                                                    {
                                                        AppUtils.showToast(getActivity(), message, Toast.LENGTH_SHORT, Gravity.CENTER);
                                                    }
                                                } catch (JSONException l_jsonException)
                                                {
                                                    l_jsonException.printStackTrace();
                                                    AppUtils.showToast(getActivity(), getResources().getString(R.string.message_unable_to_download_video), Toast.LENGTH_SHORT, Gravity.CENTER);
                                                }
                                            } else
                                            {
                                                AppUtils.showToast(getActivity(), getResources().getString(R.string.message_unable_to_download_video), Toast.LENGTH_SHORT, Gravity.CENTER);
                                            }
                                        }
                                    });
                                }
                            });
                } else
                {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_SHORT, Gravity.CENTER);
                }
            } else
            {
                AppUtils.showYesNoDialog(downloadButton, getActivity(),
                        getResources().getString(R.string.download_confirmation_title),
                        getResources().getString(R.string.abort_download_desc),
                        new ConfirmCallback()
                        {
                            @Override
                            public void onCancel(Object data)
                            {

                            }

                            @Override
                            public void onConfirm(Object data)
                            {
                                abortDownload();
                            }
                        });
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration iConfig)
    {
        super.onConfigurationChanged(iConfig);
        // Orientation changes are handled only on phones or when portrait mode is enabled.
        if (AppUtils.isMobileDevice(getActivity()) || AppUtils.isPortraitModeEnabled(getActivity()))
        {
            Log.d("SAN", "CourseStructureTab-->" + iConfig.orientation);
            handleOrientation(iConfig.orientation);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View iContainer = inflater.inflate(R.layout.fragment_course_structure_tab, container, false);
        bindViews(iContainer);
        return iContainer;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mIsDestroyed = true;
        mIsDownloadstarted = false;
        this.listener = null;
        if (getResources().getBoolean(R.bool.is_debug_enabled))
        {
            Log.i("SAN", "CourseStructre_OnDestroy");
        }
        // cancel(false) does not interrupt a running background step. That step still finishes,
        // but AsyncTask then calls onCancelled instead of onPostExecute.
        if (courseLoadTask != null && courseLoadTask.getStatus() != AsyncTask.Status.FINISHED)
        {
            courseLoadTask.cancel(false);
        }
        courseLoadTask = null;
        clearData();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // onDetach repeats the onDestroy teardown, so the state is cleared whichever of the two
        // runs.
        mIsDestroyed = true;
        mIsDownloadstarted = false;
        this.listener = null;
        if (courseLoadTask != null && courseLoadTask.getStatus() != AsyncTask.Status.FINISHED)
        {
            courseLoadTask.cancel(false);
        }
        courseLoadTask = null;
        clearData();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Marks that playback should resume on the next onResume, using the position saved below.
        isOnlinePlay = true;
        if (playerView != null && playerView.getPlayer() != null)
        {
            playbackPosition = playerView.getPlayer().getCurrentPosition();
            currentWindowIndex = playerView.getPlayer().g();
            String dbName = AppUtils.getProductDbName(getActivity());
            // Position and window index are stored per contentId in the product database, so
            // playback can resume after leaving the screen.
            DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).saveVideoPosition(contentId, playbackPosition, currentWindowIndex);
            playerView.pauseVideo();
            // A gamification event is sent only for content titled "0" watched over 5 seconds.
            // Play time is the duration rounded to whole seconds, for example 125400 ms gives 125.
            if (contentTitle.equals("0") && elapsedSeconds > 5)
            {
                int playTime = Math.round(playerView.getPlayer().getDuration() / 1000.0f);
                queueGamificationEvent("Video", 0, playTime, elapsedSeconds, "0", false);
            }
        }

        // Drops pending content URL requests, so none of them finish while the fragment is paused.
        RequestManager.getInstance(getActivity()).cancelAll(ApiEndpoint.USER_ACCESS_CONTENT_URL_EXTERNAL.toString());
    }

    /**
     * Seconds of viewing counted toward gamification. It is reset on creation and on each resume,
     * and an event needs more than 5.
     */
    int elapsedSeconds = 0;

    @Override
    public void onResume()
    {
        super.onResume();
        elapsedSeconds = 0;
        // The test-done flag is cleared once it has been read, so the list reloads only once per
        // finished test.
        if (PreferenceUtils.getBoolean2("pref_key_test_done", false, getActivity()))
        {
            PreferenceUtils.putBoolean2("pref_key_test_done", false, getActivity());
            if (testAdapter != null)
            {
                String dbName = AppUtils.getProductDbName(getActivity());
                ArrayList<LearningContent> items = DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).getContentList(
                        PreferenceUtils.getString2("pref_key_selected_module_code", "", getActivity()), "02",
                        AppUtils.getUserCode(getActivity()));
                if (items != null && items.size() > 0)
                {
                    // Only the first test item, of content type "02", is marked with status "R"
                    // before the list is refreshed.
                    items.get(0).setTestStatus("R");
                    testAdapter.setItems(items);
                    testAdapter.notifyDataSetChanged();
                }
            }
        }

        // Replays from the position and window saved in onPause, keeping the chosen speed and
        // subtitle URL.
        if (isOnlinePlay)
        {
            playVideo(thumbnailPath, false, playbackPosition, currentWindowIndex, itemList, isAutoPlay, 0L, 0L, mIsonline, playerView.getSelectedVideoSpeed(), playerView.getSubTitleUrl());
        }

    }
}
