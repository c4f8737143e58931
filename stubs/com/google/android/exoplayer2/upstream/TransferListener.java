// Stand-in for ExoPlayer 2.5 (not served): transfer listener type; no transfers happen here.
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
