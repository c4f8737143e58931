package com.quanenia.robomateplus.learning.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.quanenia.robomateplus.learning.ActivityCourseStructureMobile;
import com.quanenia.robomateplus.learning.RoboCurriculumActivity;
import com.robomateplus.arullearning.R;

import app.api.RequestObserver;
import app.controller.ServiceController;
import app.callback.LayoutListener;
import f.g.a.callbacks.MessageCallback;
import app.sdk.SdkApiImpl;
import f.e.a.a.e0.k_2;
import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import lorritra.RoboApplication;
import lorritra.animation.FlyAnimation;
import lorritra.dialog.PopupListener;
import lorritra.model.VNote;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.HoloCircularProgressBar;
import lorritra.lorritra.PreferenceUtils;
import lorritra.sparkButton.SparkButton;
import lorritra.videoview.RoboExoPlayerView;
import lorritra.videoview.VideoEventListener;

/**
 * Fragment that plays one content item and manages its screen: layout on rotation, online or
 * offline source choice, saved-download state, the coin reward animation and the add-to-revision
 * dialog.
 */
public class CourseStructureTab extends Fragment implements RequestObserver, LayoutListener, View.OnClickListener, VideoEventListener, com.google.android.exoplayer2.ui.a_2.f_2, PopupListener, MessageCallback, com.google.android.youtube.player.d_2.b_2 {
    /**
     * One static instance shared by every fragment instance. The same object goes to both the data
     * source factory and preparePlayer for streaming and offline playback.
     */
    private static final k_2 BANDWIDTH_METER = new k_2();
    String contentId;
    String accessToken;
    String manifestUrl;
    String apiUrl;
    private RelativeLayout mVideoContainer;
    RelativeLayout controlsLayout;
    LinearLayout contentLayout;
    DownloadTask downloadTask;
    int elapsedSeconds = 0;
    TextView emptyIcon;
    TextView onlineIcon;
    TextView offlineIcon;
    TextView durationLabel;
    TextView titleText;
    TextView subtitleText;
    TextView detailView;
    TextView countText;
    TextView statusText;
    TextView errorLabel;
    LinearLayout errorContainer;
    TextView downloadIcon;
    TextView downloadingLabel;
    TextView messageText;
    HoloCircularProgressBar progressBar;
    RelativeLayout downloadButton;
    LinearLayout optionContainer;
    ArrayList<VNote> itemList;
    String contentType;
    RoboExoPlayerView playerView;
    ImageView coinIcon;
    ImageView coinCopyImage;
    LinearLayout downloadContainer;
    boolean autoPlay;
    Timer playbackTimer;
    String contentTitle;
    private int mDownloadStatus;
    private boolean mIsResumePlay = false;
    private RelativeLayout mCoinContainer;
    private RelativeLayout mFlipCoinContainer;
    private View mDivider;
    private Dialog mRatingDialog;
    private LinearLayout mVideoDetailContainer;

    /**
     * Only ORIENTATION_LANDSCAPE gives the fullscreen layout. Any other mode value takes the else
     * branch and restores the framed layout.
     */
    private void applyLayoutMode(int mode) {
        boolean isFullscreen = true;
        if (mode == Configuration.ORIENTATION_LANDSCAPE) {//for landscape
            // A rating dialog that is showing is rebuilt at once for the new orientation. The
            // portrait branch waits 2000 ms before rebuilding it.
            if (mRatingDialog != null && mRatingDialog.isShowing()) {
                mRatingDialog.dismiss();
                mRatingDialog = null;
                showRatingDialog();
            }

            contentLayout.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
            mVideoDetailContainer.setVisibility(View.GONE);
            // In landscape the player takes the full display size in pixels, e.g. 1920x1080, and
            // the detail panes are hidden.
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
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

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showRatingDialog();
                    }
                }, 2000);
            }
            contentLayout.setVisibility(View.VISIBLE);
            isFullscreen = false;
            mDivider.setVisibility(View.VISIBLE);
            mVideoDetailContainer.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mVideoContainer.getLayoutParams();
            // Outside landscape the size comes back from dimension resources, so the framed size
            // is set in XML, not here.
            params.width = (int) getResources().getDimension(R.dimen.video_container_width);
            params.height = (int) getResources().getDimension(R.dimen.video_container_height);

            mVideoContainer.getLayoutParams().width = params.width;
            mVideoContainer.getLayoutParams().height = params.height;

            playerView.getLayoutParams().width = params.width;
            playerView.getLayoutParams().height = params.height;
        }

        // Runs after the size changes so the player knows which layout it is in.
        playerView.setFullscreenMode(isFullscreen);

        // A null itemList is replaced by an empty list, so the player always gets a non-null list
        // of notes.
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
        // For "lesson1" the result ends in PlThumbnail/.../lesson1.png under the app's external
        // files directory.
        String fileName = fileNameWithExtension + ".png";
        File mediaStorageDir;

        String packname = "";
        mediaStorageDir = new File(new File(getActivity().getExternalFilesDir(null), "PlThumbnail"), packname);
        // The .nomedia marker is only created when the directory is first made. If creating it
        // throws, the method returns null, so callers must handle a null path.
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
     * Remembers whether this is a resume, then asks the SDK to extend expiry on the downloaded
     * file.
     */
    private void playDecryptedVideo(boolean isResumePlay) {
        this.mIsResumePlay = isResumePlay;

        String SaveLocation = PreferenceUtils.getString2("pref_key_sdcard_location", "", getActivity());
        // License folder is <sdcard location>/<product code>/<course name>. The media file below
        // is <sdcard location>/<product code>/<accessToken>, so accessToken is used as a file name
        // here.
        String License_location = SaveLocation + File.separator + AppUtils.getProductCode(getActivity()) + File.separator + AppUtils.getCourseName(getActivity());


        playerView.setVisibility(View.VISIBLE);
        // The player is shown and the error views hidden before the SDK call, so a failure can
        // replace them with an error message.
        playerView.b(false);
        errorLabel.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);

        // Decrypt file and play
        String file_location = SaveLocation + File.separator + AppUtils.getProductCode(getActivity()) + File.separator + accessToken;

        if (getResources().getBoolean(R.bool.is_debug_enabled)) {
            android.util.Log.d("DBG after Decryption", file_location);
        }

        String file_path = file_location;

        try {
            // A fresh SdkApiImpl instance is fetched with the same five arguments in the error
            // path below.
            SdkApiImpl.getInstance(getActivity(), License_location, AppUtils.getProductCode(getActivity()), AppUtils.getUserProductCode(getActivity()), AppUtils.getAppPackageName(getActivity())).extendExpiry(file_path);

        } catch (Exception e) {
            // Submit a request if the error is EDBI003, otherwise show the error message in the player
            if (e.getMessage() != null && e.getMessage().contains("EDBI003")) {
                try {
                    SdkApiImpl.getInstance(getActivity(), License_location, AppUtils.getProductCode(getActivity()), AppUtils.getUserProductCode(getActivity()), AppUtils.getAppPackageName(getActivity())).submitRequest(2, "");
                } catch (Exception e2) {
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
        // The loading spinner shows and every overlay and speed label is hidden before a source is
        // chosen, whichever branch runs.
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
        // Content type "09" always streams: accessToken is used directly as the manifest URL, and
        // a network connection is required.
        if (contentType.equalsIgnoreCase("09")) {
            if (AppUtils.isNetworkConnected(getActivity())) {
                manifestUrl = accessToken;
                Uri mManifestUri = Uri.parse(manifestUrl);
                Uri[] uris;
                uris = new Uri[]{mManifestUri};
                f.e.a.a.e0.f_2.a_2 mediaDataSourceFactory = ((RoboApplication) getActivity().getApplication())
                        .createDataSourceFactory(true, BANDWIDTH_METER);
                // Renderer mode is 1 when the application enables extensions, otherwise 0.
                int mExtensionRendererMode = ((RoboApplication) getActivity().getApplication()).isExtensionEnabled() ?
                        1 : 0;
                playerView.preparePlayer(uris, apiUrl, autoPlay, mExtensionRendererMode, mediaDataSourceFactory, BANDWIDTH_METER, true);
            } else
                playerView.showError(getResources().getString(R.string.al_no_internet_msg));
        } else {
            // Offline manifest path, e.g. <external files>/P1/SUB7/C42/manifest(format=m3u8-aapl).
            // The subject code comes from preferences, with "" as the default.
            String downloadPath = getActivity().getExternalFilesDir(null) + File.separator + AppUtils.getProductCode(getActivity()) + File.separator + PreferenceUtils.getString2("pref_key_course_structure_subject_code", "", getActivity()) + File.separator + contentId + File.separator + "manifest" + "(format=m3u8-aapl)";
            File file = new File(downloadPath);
            // The local copy is used only when the file exists and mDownloadStatus is 2. A file
            // with any other status falls through to the network request.
            if (file.exists() && mDownloadStatus == 2) {
                // Each counted offline play adds one to the saved-video count. updateDownloadState
                // compares that count with the configured limit.
                if (isAddCountCalled) {
                    PreferenceUtils.putInt2("pref_config_saved_video_count", PreferenceUtils.getInt2("pref_config_saved_video_count", 0, getActivity()) + 1, getActivity());
                }

                manifestUrl = downloadPath;
                Uri mManifestUri = Uri.parse(downloadPath);
                Uri[] uris;
                uris = new Uri[]{mManifestUri};
                f.e.a.a.e0.f_2.a_2 mediaDataSourceFactory = ((RoboApplication) getActivity().getApplication())
                        .createDataSourceFactory(true, BANDWIDTH_METER);
                int mExtensionRendererMode = ((RoboApplication) getActivity().getApplication()).isExtensionEnabled() ?
                        1 : 0;
                playerView.preparePlayer(uris, apiUrl, autoPlay, mExtensionRendererMode, mediaDataSourceFactory, BANDWIDTH_METER, true);
            } else if (AppUtils.isNetworkConnected(getActivity())) {
                // The URL comes back asynchronously through this fragment's RequestObserver
                // callbacks, not from this call.
                ServiceController.getInstance(getActivity()).getService().requestContentUrl(accessToken, contentId, ApiEndpoint.USER_ACCESS_CONTENT_URL_EXTERNAL, CourseStructureTab.this);
            } else
                playerView.showError(getResources().getString(R.string.al_no_internet_msg));
        }
    }

    /*
    * Set styles for the font icons
    * */
    private void setIconFonts() {
        AppUtils.applyTextStyle(getActivity(), emptyIcon, "\u00df", getResources().getColor(R.color.no_data_icon_color), Typeface.NORMAL, getResources().getDimension(R.dimen.empty_image_size));
        AppUtils.applyTextStyle(getActivity(), onlineIcon, "\u00a7", getResources().getColor(R.color.online_color), Typeface.NORMAL, -1);
        AppUtils.applyTextStyle(getActivity(), offlineIcon, "v", getResources().getColor(R.color.offline_color), Typeface.NORMAL, -1);
        AppUtils.applyTextStyle(getActivity(), downloadIcon, "D", getResources().getColor(R.color.offline_color), Typeface.NORMAL, -1);
        AppUtils.applyTextStyle(getActivity(), statusText, "\u0129", getResources().getColor(R.color.offline_color), Typeface.NORMAL, -1);

        //Set background color of the download icons
        downloadIcon.setBackground(AppUtils.createOvalDrawable(Color.TRANSPARENT, getResources().getColor(R.color.video_download_start_color), 1));
        statusText.setBackground(AppUtils.createOvalDrawable(Color.TRANSPARENT, getResources().getColor(R.color.offline_color), 1));

        // Sensor rotation is requested only on mobile devices or when portrait mode is enabled.
        // Other devices keep their current requested orientation.
        if (AppUtils.isMobileDevice(getActivity()) || AppUtils.isPortraitModeEnabled(getActivity())) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * Adds one to elapsedSeconds every 1000 ms on the Timer's own thread, with the first tick
     * immediately. Each call creates a new Timer.
     */
    private void startPlaybackTimer() {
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
        // cancel(false) only flags the task and does not interrupt work already running. The field
        // is cleared in every case, so a finished task is also dropped.
        if (downloadTask != null && downloadTask.getStatus() != AsyncTask.Status.FINISHED) {
            downloadTask.cancel(false);
        }

        downloadTask = null;
    }

    private void playCoinAnimation() {
        mCoinContainer.setVisibility(View.VISIBLE);
        // One full 360-degree turn over 1000 ms.
        ObjectAnimator flipAnim = ObjectAnimator.ofFloat(mFlipCoinContainer, "rotationY", 0, 360);
        flipAnim.setDuration(1000);
        flipAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        flipAnim.start();
        // The listener is added after start(). onAnimationEnd still arrives; only the start
        // callback could be missed, and that callback is empty.
        flipAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                SparkButton coinButton = null;
                // The target button is a static field on the host activity, chosen by device type,
                // and must already be set when the flip ends.
                if (AppUtils.isMobileDevice(getActivity())) {
                    coinButton = ActivityCourseStructureMobile.coinButton;
                } else {
                    coinButton = RoboCurriculumActivity.coinContainer;
                }
                // Timeline after the flip: finishCoinAnimation at 800 ms, then at 2500 ms the
                // overlay hides and the target button plays at 0.8x speed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishCoinAnimation();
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
                // Eight copies fly with durations 400, 500, ..., 1100 ms, so all of them land
                // before the 2500 ms step.
                for (int i = 0; i < 8; i++) {
                    new FlyAnimation()
                            .attachActivity(getActivity()).setSourceView(coinCopyImage).setDuration(400 + i * 100).setTargetView(coinButton)
                            .setAnimationListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    // The static coin is hidden as soon as any copy starts flying.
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

    private void setClickListeners() {
        downloadButton.setOnClickListener(this);
        controlsLayout.setOnClickListener(this);
        downloadContainer.setOnClickListener(this);
        optionContainer.setOnClickListener(this);
    }

    private void updateDownloadState() {
        progressBar.setVisibility(View.VISIBLE);
        downloadIcon.setVisibility(View.VISIBLE);
        downloadingLabel.setVisibility(View.GONE);
        // With status 1 the button stays enabled and shows the resume label with no progress ring.
        // With status 2 the saved label shows and the button is disabled. Every other value resets
        // the progress to 0 and shows the save-offline state.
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
        // The limit defaults to a resource integer when no configured total exists. For example,
        // with limit 5 and count 5 the error shows whatever the download status is.
        int maxViewedCount = PreferenceUtils.getInt2("pref_config_saved_video_total_count", getResources().getInteger(R.integer.saved_video_view_played_count_without_login), getActivity());
        int videoViewedCount = PreferenceUtils.getInt2("pref_config_saved_video_count", 0, getActivity());
        if (videoViewedCount >= maxViewedCount) {
            playerView.showError(getResources().getString(R.string.saved_video_offline_view_limit_reached));
        }
    }

    /*
   * show revision add on dialog
   * */
    private void showAddRevisionDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_revision_popup);
        // Taps outside the dialog do not close it; only the cancel button dismisses it here.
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
        // The field is pre-filled with the current title, so it starts non-empty unless the title
        // is empty.
        edtAdd.setText(titleText.getText().toString());
        btnCancelRevision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // playerView is checked because the click can arrive after the fragment's views
                // are gone.
                if (playerView != null) {
                    playerView.c();
                    playerView.h();
                }
            }

        });

        btnAddRevision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty title only shows a toast and leaves the dialog open. Otherwise progress
                // is shown and the dialog is handed to addToRevision, which receives it open.
                if (!TextUtils.isEmpty(edtAdd.getText().toString())) {
                    showRevisionProgress();
                    revisionProgressBar.setVisibility(View.VISIBLE);
                    addToRevision(edtAdd.getText().toString(), dialog);
                } else {
                    AppUtils.showToast(getActivity(), getString(R.string.revision_title_add_message), Toast.LENGTH_SHORT, Gravity.CENTER);
                }
            }
        });
    }
}
