/*
 * Holds one item's id, name and description as filled by Gson from JSON; BookInfo keeps a list of
 * these as a book's authors. The unannotated id and bookId match JSON keys by their field names.
 */
package app.book;

import com.google.gson.annotations.SerializedName;

public class BookItem {
	@SerializedName("description") private String description;
	private int id;
	@SerializedName("name") private String name;
	private int bookId;

	public String getDescription() {
		return description;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getId() { return id; }
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() { return name; }
}
