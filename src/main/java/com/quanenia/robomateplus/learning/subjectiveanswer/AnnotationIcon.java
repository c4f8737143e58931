/*
 * Holds a marker's colour pair and label text; for Review annotations MarkupView shows the text
 * and fills the background with the background colour.
 */
package com.quanenia.robomateplus.learning.subjectiveanswer;

public class AnnotationIcon {
	private IconColor iconcolor;
	private String icontext;
	private String isresizable;

	public IconColor getIconColor() {
		return iconcolor;
	}

	public void setIconColor(IconColor iconcolor) {
		this.iconcolor = iconcolor;
	}

	public void setIconText(String icontext) {
		this.icontext = icontext;
	}

	public String getIconText() {
		return icontext;
	}

}
