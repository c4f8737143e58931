/*
 * Shows a book spread as one horizontal row of PageView children inside ZoomableScrollView, and
 * answers that base class's zoom and render hooks for the row. addPages builds the row. Each
 * page's size comes from a per-position cache or, when the size is missing, from a background
 * sizing task that fills the cache and then sets the page. After each layout of the row,
 * onZoomChanged passes the current scale to the pages. When zoom or scroll movement settles,
 * onPageRendered ends the zooming state and hands each page the row's bounds for a high-quality
 * redraw.
 */
package bookreader.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import bookreader.model.PageData;
import bookreader.listener.Refreshable;
import bookreader.listener.VisibilityListener;
import bookreader.controller.ReaderController;
import bookreader.pageview.BasePageView;
import bookreader.pageview.PageView;
import bookreader.pageview.SafeAsyncTask;
import bookreader.task.TaskExecutors;

import java.util.ArrayList;

public class BookPageLayout extends ZoomableScrollView implements Refreshable, VisibilityListener {

	/**
	 * Page sizes keyed by zero-based page position, filled by sizing tasks and read when a
	 * PageView is created; a position absent here has not been sized yet, or its lookup failed.
	 */
	private final SparseArray<PointF> mPageSizes = new SparseArray<PointF>();

	public BookPageLayout(Context context) {
		super(context);
	}

	@Override
	public void onShow() {
	}

	
	/**
	 * Builds a PageView for one position, applying a cached size at once or else starting a
	 * background lookup that applies the size later.
	 */
	private PageView createPageView(Context context, final int position, final int totalPages, boolean reuse, Bitmap reuse_bitmap) {

		final PageView pageView = new PageView(context, ReaderController.getInstance().getDocument());
		PointF mySize = mPageSizes.get(position);
		pageView.preparePage(position);

		if (mySize != null) {
			pageView.setPage(position, mySize, totalPages, reuse, reuse_bitmap);
		} else {
			// We don't know this page size yet. Set a sizing task.
			final SafeAsyncTask<Void, Void, PointF> sizingTask = new SafeAsyncTask<Void, Void, PointF>() {
				@Override
				public int getPriority() {
					return 3;
				}

				@Override
				protected PointF doInBackground(Void... params) {
					PointF mySize;
					try {
						mySize = ReaderController.getInstance().getDocument().getPageSize(position);
					} catch (Exception e) {
						// Leave the size unknown so it is looked up again later.
						mySize = null;
					}
					return mySize;
				}

				@Override
				protected void onPostExecute(PointF result) {
					super.onPostExecute(result);
					// A failed lookup returns null and leaves the cache untouched, so the next
					// PageView built for this position starts another task.
					if (result == null) {
						return;
					}
					mPageSizes.put(position, result);
					// Applies the size only if the view still reports this page, since it may have
					// been pointed at another page while the task ran.
					if (pageView.getPage() == position) {
						pageView.setPage(position, result, totalPages, reuse, reuse_bitmap);
					}
				}

			};

			pageView.setSizingTask(sizingTask);
			// Below API level 11 no executor is passed; otherwise the task runs on
			// TaskExecutors.EXECUTOR.
			if (Build.VERSION.SDK_INT < 11) {
				sizingTask.executeWith(null, new Void[]{null});
			} else {
				sizingTask.executeWith(TaskExecutors.EXECUTOR, new Void[]{null});
			}
		}
		return pageView;
	}

	/**
	 * Adds one row holding a PageView for each entry in data; each child gets weight 1, so the
	 * pages split the row width equally. Each page is built for its sequence number minus one, and
	 * a failure on one page is logged and skipped so the rest are still added.
	 */
	public void addPages(Context context, PageData[] data, boolean reuse, int position) {
		LinearLayout row = new LinearLayout(context);
		row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

		this.addView(row);
		this.setBackgroundColor(Color.parseColor("#e8e8e7"));
		Bitmap[] pages = new Bitmap[data.length];
		for (int i = 0; i < data.length; i++) {
			try {
				PageView pageView = createPageView(context, data[i].getPageSequence() - 1, data.length, reuse && pages[i] != null, pages[i]);
				pageView.setData(data[i]);
				pageView.setPageLoadListener(this);
				pageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, 1f));
				row.addView(pageView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onZoomChanged(View  v) {
		// v is the row that onLayout just placed; only children whose class is exactly PageView,
		// not a subclass, get the new scale.
		ViewGroup row = (ViewGroup)v;
		for (int j = 0;j<row.getChildCount();j++){
			if( row.getChildAt(j).getClass() == PageView.class){
				BasePageView pageView =(PageView) row.getChildAt(j);
				if(pageView != null)
					pageView.setScaleInfo((getScale()));
			}
		}
	}

	/**
	 * Runs once zoom or scroll movement settles; passes the row's bounds in parent coordinates to
	 * each page as its high-quality area and schedules a redraw.
	 */
	@Override
	protected void onPageRendered(View v) {
		ReaderController.getInstance().setZooming(false);
		ViewGroup row = (ViewGroup)v;
		if (row != null) {
			for (int j = 0; j < row.getChildCount(); j++) {
				if (row.getChildAt(j).getClass() == PageView.class) {
					PageView pageView = (PageView) row.getChildAt(j);
					if (pageView != null) {
						pageView.setHQ(new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
						pageView.postInvalidate();
					}
				}
			}
		}
	}

	@Override
	public void refresh() {
	}

	public ArrayList<PageView> getAllViews() {
		final ArrayList<PageView> renderer_views = new ArrayList<PageView>();
		// Assumes child 0 is the row added by addPages; before that call getChildAt(0) returns
		// null and this throws.
		ViewGroup row = (ViewGroup) this.getChildAt(0);
		for (int j = 0;j<row.getChildCount();j++){
			if( row.getChildAt(j).getClass() == PageView.class){
				PageView pageView =(PageView) row.getChildAt(j);
				renderer_views.add(pageView);
			}
		}
		return renderer_views;
	}

	@Override
	public void onHide() {
	}

}
