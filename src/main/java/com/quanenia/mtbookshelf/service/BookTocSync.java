/*
 * Refreshes one book's table of contents for one user. refreshTocIfStale checks how long ago the
 * book's TOC was stored and either requests it again, with this object as the observer, or
 * completes at once. A successful response is parsed on an AsyncTask and written to the provider
 * as one batch that also stamps the book row with the current time. A change notification and the
 * callback then follow on the main thread. Stored entries are matched to new ones by position, and
 * cancelTocSync cancels queued Volley requests tagged with syncTag.
 */
package com.quanenia.mtbookshelf.service;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.quanenia.mtbookshelf.provider.ScheduleContract;
import app.resources.StringResourceIds;
import app.bookshelf.data.BookStore;
import app.bookshelf.data.BookTocStore;
import app.book.BookInfo;
import app.book.BookTocEntry;
import app.image.VolleySingleton;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.ServiceController;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;

import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;

public class BookTocSync implements RequestObserver {
    Context context;
    /**
     * Local row id of the book: it keys the TOC rows and the book row whose timestamp is updated.
     */
    int bookId;
    String userCode;
    TocSyncCallback callback;
    String syncTag;

    public BookTocSync(Context context, int bookId, String userCode, TocSyncCallback callback) {
        this.context = context;
        this.bookId = bookId;
        this.userCode = userCode;
        // Tag used by cancelTocSync; book 42 with user "u1" gives "TocSync_42_u1".
        syncTag = "TocSync_" + bookId + "_" + this.userCode;
        this.callback = callback;

    }

    /**
     * Binds only elements of a "tocitem" array. Objects and arrays under other keys are entered
     * and walked. hasNext() is false in front of any closing token, so the loop returns when the
     * current object or array ends. The default branch skips plain values outside "tocitem".
     */
    private void parseTocItems(JsonReader reader, String currentKey, ArrayList<BookTocEntry> list) throws IOException {
        while (reader.hasNext()) {
            JsonToken token = reader.peek();
            switch (token) {
                case BEGIN_ARRAY: {
                    Log.e("Gson", "BEGIN_ARRAY");
                    reader.beginArray();
                    // Each element of a "tocitem" array is bound to a BookTocEntry and nulls are
                    // dropped; any other array is walked by a nested call that returns at the
                    // array's end, which endArray then consumes.
                    if ("tocitem".equals(currentKey)) {
                        while (reader.hasNext()) {
                            Log.e("Gson", "Inside tocitem");
                            Gson gson = new Gson();
                            BookTocEntry entry = gson.fromJson(reader, BookTocEntry.class);
                            Log.e("Gson", "BookToc Parsed");
                            if (entry != null) {
                                list.add(entry);
                                Log.e("Gson", "BookToc : " + gson.toJson(entry));
                            }
                        }
                        reader.endArray();
                        Log.e("Gson", "End bookToc Array");
                    } else {
                        parseTocItems(reader, currentKey, list);
                        reader.endArray();
                    }
                    break;
                }
                case END_ARRAY: {
                    Log.e("Gson", "END_ARRAY");
                    reader.endArray();
                    break;
                }
                case BEGIN_OBJECT: {
                    Log.e("Gson", "BEGIN_OBJECT");
                    // The nested call inherits the key naming this object, so for
                    // {"toc":{"tocitem":[...]}} the root and "toc" objects are entered in turn and
                    // the array is reached with currentKey "tocitem".
                    reader.beginObject();
                    parseTocItems(reader, currentKey, list);
                    reader.endObject();
                    break;
                }
                case NAME: {
                    Log.e("Gson", "NAME");
                    currentKey = reader.nextName();
                    Log.e("Gson", "key : " + currentKey);
                    break;
                }
                case END_OBJECT: {
                    Log.e("Gson", "END_OBJECT");
                    reader.endObject();
                    break;
                }
                case END_DOCUMENT:
                    // hasNext() is still true at the end of the document; nothing follows.
                    return;
                default:
                    reader.skipValue();
                    break;

            }
        }
        Log.e("Gson", "parseBookTocJson Ended");

    }

    private void parseTocJson(final String jsonString) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                JsonReader reader = new JsonReader(new StringReader(jsonString));
                ArrayList<BookTocEntry> temp = new ArrayList<BookTocEntry>();
                try {
                    parseTocItems(reader, null, temp);
                } catch (IOException e) {
                    e.printStackTrace();
                    temp.clear();
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    temp.clear();
                }
                // With no entries nothing is written, not even the timestamp, so the next
                // refreshTocIfStale still finds the data stale; onPostExecute still sends the
                // notification and runs the callback.
                if (temp.size() > 0)
                    saveTocItems(temp);
                Gson gson = new Gson();
                String tempString = gson.toJson(temp);
                Log.e("After Parsing", tempString);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                notifyTocChanged(false);
            }
        };
        task.execute();
    }

    private void buildTimestampOperation(ArrayList<ContentProviderOperation> operationArrayList) {
        // Appended to every batch after the entry operations, so saveTocItems never applies an
        // empty one.
        ContentProviderOperation.Builder builderBook = ContentProviderOperation.newUpdate(ScheduleContract.BookTable.buildUri(bookId));
        builderBook.withValue("toc_last_update_time",(new Date()).getTime());
        operationArrayList.add(builderBook.build());
    }

    /**
     * Matches stored entries to new ones by position, in the order BookTocStore returns them. With
     * 5 stored and 3 new, the first 3 stored rows are overwritten and the last 2 deleted; with 2
     * stored and 4 new, there are 2 updates and 2 inserts.
     */
    private void buildTocOperations(ArrayList<ContentProviderOperation> operationArrayList, ArrayList<BookTocEntry> listBookTocEntry) {
        ArrayList<BookTocEntry> existingEntries = BookTocStore.getTocs(context, bookId, userCode);
        int updatedCount = listBookTocEntry.size();
        int existingCount = existingEntries.size();
        for (int i = 0; i < updatedCount; i++) {
            BookTocEntry currentItem = listBookTocEntry.get(i);
            ContentProviderOperation.Builder builder = null;
            if (i < existingCount) {
                builder = ContentProviderOperation.newUpdate(ScheduleContract.BookTocTable.buildUri(existingEntries.get(i).getId()))
                        .withValue("book_id", bookId);
            } else {
                builder = ContentProviderOperation.newInsert(ScheduleContract.BookTocTable.CONTENT_URI)
                        .withValue("book_id", bookId);
            }
            builder.withValue("pdf", currentItem.getPdf())
                    .withValue("toc_id", currentItem.getTocId())
                    .withValue("title", currentItem.getTitle())
                    .withValue("start_page_no", currentItem.getStartPage().getPageNo())
                    .withValue("start_page_display", currentItem.getStartPage().getPageDisplay())
                    .withValue("end_page_no", currentItem.getEndPage().getPageNo())
                    .withValue("end_page_display", currentItem.getEndPage().getPageDisplay());
            operationArrayList.add(builder.build());
        }
        // Delete the existing entries beyond the new list
        if (existingCount > updatedCount) {
            for (int i = updatedCount; i < existingCount; i++) {
                operationArrayList.add(ContentProviderOperation.newDelete(ScheduleContract.BookTocTable.buildUri(existingEntries.get(i).getId())).build());
            }
        }
    }

    /**
     * skipNotify true skips the content change notification when nothing was written, but still runs
     * the callback.
     */
    private void notifyTocChanged(boolean skipNotify) {
        if (!skipNotify)
            context.getContentResolver().notifyChange(ScheduleContract.BookTocTable.buildUri(bookId), null);
        if (callback != null)
            callback.onComplete();
    }

    private void saveTocItems(ArrayList<BookTocEntry> listBookTocEntry) {
        ArrayList<ContentProviderOperation> operationArrayList = new ArrayList<ContentProviderOperation>();
        buildTocOperations(operationArrayList, listBookTocEntry);
        buildTimestampOperation(operationArrayList);

        if (operationArrayList.size() > 0) {
            try {
                // A failed batch is only logged; the callback still runs from onPostExecute.
                context.getContentResolver().applyBatch(context.getResources().getString(StringResourceIds.app_ebook_content_authority), operationArrayList);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }
    }

    public void cancelTocSync() {
        // Cancels requests in the shared Volley queue tagged with syncTag; a parse task that is
        // already running goes on.
        VolleySingleton.getInstance(context).getRequestQueue().cancelAll(syncTag);
    }

    /********
     * Request Observer Methods
     *********/
    @Override
    public void onRequestFailed(RequestItem request) {
        // A failed request wrote nothing, so the change notification is skipped while the callback
        // still runs.
        notifyTocChanged(true);

    }

    public void refreshTocIfStale() {
        // A missing book counts as fresh, so no request is made and the callback runs at once.
        BookInfo bookInfo = BookStore.getBook(context, bookId, AppUtils.getUserCode(context));
        boolean staleData = false;
        if (bookInfo != null) {
            long timeStampChangeDiff = (new Date()).getTime() - bookInfo.getTocLastUpdateTime();
            Log.e("getTocLastUpdateTime", "" + bookInfo.getTocLastUpdateTime());
            Log.e("TIME", timeStampChangeDiff + " : 3600000");
            // 3600000 ms is one hour. A last update 90 minutes ago gives a difference of 5400000
            // and triggers a request, while 30 minutes ago gives 1800000 and does not.
            if (timeStampChangeDiff > 3600000L)
                staleData = true;
        }

        // The request is made with the book's web id rather than its row id, and this object
        // receives the result.
        if (staleData)
            ServiceController.getInstance(context).getService().requestBookToc("" + bookInfo.getBookWebId(),
                    ApiEndpoint.BOOK_TOC, this);
        else

            notifyTocChanged(true);
    }

    @Override
    public void onRequestSucceeded(RequestItem request) {
        // The response body is read from getTitle() and parsed as TOC JSON in the background.
        parseTocJson(request.getTitle());
    }

    /**********
     * Callback Interface
     ***********/
    interface TocSyncCallback {
        /**
         * Called after a parsed response has been handled, after a failed request, or straight
         * away when no request was needed.
         */
        void onComplete();
    }
}
