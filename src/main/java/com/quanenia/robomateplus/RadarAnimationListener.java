/*
 * Runs when the shared radar animation ends and replaces the radar with either an empty view or
 * the filled list. It reaches every view, the item list and the adapter through the chain
 * StartAnimationTask, then ShowViewTask, then RadarRevealTask.
 */
package com.quanenia.robomateplus;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.robomateplus.arullearning.R;

class RadarAnimationListener implements Animation.AnimationListener {
    private final StartAnimationTask startAnimationTask;

    RadarAnimationListener(StartAnimationTask startAnimationTask) {
        this.startAnimationTask = startAnimationTask;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // With no items, the radar and the list are both hidden and only the empty view shows, and
        // the adapter never receives the list.
        if (startAnimationTask.showViewTask.revealTask.items.size() == 0) {
            startAnimationTask.showViewTask.revealTask.dialog.findViewById(R.id.radar_container).setVisibility(View.GONE);
            startAnimationTask.showViewTask.revealTask.recyclerView.setVisibility(View.GONE);
            startAnimationTask.showViewTask.revealTask.emptyView.setVisibility(View.VISIBLE);
        } else {

            // Otherwise the radar is hidden and the list fades in before the adapter gets the
            // items.
            Animation fadeInAnimation = AnimationUtils.loadAnimation(startAnimationTask.showViewTask.revealTask.landingPage, R.anim.fade_in_750);
            startAnimationTask.showViewTask.revealTask.dialog.findViewById(R.id.radar_container).setVisibility(View.GONE);
            startAnimationTask.showViewTask.revealTask.recyclerView.setVisibility(View.VISIBLE);
            startAnimationTask.showViewTask.revealTask.recyclerView.startAnimation(fadeInAnimation);
            startAnimationTask.showViewTask.revealTask.adapter.setItems(startAnimationTask.showViewTask.revealTask.items);
            // Without this call the RecyclerView would not rebind its rows to the newly set items.
            startAnimationTask.showViewTask.revealTask.adapter.notifyDataSetChanged();

        }

    }
    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
