/*
 * Plain float rectangle, an x and y origin plus width and height, used as an annotation's
 * dimension; setters store values as given.
 */
package com.quanenia.robomateplus.learning.subjectiveanswer;

public class Bounds {
	private float width, height;
	private float x, y;

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}
}
