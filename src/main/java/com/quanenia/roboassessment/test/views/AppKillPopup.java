/*
 * Shows a full-screen dialog that lists app memory entries and has two buttons. Each button closes
 * the dialog and passes the tapped view to the caller's AlertCallback. The constructor inflates
 * the layout and wires both buttons at once. showChapters then attaches a list adapter and stores
 * the callback, and show displays the dialog. The end-all button first goes through the running
 * process list and kills each entry whose name is not this app's package name. The callback is set
 * only in showChapters, so showChapters must run before either button can be tapped.
 */
package com.quanenia.roboassessment.test.views;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.exam.model.AppMemoryInfo;
import com.robomateplus.arullearning.R;
import app.resource.StringResources;
import app.resource.ViewIds;

import com.quanenia.roboassessment.test.adapter.AppInfoAdapter;

import java.util.ArrayList;
import java.util.List;

import lorritra.callback.AlertCallback;
import lorritra.lorritra.AppUtils;

public class AppKillPopup {
    private final Context mContext;
    private View mView;
    private Dialog mPopup;
    RecyclerView recyclerView;
    AppInfoAdapter adapter;
    /**
     * Assigned only in showChapters; both click handlers call it right after dismissing the
     * dialog.
     */
    private AlertCallback mListner;

    public AppKillPopup(Context mContext ) {
        this.mContext = mContext;
        setupPopup();
    }

    private void setupPopup() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.background_appinfo, null);
        mPopup = new Dialog(mContext, android.R.style.Theme_NoTitleBar);
        mPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches do not close the dialog, so only the two buttons can
        // close it.
        mPopup.setCancelable(false);

        Window window = mPopup.getWindow();
        // The window fills the screen, and the transparent background set below lets the inflated
        // layout draw its own backdrop.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopup.getWindow().setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(android.R.color.transparent)));
        mPopup.setContentView(mView);

        TextView textInfo = (TextView) mView.findViewById(ViewIds.tvInfo);
        // The app-name string fills the placeholder in the kill-other-apps message format.
        textInfo.setText(String.format(mContext.getResources().getString(StringResources.msg_kill_other_App), mContext.getResources().getString(StringResources.custom_app_name)));

        recyclerView = (RecyclerView) mView.findViewById(ViewIds.recyclerview);


        final TextView backButton = (TextView) mView.findViewById(ViewIds.backbutton);
        AppUtils.applyTextStyle(mContext,backButton,"~",Color.parseColor("#ffffff"),0,-1);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopup.dismiss();
                // The button view itself is passed, so the callback can tell which button closed
                // the popup by comparing views.
                mListner.onAlertResult(backButton);
            }
        });

        final TextView endAllbutton = (TextView) mView.findViewById(ViewIds.tvEndAll);
        endAllbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Kill every running process except this app's own
                ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
                for(int i = 0; i < procInfos.size(); i++)
                {
                    // A process is spared only when its name equals the package name, ignoring
                    // case; a process whose name adds a suffix to the package name does not match
                    // and goes through the kill steps like any other.
                    if(!procInfos.get(i).processName.equalsIgnoreCase(mContext.getPackageName()))
                    {

                        // Three kill steps are applied in turn to each matching entry: killProcess
                        // on its pid, SIGNAL_KILL sent to the same pid, then
                        // killBackgroundProcesses by process name.
                        android.os.Process.killProcess(procInfos.get(i).pid);
                        android.os.Process.sendSignal(procInfos.get(i).pid, android.os.Process.SIGNAL_KILL);
                        activityManager.killBackgroundProcesses(procInfos.get(i).processName);
                        Log.d("SAN" ,"killled-->" +procInfos.get(i).processName);
                    }
                }
                mPopup.dismiss();
                // The end-all view is reported only after every entry in the list has been
                // visited.
                mListner.onAlertResult(endAllbutton);
            }
        });

    }

    public void show() {
        mPopup.show();
    }


    /**
     * Stores the callback and binds the items to a new AppInfoAdapter in a vertical list; the
     * recycler view was already found in setupPopup.
     */
    public void showChapters(ArrayList<AppMemoryInfo> items,AlertCallback listner) {
        mListner = listner;

        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Add decoration for dividers between list items
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

        adapter = new AppInfoAdapter(mContext);
        recyclerView.setAdapter(adapter);

        // The items are handed over after the adapter is attached to the recycler view.
        adapter.setItems(items);
    }
}
