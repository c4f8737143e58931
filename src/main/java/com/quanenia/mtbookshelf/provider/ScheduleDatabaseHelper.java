/*
 * Creates and versions the SQLite file schedule.db that backs the book provider. On a fresh
 * install onCreate builds all five tables from the contract's table and column names. When an
 * existing file has a version lower than 4, onUpgrade runs instead and only adds the analytics
 * table if it is absent. The provider opens the database through this helper once, when it starts.
 */
package com.quanenia.mtbookshelf.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ScheduleDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade for existing databases the next time one
	 * is opened.
	 */
	private static final int DATABASE_VERSION = 4;

	private static final String DATABASE_NAME = "schedule.db";

	/**
	 * The type fragments start with a space so that a column name plus TYPE_TEXT reads "name
	 * TEXT"; COMMA_SEP has no space, which SQLite accepts.
	 */
	private static final String TYPE_TEXT = " TEXT";

	private static final String TYPE_INTEGER = " INTEGER";

	private static final String COMMA_SEP = ",";

	public ScheduleDatabaseHelper(Context context) {
		// A null cursor factory makes queries return the standard SQLiteCursor.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Produces "CREATE TABLE category( _id INTEGER PRIMARY KEY, code INTEGER,name
		// TEXT,books_count TEXT,CategoryUserId TEXT,CategoryCourseID TEXT)". INTEGER PRIMARY KEY
		// without AUTOINCREMENT makes _id an alias of the rowid, so a deleted highest id can be
		// handed out again, unlike the keys of book and book_analytics.
		db.execSQL("CREATE TABLE" + " "
				+ ScheduleContract.CategoryTable.TABLE_NAME + "(" + " "
				+ ScheduleContract.CategoryTable._ID + TYPE_INTEGER
				+ " PRIMARY KEY, code" + TYPE_INTEGER + COMMA_SEP
				+ ScheduleContract.CategoryTable.COLUMN_CATEGORY_NAME
				+ TYPE_TEXT + COMMA_SEP
				+ ScheduleContract.CategoryTable.COLUMN_CATEGORY_BOOK_COUNT
				+ TYPE_TEXT + COMMA_SEP + ScheduleContract.CategoryTable.COLUMN_USERID + TYPE_TEXT
				+ COMMA_SEP + ScheduleContract.CategoryTable.COLUMN_COURSEID + TYPE_TEXT + ")");

		// Column order here only sets storage order, since callers read columns by name through
		// the contract. onCreate runs once per database file, so existing installs get a new
		// column only if onUpgrade adds it.
		db.execSQL("CREATE TABLE " + ScheduleContract.BookTable.TABLE_NAME
				+ "(" + " " + ScheduleContract.BookTable._ID +
				TYPE_INTEGER+" PRIMARY KEY AUTOINCREMENT"
				+ COMMA_SEP + " " + ScheduleContract.BookTable.COL_CATEGORY_ID
				+ TYPE_INTEGER + COMMA_SEP + ScheduleContract.BookTable.COL_BOOK_WEB_ID
				+ TYPE_INTEGER + COMMA_SEP + ScheduleContract.BookTable.COL_BOOK_NAME
				+ TYPE_TEXT + COMMA_SEP
				+ ScheduleContract.BookTable.COL_AUTHOR_COUNT + TYPE_INTEGER
				+ COMMA_SEP + ScheduleContract.BookTable.COL_METADATA + TYPE_TEXT
				+ COMMA_SEP + ScheduleContract.BookTable.COL_TOTAL_PAGES
				+ TYPE_TEXT + COMMA_SEP + ScheduleContract.BookTable.COL_BASE_URL
				+ TYPE_TEXT + COMMA_SEP + ScheduleContract.BookTable.COL_THUMBNAIL
				+ TYPE_TEXT + COMMA_SEP + ScheduleContract.BookTable.COL_DB_URL
				+ TYPE_TEXT + COMMA_SEP + ScheduleContract.BookTable.COL_ISBN
				+ TYPE_TEXT + COMMA_SEP + ScheduleContract.BookTable.COLUMN_USERID
				+ TYPE_TEXT + COMMA_SEP + ScheduleContract.BookTable.COL_COURSEID
				+ TYPE_TEXT + COMMA_SEP + ScheduleContract.BookTable.COL_DOWNLOAD_STATUS +TYPE_TEXT+ COMMA_SEP
				+ ScheduleContract.BookTable.COL_TYPE + TYPE_TEXT+ COMMA_SEP +
				ScheduleContract.BookTable.COL_TOC_LAST_UPDATE_TIME + TYPE_INTEGER + COMMA_SEP +
				ScheduleContract.BookTable.COL_DISPLAYNAME + TYPE_TEXT + ")");

		// book_id is written as a literal rather than through BookAuthorTable.COL_BOOK_ID; both
		// spell the same name.
		db.execSQL("CREATE TABLE "
				+ ScheduleContract.BookAuthorTable.TABLE_NAME + "(" + " "
				+ ScheduleContract.BookAuthorTable._ID + TYPE_INTEGER
				+ " PRIMARY KEY, book_id" + TYPE_INTEGER + COMMA_SEP
				+ ScheduleContract.BookAuthorTable.COL_NAME + TYPE_TEXT
				+ COMMA_SEP + ScheduleContract.BookAuthorTable.COL_DESCRPTION
				+ TYPE_TEXT + ")");

		// toc_id is TEXT while start_page_no and end_page_no are INTEGER, so page numbers compare
		// as numbers and toc identifiers as text.
		db.execSQL("CREATE TABLE " + ScheduleContract.BookTocTable.TABLE_NAME
				+ "(" + " " + ScheduleContract.BookTocTable._ID + TYPE_INTEGER
				+ " PRIMARY KEY, book_id" + TYPE_INTEGER + COMMA_SEP
				+ ScheduleContract.BookTocTable.COL_PDF_URL + TYPE_TEXT
				+ COMMA_SEP + ScheduleContract.BookTocTable.COL_TOC_ID
				+ TYPE_TEXT + COMMA_SEP + ScheduleContract.BookTocTable.COL_TITLE
				+ TYPE_TEXT + COMMA_SEP + ScheduleContract.BookTocTable.COL_START_PAGE_NO
				+ TYPE_INTEGER + COMMA_SEP
				+ ScheduleContract.BookTocTable.COL_START_PAGE_DISPLAY
				+ TYPE_TEXT + COMMA_SEP
				+ ScheduleContract.BookTocTable.COL_END_PAGE_NO + TYPE_INTEGER
				+ COMMA_SEP
				+ ScheduleContract.BookTocTable.COL_END_PAGE_DISPLAY + TYPE_TEXT
				+ COMMA_SEP + ScheduleContract.BookTocTable.COL_COMPLETE_STATUS + 
				TYPE_INTEGER + ")");

		// book_time_spent gets INTEGER affinity here, as on the upgrade path, so numbers written
		// to it are stored and compared as numbers.
		db.execSQL("CREATE TABLE "
				+ ScheduleContract.BookAnalyticsTable.TABLE_NAME + "("
				+ " " + ScheduleContract.BookAnalyticsTable._ID
				+ TYPE_INTEGER + " PRIMARY KEY AUTOINCREMENT"  + COMMA_SEP + " "
				+ ScheduleContract.BookAnalyticsTable.COL_BOOKID + TYPE_TEXT
				+ COMMA_SEP
				+ ScheduleContract.BookAnalyticsTable.COLUMN_BOOK_PAGE_ID
				+ TYPE_TEXT
				+ COMMA_SEP + ScheduleContract.BookAnalyticsTable.COLUMN_USERID
				+ TYPE_TEXT + COMMA_SEP
				+ ScheduleContract.BookAnalyticsTable.COL_BOOK_TOC_ID
				+ TYPE_TEXT + COMMA_SEP + ScheduleContract.BookAnalyticsTable.COL_TIME_SPENT + TYPE_INTEGER + ")");

	}

	/**
	 * oldVersion and newVersion are not read, so every upgrade, from any older version, runs the
	 * same single statement. IF NOT EXISTS makes it do nothing when the table is already there,
	 * and the other four tables keep whatever schema they had.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Creates the analytics table if it is missing, with the time spent stored as INTEGER.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ ScheduleContract.BookAnalyticsTable.TABLE_NAME + "("
				+ " " + ScheduleContract.BookAnalyticsTable._ID
				+ TYPE_INTEGER + " PRIMARY KEY AUTOINCREMENT"  + COMMA_SEP + " "
				+ ScheduleContract.BookAnalyticsTable.COL_BOOKID + TYPE_TEXT
				+ COMMA_SEP
				+ ScheduleContract.BookAnalyticsTable.COLUMN_BOOK_PAGE_ID
				+ TYPE_TEXT
				+ COMMA_SEP + ScheduleContract.BookAnalyticsTable.COLUMN_USERID
				+ TYPE_TEXT + COMMA_SEP
				+ ScheduleContract.BookAnalyticsTable.COL_BOOK_TOC_ID
				+ TYPE_TEXT + COMMA_SEP + ScheduleContract.BookAnalyticsTable.COL_TIME_SPENT + TYPE_INTEGER + ")");

	}

}
