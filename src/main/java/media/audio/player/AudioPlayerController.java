/*
 * Keeps one app-wide MediaPlayer behind a lazily created singleton and wires caller-supplied views
 * to it. attach must come first: it calls release, which drops every bound view, and the seek bar
 * and total-time setters read the duration of the player attach creates. Playing starts a
 * main-thread Runnable that moves the seek bar and elapsed label every 500 ms. Pause, completion
 * and release cancel that Runnable.
 */
package media.audio.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Plays one audio file at a time and binds a play button, a pause button, a seek bar and two time
 * labels to it. attach starts a new file; release stops it and frees the player.
 */
public class AudioPlayerController implements MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

    private static AudioPlayerController sInstance;

    /**
     * Bound to the main looper, so the progress Runnable runs on the UI thread and may touch
     * views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private View mPlayButton;
    private View mPauseButton;
    private SeekBar mSeekBar;
    private TextView mRunTimeView;
    private TextView mTotalTimeView;

    /**
     * Reschedules itself only while the player reports playing, so once playback stops it runs at
     * most once more.
     */
    private final Runnable mProgressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null) {
                int position = mPlayer.getCurrentPosition();
                if (mSeekBar != null) {
                    mSeekBar.setProgress(position);
                }
                if (mRunTimeView != null) {
                    mRunTimeView.setText(formatTime(position));
                }
                if (mPlayer.isPlaying()) {
                    mHandler.postDelayed(this, 500);
                }
            }
        }
    };

    /**
     * synchronized keeps two first callers from creating two instances.
     */
    public static synchronized AudioPlayerController getInstance() {
        if (sInstance == null) {
            sInstance = new AudioPlayerController();
        }
        return sInstance;
    }

    /**
     * Releases any file played before and prepares this one. It does not start playing.
     */
    public AudioPlayerController attach(Context context, Uri uri) {
        release();
        // create returns null when the source cannot be prepared. Every method then finds mPlayer
        // null, the buttons do nothing, and the duration shown is 0.
        mPlayer = MediaPlayer.create(context, uri);
        if (mPlayer != null) {
            mPlayer.setOnCompletionListener(this);
        }
        return this;
    }

    public AudioPlayerController setPlayButton(View playButton) {
        mPlayButton = playButton;
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        // Starts in the stopped state: play button visible, pause button hidden.
        showPlaying(false);
        return this;
    }

    public AudioPlayerController setPauseButton(View pauseButton) {
        mPauseButton = pauseButton;
        mPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
            }
        });
        showPlaying(false);
        return this;
    }

    public AudioPlayerController setSeekBar(SeekBar seekBar) {
        mSeekBar = seekBar;
        // The max is the duration in milliseconds, so progress values are milliseconds too and go
        // straight to seekTo.
        mSeekBar.setMax(mPlayer != null ? mPlayer.getDuration() : 0);
        mSeekBar.setProgress(0);
        mSeekBar.setOnSeekBarChangeListener(this);
        return this;
    }

    public AudioPlayerController setRunTimeView(TextView runTimeView) {
        mRunTimeView = runTimeView;
        mRunTimeView.setText(formatTime(0));
        return this;
    }

    public AudioPlayerController setTotalTimeView(TextView totalTimeView) {
        mTotalTimeView = totalTimeView;
        mTotalTimeView.setText(formatTime(mPlayer != null ? mPlayer.getDuration() : 0));
        return this;
    }

    public void release() {
        // Cancelling the updater first keeps it from calling into a player that is about to be
        // released.
        mHandler.removeCallbacks(mProgressUpdater);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPlayButton = null;
        mPauseButton = null;
        mSeekBar = null;
        mRunTimeView = null;
        mTotalTimeView = null;
    }

    private void play() {
        if (mPlayer != null) {
            mPlayer.start();
            showPlaying(true);
            mHandler.post(mProgressUpdater);
        }
    }

    private void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        showPlaying(false);
        mHandler.removeCallbacks(mProgressUpdater);
    }

    private void showPlaying(boolean playing) {
        if (mPlayButton != null) {
            mPlayButton.setVisibility(playing ? View.GONE : View.VISIBLE);
        }
        if (mPauseButton != null) {
            mPauseButton.setVisibility(playing ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Milliseconds as minutes and seconds, e.g. 125000 gives "02:05".
     */
    private static String formatTime(int millis) {
        // Integer division drops the remainder, and minutes are not wrapped into hours: 3725000 ms
        // gives 3725 seconds and "62:05".
        int seconds = millis / 1000;
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        showPlaying(false);
        mHandler.removeCallbacks(mProgressUpdater);
        if (mSeekBar != null) {
            // The views return to the start, matching MediaPlayer, whose start() after completion
            // plays from the beginning.
            mSeekBar.setProgress(0);
        }
        if (mRunTimeView != null) {
            mRunTimeView.setText(formatTime(0));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The progress Runnable also calls setProgress, with fromUser false. Without this check,
        // each tick would seek playback to where it already is.
        if (fromUser && mPlayer != null) {
            mPlayer.seekTo(progress);
            if (mRunTimeView != null) {
                mRunTimeView.setText(formatTime(progress));
            }
        }
    }

    /**
     * Required by SeekBar.OnSeekBarChangeListener. Seeking happens in onProgressChanged, so these
     * two do nothing.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
