/*
 * Shows the result of one test level: it reads the total marks and a property id from the
 * launching intent, requests the result from a web service, and fills counters, a half-ring pie
 * chart of obtained versus lost marks, and a pass or fail banner from the returned JSON. onCreate
 * binds views first, because loadResult, styleViews and the request callbacks all write to the
 * view fields. populateResult sets levelCompleted before it builds the chart, and setChartData
 * reads that flag to pick the pass or fail colours. Once results are filled in, the banner pulses
 * and its end starts the staggered entry of the five result sections. Every button simply closes
 * the screen.
 */
package com.quanenia.roboassessment.testomania;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.PieChart;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.ServiceController;
import com.quanenia.robomateplus.handler.CrashHandler;
import app.resource.BoolRes;
import app.resource.ColorResources;
import app.resource.Dimen;
import com.robomateplus.arullearning.R;
import app.resource.StringResources;
import app.resource.ViewIds;

import java.util.ArrayList;
import java.util.Collections;

import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.TypefaceCache;

import org.json.JSONObject;

public class TestScoreActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * The first colour paints the obtained-marks slice and the second the lost-marks slice,
	 * because setChartData adds entries in that order. The fail palette differs only in its first
	 * entry.
	 */
	public static final int[] passColors = new int[] { com.github.mikephil.charting.utils.ColorTemplate.rgb("#23c872"), com.github.mikephil.charting.utils.ColorTemplate.rgb("#a9c6d7")};
	public static final int[] failColors = new int[] { com.github.mikephil.charting.utils.ColorTemplate.rgb("#e53349"), com.github.mikephil.charting.utils.ColorTemplate.rgb("#a9c6d7")};
	TextView scoreHeader, cupIcon, levelNumber, eligibleText,
			questionsIcon, questionsValue, skippedIcon, skippedValue,
			timeSpentIcon, timeSpentValue, rightAnswerIcon, rightAnswerValue, wrongAnswerIcon,
			wrongAnswerValue, awesomeText, awesomeIcon,
			backButton;
	Button cancelButton, nextLevelButton;
	LinearLayout awesomeContainer;
	RatingBar ratingBar;
	RelativeLayout cupContainer;
	PieChart scoreChart;
	/**
	 * Both come from intent extras in loadResult and stay null if there are no extras. totalMarks
	 * is parsed with Float.parseFloat in populateResult, and any parse error there falls into its
	 * catch block.
	 */
	String totalMarks, propertyId;
	/**
	 * Stays false unless the response holds IsLevelCompleted, so a missing key gives the fail
	 * colours on the chart.
	 */
	boolean levelCompleted;
	private ScrollView mScrollContainer;
	private RelativeLayout mProgressBarContainer;

	/**
	 * Builds a two-slice data set, with obtained marks first and lost marks second, and blank
	 * labels. The order matters because colours are applied by index.
	 */
	private void setChartData(float obtainedMark, float lostMark) {

		Typeface typeface = TypefaceCache.loadTypeface(this, getString(StringResources.opensans_regular_2));

		ArrayList<PieEntry> chartValues = new ArrayList<PieEntry>();
		chartValues.add(new PieEntry(obtainedMark, ""));
		chartValues.add(new PieEntry(lostMark, ""));

		PieDataSet chartDataSet = new PieDataSet(chartValues, "");
		chartDataSet.setSliceSpace(1f);
		chartDataSet.setSelectionShift(3f);

		if (levelCompleted) {
			chartDataSet.setColors(passColors);
		} else {
			chartDataSet.setColors(failColors);
		}

		PieData data = new PieData(chartDataSet);
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(11f);
		// Values are formatted as percentages but drawn in a transparent colour, so no numbers
		// appear on the slices.
		data.setValueTextColor(Color.TRANSPARENT);

		data.setValueTypeface(typeface);

		scoreChart.setData(data);

		scoreChart.invalidate();
	}

	/**
	 * Configures the chart as a semicircular ring with the score as centre text, then loads data
	 * and starts the animation. It must run after levelCompleted is set, because setChartData
	 * reads it.
	 */
	private void setupChart(float obtainedMark, float lostMark, float totalMark) {

		Typeface typeface = TypefaceCache.loadTypeface(this, getString(StringResources.opensans_regular_2));

		scoreChart.setBackgroundColor(Color.TRANSPARENT);
		adjustChartPosition();
		scoreChart.setUsePercentValues(true);
		scoreChart.getDescription().setEnabled(false);
		// Example: obtained 7.5 and total 10 give "7.5" and "10.0" from String.valueOf, which
		// trimDecimal turns into "7.50" and "10", so the centre reads "Marks" over "7.50/10".
		String score = "Marks"+ "\n"+ trimDecimal(String.valueOf(obtainedMark)) + "/"
				+ trimDecimal(String.valueOf(totalMark));

		scoreChart.setCenterTextTypeface(typeface);
		scoreChart.setCenterText(score);
		scoreChart.setCenterTextSize(18);
		scoreChart.setDrawHoleEnabled(true);
		scoreChart.setHoleColor(Color.WHITE);

		scoreChart.setTransparentCircleColor(Color.WHITE);
		scoreChart.setTransparentCircleAlpha(110);

		// Hole radius is a percentage of the chart radius, so 78 leaves a thin ring.
		scoreChart.setHoleRadius(78f);
		scoreChart.setTransparentCircleRadius(41f);

		scoreChart.setDrawCenterText(true);

		scoreChart.setRotationEnabled(false);
		scoreChart.setHighlightPerTapEnabled(true);

		// A 180 degree maximum angle with the rotation started at 180 degrees draws a half ring
		// across the top, running from left to right.
		scoreChart.setMaxAngle(180f);
		scoreChart.setRotationAngle(180f);
		scoreChart.setCenterTextOffset(0f, -20f);

		setChartData(obtainedMark, lostMark);
		// X and Y animations run together for 1400 ms each, so the ring grows in and sweeps at the
		// same time.
		scoreChart.animateX(1400, com.github.mikephil.charting.animation.Easing.EasingOption.EaseInOutExpo);
		scoreChart.animateY(1400, com.github.mikephil.charting.animation.Easing.EasingOption.EaseInOutExpo);

		com.github.mikephil.charting.components.Legend l = scoreChart.getLegend();
		l.setVerticalAlignment(com.github.mikephil.charting.components.Legend.LegendVerticalAlignment.TOP);
		l.setHorizontalAlignment(com.github.mikephil.charting.components.Legend.LegendHorizontalAlignment.CENTER);
		l.setOrientation(com.github.mikephil.charting.components.Legend.LegendOrientation.HORIZONTAL);
		l.setDrawInside(false);
		l.setXEntrySpace(7f);
		l.setYEntrySpace(0f);
		l.setYOffset(0f);
		l.setEnabled(false);

		scoreChart.setEntryLabelColor(Color.WHITE);
		scoreChart.setEntryLabelTypeface(typeface);
		scoreChart.setEntryLabelTextSize(12f);
	}

	// Animate top views
	private void pulseView(View view, int aniamtionTime) {
		// Scales the view up to 1.2 on both axes, then back again through REVERSE with one repeat.
		// One pulse therefore lasts twice the given time, so 500 gives 1000 ms. The end of the
		// pulse triggers animateSections, so the sections animate only after the banner has
		// pulsed.
		ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(view, "scaleX", 1.2f);
		scaleDownX.setRepeatMode(ValueAnimator.REVERSE);
		scaleDownX.setRepeatCount(1);
		scaleDownX.setDuration(aniamtionTime);

		ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(view, "scaleY", 1.2f);
		scaleDownY.setRepeatMode(ValueAnimator.REVERSE);
		scaleDownY.setRepeatCount(1);
		scaleDownY.setDuration(aniamtionTime);

		AnimatorSet scaleDown = new AnimatorSet();
		scaleDown.playTogether(scaleDownX, scaleDownY);

		scaleDown.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				animateSections();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		scaleDown.start();

	}

	// Drops a zero fraction, otherwise rounds to two decimals
	private String trimDecimal(String floatValue) {
		// Input without a dot, such as "10", is returned unchanged.
		if (floatValue.contains(".")) {
			float decimalCheck = Float.parseFloat(floatValue)%1;
			if(decimalCheck==0){
				// Example: "12.0" has its dot at index 2, so the substring ".0" is removed, giving
				// "12".
				floatValue = floatValue.replace(floatValue.substring(floatValue.indexOf("."), floatValue.length()), "");
			}
			else {
				// Example: "7.333" has a non-zero fraction and is formatted as "7.33".
				floatValue = String.format("%.2f", Float.parseFloat(floatValue));
			}
		}

		return floatValue;
	}

	/**
	 * Receives the raw response body and updates each field only when its key is present, so
	 * partial responses leave the other views as they were. Whatever happens, the progress overlay
	 * is hidden and the content is shown. Any exception (bad JSON, non-numeric marks, null
	 * totalMarks) stops the update at that point, and earlier fields keep their new values.
	 */
	private void populateResult(String json) {
		try {

			JSONObject jsonObject = new JSONObject(json);

			// When StudentMarks is null or missing, nothing is updated and the content is shown
			// without results.
			if (!jsonObject.isNull("StudentMarks")) {

				JSONObject studentMarksObject = jsonObject
						.getJSONObject("StudentMarks");

				// Question Details
				if (AppUtils.hasJsonKey(studentMarksObject, "TotalQuestion")) {
					questionsValue.setText(studentMarksObject
							.getString("TotalQuestion"));
				}

				// Updating level Details(Eligible or not)
				if (AppUtils.hasJsonKey(studentMarksObject, "IsLevelCompleted")) {
					// Boolean.valueOf returns true only for "true" in any letter case, so every
					// other value counts as a failed level.
					levelCompleted = Boolean.valueOf(studentMarksObject
							.getString("IsLevelCompleted"));
					if (levelCompleted) {
						awesomeContainer
								.setBackground(AppUtils.createRoundedDrawable(
										getResources().getColor(ColorResources.testo_back_color),
										new float[]{18, 18, 18, 18, 18, 18,18, 18}, 0, 0));
						awesomeText
								.setText(getResources().getString(StringResources.testo_awesome));
						eligibleText
								.setText(getResources().getString(StringResources.testo_eligible_msg));
						nextLevelButton
								.setText(getResources().getString(StringResources.testo_next_level));
						AppUtils.applyTextStyle(this, awesomeIcon, "\u0128", Color.WHITE, 0, -1);
					} else {
						awesomeContainer
								.setBackground(AppUtils.createRoundedDrawable(
										getResources().getColor(ColorResources.testo_level_failed_color),
										new float[]{18, 18, 18, 18, 18, 18,18, 18}, 0, 0));
						awesomeText
								.setText(getResources().getString(StringResources.testo_fails));
						eligibleText
								.setText(getResources().getString(StringResources.testo_non_eligible_msg));
						nextLevelButton
								.setText(getResources().getString(StringResources.testo_same_level));
						AppUtils.applyTextStyle(this, awesomeIcon, "\u011e", Color.WHITE, 0, -1);
					}
				}

				// Chart Details(Score)
				if (AppUtils.hasJsonKey(studentMarksObject,
						"MarkObtained")) {

					// Lost marks are the total minus obtained marks. With total 20 and obtained
					// 15, the slices are 15 and 5, which the percent chart shows as 75% and 25%.
					// This needs totalMarks to be a numeric string.
					setupChart(Float.parseFloat(studentMarksObject.getString("MarkObtained")),
							(Float.parseFloat(totalMarks)-Float.parseFloat(studentMarksObject.getString(
									"MarkObtained"))),
							Float.parseFloat(totalMarks));
				}

				// Skipped Questions
				if (AppUtils.hasJsonKey(studentMarksObject,
						"SkipQuestionCount")) {
					skippedValue.setText(studentMarksObject
							.getString("SkipQuestionCount"));
				}

				// No of Right Answers
				if (AppUtils.hasJsonKey(studentMarksObject,
						"RightAnswerCount")) {
					rightAnswerValue.setText(studentMarksObject
							.getString("RightAnswerCount"));
				}

				// No of Wrong Answers
				if (AppUtils.hasJsonKey(studentMarksObject,
						"WrongAnswerCount")) {
					wrongAnswerValue.setText(studentMarksObject
							.getString("WrongAnswerCount"));
				}

				// Time Spent
				if (AppUtils.hasJsonKey(studentMarksObject,
						"TotalTimeConsume")) {
					// The value is taken as seconds. Example: 3725 gives 1 hour, (3725 % 3600) /
					// 60 = 2 minutes and 3725 % 60 = 5 seconds, shown as "01:02:05".
					long totalTime = Long.parseLong(studentMarksObject
							.getString("TotalTimeConsume"));
					long hours = totalTime / 3600;
					long minutes = (totalTime % 3600) / 60;
					long seconds = totalTime % 60;

					timeSpentValue.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
				}

				// Content is revealed only after all fields are set, so partly filled values are
				// not visible.
				mProgressBarContainer.setVisibility(View.GONE);
				mScrollContainer.setVisibility(View.VISIBLE);
				// Only this branch starts the pulse and therefore the section animations. Section
				// containers are made visible only by the animation listeners in animateSections.
				animateAwesome();
			} else {
				mProgressBarContainer.setVisibility(View.GONE);
				mScrollContainer.setVisibility(View.VISIBLE);
			}
		} catch (Exception ex) {
			mProgressBarContainer.setVisibility(View.GONE);
			mScrollContainer.setVisibility(View.VISIBLE);
			ex.printStackTrace();
		}
	}

	// Styling Views
	private void styleViews() {
		// Icons are drawn as text glyphs through AppUtils.applyTextStyle, each with its own colour
		// and size.
		AppUtils.applyTextStyle(this, backButton, "~", Color.BLACK, getResources().getColor(ColorResources.transparent_bg),
				-1);
		AppUtils.applyTextStyle(this, cupIcon, "č",
				getResources().getColor(ColorResources.testo_cup_circle_color), 0,
				getResources().getDimension(Dimen.testo_cup_icon_size_normal_5));
		cupContainer.setBackground(AppUtils.createOvalDrawable(getResources()
				.getColor(ColorResources.white), getResources().getColor(ColorResources.testo_border_color), 3));

		// The level number is read from preferences and falls back to 1 when it has not been
		// stored.
		int level = PreferenceUtils.getInt2("pref_testomania_level_number", 1, this);
		levelNumber.setText(String.valueOf(level));

		// Score Card Views:
		// Styling Questions view

		AppUtils.applyTextStyle(this, questionsIcon, "\u0182", Color.parseColor("#a9c7d8"), 0, getResources().getDimension(Dimen.dynamic_tst_icon_size_normal_test));

		// Styling skipped view
		AppUtils.applyTextStyle(this, skippedIcon, "\u0185", Color.parseColor("#afb0b0"), 0, getResources().getDimension(Dimen.dynamic_tst_icon_size_normal_test));

		// Styling time spend view
		AppUtils.applyTextStyle(this, timeSpentIcon, "\u0189", Color.parseColor("#f5cc6e"), 0, getResources().getDimension(Dimen.dynamic_tst_icon_size_normal_test));

		// Styling Right answers view
		AppUtils.applyTextStyle(this, rightAnswerIcon, "ķ", Color.parseColor("#23c872"), 0, getResources().getDimension(Dimen.dynamic_tst_icon_size_normal_test));

		// Styling Wrong answers view
		AppUtils.applyTextStyle(this, wrongAnswerIcon, "ĸ", Color.parseColor("#ed4a4a"), 0, getResources().getDimension(Dimen.dynamic_tst_icon_size_normal_test));

		// Cancel gets a 2-wide border on a transparent fill, and Next Level gets a filled
		// background with no border.
		AppUtils.setButtonBackground(this, cancelButton,
				2, ColorResources.transparent_bg,
				ColorResources.light_grey, ColorResources.testo_cup_circle_color,
				ColorResources.testo_cup_circle_color);

		AppUtils.setButtonBackground(this, nextLevelButton,
				0, ColorResources.testo_cup_circle_color,
				ColorResources.testo_orange_pressed_color, ColorResources.transparent_bg,
				ColorResources.transparent_bg);
		
		// Sets the default banner background. populateResult replaces it with the fail colour when
		// the level is not completed.
		awesomeContainer.setBackground(AppUtils.createRoundedDrawable(
				getResources().getColor(ColorResources.testo_back_color),
				new float[]{18, 18, 18, 18, 18, 18, 18, 18}, 0, 0));
		
	}

	// Initialize all Views
	private void bindViews() {

		scoreHeader = (TextView) findViewById(ViewIds.txtscoreheader);
		cupIcon = (TextView) findViewById(ViewIds.txtCupIcon);
		levelNumber = (TextView) findViewById(ViewIds.txtlevelnumber);
		cupContainer = (RelativeLayout) findViewById(ViewIds.middle_cup_container);
		eligibleText = (TextView) findViewById(ViewIds.txteligible);
		cancelButton = (Button) findViewById(ViewIds.btnCancel);
		nextLevelButton = (Button) findViewById(ViewIds.btnStartNextLevel);
		backButton = (TextView) findViewById(ViewIds.testo_backbutton);
		ratingBar = (RatingBar) findViewById(ViewIds.ratingBar);
		// The rating bar is display-only.
		ratingBar.setEnabled(false);
		mProgressBarContainer = (RelativeLayout) findViewById(ViewIds.progresscontainer);
		mScrollContainer = (ScrollView) findViewById(ViewIds.testScore_scroll_container);
		PreferenceUtils.getInt2("pref_testomania_level_number", 1, this);
		LinearLayout mainContainer = (LinearLayout) findViewById(ViewIds.main_container);
		awesomeContainer = (LinearLayout) findViewById(ViewIds.awesome_container);
		// Draws the banner above its siblings so that its 1.2 scale pulse overlaps nearby views
		// instead of being hidden behind them.
		awesomeContainer.bringToFront();
		// Bind result layout views

		// Questions section
		TextView questionsHeader = (TextView) findViewById(ViewIds.txt_rpt_Questions);
		questionsValue = (TextView) findViewById(ViewIds.txt_rpt_QuestionsValue);

		// Skipped questions section
		TextView skippedHeader = (TextView) findViewById(ViewIds.txt_rpt_skipped);
		skippedValue = (TextView) findViewById(ViewIds.txt_rpt_skippedValue);

		// Time spent section
		TextView timeSpentHeader = (TextView) findViewById(ViewIds.txt_rpt_timespend);
		timeSpentValue = (TextView) findViewById(ViewIds.txt_rpt_timespendValue);

		questionsIcon = (TextView) findViewById(ViewIds.txt_rpt_Questions_icon);
		skippedIcon = (TextView) findViewById(ViewIds.txt_rpt_skipped_icon);
		timeSpentIcon = (TextView) findViewById(ViewIds.txt_rpt_timespend_icon);

		// Pie chart view
		scoreChart = (PieChart) findViewById(ViewIds.arc_progress_chart);

		// Result view
		rightAnswerIcon = (TextView) findViewById(ViewIds.txt_rpt_rightans_icon);
		rightAnswerValue = (TextView) findViewById(ViewIds.txt_rpt_rightansValue);
		TextView rightAnswerHeader = (TextView) findViewById(ViewIds.txt_rpt_rightans);
		wrongAnswerIcon = (TextView) findViewById(ViewIds.txt_rpt_wrongAns_icon);
		wrongAnswerValue = (TextView) findViewById(ViewIds.txt_rpt_wrongAnsValue);
		TextView wrongAnswerHeader = (TextView) findViewById(ViewIds.txt_rpt_wrongAns);
		awesomeText = (TextView) findViewById(ViewIds.awesome_txt);
		awesomeIcon = (TextView) findViewById(ViewIds.awesome_icon);

		// Only non-mobile layouts get a rounded background on the main score container.
		if (!AppUtils.isMobileDevice(this)) {
			View testScoreTablet = findViewById(ViewIds.testo_score_main_container);
			testScoreTablet.setBackground(AppUtils.createRoundedDrawable(getResources()
					.getColor(ColorResources.testo_score_back_color),
					new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 0, 0));

		}
	}

	// Animating Result
	private void animateSections() {
		// Section Animation
		ArrayList<Integer> animationMill = new ArrayList<Integer>(5);
		// The right-answer, wrong-answer, skipped and time sections take shuffled entries 1 to 4
		// as start offsets, so the order in which they appear changes each time. The question
		// section always starts at 300 ms.
		animationMill.add(450);
		animationMill.add(750);
		animationMill.add(600);
		animationMill.add(900);
		animationMill.add(1150);
		Collections.shuffle(animationMill);

		// Question section animation

		Animation questionAnimation = AnimationUtils.loadAnimation(this, R.anim.overshoot);
		questionAnimation.setStartOffset(300);
		// fillAfter keeps each section at its final animated state instead of snapping back.
		questionAnimation.setFillAfter(true);
		questionAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Visibility is set when the animation starts, not at load, so each section
				// appears only once its delayed entry begins.
				findViewById(ViewIds.lnr_rpt_question).setVisibility(
						View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		findViewById(ViewIds.lnr_rpt_question).startAnimation(
				questionAnimation);

		// Right Answers Section Animation
		Animation rightAnswerAnimation = AnimationUtils.loadAnimation(
				this, R.anim.overshoot);
		rightAnswerAnimation.setStartOffset(animationMill.get(1));
		rightAnswerAnimation.setFillAfter(true);
		rightAnswerAnimation
				.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						findViewById(ViewIds.lnr_rpt_right_ans)
								.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
		findViewById(ViewIds.lnr_rpt_right_ans).startAnimation(
				rightAnswerAnimation);

		// Wrong Answers animation
		Animation wrongAnswerAnimation = AnimationUtils.loadAnimation(
				this, R.anim.overshoot);
		wrongAnswerAnimation.setStartOffset(animationMill.get(2));
		wrongAnswerAnimation.setFillAfter(true);
		wrongAnswerAnimation
				.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						findViewById(ViewIds.lnr_rpt_wrongAns)
								.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
		findViewById(ViewIds.lnr_rpt_wrongAns).startAnimation(
				wrongAnswerAnimation);

		// Skipped questions animation
		Animation skippedAnimation = AnimationUtils.loadAnimation(this,
				R.anim.overshoot);
		skippedAnimation.setStartOffset(animationMill.get(3));
		skippedAnimation.setFillAfter(true);
		skippedAnimation
				.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						findViewById(ViewIds.lnr_rpt_skipped).setVisibility(
								View.VISIBLE);
					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
		findViewById(ViewIds.lnr_rpt_skipped).startAnimation(skippedAnimation);

		// Time spent animation
		Animation timeAnimation = AnimationUtils.loadAnimation(this, R.anim.overshoot);
		timeAnimation.setStartOffset(animationMill.get(4));
		timeAnimation.setFillAfter(true);
		timeAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				findViewById(ViewIds.lnr_rpt_timespend).setVisibility(
						View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		findViewById(ViewIds.lnr_rpt_timespend).startAnimation(timeAnimation);
	}

	// Animating Awesome
	private void animateAwesome() {
		pulseView(awesomeContainer, 500);
	}

	private void applyFonts() {
		AppUtils.setViewTypeface(this, scoreHeader,
				getString(StringResources.opensans_regular_2));
		AppUtils.setViewTypeface(this, cancelButton,
				getString(StringResources.opensans_regular_2));
		AppUtils.setViewTypeface(this, nextLevelButton,
				getString(StringResources.opensans_regular_2));
	}

	// Configuring Status Bar:
	private void configureStatusBar() {
		Window window = getWindow();
		// Translucent status is cleared and system bar background drawing is enabled, so
		// setStatusBarColor takes effect.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

		if (AppUtils.isMobileDevice(this)) {
			// setStatusBarColor exists only from API 21, so older devices keep their default
			// status bar.
			if (Build.VERSION.SDK_INT < 21) {
				return;
			}
			window.setStatusBarColor(getResources().getColor(ColorResources.testo_bestluck_text_color));
		} else {
			// Tablets are locked to sensor landscape before the version check, so this applies on
			// every API level.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			if (Build.VERSION.SDK_INT < 21) {
				return;
			}
			window.setStatusBarColor(getResources().getColor(ColorResources.transparent_bg));
		}

	}

	/**
	 * Builds the result URL from the stored API root, which falls back to the resource default,
	 * and the property id, then sends it asynchronously. Success hands the response text to
	 * populateResult.
	 */
	private void loadResult() {
		// Check for required intent extras.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			totalMarks = bundle.getString("totalMarks");
            propertyId = bundle.getString("testomaniaPropertyId");
		}

		String rootUrl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(StringResources.service_url_root), this);
		String url = rootUrl
				+ String.format(getResources().getString(StringResources.service_url_testomania_show_result), propertyId);

		ServiceController.getInstance(this).getService().sendRequest(url,
				ApiEndpoint.USER_TESTOMANIA_SHOW_RESULT,
				new RequestObserver() {

					@Override
					public void onRequestSucceeded(RequestItem item) {
						// The response body arrives in the item's title.
						populateResult(item.getTitle());
					}

					@Override
					public void onRequestFailed(RequestItem item) {
						// The content is shown even on failure. The screen shows a toast and
						// closes only when the failure carries a non-empty message. Otherwise it
						// stays open with the unfilled layout.
						mProgressBarContainer.setVisibility(View.GONE);
						mScrollContainer.setVisibility(View.VISIBLE);
						if (item != null) {
							if (!(item.getTitle() == null)) {
								if (!item.getTitle().equals("")) {
									AppUtils.showToast(TestScoreActivity.this, item.getTitle(), Toast.LENGTH_SHORT, Gravity.CENTER);
									finish();
								}
							}
						}
					}
				});
	}

	// Adjusting chart position
	private void adjustChartPosition() {
		// Example: a 1920 px tall display gives a margin of 1248, applied as a -1248 bottom
		// margin, so the chart extends downward beyond its layout slot. The chart's parent must be
		// a RelativeLayout, or the cast throws.
		Display display = getWindowManager().getDefaultDisplay();
		int displayHeight = display.getHeight();
		int margin = (int) (displayHeight * .65);

		RelativeLayout.LayoutParams chartParams = (RelativeLayout.LayoutParams) scoreChart.getLayoutParams();
		chartParams.setMargins(0, 0, 0, -margin);
		scoreChart.setLayoutParams(chartParams);
	}

	private void setClickListeners() {
		nextLevelButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// All three controls, including Next Level, only finish this activity.
		if (view == backButton || view == cancelButton
				|| view == nextLevelButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the resource flag is on, the crash handler becomes the default uncaught-exception
		// handler for all threads in the process.
		if (getResources().getBoolean(BoolRes.is_exception_handler_enabled)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}
		setContentView(R.layout.activity_testo_test_score);

		// bindViews must come first, because every later step and the request callbacks use the
		// bound view fields.
		bindViews();
		loadResult();
		configureStatusBar();
		applyFonts();
		setClickListeners();
		styleViews();
	}
}
