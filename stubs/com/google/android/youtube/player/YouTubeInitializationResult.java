// Stand-in for YouTube Android Player API (not served): the failure reason type of OnInitializedListener; the stand-in view never fails.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
