// Stand-in for ExoPlayer 2.5 (not served): DRM session manager type; the app passes none.
package com.google.android.exoplayer2.drm;

public interface DrmSessionManager {
}
