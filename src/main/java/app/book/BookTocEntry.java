/*
 * Holds one table-of-contents entry of a book: its title, start and end pages, PDF reference,
 * completion status and time spent. Gson fills the annotated fields, including the nested PageRef
 * objects, and setters fill the rest.
 */
package app.book;

import com.google.gson.annotations.SerializedName;

public class BookTocEntry {
	/**
	 * Matches the capitalised JSON key "Title", unlike the lower-case keys of the other fields.
	 */
	@SerializedName("Title") private String title;
	@SerializedName("startpage") private PageRef startPage;
	@SerializedName("endpage") private PageRef endPage;
	private int bookId;
	private int id;
	private int completeStatus;
	private String pdf;
	@SerializedName("tocid") private String tocId;
	/**
	 * Starts at 0 on entries built with new; setTimeSpent replaces the value rather than adding to
	 * it.
	 */
	private int totalTimeSpent = 0;

	public int getCompleteStatus() {
		return completeStatus;
	}
	public void setBookId(int bookId) {
		this.bookId = bookId;
	}
	public void setEndPage(PageRef pageRef) { this.endPage = pageRef; }
	public void setPdf(String pdf) {
		this.pdf = pdf;
	}
	public PageRef getEndPage() { return endPage; }
	public void setProgress(int completeStatus) {
		this.completeStatus = completeStatus;
	}
	public void setStartPage(PageRef pageRef) {
		this.startPage = pageRef;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getId() { return id; }
	public void setTocId(String tocId) { this.tocId = tocId; }
	public void setId(int id) {
		this.id = id;
	}
	public String getPdf() {
		return pdf;
	}
	public void setTimeSpent(int totalTimeSpent) {
		this.totalTimeSpent = totalTimeSpent;
	}
	public PageRef getStartPage() { return startPage; }
	public String getTitle() { return title; }
	public String getTocId() {
		return tocId;
	}
	public int getTotalTimeSpent() {
		return totalTimeSpent;
	}
	
	/**
	 * A single page reference: pageNo is the numeric page and display is the text shown for it,
	 * read from the "pageno" and "display" keys.
	 */
	public static class PageRef {
		@SerializedName("pageno") private int pageNo;
		@SerializedName("display") private String display;
		public String getPageDisplay() {
			return display;
		}
		public void setPageNo(int pageNo) {
			this.pageNo = pageNo;
		}
		public void setPageDisplay(String display) {
			this.display = display;
		}
		public int getPageNo() {
			return pageNo;
		}
	}
}
