// Stand-in for ExoPlayer 2.5 (not served): track selection factory type; no tracks are selected here.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

  interface Factory {
  }
}
