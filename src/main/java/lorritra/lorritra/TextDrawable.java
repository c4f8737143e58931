/*
 * Paints a fixed string in dark gray, anti-aliased, 30-pixel text. Alpha and color-filter calls
 * update the shared Paint, so they apply from the next draw.
 */
package lorritra.lorritra;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class TextDrawable extends Drawable {

    private final String text;
    private final Paint paint;

    public TextDrawable(String text) {

        this.text = text;

        this.paint = new Paint();
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(30F);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);


    }
    @Override
    public void draw(Canvas canvas) {
        // Resolves to drawText(String, float, float, Paint): the whole string is drawn at x 0 with
        // its baseline at y 6 in canvas coordinates, whatever the bounds.
        canvas.drawText(text, 0, 6, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
