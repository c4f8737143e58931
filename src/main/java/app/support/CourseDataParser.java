/*
 * Turns the course catalogue JSON into board categories, each holding boards that in turn hold
 * course products, and hands that tree to CourseController. It also stores the raw response and
 * its update time in preferences.
 */
package app.support;

import android.content.Context;

import app.controller.CourseController;
import app.exam.model.Board;
import app.exam.model.BoardCategory;
import app.exam.model.CourseProduct;

import java.util.ArrayList;

import lorritra.lorritra.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseDataParser {

	public void saveCourseData(String result, Context context) {
		// Saved before parsing, so the raw text is kept even when parsing later fails.
		PreferenceUtils.putString2("pref_key_user_course_data", result, context);

		try {
			JSONObject json = new JSONObject(result);
			JSONArray courseCategory = json.getJSONArray("add");
			// Runs after "add" is fetched, so a response without "add" stores no update time.
			PreferenceUtils.putString2("pref_key_user_course_update_time", json.getString("ludt"), context);

			ArrayList<BoardCategory> boardCategories = new ArrayList<BoardCategory>();
			ArrayList<Board> boards;
			ArrayList<CourseProduct> courseProducts;

			for(int i=0; i<courseCategory.length(); i++) {
				JSONObject categoryObj = courseCategory.getJSONObject(i);
				BoardCategory boardCategory = new BoardCategory();

				// The "courseCategory" object is required and throws if absent; only its id and
				// name are optional.
				if(categoryObj.getJSONObject("courseCategory").has("id"))
					boardCategory.setCategoryCode(categoryObj.getJSONObject("courseCategory").getString("id"));

				if(categoryObj.getJSONObject("courseCategory").has("name"))
					boardCategory.setCategoryName(categoryObj.getJSONObject("courseCategory").getString("name"));

				JSONArray boardArray = categoryObj.getJSONArray("board");
				boards = new ArrayList<>();

				for(int b=0; b<boardArray.length(); b++) {
					JSONObject boardObj = boardArray.getJSONObject(b);
					Board board = new Board();
					board.setBoardCode(boardObj.getString("BoardCode"));
					board.setBoardName(boardObj.getString("BoardName"));

					JSONArray courseArray = boardObj.getJSONArray("course");
					// A fresh list for each board keeps each board's courses separate.
					courseProducts = new ArrayList<>();
					for(int c=0; c<courseArray.length(); c++) {
						JSONObject courseObj = courseArray.getJSONObject(c);

						CourseProduct courseProduct = new CourseProduct();
						// CourseCode feeds both the product code and the course code, and
						// CourseName feeds both the product name and the display name. For
						// example, {"CourseCode":"C1","CourseName":"Maths"} gives a product coded
						// C1 named Maths.
						courseProduct.setSubscriptionType("1");
						courseProduct.setProductCode(courseObj.getString("CourseCode"));
						courseProduct.setProductName(courseObj.getString("CourseName"));
						courseProduct.setCourseCode(courseObj.getString("CourseCode"));
						courseProduct.setCourseDisplayName(courseObj.getString("CourseName"));
						courseProducts.add(courseProduct);
					}

					board.setProductList(courseProducts);
					boards.add(board);
				}

				boardCategory.setBoardList(boards);
				boardCategories.add(boardCategory);
			}


			// Reached only when every object parsed; any JSONException skips this line, so the
			// controller is not updated.
			CourseController.getInstance(context).setCourseCategories(boardCategories);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
