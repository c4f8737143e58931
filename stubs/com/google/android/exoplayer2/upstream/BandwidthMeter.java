// Stand-in for ExoPlayer 2.5 (not served): bandwidth meter type; nothing is measured here.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
