/*
 * Plays one video in a full-window activity through a custom ExoPlayer view, taking its source,
 * resume point, notes, revision state and layout mode from intent extras in onCreate. Online paths
 * that carry a URI scheme are streamed, scheme-less online paths play only if the file exists, and
 * offline content is passed to SdkApiImpl when the course ".rp" file is present. The resume
 * position and window are shared by the lifecycle methods: onPause, onStop and back-press write
 * them to the product database under the product content code, and onResume rebuilds playback from
 * them through startPlayback. Most exits go through finishWithResult, which releases the player
 * and returns position, duration, speed, subtitle, notes and revision flag with RESULT_OK. In
 * resize mode the play area animates between a minimized size and the full display instead of
 * closing the activity.
 */
package lorritra.videoview;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quanenia.intentservices.MTDataSyncService;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import com.robomateplus.arullearning.R;
import app.controller.DatabaseController;
import app.exam.model.SavedContent;
import app.sdk.SdkApiImpl;
import f.g.a.callbacks.MessageCallback;

import java.io.File;
import java.util.ArrayList;

import lorritra.RoboApplication;
import lorritra.callback.ConfirmCallback;
import lorritra.model.VNote;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

/**
 * Implements the player, controller-visibility, SDK message and click listener interfaces, so the
 * view, its controller, the SDK callback and the close button all report to this one instance and
 * share the fields below.
 */
public class VideoViewActivity extends AppCompatActivity implements VideoEventListener, com.google.android.exoplayer2.ui.PlaybackControlView.VisibilityListener, MessageCallback, View.OnClickListener
{


    //************************************ Variables declaration start here *********************************//
    private RoboExoPlayerView videoLayout;
    /**
     * Set in onCreate before any data source factory is built; buildHttpDataSourceFactory reads it
     * for every HTTP factory.
     */
    private String userAgent;
    /**
     * Replaced by the "authtoken" extra in onCreate and passed to preparePlayer for online
     * playback; onSuccess passes an empty token instead.
     */
    private String mAuthToken = "";
    private boolean mIsEncrypted;
    /**
     * Read from the "path" extra; parsed as a URI for online playback and returned to the caller
     * under "url".
     */
    String videoPath = "";
    /**
     * Chooses between direct preparation of the path and the offline branch that checks for the
     * course ".rp" file; also returned under "isOnline".
     */
    private boolean mIsonline;
    private int resumeWindow;
    /**
     * The value -1 marks a finished video: onPause and onStop then store 0 instead of reading the
     * player, so the next open starts from the beginning.
     */
    private long resumePosition;
    /**
     * Static, so every instance of this activity shares one meter; it goes both into the data
     * source factories and into preparePlayer.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    /**
     * In resize mode, true makes animateResize shrink the play area to the minimized dimensions
     * and false expands it to the full display; onFullscreenToggled flips it before animating.
     */
    boolean isFullscreen = true;
    /**
     * From the "isvideoresize" extra; when false a fullscreen toggle ends the activity, when true
     * it resizes the play area in place.
     */
    boolean isVideoResize = false;
    FrameLayout videoPlayArea;
    TextView closeButton;
    /**
     * Notes handed back to the caller in the result; replaced only after a note is saved, and on
     * resume passed back into the view.
     */
    ArrayList<VNote> vnoteData;
    /**
     * Applies to the first preparation in onCreate and to onSuccess; resumed playback passes
     * false.
     */
    private boolean mIsAutoPlay;
    boolean isVnoteVisible = true;
    /**
     * Key for resume-position, revision and note rows; when empty, no resume position is stored
     * and back-press finishes without a result.
     */
    private String mProductContentCode;
    /**
     * Path relative to the storage location and product code; used for the offline thumbnail and
     * the path given to the SDK.
     */
    private String mOfflineOriginalPath;
    private String mTitle;
    /**
     * Back presses do nothing unless this is true; the close button sets it before calling
     * onBackPressed.
     */
    private boolean mIsBackEnabled;
    boolean isRevisionAdded;
    /**
     * A nonzero value from the "endtime" extra switches the view into the mode set by
     * setVideoSolutionMod.
     */
    long endTime;
    /**
     * Set when the player is released in onPause or onStop and cleared by startPlayback, so
     * onResume rebuilds playback only after a release and not on the first resume after onCreate.
     */
    private boolean mIsVideoPlayed;
    //************************************ Variables declaration end here *********************************//


    //************************************ Override methods Implementation here *********************************//

    @Override
    public void onVisibilityChange(int visibility)
    {
        // Mirrors the controller's visibility onto the view's own controls; the close button is
        // only touched in resize mode, the one mode where onCreate made it visible.
        if (visibility == View.GONE)
        {
            videoLayout.hideController();
            videoLayout.hideControls();

            if (!isVideoResize)
                return;

            closeButton.setVisibility(View.GONE);
        }
        else
        {
            videoLayout.showController();
            videoLayout.showControls();

            if (!isVideoResize)
                return;

            closeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlayToggled(boolean visibility)
    {

    }

    /**
     * In resize mode the toggle resizes the play area; otherwise a toggle with flag false closes
     * the activity, returning whether playback was running together with positions and duration.
     */
    @Override
    public void onFullscreenToggled(boolean flag)
    {
        if (isVideoResize)
        {
            // Equivalent to negating the flag; animateResize reads the new value to pick the
            // target size.
            isFullscreen = !isFullscreen ? true : false;
            animateResize(true);
        }
        else
        {
            if (!flag)
            {
                boolean isPauseStatus = false;
                // Play-when-ready is read before the player is released so the caller learns
                // whether playback was running.
                if (videoLayout != null && videoLayout.getPlayer() != null)
                {
                    isPauseStatus = videoLayout.getPlayer().getPlayWhenReady();
                }
                resumePosition = videoLayout.getResumePosition();
                videoLayout.releasePlayer();
                long currentPlaybackPosition = videoLayout.getPlayer().getCurrentPosition();
                long endTime = videoLayout.getPlayer().getDuration();
                finishWithResult(isPauseStatus, currentPlaybackPosition, endTime, resumePosition);
            }
        }
    }

    @Override
    public void onStart(String s)
    {

    }

    /**
     * Prepares playback of the URI string the callback delivers, with an empty token and
     * encryption off, using the application's data source factory rather than
     * buildDataSourceFactory.
     */
    @Override
    public void onSuccess(String s)
    {

        Uri mUri[] = {Uri.parse(s)};
        DataSource.Factory dataSourceFactory = ((RoboApplication) getApplication()).createDataSourceFactory(true, BANDWIDTH_METER);
        boolean preferExtensions = false;
        // The application's setting overrides the false default and is passed to preparePlayer as
        // 1 or 0.
        preferExtensions = ((RoboApplication) getApplication()).isExtensionEnabled();
        videoLayout.preparePlayer(mUri, "", false, preferExtensions ? 1 : 0, dataSourceFactory, BANDWIDTH_METER, mIsAutoPlay);
    }

    @Override
    public void onError(String s)
    {
        videoLayout.showError(s);
    }

    //clears the saved resume position and returns to the caller
    @Override
    public void onVideoEnded(long playerCurrentPosition, long playerEndPosition)
    {
        // Clearing to -1 makes the onPause and onStop that follow finish() store 0 instead of the
        // end position, so the database keeps a start-from-zero entry.
        resumeWindow = 0;
        resumePosition = -1;
        String dbName = AppUtils.getProductDbName(VideoViewActivity.this);
        DatabaseController.getInstance(VideoViewActivity.this).getDatabase(dbName, false).saveResumePosition(mProductContentCode, 0, 0);
        // Zero is returned as the last position so the caller also restarts from the beginning
        // next time.
        finishWithResult(false, playerCurrentPosition, playerEndPosition, 0);
    }

    /**
     * Acts only when the view reports the note as synced; the list is adopted only if the database
     * save succeeds, and the upload service starts only with a network connection, for the given
     * note id.
     */
    @Override
    public void onVNoteUpdated(final ArrayList<VNote> vnotelist, final VNote notemodel, boolean isvnoteSynced, String id, String message)
    {
        if (isvnoteSynced)
        {
            String dcString = AppUtils.getProductDbName(VideoViewActivity.this);
            DatabaseController objIPracticeDB = DatabaseController.getInstance(VideoViewActivity.this);
            if (objIPracticeDB.getDatabase(dcString, false).saveVNote(notemodel, AppUtils.getUserCode(VideoViewActivity.this), message))
            {
                vnoteData = vnotelist;

                if (AppUtils.isNetworkConnected(VideoViewActivity.this))
                {
                    MTDataSyncService.startVNoteUpload(VideoViewActivity.this, AppUtils.getCourseCode(VideoViewActivity.this), AppUtils.getUserCode(VideoViewActivity.this), id);
                }
            }
        }
    }

    /**
     * Works as a toggle: an existing revision asks for confirmation and removes it, otherwise the
     * dialog for naming a new revision opens.
     */
    @Override
    public void onRevisionClicked(boolean isRevisionAdded, final String revisionName)
    {

        if (isRevisionAdded)
        {
            AppUtils.showYesNoDialog(videoLayout, VideoViewActivity.this, getString(R.string.al_remove_title), getString(R.string.al_remove_msg), new ConfirmCallback() {
                // Cancelling leaves the revision in place and brings the player controls back.
                @Override
                public void onCancel(Object o) {
                    if (videoLayout != null) {
                        videoLayout.showControls();
                        videoLayout.showController();
                    }
                }

                @Override
                public void onConfirm(Object o) {
                    // The row is removed by product content code and user code; the activity flag,
                    // which goes into the result, and the view state are both cleared.
                    String dbName = AppUtils.getProductDbName(VideoViewActivity.this);
                    DatabaseController.getInstance(VideoViewActivity.this).getDatabase(dbName, false).removeRevision(mProductContentCode, AppUtils.getUserCode(VideoViewActivity.this));
                    // Qualified with the outer instance because the method parameter of the same
                    // name hides the field.
                    VideoViewActivity.this.isRevisionAdded = false;
                    videoLayout.setRevisionState(false, revisionName);
                }
            });


        }
        else
        {
            showRevisionDialog(revisionName);
        }
    }

    /**
     * Releases the player and finishes without calling setResult, so the caller receives the
     * default cancelled result and no extras.
     */
    @Override
    public void onLimitReached()
    {
        if (videoLayout != null)
        {
            videoLayout.releasePlayer();
            this.finish();
        }
    }

    @Override
    public void onClick(View view)
    {
        // Back must be enabled first, or onBackPressed would ignore the close button.
        if (view == closeButton)
        {
            mIsBackEnabled = true;
            onBackPressed();
        }

    }

    /**
     * Used only by onCreate's preparation; onSuccess and startPlayback ask the application for
     * this setting instead.
     */
    public boolean shouldPreferExtensions()
    {
        return false;
    }

    /**
     * The meter argument is null when buildDataSourceFactory is called with false.
     */
    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter)
    {
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }

    /**
     * super is not called, so with back disabled the key does nothing at all.
     */
    @Override
    public void onBackPressed()
    {
        if (mIsBackEnabled)
        {
            if (!TextUtils.isEmpty(mProductContentCode))
            {
                // Without a player the fields keep their last values, from the extras or the
                // previous pause.
                if (videoLayout != null && videoLayout.getPlayer() != null)
                {
                    resumeWindow = videoLayout.getPlayer().getCurrentWindowIndex();
                    resumePosition = videoLayout.getPlayer().getCurrentPosition();
                }
                String dbName = AppUtils.getProductDbName(VideoViewActivity.this);
                DatabaseController.getInstance(VideoViewActivity.this).getDatabase(dbName, false).saveResumePosition(mProductContentCode, resumePosition, resumeWindow);
                // Example: stopped at 42000 ms in a 120000 ms video gives currentStatus 42000,
                // totalDuration 120000 and resumePosition 42000; without a player the duration is
                // 0.
                finishWithResult(false, resumePosition, (videoLayout != null && videoLayout.getPlayer() != null) ? videoLayout.getPlayer().getDuration() : 0, resumePosition);
            }
            else
            {
                finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Only on phones, or where portrait mode is enabled, does a switch to portrait end the
        // activity and hand the resume position back to the caller.
        if (AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this))
        {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                if (videoLayout != null && videoLayout.getPlayer() != null)
                {
                    resumePosition = videoLayout.getResumePosition();
                    videoLayout.releasePlayer();
                    finishWithResult(videoLayout.getPlayer().getPlayWhenReady(), 0, 0, resumePosition);
                }
            }
        }
    }

    //************************************ Override methods Implementation End here *********************************//


    //************************************ Activity lifecycle methods start here *********************************//

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Every extra read below assumes the starting intent carries a bundle; getExtras() returns
        // null for an intent with no extras.
        super.onCreate(savedInstanceState);

        // Must be set before buildDataSourceFactory runs further down, because the HTTP factory
        // takes it.
        userAgent = com.google.android.exoplayer2.util.Util.getUserAgent(VideoViewActivity.this, "ExoPlayerDemo");
        // Android requires window features to be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove title bar
        setContentView(R.layout.activity_video_view_container);

        videoPlayArea = (FrameLayout) findViewById(R.id.video_play_area);
        closeButton = (TextView) findViewById(R.id.tv_close);
        closeButton.setOnClickListener(this);
        AppUtils.applyTextStyle(VideoViewActivity.this, closeButton, "x", getResources().getColor(R.color.play_button_color),0,-1);

        Window window = getWindow();
        // FLAG_SECURE blocks screenshots and screen recording of the video in non-debug builds.
        if (!getResources().getBoolean(R.bool.is_debug_enabled))
        {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        SdkApiImpl.initialize(VideoViewActivity.this);

        // The encryption server URL comes from a preference, falling back to the resource string,
        // and is set on the SDK after initialize.
        String encUrl = PreferenceUtils.getString2("pref_video_enc_url",
                getResources().getString(R.string.service_url_video_encryption), VideoViewActivity.this);
        SdkApiImpl.getInstance(VideoViewActivity.this, "", "", "", "").setServerUrl(encUrl);

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Bundle extras = getIntent().getExtras();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);//This will manage the screen rotation using accelometer
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//Hide time bar, fullscreen
        // Missing extras read as defaults: false for booleans, 0 for the int and longs, null for
        // strings.
        videoPath = extras.getString("path");
        mIsonline = extras.getBoolean("isOnline");
        mIsAutoPlay = extras.getBoolean("shouldAutoStart");
        mIsBackEnabled = extras.getBoolean("backEnabled");

        resumeWindow = extras.getInt("resumeWindow");
        resumePosition = extras.getLong("resumePosition");
        // May be null; passed through to setResumeState as the initial speed.
        String videospeed = extras.getString("videospeed");

        mProductContentCode = extras.getString("productContentCode");
        mAuthToken = extras.getString("authtoken");
        mIsEncrypted = extras.getBoolean("isEncrypted");
        endTime = extras.getLong("endtime");

        isFullscreen = extras.getBoolean("isfullscreen");
        isVideoResize = extras.getBoolean("isvideoresize");

        isVnoteVisible = extras.getBoolean("isvnotevisible");

        String subtitle = "";
        // Read only when the key exists; the null and empty checks below also cover a key stored
        // with no value.
        if(extras.containsKey("subtitlepath"))
            subtitle = extras.getString("subtitlepath");

        videoLayout = (RoboExoPlayerView) findViewById(R.id.videoviewsoln);
        videoLayout.setControllerVisibilityListener(this);
        if (subtitle != null && !subtitle.isEmpty())
            videoLayout.setSubTitleUrl(subtitle);
        videoLayout.setResumeState(resumeWindow, resumePosition, videospeed);

        // Outside resize mode the area is sized to the full display without animation, since
        // isFullscreen false selects the full size in animateResize, and the view runs in
        // fullscreen mode.
        if (!isVideoResize)
        {
            isFullscreen = false;

            animateResize(false);
            videoLayout.setFullscreenMode(true);
        }
        else
        {
            closeButton.setVisibility(View.VISIBLE);
            // On a non-phone device without portrait mode the caller's isFullscreen is kept and
            // the area keeps its layout size; otherwise it follows the non-resize setup and also
            // sets the seekbar and fullscreen flags.
            if (!AppUtils.isMobileDevice(this) && !AppUtils.isPortraitModeEnabled(this))
            {
                videoLayout.setFullscreenMode(false);

            }
            else
            {
                isFullscreen = false;
                animateResize(false);
                videoLayout.setFullscreenMode(true);
                videoLayout.setSeekbarAndFullscreen(true, false);
            }
        }

        // These extras are optional, so hasExtra guards them and absent keys leave the fields
        // false or null.
        if (getIntent().hasExtra("isrevisionadded"))
        {
            isRevisionAdded = extras.getBoolean("isrevisionadded");
        }

        if (getIntent().hasExtra("videoOffOrgPath"))
        {
            mOfflineOriginalPath = extras.getString("videoOffOrgPath");
        }

        if (getIntent().hasExtra("title"))
        {
            mTitle = extras.getString("title");
        }
        if (getIntent().hasExtra("isrevisionvisible"))
        {
            videoLayout.setIsRevisionVisible(extras.getBoolean("isrevisionvisible"));
        }
        if (endTime != 0)
        {
            videoLayout.setVideoSolutionMod(endTime);
        }
        // Called after the title is read so the view gets the revision state and the title
        // together.
        videoLayout.setRevisionState(isRevisionAdded, mTitle);
        videoLayout.requestFocus();
        videoLayout.setActivity(this);
        videoLayout.initWatermark();
        videoLayout.setListener(this);
        videoLayout.setIsVnoteVisible(isVnoteVisible);

        // Without the extra the view gets an empty list while vnoteData stays null, so the result
        // carries null notes unless a note is saved or startPlayback runs.
        if (getIntent().hasExtra("vnotedata"))
        {
            vnoteData = getIntent().getExtras().getParcelableArrayList("vnotedata");
            videoLayout.setVNotes(vnoteData, mProductContentCode, AppUtils.getUserCode(VideoViewActivity.this));
        }
        else
        {
            videoLayout.setVNotes(new ArrayList<VNote>(), mProductContentCode, AppUtils.getUserCode(VideoViewActivity.this));
        }
        try
        {
            DataSource.Factory dataSourceFactory = buildDataSourceFactory(true);

            boolean preferExtensions = shouldPreferExtensions();
            // A path with a URI scheme is streamed; a scheme-less path such as one starting with
            // "/" is treated as a local file and played only if that file exists.
            if (mIsonline)
            {
                String remoteschem = Uri.parse(videoPath).getScheme();
                Log.d("DEV", "remoteschem-->" + remoteschem);
                if (!TextUtils.isEmpty(remoteschem))
                {
                    Uri mUri[] = {Uri.parse(videoPath)};
                    videoLayout.preparePlayer(mUri, mAuthToken, mIsEncrypted, preferExtensions ? 1 : 0, dataSourceFactory, BANDWIDTH_METER, mIsAutoPlay);
                }
                else
                {
                    File file = new File(videoPath);
                    if(file.exists())
                    {
                        Uri mUri[] = {Uri.parse(videoPath)};
                        videoLayout.preparePlayer(mUri, mAuthToken, mIsEncrypted, preferExtensions ? 1 : 0, dataSourceFactory, BANDWIDTH_METER, mIsAutoPlay);
                    }
                    else
                    {
                        videoLayout.showError(getResources().getString(R.string.al_no_video_avl));
                    }

                }
            }
            else
            {
                // Offline content lives under the storage location, then product code, then course
                // name; if the course-named ".rp" file is missing, nothing is prepared and no
                // error is shown.
                String rokitFolder = PreferenceUtils.getString2("pref_key_sdcard_location", "", VideoViewActivity.this) + File.separator
                        + AppUtils.getProductCode(VideoViewActivity.this) + File.separator + AppUtils.getCourseName(VideoViewActivity.this);

                /* Decrypt-->Here Check the ".rp" file exists then only we should call for Decryption*/
                File rkFile = new File(rokitFolder + File.separator + AppUtils.getCourseName(VideoViewActivity.this) + ".rp");
                if (rkFile.exists())
                {
                    decryptOfflineVideo();
                }
            }
        }
        catch (Exception e)
        {
            // Failures while preparing are shown in the player; the stack trace is printed only in
            // debug builds.
            if (getResources().getBoolean(R.bool.is_debug_enabled))
                e.printStackTrace();
            // A null exception message becomes "Unknown error" so the player still shows a
            // message.
            videoLayout.showError(e.getMessage() == null ? "Unknown error" : e.getMessage());

        }

    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Marks the player as released so onResume rebuilds playback.
        mIsVideoPlayed = true;
        // After onVideoEnded the -1 marker is replaced by 0 instead of reading the finished
        // player's position.
        if (resumePosition != -1)
        {
            if (videoLayout != null && videoLayout.getPlayer() != null)
            {
                resumePosition = videoLayout.getPlayer().getCurrentPosition();
                resumeWindow = videoLayout.getPlayer().getCurrentWindowIndex();
            }
        }
        else
        {
            resumePosition = 0;
            resumeWindow = 0;
        }
        if (!TextUtils.isEmpty(mProductContentCode))
        {
            String dbName = AppUtils.getProductDbName(VideoViewActivity.this);
            DatabaseController.getInstance(VideoViewActivity.this).getDatabase(dbName, false).saveResumePosition(mProductContentCode, resumePosition, resumeWindow);
        }
        // The player is released on every pause; onResume prepares a new one through
        // startPlayback.
        videoLayout.releasePlayer();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Skipped on the first resume after onCreate, which has already prepared the player; later
        // resumes restart paused at the saved position.
        if (mIsVideoPlayed)
        {
            SdkApiImpl.initialize(VideoViewActivity.this);
            Log.d("DEV-->onResume", "mResumePosition-->" + resumePosition + "/mResumeWindow-->" + resumeWindow);
            startPlayback(videoPath, false, resumePosition, resumeWindow, vnoteData);
        }

    }

    /**
     * Reapplies the view's listeners and state and keeps the currently selected speed, then
     * prepares playback again; it clears mIsVideoPlayed so repeated resumes without a release do
     * not rebuild the player twice.
     */
    public void startPlayback(String path, boolean shouldAutoStart, long position, int window, ArrayList<VNote> vnoteData)
    {
        mIsVideoPlayed = false;
        resumeWindow = window;
        resumePosition = position;

        videoLayout.setResumeState(resumeWindow, resumePosition, videoLayout.getSelectedVideoSpeed());
        videoLayout.setControllerVisibilityListener(this);
        videoLayout.setActivity(this);
        videoLayout.setListener(this);
        if (!isVideoResize)
        {
            videoLayout.setFullscreenMode(true);
        }
        else
        {
            videoLayout.setFullscreenMode(false);
        }

        videoLayout.setResizeMode(3);
        videoLayout.requestFocus();
        this.vnoteData = vnoteData;
        videoLayout.setVNotes(vnoteData, mProductContentCode, AppUtils.getUserCode(VideoViewActivity.this));

        // The online branch prepares the path as a URI with no scheme or file-existence check,
        // unlike onCreate, and starts only if shouldAutoStart is true.
        if (mIsonline)
        {
            Uri mUri[] = {Uri.parse(path)};
            DataSource.Factory dataSourceFactory = buildDataSourceFactory(true);
            boolean preferExtensions = ((RoboApplication) getApplication()).isExtensionEnabled();
            videoLayout.preparePlayer(mUri, mAuthToken, mIsEncrypted, preferExtensions ? 1 : 0, dataSourceFactory, BANDWIDTH_METER, shouldAutoStart);
        }
        else
        {
            // The offline branch repeats onCreate's ".rp" check; failures here are only printed
            // and no error is shown in the player.
            try
            {
                String rokitFolder = PreferenceUtils.getString2("pref_key_sdcard_location", "", VideoViewActivity.this) + File.separator
                        + AppUtils.getProductCode(VideoViewActivity.this) + File.separator + AppUtils.getCourseName(VideoViewActivity.this);

                /* Decrypt-->Here Check the ".rp" file exists then only we should call for Decryption*/
                File rkFile = new File(rokitFolder + File.separator + AppUtils.getCourseName(VideoViewActivity.this) + ".rp");
                if (rkFile.exists())
                {
                    decryptOfflineVideo();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    /***
     * Action: Saves the resume position and releases the player while the activity is in onStop() state.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        // Repeats the onPause steps, so a stop also saves the position and releases the player,
        // and the next onResume rebuilds playback.
        mIsVideoPlayed = true;
        if (resumePosition != -1)
        {
            if (videoLayout != null && videoLayout.getPlayer() != null)
            {
                resumePosition = videoLayout.getPlayer().getCurrentPosition();
                resumeWindow = videoLayout.getPlayer().getCurrentWindowIndex();
            }
        }
        else
        {
            resumePosition = 0;
            resumeWindow = 0;
        }
        if (!TextUtils.isEmpty(mProductContentCode))
        {
            String dbName = AppUtils.getProductDbName(VideoViewActivity.this);
            DatabaseController.getInstance(VideoViewActivity.this).getDatabase(dbName, false).saveResumePosition(mProductContentCode, resumePosition, resumeWindow);
        }
        videoLayout.releasePlayer();
    }


    //************************************ Activity lifecycle methods end here *********************************//


    //************************************ Private methods start here *********************************//

    private void addRevision(final String revisionText, final Dialog dialog)
    {
        // The thumbnail is found off the UI thread: online with a network connection a frame is
        // captured and saved as PNG, and offline an existing ".jpg" beside the offline video is
        // used; the database write happens in onPostExecute on the UI thread.
        new AsyncTask<Void, Void, String>()
        {
            String thumPathRet = null;

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();

            }

            @Override
            protected String doInBackground(Void... voids)
            {
                Bitmap bMap = null;
                try
                {
                    if (AppUtils.isOnline(VideoViewActivity.this))
                    {
                        if (AppUtils.isNetworkConnected(VideoViewActivity.this))
                        {
                            bMap = AppUtils.extractVideoFrame(null);
                        }
                    }
                    else
                    {
                        // Example: "math/ch1.mp4" becomes "math/ch1.jpg"; the escaped dot in the
                        // replacement yields a literal dot. A null mOfflineOriginalPath throws
                        // here, the catch below takes it, and the thumbnail path stays null.
                        String offineImagePath = mOfflineOriginalPath.replaceAll("\\.mp4", "\\.jpg");
                        String sdcard_location = PreferenceUtils.getString2("pref_key_sdcard_location", "", VideoViewActivity.this);
                        String productCode = AppUtils.getProductCode(VideoViewActivity.this);
                        String containerPath = sdcard_location + File.separator + productCode + File.separator + offineImagePath;

                        File offlineFile = new File(containerPath);
                        if (offlineFile.exists())
                        {
                            // An existing offline image is returned directly, so no PNG is written
                            // in this branch.
                            return containerPath;
                        }
                    }

                    // The bitmap can only be non-null from the online branch.
                    if (bMap != null)
                    {
                        thumPathRet = getThumbnailPath(mProductContentCode);
                        AppUtils.saveBitmapAsPng(bMap, thumPathRet);
                    }
                }
                catch (Throwable th)
                {
                    th.printStackTrace();
                }
                return thumPathRet;
            }

            @Override
            protected void onPostExecute(String path)
            {
                super.onPostExecute(path);

                SavedContent savedContent = new SavedContent();
                String subject_code = PreferenceUtils.getString2("pref_key_course_structure_subject_code", "", VideoViewActivity.this);
                savedContent.setProductContentCode(mProductContentCode);
                savedContent.setRevisionName(revisionText);
                savedContent.setSubjectCode(subject_code);
                savedContent.setThumbPath(path);

                String playlistDBName = AppUtils.getProductDbName(VideoViewActivity.this);
                DatabaseController objIPracticeDB = DatabaseController.getInstance(VideoViewActivity.this);
                // On success both the activity flag sent in the result and the view's revision
                // state become true; on failure both become false.
                if (objIPracticeDB.getDatabase(playlistDBName, false).addRevision(savedContent, AppUtils.getUserCode(VideoViewActivity.this)))
                {
                    AppUtils.showToast(VideoViewActivity.this, getResources().getString(R.string.revision_add_success), 1, Gravity.CENTER);
                    isRevisionAdded = true;
                    videoLayout.setRevisionState(true, mTitle);
                }
                else
                {
                    AppUtils.showToast(VideoViewActivity.this, getResources().getString(R.string.revision_add_failuer), 1, Gravity.CENTER);
                    isRevisionAdded = false;
                    videoLayout.setRevisionState(false, mTitle);
                }
                // Dismissing the dialog also removes the progress bar shown when Add was pressed.
                dialog.dismiss();
                if (videoLayout != null)
                {
                    videoLayout.showControls();
                    videoLayout.showController();
                }
            }
        }.execute();
    }

    /**
     * Builds "<external files dir>/PlThumbnail/<code>.png", e.g. code "PC12" gives
     * ".../PlThumbnail/PC12.png"; the folder and its ".nomedia" file, which keeps media scanners
     * from indexing it, are created only when the folder is missing.
     */
    private String getThumbnailPath(String mProductContentCode)
    {
        String thumbnailFileName = mProductContentCode + "." + "png";
        File thumbnailBasePath = new File(new File(VideoViewActivity.this.getExternalFilesDir(null), "PlThumbnail"), "");

        if (!thumbnailBasePath.exists())
        {
            thumbnailBasePath.mkdirs();
            try
            {
                new File(thumbnailBasePath, ".nomedia").createNewFile();
            }
            catch (Exception e)
            {
                Log.i("DEV", "Can't create \".nomedia\" file in application external cache directory");
                // A failure to create ".nomedia" makes the method return null instead of a path.
                return null;
            }
        }
        return thumbnailBasePath + File.separator + thumbnailFileName;
    }

    /**
     * The boolean goes out as "isResumeVideo" and lastPosition as "resumePosition", while
     * "resumeWindow" comes from the view rather than the field.
     */
    private void finishWithResult(boolean resultCode, long playerCurrentPosition, long playerEndPosition, long lastPosition)
    {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isResumeVideo", resultCode);
        bundle.putInt("resumeWindow", videoLayout.getResumeWindow());
        bundle.putLong("resumePosition", lastPosition);
        bundle.putString("url", videoPath);
        bundle.putParcelableArrayList("vnotedata", vnoteData);
        bundle.putBoolean("isRevisionAdded", isRevisionAdded);
        bundle.putLong("currentStatus", playerCurrentPosition);
        bundle.putLong("totalDuration", playerEndPosition);
        bundle.putString("videospeed", videoLayout.getSelectedVideoSpeed());
        bundle.putString("subtitlepath", videoLayout.getSubTitleUrl());
        bundle.putString("productContentCode", mProductContentCode);
        bundle.putBoolean("isOnline", mIsonline);
        // finish() then triggers onPause and onStop, which store the position again unless
        // onVideoEnded set the -1 marker.
        videoLayout.releasePlayer();
        Intent data = new Intent();
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        // The result must be set before finish() for the caller to receive it.
        finish();
    }

    /**
     * Builds a data source factory that uses the shared bandwidth meter.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter)
    {
        // The outer factory always gets the shared meter; the flag only decides whether the HTTP
        // factory gets it too.
        return new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(this, BANDWIDTH_METER,
                buildHttpDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null));
    }

    /**
     * The dialog is prefilled with the given text; Add shows the progress bar and hands the text
     * and dialog to addRevision, which dismisses the dialog when the save completes.
     */
    private void showRevisionDialog(final String revisionText)
    {
        final Dialog dialog = new Dialog(VideoViewActivity.this, R.style.Theme_Dialog_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_revision_popup);
        dialog.setCanceledOnTouchOutside(false);
        // Resize mode shrinks the dialog when the soft keyboard opens instead of letting the
        // keyboard cover the field.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dialog.getWindow().getAttributes().windowAnimations = R.style.Theme_Dialog_Translucent;
        dialog.show();

        final LinearLayout revisionContainer = (LinearLayout) dialog.findViewById(R.id.revision_container);
        TextView addRevisioniconTxt = (TextView) dialog.findViewById(R.id.add_revision_icon);

        Button addRevisionBtn = (Button) dialog.findViewById(R.id.btnAddRevision);
        Button cancelRevisionBtn = (Button) dialog.findViewById(R.id.btnCancelRevision);
        final EditText editText = (EditText) dialog.findViewById(R.id.edtAdd);
        // Copy and paste are disabled for the revision name field.
        AppUtils.disableCopyPaste(editText, VideoViewActivity.this);
        final ProgressBar revision_progressbar = (ProgressBar) dialog.findViewById(R.id.revision_progressbar);

        if (AppUtils.isMobileDevice(VideoViewActivity.this))
        {
            // The theme-taking getDrawable overload exists only from API 21, so older versions use
            // the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                revision_progressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile, null));
                revision_progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile, null));
            }

            else
            {
                revision_progressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile));
                revision_progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile));
            }
        }
        revisionContainer.setBackground(AppUtils.createRoundedDrawable(Color.WHITE, new float[]{8.0f,8.0f,8.0f,8.0f,8.0f,8.0f,8.0f,8.0f}, 2, Color.WHITE));
        editText.setBackground(AppUtils.createRoundedDrawable(Color.WHITE, new float[]{0,0,0,0,0,0,0,0}, 1, Color.GRAY));

        AppUtils.applyTextStyle(
                VideoViewActivity.this,
                addRevisioniconTxt,
                "\u017c",
                getResources().getColor(R.color.revision_list_text),
                Typeface.NORMAL,
                getResources().getDimension(R.dimen.add_revision_icon_size));

        addRevisionBtn.setBackground(AppUtils.createRoundedDrawable(getResources().getColor(R.color.rating_fill_color), new float[]{8.0f,8.0f,8.0f,8.0f,8.0f,8.0f,8.0f,8.0f}, 2, getResources().getColor(R.color.rating_fill_color)));
        cancelRevisionBtn.setBackground(AppUtils.createRoundedDrawable(Color.TRANSPARENT, new float[]{8.0f,8.0f,8.0f,8.0f,8.0f,8.0f,8.0f,8.0f}, 2, getResources().getColor(R.color.rating_fill_color)));

        editText.setText(revisionText);
        cancelRevisionBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancelling writes nothing and brings the player controls back.
                dialog.dismiss();
                if (videoLayout != null)
                {
                    videoLayout.showControls();
                    videoLayout.showController();
                }
            }
        });
        addRevisionBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                revision_progressbar.setVisibility(View.VISIBLE);
                addRevision(editText.getText().toString(), dialog);
            }
        });
    }

    /**
     * Picks the target size from isFullscreen: true gives the minimized dimension resources
     * multiplied by display density, false gives the full display pixels; with refreshPlayer it
     * animates for 500 ms, otherwise it writes the size directly.
     */
    private void animateResize(final boolean refreshPlayer)
    {

        RelativeLayout.LayoutParams layout = null;
        ResizeAnimation excitingLoadingAnimation = null;

        if (isFullscreen)
        {
            DisplayMetrics metrics = new DisplayMetrics();
            Display d = getWindowManager().getDefaultDisplay();
            d.getMetrics(metrics);
            layout = (RelativeLayout.LayoutParams) videoPlayArea.getLayoutParams();
            layout.width = (int) (getResources().getDimension(R.dimen.link_video_minimize_width) * metrics.density);
            layout.height = (int) (getResources().getDimension(R.dimen.link_video_minimize_height) * metrics.density);
            if (refreshPlayer)
            {
                // Transparent while resizing; ResizeAnimation sets it back to black once the
                // target width is reached.
                videoPlayArea.setBackgroundColor(Color.TRANSPARENT);
                excitingLoadingAnimation = new ResizeAnimation(videoPlayArea, layout.width, layout.height);
                excitingLoadingAnimation.setDuration(500);
                excitingLoadingAnimation.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                        // Playback pauses for the animation and resumes when it ends.
                        if (videoLayout != null && videoLayout.getPlayer() != null)
                            videoLayout.getPlayer().setPlayWhenReady(false);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        if (videoLayout != null && videoLayout.getPlayer() != null)
                            videoLayout.getPlayer().setPlayWhenReady(true);

                        // Notes are re-sent after the resize, with an empty list when none exist.
                        if (vnoteData != null && vnoteData.size() > 0)
                            videoLayout.setVNotes(vnoteData, mProductContentCode, AppUtils.getUserCode(VideoViewActivity.this));
                        else
                            videoLayout.setVNotes(new ArrayList<VNote>(), mProductContentCode, AppUtils.getUserCode(VideoViewActivity.this));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {

                    }
                });
                videoPlayArea.startAnimation(excitingLoadingAnimation);
                // Returns so the direct size assignment at the end is skipped while the animation
                // is running.
                return;
            }
        }
        else
        {
            DisplayMetrics metrics = new DisplayMetrics();
            Display d = getWindowManager().getDefaultDisplay();
            d.getMetrics(metrics);
            layout = (RelativeLayout.LayoutParams) videoPlayArea.getLayoutParams();
            layout.width = metrics.widthPixels;
            layout.height = metrics.heightPixels;
            if (refreshPlayer)
            {
                videoPlayArea.setBackgroundColor(Color.TRANSPARENT);
                excitingLoadingAnimation = new ResizeAnimation(videoPlayArea, layout.width, layout.height);
                excitingLoadingAnimation.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                        if (videoLayout != null && videoLayout.getPlayer() != null)
                            videoLayout.getPlayer().setPlayWhenReady(false);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        if (videoLayout != null && videoLayout.getPlayer() != null)
                            videoLayout.getPlayer().setPlayWhenReady(true);

                        if (vnoteData != null && vnoteData.size() > 0)
                            videoLayout.setVNotes(vnoteData, mProductContentCode, AppUtils.getUserCode(VideoViewActivity.this));
                        else
                            videoLayout.setVNotes(new ArrayList<VNote>(), mProductContentCode, AppUtils.getUserCode(VideoViewActivity.this));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {

                    }
                });
                excitingLoadingAnimation.setDuration(500);
                videoPlayArea.startAnimation(excitingLoadingAnimation);
                return;
            }
        }
        // Reached only with refreshPlayer false, as in onCreate, where no layout pass has run yet
        // and the new size applies at the first layout.
        videoPlayArea.getLayoutParams().width = layout.width;
        videoPlayArea.getLayoutParams().height = layout.height;
    }

    /**
     * Interpolates a view's size from its measured size at construction to the target; a view not
     * yet laid out starts from 0 by 0.
     */
    public class ResizeAnimation extends Animation
    {
        int startWidth = 0;
        int startHeight = 0;
        int endWidth = 0;
        int endHeight = 0;
        View v;

        public ResizeAnimation(View v, int endWidth, int endHeight)
        {
            this.v = v;
            this.endWidth = endWidth;
            this.endHeight = endHeight;
            startWidth = v.getWidth();
            startHeight = v.getHeight();
        }

        @Override
        public boolean willChangeBounds()
        {
            // Reports that the animation changes the view's bounds.
            return true;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t)
        {
            //to support decent animation, change new heights and widths gradually
            int newWidth = (int) (startWidth + (endWidth - startWidth) * interpolatedTime);
            int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);

            v.getLayoutParams().width = newWidth;
            v.getLayoutParams().height = newHeight;
            v.requestLayout();

            // Once the width equals the target, the player's fullscreen mode is set to the
            // opposite of isFullscreen and the background returns to black; if the width starts at
            // the target, this runs on every frame.
            if (v.getLayoutParams().width == endWidth)
            {
                boolean isFullscreen = VideoViewActivity.this.isFullscreen;
                videoLayout.setFullscreenMode(!isFullscreen);
                v.setBackgroundColor(Color.BLACK);
            }
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight)
        {
            super.initialize(width, height, parentWidth, parentHeight);
        }
    }

    //Decrypt-->Hands the offline video to the SDK for decryption
    private void decryptOfflineVideo()
    {
        // Both paths start from the storage location and product code: one adds the course name to
        // form the course folder, the other adds the stored offline original path.
        String rokitFolder = PreferenceUtils.getString2("pref_key_sdcard_location", "", VideoViewActivity.this) + File.separator
                + AppUtils.getProductCode(VideoViewActivity.this) + File.separator + AppUtils.getCourseName(VideoViewActivity.this);

        String originalFigPath = PreferenceUtils.getString2("pref_key_sdcard_location", "", VideoViewActivity.this) + File.separator
                + AppUtils.getProductCode(VideoViewActivity.this) + File.separator + mOfflineOriginalPath;
        // The full path is logged only in debug builds.
        if (getResources().getBoolean(R.bool.is_debug_enabled))
            Log.d("DEV after Decryption", originalFigPath);
        try
        {
            // The SDK instance is created with the course folder, product code, user product code
            // and package name, then extendExpiry is called on the offline file's full path.
            SdkApiImpl courseFile = SdkApiImpl.getInstance(VideoViewActivity.this, rokitFolder, AppUtils.getProductCode(VideoViewActivity.this),
                    AppUtils.getUserProductCode(VideoViewActivity.this), AppUtils.getAppPackageName(VideoViewActivity.this));
            courseFile.extendExpiry(originalFigPath);

        }
        catch (Exception e)
        {
            e.printStackTrace();
            // SDK failures are shown in the player, with "Unknown error" when the exception has no
            // message.
            videoLayout.showError(e.getMessage() == null ? "Unknown error" : e.getMessage());
        }

    }

    //************************************ Private methods End here *********************************//

}
