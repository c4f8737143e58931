/*
 * Holds foreground and background colour strings; MarkupView hands the background to
 * Color.parseColor.
 */
package com.quanenia.robomateplus.learning.subjectiveanswer;

public class IconColor {
	private String foreground, background;

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}
}
