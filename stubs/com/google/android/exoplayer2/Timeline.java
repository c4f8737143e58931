// Stand-in for ExoPlayer 2.5 (not served): timeline type passed to listeners; nothing is read from it here.
package com.google.android.exoplayer2;

public abstract class Timeline {
}
