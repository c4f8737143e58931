/*
 * Holds one named, coded group of books, which Gson fills from JSON through the serialized names
 * and which passes between Android components as a Parcelable. The parcel carries only id, name,
 * code and booksCount. The books list is not written, so a copy rebuilt by CREATOR returns null
 * from getBooks.
 */
package app.book;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BookGroup implements Parcelable {
	private int id;
	@SerializedName("name") private String name;
	@SerializedName("code") private String code;
	private int booksCount;
	/**
	 * Only Gson fills this, from the "books" array; the class has no setter for it.
	 */
	@SerializedName("books") private ArrayList<BookInfo> bookDetailList;

    /**
     * Reads the fields in the exact order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    protected BookGroup(Parcel source) {
		id = source.readInt();
		name = source.readString();
		code = source.readString();
		booksCount = source.readInt();
	}

	public BookGroup() {
	}

	public ArrayList<BookInfo> getBooks() {
		return  bookDetailList;
	}

	public void setBooksCount(int booksCount) {
		this.booksCount = booksCount;
	}
	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getBooksCount() { return booksCount; }
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCode() { return code; }
	public int getId() { return id; }
	public String getName() { return name; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(code);
		dest.writeInt(booksCount);
    }

	public static final Parcelable.Creator<BookGroup> CREATOR = new Parcelable.Creator<BookGroup>() {
		@Override
		public BookGroup createFromParcel(Parcel source) {
			return new BookGroup(source);
		}

		@Override
		public BookGroup[] newArray(int size) {
			return new BookGroup[size];
		}
	};

}
