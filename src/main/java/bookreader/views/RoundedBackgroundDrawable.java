/*
 * Fills its bounds with one colour as a rounded rectangle, using a paint built once by prepare and
 * reused by draw, setAlpha and setColorFilter.
 */
package bookreader.views;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A solid colour filling the bounds with rounded corners. prepare() must run before the first
 * draw.
 */
public class RoundedBackgroundDrawable extends Drawable {

    private final int mColor;
    private final float mRadius;
    private final RectF mRect = new RectF();
    private Paint mPaint;

    /**
     * @param radius corner radius in pixels
     */
    public RoundedBackgroundDrawable(Resources resources, int color, float radius) {
        mColor = color;
        mRadius = radius;
    }

    public void prepare() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(mColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        // The bounds are copied on every draw, so a resize takes effect without other calls.
        mRect.set(getBounds());
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Needs the paint from prepare, like draw.
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners outside the rounded shape are left undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
