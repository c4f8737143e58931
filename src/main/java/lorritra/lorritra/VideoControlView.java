/*
 * A RelativeLayout that inflates the player layout, holds a VideoPlayer and lays play/pause,
 * close, full-screen and seek controls over it. The constructor inflates the views and wires the
 * listeners. setVideoSource then starts a background thread, which posts message 100 to the
 * main-thread handler; that handler sets the source, seeks, starts playback if needed and begins
 * the progress loop. updateProgress reposts itself every 500 ms while playing, and the tap, click,
 * seek and completion handlers share CURRENT_POSITION, mLastActionTime and mIsTap. Resizing and
 * closing go through the hosting context cast to MTVideoPlayer, or through the FullScreenCallback
 * given to setCallback.
 */
package lorritra.lorritra;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import app.main.ColorResources;
import app.main.Dimens;
import com.robomateplus.arullearning.R;
import app.main.StringResources;
import app.main.ViewIds;
import lorritra.callback.FullScreenCallback;
import lorritra.callback.TapListener;

public class VideoControlView extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, View.OnTouchListener, MediaPlayer.OnInfoListener {
    private Context mContext;
    private String mVideoPath;
    private String mVideoUrl;
    /**
     * Boxed flags set by setVideoSource and read by the thread and the handler, so setVideoSource
     * must run before either of them reads these.
     */
    private Boolean mIsOnline;
    private Boolean mIsInline;
    private Boolean mIsPlaying;
    private RelativeLayout mControllerPanel = null;
    /**
     * Full-screen state, mirrored by the text on mFullScreen: "(" while true and ")" while false,
     * in every place that sets it.
     */
    private boolean mIsfullScreen = false;
    private Button mPlayPause = null;
    private Button mClose = null;
    private Button mFullScreen = null;
    private SeekBar mSeekBar = null;
    /**
     * elapsedRealtime of the last user action; 0 means none yet, and updateProgress skips the
     * auto-hide check in that case.
     */
    private long mLastActionTime = 0;
    /**
     * Milliseconds without interaction after which updateProgress hides the controller panel and
     * the close button.
     */
    private int mDefaultTimeOut = 5000;
    private int SHOW_PROGRESS = 0;
    /**
     * Pinch spans in pixels, filled by ScaleListener; comparing them at the end of a gesture
     * decides the full-screen direction.
     */
    float startSpan = 1.0f;
    float currentSpan = 1.0f;
    private TextView mVideoTimeProgress;
    private TextView mTotalTime;
    private TextView mTvMessage;
    private ProgressBar mProgessBar;
    private RelativeLayout mContainer;
    private VideoPlayer mVideoPlayer;
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Saved playback position in milliseconds; -1 means none, so resume and progress use the
     * player's own position instead.
     */
    private int CURRENT_POSITION = -1;
    private final int REFRESH_DURATION = 500;
    /**
     * Duration passed in by the caller, used whenever the player's getDuration returns -1.
     */
    private int mTotalDuration = -1;
    private Runnable runnable;
    private FullScreenCallback _callback;
    private ScaleGestureDetector _mScaleDetector;
    /**
     * True while the controls are shown by a tap; toggleControls flips it and the auto-hide resets
     * it to false.
     */
    private boolean mIsTap;

    public VideoControlView(Context context, boolean isInline, int totalDuration) {
        super(context);
        mContext = context;
        this.mIsInline = isInline;
        mTotalDuration = totalDuration;
        initViews();
    }

    /**
     * Initializes the view references.
     */
    private void initViews() {
        LayoutInflater inf = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inf.inflate(R.layout.mediaplayercomponents, this);
        mContainer = (RelativeLayout) findViewById(ViewIds.videoPlayArea);
        // Inline mode gives the video area full parent width and a fixed height taken from a
        // dimension resource.
        if (mIsInline) {
            RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,(int) getResources().getDimension(Dimens.link_video_minimize_height));
            relativeLayout.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            mContainer.setLayoutParams(relativeLayout);
        }
        mProgessBar = (ProgressBar) findViewById(ViewIds.progressbar);
        mVideoPlayer = (VideoPlayer) findViewById(ViewIds.videoview);
        mTvMessage = (TextView) findViewById(ViewIds.tv_mediaplayer_message);
        mControllerPanel = (RelativeLayout) findViewById(ViewIds.controllayout);
        mPlayPause = (Button) findViewById(ViewIds.playPause);
        AppUtils.applyTextStyle(mContext, mPlayPause, "L", mContext.getResources().getColor(ColorResources.play_button_color), Color.TRANSPARENT, -1.0f);
        mPlayPause.setAllCaps(false);
        mClose = (Button) findViewById(ViewIds.btnclose);
        AppUtils.applyTextStyle(mContext, mClose, "x", mContext.getResources().getColor(ColorResources.play_button_color), Color.parseColor("#99000000"), -1);
        mClose.setAllCaps(false);
        mFullScreen = (Button) findViewById(ViewIds.fullscreen);
        AppUtils.applyTextStyle(mContext, mFullScreen, ")", mContext.getResources().getColor(ColorResources.play_button_color), Color.TRANSPARENT, -1.0f);
        mFullScreen.setAllCaps(false);
        mSeekBar = (SeekBar) findViewById(ViewIds.seekbarcontrol);
        mVideoTimeProgress = (TextView) findViewById(ViewIds.videotimeprogress);
        mTotalTime = (TextView) findViewById(ViewIds.totaltime);
        // The player stays hidden until the handler has set a source, and the controls stay hidden
        // until the first tap.
        mVideoPlayer.setVisibility(GONE);
        mControllerPanel.setVisibility(INVISIBLE);
        mClose.setVisibility(INVISIBLE);
        setupListeners();
        // Taps reported by the player toggle the controls.
        getVideoPlayer().addListener(tapup);
    }

    /**
     * Compares the span at the start of a pinch with the span at its end: a growing span enters
     * full screen and a shrinking one leaves it. For example, start 200 px and end 350 px gives
     * switchFullScreen(true); equal spans change nothing.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            currentSpan = detector.getCurrentSpan();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            startSpan = detector.getCurrentSpan();
            currentSpan = detector.getCurrentSpan();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            currentSpan = detector.getCurrentSpan();
            boolean isFullScreen;
            if (startSpan < currentSpan) {
                isFullScreen = true;
            } else if (startSpan > currentSpan) {
                isFullScreen = false;
            } else {
                return;
            }
            switchFullScreen(isFullScreen);
        }
    }

    /**
     * Updates the button text and the flag first, then asks the host activity to recompute the
     * video size and animate the resize.
     */
    private void switchFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            mFullScreen.setText("(");
            mIsfullScreen = true;
        } else {
            mFullScreen.setText(")");
            mIsfullScreen = false;
        }
        ((MTVideoPlayer) mContext).updateVideoSize();
        ((MTVideoPlayer) mContext).animateVideoResize();
    }

    /**
     * Inline playback starts in the full-screen state. The scale detector only gets events once
     * the handler has installed this view as its own touch listener.
     */
    private void setupListeners() {
        mIsTap = false;
        if (mIsInline) {
            mIsfullScreen = true;
        } else {
            mIsfullScreen = false;
        }
        mClose.setOnClickListener(this);
        mPlayPause.setOnClickListener(this);
        mSeekBar.setProgress(0);
        mSeekBar.setOnSeekBarChangeListener(this);
        getVideoPlayer().setOnCompletionListener(this);
        getVideoPlayer().setOnErrorListener(this);
        getVideoPlayer().setOnInfoListener(this);
        _mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
    }

    /**
     * Refreshes the seek bar and both time labels, applies the 5 s auto-hide, then schedules
     * itself again in 500 ms.
     */
    private void updateProgress() {
        // A saved position while the player still reports 0 means the seek has not taken effect
        // yet. Showing the saved value avoids a jump to zero; for example, CURRENT_POSITION 42000
        // shows as "00:42".
        if (CURRENT_POSITION != -1 && getVideoPlayer().getCurrentPosition() == 0) {
            mSeekBar.setMax(getVideoPlayer().getDuration() != -1 ? getVideoPlayer().getDuration() : mTotalDuration);
            mSeekBar.setProgress(CURRENT_POSITION);
            mVideoTimeProgress.setText("" + formatTime(CURRENT_POSITION));
        } else {
            mSeekBar.setMax(getVideoPlayer().getDuration());
            mSeekBar.setProgress(getVideoPlayer().getCurrentPosition());
            mVideoTimeProgress.setText("" + formatTime(getVideoPlayer().getCurrentPosition()));
        }
        mTotalTime
                .setText(""
                        + formatTime(getVideoPlayer().getDuration() != -1 ? getVideoPlayer().getDuration()
                        : mTotalDuration));
        // Example: if the last action was 6000 ms ago, then 6000 > 5000 and the panel and close
        // button are hidden.
        if (mLastActionTime > 0) {
            long span = (SystemClock.elapsedRealtime() - mLastActionTime);
            if (span > mDefaultTimeOut) {
                mControllerPanel.setVisibility(View.INVISIBLE);
                mClose.setVisibility(View.INVISIBLE);
                mIsTap = false;
            }
        }
        // A new runnable replaces the field on each call. It only reposts while the player is
        // playing, so the loop stops on pause and togglePlayPause restarts it through this field.
        runnable = new Runnable() {
            public void run() {
                if (getVideoPlayer().isPlaying()) {
                    updateProgress();
                }
            }
        };
        handler.postDelayed(runnable, REFRESH_DURATION);
    }

    /**
     * Recording the time here makes the 5 s timeout count from this tap. mIsTap true means the
     * controls are showing, so this tap hides them.
     */
    private void toggleControls() {
        mLastActionTime = SystemClock.elapsedRealtime();
        mControllerPanel.setVisibility(mIsTap ? View.INVISIBLE : View.VISIBLE);
        mClose.setVisibility(mIsTap ? View.INVISIBLE : View.VISIBLE);
        mIsTap = !mIsTap;
    }

    /**
     * Splits milliseconds into fields and omits hours when they are zero. For example, 3725000
     * gives 1 h, 2 min and 5 s, so "01:02:05", while 65000 gives "01:05".
     */
    public String formatTime(long millis)
    {
        StringBuffer buf = new StringBuffer();

        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        if (hours > 0)
        {
            buf.append(String.format("%02d", hours));
            buf.append(":");
        }
        buf.append(String.format("%02d", minutes)).append(":").append(String.format("%02d", seconds));
        return buf.toString();
    }
    private TapListener tapup = new TapListener() {
        @Override
        public void onTap(MotionEvent e) {
            toggleControls();
        }

    };

    /**
     * Stores the mode and position, shows the progress bar over a black background, and keeps the
     * path in mVideoUrl or mVideoPath depending on isOnline before starting the loader thread.
     */
    public void setVideoSource(String videoPath, Boolean isOnline, Boolean isInline, int currentPosition, Boolean isPlaying, Boolean isAutoPlay) {
        mIsOnline = isOnline;
        mIsInline = isInline;
        mIsPlaying = isPlaying;
        CURRENT_POSITION = currentPosition;
        getVideoPlayer().setBackgroundColor(Color.BLACK);
        getProgreesbar().setVisibility(View.VISIBLE);
        if (mIsOnline)
            mVideoUrl = videoPath;
        else
            mVideoPath = videoPath;
        thread.start();
    }

    /**
     * For online sources it copies the URL into mVideoPath, so the handler reads a single field.
     * It then hands off to the handler so that the view work runs on that handler's thread.
     */
    private Thread thread = new Thread() {
        @Override
        public void run() {
            try {
                if (!mIsOnline) {
                    File file = new File(mVideoPath);
                } else {
                    mVideoPath = mVideoUrl;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(100);
        }
    };

    /**
     * Bound to the looper of the thread that constructs this view; it only acts on message 100,
     * sent by the loader thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                // A local file is made readable by all users before the player opens it.
                if (!mIsOnline) {
                    File file = new File(mVideoPath);
                    file.setReadable(true, false);
                }
                // Errors from the metadata retriever are only printed, and setup continues
                // whatever happens; the retriever is released in every case.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(mVideoPath);
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                } catch (RuntimeException ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
                // While the stored width or height is not positive, the host activity is asked to
                // recompute the video size.
                if (!(videoWidth > 0 && videoHeight > 0)) {
                    ((MTVideoPlayer) mContext).updateVideoSize();
                }
                getVideoPlayer().setVisibility(View.VISIBLE);
                getVideoPlayer().requestFocus();
                // Starts the inactivity clock, so controls shown later still follow the 5 s
                // timeout.
                mLastActionTime = SystemClock.elapsedRealtime();
                if (mIsOnline) {
                    getVideoPlayer().setVideoURI(Uri.parse(mVideoPath));
                } else {
                    getVideoPlayer().setVideoPath(mVideoPath);
                }
                // Inline playback resumes from the saved position and keeps the earlier playing
                // state, with the seek bar sized from the duration passed in. Otherwise playback
                // starts from 0 and the bar uses the player's own duration.
                if (mIsInline) {
                    getVideoPlayer().seekTo(CURRENT_POSITION);
                    if (mIsPlaying) {
                        getVideoPlayer().start();
                    } else {
                        mPlayPause.setText("L");
                    }
                    mSeekBar.setMax(mTotalDuration);
                    mFullScreen.setText("(");
                } else {
                    getVideoPlayer().seekTo(0);
                    getVideoPlayer().start();
                    mFullScreen.setText(")");
                    mSeekBar.setMax(getVideoPlayer().getDuration());
                }
                // Online sources wait for onPrepared before the first progress update and the
                // hiding of the spinner; local files do both at once. Either way the spinner goes
                // 500 ms later.
                if (mIsOnline)
                    getVideoPlayer().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            updateProgress();
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getProgreesbar().setVisibility(GONE);
                                    getVideoPlayer().setBackgroundColor(Color.TRANSPARENT);
                                    if (mIsPlaying) {
                                        mPlayPause.setText("k");
                                    }
                                }
                            }, 500);
                        }
                    });
                else {
                    updateProgress();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getProgreesbar().setVisibility(GONE);
                            getVideoPlayer().setBackgroundColor(Color.TRANSPARENT);
                        }
                    }, 500);
                }

                // Touch gestures and the full-screen button are only wired once a source has been
                // set.
                setOnTouchListener(VideoControlView.this);
                mFullScreen.setOnClickListener(VideoControlView.this);
            }
        }
    };

    /**
     * Pausing saves the position; resuming seeks back to it and restarts the progress loop through
     * the stored runnable. An argument of false dims the player to half alpha on dark gray, and
     * true leaves it opaque on a transparent background.
     */
    public void togglePlayPause(boolean emm) {
        if (getVideoPlayer().isPlaying()) {
            getVideoPlayer().pause();
            CURRENT_POSITION = getVideoPlayer().getCurrentPosition();
            mPlayPause.setText("L");
        } else {
            getVideoPlayer().start();
            if (CURRENT_POSITION != -1) {
                getVideoPlayer().seekTo(CURRENT_POSITION);
            }
            handler.postDelayed(runnable, REFRESH_DURATION);
            mPlayPause.setText("k");
        }
        getVideoPlayer().setBackgroundColor(Color.TRANSPARENT);
        getVideoPlayer().setAlpha(1.0f);
        if (!emm) {
            getVideoPlayer().setBackgroundColor(Color.DKGRAY);
            getVideoPlayer().setAlpha(0.5f);
        }
    }

    public boolean isFullScreen() {
        return this.mIsfullScreen;
    }

    public RelativeLayout getContainer() {
        return this.mContainer;
    }

    public ProgressBar getProgreesbar() {
        return this.mProgessBar;
    }

    /**
     * Forces white text on each call before returning the message view.
     */
    public TextView getTextView() {
        this.mTvMessage.setTextColor(Color.WHITE);
        return this.mTvMessage;
    }

    public int getVideoHeight() {
        return this.videoHeight;
    }

    public VideoPlayer getVideoPlayer() {
        return this.mVideoPlayer;
    }

    public int getVideoWidth() {
        return this.videoWidth;
    }

    /**
     * Close finishes the host activity, full screen hands off to the callback, and play/pause
     * toggles playback; each control action except close resets the inactivity clock.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.btnclose) {
            ((MTVideoPlayer) mContext).finish();
        } else if (v.getId() == ViewIds.fullscreen) {
            // The position is captured only while playing; when paused, the value saved by
            // togglePlayPause or by seeking is used.
            mLastActionTime = SystemClock.elapsedRealtime();
            if (getVideoPlayer().isPlaying()) {
                CURRENT_POSITION = getVideoPlayer().getCurrentPosition();
            }
            if (!mIsfullScreen) {
                // In inline mode both branches report the position and playing flag through
                // onPlaybackEnded. In the other mode the flag and text are flipped and
                // onMinimizeToggled(true) is called; without a callback nothing changes.
                if (mIsInline) {
                    _callback.onPlaybackEnded(CURRENT_POSITION,mIsPlaying);
                } else {
                    if(_callback == null) {
                        return;
                    }
                    mFullScreen.setText("(");
                    mIsfullScreen = true;
                    _callback.onMinimizeToggled(true);
                }
            } else {
                if(mIsInline) {
                    _callback.onPlaybackEnded(CURRENT_POSITION, mIsPlaying);
                }else{
                    if(_callback == null) {
                        return;
                    }
                    mFullScreen.setText(")");
                    mIsfullScreen = false;
                    _callback.onMinimizeToggled(true);
                }
            }
        } else if (v.getId() == ViewIds.playPause) {
            mLastActionTime = SystemClock.elapsedRealtime();
            togglePlayPause(true);
        }
    }

    /**
     * Rewinds and pauses on completion, and clears the saved position so the next resume starts
     * from 0; the seek bar and label are reset to "00:00".
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (getVideoPlayer() != null) {
            getVideoPlayer().seekTo(0);
            getVideoPlayer().pause();
            CURRENT_POSITION = -1;
        }
        mPlayPause.setText("L");
        mSeekBar.setProgress(0);
        mVideoTimeProgress.setText("" + formatTime(0));
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returning true reports the error as handled, so MediaPlayer does not go on to call the
     * completion listener. Online sources show the message in the overlay text view, and local
     * ones show it as a toast.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mContainer.setBackgroundColor(Color.TRANSPARENT);
        getVideoPlayer().stopPlayback();
        if (mIsOnline) {
            getProgreesbar().setVisibility(View.GONE);
            getTextView().setVisibility(View.VISIBLE);
            getTextView().setText(getResources().getString(StringResources.alert_player_initialisation_error));
        } else
            Toast.makeText(getContext(), getResources().getString(StringResources.alert_player_initialisation_error),
                    Toast.LENGTH_LONG).show();
        return true;
    }

    /**
     * Only drags by the user seek; the setProgress calls from updateProgress arrive with fromUser
     * false and are ignored. Saving the position lets a paused player resume from the dragged
     * point.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            CURRENT_POSITION = progress;
            getVideoPlayer().seekTo(progress);
            mSeekBar.setProgress(progress);
            mVideoTimeProgress.setText("" + formatTime(getVideoPlayer().getCurrentPosition()));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Releasing the seek bar counts as an action, which restarts the 5 s auto-hide window.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mLastActionTime = SystemClock.elapsedRealtime();
    }

    /**
     * Every touch on this view goes to the pinch detector and is consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        _mScaleDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Shows the spinner while the player buffers and hides it when buffering ends; other info
     * codes are ignored.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                getProgreesbar().setVisibility(View.VISIBLE);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                getProgreesbar().setVisibility(View.GONE);
                break;
        }
        return true;
    }

    public void setCallback(FullScreenCallback callback) {
        _callback = callback;
    }

    /**
     * Sets the same text and flag as switchFullScreen but does not ask the host to resize.
     */
    public void setFullScreenIcon(boolean is) {
        if (is) {
            mFullScreen.setText("(");
            mIsfullScreen = true;
        } else {
            mFullScreen.setText(")");
            mIsfullScreen = false;
        }
    }

    /**
     * Keeps the button text in step with the flag whenever the host applies new layout parameters.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params){
        mFullScreen.setText(mIsfullScreen ? "(" : ")");
        super.setLayoutParams(params);
    }
}
