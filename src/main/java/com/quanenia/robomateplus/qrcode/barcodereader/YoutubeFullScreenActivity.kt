/*
 * Plays one YouTube video full screen, with its own play/pause text button, close button, seek bar
 * and remaining-time label in place of the player's controls. onCreate binds the views, sets the
 * click listeners and window flags, and starts player initialization. When the player is ready,
 * onInitializationSuccess reads the video id, autoplay flag and course content code from the
 * intent extras and cues the video. While the video plays, a handler reposts a runnable every 100
 * ms to refresh the seek bar and label, and the listeners post or remove it as playback starts,
 * pauses, stops or the user drags the seek bar. Once the player exists, back, close and video end
 * all finish with RESULT_OK carrying the video id, total duration, resume position and playing
 * state.
 */
package com.quanenia.robomateplus.qrcode.barcodereader

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.TextView
import app.controller.DatabaseController
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.robomateplus.arullearning.R
import lorritra.IconButton
import lorritra.lorritra.AppUtils

/**
 * The same onClick handles both the play button and the close button, told apart by reference.
 */
class YoutubeFullScreenActivity : YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener, View.OnClickListener {

    lateinit var youtubePlayerView: YouTubePlayerView
    /**
     * Assigned only in onInitializationSuccess, in the same step that sets mPlayer;
     * finishWithResult reads it and is only reached once mPlayer is set.
     */
    lateinit var videoId: String
    lateinit var playButton: TextView
    lateinit private var mBtnClose: IconButton
    private var mCourseContentCode: String = ""
    /**
     * Null until initialization succeeds; updateProgress, onBackPressed and the click handler
     * check it before use.
     */
    private var mPlayer: YouTubePlayer? = null
    private var mAutoPlay = false
    private var mSeekBar: SeekBar? = null
    private var mPlayTimeTextView: TextView? = null
    /**
     * Created in bindViews; the progress runnable is posted to and removed from this handler.
     */
    private var mainHandler: Handler? = null

    private var mVideoSeekBarChangeListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser) { //Approximation mechanism
                // Progress runs 0 to 100, so the target is that percentage of durationMillis; e.g.
                // durationMillis = 200000 and progress 25 gives 50000. Multiplying before dividing
                // keeps integer precision.
                val skipTo = mPlayer!!.durationMillis * progress / 100
                mPlayer!!.seekToMillis(skipTo)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            // Stops the periodic refresh while the thumb is held, so updateProgress does not move
            // it under the user's finger.
            mainHandler!!.removeCallbacks(runnable)
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            // Restarts the periodic refresh 100 ms after the thumb is released.
            mainHandler!!.postDelayed(runnable, 100)
        }
    }

    /**
     * Truncates to whole seconds; e.g. 125000 ms gives 125 s, 2 minutes, 0 hours, so the result is
     * "-:02:05", while 3725000 ms gives "1:02:05".
     */
    private fun formatTime(millis: Int): String {
        var seconds = millis / 1000;
        val minutes = seconds / 60
        val hours = minutes / 60

        // Without hours the text starts with "-:"; with hours it starts with the hour count and a
        // colon.
        var txt = if (hours == 0) "-:" else "" + hours + ":"
        seconds %= 60
        txt += String.format("%02d:%02d", minutes % 60, seconds)
        return txt;
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider?, result: YouTubeInitializationResult?) {
    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, player: YouTubePlayer?, wasRestored: Boolean) {
        if (player == null)
            return;

        mPlayer = player
        // All three extras must be present; the !! operators throw if the extras bundle or either
        // string is missing.
        videoId = intent.extras!!.getString("videoid")!!
        mAutoPlay = intent.extras!!.getBoolean("isResumeVideo")
        mCourseContentCode = intent.extras!!.getString("courseContentCode")!!
        // Runs before cueVideo, so it shows whatever the new player reports before the video is
        // loaded.
        updateProgress()

        //do any work here to cue video, play video, etc.
        mPlayer!!.cueVideo(videoId)
        // CHROMELESS hides the player's own controls, so the views bound in bindViews are the only
        // controls the user sees.
        mPlayer!!.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS)
        mPlayer!!.setPlayerStateChangeListener(mPlayerStateChangeListener)
        mPlayer!!.setPlaybackEventListener(mPlaybackEventListener)

        // The autoplay flag decides between starting playback now and only showing the play icon.
        if (mAutoPlay)
            playVideo()
        else
            showPlayIcon()
    }

    private val mPlaybackEventListener = object : YouTubePlayer.PlaybackEventListener {

        // Start the periodic progress updates
        override fun onPlaying() {
            // Restarts the 100 ms refresh cycle and also refreshes once at once, so the display
            // does not wait 100 ms.
            mainHandler!!.postDelayed(runnable, 100)
            updateProgress();
        }

        override fun onBuffering(b: Boolean) {    //does nothing
        }

        override fun onSeekTo(arg0: Int) {
            // Posts the refresh runnable after each seek so the display follows the new position.
            mainHandler!!.postDelayed(runnable, 100)
        }

        // Stop the periodic progress updates
        override fun onPaused() {
            mainHandler!!.removeCallbacks(runnable)
        }

        // Stop the periodic progress updates
        override fun onStopped() {
            mainHandler!!.removeCallbacks(runnable)
        }
    }

    private val mPlayerStateChangeListener = object : YouTubePlayer.PlayerStateChangeListener {

        override fun onLoading() { //does nothing
        }

        override fun onLoaded(arg0: String) { //does nothing
        }

        override fun onAdStarted() { //does nothing
        }

        override fun onError(error: YouTubePlayer.ErrorReason) {
        }

        // Reset the stored progress and return the result when playback is over
        override fun onVideoEnded() {
            mainHandler!!.removeCallbacks(runnable)
            // Saves resume position 0 for this course content code in the product database, so the
            // next start is from the beginning. The result then reports not playing, the full
            // duration and a resume position of -1.
            val dbName = AppUtils.getProductDbName(this@YoutubeFullScreenActivity)
            DatabaseController.getInstance(this@YoutubeFullScreenActivity).getDatabase(
                    dbName, false)
                    .saveResumePosition(mCourseContentCode, 0L, 0)
            finishWithResult(false, mPlayer!!.durationMillis.toLong(), -1)
        }

        override fun onVideoStarted() {
            updateProgress()
        }
    }

    /**
     * Reposts itself every 100 ms, so updates keep going until removeCallbacks is called on the
     * handler.
     */
    private val runnable = object : Runnable {
        override fun run() {
            updateProgress()
            mainHandler!!.postDelayed(this, 100)
        }
    }

    /**
     * The caller reads the keys isResumeVideo, resumePosition, url and totalDuration; url carries
     * the video id, not a full link.
     */
    private fun finishWithResult(isResumeVideo: Boolean, totalDuration: Long, resumePosition: Long) {
        val data = Bundle()
        data.putBoolean("isResumeVideo", isResumeVideo)
        data.putLong("resumePosition", resumePosition)
        data.putString("url", videoId)
        data.putLong("totalDuration", totalDuration)
        val intent = Intent()
        intent.putExtras(data)

        setResult(Activity.RESULT_OK, intent)
        // Removes pending refreshes so the runnable does not keep touching the player after
        // finish.
        mainHandler?.removeCallbacks(runnable)
        finish()
    }

    private fun setupWindow() {
        val window = getWindow()

        // FLAG_SECURE, which blocks screenshots and recording, is applied only when the
        // is_debug_enabled resource is false.
        if (!resources.getBoolean(R.bool.is_debug_enabled)) {
            // Prevent screen recording
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        // Keep screen on
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Setting the status bar color needs API 21, and the bar background flag must be set for
        // the color to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }

    }

    private fun updateProgress() {

        if (mPlayer == null)
            return;

        val videoTotalDuration = mPlayer!!.durationMillis
        val videoCurrentTimeInterval = mPlayer!!.currentTimeMillis

        // The label shows the time left, not the time played.
        val remaining = videoTotalDuration - videoCurrentTimeInterval
        mPlayTimeTextView!!.text = formatTime(remaining)
        if (mPlayer!!.durationMillis != 0)
            // Multiplying by 100 before dividing gives a 0 to 100 value; e.g. currentTimeMillis =
            // 30000 and durationMillis = 120000 gives 25. The check above prevents division by zero.
            mSeekBar!!.progress = (mPlayer!!.currentTimeMillis * 100) / mPlayer!!.durationMillis
    }

    private fun bindViews() {
        youtubePlayerView = findViewById<YouTubePlayerView>(R.id.youtube_view)!!
        mSeekBar = findViewById<SeekBar>(R.id.youtube_video_seekbar) as SeekBar
        playButton = findViewById<TextView>(R.id.youtube_play_icon)!!
        mBtnClose = findViewById<IconButton>(R.id.btn_close)!!

        AppUtils.applyTextStyle(this, playButton,
                "Q",
                resources.getColor(R.color.play_button_color),
                0, -1f)

        val noVideoView: TextView = findViewById<TextView>(R.id.youtube_no_video_avl)!!
        // Created on the UI thread in onCreate, so its posts run on the main looper, where the
        // player and views can be used.
        mainHandler = Handler()
        mSeekBar!!.setOnSeekBarChangeListener(mVideoSeekBarChangeListener)
        mPlayTimeTextView = findViewById<TextView>(R.id.youtube_total_duration)

        // Starts asynchronous setup; onInitializationSuccess or onInitializationFailure is called
        // later on this activity.
        youtubePlayerView.initialize(getString(R.string.youtube_developer_key), this);
    }

    private fun setClickListeners() {
        playButton.setOnClickListener(this)
        mBtnClose.setOnClickListener(this)
    }

    fun showPlayIcon() {
        AppUtils.applyTextStyle(this, playButton,
                "Q",
                resources.getColor(R.color.play_button_color),
                0, -1f)
    }

    fun playVideo() {
        AppUtils.applyTextStyle(this, playButton,
                "k",
                resources.getColor(R.color.play_button_color),
                0, -1f)

        // Waits 100 ms, then plays and seeks to the current position. The icon switches to the
        // pause glyph right away.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                mPlayer!!.play()
                mPlayer!!.seekToMillis(mPlayer!!.currentTimeMillis)
            }
        }, 100)
    }

    override fun onBackPressed() {

        // Does not call super, so once the player is ready only finishWithResult ends the activity
        // and the result is set.
        if (mPlayer == null) {
            finish()
            return
        }
        // The playing state is captured before finishing so the caller can tell whether the video
        // was playing.
        val isResumeVideo = mPlayer!!.isPlaying
        val totalDuration = mPlayer!!.durationMillis.toLong()
        val resumePosition = mPlayer!!.currentTimeMillis.toLong()

        finishWithResult(isResumeVideo, totalDuration, resumePosition)
    }

    override fun onClick(view: View?) {

        // The view is matched by reference against the bound buttons; a tap before the player is
        // ready does nothing.
        if (view == playButton) {
            if (mPlayer == null)
                return

            if (!mPlayer!!.isPlaying) {
                playVideo()
            } else {
                mPlayer!!.pause();
                showPlayIcon()
            }
        } else if (view == mBtnClose) {
            if (mPlayer == null) {
                finish()
                return
            }
            // Same result as onBackPressed: playing state, duration and current position in
            // milliseconds.
            val isResumeVideo = mPlayer!!.isPlaying
            val totalDuration = mPlayer!!.durationMillis.toLong()
            val resumePosition = mPlayer!!.currentTimeMillis.toLong()

            finishWithResult(isResumeVideo, totalDuration, resumePosition)
        }
    }

    /**
     * setContentView must come before bindViews, which needs the layout, and setClickListeners
     * must follow bindViews, which sets the lateinit buttons it uses.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.youtube_player_container)
        bindViews()
        setClickListeners()
        setupWindow()
    }
}
