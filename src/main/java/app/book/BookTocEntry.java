package app.book;

import f.e.c.v.c_2;

public class BookTocEntry {
	@c_2("Title") private String title;
	/**
	 * startPage and endPage stay null until set, so callers of their getters must handle null.
	 */
	@c_2("startpage") private PageRef startPage;
	@c_2("endpage") private PageRef endPage;
	private int bookId;
	private int id;
	private int completeStatus;
	private String pdf;
	@c_2("tocid") private String tocId;
	/**
	 * Starts at zero for entries whose time has not been recorded.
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
	public void setCompleteStatus(int completeStatus) {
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
	public void setTotalTimeSpent(int totalTimeSpent) {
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
	 * pageNo holds the numeric page, while display holds separate text for that page. Neither is
	 * derived from the other.
	 */
	public static class PageRef {
		@c_2("pageno") private int pageNo;
		@c_2("display") private String display;
		public String getDisplay() {
			return display;
		}
		public void setPageNo(int pageNo) {
			this.pageNo = pageNo;
		}
		public void setDisplay(String display) {
			this.display = display;
		}
		public int getPageNo() {
			return pageNo;
		}
	}
}
