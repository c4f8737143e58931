/*
 * The intent extras carry the chapter list and a JSON string of test details. onCreate binds and
 * styles the views, then calls loadTestDetails, and onResume calls it again. loadTestDetails
 * parses the JSON into propertyId, totalTime and totalMarks. It saves the student's current level
 * to preferences, where showCups reads it to highlight that cup and scroll to it. The start button
 * needs a non-null propertyId and requests the question details. QuestionDetailsTask parses the
 * reply off the main thread, puts the questions in QuizSession and passes duration, title, marks
 * and propertyId to the test screen as extras.
 */
package com.quanenia.roboassessment.testomania;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.main.QuizSession;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.ServiceController;
import app.exam.model.Chapter;
import app.exam.model.QuestionDetail;
import app.resource.BoolRes;
import app.resource.ColorResources;
import app.resource.Dimen;
import com.robomateplus.arullearning.R;
import app.resource.StringResources;
import app.resource.ViewIds;
import com.quanenia.robomateplus.handler.CrashHandler;
import app.crash.TestJsonParser;

import com.quanenia.roboassessment.test.DynamicTestDisplayActivity;
import com.quanenia.roboassessment.testomania.chapters.TestomaniaChapterAdapter;

import java.util.ArrayList;

import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

import org.json.JSONObject;

/**
 * Shows the chosen chapters and a row of level cups. The start button fetches the questions, opens
 * DynamicTestDisplayActivity and then closes this screen.
 */
public class BestOfLuckActivity extends AppCompatActivity implements View.OnClickListener
{
	TextView bestLuckTitle, bestLuckInfo, uratIcon;
	Button startTestButton;
	TestomaniaChapterAdapter chapterAdapter;
	ArrayList<Chapter> selectedChapters;
	RecyclerView chapterRecycler;
	/**
	 * Null when the details failed to parse; onClick then shows a toast instead of sending a
	 * request.
	 */
	String propertyId;
	/**
	 * Total test time in seconds, as read from TestTotalTime; converted to minutes when the test
	 * is started.
	 */
	int totalTime;
	LinearLayout cupContainer;
	HorizontalScrollView cupScroller;
	/**
	 * Boxed and null until parsing reaches TotalMarks; String.valueOf turns a null here into the
	 * text "null".
	 */
	Float totalMarks;

	/**
	 * Each axis animates from its current scale to 2x over 500 ms, then reverses once, so the view
	 * grows and shrinks back over about one second with both axes in step.
	 */
	private void pulseView(View viewtoAnimate)
	{
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(viewtoAnimate, "scaleX", 2f);
        scaleDownX.setRepeatMode(ValueAnimator.REVERSE);
        scaleDownX.setRepeatCount(1);
        scaleDownX.setDuration(500);

        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(viewtoAnimate, "scaleY", 2f);
        scaleDownY.setRepeatMode(ValueAnimator.REVERSE);
        scaleDownY.setRepeatCount(1);
        scaleDownY.setDuration(500);

        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.playTogether(scaleDownX, scaleDownY);
        scaleDown.start();
    }

	/**
	 * Rebuilds the cup row for levels 1 to maxLevel. Each cup is the base dimension in pixels plus
	 * 2 px per level, so a 40 px base gives 42 px at level 1 and 46 px at level 3. The stored
	 * level, default 1, gets a white icon on a filled circle; every other level gets a gray icon
	 * with no circle. totalWidth adds up every cup size so the container can be sized to fit the
	 * whole row inside the horizontal scroller.
	 */
	private void showCups(int maxLevel) {
		float totalWidth = 0;
		int levelNumber = PreferenceUtils.getInt2("pref_testomania_level_number", 1,this);
		// Needed because loadTestDetails runs on both onCreate and onResume; without it every
		// resume would add another full row of cups.
		cupContainer.removeAllViews();

		for(int tempLevel = 1; tempLevel <= maxLevel; tempLevel++){

			float cupIconSize = getResources().getDimension(Dimen.testo_cup_icon_size_normal_1) + (tempLevel*2);
			float cupSize = getResources().getDimension(Dimen.testo_cup_HW) + (tempLevel*2);
			totalWidth = totalWidth + cupSize;
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View itemView = inflater.inflate(R.layout.list_item_testo_cup, null);

			TextView cupIcon = (TextView)itemView.findViewById(ViewIds.txtCup);
			RelativeLayout circleHolder = (RelativeLayout) itemView.findViewById(ViewIds.main_cup_container);
			// Only the cup whose level equals the stored level is highlighted; if the stored level
			// is above maxLevel, no cup matches.
			if(tempLevel == levelNumber){

				TextView levelNo = (TextView)itemView.findViewById(ViewIds.txtlevelnumber);

				AppUtils.applyTextStyle(this, cupIcon, "\u010d",
 						getResources().getColor(ColorResources.white), 0, cupIconSize);

				circleHolder.setBackground(AppUtils.createOvalDrawable(getResources().getColor(ColorResources.testo_cup_circle_color),0,0));
				levelNo.setText(String.valueOf(tempLevel));
				levelNo.setTextColor(getResources().getColor(ColorResources.testo_cup_circle_color));

				int width = (int) cupSize;
				int height = (int) cupSize;

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
				circleHolder.setLayoutParams(params);

			}else{

				TextView levelNo = (TextView)itemView.findViewById(ViewIds.txtlevelnumber);

				AppUtils.applyTextStyle(this, cupIcon, "\u010d",
						getResources().getColor(ColorResources.testo_cup_gray_color), 0, cupIconSize);

				circleHolder.setBackground(null);

				levelNo.setText(String.valueOf(tempLevel));
				levelNo.setTextColor(getResources().getColor(ColorResources.white));

				int width = (int) cupSize;
				int height = (int) cupSize;

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
				circleHolder.setLayoutParams(params);

			}

			cupContainer.addView(itemView);
		}

		// The container width is fixed to the summed cup sizes, truncated to whole pixels.
		FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams((int)totalWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
		cupContainer.setLayoutParams(mParams);

		// Copied into a final local so the delayed Runnable can read it.
		final int levelNumberValue = levelNumber;

		// Scroll the current level's cup to the screen centre once the layout is done
		new Handler().postDelayed(new Runnable(){

			@Override
			public void run() {

				// Cups were added in level order from 1, so level n is child n-1; an out-of-range
				// index such as level 0 gives null and the null check skips the scroll.
				View cupView = cupContainer.getChildAt(levelNumberValue - 1);
				if(cupView != null) {
					// Works out to cupLeft + cupWidth/2 - screenWidth/2, using integer division, so
					// the cup's centre sits at the screen centre. It is used as an absolute
					// scrollX.
					int paddingTotal = cupView.getLeft() + (cupView.getWidth() / 2) - (AppUtils.getScreenWidth(BestOfLuckActivity.this) / 2);
					// Only direct TextView children tagged with "cupIcon" trigger a scroll, and
					// each such child starts its own scroll and pulse.
					if(cupView instanceof ViewGroup){
						ViewGroup viewGroup = (ViewGroup) cupView;
						for(int j = 0; j < viewGroup.getChildCount();j++){
							View vChild = viewGroup.getChildAt(j);
							if(vChild instanceof TextView){
								if(vChild.getTag() != null && vChild.getTag().toString().contains("cupIcon")) {
									// For example, a cup with left 300 and width 50 on a 400 px
									// screen gives 300 + 25 - 200 = 125, so the scroller moves to
									// scrollX 125 and scrollY 0.
									scrollToCup(paddingTotal, 0, vChild);
								}
							}
						}
					}
				}

			}

		},50);
		
	}

	private void setUratIcon() {
		AppUtils.applyTextStyle(this, uratIcon, "\u0179", getResources().getColor(ColorResources.testo_cup_circle_color), 0,getResources().getDimension(Dimen.testo_u_r_at_size));
	}

	/**
	 * Expects extras with SelectedChapterList; loadTestDetails reads the same key again and resets
	 * the adapter.
	 */
	private void bindViews() {
		bestLuckTitle = (TextView) findViewById(ViewIds.txtbestLuck);
		bestLuckInfo = (TextView) findViewById(ViewIds.txtbestluckInfo);
		uratIcon = (TextView) findViewById(ViewIds.txturat);
		startTestButton = (Button) findViewById(ViewIds.btnStartTest);
		chapterRecycler = (RecyclerView) findViewById(ViewIds.selectedChapterListRecycler);
		chapterRecycler.setHasFixedSize(true);
		// A grid with one span lays the chapters out as a single column.
		chapterRecycler.setLayoutManager(new GridLayoutManager(this, 1));
		chapterAdapter = new TestomaniaChapterAdapter(this);
		Intent intent = getIntent();
		Bundle intentBundle = intent.getExtras();
		selectedChapters = (ArrayList<Chapter>) intentBundle.get("SelectedChapterList");
		chapterAdapter.setChapters(selectedChapters);
		chapterRecycler.setAdapter(chapterAdapter);

		// On non-mobile devices the 8-unit rounding is split: the title uses only the first four
		// array entries and the bottom panel only the last four.
		if (!AppUtils.isMobileDevice(this))
		{

			float[] roundedCornerTopArray = {8, 8, 8, 8, 0, 0, 0, 0};
			bestLuckTitle.setBackground(AppUtils.createRoundedDrawable(getResources().getColor(ColorResources.testo_bestluck_back_color), roundedCornerTopArray, 0, 0));
			LinearLayout bottomBest = (LinearLayout) findViewById(ViewIds.bottom_bestofluck);
			float[] roundedCornerBottomArray = {0, 0, 0, 0, 8, 8, 8, 8};
			bottomBest.setBackground(AppUtils.createRoundedDrawable(Color.WHITE, roundedCornerBottomArray, 0, 0));

		}

		cupContainer = (LinearLayout) findViewById(ViewIds.cup_container);
        cupScroller = (HorizontalScrollView) findViewById(ViewIds.cup_scroller);

		// Gives the start button distinct normal and pressed colors through AppUtils.
		AppUtils.setButtonBackground(this, startTestButton, 0,
				ColorResources.testo_back_color, ColorResources.testo_button_pressed_color,
				ColorResources.transparent_bg, ColorResources.transparent_bg);
	}

	private void applyFonts() 
	{
		AppUtils.setViewTypeface(this, bestLuckTitle, getString(StringResources.opensans_regular_2));
		AppUtils.setViewTypeface(this, bestLuckInfo, getString(StringResources.opensans_regular_2));
		AppUtils.setViewTypeface(this, startTestButton, getString(StringResources.opensans_regular_2));
	}

	/**
	 * Phones get a colored status bar. Other devices are locked to sensor landscape and get a
	 * transparent status bar. setStatusBarColor is called only on API 21 and later.
	 */
	private void setupStatusBar()
	{
		Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		if (AppUtils.isMobileDevice(this)) 
		{
			if (Build.VERSION.SDK_INT >= 21) {
				window.setStatusBarColor(getResources().getColor(ColorResources.testo_bestluck_text_color));
			}
		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			if (Build.VERSION.SDK_INT >= 21)
			{
				window.setStatusBarColor(getResources().getColor(ColorResources.transparent_bg));
			}
		}
	}

	/**
	 * Runs on every resume as well as in onCreate, so the cups and chapter list are rebuilt each
	 * time from the same intent extras.
	 */
	private void loadTestDetails()
	{
		Intent intent = getIntent();
		Bundle intentBundle = intent.getExtras();
		selectedChapters = (ArrayList<Chapter>) intentBundle.get("SelectedChapterList");
		String strTestDetails = intentBundle.getString("strTestDetails");

		if (getResources().getBoolean(BoolRes.is_debug_enabled))
			Log.d("SAN,", strTestDetails);

		// Stays 5 when parsing fails before MaxLevel is read.
		int maxLevelNumber = 5;

		try
		{
			// Any missing key or bad value skips everything after it. The level preference,
			// totalTime and totalMarks then keep their earlier values, and propertyId is cleared.
			JSONObject resultObject = new JSONObject(strTestDetails);

			JSONObject jsonStatus = resultObject.getJSONObject("StudentTestomaniaStatus");
			jsonStatus.getString("TestomaniaId");
			maxLevelNumber = jsonStatus.getInt("MaxLevel");
			int levelNumber = jsonStatus.getInt("StudentCurrentLevel");
			// Stored where showCups reads it to choose the highlighted cup.
			PreferenceUtils.putInt2("pref_testomania_level_number", levelNumber,this);

			JSONObject jsonProperty = resultObject.getJSONObject("STP");
			propertyId = jsonProperty.getString("StudentTestomaniaPropertyId");
			totalTime = jsonProperty.getInt("TestTotalTime");
			// TotalMarks is read as a string and converted, so "50" gives 50.0f; a non-numeric
			// value throws NumberFormatException, which the catch below handles.
			totalMarks = Float.valueOf(jsonProperty.getString("TotalMarks"));


		}
		catch (Exception e) {
			propertyId = null;
			if (getResources().getBoolean(BoolRes.is_debug_enabled))
				e.printStackTrace();
		}

		// Cups are drawn even after a parse failure, using whatever maximum was reached.
		showCups(maxLevelNumber);

		chapterAdapter.setChapters(selectedChapters);
		chapterAdapter.notifyDataSetChanged();
	}

	private void setupListeners()
	{
		startTestButton.setOnClickListener(this);
	}

    public void scrollToCup(int x,int y,View viewtoAnimate )
    {

        ObjectAnimator objSlideX = ObjectAnimator.ofInt(cupScroller, "scrollX", x);
        ObjectAnimator objSlideY = ObjectAnimator.ofInt(cupScroller,"scrollY", y);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.playTogether(objSlideX,objSlideY);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                pulseView(viewtoAnimate);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();

    }

	@Override
	public void onClick(View view)
	{
		// Only the start button has this activity as its listener.
		if (view == startTestButton) 
		{
			if (propertyId == null)
			{
				AppUtils.showToast(BestOfLuckActivity.this,"Unable to get question details. Please try again.", Toast.LENGTH_SHORT, Gravity.CENTER);
				return;
			}
			// The progress dialog stays up until either the failure callback or the task's
			// onPostExecute dismisses it.
			AppUtils.showProgressDialog(getResources().getString(StringResources.please_wait), this);

			// The stored API root, or the resource default, is joined with the question-details
			// path for propertyId.
			String startTestTaskURL = PreferenceUtils.getString2("pref_api_root_url",getResources().getString(StringResources.service_url_root), this) +String.format(getResources().getString(StringResources.service_url_testomania_questiondetails),propertyId);
			ServiceController.getInstance(this).getService().sendRequest(startTestTaskURL,
					ApiEndpoint.USER_TESTOMANIA_QUESTION_DETAILS,
					new RequestObserver() {
						@Override
						public void onRequestFailed(RequestItem item) {
							// On failure the dialog closes and any non-empty server message is
							// shown; the activity stays open, so the user can tap start again.
							AppUtils.dismissProgressDialog();
							if (item != null && item.getTitle() != null && !item.getTitle().equals("") )
								AppUtils.showToast(BestOfLuckActivity.this,item.getTitle(), Toast.LENGTH_SHORT, Gravity.CENTER);
						}

						@Override
						public void onRequestSucceeded(RequestItem item) {
							// The response text in the item's title is parsed on a background
							// thread by a new task bound to this activity instance.
							new QuestionDetailsTask(ApiEndpoint.USER_TESTOMANIA_QUESTION_DETAILS).execute(item);                    }
					});

		}
	}

	/* onCreate() */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getResources().getBoolean(BoolRes.is_exception_handler_enabled)) 
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(BestOfLuckActivity.this));
		setContentView(R.layout.activity_testo_best_of_luck);
		bindViews();
		setupStatusBar();
		applyFonts();
		setupListeners();
		setUratIcon();
		loadTestDetails();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadTestDetails();
	}

	/* AsyncTask class that parses the question details and opens the test */
	public class QuestionDetailsTask extends AsyncTask<RequestItem, Void, Object> {


		/**
		 * Selects the branch in both callbacks; any other endpoint returns null and onPostExecute
		 * takes no action.
		 */
		ApiEndpoint testType;

		public QuestionDetailsTask(ApiEndpoint testType) {
			this.testType = testType;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(RequestItem... requestItems) {

			switch (testType)
			{
				case USER_TESTOMANIA_QUESTION_DETAILS: {
					Log.d("SAN",requestItems[0].getTitle());
					TestJsonParser parser = new TestJsonParser();
					// Parses the raw response text of the first request item into a question list.
					ArrayList<QuestionDetail> questionDetails = parser.parseQuestions(requestItems[0].getTitle(), BestOfLuckActivity.this);
					return questionDetails;

				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object responseData) {
			switch (testType) {
				case USER_TESTOMANIA_QUESTION_DETAILS: {
					AppUtils.dismissProgressDialog();
					ArrayList<QuestionDetail> questionDetails = (ArrayList<QuestionDetail>) responseData;
					// A null or empty list counts as failure and leads to the toast below.
					if(questionDetails!=null&&questionDetails.size()>0)
					{
						String displayTitle = "Testomania";
						// Chapter display names are joined with commas, and the trailing comma is
						// cut off, so "Algebra" and "Geometry" give "Algebra,Geometry"; with no
						// chapters the fixed title stays.
						if(selectedChapters != null && selectedChapters.size() > 0){

							String strTitle = "";
							for(Chapter item: selectedChapters){
								strTitle = strTitle + item.getChapterDisplayName() + ",";
							}
							displayTitle =  strTitle.substring(0,strTitle.lastIndexOf(","));
						}

						// The question list is passed through the shared QuizSession singleton,
						// while only scalar values go into the intent extras.
						QuizSession.getInstance().setQuestionList(questionDetails);
						Intent intent = new Intent(BestOfLuckActivity.this, DynamicTestDisplayActivity.class);
						// TestTotalTime is in seconds and Duration in whole minutes, rounded up: 90 becomes 2
						// and 59 becomes 1.
						int sessionHour = (totalTime + 59) / 60;
						intent.putExtra("Duration", sessionHour);
						intent.putExtra("testDisplayName",displayTitle);
						intent.putExtra("TotalMarks",String.valueOf(totalMarks));
						intent.putExtra("testomaniaPropertyId", propertyId);
						startActivity(intent);

					}
					else
					{
						AppUtils.showToast(BestOfLuckActivity.this,"Unable to get question details. Please try again.", Toast.LENGTH_SHORT, Gravity.CENTER);
					}
					// Runs on both success and failure, so this screen closes once the task
					// completes.
					BestOfLuckActivity.this.finish();

				}
				break;


			}

		}
	}
}
