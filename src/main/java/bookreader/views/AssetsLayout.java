package bookreader.views;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import app.reader.ReaderView;
import app.reader.model.Bounds;

/**
 * Overlay that places a page's asset views (links, inline images and videos) on the page. Each
 * child is a ReaderView whose element bounds are given in page units; they are scaled by the width
 * this layout gets over the page width.
 */
public class AssetsLayout extends ViewGroup {

    private PointF mPageSize;
    private float mZoom = 1f;

    public AssetsLayout(Context context) {
        super(context);
    }

    /**
     * The page size in the units of the element bounds.
     */
    public void setPageSize(PointF pageSize) {
        mPageSize = pageSize;
        requestLayout();
    }

    /**
     * Passes the reader's zoom factor on to the asset views.
     */
    public void setZoom(float zoom) {
        mZoom = zoom;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ReaderView) {
                ((ReaderView) getChildAt(i)).setZoomScale(zoom, false);
            }
        }
    }

    private float getScale() {
        if (mPageSize == null || mPageSize.x <= 0) {
            return 1f;
        }
        return getMeasuredWidth() / mPageSize.x;
    }

    private Bounds getBounds(View child) {
        if (child instanceof ReaderView && ((ReaderView) child).getData() != null) {
            return ((ReaderView) child).getData().getDimension();
        }
        return null;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof ReaderView) {
            ((ReaderView) child).setZoomScale(mZoom, false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        float scale = getScale();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Bounds bounds = getBounds(child);
            if (bounds != null) {
                child.measure(MeasureSpec.makeMeasureSpec(Math.round(bounds.getWidth() * scale), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.round(bounds.getHeight() * scale), MeasureSpec.EXACTLY));
            } else {
                child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float scale = getScale();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Bounds bounds = getBounds(child);
            int left = bounds != null ? Math.round(bounds.getX() * scale) : 0;
            int top = bounds != null ? Math.round(bounds.getY() * scale) : 0;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    /**
     * Removes every asset view; the layout is not used again afterwards.
     */
    public void destroy() {
        removeAllViews();
        mPageSize = null;
    }
}
