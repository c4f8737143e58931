package bookreader.pageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.artifex.mupdfdemo.LinkInfo;

import bookreader.listener.VisibilityListener;
import bookreader.views.AssetsLayout;

/**
 * One book page: the page area, fitted into this view with the page's aspect ratio, and the page's
 * asset views on top of it. preparePage shows an empty page until setPage gives its size.
 */
public abstract class BasePageView extends ViewGroup {

    /** Index of the page shown (page sequence - 1), or -1 when none. */
    protected int pageIndex = -1;
    /** Overlay holding the page's asset views; created by setPage. */
    protected AssetsLayout mAssetsLayout;

    private PointF mSize;
    private Bitmap mBitmap;
    private float mScale = 1f;
    private VisibilityListener mPageLoadListener;
    private final RectF mPageRect = new RectF();
    private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BasePageView(Context context) {
        super(context);
        setWillNotDraw(false);
        mPagePaint.setColor(Color.WHITE);
    }

    /** Clears what the subclass shows for the previous page. */
    protected abstract void onReset();

    /** Loads the content of the page now shown. */
    protected abstract void refreshHelper();

    protected abstract LinkInfo[] getLinkInfo();

    public void preparePage(int page) {
        pageIndex = page;
        mSize = null;
        mBitmap = null;
        if (mAssetsLayout != null) {
            mAssetsLayout.removeAllViews();
        }
        onReset();
        requestLayout();
        invalidate();
    }

    /**
     * Shows page number page (0-based) of size size. A reused bitmap of the page is drawn when
     * reuse is true.
     */
    public void setPage(int page, PointF size, int totalPages, boolean reuse, Bitmap reuseBitmap) {
        pageIndex = page;
        mSize = size;
        mBitmap = reuse ? reuseBitmap : null;
        if (mAssetsLayout == null) {
            mAssetsLayout = new AssetsLayout(getContext());
            addView(mAssetsLayout);
        }
        mAssetsLayout.setPageSize(size);
        mAssetsLayout.setZoom(mScale);
        refreshHelper();
        if (mPageLoadListener != null) {
            mPageLoadListener.onShow();
        }
        requestLayout();
        invalidate();
    }

    public int getPage() {
        return pageIndex;
    }

    public void setPageLoadListener(VisibilityListener listener) {
        mPageLoadListener = listener;
    }

    /** The zoom factor of the view holding this page. */
    public void setScaleInfo(float scale) {
        mScale = scale;
        if (mAssetsLayout != null) {
            mAssetsLayout.setZoom(scale);
        }
    }

    /** Redraws the page after a zoom; area is the holder's visible area. */
    public void setHQ(Rect area) {
        invalidate();
    }

    public void release() {
        if (mPageLoadListener != null) {
            mPageLoadListener.onHide();
        }
        mPageLoadListener = null;
    }

    /** Drops the page so this view can show another one. */
    public void recycle() {
        pageIndex = -1;
        mSize = null;
        mBitmap = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mSize != null) {
            refreshHelper();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (mSize != null ? (int) mSize.x : 0) : MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (mSize != null ? (int) mSize.y : 0) : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        computePageRect(width, height);
        if (mAssetsLayout != null) {
            mAssetsLayout.measure(MeasureSpec.makeMeasureSpec(Math.round(mPageRect.width()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.round(mPageRect.height()), MeasureSpec.EXACTLY));
        }
    }

    /**
     * The largest rectangle with the page's aspect ratio that fits the view, centred; the whole
     * view while the size is unknown.
     */
    private void computePageRect(int width, int height) {
        if (mSize == null || mSize.x <= 0 || mSize.y <= 0) {
            mPageRect.set(0, 0, width, height);
            return;
        }
        float fit = Math.min(width / mSize.x, height / mSize.y);
        float pageWidth = mSize.x * fit;
        float pageHeight = mSize.y * fit;
        float left = (width - pageWidth) / 2;
        float top = (height - pageHeight) / 2;
        mPageRect.set(left, top, left + pageWidth, top + pageHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mAssetsLayout != null) {
            mAssetsLayout.layout(Math.round(mPageRect.left), Math.round(mPageRect.top),
                    Math.round(mPageRect.left) + mAssetsLayout.getMeasuredWidth(), Math.round(mPageRect.top) + mAssetsLayout.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(mPageRect, mPagePaint);
        if (mBitmap != null && !mBitmap.isRecycled()) {
            canvas.drawBitmap(mBitmap, null, mPageRect, null);
        }
    }
}
