/*
 * Final reveal step: it shows and animates the second reveal view, then attaches a
 * RadarAnimationListener to the shared animation so the radar gives way to the results when the
 * animation ends.
 */
package com.quanenia.robomateplus;

import android.view.View;

class StartAnimationTask implements Runnable {
    final ShowViewTask showViewTask;

    StartAnimationTask(ShowViewTask showViewTask) {
        this.showViewTask = showViewTask;
    }

    @Override
    public void run() {
        showViewTask.revealTask.secondRevealView.setVisibility(View.VISIBLE);
        showViewTask.revealTask.secondRevealView.startAnimation(showViewTask.revealTask.radarAnimation);
        showViewTask.revealTask.radarAnimation.setAnimationListener(new RadarAnimationListener(this));
    }
}
