// Stand-in for ExoPlayer 2.5 (not served): track selector type; no tracks are selected here.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
