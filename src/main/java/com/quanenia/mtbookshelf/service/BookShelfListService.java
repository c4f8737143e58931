/*
 * Downloads the book shelf of one course and user and mirrors it into the content provider. An
 * intent supplies the course and user codes, which onHandleIntent stores in shared fields before
 * it starts a book-details request. The request's success callback hands the response text to a
 * background task that walks the JSON for groups of books. saveBookShelf then applies three
 * batches in order (categories, books, authors), reading stored ids back after each so the next
 * batch can refer to them. The code fields are read by the save steps and are written only while
 * holding the service's monitor, and each request outcome is reported through the ResultReceiver
 * in the intent.
 */
package com.quanenia.mtbookshelf.service;

import android.app.IntentService;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.quanenia.mtbookshelf.provider.ScheduleContract;
import app.resources.StringResourceIds;
import app.bookshelf.data.BookAuthorStore;
import app.bookshelf.data.BookStore;
import app.bookshelf.data.CategoryStore;
import app.book.BookGroup;
import app.book.BookInfo;
import app.book.BookItem;
import app.preferences.PreferenceUtils;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.ServiceController;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import lorritra.lorritra.ApiEndpoint;

public class BookShelfListService extends IntentService {

    /**
     * Handed out by onBind; LocalBinder declares no members, so a bound client gets nothing beyond
     * the binder itself.
     */
    private final IBinder mBinder = new LocalBinder();
    /**
     * Stores Course Code.
     */
    private String mCourseCode;
    /**
     * Stores UserCode for the Book Details
     */
    private String mUserCode;

    /**
     * IntentService uses this name for its worker thread, on which onHandleIntent runs each intent
     * in turn.
     */
    public BookShelfListService() {
        super("RoboBookShelfService");
    }

    public class LocalBinder extends Binder {

    }

    /**********************************************
     * Method To Fetch The Book Details
     **********************************************/
    private void fetchBookShelf(final Intent intent) {
        // The codes are captured now because onHandleIntent may overwrite the fields for a later
        // intent before this request's callback runs.
        final String courseCode = mCourseCode;
        final String userCode = mUserCode;
        ServiceController.getInstance(getBaseContext()).getService().requestBookDetails(mCourseCode, ApiEndpoint.BOOK_DETAILS, new RequestObserver() {
            @Override
            public void onRequestFailed(RequestItem request) {
                // The intent's ResultReceiver extra is keyed by the class's full name; a failure
                // reports result code 1000 with no bundle, the same code and bundle the success
                // path sends.
                ResultReceiver result = intent.getParcelableExtra("com.quanenia.mtbookshelf.service.BookShelfListService");
                result.send(1000, null);
            }

            @Override
            public void onRequestSucceeded(RequestItem request) {
                // A body that is absent or is the literal text "null" is not parsed, but the
                // receiver is still signalled below.
                if (request.getTitle() != null && !request.getTitle().equalsIgnoreCase("null")) {
                    try {
                        // The captured codes are written back under the monitor that
                        // onHandleIntent also holds, because parseResponse copies the fields at
                        // the moment it starts.
                        synchronized (BookShelfListService.this) {
                            mCourseCode = courseCode;
                            mUserCode = userCode;
                            parseResponse(request.getTitle());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Sent as soon as parseResponse has started its task, so the receiver hears back
                // before the database writes are done.
                ResultReceiver result = intent.getParcelableExtra("com.quanenia.mtbookshelf.service.BookShelfListService");
                result.send(1000, null);
            }
        });
    }

    /**********************************************
     * Method to parse The books array
     **********************************************/
    private void parseSubjects(JsonReader reader, String currentKey, CopyOnWriteArrayList<BookGroup> list) throws IOException {
        // hasNext() is false in front of any closing token, so this loop stops at the end of the
        // object or array it is in without consuming that token.
        while (reader.hasNext()) {
            JsonToken token = reader.peek();
            switch (token) {
                case NAME: {
                    // currentKey is a local copy; a nested call receives the enclosing key but
                    // replaces it at the first name it reads.
                    currentKey = reader.nextName();
                    // The value of "ludt" is skipped here; other plain values are skipped by the
                    // default branch.
                    if ("ludt".equals(currentKey)) {
                        reader.skipValue();
                        break;
                    }
                    break;
                }
                case BEGIN_ARRAY: {
                    reader.beginArray();
                    // Each element of a "subject" array is bound to a BookGroup and null results
                    // are dropped; an array under any other key is entered and its values are read
                    // by this same loop.
                    if ("subject".equals(currentKey)) {
                        while (reader.hasNext()) {
                            Gson gson = new Gson();
                            BookGroup group = gson.fromJson(reader, BookGroup.class);
                            if (group != null)
                                list.add(group);
                        }
                        reader.endArray();
                    }
                    break;
                }
                case END_ARRAY: {
                    reader.endArray();
                    break;
                }
                case BEGIN_OBJECT: {
                    reader.beginObject();
                    // Only the value of "Add" is walked in place. For
                    // {"ludt":1,"Add":{"subject":[{...},{...}]}} the root object is entered,
                    // "ludt" is skipped, "Add" is entered here, the nested call binds both subject
                    // elements and returns at the object's end, and endObject closes it. An object
                    // under any other key is entered and its names are read by the enclosing loop.
                    if ("Add".equals(currentKey)) {
                        while (reader.hasNext()) {
                            parseSubjects(reader, currentKey, list);
                        }
                        reader.endObject();
                    }
                    break;
                }
                case END_OBJECT: {
                    reader.endObject();
                    break;
                }
                default:
                    reader.skipValue();
                    break;
            }
        }
    }

    /**********************************************
     * Method to parse The Response
     **********************************************/
    private void parseResponse(final String json) {
        // Parsing and all three database batches run on an AsyncTask, so this method returns at
        // once. An IOException discards the groups read before it, so nothing is saved.
        final String courseCode = mCourseCode;
        final String userCode = mUserCode;
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                JsonReader reader = new JsonReader(new StringReader(json));
                CopyOnWriteArrayList<BookGroup> groups = new CopyOnWriteArrayList<BookGroup> ();
                try {
                    parseSubjects(reader, null, groups);
                } catch (IOException e) {
                    e.printStackTrace();
                    groups.clear();
                }
                // Nothing is saved for an empty result, so stored categories and books are not
                // deleted when the response holds no subjects.
                if (groups.size() > 0) {
                    // The codes are set again under the monitor so every store query and write in
                    // saveBookShelf uses this response's course and user, and no new intent can
                    // change them until the save returns.
                    synchronized (BookShelfListService.this) {
                        mCourseCode = courseCode;
                        mUserCode = userCode;
                        saveBookShelf(groups);
                    }
                }
                Gson gson = new Gson();
                String temp = gson.toJson(groups);
                Log.e("After Parsing", temp);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        };
        task.execute();
    }

    /**
     * Replaces the authors of this course's books. The author rows of every stored book of this
     * course and user are deleted, then one row is inserted per author of each parsed book, keyed
     * by getBookId(). For example, 3 stored books with 1, 2 and 0 authors give 3 deletes followed
     * by 3 inserts in one batch.
     */
    private void buildSectionOperations(ArrayList<ContentProviderOperation> operations, CopyOnWriteArrayList<BookGroup> groups) {
        // Read after the book batch has been applied, so this list already includes the books that
        // batch inserted and leaves out the ones it deleted.
        CopyOnWriteArrayList<BookInfo> courseBooks = BookStore.getBooksByCourse(this, mCourseCode, mUserCode);
        for (int i = 0, length = courseBooks.size(); i < length; i++) {
            operations.add(ContentProviderOperation.newDelete(ScheduleContract.BookAuthorTable.CONTENT_URI)
                    .withSelection("book_id=?", new String[]{String.valueOf(courseBooks.get(i).getId())}).build());
        }
        for (int i = 0, length = groups.size(); i < length; i++) {
            for (int j = 0, items = groups.get(i).getBooks().size(); j < items; j++) {
                for (int k = 0, authorSize = groups.get(i).getBooks().get(j).getAuthors().size(); k < authorSize; k++) {
                    BookItem item = groups.get(i).getBooks().get(j).getAuthors().get(k);
                    // book_id is the parsed book's id, which assignExistingBookIds has set to the
                    // stored row id wherever the web id matched.
                    operations.add(ContentProviderOperation.newInsert(ScheduleContract.BookAuthorTable.CONTENT_URI)
                            .withValue("book_id", groups.get(i).getBooks().get(j).getId())
                            .withValue("name", item.getName())
                            .withValue("description", item.getDescription()).build());
                }
            }
        }
    }

    /**
     * Runs after the book batch so newly inserted rows are found too; each parsed book whose web
     * id has a stored row takes that row's id, and the others keep the id they were parsed with.
     */
    private void assignExistingBookIds(CopyOnWriteArrayList<BookGroup> groups) {
        CopyOnWriteArrayList<BookInfo> existingBooks = BookStore.getBooksByCourse(this, mCourseCode,mUserCode);
        HashMap<String, BookInfo> bookHashMap = new HashMap<String, BookInfo>();
        for (int i = 0, length = existingBooks.size(); i < length; i++) {
            bookHashMap.put(existingBooks.get(i).getBookWebId(), existingBooks.get(i));
        }

        for (int i = 0, length = groups.size(); i < length; i++) {
            for (int j = 0, itemLength = groups.get(i).getBooks().size(); j < itemLength; j++) {
                BookInfo info = groups.get(i).getBooks().get(j);
                if (bookHashMap.containsKey(info.getBookWebId())) {
                    info.setId(bookHashMap.get(info.getBookWebId()).getId());
                }
            }
        }
    }

    /**
     * Reconciles stored books of this course and user with the parsed ones by web id: a match is
     * updated and taken out of the map, anything else is inserted, and stored books left in the
     * map are deleted. For example, stored web ids {a,b} with parsed {b,c} give an update of b, an
     * insert of c, and deletes of a's authors and of a's row. A new row gets dlstatus "false" when
     * getType() is true and "true" otherwise, and takes userid and courseID from the fields.
     */
    private void buildBookOperations(ArrayList<ContentProviderOperation> operations, CopyOnWriteArrayList<BookGroup> groups) {

        CopyOnWriteArrayList<BookInfo> existingBooks = BookStore.getBooksByCourse(this, mCourseCode,mUserCode);
        HashMap<String, BookInfo> bookHashMap = new HashMap<String, BookInfo>();
        for (int i = 0, length = existingBooks.size(); i < length; i++) {
            bookHashMap.put(existingBooks.get(i).getBookWebId(), existingBooks.get(i));
        }

        for (int i = 0, length = groups.size(); i < length; i++) {
            for (int j = 0, itemLength = groups.get(i).getBooks().size(); j < itemLength; j++) {
                BookInfo info = groups.get(i).getBooks().get(j);

                /**********************************
                 * Update For Book
                 ********************************/
                if (bookHashMap.containsKey(info.getBookWebId())) {
                    // The stored row keeps its download status, user and course; category_id is
                    // the group's id, which assignExistingCategoryIds has set to the stored
                    // category row.
                    BookInfo bookInfo_db = bookHashMap.get(info.getBookWebId());
                    operations.add(ContentProviderOperation
                            .newUpdate(ScheduleContract.BookTable.buildUri(bookHashMap
                                    .get(info.getBookWebId()).getId()))
                            .withValue("category_id", groups.get(i).getId())
                            .withValue("book_web_id", info.getBookWebId())
                            .withValue("book_name", info.getBookName())
                            .withValue("author_count", info.getAuthors().size())
                            .withValue("metadata", info.getMetadata())
                            .withValue("total_pages", info.getTotalPages())
                            .withValue("base_url", info.getBaseUrl())
                            .withValue("thumbnail", info.getThumbnail())
                            .withValue("dburl", info.getDbUrl())
                            .withValue("dlstatus", bookInfo_db.isDownloaded())
                            .withValue("isbn", info.getIsbn())
                            .withValue("type",
                                    (info.getType() ? "true" : "false"))
                            .withValue("userid", bookInfo_db.getUserId())
                            .withValue("courseID", bookInfo_db.getCourseId())
                            .withValue("displayname", info.getDisplayName()).build());
                    // Taking the match out leaves only stored books absent from the response for
                    // deletion; a web id that appears twice in the response is therefore updated
                    // once and then inserted.
                    bookHashMap.remove(info.getBookWebId());
                } else {
                    /**********************************
                     * Insert For Book
                     ********************************/
                    operations.add(ContentProviderOperation.newInsert(ScheduleContract.BookTable.CONTENT_URI)
                            .withValue("category_id", groups.get(i).getId())
                            .withValue("book_web_id", info.getBookWebId())
                            .withValue("book_name", info.getBookName())
                            .withValue("author_count", info.getAuthors().size())
                            .withValue("metadata", info.getMetadata())
                            .withValue("total_pages", info.getTotalPages())
                            .withValue("base_url", info.getBaseUrl())
                            .withValue("thumbnail", info.getThumbnail())
                            .withValue("dburl", info.getDbUrl())
                            .withValue("dlstatus", info.getType() ? "false"
                            : "true").withValue("isbn", info.getIsbn())
                            .withValue("type", (info.getType() ? "true" : "false"))
                            .withValue("userid", mUserCode)
                            .withValue("courseID", mCourseCode)
                            .withValue("displayname", info.getDisplayName()).build());
                }
            }
        }
        // Delete removed books
        if (bookHashMap.size() > 0) {
            Iterator<String> iterator = bookHashMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Each stored book missing from the response loses its author rows first, then its
                // book row, in the same batch.
                operations.add(ContentProviderOperation.newDelete(ScheduleContract.BookAuthorTable.CONTENT_URI)
                        .withSelection("book_id=?", new String[]{String.valueOf(bookHashMap.get(key).getId())}).build());
                operations.add(ContentProviderOperation
                        .newDelete(ScheduleContract.BookTable.buildUri(bookHashMap
                                .get(key).getId())).build());
                iterator.remove();
            }
        }

    }

    /**
     * Runs after the category batch so newly inserted categories are found too; each group whose
     * code matches a stored category takes that row's id, which buildBookOperations then writes as
     * each book's category_id.
     */
    private void assignExistingCategoryIds(CopyOnWriteArrayList<BookGroup> groups) {
        CopyOnWriteArrayList<BookGroup> existingCategories = CategoryStore.getCategories(this, mUserCode,mCourseCode);
        HashMap<String, BookGroup> categoryHashMap = new HashMap<String, BookGroup>();
        for (int i = 0, length = existingCategories.size(); i < length; i++) {
            categoryHashMap.put(existingCategories.get(i).getCode(), existingCategories.get(i));
        }
        for (int i = 0, categoryLength = groups.size(); i < categoryLength; i++) {
            if (categoryHashMap.containsKey(groups.get(i).getCode())) {
                BookGroup group = groups.get(i);
                groups.get(i).setId(categoryHashMap.get(group.getCode()).getId());
            }
        }
    }

    /**
     * Reconciles categories in the same way, keyed by code: stored {A,B} with parsed {B,C} give an
     * update of B, an insert of C and a delete of A, and a code repeated in the response is
     * updated once and then inserted. Any exception is logged, and the operations added before it
     * stay in the list for the caller to apply.
     */
    private void buildCategoryOperations(ArrayList<ContentProviderOperation> operations, CopyOnWriteArrayList<BookGroup> groups) {
        try {
            CopyOnWriteArrayList<BookGroup> existingCategories = CategoryStore.getCategories(this, mUserCode,mCourseCode);
            HashMap<String, BookGroup> categoryHashMap = new HashMap<String, BookGroup>();
            for (int i = 0, length = existingCategories.size(); i < length; i++) {
                categoryHashMap.put(existingCategories.get(i).getCode(), existingCategories.get(i));
            }
            for (int i = 0, categoryLength = groups.size(); i < categoryLength; i++) {
                if (categoryHashMap.containsKey(groups.get(i).getCode())) {
                    BookGroup group = groups.get(i);
                    operations.add(ContentProviderOperation.newUpdate(ScheduleContract.CategoryTable.buildUri(categoryHashMap.get(group.getCode()).getId()))
                            .withValue("name", group.getName())
                            .withValue("code", group.getCode())
                            .withValue("books_count", group.getBooks().size())
                            .withValue("CategoryUserId", mUserCode)
                            .withValue("CategoryCourseID", mCourseCode).build());
                    categoryHashMap.remove(groups.get(i).getCode());
                } else {
                    BookGroup group = groups.get(i);
                    operations.add(ContentProviderOperation.newInsert(ScheduleContract.CategoryTable.CONTENT_URI)
                            .withValue("name", group.getName())
                            .withValue("code", group.getCode())
                            .withValue("books_count", group.getBooks().size())
                            .withValue("CategoryUserId", mUserCode)
                            .withValue("CategoryCourseID", mCourseCode).build());
                }
            }
            if (categoryHashMap.size() > 0) {
                Iterator<String> iterator = categoryHashMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String group = iterator.next();
                    operations.add(ContentProviderOperation
                            .newDelete(ScheduleContract.CategoryTable.buildUri(categoryHashMap.get(group).getId())).build());
                    iterator.remove();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The batches run in this order because each one needs ids the previous one created: books
     * need category row ids, and author rows need book row ids. A batch that throws is only
     * logged, and the later ones still run. The finish time is saved and BookTable observers are
     * notified only after all three.
     */
    private void saveBookShelf(CopyOnWriteArrayList<BookGroup> groups) {
        ArrayList<ContentProviderOperation> categoryOperations = new ArrayList<ContentProviderOperation>();
        buildCategoryOperations(categoryOperations, groups);
        if (categoryOperations.size() > 0) {
            try {
                getContentResolver().applyBatch(getResources().getString(StringResourceIds.app_ebook_content_authority), categoryOperations);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }
        assignExistingCategoryIds(groups);

        Gson gson = new Gson();
        String temp = gson.toJson(groups);
        Log.e("Updating Category ID", temp);


        ArrayList<ContentProviderOperation> bookOperations = new ArrayList<ContentProviderOperation>();
        buildBookOperations(bookOperations, groups);
        if (bookOperations.size() > 0) {
            try {
                getContentResolver().applyBatch(getResources().getString(StringResourceIds.app_ebook_content_authority), bookOperations);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }

        assignExistingBookIds(groups);

        gson = new Gson();
        temp = gson.toJson(groups);
        Log.e("Updating BOOK ID", temp);


        ArrayList<ContentProviderOperation> authorOperations = new ArrayList<ContentProviderOperation>();
        buildSectionOperations(authorOperations, groups);
        Log.e("AuthorOperation", "" + authorOperations.size());
        if (authorOperations.size() > 0) {
            try {
                getContentResolver().applyBatch(getResources().getString(StringResourceIds.app_ebook_content_authority), authorOperations);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }

        /*****Save Book Shelf Finished Time******/
        PreferenceUtils.saveLong(this, "book_shelf_update_time", (new Date()).getTime());
        getContentResolver().notifyChange(ScheduleContract.BookTable.CONTENT_URI, null, false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("Service", "Stopped");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Holds the same monitor as the request callback and the save task, so the code fields are
        // not reassigned while a response is being saved.
        synchronized (this) {
            if (intent != null) {
                /*******Get The Course Code When Intent Is Not NULL*****/
                mCourseCode = intent.getStringExtra("courseCode");
                mUserCode = intent.getStringExtra("userCode");
            }
            // Both codes must be present; otherwise nothing is requested and no result is sent.
            if (mCourseCode != null && mUserCode != null)
                fetchBookShelf(intent);
        }

    }
}
