/*
 * Reports touches to registered TapListeners. On each ACTION_DOWN, onTouchEvent calls the gesture
 * listener's onSingleTapUp directly, and that call forwards the event to every listener in
 * registration order before VideoView's own handling runs. No GestureDetector is built, so the
 * gesture listener only sees what onTouchEvent passes it.
 */
package lorritra.lorritra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.VideoView;

import java.util.ArrayList;

import lorritra.callback.TapListener;

public class VideoPlayer extends VideoView {
    /**
     * Created by every constructor through initListeners. Duplicates are kept, so a listener added
     * twice is notified twice.
     */
    private ArrayList<TapListener>listeners;
    public void addListener( TapListener listener ){
        listeners.add(listener);
    }
    @Override
    public void invalidate() {
        super.invalidate();
    }
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener(){

        @Override
        public boolean onDoubleTap(MotionEvent motionevent) {
            return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent motionevent) {
			for(TapListener listener: listeners){
        		listener.onTap(motionevent);
        	}
			return true;
		}
    };

	public VideoPlayer(Context context) {
		super(context);
		initListeners();
	}
	
	public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }
	
	public VideoPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initListeners();
	}
	private void initListeners(){
		listeners = new ArrayList<TapListener>();
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionevent) {
		// every touch-down is reported to the listeners as a tap
		if ( motionevent.getAction() == MotionEvent.ACTION_DOWN ) {
			gestureListener.onSingleTapUp(motionevent);
		}
		// The listeners' return values are ignored; VideoView's own handling decides whether the
		// event is consumed.
		return super.onTouchEvent(motionevent);
	}
}
