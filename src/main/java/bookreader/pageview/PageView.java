/*
 * Binds a PageData record to a PageLoader, reads link areas for its page from the MuPDF core and
 * passes invalidation on to its assets layout. setData must run before refreshHelper can start
 * loading, because it creates the loader. release cancels the loader and sizing task, destroys the
 * assets layout and nulls each reference.
 */
package bookreader.pageview;

import android.content.Context;
import android.graphics.PointF;

import com.artifex.mupdfdemo.LinkInfo;
import com.artifex.mupdfdemo.MuPDFCore;

import bookreader.loader.PageLoader;
import bookreader.model.PageData;
import bookreader.views.AssetsLayout;

public class PageView extends BasePageView {

	private final MuPDFCore mCore;

	private PageData mUserPageVO;
	private PageLoader mPageHelper;
	private SafeAsyncTask<Void, Void, PointF> mTask = null;

	public PageView(Context context, MuPDFCore core) {
		super(context);
		mCore = core;
	}

	@Override
	protected void onReset() {
	}

	@Override
	protected void refreshHelper() {
		// Loading is skipped until setData has supplied both the data and the loader.
		if (getData() != null && mPageHelper != null)
			mPageHelper.startLoading();
	}

	@Override
	public void release() {
		super.release();
		if (mPageHelper != null) {
			mPageHelper.cancelLoading();
			mPageHelper = null;
		}
		mUserPageVO = null;
		if (mTask != null) {
			mTask.cancel(true);
			mTask = null;
		}
		if (mAssetsLayout != null) {
			mAssetsLayout.destroy();
			mAssetsLayout = null;
		}
	}

	public AssetsLayout getAssetsViewGroup() {
		return mAssetsLayout;
	}

	public PageData getData() {
		return mUserPageVO;
	}

	@Override
	protected LinkInfo[] getLinkInfo() {
		return mCore.getPageLinks(pageIndex);
	}

	@Override
	public void postInvalidate() {
		// After release the assets layout is null, so only this view is invalidated.
		if (mAssetsLayout != null) {
			mAssetsLayout.postInvalidate();
		}
		super.postInvalidate();
	}

	public void setData(PageData vo) {
		mUserPageVO = vo;
		// Every call builds a new loader bound to this view.
		mPageHelper = new PageLoader(this);
	}

	public void setSizingTask(SafeAsyncTask<Void, Void, PointF> task) {
		mTask = task;
	}
}
