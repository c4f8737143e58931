package com.quanenia.robomateplus.learning.fragments;
import android.app.Dialog;
import android.app.Fragment;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.robomateplus.arullearning.R;
import f.g.a.callbacks.MessageCallback;
import app.api.RequestObserver;
import app.callback.LayoutListener;
import lorritra.events.PlaybackListener;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.HoloCircularProgressBar;
import lorritra.videoview.VideoViewListener;

/**
 * This fragment implements several player, request and callback listener interfaces; it also owns
 * the lecture rating popup.
 */
public class CourseStructureTab extends Fragment implements RequestObserver,
		LayoutListener, OnClickListener,
		VideoViewListener, com.google.android.exoplayer2.ui.a_2.f_2, PlaybackListener, MessageCallback,
		com.google.android.youtube.player.d_2.b_2 {

	TextView titleText, subtitleText, downloadingLabel, statusText,
			countText,detailView,messageText;
	HoloCircularProgressBar progressBar;
	RelativeLayout downloadButton,controlsLayout;
	private Dialog mRatingDialog;
	LinearLayout contentLayout;
	LinearLayout ratingContainer;
	/**
	 * The tag on this view holds the user's current rating as text, and showRatingDialog parses
	 * it.
	 */
	TextView myRatingText;

	/**
	 * This builds and shows the five-level rating popup. It pre-selects the rating held in
	 * myRatingText's tag and sends a new rating through updateRating when an option is tapped.
	 */
	private void showRatingDialog() {
		// With no network the dialog is not built, and the field keeps whatever dialog a previous
		// call created.
		if (AppUtils.isNetworkConnected(getActivity())) {
			// A new dialog is built on every call and stored in the field. The listeners below
			// read the field, not a local copy, so after a second call they act on the newest
			// dialog.
			mRatingDialog = new Dialog(getActivity(),
					R.style.Theme_Dialog_Translucent);
			mRatingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			// The portrait layout and the landscape layout must both define every id looked up
			// below. Otherwise findViewById returns null and the styling calls that follow throw.
			if(getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
				mRatingDialog.setContentView(R.layout.rating_popup_mobile);
			}
			else {
				mRatingDialog.setContentView(R.layout.rating_popup);
			}

			// Touches outside the dialog do nothing. The popup closes through cancel, a rating
			// choice or the system back key.
			mRatingDialog.setCanceledOnTouchOutside(false);
			// The window resizes for the soft keyboard instead of being covered by it.
			mRatingDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// The transparent window background lets the rounded white popup background show its
			// corners.
			mRatingDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(getResources().getColor(
							android.R.color.transparent)));
			mRatingDialog.getWindow().getAttributes().windowAnimations = R.style.Theme_Dialog_Translucent;
			mRatingDialog.show();
			LinearLayout popupLayout;

			popupLayout = (LinearLayout) mRatingDialog.findViewById(R.id.RatingPopup);
			LinearLayout didntHelpContainer = (LinearLayout) mRatingDialog
					.findViewById(R.id.DidntHelpContainer);
			LinearLayout canBetterContainer = (LinearLayout) mRatingDialog
					.findViewById(R.id.CanbeBetterContainer);
			LinearLayout goodContainer = (LinearLayout) mRatingDialog
					.findViewById(R.id.GoodContainer);

			LinearLayout veryGoodContainer = (LinearLayout) mRatingDialog
					.findViewById(R.id.VeryGoodContainer);
			LinearLayout lovingItContainer = (LinearLayout) mRatingDialog
					.findViewById(R.id.IamLovingItContainer);
			TextView titleText = (TextView) mRatingDialog
					.findViewById(R.id.txtPopupTitle);
			TextView iconDidntHelp = (TextView) mRatingDialog
					.findViewById(R.id.txtIconDidntHelp);
			TextView textDidntHelp = (TextView) mRatingDialog
					.findViewById(R.id.txtDidntHelp);
			final TextView iconCanbeBetter = (TextView) mRatingDialog
					.findViewById(R.id.txtIconCanbeBetter);
			final TextView textCanbeBetter = (TextView) mRatingDialog
					.findViewById(R.id.txtCanbeBetter);
			final TextView IconGood = (TextView) mRatingDialog
					.findViewById(R.id.txtIconGood);
			final TextView TextGood = (TextView) mRatingDialog
					.findViewById(R.id.txtGood);
			final TextView IconVeryGood = (TextView) mRatingDialog
					.findViewById(R.id.txtIconVeryGood);
			final TextView TextVeryGood = (TextView) mRatingDialog
					.findViewById(R.id.txtVeryGood);
			final TextView IconIamLovingIt = (TextView) mRatingDialog
					.findViewById(R.id.txtIconIamLovingIt);
			final TextView TextIamLovingIt = (TextView) mRatingDialog
					.findViewById(R.id.txtIamLovingIt);
			final Button rateButton = (Button) mRatingDialog
					.findViewById(R.id.btnRate);
			Button cancelBtn = (Button) mRatingDialog
					.findViewById(R.id.btnRateCancel);

			// Icon-font glyphs for the unselected rating icons
			AppUtils.applyTextStyle(getActivity(), iconDidntHelp,
					"\u011d",
					Color.BLACK, 0, getResources()
							.getDimension(R.dimen.rating_icon_size));
			// Unselected icons use black glyphs at rating_icon_size. Selecting an icon swaps in a
			// different glyph in the accent colour, and deselecting restores the glyph set here.
			AppUtils.applyTextStyle(getActivity(), iconCanbeBetter,
					"\u011f",
					Color.BLACK, 0, getResources()
							.getDimension(R.dimen.rating_icon_size));
			AppUtils.applyTextStyle(getActivity(), IconGood,
					"\u0127",
					Color.BLACK, 0, getResources()
							.getDimension(R.dimen.rating_icon_size));

			AppUtils.applyTextStyle(getActivity(), IconVeryGood,
					"\u012c",
					Color.BLACK, 0, getResources()
							.getDimension(R.dimen.rating_icon_size));

			AppUtils.applyTextStyle(getActivity(), IconIamLovingIt,
					"\u0129", Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
			
			// The title uses the bold face. All option labels and both buttons use the regular
			// face.
			AppUtils.setViewTypeface(getActivity(), titleText,
					getString(R.string.opensans_bold_3));
			AppUtils.setViewTypeface(getActivity(), textDidntHelp,
					getString(R.string.opensans_regular_2));
			AppUtils.setViewTypeface(getActivity(), textCanbeBetter,
					getString(R.string.opensans_regular_2));
			AppUtils.setViewTypeface(getActivity(), TextGood,
					getString(R.string.opensans_regular_2));
			AppUtils.setViewTypeface(getActivity(), TextVeryGood,
					getString(R.string.opensans_regular_2));
			AppUtils.setViewTypeface(getActivity(), TextIamLovingIt,
					getString(R.string.opensans_regular_2));
			AppUtils.setViewTypeface(getActivity(), rateButton,
					getString(R.string.opensans_regular_2));
			AppUtils.setViewTypeface(getActivity(), cancelBtn,
					getString(R.string.opensans_regular_2));

			// The popup and both buttons use the same eight-value radius array and stroke width 2,
			// so their corners match.
			popupLayout.setBackground(AppUtils.createRoundedDrawable(
					Color.WHITE, new float[] { 8, 8, 8, 8, 8, 8, 8, 8,  },
					2, Color.WHITE));
			rateButton.setBackground(AppUtils.createRoundedDrawable(
					getResources().getColor(R.color.rating_fill_color), new float[] { 8, 8, 8, 8, 8, 8, 8, 8,  },
					2, getResources().getColor(R.color.rating_fill_color)));
			rateButton.setTextColor(Color.WHITE);
			// The cancel button uses a transparent fill and a stroke in the accent colour, which
			// is the reverse of the rate button.
			cancelBtn.setBackground(AppUtils.createRoundedDrawable(
					getResources().getColor(R.color.transparent_bg), new float[] { 8, 8, 8, 8, 8, 8, 8, 8,  },
					2, getResources().getColor(R.color.rating_fill_color)));
			cancelBtn.setTextColor(getResources().getColor(R.color.rating_fill_color));

			// The rate button is hidden, so in this layout a rating is only sent through the
			// container clicks.
			rateButton.setVisibility(View.GONE);

			// Highlight the icon of the current rating and disable the lower ones
			if (Integer.parseInt(myRatingText.getTag().toString()) == 1) {
				// The tag on each icon view marks selection: 1 for the chosen icon, 0 for the
				// rest. Every branch and every click handler keeps exactly one of the five at 1.
				IconIamLovingIt.setTag(0);
				iconDidntHelp.setTag(1);
				iconCanbeBetter.setTag(0);
				IconGood.setTag(0);
				IconVeryGood.setTag(0);

				iconDidntHelp.setBackground(AppUtils.createOvalDrawable(
						getResources().getColor(R.color.rating_fill_color), 0,
						0));

				AppUtils.applyTextStyle(getActivity(), iconDidntHelp,
						"\u011e",
						getResources().getColor(R.color.rating_fill_color), 0, getResources()
								.getDimension(R.dimen.rating_icon_size));
			} else if (Integer.parseInt(myRatingText.getTag().toString()) == 2) {
				IconIamLovingIt.setTag(0);
				iconDidntHelp.setTag(0);
				iconCanbeBetter.setTag(1);
				IconGood.setTag(0);
				IconVeryGood.setTag(0);

				// The containers below the current rating are disabled, so a user can keep or
				// raise a rating but not lower it. At rating 1 nothing is disabled; at rating 5
				// only the top container stays clickable.
				didntHelpContainer.setEnabled(false);

				iconCanbeBetter.setBackground(AppUtils.createOvalDrawable(
						getResources().getColor(R.color.rating_fill_color), 0,
						0));

				AppUtils.applyTextStyle(getActivity(), iconCanbeBetter,
						"\u0122",
						getResources().getColor(R.color.rating_fill_color), 0, getResources()
								.getDimension(R.dimen.rating_icon_size));
			} else if (Integer.parseInt(myRatingText.getTag().toString()) == 3) {

				IconIamLovingIt.setTag(0);
				iconDidntHelp.setTag(0);
				iconCanbeBetter.setTag(0);
				IconGood.setTag(1);
				IconVeryGood.setTag(0);

				didntHelpContainer.setEnabled(false);
				canBetterContainer.setEnabled(false);

				IconGood.setBackground(AppUtils.createOvalDrawable(
						getResources().getColor(R.color.rating_fill_color), 0,
						0));

				AppUtils.applyTextStyle(getActivity(), IconGood,
						"\u012d",
						getResources().getColor(R.color.rating_fill_color), 0, getResources()
								.getDimension(R.dimen.rating_icon_size));
			} else if (Integer.parseInt(myRatingText.getTag().toString()) == 4) {
				IconIamLovingIt.setTag(0);
				iconDidntHelp.setTag(0);
				iconCanbeBetter.setTag(0);
				IconGood.setTag(0);
				IconVeryGood.setTag(1);

				didntHelpContainer.setEnabled(false);
				canBetterContainer.setEnabled(false);
				goodContainer.setEnabled(false);

				IconVeryGood.setBackground(AppUtils
						.createOvalDrawable(getResources()
								.getColor(R.color.rating_fill_color), 0, 0));

				AppUtils.applyTextStyle(getActivity(), IconVeryGood,
						"\u012b",
						getResources().getColor(R.color.rating_fill_color), 0, getResources()
								.getDimension(R.dimen.rating_icon_size));
			} else if (Integer.parseInt(myRatingText.getTag().toString()) == 5) {

				IconIamLovingIt.setTag(1);
				iconDidntHelp.setTag(0);
				iconCanbeBetter.setTag(0);
				IconGood.setTag(0);
				IconVeryGood.setTag(0);

				didntHelpContainer.setEnabled(false);
				canBetterContainer.setEnabled(false);
				goodContainer.setEnabled(false);
				veryGoodContainer.setEnabled(false);

				IconIamLovingIt
						.setBackground(AppUtils.createOvalDrawable(
								getResources().getColor(R.color.rating_fill_color), 0,
								0));

				AppUtils.applyTextStyle(getActivity(), IconIamLovingIt,
						"\u0128",
						getResources().getColor(R.color.rating_fill_color), 0, getResources()
								.getDimension(R.dimen.rating_icon_size));
			}

			rateButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					rateButton.setBackground(AppUtils.createRoundedDrawable(
							getResources().getColor(R.color.rating_fill_color), new float[] { 8, 8, 8, 8, 8, 8, 8, 8,  },
							2, getResources().getColor(R.color.rating_fill_color)));
					rateButton.setTextColor(Color.WHITE);

					// This closes the dialog only while it is still showing, then sends the
					// rating.
					if (mRatingDialog.isShowing()) {
						mRatingDialog.dismiss();
					}

					updateRating(5);

				}
			});

			// Cancel closes the dialog without sending a rating, so the stored rating is
			// unchanged.
			cancelBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mRatingDialog.dismiss();
				}
			});

			// One animation instance is shared by all five icons. Its end listener closes the
			// dialog, so picking a rating closes the popup only once the overshoot has played.
			final Animation overshoot = AnimationUtils.loadAnimation(
					getActivity(), R.anim.overshoot);

			overshoot.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					// This checks isShowing because the dialog may already have been closed by the
					// cancel button before the animation ends.
					if (mRatingDialog.isShowing()) {
						mRatingDialog.dismiss();
					}

				}
			});

			// Every container handler follows the same order. It marks its own icon, fills it,
			// starts the animation and swaps in the selected glyph with the accent text colour. It
			// then resets the other four to the black outline glyph, gray text, no background and
			// tag 0, and finally sends its rating (1 to 5 in list order).
			didntHelpContainer.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					iconDidntHelp.setTag(1);

					iconDidntHelp.setBackground(AppUtils.createOvalDrawable(
							getResources().getColor(R.color.rating_fill_color), 0,
							0));

					iconDidntHelp.startAnimation(overshoot);

					AppUtils.applyTextStyle(getActivity(), iconDidntHelp,
							"\u011e",
							getResources().getColor(R.color.rating_fill_color), 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					textDidntHelp.setTextColor(getResources().getColor(
							R.color.rating_fill_color));

					AppUtils.applyTextStyle(getActivity(), iconCanbeBetter,
							"\u011f",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					textCanbeBetter.setTextColor(Color.GRAY);
					iconCanbeBetter.setBackground(null);
					iconCanbeBetter.setTag(0);

					AppUtils.applyTextStyle(getActivity(), IconGood,
							"\u0127",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					TextGood.setTextColor(Color.GRAY);
					IconGood.setBackground(null);
					IconGood.setTag(0);

					AppUtils.applyTextStyle(getActivity(), IconVeryGood,
							"\u012c",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					TextVeryGood.setTextColor(Color.GRAY);
					IconVeryGood.setTag(0);
					IconVeryGood.setBackground(null);

					AppUtils.applyTextStyle(getActivity(), IconIamLovingIt,
							"\u0129",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					TextIamLovingIt.setTextColor(Color.GRAY);
					IconIamLovingIt.setTag(0);
					IconIamLovingIt.setBackground(null);

					// The rating is sent straight away, while the animation is still running. The
					// dialog is only dismissed later, from the animation's end listener.
					updateRating(1);
				}
			});

			canBetterContainer.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					iconCanbeBetter.setTag(1);

					iconCanbeBetter.setBackground(AppUtils.createOvalDrawable(
							getResources().getColor(R.color.rating_fill_color), 0,
							0));

					iconCanbeBetter.startAnimation(overshoot);

					AppUtils.applyTextStyle(getActivity(), iconCanbeBetter,
							"\u0122",
							getResources().getColor(R.color.rating_fill_color), 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					textCanbeBetter.setTextColor(getResources().getColor(
							R.color.rating_fill_color));

					AppUtils.applyTextStyle(getActivity(), iconDidntHelp,
							"\u011d",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					textDidntHelp.setTextColor(Color.GRAY);
					iconDidntHelp.setBackground(null);
					iconDidntHelp.setTag(0);

					AppUtils.applyTextStyle(getActivity(), IconGood,
							"\u0127",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					TextGood.setTextColor(Color.GRAY);
					IconGood.setBackground(null);
					IconGood.setTag(0);

					AppUtils.applyTextStyle(getActivity(), IconVeryGood,
							"\u012c",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					TextVeryGood.setTextColor(Color.GRAY);
					IconVeryGood.setTag(0);
					IconVeryGood.setBackground(null);

					AppUtils.applyTextStyle(getActivity(), IconIamLovingIt,
							"\u0129",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					TextIamLovingIt.setTextColor(Color.GRAY);
					IconIamLovingIt.setTag(0);
					IconIamLovingIt.setBackground(null);

					updateRating(2);
				}
			});

			goodContainer.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					IconGood.setTag(1);

					IconGood.setBackground(AppUtils.createOvalDrawable(
							getResources().getColor(R.color.rating_fill_color), 0,
							0));

					IconGood.startAnimation(overshoot);

					AppUtils.applyTextStyle(getActivity(), IconGood,
							"\u012d",
							getResources().getColor(R.color.rating_fill_color), 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					TextGood.setTextColor(getResources().getColor(
							R.color.rating_fill_color));

					AppUtils.applyTextStyle(getActivity(), iconDidntHelp,
							"\u011d",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					textDidntHelp.setTextColor(Color.GRAY);
					iconDidntHelp.setBackground(null);
					iconDidntHelp.setTag(0);

					AppUtils.applyTextStyle(getActivity(), iconCanbeBetter,
							"\u011f",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					textCanbeBetter.setTextColor(Color.GRAY);
					iconCanbeBetter.setBackground(null);
					iconCanbeBetter.setTag(0);

					AppUtils.applyTextStyle(getActivity(), IconVeryGood,
							"\u012c",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					TextVeryGood.setTextColor(Color.GRAY);
					IconVeryGood.setTag(0);
					IconVeryGood.setBackground(null);

					AppUtils.applyTextStyle(getActivity(), IconIamLovingIt,
							"\u0129",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					TextIamLovingIt.setTextColor(Color.GRAY);
					IconIamLovingIt.setTag(0);
					IconIamLovingIt.setBackground(null);

					updateRating(3);
				}
			});

			veryGoodContainer.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					IconVeryGood.setTag(1);

					IconVeryGood
							.setBackground(AppUtils.createOvalDrawable(
									getResources().getColor(R.color.rating_fill_color),
									0, 0));

					IconVeryGood.startAnimation(overshoot);

					AppUtils.applyTextStyle(getActivity(), IconVeryGood,
							"\u012b",
							getResources().getColor(R.color.rating_fill_color), 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					TextVeryGood.setTextColor(getResources().getColor(
							R.color.rating_fill_color));

					AppUtils.applyTextStyle(getActivity(), iconDidntHelp,
							"\u011d",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					textDidntHelp.setTextColor(Color.GRAY);
					iconDidntHelp.setBackground(null);
					iconDidntHelp.setTag(0);

					AppUtils.applyTextStyle(getActivity(), iconCanbeBetter,
							"\u011f",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					textCanbeBetter.setTextColor(Color.GRAY);
					iconCanbeBetter.setBackground(null);
					iconCanbeBetter.setTag(0);

					AppUtils.applyTextStyle(getActivity(), IconGood,
							"\u0127",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					TextGood.setTextColor(Color.GRAY);
					IconGood.setBackground(null);
					IconGood.setTag(0);

					AppUtils.applyTextStyle(getActivity(), IconIamLovingIt,
							"\u0129",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					TextIamLovingIt.setTextColor(Color.GRAY);
					IconIamLovingIt.setTag(0);
					IconIamLovingIt.setBackground(null);

					updateRating(4);
				}
			});

			lovingItContainer.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					IconIamLovingIt.setTag(1);

					IconIamLovingIt
							.setBackground(AppUtils.createOvalDrawable(
									getResources().getColor(R.color.rating_fill_color),
									0, 0));

					IconIamLovingIt.startAnimation(overshoot);

					AppUtils.applyTextStyle(getActivity(), IconIamLovingIt,
							"\u0128",
							getResources().getColor(R.color.rating_fill_color), 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					TextIamLovingIt.setTextColor(getResources().getColor(
							R.color.rating_fill_color));

					AppUtils.applyTextStyle(getActivity(), iconDidntHelp,
							"\u011d",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					textDidntHelp.setTextColor(Color.GRAY);
					iconDidntHelp.setBackground(null);
					iconDidntHelp.setTag(0);

					AppUtils.applyTextStyle(getActivity(), iconCanbeBetter,
							"\u011f",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					textCanbeBetter.setTextColor(Color.GRAY);
					iconCanbeBetter.setBackground(null);
					iconCanbeBetter.setTag(0);

					AppUtils.applyTextStyle(getActivity(), IconGood,
							"\u0127",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					TextGood.setTextColor(Color.GRAY);
					IconGood.setBackground(null);
					IconGood.setTag(0);

					AppUtils.applyTextStyle(getActivity(), IconVeryGood,
							"\u012c",
							Color.BLACK, 0, getResources()
									.getDimension(R.dimen.rating_icon_size));
					TextVeryGood.setTextColor(Color.GRAY);
					IconVeryGood.setTag(0);
					IconVeryGood.setBackground(null);

					updateRating(5);
				}
			});
		} else {
			// Offline, the user gets only this centred long toast and no popup.
			AppUtils.showToast(
					getActivity(),
					"To rate this video lecture, please connect to internet.",
					Toast.LENGTH_LONG, Gravity.CENTER);
		}
	}

}
