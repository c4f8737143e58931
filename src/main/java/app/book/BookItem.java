package app.book;

import f.e.c.v.c_2;

public class BookItem {
	@c_2("description") private String description;
	private int id;
	@c_2("name") private String name;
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
