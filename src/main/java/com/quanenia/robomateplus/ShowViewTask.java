/*
 * Second reveal step: it shows and animates the first reveal view, then schedules
 * StartAnimationTask on the same handler 500 ms later.
 */
package com.quanenia.robomateplus;

import android.view.View;

class ShowViewTask implements Runnable {
    final RadarRevealTask revealTask;

    ShowViewTask(RadarRevealTask task) {
        this.revealTask = task;
    }

    @Override
    public void run() {
        revealTask.firstRevealView.setVisibility(View.VISIBLE);
        revealTask.firstRevealView.startAnimation(revealTask.radarAnimation);
        revealTask.handler.postDelayed(new StartAnimationTask(this), 500);
    }
}
