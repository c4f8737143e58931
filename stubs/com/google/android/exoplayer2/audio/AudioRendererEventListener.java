// Stand-in for ExoPlayer 2.5 (not served): audio renderer listener type; no audio is rendered here, so nothing is reported.
package com.google.android.exoplayer2.audio;

public interface AudioRendererEventListener {
}
