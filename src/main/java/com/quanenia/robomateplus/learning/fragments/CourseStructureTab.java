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
import f.e.a.a.e0.k_2;
import app.callback.LayoutListener;
import lorritra.callback.TaskCallback;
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
import lorritra.videoview.PlayerControlListener;
import lorritra.videoview.RoboExoPlayerView;

public class CourseStructureTab extends Fragment implements RequestObserver, LayoutListener, View.OnClickListener,
		PlayerControlListener, com.google.android.exoplayer2.ui.a_2.f_2, TaskCallback, f.g.a.f.b_2,
		com.google.android.youtube.player.d_2.b_2 {

	private int mChunksDownloaded;

	private boolean mIsonline;
	int currentCount;
	int lastPosition;

	private NotificationManager mNotifyManager;
	private NotificationCompat.Builder mBuilder;
	private int mDownloadStatus;
	YouTubePlayerView youTubePlayer;
	String courseCode;
	String moduleCode;
	RecyclerView testList;
	TestListAdapter testAdapter;
	TextView durationLabel;
	ArrayList<VNote> itemList;
	Timer playbackTimer;
	String manifestUrl;

	DownloadTask downloadTask;
	String contentId;
	String contentKey;
	TextView countText;
	TextView avPlayerLabel;
	TextView downloadIcon;

	HoloCircularProgressBar progressBar;
	int currentPage = 1;
	int currentStep = 1;
	ContentLoadTask courseLoadTask;
	TextView subtitleText;
	TextView viewCountText;
	TextView titleText;
	private Dialog mRatingDialog;

	private boolean mIsResumePlay = false;
	RelativeLayout downloadButton;
	RelativeLayout controlsLayout;

	/**
	 * Checked by asynchronous callbacks so their results are dropped once the fragment is being
	 * torn down.
	 */
	private boolean mIsDestroyed = false;

	DownloadStatusListener listener;
	ScrollView scrollView;

	boolean autoPlay;
	String title;
	TextView onlineIcon;
	TextView offlineIcon;
	LinearLayout onlineContainer;
	boolean isOnlinePlay = false;
	LinearLayout downloadContainer;
	LinearLayout contentLayout;
	String productCode;
	TextView txtsampleRate;
	int speedStep;
	long playbackPosition;
	boolean isOnlineOnly;
	private boolean mIsDownloadCompleted = false;

	String apiUrl;
	ProgressBar avProgressBar;
	boolean isAutoPlay2 = true;
	int currentWindowIndex;
	int selectedIndex;
	int itemCount;
	int playCount;
	String thumbnailPath;
	boolean isAutoPlay;
	String contentTitle;
	String accessToken;
	String contentType;
	WebView contentWebView;

	RoboExoPlayerView playerView;
	RelativeLayout htmlContainer;
	TextView mEmptyIcon;
	TextView mDetailView;
	TextView mMessageText;
	ImageView mCoinIcon;
	private RelativeLayout mFlipCoinContainer;
	private RelativeLayout mCoinContainer;
	ImageView mCoinCopyImage;
	private LinearLayout mVideoDetailContainer;
	private RelativeLayout mVideoContainer;
	TextView mMyRatingText;
	TextView mOverallRatingText;
	private View mDivider;

	private static final int CIRCLE_SHAPE = 0;
	private static final int RECTANGLE_SHAPE = 1;
	boolean isLoading = false;
	TextView errorLabel;
	LinearLayout errorContainer;

	private static final k_2 BANDWIDTH_METER = new k_2();

	private boolean mIsDownloadstarted = false;
	private int mManifest1Size;
	private int mManifest2Size;
	private int mManifest3Size;
	int elapsedSeconds = 0;

	/**
	 * Returns the first capture group of the first match, or null when nothing matches. The
	 * pattern must define at least one group, otherwise group(1) throws IndexOutOfBoundsException.
	 */
	private String matchFirstGroup(String content,
								   Pattern paramString) {
		Matcher matcher = paramString.matcher(content);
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
		titleText = (TextView) view.findViewById(R.id.txtTitle);
		subtitleText = (TextView) view.findViewById(R.id.txtDuration);
		viewCountText = (TextView) view.findViewById(R.id.txtView);
		mDivider = view.findViewById(R.id.divider);
		mVideoDetailContainer = (LinearLayout) view.findViewById(R.id.video_detail_container);
		mVideoContainer = (RelativeLayout) view.findViewById(R.id.fragmentVideo);
		scrollView = (ScrollView) view.findViewById(R.id.coursestructure_sr);
		mMyRatingText = (TextView) view.findViewById(R.id.txtMyRating);
		mOverallRatingText = ((TextView) view.findViewById(R.id.txtOverallRating));
		mEmptyIcon = (TextView) view.findViewById(R.id.img_empty);
		mDetailView = (TextView) view.findViewById(R.id.txt_no_module);
		mMessageText = (TextView) view.findViewById(R.id.coursestructurenodatatv);
		contentLayout = (LinearLayout) view.findViewById(R.id.testlist_container);
		playerView = (RoboExoPlayerView) view.findViewById(R.id.player_view);
		// The controller visibility listener is registered before requesting focus, so the first
		// controller change reaches this fragment.
		playerView.setControllerVisibilityListener(this);
		playerView.requestFocus();
		playerView.setActivity(getActivity());
		playerView.setFullscreenMode(false);
		if (AppUtils.isTablet(getActivity()) || AppUtils.isLargeScreen(getActivity()))
			playerView.adjustForDevice(true, false);

		durationLabel = (TextView) view.findViewById(R.id.txtHeader);
		testList = (RecyclerView) view.findViewById(R.id.recyclerView);
		avProgressBar = (ProgressBar) view
				.findViewById(R.id.avcontainer_progressbar);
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

		AppUtils.setSelectorBackground(getActivity(), onlineContainer, 1,
				R.color.transparent_bg,
				R.color.online_pressed_color,
				R.color.online_color,
				R.color.online_color,
				getResources().getInteger(
						R.integer.video_play_online_radius));

		AppUtils.setSelectorBackground(getActivity(), downloadContainer, 1,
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
		mCoinIcon = (ImageView) view.findViewById(R.id.coin);
		mCoinCopyImage = (ImageView) view.findViewById(R.id.coinCopy);
		mFlipCoinContainer = (RelativeLayout) view.findViewById(R.id.container_flip);
	}

	/**
	 * JavaScript, DOM storage, database storage and file access are enabled for the content page.
	 * Universal access from file URLs stays off.
	 */
	@SuppressLint("JavascriptInterface")
	private void configureWebView(WebView webView) {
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
		// LOAD_NO_CACHE makes each load go to the network instead of the HTTP cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // load online by
		// default
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);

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
		StudyEvent studyEvent = new StudyEvent();
		// Both codes default to "" when no chapter or subject has been selected.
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
		// The stored counter is read and incremented but not written back in this method. For
		// example, a stored 4 gives sequence 5 on every call until something else updates the
		// preference.
		studyEvent.setEventSeq(PreferenceUtils.getInt2("pref_key_gamification_event_seq", 0, getActivity()) + 1);
		// Uses the device's default time zone and a 24-hour clock, with no zone in the text.
		studyEvent.setCreatedDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		studyEvent.setTestScore(testScore);
		studyEvent.setRating(rating);
		studyEvent.setSessionTimeSpent(0);
		studyEvent.setEventTotalTime(totalTime);
		studyEvent.setEventTimeSpent(timeSpent);
		studyEvent.setIsSynced(true);

		MTDataDownlaodService.startUploadGamificationData(getActivity(), studyEvent);

		// The coin animation plays only for callers that pass isOnlyUpload. Rating passes false.
		if (isOnlyUpload)
			playCoinAnimation();
		// Resets the per-content timer so the next event measures its time from zero.
		elapsedSeconds = 0;
	}

	/**
	 * Add the item to revision
	 *
	 * @param revisionName
	 * @param dialog       instance
	 */
	private void addToRevision(final String revisionName, final Dialog dialog) {
		// Locates or downloads the thumbnail off the main thread, then stores the revision and
		// updates the player on the main thread.
		AsyncTask<Void, Void, String> revisionTask = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... voids) {

				String thumbPath = null;
				try {
					// save the thumbnail image to storage
					Bitmap bitmap = null;

					// Thumbnail source rules. Streaming-only builds fetch from thumbnailPath, and
					// only when a network is available. Other builds fetch from the URL when
					// online. Offline, they reuse a local jpg beside the video, whose path is used
					// as is and not copied. Only a fetched bitmap is written through
					// getThumbnailPath.
					if (AppUtils.isStreamingOnly(getActivity())) {
						if (AppUtils.isNetworkAvailable(getActivity()))
							bitmap = AppUtils.getBitmapFromUrl(thumbnailPath);
					} else {
						if (mIsonline) {
							bitmap = AppUtils.getBitmapFromUrl(thumbnailPath);
						} else {
							// replaceAll takes a regex, so every ".mp4" in the name is replaced,
							// not only the suffix. For example, "a.mp4" becomes "a.jpg". In the
							// replacement, "\\." yields a plain dot.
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
						AppUtils.saveBitmap(bitmap, thumbPath);

					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
				return thumbPath;

			}

			@Override
			protected void onPostExecute(String thumbPath) {
				super.onPostExecute(thumbPath);
				// onPostExecute runs on the main thread, possibly after the fragment has been
				// detached. getResources() on a detached android.app.Fragment throws
				// IllegalStateException, so this guard must stay ahead of any view or resource
				// use. When it returns early, the dialog is not dismissed here.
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
				String databaseName = AppUtils.getDatabaseName(getActivity());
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
					// isAutoPlay mirrors whether the revision row was added. It is passed with the
					// trimmed title so the player shows the matching state.
					isAutoPlay = true;
					playerView
							.setRevisionState(isAutoPlay, titleText
									.getText().toString().trim());
				} else {
					AppUtils.showToast(
							getActivity(),
							getResources().getString(
									R.string.revision_add_failuer),
							Toast.LENGTH_LONG, Gravity.CENTER);
					isAutoPlay = false;
					playerView
							.setRevisionState(isAutoPlay, titleText
									.getText().toString().trim());
				}
				dialog.dismiss();

				com.google.android.exoplayer2.ui.b_2 playerController = playerView;
				if (playerController != null) {
					playerController.c();
					playerView.showControls();
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
		};
		revisionTask.execute();

	}

	private void downloadVideo(String[] currentUrl, int itemPos,
							   ApiEndpoint apiEndPoint) {
		// The file is saved under product/subject/contentId/fileName, for example "P/S/C/name".
		// currentUrl[0] is the source and currentUrl[1] the file name, so the array needs at least
		// two elements. Progress is reported back to this fragment as the TaskCallback.
		String saveLocation = AppUtils.getProductCode(getActivity())
				+ File.separator
				+ PreferenceUtils.getString2("pref_key_course_structure_subject_code",
				"", getActivity()) + File.separator + contentId
				+ File.separator + currentUrl[1];

		ServiceController.getInstance(getActivity()).getService()
				.downloadFile(currentUrl[0], currentUrl[1], saveLocation, apiEndPoint, itemPos, this);
	}

	private void updateRating(int rating) {
		// The Rate event is queued only while the overall rating text is hidden. This method then
		// makes that text visible, so later ratings in the same view update the database and
		// server without another event.
		if (mOverallRatingText.getVisibility() == View.GONE) {
			queueGamificationEvent("Rate", rating, 0, 0, "0", false);
		}
		txtsampleRate.setVisibility(View.GONE);
		mOverallRatingText.setVisibility(View.VISIBLE);
		mMyRatingText.setVisibility(View.VISIBLE);
		// "#.0" always prints one decimal and drops a leading zero. For example, 4 becomes "4.0"
		// and 0 becomes ".0".
		DecimalFormat formatter = new DecimalFormat("#.0");
		mOverallRatingText.setText(formatter.format(Float.valueOf(rating)).toString());
		mOverallRatingText.setTextColor(getResources().getColor(R.color.rating_fill_color));
		mOverallRatingText
				.setBackground(AppUtils
						.createOvalDrawable(Color.TRANSPARENT, getResources().
								getColor(R.color.rating_fill_color), 1));
		mOverallRatingText.setVisibility(View.VISIBLE);
		getActivity().findViewById(R.id.my_rate_container).setBackground(
				AppUtils.createOvalDrawable(Color.WHITE, Color.WHITE, 1));
		getActivity().findViewById(R.id.my_rate_container).setVisibility(View.VISIBLE);
		mMyRatingText.setBackground(
				AppUtils.createOvalDrawable(getResources().
						getColor(R.color.rating_fill_color), Color.TRANSPARENT, 0));

		// Ratings outside 1..5 leave the icon text unchanged. The tag, preference, database row
		// and server call below still receive the raw value.
		if (rating == 1)
			AppUtils.setIconText(getActivity(), mMyRatingText, "\u011e", getResources().
					getColor(R.color.rating_fill_color), 0, -1.0F);
		else
		if (rating == 2)
			AppUtils.setIconText(getActivity(), mMyRatingText, "\u0122", getResources().
					getColor(R.color.rating_fill_color), 0, -1.0F);
		else
		if (rating == 3)
			AppUtils.setIconText(getActivity(), mMyRatingText, "\u012D", getResources().
					getColor(R.color.rating_fill_color), 0, -1.0F);
		else
		if (rating == 4)
			AppUtils.setIconText(getActivity(), mMyRatingText, "\u012B", getResources().
					getColor(R.color.rating_fill_color), 0, -1.0F);
		else
		if (rating == 5)
			AppUtils.setIconText(getActivity(), mMyRatingText, "\u0128", getResources().
					getColor(R.color.rating_fill_color), 0, -1.0F);

		mMyRatingText.setTag(rating);
		String currentRating = rating + "";
		String dataBaseName = AppUtils.getDatabaseName(getActivity());
		// Records which content the latest rating belongs to. Every callback below compares this
		// value with the current contentId, ignoring case, and drops its result on a mismatch. A
		// reply that arrives after the user has moved to other content therefore does not
		// overwrite that content's rating view or rows.
		PreferenceUtils.putString2("pref_product_content_code_for_rating", contentId, getActivity());
		DatabaseController.getInstance(getActivity()).getDatabase(dataBaseName, false).saveContentRating(
				AppUtils.getProductCode(getActivity()),
				contentId,
				currentRating,
				AppUtils.getUserCode(getActivity()));

		// Flow: send the user's rating, then fetch the overall rating both when the send request
		// is added and when it is removed. Each fetch result arrives in requestItem.getTitle() and
		// is written to the database and to mOverallRatingText.
		ServiceController.getInstance(getActivity()).getService().sendContentRating(AppUtils.getUserCode(getActivity()),
				contentId, currentRating,
				ApiEndpoint.USER_SEND_CONTENT_RATING_DETAILS,
				new RequestObserver() {
					@Override
					public void onRequestAdded(RequestItem requestItem) {
						if (getActivity() == null || !isAdded() || mIsDestroyed)
							return;
						if (!PreferenceUtils.getString2("pref_product_content_code_for_rating", "", getActivity()).equalsIgnoreCase(contentId))
							return;
						ServiceController.getInstance(getActivity()).getService().getContentRating(contentId, "",
								ApiEndpoint.USER_CONTENT_RATING_DETAILS_WITH_PRODUCT_CONTENT_CODE,
								new RequestObserver() {
									@Override
									public void onRequestAdded(RequestItem requestItem) {
										if (getActivity() == null || !isAdded() || mIsDestroyed)
											return;
										if (!PreferenceUtils.getString2("pref_product_content_code_for_rating", "", getActivity()).equalsIgnoreCase(contentId))
											return;
										mOverallRatingText.setVisibility(View.VISIBLE);
									}

									@Override
									public void onRequestRemoved(RequestItem requestItem) {
										if (getActivity() == null || !isAdded() || mIsDestroyed)
											return;
										String string = requestItem.getTitle();
										// Each row is {product content code, overall rating}, the
										// pair updateContentRatings receives here.
										String rating[] = {contentId,
												string};
										ArrayList<String[]> ratingList = new ArrayList<String[]>();
										ratingList.add(rating);
										DatabaseController.getInstance(getActivity()).getDatabase(dataBaseName, false)
												.updateContentRatings(ratingList);
										mOverallRatingText.setText(requestItem.getTitle());
										mOverallRatingText.setTextColor(getResources().getColor(R.color.rating_fill_color));
									}
								});
					}

					@Override
					public void onRequestRemoved(RequestItem requestItem) {
						// The sync flag is set only while the fragment is attached and the content
						// is unchanged. Unlike the flag update, the refetch below runs in every
						// case.
						if (getActivity() != null && isAdded() && !mIsDestroyed
								&& PreferenceUtils.getString2("pref_product_content_code_for_rating", "", getActivity()).equalsIgnoreCase(contentId)) {
							DatabaseController.getInstance(getActivity()).getDatabase(dataBaseName, false)
									.setSyncFlag("StudentContentActivitySummaryDetails",
											"ProductContentCode",
											contentId,
											"isRatingSync");
						}
						ServiceController.getInstance(getActivity()).getService().getContentRating(contentId, "",
								ApiEndpoint.USER_CONTENT_RATING_DETAILS_WITH_PRODUCT_CONTENT_CODE,
								new RequestObserver() {
									@Override
									public void onRequestAdded(RequestItem requestItem) {
										if (getActivity() == null || !isAdded() || mIsDestroyed ||
												!PreferenceUtils.getString2("pref_product_content_code_for_rating",
														"", getActivity()).equalsIgnoreCase(contentId))
											return;
										mOverallRatingText.setVisibility(View.VISIBLE);
									}

									@Override
									public void onRequestRemoved(RequestItem requestItem) {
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

										mOverallRatingText.setText(requestItem.getTitle());
										mOverallRatingText.setTextColor(getResources().getColor(R.color.rating_fill_color));
									}
								});
					}
				});
	}

	/**
	 * Callback for reporting download progress along with the content title, and for passing
	 * user-facing messages.
	 */
	public interface DownloadStatusListener {
		public void onDownloadStateChanged(int downloadCompletionStatus,
										   String title);

		public void onMessage(String message);
	}

}
