/*
 * Loads teacher annotations from a JSON array and shows them over an answer-sheet page.
 * loadAnnotations records the scale and starts LoadAnnotationsTask. Its doInBackground builds
 * ShapeAnnotation objects into the shared annotations list, and onPostExecute adds one MarkupView
 * child per entry on the UI thread and asks for a redraw. onLayout places each child from its
 * bounds, and onDraw strokes pencil paths, rectangles, ovals and lines from the same list. mScale
 * converts stored coordinates to view pixels everywhere except pencil bounds, which are already
 * converted while parsing.
 */
package com.quanenia.robomateplus.learning.subjectiveanswer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.robomateplus.arullearning.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnotationLayout extends RelativeLayout {

	/**
	 * Fallback size used by onMeasure when the parent leaves a dimension UNSPECIFIED; it is
	 * dereferenced in that case, so it must be non-null by then.
	 */
	protected Point canvasSize;
	/**
	 * Multiplier from stored annotation coordinates to view pixels, set by loadAnnotations and
	 * read by parsePoints, onLayout and onDraw.
	 */
	private float mScale = 1;
	/**
	 * Filled on the background thread while onDraw iterates it on the UI thread; the copy-on-write
	 * list gives each iterator a snapshot, so concurrent adds do not throw.
	 */
	CopyOnWriteArrayList<ShapeAnnotation> annotations;

	public AnnotationLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// ViewGroups skip onDraw by default; clearing this flag lets onDraw stroke the shapes
		// behind the children, and each constructor repeats it.
		setWillNotDraw(false);

	}

	public AnnotationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		setWillNotDraw(false);

	}

	public AnnotationLayout(Context context) {
		super(context);

		setWillNotDraw(false);

	}

	/**
	 * EXACTLY and AT_MOST both take the offered size as is; only UNSPECIFIED falls back to
	 * canvasSize, e.g. an unspecified height with canvasSize (800, 1200) measures 1200.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int measuredHeight, measuredWidth;

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		if (widthMode != MeasureSpec.UNSPECIFIED) {

			measuredWidth = widthSize;

		} else {

			measuredWidth = canvasSize.x;

		}

		if (heightMode != MeasureSpec.UNSPECIFIED) {

			measuredHeight = heightSize;

		} else {

			measuredHeight = canvasSize.y;

		}

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	public void loadAnnotations(String jsonFeatureArray, float mScale) {
		// Stored before the task starts, because parsePoints reads mScale on the background thread
		// to scale pencil points.
		this.mScale = mScale;
		new LoadAnnotationsTask().execute(jsonFeatureArray);

	}

	@Override
	protected void onLayout(boolean changed, int left,
			int top, int right, int bottom) {
		// Every child is cast to MarkupView, which holds because onPostExecute is the only place
		// shown that adds children; the left/top/right/bottom arguments are ignored and positions
		// come from each annotation's bounds.
		for (int i = 0; i < getChildCount(); i++) {
			Annotation item_annotation = ((MarkupView) getChildAt(i))
					.getData();

			float X = 0, Y = 0, R = 0, B = 0;

			// Pencil bounds are already scaled when the path is built
			if (item_annotation.getType().equalsIgnoreCase("pencil")) {

				X = item_annotation.getDimension().getX();
				Y = item_annotation.getDimension().getY();
				R = item_annotation.getDimension().getWidth() + X;
				B = item_annotation.getDimension().getHeight() + Y;

			} else {

				// E.g. x 10, y 20, width 30, height 40 at scale 1.5 gives left 15, top 30, right
				// 60, bottom 90 after rounding.
				X = item_annotation.getDimension().getX() * mScale;
				Y = item_annotation.getDimension().getY() * mScale;
				R = item_annotation.getDimension().getWidth() * mScale + X;
				B = item_annotation.getDimension().getHeight() * mScale + Y;

			}

			getChildAt(i).layout(Math.round(X),
					Math.round(Y), Math.round(R),
					Math.round(B));
		}
	}

	
	/**
	 * Inner class, so it reads and writes the outer view's mScale and annotations and calls
	 * addView on it.
	 */
	public class LoadAnnotationsTask extends AsyncTask<String, Void, Void> {

		int iconRadius;
		float iconSize;

		public LoadAnnotationsTask() {

			// Half of the icon dimension truncated to int, subtracted from a point so the square
			// comment icon of side iconSize is centred on it.
			iconRadius = (int) (getContext().getResources().getDimension(
					R.dimen.markup_icon_size) / 2);
			iconSize = getContext().getResources().getDimension(R.dimen.markup_icon_size);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(String... params) {

			// A null or empty string leaves annotations untouched, so whatever list a previous
			// load produced stays drawn.
			if (!TextUtils.isEmpty(params[0])) {
				try {
					
					// The new list is assigned before parsing, so a redraw during parsing can see
					// a partly filled list.
					annotations = new CopyOnWriteArrayList<ShapeAnnotation>();
					

					// Malformed top-level JSON jumps to the outer catch and leaves the fresh list
					// empty.
					JSONArray jsonArrAnnotation = new JSONArray(params[0]);

					for (int j = 0; j < jsonArrAnnotation.length(); j++) {

						// Each record has its own try, so one bad record is logged and skipped
						// while the others still load.
						try {
							JSONObject jsonObjectAnnotation = jsonArrAnnotation
									.getJSONObject(j);

							// Bounds, icon and colour objects are created first so the setters
							// below always have a target.
							ShapeAnnotation shape = new ShapeAnnotation();
							shape.setDimension(new Bounds());
							shape.setIcon(new AnnotationIcon());
							shape.getIcon().setIconColor(
									new IconColor());

							if (hasKey(jsonObjectAnnotation, "Type")) {
								shape.setType(jsonObjectAnnotation
										.getString("Type"));
							}
							if (hasKey(jsonObjectAnnotation, "HorizontalOffset")) {
								shape.setHorizontalOffset(jsonObjectAnnotation
										.getDouble("HorizontalOffset"));
							}
							if (hasKey(jsonObjectAnnotation, "VerticalOffset")) {
								shape.setVerticalOffset(jsonObjectAnnotation
										.getDouble("VerticalOffset"));
							}
							if (hasKey(jsonObjectAnnotation, "Xend")) {
								shape.setXend(jsonObjectAnnotation
										.getDouble("Xend"));
							}
							if (hasKey(jsonObjectAnnotation, "Yend")) {
								shape.setYend(jsonObjectAnnotation
										.getDouble("Yend"));
							}
							if (hasKey(jsonObjectAnnotation, "Xmiddle")) {
								shape.setXmiddle(jsonObjectAnnotation
										.getDouble("Xmiddle"));
							}
							if (hasKey(jsonObjectAnnotation, "Ymiddle")) {
								shape.setYmiddle(jsonObjectAnnotation
										.getDouble("Ymiddle"));
							}
							// RMouseX and MouseX both write X; when a record has both, MouseX wins
							// because it is applied second, and the same holds for Y, Width and
							// Height.
							if (hasKey(jsonObjectAnnotation, "RMouseX")) {
								shape.getDimension().setX(
										(float) (jsonObjectAnnotation
												.getDouble("RMouseX")));
							}
							if (hasKey(jsonObjectAnnotation, "MouseX")) {
								shape.getDimension().setX(
										(float) (jsonObjectAnnotation
												.getDouble("MouseX")));
							}
							if (hasKey(jsonObjectAnnotation, "RMouseY")) {
								shape.getDimension().setY(
										(float) (jsonObjectAnnotation
												.getDouble("RMouseY")));
							}
							if (hasKey(jsonObjectAnnotation, "MouseY")) {
								shape.getDimension().setY(
										(float) (jsonObjectAnnotation
												.getDouble("MouseY")));
							}
							if (hasKey(jsonObjectAnnotation, "RWidth")) {
								shape.getDimension().setWidth(
										(float) (jsonObjectAnnotation
												.getDouble("RWidth")));
							}
							if (hasKey(jsonObjectAnnotation, "Width")) {
								shape.getDimension().setWidth(
										(float) (jsonObjectAnnotation
												.getDouble("Width")));
							}
							if (hasKey(jsonObjectAnnotation, "RHeight")) {
								shape.getDimension().setHeight(
										(float) (jsonObjectAnnotation
												.getDouble("RHeight")));
							}
							if (hasKey(jsonObjectAnnotation, "Height")) {
								shape.getDimension().setHeight(
										(float) (jsonObjectAnnotation
												.getDouble("Height")));
							}
							if (hasKey(jsonObjectAnnotation, "Text")) {
								shape.getIcon().setIconText(
										jsonObjectAnnotation.getString("Text"));
							}
							if (hasKey(jsonObjectAnnotation, "LineJoin")) {
								shape.setLineJoin(jsonObjectAnnotation
										.getString("LineJoin"));
							}
							if (hasKey(jsonObjectAnnotation, "LineCap")) {
								shape.setLineCape(jsonObjectAnnotation
										.getString("LineCap"));
							}
							if (hasKey(jsonObjectAnnotation, "StrokeStyle")) {
								shape.setStrokeStyle(jsonObjectAnnotation
										.getString("StrokeStyle"));
							}
							if (hasKey(jsonObjectAnnotation, "LineWidth")) {
								shape.setLineWidth((float) jsonObjectAnnotation
										.getDouble("LineWidth"));
							}
							if (hasKey(jsonObjectAnnotation, "Flag")) {
								shape.setFlag(jsonObjectAnnotation
										.getInt("Flag"));
							}
							if (hasKey(jsonObjectAnnotation, "Comment")) {
								
								
								shape.setComment(jsonObjectAnnotation.getString("Comment"));
							}

							if (hasKey(jsonObjectAnnotation, "RfillStyle")) {
								shape.getIcon()
										.getIconColor()
										.setBackground(
												(jsonObjectAnnotation
														.getString("RfillStyle")));
							}

							if (hasKey(jsonObjectAnnotation, "StartX")) {
								shape.setStartX((float) jsonObjectAnnotation
										.getDouble("StartX"));
							}

							if (hasKey(jsonObjectAnnotation, "StartY")) {
								shape.setStartY((float) jsonObjectAnnotation
										.getDouble("StartY"));
							}

							// Pencil records must carry a Mouse array; getJSONArray throws when it
							// is absent, and the record is skipped by the per-record catch.
							if (shape.getType().equalsIgnoreCase("pencil")) {
								shape.setPointList(parsePoints(jsonObjectAnnotation
										.getJSONArray("Mouse")));
								Path p = buildPath(shape.getPointList());
								shape.setPath(p);

								RectF rectf = new RectF();

								// The path is already in scaled pixels, so its rounded bounding
								// box replaces any stored bounds and onLayout uses them without
								// further scaling.
								p.computeBounds(rectf, true);

								shape.getDimension().setX(
										Math.round(rectf.left));
								shape.getDimension().setY(Math.round(rectf.top));

								float width = rectf.right - rectf.left;
								float height = rectf.bottom - rectf.top;

								shape.getDimension().setWidth(Math.round(width));
								shape.getDimension().setHeight(
										Math.round(height));

							}

							// The shape is added before its comment icon, so the icon follows it
							// in the list and in child order.
							annotations.add(shape);

							// Lines and reviews get an extra comment icon at their start point
							if (shape.getType().equalsIgnoreCase("line")
									|| shape.getType().equalsIgnoreCase(
											"review")) {
								ShapeAnnotation commentAnnotation = new ShapeAnnotation();
								commentAnnotation.setDimension(new Bounds());
								commentAnnotation.setIcon(new AnnotationIcon());
								commentAnnotation.setType("Comment");
								commentAnnotation.getIcon().setIconColor(
										new IconColor());
								// Lines anchor the icon at StartX/StartY, other reviews at the
								// shape's own origin; e.g. StartX 100 with a 48-pixel icon gives x
								// 76 and width 48, both later multiplied by mScale in onLayout.
								if (shape.getType().equalsIgnoreCase("line")) {

									commentAnnotation.getDimension().setX(
											shape.getStartX() - iconRadius);

									commentAnnotation
											.getDimension()
											.setY(shape.getStartY() - iconRadius);

								} else {
									commentAnnotation.getDimension().setX(
											(shape.getDimension().getX() - iconRadius));

									commentAnnotation
											.getDimension()
											.setY(shape.getDimension().getY() - iconRadius);
								}

								
								commentAnnotation.getDimension().setWidth(iconSize);
								commentAnnotation.getDimension().setHeight(iconSize);
								commentAnnotation.setComment(shape.getComment());

								annotations.add(commentAnnotation);

							}

						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return null;

		}

		/**
		 * Any non-empty JSONArray counts as having every key; for a JSONObject only a present key
		 * counts; any other object yields false.
		 */
		private boolean hasKey(final Object json, final String key) {
			final boolean hasKey;

			if ((json instanceof JSONArray) && ((JSONArray) json).length() > 0) {
				hasKey = true;
			} else if ((json instanceof JSONObject)
					&& ((JSONObject) json).has(key)) {
				hasKey = true;
			} else {
				hasKey = false;
			}

			return hasKey;
		}

		/**
		 * Each element's MouseX/MouseY is scaled and rounded to int, e.g. 10.4 at scale 2 becomes
		 * 21; any exception ends parsing and returns the points gathered so far.
		 */
		private ArrayList<Point> parsePoints(JSONArray pointsArray) {
			ArrayList<Point> list = new ArrayList<Point>();
			try {
				for (int k = 0; k < pointsArray.length(); k++) {

					JSONObject points = (JSONObject) pointsArray.get(k);
					Point p = new Point();
					int x = Math.round(BigDecimal
							.valueOf(points.getDouble("MouseX")).floatValue()
							* mScale);
					int y = Math.round(BigDecimal
							.valueOf(points.getDouble("MouseY")).floatValue()
							* mScale);
					p.x = x;
					p.y = y;
					list.add(p);

				}
			} catch (Exception ex) {

			}
			return list;
		}

		/**
		 * Smooths the stroke with quadratic segments: each kept point becomes the control point
		 * and the curve ends at the midpoint to the next kept point, so the path stops at the last
		 * midpoint, not at the last point.
		 */
		public Path buildPath(ArrayList<Point> points) {

			Path p = new Path();

			ArrayList<Point> temp = new ArrayList<Point>();

			// Points are copied so the caller's list and its Point objects are never touched.
			for (int i = 0; i < points.size(); i++) {
				temp.add(new Point(points.get(i).x, points.get(i).y));
			}

			int x2, y2;

			x2 = y2 = 0;

			for (int i = 0; i < temp.size(); i++) {

				Point point = temp.get(i);

				if (i == 0) {
					p.moveTo(point.x, point.y);
				} else {

					float dx = Math.abs(point.x - x2);
					float dy = Math.abs(point.y - y2);

					// Points closer than 4px to the last used point are skipped
					if (dx < 4 && dy < 4) {
						continue;
					}
					// Midpoints use integer division, e.g. last (10,10) and point (21,14) give
					// quadTo(10,10,15,12).
					p.quadTo(x2, y2, (point.x + x2) / 2, (point.y + y2) / 2);

				}
				x2 = point.x;
				y2 = point.y;

			}

			return p;
		}

		/**
		 * Runs on the UI thread, so adding views here is permitted; comment icons get their own
		 * MarkupView like any other shape.
		 */
		@Override
		protected void onPostExecute(Void result) {

			if( annotations != null && annotations.size() > 0 ){
			
				Iterator<ShapeAnnotation> iterator = annotations.iterator();
				while (iterator.hasNext()) {
					ShapeAnnotation shape = iterator.next();
					MarkupView child = new MarkupView(getContext());
					child.setData(shape);
				
					addView(child);
					

				}
				
			}

			// Forces onDraw to run so the shapes behind the new children appear.
			postInvalidate();

		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);


		if (annotations != null && annotations.size() > 0) {

			Iterator<ShapeAnnotation> iterator = annotations.iterator();
			while (iterator.hasNext()) {
				ShapeAnnotation shape = iterator.next();
				// A fresh Paint per shape keeps join, cap and anti-alias settings for pencils from
				// leaking into later shapes.
				Paint paint = new Paint();

				paint.setStyle(Paint.Style.STROKE);
				try {
					int color = Color.parseColor(shape.getStrokeStyle());
					paint.setColor(color);
				} catch (Exception ex) {
					// Any StrokeStyle that Color.parseColor rejects, including a null one, falls
					// back to red.
					paint.setColor(Color.RED);
				}
				paint.setStrokeWidth(shape.getLineWidth());

				if (shape.getType().equalsIgnoreCase("pencil")) {

					// The pencil path is copied with an identity matrix and drawn without scaling,
					// since its points were scaled in parsePoints.
					Path p = new Path();
					p.addPath(shape.getPath(), new Matrix());

					paint.setStrokeJoin(Paint.Join.ROUND);
					paint.setStrokeCap(Paint.Cap.ROUND);
					paint.setAntiAlias(true);
					paint.setDither(true);
					canvas.drawPath(p, paint);

				} else if (shape.getType().equalsIgnoreCase("rectangle")) {

					float left = shape.getDimension().getX() * mScale;
					float top = shape.getDimension().getY() * mScale;
					float right = left
							+ (shape.getDimension().getWidth() * mScale);
					float bottom = top
							+ (shape.getDimension().getHeight() * mScale);

					canvas.drawRect(left, top, right, bottom, paint);

				} else if (shape.getType().equalsIgnoreCase("circle")) {

					float x1 = shape.getDimension().getX() * (mScale);
					float y1 = shape.getDimension().getY() * (mScale);
					float x2 = x1 + (shape.getDimension().getWidth() * (mScale));
					float y2 = y1
							+ (shape.getDimension().getHeight() * (mScale));
					RectF ob = new RectF(x1, y1, x2, y2);

					canvas.drawOval(ob, paint);

				} else if (shape.getType().equalsIgnoreCase("line")) {

					// A line runs from its scaled StartX/StartY to its scaled bounds origin; types
					// other than pencil, rectangle, circle and line, such as Comment, draw nothing
					// here.
					float startX = shape.getDimension().getX() * mScale;
					float startY = shape.getDimension().getY() * (mScale);
					float endX = shape.getStartX() * ((mScale));
					float endY = shape.getStartY() * ((mScale));

					canvas.drawLine(endX, endY, startX, startY, paint);

				}

			}

		}

	}
}
