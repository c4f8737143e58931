/*
 * Declares callbacks for loading a page by path and drawing a highlight, rectangle or circle on a
 * page from its left, top, right and bottom coordinates.
 */
package app.reader.callback;

public interface PageListener {

    void loadPage(String path);
    void drawHighlight(int page, float left, float top, float right, float bottom);
    void drawRect (int page, float left, float top, float right, float bottom);

    void drawCircle (int page, float left, float top, float right, float bottom);
}
