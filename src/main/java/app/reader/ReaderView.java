/*
 * Declares the contract a reader page view implements to hold a page element and control zooming.
 */
package app.reader;

import app.reader.model.PageElement;

public interface ReaderView {
    void setData(PageElement data);
    PageElement getData();
    void setZoomable(boolean zoomable);
    boolean isZoomable();
    void setZoomScale(float scale, boolean animate);
}
