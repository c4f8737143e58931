package com.quanenia.robomateplus.handler;

import android.app.Activity;

import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.ServiceController;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

public class CrashHandler implements Thread.UncaughtExceptionHandler,RequestObserver{

    private final Activity mContext;
    private final String LINE_SEPARATOR = "\n";
    private final CountDownLatch mLogSent = new CountDownLatch(1);

    public CrashHandler(Activity context) {
        mContext = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        StringWriter stackTrace = new StringWriter();
        exception.printStackTrace(new PrintWriter(stackTrace));
        StringBuilder errorReport = new StringBuilder();
        errorReport.append("************ CAUSE OF ERROR ************\n");
        errorReport.append(stackTrace.toString());
        errorReport.append(LINE_SEPARATOR);

        PreferenceUtils.putBoolean2("pref_key_user_logout", false,mContext);
        String androidId = PreferenceUtils.getString2("pref_key_device_code","",mContext);
        if(AppUtils.isNetworkConnected(mContext)){
            ServiceController.getInstance(mContext).getService().sendRequest(errorReport.toString(),androidId, AppUtils.getUserCode(mContext), ApiEndpoint.DEVICE_CRASHLOG,this);
            // Waits until the log request has finished, for a few seconds at most: its result is
            // delivered on the main looper, which cannot run while a crash on the main thread waits
            // here, and the request goes out meanwhile on the request queue's own threads.
            try {
                mLogSent.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(5);
    }

    @Override
    public void onRequestFailed(RequestItem request) {
        mLogSent.countDown();
    }

    @Override
    public void onRequestSucceeded(RequestItem request) {
        mLogSent.countDown();
    }
}
