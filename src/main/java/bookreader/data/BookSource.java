/*
 * Defines how the reader fetches a book's pages, its glossary entries and the assets of a single
 * page, plus close() to release the underlying store.
 */
package bookreader.data;

import app.reader.model.PageElement;
import bookreader.model.GlossaryEntry;
import bookreader.model.PageData;

import java.util.ArrayList;

public interface BookSource {
    ArrayList<PageData> getAllPages();
    ArrayList<GlossaryEntry> getGlossary();
    ArrayList<PageElement> getPageAssets(int pageSequence, String contentPath);
    void close();
}
