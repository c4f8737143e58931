/*
 * Keeps row selection for subclasses as a set of adapter positions, stored as keys of a
 * SparseBooleanArray that holds only selected positions. toggleSelection flips one position and
 * rebinds that row; isSelected and getSelectedPositions read the keys, and refreshSelectedItems
 * empties the set.
 */
package com.quanenia.roboassessment.testomania.chapters;

import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {


    private static final String TAG = "c";

    private SparseBooleanArray selectedItems;

    public SelectableAdapter() {

        selectedItems = new SparseBooleanArray();
    }

    // Clears all selections and refreshes the rows that were selected
    public void refreshSelectedItems() {
        // Snapshot taken before clearing, because after clear() no keys remain to notify.
        List<Integer> selections = getSelectedPositions();
        selectedItems.clear();
        for (Integer i : selections)
            notifyItemChanged(i);
    }

    public List<Integer> getSelectedPositions() {
        List<Integer> items =
                new ArrayList<Integer>(selectedItems.size());

        for (int i = 0; i < selectedItems.size(); i++)
            items.add(selectedItems.keyAt(i));

        return items;
    }

    public boolean isSelected(int position) {
        // Builds the full key list on each call, so the check costs time proportional to the
        // number of selected rows.
        return getSelectedPositions().contains(position);
    }

    public void toggleSelection(int position) {

        if (selectedItems.get(position, false))
            selectedItems.delete(position);
        else
            selectedItems.put(position, true);

        notifyItemChanged(position);
    }

}
