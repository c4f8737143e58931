// Stand-in for ExoPlayer 2.5 (not served): default buffering policy, accepted and unused since nothing is buffered.
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {
}
