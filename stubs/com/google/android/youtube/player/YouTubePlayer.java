// Stand-in for YouTube Android Player API (not served): the player interface with its provider and initialization listener, and the members the app calls.
package com.google.android.youtube.player;

/**
 * Declares only the members the app calls; unlike the YouTube API, PlayerStyle has only CHROMELESS
 * and ErrorReason has no values.
 */
public interface YouTubePlayer {

  void cueVideo(String videoId);

  void setShowFullscreenButton(boolean show);

  void play();

  void pause();

  boolean isPlaying();

  int getCurrentTimeMillis();

  int getDurationMillis();

  void seekToMillis(int millis);

  void setPlayerStyle(PlayerStyle style);

  void setPlayerStateChangeListener(PlayerStateChangeListener listener);

  void setPlaybackEventListener(PlaybackEventListener listener);

  enum PlayerStyle {
    CHROMELESS
  }

  enum ErrorReason {
  }

  interface PlayerStateChangeListener {

    void onLoading();

    void onLoaded(String videoId);

    void onAdStarted();

    void onVideoStarted();

    void onVideoEnded();

    void onError(ErrorReason reason);
  }

  interface PlaybackEventListener {

    void onPlaying();

    void onPaused();

    void onStopped();

    void onBuffering(boolean isBuffering);

    void onSeekTo(int newPositionMillis);
  }

  interface Provider {

    void initialize(String developerKey, OnInitializedListener listener);
  }

  interface OnInitializedListener {

    void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

    void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
  }
}
