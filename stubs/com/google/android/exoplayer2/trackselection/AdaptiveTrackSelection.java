// Stand-in for ExoPlayer 2.5 (not served): adaptive track selection factory, keeps its bandwidth meter; no tracks are selected.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection {

  private AdaptiveTrackSelection() {
  }

  public static final class Factory implements TrackSelection.Factory {

    private final BandwidthMeter bandwidthMeter;

    public Factory(BandwidthMeter bandwidthMeter) {
      this.bandwidthMeter = bandwidthMeter;
    }
  }
}
