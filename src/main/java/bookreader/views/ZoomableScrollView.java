/*
 * Hosts a first child view that can be pinch- or double-tap-zoomed between 1x and 3x and panned or
 * flung, with each child measured to fit the container times the current scale. Touches go to a
 * ScaleGestureDetector and a GestureDetector, gated by flags on the ReaderController singleton.
 * The scroll, fling and zoom handlers change mScale and add to the pending offsets mXScroll and
 * mYScroll, and onLayout consumes those offsets, clamps the child into range and moves it. Flings
 * are stepped by the view itself as a posted Runnable that reads a Scroller, while double-tap zoom
 * runs on a ZoomAnimator thread that posts each step to the UI thread. When movement ends,
 * onPageRendered is posted for subclasses, and onZoomChanged is called after every layout.
 */
package bookreader.views;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import bookreader.controller.ReaderController;

import java.util.NoSuchElementException;

public class ZoomableScrollView extends FrameLayout implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, ScaleGestureDetector.OnScaleGestureListener, Runnable{

	/**
	 * Bounds of mScale, applied in zoomAround and used as the ZoomAnimator stop points.
	 */
	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 3f;
	/**
	 * Slack in pixels around the scroll range within which a fling may still start.
	 */
	private static final int FLING_MARGIN = 100;
	private final Scroller mScroller;
	/**
	 * Scroller position at the previous fling frame; run adds only the change since then to the
	 * pending offsets.
	 */
	private int mScrollerLastX;
	private int mScrollerLastY;

	private float mScale = 1f;
	/**
	 * Pending pan offset in pixels, added by the scroll, fling and zoom handlers and consumed, by
	 * resetting it to zero, in the next onLayout.
	 */
	private int mXScroll;
	private int mYScroll;
	private boolean mScrollDisabled;
	private boolean mUserInteracting; // Whether the user is interacting
	/**
	 * The animator currently in charge; an older animator and its queued steps stop once this
	 * points elsewhere.
	 */
	private volatile ZoomAnimator zoomAnimator;

	public ZoomableScrollView(Context context) {
		super(context);
		mGestureDetector = new GestureDetector(context, this);
		mScaleGestureDetector = new ScaleGestureDetector(context, this);
		mScroller = new Scroller(context);
	}

	protected void onZoomChanged(View v) { }

	public float getScale() {
		return mScale;
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		if(!ReaderController.getInstance().isInputLocked()) {
			// A copy of the tap is kept so the animator can feed it back as ACTION_UP when it
			// finishes.
			lastEvent = MotionEvent.obtain(event);
			// A running animator stops when this flag is set or when a newer animator replaces it.
			// The flag is cleared again only when zoom is enabled.
			if (zoomAnimator != null && zoomAnimator.isAlive())
				stopZoomAnimator = true;
			if (ReaderController.getInstance().isZoomEnabled()) {
				ReaderController.getInstance().setZooming(true);
				stopZoomAnimator = false;
				zoomAnimator = new ZoomAnimator(event.getX(), event.getY(), mScale);
				zoomAnimator.setDaemon(true);
				zoomAnimator.start();
			}
		}
		return false;
	}

	private long lastTouchTime = -1;
	private volatile boolean stopZoomAnimator = false;


	/** Animates a double-tap zoom in or out around the tapped point. */
	private class ZoomAnimator extends Thread {
		float focusX;
		float focusY;
		float startScale;
		public ZoomAnimator(float x, float y, float mScale) {
			focusX = x;
			focusY = y;
			startScale = mScale;
		}

		@Override
		public void run() {
			super.run();
			boolean is_zoom = true;
			mScrollDisabled = true;
			mUserInteracting = true;
			float zoomStep = 1.01f;
			new AccelerateInterpolator();
			PointF originPoint = new PointF(focusX, focusY);
			float startX = originPoint.x;
			float startY = originPoint.y;
			// The direction is fixed by the scale at tap time: above 1 the scale shrinks by 2% per
			// step toward MIN_SCALE, otherwise it grows by 1% per step toward MAX_SCALE. For
			// example, going from 1x to 3x takes 111 steps of 1.01, since 1.01^111 is about 3.02
			// and the last step is clamped to 3.
			if (startScale > 1) {
				zoomStep = .98f;
				is_zoom = false;
			}

			if (is_zoom) {
				while (mScale < MAX_SCALE) {
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Each step sleeps about one millisecond and is then handed to the UI thread;
					// zoomAround clamps the scale, so the last step lands on the limit.
					if (stopZoomAnimator || zoomAnimator != this)
						break;
					postZoomStep(this, zoomStep, new Point(Math.round(startX), Math.round(startY)));
				}
			} else {
				while (mScale > MIN_SCALE) {
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (stopZoomAnimator || zoomAnimator != this)
						break;
					postZoomStep(this, zoomStep, new Point(Math.round(startX), Math.round(startY)));
				}
			}

			ZoomableScrollView.this.post(new Runnable() {
				@Override
				public void run() {
					// Only the current animator restores state, so a superseded one cannot end a
					// newer zoom.
					if (zoomAnimator != ZoomAnimator.this)
						return;
					ReaderController.getInstance().setUnzoomed(mScale == 1);
					ReaderController.getInstance().setZooming(false);
					mScrollDisabled = false;
					mUserInteracting = false;
					// Feeding the saved tap back as ACTION_UP lets the gesture detectors see the
					// touch finish, and onTouchEvent posts a relayout.
					lastEvent.setAction(MotionEvent.ACTION_UP);
					onTouchEvent(lastEvent);
					// The view is posted from inside this posted Runnable. It therefore runs after the
					// layouts already queued, and then triggers the page update.
					ZoomableScrollView.this.post(ZoomableScrollView.this);
				}
			});
		}
	}

	/**
	 * Queues one zoom step on the UI thread; the step is dropped if another animator has replaced
	 * this one or a stop was requested in the meantime.
	 */
	private void postZoomStep(final ZoomAnimator animator, final float step, final Point focus) {
		post(new Runnable() {
			@Override
			public void run() {
				if (zoomAnimator == animator && !stopZoomAnimator)
					zoomAround(step, focus);
			}
		});
	}

	protected void onPageRendered(View v) {

	}

	public MotionEvent lastEvent;
	private final GestureDetector mGestureDetector;
	private boolean isFlingTap = false;


	/**
	 * r holds the allowed scroll offsets relative to the current position, so 0 lies inside it
	 * when the child can move both ways; each direction checks only the edge it moves toward.
	 */
	private boolean canFlingWithin(Rect r, float velocityX, float velocityY) {
		switch (getFlingDirection(velocityX,velocityY)) {
			case MOVING_RIGHT:
				return r.right >= 0;
			case MOVING_LEFT:
				return r.left <= 0;
			case MOVING_DIAGONALLY:
				return r.contains(0, 0);
			case MOVING_UP:
				return r.top <= 0;
			case MOVING_DOWN:
				return r.bottom >= 0;
			default:
				throw new NoSuchElementException();
		}
	}

	private static final int MOVING_DIAGONALLY = 0;
	private static final int MOVING_LEFT = 1;
	private static final int MOVING_RIGHT = 2;
	private static final int MOVING_UP = 3;
	private static final int MOVING_DOWN = 4;

	/**
	 * A fling counts as horizontal or vertical only when that speed is more than twice the other:
	 * vx 300 and vy 100 give MOVING_RIGHT, while vx 300 and vy 200 give MOVING_DIAGONALLY.
	 * Positive y is downward, as in screen coordinates.
	 */
	private static int getFlingDirection(float velocityX, float velocityY) {
		int direction;
		if (Math.abs(velocityX) > 2f*Math.abs(velocityY)) {
			// Horizontal fling; either left or right
			direction = velocityX > 0f ? MOVING_RIGHT : MOVING_LEFT;
		} else if (Math.abs(velocityY) > 2f*Math.abs(velocityX)) {
			// Vertical fling; either up or down
			direction = velocityY > 0f ? MOVING_DOWN : MOVING_UP;
		} else {
			// Diagonal
			direction = MOVING_DIAGONALLY;
		}
		return direction;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		// Touching down stops any fling in progress.
		mScroller.forceFinished(true);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX,
						   float velocityY) {
		// Marks the gesture so that the following ACTION_UP in onTouchEvent calls onGestureEnd.
		isFlingTap = true;
		if (!mScrollDisabled && ReaderController.getInstance().isZoomEnabled()) {
			View v = this.getChildAt(0);
			if (v != null) {
				Rect bounds = getChildBounds(v);
				// The fling starts from 0 with the scroll range as its limits, so the Scroller's
				// position is itself the offset to add.
				mScrollerLastX = mScrollerLastY = 0;
				Rect flingBounds = new Rect(bounds);
				flingBounds.inset(-FLING_MARGIN, -FLING_MARGIN);
				// Insetting by a negative margin enlarges the rectangle, so
				// flingBounds.contains(0,0) means the child is no more than FLING_MARGIN pixels
				// outside its range.
				if (canFlingWithin(bounds, velocityX, velocityY) && flingBounds.contains(0,0)) {
					mScroller.fling(0, 0, (int) velocityX, (int) velocityY, bounds.left, bounds.right, bounds.top, bounds.bottom);
					// Starts the frame loop in run().
					post(this);
				}
			}
		}
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		View v = getChildAt(0);
		// Folds the pending pan into the child's current position and then resets it, so each
		// offset is applied once.
		int currentX = v.getLeft() + mXScroll;
		int currentY = v.getTop() + mYScroll;

		mXScroll = mYScroll = 0;
		int width = v.getMeasuredWidth();
		int height = v.getMeasuredHeight();
		int currentRight = currentX + width;
		int currentBottom = currentY + height;
		Rect bounds = computeScrollBounds(currentX, currentY, currentRight, currentBottom);
		// clampOrigin gives the shift that brings the position back into range. Example: with a
		// container width of 1000, a child 1500 wide placed at left 200 gives x bounds of -700 to
		// -200 and a shift of -200, which moves the child's left edge to 0.
		Point origin = clampOrigin(bounds);
		currentX += origin.x;
		currentY += origin.y;
		currentRight += origin.x;
		currentBottom += origin.y;
		v.layout(currentX, currentY, currentRight, currentBottom);
		onZoomChanged(v);

	}

	private Point clampOrigin(Rect bounds) {
		// Picks, on each axis, the offset in the range from left to right that is nearest to 0.
		return new Point(Math.min(Math.max(0, bounds.left), bounds.right), Math.min(Math.max(0, bounds.top), bounds.bottom));
	}

	private Rect getChildBounds(View v) {
		return computeScrollBounds(v.getLeft() + mXScroll, v.getTop() + mYScroll, v.getLeft() + v.getMeasuredWidth() + mXScroll, v.getTop() + v.getMeasuredHeight() + mYScroll);
	}

	/**
	 * Returns the range of offsets that keep a child placed at left, top, right and bottom
	 * covering the container. When the child is smaller, the range collapses to its midpoint,
	 * which centres the child: width 1000 with a child at 100 to 700 gives 300 and -100, both set
	 * to 100, so the child moves to 200 to 800.
	 */
	private Rect computeScrollBounds(int left, int top, int right, int bottom) {
		int width = getWidth();
		int height = getHeight();

		int minScrollX = width - right;
		int maxScrollX = -left;

		int minScrollY = height - bottom;
		int maxScrollY = -top;

		if (minScrollX > maxScrollX) {
			minScrollX = maxScrollX = (minScrollX + maxScrollX) / 2;
		}
		if (minScrollY > maxScrollY) {
			minScrollY = maxScrollY = (minScrollY + maxScrollY) / 2;
		}

		return new Rect(minScrollX, minScrollY, maxScrollX, maxScrollY);
	}

	@Override
	public void onLongPress(MotionEvent event) {

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			fitViewToScale(getChildAt(i));
		}
	}

	/**
	 * Measures the child at its natural size, then measures it again, exactly, at the size that
	 * fits the container times mScale. Example: a 500x800 child in a 1000x1000 container gives
	 * fitScale min(2, 1.25) = 1.25, so at mScale 2 it becomes 1250x2000.
	 */
	private void fitViewToScale(View v) {
		v.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		float fitScale = Math.min(this.getMeasuredWidth() / (float) v.getMeasuredWidth(), this.getMeasuredHeight() / (float) v.getMeasuredHeight());
		int childWidth = (int) (v.getMeasuredWidth() * fitScale * mScale);
		int childHeight = (int) (v.getMeasuredHeight() * fitScale * mScale);
		v.measure(MeasureSpec.EXACTLY | childWidth, MeasureSpec.EXACTLY | childHeight);
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if(ReaderController.getInstance().isZoomEnabled() && !ReaderController.getInstance().isInputLocked()) {
			zoomAround(detector.getScaleFactor(), new Point((int) detector.getFocusX(), (int) detector.getFocusY()));
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Multiplies the scale by scaler, clamped to 1 to 3, and shifts the pending offset so the
	 * focus point stays over the same content. Example: at mScale 1 with scaler 1.01 and the focus
	 * 500 pixels right of the child's left edge, that point moves to 505, so mXScroll drops by 5.
	 */
	private void zoomAround(float scaler, Point focus) {
		float newScale = Math.min(Math.max(scaler * mScale, MIN_SCALE), MAX_SCALE);
		float dScale = newScale / mScale;
		mScale = newScale;

		View v = this.getChildAt(0);
		if (v != null) {
			int currentX = v.getLeft() + mXScroll;
			int currentY = v.getTop() + mYScroll;

			float focusX = focus.x - currentX;
			float focusY = focus.y - currentY;

			focusX -= dScale * focusX;
			focusY -= dScale * focusY;

			mXScroll += focusX;
			mYScroll += focusY;
			this.postDelayed(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			}, 100);
		}
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Discards any pan not yet applied by a layout before the pinch starts; panning stays off
		// until onGestureEnd.
		mXScroll = mYScroll = 0;
		mScrollDisabled = true;
		ReaderController.getInstance().setUnzoomed(false);
		ReaderController.getInstance().setZooming(true);
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		ReaderController.getInstance().setZooming(false);
		ReaderController.getInstance().setUnzoomed(mScale == 1);
		onGestureEnd();
	}

	private final ScaleGestureDetector mScaleGestureDetector;

	@Override
	public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX,
							float distanceY) {
		if (!mScrollDisabled && ReaderController.getInstance().isZoomEnabled()) {
			mXScroll -= distanceX;
			mYScroll -= distanceY;
			// A pan while zoomed also ends through onGestureEnd on ACTION_UP, as a fling does.
			if (getScale() > 1f)
				isFlingTap = true;
			requestLayout();
		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		// Toggles the reader controls, but only once book info is available.
		if (ReaderController.getInstance() != null && ReaderController.getInstance().getBookInfo() != null)
			ReaderController.getInstance().setControlsVisible(!ReaderController.getInstance().areControlsVisible());
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When touch is disabled the event is not consumed; otherwise every event is consumed and
		// a relayout is posted.
		if(!ReaderController.getInstance().isTouchEnabled()){
			return false;
		}else if (!ReaderController.getInstance().isInputLocked()) {
			try {
				mScaleGestureDetector.onTouchEvent(ev);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(!ReaderController.getInstance().isGestureDetectionPaused() && !ReaderController.getInstance().isInputLocked()){
			mGestureDetector.onTouchEvent(ev);
		}
		final int action = ev.getActionMasked();
		switch (action) {
			case MotionEvent.ACTION_DOWN: {
				mUserInteracting = true;
				break;
			}
		}
		// getAction() equals ACTION_UP only when the last pointer lifts.
		if (ev.getAction() == MotionEvent.ACTION_UP && isFlingTap) {
			onGestureEnd();
			isFlingTap = false;
		}

		this.post(new Runnable() {

			@Override
			public void run() {
				requestLayout();
			}
		});
		return true;
	}

	/**
	 * Re-enables panning and, if no fling is running, posts onPageRendered now; a running fling
	 * posts it from run() when the fling stops.
	 */
	private void onGestureEnd() {
		mScrollDisabled = false;
		mUserInteracting = false;
		View v = getChildAt(0);
		if (v != null) {
			if (mScroller.isFinished()) {
				postPageUpdate(v);
			}
		}
	}

	/**
	 * One fling frame: adds the Scroller's movement since the last frame to the pending offset,
	 * requests a layout and reposts itself until the Scroller finishes. Once it has finished, the
	 * page update is posted unless the user is still touching the screen.
	 */
	@Override
	public void run() {
		if (!mScroller.isFinished()) {
			mScroller.computeScrollOffset();
			int x = mScroller.getCurrX();
			int y = mScroller.getCurrY();
			mXScroll += x - mScrollerLastX;
			mYScroll += y - mScrollerLastY;
			mScrollerLastX = x;
			mScrollerLastY = y;
			requestLayout();
			post(this);
		} else if (!mUserInteracting) {
			View v = getChildAt(0);
			if (v!=null)
				postPageUpdate(v);
		}
	}

	/**
	 * Defers onPageRendered to a later pass of the UI thread's message queue.
	 */
	private void postPageUpdate(final View v_) {
		post(new Runnable() {
			@Override
			public void run() {
				onPageRendered(v_);
			}
		});
	}

	/**
	 * Sets the scale without clamping or relayout; the new value is used at the next measure.
	 */
	public void setmScale(float mScale) {
		this.mScale = mScale;
	}

}
