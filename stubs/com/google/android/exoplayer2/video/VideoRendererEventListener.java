// Stand-in for ExoPlayer 2.5 (not served): video renderer listener type; no video is rendered here, so nothing is reported.
package com.google.android.exoplayer2.video;

public interface VideoRendererEventListener {
}
