/*
 * Builds the view for one page element, picking by its type compared without regard to case.
 * Inline videos become an InlineVideoView and inline images a PageImageView, each given the
 * element's data and made zoomable. Every other element becomes a LinkView that gets the data but
 * no zoom setting, whether it is a non-inline video or image or an unknown type.
 */
package bookreader.factory;

import android.content.Context;

import app.reader.ReaderView;
import app.reader.model.PageElement;

import bookreader.views.media.InlineVideoView;
import bookreader.views.media.PageImageView;

import com.artifex.mupdfdemo.LinkView;

public class AssetViewFactory {

    public static ReaderView createView(Context context, PageElement object) {

        ReaderView readerView;
        if (object.getType().equalsIgnoreCase("video")) {
            if (object.isInline()) {
                readerView = new InlineVideoView(context);
                readerView.setData(object);
                readerView.setZoomable(true);
                return readerView;
            } else {
                readerView = new LinkView(context);
            }

        } else if (object.getType().equalsIgnoreCase("image")) {

            if (object.isInline()) {
                readerView = new PageImageView(context);
                readerView.setData(object);
                readerView.setZoomable(true);
                return readerView;
            } else {
                readerView = new LinkView(context);
            }
        } else {
            readerView = new LinkView(context);
        }
        // Only the LinkView branches reach this line, because both inline branches return early.
        readerView.setData(object);

        return readerView;
    }

}
