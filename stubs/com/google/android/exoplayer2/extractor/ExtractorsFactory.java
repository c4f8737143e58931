// Stand-in for ExoPlayer 2.5 (not served): container extractor factory type; nothing is extracted here.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
