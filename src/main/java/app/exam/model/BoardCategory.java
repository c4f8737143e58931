/*
 * Holds one category's code, name and list of boards as plain mutable state with no checks; each
 * getter returns the stored value and each setter replaces it.
 */
package app.exam.model;

import java.util.ArrayList;

import app.api.Serializable2;

/*
 * Model class for Board Category.
 */
public class BoardCategory implements Serializable2 {

	private String mCategoryCode;
	private String mCategoryName;
	/**
	 * Null until setBoardList runs; the getter returns this same list object, so a caller's edits
	 * change this category's list.
	 */
	private ArrayList<Board> mBoardList;

	public ArrayList<Board> getBoardList() {
		return mBoardList;
	}

	public void setCategoryCode(String categoryCode) {
		this.mCategoryCode = categoryCode;
	}
	public void setBoardList(ArrayList<Board> boardList) {
		this.mBoardList = boardList;
	}

	public String getCategoryCode() {
		return mCategoryCode;
	}

	public void setCategoryName(String categoryName) {
		this.mCategoryName = categoryName;
	}

	public String getCategoryName() {
		return mCategoryName;
	}


}
