/*
 * Describes one book: its web id, names, authors, page count, download and online flags, reading
 * progress, time spent and owning category. Gson fills the annotated fields from JSON, and setters
 * fill the rest. Instances cross Android component boundaries as a Parcelable, so the Parcel
 * constructor must read the same fields in the same order that writeToParcel writes them. The
 * authors list, page start time and glossary list are not written to the parcel, so copies rebuilt
 * by CREATOR hold null for them.
 */
package app.book;

import android.os.Parcel;
import android.os.Parcelable;

import bookreader.model.GlossaryEntry;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BookInfo implements Parcelable {

	private int id;
	private int categoryId;
	@SerializedName("bookid") private String bookWebId;
	@SerializedName("name") private String name;
	private String version;
	@SerializedName("displayname") private String bookDisplayName;
	/**
	 * Gson fills this from the "author" array; authorsCount is a separate value set by
	 * setAuthorCount and is not derived from this list's size.
	 */
	@SerializedName("author")private ArrayList<BookItem> bookAuthors;
	private  int authorsCount;
	private String metaData;
	@SerializedName("totalpages") private int totalPages;
	@SerializedName("baseurl") private String baseUrl;
	@SerializedName("thumbnail") private String thumbnail;
	private int bookViews;
	private int bookCompleteStatus;
	private long tocLastUpdateTime;
	private String courseId;
	private String userId;
	private boolean downloaded;
	/**
	 * Read through getType and written through setType, not through accessors named for "online".
	 */
	@SerializedName("isonline") private boolean online;
	@SerializedName("isbn") private String isbn;
	@SerializedName("dburl") private String dbUrl;
	private BookGroup bookCategory;
	private String startTimeOnPage;
	private int totalTimeSpent;
	/**
	 * Package-private; setPositionValue writes it and getProgressColor returns this same value.
	 */
	int sequence;
	private ArrayList<GlossaryEntry> glossaryList;

	/**
	 * Reads 23 values in writeToParcel's order; a new field must be added at the same position on
	 * both sides.
	 */
	protected BookInfo(Parcel in) {

		id = in.readInt();
        categoryId = in.readInt();
        bookWebId = in.readString();
		name = in.readString();
		version = in.readString();
		authorsCount = in.readInt();
        metaData = in.readString();
		totalPages = in.readInt();
		baseUrl = in.readString();
		thumbnail = in.readString();
		bookViews = in.readInt();
		bookCompleteStatus = in.readInt();
		tocLastUpdateTime = in.readLong();
		courseId = in.readString();
		userId = in.readString();
		// Booleans travel as the strings "true" and "false". Boolean.parseBoolean maps "true" in
		// any case to true and anything else, including null, to false, so a true downloaded flag
		// is written as "true" and read back as true.
		downloaded = Boolean.parseBoolean(in.readString());
		online = Boolean.parseBoolean(in.readString());
		isbn = in.readString();
		dbUrl = in.readString();
		bookDisplayName = in.readString();
        // The nested group is read with BookGroup's class loader; a null written by
        // writeParcelable reads back as null.
        bookCategory = in.readParcelable(BookGroup.class.getClassLoader());
        sequence = in.readInt();
		totalTimeSpent = in.readInt();

	}

	public BookInfo() {

	}

	public void setAuthorCount(int authorsCount) {
		this.authorsCount = authorsCount;
	}
	public void setTocLastUpdateTime(long tocLastUpdateTime) {
		this.tocLastUpdateTime = tocLastUpdateTime;
	}


    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
	public void setAuthors(ArrayList<BookItem> authors) {
		this.bookAuthors = authors;
	}
	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	public boolean isDownloaded() { return downloaded; }
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Stores into bookCompleteStatus, which getProgress returns and the parcel carries.
	 */
	public void setProgress(int bookCompleteStatus) {
		this.bookCompleteStatus = bookCompleteStatus;
	}

	public int getProgress() {
		return bookCompleteStatus;
	}

	public void setPositionValue(int sequence) {
		this.sequence = sequence;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(id);
		dest.writeInt(categoryId);
		dest.writeString(bookWebId);
		dest.writeString(name);
		dest.writeString(version);
		dest.writeInt(authorsCount);
		dest.writeString(metaData);
		dest.writeInt(totalPages);
		dest.writeString(baseUrl);
		dest.writeString(thumbnail);
		dest.writeInt(bookViews);
		dest.writeInt(bookCompleteStatus);
		dest.writeLong(tocLastUpdateTime);
        dest.writeString(courseId);
		dest.writeString(userId);
		// Written as text so the constructor's parseBoolean calls can restore them.
		dest.writeString(Boolean.toString(downloaded));
		dest.writeString(Boolean.toString(online));
		dest.writeString(isbn);
		dest.writeString(dbUrl);
		dest.writeString(bookDisplayName);
		// Delegates to BookGroup.writeToParcel, which leaves out the group's book list.
		dest.writeParcelable(bookCategory, flags);
		dest.writeInt(sequence);
		dest.writeInt(totalTimeSpent);
	}
	public void setDisplayName(String bookDisplayName) {
		this.bookDisplayName = bookDisplayName;
	}


	public static final Parcelable.Creator<BookInfo> CREATOR = new Parcelable.Creator<BookInfo>() {
		@Override
		public BookInfo createFromParcel(Parcel source) {
			return new BookInfo(source);
		}

		@Override
		public BookInfo[] newArray(int size) {
			return new BookInfo[size];
		}
	};

	public void setGlossaryList(ArrayList<GlossaryEntry> list) {
		this.glossaryList = list;
	}
	/**
	 * Sets the online flag that maps to "isonline"; getType returns it.
	 */
	public void setType(boolean status) {
		this.online = status;
	}
	public boolean getType() {
		return online;
	}
	public String getBaseUrl() {
		return baseUrl;
	}
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	public void setBookWebId(String bookWebId) {
		this.bookWebId = bookWebId;
	}

	public ArrayList<BookItem> getAuthors() { return bookAuthors; }
	public void setId(int id) {
		this.id = id;
	}
	public void setDbUrl(String dbUrl) { this.dbUrl = dbUrl; }
	public void setMetadata(String metaData) {
		this.metaData = metaData;
	}
	public String getDisplayName() {
		return bookDisplayName;
	}
	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
	public void setBookName(String name) {
		this.name = name;
	}
	public int getBookViews() {
		return bookViews;
	}
	public void setPageStartTime(String startTimeOnPage) {
		this.startTimeOnPage = startTimeOnPage;
	}
	public void setTimeSpent(int totalTimeSpent) {
		this.totalTimeSpent = totalTimeSpent;
	}
	public String getBookWebId() {
		return bookWebId;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getDbUrl() { return dbUrl; }
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	/**
	 * On an instance rebuilt from a parcel this returns null unless setGlossaryList was called
	 * afterwards.
	 */
	public ArrayList<GlossaryEntry> getGlossaryEntries() { return glossaryList; }
	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}
	public int getId() { return id; }

    public void setUserId(String userId) {
        this.userId = userId;
    }

	public String getMetadata() {
		return metaData;
	}
	public String getBookName() { return name; }
	/**
	 * Returns sequence, the value set by setPositionValue, not a value computed from progress.
	 */
	public int getProgressColor() {
		return sequence;
	}
	public String getPageStartTime() { return startTimeOnPage; }
	public String getThumbnail() { return thumbnail; }
	public long getTocLastUpdateTime() {
		return tocLastUpdateTime;
	}
	public int getTotalPages() {
		return totalPages;
	}
	public int getTimeSpent() {
		return totalTimeSpent;
	}
	public String getCourseId() { return courseId; }
	public String getIsbn() { return isbn; }
	public String getUserId() { return userId; }
}
