// Stand-in for ExoPlayer 2.5 (not served): default track selector, keeps its selection factory; no tracks are selected.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {

  private final TrackSelection.Factory adaptiveTrackSelectionFactory;

  public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
  }
}
