/*
 * setProgress stores a clamped fraction and invalidates. onDraw then recomputes the ring from the
 * current size and padding on every pass, so the ring follows layout changes without any extra
 * calls. The stroke is a tenth of the ring's diameter.
 */
package lorritra.lorritra;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress ring: a grey track with an arc drawn clockwise from the top for the progress,
 * given as a fraction from 0 to 1.
 */
public class HoloCircularProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public HoloCircularProgressBar(Context context) {
        this(context, null);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.parseColor("#33B5E5"));
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Values outside 0..1 are clamped.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring's diameter is the shorter side of the padded content area. A view with no room
        // draws nothing.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = size / 10f;
        trackPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        // The oval is centred in the content area and inset by half a stroke, so the stroke's
        // outer edge touches the content edge. For a 200×100 view without padding: size 100,
        // stroke 10, bounds (55, 5, 145, 95).
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f + stroke / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f + stroke / 2f;
        bounds.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // Android arc angles start at 3 o'clock and run clockwise, so -90 begins at the top.
        // Progress 0.25 sweeps 90° to the right-hand side.
        canvas.drawArc(bounds, -90, 360 * progress, false, progressPaint);
    }
}
