/*
 * Defines the shared names that the provider and the database helper use: the content authority,
 * and one nested class per table with its URI, MIME types, table name and column names. Most table
 * classes also offer a helper that builds a single-row URI. The provider matches the path segments
 * appended here and returns the MIME strings from getType. The database helper builds its CREATE
 * TABLE statements from these table and column names. Every table class inherits _ID from
 * BaseColumns, and that column is the primary key of each table.
 */
package com.quanenia.mtbookshelf.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

import lorritra.RoboApplication;

public class ScheduleContract {

	/**
	 * Taken from the application class, not from the string resource the provider's matcher reads,
	 * so URIs built here match only when both hold the same authority.
	 */
	public static final String AUTHORITY = RoboApplication.contentAuthority;

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

	/**
	 * The column interfaces declare nothing; the table classes implement them alongside
	 * BaseColumns, which is what supplies the _ID column name.
	 */
	interface CategoryColumns {

	}

	interface BookColumns {
	}

	interface BookAuthorColumns {
	}

	interface BookTocColumns {
	}

	interface BookAnalyticsColumns {
	}

	public static class CategoryTable implements CategoryColumns, BaseColumns {

		public static final Uri CONTENT_URI = ScheduleContract.CONTENT_URI
				.buildUpon().appendPath("category").build();

		/**
		 * Resolves to vnd.android.cursor.dir/vnd.robomate.category for collection URIs; the item
		 * variant below uses vnd.android.cursor.item with the same subtype.
		 */
		public static final String CONTENT_IDENTIFIER_TYPE_DIR = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.robomate.category";

		public static final String CONTENT_IDENTIFIER_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd.robomate.category";

		/**
		 * The helper spells this column as the literal "code" in its CREATE TABLE, so renaming
		 * this constant alone would leave the schema unchanged.
		 */
		public static final String CODE = "code";

		public static final String COLUMN_CATEGORY_NAME = "name";
		public static final String COLUMN_CATEGORY_BOOK_COUNT = "books_count";
		public static final String COLUMN_USERID = "CategoryUserId";
		public static final String COLUMN_COURSEID = "CategoryCourseID";

		public static final String TABLE_NAME = "category";

		public static Uri buildUri(int obj_id) {
			return CONTENT_URI.buildUpon()
					.appendPath(Integer.toString(obj_id)).build();
		}

	}

	public static class BookTable implements BookColumns, BaseColumns {

		public static final Uri CONTENT_URI = ScheduleContract.CONTENT_URI
				.buildUpon().appendPath("book").build();

		public static final String CONTENT_IDENTIFIER_TYPE_DIR = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.robomate.book";

		public static final String CONTENT_IDENTIFIER_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd.robomate.book";

		public static final String TABLE_NAME = "book";

		public static final String COL_DISPLAYNAME = "displayname";

		public static final String COL_ISBN = "isbn";

		public static final String COL_BOOK_WEB_ID = "book_web_id";

		public static final String COL_BOOK_NAME = "book_name";

		public static final String COL_CATEGORY_ID = "category_id";

		public static final String COLUMN_USERID = "userid";

		public static final String COL_METADATA = "metadata";

		public static final String COL_AUTHOR_COUNT = "author_count";

		/**
		 * The schema gives this column TEXT affinity, so numbers written to it are stored and
		 * compared as text.
		 */
		public static final String COL_TOTAL_PAGES = "total_pages";

		public static final String COL_BASE_URL = "base_url";

		public static final String COL_THUMBNAIL = "thumbnail";

		public static final String COL_DB_URL = "dburl";

		public static final String COL_DOWNLOAD_STATUS = "dlstatus";

		public static final String COL_TYPE = "type";

		public static final String COL_COURSEID = "courseID";

		public static final String COL_TOC_LAST_UPDATE_TIME = "toc_last_update_time";

		public static Uri buildUri(int obj_id) {
			return CONTENT_URI.buildUpon()
					.appendPath(Integer.toString(obj_id)).build();
		}

	}

	public static class BookAuthorTable implements BookAuthorColumns,
			BaseColumns {

		public static final Uri CONTENT_URI = ScheduleContract.CONTENT_URI
				.buildUpon().appendPath("book_author").build();

		public static final String CONTENT_IDENTIFIER_TYPE_DIR = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.robomate.book.author";

		public static final String CONTENT_IDENTIFIER_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd.robomate.book.author";

		public static final String COL_NAME = "name";

		public static final String COL_DESCRPTION = "description";

		/**
		 * The helper writes this column as the literal "book_id", so the two spellings have to
		 * change together.
		 */
		public static final String COL_BOOK_ID = "book_id";

		public static final String TABLE_NAME = "book_author";

		public static Uri buildUri(int obj_id) {
			return CONTENT_URI.buildUpon()
					.appendPath(Integer.toString(obj_id)).build();
		}

	}

	public static class BookTocTable implements BookTocColumns, BaseColumns {

		public static final Uri CONTENT_URI = ScheduleContract.CONTENT_URI
				.buildUpon().appendPath("book_toc").build();

		public static final String CONTENT_IDENTIFIER_TYPE_DIR = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.robomate.book.toc";

		public static final String CONTENT_IDENTIFIER_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd.robomate.book.toc";

		public static final String COL_START_PAGE_DISPLAY = "start_page_display";

		public static final String COL_END_PAGE_DISPLAY = "end_page_display";

		public static final String COL_TOC_ID = "toc_id";

		public static final String COL_BOOK_ID = "book_id";

		public static final String TABLE_NAME = "book_toc";

		public static final String COL_PDF_URL = "pdf";

		public static final String COL_TITLE = "title";

		public static final String COL_COMPLETE_STATUS = "complete_status";

		public static final String COL_START_PAGE_NO = "start_page_no";

		public static final String COL_END_PAGE_NO = "end_page_no";

		public static Uri buildUri(int obj_id) {
			return CONTENT_URI.buildUpon()
					.appendPath(Integer.toString(obj_id)).build();
		}

	}

	public static class BookAnalyticsTable implements BookAnalyticsColumns,
			BaseColumns {

		public static final String TABLE_NAME = "book_analytics";

		public static final Uri CONTENT_URI = ScheduleContract.CONTENT_URI
				.buildUpon().appendPath(TABLE_NAME).build();

		public static final String CONTENT_IDENTIFIER_TYPE_DIR = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.robomate.bookanalytics";

		public static final String CONTENT_IDENTIFIER_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd.robomate.bookanalytics";

		public static final String COL_BOOKID = "book_id";

		public static final String COLUMN_BOOK_PAGE_ID = "book_page_id";

		public static final String COLUMN_USERID = "book_userid";

		public static final String COL_BOOK_TOC_ID = "book_toc_id";

		public static final String COL_TIME_SPENT = "book_time_spent";
	}

}
