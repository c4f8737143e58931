package lorritra.callback;

import android.view.MotionEvent;

/**
 * A tap on a VideoPlayer (VideoPlayer.addListener).
 */
public interface TapListener {

    void onTap(MotionEvent event);
}
