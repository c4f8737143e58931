/*
 * Displays a still image element of a book page at the element's own size. setData sizes the view
 * from the element's dimensions and loads the image with Glide, using the file under the book
 * folder when it exists and otherwise a path built from the book's base URL and web id.
 * setZoomScale only records the scale and schedules a relayout.
 */
package bookreader.views.media;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;


import app.reader.ReaderView;
import app.reader.model.AppState;
import app.reader.model.PageElement;

import bookreader.controller.ReaderController;


import java.io.File;

public class PageImageView extends AppCompatImageView implements ReaderView {

    private PageElement mVo;
    private float mScale;

    public PageImageView(Context context) {
        super(context);
    }

    @Override
    public PageElement getData() {
        return mVo;
    }

    @Override
    public boolean isZoomable() {
        return false;
    }

    @Override
    public void setData(PageElement data) {
        this.mVo = data;
        // Width and height are truncated to whole pixels and wrapped in FrameLayout parameters.
        setLayoutParams(new FrameLayout.LayoutParams(
                (int) mVo.getDimension().getWidth(),
                (int) mVo.getDimension().getHeight()));
        try {
            String path = AppState.getInstance().getBookFolderpath() + mVo.getUrl();
            File file = new File(path);
            if (!file.exists()) {
                // Fall back to the book's download folder
                path = ReaderController.getInstance().getBookInfo().getBaseUrl() + File.separator + ReaderController.getInstance().getBookInfo().getBookWebId()
                        + File.separator + mVo.getUrl();
                Log.d("Kip", "filepath-->" + path);
            }
            // Disk caching is off, so each call loads from the path again; the image is cropped to
            // the centre and resized to the same truncated size as the layout.
            Glide.with(getContext())
                    .load(path)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
                            .centerCrop()
                            .override((int) data.getDimension().getWidth(),
                                    (int) data.getDimension().getHeight()))
                    .into(this);
        } catch (Exception e) {
            // Any failure in path lookup or starting the load is printed and the view keeps
            // whatever image it had.
            e.printStackTrace();
        }
    }

    @Override
    public void setZoomScale(float scale, boolean animate) {
        mScale = scale;
        // Posting defers the relayout of the whole window to the UI thread's queue, after the
        // current call returns.
        post(new Runnable() {
            @Override
            public void run() {

                getRootView().requestLayout();
            }
        });
    }


    @Override
    public void setZoomable(boolean zoomable) {

    }
}
