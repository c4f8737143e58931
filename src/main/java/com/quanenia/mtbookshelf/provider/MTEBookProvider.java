/*
 * Routes content URIs for five book-related SQLite tables to operations on one shared writable
 * database. onCreate opens the database through ScheduleDatabaseHelper and builds the URI matcher,
 * and every other method depends on both being set. Each public method matches the incoming URI to
 * a route code and picks the table with a switch. Collection routes pass the caller's selection
 * straight through, while single-row routes put an _id test, taken from the last path segment, in
 * front of it. Query handles only collection routes, insert returns the new row's URI, and update
 * and delete return the number of affected rows.
 */
package com.quanenia.mtbookshelf.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.quanenia.mtbookshelf.provider.ScheduleContract.BookAnalyticsTable;
import com.quanenia.mtbookshelf.provider.ScheduleContract.BookAuthorTable;
import com.quanenia.mtbookshelf.provider.ScheduleContract.BookTable;
import com.quanenia.mtbookshelf.provider.ScheduleContract.BookTocTable;
import com.quanenia.mtbookshelf.provider.ScheduleContract.CategoryTable;

import app.resources.StringResourceIds;

public class MTEBookProvider extends ContentProvider {

	/**
	 * Route codes returned by the matcher, one collection code and one single-row code per table;
	 * the values only need to differ from each other and from UriMatcher.NO_MATCH.
	 */
	private static final int ROUTE_CATEGORY = 9001;
	private static final int ROUTE_CATEGORY_ID = 9002;

	private static final int ROUTE_BOOK = 9003;
	private static final int ROUTE_BOOK_ID = 9004;

	private static final int ROUTE_BOOK_AUTHOR = 9005;
	private static final int ROUTE_BOOK_AUTHOR_ID = 9006;

	private static final int ROUTE_BOOK_TOC = 9007;
	private static final int ROUTE_BOOK_TOC_ID = 9008;

	private static final int ROUTE_BOOK_ANALYTICS = 9009;
	private static final int ROUTE_BOOK_ANALYTICS_ID = 9010;

	/**
	 * Both are set once in onCreate, and the one writable connection is reused by every query,
	 * insert, update and delete instead of being reopened per call.
	 */
	private ScheduleDatabaseHelper mOpenHelper;
	private SQLiteDatabase mDatabase;

	/**
	 * Static, but assigned only in onCreate, where it is rebuilt from the context of whichever
	 * provider instance is being created.
	 */
	private static UriMatcher sUriMatcher;

	private UriMatcher buildUriMatcher(Context _context) {

		UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
		String authority = _context.getResources().getString(
				StringResourceIds.app_ebook_content_authority);

		Log.d("SAN", "authority-->" + authority);
		matcher.addURI(authority, "category", ROUTE_CATEGORY);
		matcher.addURI(authority, "category/#", ROUTE_CATEGORY_ID);

		matcher.addURI(authority, "book", ROUTE_BOOK);
		matcher.addURI(authority, "book/#", ROUTE_BOOK_ID);

		matcher.addURI(authority, "book_author", ROUTE_BOOK_AUTHOR);
		matcher.addURI(authority, "book_author/#", ROUTE_BOOK_AUTHOR_ID);

		matcher.addURI(authority, "book_toc", ROUTE_BOOK_TOC);
		matcher.addURI(authority, "book_toc/#", ROUTE_BOOK_TOC_ID);

		matcher.addURI(authority, "book_analytics", ROUTE_BOOK_ANALYTICS);
		matcher.addURI(authority, "book_analytics/#", ROUTE_BOOK_ANALYTICS_ID);

		return matcher;
	}

	// Called after every insert; sends no change notification.
	private void onInserted(Uri uri) {
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		int row_count = 0;
		// A URI that matches no route falls through every case and leaves row_count at 0, so
		// nothing is deleted.
		switch (sUriMatcher.match(uri)) {
		case ROUTE_CATEGORY: {
			row_count = mDatabase.delete(CategoryTable.TABLE_NAME, selection,
					selectionArgs);
			break;
		}
		case ROUTE_CATEGORY_ID: {
			String _id = uri.getLastPathSegment();
			// Builds the WHERE clause from the id and the optional extra selection. For category/5
			// with selection "name = ?" it becomes "_id = 5 AND (name = ?)", and the parentheses
			// keep an OR inside the caller's clause from escaping the id test. A null or empty
			// selection leaves just "_id = 5", and selectionArgs bind only to placeholders in the
			// caller's part.
			row_count = mDatabase.delete(
					CategoryTable.TABLE_NAME,
					CategoryTable._ID
							+ " = "
							+ _id
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
			break;
		}
		case ROUTE_BOOK: {
			row_count = mDatabase.delete(BookTable.TABLE_NAME, selection,
					selectionArgs);
			break;
		}
		case ROUTE_BOOK_ID: {
			String _id = uri.getLastPathSegment();
			row_count = mDatabase.delete(
					BookTable.TABLE_NAME,
					BookTable._ID
							+ " = "
							+ _id
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
			break;
		}

		case ROUTE_BOOK_AUTHOR: {
			row_count = mDatabase.delete(BookAuthorTable.TABLE_NAME,
					selection, selectionArgs);
			break;
		}

		case ROUTE_BOOK_AUTHOR_ID: {

			String _id = uri.getLastPathSegment();
			row_count = mDatabase.delete(
					BookAuthorTable.TABLE_NAME,
					BookAuthorTable._ID
							+ " = "
							+ _id
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);

			break;
		}

		case ROUTE_BOOK_TOC: {

			row_count = mDatabase.delete(BookTocTable.TABLE_NAME, selection,
					selectionArgs);
			break;
		}

		case ROUTE_BOOK_TOC_ID: {

			String _id = uri.getLastPathSegment();
			row_count = mDatabase.delete(
					BookTocTable.TABLE_NAME,
					BookTocTable._ID
							+ " = "
							+ _id
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
			break;
		}

		case ROUTE_BOOK_ANALYTICS: {

			row_count = mDatabase.delete(BookAnalyticsTable.TABLE_NAME,
					selection, selectionArgs);
			break;
		}

		case ROUTE_BOOK_ANALYTICS_ID: {

			String _id = uri.getLastPathSegment();
			// Same id-plus-selection clause as the other single-row routes; if no row has that id,
			// the count is simply 0.
			row_count = mDatabase.delete(
					BookAnalyticsTable.TABLE_NAME,
					BookAnalyticsTable._ID
							+ " = "
							+ _id
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
			break;
		}

		}

		return row_count;
	}

	@Override
	public String getType(Uri uri) {

		// Maps each of the ten routes to a MIME type from the contract: collection routes get the
		// table's cursor dir type and single-row routes its cursor item type.
		switch (sUriMatcher.match(uri)) {
		case ROUTE_CATEGORY: {
			return CategoryTable.CONTENT_IDENTIFIER_TYPE_DIR;
		}
		case ROUTE_CATEGORY_ID: {
			return CategoryTable.CONTENT_IDENTIFIER_TYPE_ITEM;
		}
		case ROUTE_BOOK: {
			return BookTable.CONTENT_IDENTIFIER_TYPE_DIR;
		}
		case ROUTE_BOOK_ID: {
			return BookTable.CONTENT_IDENTIFIER_TYPE_ITEM;
		}

		case ROUTE_BOOK_AUTHOR: {
			return BookAuthorTable.CONTENT_IDENTIFIER_TYPE_DIR;
		}
		case ROUTE_BOOK_AUTHOR_ID: {
			return BookAuthorTable.CONTENT_IDENTIFIER_TYPE_ITEM;
		}

		case ROUTE_BOOK_TOC: {
			return BookTocTable.CONTENT_IDENTIFIER_TYPE_DIR;
		}

		case ROUTE_BOOK_TOC_ID: {
			return BookTocTable.CONTENT_IDENTIFIER_TYPE_ITEM;
		}

		case ROUTE_BOOK_ANALYTICS: {
			return BookAnalyticsTable.CONTENT_IDENTIFIER_TYPE_DIR;
		}
		case ROUTE_BOOK_ANALYTICS_ID: {
			return BookAnalyticsTable.CONTENT_IDENTIFIER_TYPE_ITEM;
		}

		// Unlike insert, update and delete, which return null or 0 for a URI they do not
		// recognise, getType raises an exception.
		default: {
			throw new UnsupportedOperationException("Unknown URI : " + uri);
		}

		}

	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Stays null unless the URI is one of the five collection routes; single-row URIs such as
		// book/3 hit no case here.
		Uri uri_new = null;
		long lastId = 0;
		switch (sUriMatcher.match(uri)) {
		case ROUTE_CATEGORY: {

			lastId = mDatabase.insert(CategoryTable.TABLE_NAME, "", values);

			// SQLiteDatabase.insert returns -1 when the row cannot be written, so a non-positive
			// id is reported to the caller as a null URI instead of an id URI.
			if (lastId <= 0) {
				uri_new = null;
			} else {
				uri_new = ContentUris.withAppendedId(CategoryTable.CONTENT_URI,
						lastId);
			}

			break;

		}
		case ROUTE_BOOK: {

			lastId = mDatabase.insert(BookTable.TABLE_NAME, "", values);

			if (lastId <= 0) {
				uri_new = null;
			} else {
				// On success the new id is appended to the table's contract URI, so row 12 gives
				// .../book/12, which the matcher resolves back to ROUTE_BOOK_ID.
				uri_new = ContentUris.withAppendedId(BookTable.CONTENT_URI, lastId);
			}

			break;

		}

		case ROUTE_BOOK_AUTHOR: {

			lastId = mDatabase.insert(BookAuthorTable.TABLE_NAME, "", values);

			if (lastId <= 0) {
				uri_new = null;
			} else {
				uri_new = ContentUris.withAppendedId(BookAuthorTable.CONTENT_URI,
						lastId);
			}

			break;

		}

		case ROUTE_BOOK_TOC: {

			lastId = mDatabase.insert(BookTocTable.TABLE_NAME, "", values);

			if (lastId <= 0) {
				uri_new = null;
			} else {
				uri_new = ContentUris.withAppendedId(BookTocTable.CONTENT_URI,
						lastId);
			}

			break;

		}

		case ROUTE_BOOK_ANALYTICS: {

			lastId = mDatabase.insert(BookAnalyticsTable.TABLE_NAME, "", values);

			if (lastId <= 0) {
				uri_new = null;
			} else {
				uri_new = ContentUris.withAppendedId(
						BookAnalyticsTable.CONTENT_URI, lastId);
			}

			break;

		}

		}

		// Runs whatever the route was, even when nothing was inserted.
		onInserted(uri);

		return uri_new;

	}

	@Override
	public boolean onCreate() {
		// Opening the writable database here makes the helper run onCreate or onUpgrade when the
		// file is new or older than version 4, so schema work happens at provider start rather
		// than on the first request.
		mOpenHelper = new ScheduleDatabaseHelper(getContext());
		mDatabase = mOpenHelper.getWritableDatabase();
		sUriMatcher = buildUriMatcher(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		// A fresh builder per call holds only the table name; projection, selection, arguments and
		// sort order pass straight through, with no grouping or having clause.
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		Cursor cursor = null;
		switch (sUriMatcher.match(uri)) {
		case ROUTE_CATEGORY: {
			queryBuilder.setTables(CategoryTable.TABLE_NAME);
			cursor = queryBuilder.query(mDatabase, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;

		}

		case ROUTE_BOOK: {
			queryBuilder.setTables(BookTable.TABLE_NAME);
			cursor = queryBuilder.query(mDatabase, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;

		}

		case ROUTE_BOOK_AUTHOR: {
			queryBuilder.setTables(BookAuthorTable.TABLE_NAME);
			cursor = queryBuilder.query(mDatabase, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;

		}

		case ROUTE_BOOK_TOC: {
			queryBuilder.setTables(BookTocTable.TABLE_NAME);
			cursor = queryBuilder.query(mDatabase, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;

		}

		case ROUTE_BOOK_ANALYTICS: {
			queryBuilder.setTables(BookAnalyticsTable.TABLE_NAME);
			cursor = queryBuilder.query(mDatabase, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;

		}

		// Single-row URIs such as book/7 and unmatched URIs return null instead of a cursor; one
		// row is read by querying the collection URI with an _id selection.
		default: {
			return null;

		}
		}
		// Registers the URI so the cursor is notified when a change is reported for it through the
		// content resolver; insert, update and delete in this class report none.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;

	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		// Mirrors delete: collection routes apply the caller's selection as given, single-row
		// routes put the _id test first, and an unmatched URI returns 0 without touching the
		// database.
		int count_row = 0;

		// SQLiteDatabase.update throws when values is null or empty, whatever the route.
		switch (sUriMatcher.match(uri)) {
		case ROUTE_CATEGORY: {
			count_row = mDatabase.update(CategoryTable.TABLE_NAME, values,
					selection, selectionArgs);

			break;
		}
		case ROUTE_CATEGORY_ID: {
			String _ID = uri.getLastPathSegment();
			count_row = mDatabase.update(CategoryTable.TABLE_NAME, values,
					CategoryTable._ID
							+ " = "
							+ _ID
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);

			break;
		}
		case ROUTE_BOOK: {
			count_row = mDatabase.update(BookTable.TABLE_NAME, values,
					selection, selectionArgs);

			break;
		}

		case ROUTE_BOOK_ID: {
			String _ID = uri.getLastPathSegment();
			count_row = mDatabase.update(BookTable.TABLE_NAME, values,
					BookTable._ID
							+ " = "
							+ _ID
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);

			break;
		}

		case ROUTE_BOOK_AUTHOR: {
			count_row = mDatabase.update(BookAuthorTable.TABLE_NAME, values,
					selection, selectionArgs);

			break;
		}

		case ROUTE_BOOK_AUTHOR_ID: {
			String _ID = uri.getLastPathSegment();
			count_row = mDatabase.update(BookAuthorTable.TABLE_NAME, values,
					BookAuthorTable._ID
							+ " = "
							+ _ID
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);

			break;
		}

		case ROUTE_BOOK_TOC: {
			count_row = mDatabase.update(BookTocTable.TABLE_NAME, values,
					selection, selectionArgs);

			break;
		}

		case ROUTE_BOOK_TOC_ID: {
			String _ID = uri.getLastPathSegment();
			count_row = mDatabase.update(BookTocTable.TABLE_NAME, values,
					BookTocTable._ID
							+ " = "
							+ _ID
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);

			break;
		}

		case ROUTE_BOOK_ANALYTICS: {
			count_row = mDatabase.update(BookAnalyticsTable.TABLE_NAME,
					values, selection, selectionArgs);

			break;
		}

		case ROUTE_BOOK_ANALYTICS_ID: {
			String _ID = uri.getLastPathSegment();
			count_row = mDatabase.update(BookAnalyticsTable.TABLE_NAME,
					values, BookAnalyticsTable._ID
							+ " = "
							+ _ID
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);

			break;
		}

		}

		// The count comes straight from SQLite, so a single-row update whose id matches no row, or
		// whose extra selection excludes that row, returns 0.
		return count_row;
	}

}
