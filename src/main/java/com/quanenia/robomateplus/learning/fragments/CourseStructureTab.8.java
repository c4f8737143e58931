package com.quanenia.robomateplus.learning.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.quanenia.roboassessment.test.TestWelcomeScreen;
import com.quanenia.roboassessment.test.adapter.TestListAdapter;
import com.robomateplus.arullearning.R;
import app.api.RequestObserver;
import app.exam.model.LearningContent;
import app.callback.LayoutListener;
import f.g.a.callbacks.MessageCallback;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import lorritra.vnote.VNote;
import lorritra.popup.PopupListener;
import lorritra.videoview.VideoEventListener;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.HoloCircularProgressBar;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.TestType;
import lorritra.videoview.RoboExoPlayerView;

/**
 * Shows one course content item: a web page, a test or a video together with its related tests.
 */
public class CourseStructureTab extends Fragment implements RequestObserver, LayoutListener, View.OnClickListener, VideoEventListener, com.google.android.exoplayer2.ui.a_2.f_2, PopupListener, MessageCallback, YouTubePlayer.OnInitializedListener {

    String moduleCode;

    String courseCode;
    /**
     * the content code
     */
    String contentId;

    String contentId2;

    String accessToken;
    /**
     * the content type code
     */
    String contentType;

    String contentKey;

    String contentTitle;

    String contentValue;

    LinearLayout contentLayout;

    ScrollView scrollView;

    String manifestUrl;

    TextView durationLabel;

    TestListAdapter testAdapter;

    LinearLayout errorContainer;
    TextView errorLabel;

    LinearLayout offlineContainer;
    int retryCount;
    ContentLoadTask courseLoadTask;
    TextView emptyIcon;
    TextView messageText;
    TextView detailView;
    boolean isAutoPlay;
    boolean isOnlineOnly;
    DownloadStatusListener listener;
    HoloCircularProgressBar progressBar;
    LinearLayout downloadContainer;
    TextView downloadingLabel;
    TextView statusText;
    WebView contentWebView;
    RelativeLayout htmlContainer;
    TextView myRatingText;
    TextView overallRatingText;
    TextView countText;
    RelativeLayout downloadButton;
    YouTubePlayerView youTubePlayer;
    RoboExoPlayerView playerView;
    TextView titleText;
    TextView subtitleText;
    TextView viewCountText;
    RelativeLayout controlsLayout;
    RecyclerView testList;
    private boolean mIsDestroyed = false;
    private int mDownloadStatus;
    private boolean mIsonline;
    ArrayList<VNote> itemList;
    boolean isLoading = false;
    int itemPosition;
    int displayMode = 1;
    int displayMode2 = 1;
    ProgressBar avProgressBar;
    boolean isAutoPlay2 = true;
    int currentPage;

    public interface DownloadStatusListener {
        public void onDownloadStateChanged(int state, String message);

        public void onMessage(String message);
    }


    /**
     * Returns one list for a single item, or two lists: index 0 holds the main item and index 1
     * holds its related tests. Only index 0 of the first list is read as the item shown.
     */
    public class ContentLoadTask extends AsyncTask<Void, Void, ArrayList<ArrayList<LearningContent>>> {

        boolean headerFound = false;

        @Override
        protected void onPostExecute(ArrayList<ArrayList<LearningContent>> result) {
            // onPostExecute runs on the main thread after the background work, and by then the
            // fragment may be detached or destroyed. Every view and getActivity() call in this
            // block depends on this check.
            if (getActivity() != null && isAdded() && !mIsDestroyed) {
                avProgressBar.setVisibility(View.GONE);

                // A single list is treated as a standalone item that needs at least one entry.
                // Type code "11" goes to the WebView, "12" launches a test, and any other code
                // shows the empty state.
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
                                // re-arms isAutoPlay2 and dismisses the dialog.
                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    if(!isLoading){
                                        isAutoPlay2 = true;
                                    }
                                    if (isAutoPlay2 && !isLoading) {
                                        AppUtils.dismissProgressDialog();
                                    } else {
                                        isLoading = false;
                                    }
                                }

                                @Override
                                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                    isAutoPlay2 = false;
                                    AppUtils.showProgressDialog("Please wait..", getActivity());
                                }

                                // If isAutoPlay2 is already false, a page is still in progress, so
                                // this navigation is flagged through isLoading to keep the dialog
                                // up across the next finish. A link tapped after a page has
                                // finished leaves isLoading clear. Returning true after loadUrl
                                // keeps the new page in this WebView.
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    // keep navigation inside this WebView
                                    if (!isAutoPlay2) {
                                        isLoading = true;
                                    }
                                    isAutoPlay2 = false;
                                    view.loadUrl(url);
                                    return true;
                                }
                            });
                            // When headerFound is set, the URL is wrapped in a page built by
                            // AppUtils.buildHtmlPage and loaded with a null base URL. Otherwise
                            // the URL is loaded directly.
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
                        // The test type is stored as NORMAL before the test screen is launched.
                        PreferenceUtils.putString2("pref_key_test_type", TestType.NORMAL.toString(), getActivity());
                        AppUtils.getProductDbName(getActivity());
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
                            // The dimension3 value must be a decimal integer string. Otherwise
                            // parseInt throws before startActivity and the test screen is not
                            // opened.
                            intent.putExtra("Duration", Integer.parseInt(items.get(0).getDimension3Value()));
                            intent.putExtra("isTest", true);
                            intent.putExtra("testTypeCode", items.get(0).getContentTypeCode());
                            intent.putExtra("isAvSolution", items.get(0).getPrimaryFlag());
                            intent.putExtra("isTextSolution", items.get(0).getSecondaryFlag());
                            intent.putExtra("solutionStatus", items.get(0).getSolutionStatus());
                            intent.putExtra("isquestionChanged", items.get(0).getQuestionUpdated());
                            startActivity(intent);
                            // Only on phones or in portrait mode is the host activity finished
                            // after the test starts. finish() only schedules the close, so
                            // getActivity() still returns the activity for the analytics call
                            // below.
                            if (AppUtils.isMobileDevice(getActivity()) || AppUtils.isPortraitModeEnabled(getActivity())) {
                                getActivity().finish();
                            }
                            AppUtils.pushAnalyticsEvent(getActivity(), contentParams, "" + "Test");
                        } else {
                            // Without a test code the item cannot be opened, so a toast is shown
                            // and the host activity closes.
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
                    ArrayList<LearningContent> items1 = result.get(0);
                    final ArrayList<LearningContent> items2 = result.get(1);

                    if (items1.size() > 0) {
                        contentType = items1.get(0).getContentTypeCode();
                        scrollView.setVisibility(View.VISIBLE);
                        messageText.setVisibility(View.GONE);
                        detailView.setVisibility(View.GONE);
                        emptyIcon.setVisibility(View.GONE);

                        LearningContent mainItem = items1.get(0);
                        titleText.setText(mainItem.getProductContentDisplayName());

                        // On landscape tablets both dimensions go on one line, as "<name>: <value>
                        // <unit> | <name>: <value> <unit>". Phones and portrait mode put them on
                        // two lines. An empty dimension2 value hides the subtitle.
                        if (TextUtils.isEmpty(mainItem.getDimension2Value()))
                            subtitleText.setVisibility(View.GONE);
                        else {
                            subtitleText.setVisibility(View.VISIBLE);
                            if (!AppUtils.isMobileDevice(getActivity()) && !AppUtils.isPortraitModeEnabled(getActivity())) {
                                subtitleText.setText(mainItem.getDimension2() + ": " + mainItem.getDimension2Value() + " " + mainItem.getDimension2Unit() + " | " + mainItem.getDimension3() + ": " + mainItem.getDimension3Value() + " " + mainItem.getDimension3Unit());
                            } else {
                                subtitleText.setText(mainItem.getDimension2() + ": " + mainItem.getDimension2Value() + " " + mainItem.getDimension2Unit() + "\n" + mainItem.getDimension3() + ": " + mainItem.getDimension3Value() + " " + mainItem.getDimension3Unit());
                            }
                        }
                        // contentTitle holds the access count shown in the view-count label, with
                        // "0" used when the count is empty.
                        contentTitle = "0";
                        if (!TextUtils.isEmpty(mainItem.getAccessCount())) {
                            contentTitle = mainItem.getAccessCount();
                        }
                        viewCountText.setText(String.format(getResources().getString(R.string.video_view_count_label), contentTitle));
                        // moduleCode holds the overall rating, and falls back to the default
                        // rating string when it is empty.
                        moduleCode = mainItem.getTotalRating();
                        if (TextUtils.isEmpty(moduleCode))
                            moduleCode = getResources().getString(R.string.default_content_tating);
                        if (!TextUtils.isEmpty(mainItem.getRating())) {
                            statusText.setVisibility(View.GONE);
                            overallRatingText.setVisibility(View.VISIBLE);
                            myRatingText.setVisibility(View.VISIBLE);
                            overallRatingText.setText(moduleCode);
                            overallRatingText.setTextColor(getResources().getColor(R.color.rating_fill_color));
                            overallRatingText.setBackground(AppUtils.createOvalDrawable(Color.TRANSPARENT, getResources().getColor(R.color.rating_fill_color), 2));
                            getActivity().findViewById(R.id.my_rate_container).setBackground(AppUtils.createOvalDrawable(Color.WHITE, Color.WHITE, 1));
                            getActivity().findViewById(R.id.my_rate_container).setVisibility(View.VISIBLE);
                            myRatingText.setTag(mainItem.getRating());
                            myRatingText.setBackground(AppUtils.createOvalDrawable(getResources().getColor(R.color.rating_fill_color), Color.TRANSPARENT, 2));

                            // Each rating value from "1" to "5" gets its own glyph in the rating
                            // colour. Any other value leaves the text unchanged while the tag
                            // still holds that value.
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
                            // The tag is an Integer -1 when there is no rating but the rating
                            // String otherwise, so code that reads this tag has to handle both
                            // types.
                            myRatingText.setTag(-1);
                            overallRatingText.setVisibility(View.GONE);

                        }
                        setClickListeners();
                        contentId = mainItem.getProductContentCode();
                        accessToken = mainItem.getProductContentFileUrl();
                        isOnlineOnly = mainItem.isAvChanged();
                        contentId2 = mainItem.getLinkedContentCode();
                        isAutoPlay = mainItem.isRevisionAdded();
                        contentType = mainItem.getContentTypeCode();
                        // Completion detection and the resume window, position and current speed
                        // are all handed to the player before preparePlayer(), and the listener is
                        // attached after it.
                        playerView.detectVideoCompletion(mainItem.isRevisionAdded(), titleText.getText().toString());
                        playerView.attemptInterruptedTestQuestionOrResumePlayback(mainItem.getVideoPlayedResumeWindow(), mainItem.getVideoPlayedResumePosition(),
                                playerView.getSelectedVideoSpeed().toString());
                        playerView.preparePlayer();
                        playerView.setListener(CourseStructureTab.this);
                        itemList = items1.get(0).getVNotesList();

                            mDownloadStatus = mainItem.getVidDownloadStatus();
                            // A null VNotes list is replaced with an empty one, so the player
                            // always receives a list.
                            if (itemList == null)
                                playerView.setVNotes(new ArrayList<VNote>(), contentId, AppUtils.getUserCode(getActivity()));
                            else
                                playerView.setVNotes(itemList, contentId, AppUtils.getUserCode(getActivity()));
                        // Any exception while choosing the playback mode is swallowed and printed
                        // only in debug builds. The related-test list below is still set up.
                        try {

                            // Type "09" always streams and shows the download button. Type "10"
                            // hides the ExoPlayer view and plays through the YouTube player. All
                            // other types depend on connectivity and on a local copy of the file.
                            if (contentType.equalsIgnoreCase("09")) {
                                playerView.setOfflineMode(false);
                                downloadButton.setVisibility(View.VISIBLE);
                                mIsonline = true;
                                // Only when the "validityfilter" preference equals "v" (ignoring
                                // case; the default is "D") is the remaining view count shown. The
                                // count is stored per user and product under
                                // "<user>_<product>_key_user_video_view_count" and defaults to 0.
                                // A count below 1 also sets the expired popup message.
                                if (PreferenceUtils.getString2("validityfilter", "D", getActivity()).equalsIgnoreCase("v")) {
                                    int validityfilter = PreferenceUtils.getInt2(String.format("%1$s_%2$s_key_user_video_view_count", AppUtils.getUserCode(getActivity()), AppUtils.getProductCode(getActivity())), 0, getActivity());
                                    if (validityfilter < 1) {
                                        playerView.setExpiredPopupMessage(getResources().getString(R.string.free_video_expired_popup_message));

                                        playerView.setRemainingMessage(String.format(getResources().getString(R.string.free_video_remaining_message_inner), String.valueOf(validityfilter)));
                                    } else {
                                        playerView.setRemainingMessage(String.format(getResources().getString(R.string.free_video_remaining_message_inner), String.valueOf(validityfilter)));
                                    }
                                }
                            } else if (contentType.equalsIgnoreCase("10")) {
                                playerView.setVisibility(View.GONE);
                                youTubePlayer.setVisibility(View.VISIBLE);
                                youTubePlayer.initialize(getResources().getString(R.string.youtube_developer_key), CourseStructureTab.this);
                            } else {
                                if (AppUtils.isOnline(getActivity())) {
                                    playerView.setOfflineMode(false);
                                    downloadButton.setVisibility(View.VISIBLE);
                                    mIsonline = true;
                                    if (PreferenceUtils.getString2("validityfilter", "D", getActivity()).equalsIgnoreCase("v")) {
                                        int validityfilter = PreferenceUtils.getInt2(String.format("%1$s_%2$s_key_user_video_view_count", AppUtils.getUserCode(getActivity()), AppUtils.getProductCode(getActivity())), 0, getActivity());
                                        if (validityfilter < 1) {
                                            playerView.setExpiredPopupMessage(getResources().getString(R.string.free_video_expired_popup_message));

                                            playerView.setRemainingMessage(String.format(getResources().getString(R.string.free_video_remaining_message_inner), String.valueOf(validityfilter)));
                                        } else {
                                            playerView.setRemainingMessage(String.format(getResources().getString(R.string.free_video_remaining_message_inner), String.valueOf(validityfilter)));
                                        }
                                    }
                                    updateDownloadState();
                                } else {
                                    // The local copy is expected at <sdcard location>/<product
                                    // code>/<accessToken>, where accessToken holds the content
                                    // file URL taken from the main item.
                                    final String videoPath = PreferenceUtils.getString2("pref_key_sdcard_location", "", getActivity());
                                    File f = new File(videoPath + File.separator + AppUtils.getProductCode(getActivity()) + File.separator + accessToken);
                                    if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                                        Log.d("SAN Before Decryption", f.getAbsolutePath());
                                    }
                                    if (f.exists()) {
                                        downloadButton.setVisibility(View.GONE);
                                        // Online-only content is not played from the local copy.
                                        // Instead the player is hidden and the message and
                                        // download container are shown.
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
                                            // Playback from the local copy also requires <sdcard
                                            // location>/<product>/<course>/<course>.rp to exist.
                                            // If it is absent, nothing plays and no message is
                                            // shown.
                                            if (file.exists()) {
                                                playDecryptedVideo(false);
                                            }
                                        }
                                    } else {
                                        // With no local copy, the item is treated as streamable
                                        // and the download state is refreshed. If the content is
                                        // online-only, the online-only message replaces the
                                        // player.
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
                            if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                                e.printStackTrace();
                            }
                        }
                        testList.setHasFixedSize(true);


                        LinearLayoutManager layoutManager = null;

                        // The related tests scroll horizontally on landscape tablets and
                        // vertically on phones or in portrait mode.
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
                            // The first related test is marked "R" once the main item's access
                            // count parses to a value above 0. An empty or unparsable count leaves
                            // the status unchanged.
                            if (!TextUtils.isEmpty(items1.get(0).getAccessCount()) && AppUtils.parseIntSafe(items1.get(0).getAccessCount()) > 0) {
                                items2.get(0).setContentStatus("R");
                            }
                            testAdapter = new TestListAdapter(getActivity(), CourseStructureTab.this);
                            testAdapter.setItems(items2);
                            testList.setAdapter(testAdapter);
                            testAdapter.refresh();
                            // The label counts the related tests, e.g. "Test (3)" for three items.
                            durationLabel.setText("Test (" + items2.size() + ")");
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();

                            if (!AppUtils.isMobileDevice(getActivity()) && !AppUtils.isPortraitModeEnabled(getActivity())) {
                                params.height = (int) getResources().getDimension(R.dimen.test_container_height);
                            } else {
                                // The list is sized to show every test at once, with 20 raw pixels
                                // (not density-scaled) plus one row height per test. For example,
                                // 3 tests with a 100 px row give 3*20 + 3*100 = 360 px. Nested
                                // scrolling is turned off so the enclosing ScrollView does all the
                                // scrolling.
                                params.height = ((int) (20 * testAdapter.getTestCount())) + (testAdapter.getTestCount() * (int) getResources().getDimension(R.dimen.test_list_Height));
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
                // The task reference is cleared only when the result was applied.
                courseLoadTask = null;
            }
            // The help tip is shown only on phones or in portrait mode, and only while the
            // curriculum help preference is true (it defaults to true).
            setupHelpSteps();
            if (( AppUtils.isMobileDevice(getActivity()) || AppUtils.isPortraitModeEnabled(getActivity())) ) {
                if ((PreferenceUtils.getBoolean2("pref_key_is_help_show_curriculum",true,getActivity())))
                     showHelpTip();
            }
        }
    }
}
