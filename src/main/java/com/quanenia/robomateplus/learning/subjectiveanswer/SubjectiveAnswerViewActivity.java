/*
 * Shows a user's stored answer-sheet images for one test in a swipeable pager with a page
 * indicator. Intent extras pick the test, the starting page and the mode; the sheets are read from
 * the product database and a solution view count is incremented. In annotation mode only the marks
 * are shown; otherwise rotate, crop and delete act on the sheet under the current page. Delete
 * soft-deletes through a yes/no dialog that calls back onConfirm, and rotate and crop go through
 * uCrop, whose result comes back in onActivityResult. Every change writes the sheet to the
 * database, rebuilds the adapter from arrSubAns and sets a preference flag.
 */
package com.quanenia.robomateplus.learning.subjectiveanswer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quanenia.robomateplus.circularslider.CirclePageIndicator;
import com.robomateplus.arullearning.R;
import com.yalantis.ucrop.UCrop;

import app.controller.DatabaseController;
import app.exam.model.AnswerSheet;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lorritra.callback.ConfirmCallback;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

public class SubjectiveAnswerViewActivity extends AppCompatActivity implements View.OnClickListener, ConfirmCallback {

    TeacherAnnotationPager pager;
    CirclePageIndicator indicator;
    SlideshowAdapter adapter;
    private TextView mTvBackButton;
    private TextView mTvTitle;
    private TextView mTvMarksObtained;
    /**
     * Backs the adapter and is indexed by pager.getCurrentItem(), so it must stay in step with the
     * adapter; every change below rebuilds the adapter after editing it.
     */
    private ArrayList<AnswerSheet> arrSubAns;
    TextView rotateButton;
    TextView deleteButton;
    TextView cropButton;
    /**
     * True shows marks and hides the editing buttons; false does the reverse; it is also passed to
     * every SlideshowAdapter built here.
     */
    boolean showAnnotation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_answer_view);
        initViews();
        setClickListeners();
        setIconGlyphs();
    }

    private void initViews() {
        // Extras are used without a null check, so the launching intent must supply them.
        Bundle bundle = getIntent().getExtras();
        String learning_method_code = bundle.getString("TestCode");
        String testTypeCode = bundle.getString("testTypeCode");
        int position = bundle.getInt("position");
        showAnnotation = bundle.getBoolean("showAnnotation");
        String productDBName = AppUtils.getProductDbName(this);
        this.arrSubAns = DatabaseController.getInstance(this).getDatabase(productDBName, false).getAnswerSheets(testTypeCode, learning_method_code, AppUtils.getUserCode(this));
        // Runs on every onCreate, so each opening of this screen, recreation included, increments
        // the count.
        DatabaseController.getInstance(this).getDatabase(productDBName, false).incrementSolutionViewCount(AppUtils.getUserCode(this), learning_method_code, "Subjective");

        adapter = new SlideshowAdapter(this, arrSubAns, showAnnotation);
        pager = (TeacherAnnotationPager) findViewById(R.id.viewpager);
        pager.setAdapter(adapter);
        pager.setCurrentItem(position);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);

        indicator.setRadius(7.5f);
        indicator.setFillColor(R.color.feature_indicator_selected);
        indicator.setPageColor(R.color.feature_indicator_unselected);
        indicator.setViewPager(pager);
        mTvBackButton = (TextView) findViewById(R.id.backbutton);
        mTvTitle = (TextView) findViewById(R.id.title);
        mTvMarksObtained = (TextView) findViewById(R.id.marksobtained);
        rotateButton = (TextView) findViewById(R.id.rotatebutton);
        deleteButton = (TextView) findViewById(R.id.deletebutton);
        cropButton = (TextView) findViewById(R.id.cropbutton);
        // A missing or empty TestName leaves the layout's own title text.
        if (!TextUtils.isEmpty(bundle.getString("TestName")))
            mTvTitle.setText(bundle.getString("TestName"));
        if (!TextUtils.isEmpty(bundle.getString("Marks"))) {
            mTvMarksObtained.setText("Marks Obtained: " + bundle.getString("Marks"));
        } else {
            mTvMarksObtained.setText("");
        }

        if (showAnnotation) {
            mTvMarksObtained.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            rotateButton.setVisibility(View.GONE);
            cropButton.setVisibility(View.GONE);

        } else {
            mTvMarksObtained.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            rotateButton.setVisibility(View.VISIBLE);
            cropButton.setVisibility(View.VISIBLE);

        }
    }

    private void setClickListeners() {
        mTvBackButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        cropButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * Called by the yes/no dialog opened from the delete button; the data argument is not used.
     */
    @Override
    public void onConfirm(Object data) {

        int Coordinate = pager.getCurrentItem();
        AnswerSheet answerSheet = arrSubAns.get(Coordinate);
        if (answerSheet != null) {
            // Soft delete: the record is flagged and stamped with a minute-precision time in the
            // default locale, not removed from the database.
            answerSheet.setDeleted(1);
            answerSheet.setModifiedOn(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            answerSheet.setModifiedBy(AppUtils.getUserCode(this));
            String productDBName = AppUtils.getProductDbName(this);
            DatabaseController.getInstance(this).getDatabase(productDBName, false).updateAnswerSheet(answerSheet);

            // Removed from the list only after the database update; a fresh adapter is then built
            // because the pager's items index this list, e.g. deleting page 2 of 3 leaves 2 pages.
            arrSubAns.remove(Coordinate);
            PreferenceUtils.putBoolean2("pref_key_answer_sheet_reaaranged", true, this);
            if (arrSubAns.size() > 0){
                adapter = new SlideshowAdapter(this, arrSubAns, showAnnotation);
                pager.setAdapter(adapter);
            }
             else{
                // With no sheets left, the pager and indicator are hidden and the empty
                // placeholder is shown instead.
                pager.setVisibility(View.GONE);
                indicator.setVisibility(View.GONE);
                 findViewById(R.id.tv_no_image).setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onCancel(Object data) {


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Only successful uCrop results are handled; cancelled or failed crops leave the sheet as
        // it was.
        if ( resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP ) {

            handleCropResult(result);

        }
    }

    /**
     * A null output URI changes nothing; otherwise the previous image file is deleted and the
     * record points at the cropped file.
     */
    private void handleCropResult(Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if ( resultUri != null ) {

            int Coordinate = pager.getCurrentItem();
            File file = new File(arrSubAns.get(Coordinate).getAnswersheetImagePath());
            if (file.exists()) {
                file.delete();
            }
            File file1 = new File(resultUri.getPath());
            arrSubAns.get(Coordinate).setAnswersheetImagePath(file1.getAbsolutePath());
            arrSubAns.get(Coordinate).setModifiedOn(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            arrSubAns.get(Coordinate).setModifiedBy(AppUtils.getUserCode(this));
            String productDBName = AppUtils.getProductDbName(this);
            DatabaseController.getInstance(this).getDatabase(productDBName, false).updateAnswerSheet(arrSubAns.get(Coordinate));
            // Setting a new adapter can change the pager's position, so the edited page is
            // selected again right after.
            adapter = new SlideshowAdapter(this, arrSubAns, showAnnotation);
            pager.setAdapter(adapter);
            pager.setCurrentItem(Coordinate);
            // Set after each delete or crop/rotate; the activity sets it and never reads it.
            PreferenceUtils.putBoolean2("pref_key_answer_sheet_reaaranged", true, this);

        }
    }



    @Override
    public void onClick(View v) {

        if (v == mTvBackButton) {
            finish();
        } else if (v == deleteButton) {
            // Delete, rotate and crop all require at least one sheet; with none they only show a
            // toast.
            if (arrSubAns.size() > 0) {
                AppUtils.showYesNoDialog(deleteButton, this, getResources().getString(R.string.delete_answercopy_title), getResources().getString(R.string.delete_answercopy_title), this);
            } else {
                AppUtils.showToast(this, getResources().getString(R.string.alert_no_image), 0, 17);
            }
        } else if (v == rotateButton) {
            if (arrSubAns.size() > 0)
            {
                int Coordinate = pager.getCurrentItem();
                AnswerSheet answerSheet = arrSubAns.get(Coordinate);
                // Rotate reuses the crop screen with a fixed 1:1 frame; the result arrives in
                // onActivityResult.
                startCrop(Uri.fromFile(new File(answerSheet.getAnswersheetImagePath())), false);
            }
            else {
                AppUtils.showToast(this, getResources().getString(R.string.alert_no_image), 0, 17);
            }
        }
        else if (v == cropButton) {
            if (arrSubAns.size() > 0) {
                int Coordinate = pager.getCurrentItem();
                AnswerSheet answerSheet = arrSubAns.get(Coordinate);
                startCrop(Uri.fromFile(new File(answerSheet.getAnswersheetImagePath())), true);

            } else {
                AppUtils.showToast(this, getResources().getString(R.string.alert_no_image), 0, 17);
            }
        }
    }

    /**
     * Sets the text of the back, crop, rotate and delete buttons through AppUtils.applyTextStyle.
     */
    private void setIconGlyphs()
    {
        AppUtils.applyTextStyle(this, mTvBackButton, "<", Color.BLACK, 0, -1.0f);
        AppUtils.applyTextStyle(this, cropButton, "Ƈ", Color.BLACK, 0, -1.0f);
        AppUtils.applyTextStyle(this, rotateButton, "Ƅ", Color.BLACK, 0, -1.0f);
        AppUtils.applyTextStyle(this, deleteButton, "Ù", Color.BLACK, 0, -1.0f);

    }
    private String buildImageName() {
        return AppUtils.buildName(AppUtils.getUserCode(this), "ACT-SUBJ-ID") + ".jpeg";

    }

    private void startCrop(Uri source, boolean isCrop) {

        // Output goes into a per-user folder under the app's external files directory, named by
        // buildImageName.
        final String destinationFileName = getExternalFilesDir(null) +  File.separator+AppUtils.getUserCode(this) + File.separator + buildImageName();
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.WEBP);
        options.setCompressionQuality(100);
        // Crop mode allows a free-style frame without a grid; rotate mode shows a grid, hides the
        // bottom controls and locks a square frame.
        if(isCrop){
            options.setShowCropGrid(false);
            options.setFreeStyleCropEnabled(true);
            options.setToolbarTitle("Crop Photo");
        }else{
            options.setShowCropGrid(true);
            options.setFreeStyleCropEnabled(false);
            options.setHideBottomControls(true);
            options.setToolbarTitle("Rotate Photo");
            options.withAspectRatio(1.0F, 1.0F);
        }

        // Output is capped at 612 by 816 pixels; start(this) makes the result return to
        // onActivityResult with UCrop.REQUEST_CROP.
        UCrop.of(source, Uri.fromFile(new File(destinationFileName))).withOptions(options).withMaxResultSize(612, 816).start(this);


    }
}
