// Stand-in for ExoPlayer 2.5 (not served): DRM init data type; the app passes none.
package com.google.android.exoplayer2.drm;

public final class DrmInitData {
}
