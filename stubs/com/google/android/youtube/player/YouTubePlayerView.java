// Stand-in for YouTube Android Player API (not served): a view that plays nothing; initialize() hands the listener a player that keeps the cued video id, fullscreen-button setting, style, play state and position (duration 0) and tells its playback listener.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

  private String videoId;
  private boolean showFullscreenButton = true;
  private YouTubePlayer.PlayerStyle playerStyle;
  private boolean playing;
  private int positionMillis;
  private YouTubePlayer.PlayerStateChangeListener playerStateChangeListener;
  private YouTubePlayer.PlaybackEventListener playbackEventListener;

  public YouTubePlayerView(Context context) {
    super(context);
  }

  public YouTubePlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * The developer key is ignored and success, with wasRestored false, is always posted to the main
   * thread; the real API checks the key and the YouTube service and can report failure instead.
   */
  @Override
  public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
    final YouTubePlayer player = new YouTubePlayer() {
      @Override
      public void cueVideo(String id) {
        videoId = id;
      }

      @Override
      public void setShowFullscreenButton(boolean show) {
        showFullscreenButton = show;
      }

      @Override
      public void play() {
        playing = true;
        if (playbackEventListener != null) {
          playbackEventListener.onPlaying();
        }
      }

      @Override
      public void pause() {
        playing = false;
        if (playbackEventListener != null) {
          playbackEventListener.onPaused();
        }
      }

      @Override
      public boolean isPlaying() {
        return playing;
      }

      @Override
      public int getCurrentTimeMillis() {
        return positionMillis;
      }

      @Override
      public int getDurationMillis() {
        // Always 0 here, unlike the real player, which gives the loaded video's length.
        return 0;
      }

      @Override
      public void seekToMillis(int millis) {
        positionMillis = millis;
        if (playbackEventListener != null) {
          playbackEventListener.onSeekTo(millis);
        }
      }

      @Override
      public void setPlayerStyle(YouTubePlayer.PlayerStyle style) {
        playerStyle = style;
      }

      @Override
      public void setPlayerStateChangeListener(YouTubePlayer.PlayerStateChangeListener listener) {
        playerStateChangeListener = listener;
      }

      @Override
      public void setPlaybackEventListener(YouTubePlayer.PlaybackEventListener listener) {
        playbackEventListener = listener;
      }
    };
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
      }
    });
  }
}
