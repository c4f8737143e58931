/*
 * Builds ViewPager pages, each showing one answer-sheet image with its name as the footer and an
 * annotation overlay on top. The first page that gets measured sets a shared scale from the image
 * size and the overlay's laid-out size. Later pages reuse that scale, resize the overlay to the
 * scaled bitmap, and load the sheet's correction details at the same scale so the marks line up
 * with the picture.
 */
package com.quanenia.robomateplus.learning.subjectiveanswer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.exam.model.AnswerSheet;

import com.robomateplus.arullearning.R;

import java.util.ArrayList;

public class SlideshowAdapter extends PagerAdapter {

	Context context;
	ArrayList<AnswerSheet> items;
	/**
	 * A value of -1 means not measured yet; once set, the ratios are shared by every page built
	 * afterwards.
	 */
	float scaleWidthRatio = -1, scaleHeightRatio = -1;


	public SlideshowAdapter(Context context, ArrayList<AnswerSheet> item, boolean isAssessment) {
		this.context = context;
		this.items = item;

	}
	@Override
	public int getCount() {
		return items.size();

	}
	@Override
	public View instantiateItem(View container, final int position) {
		View item_view = null;
		try {
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			item_view = layoutInflater.inflate(R.layout.subjtest_slideshow_item, null);
			final ImageView imagelayout = (ImageView) item_view.findViewById(R.id.imagelayout);
			TextView tvFooter = (TextView) item_view.findViewById(R.id.tvFooter);
			final AnnotationLayout annotationLayout = (AnnotationLayout) item_view.findViewById(R.id.annotationLayout);

			tvFooter.setText(items.get(position).getAnswersheetImageName());


			// The scale ratios are computed once, when the first page is laid out.
			if (scaleWidthRatio == -1 && scaleHeightRatio == -1) {
				// The overlay has no size until layout, so measuring waits for its first pre-draw;
				// any page built while the ratios are still -1 registers its own listener.
				annotationLayout.getViewTreeObserver().addOnPreDrawListener(
						new ViewTreeObserver.OnPreDrawListener() {

							@Override
							public boolean onPreDraw() {
								BitmapFactory.Options options = new BitmapFactory.Options();

								Bitmap bitmap = BitmapFactory.decodeFile(items.get(position).getAnswersheetImagePath(), options);
								// If the image cannot be decoded, the listener removes itself and
								// the ratios stay -1, so the next page built tries again.
								if (bitmap == null) {
									annotationLayout.getViewTreeObserver()
											.removeOnPreDrawListener(this);
									return true;
								}
								int totalWidth = bitmap.getWidth();
								int totalHeight = bitmap.getHeight();

								int width = annotationLayout.getWidth();
								int height = annotationLayout.getHeight();

								// For example, a 1000x2000 image in a 500x800 overlay gives ratios
								// 0.5 and 0.4; the smaller, 0.4, scales the image to 400x800 so it
								// fits both ways.
								scaleWidthRatio = width / (float) totalWidth;
								scaleHeightRatio = height / (float) totalHeight;
								if(context.getResources().getBoolean(R.bool.is_debug_enabled)) {
									Log.d("SAN", "totalWidth-->" + totalWidth + "totalheight-->" + totalHeight
											+ "width-->" + width + "height-->" + height + "scaleWidthRatio-->" + scaleWidthRatio + "scaleHeightRatio-->" + scaleHeightRatio);
								}
								float scale = scaleWidthRatio < scaleHeightRatio ? scaleWidthRatio : scaleHeightRatio;

								int newWidth = (int) (totalWidth * scale);
								int newHeight = (int) (totalHeight * scale);
								try {
									bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
									imagelayout.setImageBitmap(bitmap);

									// The overlay is sized to exactly the scaled bitmap, so
									// annotation coordinates multiplied by the scale land on the
									// image.
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bitmap.getWidth(),
											bitmap.getHeight());
									params.addRule(RelativeLayout.ALIGN_START, R.id.imagelayout);
									params.addRule(RelativeLayout.BELOW, R.id.tvheader);
									params.addRule(RelativeLayout.CENTER_VERTICAL);
									annotationLayout.setLayoutParams(params);
								} catch (Exception e) {
									e.printStackTrace();
								}
								annotationLayout.getViewTreeObserver()
										.removeOnPreDrawListener(this);
								// Runs even when scaling threw, so the annotations still load with
								// the computed scale.
								annotationLayout.loadAnnotations(items.get(position).getCorrectionDetails(), scale);

								return true;
							}
						});
			} else {
				try {

					// Reuses the first page's scale, so each later page's size is its own pixel
					// size times that factor; a null bitmap throws here, and the catch leaves the
					// image unset.
					float scale = scaleWidthRatio < scaleHeightRatio ? scaleWidthRatio : scaleHeightRatio;
					BitmapFactory.Options options = new BitmapFactory.Options();
					Bitmap bitmap = BitmapFactory.decodeFile(items.get(position).getAnswersheetImagePath(), options);
					int newWidth = (int) (bitmap.getWidth() * scale);
					int newHeight = (int) (bitmap.getHeight() * scale);
					bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
					imagelayout.setImageBitmap(bitmap);

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bitmap.getWidth(),
							bitmap.getHeight());
					params.addRule(RelativeLayout.BELOW, R.id.tvheader);
					params.addRule(RelativeLayout.ALIGN_START, R.id.imagelayout);
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					annotationLayout.setLayoutParams(params);

					annotationLayout.loadAnnotations(items.get(position).getCorrectionDetails(), scale);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}


		} catch (IndexOutOfBoundsException ex) {
			return item_view;
		}
		try {
			((ViewPager) container).addView(item_view, 0);
		} catch (IndexOutOfBoundsException ex) {

		}

		return item_view;

	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView((View) object);
		// Asks the runtime for a garbage collection after each page is removed.
		System.gc();
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so comparing by identity is
		// enough.
		return view == ((View) object);
	}
}
