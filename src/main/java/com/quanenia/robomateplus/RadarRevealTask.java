/*
 * Starts a three-step reveal in a dialog, with each step posted on the same handler. This task
 * shows the radar view, ShowViewTask then shows the first reveal view, and StartAnimationTask
 * shows the second. This object holds the views, list, adapter and page that the later steps and
 * RadarAnimationListener read through back references, so the whole chain shares this one state.
 */
package com.quanenia.robomateplus;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanenia.robomateplus.adapter.StatPopupAdapter;

import java.util.ArrayList;

class RadarRevealTask implements Runnable {


    /**
     * A single Animation instance is started on all three views, and the final listener is
     * attached to this same instance.
     */
    final Animation radarAnimation;
    final Handler handler;
    final TextView radarView;
    final TextView firstRevealView;
    final TextView secondRevealView;
    final StatPopupAdapter adapter;
    /**
     * At the end, its size decides between the empty view and the list, and it is handed to the
     * adapter as it is.
     */
    final ArrayList items;
    final Dialog dialog;
    final RecyclerView recyclerView;
    final TextView emptyView;
    final LandingPage landingPage;

    RadarRevealTask(LandingPage landingPage, TextView radarAnimationView, Animation radarAnimation, Handler handler, TextView firstRevealView, TextView secondRevealView, ArrayList items, Dialog dialog, RecyclerView recyclerView, TextView emptyView, StatPopupAdapter adapter) {
        this.radarView = radarAnimationView;
        this.radarAnimation = radarAnimation;
        this.handler = handler;
        this.firstRevealView = firstRevealView;
        this.secondRevealView = secondRevealView;
        this.items = items;
        this.dialog = dialog;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.adapter = adapter;
        this.landingPage = landingPage;
    }

    @Override
    public void run() {

        // Staggered reveal: each next view is animated 500 ms after the previous one
        radarView.setVisibility(View.VISIBLE);
        radarView.startAnimation(radarAnimation);
        // Posting the next step instead of running it at once lets the radar animation begin
        // first. The delay is in milliseconds.
        handler.postDelayed(new ShowViewTask(this), 500);
    }
}
