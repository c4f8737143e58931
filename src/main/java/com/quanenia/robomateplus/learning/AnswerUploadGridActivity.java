/*
 * Lets the user drag the answer sheets of one test into a new order in a grid, then saves that
 * order. initViews reads the test codes from the launching intent and loads the matching sheets
 * from the product database into items. The adapter shows items, and every drag swaps entries in
 * that same list, so the list always matches the grid. Submit writes each sheet's position back as
 * its sequence number, sets a preference flag and closes the screen.
 */
package com.quanenia.robomateplus.learning;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenia.robomateplus.handler.CrashHandler;
import com.quanenia.robomateplus.learning.adapter.SubjectAnswerAdapter;
import com.robomateplus.arullearning.R;

import app.controller.DatabaseController;
import app.exam.model.AnswerSheet;

import java.util.ArrayList;
import java.util.Collections;

import lorritra.dynamicGrid.DynamicGridView;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

public class AnswerUploadGridActivity extends Activity implements View.OnClickListener {

    private DynamicGridView mGridView;
    /**
     * Shared by the adapter, the drag listener and submit, so the order of this list is both what
     * the grid shows and what gets saved.
     */
    ArrayList<AnswerSheet> items;
    SubjectAnswerAdapter adapter;
    String testCode, testTypeCode;
    TextView backButton;
    TextView cancelButton;
    TextView submitButton;
    RelativeLayout cancelContainer;
    RelativeLayout submitContainer;

    private void applyIcons() {
        AppUtils.applyTextStyle(this, backButton, "~", Color.BLACK, 0, -1.0F);
        AppUtils.applyTextStyle(this, cancelButton, "x", Color.BLACK, 0, -1.0F);
        AppUtils.applyTextStyle(this, submitButton, "8", Color.BLACK, 0, -1.0F);
    }

    private void initViews() {
        mGridView = (DynamicGridView) findViewById(R.id.dynamic_grid);
        backButton = (TextView) findViewById(R.id.backbutton);
        cancelButton = (TextView) findViewById(R.id.tvIconCancel);
        submitButton = (TextView) findViewById(R.id.tvIconSubmit);
        mGridView.setWobbleInEditMode(false);

        // The launching intent must carry extras, because getExtras returns null without them and
        // the getString calls would then throw. testTypeCode, testCode and the current user code
        // together pick which sheets are loaded.
        Bundle b = getIntent().getExtras();
        testCode = b.getString("TestCode");
        testTypeCode = b.getString("testTypeCode");
        b.getString("ProductContentCode");
        String lStrDbName = AppUtils.getProductDbName(this);
        items = DatabaseController.getInstance(this)
                .getDatabase(lStrDbName, false).getAnswerSheets(testTypeCode, testCode, AppUtils.getUserCode(this));
        adapter = new SubjectAnswerAdapter(this, items, 3);
        mGridView.setAdapter(adapter);

        cancelContainer = (RelativeLayout) findViewById(R.id.cancel_container);
        submitContainer = (RelativeLayout) findViewById(R.id.submit_container);
    }


    private void setListeners() {
        backButton.setOnClickListener(this);
        cancelContainer.setOnClickListener(this);
        submitContainer.setOnClickListener(this);
        mGridView.setOnDragListener(new DynamicGridView.OnDragListener() {
            @Override
            public void onDragStarted(int originalPosition) {
            }

            @Override
            public void onDragPositionsChanged(int newPosition, int oldPosition) {
                // Swapping in the backing list keeps items in the same order as the cells on
                // screen, and the adapter refresh redraws the grid from that list.
                Collections.swap(items, newPosition, oldPosition);
                adapter.notifyDataSetChanged();
            }
        });
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // A long press is the only way into edit mode, where cells can be dragged.
                // Returning true consumes the press so no ordinary item click follows it.
                mGridView.startEditMode(position);

                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves edit mode and keeps the screen open, and a later press
        // outside edit mode closes it.
        if (mGridView.isEditMode()) {
            mGridView.stopEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton || v == cancelContainer) {
            // Back and cancel only close the screen.
        } else if (v == submitContainer) {
            String lStrDbName = AppUtils.getProductDbName(this);
            // Sequence numbers are list positions starting at 1. For example, the sheet dragged to
            // the front gets 1 and the third cell gets 3, and each sheet is saved with its own
            // update call.
            for (int i = 0; i < items.size(); i++) {
                AnswerSheet answerSheet = items.get(i);
                answerSheet.setSheetSequenceNo(i + 1);
                DatabaseController.getInstance(this)
                        .getDatabase(lStrDbName, false).updateAnswerSheet(items.get(i));
            }
            // Records in preferences that a rearrangement was saved, and back or cancel never set
            // it.
            PreferenceUtils.putBoolean2("pref_key_answer_sheet_reaaranged", true, this);
            AppUtils.showToast(this, getResources().getString(R.string.msg_rearrange_success), Toast.LENGTH_SHORT, Gravity.CENTER);
        } else {
            // Any other view returns here before finish, so only the three handled views close the
            // screen.
            return;
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The crash handler becomes the process-wide default handler only when this resource flag
        // is on.
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        setContentView(R.layout.activity_dynamic_grid_subj_ans);
        // initViews must come first, because setListeners and applyIcons use the views, the list
        // and the adapter that it assigns.
        initViews();
        setListeners();
        applyIcons();
    }
}
