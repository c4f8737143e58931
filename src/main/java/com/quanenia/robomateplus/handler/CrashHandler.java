package com.quanenia.robomateplus.handler;

import android.app.Activity;

import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.ServiceController;

import java.io.PrintWriter;
import java.io.StringWriter;

import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

public class CrashHandler implements Thread.UncaughtExceptionHandler,RequestObserver{

    private final Activity mContext;
    private final String LINE_SEPARATOR = "\n";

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
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(5);
    }

    @Override
    public void onRequestFailed(RequestItem request) {

    }

    @Override
    public void onRequestSucceeded(RequestItem request) {

    }
}
