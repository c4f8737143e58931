/*
 * Singleton BookSource that reads a book's SQLite file. Every query goes through openDatabase,
 * which opens the connection only when its reference count moves from 0 to 1. The matching
 * releaseDatabase in each finally block closes the connection when the count drops back to 0. Page
 * rows come from the Page table left-joined with Book for BookPublishID. The glossary is JSON
 * stored in Book.Glossary and parsed with org.json, and a page's assets are JSON in its PageAssets
 * column, mapped with Gson.
 */
package bookreader.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.reader.model.PageContainer;
import app.reader.model.PageElement;
import com.google.gson.Gson;
import bookreader.data.BookSource;
import bookreader.db.helper.DatabaseHelper;
import bookreader.model.GlossaryEntry;
import bookreader.model.PageData;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import lorritra.lorritra.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class SqliteBookSource implements BookSource {

    /**
     * Shared instance. getInstance either replaces it or keeps it.
     */
    private static SqliteBookSource mStudentManagerInstance;
    private final int DATABASE_OPEN_MODE_WRITABLE = 1;
    private final int DATABASE_OPEN_MODE_READABLE = 2;
    private String mDatabasePath;
    /**
     * Number of callers currently between openDatabase and releaseDatabase.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    private DatabaseHelper mStudentDBHandler;
    /**
     * One connection shared by all callers while the count is above 0. It is not set to null on
     * close, and the next open replaces it.
     */
    private SQLiteDatabase mDatabase = null;

    private SqliteBookSource(Context context, String filePath) {
        mDatabasePath = filePath;
        mStudentDBHandler = new DatabaseHelper(context, filePath);
    }

    /**
     * reload true always builds a new instance for pathFile. Otherwise the first instance is kept,
     * and later pathFile values are ignored.
     */
    public static synchronized SqliteBookSource getInstance(Context context, String pathFile, boolean reload) {

        if (reload)
            mStudentManagerInstance = new SqliteBookSource(context,pathFile);
        else if (mStudentManagerInstance == null) {
            mStudentManagerInstance = new SqliteBookSource(context,pathFile);
        }
        return mStudentManagerInstance;
    }

    /**
     * Only the caller that raises the count to 1 opens the database, and the mode it passes
     * decides which kind. Later callers get the same connection whatever mode they ask for. An
     * unknown mode leaves mDatabase as it was.
     */
    public synchronized SQLiteDatabase openDatabase(int db_open_mode) {

        if (mOpenCounter.incrementAndGet() == 1) {
            switch (db_open_mode) {
                case DATABASE_OPEN_MODE_WRITABLE:
                    // Writable mode goes through DatabaseHelper, while read-only mode opens the
                    // file path directly.
                    mDatabase = mStudentDBHandler.getWritableDatabase();
                    break;

                case DATABASE_OPEN_MODE_READABLE:
                    mDatabase = SQLiteDatabase.openDatabase(mDatabasePath, null, SQLiteDatabase.OPEN_READONLY);
                    break;

            }
        }
        return mDatabase;
    }


    @Override
    public ArrayList<PageElement> getPageAssets(int pageNumber, String contentFolderPath) {
        PageData pg = getPageBySequence(pageNumber);
        ArrayList<PageElement> assets = new ArrayList<>();

        if (pg != null && pg.getPageAssets() != null && pg.getPageAssets().length() > 0) {
            assets = new Gson().fromJson(pg.getPageAssets(), PageContainer.class).getPageAssets().getAsset();
        }

        return assets;
    }

    @Override
    public void close() {
        releaseDatabase();
    }

    /**
     * Returns null when no row matches or the query fails. If several rows match, only the first
     * is read.
     */
    public PageData getPageBySequence(int pageSequence) {
        PageData pageData = null;

        // pageSequence is an int, so joining it into the SQL text cannot inject anything other
        // than digits and a sign.
        String sql = "select p.*,b.BookPublishID from Page p left join Book b on p.BookID = b.BookID where p.PageSequence = "
                + pageSequence;
        // Opened inside the try. The finally below releases it.
        Cursor cursor = null;

        try {
            cursor = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                pageData = new PageData();
                pageData.setBookID(cursor.getString(cursor.getColumnIndex("BookPublishID")));
                pageData.setPageID(cursor.getString(cursor.getColumnIndex("PageID")));
                pageData.setPageAssets(cursor.getString(cursor.getColumnIndex("PageAssets")));
                pageData.setPageDisplaySequence(cursor.getString(cursor.getColumnIndex("PageDisplaySequence")));
                pageData.setPageSequence(cursor.getInt(cursor.getColumnIndex("PageSequence")));
                pageData.setPageText(cursor.getString(cursor.getColumnIndex("PageText")));
                pageData.setThumbnailPath(cursor.getString(cursor.getColumnIndex("ThumbnailPath")));
                pageData.setTOCID(cursor.getInt(cursor.getColumnIndex("TOCID")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            // This runs even when the query throws, so every openDatabase in this method is
            // matched by one release.
            releaseDatabase();
        }

        return pageData;
    }

    @Override
    public ArrayList<GlossaryEntry> getGlossary() {
        ArrayList<GlossaryEntry> glossary = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = openDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery("SELECT Glossary FROM Book", null);
            GlossaryEntry item = null;

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String jsonGlossary = cursor.getString(0);

                if (!TextUtils.isEmpty(jsonGlossary)) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonGlossary);

                        // An absent or null "glossary" key yields no entries. A missing
                        // "glossaryitem" array throws and is caught below.
                        if (!jsonObject.isNull("glossary")) {
                            JSONObject jobj = jsonObject.getJSONObject("glossary");

                            JSONArray jsonArray = jobj.getJSONArray("glossaryitem");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                item = new GlossaryEntry();
                                JSONObject jGlossaryItem = jsonArray.getJSONObject(i);
                                if (AppUtils.hasJsonKey(jGlossaryItem, "id"))
                                    item.setID(jGlossaryItem.getString("id"));
                                if (AppUtils.hasJsonKey(jGlossaryItem, "term"))
                                    item.setTerm(jGlossaryItem.getString("term"));
                                if (AppUtils.hasJsonKey(jGlossaryItem, "explanation"))
                                    item.setExplanation(jGlossaryItem.getString("explanation"));
                                glossary.add(item);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            releaseDatabase();
        }


        return glossary;
    }


    @Override
    public ArrayList<PageData> getAllPages() {

        ArrayList<PageData> pageDataList = new ArrayList<>();
        String sql = "SELECT p.*,b.BookPublishID from Page p left join Book b on p.BookID = b.BookID";
        // Opened before the try; the finally releases it once the rows have been read.
        SQLiteDatabase sqlDatabase = openDatabase(DATABASE_OPEN_MODE_READABLE);
        Cursor cursor = null;

        try {
            cursor = sqlDatabase.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        PageData pageData = new PageData();
                        pageData.setBookID(cursor.getString(cursor.getColumnIndex("BookPublishID")));
                        pageData.setPageID(cursor.getString(cursor.getColumnIndex("PageID")));
                        pageData.setPageAssets(cursor.getString(cursor.getColumnIndex("PageAssets")));
                        pageData.setPageDisplaySequence(cursor.getString(cursor.getColumnIndex("PageDisplaySequence")));
                        pageData.setPageSequence(cursor.getInt(cursor.getColumnIndex("PageSequence")));

                        pageData.setPageText(cursor.getString(cursor.getColumnIndex("PageText")));
                        pageData.setThumbnailPath(cursor.getString(cursor.getColumnIndex("ThumbnailPath")));
                        pageData.setTOCID(cursor.getInt(cursor.getColumnIndex("TOCID")));

                        pageDataList.add(pageData);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            releaseDatabase();
        }
        return pageDataList;

    }

    /**
     * Each call undoes one openDatabase. The connection closes only when the last user releases
     * it, so nested or concurrent queries keep sharing one open connection.
     */
    public synchronized void releaseDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            if (mDatabase != null)
                mDatabase.close();
        }
    }

}
