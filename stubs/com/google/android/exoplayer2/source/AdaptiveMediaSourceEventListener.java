// Stand-in for ExoPlayer 2.5 (not served): listener type for adaptive (HLS) sources; no load events are reported here.
package com.google.android.exoplayer2.source;

public interface AdaptiveMediaSourceEventListener {
}
