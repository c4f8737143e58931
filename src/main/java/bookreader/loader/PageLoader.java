/*
 * Fills a PageView's asset view group with one view per asset on its page, loading the assets off
 * the UI thread. startLoading cancels any running load, then starts a task that clears the group
 * before it begins. In the background the task asks the book repository for the assets of the page
 * sequence. On completion it adds a view for each asset, built by AssetViewFactory, and requests a
 * redraw. The book database path and folder path come from the shared AppState.
 */
package bookreader.loader;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import app.reader.ReaderView;
import app.reader.model.AppState;
import app.reader.model.PageElement;

import bookreader.controller.ReaderController;
import bookreader.db.DatabaseManager;
import bookreader.factory.AssetViewFactory;
import bookreader.model.PageData;
import bookreader.pageview.PageView;
import bookreader.pageview.SafeAsyncTask;

import java.util.ArrayList;

public class PageLoader {

    private PageLoadTask mTask;
    private PageView mView;
    Context context;
    public PageLoader(PageView view) {
        this.mView = view;
        context = mView.getContext();
    }

    private void clearViews () {
        if (mView.getAssetsViewGroup() != null) {
            mView.getAssetsViewGroup().removeAllViews();
        }
    }

    public void startLoading() {

        cancelLoading();

        mTask = new PageLoadTask();
        mTask.execute(mView.getData());
    }

    public void cancelLoading() {
        // Only a task that is still RUNNING gets cancelled; a pending or finished one is left as
        // it is, and startLoading replaces mTask with a new task either way.
        if (mTask !=null && mTask.getStatus() == AsyncTask.Status.RUNNING) {
            mTask.cancel(true);
        }

    }

    private class PageLoadTask extends SafeAsyncTask<PageData, Void, ArrayList<PageElement>> {

        @Override
        protected ArrayList<PageElement> doInBackground(PageData... params) {
            Log.e("PageLoader","line--->56");
            // Only the first PageData is read; startLoading passes the view's current data.
            int pageSequence = params[0].getPageSequence();
            Log.e("PageLoader","line--->58"+"pageSequence-->"+pageSequence);
            ArrayList<PageElement> data = DatabaseManager
                    .getInstance(context)
                    .getRepository(AppState.getInstance().getBookDBPath(), false)
                    .getPageAssets(pageSequence, AppState.getInstance().getBookFolderpath());
            Log.d("PageLoader", "data.size()--->"+data.size());
            return data;
        }
        @Override
        protected void onPostExecute(ArrayList<PageElement> data) {
            for (PageElement obj: data) {
                ReaderView view = AssetViewFactory.createView(mView.getContext(), obj);
                // If the page has no asset group, the built views are dropped instead of added.
                if (view != null && mView.getAssetsViewGroup()!=null) {
                    mView.getAssetsViewGroup().addView((View) view);
                }
            }
            mView.postInvalidate();

        }

        @Override
        protected void onPreExecute() {
            clearViews();
        }

        @Override
        public int getPriority() {
            return 4;
        }
    }

}
