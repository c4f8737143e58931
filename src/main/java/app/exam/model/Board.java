/*
 * Groups course products under one board identified by code and name. The product list is stored
 * and returned by reference rather than copied, and every field stays null until its setter runs.
 */
package app.exam.model;

import java.util.ArrayList;

public class Board {
	private String boardCode;
	private String boardName;
	private String boardDisplayName;
	private ArrayList<CourseProduct> productList;

	public String getBoardName() {
		return boardName;
	}

	public void setBoardCode(String boardCode) {
		this.boardCode = boardCode;
	}

	public void setProductList(ArrayList<CourseProduct> productList) {
		this.productList = productList;
	}

	public ArrayList<CourseProduct> getProductList() {
		return productList;
	}

	public void setBoardName(String boardName) {
		this.boardName = boardName;
	}
}
