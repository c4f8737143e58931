/*
 * Turns a single icon-font character into a Drawable. The font is loaded once through
 * TypefaceCache into a white, centre-aligned paint, and draw sizes the glyph to the current
 * bounds, so the icon rescales with any setBounds call.
 */
package lorritra;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import lorritra.lorritra.TypefaceCache;

/**
 * Draws one glyph of an icon font, centred and scaled to fill the drawable's bounds.
 */
public class IconDrawable extends Drawable {

    private final String mIcon;
    private final Paint mPaint;

    /**
     * @param fontPath path of the font file under assets, e.g. "fonts/Robo.ttf"
     */
    public IconDrawable(Context context, String icon, String fontPath) {
        mIcon = icon;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTypeface(TypefaceCache.loadTypeface(context, fontPath));
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The text size is the shorter side: bounds of 48×32 give a 32 px glyph.
        mPaint.setTextSize(Math.min(bounds.width(), bounds.height()));
        Rect textBounds = new Rect();
        mPaint.getTextBounds(mIcon, 0, mIcon.length(), textBounds);
        // Text is drawn from its baseline, and the glyph's box mostly sits above it, so textBounds
        // has a negative centre. Subtracting it moves the glyph's visual middle onto the bounds'
        // centre. For example, a centre of -12 puts the baseline 12 px below the middle.
        canvas.drawText(mIcon, bounds.exactCenterX(), bounds.exactCenterY() - textBounds.exactCenterY(), mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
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
        // The result is TRANSLUCENT whatever the alpha, because the glyph never covers its whole
        // rectangle.
        return PixelFormat.TRANSLUCENT;
    }
}
