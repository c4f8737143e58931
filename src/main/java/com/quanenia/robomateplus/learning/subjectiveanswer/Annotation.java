/*
 * Carries one annotation's data: its type string, marker icon, bounds, comment, link target and
 * opacity, which MarkupView reads to style the marker and choose the click action.
 */
package com.quanenia.robomateplus.learning.subjectiveanswer;

public class Annotation {
	private String type, url, isinline, mComment;
	private AnnotationIcon icon;
	private long id;
	private Bounds dimension;
	private int pageSequence;
	/**
	 * Opacity factor; MarkupView multiplies it by 1000 and passes the result to a drawable's
	 * setAlpha.
	 */
	private float alpha;

	public float getAlpha() {
		return alpha;
	}

	public void setDimension(Bounds dimension) {
		this.dimension = dimension;
	}

	public void setIcon(AnnotationIcon icon) {
		this.icon = icon;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Bounds getDimension() {
		return dimension;
	}

	public void setComment(String comment) {
		this.mComment = comment;
	}

	public AnnotationIcon getIcon() {
		return icon;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getComment() {
		return mComment;
	}
}
