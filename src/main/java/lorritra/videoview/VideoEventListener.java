package lorritra.videoview;

import java.util.ArrayList;

import lorritra.model.VNote;

/**
 * Events a RoboExoPlayerView reports to its host (setListener).
 */
public interface VideoEventListener {

    /** A V-note was saved in the note dialog; list is the player's new note list. */
    void onVNoteUpdated(ArrayList<VNote> list, VNote vNote, boolean isNewlyCreated, String contentCode, String note);

    /** Playback reached the end. */
    void onVideoEnded(long currentPosition, long duration);

    /** The play button was tapped; true when there was no player yet, so the host must prepare one. */
    void onPlayToggled(boolean needsPlayer);

    /** The revision button was tapped; isAdded tells whether the video is already in the revision list. */
    void onRevisionClicked(boolean isAdded, String title);

    /** The full-screen button was tapped; true to enter full screen, false to leave it. */
    void onFullscreenToggled(boolean fullscreen);

    /** In solution mode, playback passed the allowed position. */
    void onLimitReached();
}
