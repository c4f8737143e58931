/*
 * Shows one subject's chapters as a selectable single-column list and starts test generation for
 * the chapters the user picked. The host activity pushes chapter data in through setChapters,
 * which may run before or after the view exists. It creates the adapter if there is none yet, and
 * it only touches the button once the views are bound. Taps and long presses both toggle a chapter
 * in the adapter. After each toggle the Generate button is enabled and fully opaque when something
 * is selected, and disabled at half opacity otherwise. onClick checks the selection count again
 * before launching GeneratingTestActivity.
 */
package com.quanenia.roboassessment.testomania;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resource.ColorResources;
import com.robomateplus.arullearning.R;
import app.resource.StringResources;
import app.resource.ViewIds;
import app.exam.model.Chapter;

import com.quanenia.roboassessment.testomania.chapters.ChapterSelectionAdapter;
import com.quanenia.roboassessment.testomania.chapters.ChapterClickListener;

import java.util.ArrayList;

import lorritra.lorritra.AppUtils;

public class ChapterSelectionFragment extends Fragment implements View.OnClickListener, ChapterClickListener {

    TextView titleText;
    Button generateTestButton;

    /**
     * Package-private because the host activity reads chapterAdapter.selectedChapters directly to
     * decide whether leaving a tab needs confirmation.
     */
    ChapterSelectionAdapter chapterAdapter;
    /**
     * Holds the list last passed to setChapters; it stays null until the activity delivers data.
     */
    ArrayList<Chapter> chapters;

    RecyclerView chapterRecycler;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_testo_chapter_selection, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        applyFonts();
        setupListeners();

    }

    private void initViews(View v) {
        new ArrayList<Chapter>();
        titleText = (TextView) v.findViewById(ViewIds.testo_title);
        generateTestButton = (Button) v.findViewById(ViewIds.btnGenerateTest);
        chapterRecycler = (RecyclerView) v.findViewById(ViewIds.chapterListRecycler);
        chapterRecycler.setHasFixedSize(true);
        // A grid with a span count of 1 lays the chapters out as a plain vertical list.
        chapterRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        AppUtils.setButtonBackground(getActivity(), generateTestButton, 0, ColorResources.testo_back_color, ColorResources.testo_button_pressed_color, ColorResources.transparent_bg, ColorResources.transparent_bg);
        generateTestButton.setEnabled(false);
        generateTestButton.setAlpha(0.5f);
        // onViewCreated always builds a fresh adapter and hands it the stored list, so chapters
        // delivered before the view existed still appear.
        chapterAdapter = new ChapterSelectionAdapter(getActivity(), this);
        chapterAdapter.setChapters(chapters);
        chapterRecycler.setAdapter(chapterAdapter);
        if (chapterAdapter.selectedChapters.size() <= 0) {
            generateTestButton.setEnabled(false);
            generateTestButton.setAlpha(0.5f);
        } else {
            generateTestButton.setEnabled(true);
            generateTestButton.setAlpha(1.0f);
        }
    }

    private void applyFonts() {
        AppUtils.setViewTypeface(getActivity(), titleText, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), generateTestButton, getString(StringResources.opensans_regular_2));
    }

    private void setupListeners() {
        generateTestButton.setOnClickListener(this);
    }

    /**
     * Called by the activity when a chapter load finishes. The adapter is reused if present and
     * created on demand if not, so a call before onViewCreated keeps the data.
     */
    public void setChapters(ArrayList<Chapter> list) {
        this.chapters = list;
        if (chapterAdapter == null) {
            chapterAdapter = new ChapterSelectionAdapter(getActivity(), this);
        }
        chapterAdapter.setChapters(chapters);
        chapterAdapter.refreshSelection();

        // The button is null until onViewCreated, so an early call updates only the data and
        // leaves the button to initViews.
        if (generateTestButton != null) {
            generateTestButton.setEnabled(false);
            generateTestButton.setAlpha(0.5f);
            if (chapterAdapter.selectedChapters.size() <= 0) {
                generateTestButton.setEnabled(false);
                generateTestButton.setAlpha(0.5f);
            } else {
                generateTestButton.setEnabled(true);
                generateTestButton.setAlpha(1.0f);
            }
        }
    }

    @Override
    public boolean onItemLongClick(int pos) {
        updateGenerateButton(pos);
        return true;
    }

    @Override
    public void onItemClick(int pos) {
        updateGenerateButton(pos);
    }

    /**
     * Toggles the row at pos first, so the count read afterwards already reflects this click.
     */
    private void updateGenerateButton(int pos) {
        chapterAdapter.toggleSelection(pos);
        if (chapterAdapter.getSelectedPositions().size() <= 0) {
            generateTestButton.setEnabled(false);
            generateTestButton.setAlpha(0.5f);
        } else {
            generateTestButton.setEnabled(true);
            generateTestButton.setAlpha(1.0f);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == generateTestButton) {
            // Guards the click even though the button should be disabled with no selection, and
            // shows a toast instead of launching.
            if(chapterAdapter.selectedChapters.size()>0) {
                Intent intent = new Intent(getActivity(), GeneratingTestActivity.class);
                // The list travels under the key SelectedChapterList, and any reader must use the
                // same string.
                intent.putExtra("SelectedChapterList", chapterAdapter.selectedChapters);
                startActivity(intent);
            }
            else {
                AppUtils.showToast(getActivity(), "Please select chapter(s) to continue.", 1, Gravity.CENTER);
            }
        }

    }
}
