// Stand-in for ExoPlayer 2.5 (not served): track selections type passed to listeners; nothing is read from it here.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
