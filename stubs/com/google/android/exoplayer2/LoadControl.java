// Stand-in for ExoPlayer 2.5 (not served): buffering policy type; nothing is buffered here.
package com.google.android.exoplayer2;

public interface LoadControl {
}
