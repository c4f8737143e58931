/*
 * Renders an annotation as a small text marker and turns a tap into the action its type names.
 * setData must come first: it stores the Annotation, styles the view by type and installs the
 * click listener, which reads that same stored object on every tap. Web links open through a view
 * intent, images in a dialog and videos in VideoViewActivity, while every other type shows its
 * comment as a toast when there is one.
 */
package com.quanenia.robomateplus.learning.subjectiveanswer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import bookreader.controller.ReaderController;

import com.robomateplus.arullearning.R;

import java.io.File;

import lorritra.lorritra.AppUtils;
import lorritra.videoview.VideoViewActivity;

/*
 * Shows the marker of an annotation and opens its content when clicked.
 */
public class MarkupView extends AppCompatTextView implements
		MarkupCallback, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
	private Annotation mVo;
	/**
	 * Constant labels for the click switch, which matches case-sensitively, unlike the
	 * equalsIgnoreCase checks in setData; a type that differs only in case is styled by its name
	 * but handled by the default branch.
	 */
	private final String weblink="Weblink", image="Image", video="Video", audio="Audio", jumpToPage="JumpToPage", rectangle="Rectangle",
	circle="Circle", review="Review", pencil="Pencil", line="Line", comment="Comment";
	private static final String TAG = MarkupView.class.getSimpleName();
	private Context mContext;
	/**
	 * Prefix joined to the annotation URL by plain concatenation, so it needs its own trailing
	 * separator.
	 */
	private String mBookFolderPath;
	public MarkupView(Context context) {
		super(context);
		this.mContext = context;
	}

	public void setData(Annotation data) {
		mVo = data;

		// The type must be non-null; for Review, the icon and its colour object must also be
		// non-null.
		if (mVo.getType().equalsIgnoreCase("Review")) {
			setText(mVo.getIcon().getIconText());
			setTextColor(Color.WHITE);
			setPadding(5, 0, 0, 0);
			// A null or empty background falls back to red, and a string Color.parseColor cannot
			// read throws IllegalArgumentException.
			int color = (!TextUtils.isEmpty(mVo.getIcon().getIconColor().getBackground()))?Color.parseColor(mVo.getIcon().getIconColor().getBackground()):Color.RED;
			setBackgroundColor(color);
		} else if (mVo.getType().equalsIgnoreCase("Rectangle")
				|| mVo.getType().equalsIgnoreCase("Circle")
				|| mVo.getType().equalsIgnoreCase("Pencil")
				|| mVo.getType().equalsIgnoreCase("Line")
				|| mVo.getType().equalsIgnoreCase("Comment")) {
			// Shape types get a marker only when they carry a comment; otherwise the view keeps no
			// text or background.
			if (!TextUtils.isEmpty(mVo.getComment()))
			{
				AppUtils.applyTextStyle(mContext, this, "\u0160", Color.YELLOW, Gravity.NO_GRAVITY, -1f);
				setBackground(getResources().getDrawable(R.drawable.annotation_comment_background_circle));
				GradientDrawable drawable = (GradientDrawable) getBackground();
				drawable.setColor(0);
				// The alpha is multiplied by 1000 and truncated, so 0.2 gives 200.
				drawable.setAlpha((int) (mVo.getAlpha() * 1000));
				setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.markup_icon_size));
			}
		} else {
			// Weblink, Image, Video, Audio, JumpToPage and unknown types get a white glyph on a
			// black circle.
			AppUtils.applyTextStyle(mContext, this, "\u0160", Color.WHITE, Gravity.NO_GRAVITY, -1f);
			setBackground(getResources().getDrawable(R.drawable.markup_background_circle));
			GradientDrawable drawable = (GradientDrawable) getBackground();
			drawable.setColor(Color.BLACK);
			drawable.setAlpha((int) (mVo.getAlpha() * 1000));
		}

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {


				switch (mVo.getType()) {
				case weblink:
					openWebLink(mVo.getUrl());
					break;
				case image:
					openImagePopup();
					break;

				case video:
						openVideo();
						break;

				case audio :
					break;

				case jumpToPage :
					openJumpPage();
					break;

				case comment :
				case rectangle :
				case circle :
				case pencil :
				case review :
				case line :
				// Shape, Review and unrecognised types toast the comment, and do nothing when it
				// is null or empty.
				default:
					if (!TextUtils.isEmpty(mVo.getComment()))
					AppUtils.showToast(mContext, mVo.getComment(), Toast.LENGTH_LONG, Gravity.CENTER);
					break;

				}
			}
		});
	}

	public void setZoomable(boolean zoom) {
	}

	public void setZoomScale(float scale) {

	}

	private void openJumpPage() {

	}

	/**
	 * Prefers the book's local copy; if that file is missing, it builds a path from the
	 * ReaderController book's base URL, web id and URL, without checking that path.
	 */
	private void openVideo() {
		Intent intent = new Intent(mContext, VideoViewActivity.class);

		String filepath = mBookFolderPath+mVo.getUrl();
		File file = new File(filepath);

		if(!file.exists()){
			filepath =  ReaderController.getInstance().getBookInfo().getBaseUrl() + File.separator+ReaderController.getInstance().getBookInfo().getBookWebId()+File.separator +mVo.getUrl();
			Log.d("SAn","filepath-->"+filepath);
		}

		// isSoln goes as a string but isEncrypted as a boolean, so the receiver must read each
		// with its matching type.
		intent.putExtra("path", filepath);
		intent.putExtra("isSoln", "false");
		intent.putExtra("isEncrypted",false);

		mContext.startActivity(intent);
	}

	public Annotation getData() {
		return mVo;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	@Override
	public void onPrepared(MediaPlayer mp) {

	}

	/**
	 * Reads only the local file; if it is missing or cannot be decoded, the dialog shows an empty
	 * image view.
	 */
	protected void openImagePopup() {

		final AlertDialog builder = new AlertDialog.Builder(mContext).create();

		ImageView imagePopup = new ImageView(mContext);

		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		String mactimage = mBookFolderPath+mVo.getUrl();
		File file = new File(mactimage);
		Log.i(TAG, "Image file exist = "+file.exists());
		if (file.exists()) 
		{
			Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			imagePopup.setImageBitmap(myBitmap);
		}
		imagePopup.setScaleType(ImageView.ScaleType.FIT_XY);
		builder.setView(imagePopup, 0, 0, 0, 0);
		builder.show();

	}

	/**
	 * Hands the URL to whatever activity handles ACTION_VIEW; if there is none, startActivity
	 * throws ActivityNotFoundException.
	 */
	protected void openWebLink(String urlpath) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(urlpath));
		mContext.startActivity(i);

	}

}
