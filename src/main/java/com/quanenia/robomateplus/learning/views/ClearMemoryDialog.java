/*
 * Callers give the answer-sheet groups and a refresh listener before calling showDialog, which
 * puts a RecyclerView of those groups into an alert. The dialog passes itself to the adapter as
 * its ResultListener, so each check toggle comes back here and the list is redrawn. Only the
 * Delete button acts: each checked group loses its image files first and then its database rows.
 * The listener is then told once to refresh. Cancel closes the dialog and changes nothing.
 */
package com.quanenia.robomateplus.learning.views;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanenia.robomateplus.adapter.SubjectDeleteAdapter;
import com.quanenia.robomateplus.listener.RefreshListener;
import com.robomateplus.arullearning.R;

import java.io.File;
import java.util.ArrayList;

import app.callback.ResultListener;
import app.controller.DatabaseController;
import app.exam.model.AnswerSheet;
import app.exam.model.CheckableAnswerSheet;
import lorritra.lorritra.AppUtils;

/**
 * Lists the stored answer-sheet groups; the checked ones lose their image files and their rows,
 * then the listener refreshes the free-space line.
 */
public class ClearMemoryDialog implements ResultListener {

    private final Context context;
    /**
     * deleteCheckedItems reads isChecked from these objects, so the check state set through the
     * adapter decides what is removed.
     */
    private ArrayList<CheckableAnswerSheet> items;
    private RefreshListener listener;
    private SubjectDeleteAdapter adapter;

    public ClearMemoryDialog(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<CheckableAnswerSheet> items) {
        this.items = items;
    }

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is built for each showing, and it gets this object so that it can report
        // check toggles back through onCheckToggled.
        adapter = new SubjectDeleteAdapter(context, this);
        list.setAdapter(adapter);
        adapter.setItems(items);

        new AlertDialog.Builder(context)
                .setTitle("Clear Memory")
                .setView(list)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteCheckedItems();
                    }
                })
                .show();
    }

    /**
     * Every row is rebound, not only the toggled one, so any row that depends on another's check
     * state stays current.
     */
    @Override
    public void onCheckToggled(Object item) {
        adapter.notifyDataSetChanged();
    }

    private void deleteCheckedItems() {
        String dbName = AppUtils.getProductDbName(context);
        for (CheckableAnswerSheet item : items) {
            if (!item.isChecked()) {
                continue;
            }
            // Groups with no sheet list, and sheets with an empty image path, are skipped, so only
            // files with a real path are deleted.
            if (item.getAnswersheetList() != null) {
                for (AnswerSheet sheet : item.getAnswersheetList()) {
                    if (!TextUtils.isEmpty(sheet.getAnswersheetImagePath())) {
                        new File(sheet.getAnswersheetImagePath()).delete();
                    }
                }
            }
            // Rows are removed after the files, so the image paths read above still belong to this
            // group.
            DatabaseController.getInstance(context).getDatabase(dbName, false).deleteAnswerSheets(item);
        }
        // This runs once after the loop, even when nothing was checked, and only if a listener was
        // set.
        if (listener != null) {
            listener.onRefresh();
        }
    }
}
