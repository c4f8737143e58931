/*
 * Handles the Start over button of the resume dialog. When the device is online, it shows a
 * progress dialog and runs a DownloadTask, which reads the screen, device key, elapsed time and
 * dialog kept here. Offline, it only shows a no-internet toast.
 */
package com.quanenia.roboassessment.test;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;

import app.resource.StringResources;

import lorritra.lorritra.AppUtils;

/**
 * Start_over button click listener
 */
class StartClickListener implements View.OnClickListener {
    final TestWelcomeScreen screen;
    final String deviceId;
    final int lapsedTime;
    /**
     * The resume dialog, kept so the submission callbacks can dismiss it once the server replies.
     */
    final Dialog dialog;

    StartClickListener(TestWelcomeScreen screen, String deviceId, int lapsedTime, Dialog dialog) {
        this.screen = screen;
        this.deviceId = deviceId;
        this.lapsedTime = lapsedTime;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isNetworkConnected(screen)) {
            AppUtils.showProgressDialog(screen.getResources().getString(StringResources.al_please_wait), screen);
            new DownloadTask(this).execute();
        } else {
            AppUtils.showToast(screen, screen.getResources().getString(StringResources.al_no_internet_msg), 1, Gravity.CENTER);
        }
    }
}
