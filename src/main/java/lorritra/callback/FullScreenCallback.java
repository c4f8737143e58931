package lorritra.callback;

/**
 * Full-screen button of a VideoControlView, reported to its host (MTVideoPlayer).
 */
public interface FullScreenCallback {

    /** Inline player: hands back the position and play state so the host can close it. */
    void onPlaybackEnded(int currentPosition, boolean isPlaying);

    /** Non-inline player: the video is to be resized between full screen and minimized. */
    void onMinimizeToggled(boolean isFullScreen);
}
