// Stand-in for ExoPlayer 2.5 (not served): holds the controller visibility listener type that SimpleExoPlayerView reports to.
package com.google.android.exoplayer2.ui;

public final class PlaybackControlView {

  private PlaybackControlView() {
  }

  public interface VisibilityListener {

    void onVisibilityChange(int visibility);
  }
}
