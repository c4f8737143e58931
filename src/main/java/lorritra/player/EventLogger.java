/*
 * One instance is registered on several player interfaces, and each event it handles becomes a
 * single debug logcat line under the tag EventLogger. Each line has the form "name [seconds,
 * values]", where seconds is the time since construction. State changes are shortened to one
 * letter by getStateString, so a ready, playing player logs "state [3.42, true, R]". The
 * constructor only records the start time, and no method changes any state after that.
 */
package lorritra.player;

import android.os.SystemClock;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

/**
 * Logs the player's events (state, loading, tracks, speed) to logcat with the time since it was made.
 * RoboExoPlayerView registers it as the player's listener, debug listener and media-source listener.
 */
public class EventLogger implements ExoPlayer.EventListener, AudioRendererEventListener,
        VideoRendererEventListener, MetadataRenderer.Output, AdaptiveMediaSourceEventListener,
        ExtractorMediaSource.EventListener {

    private static final String TAG = "EventLogger";

    private final long startTimeMs;

    public EventLogger(DefaultTrackSelector trackSelector) {
        // elapsedRealtime is monotonic and keeps counting through deep sleep, so the times are not
        // affected by wall-clock changes.
        startTimeMs = SystemClock.elapsedRealtime();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d(TAG, "loading [" + getSessionTimeString() + ", " + isLoading + "]");
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        Log.d(TAG, "state [" + getSessionTimeString() + ", " + playWhenReady + ", " + getStateString(state) + "]");
    }

    @Override
    public void onPositionDiscontinuity() {
        Log.d(TAG, "positionDiscontinuity [" + getSessionTimeString() + "]");
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Log.d(TAG, "playbackParameters [" + getSessionTimeString() + ", speed=" + playbackParameters.speed
                + ", pitch=" + playbackParameters.pitch + "]");
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        Log.d(TAG, "timelineChanged [" + getSessionTimeString() + "]");
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Log.d(TAG, "tracksChanged [" + getSessionTimeString() + "]");
    }

    /**
     * The elapsed time is shown in seconds with two decimals, so 1234 ms becomes "1.23". The US
     * locale keeps the decimal point a dot on devices whose locale uses a comma.
     */
    private String getSessionTimeString() {
        long ms = SystemClock.elapsedRealtime() - startTimeMs;
        return String.format(java.util.Locale.US, "%.2f", ms / 1000f);
    }

    private static String getStateString(int state) {
        switch (state) {
            case ExoPlayer.STATE_BUFFERING:
                return "B";
            case ExoPlayer.STATE_ENDED:
                return "E";
            case ExoPlayer.STATE_IDLE:
                return "I";
            case ExoPlayer.STATE_READY:
                return "R";
            default:
                return "?";
        }
    }
}
