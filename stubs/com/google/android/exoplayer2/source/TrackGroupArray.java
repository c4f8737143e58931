// Stand-in for ExoPlayer 2.5 (not served): track groups type passed to listeners; nothing is read from it here.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
