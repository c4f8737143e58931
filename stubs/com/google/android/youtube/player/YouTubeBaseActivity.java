// Stand-in for YouTube Android Player API (not served): the Activity base class that hosts YouTubePlayerViews; adds nothing here.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
