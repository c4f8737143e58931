/*
 * Extends Annotation with drawing data for a shape: a start point, offsets, middle and end
 * coordinates, a Path or point list, and stroke settings such as line width, stroke style, join
 * and cap strings. Values are only stored and returned; nothing here computes geometry from them.
 */
package com.quanenia.robomateplus.learning.subjectiveanswer;

import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;

public class ShapeAnnotation extends Annotation {

	private double mHorizontalOffset;
	private double mVerticalOffset;
	private double mXmiddle;
	private double mYmiddle;
	/**
	 * Middle and end coordinates are stored as doubles, unlike the float start point.
	 */
	private double mXend;
	private double mYend;
	private float mStartX;
	private float mStartY;
	private Path mPath;
	private ArrayList<Point> mPointList;
	private String mStrokeStyle;
	private int mFlag;
	private float mLineWidth;
	private String mContainerFillStyle;
	private String mTFillStyle;
	private String mTextFont;
	private String mLineJoin;
	private String mLineCape;

	public void setHorizontalOffset(double horizontalOffset) {
		mHorizontalOffset = horizontalOffset;
	}

	public void setStartX(float startX) {
		mStartX = startX;
	}

	/**
	 * The flag is stored as given; nothing here interprets it.
	 */
	public void setFlag(int flag) {
		mFlag = flag;
	}

	/**
	 * Stores the caller's Path itself, so later edits to it show through getPath.
	 */
	public void setPath(Path path) {
		mPath = path;
	}

	/**
	 * Keeps the list reference rather than a copy, so the caller and getPointList share one list.
	 */
	public void setPointList(ArrayList<Point> list) {
		mPointList = list;
	}

	public void setVerticalOffset(double verticalOffset) {
		mVerticalOffset = verticalOffset;
	}

	public void setStartY(float startY) {
		mStartY = startY;
	}

	public void setXend(double xend) {
		mXend = xend;
	}

	public void setLineWidth(float lineWidth) {
		mLineWidth = lineWidth;
	}

	public void setLineCape(String lineCape) {
		mLineCape = lineCape;
	}

	public void setXmiddle(double xmiddle) {
		mXmiddle = xmiddle;
	}

	public void setLineJoin(String lineJoin) {
		mLineJoin = lineJoin;
	}

	public void setYend(double yend) {
		mYend = yend;
	}

	public void setStrokeStyle(String strokeStyle) {
		mStrokeStyle = strokeStyle;
	}

	public void setYmiddle(double ymiddle) {
		mYmiddle = ymiddle;
	}

	public ArrayList<Point> getPointList() {
		return mPointList;
	}

	public float getStartX() {
		return mStartX;
	}

	public float getStartY() {
		return mStartY;
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	public Path getPath() {
		return mPath;
	}

	public String getStrokeStyle() {
		return mStrokeStyle;
	}
}
