/*
 * Drives the screen for one module of a course. A background load picks the module's main content
 * from the database and, from its type code, shows an HTML page, opens a test at once, or sets up
 * the video player with rating, revision, note and test-list controls. Video plays in one of three
 * ways: streamed from a URL fetched from the server, from an HLS copy saved under the app's
 * external files folder, or through the SDK, which prepares a protected local file and calls back
 * onSuccess. Saving for offline is a chain: the master playlist, its variant playlists and their
 * segments each come back through onRequestSucceeded, which starts one DownloadTask per response.
 * Shared counters and the three manifest sizes track progress until a verify step marks the item
 * saved. Lifecycle callbacks save the resume point and send view and gamification events, and they
 * set mIsDestroyed, which every async callback checks before touching views.
 */
package com.quanenia.robomateplus.learning.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.youtube.player.YouTubePlayerView;
import com.quanenia.roboassessment.test.adapter.TestListAdapter;
import com.quanenia.robomateplus.intentservices.MTDataDownlaodService;
import com.robomateplus.arullearning.R;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.exam.model.SavedContent;
import app.exam.model.StudyEvent;
import app.controller.DatabaseController;
import app.controller.ServiceController;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import app.callback.LayoutListener;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import lorritra.model.VNote;
import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import lorritra.lorritra.HoloCircularProgressBar;
import lorritra.videoview.RoboExoPlayerView;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import com.quanenia.robomateplus.learning.ActivityCourseStructureMobile;
import com.quanenia.robomateplus.learning.RoboCurriculumActivity;
import f.g.a.callbacks.MessageCallback;
import app.sdk.SdkApiImpl;
import java.util.TimerTask;
import lorritra.RoboApplication;
import lorritra.animation.FlyAnimation;
import lorritra.popup.PopupListener;
import lorritra.sparkButton.SparkButton;
import lorritra.videoview.VideoEventListener;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.content.Intent;
import android.media.MediaPlayer;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.quanenia.intentservices.MTDataSyncService;
import com.quanenia.roboassessment.test.DynamicTestDisplayActivity;
import com.quanenia.roboassessment.test.TestWelcomeScreen;
import app.exam.model.ActivityAccessRecord;
import app.exam.model.LearningContent;
import app.exam.model.TestDetails;
import app.response.TokenResponse;
import java.util.HashMap;
import lorritra.callback.ConfirmCallback;
import lorritra.lorritra.TestType;
import lorritra.videoview.VideoViewActivity;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import app.storage.RequestManager;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.PendingIntent;
import androidx.core.app.TaskStackBuilder;
import com.quanenia.robomateplus.LandingPage;
import app.api.AsyncRequests;
import app.response.FileResponse;
import org.apache.commons.io.IOUtils;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.Queue;
import android.webkit.WebViewClient;
import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Implements several callback interfaces so the player view, request service, SDK, help popups,
 * test adapter and YouTube view all report back to this one object. It must be hosted by an
 * activity that implements DownloadStatusListener, which onAttach enforces.
 */
public class CourseStructureTab extends Fragment implements RequestObserver, LayoutListener, View.OnClickListener,
		VideoEventListener, com.google.android.exoplayer2.ui.PlaybackControlView.VisibilityListener, PopupListener, MessageCallback,
		YouTubePlayer.OnInitializedListener {

	/**
	 * Number of segments finished in the current save. Each chunk DownloadTask's onPostExecute
	 * adds one, and the value is compared with the sum of the three playlist sizes to decide when
	 * to verify. It is reset to 0 whenever a save starts or is abandoned.
	 */
	private int mChunksDownloaded;

	/**
	 * True when the current video plays from the network, false when it plays from the local file.
	 * addToRevision uses it to decide whether to extract a frame from videoUrl, and
	 * onFullscreenToggled and onResume pass it on.
	 */
	private boolean mIsonline;
	int testHelpStep;
	int revisionHelpStep;

	private NotificationManager mNotifyManager;
	private NotificationCompat.Builder mBuilder;
	/**
	 * Saved-copy state taken from the content row: 1 means a save started or can be resumed, and 2
	 * means saved. playVideo plays the local manifest only at 2. updateDownloadState picks the
	 * button look from it and treats any other value as not saved.
	 */
	private int mDownloadStatus;
	YouTubePlayerView youTubePlayer;
	String courseCode;
	String moduleCode;
	RecyclerView testList;
	TestListAdapter testAdapter;
	TextView durationLabel;
	ArrayList<VNote> itemList;
	/**
	 * Counts watched seconds into elapsedSeconds while it runs, and is null when stopped.
	 * startPlaybackTimer replaces it. The play toggle, the rating tap and the gamification paths
	 * cancel it.
	 */
	Timer playbackTimer;
	/**
	 * Last URL or path handed to the player or the downloader. The save flow reuses it as the
	 * master playlist URL when it is set, and parseManifest builds segment URLs from everything up
	 * to its last slash.
	 */
	String manifestUrl;

	/**
	 * Most recent DownloadTask started from onRequestSucceeded. Each download response replaces
	 * it, so cancelLoadTask reaches only the latest one.
	 */
	DownloadTask downloadTask;
	/**
	 * Product content code of the main item, set in ContentLoadTask.onPostExecute. It keys the
	 * database rows, the save folder, the key file name and every server call in this class.
	 */
	String contentId;
	String contentKey;
	TextView countText;
	TextView avPlayerLabel;
	TextView downloadIcon;

	HoloCircularProgressBar progressBar;
	/**
	 * Help spotlight being shown, starting at 1. onHelpNext advances it, and showHelpTip matches
	 * it against the step field of each control.
	 */
	int helpStep = 1;
	int currentStep = 1;
	ContentLoadTask courseLoadTask;
	TextView subtitleText;
	TextView viewCountText;
	TextView titleText;
	/**
	 * Rating dialog currently built, or null. applyLayoutMode dismisses and rebuilds it on
	 * rotation so the dialog uses the layout for the new orientation.
	 */
	private Dialog mRatingDialog;

	/**
	 * Set by playDecryptedVideo and read later by onSuccess. The SDK reports the playable path
	 * asynchronously, so the resume choice has to be kept until that callback arrives.
	 */
	private boolean mIsResumePlay = false;
	RelativeLayout downloadButton;
	RelativeLayout controlsLayout;

	/**
	 * Set in onDestroy and onDetach. Every AsyncTask, handler and request callback here checks it,
	 * together with getActivity and isAdded, and returns early once the fragment is gone.
	 */
	private boolean mIsDestroyed = false;

	DownloadStatusListener listener;
	ScrollView scrollView;

	boolean isEncrypted;
	String title;
	TextView onlineIcon;
	TextView offlineIcon;
	LinearLayout onlineContainer;
	/**
	 * Turned on by onPause and onStop and turned off by applyVideoResult. onResume rebuilds the
	 * player only while it is on, because onStop releases the player.
	 */
	boolean isReplayPending = false;
	LinearLayout downloadContainer;
	LinearLayout contentLayout;
	String productCode;
	TextView txtsampleRate;
	int speedHelpStep;
	long playbackPosition;
	/**
	 * Copied from the main item's isAvChanged. When it is set, an offline build will not play the
	 * local copy and shows a message instead.
	 */
	boolean isOnlineOnly;
	/**
	 * Latch that stops the verify step from being sent twice when more chunk results arrive after
	 * the count has been reached. Only onActivityCreated clears it.
	 */
	private boolean mIsDownloadCompleted = false;

	/**
	 * Key-service URL, built from the API root and contentId when a content URL arrives. It is
	 * passed to the player for encrypted streams, and parseManifestLines downloads the segment key
	 * from it.
	 */
	String apiUrl;
	ProgressBar avProgressBar;
	/**
	 * Together with isLoading, follows the WebView's navigation so the progress dialog stays up
	 * until the last page of a chain finishes. See the WebViewClient set in ContentLoadTask.
	 */
	boolean isPageLoaded = true;
	int currentWindowIndex;
	int selectedIndex;
	int itemCount;
	int playCount;
	String videoUrl;
	boolean isRevisionAdded;
	/**
	 * View count of the main item as text, set to "0" by ContentLoadTask when the row has none.
	 * The gamification event in onPause and onClick is sent only while it is "0". onVideoEnded
	 * shows the rating dialog when it becomes "1".
	 */
	String accessCount;
	/**
	 * File URL field of the main item, whose use depends on the content type. For "09" it is the
	 * stream URL and for "10" the cued YouTube video. It is also the first argument of the
	 * content-URL request, and offline it is the local file name under the product folder.
	 */
	String accessToken;
	/**
	 * Type code of the main item. "09" streams directly and "10" uses the YouTube view. Any other
	 * code goes through the saved-copy or server-URL path in playVideo.
	 */
	String contentType;
	WebView contentWebView;

	RoboExoPlayerView playerView;
	RelativeLayout htmlContainer;
	private RelativeLayout mFlipCoinContainer;
	private RelativeLayout mCoinContainer;
	private LinearLayout mVideoDetailContainer;
	private RelativeLayout mVideoContainer;
	private View mDivider;

	private static final int CIRCLE_SHAPE = 0;
	private static final int RECTANGLE_SHAPE = 1;
	boolean isLoading = false;
	TextView errorLabel;
	LinearLayout errorContainer;

	/**
	 * One meter shared by every instance and every preparePlayer call, so bandwidth estimates
	 * carry over from one video to the next.
	 */
	private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

	/**
	 * True from the moment a save is confirmed until it is reset or the fragment goes away.
	 * onRequestSucceeded, DownloadTask.doInBackground, onProgressUpdate and onPostExecute all
	 * check it, so clearing it stops the chain at its next step.
	 */
	private boolean mIsDownloadstarted = false;
	/**
	 * Segment counts of up to three variant playlists, filled in the order results arrive, each
	 * into the first empty slot. Their sum is the chunk total that means the save is complete, and
	 * the partial sums drive the progress estimate in the chunk branch.
	 */
	private int mManifest1Size;
	private int mManifest2Size;
	private int mManifest3Size;
	/**
	 * Seconds of playback counted by playbackTimer since the last reset. It is reset in onResume,
	 * in onActivityCreated and after each queued gamification event, and is sent as the event's
	 * time spent.
	 */
	int elapsedSeconds = 0;
    TextView emptyIcon;
    TextView detailView;
    TextView statusText;
    TextView downloadingLabel;
    TextView messageText;
    LinearLayout optionContainer;
    ImageView coinIcon;
    ImageView coinCopyImage;
	LinearLayout ratingContainer;
	TextView myRatingText;
    TextView overallRatingText;
    TextView renewButton;
    /**
     * Number of the last help spotlight. showHelpTip gives that step the closing button and turns
     * help off, and onHelpNext shows nothing past it.
     */
    int lastHelpStep = 1;
    LinearLayout onlinePlayLayout;
    int ratingHelpStep;
    int playHelpStep = 1;
    int vnoteHelpStep;
    LinearLayout containerLayout;

    String contentValue;

    LinearLayout offlineContainer;

	/**
	 * Returns capture group 1 of the first match of pattern in content, or null when nothing
	 * matches. With REGEX_URI, a line containing URI="seg/a.key" gives seg/a.key. The lazy group
	 * stops at the first closing quote.
	 */
	private String matchFirstGroup(String content,
								   Pattern pattern) {
		Matcher matcher = pattern.matcher(content);
		if (matcher.find()) {
			return matcher.group(1);
		}
		return null;

	}

	/**
	 * initialize listerner and view references
	 *
	 * @param view
	 */
	private void initViews(View view) {
		// Finds every view of the inflated layout and stores it in the fields. It runs from
		// onCreateView, so all later methods assume these fields are non-null.
		titleText = (TextView) view.findViewById(R.id.txtTitle);
		subtitleText = (TextView) view.findViewById(R.id.txtDuration);
		viewCountText = (TextView) view.findViewById(R.id.txtView);
		mDivider = view.findViewById(R.id.divider);
		mVideoDetailContainer = (LinearLayout) view.findViewById(R.id.video_detail_container);
		mVideoContainer = (RelativeLayout) view.findViewById(R.id.fragmentVideo);
		scrollView = (ScrollView) view.findViewById(R.id.coursestructure_sr);
		myRatingText = (TextView) view.findViewById(R.id.txtMyRating);
		overallRatingText = ((TextView) view.findViewById(R.id.txtOverallRating));
		emptyIcon = (TextView) view.findViewById(R.id.img_empty);
		detailView = (TextView) view.findViewById(R.id.txt_no_module);
		messageText = (TextView) view.findViewById(R.id.coursestructurenodatatv);
		contentLayout = (LinearLayout) view.findViewById(R.id.testlist_container);
		playerView = (RoboExoPlayerView) view.findViewById(R.id.player_view);
		// The fragment is told when the player controller shows or hides, through
		// onVisibilityChange, which copies the change onto the view's own control bars.
		playerView.setControllerVisibilityListener(this);
		playerView.requestFocus();
		playerView.setActivity(getActivity());
		playerView.setFullscreenMode(false);
		// Only non-mobile devices call setSeekbarAndFullscreen(true, false). Mobile devices keep
		// whatever the view sets by default.
		if (!AppUtils.isMobileDevice(getActivity()))
			playerView.setSeekbarAndFullscreen(true, false);

		durationLabel = (TextView) view.findViewById(R.id.txtHeader);
		testList = (RecyclerView) view.findViewById(R.id.recyclerView);
		avProgressBar = (ProgressBar) view
				.findViewById(R.id.avcontainer_progressbar);
		// Tints the indeterminate spinner red. SRC_IN keeps the drawable's shape and replaces only
		// its colour.
		avProgressBar.getIndeterminateDrawable().setColorFilter(
				Color.RED,
				PorterDuff.Mode.SRC_IN);
		onlineIcon = (TextView) view.findViewById(R.id.online_play_icon);
		offlineIcon = (TextView) view.findViewById(R.id.offline_play_icon);
		downloadContainer = (LinearLayout) view
				.findViewById(R.id.offline_container);
		onlineContainer = (LinearLayout) view
				.findViewById(R.id.online_container);
		errorLabel = (TextView) view.findViewById(R.id.tv_user_hint);
		errorContainer = (LinearLayout) view
				.findViewById(R.id.online_offline_icon_container);

		// Both play-mode buttons get the same rounded background built from the radius resource.
		// They differ only in their pressed and border colours.
		AppUtils.setRoundedButtonBackground(getActivity(), onlineContainer, 1,
				R.color.transparent_bg,
				R.color.online_pressed_color,
				R.color.online_color,
				R.color.online_color,
				getResources().getInteger(
						R.integer.video_play_online_radius));

		AppUtils.setRoundedButtonBackground(getActivity(), downloadContainer, 1,
				R.color.transparent_bg,
				R.color.offline_pressed_color,
				R.color.offline_color,
				R.color.offline_color,
				getResources().getInteger(
						R.integer.video_play_online_radius));
		txtsampleRate = (TextView) view.findViewById(R.id.txtSampleRate);
		downloadIcon = (TextView) view.findViewById(R.id.txtDownloadIcon);
		avPlayerLabel = (TextView) view.findViewById(R.id.tv_progress);
		countText = (TextView) view.findViewById(R.id.txtDownload);
		controlsLayout = (RelativeLayout) view
				.findViewById(R.id.RatingContainer);
		downloadButton = (RelativeLayout) view
				.findViewById(R.id.downloadContainer);
		progressBar = (HoloCircularProgressBar) view
				.findViewById(R.id.video_download_status);
		youTubePlayer = (YouTubePlayerView) view
				.findViewById(R.id.youtube_view);
		htmlContainer = (RelativeLayout) view.findViewById(R.id.html_container);
		contentWebView = (WebView) view
				.findViewById(R.id.courseStructurewebview);
		mCoinContainer = (RelativeLayout) view.findViewById(R.id.coin_container);
		coinIcon = (ImageView) view.findViewById(R.id.coin);
		coinCopyImage = (ImageView) view.findViewById(R.id.coinCopy);
		mFlipCoinContainer = (RelativeLayout) view.findViewById(R.id.container_flip);
		statusText = (TextView) view.findViewById(R.id.txtStatus);
		downloadingLabel = (TextView) view.findViewById(R.id.txtDownloading);
		optionContainer = (LinearLayout) view.findViewById(R.id.option_container);
	}

	@SuppressLint("JavascriptInterface")
	private void configureWebView(WebView webView) {
		// Used only for HTML content (type "11"). JavaScript, DOM storage and database storage are
		// on. Pages loaded from file URLs may read other file URLs but not other origins.
		// LOAD_NO_CACHE sends every load to the network.
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);

		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
		webSettings.setAllowFileAccessFromFileURLs(true);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setAllowContentAccess(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.getJavaScriptCanOpenWindowsAutomatically();
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // load online by
		// default
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);

		// Attaches a default WebChromeClient. Page navigation is handled by the WebViewClient that
		// ContentLoadTask sets later.
		webView.setWebChromeClient(new WebChromeClient());
	}

	/**
	 * Add the view to queue and sync to server
	 *
	 * @param eventName
	 * @param rating
	 * @param totalTime
	 * @param timeSpent
	 * @param testScore
	 * @param isOnlyUpload
	 */
	private void queueGamificationEvent(String eventName, int rating,
										int totalTime, int timeSpent, String testScore, boolean isOnlyUpload) {
		// Builds one StudyEvent from the chapter and subject selected in preferences plus the
		// fragment's module and content codes, then hands it to the upload service. The sequence
		// number is the stored value plus one, so a stored 4 gives 5. This method does not store
		// the new value itself.
		StudyEvent studyEvent = new StudyEvent();
		String chapterCode = PreferenceUtils.getString2("pref_key_selected_chapter_code", "", getActivity());
		String subjectCode = PreferenceUtils.getString2("pref_key_course_structure_subject_code", "", getActivity());

		studyEvent.setUserCode(AppUtils.getUserCode(getActivity()));
		studyEvent.setProductCode(AppUtils.getProductCode(getActivity()));
		studyEvent.setSubjectCode(subjectCode);
		studyEvent.setChapterCode(chapterCode);
		studyEvent.setModuleCode(moduleCode);
		studyEvent.setProductContentCode(contentId);
		studyEvent.setSessionId(PreferenceUtils.getString2("pref_key_gamification_session", "",
				getActivity()));
		studyEvent.setEventName(eventName);
		studyEvent.setEventSeq(PreferenceUtils.getInt2("pref_key_gamification_event_seq", 0, getActivity()) + 1);
		// Creation time uses the device's default time zone with a 24-hour clock in the yyyy-MM-dd
		// HH:mm:ss form.
		studyEvent.setCreatedDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		studyEvent.setTestScore(testScore);
		studyEvent.setRating(rating);
		// Session time is always sent as 0. Only the event total and event time spent differ
		// between callers.
		studyEvent.setSessionTimeSpent(0);
		studyEvent.setEventTotalTime(totalTime);
		studyEvent.setEventTimeSpent(timeSpent);
		studyEvent.setIsSynced(true);

		MTDataDownlaodService.startUploadGamificationData(getActivity(), studyEvent);

		if (isOnlyUpload)
			playCoinAnimation();
		// elapsedSeconds restarts at 0 after each queued event, so the next event counts only time
		// watched since this one.
		elapsedSeconds = 0;
	}

	/**
	 * Add the item to revision
	 *
	 * @param revisionName
	 * @param dialog       instance
	 */
	private void addToRevision(final String revisionName, final Dialog dialog) {
		// Runs the thumbnail work on a background thread and the database insert on the main
		// thread. The dialog stays open with its progress bar until onPostExecute dismisses it,
		// whichever way the insert goes.
		AsyncTask<Void, Void, String> revisionTask = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... voids) {

				String thumbPath = null;
				try {
					// save the thumbnail image to storage
					Bitmap bitmap = null;

					// Thumbnail source rules. Streaming-only builds fetch from videoUrl, and
					// only when a network is available. Other builds fetch from the URL when
					// online. Offline, they reuse a local jpg beside the video, whose path is used
					// as is and not copied. Only a fetched bitmap is written through
					// getThumbnailPath.
					if (AppUtils.isOnline(getActivity())) {
						if (AppUtils.isNetworkConnected(getActivity()))
							bitmap = AppUtils.extractVideoFrame(videoUrl);
					} else {
						if (mIsonline) {
							bitmap = AppUtils.extractVideoFrame(videoUrl);
						} else {
							// The offline thumbnail sits next to the video under the same name, so
							// lesson.mp4 becomes lesson.jpg. The regex replaces every ".mp4" in
							// the name, not only one at the end.
							String thumbFileName = accessToken
									.replaceAll("\\.mp4", "\\.jpg");
							String completePath = PreferenceUtils
									.getString2("pref_key_sdcard_location", "",
											getActivity()) + File.separator
									+ AppUtils.getProductCode(getActivity())
									+ File.separator + thumbFileName;
							File file = new File(completePath);
							if (file.exists())
								thumbPath = completePath;
						}
					}

					if (bitmap != null) {
						thumbPath = getThumbnailPath(contentId);
						AppUtils.saveBitmapAsPng(bitmap, thumbPath);

					}
				} catch (Throwable e) {
					// Any failure, errors as well as exceptions, leaves thumbPath as it was, so
					// the revision is still added, possibly without a thumbnail.
					e.printStackTrace();
				}
				return thumbPath;

			}

			@Override
			protected void onPostExecute(String thumbPath) {
				super.onPostExecute(thumbPath);
				// The fragment may have been detached while the frame was being fetched. In that
				// case nothing is saved and the dialog is left as it is.
				if (getActivity() == null || !isAdded() || mIsDestroyed) {
					return;
				}
				// save to db after down loading the thumb nail
				// image from server
				SavedContent savedContent = new SavedContent();
				String subjectCode = PreferenceUtils.getString2("pref_key_course_structure_subject_code", "",
						getActivity());
				savedContent.setProductContentCode(contentId);
				savedContent.setRevisionName(revisionName);
				savedContent.setSubjectCode(subjectCode);
				savedContent.setModuleCode(moduleCode);
				savedContent.setThumbPath(thumbPath);
				String databaseName = AppUtils.getProductDbName(getActivity());
				// addRevision reports whether the row was inserted. Both outcomes update the
				// player's revision button and show a toast.
				boolean isAdded = DatabaseController.getInstance(
						getActivity()).getDatabase(databaseName, false).addRevision(
						savedContent,
						AppUtils.getUserCode(getActivity()));
				if (isAdded) {
					AppUtils.showToast(
							getActivity(),
							getResources()
									.getString(
											R.string.revision_add_success),
							Toast.LENGTH_LONG, Gravity.CENTER);
					// isRevisionAdded mirrors whether the revision row was added. It is passed with the
					// trimmed title so the player shows the matching state.
					isRevisionAdded = true;
					playerView
							.setRevisionState(isRevisionAdded, titleText
									.getText().toString().trim());
				} else {
					AppUtils.showToast(
							getActivity(),
							getResources().getString(
									R.string.revision_add_failuer),
							Toast.LENGTH_LONG, Gravity.CENTER);
					isRevisionAdded = false;
					playerView
							.setRevisionState(isRevisionAdded, titleText
									.getText().toString().trim());
				}
				dialog.dismiss();

				// The controls were hidden while the dialog was open, so both the exo controller
				// and the view's own controls are shown again.
				com.google.android.exoplayer2.ui.SimpleExoPlayerView playerController = playerView;
				if (playerController != null) {
					playerController.showController();
					playerView.showControls();
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
		};
		// execute runs on AsyncTask's shared serial executor, so this task waits behind any other
		// AsyncTask started the same way, including ContentLoadTask and DownloadTask.
		revisionTask.execute();

	}

	/**
	 * currentUrl is one child entry from parseManifestLines: index 0 is the URL and index 1 the
	 * folder name. The file is saved under product/subject/contentId/folder, for example
	 * P1/S2/C3/720. The response comes back to this fragment's onRequestSucceeded under
	 * apiEndPoint, and itemPos is passed through unchanged.
	 */
	private void downloadVideo(String[] currentUrl, int itemPos,
							   ApiEndpoint apiEndPoint) {
		String saveLocation = AppUtils.getProductCode(getActivity())
				+ File.separator
				+ PreferenceUtils.getString2("pref_key_course_structure_subject_code",
				"", getActivity()) + File.separator + contentId
				+ File.separator + currentUrl[1];

		ServiceController.getInstance(getActivity()).getService()
				.downloadFile(currentUrl[0], currentUrl[1], saveLocation, apiEndPoint, itemPos, this);
	}

	/**
	 * Applies a rating from 1 to 5 on screen, stores it, then sends it. The Rate gamification
	 * event is queued only while the overall rating is still hidden, which is the state before any
	 * rating exists for this content.
	 */
	private void updateRating(int rating) {
		if (overallRatingText.getVisibility() == View.GONE) {
			queueGamificationEvent("Rate", rating, 0, 0, "0", false);
		}
		txtsampleRate.setVisibility(View.GONE);
		overallRatingText.setVisibility(View.VISIBLE);
		myRatingText.setVisibility(View.VISIBLE);
		// "#.0" always shows one decimal, so 4 becomes 4.0. The overall text shows the user's own
		// value until the server's overall rating replaces it.
		DecimalFormat formatter = new DecimalFormat("#.0");
		overallRatingText.setText(formatter.format(Float.valueOf(rating)).toString());
		overallRatingText.setTextColor(getResources().getColor(R.color.rating_fill_color));
		overallRatingText
				.setBackground(AppUtils
						.createOvalDrawable(Color.TRANSPARENT, getResources().
								getColor(R.color.rating_fill_color), 1));
		overallRatingText.setVisibility(View.VISIBLE);
		getActivity().findViewById(R.id.my_rate_container).setBackground(
				AppUtils.createOvalDrawable(Color.WHITE, Color.WHITE, 1));
		getActivity().findViewById(R.id.my_rate_container).setVisibility(View.VISIBLE);
		myRatingText.setBackground(
				AppUtils.createOvalDrawable(getResources().
						getColor(R.color.rating_fill_color), Color.TRANSPARENT, 0));

		// Each value from 1 to 5 picks its own filled icon glyph. Any other value leaves the
		// previous glyph in place.
		if (rating == 1)
			AppUtils.applyTextStyle(getActivity(), myRatingText, "\u011e", getResources().
					getColor(R.color.rating_fill_color), 0, -1.0F);
		else
		if (rating == 2)
			AppUtils.applyTextStyle(getActivity(), myRatingText, "\u0122", getResources().
					getColor(R.color.rating_fill_color), 0, -1.0F);
		else
		if (rating == 3)
			AppUtils.applyTextStyle(getActivity(), myRatingText, "\u012D", getResources().
					getColor(R.color.rating_fill_color), 0, -1.0F);
		else
		if (rating == 4)
			AppUtils.applyTextStyle(getActivity(), myRatingText, "\u012B", getResources().
					getColor(R.color.rating_fill_color), 0, -1.0F);
		else
		if (rating == 5)
			AppUtils.applyTextStyle(getActivity(), myRatingText, "\u0128", getResources().
					getColor(R.color.rating_fill_color), 0, -1.0F);

		// The tag holds the rating as an Integer. showRatingDialog parses it to highlight the
		// chosen icon and disable the lower ones.
		myRatingText.setTag(rating);
		String currentRating = rating + "";
		String dataBaseName = AppUtils.getProductDbName(getActivity());
		// Storing contentId here lets each response below check that the user has not moved to
		// other content. Responses for an older item are dropped.
		PreferenceUtils.putString2("pref_product_content_code_for_rating", contentId, getActivity());
		// The rating is saved locally before the network call, so it survives a failed send. On
		// success, markSynced sets the row's isRatingSync column.
		DatabaseController.getInstance(getActivity()).getDatabase(dataBaseName, false).saveContentRating(
				AppUtils.getProductCode(getActivity()),
				contentId,
				currentRating,
				AppUtils.getUserCode(getActivity()));

		// Flow: send the user's rating, then fetch the overall rating both when the send request
		// is added and when it is removed. Each fetch result arrives in requestItem.getTitle() and
		// is written to the database and to overallRatingText.
		ServiceController.getInstance(getActivity()).getService().sendContentRating(AppUtils.getUserCode(getActivity()),
				contentId, currentRating,
				ApiEndpoint.USER_SEND_CONTENT_RATING_DETAILS,
				new RequestObserver() {
					@Override
					public void onRequestFailed(RequestItem requestItem) {
						if (getActivity() == null || !isAdded() || mIsDestroyed)
							return;
						if (!PreferenceUtils.getString2("pref_product_content_code_for_rating", "", getActivity()).equalsIgnoreCase(contentId))
							return;
						ServiceController.getInstance(getActivity()).getService().getContentRating(contentId, "",
								ApiEndpoint.USER_CONTENT_RATING_DETAILS_WITH_PRODUCT_CONTENT_CODE,
								new RequestObserver() {
									@Override
									public void onRequestFailed(RequestItem requestItem) {
										if (getActivity() == null || !isAdded() || mIsDestroyed)
											return;
										if (!PreferenceUtils.getString2("pref_product_content_code_for_rating", "", getActivity()).equalsIgnoreCase(contentId))
											return;
										// When the fetch fails, only the visibility is set. The
										// text keeps the local value written above.
										overallRatingText.setVisibility(View.VISIBLE);
									}

									@Override
									public void onRequestSucceeded(RequestItem requestItem) {
										if (getActivity() == null || !isAdded() || mIsDestroyed)
											return;
										// The server's overall rating arrives as the item's title.
										// It is stored as a one-row list that pairs contentId with
										// that value.
										String string = requestItem.getTitle();
										String rating[] = {contentId,
												string};
										ArrayList<String[]> ratingList = new ArrayList<String[]>();
										ratingList.add(rating);
										DatabaseController.getInstance(getActivity()).getDatabase(dataBaseName, false)
												.updateContentRatings(ratingList);
										overallRatingText.setText(requestItem.getTitle());
										overallRatingText.setTextColor(getResources().getColor(R.color.rating_fill_color));
									}
								});
					}

					@Override
					public void onRequestSucceeded(RequestItem requestItem) {
						if (getActivity() != null && isAdded() && !mIsDestroyed
								&& PreferenceUtils.getString2("pref_product_content_code_for_rating", "", getActivity()).equalsIgnoreCase(contentId)) {
							DatabaseController.getInstance(getActivity()).getDatabase(dataBaseName, false)
									.markSynced("StudentContentActivitySummaryDetails",
											"ProductContentCode",
											contentId,
											"isRatingSync");
						}
						ServiceController.getInstance(getActivity()).getService().getContentRating(contentId, "",
								ApiEndpoint.USER_CONTENT_RATING_DETAILS_WITH_PRODUCT_CONTENT_CODE,
								new RequestObserver() {
									@Override
									public void onRequestFailed(RequestItem requestItem) {
										if (getActivity() == null || !isAdded() || mIsDestroyed ||
												!PreferenceUtils.getString2("pref_product_content_code_for_rating",
														"", getActivity()).equalsIgnoreCase(contentId))
											return;
										overallRatingText.setVisibility(View.VISIBLE);
									}

									@Override
									public void onRequestSucceeded(RequestItem requestItem) {
										if (getActivity() == null || !isAdded() || mIsDestroyed ||
												!PreferenceUtils.getString2("pref_product_content_code_for_rating",
														"", getActivity()).equalsIgnoreCase(contentId))
											return;
										String string = requestItem.getTitle();
										String rating[] = {contentId,
												string};

										ArrayList<String[]> ratingList = new ArrayList<String[]>();
										ratingList.add(rating);
										DatabaseController.getInstance(getActivity()).getDatabase(dataBaseName, false)
												.updateContentRatings(ratingList);

										overallRatingText.setText(requestItem.getTitle());
										overallRatingText.setTextColor(getResources().getColor(R.color.rating_fill_color));
									}
								});
					}
				});
	}

	/**
	 * Callback the host activity must implement. onDownloadStateChanged receives a status of 0, 1
	 * or 2 and moduleCode in its second argument. onMessage receives moduleCode when a video ends
	 * past 90 percent.
	 */
	public interface DownloadStatusListener {
		public void onDownloadStateChanged(int downloadCompletionStatus,
										   String title);

		public void onMessage(String message);
	}

    /**
     * Reshapes the screen for the new orientation. Landscape hides the details and test list and
     * sizes the player to the full display; portrait restores the sizes from the dimension
     * resources. An open rating dialog is rebuilt so it takes the new orientation's layout: at
     * once in landscape, after 2000 ms in portrait.
     */
    private void applyLayoutMode(int mode) {
        boolean isFullscreen = true;
        if (mode == Configuration.ORIENTATION_LANDSCAPE) {//for landscape
            if (mRatingDialog != null && mRatingDialog.isShowing()) {
                mRatingDialog.dismiss();
                mRatingDialog = null;
                showRatingDialog();
            }

            contentLayout.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
            mVideoDetailContainer.setVisibility(View.GONE);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // params is the container's own LayoutParams object, so writing its width and height
            // already resizes the container. The player view gets the same width and height.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mVideoContainer.getLayoutParams();
            params.width = displaymetrics.widthPixels;
            params.height = displaymetrics.heightPixels;

            mVideoContainer.getLayoutParams().width = params.width;
            playerView.getLayoutParams().height = params.height;
            playerView.getLayoutParams().width = params.width;
            playerView.getLayoutParams().height = params.height;
        } else {
            if (mRatingDialog != null && mRatingDialog.isShowing()) {
                mRatingDialog.dismiss();
                mRatingDialog = null;

                // The delayed rebuild checks the fragment again, since it may be gone two seconds
                // later.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (getActivity() == null || !isAdded() || mIsDestroyed)
                            return;
                        showRatingDialog();
                    }
                }, 2000);
            }
            contentLayout.setVisibility(View.VISIBLE);
            isFullscreen = false;
            mDivider.setVisibility(View.VISIBLE);
            mVideoDetailContainer.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mVideoContainer.getLayoutParams();
            params.width = (int) getResources().getDimension(R.dimen.video_container_width);
            params.height = (int) getResources().getDimension(R.dimen.video_container_height);

            mVideoContainer.getLayoutParams().width = params.width;
            mVideoContainer.getLayoutParams().height = params.height;

            playerView.getLayoutParams().width = params.width;
            playerView.getLayoutParams().height = params.height;
        }

        // Fullscreen is set only in landscape. VNotes are sent to the player again afterwards,
        // with an empty list when none were loaded.
        playerView.setFullscreenMode(isFullscreen);

        if (itemList == null) {
            playerView.setVNotes(new ArrayList<VNote>(), contentId, AppUtils.getUserCode(getActivity()));
        } else {
            playerView.setVNotes(itemList, contentId, AppUtils.getUserCode(getActivity()));
        }

    }

    /*
    * Get thumbnail file path
    * */
    private String getThumbnailPath(String fileNameWithExtension) {
        // Returns <external files>/PlThumbnail/<name>.png, so C3 gives C3.png in that folder. The
        // folder is created on first use with a .nomedia marker so the media scanner skips it. If
        // the marker cannot be created this call returns null; a later call finds the folder and
        // returns the path.
        String fileName = fileNameWithExtension + ".png";
        File mediaStorageDir;

        String packname = "";
        mediaStorageDir = new File(new File(getActivity().getExternalFilesDir(null), "PlThumbnail"), packname);
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();

            try {
                //create nomedia file in the directory so that android won't scan image and record it
                new File(mediaStorageDir, ".nomedia").createNewFile();
            } catch (Exception e) {
                Log.i("DBG", "Can't create \".nomedia\" file in application external cache directory");
                return null;
            }
        }

        return mediaStorageDir + File.separator + fileName;
    }

    /**
     * Plays a locally stored protected video through the SDK. The SDK instance is created for the
     * course licence folder, and extendExpiry is called for the video file. This method never
     * prepares the player itself: onSuccess does that, using the mIsResumePlay stored here.
     */
    private void playDecryptedVideo(boolean isResumePlay) {
        this.mIsResumePlay = isResumePlay;

        // Both paths hang off the storage root saved in preferences. The licence folder is
        // <root>/<product>/<course name>, and the video is <root>/<product>/<accessToken>.
        String SaveLocation = PreferenceUtils.getString2("pref_key_sdcard_location", "", getActivity());
        String License_location = SaveLocation + File.separator + AppUtils.getProductCode(getActivity()) + File.separator + AppUtils.getCourseName(getActivity());


        playerView.setVisibility(View.VISIBLE);
        // The play state and error views are cleared before the SDK call, so an old message does
        // not show while the file is prepared.
        playerView.showPlayState(false);
        errorLabel.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);

        // Decrypt file and play
        String file_location = SaveLocation + File.separator + AppUtils.getProductCode(getActivity()) + File.separator + accessToken;

        if (getResources().getBoolean(R.bool.is_debug_enabled)) {
            android.util.Log.d("DBG after Decryption", file_location);
        }

        String file_path = file_location;

        try {
            SdkApiImpl.getInstance(getActivity(), License_location, AppUtils.getProductCode(getActivity()), AppUtils.getUserProductCode(getActivity()), AppUtils.getAppPackageName(getActivity())).extendExpiry(file_path);

        } catch (Exception e) {
            // Submit a request if the error is EDBI003, otherwise show the error message in the player
            if (e.getMessage() != null && e.getMessage().contains("EDBI003")) {
                try {
                    SdkApiImpl.getInstance(getActivity(), License_location, AppUtils.getProductCode(getActivity()), AppUtils.getUserProductCode(getActivity()), AppUtils.getAppPackageName(getActivity())).submitRequest(2, "");
                } catch (Exception e2) {
                    // Errors go to the player's error view. A generic text is used when the
                    // exception carries no message.
                    if (e2.getMessage() != null)
                        playerView.showError(e2.getMessage());
                    else
                        playerView.showError("Unknown error");
                }

            } else if (e.getMessage() != null)
                playerView.showError(e.getMessage());
            else
                playerView.showError("Unknown error");


        }
    }

    /*
    * Play video using manifest path
    * it will check offline and online and played accordingly
    * */
    private void playVideo(boolean isAddCountCalled) {
        // Puts the player into its loading state, hiding the play, note, revision and speed
        // controls until preparation finishes, then picks a source.
        playerView.setVisibility(View.VISIBLE);
        playerView.loadingProgressBar.setVisibility(View.VISIBLE);
        playerView.playContainer.setVisibility(View.GONE);
        playerView.stickyNoteContainer.setVisibility(View.GONE);
        playerView.revisionContainer.setVisibility(View.GONE);

        playerView.defaultSpeedText.setVisibility(View.GONE);
        playerView.firstSpeedText.setVisibility(View.GONE);
        playerView.secondSpeedText.setVisibility(View.GONE);

        errorLabel.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
        // Type "09" streams accessToken directly and needs a network. There is no saved-copy path
        // for it here.
        if (contentType.equalsIgnoreCase("09")) {
            if (AppUtils.isNetworkConnected(getActivity())) {
                manifestUrl = accessToken;
                Uri mManifestUri = Uri.parse(manifestUrl);
                Uri[] uris;
                uris = new Uri[]{mManifestUri};
                DataSource.Factory mediaDataSourceFactory = ((RoboApplication) getActivity().getApplication())
                        .createDataSourceFactory(true, BANDWIDTH_METER);
                // The extension renderer mode is 1 when the application enables extensions and 0
                // otherwise. Every preparePlayer call in this class uses the same mapping.
                int mExtensionRendererMode = ((RoboApplication) getActivity().getApplication()).isExtensionEnabled() ?
                        1 : 0;
                playerView.preparePlayer(uris, apiUrl, isEncrypted, mExtensionRendererMode, mediaDataSourceFactory, BANDWIDTH_METER, true);
            } else
                playerView.showError(getResources().getString(R.string.al_no_internet_msg));
        } else {
            // The saved HLS copy lives at <external
            // files>/<product>/<subject>/<contentId>/manifest(format=m3u8-aapl). It is used only
            // when the file exists and mDownloadStatus is 2, so a half-finished save with a
            // manifest already on disk is not played.
            String downloadPath = getActivity().getExternalFilesDir(null) + File.separator + AppUtils.getProductCode(getActivity()) + File.separator + PreferenceUtils.getString2("pref_key_course_structure_subject_code", "", getActivity()) + File.separator + contentId + File.separator + "manifest" + "(format=m3u8-aapl)";
            File file = new File(downloadPath);
            if (file.exists() && mDownloadStatus == 2) {
                // isAddCountCalled adds one to the saved-video view counter, which
                // updateDownloadState compares with the allowed maximum.
                if (isAddCountCalled) {
                    PreferenceUtils.putInt2("pref_config_saved_video_count", PreferenceUtils.getInt2("pref_config_saved_video_count", 0, getActivity()) + 1, getActivity());
                }

                manifestUrl = downloadPath;
                Uri mManifestUri = Uri.parse(downloadPath);
                Uri[] uris;
                uris = new Uri[]{mManifestUri};
                DataSource.Factory mediaDataSourceFactory = ((RoboApplication) getActivity().getApplication())
                        .createDataSourceFactory(true, BANDWIDTH_METER);
                int mExtensionRendererMode = ((RoboApplication) getActivity().getApplication()).isExtensionEnabled() ?
                        1 : 0;
                playerView.preparePlayer(uris, apiUrl, isEncrypted, mExtensionRendererMode, mediaDataSourceFactory, BANDWIDTH_METER, true);
            } else if (AppUtils.isNetworkConnected(getActivity())) {
                // With no finished saved copy, the stream URL is requested from the server. The
                // answer arrives in onRequestSucceeded under USER_ACCESS_CONTENT_URL_EXTERNAL,
                // which prepares the player.
                ServiceController.getInstance(getActivity()).getService().requestContentUrl(accessToken, contentId, ApiEndpoint.USER_ACCESS_CONTENT_URL_EXTERNAL, CourseStructureTab.this);
            } else
                playerView.showError(getResources().getString(R.string.al_no_internet_msg));
        }
    }

    /*
    * Set styles for the font icons
    * */
    private void setIconFonts() {
        // The icon views are text views drawn with an icon font. Each call sets the glyph, colour
        // and style, and -1 is passed where no size resource is given.
        AppUtils.applyTextStyle(getActivity(), emptyIcon, "\u00df", getResources().getColor(R.color.no_data_icon_color), Typeface.NORMAL, getResources().getDimension(R.dimen.empty_image_size));
        AppUtils.applyTextStyle(getActivity(), onlineIcon, "\u00a7", getResources().getColor(R.color.online_color), Typeface.NORMAL, -1);
        AppUtils.applyTextStyle(getActivity(), offlineIcon, "v", getResources().getColor(R.color.offline_color), Typeface.NORMAL, -1);
        AppUtils.applyTextStyle(getActivity(), downloadIcon, "D", getResources().getColor(R.color.offline_color), Typeface.NORMAL, -1);
        AppUtils.applyTextStyle(getActivity(), statusText, "\u0129", getResources().getColor(R.color.offline_color), Typeface.NORMAL, -1);

        //Set background color of the download icons
        downloadIcon.setBackground(AppUtils.createOvalDrawable(Color.TRANSPARENT, getResources().getColor(R.color.video_download_start_color), 1));
        statusText.setBackground(AppUtils.createOvalDrawable(Color.TRANSPARENT, getResources().getColor(R.color.offline_color), 1));

        // Mobile and portrait-mode builds follow the sensor, so rotation reaches
        // onConfigurationChanged and applyLayoutMode. Other devices keep their requested
        // orientation.
        if (AppUtils.isMobileDevice(getActivity()) || AppUtils.isPortraitModeEnabled(getActivity())) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * Adds one to elapsedSeconds every 1000 ms on the Timer's own thread, with the first tick
     * immediately. Each call cancels the previous Timer and creates a new one.
     */
    private void startPlaybackTimer() {
        if (playbackTimer != null) {
            playbackTimer.cancel();
        }
        playbackTimer = new Timer();
        playbackTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                elapsedSeconds++;
            }
        }, 0, 1000);
    }

    /*
    * Cancel current downloading task
    * */
    private void cancelLoadTask() {
        // cancel(false) does not interrupt a running doInBackground, and AsyncTask then skips
        // onPostExecute for the cancelled task. The field is cleared either way.
        if (downloadTask != null && downloadTask.getStatus() != AsyncTask.Status.FINISHED) {
            downloadTask.cancel(false);
        }

        downloadTask = null;
    }

    /**
     * Shows the coin overlay and spins it once around the vertical axis in 1000 ms. The rest of
     * the effect is chained from the end of that spin.
     */
    private void playCoinAnimation() {
        mCoinContainer.setVisibility(View.VISIBLE);
        ObjectAnimator flipAnim = ObjectAnimator.ofFloat(mFlipCoinContainer, "rotationY", 0, 360);
        flipAnim.setDuration(1000);
        flipAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        flipAnim.start();
        flipAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The target button is a static field of the host screen: the mobile curriculum
                // screen on phones, the other curriculum screen otherwise. It must already be set
                // when the spin ends.
                SparkButton coinButton = null;
                if (AppUtils.isMobileDevice(getActivity())) {
                    coinButton = ActivityCourseStructureMobile.coinButton;
                } else {
                    coinButton = RoboCurriculumActivity.coinContainer;
                }
                // Timeline after the flip: playCoinSound at 800 ms, then at 2500 ms the
                // overlay hides and the target button plays at 0.8x speed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playCoinSound();
                    }
                }, 800);
                final SparkButton finalCoinButton = coinButton;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCoinContainer.setVisibility(View.GONE);
                        finalCoinButton.setAnimationSpeed(0.8f);
                        finalCoinButton.playAnimation();
                    }
                }, 2500);
                // Eight copies fly from coinCopyImage to the target, lasting 400, 500 and so on up
                // to 1100 ms (400 + 7 x 100), so they arrive one after another. The first one to
                // start hides the static coin.
                for (int i = 0; i < 8; i++) {
                    new FlyAnimation()
                            .attachActivity(getActivity()).setSourceView(coinCopyImage).setDuration(400 + i * 100).setTargetView(coinButton)
                            .setAnimationListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    coinIcon.setVisibility(View.GONE);

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {

                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            })
                            .start();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Called only after content loads, so taps before then do nothing. All four views go to
     * onClick.
     */
    private void setClickListeners() {
        downloadButton.setOnClickListener(this);
        controlsLayout.setOnClickListener(this);
        downloadContainer.setOnClickListener(this);
        optionContainer.setOnClickListener(this);
    }

    /**
     * Redraws the save control from mDownloadStatus. 1 shows resume and hides the progress ring. 2
     * shows saved and disables the button. Any other value resets the ring to 0 and shows the save
     * prompt.
     */
    private void updateDownloadState() {
        progressBar.setVisibility(View.VISIBLE);
        downloadIcon.setVisibility(View.VISIBLE);
        downloadingLabel.setVisibility(View.GONE);
        if (mDownloadStatus == 1) {
            AppUtils.applyTextStyle(getActivity(), downloadIcon, "\u01a3", getResources().getColor(R.color.white), Typeface.NORMAL, -1);
            downloadIcon.setBackground(AppUtils.createOvalDrawable(getResources().getColor(R.color.video_download_resume_color), getResources().getColor(R.color.video_download_resume_color), 1));
            countText.setText(getResources().getString(R.string.resume_download));
            downloadButton.setEnabled(true);
            progressBar.setVisibility(View.GONE);
        } else if (mDownloadStatus == 2) {
            AppUtils.applyTextStyle(getActivity(), downloadIcon, "\u01a0", getResources().getColor(R.color.white), Typeface.NORMAL, -1);
            downloadIcon.setBackground(AppUtils.createOvalDrawable(getResources().getColor(R.color.video_download_compeleted_color), getResources().getColor(R.color.video_download_compeleted_color), 1));
            countText.setText(getResources().getString(R.string.saved));
            progressBar.setVisibility(View.GONE);
            downloadButton.setEnabled(false);
        } else {
            progressBar.setProgress(0f);
            AppUtils.applyTextStyle(getActivity(), downloadIcon, "D", getResources().getColor(R.color.offline_color), Typeface.NORMAL, -1);
            downloadIcon.setBackground(AppUtils.createOvalDrawable(Color.TRANSPARENT, getResources().getColor(R.color.video_download_start_color), 1));
            countText.setText(getResources().getString(R.string.save_offline));
            downloadButton.setEnabled(true);
        }
        // The limit check runs on every redraw. With a stored maximum of 3 and 3 recorded
        // saved-copy views, the player shows the limit message. The maximum falls back to an
        // integer resource when no value is stored.
        int maxViewedCount = PreferenceUtils.getInt2("pref_config_saved_video_total_count", getResources().getInteger(R.integer.saved_video_view_played_count_without_login), getActivity());
        int videoViewedCount = PreferenceUtils.getInt2("pref_config_saved_video_count", 0, getActivity());
        if (videoViewedCount >= maxViewedCount) {
            playerView.showError(getResources().getString(R.string.saved_video_offline_view_limit_reached));
        }
    }

    /*
    * show the add dialog's progress bar while the revision is saved
    * */
    private void showRevisionProgress(ProgressBar revisionProgressBar) {
        revisionProgressBar.setVisibility(View.VISIBLE);
    }

    /*
   * show revision add on dialog
   * */
    private void showAddRevisionDialog() {
        // Builds a translucent dialog with no title that cannot be closed by tapping outside it.
        // Its name field starts with the current title, and copy and paste are disabled on it.
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_revision_popup);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dialog.getWindow().getAttributes().windowAnimations = R.style.Theme_Dialog_Translucent;
        dialog.show();

        LinearLayout revisionContainer = (LinearLayout) dialog.findViewById(R.id.revision_container);
        TextView addIcon = (TextView) dialog.findViewById(R.id.add_revision_icon);
        Button btnAddRevision = (Button) dialog.findViewById(R.id.btnAddRevision);
        Button btnCancelRevision = (Button) dialog.findViewById(R.id.btnCancelRevision);
        final EditText edtAdd = (EditText) dialog.findViewById(R.id.edtAdd);
        AppUtils.disableCopyPaste(edtAdd, getActivity());
        final ProgressBar revisionProgressBar = (ProgressBar) dialog.findViewById(R.id.revision_progressbar);

        // Mobile devices get their own spinner drawable. The getDrawable overload that takes a
        // theme needs API 21, hence the version check.
        if (AppUtils.isMobileDevice(getActivity())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                revisionProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile, null));
                revisionProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile, null));
            } else{
                revisionProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile));
                revisionProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile));
            }
        }

        revisionContainer.setBackground(AppUtils.createRoundedDrawable(Color.WHITE, new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, Color.WHITE));
        edtAdd.setBackground(AppUtils.createRoundedDrawable(Color.WHITE, new float[]{0, 0, 0, 0, 0, 0, 0, 0}, 1, Color.GRAY));

        AppUtils.applyTextStyle(getActivity(), addIcon, "\u017c", getResources().getColor(R.color.revision_list_text), Typeface.NORMAL, getResources().getDimension(R.dimen.add_revision_icon_size));
        btnAddRevision.setBackground(AppUtils.createRoundedDrawable(getResources().getColor(R.color.rating_fill_color), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, getResources().getColor(R.color.rating_fill_color)));
        btnCancelRevision.setBackground(AppUtils.createRoundedDrawable(Color.TRANSPARENT, new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, getResources().getColor(R.color.rating_fill_color)));
        edtAdd.setText(titleText.getText().toString());
        btnCancelRevision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (playerView != null) {
                    playerView.showController();
                    playerView.showControls();
                }
            }

        });

        btnAddRevision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name only shows a toast and leaves the dialog open. A non-empty name
                // shows the spinner, and addToRevision dismisses the dialog when it finishes.
                if (!TextUtils.isEmpty(edtAdd.getText().toString())) {
                    showRevisionProgress(revisionProgressBar);
                    addToRevision(edtAdd.getText().toString(), dialog);
                } else {
                    AppUtils.showToast(getActivity(), getString(R.string.revision_title_add_message), Toast.LENGTH_SHORT, Gravity.CENTER);
                }
            }
        });
    }

	/**
	 * Rating needs a network; offline, only a toast is shown and mRatingDialog keeps its previous
	 * value. The layout follows the current orientation, which is why applyLayoutMode rebuilds the
	 * dialog on rotation.
	 */
	private void showRatingDialog() {
		if (AppUtils.isNetworkConnected(getActivity())) {
			mRatingDialog = new Dialog(getActivity(),
					R.style.Theme_Dialog_Translucent);
			mRatingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			if(getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
				mRatingDialog.setContentView(R.layout.rating_popup_mobile);
			}
			else {
				mRatingDialog.setContentView(R.layout.rating_popup);
			}

			mRatingDialog.setCanceledOnTouchOutside(false);
			mRatingDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			mRatingDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(getResources().getColor(
							android.R.color.transparent)));
			mRatingDialog.getWindow().getAttributes().windowAnimations = R.style.Theme_Dialog_Translucent;
			mRatingDialog.show();
			LinearLayout popupLayout;

			popupLayout = (LinearLayout) mRatingDialog.findViewById(R.id.RatingPopup);
			LinearLayout didntHelpContainer = (LinearLayout) mRatingDialog
					.findViewById(R.id.DidntHelpContainer);
			LinearLayout canBetterContainer = (LinearLayout) mRatingDialog
					.findViewById(R.id.CanbeBetterContainer);
			LinearLayout goodContainer = (LinearLayout) mRatingDialog
					.findViewById(R.id.GoodContainer);

			LinearLayout veryGoodContainer = (LinearLayout) mRatingDialog
					.findViewById(R.id.VeryGoodContainer);
			LinearLayout lovingItContainer = (LinearLayout) mRatingDialog
					.findViewById(R.id.IamLovingItContainer);
			TextView titleText = (TextView) mRatingDialog
					.findViewById(R.id.txtPopupTitle);
			TextView iconDidntHelp = (TextView) mRatingDialog
					.findViewById(R.id.txtIconDidntHelp);
			TextView textDidntHelp = (TextView) mRatingDialog
					.findViewById(R.id.txtDidntHelp);
			final TextView iconCanbeBetter = (TextView) mRatingDialog
					.findViewById(R.id.txtIconCanbeBetter);
			final TextView textCanbeBetter = (TextView) mRatingDialog
					.findViewById(R.id.txtCanbeBetter);
			final TextView IconGood = (TextView) mRatingDialog
					.findViewById(R.id.txtIconGood);
			final TextView TextGood = (TextView) mRatingDialog
					.findViewById(R.id.txtGood);
			final TextView IconVeryGood = (TextView) mRatingDialog
					.findViewById(R.id.txtIconVeryGood);
			final TextView TextVeryGood = (TextView) mRatingDialog
					.findViewById(R.id.txtVeryGood);
			final TextView IconIamLovingIt = (TextView) mRatingDialog
					.findViewById(R.id.txtIconIamLovingIt);
			final TextView TextIamLovingIt = (TextView) mRatingDialog
					.findViewById(R.id.txtIamLovingIt);
			final Button rateButton = (Button) mRatingDialog
					.findViewById(R.id.btnRate);
			Button cancelBtn = (Button) mRatingDialog
					.findViewById(R.id.btnRateCancel);

			// Icon-font glyphs for the unselected rating icons
			AppUtils.applyTextStyle(getActivity(), iconDidntHelp,
					"\u011d",
					Color.BLACK, 0, getResources()
							.getDimension(R.dimen.rating_icon_size));
			AppUtils.applyTextStyle(getActivity(), iconCanbeBetter,
					"\u011f",
					Color.BLACK, 0, getResources()
							.getDimension(R.dimen.rating_icon_size));
			AppUtils.applyTextStyle(getActivity(), IconGood,
					"\u0127",
					Color.BLACK, 0, getResources()
							.getDimension(R.dimen.rating_icon_size));

			AppUtils.applyTextStyle(getActivity(), IconVeryGood,
					"\u012c",
					Color.BLACK, 0, getResources()
							.getDimension(R.dimen.rating_icon_size));

			AppUtils.applyTextStyle(getActivity(), IconIamLovingIt,
					"\u0129", Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
			
			AppUtils.setViewTypeface(getActivity(), titleText,
					getString(R.string.opensans_bold_3));
			AppUtils.setViewTypeface(getActivity(), textDidntHelp,
					getString(R.string.opensans_regular_2));
			AppUtils.setViewTypeface(getActivity(), textCanbeBetter,
					getString(R.string.opensans_regular_2));
			AppUtils.setViewTypeface(getActivity(), TextGood,
					getString(R.string.opensans_regular_2));
			AppUtils.setViewTypeface(getActivity(), TextVeryGood,
					getString(R.string.opensans_regular_2));
			AppUtils.setViewTypeface(getActivity(), TextIamLovingIt,
					getString(R.string.opensans_regular_2));
			AppUtils.setViewTypeface(getActivity(), rateButton,
					getString(R.string.opensans_regular_2));
			AppUtils.setViewTypeface(getActivity(), cancelBtn,
					getString(R.string.opensans_regular_2));

			popupLayout.setBackground(AppUtils.createRoundedDrawable(
					Color.WHITE, new float[] { 8, 8, 8, 8, 8, 8, 8, 8,  },
					2, Color.WHITE));
			rateButton.setBackground(AppUtils.createRoundedDrawable(
					getResources().getColor(R.color.rating_fill_color), new float[] { 8, 8, 8, 8, 8, 8, 8, 8,  },
					2, getResources().getColor(R.color.rating_fill_color)));
			rateButton.setTextColor(Color.WHITE);
			cancelBtn.setBackground(AppUtils.createRoundedDrawable(
					getResources().getColor(R.color.transparent_bg), new float[] { 8, 8, 8, 8, 8, 8, 8, 8,  },
					2, getResources().getColor(R.color.rating_fill_color)));
			cancelBtn.setTextColor(getResources().getColor(R.color.rating_fill_color));

			// The rate button is hidden, so ratings are applied by tapping one of the five rows.
			// Below, myRatingText's tag holds the current rating: an Integer from updateRating, a
			// string from the loaded row, or -1 when unrated. With -1 no branch matches and every
			// row stays enabled. With 3, rows 1 and 2 are disabled, so the rating can only stay
			// the same or rise.
			rateButton.setVisibility(View.GONE);

			// Highlight the icon of the current rating and disable the lower ones
			if (Integer.parseInt(myRatingText.getTag().toString()) == 1) {
				IconIamLovingIt.setTag(0);
				iconDidntHelp.setTag(1);
				iconCanbeBetter.setTag(0);
				IconGood.setTag(0);
				IconVeryGood.setTag(0);

				iconDidntHelp.setBackground(AppUtils.createOvalDrawable(
						getResources().getColor(R.color.rating_fill_color), 0,
						0));

				AppUtils.applyTextStyle(getActivity(), iconDidntHelp,
						"\u011e",
						getResources().getColor(R.color.rating_fill_color), 0, getResources()
								.getDimension(R.dimen.rating_icon_size));
			} else if (Integer.parseInt(myRatingText.getTag().toString()) == 2) {
				IconIamLovingIt.setTag(0);
				iconDidntHelp.setTag(0);
				iconCanbeBetter.setTag(1);
				IconGood.setTag(0);
				IconVeryGood.setTag(0);

				didntHelpContainer.setEnabled(false);

				iconCanbeBetter.setBackground(AppUtils.createOvalDrawable(
						getResources().getColor(R.color.rating_fill_color), 0,
						0));

				AppUtils.applyTextStyle(getActivity(), iconCanbeBetter,
						"\u0122",
						getResources().getColor(R.color.rating_fill_color), 0, getResources()
								.getDimension(R.dimen.rating_icon_size));
			} else if (Integer.parseInt(myRatingText.getTag().toString()) == 3) {

				IconIamLovingIt.setTag(0);
				iconDidntHelp.setTag(0);
				iconCanbeBetter.setTag(0);
				IconGood.setTag(1);
				IconVeryGood.setTag(0);

				didntHelpContainer.setEnabled(false);
				canBetterContainer.setEnabled(false);

				IconGood.setBackground(AppUtils.createOvalDrawable(
						getResources().getColor(R.color.rating_fill_color), 0,
						0));

				AppUtils.applyTextStyle(getActivity(), IconGood,
						"\u012d",
						getResources().getColor(R.color.rating_fill_color), 0, getResources()
								.getDimension(R.dimen.rating_icon_size));
			} else if (Integer.parseInt(myRatingText.getTag().toString()) == 4) {
				IconIamLovingIt.setTag(0);
				iconDidntHelp.setTag(0);
				iconCanbeBetter.setTag(0);
				IconGood.setTag(0);
				IconVeryGood.setTag(1);

				didntHelpContainer.setEnabled(false);
				canBetterContainer.setEnabled(false);
				goodContainer.setEnabled(false);

				IconVeryGood.setBackground(AppUtils
						.createOvalDrawable(getResources()
								.getColor(R.color.rating_fill_color), 0, 0));

				AppUtils.applyTextStyle(getActivity(), IconVeryGood,
						"\u012b",
						getResources().getColor(R.color.rating_fill_color), 0, getResources()
								.getDimension(R.dimen.rating_icon_size));
			} else if (Integer.parseInt(myRatingText.getTag().toString()) == 5) {

				IconIamLovingIt.setTag(1);
				iconDidntHelp.setTag(0);
				iconCanbeBetter.setTag(0);
				IconGood.setTag(0);
				IconVeryGood.setTag(0);

				didntHelpContainer.setEnabled(false);
				canBetterContainer.setEnabled(false);
				goodContainer.setEnabled(false);
				veryGoodContainer.setEnabled(false);

				IconIamLovingIt
						.setBackground(AppUtils.createOvalDrawable(
								getResources().getColor(R.color.rating_fill_color), 0,
								0));

				AppUtils.applyTextStyle(getActivity(), IconIamLovingIt,
						"\u0128",
						getResources().getColor(R.color.rating_fill_color), 0, getResources()
								.getDimension(R.dimen.rating_icon_size));
			}

			rateButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					rateButton.setBackground(AppUtils.createRoundedDrawable(
							getResources().getColor(R.color.rating_fill_color), new float[] { 8, 8, 8, 8, 8, 8, 8, 8,  },
							2, getResources().getColor(R.color.rating_fill_color)));
					rateButton.setTextColor(Color.WHITE);

					if (mRatingDialog.isShowing()) {
						mRatingDialog.dismiss();
					}

					updateRating(5);

				}
			});

			cancelBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mRatingDialog.dismiss();
				}
			});

			// One animation instance is shared by all five rows. When it ends it closes the
			// dialog, so each tap bounces the chosen icon and then dismisses.
			final Animation overshoot = AnimationUtils.loadAnimation(
					getActivity(), R.anim.overshoot);

			overshoot.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					if (mRatingDialog.isShowing()) {
						mRatingDialog.dismiss();
					}

				}
			});

			// Every row's listener follows the same pattern. It sets its icon's tag to 1, fills
			// and bounces the icon and colours its label. It then resets the other four icons to
			// outline glyphs with grey labels and tag 0, and passes its value to updateRating,
			// from 1 here up to 5 for the last row.
			didntHelpContainer.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					iconDidntHelp.setTag(1);

					iconDidntHelp.setBackground(AppUtils.createOvalDrawable(
							getResources().getColor(R.color.rating_fill_color), 0,
							0));

					iconDidntHelp.startAnimation(overshoot);

					AppUtils.applyTextStyle(getActivity(), iconDidntHelp,
							"\u011e",
							getResources().getColor(R.color.rating_fill_color), 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					textDidntHelp.setTextColor(getResources().getColor(
							R.color.rating_fill_color));

					AppUtils.applyTextStyle(getActivity(), iconCanbeBetter,
							"\u011f",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					textCanbeBetter.setTextColor(Color.GRAY);
					iconCanbeBetter.setBackground(null);
					iconCanbeBetter.setTag(0);

					AppUtils.applyTextStyle(getActivity(), IconGood,
							"\u0127",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					TextGood.setTextColor(Color.GRAY);
					IconGood.setBackground(null);
					IconGood.setTag(0);

					AppUtils.applyTextStyle(getActivity(), IconVeryGood,
							"\u012c",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					TextVeryGood.setTextColor(Color.GRAY);
					IconVeryGood.setTag(0);
					IconVeryGood.setBackground(null);

					AppUtils.applyTextStyle(getActivity(), IconIamLovingIt,
							"\u0129",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					TextIamLovingIt.setTextColor(Color.GRAY);
					IconIamLovingIt.setTag(0);
					IconIamLovingIt.setBackground(null);

					updateRating(1);
				}
			});

			canBetterContainer.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					iconCanbeBetter.setTag(1);

					iconCanbeBetter.setBackground(AppUtils.createOvalDrawable(
							getResources().getColor(R.color.rating_fill_color), 0,
							0));

					iconCanbeBetter.startAnimation(overshoot);

					AppUtils.applyTextStyle(getActivity(), iconCanbeBetter,
							"\u0122",
							getResources().getColor(R.color.rating_fill_color), 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					textCanbeBetter.setTextColor(getResources().getColor(
							R.color.rating_fill_color));

					AppUtils.applyTextStyle(getActivity(), iconDidntHelp,
							"\u011d",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					textDidntHelp.setTextColor(Color.GRAY);
					iconDidntHelp.setBackground(null);
					iconDidntHelp.setTag(0);

					AppUtils.applyTextStyle(getActivity(), IconGood,
							"\u0127",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					TextGood.setTextColor(Color.GRAY);
					IconGood.setBackground(null);
					IconGood.setTag(0);

					AppUtils.applyTextStyle(getActivity(), IconVeryGood,
							"\u012c",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					TextVeryGood.setTextColor(Color.GRAY);
					IconVeryGood.setTag(0);
					IconVeryGood.setBackground(null);

					AppUtils.applyTextStyle(getActivity(), IconIamLovingIt,
							"\u0129",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					TextIamLovingIt.setTextColor(Color.GRAY);
					IconIamLovingIt.setTag(0);
					IconIamLovingIt.setBackground(null);

					updateRating(2);
				}
			});

			goodContainer.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					IconGood.setTag(1);

					IconGood.setBackground(AppUtils.createOvalDrawable(
							getResources().getColor(R.color.rating_fill_color), 0,
							0));

					IconGood.startAnimation(overshoot);

					AppUtils.applyTextStyle(getActivity(), IconGood,
							"\u012d",
							getResources().getColor(R.color.rating_fill_color), 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					TextGood.setTextColor(getResources().getColor(
							R.color.rating_fill_color));

					AppUtils.applyTextStyle(getActivity(), iconDidntHelp,
							"\u011d",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					textDidntHelp.setTextColor(Color.GRAY);
					iconDidntHelp.setBackground(null);
					iconDidntHelp.setTag(0);

					AppUtils.applyTextStyle(getActivity(), iconCanbeBetter,
							"\u011f",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					textCanbeBetter.setTextColor(Color.GRAY);
					iconCanbeBetter.setBackground(null);
					iconCanbeBetter.setTag(0);

					AppUtils.applyTextStyle(getActivity(), IconVeryGood,
							"\u012c",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					TextVeryGood.setTextColor(Color.GRAY);
					IconVeryGood.setTag(0);
					IconVeryGood.setBackground(null);

					AppUtils.applyTextStyle(getActivity(), IconIamLovingIt,
							"\u0129",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					TextIamLovingIt.setTextColor(Color.GRAY);
					IconIamLovingIt.setTag(0);
					IconIamLovingIt.setBackground(null);

					updateRating(3);
				}
			});

			veryGoodContainer.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					IconVeryGood.setTag(1);

					IconVeryGood
							.setBackground(AppUtils.createOvalDrawable(
									getResources().getColor(R.color.rating_fill_color),
									0, 0));

					IconVeryGood.startAnimation(overshoot);

					AppUtils.applyTextStyle(getActivity(), IconVeryGood,
							"\u012b",
							getResources().getColor(R.color.rating_fill_color), 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					TextVeryGood.setTextColor(getResources().getColor(
							R.color.rating_fill_color));

					AppUtils.applyTextStyle(getActivity(), iconDidntHelp,
							"\u011d",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					textDidntHelp.setTextColor(Color.GRAY);
					iconDidntHelp.setBackground(null);
					iconDidntHelp.setTag(0);

					AppUtils.applyTextStyle(getActivity(), iconCanbeBetter,
							"\u011f",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					textCanbeBetter.setTextColor(Color.GRAY);
					iconCanbeBetter.setBackground(null);
					iconCanbeBetter.setTag(0);

					AppUtils.applyTextStyle(getActivity(), IconGood,
							"\u0127",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					TextGood.setTextColor(Color.GRAY);
					IconGood.setBackground(null);
					IconGood.setTag(0);

					AppUtils.applyTextStyle(getActivity(), IconIamLovingIt,
							"\u0129",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					TextIamLovingIt.setTextColor(Color.GRAY);
					IconIamLovingIt.setTag(0);
					IconIamLovingIt.setBackground(null);

					updateRating(4);
				}
			});

			lovingItContainer.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					IconIamLovingIt.setTag(1);

					IconIamLovingIt
							.setBackground(AppUtils.createOvalDrawable(
									getResources().getColor(R.color.rating_fill_color),
									0, 0));

					IconIamLovingIt.startAnimation(overshoot);

					AppUtils.applyTextStyle(getActivity(), IconIamLovingIt,
							"\u0128",
							getResources().getColor(R.color.rating_fill_color), 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					TextIamLovingIt.setTextColor(getResources().getColor(
							R.color.rating_fill_color));

					AppUtils.applyTextStyle(getActivity(), iconDidntHelp,
							"\u011d",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					textDidntHelp.setTextColor(Color.GRAY);
					iconDidntHelp.setBackground(null);
					iconDidntHelp.setTag(0);

					AppUtils.applyTextStyle(getActivity(), iconCanbeBetter,
							"\u011f",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					textCanbeBetter.setTextColor(Color.GRAY);
					iconCanbeBetter.setBackground(null);
					iconCanbeBetter.setTag(0);

					AppUtils.applyTextStyle(getActivity(), IconGood,
							"\u0127",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					TextGood.setTextColor(Color.GRAY);
					IconGood.setBackground(null);
					IconGood.setTag(0);

					AppUtils.applyTextStyle(getActivity(), IconVeryGood,
							"\u012c",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					TextVeryGood.setTextColor(Color.GRAY);
					IconVeryGood.setTag(0);
					IconVeryGood.setBackground(null);

					updateRating(5);
				}
			});
		} else {
			AppUtils.showToast(
					getActivity(),
					"To rate this video lecture, please connect to internet.",
					Toast.LENGTH_LONG, Gravity.CENTER);
		}
	}

    /**
     * Does nothing unless a download has started. The counters and the flag are cleared before
     * cancelLoadTask and updateDownloadState run, so any download response that arrives later is
     * ignored in onRequestSucceeded.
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
    public void onPlayToggled(boolean visible) {
        // Keeps the watch timer in step with the player's button text. When the text equals the
        // play string the timer is stopped and the seconds are logged; otherwise the timer
        // restarts.
        if (playerView != null && playerView.getPlayer() != null) {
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
        // A visible toggle restarts the timer. Unless an offline build finds the local file, it
        // then goes through playVideo with the flag that counts a saved-copy view.
        if (visible) {
            startPlaybackTimer();
            if (!AppUtils.isOnline(getActivity())) {
                final String sdCardLocation = PreferenceUtils.getString2("pref_key_sdcard_location", "", getActivity());
                File videoLocation = new File(sdCardLocation+File.separator+ AppUtils.getProductCode(getActivity())  +File.separator+accessToken);
                if (videoLocation.exists()) {
                    return;
                }
            }
            playVideo(visible);
        }
    }

    @Override
    public void onHelpDismissed() {
        // Dismissing help turns the curriculum help off for later visits.
        PreferenceUtils.putBoolean2("pref_key_is_help_show_curriculum", false, getActivity());

    }

    @Override
    public void onDontShowAgainChanged(boolean visible) {
        // The preference stores whether help shows, so a checked don't-show-again box writes
        // false.
        PreferenceUtils.putBoolean2("pref_key_is_help_show_curriculum", !visible, getActivity());
    }

    @Override
    public void onVisibilityChange(int visibility) {
        if (visibility == View.GONE) {
            playerView.hideControls();
            playerView.hideController();
        } else {
            playerView.showControls();
            playerView.showController();
        }
    }

    @Override
    public void onQuestionClick(int position, int oldPosition) {
    }

    @Override
    public void onVideoEnded(long positionMs, long durationMs) {
        // Called with the stop position and the duration; applyVideoResult also calls it to replay
        // a stored revision position. remTime rounds to whole seconds, so 4400 ms gives 4 and
        // records nothing, while 5600 gives 6. percentage uses integer division, so 95000 of
        // 100000 gives 95.
        String centerCode = "0";
        int remTime = Math.round(positionMs / 1000.0F);
        int percentage = (int) (positionMs * 100 / durationMs);
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        String dbName = AppUtils.getProductDbName(getActivity());

        // At least 5 seconds of playback counts as a view: store the access record and update the view count.
        currentWindowIndex=0;
        // The in-memory resume fields are cleared here. When a view is recorded, the database
        // resume point is also set to 0, so the next start begins at the beginning.
        playbackPosition=-1;
        if (remTime >= 5.000) {
            ActivityAccessRecord item = new ActivityAccessRecord();
            item.setUserCode(AppUtils.getUserCode(getActivity()));
            item.setUserActivityIndividualId(AppUtils.buildName(item.getUserCode(), "ACT-CONTENT-I-ID"));
            item.setAccessDate(simple.format(new Date()));
            String batchCode = "0";
            try {
                // Batch and centre codes default to "0". A non-empty user batch code overrides the
                // product batch code.
                batchCode = PreferenceUtils.getString2("pref_uservo_productvo_batchcode", "0", getActivity());
                centerCode = PreferenceUtils.getString2("pref_uservo_productvo_centercode", "0", getActivity());

                String tempBatchCode = PreferenceUtils.getString2("pref_user_batch_code", "", getActivity());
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
            DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).insertUserActivity(item, 0);

            DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).saveResumePosition(contentId, 0L, 0);
            // newCount is the stored activity count for this content, user, batch and centre after
            // the insert above. Past 90 percent it always rises by one and the player is stopped
            // and rewound. Below that, a count of 0 stays 0 with an empty duration in the summary,
            // and any other count rises by one.
            int newCount = DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).getUserActivityCount(contentId, AppUtils.getUserCode(getActivity()), item.getBatchCode(), item.getCenterCode());
            // Over 90 percent always adds a view. The listener is then notified with moduleCode,
            // not contentId.
            if (percentage > 90) {
                newCount = newCount + 1;
                DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).saveActivitySummary(item, "" + newCount, "");
                playerView.getPlayer().setPlayWhenReady(false);
                playerView.getPlayer().seekTo(0L);
                listener.onMessage(moduleCode);

            } else {
                if (newCount == 0) {
                    item.setAccessDuration("");
                } else {
                    newCount = newCount + 1;
                }
                DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).saveActivitySummary(item, "" + newCount, "");
            }

            viewCountText.setText(String.format(getResources().getString(R.string.video_view_count_label), String.valueOf(newCount)));
            // accessCount keeps the last count as text. A stop under 5 seconds leaves it
            // unchanged, so the check below sees the previous count.
            accessCount=String.valueOf(newCount);


            // User activity is uploaded only when the device is connected and a user code exists.
            if (AppUtils.isNetworkConnected(getActivity()) && !AppUtils.getUserCode(getActivity()).isEmpty()) {
                MTDataDownlaodService.startUploadUserActivity(getActivity(), contentId, AppUtils.getProductCode(getActivity()), AppUtils.getUserCode(getActivity()));
            }

            // The completed flag is set on the first view on mobile, and on every recorded view in
            // portrait-mode builds.
            if ((newCount == 1 && AppUtils.isMobileDevice(getActivity())) || AppUtils.isPortraitModeEnabled(getActivity())) {
                PreferenceUtils.putBoolean2("pref_key_video_completed", true, getActivity());
            }

        }

        // This check runs even for stops under 5 seconds, using whatever accessCount already held.
        // At "1", the rating dialog follows 2000 ms later, and a Video event is queued with the
        // rounded duration and the watched seconds.
        if (accessCount.equals("1")) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || !isAdded() || mIsDestroyed)
                        return;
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
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // The video is cued only on a fresh initialization, which loads it without starting
        // playback; a restored player keeps its state. Phones and portrait-mode builds hide the
        // YouTube fullscreen button.
        if (!wasRestored) {
            youTubePlayer.cueVideo(accessToken);
            if (AppUtils.isMobileDevice(getActivity()) || AppUtils.isPortraitModeEnabled(getActivity())) {
                youTubePlayer.setShowFullscreenButton(false);
            }
        }
    }

    @Override
    public void onRequestFailed(RequestItem requestItem) {
        // Server text, when present, goes to the player for the content-URL and token endpoints
        // and to a toast for the others. Without text the generic message is used, in the player
        // only for the content-URL endpoint.
        if (requestItem != null && requestItem.getTitle() != null && !requestItem.getTitle().equals("")) {
            if (requestItem.getEndpoint() == ApiEndpoint.USER_ACCESS_CONTENT_URL_EXTERNAL || requestItem.getEndpoint() == ApiEndpoint.USER_AUTHENTICATION_TOKEN_GENERATION) {
                playerView.showError(requestItem.getTitle());
            } else {
                AppUtils.showToast(getActivity(), requestItem.getTitle(), Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        } else {
            if (requestItem.getEndpoint() == ApiEndpoint.USER_ACCESS_CONTENT_URL_EXTERNAL) {
                playerView.showError(getResources().getString(R.string.generic_error));
            } else {
                AppUtils.showToast(getActivity(), getResources().getString(R.string.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        }
    }

    @Override
    public void onRequestSucceeded(RequestItem requestItem) {
        ApiEndpoint endpoint = requestItem.getEndpoint();
        switch (endpoint) {
            case USER_ACCESS_CONTENT_URL_EXTERNAL: {
                try {
                    // The response must be a TokenResponse: its title is the stream URL and
                    // getIsHasToken marks an encrypted stream. Any cast or preparation failure
                    // shows the no-video message in the player.
                    TokenResponse tokenResponse = (TokenResponse) requestItem;
                    videoUrl = tokenResponse.getTitle();
                    manifestUrl = tokenResponse.getTitle();
                    isEncrypted = tokenResponse.getIsHasToken();
                    // The key URL is the API root from preferences, or the root resource when none
                    // is stored, followed by the key path resource formatted with contentId.
                    apiUrl = PreferenceUtils.getString2("pref_api_root_url", getActivity().getResources().getString(R.string.service_url_root), getActivity()) + String.format(getActivity().getResources().getString(R.string.service_url_get_video_key), contentId);
                    Uri[] uris = new Uri[]{Uri.parse(videoUrl)};
                    final RoboApplication app = (RoboApplication) getActivity().getApplication();
                    final DataSource.Factory mediaDataSourceFactory =
                            app.createDataSourceFactory(true, BANDWIDTH_METER);
                    int extensionRendererMode = app.isExtensionEnabled() ? 1 : 0;


                    playerView.setSubTitleUrl(tokenResponse.getSubTitlePath());
                    playerView.preparePlayer(uris, apiUrl, isEncrypted, extensionRendererMode, mediaDataSourceFactory, BANDWIDTH_METER, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    playerView.showError(getResources().getString(R.string.al_no_video_avl));
                }
                break;
            }
            case APP_DOWNLOAD_MANIFEST:
            case VIDEO_DOWNLOAD_MANIFEST_1:
            case VIDEO_DOWNLOAD_CHUNKS:
            // All four download stages are handled the same way. While a save is active, each
            // response starts its own DownloadTask, which does that stage's work and may feed
            // further responses back into this method.
            case VIDEO_DOWNLOAD_VERIFY: {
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
    public void onTestClick(LearningContent content, Boolean isTest, LinearLayout learningTestLayout) {
        // Opens a test or its solution for a tapped list item. A missing test code only shows a
        // toast and sends no analytics. Otherwise an analytics event is sent after either path,
        // even when the solution turns out to be unavailable.
        PreferenceUtils.putString2("pref_key_test_type", TestType.NORMAL.toString(), getActivity());
        String dbName = AppUtils.getProductDbName(getActivity());
        if (!TextUtils.isEmpty(content.getTestCode())) {
            HashMap<String, Object> eventMap;

            eventMap = new HashMap<String, Object>();
            eventMap.put("test_name", content.getProductContentDisplayName());
            if (isTest) {
                eventMap.put("Action_performed", "test_started");
                // Playback is paused and any running save is abandoned before the test opens. The
                // Duration value must be an integer string, or parseInt throws.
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
                learningTestIntent.putExtra("Duration", Integer.parseInt(content.getDimension3Value()));
                learningTestIntent.putExtra("isTest", isTest);
                learningTestIntent.putExtra("testTypeCode", content.getContentTypeCode());
                learningTestIntent.putExtra("isAvSolution", content.getPrimaryFlag());
                learningTestIntent.putExtra("isTextSolution", content.getSecondaryFlag());
                learningTestIntent.putExtra("solutionStatus", content.getSolutionStatus());
                learningTestIntent.putExtra("isquestionChanged",content.getQuestionUpdated());
                // The tapped row and the "testcontainer" transition name drive the shared-element
                // animation into the test screen.
                Pair<View, String> transitionPair = Pair.create(learningTestLayout, "testcontainer");
                startActivity(learningTestIntent, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), transitionPair).toBundle());
            } else {
                eventMap.put("Action_performed", "test_solution_viewed");
                eventMap.put("solution_viewed", "Yes");


                // A solution needs a stored test row with a paper question code and a non-empty
                // file URL on the item. If either is missing, the not-available toast is shown.
                TestDetails results = DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).getTestDetails(content.getTestCode());
                if (results != null && !TextUtils.isEmpty(results.getPaperQuestionCode())) {
                    String paperQuestionCode = results.getPaperQuestionCode();
                    if (!TextUtils.isEmpty(content.getProductContentFileUrl())) {
                        pausePlayback();
                        PreferenceUtils.putBoolean2("pref_key_test_soln_viewed", true, getActivity());
                        Intent solutionTestIntent = new Intent(getActivity(), DynamicTestDisplayActivity.class);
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
            AppUtils.pushAnalyticsEvent(getActivity(), eventMap, "Test");
        } else {
            AppUtils.showToast(getActivity(), getActivity().getString(R.string.al_test_not_available), Toast.LENGTH_SHORT, Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    public void onStart(String filePath) {
    }

    /**
     * Rebuilds the inline player from saved state; onResume uses it after onStop has released the
     * player. It restores the listeners, resume point, speed, revision state and VNotes. Online
     * sources are then prepared from path, and offline ones go through playDecryptedVideo when the
     * course licence file exists.
     */
    public void applyVideoResult(String path, boolean isResume, long resumePos, int resumeWindow, ArrayList<VNote> vNotes, boolean isRevisted, long revPos, long totDur, boolean isOnline, String videoSpeed, String subTitlePath) {

        if (isOnline) {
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
        // Registers this fragment for SDK callbacks and points the SDK at the encryption service
        // URL from preferences, falling back to the resource value.
        SdkApiImpl.setListener(this);


        String targetUrl = PreferenceUtils.getString2("pref_video_enc_url", getResources().getString(R.string.service_url_video_encryption), getActivity());

        SdkApiImpl sdkInstance = SdkApiImpl.getInstance(getActivity(), "", "", "", "");
        sdkInstance.setServerUrl(targetUrl);


        // Clearing the flag here means a later onResume replays only after another onPause or
        // onStop.
        isReplayPending = false;

        Uri[] uris;
        final RoboApplication app = (RoboApplication) getActivity().getApplication();
        final DataSource.Factory mediaDataSourceFactory =
                app.createDataSourceFactory(true, BANDWIDTH_METER);
        int extensionRendererMode = app.isExtensionEnabled() ? 1 : 0;
        playerView.setControllerVisibilityListener(this);
        playerView.setActivity(getActivity());
        playerView.setListener(this);
        playerView.setFullscreenMode(false);
        playerView.setResumeState(resumeWindow, resumePos, videoSpeed);
        playerView.setIsRevisionVisible(true);
        playerView.setRevisionState(isRevisted, titleText.getText().toString().trim());
        playerView.requestFocus();
        itemList = vNotes;
        playerView.setVNotes(itemList, contentId, AppUtils.getUserCode(getActivity()));
        // A stored revision position is replayed through onVideoEnded. That also clears
        // resume state and may record a view and update the count.
        if (revPos != 0 && totDur != 0) {
            onVideoEnded(revPos, totDur);
        }
        playerView.setSubTitleUrl(subTitlePath);
        if (!isOnline) {
            try {
                String sdCardLocation = PreferenceUtils.getString2("pref_key_sdcard_location", "", getActivity());
                String videoLocation = sdCardLocation + File.separator + AppUtils.getProductCode(getActivity()) + File.separator + AppUtils.getCourseName(getActivity());


                // Offline play requires <root>/<product>/<course>/<course>.rp. Without that file
                // nothing is prepared and the player stays as it was.
                File mVideoFile = new File(videoLocation +File.separator+ AppUtils.getCourseName(getActivity())+".rp");
                if (mVideoFile.exists()) {
                    playDecryptedVideo(isResume);
                }
            } catch (SecurityException s)
            {
                if (getResources().getBoolean(R.bool.is_debug_enabled))
                    s.printStackTrace();

                playerView.showError(getResources().getString(R.string.al_content_migration_not_done));
            } catch (Exception e)
            {
                e.printStackTrace();

            }
        } else {
            // An empty path means there is nothing to prepare, so the loading spinner is replaced
            // by the normal controls instead of waiting.
            if (!TextUtils.isEmpty(path)) {
                uris = new Uri[]{Uri.parse(path)};
                playerView.preparePlayer(uris, apiUrl, isEncrypted, extensionRendererMode, mediaDataSourceFactory, BANDWIDTH_METER, isResume);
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
        // SDK errors stop the loading spinner and appear in the player.
        avProgressBar.setVisibility(View.GONE);
        playerView.showError(message);
    }

    @Override
    public void onFullscreenToggled(boolean visible) {

        // Entering fullscreen hands the video to VideoViewActivity. The current position and
        // window are saved and the inline player is released. The intent carries the source,
        // resume point, revision flag, speed, VNotes and subtitle path. It is started from the
        // host activity with request code 1887, so the result goes to that activity.
        if (visible) {
            if (playerView != null && playerView.getPlayer() != null) {
                playbackPosition = playerView.getPlayer().getCurrentPosition();
                currentWindowIndex = playerView.getPlayer().getCurrentWindowIndex();
            }
            playerView.releasePlayer();

            final Intent intent = new Intent(getActivity(), VideoViewActivity.class);
            intent.putExtra("path", manifestUrl);
            intent.putExtra("isLocked", true);
            intent.putExtra("shouldAutoStart", playerView.getPlayer().getPlayWhenReady());
            intent.putExtra("resumeWindow", currentWindowIndex);
            intent.putExtra("resumePosition", playbackPosition);
            intent.putExtra("isrevisionadded", isRevisionAdded);
            intent.putExtra("backEnabled", false);
            intent.putExtra("productContentCode", contentId);
            intent.putExtra("title", titleText.getText().toString());
            intent.putExtra("videospeed", playerView.getSelectedVideoSpeed());
            // Offline play also passes the local file name taken from accessToken.
            if(!mIsonline)
            {
                intent.putExtra("isOnline", false);
                intent.putExtra("videoOffOrgPath", accessToken);
            }else
            {
                intent.putExtra("isOnline", true);
            }

            // isEncrypted marks encrypted content. Only then is apiUrl passed as the auth token.
            if (isEncrypted) {
                intent.putExtra("authtoken", apiUrl);
                intent.putExtra("isEncrypted", true);
            } else {
                intent.putExtra("authtoken", "");
                intent.putExtra("isEncrypted", false);
            }
            intent.putParcelableArrayListExtra("vnotedata", itemList);
            intent.putExtra("isvnotevisible", true);
            intent.putExtra("subtitlepath", playerView.getSubTitleUrl());
            getActivity().startActivityForResult(intent, 1887);
        }
    }

    public void playCoinSound() {
        // Each call creates its own MediaPlayer for the coin sound and releases it when playback
        // completes.
        MediaPlayer mp = MediaPlayer.create(getActivity(),R.raw.coinfalling);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        mp.start();
    }

    /**
     * Pauses without releasing the player, so the position is kept, and switches the control to
     * the play icon.
     */
    public void pausePlayback() {
        if (playerView != null && playerView.getPlayer() != null) {
            playerView.getPlayer().setPlayWhenReady(false);
            playerView.showPlayIcon();
        }
    }

    @Override
    public void onVNoteUpdated(ArrayList<VNote> vNotes, VNote item, boolean isUpdated, String positions, String contentId) {
        if (isUpdated) {
            String dbName = AppUtils.getProductDbName(getActivity());
            // saveVNote checks the callback's contentId. The upload below uses this fragment's
            // own contentId field.
            boolean isMatched = DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).saveVNote(item, AppUtils.getUserCode(getActivity()), contentId);
            if (isMatched) {
                itemList = vNotes;
                if (AppUtils.isNetworkConnected(getActivity())) {
                    MTDataSyncService.startVNoteUpload(getActivity(), AppUtils.getCourseCode(getActivity()), AppUtils.getUserCode(getActivity()), this.contentId);
                }
            }
        }
    }

    @Override
    public void onRevisionClicked(boolean isRemove, final String Url) {
        // Removal asks for confirmation before deleting the revision row, and cancelling just
        // brings the controls back. Adding opens the naming dialog. Url is passed to
        // setRevisionState in the title position.
        if (isRemove) {
            AppUtils.showYesNoDialog(playerView,getActivity(), getString(R.string.al_remove_title), getString(R.string.al_remove_msg), new ConfirmCallback() {
                @Override
                public void onCancel(Object data) {
                    if (playerView != null) {
                        playerView.showController();
                        playerView.showControls();
                    }
                }

                @Override
                public void onConfirm(Object data) {
                    String dbName = AppUtils.getProductDbName(getActivity());
                    DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).removeRevision(contentId, AppUtils.getUserCode(getActivity()));
                    // isRevisionAdded is what onFullscreenToggled passes as isrevisionadded, so it must
                    // follow the revision state.
                    isRevisionAdded = false;
                    playerView.setRevisionState(false, Url);
                }
            });
        } else {
           showAddRevisionDialog();
        }
    }

    @Override
    public void onHelpNext(boolean isSkip) {
        // Skipping records the skip flag and turns off help for later visits. The step still
        // advances below.
        if (isSkip) {
            PreferenceUtils.putBoolean2("pref_key_is_help_skip_show_curriculum", true, getActivity());
            if (PreferenceUtils.getBoolean2("pref_key_is_help_show_curriculum", true, getActivity())) {
                PreferenceUtils.putBoolean2("pref_key_is_help_show_curriculum", false, getActivity());
            }
        }
        // The page is incremented before the check. Starting from 1, the first advance shows page
        // 2. With lastHelpStep 3, pages 2 and 3 are shown; with the default of 1, none are.
        helpStep++;
        if (helpStep != 0 && helpStep <= lastHelpStep) {
            showHelpTip();
            // The last help step scrolls to the bottom, the others to the top.
            if (helpStep == testHelpStep) {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            } else {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        }
    }

    @Override
    public void onSuccess(String message) {
        // SDK callback with a playable path for the local video. It is prepared with no key URL
        // and no encryption flag, resuming as playDecryptedVideo asked.
        manifestUrl = message;
        Uri[] uris = new Uri[]{Uri.parse(manifestUrl)};
        final RoboApplication app = (RoboApplication) getActivity().getApplication();
        final DataSource.Factory mediaDataSourceFactory =
                app.createDataSourceFactory(true, BANDWIDTH_METER);
        int extensionRendererMode = app.isExtensionEnabled() ? 1 : 0;
        playerView.preparePlayer(uris, "", false, extensionRendererMode, mediaDataSourceFactory, BANDWIDTH_METER, mIsResumePlay);
    }

    @Override
    public void onLimitReached() {
    }

    @Override
    public void onAttach(Context context)
    {
        // On API 23 and later the framework calls this overload, and the base implementation
        // forwards to onAttach(Activity), where the listener is set.
        super.onAttach(context);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // The host must implement DownloadStatusListener. Any other host fails with a
            // ClassCastException whose message names a different interface.
            listener = (DownloadStatusListener) activity;
        } catch (Exception e)
        {
            throw new ClassCastException(activity.toString() + " must implement " + "IVideoCompletedListner");
        }
    }


    /**
     * Shows the help spotlight for the control at the current help position.
     */
    public void showHelpTip()
    {
        // Picks the target view for helpStep by testing the play, vnote, revision, speed, rating
        // and test steps in that order, so when two fields hold the same number the earlier one
        // wins. The final step gets the got-it button and the custom popup and turns help off. A
        // step that matches nothing shows a popup with no target.
        ViewGroup view = null;
        String title = "";
        String description = "";
        String buttonText = getResources().getString(R.string.next);
        boolean isCustomPopup = false;
        int textArrowType = 0;
        boolean isHelpShow = PreferenceUtils.getBoolean2("pref_key_is_help_show_curriculum", true, getActivity());

        if (helpStep == playHelpStep)
        {
            view = playerView.playContainer;
            title = getResources().getString(R.string.play);
            description = getResources().getString(R.string.video_play_desc);
        } else if (helpStep == vnoteHelpStep)
        {
            view = playerView.stickyNoteContainer;
            title = getResources().getString(R.string.vnote);
            description = getResources().getString(R.string.vnote_desc);
        } else if (helpStep == revisionHelpStep)
        {
            view = playerView.revisionContainer;
            title = getResources().getString(R.string.revision);
            description = getResources().getString(R.string.revision_desc);
        } else if (helpStep == speedHelpStep)
        {
            view = playerView.speedContainer;
            title = getResources().getString(R.string.help_video_speed_title);
            description = getResources().getString(R.string.help_video_speed_desc);
            // The speed and test tips use arrow type 1 whether or not they are the last step.
            if (helpStep == lastHelpStep)
            {
                textArrowType = 1;
                buttonText = getResources().getString(R.string.gotit);
                isCustomPopup = true;
                isHelpShow = false;

            } else
                textArrowType = 1;
        } else if (helpStep == ratingHelpStep)
        {
            view = controlsLayout;
            title = getResources().getString(R.string.rating);
            description = getResources().getString(R.string.rating_desc);
            if (helpStep == lastHelpStep)
            {
                textArrowType = 0;
                buttonText = getResources().getString(R.string.gotit);
                isCustomPopup = true;
                isHelpShow = false;
            }
        } else if (helpStep == testHelpStep)
        {
            view = testList;
            title = getResources().getString(R.string.test_tile);
            description = getResources().getString(R.string.test_tile_desc);
            if (helpStep == lastHelpStep)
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
    public void setupHelpSteps() {
        // Each help spotlight gets a position number, and showHelpTip shows the one equal to
        // helpStep. A position of 0 means the control is skipped. lastHelpStep holds the
        // position of the last spotlight. Rating is always position 1.
        helpStep = 1;
        ratingHelpStep = 1;
        lastHelpStep = 1;

        // With the video shown and tests listed, the order is rating 1, play 2, note 3, revision
        // 4, speed 5, tests 6. Without a video but with tests, only rating 1 and tests 2 remain.
        // With neither, the video step fields keep their previous values and lastHelpStep stays 1.
        if (playerView.noVideoText.getVisibility() == View.GONE) {
            playHelpStep = 2;
            vnoteHelpStep = 3;
            revisionHelpStep = 4;
            speedHelpStep = 5;
            lastHelpStep = 5;
            if (testList.getVisibility() == View.VISIBLE) {
                testHelpStep = 6;    // test button spotlight display position
                lastHelpStep = 6;
            }

        } else {
            if (testList.getVisibility() == View.VISIBLE) {
                testHelpStep = 2;    // test button spotlight display position
                lastHelpStep = 2;
                playHelpStep = 0;
                vnoteHelpStep = 0;
                revisionHelpStep = 0;
                speedHelpStep = 0;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        setIconFonts();
        // isReplayPending starts false, so the onResume that follows creation does not replay a
        // video. Only a later onPause turns it on.
        elapsedSeconds = 0;
        isReplayPending = false;
        // The page starts at the top each time the activity is created.
        scrollView.fullScroll(View.FOCUS_UP);

        // This local moduleCode hides the field of the same name; the field is set later from the
        // loaded item.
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
            // The part after the first underscore is shown in quotes, so lock_Algebra shows
            // "Algebra".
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
            if (getActivity() != null && isAdded() && !mIsDestroyed)
            {
                // The download counters and the completion latch are reset so a recreated fragment
                // starts a new save. The SDK listener and server URL are set before loading
                // because offline playback may start in the load's onPostExecute.
                mChunksDownloaded = 0;
                mManifest1Size = 0;
                mManifest2Size = 0;
                mManifest3Size = 0;
                mIsDownloadCompleted = false;
                mIsDestroyed = false;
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
        // The rating area follows the event rule below, then pauses playback and opens the rating
        // dialog.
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
                // Same gamification rule as onPause: access count "0" and more than 5 seconds
                // watched. The timer is stopped first so the count stays fixed.
                if (accessCount.equals("0") && elapsedSeconds > 5)
                {
                    int playTime = Math.round(playerView.getPlayer().getDuration() / 1000.0f);
                    queueGamificationEvent("Video", 0, playTime, elapsedSeconds, "0", false);
                }
            }
            pausePlayback();
            showRatingDialog();
        } else if (v == downloadContainer)
        {
            // Offline play button: marks the session as local and starts SDK playback from the
            // saved point. A SecurityException means the content has not been migrated and shows
            // that message.
            mIsonline = false;
            try
            {
                playDecryptedVideo(true);
            } catch (SecurityException e)
            {
                if (getResources().getBoolean(R.bool.is_debug_enabled))
                {
                    e.printStackTrace();
                }

                playerView.showError(getResources().getString(R.string.al_content_migration_not_done));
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
            playVideo(false);
        } else if (v == downloadButton)
        {
            // With no save running, a confirmed tap first asks the server whether this user may
            // download the content. With a save running, a confirmed tap abandons it through
            // resetDownloadState.
            if (!mIsDownloadstarted)
            {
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
                                    // The status check returns JSON text in the title. isSuccess
                                    // and AllowDownload are both required, and an optional Message
                                    // is shown when the download is refused. A missing required
                                    // key throws JSONException and shows the generic download
                                    // message.
                                    ServiceController.getInstance(getActivity()).getService().checkVideoDownloadStatus(iUserCode, contentId, 1, ApiEndpoint.USER_VIDEO_DOWNLOAD_STATUS, new RequestObserver()
                                    {
                                        @Override
                                        public void onRequestFailed(RequestItem requestItem)
                                        {
                                            if (requestItem != null && requestItem.getTitle() != null && !requestItem.getTitle().equals(""))
                                            {
                                                AppUtils.showToast(getActivity(), requestItem.getTitle(), Toast.LENGTH_SHORT, Gravity.CENTER);
                                            } else
                                            {
                                                AppUtils.showToast(getActivity(),
                                                        getResources().getString(R.string.message_unable_to_download_video), Toast.LENGTH_SHORT, Gravity.CENTER);
                                            }
                                        }

                                        // We got response from server
                                        @Override
                                        public void onRequestSucceeded(RequestItem requestItem)
                                        {
                                            String iJsonString = requestItem.getTitle();
                                            if (!TextUtils.isEmpty(iJsonString))
                                            {
                                                try
                                                {
                                                    JSONObject oJson = new JSONObject(iJsonString);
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
                                                        // Only statuses 0 and 1 start or resume a save; a
                                                        // saved item (2) does nothing here.
                                                        if (mDownloadStatus == 1 || mDownloadStatus == 0)
                                                        {
                                                            HashMap<String, Object> oMapAnalytics = new HashMap<>();
                                                            oMapAnalytics.put("Action_performed", "video_downloaded");
                                                            oMapAnalytics.put("status", "completed");
                                                            oMapAnalytics.put("course_name", AppUtils.getProductName(getActivity()));
                                                            oMapAnalytics.put("subject_name", PreferenceUtils.getString2("pref_key_course_structure_subject_display_name", "", getActivity()));
                                                            // This second put replaces "completed", so the event
                                                            // reports "started" for status 0 and "resume" for 1.
                                                            oMapAnalytics.put("status", mDownloadStatus == 0 ? "started" : "resume");

                                                            AppUtils.pushAnalyticsEvent(getActivity(), oMapAnalytics, "Content_View");

                                                            // The counters are cleared, the save is flagged as
                                                            // started and status 1 is stored before the first
                                                            // request, because onRequestSucceeded ignores
                                                            // download responses unless mIsDownloadstarted is
                                                            // set.
                                                            mChunksDownloaded = 0;
                                                            mManifest1Size = 0;
                                                            mManifest2Size = 0;
                                                            mManifest3Size = 0;
                                                            mIsDownloadstarted = true;
                                                            mDownloadStatus = 1;
                                                            PreferenceUtils.putBoolean2("pref_key_video_state_changed", true, getActivity());
                                                            // Download state is stored per module under
                                                            // "<moduleCode>_pref_key_video_state" (the module code). For example,
                                                            // "M7" gives "M7_pref_key_video_state". The
                                                            // changed flag tells other screens to reload it.
                                                            PreferenceUtils.putInt2(String.format("%1$s_pref_key_video_state", moduleCode), mDownloadStatus, getActivity());
                                                            listener.onDownloadStateChanged(1, moduleCode);
                                                            downloadIcon.setVisibility(View.INVISIBLE);
                                                            downloadingLabel.setVisibility(View.VISIBLE);
                                                            progressBar.setVisibility(View.VISIBLE);
                                                            progressBar.postDelayed(new Runnable()
                                                            {
                                                                public void run()
                                                                {
                                                                    progressBar.setProgress(0.0f);
                                                                }
                                                            }, 0);
                                                            countText.setText(getResources().getString(R.string.saving_offline));
                                                            // Without a known manifest URL, one is fetched
                                                            // first. An .mp4 answer means a single file that
                                                            // cannot be saved this way, so the status falls back
                                                            // to 0.
                                                            if (TextUtils.isEmpty(manifestUrl))
                                                            {
                                                                ServiceController.getInstance(
                                                                        getActivity()).getService().getContentUrl(accessToken, contentId, ApiEndpoint.USER_ACCESS_CONTENT_URL_EXTERNAL, new RequestObserver()
                                                                {
                                                                    @Override
                                                                    public void onRequestFailed(RequestItem requestItem)
                                                                    {
                                                                        ApiEndpoint rAction = requestItem.getEndpoint();
                                                                        if (requestItem != null && requestItem.getTitle() != null && !requestItem.getTitle().equals(""))
                                                                        {
                                                                            switch (rAction)
                                                                            {
                                                                                case USER_ACCESS_CONTENT_URL_EXTERNAL:
                                                                                    requestItem.getTitle();
                                                                                    playerView.showError(requestItem.getTitle());
                                                                                    break;
                                                                                default:
                                                                                    AppUtils.showToast(getActivity(), requestItem.getTitle(), Toast.LENGTH_SHORT, Gravity.CENTER);
                                                                                    break;
                                                                            }
                                                                        } else
                                                                        {
                                                                            AppUtils.showToast(getActivity(), getResources().getString(R.string.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
                                                                        }
                                                                        updateDownloadState();
                                                                    }

                                                                    // We got response from server
                                                                    @Override
                                                                    public void onRequestSucceeded(RequestItem requestItem)
                                                                    {
                                                                        // The success response is expected to be a
                                                                        // TokenResponse, because isEncrypted is read from it as
                                                                        // well.
                                                                        TokenResponse response = (TokenResponse) requestItem;
                                                                        String url = response.getTitle();
                                                                        if (url.toLowerCase().contains(".mp4"))
                                                                        {
                                                                            mDownloadStatus = 0;
                                                                            listener.onDownloadStateChanged(mDownloadStatus, moduleCode);
                                                                            AppUtils.showToast(getActivity(), getResources().getString(R.string.video_not_available_for_download),
                                                                                    Toast.LENGTH_SHORT, Gravity.CENTER);
                                                                            updateDownloadState();
                                                                        } else
                                                                        {
                                                                            videoUrl = response.getTitle();

                                                                            manifestUrl = response.getTitle();
                                                                            isEncrypted = response.getIsHasToken();
                                                                            apiUrl = PreferenceUtils.getString2("pref_api_root_url",
                                                                                    getActivity().getResources().getString(R.string.service_url_root), getActivity()) + String.format(
                                                                                    getActivity().getResources().getString(R.string.service_url_get_video_key), contentId);
                                                                            // Files go under <product>/<subject>/<contentId>,
                                                                            // the same folder where playVideo looks for the
                                                                            // saved manifest. The master response comes back
                                                                            // under APP_DOWNLOAD_MANIFEST.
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
                                resetDownloadState();
                            }
                        });
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration iConfig)
    {
        super.onConfigurationChanged(iConfig);
        // Only mobile and portrait-mode builds change layout; others keep the tablet layout in any
        // orientation.
        if (AppUtils.isMobileDevice(getActivity()) || AppUtils.isPortraitModeEnabled(getActivity()))
        {
            Log.d("SAN", "CourseStructureTab-->" + iConfig.orientation);
            applyLayoutMode(iConfig.orientation);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // Inflates without attaching to container, then fills the view fields.
        View iContainer = inflater.inflate(R.layout.fragment_course_structure_tab, container, false);
        initViews(iContainer);
        return iContainer;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Flags the fragment as gone before cancelling tasks, so any callback already queued sees
        // the flag. Clearing mIsDownloadstarted also stops download responses from starting new
        // tasks. onDetach repeats the same steps.
        mIsDestroyed = true;
        mIsDownloadstarted = false;
        this.listener = null;
        if (getResources().getBoolean(R.bool.is_debug_enabled))
        {
            Log.i("SAN", "CourseStructre_OnDestroy");
        }
        if (courseLoadTask != null && courseLoadTask.getStatus() != AsyncTask.Status.FINISHED)
        {
            courseLoadTask.cancel(false);
        }
        courseLoadTask = null;
        cancelLoadTask();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mIsDestroyed = true;
        mIsDownloadstarted = false;
        this.listener = null;
        if (courseLoadTask != null && courseLoadTask.getStatus() != AsyncTask.Status.FINISHED)
        {
            courseLoadTask.cancel(false);
        }
        courseLoadTask = null;
        cancelLoadTask();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Marks a replay for onResume, saves the resume point to the database and pauses. Pending
        // content-URL requests are cancelled so their answers do not prepare a player in the
        // background.
        isReplayPending = true;
        if (playerView != null && playerView.getPlayer() != null)
        {
            playbackPosition = playerView.getPlayer().getCurrentPosition();
            currentWindowIndex = playerView.getPlayer().getCurrentWindowIndex();
            String dbName = AppUtils.getProductDbName(getActivity());
            DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).saveResumePosition(contentId, playbackPosition, currentWindowIndex);
            pausePlayback();
            // A gamification event is sent only for content with access count "0" watched over 5 seconds.
            // Play time is the duration rounded to whole seconds, for example 125400 ms gives 125.
            if (accessCount.equals("0") && elapsedSeconds > 5)
            {
                int playTime = Math.round(playerView.getPlayer().getDuration() / 1000.0f);
                queueGamificationEvent("Video", 0, playTime, elapsedSeconds, "0", false);
            }
        }

        RequestManager.getInstance(getActivity()).cancelAll(ApiEndpoint.USER_ACCESS_CONTENT_URL_EXTERNAL.toString());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        elapsedSeconds = 0;
        // After a test the flag is used once: the module's test list (type 02) is reloaded with
        // its first item marked R, the same status ContentLoadTask sets when the video has views.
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
                    items.get(0).setContentStatus("R");
                    testAdapter.setItems(items);
                    testAdapter.notifyDataSetChanged();
                }
            }
        }

        if (isReplayPending)
        {
            // Replays with videoUrl, the saved point and the current speed and subtitle. A
            // revision position of 0 means onVideoEnded is not called.
            applyVideoResult(videoUrl, false, playbackPosition, currentWindowIndex, itemList, isRevisionAdded, 0L, 0L, mIsonline, playerView.getSelectedVideoSpeed(), playerView.getSubTitleUrl());
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the position again and releases the player, so the next onResume must rebuild it.
        // The save runs even when no player exists, writing the last known values.
        isReplayPending = true;

        if (playerView != null && playerView.getPlayer() != null) {
            playbackPosition = playerView.getPlayer().getCurrentPosition();
            currentWindowIndex = playerView.getPlayer().getCurrentWindowIndex();

        }
        String dbName = AppUtils.getProductDbName(getActivity());
        DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).saveResumePosition(contentId, playbackPosition, currentWindowIndex);


        playerView.releasePlayer();
        RequestManager.getInstance(getActivity()).cancelAll(ApiEndpoint.USER_ACCESS_CONTENT_URL_EXTERNAL.toString());
    }

    /**
     * Loads the module's content lists on a background thread and lays out the screen on the main
     * thread. The shape of the result picks the layout: a single list means HTML, a direct test or
     * an empty page, and two lists mean the main item list followed by the test list.
     */
    public class ContentLoadTask extends AsyncTask<Void, Void, ArrayList<ArrayList<LearningContent>>> {
        boolean headerFound = false;

        @Override
        protected ArrayList<ArrayList<LearningContent>> doInBackground(Void... params) {
            // Reads from the database named by the course code.
            String databaseName = AppUtils.getCourseCode(getActivity());
            String contentType[] = DatabaseController.getInstance(getActivity()).getDatabase(databaseName, false).getContentTypes(PreferenceUtils.getString2("pref_key_selected_module_code", "", getActivity()));

            ArrayList<LearningContent> arrayList = new ArrayList<LearningContent>();
            ArrayList<ArrayList<LearningContent>> objList = new ArrayList<ArrayList<LearningContent>>();
            // Type codes are scanned in order. 11 (HTML) and 12 (direct test) end the scan, 01, 09
            // and 10 each add a list, and 02 keeps the tests aside. Unless an HTML header was
            // found, the kept list is added last. Codes 09 then 02 give [videos, tests], code 12
            // alone gives [test], and no codes give an empty result.
            if (contentType.length > 0) {
                for (int count = 0; count < contentType.length; count++) {
                    if (contentType[count].equalsIgnoreCase("11")) {
                        ArrayList<LearningContent> videoList = DatabaseController.getInstance(getActivity()).getDatabase(databaseName, false).getContentList(PreferenceUtils.getString2("pref_key_selected_module_code", "", getActivity()), contentType[count], AppUtils.getUserCode(getActivity()));
                        // For HTML, the first item's file URL is replaced by the product content
                        // file URL when one exists. headerFound then makes onPostExecute build the
                        // page locally instead of loading the URL.
                        String thumbnailUrl = DatabaseController.getInstance(getActivity()).getDatabase(databaseName, false).getProductContentFileUrl(videoList.get(0).getProductContentCode());
                        if (!TextUtils.isEmpty(thumbnailUrl)) {
                            videoList.get(0).setProductContentFileUrl(thumbnailUrl);
                            headerFound = true;
                        }
                        objList.add(videoList);
                        break;
                    } else if (contentType[count].equalsIgnoreCase("12")) {
                        arrayList = DatabaseController.getInstance(getActivity()).getDatabase(databaseName, false).getContentList(PreferenceUtils.getString2("pref_key_selected_module_code", "", getActivity()), contentType[count], AppUtils.getUserCode(getActivity()));
                        break;
                    } else if (contentType[count].equalsIgnoreCase("01") || contentType[count].equalsIgnoreCase("09") || contentType[count].equalsIgnoreCase("10")) {
                        objList.add(DatabaseController.getInstance(getActivity()).getDatabase(databaseName, false).getContentList(PreferenceUtils.getString2("pref_key_selected_module_code", "", getActivity()), contentType[count], AppUtils.getUserCode(getActivity())));
                    } else if (contentType[count].equalsIgnoreCase("02")) {
                        arrayList = DatabaseController.getInstance(getActivity()).getDatabase(databaseName, false).getContentList(PreferenceUtils.getString2("pref_key_selected_module_code", "", getActivity()), contentType[count], AppUtils.getUserCode(getActivity()));
                    }
                }
                if (!headerFound) {
                    objList.add(arrayList);
                }
            }
            return objList;
        }

        @Override
        protected void onPostExecute(ArrayList<ArrayList<LearningContent>> result) {
            if (getActivity() != null && isAdded() && !mIsDestroyed) {
                avProgressBar.setVisibility(View.GONE);

                // A single list is judged by its first item's type: 11 shows the WebView, 12 opens
                // the test at once, and anything else shows the empty state.
                if (result.size() == 1) {
                    ArrayList<LearningContent> items = result.get(0);

                    if(items.get(0).getContentTypeCode().equals("11")) {

                        configureWebView(contentWebView);
                        htmlContainer.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                        messageText.setVisibility(View.GONE);
                        detailView.setVisibility(View.GONE);
                        emptyIcon.setVisibility(View.GONE);
                        final boolean isMobile = AppUtils.isMobileDevice(getActivity());
                        if (!TextUtils.isEmpty(items.get(0).getProductContentFileUrl())) {
                            contentWebView.setWebViewClient(new WebViewClient() {

                                // isLoading is set when a link is followed while a page is still
                                // loading. In that case this finish only clears the flag and
                                // leaves the progress dialog up, because the followed page will
                                // start and finish on its own. Only a finish with isLoading clear
                                // re-arms isPageLoaded and dismisses the dialog.
                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    if(!isLoading){
                                        isPageLoaded = true;
                                    }
                                    if (isPageLoaded && !isLoading) {
                                        AppUtils.dismissProgressDialog();
                                    } else {
                                        isLoading = false;
                                    }
                                }

                                @Override
                                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                    isPageLoaded = false;
                                    AppUtils.showProgressDialog("Please wait..", getActivity());
                                }

                                // If isPageLoaded is already false, a page is still in progress, so
                                // this navigation is flagged through isLoading to keep the dialog
                                // up across the next finish. A link tapped after a page has
                                // finished leaves isLoading clear. Returning true after loadUrl
                                // keeps the new page in this WebView.
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    // keep navigation inside this WebView
                                    if (!isPageLoaded) {
                                        isLoading = true;
                                    }
                                    isPageLoaded = false;
                                    view.loadUrl(url);
                                    return true;
                                }
                            });
                            // With a header, the page is built locally from the URL and loaded
                            // with a null base URL. Otherwise the URL itself is loaded.
                            if (headerFound) {
                                contentWebView.loadDataWithBaseURL(null, AppUtils.buildHtmlPage(items.get(0).getProductContentFileUrl(), isMobile, getActivity()), "text/html", "UTF-8", null);
                            } else {
                                contentWebView.loadUrl(items.get(0).getProductContentFileUrl());
                            }
                        } else {
                            scrollView.setVisibility(View.GONE);
                            messageText.setVisibility(View.VISIBLE);
                            detailView.setVisibility(View.VISIBLE);
                            emptyIcon.setVisibility(View.VISIBLE);
                        }
                    }
                    else if(items.get(0).getContentTypeCode().equals("12")){
                        PreferenceUtils.putString2("pref_key_test_type", TestType.NORMAL.toString(), getActivity());
                        if (!TextUtils.isEmpty(items.get(0).getTestCode())) {

                            final HashMap<String, Object> contentParams = new HashMap<String, Object>();
                            contentParams.put("test_name", items.get(0).getProductContentDisplayName());
                            contentParams.put("Action_performed", "test_started");
                            PreferenceUtils.putBoolean2("pref_key_test_soln_viewed", true, getActivity());
                            Intent intent = new Intent(getActivity(), TestWelcomeScreen.class);
                            intent.putExtra("NoofQuestion", items.get(0).getDimension2Value());
                            intent.putExtra("TestCategory", items.get(0).getTestCategoryName());
                            intent.putExtra("ChapterCode", items.get(0).getChapterCode());
                            intent.putExtra("testDisplayName", items.get(0).getProductContentDisplayName());
                            intent.putExtra("ContentTypeCode", items.get(0).getContentTypeCode());
                            intent.putExtra("TestCode", items.get(0).getTestCode());
                            intent.putExtra("ProductContentCode", items.get(0).getProductContentCode());
                            intent.putExtra("Duration", Integer.parseInt(items.get(0).getDimension3Value()));
                            intent.putExtra("isTest", true);
                            intent.putExtra("testTypeCode", items.get(0).getContentTypeCode());
                            intent.putExtra("isAvSolution", items.get(0).getPrimaryFlag());
                            intent.putExtra("isTextSolution", items.get(0).getSecondaryFlag());
                            intent.putExtra("solutionStatus", items.get(0).getSolutionStatus());
                            intent.putExtra("isquestionChanged", items.get(0).getQuestionUpdated());
                            startActivity(intent);
                            // Phones and portrait-mode builds close this screen once the test
                            // starts, so going back skips it.
                            if (AppUtils.isMobileDevice(getActivity()) || AppUtils.isPortraitModeEnabled(getActivity())) {
                                getActivity().finish();
                            }
                            AppUtils.pushAnalyticsEvent(getActivity(), contentParams, "" + "Test");
                        } else {
                            AppUtils.showToast(getActivity(), getActivity().getString(R.string.al_test_not_available), Toast.LENGTH_SHORT, 1);
                            getActivity().finish();
                        }
                    } else {
                        scrollView.setVisibility(View.GONE);
                        messageText.setVisibility(View.VISIBLE);
                        detailView.setVisibility(View.VISIBLE);
                        emptyIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Missing lists become empty ones, so an empty result reaches the empty-state
                    // branch below.
                    ArrayList<LearningContent> items1 = result.isEmpty() ? new ArrayList<LearningContent>() : result.get(0);
                    final ArrayList<LearningContent> items2 = result.size() > 1 ? result.get(1) : new ArrayList<LearningContent>();

                    if (items1.size() > 0) {
                        contentType = items1.get(0).getContentTypeCode();
                        scrollView.setVisibility(View.VISIBLE);
                        messageText.setVisibility(View.GONE);
                        detailView.setVisibility(View.GONE);
                        emptyIcon.setVisibility(View.GONE);

                        LearningContent mainItem = items1.get(0);
                        titleText.setText(mainItem.getProductContentDisplayName());

                        if (TextUtils.isEmpty(mainItem.getDimension2Value()))
                            subtitleText.setVisibility(View.GONE);
                        else {
                            subtitleText.setVisibility(View.VISIBLE);
                            // Tablets join the two dimensions on one line with " | ", and phones
                            // put them on two lines.
                            if (!AppUtils.isMobileDevice(getActivity()) && !AppUtils.isPortraitModeEnabled(getActivity())) {
                                subtitleText.setText(mainItem.getDimension2() + ": " + mainItem.getDimension2Value() + " " + mainItem.getDimension2Unit() + " | " + mainItem.getDimension3() + ": " + mainItem.getDimension3Value() + " " + mainItem.getDimension3Unit());
                            } else {
                                subtitleText.setText(mainItem.getDimension2() + ": " + mainItem.getDimension2Value() + " " + mainItem.getDimension2Unit() + "\n" + mainItem.getDimension3() + ": " + mainItem.getDimension3Value() + " " + mainItem.getDimension3Unit());
                            }
                        }
                        // accessCount holds the access count shown in the view-count label, with
                        // "0" used when the count is empty.
                        accessCount = "0";
                        if (!TextUtils.isEmpty(mainItem.getAccessCount())) {
                            accessCount = mainItem.getAccessCount();
                        }
                        viewCountText.setText(String.format(getResources().getString(R.string.video_view_count_label), accessCount));
                        // totalRating holds the overall rating, and falls back to the default
                        // rating string when it is empty.
                        String totalRating = mainItem.getTotalRating();
                        if (TextUtils.isEmpty(totalRating))
                            totalRating = getResources().getString(R.string.default_content_tating);
                        // A stored user rating shows both ratings and sets the tag that
                        // showRatingDialog reads. With no rating, the tag is -1 and the overall
                        // text is hidden, which also makes the first updateRating queue a Rate
                        // event.
                        if (!TextUtils.isEmpty(mainItem.getRating())) {
                            statusText.setVisibility(View.GONE);
                            overallRatingText.setVisibility(View.VISIBLE);
                            myRatingText.setVisibility(View.VISIBLE);
                            overallRatingText.setText(totalRating);
                            overallRatingText.setTextColor(getResources().getColor(R.color.rating_fill_color));
                            overallRatingText.setBackground(AppUtils.createOvalDrawable(Color.TRANSPARENT, getResources().getColor(R.color.rating_fill_color), 2));
                            getActivity().findViewById(R.id.my_rate_container).setBackground(AppUtils.createOvalDrawable(Color.WHITE, Color.WHITE, 1));
                            getActivity().findViewById(R.id.my_rate_container).setVisibility(View.VISIBLE);
                            myRatingText.setTag(mainItem.getRating());
                            myRatingText.setBackground(AppUtils.createOvalDrawable(getResources().getColor(R.color.rating_fill_color), Color.TRANSPARENT, 2));

                            if (mainItem.getRating().equalsIgnoreCase("1")) {
                                AppUtils.applyTextStyle(getActivity(), myRatingText, "\u011e", getResources().getColor(R.color.rating_fill_color), Typeface.NORMAL, -1);
                            } else if (mainItem.getRating().equalsIgnoreCase("2")) {
                                AppUtils.applyTextStyle(getActivity(), myRatingText, "\u0122", getResources().getColor(R.color.rating_fill_color), Typeface.NORMAL, -1);
                            } else if (mainItem.getRating().equalsIgnoreCase("3")) {
                                AppUtils.applyTextStyle(getActivity(), myRatingText, "\u012d", getResources().getColor(R.color.rating_fill_color), Typeface.NORMAL, -1);
                            } else if (mainItem.getRating().equalsIgnoreCase("4")) {
                                AppUtils.applyTextStyle(getActivity(), myRatingText, "\u012b", getResources().getColor(R.color.rating_fill_color), Typeface.NORMAL, -1);
                            } else if (mainItem.getRating().equalsIgnoreCase("5")) {
                                AppUtils.applyTextStyle(getActivity(), myRatingText, "\u0128", getResources().getColor(R.color.rating_fill_color), Typeface.NORMAL, -1);
                            }

                        } else {
                            myRatingText.setTag(-1);
                            overallRatingText.setVisibility(View.GONE);

                        }
                        // Listeners are set only once content is present. The main item's codes
                        // are copied into fields before any play, save or rating action uses them.
                        setClickListeners();
                        contentId = mainItem.getProductContentCode();
                        accessToken = mainItem.getProductContentFileUrl();
                        isOnlineOnly = mainItem.isAvChanged();
                        moduleCode = mainItem.getModuleCode();
                        isRevisionAdded = mainItem.isRevisionAdded();
                        contentType = mainItem.getContentTypeCode();
                        playerView.setRevisionState(mainItem.isRevisionAdded(), titleText.getText().toString());
                        // The resume window and position come from the stored row, and the
                        // currently selected speed is kept.
                        playerView.setResumeState(mainItem.getVideoPlayedResumeWindow(), mainItem.getVideoPlayedResumePosition(),
                                playerView.getSelectedVideoSpeed().toString());
                        playerView.preparePlayer();
                        playerView.setListener(CourseStructureTab.this);
                        itemList = items1.get(0).getVNotesList();

                            mDownloadStatus = mainItem.getVidDownloadStatus();
                            if (itemList == null)
                                playerView.setVNotes(new ArrayList<VNote>(), contentId, AppUtils.getUserCode(getActivity()));
                            else
                                playerView.setVNotes(itemList, contentId, AppUtils.getUserCode(getActivity()));
                        try {

                            if (contentType.equalsIgnoreCase("09")) {
                                playerView.setOfflineMode(false);
                                downloadButton.setVisibility(View.VISIBLE);
                                mIsonline = true;
                                // When the validity filter preference is "v", the remaining view
                                // count for this user and product is shown. At 0 or below, the
                                // expired popup message is also set.
                                if (PreferenceUtils.getString2("validityfilter", "D", getActivity()).equalsIgnoreCase("v")) {
                                    int validityfilter = PreferenceUtils.getInt2(String.format("%1$s_%2$s_key_user_video_view_count", AppUtils.getUserCode(getActivity()), AppUtils.getProductCode(getActivity())), 0, getActivity());
                                    if (validityfilter < 1) {
                                        playerView.setExpiredPopupMessage(getResources().getString(R.string.free_video_expired_popup_message));

                                        playerView.showLimitMessage(String.format(getResources().getString(R.string.free_video_remaining_message_inner), String.valueOf(validityfilter)));
                                    } else {
                                        playerView.showLimitMessage(String.format(getResources().getString(R.string.free_video_remaining_message_inner), String.valueOf(validityfilter)));
                                    }
                                }
                            } else if (contentType.equalsIgnoreCase("10")) {
                                // YouTube content hides the exo view and initializes the YouTube
                                // view with the developer key resource; onInitializationSuccess
                                // then cues accessToken.
                                playerView.setVisibility(View.GONE);
                                youTubePlayer.setVisibility(View.VISIBLE);
                                youTubePlayer.initialize(getResources().getString(R.string.youtube_developer_key), CourseStructureTab.this);
                            } else {
                                // Online builds show the save button and its state. Offline builds
                                // look for the local file under the storage root. If it is there,
                                // they either explain that only the other mode is allowed or play
                                // it through the SDK.
                                if (AppUtils.isOnline(getActivity())) {
                                    playerView.setOfflineMode(false);
                                    downloadButton.setVisibility(View.VISIBLE);
                                    mIsonline = true;
                                    if (PreferenceUtils.getString2("validityfilter", "D", getActivity()).equalsIgnoreCase("v")) {
                                        int validityfilter = PreferenceUtils.getInt2(String.format("%1$s_%2$s_key_user_video_view_count", AppUtils.getUserCode(getActivity()), AppUtils.getProductCode(getActivity())), 0, getActivity());
                                        if (validityfilter < 1) {
                                            playerView.setExpiredPopupMessage(getResources().getString(R.string.free_video_expired_popup_message));

                                            playerView.showLimitMessage(String.format(getResources().getString(R.string.free_video_remaining_message_inner), String.valueOf(validityfilter)));
                                        } else {
                                            playerView.showLimitMessage(String.format(getResources().getString(R.string.free_video_remaining_message_inner), String.valueOf(validityfilter)));
                                        }
                                    }
                                    updateDownloadState();
                                } else {
                                    final String videoPath = PreferenceUtils.getString2("pref_key_sdcard_location", "", getActivity());
                                    File f = new File(videoPath + File.separator + AppUtils.getProductCode(getActivity()) + File.separator + accessToken);
                                    if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                                        Log.d("SAN Before Decryption", f.getAbsolutePath());
                                    }
                                    if (f.exists()) {
                                        downloadButton.setVisibility(View.GONE);
                                        if (isOnlineOnly) {
                                            playerView.setVisibility(View.GONE);
                                            errorLabel.setText(getResources().getString(R.string.video_is_available_in_online__offline_mode));
                                            errorLabel.setVisibility(View.VISIBLE);
                                            errorContainer.setVisibility(View.VISIBLE);
                                            downloadContainer.setVisibility(View.VISIBLE);
                                        } else {
                                            mIsonline = false;
                                            final String location = videoPath + File.separator + AppUtils.getProductCode(getActivity()) + File.separator + AppUtils.getCourseName(getActivity());
                                            final File file = new File(location + File.separator + AppUtils.getCourseName(getActivity()) + ".rp");
                                            if (file.exists()) {
                                                playDecryptedVideo(false);
                                            }
                                        }
                                    } else {
                                        mIsonline = true;
                                        playerView.setOfflineMode(false);
                                        downloadButton.setVisibility(View.VISIBLE);
                                        updateDownloadState();
                                        if (isOnlineOnly) {
                                            playerView.setVisibility(View.GONE);
                                            errorLabel.setText(getResources().getString(R.string.video_is_available_in_online_mode_only));
                                            errorLabel.setVisibility(View.VISIBLE);
                                            errorContainer.setVisibility(View.VISIBLE);
                                            downloadContainer.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A failure while choosing the mode is only logged in debug builds,
                            // and the test list setup below still runs.
                            if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                                e.printStackTrace();
                            }
                        }
                        testList.setHasFixedSize(true);


                        LinearLayoutManager layoutManager = null;

                        // Tablets scroll tests horizontally in a fixed-height container. Phones
                        // list them vertically and size the container to fit, so the list does not
                        // scroll inside the ScrollView.
                        if (!AppUtils.isMobileDevice(getActivity()) && !AppUtils.isPortraitModeEnabled(getActivity())) {
                            layoutManager = new LinearLayoutManager(getActivity(), LinearLayout.HORIZONTAL, false);
                        } else {
                            layoutManager = new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false);
                        }
                        testList.setLayoutManager(layoutManager);
                        if (items2.size() > 0) {
                            courseCode = items2.get(0).getProductContentCode();
                            contentKey = items2.get(0).getContentTypeCode();
                            contentValue = items2.get(0).getTestCode();
                            // The first test is marked R once the main video has at least one
                            // view. parseIntSafe is used because the count is stored as text.
                            if (!TextUtils.isEmpty(items1.get(0).getAccessCount()) && AppUtils.parseIntSafe(items1.get(0).getAccessCount()) > 0) {
                                items2.get(0).setContentStatus("R");
                            }
                            testAdapter = new TestListAdapter(getActivity(), CourseStructureTab.this);
                            testAdapter.setItems(items2);
                            testList.setAdapter(testAdapter);
                            testAdapter.notifyDataSetChanged();
                            durationLabel.setText("Test (" + items2.size() + ")");
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();

                            if (!AppUtils.isMobileDevice(getActivity()) && !AppUtils.isPortraitModeEnabled(getActivity())) {
                                params.height = (int) getResources().getDimension(R.dimen.test_container_height);
                            } else {
                                // The height is 20 px plus one row height per test; 3 tests with a
                                // 100 px row give 3 x 20 + 3 x 100 = 360 px.
                                params.height = (20 * testAdapter.getItemCount()) + (testAdapter.getItemCount() * (int) getResources().getDimension(R.dimen.test_list_Height));
                                testList.setNestedScrollingEnabled(false);
                            }
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            contentLayout.setLayoutParams(params);
                        } else {
                            durationLabel.setVisibility(View.GONE);
                            testList.setVisibility(View.GONE);
                        }
                    } else {
                        scrollView.setVisibility(View.GONE);
                        messageText.setVisibility(View.VISIBLE);
                        detailView.setVisibility(View.VISIBLE);
                        emptyIcon.setVisibility(View.VISIBLE);

                    }
                }
                courseLoadTask = null;
            }
            // Help steps are worked out after layout because they depend on whether the player and
            // the test list ended up visible.
            setupHelpSteps();
            if (( AppUtils.isMobileDevice(getActivity()) || AppUtils.isPortraitModeEnabled(getActivity())) ) {
                if ((PreferenceUtils.getBoolean2("pref_key_is_help_show_curriculum",true,getActivity())))
                     showHelpTip();
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avProgressBar.setVisibility(View.VISIBLE);
        }
}

    /**
     * Handles one stage of an HLS save per instance, chosen by downloadType. Master playlist:
     * written to disk and parsed into variant playlists, each requested through downloadVideo.
     * Variant playlist: parsed into segments, each fed back as a chunk response. Chunk: segment
     * downloaded if missing, progress published. Verify: the row is marked saved.
     */
    public class DownloadTask extends AsyncTask<RequestItem, Float, Object> {
        /**
         * Captures the quoted URI attribute of an HLS tag.
         */
        private final Pattern REGEX_URI = Pattern.compile(
                "URI=\"(.+?)\""
        );
        ApiEndpoint downloadType;

        public DownloadTask(ApiEndpoint downloadType) {
            this.downloadType = downloadType;
        }

        @Override
        protected Object doInBackground(RequestItem... requestItems) {
            try {
                // Checks the flag again on the worker thread, because the save may have been
                // abandoned while this task waited in the executor.
                if (mIsDownloadstarted) {
                    String dbName = AppUtils.getProductDbName(getActivity());

                    switch (downloadType) {
                        case APP_DOWNLOAD_MANIFEST: {
                            showProgressNotification();
                            FileResponse resVideoDownload = (FileResponse) requestItems[0];
                            if (getResources().getBoolean(R.bool.is_debug_enabled))
                                Log.d("SAN", "resVideoDownload.getFileName()" + resVideoDownload.getFileName());
                            String filePath = getActivity().getExternalFilesDir(null) + File.separator + resVideoDownload.getTitle() + File.separator + resVideoDownload.getFileName();
                            DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).updateDownloadStatus(contentId, 1);
                            AppUtils.writeTextFile(new String(resVideoDownload.getFileContent()), filePath, true);
                            Object result = parseManifest(resVideoDownload, false, "", "");
                            if (result != null) {
                                return result;
                            }
                            break;
                        }
                        case VIDEO_DOWNLOAD_MANIFEST_1: {
                            FileResponse resVideoDownload = (FileResponse) requestItems[0];
                            if (getResources().getBoolean(R.bool.is_debug_enabled))
                                Log.d("SAN", "resVideoDownload.getFileName()" + resVideoDownload.getFileName());
                            String keyPath = getActivity().getExternalFilesDir(null) + File.separator + resVideoDownload.getTitle() + File.separator + resVideoDownload.getFileName();
                            // A variant playlist is copied into temp.txt beside the original with
                            // its key URI rewritten. parseManifestLines swaps the temp file in
                            // once the key has been fetched.
                            String tempPath = getActivity().getExternalFilesDir(null) + File.separator + resVideoDownload.getTitle() + File.separator + "temp.txt";
                            AppUtils.writeTextFile(new String(resVideoDownload.getFileContent()), keyPath, true);
                            Object result = parseManifest(resVideoDownload, true, keyPath, tempPath);
                            if (result != null) {
                                return result;
                            }
                            break;
                        }
                        case VIDEO_DOWNLOAD_CHUNKS: {
                            FileResponse resVideoDownload = (FileResponse) requestItems[0];
                            if (getResources().getBoolean(R.bool.is_debug_enabled))
                                Log.d("SAN", "resVideoDownload.getFileName()" + resVideoDownload.getFileName());
                            String contentDir = getActivity().getExternalFilesDir(null) + File.separator + AppUtils.getProductCode(getActivity()) + File.separator
                                    + PreferenceUtils.getString2("pref_key_course_structure_subject_code", "", getActivity()) + File.separator + contentId + File.separator;
                            // Segments go into <contentDir>/<key>/. The containment check resolves
                            // both paths to canonical form and rejects any segment name that ends
                            // up outside the content folder, which ends the task through the catch
                            // below.
                            String filePath = contentDir + resVideoDownload.getKey() + File.separator;
                            File targetFile = new File(filePath + resVideoDownload.getFileName());
                            if (!isInsideFolder(new File(contentDir), targetFile)) {
                                throw new IOException("Segment path outside content folder: " + resVideoDownload.getFileName());
                            }
                            boolean isFileExisit = targetFile.exists();
                            // Segments already on disk are not fetched again, which is how a
                            // resumed save skips finished work. Each one still counts towards
                            // progress.
                            if (!isFileExisit) {

                                AppUtils.downloadFileWithAuth(resVideoDownload.getTitle(), resVideoDownload.getFileName(), filePath, "");
                            }
                            float downloadPercent = 0;
                            // Progress estimates the total from the playlists known so far. With
                            // only the first, it assumes three of that size, so 30 of 100 x 3
                            // gives 0.1. With two, it counts the second twice. With all three, it
                            // uses their sum.
                            if (mManifest1Size != 0 && mManifest2Size == 0
                                    && mManifest3Size == 0) {
                                int totalVideoChunks = mManifest1Size * 3;
                                downloadPercent = (float) mChunksDownloaded / totalVideoChunks;
                                publishProgress(downloadPercent);
                            }

                            if (mManifest1Size != 0 && mManifest2Size != 0
                                    && mManifest3Size == 0) {
                                int totalVideoChunks = mManifest1Size + (mManifest2Size * 2);
                                downloadPercent = (float) mChunksDownloaded / totalVideoChunks;
                                publishProgress(downloadPercent);
                            }

                            if (mManifest1Size != 0 && mManifest2Size != 0
                                    && mManifest3Size != 0) {
                                int totalVideoChunks = mManifest1Size + mManifest2Size + mManifest3Size;
                                downloadPercent = (float) mChunksDownloaded / totalVideoChunks;
                                publishProgress(downloadPercent);
                            }
                            break;
                        }
                        case VIDEO_DOWNLOAD_VERIFY: {
                            DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).updateDownloadStatus(contentId, 2);
                            break;
                        }
                    }
                }

            } catch (Exception ex) {
                // Any failure cancels this task with interruption and posts the interrupted
                // notification; onPostExecute is then skipped.
                ex.printStackTrace();
                cancel(true);
                showCompletionNotification(false);
            }
            return null;
        }

        /**
         * The trailing separator stops a sibling folder such as C3x from passing as inside C3.
         */
        private boolean isInsideFolder(File baseDir, File target) throws IOException {
            String basePath = baseDir.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        }

        /**
         * Reads every non-empty trimmed line into a queue, then parses the lines. URIs are
         * resolved against manifestUrl up to its last slash; a variant playlist also adds its key
         * folder, so base .../v/ with key 720 gives .../v/720/. Returns null for an empty body or
         * on failure.
         */
        private Object parseManifest(FileResponse resVideoDownload, boolean isProcssingTempManifests, String keyPath, String tempPath) {
            ByteArrayInputStream bais = new ByteArrayInputStream(resVideoDownload.getFileContent());
            BufferedReader reader = new BufferedReader(new InputStreamReader(bais));
            Queue<String> lines = new LinkedList<String>();
            try {
                while (true) {
                    String line = reader.readLine();
                    if (line == null) break;
                    line = line.trim();
                    if (line.isEmpty()) continue;
                    lines.add(line);
                }
                if (lines.size() > 0) {
                    try {
                        if (downloadType == ApiEndpoint.VIDEO_DOWNLOAD_MANIFEST_1) {
                            String keyUrl = manifestUrl.substring(0, manifestUrl.lastIndexOf("/") + 1)
                                    + resVideoDownload.getKey() + File.separator;
                            return (parseManifestLines(new LineQueueReader(lines, reader), keyUrl, resVideoDownload.getKey(), isProcssingTempManifests, keyPath, tempPath));
                        } else {
                            String keyUrl = manifestUrl.substring(0, manifestUrl.lastIndexOf("/") + 1);
                            return (parseManifestLines(new LineQueueReader(lines, reader), keyUrl, "", isProcssingTempManifests, keyPath, tempPath));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            } catch (Exception ignored) {
            } finally {
                IOUtils.closeQuietly(reader);
            }
            return null;
        }

        /**
         * Turns playlist lines into download entries of {URL, folder, file name}. A stream tag
         * takes its folder from the next line's URI before the first slash, so 720/index.m3u8
         * gives folder 720 and an empty file name. A segment tag takes the next line as both URL
         * tail and file name, with the folder passed in. With tempManifests set, every line is
         * copied to the temp file.
         */
        private ArrayList<String[]> parseManifestLines(LineQueueReader reader, String prefixToURI, String fileName, boolean isProcssingTempManifests, String keyPath, String tempPath) throws IOException {
            ArrayList<String[]> children = new ArrayList<>();
            String nextLine, encryptUri = "";
            BufferedWriter bufferedWriter = null;

            if (isProcssingTempManifests) {
                File tempManifestFile = new File(tempPath);
                tempManifestFile.createNewFile();
                bufferedWriter = new BufferedWriter(new FileWriter(tempManifestFile));
            }
            try {
                while (reader.hasNext()) {
                    nextLine = reader.nextLine();
                    if (nextLine.startsWith("#EXT-X-STREAM-INF")) {
                        String uriLine = reader.nextLine();
                        nextLine = nextLine + "\n" + uriLine;
                        fileName = uriLine.substring(0, uriLine.indexOf("/"));
                        children.add(new String[]{prefixToURI + uriLine, fileName, ""});

                    } else if (nextLine.startsWith("#EXT-X-I-FRAME-STREAM-INF")) {

                        String uri = matchFirstGroup(nextLine, REGEX_URI);
                        fileName = uri.substring(0, uri.indexOf("/"));
                        children.add(new String[]{prefixToURI + uri, fileName, ""});
                    } else if (nextLine.startsWith("#EXTINF")) {
                        String segmentLine = reader.nextLine();
                        nextLine = nextLine + "\n" + segmentLine;
                        children.add(new String[]{prefixToURI + segmentLine, fileName, segmentLine});
                    } else if (nextLine.startsWith("#EXT-X-KEY")) {
                        encryptUri = matchFirstGroup(nextLine, REGEX_URI);
                        // In the copied line the key URI becomes <contentId in lowercase>.key, so
                        // content C3 reads its key from c3.key next to the playlist.
                        nextLine = nextLine.replace(encryptUri, contentId.toLowerCase() + ".key");
                    }

                    if (isProcssingTempManifests) {
                        bufferedWriter.write(nextLine + "\n");
                    }


                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    if (bufferedWriter != null) bufferedWriter.close();
                } catch (IOException ignored) {
                }
            }

            // Once a key tag was seen, the key is fetched from apiUrl into the playlist folder.
            // Unless the download reports "fail", the original playlist is replaced by the
            // rewritten temp copy.
            if (isProcssingTempManifests && !encryptUri.isEmpty()) {
                String filePath = tempPath.substring(0, tempPath.lastIndexOf("/") + 1);
                String status = AppUtils.downloadFile(apiUrl, contentId.toLowerCase() + ".key", filePath);
                if (!status.equals("fail")) {
                    File keyFile = new File(keyPath);
                    keyFile.delete();
                    File temp = new File(tempPath);
                    temp.renameTo(keyFile);
                }
            }

            return children;
        }

        /**
         * Reader with a one-line lookahead. It drains the queued lines first and then the
         * underlying reader, skipping blank lines; nextLine returns null once both are empty.
         */
        private class LineQueueReader {
            private final BufferedReader reader;
            private final Queue<String> extraLines;
            private String next;

            public LineQueueReader(Queue<String> extraLines, BufferedReader reader) {
                this.extraLines = extraLines;
                this.reader = reader;
            }

            public boolean hasNext() throws IOException {
                if (next != null) {
                    return true;
                }
                if (!extraLines.isEmpty()) {
                    next = extraLines.poll();
                    return true;
                }
                // Read until next non-empty string.
                while ((next = reader.readLine()) != null) {
                    next = next.trim();
                    if (!next.isEmpty()) {
                        return true;
                    }
                }
                return false;
            }

            public String nextLine() throws IOException {
                String result = null;
                if (hasNext()) {
                    result = next;
                    next = null;
                }
                return result;
            }
        }

        /**
         * The notification objects are shared fields, created in the first master task's
         * onPreExecute and reused by later tasks. Every update uses id 1, so each one replaces the
         * last.
         */
        private void initNotification() {
            if (mNotifyManager == null) {
                mNotifyManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            }
            if (mBuilder == null) {
                mBuilder = new NotificationCompat.Builder(getActivity());
            }
        }

        /**
         * 0 is skipped. Under 100 shows a progress bar with text such as "Download in progress
         * 45/100". 100 or more switches to an indeterminate bar while verification runs.
         */
        private void updateNotificationProgress(int calculatedProgress) {
            if (calculatedProgress != 0) {
                try {
                    mBuilder.setProgress(100, calculatedProgress, false);
                    if (calculatedProgress < 100) {
                        mBuilder.setContentText("Download in progress " + calculatedProgress + "/100");
                    } else {
                        mBuilder.setProgress(0, 0, true);
                        mBuilder.setContentText("Verifying Download.");
                    }
                    mNotifyManager.notify(1, mBuilder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        /**
         * Final notification for success or failure; success also sends a completed analytics
         * event. Tapping it opens the app's launch activity with LandingPage as its parent.
         */
        private void showCompletionNotification(boolean isSuccess) {
            if (isSuccess) {
                mBuilder.setSmallIcon(R.mipmap.ic_launcher_robomate).setContentTitle(titleText.getText().toString()).setContentText("Download Completed.").setProgress(0, 0, false);
                HashMap<String, Object> paramMap = new HashMap<>();
                paramMap.put("Action_performed", "video_downloaded");
                paramMap.put("status", "completed");
                paramMap.put("course_name", AppUtils.getProductName(getActivity()));
                paramMap.put("subject_name", PreferenceUtils.getString2("pref_key_course_structure_subject_display_name", "", getActivity()));
                AppUtils.pushAnalyticsEvent(getActivity(), paramMap, "Content_View");
            } else {
                mBuilder.setSmallIcon(R.mipmap.ic_launcher_robomate).setContentTitle(titleText.getText().toString()).setContentText("Download Intrrupted/Aborted.").setProgress(0, 0, false);
            }

            Intent notificationIntent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getActivity());
            stackBuilder.addParentStack(LandingPage.class);
            stackBuilder.addNextIntent(notificationIntent);
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                    0,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
            mBuilder.setContentIntent(resultPendingIntent);
            mNotifyManager.notify(1, mBuilder.build());
        }

        /**
         * Only updates the builder; the next notify call shows the text.
         */
        private void showProgressNotification() {
            mBuilder.setContentTitle(titleText.getText().toString()).setContentText("Download in progress").setSmallIcon(R.mipmap.ic_launcher_robomate);
        }

        private void showStartNotification() {
            mBuilder.setSmallIcon(R.mipmap.ic_launcher_robomate).setContentTitle(titleText.getText().toString()).setContentText("Started").setProgress(0, 0, true);
            Intent notificationIntent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getActivity());
            stackBuilder.addParentStack(LandingPage.class);
            stackBuilder.addNextIntent(notificationIntent);
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                    0,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
            mBuilder.setContentIntent(resultPendingIntent);
            mNotifyManager.notify(1, mBuilder.build());
        }

        @Override
        protected void onProgressUpdate(final Float... values) {
            // Posted to the progress ring's queue and checked again there, since the fragment may
            // be gone when the post runs. The cast truncates, so 0.456 shows 45 percent.
            super.onProgressUpdate(values);
            if (getActivity() == null || !isAdded() || mIsDestroyed || !mIsDownloadstarted) return;
            progressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || !isAdded() || mIsDestroyed) return;
                    updateNotificationProgress((int) (values[0] * 100));
                    downloadingLabel.setText((int) (values[0] * 100) + "%");
                    if (getResources().getBoolean(R.bool.is_debug_enabled))
                        Log.d("SAN", "onProgressUpdate-->" + String.valueOf(values[0]));
                    progressBar.setProgress(values[0]);
                }
            }, 0);


        }

        @Override
        protected void onPostExecute(Object o) {
            // Skipped when the fragment is gone or the save was abandoned, so no new stage starts
            // after that.
            super.onPostExecute(o);
            if (getActivity() == null || !isAdded() || mIsDestroyed || !mIsDownloadstarted)
                return;
            switch (downloadType) {
                case APP_DOWNLOAD_MANIFEST: {
                    ArrayList<String[]> nodes = (ArrayList<String[]>) o;
                    if (nodes == null) break;
                    // Variant playlists are requested with positions starting at 1.
                    for (int index = 1; index <= nodes.size(); index++) {
                        downloadVideo(nodes.get(index - 1), index, ApiEndpoint.VIDEO_DOWNLOAD_MANIFEST_1);
                    }
                    break;
                }
                case VIDEO_DOWNLOAD_MANIFEST_1: {
                    final ArrayList<String[]> nodes = (ArrayList<String[]>) o;
                    if (nodes == null) break;
                    // Each variant result fills the first empty size slot, so the sizes follow
                    // arrival order rather than master order. A fourth result fills no slot, but
                    // its segments are still sent.
                    if (mManifest1Size == 0) {

                        mManifest1Size = nodes.size();
                    } else if (mManifest1Size != 0 && mManifest2Size == 0) {

                        mManifest2Size = nodes.size();

                    } else if (mManifest1Size != 0 && mManifest2Size != 0
                            && mManifest3Size == 0) {
                        mManifest3Size = nodes.size();
                    }
                    // Each segment is fed back through onRequestSucceeded as a chunk response: the
                    // URL as message, the segment name as file name, the folder as request id, and
                    // a position starting at 1. Each one starts its own DownloadTask.
                    for (int index = 0; index < nodes.size(); index++) {
                        final FileResponse downloadResponse = new FileResponse();
                        downloadResponse.setEndpoint(ApiEndpoint.VIDEO_DOWNLOAD_CHUNKS);
                        downloadResponse.setMessage(nodes.get(index)[0]);
                        downloadResponse.setFileName(nodes.get(index)[2]);
                        downloadResponse.setRequestId(nodes.get(index)[1]);
                        downloadResponse.setCode(index + 1);
                        onRequestSucceeded(downloadResponse);

                    }
                    break;
                }
                case VIDEO_DOWNLOAD_CHUNKS: {
                    mChunksDownloaded += 1;

                    if (getResources().getBoolean(R.bool.is_debug_enabled))
                        Log.d("SAN", "mChunksRemaining-->" + mChunksDownloaded);
                    // Completion needs all three sizes set and the count equal to their sum, for
                    // example 120 + 120 + 40 = 280 chunks. The latch makes sure verify is sent
                    // only once.
                    int totalChunks = mManifest1Size + mManifest2Size + mManifest3Size;
                    if (mManifest1Size != 0 && mManifest2Size != 0
                            && mManifest3Size != 0) {
                        if (totalChunks == mChunksDownloaded && !mIsDownloadCompleted) {
                            mIsDownloadCompleted = true;
                            final FileResponse downloadResponse = new FileResponse();
                            downloadResponse.setEndpoint(ApiEndpoint.VIDEO_DOWNLOAD_VERIFY);
                            downloadResponse.setMessage("");
                            downloadResponse.setFileName("");
                            downloadResponse.setRequestId("");
                            downloadResponse.setCode(0);
                            onRequestSucceeded(downloadResponse);

                        }
                    }
                    break;
                }
                case VIDEO_DOWNLOAD_VERIFY: {
                    // Verify finishes the save. Status 2 is written to the field, the per-module
                    // preference and the host; the button is redrawn, the completion notification
                    // shown, and the server told when online.
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.msg_download_complete), 0, Gravity.CENTER);
                    mDownloadStatus = 2;
                    PreferenceUtils.putBoolean2("pref_key_video_state_changed", true, getActivity());
                    PreferenceUtils.putInt2(String.format("%1$s_pref_key_video_state", moduleCode), mDownloadStatus, getActivity());

                    listener.onDownloadStateChanged(mDownloadStatus, moduleCode);
                    updateDownloadState();
                    showCompletionNotification(true);
                    if (AppUtils.isNetworkConnected(getActivity())) {
                        String userCode = AppUtils.getUserCode(getActivity());
                        AsyncRequests service = ServiceController.getInstance(getActivity()).getService();
                        service.updateVideoDownloadStatus(userCode, contentId, 2, ApiEndpoint.USER_VIDEO_DOWNLOAD_STATUS, CourseStructureTab.this);
                    }
                    break;
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the master stage posts the start notification, so one save shows one start
            // notification.
            if (downloadType == ApiEndpoint.APP_DOWNLOAD_MANIFEST) {
                initNotification();
                showStartNotification();
            }
        }
    }
}
