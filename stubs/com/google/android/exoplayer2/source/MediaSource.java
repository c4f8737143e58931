// Stand-in for ExoPlayer 2.5 (not served): a media source; here it only tells the stand-in player which URI it plays.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {

  Uri getUri();
}
