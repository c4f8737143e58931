/*
 * Callback contract through which chapter rows report taps and long presses by adapter position.
 */
package com.quanenia.roboassessment.testomania.chapters;

public interface ChapterClickListener {
    void onItemClick(int pos);
    boolean onItemLongClick(int pos);
}
