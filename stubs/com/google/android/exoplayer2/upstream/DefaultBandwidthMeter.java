// Stand-in for ExoPlayer 2.5 (not served): default bandwidth meter, passed around as meter and transfer listener; measures nothing.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener {
}
